package com.evdanix.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiavideomiddle.activity.DlnaControlActivity;
import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.DlnaVideoBean;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.VideoPlayBean;
import com.evdanix.duiavideomiddle.bean.VideoTongjiBean;
import com.evdanix.duiavideomiddle.cling.ClingManager;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer;
import com.evdanix.duiavideomodule.activity.DownloadPopActivity;
import com.evdanix.modulevideo.GSYVideoManager;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.videotransfer.entity.VideoCustomController;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import unnamed.VideoWatchTimer;

/**
 * The old video module's player screen, opened by VideoDownHelper.gotoVideoPlay with the course and lesson to play
 * (extra "controller"; lesson 0: the first) or by the floating player's {@code <package>://play_video} link (the
 * lesson played last). It loads the course's lessons from the course site (duiavideomiddle's VideoListDao), lists
 * them with the cached ones marked (VideoSelectAdapter over videoPager), plays a lesson on the module's player (its
 * downloaded file when there is one, else its address), switches lesson on a tapped row or a VideoPlayBean (the
 * cache picker), and counts the watch time (VideoWatchTimer), reported when the lesson changes or the screen closes.
 * "缓存" opens the cache picker; "投屏" casts the lesson to the first TV found, and the phone goes on from where the
 * cast remote left off.
 */
public class VideoPlayActivity extends FragmentActivity {
    private static VideoCustomController last;
    public VideoPager videoPager;
    private final List<Lecture> lectures = new ArrayList<>();
    private VideoCustomController controller;
    private DuiaVideoPlayer player;
    private ListView lessons;
    private String url;
    private boolean casting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPager = new VideoPager();
        VideoCustomController given = (VideoCustomController) getIntent().getSerializableExtra("controller");
        controller = given != null ? given : last;
        if (controller == null) {
            finish();
            return;
        }
        last = controller;
        setContentView(R.layout.video_activity_play);
        player = findViewById(R.id.video_player);
        lessons = findViewById(R.id.video_lessons);
        lessons.setOnItemClickListener((parent, view, position, id) -> play(position));
        findViewById(R.id.video_cast).setOnClickListener(v -> {
            if (videoPager.position_current < 0) return;
            ClingManager.getInstance().showDevicePanel(this, url, lectures.get(videoPager.position_current).getLectureName(), rows -> {
                runOnUiThread(() -> cast(rows.get(0).getDevice()));
                return Unit.INSTANCE;
            });
        });
        findViewById(R.id.video_down).setOnClickListener(v -> {
            if (videoPager.position_current < 0) return;
            Lecture lecture = lectures.get(videoPager.position_current);
            startActivity(new Intent(this, DownloadPopActivity.class).putExtra("courseId", controller.getCourseId())
                    .putExtra("currentChapterId", lecture.getChapterId()).putExtra("lectureId", lecture.getId())
                    .putExtra("courseType", controller.getCourseType()));
        });
        EventBus.getDefault().register(this);
        new Thread(() -> {
            VideoListDao.getInstence(this).getData(controller);
            runOnUiThread(this::showLessons);
        }).start();
    }

    /** Lists the course's lessons chapter by chapter and plays the controller's lesson. */
    private void showLessons() {
        if (isFinishing()) return;
        for (Chapters chapter : VideoListDao.getInstence(this).getChapters(controller.getCourseId())) {
            if (!videoPager.titleList.isEmpty()) videoPager.countList.add(lectures.size() + videoPager.titleList.size());
            videoPager.titleList.add(chapter.getChapterName());
            for (Lecture lecture : chapter.getLectures()) {
                com.evdanix.video.bean.Lecture row = new com.evdanix.video.bean.Lecture();
                row.setId((int) lecture.getId());
                row.setLectureName(lecture.getLectureName());
                row.setChapterId((int) lecture.getChapterId());
                videoPager.newLecturesList.add(row);
                lectures.add(lecture);
            }
        }
        videoPager.count = lectures.size();
        lessons.setAdapter(new VideoSelectAdapter(this));
        int start = 0;
        for (int i = 0; i < lectures.size(); i++) {
            if (lectures.get(i).getId() == controller.getLectureId()) start = i;
        }
        play(start);
    }

    /** Plays the lesson of that row; the lesson left is reported first. */
    private void play(int position) {
        if (position < 0 || position >= lectures.size()) return;
        if (videoPager.position_current >= 0) report();
        stopTimer();
        Lecture lecture = lectures.get(position);
        controller.setLectureId((int) lecture.getId()); // the play_video link reopens the lesson played last
        videoPager.position_current = position;
        videoPager.watchedTitles.add(lecture.getLectureName());
        ((BaseAdapter) lessons.getAdapter()).notifyDataSetChanged();
        DownLoadVideo file = videoPager.downLoadVideoDao.findByDuiaId((int) lecture.getId());
        boolean cached = file != null && "true".equals(file.getDownloadState());
        url = cached ? file.getFilePath() : lecture.getDownUrl();
        player.setUp(url, false, null, null, lecture.getLectureName());
        player.startPlayLogic();
        VideoWatchTimer.INSTANCE.setViedeoPlayerTimeData(controller.getCourseId(), 0, player);
        VideoWatchTimer.INSTANCE.setVideoPlayerData(lecture.getChapterId(), lecture.getId(), 0, cached ? 1 : 0);
        VideoWatchTimer.INSTANCE.updateSeriaNumber();
        VideoWatchTimer.INSTANCE.setWatchTime(0);
        VideoWatchTimer.INSTANCE.startTimeTask(positionMs -> { });
    }

    /**
     * Sends the watch report of the lesson playing, made off the main thread as the timer's reports are; the wait
     * ends once the report is queued, before the next lesson replaces what it reads.
     */
    private static void report() {
        Thread sending = new Thread(VideoWatchTimer.INSTANCE::videoCRM);
        sending.start();
        try {
            sending.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops the watch timer's ticks; unlike cancleTimeTask it keeps the save that the last report queued. */
    private static void stopTimer() {
        if (VideoWatchTimer.INSTANCE.getTimer() != null) VideoWatchTimer.INSTANCE.getTimer().cancel();
    }

    /** Hands the lesson playing to the TV: the cast remote starts from the position reached. */
    private void cast(Device tv) {
        if (casting || isFinishing()) return;
        casting = true;
        ClingManager.getInstance().setSelectedDevice(tv);
        int position = player.getCurrentPositionWhenPlaying();
        int duration = player.getDuration();
        player.onVideoPause();
        startActivity(new Intent(this, DlnaControlActivity.class).putExtra("progress", position / 1000)
                .putExtra("timeProgress", duration > 0 ? (float) position / duration : 0f)
                .putExtra("timeCount", (float) VideoWatchTimer.INSTANCE.getWatchTime())
                .putExtra("lectureId", lectures.get(videoPager.position_current).getId()).putExtra("subId", 0L)
                .putExtra("videoPlay", 0).putExtra("isVipCourse", 0));
    }

    /** The cast remote closed: the phone goes on from where the TV got to (s), or from its own place if the TV told none (a remote still counting its first ticks holds 0 or less). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastEnd(DlnaVideoBean bean) {
        casting = false;
        if (bean.getProgress() > 0) GSYVideoManager.instance().seekTo(bean.getProgress() * 1000L);
        player.onVideoResume();
    }

    /** The time watched on the TV counts on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastWatched(VideoTongjiBean bean) {
        VideoWatchTimer.INSTANCE.setWatchTime((int) bean.getTimeCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlay(VideoPlayBean bean) {
        for (int i = 0; i < lectures.size(); i++) {
            if (lectures.get(i).getId() == bean.getLectureId()) play(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller == null) return;
        EventBus.getDefault().unregister(this);
        if (videoPager.position_current >= 0) {
            report();
            stopTimer();
            GSYVideoManager.instance().releaseMediaPlayer();
        }
    }
}
