/*
 * Shows one of two states of the WeChat binding question, picked once from the "replaceStatus"
 * extra. Before the replace it asks and offers cancel; after it, it reports and hides cancel. The
 * state and the account are read in initDataBeforeView, before initView builds the texts from
 * them, and onClick and onBackPressed branch on the same two fields. Confirming before the replace
 * only sets RESULT_REPLACE and closes; the caller does the replace itself.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.basemvp.MvpActivity;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.presenter.ReplaceWeChatPresenter;

import unnamed.AppUtils2;
import unnamed.IMvpView;
import unnamed.ViewUtils;

/**
 * The phone of a third-party (WeChat) registration is bound to another WeChat account already. Asked
 * (extras "phone", "nickName" the WeChat account bound now, "nowNickName" the one logging in): confirming
 * answers result 10 to the caller (request 12), which goes on to replace the binding. After the replace
 * ("replaceStatus" true, "userInfo" the account): confirming finishes the login with that account.
 */
public class ReplaceWeChatActivity extends MvpActivity<ReplaceWeChatPresenter> implements LoginView.IReplaceWx {
    /**
     * The result code handed to setResult when the user confirms the replace; cancel and back
     * leave the default result.
     */
    public static final int RESULT_REPLACE = 10;

    private TextView tv_replace_title;
    private TextView tv_replace_content;
    private TextView tv_replace_confirm;
    private TextView tv_replace_cancel;
    /**
     * True once the binding has been replaced; it picks the texts and decides what confirm and
     * back do.
     */
    private boolean replaceStatus;
    /**
     * The account to log in with after the replace; it is null if the extra is absent, and then
     * confirm only closes the screen.
     */
    private UserInfoEntity userInfo;

    @Override
    protected ReplaceWeChatPresenter createPresenter(IMvpView view) {
        return new ReplaceWeChatPresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_replace_wechat;
    }

    @Override
    public void initDataBeforeView() {
        replaceStatus = getIntent().getBooleanExtra("replaceStatus", false);
        userInfo = (UserInfoEntity) getIntent().getSerializableExtra("userInfo");
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_replace_title = FBIA(R.id.tv_replace_title);
        tv_replace_content = FBIA(R.id.tv_replace_content);
        tv_replace_confirm = FBIA(R.id.tv_replace_confirm);
        tv_replace_cancel = FBIA(R.id.tv_replace_cancel);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The phone is formatted by AppUtils2 for display; a missing nickname shows as empty
        // quotes rather than the word null.
        String phone = AppUtils2.formatMobile(getIntent().getStringExtra("phone"));
        String nickName = getIntent().getStringExtra("nickName");
        String nowNickName = getIntent().getStringExtra("nowNickName");
        if (replaceStatus) {
            tv_replace_title.setText("更换成功");
            tv_replace_content.setText("手机号" + phone + "已绑定微信账号“" + (nowNickName == null ? "" : nowNickName) + "”");
            tv_replace_confirm.setText("完成");
            tv_replace_cancel.setVisibility(View.GONE);
        } else {
            tv_replace_title.setText("手机号已绑定其他微信");
            tv_replace_content.setText("手机号" + phone + "已绑定微信账号“" + (nickName == null ? "" : nickName)
                    + "”，是否更换为当前微信“" + (nowNickName == null ? "" : nowNickName) + "”？");
            tv_replace_confirm.setText("更换绑定");
            tv_replace_cancel.setText("取消");
        }
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_replace_confirm, this);
        ViewUtils.setOnClickListener(tv_replace_cancel, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_replace_confirm) {
            // After the replace, confirm hands the account to LoginUserInfoManage for the login;
            // without an account the screen just closes.
            if (replaceStatus) {
                if (userInfo != null) {
                    LoginUserInfoManage.getInstance().setUserInfo(this, userInfo);
                } else {
                    finish();
                }
            } else {
                setResult(RESULT_REPLACE);
                finish();
            }
        } else if (id == R.id.tv_replace_cancel) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back after a successful replace logs in the same way confirm does, so the account is not
        // dropped; otherwise back closes with no result set.
        if (replaceStatus && userInfo != null) {
            LoginUserInfoManage.getInstance().setUserInfo(this, userInfo);
        } else {
            super.onBackPressed();
        }
    }
}
