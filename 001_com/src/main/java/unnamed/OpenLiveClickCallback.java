package unnamed;

import com.evdanix.openlive.bean.OpenLive;

/**
 * Lets a host screen take over a tap on an open live: return true when handled (the action may be run
 * later, e.g. after a check).
 */
public interface OpenLiveClickCallback {
    boolean onLiving(OpenLive openLive, Executable livingAction);

    boolean onSubscribe(OpenLive openLive, SubscribeCommand subscribeAction);
}
