/*
 * Runs the question bank home screen. The screen has an action bar (subject title, drop-down
 * arrow, menu and back button), a pull-to-refresh layout and a child home page fragment. On view
 * creation it restores or adds the child, wires the click streams and requests the subject list.
 * When that list arrives, it is cached, the title is refreshed, and a subject that is no longer
 * valid sends the user to the subject selection screen. Each resume may start a user data sync and
 * re-reads the title. Subject change events are received only between onStart and onStop.
 * Pull-to-refresh posts a home refresh through QbankNavigator, and finishRefresh ends the spinner.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.view.HomeMenuPopupWindow;
import com.evdanix.qbankbase.view.SubjectPopupWindow;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.manager.QbankNavigator;
import com.evdanix.qbankbase.manager.SubjectApi;
import com.evdanix.datasync.ActionListener;
import com.evdanix.datasync.UserDataSync;

/**
 * Implements the home page fragment's RefreshHelper callback, whose finishRefresh stops the
 * pull-to-refresh animation of this screen.
 */
public class QBankHomeFragment extends QbankBaseFragment implements QBankHomePageFragment.RefreshHelper{
    private View rootView;
    private LinearLayout actionBarBack;
    private ImageView barRightIcon;
    private ViewGroup rightLayout;
    /**
     * Created on the first tap of the right layout and reused after that.
     */
    private PopupWindow rightPopup;
    private TextView titleView;
    private ImageView titleDropDown;
    /**
     * Created lazily and shared by the title and the drop-down arrow, so both taps show the same
     * popup instance.
     */
    private SubjectPopupWindow titlePopup;
    /**
     * Either found again by tag after recreation or created in initView.
     */
    private Fragment homePageFragment ;
    /**
     * The same tag is used to add the child and to find it after recreation, so changing it in one
     * place breaks restoring.
     */
    static String homePageFragmentTag = "HOME_PAGE_FRAGMENT_TAG";
    SmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qbank_home, container, false);
        // Must run before initView. Otherwise a recreated fragment would add a second home page
        // child next to the one the child manager already restored.
        restoreInstanceState(savedInstanceState);
        initView();
        initListener();
        // Runs after initView because its success callback writes to titleView.
        initSubjectList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


        // A sync starts only for a non-zero user id whose data is not yet marked synced, and its
        // result is shown as a toast.
        if(UserManager.getUserId()!=0 && !UserDataSync.INSTANCE.isDataSynced(context)){

            UserDataSync.INSTANCE.startSync(context, new ActionListener() {
                @Override
                public void onSuccess() {
                    showToast("同步成功");
                }

                @Override
                public void onError() {
                    showToast("同步失败");
                }
            });
        }
        // The title is re-read on every resume, so a subject picked on the selection screen shows
        // up here when the user comes back.
        initData();
    }



    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop delivers subject change events only
        // while started. Any change made while stopped is picked up by initData in onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void restoreInstanceState(Bundle savedInstanceState){
        // A saved state exists only when the fragment is being recreated, and the child manager
        // has then re-added the home page fragment already.
        if(savedInstanceState != null){ //恢复销毁的fragment
            homePageFragment = getChildFragmentManager().findFragmentByTag(homePageFragmentTag);
        }
    }

    private void initSubjectList() {
        SubjectApi api = new SubjectApi();
        // Requests the home subject list for the current SKU code.
        api.getHomeSubjectList(this, UserManager.getVersionInfo().getSkuCode(), 0, 1, new ApiObserver<ASList<Subject>>() {
            @Override
            public void onSuccess(ASList<Subject> subjectList) {
                // The list is cached first because initData and checkSubject both read it back
                // through loadSubjectList.
                QbankUtils.saveSubjectList(subjectList.getAs(), context);
                initData();
                // 检测科目选中是否有效
                checkSubject();
            }
        });
    }

    private void initView() {
        actionBarBack = (LinearLayout) rootView.findViewById(R.id.action_bar_back);
        barRightIcon = (ImageView) rootView.findViewById(R.id.iv_bar_right);
        titleDropDown = rootView.findViewById(R.id.bar_title_drop_down);
        titleView = (TextView) rootView.findViewById(R.id.bar_title);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.rl_right);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.qbank_home_refresh_layout);
        refreshLayout.setEnableLoadMore(false);

        titleDropDown.setVisibility(View.VISIBLE);
        barRightIcon.setImageResource(R.drawable.qbank_home_lb);
        rightLayout.setVisibility(View.GONE);

        // When the child was restored it is only shown; otherwise a new one is created with its
        // argument and added under the tag before showing.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if(homePageFragment == null){
            homePageFragment = new QBankHomePageFragment();
            Bundle args = new Bundle();
            args.putBoolean("QBANK_HOME_NEED_ENTRY_BAR",true);
            homePageFragment.setArguments(args);
            transaction.add(R.id.qbank_home_content_fl,homePageFragment,homePageFragmentTag);
        }
        transaction.show(homePageFragment).commit();
    }

    /**
     * Finds the cached subject whose code matches the current one and copies its name into
     * UserManager when the stored name is empty or different. For example, with stored code 3, an
     * empty name and a cached subject 3 named "Math", the name becomes "Math" and the title shows
     * it. With no cache or no match, the stored name is kept. The loop does not stop at a match,
     * so with duplicate codes the last differing name wins.
     */
    public void initData() {
        String subjectName = UserManager.getVersionInfo().getSubjectName();
        List<Subject> list = QbankUtils.loadSubjectList(context);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Subject subject = list.get(i);
                if(subject.getSubjectCode() == UserManager.getVersionInfo().getSubjectCode()){
                    if(!TextUtils.isEmpty(subjectName) && subjectName.equals(subject.getSubjectName())){
                        continue;
                    }else {
                        //本地读取的科目名称不一致，更新
                        UserManager.getVersionInfo().setSubjectName(subject.getSubjectName());
                        subjectName = subject.getSubjectName();
                    }
                }
            }
        }
        // An empty name shows a fixed placeholder title instead.
        if(TextUtils.isEmpty(subjectName)){
            subjectName = "标题";
        }
        titleView.setText(subjectName);
    }
    /**
     * Marks the subject valid when any cached subject has the current code. A null cache, or a
     * current code of 0 with no subject coded 0, counts as invalid.
     */
    private void checkSubject(){
        List<Subject> list = QbankUtils.loadSubjectList(context);
        boolean state = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Subject subject = list.get(i);
                if(!state && subject.getSubjectCode() == UserManager.getVersionInfo().getSubjectCode()){
                    state = true;
                }
            }
        }

        if(!state){
            // Starts selection with no extras, so that screen falls back to opening home after a
            // pick and does not set a default. The host activity is then finished.
            startActivity(new Intent(context,QBankHomeSelectSubjectActivity.class));
            //失效了。科目选择
            activity.finish();
        }
    }

//========================================EventBust======================================

    /**
     * 科目变化
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg){
        // Only subject change codes are handled here; every other code on the bus is ignored.
        switch (msg.eventCode){
            case EventMsg.SUBJECT_CHANGE_MSG_CODE:
                initData();
                break;
            default:
                break;
        }
    }

    //========================================事件监听======================================

    private void initListener() {

        // bindToLifecycle ties each click subscription to this fragment's lifecycle.
        RxView.clicks(titleView)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if(titlePopup ==null){
                            titlePopup=new SubjectPopupWindow(activity);
                        }
                        // The x offset centres a 210 dp wide box under the title. For example, at
                        // density 3 (630 px) with a 200 px title, the offset is -(315 - 100) =
                        // -215 px.
                        titlePopup.showAsDropDown(titleView,-(ScreenUtil.dip2px(context,210)/2-titleView.getMeasuredWidth()/2),0);
                    }
                });

        // Tapping the arrow behaves exactly like tapping the title and anchors to the title, not
        // the arrow.
        RxView.clicks(titleDropDown)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if(titlePopup ==null){
                            titlePopup=new SubjectPopupWindow(activity);
                        }
                        titlePopup.showAsDropDown(titleView,-(ScreenUtil.dip2px(context,210)/2-titleView.getMeasuredWidth()/2),0);
                    }
                });

        // Anchors the menu popup 100 dp to the left; rightLayout is set GONE in initView, so this
        // fires only once it is made visible.
        RxView.clicks(rightLayout)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if(rightPopup ==null){
                            rightPopup = new HomeMenuPopupWindow(context, activity.getWindow());
                        }
                        rightPopup.showAsDropDown(rightLayout, ScreenUtil.dip2px(context, -100), 0);
                    }
                });

        RxView.clicks(actionBarBack)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        activity.finish();
                    }
                });
        // A pull does not reload here; it posts a home refresh, and the spinner keeps running
        // until finishRefresh is called.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                QbankNavigator.postHomeRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        // refreshLayout is null until onCreateView has run initView.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
