package duia.living.sdk.core.floatwindow.living;

import android.util.Log;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

import duia.living.sdk.living.play.playerkit.IDuiaLivingKit;

/**
 * The live room's listener while it plays through LivingCCKitControl: a started stream hides the "ended"
 * mark, an ended stream shows it and starts the auto-close countdown (finishing with finishImpl).
 */
public class LivingPlayOnline implements DWLiveListener {
    private final IDuiaLivingKit.FinishImpl finishImpl;

    public LivingPlayOnline(IDuiaLivingKit.FinishImpl finishImpl) {
        this.finishImpl = finishImpl;
    }

    @Override
    public void onStreamStart() {
        LivingCCKitControl.INSTANCE.playerStart();
    }

    @Override
    public void onStreamEnd(boolean isNormal) {
        LivingCCKitControl.INSTANCE.playerEnd(finishImpl);
    }

    @Override
    public void onException(DWLiveException exception) {
        Log.e("LivingPlayOnline", "live error: " + exception);
    }
}
