/*
 * Shows a vlayout block of menu entries as a four-column grid, where each cell is an icon and a
 * name taken from a ResMenuBean, and sends a tap on the icon to a native screen or a web page.
 * onBindViewHolder chooses which icon to load from the entry's jump settings, the login state and
 * the purchase flag. It then installs a click listener that switches on the numeric jumpContent to
 * one of the private helpers. The helpers share the context, the SKU id list and the mockState
 * field, and goTextExam overwrites mockState with the server reply. getAreaMenuBean lets callers
 * find the area entry in the same list the grid shows.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.entity.bean.MockState;
import com.evdanix.bang.entity.resentity.ResMenuBean;
import com.evdanix.bang.ui.learn.MyClassActivity;
import com.evdanix.bang.ui.learn.NoteActivity;
import com.evdanix.bang.ui.learn.VideoListActivity;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.teach_material.ui.TeachMaterialActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import unnamed.MemberLevelUtils;
import com.evdanix.module_frame.mock.MockHelper;
import unnamed.AppContextHolder;
import unnamed.ToastUtils;
import unnamed.LoginStateHelper;

/**
 * desc： 入口模块
 */
public class FunctionItemAdapter extends DelegateAdapter.Adapter<FunctionItemAdapter.FunctionItemViewHolder> {

    /**
     * Menu entries in display order; the constructor stores the caller's list reference, and
     * getItemCount and onBindViewHolder index straight into it.
     */
    private List<ResMenuBean> datas;
    private Context context;
    /**
     * SKU ids that goCourseActivity hands to MyClassActivity; they are cast to ArrayList there, so
     * the caller must pass an ArrayList.
     */
    private List<Integer> skuIdList;
    /**
     * Last known mock exam state; it is set from outside through setMockState and replaced by the
     * reply in goTextExam.
     */
    private MockState mockState;

    public void setMockState(MockState mockState) {
        this.mockState = mockState;
    }

    public FunctionItemAdapter(List<ResMenuBean> datas, Context context, List<Integer> skuIdList) {
        this.datas = datas;
        this.context = context;
        this.skuIdList = skuIdList;
    }

    @NonNull
    @Override
    public FunctionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_function, parent, false);
        return new FunctionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionItemViewHolder holder, int position) {
        final ResMenuBean resMenuBean = datas.get(position);
        holder.tvname.setText(resMenuBean.getName());
        // Only the area entry (jumpType 2 with jumpContent "5") depends on login and purchase. A
        // logged-out user sees the normal icon, a logged-in user with userIsPurchase other than 1
        // sees iconDisabled, and a buyer sees the normal icon. Every other entry always uses icon.
        if (resMenuBean.getJumpType() == 2 && "5".equals(resMenuBean.getJumpContent())) {
            if (!LoginStateHelper.isLogin()) {
                // A GIF URL gets a Fresco controller with auto-play so the animation runs, and
                // setOldController lets the recycled view reuse its previous controller. Any other
                // icon, including a null one, skips the GIF check and goes to setImageURI.
                if(resMenuBean.getIcon()!=null&&resMenuBean.getIcon().endsWith(".gif")){
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppUtils.resolvImageUrl(resMenuBean.getIcon())))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(AppUtils.resolvImageUrl(resMenuBean.getIcon()))
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .setOldController(holder.sdvimg.getController())
                            .build();
                    holder.sdvimg.setController(controller);
                }else{
                    holder.sdvimg.setImageURI(AppUtils.resolvImageUrl(resMenuBean.getIcon()));
                }
            } else if (resMenuBean.getUserIsPurchase() != 1) {//未购买时显示置灰图标
                if(resMenuBean.getIconDisabled()!=null&&resMenuBean.getIconDisabled().endsWith(".gif")){
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppUtils.resolvImageUrl(resMenuBean.getIconDisabled())))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(AppUtils.resolvImageUrl(resMenuBean.getIconDisabled()))
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .setOldController(holder.sdvimg.getController())
                            .build();
                    holder.sdvimg.setController(controller);
                }else{
                    holder.sdvimg.setImageURI(AppUtils.resolvImageUrl(resMenuBean.getIconDisabled()));
                }
            } else {
                if(resMenuBean.getIcon()!=null&&resMenuBean.getIcon().endsWith(".gif")){
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppUtils.resolvImageUrl(resMenuBean.getIcon())))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(AppUtils.resolvImageUrl(resMenuBean.getIcon()))
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .setOldController(holder.sdvimg.getController())
                            .build();
                    holder.sdvimg.setController(controller);
                }else{
                    holder.sdvimg.setImageURI(AppUtils.resolvImageUrl(resMenuBean.getIcon()));
                }
            }
        } else {
            if(resMenuBean.getIcon()!=null&&resMenuBean.getIcon().endsWith(".gif")){
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppUtils.resolvImageUrl(resMenuBean.getIcon())))
                        .setProgressiveRenderingEnabled(true)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(AppUtils.resolvImageUrl(resMenuBean.getIcon()))
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .setOldController(holder.sdvimg.getController())
                        .build();
                holder.sdvimg.setController(controller);
            }else{
                holder.sdvimg.setImageURI(AppUtils.resolvImageUrl(resMenuBean.getIcon()));
            }
        }
        // The listener is set again on every bind, so it always acts on the bean bound at this
        // position. It is attached to the icon only, not to the name.
        holder.sdvimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resMenuBean.getJumpType() == 2) {//1.h5链接跳转；2.跳转原生页面
                    // jumpContent is parsed as an integer. Case 4 and any unlisted value only show
                    // a toast. Case 5 goes through getArea's login and purchase checks rather than
                    // opening a screen directly.
                    switch (Integer.parseInt(resMenuBean.getJumpContent())) {
                        case 1:
                            goVideoList();
                            break;
                        case 2:
                            goLivingList();
                            break;
                        case 3:
                            goQbank();
                            break;
                        case 4:
                            Toast.makeText(context, "商城下架", Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            getArea(resMenuBean);
                            break;
                        case 6:
                            goTextExam();
                            break;
                        case 7:
                            goReckon();
                            break;
                        case 8:
                            goNoteActivity();
                            break;
                        case 9:
                            goCourseActivity();
                            break;
                        case 12:
                            goShop();
                            break;
                        default:
                            Toast.makeText(context, "即将开放，敬请期待", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    // For any jumpType other than 2, jumpContent is passed as the target of the
                    // promotion web view.
                    LunTanAppUtils.jumpToPromotionWebviewActivity(context, resMenuBean.getJumpContent());
                }
            }
        });
    }

    /**
     * Scans the list and returns the first entry that passes the same jumpType 2 and "5" test used
     * in onBindViewHolder, or null if no entry passes.
     */
    public ResMenuBean getAreaMenuBean() {
        for (ResMenuBean bean : datas) {
            if (bean.getJumpType() == 2 && "5".equals(bean.getJumpContent())) {
                return bean;
            }
        }
        return null;
    }


    /**
     * 跳转课程列表
     */
    private void goCourseActivity() {
        Intent intent = new Intent(context, MyClassActivity.class);
        // Passes the SKU list under "course_sku_list_key".
        intent.putIntegerArrayListExtra("course_sku_list_key", (ArrayList<Integer>) skuIdList);
        context.startActivity(intent);
    }

    /**
     * 跳转笔记
     */
    private void goNoteActivity() {
        // A logged-out user is sent to the login screen and the method stops, so NoteActivity is
        // started only after login.
        if (!LoginStateHelper.isLogin()) {
            AppJumpUtils.startDuiaLoginActivity(context, "", "", null);
            return;
        }
        Intent intent = new Intent(context, NoteActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转模拟考试
     */
    private void goReckon() {
        // Goes straight to the mock exam order page, with the SKU id from MemberLevelUtils cast to
        // int.
        MockHelper.getInstance().jumpToMockExamOrder(context, 0, (int) MemberLevelUtils.getSkuId(context));
    }


    /**
     * 跳转文字模拟考
     */
    @SuppressLint("CheckResult")
    private void goTextExam() {
        // Fetches the mock state on an IO thread and handles it on the main thread.
        // bindToLifecycle ties the request to the activity, so context must be an
        // RxAppCompatActivity for the cast to succeed.
        AppViewModelFactory.getInstance(((Application) AppContextHolder.getContext()))
                .getmKeTangRepository()
                .getMockState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RxAppCompatActivity)context).<BaseResponse<MockState>>bindToLifecycle())
                .subscribe(new Consumer<BaseResponse<MockState>>() {
                    @Override
                    public void accept(BaseResponse<MockState> mockStateBaseResponse) throws Exception {
                        // If mock is 1, the order page opens; any other value opens the history
                        // page. A null resInfo and a request error both fall back to the order
                        // page.
                        mockState = mockStateBaseResponse.getResInfo();
                        if (mockState != null) {
                            if (mockState.getMock() == 1) {
                                MockHelper.getInstance().jumpToMockExamOrder(context, 0, (int) MemberLevelUtils.getSkuId(context));
                            } else {
                                MockHelper.getInstance().jumpToMockExamHistory(context,0,(int) MemberLevelUtils.getSkuId(context));
                            }
                        } else {
                            MockHelper.getInstance().jumpToMockExamOrder(context, 0, (int) MemberLevelUtils.getSkuId(context));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MockHelper.getInstance().jumpToMockExamOrder(context, 0, (int) MemberLevelUtils.getSkuId(context));
                    }
                });

    }


    /**
     * 直播列表
     */
    private void goLivingList() {
        HomeAppUtils.startZhiBoListActivity(context);
    }

    /**
     * 视频
     */
    private void goVideoList() {
        Intent intent = new Intent(context, VideoListActivity.class);
        context.startActivity(intent);
    }


    /**
     * Returns true only for "5", "6", "7" and "8". Any other string, including null, gives false,
     * because equals is called on the literal.
     */
    private boolean isNeedLogin(String homeBottomType) {
        if ("5".equals(homeBottomType)) {//地区
            return true;
        } else if ("8".equals(homeBottomType)) {//笔记
            return true;
        } else if ("6".equals(homeBottomType)) {//文字
            return true;
        } else if ("7".equals(homeBottomType)) {//自测
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转题库
     */
    private void goQbank() {
        // Hands off to the question bank module's home page without a login check.
        QbankTransferHelper.toHomePage();
    }


    /**
     * 跳转地区开放
     */
    private void getArea(ResMenuBean bean) {
        // There are two gates. A logged-out user is sent to login, and a logged-in user whose
        // userIsPurchase is not 1 only sees the hint toast.
        if (!LoginStateHelper.isLogin()) {
            AppJumpUtils.startDuiaLoginActivity(context, "", "", null);
            return;
        }
        if (bean.getUserIsPurchase() == 1) {
            Intent intent = new Intent();
            // The activity is found by action name, and setPackage limits resolution to activities
            // inside this app's own package.
            intent.setAction("com.evdanix.area.ui.AreaActivity");
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } else {
            ToastUtils.showShort(AppContextHolder.getResouseString(R.string.newbang_area_open_hint));
        }
    }

    /**
     * 跳转教材商城
     */
    private void goShop() {
        // Opens the teaching material screen with the new-task flag and the string "教材".
        TeachMaterialActivity.Starter.startActivity(context, Intent.FLAG_ACTIVITY_NEW_TASK, "教材");
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant, and onCreateViewHolder ignores viewType and
        // always inflates the same layout.
        return 2;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns; with auto-expand off, a last row with fewer than four entries keeps the
        // normal cell width instead of stretching.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }


    /**
     * Looks up the icon and name views once per inflated row so that later binds do not repeat
     * findViewById.
     */
    public static class FunctionItemViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdvimg;
        TextView tvname;

        public FunctionItemViewHolder(@NonNull View itemView) {
            super(itemView);
            sdvimg = itemView.findViewById(R.id.sdv_function_img);
            tvname = itemView.findViewById(R.id.tv_function_name);
        }
    }
}
