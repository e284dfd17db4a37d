/*
 * Screen for changing the signed-in user's nickname. The title bar's right action hides the
 * keyboard and asks the presenter to change the nickname. The presenter then reads the old and new
 * names back through getOldUserName and getNewUserName. On success, the new name is written into
 * the shared user-info helper and its database, a task-completion call is made by reflection, and
 * the screen closes. The back arrow also hides the keyboard before finishing.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.basemvp.MvpActivity;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userinfo.presenter.ChangeNickPresenter;

import java.lang.reflect.Method;

import unnamed.AppUtils2;
import unnamed.IMvpView;
import unnamed.ToastUtils;

/**
 * 修改昵称
 */
public class ChangeNickActivity extends MvpActivity<ChangeNickPresenter> implements IUserInfoView.IChangeNickView {
    private EditText act_edit_user_username_et;                //昵称输入框
    private TitleView changenick_title;//标题栏

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_change_nick;
    }

    @Override
    protected ChangeNickPresenter createPresenter(IMvpView mvpView) {
        // The mvpView argument is ignored; the presenter is given this activity directly.
        return new ChangeNickPresenter(this);
    }

    @Override
    public void findView(View rootView,Bundle savedInstanceState) {
        changenick_title = (TitleView) FBIA(R.id.changenick_title);
        act_edit_user_username_et = (EditText) FBIA(R.id.act_edit_user_username_et);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initView(View rootView,Bundle savedInstanceState){
        changenick_title.setBgColor(R.color.cl_ffffff).setMiddleTv("修改昵称",R.color.cl_333333)
                .setRightTv("确定", R.color.cl_47c88a, 14,10, new TitleView.OnClick() {
                    @Override
                    public void onClick(View view) {
                        //完成修改昵称
                        AppUtils2.closeSoftInput(ChangeNickActivity.this);
                        getPresenter().changeNick();

                    }
                }).setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
            @Override
            public void onClick(View view) {
                //返回箭头
                AppUtils2.closeSoftInput(ChangeNickActivity.this);
                finish();
            }
        });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public String getOldUserName() {
        // The result of getUserInfo is used without a check, so this expects user info to be
        // cached already.
        return LoginUserInfoHelper.getInstance().getUserInfo().getUsername();
    }

    @Override
    public String getNewUserName() {
        // trim strips whitespace at both ends, then every remaining space is removed, so " a b "
        // becomes "ab"; other inner whitespace such as tabs is kept.
        return act_edit_user_username_et.getText().toString().trim().replaceAll(" ","");
    }

    @Override
    public void changeNickSuccess(String newNickName) {
        AppUtils2.closeSoftInput(this);
        ToastUtils.showCenterMessage("昵称修改成功");
        // The in-memory nickname is set first and updateDB follows, the same order
        // UserInfoActivity uses for the avatar.
        LoginUserInfoHelper.getInstance().updateNickName(newNickName);
        LoginUserInfoHelper.getInstance().updateDB();

        try {
            //完成修改昵称 触发任务完成
            Method mathod = ReuseCoreApi.class.getDeclaredMethod("completeTasks", long.class, int.class, int.class);
            mathod.invoke(ReuseCoreApi.class, LoginUserInfoHelper.getInstance().getUserId(),6,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
