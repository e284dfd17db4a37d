/*
 * Drives the question-bank home page: it inflates the layout, hosts two child statistics fragments
 * in side-by-side frames, lists practice modules through the inner adapter, and offers
 * wrong-question, favourites and record entries. A HomePresenter built in onCreateView pushes data
 * back through the HomeContract.View2 callbacks (showModules, showError, showContent, hideLoading,
 * guide and width changes). onResume picks a full reload (presenter.start) or a statistics-only
 * reload by comparing the current time with a time stored under this class's simple name. EventBus
 * registration spans onStart to onStop, so subject-change and home-refresh events trigger a reload
 * only while the fragment is started. Every module or entry that opens a screen goes through the
 * startActivity overloads, which check login and, when asked, VIP status first.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.library.duia_utils.NetWorkUtils;
import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankCollectListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankExamPointActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;
import com.evdanix.qbanklib.api.LibConstants;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.filter.FilterPopupHelper;
import com.evdanix.qbankbase.filter.SkinManager;
import com.evdanix.qbankbase.view.ErrorSubjectView;
import com.evdanix.qbankbase.view.QBankHomeTopViewPager;
import com.evdanix.qbankbase.view.guide.Guide;
import com.evdanix.qbankbase.view.guide.GuideBuilder;
import com.evdanix.qbankbase.view.guide.GuideComponent;
import com.evdanix.qbankbase.view.MessageDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.SceneType;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

import com.evdanix.qbankbase.ui.home.contract.HomeContract;
import com.evdanix.qbankbase.ui.home.presenter.HomePresenter;
import unnamed.AppLogger;
import com.evdanix.qbankbase.manager.UserManager;

/**
 * 描述：主页面
 */

public class QBankHomePageFragment extends QbankBaseFragment implements View.OnClickListener, HomeContract.View2 {
    /**
     * Tags for adding the two child fragments; restoreInstanceState looks them up by the same
     * strings, so both places must stay in step.
     */
    static String dayAndScoreTag="DAY_AND_SCORE_FRAGMENT_TAG";
    static String questionNumAndCorrectRateTag="QUESTION_NUM_AND_CORRECT_RATE_FRAGMENT_TAG";
    /**
     * Implemented by the parent fragment or the host activity; hideLoading finds it through
     * getHelper and calls finishRefresh so the caller can end its pull-to-refresh.
     */
    public interface RefreshHelper{
        void finishRefresh();
    }
    /**
     * 1*10*1000 = 10000 ms. onResume compares the milliseconds since the stored time against this
     * to choose between a full reload and a statistics-only one.
     */
    public static  int refreshInterval=1*10*1000;//10s
    /**
     * Created at the end of onCreateView, after the views exist, so its callbacks into this
     * fragment always find initialised views.
     */
    private HomeContract.Presenter presenter;
    private View rootView;
    private RecyclerView moduleRecyclerView;//模块列表
    private ImageView changeTopPageIv;
    private ImageView changeThemeIv;
    private LinearLayout  contentLayout;
    private SimpleDraweeView noNetImage;
    private MessageDialog vipDialog;
    /**
     * Built lazily on the first showModules call; later calls only swap its data.
     */
    private HomeModuleAdapter moduleAdapter;
    private Fragment dayAndScoreFragment;//每日一练和目标分数的fragment
    private Fragment questionNumAndCorrectRateFragment;//已做题数和正确率的fragment
    private FrameLayout dayAndScoreFrame;
    private FrameLayout questionNumAndCorrectRateFrame;
    private View topPageLine;//顶部的分割线
    private Guide leftScrollGuide;
    private LinearLayout entryBar;
    private LinearLayout wrongEntryLayout;
    private LinearLayout collectEntryLayout;
    private LinearLayout recordEntryLayout;
    private SimpleDraweeView jpkcImage;//精品课程
    /**
     * Defaults to true and is overridden only by the "QBANK_HOME_NEED_ENTRY_BAR" argument read in
     * initView.
     */
    private boolean showEntryBar=true;//是否展示入口布局

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_qbank_home_page, container,false);
        // Has to run before initView: initFragment adds only the child fragments whose fields are
        // still null. Without the restore, a recreated fragment would add second copies on top of
        // the ones the child fragment manager already restored.
        restoreInstanceState(savedInstanceState);
        initView(rootView);
        initListener();
        // This fragment is passed both as the view and as the third argument; context comes from
        // the base fragment.
        presenter = new HomePresenter(this, context,this);
        return rootView;
    }


    /**
     * Runs only after recreation, when the child fragment manager has already rebuilt the
     * children, so they are fetched by tag and not created again.
     */
    private void restoreInstanceState(@Nullable Bundle savedInstanceState){
        if(savedInstanceState!=null){
            dayAndScoreFragment = getChildFragmentManager().findFragmentByTag(dayAndScoreTag);
            questionNumAndCorrectRateFragment = getChildFragmentManager().findFragmentByTag(questionNumAndCorrectRateTag);
        }
    }

    private void initView(View rootView) {
        moduleRecyclerView = (RecyclerView) rootView.findViewById(R.id.qbank_home_page_module_rv);
        changeTopPageIv = (ImageView)rootView.findViewById(R.id.qbank_home_page_change_top_page_iv);
        changeThemeIv = (ImageView)rootView.findViewById(R.id.qbank_home_page_change_theme_iv);
        contentLayout=(LinearLayout)rootView.findViewById(R.id.qbank_home_page_content_ll);
        noNetImage = (SimpleDraweeView)rootView.findViewById(R.id.qbank_home_page_no_net_iv);
        dayAndScoreFrame = (FrameLayout)rootView.findViewById(R.id.qbank_home_page_day_and_score_fl);
        questionNumAndCorrectRateFrame = (FrameLayout)rootView.findViewById(R.id.qbank_home_page_question_num_and_correct_rate_fl);
        topPageLine = rootView.findViewById(R.id.qbank_home_page_top_page_line_v);
        wrongEntryLayout= (LinearLayout) rootView.findViewById(R.id.qbank_home_entry_wrong_ll);
        collectEntryLayout= (LinearLayout) rootView.findViewById(R.id.qbank_home_entry_collect_ll);
        recordEntryLayout= (LinearLayout) rootView.findViewById(R.id.qbank_home_entry_record_ll);
        entryBar = (LinearLayout)rootView.findViewById(R.id.qbank_home_entry_bar);
        jpkcImage= (SimpleDraweeView) rootView.findViewById(R.id.qbank_sdv_home_jpkc);

//app是否显示精品课程
        if(LibConstants.IS_SHOW_JPKC){
            jpkcImage.setVisibility(View.VISIBLE);
        }else{
            jpkcImage.setVisibility(View.GONE);
        }

        // Skin type 0 maps to the sun icon and anything else to the night icon; onClick repeats
        // this mapping after a toggle.
        if(SkinManager.getInstance(context).getSkinType()==0){
            changeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_sun);
        }else{
            changeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_night);
        }
        // With no arguments, or no value under the key, the entry bar stays visible.
        if(getArguments()!=null){
            showEntryBar=getArguments().getBoolean("QBANK_HOME_NEED_ENTRY_BAR",true);
        }
        if(showEntryBar){
           entryBar.setVisibility(View.VISIBLE);
        }else{
            entryBar.setVisibility(View.GONE);
        }
        // The list never takes focus and nested scrolling is turned off, so it lays out all its
        // rows and does not scroll on its own inside a parent.
        moduleRecyclerView.setFocusable(false);
        // The subclass only calls super in onLayoutChildren, so it behaves as a plain vertical
        // LinearLayoutManager.
        LinearLayoutManager manager=new LinearLayoutManager(getContext()){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }
        };
        moduleRecyclerView.setLayoutManager(manager);
        moduleRecyclerView.setNestedScrollingEnabled(false);
        // initFragment calls showDayAndScoreView, which resizes the frames and the divider line,
        // so it has to come after every findViewById above.
        initFragment();
        // Writes the stored time under this class's simple name with 0, the same key onResume
        // reads. If that leaves 0 stored, the first onResume sees a gap far over 10000 ms and does
        // a full reload.
        QbankUtils.saveCurrentTime(context,getClass().getSimpleName(),0);
    }

    public void initListener(){
        RxView.clicks(changeTopPageIv)
                .compose(this.<Object>bindToLifecycle())
                .throttleFirst(QBankHomeTopViewPager.SCROLL_DURATION, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {

                    }
                });

        // Course banner click. When version info enables consulting, it jumps to the goods list
        // for the SKU; otherwise it builds a wap URL and opens it in PayWebActivity.
        RxView.clicks(jpkcImage).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (UserManager.getVersionInfo().isShowZiXun()) {
                    //咨询
                    WapJumpUtils.jumpToGoodsList(activity, UserManager.getVersionInfo().getSkuCode(), SceneType.Scene.qBank.getType());
                } else {
                    //非咨询
                    PayCreater.getInstance().setBookPay(false);
                    // Login-free parameters: the app type from PayCreater, the SKU code made into
                    // a string, and xn_key "2".
                    WapLoginFree wapLoginFree = new WapLoginFree();
                    wapLoginFree.setAppType(PayCreater.getInstance().appType);
                    wapLoginFree.setSku(UserManager.getVersionInfo().getSkuCode() + "");
                    wapLoginFree.setXn_key("2");
                    // Both the URL builder and the "urlType" extra get "1"; user info comes from
                    // PayCreater's callback.
                    String url = WapJumpUtils.getWapUrl("1", wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());

                    Intent intent = new Intent(activity, PayWebActivity.class);
                    // NEW_TASK is set on an intent launched from the hosting activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    intent.putExtra("urlType", "1");
                    intent.putExtra("scene", SceneType.Scene.qBank.getType());
                    activity.startActivity(intent);
                }
            }
        });
        // The theme icon and the three entry layouts all go through onClick, which dispatches on
        // the view id.
        changeThemeIv.setOnClickListener(this);
        wrongEntryLayout.setOnClickListener(this);
        collectEntryLayout.setOnClickListener(this);
        recordEntryLayout.setOnClickListener(this);

    }
    /**
     * Sets the frame widths first, then adds only the missing children in one transaction. When
     * restored, nothing is added and both are just shown; when fresh, both are added with their
     * tags.
     */
    private void initFragment(){
        showDayAndScoreView();
        FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
        if(questionNumAndCorrectRateFragment==null){
            questionNumAndCorrectRateFragment=new QBankHomeQuestionNumAndCorrectRatePageFragment();
            fragmentTransaction.add(R.id.qbank_home_page_question_num_and_correct_rate_fl,questionNumAndCorrectRateFragment,questionNumAndCorrectRateTag);
        }
        if (dayAndScoreFragment==null){
            dayAndScoreFragment  = new QBankHomeDayAndScorePageFragment();
            fragmentTransaction.add(R.id.qbank_home_page_day_and_score_fl,dayAndScoreFragment,dayAndScoreTag);
        }
        // Both children are shown in the same commit, whether they were just added or found by
        // tag.
        fragmentTransaction.show(questionNumAndCorrectRateFragment).show(dayAndScoreFragment).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop. EventBus throws when the same subscriber registers
        // twice, so the pair must stay balanced across start/stop cycles.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a stored time 4 s ago gives 4000 ≤ 10000, so only loadStatistics runs; a stored
        // time 15 s ago, or 0, exceeds 10000 and presenter.start reloads everything.
        if(System.currentTimeMillis() - QbankUtils.getCurrentTime(context,getClass().getSimpleName()) >refreshInterval ){
            //超过刷新间隔，重新加载
            presenter.start();
        }else{
            presenter.loadStatistics();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the stored time on destroy, so the next instance's onResume compares against the
        // value written here.
        QbankUtils.saveCurrentTime(context,getClass().getSimpleName(),0);
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the four branches do nothing.
        int id=v.getId();
        if(id==R.id.qbank_home_page_change_theme_iv){//换肤
            // The skin is toggled first and the Fresco caches are emptied, so images load again
            // under the new skin. Below Lollipop the resource drawable cache is cleared as well.
            SkinManager.getInstance(context).toggleSkin();
            Fresco.getImagePipeline().clearCaches();// 清除fresco所有缓存
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                QbankUtils.clearDrawableCache(getResources());
            }
            // The skin type is read after the toggle, so the icon and the toast describe the new
            // state (0 means day, so night mode was just closed).
            if(SkinManager.getInstance(context).getSkinType()==0){
                changeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_sun);
                showToast(context.getString(R.string.qbank_close_night_message));
            }else{
                changeThemeIv.setImageResource(R.drawable.qbank_home_page_theme_night);
                showToast(context.getString(R.string.qbank_open_night_message));
            }
        }else if(id==R.id.qbank_home_entry_wrong_ll){
            // Each entry checks connectivity first; without a network it only shows a toast and
            // returns without opening anything.
            if(!NetWorkUtils.hasNetWorkConection(context)){
                showToast(getString(R.string.qbank_no_network));
                return;
            }
            Intent intent=new Intent(context, QbankErrorListActivity.class);
            // needLogin is true, so a logged-out user gets the login dialog instead of the list.
            startActivity(intent,true);
        }else if(id==R.id.qbank_home_entry_collect_ll){
            if(!NetWorkUtils.hasNetWorkConection(context)){
                showToast(getString(R.string.qbank_no_network));
                return;
            }

            Intent intent=new Intent(context, QbankCollectListActivity.class);
            startActivity(intent,true);
        }else if(id==R.id.qbank_home_entry_record_ll){
            if(!NetWorkUtils.hasNetWorkConection(context)){
                showToast(getString(R.string.qbank_no_network));
                return;}

            Intent intent=new Intent(context, QbankTestRecordActivity.class);
            startActivity(intent,true);
        }
    }

    /**
     * 启动界面，需要登录时先检查登录状态
     * @param intent
     * @param needLogin
     */
    public void startActivity(Intent intent,boolean needLogin){
        // Delegates with needVip false and the audit tag "other".
        startActivity(intent, needLogin, false,"other");
    }
    /**
     * Login gate. With needLogin false both checks are skipped. Otherwise a user id of 0 opens the
     * login dialog with the audit tag, and only after that is VIP checked, and only when needVip
     * is set. Example: needLogin and needVip true, user id 5, not VIP → VIP dialog, no launch.
     */
    public void startActivity(Intent intent,boolean needLogin,boolean needVip,String audit){
        if(needLogin){
            if(UserManager.getUserId()==0){
                showNeedLoginDialog(audit);
                return;
            }
            if(needVip&&!UserManager.isVip()){
                showNeedVipDialog();
                return;
            }
        }
        // The one-argument Fragment.startActivity, reached only when every required check passed.
        startActivity(intent);
    }

    /**
     * Same gate without the VIP requirement, keeping the given audit tag.
     */
    public void startActivity(Intent intent,boolean needLogin,String audit){
        startActivity(intent,needLogin,false,audit);
    }

    /**
     * Delivered on the main thread. Only the subject-change and home-refresh codes trigger a full
     * presenter.start; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg eventMsg) {
        if (eventMsg.eventCode == EventMsg.SUBJECT_CHANGE_MSG_CODE||eventMsg.eventCode==EventMsg.HOME_REFRESH_MSG_CODE) {
            //科目切换,重新访问接口
            presenter.start();
        }
    }

    @Override
    public void showModules(List<Subject.Module> modules) {
        if(moduleAdapter==null){
            moduleAdapter=new HomeModuleAdapter(modules);
            moduleRecyclerView.setAdapter(moduleAdapter);
        }else{
            moduleAdapter.setNewData(modules);
        }
    }

    @Override
    public void showError() {
       noNetImage.setVisibility(View.VISIBLE);
       contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        noNetImage.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new dialog on every call and keeps it in a field so the button listener can dismiss
     * it. The button title and its action both depend on isShowZiXun: a consult broadcast tagged
     * "c_guide_vip", or a jump to the goods list with 2 and the qBank scene type.
     */
    public void showNeedVipDialog() {
        vipDialog = new MessageDialog(context);
        vipDialog.setMessage(context.getString(R.string.qbank_home_page_no_vip));
        String positiveTitle = "开通权限";
        if (UserManager.getVersionInfo().isShowZiXun()) {
            positiveTitle = "点击咨询";
        }
        vipDialog.setPositiveButton(positiveTitle, new MessageDialog.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                vipDialog.dismiss();
                if (UserManager.getVersionInfo().isShowZiXun()) {
                    QbankUtils.broadcastOpenConsult(context, "c_guide_vip");
                } else {
                    WapJumpUtils.jumpToGoodsList(activity, UserManager.getVersionInfo().getSkuCode(), 2, SceneType.Scene.qBank.getType());
                }
            }
        });
        vipDialog.setCancelable(true);
        vipDialog.show();
    }

    /**
     * The audit tag set by the caller (for example "zj" or "other") is passed on to the shared
     * login dialog.
     */
    public void showNeedLoginDialog(String audit) {
        QbankUtils.showNeedLoginDialog(context,audit);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // When neither the parent fragment nor the activity implements RefreshHelper, nothing
        // happens.
        RefreshHelper helper=getHelper();
        if(helper!=null){
            helper.finishRefresh();
        }
    }

    @Override
    public void showDayAndScoreView() {
        ViewGroup.LayoutParams layout1=questionNumAndCorrectRateFrame.getLayoutParams();
        ViewGroup.LayoutParams layout2=dayAndScoreFrame.getLayoutParams();
        layout1.width=6*(ScreenUtil.getScreenWidth(context)/7);
        layout2.width=6*(ScreenUtil.getScreenWidth(context)/7);
        questionNumAndCorrectRateFrame.setLayoutParams(layout1);
        dayAndScoreFrame.setLayoutParams(layout2);
        topPageLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDayAndScoreView() {
        ViewGroup.LayoutParams layout1=questionNumAndCorrectRateFrame.getLayoutParams();
        ViewGroup.LayoutParams layout2=dayAndScoreFrame.getLayoutParams();
        layout1.width=ScreenUtil.getScreenWidth(context);
        layout2.width=0;
        questionNumAndCorrectRateFrame.setLayoutParams(layout1);
        dayAndScoreFrame.setLayoutParams(layout2);
        topPageLine.setVisibility(View.GONE);
    }

    @Override
    public void showGuide() {
        // Builds an overlay highlighting the target-score view with alpha 150 that ignores outside
        // touches. onShown tells the presenter the guide was shown; onDismiss clears the field.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(R.id.qbank_home_page_set_target_score_ll);
        builder.setAlpha(150);
        builder.setHighTargetCorner(20);
        builder.setOverlayTarget(false);
        builder.setHighTargetPaddingTop(5);
        builder.setHighTargetPaddingBottom(10);
        builder.setHighTargetPaddingLeft(5);
        builder.setHighTargetGraphStyle(0);
        builder.setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.GuideVisibilityListener() {
            @Override
            public void onShown() {
                presenter.markGuideShown();
            }

            @Override
            public void onDismiss() {
                leftScrollGuide = null;
            }
        });
        GuideComponent component = new GuideComponent();
        component.setLayoutId(R.layout.qbank_guide_home_left_scroll);
        component.setAnchor(1);
        component.setFitPosition(16);
        component.setXOffset(0);
        component.setYOffset(0);

        builder.addComponent(component);

        // The window-location check is enabled before show, and the guide is shown on the hosting
        // activity.
        leftScrollGuide = builder.createGuide();
        leftScrollGuide.setShouldCheckLocInWindow(true);
        leftScrollGuide.show(activity);
    }


    /**
     * Raw-typed adapter: convert casts each item to Subject.Module. The three parallel arrays each
     * hold six entries and are indexed by layout position modulo length, so position 7 reuses
     * index 1.
     */
    class HomeModuleAdapter extends BaseQuickAdapter {
        private int[] moduleTopIcons=new int[]{
                R.drawable.qbank_home_page_module_no1_top
                ,R.drawable.qbank_home_page_module_no2_top
                ,R.drawable.qbank_home_page_module_no3_top
                ,R.drawable.qbank_home_page_module_no4_top
                ,R.drawable.qbank_home_page_module_no5_top
                ,R.drawable.qbank_home_page_module_no6_top};

        private int[] moduleIcons=new int[]{
                R.drawable.qbank_home_page_module_no1
                ,R.drawable.qbank_home_page_module_no2
                ,R.drawable.qbank_home_page_module_no3
                ,R.drawable.qbank_home_page_module_no4
                ,R.drawable.qbank_home_page_module_no5
                ,R.drawable.qbank_home_page_module_no6};
        private int[] moduleBackgroundColors=new int[]{
                R.color.qbank_color29
                ,R.color.qbank_color30
                ,R.color.qbank_color31
                ,R.color.qbank_color32
                ,R.color.qbank_color33
                ,R.color.qbank_color49};
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindModuleItem(helper, (Subject.Module) item);
        }
        public HomeModuleAdapter(@Nullable List<Subject.Module> data) {
            super(R.layout.item_home_page_module, data);
        }

        /**
         * Binds one module row. The icons and colour come from the row position; the title and
         * subtitle come from the module id; the wrong-question count, swipe permission and arrow
         * icon come from the item compared against a stored count.
         */
        protected void bindModuleItem(final BaseViewHolder helper, final Subject.Module item) {

            // Example: position 6 → 6 % 6 = 0, so the seventh row reuses the first row's icons and
            // colour.
            helper.setImageResource(R.id.qbank_home_page_module_numtop_iv,moduleTopIcons[helper.getLayoutPosition()%moduleTopIcons.length]);
            helper.setImageResource(R.id.qbank_home_page_module_num_iv,moduleIcons[helper.getLayoutPosition()%moduleIcons.length]);
            helper.setBackgroundRes(R.id.qbank_home_page_module_drawer_rl,moduleBackgroundColors[helper.getLayoutPosition()%moduleBackgroundColors.length]);
            helper.setText(R.id.qbank_home_page_module_title_tv, getModuleTitle(item.getModuleId()));
            helper.setText(R.id.qbank_home_page_module_subtitle_tv, getModuleSubtitle(item.getModuleId()));

            if( item.isVipModule()){
                helper.setVisible(R.id.qbank_home_page_vip,true);
            }else{
                helper.setVisible(R.id.qbank_home_page_vip,false);
            }
            // Counts below 99 are shown as they are with the plus icon hidden; 99 and above show
            // "99" with the plus icon. Example: 120 → "99" plus icon.
            final int wrongNum=item.getWrongNum();
            // The count saved at an earlier bind or expand, or -1 if none was saved for this
            // subject and module.
            int oldWrongNum=getModuleWrongNum(item.getModuleId());
            if (wrongNum<99){
                helper.setText(R.id.qbank_home_page_module_wrong_num_tv,String.valueOf(wrongNum));
                helper.setVisible(R.id.qbank_home_page_module_wrong_num_plus_iv,false);
            }else {
                helper.setVisible(R.id.qbank_home_page_module_wrong_num_plus_iv,true);
                helper.setText(R.id.qbank_home_page_module_wrong_num_tv,"99");
            }
            final ErrorSubjectView subjectView =(ErrorSubjectView)helper.getView(R.id.qbank_home_page_module_item_esv);
            // Swiping to the wrong-question drawer is disabled for logged-out users, for VIP
            // modules when the user is not VIP, for module 12 (the homework module), and whenever
            // the global slide flag is off.
            if(UserManager.getUserId()==0){
                //未登录
                subjectView.setSwipeEnable(false);
            }else if(//若是vip模块，非vip
                    (item.isVipModule()&&!UserManager.isVip())||
                            //是作业不能划出错题列表
                            item.getModuleId()==12||
                            //开关判断不能划出错题列表
                            !LibConstants.HOME_ITEM_SLIDE_ENABLE){
                subjectView.setSwipeEnable(false);
            }else{
                subjectView.setSwipeEnable(true);
            }
            subjectView.setIos(false);
            // First sighting (-1) saves the count. After that a change matters only when swiping
            // is allowed: a drop is saved at once, while a rise shows the "please open" icon and
            // is not saved until the drawer is expanded. Example: stored 3, now 5 → please-open
            // icon; expanding saves 5.
            if(oldWrongNum==-1){
                helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_next);
                saveModuleWrongNum(item.getModuleId(),wrongNum);
            }else if( wrongNum != oldWrongNum &&subjectView.isSwipeEnable() ) {//错题数有变化
                if (wrongNum<oldWrongNum) {
                    helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_next);
                    saveModuleWrongNum(item.getModuleId(),wrongNum);
                }else{
                    helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_please_open);
                }
            }else {
                helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_next);
            }
            ConstraintLayout layout = (ConstraintLayout)helper.getView(R.id.qbank_home_page_module_item_cl);
            RelativeLayout drawerLayout=(RelativeLayout)helper.getView(R.id.qbank_home_page_module_drawer_rl);
            // Reads the stored count again at expand time and saves the count captured at bind
            // time if they differ, then restores the normal arrow.
            subjectView.setOnExpandListener(new ErrorSubjectView.OnExpandListener() {
                @Override
                public void onExpand() {
                    int oldWrongNum=getModuleWrongNum(item.getModuleId());
                    if(wrongNum != oldWrongNum){
                        saveModuleWrongNum(item.getModuleId(),wrongNum);
                        helper.setImageResource(R.id.qbank_home_page_module_next_iv,R.drawable.qbank_home_page_module_next);
                    }
                }
            });

            // Row clicks are throttled to one per second and handled on the main thread with the
            // item captured at bind time.
            RxView.clicks(layout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            clickItem(item);
                        }
                    });
            // The drawer click opens the error list first, then quickClose springs the drawer
            // back.
            RxView.clicks(drawerLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {

                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            clickItemDrawer(item);
                            //drawer回弹
                            subjectView.quickClose();
                        }
                    });
        }

        /**
         * Key = subject code text + module id text + "_WRONG_NUM". Example: subject 3, module 10 →
         * "310_WRONG_NUM". Returns -1 when absent.
         */
        private int getModuleWrongNum(int moduleId ){
            return SharePreUtil.getIntData(mContext,String.valueOf(UserManager.getVersionInfo().getSubjectCode())+String.valueOf(moduleId)+"_WRONG_NUM",-1);
        }

        private void saveModuleWrongNum(int moduleId,int wrongNum){
            SharePreUtil.saveIntData(mContext,String.valueOf(UserManager.getVersionInfo().getSubjectCode())+String.valueOf(moduleId)+"_WRONG_NUM",wrongNum);
        }
        /**
         * Ids 10, 11, 13, 14 and 15 open a screen through the login gate, with VIP required only
         * for VIP modules and a per-module audit tag. 11 and 14 open the same activity with
         * different paper types. 12 has no gate. Any other id shows a not-yet-open toast.
         */
        private void clickItem(Subject.Module item){
            int moduleId=item.getModuleId();
            //章节测试
            if(moduleId==10){
                Intent intent=new Intent(mContext, QbankChapterTestActivity.class);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE",item.getCityFilterEnable());
                startActivity(intent,true,item.isVipModule(),"zj");
                MobclickAgent.onEvent(mContext,"qbank_home_chapter_test");
            }
            //真题考试
            else if(moduleId==11){
                Intent intent=new Intent(mContext, QbankRealQuestionsActivity.class);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE",item.getCityFilterEnable());
                intent.putExtra("QBANK_PAPERTYPE", FilterPopupHelper.Companion.getTypeThree());
                startActivity(intent,true,item.isVipModule(),"zt");
                MobclickAgent.onEvent(mContext,"qbank_home_real_questions");
            }
            //作业
            else if(moduleId==12){
                EventMsg eventMsg = new EventMsg();
                eventMsg.eventCode = EventMsg.GO_HOMEWORK_MSG_CODE;
                // Posted sticky, so a subscriber that registers after this activity finishes still
                // receives the homework event.
                EventBus.getDefault().postSticky(eventMsg);//发送去作业的事件并关闭当前页面
                activity.finish();
                MobclickAgent.onEvent(mContext,"qbank_home_homework");
            }
            //专项练习
            else if(moduleId==13){
                Intent intent=new Intent(mContext, QbankSpecialPracticeActivity.class);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE",item.getCityFilterEnable());
                startActivity(intent,true,item.isVipModule(),"zx");
                MobclickAgent.onEvent(mContext,"qbank_home_special_practice");
            }
            //模拟题
            else if(moduleId==14){
                Intent intent=new Intent(mContext, QbankRealQuestionsActivity.class);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE",item.getCityFilterEnable());
                intent.putExtra("QBANK_PAPERTYPE", FilterPopupHelper.Companion.getTypeFive());
                startActivity(intent,true,item.isVipModule(),"mn");
                MobclickAgent.onEvent(mContext,"qbank_home_simulate_questions");
            }
            //考点
            else if(moduleId==15){
                Intent intent=new Intent(mContext, QbankExamPointActivity.class);
                intent.putExtra("QBANK_CITY_FILTER_ENABLE",item.getCityFilterEnable());
                startActivity(intent,true,item.isVipModule(),"kd");
                MobclickAgent.onEvent(mContext,"qbank_home_exam_point");
            }
            else{
                showToast("模块暂未开通，敬请期待");
            }
        }
        /**
         * After the network check, opens the error list filtered by the module's type; unknown ids
         * toast and return before launching. This path uses Fragment.startActivity directly,
         * without the login gate.
         */
        private void clickItemDrawer(Subject.Module item){
            if(!NetWorkUtils.hasNetWorkConection(mContext)){
                showToast(getString(R.string.qbank_no_network));
                return;
            }
            int moduleId=item.getModuleId();
            Intent intent=new Intent(mContext, QbankErrorListActivity.class);
            intent.putExtra("QBANK_CITY_FILTER_ENABLE",item.getCityFilterEnable());
            if(moduleId==10){//章节
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE", String.valueOf(FilterPopupHelper.Companion.getTypeTwo()));
                MobclickAgent.onEvent(mContext,"qbank_home_chapter_error_list");
            }else if(moduleId==11){//历年真题
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",String.valueOf(FilterPopupHelper.Companion.getTypeThree()));
                MobclickAgent.onEvent(mContext,"qbank_home_real_error_list");
            }else if(moduleId==12){//作业
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",String.valueOf(FilterPopupHelper.Companion.getTypeOne()));
                MobclickAgent.onEvent(mContext,"qbank_home_homework_error_list");
            }else if(moduleId==13){//专项
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",String.valueOf(FilterPopupHelper.Companion.getTypeEight()));
                MobclickAgent.onEvent(mContext,"qbank_home_special_error_list");
            }else if(moduleId==14){//模拟题（内部押题）
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE", String.valueOf(FilterPopupHelper.Companion.getTypeFive()));
                MobclickAgent.onEvent(mContext,"qbank_home_simulate_error_list");
            }else if(moduleId==15){//考点
                intent.putExtra("QBANK_ERROR_LIST_CURRENT_TYPE",String.valueOf(FilterPopupHelper.Companion.getTypeTen()));
                MobclickAgent.onEvent(mContext,"qbank_home_point_error_list");
            }else{
                showToast("模块暂未开通，敬请期待");
                return;
            }
            startActivity(intent);
        }

        /**
         * Ids 11, 12 and 14 share one subtitle, 13 and 15 share another, and unknown ids get an
         * empty string.
         */
        private String getModuleSubtitle(int moduleId) {
            if (moduleId == 10) {//章节
                return "阶段性测试，逐步提高，步步为营";
            } else if (moduleId == 11) {//历年真题
                return "综合性摸底、查缺补漏、满满信心";
            } else if (moduleId == 12) {//作业
                return "综合性摸底、查缺补漏、满满信心";
            } else if (moduleId == 13) {//专项
                return "颗粒度测试，以练为学，个个击破";
            } else if (moduleId == 14) {//模拟题（内部押题）
                return "综合性摸底、查缺补漏、满满信心";
            } else if (moduleId == 15) {//考点
                return "颗粒度测试，以练为学，个个击破";
            } else {
                return "";
            }
        }
        /**
         * One title per known module id 10–15; unknown ids get an empty string, the same set of
         * ids that clickItem handles.
         */
        private String getModuleTitle(int moduleId) {
            if (moduleId == 10) {//章节
                return "章节测试卷";
            } else if (moduleId == 11) {//历年真题
                return "历年真题卷";
            } else if (moduleId == 12) {//作业
                return "课后练习题";
            } else if (moduleId == 13) {//专项
                return "专项练习卷";
            } else if (moduleId == 14) {//模拟题（内部押题）
                return "内部押题卷";
            } else if (moduleId == 15) {//考点
                return "考点练习卷";
            } else {
                return "";
            }
        }
    }

    /**
     * Returns this fragment itself, typed as a LifecycleProvider.
     */
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    /**
     * The parent fragment is checked before the activity. Any exception is logged and turned into
     * null, which hideLoading treats as having no helper.
     */
    private RefreshHelper getHelper(){
        try{
            if(getParentFragment() instanceof RefreshHelper){
                return (RefreshHelper) getParentFragment();
            }else if(getActivity() instanceof RefreshHelper){
                return (RefreshHelper)getActivity();
            }else{
                return null;
            }
        }catch (Exception e){
            AppLogger.printStackTrace(e);
            return null;
        }
    }
}
