package unnamed;

import android.content.Context;

import com.evdanix.zhibo.bean.VideoList;

/**
 * EventBus event: the user tapped "subscribe" on a live class of a list (the list's adapter redraws through
 * the AdapterControl once the subscriber has done its work).
 */
public class SubscribeEvent {
    public final Context context;
    public final AdapterControl adapterControl;
    public final VideoList video;

    public SubscribeEvent(Context context, AdapterControl adapterControl, VideoList video) {
        this.context = context;
        this.adapterControl = adapterControl;
        this.video = video;
    }
}
