/*
 * Reads the logged-in user's name once in initView and shows it, empty when no one is logged in or
 * the name is null. The start button and back both call LoginUserInfoManage.loginEnd, so back
 * leads to the same end of the login and never returns to the registration screens.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;

import unnamed.ViewUtils;

/**
 * Shown once a registration is done (when the app asks for it, LoginConstants.IS_NEED_REGISTER_ENDVIEW):
 * greets the new account; its button ends the login.
 */
public class RegisterEndActivity extends DActivity {
    private TextView tv_register_end_name;
    private TextView tv_register_end_start;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_register_end;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_register_end_name = FBIA(R.id.tv_register_end_name);
        tv_register_end_start = FBIA(R.id.tv_register_end_start);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        String name = LoginUserInfoHelper.getInstance().isLogin() ? LoginUserInfoHelper.getInstance().getUserName() : "";
        tv_register_end_name.setText(name == null ? "" : name);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_register_end_start, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_register_end_start) {
            LoginUserInfoManage.getInstance().loginEnd(this);
        }
    }

    /**
     * Back is taken over completely: super.onBackPressed is not called here.
     */
    @Override
    public void onBackPressed() {
        LoginUserInfoManage.getInstance().loginEnd(this);
    }
}
