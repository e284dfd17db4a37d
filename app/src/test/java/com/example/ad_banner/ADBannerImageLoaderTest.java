/*
 * Checks how the banner image loader builds and fills a Fresco drawee view. The default loader
 * makes the view fill its parent's height and scales the image with FIT_XY. A loader given a ratio
 * of 2 leaves the height as wrap-content and sets that aspect ratio on the view. The controller
 * attached by displayImage must reference the file-host URL of the ad's image path.
 */
package com.example.ad_banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils2;
import unnamed.BannerConfig;

/** The ad banner's picture: the ad's image on the file host, stretched to the page; a ratio sets the height from the width. */
@RunWith(RobolectricTestRunner.class)
public class ADBannerImageLoaderTest {

    @Test
    public void showsTheAdsImageFilledOrAtItsRatio() {
        Context context = RuntimeEnvironment.getApplication();
        ADBanner ad = new ADBanner();
        ad.setImage("ad/15.png");

        // createImageView sets the layout params and scale type, and displayImage attaches the
        // controller, so both calls run before any assertion.
        SimpleDraweeView filled = new ADBannerImageLoader().createImageView(context);
        new ADBannerImageLoader().displayImage(context, ad, filled);
        SimpleDraweeView wide = new ADBannerImageLoader(2f, BannerConfig.config.DEFAULT_PLACEHOLDER).createImageView(context);
        new ADBannerImageLoader(2f, BannerConfig.config.DEFAULT_PLACEHOLDER).displayImage(context, ad, wide);

        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, filled.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wide.getLayoutParams().height);
        assertEquals(2f, wide.getAspectRatio(), 0f);
        assertEquals(ScalingUtils.ScaleType.FIT_XY, filled.getHierarchy().getActualImageScaleType());
        // The image address is checked as a substring of the controller's string form.
        assertTrue(String.valueOf(filled.getController()).contains(AppUtils2.getFileUrl("ad/15.png")));
    }
}
