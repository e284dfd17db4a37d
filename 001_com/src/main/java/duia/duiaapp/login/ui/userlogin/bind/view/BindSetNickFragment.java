/*
 * Forms the nickname page of the bind flow. The finish button is enabled once the field has text.
 * Clicking it shows loading and calls BindSetNickPresenter.updateUserName. This fragment supplies
 * the nickname and the user id through getInputNick and getUserId. On success, updateUserName
 * writes the name into the cached user info and passes that info to LoginUserInfoManage. failNick
 * instead parses a bracketed, comma-separated string into up to three suggestion labels, and
 * tapping a label copies its text into the field. On destroy the presenter's view link is removed.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.ViewUtils;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindSetNickPresenter;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

public class BindSetNickFragment extends DFragment implements BindView.IBindSetNick{
    private  ImageView iv_bindnick_nick;//默认头像
    private  ClearEditText act_bindnick_inputnick;//默认昵称
    private LoginLoadingLayout mLoading;
    private BindSetNickPresenter bindSetNickPresenter;
    /**
     * Taken from the activity intent extra "userId", and -1 when the extra is absent.
     */
    private int mUserId;
    private TextView tv_login_repetition_hint,tv_bindnick_finish,tv_login_repetition_hint1,tv_login_repetition_hint2,tv_login_repetition_hint3;
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        iv_bindnick_nick = FBIF(R.id.iv_bindnick_nick);
        act_bindnick_inputnick = FBIF(R.id.act_bindnick_inputnick);
        tv_bindnick_finish = FBIF(R.id.tv_bindnick_finish);
        tv_login_repetition_hint1 = FBIF(R.id.tv_login_repetition_hint1);
        tv_login_repetition_hint2 = FBIF(R.id.tv_login_repetition_hint2);
        tv_login_repetition_hint3 = FBIF(R.id.tv_login_repetition_hint3);
        tv_login_repetition_hint = FBIF(R.id.tv_login_repetition_hint);
        mLoading = FBIF(R.id.fl_bindnick_loading);
    }



    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindsetnick;
    }

    @Override
    public void initDataBeforeView() {
        // The presenter is built here, before the views, so it exists by the time initListener
        // wires the finish button.
        mUserId =  getActivity().getIntent().getIntExtra("userId", -1);
        bindSetNickPresenter = new BindSetNickPresenter(this);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        iv_bindnick_nick.setBackgroundResource(R.drawable.v3_0_login_icon_head);
    }



    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_login_repetition_hint1,this);
        ViewUtils.setOnClickListener(tv_login_repetition_hint2,this);
        ViewUtils.setOnClickListener(tv_login_repetition_hint3,this);
        ViewUtils.setOnClickListener(tv_bindnick_finish,this);
        ViewUtils.setTextChangesListener(act_bindnick_inputnick, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence s) {
                // The raw length counts spaces, so a field of only spaces still enables finish
                // even though getInputNick then returns an empty string.
                if (s.length()>0) {
                    tv_bindnick_finish.setClickable(true);
                    LoginUISettingHelper.setClick(tv_bindnick_finish);
                } else {
                    LoginUISettingHelper.setNoClick(tv_bindnick_finish);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bindnick_finish) {
            // Loading is shown before the request. updateUserName and onError hide it again.
            mLoading.showLoading();
            CommonUtils.closeSoftInput(getActivity());
            bindSetNickPresenter.updateUserName();
        } else if (id == R.id.tv_login_repetition_hint1) {
            // Setting the text fires the text listener, which makes finish clickable for the
            // chosen suggestion.
            act_bindnick_inputnick.setText(tv_login_repetition_hint1.getText().toString());

        } else if (id == R.id.tv_login_repetition_hint2) {
            act_bindnick_inputnick.setText(tv_login_repetition_hint2.getText().toString());

        } else if (id == R.id.tv_login_repetition_hint3) {
            act_bindnick_inputnick.setText(tv_login_repetition_hint3.getText().toString());

        }
    }

    @Override
    public String getInputNick() {
        return act_bindnick_inputnick.getText().toString().trim().replaceAll(" ","");
    }

    @Override
    public int getUserId() {
        return mUserId;
    }

    @Override
    public void failNick(String s) {
        // Drops the first and last characters, then all spaces. For example, "[ab, cd, ef]"
        // becomes "ab,cd,ef". The input must be at least two characters long, or substring throws.
        s = new StringBuilder(s).substring(1, s.length() - 1);
        s= s.replace(" ","");
        // The limit of 3 leaves any further items joined inside the third entry; with fewer than
        // three parts the unused suggestion views are hidden.
        String[] temp = s.split(",", 3);
        List list= Arrays.asList(temp);
        // Suggestions appear only while the typed nickname is shorter than 7 characters. At 7 or
        // more, all three are hidden and only the general hint shows.
        if (act_bindnick_inputnick.getText().length()<7) {
            tv_login_repetition_hint1.setVisibility(View.VISIBLE);
            tv_login_repetition_hint2.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
            tv_login_repetition_hint3.setVisibility(list.size() > 2 ? View.VISIBLE : View.GONE);
            tv_login_repetition_hint1.setText((CharSequence) list.get(0));
            tv_login_repetition_hint2.setText(list.size() > 1 ? (CharSequence) list.get(1) : "");
            tv_login_repetition_hint3.setText(list.size() > 2 ? (CharSequence) list.get(2) : "");
        }else {
            tv_login_repetition_hint1.setVisibility(View.GONE);
            tv_login_repetition_hint2.setVisibility(View.GONE);
            tv_login_repetition_hint3.setVisibility(View.GONE);
        }
        // The general repetition hint becomes visible in both branches.
        tv_login_repetition_hint.setVisibility(View.VISIBLE);

    }
    @Override
    public void updateUserName(String userName) {
        mLoading.showContent();
        // Assumes the cached user info is not null; the name is set on that object before it is
        // handed to LoginUserInfoManage.
        LoginUserInfoHelper.getInstance().getUserInfo().setUsername(userName);
        LoginUserInfoManage.getInstance().setUserInfo(getActivity(), LoginUserInfoHelper.getInstance().getUserInfo());
    }

    @Override
    public void onError() {
        mLoading.showContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the fragment is destroyed before initDataBeforeView has run.
        if (bindSetNickPresenter != null) {
            bindSetNickPresenter.removeView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible again while the loading overlay is still up, the overlay
        // is cleared. Without this, a pending spinner would block the returned page.
        if (mLoading!=null&&mLoading.isLoading()&&isVisibleToUser){
            mLoading.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);

    }
}
