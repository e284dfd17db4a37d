/*
 * Shows a small menu of share, report-error and collect actions for one question on the answering
 * screen, anchored to a tapped view. showWithOptions must run first: it stores the question and
 * page type in fields that the click handlers read later, resets which items are visible, and
 * places the window above or below the anchor through calculateOffset. Share and report both close
 * the menu at once. Report opens CorrectWrongDialog with data from PaperDataManager.getInstance().
 * Collect keeps the menu open while its request runs, then flips the question's collect flag,
 * refreshes the item, and closes the menu only on success.
 */
package com.evdanix.qbankbase.view;

import android.graphics.drawable.ColorDrawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.filter.ShareHelper;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 刷题作答页面-展开更多
 */
public class AnswerMorePopupWindow extends PopupWindow {

    /**
     * Used as the context, as the lifecycle provider for the collect request, and as both provider
     * and host for CorrectWrongDialog, so QbankBaseActivity has to fill all of these roles.
     */
    private QbankBaseActivity activity;
    private final View contentView;

    private final ConstraintLayout shareLayout;
    private final ConstraintLayout reportLayout;
    private final ConstraintLayout collectLayout;
    private final TextView collectText;
    private final ImageView collectIcon;
    private final View line1;
    private final View line2;


    /**
     * Set by showWithOptions on every call, including a call that only closes the window; the
     * click handlers read them, so they always refer to the question passed most recently.
     */
    private Title title;
    private int pageType;

    /**
     * Everything is inflated, configured and wired once here; each later show only changes item
     * visibility, the collect label and the position.
     */
    public AnswerMorePopupWindow(QbankBaseActivity activity) {
        super(activity);
        this.activity = activity;
        this.contentView = View.inflate(activity, R.layout.qbank_answer_more_popupwindow, null);
        setContentView(contentView);

        shareLayout = contentView.findViewById(R.id.qbank_cl_answer_more_share);
        reportLayout = contentView.findViewById(R.id.qbank_cl_answer_more_jiucuo);
        collectLayout = contentView.findViewById(R.id.qbank_cl_answer_more_collect);
        collectText = contentView.findViewById(R.id.qbank_tv_answer_more_collect);
        collectIcon = contentView.findViewById(R.id.qbank_iv_answer_more_collect);
        line1 = contentView.findViewById(R.id.qbank_cl_answer_more_line1);
        line2 = contentView.findViewById(R.id.qbank_cl_answer_more_line2);

        // A focusable, outside-touchable window with a background drawable closes when the user
        // taps outside it; the drawable is transparent, so only the layout's own styling shows.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        bindClicks();
    }

    /**
     * 点击事件
     */
    private void bindClicks() {
        //分享
        RxView.clicks(shareLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                shareTitle();
                dismiss();
            }
        });
        //纠错
        RxView.clicks(reportLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                reportTitle();
                dismiss();
            }
        });
        //收藏
        RxView.clicks(collectLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // There is no dismiss here: the window closes only after the request succeeds, so
                // a failed request leaves it open for another try.
                toggleCollect();
            }
        });
    }

    /**
     * 分享试题
     */
    private void shareTitle() {
        com.umeng.a.c.b(activity, "qbank_zuoti_share");
        ShareHelper.getInstance().showNormalShare(activity, activity);
    }

    /**
     * 纠正错误
     */
    private void reportTitle() {
        //纠错
        Paper<TitleGroup> paper = PaperDataManager.getInstance().getPaper();
        // With no current paper the report is dropped without a message, and the menu still closes
        // because dismiss follows in the click handler.
        if (paper == null) {
            return;
        }
        //子类id，页面类型3、9时传0
        int subjectCode = UserManager.getVersionInfo().getSubjectCode();
        if (pageType == 3 || pageType == 9) {
            subjectCode = 0;
        }

        CorrectWrongDialog dialog = new CorrectWrongDialog(activity);

        //app类型
        int app = QbankUtils.getAppType(activity);
        // The activity goes in as both lifecycle provider and host. The question's index from
        // PaperDataManager is raised by one, so the first question is sent as 1. showWithData
        // checks its arguments and shows a hint instead of the dialog when any value is missing or
        // out of range.
        dialog.showWithData(activity, activity, subjectCode, paper.getPaperId(), title.getTitleId(), app, PaperDataManager.getInstance().getTitleIndex(title.getTitleId()) + 1, paper .getUserPaperId());
    }

    /**
     * 收藏、取消收藏
     */
    private void toggleCollect() {
        //子类id，页面类型3、9时传0
        int subjectCode = UserManager.getVersionInfo().getSubjectCode();
        if (pageType == 3 || pageType == 9) {
            subjectCode = 0;
        }

        // This check comes after subjectCode has been computed; a null paper ends the toggle with
        // no request and no message.
        Paper paper = PaperDataManager.getInstance().getPaper();
        if (paper == null) {
            return;
        }
        // Keys a to g form the request body. For pageType 7, the module code c and the paper id d
        // come from the qbank-setting preferences, with an empty string when unset; otherwise they
        // come from the current paper. g asks for collect (1) when the flag is 0 and for uncollect
        // (2) for any other value.
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", UserManager.getVersionInfo().getSkuCode());
        params.put("b", subjectCode);
        //模块编号
        params.put("c", pageType == 7 ? SharePreUtil.getStringData(activity, "qbank-setting", "QBANK_COLLECT_PAPER_TYPE_CODE", "") : paper.getPaperType());
        //试卷id
        params.put("d", pageType == 7 ? SharePreUtil.getStringData(activity, "qbank-setting", "QBANK_COLLECT_PAPER_ID", "") : paper.getPaperId());
        //试题类型
        params.put("e", title.getTitleTemplate());
        //试题id
        params.put("f", title.getTitleId());
        //收藏、取消收藏(传1、2)
        params.put("g", title.getCollect() == 0 ? 1 : 2);
        Log.e("QBankLog", "addTitleCollection: " + new Gson().toJson(params));
        // The request runs on the io scheduler and delivers on the main thread. It is bound to the
        // activity's lifecycle, so its callbacks stop once that lifecycle ends. The first argument
        // is built from the paper's creation time, the user id and the user paper id.
        QbankApiClient.getApi()
                .addTitleCollection(paper.getCreatePaperTime() + UserManager.getUserId() + paper.getUserPaperId(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiObserver(activity) {
                    // On success the flag flips locally, with 0 becoming 1 and any other value
                    // becoming 0. A later showWithOptions with the same Title object therefore
                    // shows the new state without reloading.
                    @Override
                    public void onSuccess(Object result) {
                        //收藏、取消收藏……成功
                        title.setCollect(title.getCollect() == 0 ? 1 : 0);
                        updateCollectView(title.getCollect());
                        if (title.getCollect() == 1) {
                            activity.showToast("收藏成功");
                        } else {
                            activity.showToast("收藏已取消");
                        }
                        AnswerMorePopupWindow.this.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String msg, String msg1) {
                        // On failure the flag stays as it was and the menu stays open. The network
                        // hint is shown whatever code or message comes back.
                        activity.showToast(activity.getString(R.string.qbank_no_network));
                    }
                });
    }

    /** pageType is the paper source; mode (the answering mode) does not change the options. */
    public void showPopupWindow(View anchor, Title title, int pageType, int mode) {
        showWithOptions(anchor, title, pageType, true);
    }

    public void showPopupWindow(View anchor, Title title, int pageType, int mode, boolean showShare) {
        showWithOptions(anchor, title, pageType, showShare);
    }

    public void showFor(View anchor, Title title, int pageType) {
        showWithOptions(anchor, title, pageType, true);
    }

    /**
     * @param anchor      点击view
     * @param title       试题
     * @param pageType    刷题页面
     * @param showShare   是否显示分享
     */
    public void showWithOptions(View anchor, Title title, int pageType, boolean showShare) {
        // When the window is already showing, the call only dismisses it, so tapping the anchor a
        // second time toggles the menu.
        this.title = title;
        this.pageType = pageType;
        int titleTemplate = title.getTitleTemplate();
        if (isShowing()) {
            dismiss();
        } else {
            //每次弹出前重置可见性，上次弹出时可能有隐藏的项
            shareLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
            // Each show starts with every item visible and then applies the hiding rules in order.
            // Example: pageType 7 with showShare false hides report and line2, then share and
            // line1, leaving only collect. Template 4 hides report and collect only when sharing
            // is allowed.
            if ((titleTemplate == 4 && showShare) || pageType == 10 || pageType == 6 || pageType == 12) {
                //隐藏纠错、收藏
                reportLayout.setVisibility(View.GONE);
                collectLayout.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            if (pageType == 7) {
                //没有纠错
                reportLayout.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            if (!showShare) {
                //没有分享
                shareLayout.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            //收藏状态，设置文案
            updateCollectView(title.getCollect());
            //计算偏移
            int[] location = calculateOffset(anchor, contentView);
            // calculateOffset returns an x that puts the window against the right screen edge;
            // this moves it left by ScreenUtil.dip2px(activity, 15), leaving a gap at that edge.
            int xPx = ScreenUtil.dip2px(activity, 15);
            location[0] -= xPx;
            showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);
        }
    }

    /**
     * 更新收藏文案
     *
     * @param collect 是否收藏状态
     */
    private void updateCollectView(int collect) {
        //收藏状态，设置文案
        if (collect == 1) {
            // Only the value 1 counts as collected and shows the uncollect label; 0 or any other
            // value shows the collect label.
            collectText.setText(activity.getString(R.string.qbank_not_collect));
            collectIcon.setImageResource(R.drawable.qbank_answer_more_collect_daynight);
        } else {
            collectText.setText(activity.getString(R.string.qbank_collect));
            collectIcon.setImageResource(R.drawable.qbank_answer_more_not_collect);
        }
    }

    /**
     * Returns screen coordinates for Gravity.TOP | START. x puts the window's right edge at the
     * screen's right edge. y places the window below the anchor unless the room below is smaller
     * than the measured window height. Example: screen height 1920, anchor top 1700, anchor height
     * 100 and a window 300 tall leave 120 below, so y = 1700 - 300 = 1400, above the anchor.
     */
    private static int[] calculateOffset(View anchorView, View popupView) {
        int[] result = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());
        // Measuring without constraints gives the content's natural size before the window has
        // laid it out; both the flip test and the x value depend on this size.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = popupView.getMeasuredHeight();
        int windowWidth = popupView.getMeasuredWidth();
        boolean isNeedShowUp = (screenHeight - location[1] - anchorHeight) < windowHeight;

        if (isNeedShowUp) {
            result[0] = screenWidth - windowWidth;
            result[1] = (location[1] - windowHeight);
        } else {
            result[0] = screenWidth - windowWidth;
            result[1] = (location[1] + anchorHeight);
        }
        return result;
    }

}
