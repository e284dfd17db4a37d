package com.evdanix.living_sdk.living.cache;

/**
 * Where a replay was left: position and length in ms.
 */
public class HistoryRecord {
    private String vodId;
    private int progress;
    private int duration;

    public HistoryRecord() {
    }

    public HistoryRecord(String vodId, int progress, int duration) {
        this.vodId = vodId;
        this.progress = progress;
        this.duration = duration;
    }

    public String getVodId() { return vodId; }
    public void setVodId(String vodId) { this.vodId = vodId; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
