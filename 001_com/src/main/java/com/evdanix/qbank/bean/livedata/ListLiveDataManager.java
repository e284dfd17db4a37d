package com.evdanix.qbank.bean.livedata;

import androidx.lifecycle.MutableLiveData;

import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity;

/**
 * The list a wrong-set or collect-set page hands to the answering page and gets back from it: the list
 * (mListLiveData), who it is meant for (mReceiver: 2 = sent by the list to the answering page, 1 = sent back
 * to the list) and the page the list had reached (mPageNum).
 */
public class ListLiveDataManager {
    private static final ListLiveDataManager INSTANCE = new ListLiveDataManager();

    private final MutableLiveData<WrongTopicNewsetEntity> mListLiveData = new MutableLiveData<>();
    private int mReceiver;
    private int mPageNum = 1;

    public static ListLiveDataManager getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<WrongTopicNewsetEntity> getMListLiveData() {
        return mListLiveData;
    }

    public int getMReceiver() {
        return mReceiver;
    }

    public void setMReceiver(int receiver) {
        mReceiver = receiver;
    }

    public int getMPageNum() {
        return mPageNum;
    }

    public void setMPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    /** The list went to the answering page, whose answers may have changed the set: reload it. */
    public boolean isChange() {
        return mReceiver == 2;
    }

    /** A new list page starts: nothing handed over yet. */
    public void resetData() {
        mReceiver = 0;
        mPageNum = 1;
        mListLiveData.setValue(null);
    }
}
