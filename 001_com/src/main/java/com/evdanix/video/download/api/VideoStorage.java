/*
 * Implements IVideoStorage as a bridge between the video module's internal beans
 * (com.evdanix.video.bean) and the transfer entities (com.evdanix.videotransfer.entity) that
 * callers exchange with it. Queries go to the DAOs, VideoListDao and VideoDownloadUtils, and the
 * internal beans they return are copied field by field into new transfer objects. Commands such as
 * delete, start, pause and retry take transfer objects, copy them back into internal beans and
 * pass those to the download utilities. The only state is the context plus two values fixed in the
 * constructor: whether an external card was present, and the data-source code used when a failed
 * download reconnects to a node. Overloads without a videoType delegate with type 0.
 */
package com.evdanix.video.download.api;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.video.R;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;
import com.evdanix.video.rxdownload.listener.HttpDownOnNextListener;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.GetSharesUtils;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AddDownloadCallback;
import unnamed.DownloadUiCallback;
import unnamed.DelDownloadingCallback;
import unnamed.VideoDownloadFinishCallback;

/**
 * Keeps no download state of its own. Every list-returning method builds a fresh ArrayList of
 * newly created beans, so callers may change those lists without touching stored data.
 */
public class VideoStorage implements IVideoStorage {

    /**
     * 上下文
     */
    private Context mContext;

    private boolean hasExtSDCard = false;   //是否存在extSDCard SD卡

    private int datares = 0;                  //数据来源，由在线参数 datares 决定：为空或 "1" 时为 1，否则为 2


    /**
     * hasExtSDCard and datares are read once here and never refreshed. A card inserted or removed
     * later does not change getSDcardSize, although stopOrStartDownloadInfoVideo checks the card
     * again at call time. datares is later handed to downloadVideoNode when a failed download
     * reconnects.
     */
    public VideoStorage(Context context) {
        mContext = context;
        hasExtSDCard = SDcardUtil.isSDCardExsit(mContext);
        //获取onlineconfig
        String onLineConfig = OnlineConfigAgent.getInstance().getConfigParams(mContext, "datares");
        if (onLineConfig.isEmpty()) {
            datares = 1;
        } else if (onLineConfig.equals("1")) {
            datares = 1;
        } else {
            datares = 2;
        }
    }

    @Override
    @Deprecated
    public void initDB() {

    }

    /**
     * Every addVideoDownloadList overload follows the same two steps. setParams loads the
     * callback, ids, title and URL into the object from getInstance, and then addVideoDownloadList
     * is called with only the offline-tip flag. The parameters must therefore be set first on that
     * same object.
     */
    @Override
    public void addVideoDownloadList(boolean fromOfflineTip, int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, AddDownloadCallback addDownloadCallback) {
        VideoAddDownload videoAddDownload = VideoAddDownload.getInstance(mContext);
        videoAddDownload.setParams(addDownloadCallback, subjectId, skuId, controlTblId, headTitle, downloadUrl);
        videoAddDownload.addVideoDownloadList(fromOfflineTip);
    }

    /**
     * Same as the overload above with fromOfflineTip fixed to false.
     */
    @Override
    public void addVideoDownloadList(int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, AddDownloadCallback addDownloadCallback) {
        VideoAddDownload videoAddDownload = VideoAddDownload.getInstance(mContext);
        videoAddDownload.setParams(addDownloadCallback, subjectId, skuId, controlTblId, headTitle, downloadUrl);
        videoAddDownload.addVideoDownloadList(false);
    }

    /**
     * Adds the course picture URL and course name to the parameters. The offline-tip flag is fixed
     * to false.
     */
    @Override
    public void addVideoDownloadList(int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, String coursePicUrl, String courseName, AddDownloadCallback addDownloadCallback) {
        VideoAddDownload videoAddDownload = VideoAddDownload.getInstance(mContext);
        videoAddDownload.setParams(addDownloadCallback, subjectId, skuId, controlTblId, headTitle, downloadUrl, coursePicUrl, courseName);
        videoAddDownload.addVideoDownloadList(false);
    }

    /**
     * Passes diccodeId as well as the picture and name. The offline-tip flag is fixed to false.
     */
    @Override
    public void addVideoDownloadList(int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, String coursePicUrl, String courseName, int diccodeId, AddDownloadCallback addDownloadCallback) {
        VideoAddDownload videoAddDownload = VideoAddDownload.getInstance(mContext);
        videoAddDownload.setParams(addDownloadCallback, subjectId, skuId, controlTblId, headTitle, downloadUrl, coursePicUrl, courseName, diccodeId);
        videoAddDownload.addVideoDownloadList(false);
    }

    /**
     * Same parameters as the picture/name overload, but the caller chooses the offline-tip flag.
     */
    @Override
    public void addVideoDownloadList(boolean fromOfflineTip, int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, String coursePicUrl, String courseName, AddDownloadCallback addDownloadCallback) {
        VideoAddDownload videoAddDownload = VideoAddDownload.getInstance(mContext);
        videoAddDownload.setParams(addDownloadCallback, subjectId, skuId, controlTblId, headTitle, downloadUrl, coursePicUrl, courseName);
        videoAddDownload.addVideoDownloadList(fromOfflineTip);
    }

    /**
     * Fullest overload: picture, name, diccodeId and a caller-chosen offline-tip flag.
     */
    @Override
    public void addVideoDownloadList(boolean fromOfflineTip, int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, String courseImageUrl, String courseName, int diccodeId, AddDownloadCallback addDownloadCallback) {
        VideoAddDownload videoAddDownload = VideoAddDownload.getInstance(mContext);
        videoAddDownload.setParams(addDownloadCallback, subjectId, skuId, controlTblId, headTitle, downloadUrl, courseImageUrl, courseName, diccodeId);
        videoAddDownload.addVideoDownloadList(fromOfflineTip);
    }

    /**
     * First collects the course ids of all downloaded videos of this type into a set, then keeps
     * only the course rows whose id is in that set. Example: videos in courses 5, 5 and 7 with
     * course rows 5, 7 and 9 give courses 5 and 7, each once. They come out in the order findAll
     * returns the course rows, not in video order.
     */
    @Override
    public List<DownLoadCourse> getDownloadedCourse(int videoType) {
        List<DownLoadCourse> newDownLoadCourses = new ArrayList<>();
        java.util.Set<Integer> typed = new java.util.HashSet<>();
        for (com.evdanix.video.bean.DownLoadVideo video : DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(videoType)) {
            typed.add(video.getCourseId());
        }
        for (com.evdanix.video.bean.DownLoadCourse course : DownLoadCourseDao.getInstance().findAll()) {
            // A HashSet lookup keeps this filter linear; a course with no video of the requested
            // type is left out even if its row exists.
            if (typed.contains(course.getCourseId())) newDownLoadCourses.add(downLoadCourseToTransferBean(course));
        }
        return newDownLoadCourses;
    }

    /**
     * Reads through queryAllDowninfo, a different query from the queryAllDowninginfo used by the
     * start, pause and count methods. A null or empty result yields an empty list.
     */
    @Override
    public List<DownloadInfoBean> getDownloadingVideoList(int videoType) {
        List<DownloadInfoBean> newDownloadInfoBeans = new ArrayList<>();
        List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeans = VideoDownloadUtils.getInstance().queryAllDowninfo(videoType);
        if (downloadInfoBeans != null) {
            if (downloadInfoBeans.size() > 0) {
                for (com.evdanix.video.bean.DownloadInfoBean tdownloadInfoBean : downloadInfoBeans) {
                    DownloadInfoBean mDownloadInfoBean = videoTotrasnferBean(tdownloadInfoBean);
                    newDownloadInfoBeans.add(mDownloadInfoBean);
                }
            }
        }
        return newDownloadInfoBeans;
    }

    /**
     * Builds one DownLoadCourse per course that has downloaded videos, from its first video.
     */
    @Override
    public List<DownLoadCourse> getDownloadedCourseByLG(int videoType) {
        List<DownLoadCourse> newDownloadCours = new ArrayList<>();
        List<com.evdanix.video.bean.DownLoadVideo> downLoadVideos = DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(videoType);
        if (downLoadVideos != null) {
            if (downLoadVideos.size() > 0) {
                // seen.add returns false for a course id already met, so only the first video per
                // course builds the entry. Example: videos (course 3, pic a), (course 3, pic b),
                // (course 4) give two courses, with course 3 carrying pic a.
                java.util.Set<Integer> seen = new java.util.HashSet<>();
                for (com.evdanix.video.bean.DownLoadVideo video : downLoadVideos) {
                    if (!seen.add(video.getCourseId())) continue;
                    DownLoadCourse course = new DownLoadCourse();
                    // Both id and courseId are set to the video's course id, and hasrestore is
                    // left unset. This differs from downLoadCourseToTransferBean, which copies the
                    // stored row id and hasrestore.
                    course.setId(video.getCourseId());
                    course.setCourseId(video.getCourseId());
                    course.setPicpath(video.getCoursePicPath());
                    course.setSkuId(video.getSkuId());
                    course.setDiccodeId(video.getDiccodeId());
                    course.setDiccodeName(video.getDiccodeName());
                    course.setDiccodeId(video.getDiccodeId());
                    newDownloadCours.add(course);
                }
            }
        }
        return newDownloadCours;
    }

    /**
     * A positive chapterId narrows the query to that chapter of the course; zero or a negative
     * value lists the whole course.
     */
    @Override
    public List<DownLoadVideo> getDownloadedVideo(int courseId, int chapterId) {
        List<com.evdanix.video.bean.DownLoadVideo> downLoadVideos;
        if (chapterId > 0) {
            downLoadVideos = DownLoadVideoDao.getInstance().findAllDownLoadSortByChapter(chapterId, courseId);
        } else {
            downLoadVideos = DownLoadVideoDao.getInstance().findAllDownLoadSortByCourseId(courseId);
        }
        List<DownLoadVideo> newDownLoadVideos = new ArrayList<>();
        // For each video, the lecture is looked up by duiaId. If found, its studyNum and
        // videoLength are written to the download table and to the bean before conversion. Videos
        // with no matching lecture are left out of the result but stay in the table. Each
        // iteration costs one lecture read and one update.
        for (int i = 0; i < downLoadVideos.size(); i++) {
            Lecture lecture = VideoListDao.getInstence(mContext).getLectureByLectureId(mContext, downLoadVideos.get(i).getDuiaId());
            if (lecture != null) {
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(downLoadVideos.get(i).getDuiaId(), lecture);
                downLoadVideos.get(i).setStudyNum(lecture.studyNum);
                downLoadVideos.get(i).setVideoLength(lecture.videoLength);
                newDownLoadVideos.add(downloadVideoToTransferBean(downLoadVideos.get(i)));
            }
        }
        return newDownLoadVideos;
    }

    @Override
    public List<DownLoadVideo> getDownloadedVideo(int videoType) {
        List<com.evdanix.video.bean.DownLoadVideo> downLoadVideos = DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(videoType);
        //重新根据视频id查到tblLecture的 studyNum  以及videoLength  再使用 lecture 去重置 downLoadVideo的 studynum 和videoLength
        List<DownLoadVideo> newDownLoadVideos = new ArrayList<>();
        // Refreshes study count and length from the lecture table when the lecture exists.
        for (int i = 0; i < downLoadVideos.size(); i++) {
            Lecture lecture = VideoListDao.getInstence(mContext).getLectureByLectureId(mContext, downLoadVideos.get(i).getDuiaId());
            if (lecture != null) {
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(downLoadVideos.get(i).getDuiaId(), lecture);
                downLoadVideos.get(i).setStudyNum(lecture.studyNum);
                downLoadVideos.get(i).setVideoLength(lecture.videoLength);
            }
            // Unlike the other two getDownloadedVideo overloads, this add sits outside the null
            // check. A video whose lecture is missing is still returned, with its stored studyNum
            // and videoLength.
            newDownLoadVideos.add(downloadVideoToTransferBean(downLoadVideos.get(i)));
        }
        return newDownLoadVideos;
    }

    @Override
    public List<DownLoadVideo> getDownloadedVideo() {
        // Covers every downloaded row regardless of type. As in the course/chapter overload, rows
        // without a lecture are refreshed nowhere and dropped from the result.
        List<com.evdanix.video.bean.DownLoadVideo> downLoadVideos = DownLoadVideoDao.getInstance().findAllDownLoad();
        //重新根据视频id查到 tblLecture的studyNum以及videoLength  在使用 lecture 去重置 downLoadVideo的 studynum 和videoLength
        List<DownLoadVideo> newDownLoadVideo = new ArrayList<>();
        for (int i = 0; i < downLoadVideos.size(); i++) {
            Lecture lecture = VideoListDao.getInstence(mContext).getLectureByLectureId(mContext, downLoadVideos.get(i).getDuiaId());
            if (lecture != null) {
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(downLoadVideos.get(i).getDuiaId(), lecture);
                downLoadVideos.get(i).setStudyNum(lecture.studyNum);
                downLoadVideos.get(i).setVideoLength(lecture.videoLength);
                newDownLoadVideo.add(downloadVideoToTransferBean(downLoadVideos.get(i)));
            }
        }
        return newDownLoadVideo;
    }

    /**
     * Plain conversion with no database access; a null or empty input gives an empty list.
     */
    @Override
    public List<DownLoadVideo> downloadVideoToTransferList(List<com.evdanix.video.bean.DownLoadVideo> videos) {
        List<DownLoadVideo> newDownLoadVideos = new ArrayList<>();
        if (videos != null) {
            if (videos.size() > 0) {
                for (com.evdanix.video.bean.DownLoadVideo video : videos) {
                    DownLoadVideo mDownLoadVideo = downloadVideoToTransferBean(video);
                    newDownLoadVideos.add(mDownLoadVideo);
                }
            }
        }
        return newDownLoadVideos;
    }

    @Override
    public void delDownloadedCourse(List<DownLoadCourse> transferDownLoadCourses) {
        // Deletion is keyed on diccodeId when it is positive, otherwise on courseId. Example: a
        // course with diccodeId 12 and courseId 5 is removed through id 12; with diccodeId 0 it is
        // removed through course id 5. Files and rows are handled inside VideoDownloaded using
        // both DAOs.
        for (DownLoadCourse course : transferDownLoadCourses) {
            if (course.getDiccodeId() > 0) {
                VideoDownloaded.deleteFileAndDBbyDicId(mContext, DownLoadVideoDao.getInstance(), DownLoadCourseDao.getInstance(), course.getDiccodeId());
            } else {
                VideoDownloaded.deleteFileAndDBbyCourseId(mContext, DownLoadVideoDao.getInstance(), DownLoadCourseDao.getInstance(), course.getCourseId());
            }
        }
    }

    @Override
    public void delDownloadedVideo(List<DownLoadVideo> transferDownLoadVideos) {
        // For each video, the file at filePath is deleted first, then the table row. The row is
        // keyed on duiaId, while the log line prints getId, so the two numbers in the log are not
        // the delete key.
        for (DownLoadVideo video : transferDownLoadVideos) {
            String videoFilePath = video.getFilePath();
            Log.e("deleteFileAndDBbyDicId", "  videoFilePath:" + videoFilePath + " videoId:" + video.getId());
            FileUtils.deleteOneFile(videoFilePath);
            DownLoadVideoDao.getInstance().deleteOneById(video.getDuiaId());
        }
    }

    @Override
    public void delDownloadingVideo(List<DownloadInfoBean> downloadInfoBeans) {
        // Mutates the caller's list. Each bean whose videoId parses as an Integer has its row
        // deleted, is converted and collected, and is removed through the iterator, which avoids a
        // ConcurrentModificationException. A bean that throws, such as one with a non-numeric
        // videoId, is skipped silently: it stays in the caller's list and is not passed to
        // clickDelete. Example: ids "10", "x", "12" delete 10 and 12 and leave ["x"] behind.
        Iterator<DownloadInfoBean> infoIterator = downloadInfoBeans.iterator();
        List<com.evdanix.video.bean.DownloadInfoBean> newDownloadInfoBeans = new ArrayList<>();
        while (infoIterator.hasNext()) {
            DownloadInfoBean infoBean = infoIterator.next();
            try {
                DownLoadVideoDao.getInstance().deleteOneById(Integer.valueOf(infoBean.getVideoId()));
                com.evdanix.video.bean.DownloadInfoBean mDownloadInfoBean = transferToVideoBean(infoBean);
                newDownloadInfoBeans.add(mDownloadInfoBean);
                infoIterator.remove();
            } catch (Exception e) {
            }
        }
        // Called once with all collected beans after the loop, so the download layer sees a single
        // batch even if it is empty.
        VideoDownloadUtils.getInstance().clickDelete(newDownloadInfoBeans);
    }

    @Override
    public void startAllDownloadingVideo(DownloadUiCallback callback) {
        // Type 0 is the default used by every type-less overload in this class.
        startAllDownloadingVideo(callback, 0);
    }

    @Override
    public void startAllDownloadingVideo(DownloadUiCallback callback, int videoType) {
        // Only entries returned by queryAllDowninginfo for this type are started. refreshUI is
        // called right after clickStartAll returns, and only when a callback was given.
        List<com.evdanix.video.bean.DownloadInfoBean> filterList = VideoDownloadUtils.getInstance().queryAllDowninginfo(videoType);
        VideoDownloadUtils.getInstance().clickStartAll(filterList);
        if (callback != null) {
            callback.refreshUI();
        }
    }

    @Override
    public void stopAllDownloadingVideo() {
        // Pauses the type-0 set.
        stopAllDownloadingVideo(0);
    }

    @Override
    public void stopAllDownloadingVideo(int videoType) {
        // Any exception from the query or the pause is swallowed, so a failure gives the caller no
        // signal.
        try {
            List<com.evdanix.video.bean.DownloadInfoBean> filterList = VideoDownloadUtils.getInstance().queryAllDowninginfo(videoType);
            VideoDownloadUtils.getInstance().clickPauseAll(filterList);
        } catch (Exception e) {

        }
    }

    @Override
    public void stopOrStartDownloadInfoVideo(final DownloadInfoBean bean, final DownloadUiCallback callback, int count) {
        // Fetched up front with the callback, but only the state-4 reconnect path below calls into
        // it.
        VideoDownloading videoDownloading = VideoDownloading.getInstance(mContext, callback);
        final int clickStatue = bean.getStateInte();
        // States 0 and 1 pause and states 2 and 3 start; any other value apart from 4 does
        // nothing, not even a UI refresh. The conversion and call sit in a try, so a failure is
        // only logged and refreshUI still runs.
        if (clickStatue == 0 || clickStatue == 1) {
            try {
                com.evdanix.video.bean.DownloadInfoBean transBean = transferToVideoBean(bean);
                VideoDownloadUtils.getInstance().clickPuase(transBean);
            } catch (Exception e) {
                Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
            }
            if (callback != null) {
                callback.refreshUI();
            }
        } else if (clickStatue == 2 || clickStatue == 3) {
            try {
                com.evdanix.video.bean.DownloadInfoBean transBean = transferToVideoBean(bean);
                VideoDownloadUtils.getInstance().clickStart(transBean);
            } catch (Exception e) {
                Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
            }
            if (callback != null) {
                callback.refreshUI();
            }
        } else if (clickStatue == 4) {
            // With no connection, state 4 only shows the no-network toast. The bean is left
            // unchanged and the UI is not refreshed.
            if (!SSXUtils.hasNetWorkConection(mContext)) {
                if (callback != null) {
                    callback.showToast(mContext.getString(R.string.ssx_no_net));
                }
            } else {
                try {
                    if (bean.getStateInte() == 4) {
                        Log.e("DownloadManager", " new download activity :" + bean.getIsSwitchNode());
                        // isSwitchNode 2 retries directly: the flag is reset to 0 and the state
                        // set to 2, the save path is rebuilt, and clickAction runs. Any other
                        // isSwitchNode value sets the state to 0 and reconnects through
                        // downloadVideoNode with datares.
                        if (bean.getIsSwitchNode() == 2) {
                            bean.setIsSwitchNode(0);
                            bean.setStateInte(2);
                            // Integer.parseInt throws on a non-numeric videoId, and a missing
                            // lecture makes the getId calls below fail. Both end in the catch at
                            // the bottom, which logs and still refreshes the UI.
                            Lecture tblLecture = VideoListDao.getInstence(mContext).getLectureByLectureId(mContext, Integer.parseInt(bean.getVideoId()));
                            // Without an external card, the path is rebuilt as
                            // <videoPath>/<lectureId>.mp4 and saved with flag false only when the
                            // download-choice preference is true. Otherwise the stored path is
                            // kept.
                            if (!SDcardUtil.isSDCardExsit(mContext)) {
                                if (GetSharesUtils.getDownloadChoose(mContext)) {
                                    String mp4path = SSXPathUtils.getVideoPath(mContext, tblLecture) + "/" + tblLecture.getId() + ".mp4";
                                    bean.setFileSavePath(mp4path);
                                    //再次重新保存新的下载地址
                                    DownLoadVideoDao.getInstance().updateVideoPath(tblLecture.getId(), mp4path, false);
                                }
                            } else {
                                // With an external card, the path from the three-argument
                                // getVideoPath is compared with the stored one. It is replaced and
                                // saved with flag true when the two differ or the stored file is
                                // gone. Example: stored "/a/7.mp4" and rebuilt "/b/7.mp4" cause an
                                // update; equal paths with an existing file leave it as is.
                                String mp4path = SSXPathUtils.getVideoPath(mContext, tblLecture, true) + "/" + tblLecture.getId() + ".mp4";
                                File mp4file = new File(bean.getFileSavePath());
                                if (!bean.getFileSavePath().equals(mp4path) || !mp4file.exists()) {
                                    bean.setFileSavePath(mp4path);
                                    DownLoadVideoDao.getInstance().updateVideoPath(tblLecture.getId(), mp4path, true);
                                }
                            }
                            // Writes false under "isShowFeedBack" before the download restarts.
                            ShareUtil.saveBooleanData(mContext, "isShowFeedBack", false);
                            // transferToVideoBean runs after the state, switch flag and path
                            // changes, so the internal copy passed to clickAction carries them.
                            // Converting earlier would send the stale values.
                            VideoDownloadUtils.getInstance().clickAction(transferToVideoBean(bean));
                        } else {
                            //重新连接节点
                            Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
                            bean.setStateInte(0);
                            // The state is set to 0 before conversion so the copy handed to
                            // downloadVideoNode already shows it; datares is the constructor's
                            // online-config value.
                            videoDownloading.downloadVideoNode(transferToVideoBean(bean), datares);
                        }
                    } else {
                        bean.setStateInte(2);
                        bean.setIsSwitchNode(1);
                        ShareUtil.saveBooleanData(mContext, "isShowFeedBack", false);
                        VideoDownloadUtils.getInstance().clickAction(transferToVideoBean(bean));
                    }
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "downloadVideo FAILURE " + e.getMessage(), e);
                }
                // Runs after either retry branch, including when the try block threw.
                if (callback != null) {
                    callback.refreshUI();
                }
            }
        }
    }

    @Override
    public void setVideoDownloadFinishCallback(final VideoDownloadFinishCallback callback) {
        // The caller's callback is wrapped once. On each finish, RxDownManager's internal bean is
        // converted with videoTotrasnferBean before being handed over. The callback is invoked
        // without a null check, so it must be non-null.
        RxDownManager.getInstance().setVideoDownloadFinishCallback(new RxDownManager.DownloadFinishCallback() {
            @Override
            public void onFinish(com.evdanix.video.bean.DownloadInfoBean bean) {
                callback.onFinish(VideoStorage.this.videoTotrasnferBean(bean));
            }
        });
    }

    @Override
    public void setVideoDownloadingDelCallback(DelDownloadingCallback callback) {
        // Registered directly on VideoDownloadUtils, with no conversion layer.
        VideoDownloadUtils.getInstance().setDelDownloadingVideoCallback(callback);
    }

    @Override
    public int getDownloadingInfoCount(int videoType) {
        int videoInfosCount = 0;
        // Counts through queryAllDowninginfo for the type; a null result counts as 0.
        List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeans = VideoDownloadUtils.getInstance().queryAllDowninginfo(videoType);
        if (downloadInfoBeans != null) {
            videoInfosCount = downloadInfoBeans.size();
        }
        return videoInfosCount;
    }

    @Override
    public int getDownloadingInfoCount() {
        return getDownloadingInfoCount(0);
    }

    @Override
    public DownloadInfoBean getDownloadInfoByPosition(int position) {
        // Indexes the type-less queryAllDowninginfo list, so position must be between 0 and its
        // size minus one. Anything else throws IndexOutOfBoundsException out of this method, and
        // no conversion happens.
        List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeans = VideoDownloadUtils.getInstance().queryAllDowninginfo();
        com.evdanix.video.bean.DownloadInfoBean tdownloadInfoBean = downloadInfoBeans.get(position);
        return videoTotrasnferBean(tdownloadInfoBean);
    }

    @Override
    public List<DownLoadCourse> getDownloadedCourse() {
        // Same type-0 default as the other type-less overloads.
        return getDownloadedCourse(0);
    }

    @Override
    public List<DownloadInfoBean> getDownloadingVideoList() {
        // Returns the type-0 list from queryAllDowninfo.
        return getDownloadingVideoList(0);
    }

    /**
     * Copies the same twenty-two fields as downloadVideoToTransferBean, in the opposite direction.
     * A field added to either bean needs a line in both methods, or it will be lost on a round
     * trip. The input must be non-null.
     */
    public com.evdanix.video.bean.DownLoadVideo transferToDownloadVideoBean(DownLoadVideo transferDownLoadVideo) {
        com.evdanix.video.bean.DownLoadVideo downLoadVideo = new com.evdanix.video.bean.DownLoadVideo();
        downLoadVideo.setChapterId(transferDownLoadVideo.getChapterId());
        downLoadVideo.setVideoType(transferDownLoadVideo.getVideoType());
        downLoadVideo.setVideoSize(transferDownLoadVideo.getVideoSize());
        downLoadVideo.setVideoPath(transferDownLoadVideo.getVideoPath());
        downLoadVideo.setVideoLength(transferDownLoadVideo.getVideoLength());
        downLoadVideo.setUserId(transferDownLoadVideo.getUserId());
        downLoadVideo.setTitle(transferDownLoadVideo.getTitle());
        downLoadVideo.setStudyNum(transferDownLoadVideo.getStudyNum());
        downLoadVideo.setSkuId(transferDownLoadVideo.getSkuId());
        downLoadVideo.setIsSavedSD(transferDownLoadVideo.isSavedSD());
        downLoadVideo.setMyChapterId(transferDownLoadVideo.getMyChapterId());
        downLoadVideo.setLecturePath(transferDownLoadVideo.getLecturePath());
        downLoadVideo.setId(transferDownLoadVideo.getId());
        downLoadVideo.setFilePath(transferDownLoadVideo.getFilePath());
        downLoadVideo.setFileLength(transferDownLoadVideo.getFileLength());
        downLoadVideo.setDuiaId(transferDownLoadVideo.getDuiaId());
        downLoadVideo.setDownloadState(transferDownLoadVideo.getDownloadState());
        downLoadVideo.setDiccodeName(transferDownLoadVideo.getDiccodeName());
        downLoadVideo.setDiccodeId(transferDownLoadVideo.getDiccodeId());
        downLoadVideo.setCoursePicPath(transferDownLoadVideo.getCoursePicPath());
        downLoadVideo.setCourseId(transferDownLoadVideo.getCourseId());
        downLoadVideo.setChapterName(transferDownLoadVideo.getChapterName());
        return downLoadVideo;
    }

    @Override
    public List<com.evdanix.video.bean.DownLoadVideo> transferToDownloadVideoList(List<DownLoadVideo> transferDownLoadVideos) {
        // A null or empty input gives an empty list rather than null.
        List<com.evdanix.video.bean.DownLoadVideo> downLoadVideos = new ArrayList<>();
        if (transferDownLoadVideos != null) {
            if (transferDownLoadVideos.size() > 0) {
                for (DownLoadVideo tempDownLoadVideo : transferDownLoadVideos) {
                    com.evdanix.video.bean.DownLoadVideo downLoadVideo = transferToDownloadVideoBean(tempDownLoadVideo);
                    downLoadVideos.add(downLoadVideo);
                }
            }
        }
        return downLoadVideos;
    }

    /**
     * A null input returns an empty internal bean with default field values instead of null. The
     * switch-node value is written through both setSwitchNode and setIsSwitchNode.
     * videoTotrasnferBean copies the same fields back, apart from that separate setSwitchNode
     * call.
     */
    public com.evdanix.video.bean.DownloadInfoBean transferToVideoBean(DownloadInfoBean downloadInfoBean) {
        com.evdanix.video.bean.DownloadInfoBean transBean = new com.evdanix.video.bean.DownloadInfoBean();
        if (downloadInfoBean != null) {
            transBean.setAutoRename(downloadInfoBean.isAutoRename());
            transBean.setAutoResume(downloadInfoBean.isAutoResume());
            transBean.setVideoType(downloadInfoBean.getVideoType());
            transBean.setVideoSubject(downloadInfoBean.getVideoSubject());
            transBean.setVideoSize(downloadInfoBean.getVideoSize());
            transBean.setVideoId(downloadInfoBean.getVideoId());
            transBean.setSwitchNode(downloadInfoBean.getIsSwitchNode());
            transBean.setStateInte(downloadInfoBean.getStateInte());
            transBean.setSkuId(downloadInfoBean.getSkuId());
            transBean.setSelected(downloadInfoBean.getSelected());
            transBean.setListener(downloadInfoBean.getListener());
            transBean.setReadLength(downloadInfoBean.getReadLength());
            transBean.setProgress(downloadInfoBean.getProgress());
            transBean.setPicpath(downloadInfoBean.getPicpath());
            transBean.setIsSwitchNode(downloadInfoBean.getIsSwitchNode());
            transBean.setId(downloadInfoBean.getId());
            transBean.setFileSavePath(downloadInfoBean.getFileSavePath());
            transBean.setFileName(downloadInfoBean.getFileName());
            transBean.setFileLength(downloadInfoBean.getFileLength());
            transBean.setDownloadUrl(downloadInfoBean.getDownloadUrl());
            transBean.setDiccodeName(downloadInfoBean.getDiccodeName());
            transBean.setDiccodeId(downloadInfoBean.getDiccodeId());
            transBean.setCurrentNode(downloadInfoBean.getCurrentNode());
            transBean.setCourseId(downloadInfoBean.getCourseId());
            transBean.setCountLength(downloadInfoBean.getCountLength());
            transBean.setBakUrl(downloadInfoBean.getBakUrl());
        }
        return transBean;
    }

    /**
     * Mirror of transferToDownloadVideoBean. getIsSavedSD feeds setSavedSD here, while the reverse
     * method maps isSavedSD to setIsSavedSD. The input must be non-null.
     */
    public DownLoadVideo downloadVideoToTransferBean(com.evdanix.video.bean.DownLoadVideo downLoadVideo) {
        DownLoadVideo transferLoadVideo = new DownLoadVideo();
        transferLoadVideo.setChapterId(downLoadVideo.getChapterId());
        transferLoadVideo.setVideoType(downLoadVideo.getVideoType());
        transferLoadVideo.setVideoSize(downLoadVideo.getVideoSize());
        transferLoadVideo.setVideoPath(downLoadVideo.getVideoPath());
        transferLoadVideo.setVideoLength(downLoadVideo.getVideoLength());
        transferLoadVideo.setUserId(downLoadVideo.getUserId());
        transferLoadVideo.setTitle(downLoadVideo.getTitle());
        transferLoadVideo.setStudyNum(downLoadVideo.getStudyNum());
        transferLoadVideo.setSkuId(downLoadVideo.getSkuId());
        transferLoadVideo.setSavedSD(downLoadVideo.getIsSavedSD());
        transferLoadVideo.setMyChapterId(downLoadVideo.getMyChapterId());
        transferLoadVideo.setLecturePath(downLoadVideo.getLecturePath());
        transferLoadVideo.setId(downLoadVideo.getId());
        transferLoadVideo.setFilePath(downLoadVideo.getFilePath());
        transferLoadVideo.setFileLength(downLoadVideo.getFileLength());
        transferLoadVideo.setDuiaId(downLoadVideo.getDuiaId());
        transferLoadVideo.setDownloadState(downLoadVideo.getDownloadState());
        transferLoadVideo.setDiccodeName(downLoadVideo.getDiccodeName());
        transferLoadVideo.setDiccodeId(downLoadVideo.getDiccodeId());
        transferLoadVideo.setCoursePicPath(downLoadVideo.getCoursePicPath());
        transferLoadVideo.setCourseId(downLoadVideo.getCourseId());
        transferLoadVideo.setChapterName(downLoadVideo.getChapterName());
        return transferLoadVideo;
    }

    /**
     * Copies seven fields, including the stored row id and hasrestore. Used by
     * getDownloadedCourse.
     */
    public DownLoadCourse downLoadCourseToTransferBean(com.evdanix.video.bean.DownLoadCourse downloadCourses) {
        DownLoadCourse downloadCourse = new DownLoadCourse();
        downloadCourse.setCourseId(downloadCourses.getCourseId());
        downloadCourse.setSkuId(downloadCourses.getSkuId());
        downloadCourse.setPicpath(downloadCourses.getPicpath());
        downloadCourse.setId(downloadCourses.getId());
        downloadCourse.setHasrestore(downloadCourses.getHasrestore());
        downloadCourse.setDiccodeName(downloadCourses.getDiccodeName());
        downloadCourse.setDiccodeId(downloadCourses.getDiccodeId());
        return downloadCourse;
    }

    @Override
    public DownloadInfoBean videoTotrasnferBean(com.evdanix.video.bean.DownloadInfoBean downloadInfoBean) {
        DownloadInfoBean transferDownloadInfoBean = new DownloadInfoBean();
        transferDownloadInfoBean.setAutoRename(downloadInfoBean.getAutoRename());
        transferDownloadInfoBean.setAutoResume(downloadInfoBean.getAutoResume());
        transferDownloadInfoBean.setBakUrl(downloadInfoBean.getBakUrl());
        transferDownloadInfoBean.setCountLength(downloadInfoBean.getCountLength());
        transferDownloadInfoBean.setCourseId(downloadInfoBean.getCourseId());
        transferDownloadInfoBean.setCurrentNode(downloadInfoBean.getCurrentNode());
        transferDownloadInfoBean.setDiccodeId(downloadInfoBean.getDiccodeId());
        transferDownloadInfoBean.setVideoType(downloadInfoBean.getVideoType());
        transferDownloadInfoBean.setVideoSubject(downloadInfoBean.getVideoSubject());
        transferDownloadInfoBean.setVideoSize(downloadInfoBean.getVideoSize());
        transferDownloadInfoBean.setVideoId(downloadInfoBean.getVideoId());
        transferDownloadInfoBean.setStateInte(downloadInfoBean.getStateInte());
        transferDownloadInfoBean.setSkuId(downloadInfoBean.getSkuId());
        transferDownloadInfoBean.setReadLength(downloadInfoBean.getReadLength());
        transferDownloadInfoBean.setProgress(downloadInfoBean.getProgress());
        transferDownloadInfoBean.setPicpath(downloadInfoBean.getPicpath());
        transferDownloadInfoBean.setIsSwitchNode(downloadInfoBean.getIsSwitchNode());
        transferDownloadInfoBean.setId(downloadInfoBean.getId());
        transferDownloadInfoBean.setFileSavePath(downloadInfoBean.getFileSavePath());
        transferDownloadInfoBean.setFileName(downloadInfoBean.getFileName());
        transferDownloadInfoBean.setFileLength(downloadInfoBean.getFileLength());
        transferDownloadInfoBean.setDownloadUrl(downloadInfoBean.getDownloadUrl());
        transferDownloadInfoBean.setDiccodeName(downloadInfoBean.getDiccodeName());
        transferDownloadInfoBean.setSelected(downloadInfoBean.getSelected());
        transferDownloadInfoBean.setListener(downloadInfoBean.getListener());
        return transferDownloadInfoBean;
    }

    @Override
    public List<DownloadInfoBean> videoTotrasnferList(List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeans) {
        // A null or empty input gives an empty list.
        List<DownloadInfoBean> newDownloadinfoBeans = new ArrayList<>();
        if (downloadInfoBeans != null) {
            if (downloadInfoBeans.size() > 0) {
                for (com.evdanix.video.bean.DownloadInfoBean tdownloadBean : downloadInfoBeans) {
                    DownloadInfoBean downloadInfoBean = videoTotrasnferBean(tdownloadBean);
                    newDownloadinfoBeans.add(downloadInfoBean);
                }
            }
        }
        return newDownloadinfoBeans;
    }

    @Override
    public SDcardsize getSDcardSize() {
        SDcardsize sDcardsize = null;
        if (SDcardUtil.isHasSdcard()) {
            String sdTotalSize = SDcardUtil.getSDTotalSize(mContext);
            String sdAvailableSize = SDcardUtil.getSDAvailableSize(mContext);
            boolean isOther = GetSharesUtils.getDownloadChoose(mContext);
            // The external-card values replace the default ones only when a card was present at
            // construction and the download-choice preference is true.
            if (hasExtSDCard && isOther) {
                String getSDCard = SDcardUtil.getFreeString(SDcardUtil.isSDCardExsit1(mContext));
                // An empty string keeps the default sizes. Otherwise the text must have parts on
                // both sides of a "-", since index 1 is read. The first part becomes the available
                // size and the second the total: for example "12GB-64GB" gives available "12GB"
                // and total "64GB".
                if (!TextUtils.isEmpty(getSDCard)) {
                    sdAvailableSize = getSDCard.split("-")[0];
                    sdTotalSize = getSDCard.split("-")[1];
                }
            }
            double videoSize = SSXPathUtils.getStorageFileSize(mContext);
            sDcardsize = new SDcardsize();
            sDcardsize.setSdAvailableSize(sdAvailableSize);
            sDcardsize.setSdTotalSize(sdTotalSize);
            sDcardsize.setVideoSize(videoSize);
        }
        return sDcardsize;
    }
}
