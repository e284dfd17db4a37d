/*
 * Shows the answer title's user fenlu answers in one of two recycler views and writes edits back
 * to the title. In paper state 0 or 2 the editable QbankFenLuRecyclerView is shown; in every other
 * state the non-editable view is shown. Both views receive the same list in initData. Changes from
 * the editable view are stored with setUserFenluAnswers together with the current paper state.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.QbankFenLuNotEditableRecyclerView;
import com.evdanix.qbankbase.view.QbankFenLuRecyclerView;

import java.util.List;

public class QbankSlideFenLuAnswerFragment extends QbankSlideBaseFragment {

    private View rootView;
    private QbankFenLuRecyclerView fenLuView;
    private QbankFenLuNotEditableRecyclerView notEditableFenLuView;


    public QbankSlideFenLuAnswerFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_slide_fenlu_answer, container, false);
        initView(rootView);
        initListener();
        initData();

        return rootView;
    }

    private void initView(View rootView) {
        fenLuView = (QbankFenLuRecyclerView) rootView.findViewById(R.id.qbank_slide_fenlu_qfv);
        notEditableFenLuView = (QbankFenLuNotEditableRecyclerView) rootView.findViewById(R.id.qbank_slide_fenlu_no_editable_qfv);

        // Exactly one view is visible, but initData still binds data to both, so the hidden one
        // also holds the list.
        if(getPaperState() == 2 || getPaperState() == 0){
            fenLuView.setVisibility(View.VISIBLE);
            notEditableFenLuView.setVisibility(View.GONE);
        }else{
            notEditableFenLuView.setVisibility(View.VISIBLE);
            fenLuView.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        //用户对分录的选择
        fenLuView.setOnUserFenLuAnswerChangeListener(new QbankFenLuRecyclerView.OnUserFenLuAnswerChangeListener() {
            @Override
            public void onUserFenLuAnswerChange(List<Title.FenluGroup> fenluGroups) {
                // Each change replaces the whole group list on the answer title and records it
                // with the current paper state.
                getAnswerTitle().setUserFenluAnswers(fenluGroups , getPaperState());
            }
        });
    }




    private void initData() {
        //用户的分录列表数据
        fenLuView.setFenLuData(getAnswerTitle().getUserFenluAnswers());
        notEditableFenLuView.setFenLuData(getAnswerTitle().getUserFenluAnswers());
    }

}
