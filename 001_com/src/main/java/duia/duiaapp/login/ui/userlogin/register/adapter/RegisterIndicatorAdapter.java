/*
 * Supplies the paged register flow with four step pages (phone, verification code, password,
 * nickname) and their tab views for an IndicatorViewPager. The page count comes from the length of
 * nameArray, while getFragmentForPage maps each position to its step fragment, so the array and
 * the fragment chain must stay the same length.
 */
package duia.duiaapp.login.ui.userlogin.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterPhoneFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetNickFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetPWFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterVcodeFragment;

/**
 * Class desc:注册指示器adapter
 */
public class RegisterIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Only the length of this array is used, through getCount. The tab text is set empty in
     * getViewForTab, so these labels are never shown.
     */
    private String[] nameArray = {"输入手机号","输入验证码","设置密码","设置昵称"};
    private Context context;


    /**
     * The context is kept only to get a LayoutInflater for tab views.
     */
    public RegisterIndicatorAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return nameArray.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_login_tabtop, container, false);
        }
        // The cast assumes the root of view_login_tabtop is a TextView. A recycled convertView is
        // reused as is.
        TextView textView = (TextView)convertView;
        textView.setText("");
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Positions 0 to 3 each get a new fragment on every call. Any other position falls through
        // and returns null.
        Fragment fragment = null;
        if(position == 0){
            fragment = new RegisterPhoneFragment();
        }else if(1 == position){
            fragment = new RegisterVcodeFragment();
        }else if(2 == position){
            fragment = new RegisterSetPWFragment();
        }else if(3 == position) {
            fragment = new RegisterSetNickFragment();
        }
        return fragment;
    }
}
