/*
 * Copies the user answer database to a backup file, then uploads three kinds of records from that
 * backup to the server in batches. Each batch is deleted from the backup once the server accepts
 * it. startSync resets the shared flags and starts the copy on an IO thread. When the copy result
 * reaches the main thread, the paper, collected-title and wrong-title chains start side by side if
 * any of their tables has rows. Each chain repeats query, send and delete until it gets a short or
 * empty batch, or stops at the first failure, and reports through tryFinishSync. Once all three
 * chains have stopped, the dialog closes and the listener hears either success, which also stores
 * a synced flag, or an error.
 */
package com.evdanix.datasync

import android.content.Context
import android.util.Log
import com.evdanix.library.duia_utils.SharePreUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.EmptyVo
import com.evdanix.qbankbase.net.QbankApiClient
import com.evdanix.qbankbase.dao.DaoMaster
import com.evdanix.qbankbase.dao.DaoSession
import com.evdanix.qbankbase.dao.UserPaperAnswerDao
import com.evdanix.qbankbase.dao.UserPaperAnswerItemDao
import com.evdanix.qbankbase.dao.UserTitleCollectDao
import com.evdanix.qbankbase.dao.UserTitleWrongDao
import com.evdanix.qbankbase.dao.UserpaperDao
import com.evdanix.qbankbase.filter.FileCopyUtil
import com.evdanix.qbankbase.filter.Md5Util
import com.evdanix.qbankbase.olddataupload.OldDataDatabaseHelper
import com.evdanix.qbankbase.olddataupload.callback.OldDataUploadCallback
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswer
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswerItem
import com.evdanix.qbankbase.olddataupload.bean.UserTitleCollect
import com.evdanix.qbankbase.olddataupload.bean.UserTitleWrong
import com.evdanix.qbankbase.olddataupload.bean.Userpaper
import com.evdanix.qbankbase.view.SyncDataDialog
import com.evdanix.qbankbase.manager.UserManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * A single shared instance holds the session, flags, dialog and listener, so a second startSync
 * during an active run replaces the state that the first run's callbacks read and write.
 */
object UserDataSync {
    /**
     * Source database name: copyDatabaseToBackup resolves it with getDatabasePath and writes the
     * backup file beside it in the same directory.
     */
    private const val USER_DB_NAME = "olqbank_user.db"
    private const val BACKUP_DB_NAME = "olqbank_user_backups.db"
    /**
     * Key in the qbank-setting preferences that notifySyncSucceeded sets to true and isDataSynced
     * reads, with a default of false.
     */
    private const val SYNC_DATE_STATE_KEY = "SyncDateState"
    /**
     * Rows fetched per title upload request; a fetch that returns fewer rows than this is treated
     * as the last batch.
     */
    private const val UPLOAD_TITLE_BATCH_SIZE = 10
    /**
     * Papers per request; each paper also pulls all of its answers and answer items into the same
     * request, so one payload can hold many more rows than two.
     */
    private const val UPLOAD_PAPER_BATCH_SIZE = 2

    /**
     * Null until getDaoSession opens the backup, and set back to null by copyDatabaseToBackup so
     * the next getDaoSession opens the fresh copy.
     */
    private var daoSession: DaoSession? = null

    /**
     * Set by startSync and read by both notify methods, so startSync must run before any path
     * reaches them, or the lateinit access throws.
     */
    private lateinit var syncListener: ActionListener

    private lateinit var appContext: Context
    /**
     * Created anew by each startSync, shown only when something is pending, and dismissed by both
     * notify methods.
     */
    private lateinit var syncDataDialog: SyncDataDialog

    /**
     * Each upload chain sets its Finished flag when it stops for any reason. It sets its Succeeded
     * flag only when its table is missing, empty, or fully uploaded. Nothing here sets any of
     * these six flags back to false except startSync, which clears them before each run.
     */
    private var userPaperFinished = false
    private var titleCollectFinished = false
    private var titleWrongFinished = false

    private var userPaperSucceeded = false
    private var titleCollectSucceeded = false
    private var titleWrongSucceeded = false

    /**
     * Opens the backup database once and reuses the session until the backup is copied again, even if a later call
     * passes a different context. hasTable and every DAO call need this session to exist first.
     */
    fun getDaoSession(context: Context): DaoSession {
        if (null == daoSession) {
            val devOpenHelperBackup = OldDataDatabaseHelper(context, BACKUP_DB_NAME, null)
            val daoMaster = DaoMaster(devOpenHelperBackup.writableDatabase)
            daoSession = daoMaster.newSession()
        }
        return daoSession!!
    }

    /**
     * The flags are cleared before the copy starts because tryFinishSync compares all six; values
     * left from an earlier run could end a new run early or report the wrong outcome.
     */
    fun startSync(context: Context, listener: ActionListener) {
        syncListener = listener
        appContext = context
        syncDataDialog = SyncDataDialog(
            appContext,
            R.style.qbank_dialogNoBg
        )
        userPaperFinished = false
        titleCollectFinished = false
        titleWrongFinished = false
        userPaperSucceeded = false
        titleCollectSucceeded = false
        titleWrongSucceeded = false
        backupDatabaseAndSync(appContext)
    }

    /**
     * Starts or continues the paper chain by reading the two lowest-id papers still in the backup;
     * because each sent batch is deleted before this runs again, those are the papers not yet
     * sent. With 5 papers the batches are 2, 2 and 1, and the last one has size 1 < 2, so it goes
     * out with hasNextBatch false. With exactly 4 papers the second batch is full, so one more
     * call runs, finds no rows and ends the chain as succeeded.
     */
    private fun uploadUserPaperBatch() {
        val paperIds = ArrayList<Long>()
        val userPaperAnswers = ArrayList<UserPaperAnswer>()
        val userPaperAnswerItems = ArrayList<UserPaperAnswerItem>()
        if (hasTable("Userpaper")) {
            val builder = daoSession!!.userpaperDao
                .queryBuilder()
            val userPaperList = builder
                .orderAsc(UserpaperDao.Properties.Id)
                .limit(UPLOAD_PAPER_BATCH_SIZE).list()
            // 不需要封装上传的id，根据id获得各个对象集合
            for (imUserPaper in userPaperList) {
                // Answers and items are gathered across the whole batch; a missing child table
                // gives null and adds nothing.
                val answers = getUserPaperAnswers(imUserPaper.getId())
                if (answers != null)
                    userPaperAnswers.addAll(answers)
                val answerItems = getUserPaperAnswerItems(imUserPaper.getId())
                if (answerItems != null)
                    userPaperAnswerItems.addAll(answerItems)
            }
            if (userPaperList.size > 0) {
                // 如果查询出来的数据少于一批的数量，说明已经是最后一批了，否则就有下一批数据
                if (userPaperList.size < UPLOAD_PAPER_BATCH_SIZE) {
                    sendUserPapers(userPaperList, userPaperAnswers, userPaperAnswerItems, false)
                } else {
                    sendUserPapers(userPaperList, userPaperAnswers, userPaperAnswerItems, true)
                }
            } else {
                // The table exists but has no rows left, which counts as success for this chain.
                userPaperFinished = true
                userPaperSucceeded = true
                tryFinishSync()
            }
        } else {
            // A backup without this table has nothing to send, which also counts as success.
            userPaperFinished = true
            userPaperSucceeded = true
            tryFinishSync()
        }
    }

    /**
     * Signs the request with an MD5 of the prefix, then each paper's id followed by its
     * begin_time, then getUserId2. For ids 3 and 5 with begin times 100 and 200 and a user part U,
     * the hashed text is UserPaper31005200U. The call runs on an IO thread and its callback on the
     * main thread, where the deletion and the next batch also run.
     */
    private fun sendUserPapers(
        userPapers: List<Userpaper>,
        userPaperAnswers: List<UserPaperAnswer>,
        userPaperAnswerItems: List<UserPaperAnswerItem>,
        hasNextBatch: Boolean
    ) {
        var MD5String = "UserPaper"
        if (userPapers.size > 0) {
            for (iUserPapers in userPapers) {
                val s = iUserPapers.id.toString() + iUserPapers.begin_time
                MD5String += s
            }
        }
        MD5String += getUserId2()
        MD5String = Md5Util.getMD5Code(MD5String)
        val userPaperParam = HashMap<String, Any>()
        // Child rows travel in the same map as their papers, so the success path deletes them
        // together.
        userPaperParam["userpapers"] = userPapers
        userPaperParam["userPaperAnswers"] = userPaperAnswers
        userPaperParam["userPaperAnswerItems"] = userPaperAnswerItems
        Log.e("QbankDataUpload", "开始上传userpapers数据")
        QbankApiClient
            .getApi()
            .uploadUserPapers(MD5String, userPaperParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UserPaperUploadCallback(
                    userPapers,
                    userPaperAnswers,
                    userPaperAnswerItems,
                    hasNextBatch
                )
            )
    }

    /**
     * Holds the exact rows that were sent, so the success path deletes only those ids.
     */
    private class UserPaperUploadCallback(
        private val userPapers: List<Userpaper>,
        private val userPaperAnswers: List<UserPaperAnswer>,
        private val userPaperAnswerItems: List<UserPaperAnswerItem>,
        private val hasNextBatch: Boolean
    ) : OldDataUploadCallback<EmptyVo>() {

        override fun onSuccess(emptyVo: EmptyVo) {
            deleteUploadedUserPapers(userPapers, userPaperAnswers, userPaperAnswerItems, hasNextBatch)
        }

        /**
         * Marks the chain finished without success, which leaves the remaining rows in the backup
         * and makes the run end in onError once the other chains stop.
         */
        override fun onFailure(code: Int, message: String?, exception: String?) {
            userPaperFinished = true
            tryFinishSync()
            super.onFailure(code, message, exception)
        }

        /**
         * Treated the same as a server failure, except that the parent handler is not called.
         */
        override fun onNetworkError() {
            Log.e("QbankDataUpload", "上传userpapers失败网络异常")
            userPaperFinished = true
            tryFinishSync()
        }
    }

    /**
     * Deletes each sent paper, answer and item by id from the backup so the next query in
     * uploadUserPaperBatch moves past them; without this, a full batch would be fetched and sent
     * again.
     */
    private fun deleteUploadedUserPapers(
        userPapers: List<Userpaper>,
        userPaperAnswers: List<UserPaperAnswer>,
        userPaperAnswerItems: List<UserPaperAnswerItem>,
        hasNextBatch: Boolean
    ) {
        Log.e("QbankDataUpload", "上传userpapers成功开始删除数据")
        if (userPapers.size > 0) {
            for (iUserPapers in userPapers) {
                daoSession!!.userpaperDao.queryBuilder()
                    .where(UserpaperDao.Properties.Id.eq(iUserPapers.id))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
        if (userPaperAnswers.size > 0) {
            for (iUserPaperAnswers in userPaperAnswers) {
                daoSession!!.userPaperAnswerDao.queryBuilder()
                    .where(UserPaperAnswerDao.Properties.Id.eq(iUserPaperAnswers.id))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
        if (userPaperAnswerItems.size > 0) {
            for (iUserPaperAnswerItems in userPaperAnswerItems) {
                daoSession!!.userPaperAnswerItemDao.queryBuilder()
                    .where(UserPaperAnswerItemDao.Properties.Id.eq(iUserPaperAnswerItems.id))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
        // Only a full batch continues; a short batch means the table is drained, so the chain ends
        // as succeeded.
        if (hasNextBatch)
            uploadUserPaperBatch()
        else {
            userPaperSucceeded = true
            userPaperFinished = true
            tryFinishSync()
        }
    }

    /**
     * Follows the same query, send and delete loop as the paper chain, with batches of ten and no
     * child rows. For example, 23 rows go as 10, 10 and 3, while exactly 20 rows need a third call
     * that finds nothing.
     */
    private fun uploadTitleCollectBatch() {
        val paperIds = ArrayList<Long>()
        if (hasTable("user_title_collect")) {
            val builder = daoSession!!.userTitleCollectDao
                .queryBuilder()
            val imUserTitleCollectList = builder
                .orderAsc(UserTitleCollectDao.Properties.Id)
                .limit(UPLOAD_TITLE_BATCH_SIZE).list()
            if (imUserTitleCollectList.size > 0) {
                if (imUserTitleCollectList.size < UPLOAD_TITLE_BATCH_SIZE) {
                    sendTitleCollects(imUserTitleCollectList, false)
                } else {
                    sendTitleCollects(imUserTitleCollectList, true)
                }
            } else {
                titleCollectFinished = true
                titleCollectSucceeded = true
                tryFinishSync()
            }
        } else {
            titleCollectFinished = true
            titleCollectSucceeded = true
            tryFinishSync()
        }
    }

    /**
     * The signature text is the prefix, then each row's join_time followed by its title_id, then
     * getUserId2, hashed with Md5Util.
     */
    private fun sendTitleCollects(collect: List<UserTitleCollect>, hasNextBatch: Boolean) {
        var MD5String = "TieleCollect"
        if (collect.size > 0) {
            for (iUserTitleCollect in collect) {
                val s = iUserTitleCollect.join_time.toString() + iUserTitleCollect.title_id
                MD5String += s
            }
        }
        MD5String += getUserId2()
        MD5String = Md5Util.getMD5Code(MD5String)
        val param = HashMap<String, Any>()
        param["userTitleCollects"] = collect
        Log.e("QbankDataUpload", "开始上传TieleCollect数据")
        QbankApiClient
            .getApi()
            .uploadTitleCollects(MD5String, param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TitleCollectUploadCallback(collect, hasNextBatch))
    }

    /**
     * Keeps the sent rows and the continue flag for the deletion step that runs after the server
     * accepts them.
     */
    private class TitleCollectUploadCallback(
        private val collect: List<UserTitleCollect>,
        private val hasNextBatch: Boolean
    ) : OldDataUploadCallback<EmptyVo>() {

        override fun onSuccess(emptyVo: EmptyVo) {
            deleteUploadedTitleCollects(collect, hasNextBatch)
        }

        /**
         * Ends this chain without success; tryFinishSync reports only after the other two chains
         * have also stopped.
         */
        override fun onFailure(code: Int, message: String?, exception: String?) {
            titleCollectFinished = true
            tryFinishSync()
            super.onFailure(code, message, exception)
        }

        override fun onNetworkError() {
            Log.e("QbankDataUpload", "上传TieleCollect数据失败，网络原因")
            titleCollectFinished = true
            tryFinishSync()
        }
    }

    /**
     * Runs on the main thread after a successful upload. Deletion must come before the next batch
     * query, or that query would return the same rows.
     */
    private fun deleteUploadedTitleCollects(
        collect: Collection<UserTitleCollect>,
        hasNextBatch: Boolean
    ) {
        Log.e("QbankDataUpload", "上传TieleCollect成功开始删除数据")
        if (collect.size > 0) {
            for (userTitleCollect in collect) {
                daoSession!!.userTitleCollectDao.queryBuilder()
                    .where(UserTitleCollectDao.Properties.Id.eq(userTitleCollect.id))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
        if (hasNextBatch)
            uploadTitleCollectBatch()
        else {
            titleCollectFinished = true
            titleCollectSucceeded = true
            tryFinishSync()
        }
    }

    /**
     * The third chain has the same shape as the collected-title chain and reads user_title_wrong
     * in batches of ten.
     */
    private fun uploadTitleWrongBatch() {
        val paperIds = ArrayList<Long>()
        if (hasTable("user_title_wrong")) {
            val builder = daoSession!!.userTitleWrongDao
                .queryBuilder()
            val imUserTitleWrongList = builder
                .orderAsc(UserTitleWrongDao.Properties.Id)
                .limit(UPLOAD_TITLE_BATCH_SIZE).list()
            if (imUserTitleWrongList.size > 0) {
                if (imUserTitleWrongList.size < UPLOAD_TITLE_BATCH_SIZE) {
                    sendTitleWrongs(imUserTitleWrongList, false)
                } else {
                    sendTitleWrongs(imUserTitleWrongList, true)
                }
            } else {
                titleWrongFinished = true
                titleWrongSucceeded = true
                tryFinishSync()
            }
        } else {
            titleWrongFinished = true
            titleWrongSucceeded = true
            tryFinishSync()
        }
    }

    /**
     * The signature text is the prefix, then each row's paper_id followed by its title_id, then
     * getUserId2.
     */
    private fun sendTitleWrongs(wrong: List<UserTitleWrong>, hasNextBatch: Boolean) {
        var MD5String = "TitleWrong"
        if (wrong.size > 0) {
            for (imUserTitleWrong in wrong) {
                val s = imUserTitleWrong.paper_id.toString() + imUserTitleWrong.title_id
                MD5String += s
            }
        }
        MD5String += getUserId2()
        MD5String = Md5Util.getMD5Code(MD5String)
        val param = HashMap<String, Any>()
        param["userTitleWrongs"] = wrong
        Log.e("QbankDataUpload", "开始上传TitleWrongs错题集数据")
        QbankApiClient
            .getApi()
            .uploadTitleWrongs(MD5String, param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TitleWrongUploadCallback(wrong, hasNextBatch))
    }

    /**
     * On success it hands the sent rows to deletion; on either kind of failure it ends the chain
     * unsucceeded.
     */
    private class TitleWrongUploadCallback(
        private val wrong: List<UserTitleWrong>,
        private val hasNextBatch: Boolean
    ) : OldDataUploadCallback<EmptyVo>() {

        override fun onSuccess(emptyVo: EmptyVo) {
            deleteUploadedTitleWrongs(wrong, hasNextBatch)
        }

        override fun onFailure(code: Int, message: String?, exception: String?) {
            titleWrongFinished = true
            tryFinishSync()
            super.onFailure(code, message, exception)
        }

        override fun onNetworkError() {
            Log.e("QbankDataUpload", "上传TitleWrongs失败，网络原因")
            titleWrongFinished = true
            tryFinishSync()
        }
    }

    /**
     * Removes the sent rows by id, then either fetches the next ten or ends the chain as
     * succeeded.
     */
    private fun deleteUploadedTitleWrongs(wrong: List<UserTitleWrong>, hasNextBatch: Boolean) {
        Log.e("QbankDataUpload", "上传成功TitleWrongs，开始删除数据")
        if (wrong.size > 0) {
            for (imUserTitleWrong in wrong) {
                daoSession!!.userTitleWrongDao.queryBuilder()
                    .where(UserTitleWrongDao.Properties.Id.eq(imUserTitleWrong.id))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
        if (hasNextBatch)
            uploadTitleWrongBatch()
        else {
            titleWrongFinished = true
            titleWrongSucceeded = true
            tryFinishSync()
        }
    }


    /**
     * Returns every answer whose User_paper_id matches, or null when the backup has no
     * user_paper_answer table, which callers treat as no answers.
     */
    fun getUserPaperAnswers(id: Long): List<UserPaperAnswer>? {
        var userPaperAnswerList: List<UserPaperAnswer>? = null
        if (hasTable("user_paper_answer")) {
            val builder = daoSession!!.userPaperAnswerDao
                .queryBuilder()
            val builder2 = builder.where(UserPaperAnswerDao.Properties.User_paper_id.eq(id))
            if (builder2 != null) {
                userPaperAnswerList = builder2.list()
            }
        }
        return userPaperAnswerList
    }


    /**
     * Works like getUserPaperAnswers but reads answer items, also matched on User_paper_id.
     */
    fun getUserPaperAnswerItems(userPaperId: Long): List<UserPaperAnswerItem>? {
        var userPaperAnswerList: List<UserPaperAnswerItem>? = null
        if (hasTable("user_paper_answer_item")) {
            val builder = daoSession!!.userPaperAnswerItemDao
                .queryBuilder()
            val builder2 =
                builder.where(UserPaperAnswerItemDao.Properties.User_paper_id.eq(userPaperId))
            if (builder2 != null) {
                userPaperAnswerList = builder2.list()
            }
        }
        return userPaperAnswerList
    }

    /**
     * Looks the name up in sqlite_master with a bound parameter; a cursor with at least one row
     * means the table exists. The = comparison uses SQLite's default case-sensitive matching, so
     * the case must match the stored name.
     */
    fun hasTable(TName: String): Boolean {
        var r: Boolean? = null
        val sql = "select *  from sqlite_master where type ='table' and name = ?"
        val cur = daoSession?.database?.rawQuery(sql, arrayOf(TName))
        if (null != cur) {
            r = cur.moveToNext()
            cur.close()
        }
        return r!!
    }

    /**
     * Called at the end of every chain and does nothing until all three Finished flags are set, so
     * only the last chain to stop reports. Every call here comes from the main thread, so the
     * checks do not interleave.
     */
    fun tryFinishSync() {
        if (userPaperFinished && titleCollectFinished && titleWrongFinished) {
            // Any chain that stopped on a failure leaves its Succeeded flag false, which sends the
            // whole run to notifySyncFailed.
            if (userPaperSucceeded && titleCollectSucceeded && titleWrongSucceeded) {
                notifySyncSucceeded()
            } else {
                notifySyncFailed()
            }
        }
    }

    /**
     * Also reached when the backup copy fails, before any chain has started.
     */
    private fun notifySyncFailed() {
        syncDataDialog.dismiss()
        syncListener.onError()
    }

    private fun notifySyncSucceeded() {
        // The flag is stored before the dialog closes and the listener is notified, so
        // isDataSynced already returns true inside onSuccess.
        SharePreUtil.saveBooleanData(appContext, "qbank-setting", SYNC_DATE_STATE_KEY, true)
        syncDataDialog.dismiss()
        syncListener.onSuccess()
    }

    /**
     * User part appended to every signature: the user id, then skuCode, then subjectCode, joined
     * without separators.
     */
    fun getUserId2(): String {
        return UserManager.getUserId().toString() + UserManager.getVersionInfo().skuCode + UserManager.getVersionInfo().subjectCode
    }

    /**
     * Also stores the context in appContext, replacing the one that startSync set.
     */
    fun isDataSynced(context: Context): Boolean {
        appContext = context
        return SharePreUtil.getBooleanData(appContext, "qbank-setting", SYNC_DATE_STATE_KEY, false)
    }

    /**
     * The copy runs on an IO thread. Its result, and any exception thrown during the copy, arrive
     * on the main thread, where an exception becomes notifySyncFailed.
     */
    fun backupDatabaseAndSync(context: Context) {
        Observable.create(DatabaseCopySource(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DatabaseCopyObserver(context))
    }

    /**
     * Emits one fixed value after copying; downstream code uses it only as the signal that the
     * copy is done.
     */
    private class DatabaseCopySource(private val context: Context) : ObservableOnSubscribe<String> {
        override fun subscribe(emitter: ObservableEmitter<String>) {
            copyDatabaseToBackup(context)
            emitter.onNext("sccess")
            emitter.onComplete()
        }
    }


    private class DatabaseCopyObserver(private val context: Context) : Observer<String> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(result: String) {
            onDatabaseCopied(result)
        }

        /**
         * A copy failure ends the run through the error path, and no upload starts.
         */
        override fun onError(e: Throwable) {
            notifySyncFailed()
        }

        override fun onComplete() {}

        /**
         * Opens the session on the fresh backup before the pending checks, which need it. The
         * dialog shows and the three chains start only when at least one table has rows; otherwise
         * nothing is shown or uploaded.
         */
        fun onDatabaseCopied(zipPath: String) {
            Log.e("database_copy", "success")
            getDaoSession(context)
            if (hasPendingUserPapers() || hasPendingTitleCollects() || hasPendingTitleWrongs()) {
                syncDataDialog.show()
                // The three chains run side by side, each ending with tryFinishSync, and the run
                // reports when the last one stops.
                uploadUserPaperBatch()
                uploadTitleCollectBatch()
                uploadTitleWrongBatch()
            }
        }
    }


    /**
     * True when the Userpaper table exists and holds at least one row.
     */
    private fun hasPendingUserPapers(): Boolean {
        val paperIds = ArrayList<Long>()
        val userPaperAnswers = ArrayList<UserPaperAnswer>()
        val userPaperAnswerItems = ArrayList<UserPaperAnswerItem>()
        if (hasTable("Userpaper")) {
            val builder = daoSession!!.userpaperDao
                .queryBuilder()
            val userPaperList = builder.orderAsc(UserpaperDao.Properties.Id).limit(UPLOAD_PAPER_BATCH_SIZE).list()
            // 不需要封装上传的id，根据id获得各个对象集合
            for (imUserPaper in userPaperList) {
                val answers = getUserPaperAnswers(imUserPaper.id)
                if (answers != null)
                    userPaperAnswers.addAll(answers)
                val answerItems = getUserPaperAnswerItems(imUserPaper.id)
                if (answerItems != null)
                    userPaperAnswerItems.addAll(answerItems)
            }
            return userPaperList.size > 0
        } else {
            return false
        }
    }

    /**
     * True when user_title_collect exists and holds any row; it reads at most one batch to decide.
     */
    private fun hasPendingTitleCollects(): Boolean {
        val paperIds = ArrayList<Long>()
        if (hasTable("user_title_collect")) {
            val builder = daoSession!!.userTitleCollectDao
                .queryBuilder()
            val frmImUserTitleCollectList = builder
                .orderAsc(UserTitleCollectDao.Properties.Id)
                .limit(UPLOAD_TITLE_BATCH_SIZE).list()
            return frmImUserTitleCollectList.size > 0
        } else {
            return false
        }
    }

    /**
     * True when user_title_wrong exists and holds any row; it reads at most one batch to decide.
     */
    private fun hasPendingTitleWrongs(): Boolean {
        val paperIds = ArrayList<Long>()
        if (hasTable("user_title_wrong")) {
            val builder = daoSession!!.userTitleWrongDao
                .queryBuilder()
            val frmImUserTitleWrongList = builder
                .orderAsc(UserTitleWrongDao.Properties.Id)
                .limit(UPLOAD_TITLE_BATCH_SIZE).list()
            return frmImUserTitleWrongList.size > 0
        } else {
            return false
        }
    }

    /**
     * Closes and drops the current session before overwriting the backup file, so no open
     * connection keeps reading the old file and the next getDaoSession opens the copy. If the
     * source database does not exist, nothing is copied and an existing session stays open on the
     * old backup.
     */
    fun copyDatabaseToBackup(context: Context) {
        val dbFile = context.getDatabasePath(USER_DB_NAME)
        val dbPath = dbFile.path
        val dbFileFrm = File(dbPath)
        if (dbFileFrm.exists()) {
            val dbPathTo = dbFileFrm.parent + "/" + BACKUP_DB_NAME
            daoSession?.database?.close()
            daoSession = null
            FileCopyUtil.copy(dbPath, dbPathTo)
        }
    }

}
