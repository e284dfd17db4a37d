/*
 * Opens the greenDAO database and steps the schema one version at a time when the stored version
 * differs from the code's.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.DaoMaster;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 *
 * description：db的统一升级处理类
 */

public class DBOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG="DBOpenHelper";
    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.e(TAG,"db version onDowngrade from "+oldVersion+" to "+newVersion);
        // A stored version of 0 is skipped. Otherwise the loop visits each lower version, e.g. 3
        // to 1 visits 2 then 1, but every case only breaks, so a downgrade just logs.
        if(oldVersion==0)return;
        while (oldVersion>newVersion) {
            --oldVersion;
            switch (oldVersion){
                case 2:
                    break;
                case 1:
                    break;
                default:
                break;
            }
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG,"db version update from "+oldVersion+" to "+newVersion);
        // Each step raises oldVersion first, so 0 to 2 runs the case for 1 and then for 2,
        // migrating the user table twice, while 1 to 2 migrates once. The cast requires db to be a
        // StandardDatabase.
        while (oldVersion<newVersion) {
            ++oldVersion;
            switch (oldVersion){
                case 1:
                case 2:
                    //数据库升级
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), com.evdanix.video.bean.UserVideoInfoDao.class);
                    break;
                default:
                    break;
            }
        }

    }
}
