/*
 * Feeds a ViewPager with banner pages built from ResBannerBean items. Each page is inflated on
 * demand and shows the banner image, loaded from the shared image base URL plus the bean's
 * relative path. A tap on a page goes to AppJumpUtils.bannerJump. The adapter keeps its own list,
 * so later edits to the caller's list do not reach it.
 */
package com.evdanix.bang.ui.radio.adapter.itemAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evdanix.bang.R;
import com.evdanix.bang.entity.resentity.ResBannerBean;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends PagerAdapter {
    private Context mContext;
    private List<ResBannerBean> data = new ArrayList<>();
    public AdAdapter(Context context, List<ResBannerBean> datas) {
        mContext = context;
        data.addAll(datas);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // to match a view to its key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; the view is attached by the addView below, and it must be in
        // the container before it is returned.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.newbang_item_adimg, null);
        SimpleDraweeView ad = itemView.findViewById(R.id.sdv_mainadv);

        ResBannerBean resBanner = data.get(position);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppJumpUtils.bannerJump(mContext,resBanner);
            }
        });
        ad.setImageURI(AppUtils.getImageUrl()+resBanner.getAdImgUrl(),null);
        container.addView(itemView);
        return itemView;
    }

    /**
     * The pager sees the new contents only after notifyDataSetChanged is called on it; this method
     * does not call it.
     */
    public void setData(List<ResBannerBean> datas) {
        data.clear();
        data.addAll(datas);
    }
}
