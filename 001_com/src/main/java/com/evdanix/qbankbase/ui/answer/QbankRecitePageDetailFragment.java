/*
 * Shows one pager page: the recite entry at index QBANK_TITLE_INDEX in the shared manager list,
 * rendered as fill-in text, with buttons that depend on pageType. In type 3 the main button
 * toggles the item's btnState between showing the answers and hiding them for recall, and the
 * remember button appears only while they are hidden. In type 2 the main button toggles the
 * remembered state, and type 1 is view-only. Remember toggles send the opposite of whetherRember
 * through the presenter, and updataRemberStateSuccess writes the confirmed value back and restyles
 * the buttons. Because state lives on the shared ReciteDetailVo, a page that is recreated shows it
 * again.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ReciteDetailVo;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.utils.QbankReciteDataManager;
import com.evdanix.qbankbase.view.MessageDialog;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ReciteDetailContract;
import unnamed.ReciteDetailPresenter;

/**
 * 专项背记答案解析
 */

public class QbankRecitePageDetailFragment extends QbankBaseFragment implements View.OnClickListener,ReciteDetailContract.DetailView{

    private View rootView;

    private QbankTitleBodyTextView titleBodyView;
    private TextView reciteBtnText; //学习按钮
    private TextView rememberBtn;  //记住/取消记住 按钮
    private TextView describeText;
    private ReciteDetailPresenter presenter;
    private int titleIndex;
    private int pageType;
    private ReciteDetailVo detailVo;
    private MessageDialog checkDialog;
    private MessageDialog cancelDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qbank_recite_answer,container,false);
        presenter = new ReciteDetailPresenter(this);
        // Arguments come from the pager adapter; the manager list must still hold this index when
        // the view is created.
        titleIndex = getArguments().getInt("QBANK_TITLE_INDEX",0);
        pageType = getArguments().getInt("QBANK_RECITE_PAGE_TYPE", 3);
        detailVo = QbankReciteDataManager.getInstance().getRecites().get(titleIndex);
        // Both confirm dialogs are made once per view and reused on every remember-button tap.
        checkDialog = new MessageDialog(this.getContext());
        cancelDialog = new MessageDialog(this.getContext());
        initView();
        initListener();
        return rootView;

    }

    private void initView() {
        titleBodyView = (QbankTitleBodyTextView) rootView.findViewById(R.id.qbank_answer_title_body_tdv);
        reciteBtnText = (TextView) rootView.findViewById(R.id.tv_recite_btn_text);
        rememberBtn = (TextView) rootView.findViewById(R.id.tv_rember_btn);
        describeText = (TextView) rootView.findViewById(R.id.rv_btn_describe);
        //初始化按钮
        if(detailVo.getWhetherRember()==0){
            rememberBtn.setTextColor(getResources().getColor(R.color.qbank_daynight_group7));
            rememberBtn.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg);

        }else{
            rememberBtn.setTextColor(getResources().getColor(R.color.qbank_daynight_group24));
            rememberBtn.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg);

        }
        if(pageType==2){ //记住进入
            rememberBtn.setVisibility(View.GONE);
            describeText.setVisibility(View.INVISIBLE);
            titleBodyView.setTianKongDataSet(detailVo.getEntryInfo(), null, parse2Answer(), parse2Answer(), 11, true);
            if(1==detailVo.getWhetherRember()){ //点击取消
                reciteBtnText.setText(R.string.qbank_recite_cancel_rember);
                reciteBtnText.setBackgroundResource(R.drawable.qbank_recite_btn_gray_daynight);
            }else{
                reciteBtnText.setText(R.string.qbank_recite_rember);
                reciteBtnText.setBackgroundResource(R.drawable.qbank_recite_btn_daynight);
            }

        }else if(pageType==1){ //收藏进入
            titleBodyView.setTianKongDataSet(detailVo.getEntryInfo(), null, parse2Answer(), parse2Answer(), 11, true);
            reciteBtnText.setVisibility(View.GONE);
            rememberBtn.setVisibility(View.GONE);
            describeText.setVisibility(View.GONE);
        }else if(pageType==3){
            reciteBtnText.setText(R.string.qbank_recite_memorization);
            reciteBtnText.setBackgroundResource(R.drawable.qbank_recite_btn_daynight);

            if(detailVo.isBtnState()){
                // btnState true is paired with the "tap to view answer" prompt and passes null
                // plus false; the other state passes the answer list twice plus true.
                titleBodyView.setTianKongDataSet(detailVo.getEntryInfo(), null, parse2Answer(), null, 11, false);
                changeRemberBtn2Check();
            }else{
                titleBodyView.setTianKongDataSet(detailVo.getEntryInfo(), null, parse2Answer(), parse2Answer(), 11, true);
                changeRemberBtn2Memorization();
            }
        }
        checkDialog.setTitle("是否确认记牢？");
        checkDialog.setNegativeButton("否", null);
        // Both dialogs confirm through parseRemberClick, which reads whetherRember at that moment
        // to choose the direction.
        checkDialog.setPositiveButton("是", new MessageDialog.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                parseRemberClick();
            }
        });

        cancelDialog.setTitle("是否取消记牢？");
        cancelDialog.setNegativeButton("否", null);
        cancelDialog.setPositiveButton("是", new MessageDialog.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                parseRemberClick();
            }
        });

    }

    @NonNull
    private List<Title.Answer> parse2Answer() {
        List<Title.Answer> answers = new ArrayList<>();
        for(String s:detailVo.getFilInfo()){
            Title.Answer answer = new Title.Answer();
            answer.setAnswer(s);
            answers.add(answer);
        }
        return answers;
    }

    private void changeRemberBtn2Memorization() {
        reciteBtnText.setText(R.string.qbank_recite_memorization);
        rememberBtn.setVisibility(View.GONE);
        describeText.setText("点击按钮，开始默记");
    }

    private void changeRemberBtn2Check(){
        reciteBtnText.setText(R.string.qbank_recite_check);
        rememberBtn.setVisibility(View.VISIBLE);
        describeText.setText("点击按钮，查看答案");
    }

    private void initListener() {
        reciteBtnText.setOnClickListener(this);
        rememberBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_recite_btn_text){
            // In type 1 the button is hidden and a click does nothing.
            if(pageType==2){ //记忆页面点击记住/取消记住
                parseRemberClick();
            }else if(pageType==1){

            }else if(pageType==3){
                parseStudyClick();

            }

        }else if(v.getId() == R.id.tv_rember_btn){
            // Remembered items open cancelDialog; anything else opens checkDialog.
            if(1==detailVo.getWhetherRember()){ //点击取消
                checkDialog.setTitle("是否取消记牢？");
                cancelDialog.show();
            }else{ //点击记住
                checkDialog.setTitle("是否确认记牢？");
                checkDialog.show();
            }
        }
    }

    private void parseStudyClick(){
        // Example: with btnState false, a click switches to the check prompt, stores true and
        // hides the answers; the next click reverses it. Storing it on detailVo keeps the state
        // when the page fragment is rebuilt.
        if(detailVo.isBtnState()){
            changeRemberBtn2Memorization();
            detailVo.setBtnState(false);
            titleBodyView.setTianKongDataSet(detailVo.getEntryInfo(), null, parse2Answer(), parse2Answer(), 11, true);
        }else{
            changeRemberBtn2Check();
            detailVo.setBtnState(true);
            titleBodyView.setTianKongDataSet(detailVo.getEntryInfo(), null, parse2Answer(), null, 11, false);

        }

    }

    private void parseRemberClick(){
        HashMap<String,Object> paramMap = new HashMap<>();
        paramMap.put("lemmaId",detailVo.getEntryId());
        paramMap.put("aiPointId",detailVo.getExamPointId());
        // Sends type 0 to forget when remembered; any other value, including unexpected ones,
        // sends 1.
        if(1==detailVo.getWhetherRember()){
            paramMap.put("type",0);

        }else{
            paramMap.put("type",1);
        }
        presenter.updataRemberState(this,paramMap);

    }

    @Override
    public void updataRemberStateSuccess(int int1) {
        // Only the confirmed values 0 and 1 change the item; type 2 restyles the main button, type
        // 3 restyles the remember button, and type 1 changes only the data. Any other result just
        // shows a toast.
        if(int1==0){
            if(pageType==2){
                reciteBtnText.setText(R.string.qbank_recite_rember);
                reciteBtnText.setBackgroundResource(R.drawable.qbank_recite_btn_daynight);
            }else if(pageType==3){
                rememberBtn.setTextColor(getResources().getColor(R.color.qbank_daynight_group7));
                rememberBtn.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg);
            }

            detailVo.setWhetherRember(0);
        }else if(int1==1){
            if(pageType==2){
                reciteBtnText.setText(R.string.qbank_recite_cancel_rember);
                reciteBtnText.setBackgroundResource(R.drawable.qbank_recite_btn_gray_daynight);
            }else if(pageType==3){
                rememberBtn.setTextColor(getResources().getColor(R.color.qbank_daynight_group24));
                rememberBtn.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg);
            }

            detailVo.setWhetherRember(1);
        }else{
            showToast("异常状态");
        }
    }


}
