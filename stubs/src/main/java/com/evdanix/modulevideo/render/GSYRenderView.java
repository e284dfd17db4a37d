// Stand-in for the renamed GSYVideoPlayer library's render view (com.evdanix.modulevideo, not in the repo, not served):
// a TextureView in the player's surface container whose surface is handed to the shared manager.
package com.evdanix.modulevideo.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.evdanix.modulevideo.GSYVideoManager;

public class GSYRenderView implements TextureView.SurfaceTextureListener {
    private final TextureView textureView;

    public GSYRenderView(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
    }

    /** Puts the texture under the container's other children. */
    public void addTo(ViewGroup container) {
        container.addView(textureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeFrom(ViewGroup container) {
        container.removeView(textureView);
    }

    /** The frame shown now at full size, or null while nothing is drawn. */
    public Bitmap initCoverHigh() {
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        GSYVideoManager.instance().setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        GSYVideoManager.instance().setDisplay(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
