/*
 * Shows the answers and analysis for a material question's sub-questions in an expandable list.
 * Each sub-question is one group header, and its single child renders the body with an input
 * widget chosen by the title template and the paper state. onCreateView builds the adapter over
 * getAnswerTitle().getDataTitles() and keeps only one group open at a time. It also posts EventBus
 * messages when a group is clicked or expanded. User input in the child widgets is written back
 * into the shared Title objects through setUserAnswers or setUserFenluAnswers, together with the
 * current paper state. For templates 10, 6, 5 and 7, the self-appraisal or grading controls change
 * the title's state or score and then redraw their own panel.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbanklib.api.LibConstants;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.filter.AudioPlayer;
import com.evdanix.qbankbase.view.QbankFenLuNotEditableRecyclerView;
import com.evdanix.qbankbase.view.QbankFenLuRecyclerView;
import com.evdanix.qbankbase.view.QbankGradeDialog;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbankbase.view.AnswerMorePopupWindow;
import com.evdanix.qbankbase.view.jianda.JianDaView;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 材料题答案解析
 */
public class QbankSlideMaterialAnswerFragment extends QbankSlideBaseFragment {
    /**
     * Returned even when there are no sub-questions; in that case answerListView and answerAdapter
     * are never assigned and stay null.
     */
    View rootView;
    ExpandableListView answerListView;
    MaterialAnswerAdapter answerAdapter;
    /**
     * Created lazily on the first showAnswerMorePop call and reused for every later header tap in
     * this fragment.
     */
    private AnswerMorePopupWindow morePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root is not attached here; the caller of
        // onCreateView attaches it.
        rootView = inflater.inflate(R.layout.fragment_slide_material_answer, null);
        // With no sub-questions, all list setup is skipped, including the final expandGroup(0),
        // which would otherwise run against an empty list.
        if (getAnswerTitle().getDataTitles() == null || getAnswerTitle().getDataTitles().size() == 0) {
            return rootView;
        }
        answerListView = rootView.findViewById(R.id.qbank_slide_material_elv);
        // The adapter holds the same list the answer title returns, so changes made on its Title
        // objects are seen by anything else reading that list.
        answerAdapter = new MaterialAnswerAdapter(getAnswerTitle().getDataTitles(), context);
        // 设置适配器
        answerListView.setAdapter(answerAdapter);
        // 子控件优先获取焦点，没有子控件需要焦点时才由listView获取
        answerListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // 设置OnGroupClickListener监听
        answerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only a collapsed group reacts. Because the method always returns true, tapping
                // an already expanded group does nothing, so the user cannot collapse the open
                // group by tapping it.
                if (!answerListView.isGroupExpanded(groupPosition)) {
                    //展开
                    answerListView.expandGroup(groupPosition);
                    // 点击了新的一组以后收起其它组
                    closeOtherGroup(groupPosition);
                    // Moves the selection to the newly opened group's header.
                    answerListView.setSelectedGroup(groupPosition);

                    // Posts the clicked group index as obj. The expand listener below also fires
                    // for this expansion, so one tap posts two messages: the expand listener's
                    // message first, during expandGroup, and then this one.
                    EventMsg eventMsg = new EventMsg<>();
                    eventMsg.eventCode = EventMsg.SLIDE_ANALYZE_MSG_CODE;
                    eventMsg.obj = groupPosition;
                    EventBus.getDefault().post(eventMsg);
                }
                // 返回true，不走默认的展开折叠处理
                return true;
            }
        });

        answerListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Fires for every expansion, including expandGroup(0) at the end of onCreateView,
                // so the first sub-question's show/hide message is sent as soon as the view is
                // built.
                EventMsg msg = new EventMsg<>();
                // The entry may be null; a null title skips the template check and falls through
                // to the paper-state check.
                Title title = getAnswerTitle().getDataTitles().get(groupPosition);
                // Paper mode 1 always shows the analysis button, whatever the template or state.
                if (getPaperMode() == 1) {
                    msg.eventCode = EventMsg.SHOW_ANALYZE_VIEW;
                } else {
                    if (title != null && (title.getTitleTemplate() == 10 ||
                            title.getTitleTemplate() == 6 ||
                            title.getTitleTemplate() == 5 ||
                            title.getTitleTemplate() == 7)) {
                        //这些题型不管是什么状态，都显示解析按钮
                        msg.eventCode = EventMsg.SHOW_ANALYZE_VIEW;
                    } else {
                        // For other templates, only state 100 shows it. For example, mode 3,
                        // template 1 and state 0 post HIDEN_ANALYZE_VIEW with the group index.
                        if (getPaperState() == 100) {
                            //解析页面显示解析按钮
                            msg.eventCode = EventMsg.SHOW_ANALYZE_VIEW;
                        } else {
                            //其它页面隐藏解析按钮
                            msg.eventCode = EventMsg.HIDEN_ANALYZE_VIEW;
                        }
                    }
                }
                msg.obj = groupPosition;
                EventBus.getDefault().post(msg);
            }
        });

        // 默认展开第一组
        answerListView.expandGroup(0);
        return rootView;
    }

    /**
     * Unlike the two list listeners, this message carries no obj, so receivers get no group index
     * from it. parseExerciseView and parseTestEvaluateView use it.
     */
    private void hidenOrShowAnalyzeView(int eventCode) {
        EventMsg msg = new EventMsg<>();
        msg.eventCode = eventCode;
        EventBus.getDefault().post(msg);
    }


    /**
     * 展开一组时收起其它组，以达到每一次只展开一组的效果
     */
    private void closeOtherGroup(int groupPosition) {
        // The bound comes from answerListView.getCount(), which counts the list's flat items,
        // minus one. Every index below that bound except the clicked one is collapsed.
        for (int i = 0; i < answerListView.getCount() - 1; i++) {
            if (i != groupPosition) {
                answerListView.collapseGroup(i);
            }
        }
    }

    /**
     * Casts the fragment's activity to QbankBaseActivity, so the host must be one. The popup
     * receives the title, the paper source, the paper mode and false.
     */
    public void showAnswerMorePop(Title t, View v) {
        if (morePopup == null) {
            morePopup = new AnswerMorePopupWindow((QbankBaseActivity) activity);
        }
        morePopup.showPopupWindow(v, t, getPaperSource(), getPaperMode(), false);

    }

    /**
     * One group per entry in titles, each with exactly one child. getGroup and getChild both
     * return the same Title, and group and child ids are just the group position.
     */
    class MaterialAnswerAdapter extends BaseExpandableListAdapter {

        List<Title> titles;
        Context context;

        public MaterialAnswerAdapter(List<Title> titles, Context context) {
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // A null list gives zero groups. Null entries inside the list still count, and their
            // rows are hidden when bound.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Each non-null list reports one child per group, including groups whose Title is
            // null.
            return titles == null ? 0 : 1;
        }

        @Override
        public Object getGroup(int i) {
            return titles.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return titles.get(i);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, so they are not stable across changes to the list.
            return false;
        }

        @Override
        public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
            final HeaderViewHolder holder;//这一级别的视图holder
            View view = null;
            // A new header view stores its holder in the view tag. A recycled view reads the
            // holder back, so every header view must come from this method.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_slide_material_answer_header, parent, false);
                holder.titleText = convertView.findViewById(R.id.qbank_material_answer_header_tv);
                holder.moreImage = convertView.findViewById(R.id.qbank_material_answer_plus_iv);
                holder.expandImage = convertView.findViewById(R.id.qbank_material_answer_exp_iv);
                convertView.setTag(holder);
                view = convertView;
            } else {
                view = convertView;
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // Recycled views may have been hidden for a null title, so visibility is restored here
            // for non-null ones.
            if (titles.get(position) == null) {
                view.setVisibility(View.GONE);
                return view;
            } else {
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            final HeaderViewHolder clickHolder = holder;
            // The number comes from the title's index in the whole paper, looked up by title id.
            // If the lookup returns -1, the text is not set here and keeps whatever this view
            // showed before.
            int i = PaperDataManager.getInstance().getAllTitleIndex(titles.get(position).getTitleId());
            if (i != -1) {
                // For example, index 3 and type name X give "3、X".
                holder.titleText.setText(i + "、" + titles.get(position).getTitleTypeName());
            }
            // The arrow icon follows isExpanded, which the list passes in on every bind.
            if (isExpanded) {
                //展开
                holder.expandImage.setImageResource(R.drawable.qbank_material_list_close);
            } else {
                holder.expandImage.setImageResource(R.drawable.qbank_material_list_open);
            }
            // The more button is shown unless the source is 6, 10, 12 or 13, or the source is 11
            // and IS_YATI_HIDE_MORE is set, or the source is 9 and IS_EXAM_GAME_HIDE_COLLECT is
            // set. For example, source 11 with the flag off shows it.
            if (getPaperSource() != 6
                    && getPaperSource() != 10
                    && getPaperSource() != 12
                    && getPaperSource() != 13
                    && !(getPaperSource() == 11 && LibConstants.IS_YATI_HIDE_MORE)
                    && !(getPaperSource() == 9 && LibConstants.IS_EXAM_GAME_HIDE_COLLECT)) {
                holder.moreImage.setVisibility(View.VISIBLE);
                holder.moreImage.setImageResource(R.drawable.qbank_title_more);

                // Set again on every bind so that the listener captures this row's position rather
                // than the position of the view's previous use.
                holder.moreImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAnswerMorePop(titles.get(position), clickHolder.moreImage);
                    }
                });
            } else {
                holder.moreImage.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean isLastChild, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            // The holder is kept in the plain view tag. A second tag, keyed by the item layout id,
            // holds -1 on creation and then the bound group index.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_slide_material_answer_item, parent, false);
                holder.titleBody = convertView.findViewById(R.id.qbank_material_answer_title_body_tdv);
                holder.selectLayout = convertView.findViewById(R.id.qbank_material_answer_select_qsl);
                holder.jianDaView = convertView.findViewById(R.id.qbank_material_answer_jianda_jdv);
                holder.jianDaTopLine = convertView.findViewById(R.id.qbank_material_answer_jianda_top_line_v);
                holder.fenLuEditView = convertView.findViewById(R.id.qbank_material_answer_fenlu_qfrv);
                holder.fenLuNotEditView = convertView.findViewById(R.id.qbank_material_answer_fenlu_noedit_qfrv);
                holder.selfAppraisalLayout = convertView.findViewById(R.id.ll_self_appraisal);
                holder.graspText = convertView.findViewById(R.id.tv_grasp);
                holder.unconversantText = convertView.findViewById(R.id.tv_unconversant);
                holder.gradeText = convertView.findViewById(R.id.tv_grade);
                holder.jianDaEditLayout = convertView.findViewById(R.id.ll_jianda_ep);
                // Each newly inflated child view gets its own grade dialog, which is reused
                // whenever that view is rebound.
                holder.gradeDialog = new QbankGradeDialog();
                convertView.setTag(holder);
                //说明全部重新创建，需要标记
                convertView.setTag(R.layout.item_slide_material_answer_item, -1);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
                //说明已经是复用了
                int aBoolean = (int) convertView.getTag(R.layout.item_slide_material_answer_item);
            }
            // Records which group this child view is currently bound to.
            convertView.setTag(R.layout.item_slide_material_answer_item, i);

            final Title title = titles.get(i);
            // A null title hides the row and returns early, before any listener or data is set on
            // the widgets.
            if (title == null) {
                convertView.setVisibility(View.GONE);
                return convertView;
            } else {
                if (convertView.getVisibility() == View.GONE) {
                    convertView.setVisibility(View.VISIBLE);
                }
            }

            final ItemViewHolder finalHolder = holder;
            // The click listeners are rebuilt on every bind so they capture the current Title.
            // Grasp sets title state 1, unconversant sets state 0, and both then redraw the
            // evaluation panel.
            holder.graspText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title.setTitleState(1);
                    parseEvaluateView(finalHolder, title);
                }
            });
            holder.unconversantText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title.setTitleState(0);
                    parseEvaluateView(finalHolder, title);
                }
            });
            holder.gradeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // The title's score is passed as max_num, the upper bound for the grade
                    // dialog.
                    args.putDouble("max_num", title.getTitleScore());
                    finalHolder.gradeDialog.setArguments(args);
                    finalHolder.gradeDialog.show(getFragmentManager(), "data_grade_dialog");
                }
            });
            holder.gradeDialog.setOnGradeBackListener(new QbankGradeDialog.OnGradeBackListener() {
                @Override
                public void onGradeBack(String s) {
                    // The returned string goes through Double.parseDouble, which throws
                    // NumberFormatException for non-numeric text. On success, state 5 marks the
                    // title as graded and the panel is redrawn.
                    title.setUserScore(Double.parseDouble(s));
                    title.setTitleState(5);
                    parseEvaluateView(finalHolder, title);
                }
            });

            // The body gets the description with paragraph tags stripped. The fill-in branch below
            // gets the raw description instead.
            holder.titleBody.setTitleBody(QbankUtils.stripParagraphTags(title.getTitleDes()));

            // Every optional widget is hidden first, so a view recycled from a different template
            // keeps none of its old widgets. Each branch then shows only what it needs.
            holder.selectLayout.setVisibility(View.GONE);
            holder.jianDaView.setVisibility(View.GONE);
            holder.jianDaTopLine.setVisibility(View.GONE);
            holder.fenLuEditView.setVisibility(View.GONE);
            holder.fenLuNotEditView.setVisibility(View.GONE);
            holder.selfAppraisalLayout.setVisibility(View.GONE);
            holder.jianDaEditLayout.setVisibility(View.GONE);

            // Listeners are cleared so that no recycled widget stays bound to a previous Title.
            // Branches that do not set a new listener leave it null.
            holder.fenLuEditView.setOnUserFenLuAnswerChangeListener(null);
            holder.titleBody.setOnUserAnswerChangeListener(null);
            holder.jianDaView.setOnJianDaViewTextChangedListenner(null);
            holder.selectLayout.setAnswerFinalLister(null);

            // Templates 8 and 7 are fill-in types. The last argument is false only in paper states
            // 0 and 2, and true in every other state.
            if (title.getTitleTemplate() == 8 ||
                    title.getTitleTemplate() == 7) {
                //填空题
                if (getPaperState() != 2 && getPaperState() != 0) {
                    holder.titleBody.setTianKongDataSet(title.getTitleDes(), title.getOptions(), title.getRightAnswers(), title.getUserAnswers(), title.getTitleTemplate(), true);
                } else {
                    holder.titleBody.setTianKongDataSet(title.getTitleDes(), title.getOptions(), title.getRightAnswers(), title.getUserAnswers(), title.getTitleTemplate(), false);
                }
                holder.titleBody.setOnUserAnswerChangeListener(new TianKongTextView.OnUserAnswerChangeListener() {
                    @Override
                    public void onUserAnswerChange(List<Title.Answer> list) {
                        // Each change replaces the title's user answers and is tagged with the
                        // current paper state.
                        title.setUserAnswers(list, getPaperState());
                    }
                });
            } else if (title.getTitleTemplate() == 2 ||
                    title.getTitleTemplate() == 1 ||
                    title.getTitleTemplate() == 10 ||
                    title.getTitleTemplate() == 3) {
                //选择题
                holder.selectLayout.setVisibility(View.VISIBLE);
                // Choice templates 2, 1, 10 and 3 are editable unless the paper state is 100 or 4.
                if (getPaperState() == 100 || getPaperState() == 4) {
                    //用户答案不可改变
                    holder.selectLayout.setOptionsAndTemplate((ArrayList) title.getOptions(), title.getTitleTemplate(), false);
                } else {
                    holder.selectLayout.setOptionsAndTemplate((ArrayList) title.getOptions(), title.getTitleTemplate(), true);
                }
                // The layout works on a copy of the answers, and the final answers are copied
                // again before they are stored. The layout and the Title therefore never hold the
                // same list through these calls.
                holder.selectLayout.setUserAnswers((ArrayList<Title.Answer>) QbankUtils.copyAnswers(title.getUserAnswers()));
                holder.selectLayout.setAnswerFinalLister(new QbankSelectLayout.AnswerFinalListener() {
                    @Override
                    public void getAnsersFinal(ArrayList<Title.Answer> optionids) {
                        title.setUserAnswers(QbankUtils.copyAnswers(optionids), getPaperState());
                    }
                });

            } else if (title.getTitleTemplate() == 6) {
                //简答题
                holder.jianDaView.setVisibility(View.VISIBLE);
                holder.jianDaTopLine.setVisibility(View.VISIBLE);
                // Only the first answer's text is shown. States 4 and 100 use the two-argument
                // setter with true, and any other state uses the one-argument setter.
                if (title.getUserAnswers() != null && title.getUserAnswers().size() > 0) {
                    if (getPaperState() == 4 ||
                            getPaperState() == 100) {
                        //用户答案不可改变
                        holder.jianDaView.setAnswer(title.getUserAnswers().get(0).getAnswer(), true);
                    } else {
                        holder.jianDaView.setAnswer(title.getUserAnswers().get(0).getAnswer());
                    }
                } else {
                    if (getPaperState() == 4 ||
                            getPaperState() == 100) {
                        //用户答案不可改变，空显示
                        holder.jianDaView.setAnswer("", true);
                    } else {
                        holder.jianDaView.setAnswer("");
                    }
                }
                holder.jianDaView.setOnJianDaViewTextChangedListenner(new JianDaView.OnTextChangedListener() {
                    @Override
                    public void onChange(String msg) {
                        // Works on a copy: it reuses the first answer or creates one, sets the
                        // typed text, and stores the list. For example, with no prior answers the
                        // stored list holds one new Answer whose text is msg.
                        List<Title.Answer> answers = QbankUtils.copyAnswers(title.getUserAnswers());
                        if (answers == null) {
                            answers = new ArrayList<>();
                        }
                        Title.Answer answer = null;
                        if (answers.size() > 0) {
                            answer = answers.get(0);
                        }
                        if (answer == null) {
                            answer = new Title.Answer();
                            answers.clear();
                            answers.add(answer);
                        }
                        answer.setAnswer(msg);
                        title.setUserAnswers(answers, getPaperState());
                    }
                });
                holder.jianDaView.setOnJianDaViewBeginRecordListenner(new JianDaView.OnBeginRecordListener() {
                    @Override
                    public void onRecord() {
                        //暂停音频播放
                        AudioPlayer.getInstance().pause();
                    }
                });

            } else if (title.getTitleTemplate() == 5) {
                //分录题
                if (getPaperState() == 0 || getPaperState() == 2) {
                    //可做
                    holder.fenLuEditView.setVisibility(View.VISIBLE);
                    holder.fenLuEditView.setFenLuData(title.getUserFenluAnswers());
                    holder.fenLuEditView.setOnUserFenLuAnswerChangeListener(new QbankFenLuRecyclerView.OnUserFenLuAnswerChangeListener() {
                        @Override
                        public void onUserFenLuAnswerChange(List<Title.FenluGroup> data) {
                            title.setUserFenluAnswers(data, getPaperState());
                        }
                    });
                } else {
                    holder.fenLuNotEditView.setVisibility(View.VISIBLE);
                    holder.fenLuNotEditView.setFenLuData(title.getUserFenluAnswers());
                }
            }
            // This is the same template set for which the expand listener always shows the
            // analysis button. These sub-questions get the evaluation panel on each bind.
            if (title.getTitleTemplate() == 10 ||
                    title.getTitleTemplate() == 6 ||
                    title.getTitleTemplate() == 5 ||
                    title.getTitleTemplate() == 7
            ) {
                parseEvaluateView(holder, title);
            }
            return convertView;
        }


        private void parseEvaluateView(ItemViewHolder holder, Title title) {
            // The panel appears only in paper states 0 and 2. Mode 3 uses score grading; any other
            // mode uses grasp and unconversant.
            if (getPaperState() == 0 || getPaperState() == 2) {
                //显示评价视图
                holder.selfAppraisalLayout.setVisibility(View.VISIBLE);
                holder.jianDaEditLayout.setVisibility(View.VISIBLE);
                //判断是考试还是练习
                if (getPaperMode() == 3) {
                    //考试
                    parseTestEvaluateView(holder, title);
                } else {
                    //练习
                    parseExerciseView(holder, title);
                }
            } else {
                holder.selfAppraisalLayout.setVisibility(View.GONE);
                holder.jianDaEditLayout.setVisibility(View.GONE);
            }
        }

        private void parseExerciseView(ItemViewHolder holder, Title title) {
            holder.gradeText.setVisibility(View.GONE);
            holder.graspText.setVisibility(View.VISIBLE);
            holder.unconversantText.setVisibility(View.VISIBLE);
            // State 0 highlights unconversant, state 1 highlights grasp, and both lock the two
            // buttons and post SHOW_ANALYZE_VIEW. Any other state, such as 5 or an ungraded one,
            // leaves both clickable and posts nothing.
            if (title.getTitleState() == 0) {
                holder.graspText.setBackgroundResource(R.drawable.qbank_self_appraisal_weixuan_btn_bg);
                holder.unconversantText.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
                holder.graspText.setClickable(false);
                holder.unconversantText.setClickable(false);
                holder.unconversantText.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group8));
                holder.graspText.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group14));

                hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);
            } else if (title.getTitleState() == 1) {
                holder.graspText.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
                holder.unconversantText.setBackgroundResource(R.drawable.qbank_self_appraisal_weixuan_btn_bg);
                holder.graspText.setClickable(false);
                holder.unconversantText.setClickable(false);
                holder.unconversantText.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group14));
                holder.graspText.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group8));

                hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);
            } else {
                holder.graspText.setBackgroundResource(R.drawable.qbank_jianda_edit_answer_daynight);
                holder.unconversantText.setBackgroundResource(R.drawable.qbank_jianda_edit_answer_daynight);
                holder.graspText.setClickable(true);
                holder.unconversantText.setClickable(true);
                holder.unconversantText.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group1));
                holder.graspText.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group1));
            }
        }

        private void parseTestEvaluateView(ItemViewHolder holder, Title title) {
            holder.gradeText.setVisibility(View.VISIBLE);
            holder.graspText.setVisibility(View.GONE);
            holder.unconversantText.setVisibility(View.GONE);
            // A negative score means ungraded. For example, 7.5 shows formatDoubleString(7.5)
            // followed by "分", locks the button and posts SHOW_ANALYZE_VIEW.
            if (title.getUserScore() >= 0) {
                holder.gradeText.setText(QbankUtils.formatDoubleString(title.getUserScore()) + "分");
                holder.gradeText.setClickable(false);
                holder.gradeText.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
                holder.gradeText.setTextColor(context.getResources().getColor(R.color.qbank_daynight_group8));
                hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);
            } else {
                // Ungraded titles get a clickable button; its listener opens the grade dialog with
                // the title's score as the maximum.
                holder.gradeText.setText("判分");
                holder.gradeText.setTextColor(context.getResources().getColor(R.color.qbank_daynight_group1));
                holder.gradeText.setClickable(true);
                holder.gradeText.setBackgroundResource(R.drawable.qbank_jianda_edit_answer_daynight);
            }
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Children are not selectable; input happens through the widgets inside them.
            return false;
        }


        /**
         * Created once per inflated header view and stored in its tag, so a recycled view skips
         * the lookups.
         */
        class HeaderViewHolder {
            public TextView titleText;
            public ImageView moreImage;//more
            public ImageView expandImage;
        }

        /**
         * Created once per inflated child view and stored in its plain tag. Its gradeDialog lives
         * as long as the view does.
         */
        class ItemViewHolder {
            public QbankTitleBodyTextView titleBody; //题干
            public QbankSelectLayout selectLayout;//选项
            public JianDaView jianDaView;//简答题输入栏
            public View jianDaTopLine;//简答题上的分割线
            public QbankFenLuRecyclerView fenLuEditView;//可编辑状态下的分录题输入栏
            public QbankFenLuNotEditableRecyclerView fenLuNotEditView;//不可编辑状态下的分录题输入栏
            public LinearLayout selfAppraisalLayout;//包括掌握、不掌握以及自主判分按钮的布局
            public TextView graspText;//掌握按钮
            public TextView unconversantText;//不掌握按钮
            public TextView gradeText;//自主判分按钮
            public LinearLayout jianDaEditLayout;//包括简答题上的编辑按钮以及录音按钮等
            private QbankGradeDialog gradeDialog; //评分的弹窗
        }
    }

}
