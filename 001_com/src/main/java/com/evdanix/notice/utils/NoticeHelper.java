package com.evdanix.notice.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.HttpServer;
import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.library.duia_utils.NetWorkUtils;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.model.JpushMessageEntityDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppContextHolder;
import unnamed.DataCallback;

/**
 * The important notices received by push: their table (database "notice.db"), the broadcast a tapped
 * notice is sent as, the server's check of which notices still hold, and the scaling of a notice's
 * picture.
 */
public class NoticeHelper {
    private static final String DB_NAME = "notice.db";
    private static final int DB_VERSION = 1;
    private static final NoticeHelper INSTANCE = new NoticeHelper();

    private JpushMessageEntityDao dao;

    public static NoticeHelper getInstance() {
        return INSTANCE;
    }

    public synchronized JpushMessageEntityDao getDao(Context context) {
        if (dao == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    JpushMessageEntityDao.createTable(new StandardDatabase(db), false);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            dao = new JpushMessageEntityDao(new DaoConfig(new StandardDatabase(helper.getWritableDatabase()), JpushMessageEntityDao.class));
        }
        return dao;
    }

    /** The stored notice of that id, or null. */
    public JpushMessageEntity getDateById(Context context, Long id) {
        if (id == null) {
            return null;
        }
        return getDao(context).load(id);
    }

    public void updateEntity(Context context, JpushMessageEntity entity) {
        getDao(context).update(entity);
    }

    /** Action of the broadcast that opens a tapped notice (extra "notice_id"). */
    public String getBroadTag() {
        return AppContextHolder.getContext().getPackageName() + ".importantNotice";
    }

    /**
     * Asks the server which of the notice ids ("1,2,3") are still valid: successCallBack gets them as an
     * Integer[]; noDataCallBack when none or the answer failed, noNetCallBack without network.
     */
    public static void getJpushAble(String ids, final DataCallback callback) {
        Context context = AppContextHolder.getContext();
        if (!NetWorkUtils.hasNetWorkConection(context)) {
            if (callback != null) {
                callback.noNetCallBack(0, true);
            }
            return;
        }
        HttpServer.Companion.createBaseService(HttpUrlUtils.Companion.getBaseUrl(), NoticeApi.class, HttpServer.Companion.getReadTimeNormal())
                .getJpushAble(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modle -> {
                    List<Integer> valid = modle.getResInfo();
                    if (callback == null) {
                        return;
                    }
                    if (modle.getState() != 0 || valid == null || valid.isEmpty()) {
                        callback.noDataCallBack(0, valid == null);
                    } else {
                        callback.successCallBack(valid.toArray(new Integer[0]), 0, false);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.noDataCallBack(0, true);
                    }
                });
    }

    /** The bitmap scaled to the given width and height. */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
