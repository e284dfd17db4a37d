/*
 * Helpers around the Fresco image pipeline: they point SimpleDraweeViews at images given as
 * strings, Uris or resource ids, play animated resources, copy a bitmap out of the memory cache,
 * and start a decoded-image download whose result goes to a caller-supplied subscriber. Every
 * method goes through Fresco's static pipeline or the view's controller, so Fresco must already be
 * initialised.
 */
package duia.duiaapp.login.core.helper;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoHelper {

    /**
     * 设置图片的Uri
     */
    public static void setImageUri(SimpleDraweeView img,Object img_url){
        // A null source leaves the view untouched, types other than String, Uri or Integer are
        // ignored, and parse or load errors are swallowed, so a bad value simply shows nothing.
        if(img_url!=null){
            if(img_url instanceof String){
                try {
                    img.setImageURI(Uri.parse((String) img_url));
                }catch (Exception e){
                }
            }else if(img_url instanceof Uri){
                img.setImageURI((Uri) img_url);
            }else if(img_url instanceof Integer){//资源id
                try {
                    img.setImageURI(Uri.parse("res:///"+img_url));
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * 设置图片的Uri
     */
    public static void setImageUri(SimpleDraweeView img,Object img_url,int defaultImgID){
        // The placeholder is set before the null check, so even a null source leaves the default
        // image showing.
        img.getHierarchy().setPlaceholderImage(defaultImgID);
        if(img_url!=null){
            if(img_url instanceof String){
                try {
                    img.setImageURI(Uri.parse((String) img_url));
                }catch (Exception e){
                }
            }else if(img_url instanceof Uri){
                img.setImageURI((Uri) img_url);
            }else if(img_url instanceof Integer){//资源id
                try {
                    img.setImageURI(Uri.parse("res:///"+img_url));
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * 从Fresco缓存中取bitmap
     */
    public static Bitmap getBitmapFromCache(String Url) {
        // Only the in-memory bitmap cache is consulted; nothing is fetched from disk or network,
        // so an image not yet decoded yields null. Running on CallerThreadExecutor makes the
        // result available synchronously on this thread.
        Uri uri = Uri.parse(Url);
        // 从cache中获得数据源
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchImageFromBitmapCache(ImageRequest.fromUri(uri),
                        CallerThreadExecutor.getInstance());
        try {
            //从数据源中获得结果
            CloseableReference<CloseableImage> imageReference = dataSource
                    .getResult();
            if (imageReference == null){
                return null;
            }
            //mBitmap是这个reference中底层数据的一个浅拷贝
            try {
                CloseableBitmap closeableBitmap = (CloseableBitmap) imageReference.get();
                Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                if (bitmap != null) {
                    // The pixels are copied because the cached bitmap is released once the
                    // reference is closed below; a null config falls back to ARGB_8888 and the
                    // copy is immutable.
                    return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                }
            } finally {
                //调用临近结束的时候使用finally代码块关闭这个reference来避免内存泄露.
                CloseableReference.closeSafely(imageReference);
            }
        } finally {
            //关闭数据源以保证资源被成功框架回收.
            dataSource.close();
        }
        return null;
    }

    //给显示Gif动画的控件加载Gif动画
    public static void setGifDrawable(SimpleDraweeView simpleDraweeView, int resID){
        Uri gifuri = Uri.parse("res:///"+resID);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(gifuri)
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(draweeController);
    }

    public static  void downImage(Uri uri, final BaseBitmapDataSubscriber subscriber){
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        // The application context serves as the caller context, and progressive rendering lets
        // partial JPEG scans decode before the download completes.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ApplicationsHelper.context());

        // The subscriber's callbacks run on whichever thread the pipeline delivers on, not the
        // main thread, so UI work there has to switch threads itself.
        dataSource.subscribe(
                subscriber,
                CallerThreadExecutor.getInstance());

    }

}
