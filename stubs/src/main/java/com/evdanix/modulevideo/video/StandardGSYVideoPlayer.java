// Stand-in for the renamed GSYVideoPlayer library's StandardGSYVideoPlayer (com.evdanix.modulevideo, not in the repo,
// not served): shows the top and bottom controls and the loading view by state.
package com.evdanix.modulevideo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evdanix.modulevideo.video.base.GSYBaseVideoPlayer;

/**
 * Maps each UI state only onto the top bar, bottom bar and loading spinner, while the library's
 * player also updates its start button, thumbnail and other widgets in each state.
 */
public abstract class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts preparing and playing the video set up. */
    public void startPlayLogic() {
        startPrepare();
    }

    private void show(boolean controls, boolean loading) {
        setViewShowState(mTopContainer, controls ? View.VISIBLE : View.INVISIBLE);
        setViewShowState(mBottomContainer, controls ? View.VISIBLE : View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, loading ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void changeUiToNormal() {
        show(true, false);
    }

    @Override
    protected void changeUiToPreparingShow() {
        show(true, true);
    }

    @Override
    protected void changeUiToPlayingShow() {
        show(true, false);
    }

    @Override
    protected void changeUiToPlayingClear() {
        show(false, false);
    }

    @Override
    protected void changeUiToPauseShow() {
        show(true, false);
    }

    @Override
    protected void changeUiToPauseClear() {
        show(false, false);
    }

    @Override
    protected void changeUiToCompleteShow() {
        show(true, false);
    }

    @Override
    protected void changeUiToError() {
        show(true, false);
    }

    @Override
    protected void changeUiToClear() {
        show(false, false);
    }

    @Override
    protected void hideAllWidget() {
        show(false, false);
    }
}
