/*
 * A TextView that renders question text written as loose HTML, with embedded images.
 * setText(String) first repairs the markup: image tags, a paragraph tag after "> <", and curly or
 * full-width quotes and dots around png sources. It also swaps a leading title label for its
 * category string. It then picks an image getter from the configured source and renders through
 * Html.fromHtml with ListTagHandler. The source, width limit, image count and link flag are only
 * read inside setText, so they must be set before it. reloadText renders the stored text again
 * after they change.
 */
package com.evdanix.kj.kjb.view.tiku;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.kj.kjb.R;

/**
 * 题库的数据展示部分
 */
public class TiikuDataView extends TextView {

    public enum ImageSource {
        SDCARD, ASSERT, HTTP
    }

    /**
     * ASSERT also rewrites image paths into an images/ folder when setText runs.
     */
    private ImageSource imageSource = ImageSource.ASSERT; // 默认从assets文件下加载图片

    /**
     * Holds the text after the tag rewrites but before the label and quote fixes, so reloadText
     * applies those again.
     */
    private String rawText = null;
    private int maxImageWidth = -1;
    /**
     * Passed only to the HTTP image getter, which is built on each setText call.
     */
    private int imageCount = 1;
    /**
     * Sent to the HTTP image getter and also decides whether links become clickable.
     */
    boolean movementEnabled = true;

    public TiikuDataView(Context context) {
        super(context);
        maxImageWidth = getDefaultMaxWidth();
    }

    public TiikuDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxImageWidth = getDefaultMaxWidth();
    }

    public TiikuDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxImageWidth = getDefaultMaxWidth();
    }

    public void setimageview_count(int image_count) {
        imageCount = image_count;
    }

    public void setImageview_size(boolean enabled) {
        movementEnabled = enabled;
    }

    public void setImageSource(ImageSource source) {
        this.imageSource = source;
    }

    public void setMaxImageWidth(int maxWidth) {
        this.maxImageWidth = maxWidth;
    }

    /**
     * Does nothing until setText has stored a non-empty string.
     */
    public void reloadText() {
        if (rawText != null && !rawText.equals("")) {
            setText(rawText);
        }
    }

    /**
     * Screen width less a 50dp margin converted by ScreenUtil. If 50dp comes to 150px on a
     * 1080px-wide screen, images are limited to 930px.
     */
    private int getDefaultMaxWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        screenWidth -= ScreenUtil.dip2px(getContext(), 50);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return screenWidth;
    }

    @SuppressWarnings("deprecation")
    public void setText(String s) {

        // Empty input skips the rewrite, but s must not be null: the StringBuilder below would
        // throw on it.
        if (!TextUtils.isEmpty(s)) {
            if (s.contains("<image") || s.contains("url=") || s.contains("url =")) {
                s = s.replace("<image", "<img").replace("url=", "src=").replace("url =", "src=");
            }
        }

        StringBuilder sb = new StringBuilder(s);
        // When the tag right after "> <" is p, it becomes a. The last closing p tag in the text
        // also becomes a, so this relies on that being the tag's closing one.
        if (s.indexOf("> <") != -1) {
            // Example: "<b> <p>x</p>" turns into "<b> <a>x</a>", with the index pointing just past
            // "> <".
            int startPosition = s.indexOf("> <") + 3;
            String label = "" + s.charAt(startPosition);
            if (("" + label).equals("p")) {
                sb.setCharAt(startPosition, 'a');
                int closePosition = s.lastIndexOf("</p>");
                if (closePosition != -1) {
                    sb.setCharAt(closePosition + 2, 'a');
                }
            }
        }
        s = sb.toString();
        rawText = s;

        String singleSourceString = getContext().getString(R.string.string_tiiku_category_single);
        String multipleSourceString = getContext().getString(R.string.string_tiiku_category_multiple);
        String judgeSourceString = getContext().getString(R.string.string_tiiku_category_judge);
        String comprehensiveSourceString = getContext().getString(R.string.string_tiiku_category_comprehensive);
        String fakeSingleString = getResources().getString(R.string.string_tiiku_category_single_title);
        String fakeMultipleString = getResources().getString(R.string.string_tiiku_category_multiple_title);
        String fakeJudgeString = getResources().getString(R.string.string_tiiku_category_judge_title);
        String fakeComprehensiveString = getResources().getString(R.string.string_tiiku_category_comprehensive_title);
        // Checked in order against the current text; replaceFirst treats each label as a regular
        // expression.
        if (s.startsWith(fakeSingleString)) {
            s = s.replaceFirst(fakeSingleString, singleSourceString);
        }
        if (s.startsWith(fakeMultipleString)) {
            s = s.replaceFirst(fakeMultipleString, multipleSourceString);
        }
        if (s.startsWith(fakeJudgeString)) {
            s = s.replaceFirst(fakeJudgeString, judgeSourceString);
        }
        if (s.startsWith(fakeComprehensiveString)) {
            s = s.replaceFirst(fakeComprehensiveString, comprehensiveSourceString);
        }
        System.out.print(s);
        // Example: src=images/a.png/> becomes src="images/a.png"/>. The src=i rule adds the
        // opening quote, and the ".png/" rule closes it before the slash.
        s = s.replaceAll("png”", "png\"");
        s = s.replaceAll("src=“", "src=\"");
        s = s.replaceAll("src=i", "src=\"i");
        s = s.replace("．png", ".png");
        s = s.replace(".png/", ".png\"/");
        System.out.print(s);
        ImageGetter imageGetter = null;
        switch (imageSource) {
            case SDCARD:
                imageGetter = new SdcardImageGetter(getContext());
                break;

            case ASSERT:
                // Example: src="image1.png" becomes src="images/image1.png".
                s = s.replace("src=\"image", "src=\"images/image");
                imageGetter = new AssetImageGetter(getContext());
                break;
            case HTTP:

                imageGetter = new HttpImageGetter(getContext(), this, movementEnabled, imageCount);
                break;
            default:
        }
        // Every ImageSource value sets a getter above, so this call has one to use.
        imageGetter.setMaxWidth(maxImageWidth);
        setText(Html.fromHtml(s, imageGetter, new ListTagHandler(getContext())));
        // When disabled, an earlier movement method is left as it was, not removed.
        if (movementEnabled) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
