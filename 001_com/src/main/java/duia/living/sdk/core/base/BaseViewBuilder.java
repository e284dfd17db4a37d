package duia.living.sdk.core.base;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The live room's views that its steps (follow, goods) work on.
 */
public class BaseViewBuilder {
    /** The follow button and its animation. */
    public ImageView iv_guanzhu;
    public LottieAnimationView lottieGuanzhu;
    /** The goods panel and its picture. */
    public View living_goods_cl;
    public ImageView iv_living_goods;

    public BaseViewBuilder() {
    }

    public BaseViewBuilder(View root, int guanzhuId, int lottieGuanzhuId, int goodsPanelId, int goodsImageId) {
        iv_guanzhu = root.findViewById(guanzhuId);
        lottieGuanzhu = root.findViewById(lottieGuanzhuId);
        living_goods_cl = root.findViewById(goodsPanelId);
        iv_living_goods = root.findViewById(goodsImageId);
    }

    public ImageView getIv_guanzhu() {
        return iv_guanzhu;
    }

    public LottieAnimationView getLottieGuanzhu() {
        return lottieGuanzhu;
    }
}
