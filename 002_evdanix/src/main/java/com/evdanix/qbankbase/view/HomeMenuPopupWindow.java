/*
 * Shows the home screen's more menu, with entries for the wrong-question list, the collect list
 * and the test record list. Each entry accepts one tap per two seconds. It opens its list screen
 * and records an event only when checkLogin finds a signed-in user, and it closes the menu either
 * way.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.ui.qbanklist.QbankCollectListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 首页更多popupwindow
 */

public class HomeMenuPopupWindow extends QbankBasePopupWindow {

    private Context context;
    private final View contentView;

    private LinearLayout wrongLayout;
    private LinearLayout collectLayout;
    private LinearLayout recordLayout;

    /**
     * The Window is only forwarded to QbankBasePopupWindow. The menu width is fixed at
     * ScreenUtil.dip2px(context, 140) pixels, and the height wraps the content.
     */
    public HomeMenuPopupWindow(Context context, Window window) {
        super(context, window);
        this.context = context;
        this.contentView = View.inflate(this.context, R.layout.qbank_home_menu_more_popupwindow, null);
        setContentView(contentView);

        wrongLayout = contentView.findViewById(R.id.qbank_home_pop_wrong_ll);
        collectLayout = contentView.findViewById(R.id.qbank_home_pop_collect_ll);
        recordLayout = contentView.findViewById(R.id.qbank_home_pop_record_ll);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ScreenUtil.dip2px(this.context, 140));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        bindClicks();

    }

    /**
     * 点击事件
     */
    private void bindClicks() {
        //错题
        RxView.clicks(wrongLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // When checkLogin fails it has already shown the login dialog. dismiss still runs,
                // so the menu does not stay open behind that dialog.
                if (checkLogin()) {
                    context.startActivity(new Intent(context, QbankErrorListActivity.class));
                    com.umeng.a.c.b(context, "qbank_home_error_list");
                }
                dismiss();
            }
        });
        //收藏
        RxView.clicks(collectLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (checkLogin()) {
                    context.startActivity(new Intent(context, QbankCollectListActivity.class));
                    com.umeng.a.c.b(context, "qbank_home_collect_list");
                }
                dismiss();
            }
        });
        //测试记录
        RxView.clicks(recordLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (checkLogin()) {
                    context.startActivity(new Intent(context, QbankTestRecordActivity.class));
                    com.umeng.a.c.b(context, "qbank_home_test_record");
                }
                dismiss();
            }
        });
    }

    /**
     * 检测登录
     */
    private boolean checkLogin() {
        // A user id of 0 means no signed-in user. The user is asked to sign in and the caller
        // skips navigation.
        if (UserManager.getUserId() == 0) {
            QbankUtils.showNeedLoginDialog(context, "other");
            return false;
        } else {
            return true;
        }
    }

}
