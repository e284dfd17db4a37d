/*
 * Supplies the pages and tab views of a fragment pager for the account-binding steps. The page
 * count is the bindLevel given to the constructor, and pages 0, 1 and 2 are built as the phone,
 * verification-code and set-password fragments. So a bindLevel of 2 shows only the first two
 * steps.
 */
package duia.duiaapp.login.ui.userlogin.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthSetPWFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthVcodeFragment;

public class AuthIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] nameArray = {"手机号", "验证码", "密码"};
    /**
     * Number of pages reported by getCount; the pager asks for positions 0 up to bindLevel - 1.
     */
    private int bindLevel;
    private Context context;

    public AuthIndicatorAdapter(FragmentManager fragmentManager, Context context, int bindLevel) {
        super(fragmentManager);
        this.context = context;
        this.bindLevel = bindLevel;
    }

    @Override
    public int getCount() {
        return bindLevel;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is built on each request; nothing is cached here.
        if (0 == position) {
            return new AuthPhoneFragment();
        } else if (1 == position) {
            return new AuthVcodeFragment();
        } else if (2 == position) {
            return new AuthSetPWFragment();

        }
        return null;

    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_login_tabtop, container, false);
        }
        // The cast needs the inflated layout's root to be a TextView, and its text is cleared so
        // the tabs carry no label.
        TextView textView = (TextView) convertView;
        textView.setText("");
        return convertView;
    }
}
