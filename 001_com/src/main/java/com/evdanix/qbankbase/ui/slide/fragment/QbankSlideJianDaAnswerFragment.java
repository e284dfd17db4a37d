/*
 * Answer page built around a JianDaView: it shows the first user answer, or an empty string if
 * there is none, and receives typing and recording events from the view. In paper states 4 and 100
 * the answer is set a second time with a true flag. Evaluation info is set up and refreshed for
 * every state except 100. Each text change is stored as a one-item answer list on the answer
 * title, and starting a recording pauses the shared audio player.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.filter.AudioPlayer;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.view.jianda.JianDaView;

import java.util.ArrayList;
import java.util.List;

public class QbankSlideJianDaAnswerFragment extends QbankSlideBaseFragment implements JianDaView.OnBeginRecordListener , JianDaView.OnTextChangedListener
{
    private View rootView;
    private JianDaView jianDaView;


    public QbankSlideJianDaAnswerFragment()
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_slide_jianda_answer , container , false);
        jianDaView = rootView.findViewById(R.id.qbank_slide_jianda_jianda_jdv);

        // The plain setAnswer call always runs first; states 4 and 100 then set the same text
        // again with the extra flag.
        if(getAnswerTitle().getUserAnswers() != null && getAnswerTitle().getUserAnswers().size() > 0 ){
            jianDaView.setAnswer(getAnswerTitle().getUserAnswers().get(0).getAnswer());
            if(getPaperState() == 4 || getPaperState() == 100){
                jianDaView.setAnswer(getAnswerTitle().getUserAnswers().get(0).getAnswer() ,true);
            }
        }else{
            jianDaView.setAnswer("");
            if(getPaperState() == 4 || getPaperState() == 100){
                jianDaView.setAnswer("" ,true);
            }
        }
        if(getPaperState() != 100){
            jianDaView.setEvaluationInfo(getPaperMode(), getAnswerTitle(), getFragmentManager());
            jianDaView.refreshEvaluationView();
        }

        jianDaView.setOnJianDaViewTextChangedListenner(this);
        jianDaView.setOnJianDaViewBeginRecordListenner(this);

        return rootView;
    }

    @Override
    public void onChange(String s)
    {
        // The text is written into a copy, and the copy is stored with setUserAnswers. Only the
        // first answer holds the text. Example: with no stored answers, a new list holding one
        // answer with s is stored. If copyAnswers returns null, an empty list is stored first,
        // then filled and stored again.
        List<Title.Answer> userAnswers =  QbankUtils.copyAnswers(getAnswerTitle().getUserAnswers());
        if(null==userAnswers){
            userAnswers = new ArrayList<Title.Answer>();
            getAnswerTitle().setUserAnswers(userAnswers , getPaperState());
        }
        Title.Answer answer = null;
        if(userAnswers.size() > 0){
            answer = userAnswers.get(0);
        }
        if(answer == null){
            answer = new Title.Answer();
            userAnswers.clear();
            userAnswers.add(answer);
        }
        answer.setAnswer(s);

        getAnswerTitle().setUserAnswers(userAnswers , getPaperState());
    }

    @Override
    public void onRecord()
    {
        // The shared player is paused, not stopped, when the user begins recording.
        AudioPlayer.getInstance().pause();
    }
}
