/*
 * Base class for slide-page fragments that reads paper mode, state, source and the answer title
 * from the hosting activity when it implements PaperHost. Without such a host, the getters return
 * -1 and a new, empty Title on each call, so any change to that Title is lost.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.app.Activity;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;

public abstract class QbankSlideBaseFragment extends QbankBaseFragment
{

    /**
     * Set in onAttach; it stays null when the activity does not implement PaperHost.
     */
    private PaperHost host = null;


    public QbankSlideBaseFragment()
    {
        super();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if(activity instanceof PaperHost){
            host = (PaperHost)activity;
        }
    }

    public int getPaperMode()
    {
        return host == null ? -1 : host.getPaperMode();
    }

    public int getPaperState()
    {
        return host == null ? -1 : host.getPaperState();
    }

    public Title getAnswerTitle()
    {
        return host == null ? new Title() :  host.getAnswerTitle();
    }

    public int getPaperSource()
    {
        return host == null? -1 : host.getPaperSource();
    }

    public interface PaperHost
    {
        int getPaperMode();

        int getPaperState();

        Title getAnswerTitle();

        int getPaperSource();

    }
}
