/*
 * Authorization confirmation screen that shows the signed-in user's masked name and avatar, with
 * confirm and cancel actions. Confirming sends a broadcast whose action depends on a value in the
 * login intent helper's bundle, posts a login-success event, sends the task to the background and
 * finishes. Cancelling, by button or by back press, shows a toast, sends the task to the
 * background and finishes.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg;

import unnamed.AppUtils2;
import unnamed.EventBusHelper;
import unnamed.ImageLoadUtils;
import unnamed.ImageUrlUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class DuiaAuthLoginActivity extends DActivity{
    private SimpleDraweeView mSdv_pic;
    private TextView mTv_name;
    private TextView mTv_auth_login;
    private TextView mTv_auth_login_cancel;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then cancelAuth shows the cancel toast, sends the task
        // to the background and calls finish.
        cancelAuth();
    }

    private void cancelAuth() {
        //关闭授权页面
        ToastUtils.showCenterMessage("取消授权");
        // moveTaskToBack(true) sends the whole task to the background instead of only closing this
        // screen.
        this.moveTaskToBack(true);
        finish();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_duia_auth_login;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        mSdv_pic = (SimpleDraweeView) FBIA(R.id.sdv_pic);
        mTv_name = (TextView) FBIA(R.id.tv_name);
        mTv_auth_login = (TextView) FBIA(R.id.tv_auth_login);
        mTv_auth_login_cancel = (TextView) FBIA(R.id.tv_auth_login_cancel);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        String userName = LoginUserInfoHelper.getInstance().getUserInfo().getUsername();
        if (AppUtils2.checkString(userName)){
            // Names longer than two characters keep only their first and last character, so
            // "abcdef" shows "a***f". Names of one or two characters are shown unmasked. When
            // checkString rejects the name, the label is left as it is.
            if (userName.length() > 2){
                mTv_name.setText(userName.charAt(0) + "***" + userName.charAt(userName.length() - 1));
            }else{
                mTv_name.setText(LoginUserInfoHelper.getInstance().getUserInfo().getUsername());
            }
        }
        ImageLoadUtils.setImageUri(mSdv_pic,ImageUrlUtils.getPicUrl(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl()),R.drawable.duiaapp_wode_empty_user_pic);

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(mTv_auth_login,this);
        ViewUtils.setOnClickListener(mTv_auth_login_cancel,this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTv_auth_login){
            //发送广播
            Intent authIntent = new Intent();
            //发送带有授权广播标志的广播
            authIntent.setAction(LoginIntentHelper.getInstance().getBundle() != null && !TextUtils.isEmpty(LoginIntentHelper.getInstance().getBundle().getString("DUIA_AUTH_BROADCAST")) ? (LoginIntentHelper.getInstance().getBundle().getString("DUIA_AUTH_BROADCAST") + ".duiaAuthLogin") : "com.evdanix.duiaAuthLogin");
            sendBroadcast(authIntent);
            //通知登录成功
            EventBusHelper.post(new LoginInSuccessMsg());
            this.moveTaskToBack(true);
            finish();
        }else if (v == mTv_auth_login_cancel){
            cancelAuth();
        }
    }
}
