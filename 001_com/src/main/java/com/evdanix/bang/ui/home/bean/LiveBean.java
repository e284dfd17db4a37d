package com.evdanix.bang.ui.home.bean;

import com.evdanix.openlive.bean.OpenLive;

import java.io.Serializable;

/**
 * A live public class as the bang lists show it: the open-live data plus the teacher's picture,
 * the number of bookings, the red-packet notice and the user's own booking state (state 1 =
 * booked).
 */
public class LiveBean extends OpenLive implements Serializable {
    private int state;
    private int subscribeNum;
    private int redpackNotice;
    private String teacherOriImg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public void setRedpackNotice(int redpackNotice) {
        this.redpackNotice = redpackNotice;
    }

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public void setTeacherOriImg(String teacherOriImg) {
        this.teacherOriImg = teacherOriImg;
    }
}
