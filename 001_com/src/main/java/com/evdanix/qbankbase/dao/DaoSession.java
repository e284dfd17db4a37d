/*
 * Builds one DAO per table of the schema and keeps them for the life of the session. For each
 * table the constructor copies the shared DaoConfig from DaoMaster and gives the copy an identity
 * scope of the requested type. It then creates the DAO on that copy and registers the DAO under
 * its entity class, so generic session calls on an entity find the right DAO. The getters hand out
 * these fixed instances, and clear empties every cached entity.
 */
package com.evdanix.qbankbase.dao;

import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.olddataupload.bean.Userpaper;
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswer;
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswerItem;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleCollect;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleWrong;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The question bank's DAO session (greenDAO generated form): the signed-in user, and the tables
 * of the old offline question bank that are uploaded once.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is this session's own copy. clear works on these copies, so the caches of other
     * sessions stay as they are.
     */
    private final DaoConfig usersDaoConfig;
    private final UsersDao usersDao;
    private final DaoConfig userpaperDaoConfig;
    private final UserpaperDao userpaperDao;
    private final DaoConfig userPaperAnswerDaoConfig;
    private final UserPaperAnswerDao userPaperAnswerDao;
    private final DaoConfig userPaperAnswerItemDaoConfig;
    private final UserPaperAnswerItemDao userPaperAnswerItemDao;
    private final DaoConfig userTitleCollectDaoConfig;
    private final UserTitleCollectDao userTitleCollectDao;
    private final DaoConfig userTitleWrongDaoConfig;
    private final UserTitleWrongDao userTitleWrongDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // clone gives this session a config with its own identity scope; without it, sessions
        // would share one cache. get returns null if DaoMaster did not register UsersDao, and
        // clone then throws.
        usersDaoConfig = daoConfigMap.get(UsersDao.class).clone();
        usersDaoConfig.initIdentityScope(type);
        usersDao = new UsersDao(usersDaoConfig, this);
        // Maps the entity class to its DAO so that session-level calls on a Users object reach
        // usersDao; the five tables below follow the same pattern.
        registerDao(Users.class, usersDao);
        userpaperDaoConfig = daoConfigMap.get(UserpaperDao.class).clone();
        userpaperDaoConfig.initIdentityScope(type);
        userpaperDao = new UserpaperDao(userpaperDaoConfig, this);
        registerDao(Userpaper.class, userpaperDao);
        userPaperAnswerDaoConfig = daoConfigMap.get(UserPaperAnswerDao.class).clone();
        userPaperAnswerDaoConfig.initIdentityScope(type);
        userPaperAnswerDao = new UserPaperAnswerDao(userPaperAnswerDaoConfig, this);
        registerDao(UserPaperAnswer.class, userPaperAnswerDao);
        userPaperAnswerItemDaoConfig = daoConfigMap.get(UserPaperAnswerItemDao.class).clone();
        userPaperAnswerItemDaoConfig.initIdentityScope(type);
        userPaperAnswerItemDao = new UserPaperAnswerItemDao(userPaperAnswerItemDaoConfig, this);
        registerDao(UserPaperAnswerItem.class, userPaperAnswerItemDao);
        userTitleCollectDaoConfig = daoConfigMap.get(UserTitleCollectDao.class).clone();
        userTitleCollectDaoConfig.initIdentityScope(type);
        userTitleCollectDao = new UserTitleCollectDao(userTitleCollectDaoConfig, this);
        registerDao(UserTitleCollect.class, userTitleCollectDao);
        userTitleWrongDaoConfig = daoConfigMap.get(UserTitleWrongDao.class).clone();
        userTitleWrongDaoConfig.initIdentityScope(type);
        userTitleWrongDao = new UserTitleWrongDao(userTitleWrongDaoConfig, this);
        registerDao(UserTitleWrong.class, userTitleWrongDao);
    }

    /**
     * Drops all cached entities, so the next load of any row reads the database again; objects
     * already handed out are not changed. Call it after rows were changed outside this session, or
     * cached objects stay stale.
     */
    public void clear() {
        usersDaoConfig.clearIdentityScope();
        userpaperDaoConfig.clearIdentityScope();
        userPaperAnswerDaoConfig.clearIdentityScope();
        userPaperAnswerItemDaoConfig.clearIdentityScope();
        userTitleCollectDaoConfig.clearIdentityScope();
        userTitleWrongDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single DAO built in the constructor; every call gives the same instance.
     */
    public UsersDao getUsersDao() {
        return usersDao;
    }

    public UserpaperDao getUserpaperDao() {
        return userpaperDao;
    }

    public UserPaperAnswerDao getUserPaperAnswerDao() {
        return userPaperAnswerDao;
    }

    public UserPaperAnswerItemDao getUserPaperAnswerItemDao() {
        return userPaperAnswerItemDao;
    }

    public UserTitleCollectDao getUserTitleCollectDao() {
        return userTitleCollectDao;
    }

    public UserTitleWrongDao getUserTitleWrongDao() {
        return userTitleWrongDao;
    }
}
