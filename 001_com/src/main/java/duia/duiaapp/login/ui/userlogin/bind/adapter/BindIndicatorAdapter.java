/*
 * Supplies the pages of the phone-binding flow to an indicator view pager: a phone-entry page, a
 * verification-code page and a nickname page, in that order. The number of pages shown is the
 * bindLevel passed in, so a caller can end the flow after one, two or three steps. Each tab view
 * is inflated from a layout once and reused when the pager hands it back.
 */
package duia.duiaapp.login.ui.userlogin.bind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.bind.view.BindPhoneFragment;
import duia.duiaapp.login.ui.userlogin.bind.view.BindSetNickFragment;
import duia.duiaapp.login.ui.userlogin.bind.view.BindVcodeFragment;

/**
 *
 * ClassName:BindIndicatorAdapter
 * Description:绑定手机sel
 */
public class BindIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] nameArray = new String[]{"绑定手机号", "验证码", "昵称"};
    private Context context;
    /**
     * Number of pages the pager shows; only positions 0 to 2 map to a fragment, so this should
     * stay between 0 and 3.
     */
    private int bindLevel;

    public BindIndicatorAdapter(FragmentManager fragmentManager, Context context, int bindLevel) {
        super(fragmentManager);
        this.context = context;
        this.bindLevel=bindLevel;
    }
    @Override
    public int getCount() {
        return bindLevel;
    }
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Inflate only when the pager has no recycled view; the layout root must be a TextView for
        // the cast below to work.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_login_tabtop, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText("");
        return convertView;
    }
    @Override
    public Fragment getFragmentForPage(int position) {
        if(position==0) {
            return new BindPhoneFragment();
        }else if(1==position){
            return  new BindVcodeFragment();
        }else if(2==position){
            return new BindSetNickFragment();
        }
        // Any position outside 0 to 2 yields null.
        return null;
    }
}
