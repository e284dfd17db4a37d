/*
 * Implements the final retrieval step, where the user enters a new password and submits it with
 * the phone and code gathered earlier. The phone arrives from EventMessage2CodeJump and the code
 * from EventMessage2SetPWJump; both are kept in fields that the presenter reads through getPhone()
 * and getCode(). The next button becomes active at 8 or more characters. On success the MD5 of the
 * entered password is written to the stored user info and database, and the activity closes.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.AppContextHolder;
import unnamed.ViewUtils;
import com.evdanix.tool_core.helper.ToastHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.util.Md5Util;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMessage2CodeJump;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMessage2SetPWJump;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrieveSetNewPWPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

public class RetrieveSetPWFragment extends MvpFragment<RetrieveSetNewPWPresenter> implements RetrieveView.RetrieveSetNewPWView {
    private TextView tv_registersetpw_next;
    private TextView iv_bindphone_title;
    private TextView tv_registersetpw_filterhint;
    private ClearEditText act_registersetpw_inputpw;
    private LoginLoadingLayout mLoading;
    /**
     * Null until an EventMessage2CodeJump with a non-empty phone has been received; later events
     * overwrite it.
     */
    private String mPhone;
    /**
     * Null until an EventMessage2SetPWJump carrying a non-empty code arrives.
     */
    private String mCode;

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_registersetpw_next = ((TextView) FBIF(R.id.tv_registersetpw_next));
        iv_bindphone_title = ((TextView) FBIF(R.id.iv_bindphone_title));
        tv_registersetpw_filterhint = ((TextView) FBIF(R.id.tv_registersetpw_filterhint));
        act_registersetpw_inputpw = ((ClearEditText) FBIF(R.id.act_registersetpw_inputpw));
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_registersetpw_next, this);
        ViewUtils.setTextChangesListener(act_registersetpw_inputpw, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence text) {
                // Counts raw characters including spaces, while getNewPW strips them, so the
                // submitted password can be shorter than 8.
                if (text.length() >= 8) {
                    tv_registersetpw_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    tv_registersetpw_next.setBackgroundResource(R.drawable.shape_login_corner_point);
                    tv_registersetpw_next.setClickable(true);
                } else {
                    tv_registersetpw_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    tv_registersetpw_next.setBackgroundResource(R.drawable.shape_login_corner);
                    tv_registersetpw_next.setClickable(false);
                }
            }
        });
        // Also receives the filter hint view, alongside the password field whose input it
        // restricts.
        com.evdanix.tool_core.utils.CommonUtils.setEditTextInhibitInputSpeChat(act_registersetpw_inputpw, tv_registersetpw_filterhint);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_registersetpw_next) {
            com.evdanix.tool_core.utils.CommonUtils.closeSoftInput(getActivity());
            // Loading is cleared by NewPWsetSucce or onError, whichever the presenter calls.
            mLoading.showLoading();
            // The presenter gathers its inputs through getNewPW, getPhone and getCode on this
            // view.
            getPresenter().setNewPW();
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetpw;
    }

    @Override
    protected RetrieveSetNewPWPresenter createPresenter(IMvpView coreComponent) {
        return new RetrieveSetNewPWPresenter(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        iv_bindphone_title.setText(getString(R.string.str_login_e_findpw));
        if (getActivity().getIntent() != null) {
            String retrieveType = getActivity().getIntent().getStringExtra("retrieveType");
            if (!TextUtils.isEmpty(retrieveType)) {
                if (retrieveType.equals("changePW")) {//从修改密码进入
                    iv_bindphone_title.setText(getText(R.string.str_login_e_changepw));
                }
            }
        }
        // INVISIBLE keeps the layout space of the hidden view.
        FBIF(R.id.tv_registersetpw_showp).setVisibility(View.INVISIBLE);
    }

    @Override
    public String getNewPW() {
        return act_registersetpw_inputpw.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public void NewPWsetSucce() {
        // Reads the field again after the server accepted it; the hash, not the plain text, is
        // what gets stored locally.
        String newPW = Md5Util.encoder(getNewPW());
        LoginUserInfoHelper.getInstance().updatePw(newPW);
        // updatePw changes the in-memory user info and updateDB persists it, so this order
        // matters.
        LoginUserInfoHelper.getInstance().updateDB();
        mLoading.showContent();
        // Closing the activity ends the whole flow; its onDestroy stops the shared countdown.
        getActivity().finish();
        ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_setnewpwsuccess));
    }

    @Override
    public void onError() {
        mLoading.showContent();
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCode(EventMessage2SetPWJump jump) {
        // The null check comes before isEmpty; an empty code leaves any earlier value in place.
        if (jump.code != null && !TextUtils.isEmpty(jump.code)) {
            mCode = jump.code;
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(EventMessage2CodeJump jump) {
        // Keeps the phone the code was sent to, taken from the same event that moves the pager to
        // the code page.
        if (jump.getInputPhone() != null && !TextUtils.isEmpty(jump.getInputPhone())) {
            mPhone = jump.getInputPhone();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Clears a spinner left from an earlier submit whenever page visibility changes; mLoading
        // may still be null before findView.
        if (mLoading != null && mLoading.isLoading()) {
            mLoading.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
