/*
 * Gives ZhiboFragment its view by inflating the today-list layout and filling the inherited
 * listView and emptyView fields from it, so the base class's code can use them.
 */
package com.evdanix.zhibo.zhibo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.zhibo.R;

/**
 * The ZhiboFragment to instantiate: inflates its layout and fills its view fields.
 */
public final class ZhiboFragment_ extends ZhiboFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.zhibo_fragment_today, container, false);
        listView = view.findViewById(R.id.lv_zhibo_today);
        emptyView = view.findViewById(R.id.tv_zhibo_today_empty);
        return view;
    }
}
