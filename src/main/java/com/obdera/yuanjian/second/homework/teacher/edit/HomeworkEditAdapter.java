/*
 * Binds homework questions into a list for the teacher's edit screen and swaps in replacement
 * questions. convert draws each row: a section header where the row's adapter position is in
 * selectedIds, a title numbered from that section's start, option views, inflated child questions,
 * and answer and statistic lines only when editable. bindResult splits a change result into a
 * parent and its children. updateQuestion finds the row with the replaced ID, copyQuestion
 * overwrites that row's item in place, and the row is then rebound. The rows, selectedIds,
 * questionType, editable, cardPopup and inflater used here are inherited fields.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.newexam.view.question.CommonContentView;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.HomeworkQuestionsBean;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class HomeworkEditAdapter extends BaseQuestionAdapter<HomeworkQuestionsBean.QuestionListBean> {
    /**
     * Source of section header text; convert matches each item's quesType against its entries.
     */
    private HomeworkQuestionsBean.QuesTypeMapBean quesTypeMap;

    HomeworkEditAdapter(Context context, List<HomeworkQuestionsBean.QuestionListBean> data, int questionType, ArrayList<Integer> selectedIds, QuestionResultCallback resultCallBack, HomeworkQuestionsBean.QuesTypeMapBean quesTypeMap) {
        super(context, data, questionType, selectedIds, resultCallBack);
        this.quesTypeMap = quesTypeMap;
    }

    /**
     * Does nothing for this adapter: the scores passed in are neither stored nor shown.
     */
    @Override
    public void bindScores(LinkedHashMap<Integer, Float> scores, int paperReplaceId, QuestionEditView questionEditView, int questionId, String questionType, String shortName) {

    }

    /**
     * Copies a replacement question from the change result onto an existing row item in place, so
     * the list keeps the same object. Option and point lists are rebuilt as new beans; when the
     * source has none, the target's lists are emptied.
     */
    private void copyQuestion(ChangeQuestionResultBean.QuesListBean source, HomeworkQuestionsBean.QuestionListBean target, ArrayList<ChangeQuestionResultBean.QuesListBean> childrenQuestions) {
        // Only the ID, content, answer, analysis, time limit, options, points and children are
        // copied. Other fields of the target, such as its quesType, keep their old values.
        target.setQuestionID(source.getQuestionID());
        target.setContent(source.getContent());
        target.setRightAnswer(source.getRightAnswer());
        target.setAnalysis(source.getAnalysis());
        target.setLimitMinute(source.getLimitMinute());
        if (source.getOptionList() != null && source.getOptionList().size() > 0) {
            ArrayList<HomeworkQuestionsBean.QuestionListBean.OptionListBean> optionList = new ArrayList<>();
            for (ChangeQuestionResultBean.QuesListBean.OptionListBean optionListBean : source.getOptionList()) {
                HomeworkQuestionsBean.QuestionListBean.OptionListBean option = new HomeworkQuestionsBean.QuestionListBean.OptionListBean();
                option.setQuestionID(optionListBean.getQuestionID());
                option.setQuesOption(optionListBean.getQuesOption());
                option.setQuesValue(optionListBean.getQuesValue());
                option.setSequence(optionListBean.getSequence());
                optionList.add(option);
            }
            target.setOptionList(optionList);
        } else {
            target.setOptionList(new ArrayList<HomeworkQuestionsBean.QuestionListBean.OptionListBean>());
        }
        if (source.getPointList() != null && source.getPointList().size() > 0) {
            ArrayList<HomeworkQuestionsBean.QuestionListBean.PointListBean> pointList = new ArrayList<>();
            for (ChangeQuestionResultBean.QuesListBean.PointListBean pointListBean : source.getPointList()) {
                HomeworkQuestionsBean.QuestionListBean.PointListBean targetPoint = new HomeworkQuestionsBean.QuestionListBean.PointListBean();
                targetPoint.setQuestionID(pointListBean.getQuestionID());
                targetPoint.setPointID(pointListBean.getPointID());
                targetPoint.setPointName(pointListBean.getPointName());
                pointList.add(targetPoint);
            }
            target.setPointList(pointList);
        } else {
            target.setPointList(new ArrayList<HomeworkQuestionsBean.QuestionListBean.PointListBean>());
        }
        // Children are copied one level deep, because each recursive call passes null. When
        // childrenQuestions is null or empty, the target keeps its existing children list.
        if (childrenQuestions != null && childrenQuestions.size() > 0) {
            ArrayList<HomeworkQuestionsBean.QuestionListBean> childrenList = new ArrayList<>();
            for (ChangeQuestionResultBean.QuesListBean childQuestion : childrenQuestions) {
                HomeworkQuestionsBean.QuestionListBean child = new HomeworkQuestionsBean.QuestionListBean();
                copyQuestion(childQuestion, child, null);
                childrenList.add(child);
            }
            target.setChildrenQuestion(childrenList);
        }
    }

    private void updateQuestion(ChangeQuestionResultBean.QuesListBean entity, ArrayList<ChangeQuestionResultBean.QuesListBean> childrenEntity, int questionId) {
        // Stays -1 when no row has the replaced ID, and then nothing is copied or redrawn.
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getQuestionID() ==questionId) {
                // 将新数据复制到老数据上
                copyQuestion(entity, mData.get(i), childrenEntity);
                position = i;
                break;
            }
        }
        // 刷新该条数据
        if (position > -1) {
            // Rebinds only the matched row, so convert runs again on the updated object.
            notifyItemChanged(position);
        }
    }

    /**
     * A single-question result replaces the row directly. Otherwise entries with a positive parent
     * ID become children, and the last entry without one becomes the parent. If no such entry
     * exists, nothing is replaced.
     */
    @Override
    public void bindResult(ChangeQuestionResultBean data, int originalReplaceQuestionId, QuestionEditView originalQuestionId, int objectType, String questionType) {
        // An empty quesList falls into the else branch, finds no parent and replaces nothing.
        // Example: entries with parent IDs 0, 12 and 12 make the first entry the parent and the
        // other two its children.
        if (data.getQuesList().size() == 1) {
            updateQuestion(data.getQuesList().get(0), null, originalReplaceQuestionId);
        } else {
            ArrayList<ChangeQuestionResultBean.QuesListBean> childrenList = new ArrayList<>();
            ChangeQuestionResultBean.QuesListBean parentBean = null;
            for (ChangeQuestionResultBean.QuesListBean quesListBean : data.getQuesList()) {
                if (quesListBean.getParentID() > 0) {
                    childrenList.add(quesListBean);
                } else {
                    parentBean = quesListBean;
                }
            }
            if (parentBean != null) {
                updateQuestion(parentBean, childrenList, originalReplaceQuestionId);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeworkQuestionsBean.QuestionListBean item) {
        // One listener serves every clickable part of the row, child views included. It always
        // reports this parent item and acts only when the inherited questionType is 0 or 1, so
        // taps are ignored in other modes.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((questionType == 0 || questionType == 1) ) {
                    cardPopup.onResult(item.getLimitMinute(), item.getQuestionID(), item.getQuesType(), item);
                }
            }
        };
        // 显示或隐藏控件
        if (selectedIds.contains(helper.getAdapterPosition())) {
            // 题型
            if (helper.getAdapterPosition() == 0) {
                // selectedIds holds the adapter positions where a question type section starts.
                // Position 0 gets no grey divider above its header, and every later section start
                // gets one.
                helper.setVisible(R.id.view_line_gray, false);
            } else {
                helper.setVisible(R.id.view_line_gray, true);
            }
            helper.setVisible(R.id.ll_question_type, true);
            helper.setVisible(R.id.view_line, true);

            // The header reads as the type's serial number, an enumeration comma and its view
            // name. If several entries share the type ID, the last one wins, and if none matches,
            // the text is not set on this bind.
            for (HomeworkQuestionsBean.QuesTypeMapBean.QuesTypeListBean quesTypeListBean : quesTypeMap.getQuesTypeList()) {
                if (item.getQuesType() == quesTypeListBean.getQuesTypeID()) {
                    helper.setText(R.id.tv_question_type, quesTypeListBean.getShowSerialNum() + "、" + quesTypeListBean.getViewTypeName());
                }
            }
        } else {
            // Rows that are not section starts hide all three header views, so a recycled view
            // does not keep a header.
            helper.setVisible(R.id.ll_question_type, false);
            helper.setVisible(R.id.view_line, false);
            helper.setVisible(R.id.view_line_gray, false);
        }
        // 题干
        LinearLayout llQuestion = helper.getView(R.id.ll_question);
        llQuestion.setOnClickListener(clickListener);
        // qType becomes the largest selectedIds entry below the item's showSerialNum, and the
        // title shows showSerialNum minus qType. Example: selectedIds {0, 5} with showSerialNum 7
        // gives qType 5 and the title "2.", and showSerialNum 3 gives qType 0 and "3.".
        int qType = 0;
        for (int selectIdd : selectedIds) {
            if (selectIdd < item.getShowSerialNum()) {
                if (selectIdd > qType) {
                    qType = selectIdd;
                }
            }
        }
        CommonContentView tvQuestionTitle = helper.getView(R.id.tv_question_title);
        tvQuestionTitle.setHtmlContent((item.getShowSerialNum() - qType) + "." + item.getContent());
        tvQuestionTitle.setOnClickListener(clickListener);

        LinearLayout llToFeel = helper.getView(R.id.ll_to_feel);
        // Everything below is appended to this container, so views left from an earlier bind of a
        // recycled row are cleared first.
        llToFeel.removeAllViews();
        // 试答选项
        if (item.getOptionList() != null && item.getOptionList().size() > 0) {
            for (HomeworkQuestionsBean.QuestionListBean.OptionListBean bean : item.getOptionList()) {
                // Options are added in list order through the inherited addOption.
                addOption(llToFeel, bean.getQuesValue(), bean.getQuesOption(), item.getQuesType());
            }
        }
        llToFeel.setOnClickListener(clickListener);

        // Each child question is inflated into the same llToFeel container, after the parent's
        // options.
        if (item.isParentQuestion()) {
            for (HomeworkQuestionsBean.QuestionListBean bean : item.getChildrenQuestion()) {
                View view = inflater.inflate(R.layout.cell_homework_questions_children, null);

                // 子题干
                CommonContentView tvQuestionTitleChild = view.findViewById(R.id.ccv_question_title);
                tvQuestionTitleChild.setHtmlContent(bean.getContent());
                view.setOnClickListener(clickListener);
                tvQuestionTitleChild.setOnClickListener(clickListener);
                // 子题试答
                LinearLayout llToFeelChild = view.findViewById(R.id.ll_to_feel_child);
                if (bean.getOptionList() != null && bean.getOptionList().size() > 0) {
                    for (HomeworkQuestionsBean.QuestionListBean.OptionListBean ob : bean.getOptionList()) {
                        // Child options are drawn with the parent item's quesType, not the child's
                        // own.
                        addOption(llToFeelChild, ob.getQuesValue(), ob.getQuesOption(), item.getQuesType());
                    }
                }
                // 子题试答选项不需要点击事件
                TextView tvAnswerChild = view.findViewById(R.id.tv_answer_child);
                TextView tvAnalysisChild = view.findViewById(R.id.tv_analysis_child);
                TextView tvKnowledgeChild = view.findViewById(R.id.tv_knowledge_child);
                TextView tvRateChild = view.findViewById(R.id.tv_rate_child);
                TextView tvTestChild = view.findViewById(R.id.tv_test_child);

                // These detail lines forward taps to the parent item's listener, so a tap on a
                // child reports the parent.
                tvAnswerChild.setOnClickListener(clickListener);
                tvAnalysisChild.setOnClickListener(clickListener);
                tvKnowledgeChild.setOnClickListener(clickListener);
                tvRateChild.setOnClickListener(clickListener);
                tvTestChild.setOnClickListener(clickListener);

                // When not editable, all five child detail lines are hidden. When editable, each
                // line shows only if its data is present.
                if (editable) {
                    if (!TextUtils.isEmpty(bean.getRightAnswer())) {
                        tvAnswerChild.setVisibility(View.VISIBLE);
                        tvAnswerChild.setText(Html.fromHtml("<font color=\"#32d2dc\">【正确答案】:</font>" + "<font color=\"#666666\">" + (bean.getRightAnswer()) + "</font>"));
                    } else {
                        tvAnswerChild.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(bean.getAnalysis())) {
                        tvAnalysisChild.setVisibility(View.VISIBLE);
                        tvAnalysisChild.setText(Html.fromHtml("<font color=\"#32d2dc\">【答案解析】:</font>" + "<font color=\"#666666\">" + (bean.getAnalysis()) + "</font>"));
                    } else {
                        tvAnalysisChild.setVisibility(View.GONE);
                    }
                    if (bean.getPointList() != null && bean.getPointList().size() > 0) {
                        // Only the first knowledge point is shown, however many the list holds.
                        HomeworkQuestionsBean.QuestionListBean.PointListBean pointInfo = bean.getPointList().get(0);
                        tvKnowledgeChild.setVisibility(View.VISIBLE);
                        tvKnowledgeChild.setText(Html.fromHtml("<font color=\"#666666\">【该题针对</font>" + "<font color=\"#32d2dc\">\"" + (pointInfo.getPointName()) + "\"</font>" + "<font color=\"#666666\">知识点进行考核】</font>"));
                    } else {
                        tvKnowledgeChild.setVisibility(View.GONE);
                    }
                    if (bean.getQuesStatic() != null) {
                        // The correct rate is shown only for types 1, 2 and 3, and the answer
                        // summary only for types 1 and 3.
                        if ((bean.getQuesType() == 1 || bean.getQuesType() == 2 || bean.getQuesType() == 3)) {
                            tvRateChild.setText(Html.fromHtml("<font color=\"#32d2dc\">【正确率】:</font>" + "<font color=\"#666666\">" + (bean.getQuesStatic().getRightRate()) + "%</font>"));
                            tvRateChild.setVisibility(View.VISIBLE);
                        } else {
                            tvRateChild.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(bean.getQuesStatic().getOptionResult()) && (bean.getQuesType() == 1 || bean.getQuesType() == 3)) {
                            tvTestChild.setText(Html.fromHtml("<font color=\"#32d2dc\">【答题情况】:</font>" + "<font color=\"#666666\">" + (bean.getQuesStatic().getOptionResult()) + "</font>"));
                            tvTestChild.setVisibility(View.VISIBLE);
                            tvTestChild.setVisibility(View.GONE);
                        } else {
                            tvTestChild.setVisibility(View.GONE);
                        }

                    } else {
                        tvRateChild.setVisibility(View.GONE);
                        tvTestChild.setVisibility(View.GONE);
                    }
                } else {
                    tvAnswerChild.setVisibility(View.GONE);
                    tvAnalysisChild.setVisibility(View.GONE);
                    tvKnowledgeChild.setVisibility(View.GONE);
                    tvRateChild.setVisibility(View.GONE);
                    tvTestChild.setVisibility(View.GONE);
                }
                llToFeel.addView(view);
            }
        }
        // 题目分析，正确答案，知识点、正确率、答题情况
        if (editable && !item.isParentQuestion()) {
            if (!TextUtils.isEmpty(item.getRightAnswer())) {
                helper.setVisible(R.id.tv_answer, true);
                helper.setText(R.id.tv_answer, Html.fromHtml("<font color=\"#32d2dc\">【正确答案】：</font>" + "<font color=\"#666666\">" + (item.getRightAnswer()) + "</font>"));
            } else {
                helper.setVisible(R.id.tv_answer, false);
            }
            if (!TextUtils.isEmpty(item.getAnalysis())) {
                helper.setVisible(R.id.tv_analysis, true);
                helper.setText(R.id.tv_analysis, Html.fromHtml("<font color=\"#32d2dc\">【答案解析】：</font>" + "<font color=\"#666666\">" + (item.getAnalysis()) + "</font>"));
            } else {
                helper.setVisible(R.id.tv_analysis, false);
            }
            if (item.getPointList() != null && item.getPointList().size() > 0) {
                // As for children, only the first knowledge point is named.
                HomeworkQuestionsBean.QuestionListBean.PointListBean pointInfo = item.getPointList().get(0);
                helper.setVisible(R.id.tv_knowledge, true);
                helper.setText(R.id.tv_knowledge, Html.fromHtml("<font color=\"#666666\">【该题针对</font>" + "<font color=\"#32d2dc\">\"" + (pointInfo.getPointName()) + "\"</font>" + "<font color=\"#666666\">知识点进行考核】</font>"));
            } else {
                helper.setVisible(R.id.tv_knowledge, false);
            }
            if (item.getQuesStatic() != null) {
                if ((item.getQuesType() == 1 || item.getQuesType() == 2 || item.getQuesType() == 3)) {
                    helper.setText(R.id.tv_rate, Html.fromHtml("<font color=\"#32d2dc\">【正确率】:</font>" + "<font color=\"#666666\">" + (item.getQuesStatic().getRightRate()) + "%</font>"));
                    helper.setVisible(R.id.tv_rate, true);
                } else {
                    helper.setVisible(R.id.tv_rate, false);
                }
                if (!TextUtils.isEmpty(item.getQuesStatic().getOptionResult()) && (item.getQuesType() == 1 || item.getQuesType() == 3)) {
                    helper.setText(R.id.tv_test, Html.fromHtml("<font color=\"#32d2dc\">【答题情况】:</font>" + "<font color=\"#666666\">" + (item.getQuesStatic().getOptionResult()) + "</font>"));
                    helper.setVisible(R.id.tv_test, true);
                } else {
                    helper.setVisible(R.id.tv_test, false);
                }
            } else {
                helper.setVisible(R.id.tv_rate, false);
                helper.setVisible(R.id.tv_test, false);
            }
        } else {
            // Every hiding branch sets all five views, so a recycled row never keeps lines from
            // another item.
            helper.setVisible(R.id.tv_answer, false);
            helper.setVisible(R.id.tv_analysis, false);
            helper.setVisible(R.id.tv_knowledge, false);
            helper.setVisible(R.id.tv_rate, false);
            helper.setVisible(R.id.tv_test, false);
        }
    }
}
