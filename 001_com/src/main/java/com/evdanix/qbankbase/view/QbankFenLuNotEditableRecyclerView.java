/*
 * Shows a read-only list of answer groups, each row holding its own nested vertical list of
 * answers. setFenLuData installs a fresh layout manager and group adapter on every call. Binding
 * each group row then builds a new child layout manager and answer adapter over that group's
 * answers, passing the row's position down.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.List;

public class QbankFenLuNotEditableRecyclerView extends RecyclerView {

    /**
     * Kept for creating the layout managers of this list and of every nested child list.
     */
    private Context mContext;

    public QbankFenLuNotEditableRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public QbankFenLuNotEditableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public QbankFenLuNotEditableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private List<Title.FenluGroup> mFenLuAnswer;


    public void setFenLuData(List<Title.FenluGroup> group) {
        mFenLuAnswer = group;
        setLayoutManager(new LinearLayoutManager(mContext));
        FenluGroupAdapter fenLuAnswerAdapter = new FenluGroupAdapter(mFenLuAnswer);
        setAdapter(fenLuAnswerAdapter);
    }

    class FenluGroupAdapter extends BaseQuickAdapter<Title.FenluGroup,BaseViewHolder> {


        public FenluGroupAdapter(@Nullable List<Title.FenluGroup> data) {
            super(R.layout.item_qbank_answer_fenlu_not_edit_group, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Title.FenluGroup item) {
            convertGroup(helper,item);
        }

        protected void convertGroup(BaseViewHolder helper, Title.FenluGroup item) {
            // A new layout manager and adapter are created on each bind, so a recycled row never
            // keeps the previous group's answers.
            RecyclerView childRecyclerView = helper.getView(R.id.qbank_rv_fenlu_not_edit_answers);
            childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            List<Title.FenluAnswer> fenluAnswers = item.getFenluAnswers();
            FenluAnswerAdapter answerAdapter = new FenluAnswerAdapter(fenluAnswers,helper.getLayoutPosition());
            childRecyclerView.setAdapter(answerAdapter);

        }
    }

    class FenluAnswerAdapter extends BaseQuickAdapter<Title.FenluAnswer,BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, Title.FenluAnswer item) {
            convertAnswer(helper,item);
        }

        /**
         * Position of the owning group row as it was when the row was bound.
         */
        private int groupPosition;

        public FenluAnswerAdapter(@Nullable List<Title.FenluAnswer> data, int groupPosition) {
            super(R.layout.item_qbank_answer_fenlu_not_edit_child, data);
            this.groupPosition = groupPosition;
        }

        protected void convertAnswer(BaseViewHolder helper, Title.FenluAnswer item) {
            // Each answer row shows its type followed by a colon, its subject and its amount; a
            // negative amount is shown as empty text rather than a number.
            helper
                    .setText(R.id.qbank_tv_fenlu_answer_not_edit_type, item.getFenluAnswerType() + ":")
                    .setText(R.id.qbank_rl_fenlu_answer_not_edit_subject, item.getFenluAnswerSubject())
                    .setText(R.id.qbank_rl_fenlu_answer_not_edit_money, String.valueOf(item.getFenluAnswerMoney() >= 0 ? item.getFenluAnswerMoney() : ""));


        }
    }

}
