/*
 * Shows a demo question-option picker: onCreate inflates the layout, initview binds the
 * QbankSelectLayout and registers this activity as its answer listener, and initdata then fills
 * the layout with five hard-coded options.
 */
package com.evdanix.qbankbase.ui;

import android.os.Bundle;
import android.util.Log;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.view.QbankSelectLayout;

import java.util.ArrayList;

public class QbankSelectsActivity extends QbankBaseActivity implements QbankSelectLayout.AnswerFinalListener {


    /**
     * Bound in initview; initdata relies on this reference, so initdata must run after the lookup.
     */
    private QbankSelectLayout selectLayout;

    /**
     * Options are handed to the layout in the order they are added here, so insertion order is
     * display order.
     */
    private ArrayList<Title.Option> options = new ArrayList<>();
    private ArrayList<Title.Answer> answers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qbank_select);
        initview();
    }

    private void initview() {
        selectLayout = (QbankSelectLayout) findViewById(R.id.qbank_selectlayout);
        // The listener is registered before any options are set.
        selectLayout.setAnswerFinalLister(this);
        initdata();
    }

    private void initdata() {

        Title.Option option = new Title.Option();
        option.setOptionDes("正确");
        Title.Option option1 = new Title.Option();
        option1.setOptionDes("错误");
        Title.Option option2 = new Title.Option();
        option2.setOptionDes("成吉思汗");
        Title.Option option3 = new Title.Option();
        option3.setOptionDes("元太祖");
        Title.Option option4 = new Title.Option();
        option4.setOptionDes("清太祖");
        options.add(option);
        options.add(option1);
        options.add(option2);
        options.add(option3);
        options.add(option4);



        Title.Answer answer = new Title.Answer();
        answer.setAnswer("正确");
        answers.add(answer);
        Title.Answer answer2 = new Title.Answer();
        answer2.setAnswer("就要这么选择");
        answers.add(answer2);

        // Passes the five options with template value 2 and clickable true; the answers list built
        // above is not passed to the layout.
        selectLayout.setOptionsAndTemplate(options, 2, true);
    }



    /**
     * Called back through the listener registered in initview.
     */
    @Override
    public void getAnsersFinal(ArrayList<Title.Answer> answers) {
       Log.e("","");
    }
}
