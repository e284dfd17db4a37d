// Stand-in for the company's duia_utils library (com.evdanix.library.duia_utils), not served by any registry.
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import java.io.File;

/** Fresco helpers: uris for net/file/res images and sized loads into a SimpleDraweeView. */
public final class FrescoUtils {
    private FrescoUtils() {
    }

    public static Uri getUriByNetUrl(String url) {
        return Uri.parse(url == null ? "" : url);
    }

    public static Uri getUriByFilePath(String path) {
        return Uri.fromFile(new File(path == null ? "" : path));
    }

    public static Uri getUriByRes(int resId) {
        return Uri.parse("res:///" + resId);
    }

    /** The file of the image's entry in Fresco's main disk cache, or null when it is not cached. */
    public static File getDiskCacheFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri uri) {
        load(context, view, uri, null, 0, 0, null, null, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, null);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                        Drawable placeholder, Drawable failure, boolean circle, int cornerRadius,
                                        int borderWidth, int borderColor) {
        load(context, view, uri, null, width, height, placeholder, failure, circle, cornerRadius, borderWidth, borderColor,
                ScalingUtils.ScaleType.CENTER_CROP, null, null);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                        Drawable placeholder, Drawable failure, boolean circle, int cornerRadius,
                                        int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType,
                                        ControllerListener<ImageInfo> listener) {
        load(context, view, uri, null, width, height, placeholder, failure, circle, cornerRadius, borderWidth, borderColor,
                scaleType, null, listener);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri uri, Uri lowUri, int width, int height,
                                        Drawable placeholder, Drawable failure, boolean circle, int cornerRadius,
                                        int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType,
                                        Drawable progressBar, ControllerListener<ImageInfo> listener) {
        load(context, view, uri, lowUri, width, height, placeholder, failure, circle, cornerRadius, borderWidth, borderColor,
                scaleType, progressBar, listener);
    }

    /** -1 for a side means the screen size minus nothing; 0 (or -2) loads at the image's own size. */
    private static void load(Context context, SimpleDraweeView view, Uri uri, Uri lowUri, int width, int height,
                             Drawable placeholder, Drawable failure, boolean circle, int cornerRadius,
                             int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType,
                             Drawable progressBar, ControllerListener<ImageInfo> listener) {
        if (view == null) {
            return;
        }
        Context ctx = context != null ? context : view.getContext();
        int w = width == -1 ? ScreenUtil.getScreenWidth(ctx) : width;
        int h = height == -1 ? ScreenUtil.getScreenHeight(ctx) : height;
        RoundingParams rounding = new RoundingParams()
                .setBorder(borderColor, borderWidth)
                .setRoundAsCircle(circle)
                .setCornersRadius(cornerRadius);
        GenericDraweeHierarchyBuilder hierarchy = new GenericDraweeHierarchyBuilder(ctx.getResources())
                .setFadeDuration(100)
                .setPlaceholderImage(placeholder)
                .setFailureImage(failure)
                .setRoundingParams(rounding)
                .setActualImageScaleType(scaleType);
        if (progressBar != null) {
            hierarchy.setProgressBarImage(progressBar);
        }
        ImageRequest request = w > 0 && h > 0
                ? ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(w, h)).build()
                : ImageRequest.fromUri(uri);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setLowResImageRequest(lowUri == null ? null : ImageRequest.fromUri(lowUri));
        builder.setImageRequest(request);
        builder.setOldController(view.getController());
        builder.setControllerListener(listener);
        view.setHierarchy(hierarchy.build());
        view.setController(builder.build());
    }
}
