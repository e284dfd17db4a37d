/*
 * Supplies the retrieve-password pager with its tabs and pages. Each tab is an inflated view whose
 * text is cleared. Pages are built by position: phone, then code, then new password. The page
 * count is bindLevel, set by the caller.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneFragment;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveSetPWFragment;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveVcodeFragment;

/**
 *
 * 找回密码 adapter
 */
public class RetrieveIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context context;
    /**
     * Page count. Only positions 0 to 2 have a fragment, so a value above 3 makes
     * getFragmentForPage return null for the extra pages.
     */
    private int bindLevel;

    public RetrieveIndicatorAdapter(FragmentManager fragmentManager, Context context, int bindLevel) {
        super(fragmentManager);
        this.context = context;
        this.bindLevel = bindLevel;
    }

    private  String[] nameArray = {"手机号", "验证码", "密码"};

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {

        // A recycled tab view is reused, and inflation happens only when none is passed in.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_login_tabtop, container, false);
        }
        // The cast requires the root of view_login_tabtop to be a TextView.
        TextView textView = (TextView) view;
        // Each tab is left blank, whatever its position.
        textView.setText("");
        return view;
    }

    @Override
    public int getCount() {
        return bindLevel;
    }

    @Override
    public Fragment getFragmentForPage(int position) {

        // A new fragment instance is created on each call for the position.
        if(0 == position) {
            return new RetrievePhoneFragment();
        } else if(1 == position) {
            return new RetrieveVcodeFragment();
        } else if(2 == position) {
            return new RetrieveSetPWFragment();
        }
        return null;
    }
}
