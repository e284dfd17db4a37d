/*
 * Account screen that shows the signed-in user's avatar, nickname and formatted mobile number.
 * Taps on its rows lead to nickname change, password update, avatar change, school switch, logout
 * and identity binding. User info is loaded from the shared helper in initView and again in every
 * onResume, so edits made on the screens it opens appear on return. An avatar change goes through
 * a choice dialog, a permission request and the photo select utility, then reaches the presenter's
 * upload; upload success updates the helper, its database and the display. The binding state is
 * fetched in initDataAfterView and kept in wauthBindState, which decides whether tapping the
 * identity row binds or offers to unbind.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.dialog.TwoBtTitleDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.WauthLoginApi;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.WAuthLoginHelper;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.core.view.UserPhotoEditDialog;
import duia.duiaapp.login.ui.getpw.LoginUpdatePwdActivity;
import duia.duiaapp.login.ui.logout.LogoutActivity;
import duia.duiaapp.login.ui.userinfo.presenter.UserInfoPresenter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AppUtils2;
import unnamed.DialogViewFactory;
import unnamed.IMvpView;
import unnamed.ImageLoadUtils;
import unnamed.ImageUrlUtils;
import unnamed.LoginStateHelper;
import unnamed.PermissionUtils;
import unnamed.PhotoSelectUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

/**
 * Describ:修改个人信息
 */
public class UserInfoActivity extends MvpActivity<UserInfoPresenter> implements IUserInfoView.IUserView {

    private TitleView userinfo_title;
    private SimpleDraweeView act_user_center_photo; // 用户头像
    private TextView act_user_center_username; // 用户昵称
    private TextView user_info_username; // 手机号
    private TextView user_info_view_username_nickname; // 用户昵称
    private RelativeLayout user_infor_edit_user_name; // 修改用户昵称
    private RelativeLayout act_user_info_password_edit; // 修改用户密码
    private RelativeLayout act_user_info_logout; // 注销入口
    private RelativeLayout act_user_school_edit; // 修改用户学校

    /**
     * These are compared with the dialog position in onClick: 0 leads to the camera path and 1 to
     * the gallery path. Both are public, static and not final, so reassigning them changes the
     * matching.
     */
    public static int CAMERO = 0;
    public static int PHOTO = 1;
    /**
     * Created in initLQRPhoto; its listener passes the resulting file to the presenter's
     * uploadHeadPic.
     */
    private PhotoSelectUtils mLqrPhotoSelectUtils;
    private RelativeLayout act_wauth; // 身份认证
    private TextView user_wauthBind_state; // 身份认证状态
    /**
     * Set by the findBind result, by bind success and by unbind success. onClick reads it to
     * choose between starting a bind and showing the unbind dialog.
     */
    private boolean wauthBindState = false; // 默认没有授权

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_user_info;
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // A transparent bar that does not fit system windows lets the layout draw under the status
        // bar, behind the transparent title set in initView.
        mImmersionBar.transparentBar().fitsSystemWindows(false).fullScreen(false).init();
    }

    @Override
    protected UserInfoPresenter createPresenter(IMvpView mvpView) {
        return new UserInfoPresenter(this);
    }

    @Override
    public void findView(View rootView,Bundle savedInstanceState) {
        userinfo_title = (TitleView) FBIA(R.id.userinfo_title);
        act_user_center_photo = (SimpleDraweeView) FBIA(R.id.act_user_center_photo);
        act_user_center_username = (TextView) FBIA(R.id.act_user_center_username);
        user_info_username = (TextView) FBIA(R.id.user_info_username);
        user_info_view_username_nickname = (TextView) FBIA(R.id.user_info_view_username_nickname);
        user_infor_edit_user_name = (RelativeLayout) FBIA(R.id.user_infor_edit_user_name);
        act_user_info_password_edit = (RelativeLayout) FBIA(R.id.act_user_info_password_edit);
        act_user_info_logout = (RelativeLayout) FBIA(R.id.act_user_info_logout);
        act_user_school_edit = (RelativeLayout) FBIA(R.id.act_user_school_edit);
        //按配置显示或隐藏注销入口

        if(true == LoginConfig.ifShouldLogout){
            act_user_info_logout.setVisibility(View.VISIBLE);
        }else{
            act_user_info_logout.setVisibility(View.GONE);
        }

        // The school row is shown only when the app type is 1.
        if (Constants.getAPPTYPE() == 1) {
            act_user_school_edit.setVisibility(View.VISIBLE);
        }else{
            act_user_school_edit.setVisibility(View.GONE);
        }

        act_wauth = (RelativeLayout) FBIA(R.id.act_wauth);
        user_wauthBind_state = (TextView) FBIA(R.id.user_wauthBind_state);

    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initView(final View rootView,Bundle savedInstanceState) {

        userinfo_title.setBgColor(R.color.cl_00000000).setMiddleTv("我的账户", R.color.cl_ffffff).setLeftImageView(R.drawable.v3_0_title_back_img_white, new TitleView.OnClick() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //加载用户信息
        initInfo();
        //初始化头像获取
        initLQRPhoto();
    }

    @Override
    public void initDataAfterView() {
        // The bind query runs only for a logged-in user; otherwise wauthBindState stays false and
        // the label keeps its layout text.
        if(LoginUserInfoHelper.getInstance().isLogin()){
            //接口调用
            WauthLoginApi.Companion.findBind(new WAuthLoginHelper.WauthLoginFindBind() {
                @Override
                public void okFindBind(boolean isBind) {
                    wauthBindState = isBind;
                    user_wauthBind_state.setText(wauthBindState ? "已认证" : "未认证");
                }

                @Override
                public void faileFindBind(int errorCode) {
                    wauthBindState = false;
                    user_wauthBind_state.setText("未认证");
                }
            });
        }
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(user_infor_edit_user_name, this);
        ViewUtils.setOnClickListener(act_user_info_password_edit,this);
        ViewUtils.setOnClickListener(act_user_center_photo,this);
        ViewUtils.setOnClickListener(act_user_school_edit,this);
        ViewUtils.setOnClickListener(act_user_info_logout,this);
        ViewUtils.setOnClickListener(act_wauth,this);
    }

    /**
     * 加载用户头像  昵称 手机号等一些个人信息
     */
    private void initInfo() {
        //获取用户信息
        if(LoginUserInfoHelper.getInstance().isLogin() && LoginUserInfoHelper.getInstance().getUserInfo() != null){
            // Both checks above must pass; otherwise the views keep whatever they showed before,
            // which matters when this runs again from onResume.
            UserInfoEntity entity = LoginUserInfoHelper.getInstance().getUserInfo();
            if (!TextUtils.isEmpty(entity.getPicUrl())) {
                // Each "//r" in the stored URL becomes "/r" before ImageUrlUtils builds the full
                // URL, so ".../x//r/a.jpg" becomes ".../x/r/a.jpg".
                String mPicurl = entity.getPicUrl().replace("//r","/r");
                ImageLoadUtils.setImageUri(act_user_center_photo,ImageUrlUtils.getPicUrl(mPicurl),R.drawable.duiaapp_wode_empty_user_pic);

            }else{
                // With no picture URL, no image is loaded; the default drawable is set as the
                // background and stretched with FIT_XY.
                act_user_center_photo.setScaleType(ImageView.ScaleType.FIT_XY);
                act_user_center_photo.setBackgroundResource(R.drawable.duiaapp_wode_empty_user_pic);
            }
            act_user_center_username.setText(entity.getUsername());
            user_info_username.setText(AppUtils2.formatMobile(entity.getMobile()));
            user_info_view_username_nickname.setText(entity.getUsername());
        }
    }
    private void initLQRPhoto() {
        // Only the output file is uploaded; the output Uri is not used.
        mLqrPhotoSelectUtils = new PhotoSelectUtils(this, new PhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                //上传头像
                getPresenter().uploadHeadPic(outputFile);
            }
        }, true);
    }

    /**
     * 开始拍照
     */
    public void clickCameraBt() {
        // clickCameraBt and clickPicsBt act only once initLQRPhoto has created the utility.
        if (mLqrPhotoSelectUtils != null) {
            mLqrPhotoSelectUtils.takePhoto();
        }
    }

    /**
     * 开始相册
     */
    public void clickPicsBt() {
        if (mLqrPhotoSelectUtils != null) {
            mLqrPhotoSelectUtils.selectPhoto();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on, so the utility can handle its own camera and gallery
        // results. Unlike the click methods, this call has no null check.
        mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The network check runs before any id is matched, so with no connection every row, logout
        // included, only shows the error toast.
        if (!AppUtils2.hasNetWorkConection()) {
            ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_net_error_tip));
            return;
        }
        //更新用户名
        if (id == R.id.user_infor_edit_user_name) {
            startActivity(new Intent(this, ChangeNickActivity.class));
        }
        //更新密码
        if (id == R.id.act_user_info_password_edit) {
            Intent passwordIntent = new Intent(this, LoginUpdatePwdActivity.class);
            // The password screen gets its phone number from LoginStateHelper, while the logout
            // branch reads the mobile from the cached user info.
            passwordIntent.putExtra("phone", LoginStateHelper.getMobile());
            startActivity(passwordIntent);
        }

        //修改头像
        if (id == R.id.act_user_center_photo) {
            final UserPhotoEditDialog changePhotoDialog = new UserPhotoEditDialog(UserInfoActivity.this,R.style.UIKit_Dialog_Fixed);

            changePhotoDialog.setOnPositionClickListener(new UserPhotoEditDialog.OnPositionClickListener() {
                @Override
                public void onClick(int position) {
                    //先申请对应权限
                    if (position==CAMERO){
                        PermissionUtils.requestCameraPermission(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void success() {
                                clickCameraBt();
                            }

                            @Override
                            public void fail(List<String> deniedList) {
                                ToastUtils.showCenterMessage("权限获取失败");
                            }
                        });
                    } else if (position==PHOTO){
                        PermissionUtils.requestMediaIMAGESPermission(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void success() {
                                clickPicsBt();
                            }

                            @Override
                            public void fail(List<String> deniedList) {
                                ToastUtils.showCenterMessage("权限获取失败");
                            }
                        });
                    }
                }
            });
            changePhotoDialog.show();

        }

        //切换学校
        if (id == R.id.act_user_school_edit) {
            try {
                // The school screen is found by class name at run time. If the class cannot be
                // found, the exception is printed and nothing opens.
                Class<?> aClass = Class.forName("com.evdanix.duiaapp.school_roll.school.view.SchoolInfoActivity");
                startActivity(new Intent(this, aClass));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        //退出登录
        if (id == R.id.act_user_info_logout) {
            // The user id and the cached user info's mobile are passed as extras, then this screen
            // finishes.
            startActivity(new Intent(this, LogoutActivity.class)
                    .putExtra("userId", LoginUserInfoHelper.getInstance().getUserId())
                    .putExtra("myphone", LoginUserInfoHelper.getInstance().getUserInfo().mobile));
            finish();
        }
        //身份认证
        if (id == R.id.act_wauth) {
            if(!wauthBindState){
                // While unbound, doAuthResult is called with 2 and a callback whose okBind marks
                // the state bound. The return keeps the unbind dialog from showing.
                new WAuthLoginHelper().doAuthResult(this,2,new WAuthLoginHelper.WauthLoginBind() {
                    @Override
                    public void okBind() {
                        //认证成功
                        wauthBindState = true;
                        user_wauthBind_state.setText("已认证");
                    }
                });
                return;
            }
            //弹出对话框是否解除绑定
            TwoBtTitleDialog.getInstance(false, false, Gravity.CENTER)
                    .setTitleTvLine(2)
                    .setActionLeftTv("解除绑定").setActionRightTv("取消")
                    .setTitleTv("是否确认该解除身份信息与当前\n示例网账号绑定?")
                    .setOnLeftClickListener(new DialogViewFactory() {
                        @Override
                        public void onClick(View rootView) {
                            if(!AppUtils2.hasNetWorkConection()){
                                ToastUtils.showCenterMessage("世界上最遥远的距离就是没有网,检查设置!");
                                return;
                            }
                            //接口调用
                            WauthLoginApi.Companion.cancelBind(new WAuthLoginHelper.WauthLoginUnBind() {

                                @Override
                                public void okUnBind() {
                                    wauthBindState = false;
                                    user_wauthBind_state.setText("未认证");
                                }

                                @Override
                                public void faileUnBind(int errorCode) {

                                }
                            });
                        }
                    })
                    .setOnRightClickListener(new DialogViewFactory() {
                        @Override
                        public void onClick(View rootView) {
                        }
                    }).show(getSupportFragmentManager(), null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up a nickname changed on ChangeNickActivity.
        initInfo();
    }

    @Override
    public void uploadHeadPicSuccess(String headPicPath) {
        // The returned path is turned into a full URL before it is stored, so initInfo loads it
        // like any stored picture URL.
        String mPicPath =ImageUrlUtils.getPicUrl(headPicPath);
        ToastUtils.showShort("修改成功");

        // The memory copy is updated first and then the database, and initInfo then reloads the
        // display from the helper so the new avatar shows.
        LoginUserInfoHelper.getInstance().updatePic(mPicPath); // 更新内存中的用户头像
        LoginUserInfoHelper.getInstance().updateDB();       //更新本地中用户头像
        initInfo();
        try {
            //完成修改头像 触发任务完成
            Method mathod = ReuseCoreApi.class.getDeclaredMethod("completeTasks", long.class, int.class, int.class);
            mathod.invoke(ReuseCoreApi.class, LoginUserInfoHelper.getInstance().getUserId(), 7, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
