/*
 * Routes an open live to a screen by its state. State 1 sends times, ids and the logged-in user to
 * Entrance.jumpToliving, state 2 sends a replay bundle keyed by Args constants to
 * Entrance.toRecord, and any other state does nothing. The single instance holds no state and
 * reads the context from AppContextHolder on each call.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.evdanix.livebundle.Args;
import com.evdanix.livebundle.Entrance;
import com.evdanix.openlive.bean.OpenLive;

/**
 * Opens an open live where it stands: the live room while it is on (states 1), its replay once ended
 * (states 2); a live that has not started opens nothing.
 */
public final class LiveNavigator {
    public static final LiveNavigator instance = new LiveNavigator();

    private LiveNavigator() {
    }

    public void livingAutoJump(OpenLive live) {
        Context context = AppContextHolder.getContext();
        // A null live or a missing context returns quietly, so callers need not check either.
        if (live == null || context == null) {
            return;
        }
        if (live.getStates() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("startTime", live.getStartTime());
            bundle.putString("endTime", live.getEndTime());
            bundle.putString("liveId", live.getLiveId());
            bundle.putString("title", live.getTitle());
            bundle.putInt("id", live.getId());
            bundle.putInt("livetype", live.getOperatorCompany());
            bundle.putInt("userId", (int) LoginStateHelper.getUserId());
            bundle.putString("username", LoginStateHelper.getUserName());
            bundle.putString("teacherId", live.getAuthorityUserId());
            Entrance.jumpToliving(context, bundle);
        } else if (live.getStates() == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt(Args.CLASS_ID, live.getId());
            bundle.putString(Args.START_TIME, live.getStartTime());
            bundle.putString(Args.END_TIME, live.getEndTime());
            // The replay bundle passes the live id under VOD_PLAY_URL and the same numeric id
            // under both CLASS_ID (int) and COURDER_ID (long).
            bundle.putString(Args.VOD_PLAY_URL, live.getLiveId());
            bundle.putInt(Args.LIVE_TYPE, live.getOperatorCompany());
            bundle.putString(Args.TITLE, live.getTitle());
            bundle.putString(Args.TEACHER_ID, live.getAuthorityUserId());
            bundle.putLong(Args.COURDER_ID, live.getId());
            Entrance.toRecord(context, bundle);
        }
    }
}
