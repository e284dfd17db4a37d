/*
 * Wraps Fresco in static helpers. The URI builders turn a URL, resource id or file path into URIs
 * the pipeline loads. getDiskCacheFile looks an image up in the main disk cache. The
 * loadNetImageByWH overloads all funnel into the fifteen-argument version, which configures the
 * view's hierarchy (placeholder, failure, progress, scale, rounding) and then attaches a new
 * controller for the request. Fresco must be initialized before any pipeline call.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Fresco helpers: URIs for net/resource/file images, the disk-cache file of an image, and loading an image into a
 * drawee view with size, placeholders, rounding and a listener.
 */
public final class FrescoUtils {
    private FrescoUtils() {
    }

    public static Uri getUriByNetUrl(String url) {
        // Null becomes an empty string so Uri.parse is never handed null.
        return Uri.parse(url == null ? "" : url);
    }

    public static Uri getUriByRes(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }

    public static Uri getUriByFilePath(String path) {
        return UriUtil.getUriForFile(new File(path == null ? "" : path));
    }

    /** The file of this image in Fresco's main disk cache, or null when it is not cached. */
    public static File getDiskCacheFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Builds the cache key the same way the pipeline does for a plain request from this URI,
        // so it matches what a normal load stored. Images kept only in the small-image cache are
        // not found, because only the main cache is searched.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        // Only file-backed resources have a File to return, and any other result or a miss gives
        // null.
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }

    public static void setImageUri(SimpleDraweeView view, String url) {
        view.setImageURI(getUriByNetUrl(url));
    }

    public static void setGifDrawable(SimpleDraweeView view, int resId) {
        // Animations start by themselves once loaded, so an animated resource plays without
        // further calls.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(getUriByRes(resId))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri uri) {
        // Passes -1 sizes, so there is no resize, and no placeholders, rounding, scale type or
        // listener. With circle false and radius 0 any earlier rounding on the view is cleared.
        loadNetImageByWH(context, view, uri, null, -1, -1, null, null, false, 0, 0, 0, null, null, null);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                        Drawable placeholder, Drawable failure, boolean circle, int radius,
                                        int borderWidth, int borderColor) {
        loadNetImageByWH(context, view, uri, null, width, height, placeholder, failure, circle, radius, borderWidth,
                borderColor, null, null, null);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                        Drawable placeholder, Drawable failure, boolean circle, int radius,
                                        int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType,
                                        ControllerListener listener) {
        loadNetImageByWH(context, view, uri, null, width, height, placeholder, failure, circle, radius, borderWidth,
                borderColor, scaleType, null, listener);
    }

    /**
     * Loads uri (with lowResUri shown meanwhile, if given) resized to width x height when both are positive;
     * circle or a corner radius, a border, a scale type, a progress drawable and a listener are optional.
     */
    public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri uri, Uri lowResUri, int width,
                                        int height, Drawable placeholder, Drawable failure, boolean circle, int radius,
                                        int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType,
                                        Drawable progressBar, ControllerListener listener) {
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // Each hierarchy setting is replaced only when given, so a reused view keeps earlier
        // placeholder, failure, progress and scale settings when null is passed.
        if (placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder);
        }
        if (failure != null) {
            hierarchy.setFailureImage(failure);
        }
        if (progressBar != null) {
            hierarchy.setProgressBarImage(progressBar);
        }
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        RoundingParams rounding = null;
        // circle wins over radius. Example: circle false, radius 8 and borderWidth 2 give 8px
        // rounded corners with a 2px border in borderColor.
        if (circle) {
            rounding = RoundingParams.asCircle();
        } else if (radius > 0) {
            rounding = RoundingParams.fromCornersRadius(radius);
        }
        // A border is only possible on top of rounding, so borderWidth without circle or radius is
        // ignored.
        if (rounding != null && borderWidth > 0) {
            rounding.setBorder(borderColor, borderWidth);
        }
        // Rounding is always set, and null removes rounding left from an earlier load.
        hierarchy.setRoundingParams(rounding);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // The resize applies only when both sizes are positive, so the -1 defaults skip it.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the old controller lets Fresco reuse it instead of building a fresh one for
        // every load.
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(builder.build())
                        .setOldController(view.getController())
                        .setAutoPlayAnimations(true);
        if (lowResUri != null) {
            // The low-resolution image shows until the main request finishes.
            controllerBuilder.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
        }
        if (listener != null) {
            controllerBuilder.setControllerListener(listener);
        }
        view.setController(controllerBuilder.build());
    }
}
