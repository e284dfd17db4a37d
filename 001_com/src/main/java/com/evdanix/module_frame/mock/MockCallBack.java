/*
 * Lists the calls the mock-exam module makes back into its host. Some are queries that answer
 * booleans, a position or a stored PDF record; others jump, share, upload or track. No order of
 * calls is fixed here.
 */
package com.evdanix.module_frame.mock;

import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;

/**
 * What the mock-exam module asks of the app it runs in.
 */
public interface MockCallBack {
    boolean isShowBaoBan();

    int getMockHistoryPosterViewPosition();

    MockPdfRecordBean getPdfRecord(int classId, int classScheduleCourseId, int courseId);

    boolean hasClassBySku(long skuId);

    void delRecord(String classScheduleCourseId, int classId, int catalogId, String studentId, String source);

    void jumpToGoodsList();

    void mockToXcx(String params);

    void uploadRecord(MockPdfUploadEntity mockPdfUploadEntity, String url, String type);

    void trackLookOnlineMaterialAdd(int classId, int materialId, String materialType, int classType, String lessonName);

    /**
     * shareWeChat is overloaded: one form takes a vip id and a type, the other takes a url.
     */
    void shareWeChat(int vipID, int type);

    void shareWeChat(String url);

    void shareMoment(String url);

    boolean hideShareDialog();

    /**
     * toMockLiving and toMockRecord share their first nine parameters in the same order. Only this
     * method has courseType, courseId and classScheduleCourseId; only toMockRecord has
     * liveClassId, playBackUrl and coverUrl.
     */
    void toMockLiving(String courseName, String title, int productProduction, long placeId, int liveType,
                      String teacherName, String commodityLiveId, String liveBeginTime, String liveEndTime,
                      int courseType, String liveRoomNumber, String livePwd, int courseId, int classId,
                      int classScheduleCourseId);

    void toMockRecord(String courseName, String title, int productProduction, long placeId, int liveType,
                      String teacherName, String commodityLiveId, String liveBeginTime, String liveEndTime,
                      String liveRoomNumber, String livePwd, int liveClassId, String playBackUrl, String coverUrl,
                      int classId);

    boolean isWXAppInstalled();

    void resetTkSkuInfo();
}
