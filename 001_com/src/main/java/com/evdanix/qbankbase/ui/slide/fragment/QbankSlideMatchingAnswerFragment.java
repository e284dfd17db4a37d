/*
 * Matching-question page: each option row shows the option's description and a grid of
 * paragraph-option check boxes, and checking a box stores that paragraph option as the answer for
 * that row. initData first pads the title's user answers to one per option, so that answer i
 * belongs to option i; initView runs after it because the check-box handler reads and writes those
 * answers by index. MatchingAdapter draws the option rows and keeps one
 * MatchingAnswerOptionAdapter per row. Each inner adapter reads and writes the answer at its row's
 * index on the answer title. In paper states 4 and 100 the boxes cannot be clicked.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;

import java.util.ArrayList;
import java.util.List;

public class QbankSlideMatchingAnswerFragment extends QbankSlideBaseFragment {

    private View rootView;

    private RecyclerView recyclerView;


    /**
     * After padding, the padded list is also stored on the answer title, and the inner adapters
     * read it from there.
     */
    private List<Title.Answer> userAnswers;
    private List<Title.Option> options;
    private List<Title.ParagraphOption> paragraphOptions;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_slide_matching_answer, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.qbank_slide_matching_rv);
        initData();
        initView();
        return rootView;
    }


    private void initData(){
        userAnswers = getAnswerTitle().getUserAnswers();
        options = getAnswerTitle().getOptions();
        paragraphOptions = getAnswerTitle().getParagraphOptions();


        // When there are fewer user answers than options, the list is padded with one empty answer
        // per missing option, so that answer i lines up with option i.
        if(userAnswers == null || userAnswers.size() < options.size()){
            // A new list is built from the old one and then handed to setUserAnswers with the
            // paper state. Example: two answers and five options gives three added empty answers,
            // five in total.
            userAnswers = userAnswers == null ? new ArrayList<Title.Answer>() : new ArrayList<Title.Answer>(userAnswers);
            for (int i = userAnswers.size(); i < options.size() ; i++){
                Title.Answer answer = new Title.Answer();
                answer.setAnswer("");
                userAnswers.add(answer);
            }
            getAnswerTitle().setUserAnswers(userAnswers , getPaperState());
        }

    }


    private void initView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context , LinearLayoutManager.VERTICAL , false));
        MatchingAdapter matchingAdapter = new MatchingAdapter(options,paragraphOptions,context);
        recyclerView.setAdapter(matchingAdapter);
    }


    class MatchingAdapter extends RecyclerView.Adapter<MatchingAdapter.ViewHolder>{
        private List<Title.Option> options;
        private List<Title.ParagraphOption> paragraphOptions;
        private Context context;
        /**
         * One inner adapter per row position. It is created the first time that row is bound and
         * reused on later binds, so each row keeps its own answerIndex.
         */
        private List<MatchingAnswerOptionAdapter> matchingAnswerOptionAdapters;

        public MatchingAdapter(List<Title.Option> options, List<Title.ParagraphOption> paragraphOptions, Context context) {
            this.options = options;
            this.paragraphOptions = paragraphOptions;
            this.context = context;
            matchingAnswerOptionAdapters = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_slide_matching_answer, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header shows the 1-based position over the row count; for example, position 2 of
            // ten options reads 3 and /10.
            holder.positionTV.setText(String.valueOf(position + 1));
            holder.countTV.setText("/"+getItemCount());
            holder.bodyTDV.setTitleBody(options.get(position).getOptionDes());

            MatchingAnswerOptionAdapter optionAdapter = null;
            // Reuses the cached adapter for this position if there is one; otherwise creates one
            // and inserts it at that index.
            if(position < matchingAnswerOptionAdapters.size()){
                optionAdapter = matchingAnswerOptionAdapters.get(position);
            }else{
                optionAdapter = new MatchingAnswerOptionAdapter(paragraphOptions,position,context);
                matchingAnswerOptionAdapters.add(position , optionAdapter);
            }


            holder.optionRecyclerView.setAdapter(optionAdapter);

        }



        @Override
        public int getItemCount() {
            return options == null ? 0 : options.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            TextView positionTV;
            TextView countTV;
            QbankTitleBodyTextView bodyTDV;
            RecyclerView optionRecyclerView;

            public ViewHolder(View itemView) {
                super(itemView);
                positionTV = itemView.findViewById(R.id.qbank_matching_answer_item_header_position_tv);
                countTV = itemView.findViewById(R.id.qbank_matching_answer_item_header_count_tv);
                bodyTDV = itemView.findViewById(R.id.qbank_matching_answer_item_option_tdv);
                optionRecyclerView = itemView.findViewById(R.id.qbank_matching_answer_item_option_rv);
                // Paragraph options are laid out in a grid of six columns.
                optionRecyclerView.setLayoutManager(new GridLayoutManager(context , 6));

            }
        }


    }


    class MatchingAnswerOptionAdapter extends RecyclerView.Adapter<MatchingAnswerOptionAdapter.ViewHolder>{
        /**
         * A recycled holder still carries the listener from its previous bind. This flag is true
         * while check states are set, so that listener ignores those changes and does not write an
         * answer.
         */
        private boolean binding = false;
        private List<Title.ParagraphOption> paragraphOptions;
        private Context context;
        private int answerIndex;

        public MatchingAnswerOptionAdapter(List<Title.ParagraphOption> paragraphOptions, int answerIndex, Context context) {
            this.paragraphOptions = paragraphOptions;
            this.context = context;
            this.answerIndex = answerIndex;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_slide_matching_answer_option, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The label strips paragraph tags, while comparisons and stored answers use the raw
            // paragraph option string.
            holder.checkBox.setText(QbankUtils.stripParagraphTags(paragraphOptions.get(position).getParagraphOption()));
            binding = true;
            if(getAnswerTitle().getUserAnswers() != null && answerIndex < getAnswerTitle().getUserAnswers().size()){
                // The box that matches the row's stored answer is checked and disabled, so it
                // cannot be unchecked directly; all other boxes are unchecked and enabled.
                // Choosing another box replaces the answer, and the refresh then moves the check
                // mark.
                if(paragraphOptions.get(position).getParagraphOption().equals(getAnswerTitle().getUserAnswers().get(answerIndex).getAnswer())){
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setEnabled(false);
                }else{
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(true);
                }
            }else{
                holder.checkBox.setChecked(false);
            }
            // In paper states 4 and 100 the boxes are not clickable; in any other state they can
            // be clicked.
            if(getPaperState() == 4 || getPaperState() == 100){
                holder.checkBox.setClickable(false);
            }else{
                holder.checkBox.setClickable(true);
            }
            binding = false;

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(binding)return;

                    // Checking a box stores its raw paragraph option as this row's answer;
                    // unchecking it stores an empty string. The list is then passed back through
                    // setUserAnswers so the paper state is recorded with it.
                    if(isChecked){
                        getAnswerTitle().getUserAnswers().get(answerIndex).setAnswer(paragraphOptions.get(position).getParagraphOption());
                    }else{
                        getAnswerTitle().getUserAnswers().get(answerIndex).setAnswer("");
                    }


                    getAnswerTitle().setUserAnswers(getAnswerTitle().getUserAnswers() , getPaperState());

                    // The refresh is posted rather than run inside the callback, so the row is
                    // bound again after the current check event finishes; that rebind unchecks the
                    // previously chosen box and disables the new one.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            MatchingAnswerOptionAdapter.this.notifyDataSetChanged();
                        }
                    });

                }
            });

        }

        @Override
        public int getItemCount() {
            return paragraphOptions == null ? 0 : paragraphOptions.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            CheckBox checkBox;
            public ViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.qbank_matching_answer_item_option_item_cb);
            }
        }
    }
}
