/*
 * Renders an exam's question list into rows and applies later edits in place. Each row shows a
 * per-type group header, numbered content with its score, options and any child questions. When
 * editable is set, rows also show answer, analysis, knowledge-point and statistics lines. Clicking
 * a row with questionType 0 or 1 reports it to cardPopup and records it in q. bindResult (a
 * replacement question) and bindScores (new scores) then rewrite entries in mData and recompute
 * the type totals held in quesTypeMap. refreshScoreHeader reads q's type, so a row click must come
 * before either bind call.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.view.question.CommonContentView;
import com.obdera.yuanjian.exam.teacher.view.LinearLayoutIntercept;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;
import com.obdera.yuanjian.exam.CommonUtil;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExamQuestionAdapter extends BaseQuestionAdapter<ExamQuestionsBean.QuestionListBean> {
    /**
     * The most recently clicked question, set by the row listener; its type selects which group
     * total refreshScoreHeader rebuilds and which questions a scope "1" score edit touches.
     */
    ExamQuestionsBean.QuestionListBean q;
    /**
     * Per-type metadata (serial label, name, question count, total score) used for group headers
     * and for the summed summary score.
     */
    private ExamQuestionsBean.QuesTypeMapBean quesTypeMap;

    ExamQuestionAdapter(Context cxt, List<ExamQuestionsBean.QuestionListBean> list, int questionType, ArrayList<Integer> ids, QuestionResultCallback callback, ExamQuestionsBean.QuesTypeMapBean quesTypeMap) {
        super(cxt, list, questionType, ids, callback);
        this.quesTypeMap = quesTypeMap;
    }

    /**
     * 分数与顶部标题
     */
    private void refreshScoreHeader(int position, QuestionEditView qv, int tiNum, String Score) {
        // Works in two passes. First it sums the scores of every top-level question in mData whose
        // type equals q's type and stores that sum as the matching type's total. Then it adds up
        // all type totals for the summary. Child scores are not added directly. Example: type
        // totals 20 and 30.5 give s = 50.5, shown rounded by CommonUtil.roundFloat.
        float s = 0;
        float typeScore = 0;
        for (int i = 0; i < mData.size(); i++) {
            ExamQuestionsBean.QuestionListBean q = mData.get(i);
            if (q.getQuesType() == this.q.getQuesType()) {
                typeScore += q.getScore();
            }
        }
        for (ExamQuestionsBean.QuesTypeMapBean.QuesTypeListBean ques : quesTypeMap.getQuesTypeList()) {
            if (this.q.getQuesType() == ques.getQuesTypeID()) {
                ques.setQueTypeScore(typeScore);
                notifyDataSetChanged();
            }
        }
        // A position of -1 means no single row changed; fillQuestion and the scope "1" branch of
        // bindScores pass it.
        if (position > -1) {
            notifyItemChanged(position);
        }

        for (ExamQuestionsBean.QuesTypeMapBean.QuesTypeListBean ques : quesTypeMap.getQuesTypeList()) {
            s += ques.getQueTypeScore();
        }
        // The summary line shows tiNum questions, the recomputed total and the caller's Score
        // text, and is handed to the edit view through showError.
        qv.showError(String.format("共<font color= '#32d2dc'>%1s</font>题，<font color= '#32d2dc'>%2s</font>分：%3s", tiNum + "", CommonUtil.roundFloat(s) + "", Score));
    }

    /**
     * 填充替换对象的题目信息
     *
     * @param score    单题分数
     * @param ques     模版对象
     * @param bean     需要填充的对象
     * @param Children 填充的子题列表
     */
    private void fillQuestion(float score, ChangeQuestionResultBean.QuesListBean ques, ExamQuestionsBean.QuestionListBean bean, ArrayList<ChangeQuestionResultBean.QuesListBean> Children, QuestionEditView qv, int tiNum, String score1) {
        // Overwrites bean in place with the replacement's ID, content, answer, analysis and time
        // limit. A non-zero score keeps the slot's existing value; zero falls back to the
        // replacement's own score. Example: a 6-point slot replaced by a 4-point question stays at
        // 6.
        bean.setQuestionID(ques.getQuestionID());
        bean.setContent(ques.getContent());
        bean.setRightAnswer(ques.getRightAnswer());
        bean.setAnalysis(ques.getAnalysis());
        bean.setLimitMinute(ques.getLimitMinute());
        if (score != 0) {
            bean.setScore(score);
        } else {
            bean.setScore(ques.getScore());

        }


        // Options and points are copied only when present. If the replacement has none, the lists
        // on bean are emptied.
        if (ques.getOptionList() != null && ques.getOptionList().size() > 0) {
            ArrayList<ExamQuestionsBean.QuestionListBean.OptionListBean> optionListBeans = new ArrayList<>();
            for (ChangeQuestionResultBean.QuesListBean.OptionListBean optionBean : ques.getOptionList()) {
                ExamQuestionsBean.QuestionListBean.OptionListBean optionList = new ExamQuestionsBean.QuestionListBean.OptionListBean();
                optionList.setQuestionID(optionBean.getQuestionID());
                optionList.setQuesOption(optionBean.getQuesOption());
                optionList.setQuesValue(optionBean.getQuesValue());
                optionList.setSequence(optionBean.getSequence());
                optionListBeans.add(optionList);
            }
            bean.setOptionList(optionListBeans);
        } else {
            bean.setOptionList(new ArrayList<ExamQuestionsBean.QuestionListBean.OptionListBean>());
        }

        if (ques.getPointList() != null && ques.getPointList().size() > 0) {
            ArrayList<ExamQuestionsBean.QuestionListBean.PointListBean> pointlistbeans = new ArrayList<>();
            for (ChangeQuestionResultBean.QuesListBean.PointListBean pointBean : ques.getPointList()) {
                ExamQuestionsBean.QuestionListBean.PointListBean pointList = new ExamQuestionsBean.QuestionListBean.PointListBean();
                pointList.setQuestionID(pointBean.getQuestionID());
                pointList.setPointID(pointBean.getPointID());
                pointList.setPointName(pointBean.getPointName());
                pointlistbeans.add(pointList);
            }
            bean.setPointList(pointlistbeans);
        } else {
            bean.setPointList(new ArrayList<ExamQuestionsBean.QuestionListBean.PointListBean>());
        }

        // Each child gets a new bean filled by a recursive call with null Children, so nesting
        // goes one level deep. A non-zero score is split evenly, e.g. 6 over 3 children gives 2
        // each via CommonUtil.divideFloat. If Children is null or empty, bean's current child list
        // is left as it was.
        if (Children != null && Children.size() > 0) {
            ArrayList<ExamQuestionsBean.QuestionListBean> childrenQuestions = new ArrayList<>();

            for (ChangeQuestionResultBean.QuesListBean childQues : Children) {
                ExamQuestionsBean.QuestionListBean childQuestion = new ExamQuestionsBean.QuestionListBean();
                if (score != 0) {
                    //分数平均分给子题
                    fillQuestion(CommonUtil.divideFloat(score, Children.size()), childQues, childQuestion, null, qv, tiNum, score1);
                } else {
                    fillQuestion(score, childQues, childQuestion, null, qv, tiNum, score1);
                }
                childrenQuestions.add(childQuestion);
            }
            bean.setChildrenQuestion(childrenQuestions);

        }
        // Each recursive child call also ends here, so a parent with three children rebuilds the
        // summary four times.
        refreshScoreHeader(-1, qv, tiNum, score1);
    }

    private void fillQuestionById(ChangeQuestionResultBean.QuesListBean ques, ArrayList<ChangeQuestionResultBean.QuesListBean> Children, int id, QuestionEditView qv, int tiNum, String score) {
        // Finds the first question in mData whose ID equals id, fills it from the replacement
        // using that question's current score, and refreshes only that row. With no match, nothing
        // is changed and the summary is not rebuilt.
        int pos = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getQuestionID() == id) {
                pos = i;
                ExamQuestionsBean.QuestionListBean QuestionItem = mData.get(i);
                fillQuestion(QuestionItem.getScore(), ques, QuestionItem, Children, qv, tiNum, score);
                break;
            }
        }
        if (pos > -1) {
            notifyItemChanged(pos);
        }
    }

    @Override
    public void bindResult(ChangeQuestionResultBean item, int id, QuestionEditView qv, int tiNum, String score) {
        // A single result is taken as the replacement itself. Otherwise entries with parentID > 0
        // become children and any other entry becomes the parent; if several have parentID <= 0,
        // the last one wins. Example: [P, C1, C2] with C1 and C2 pointing at P fills P with
        // children [C1, C2]. An empty list, or one with no parent, changes nothing.
        if (item.getQuesList().size() != 1) {
            //多道题时区分父题与子题
            ChangeQuestionResultBean.QuesListBean ques = null;
            ArrayList<ChangeQuestionResultBean.QuesListBean> Children = new ArrayList<>();
            for (ChangeQuestionResultBean.QuesListBean qeu : item.getQuesList()) {
                if (qeu.getParentID() > 0) {
                    Children.add(qeu);
                } else {
                    ques = qeu;
                }
            }
            if (ques != null) {
                fillQuestionById(ques, Children, id, qv, tiNum, score);
            }
        } else {
            fillQuestionById(item.getQuesList().get(0), null, id, qv, tiNum, score);
        }

    }

    @Override
    public void bindScores(LinkedHashMap<Integer, Float> selectedScores, int editId, QuestionEditView qView, int tiNum, String listScore, String scope) {
        // Values are read in the LinkedHashMap's insertion order, and at least one entry is
        // expected because index 0 is always read.
        int pos = -1;
        ArrayList<Float> listScores = new ArrayList<>();
        for (Map.Entry<Integer, Float> entry : selectedScores.entrySet()) {
            listScores.add(entry.getValue());
        }
        //scope==1 单类题型
        if ("1".equals(scope)) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getQuesType() == q.getQuesType()) {
                    mData.get(i).setScore(listScores.get(0));
                }
            }
        } else {
            // Otherwise the question with editId takes the first score and its children take the
            // remaining values in order. Example: [10, 4, 6] sets the parent to 10 and its two
            // children to 4 and 6. A single value leaves the children unchanged.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getQuestionID() == editId) {
                    pos = i;
                    ExamQuestionsBean.QuestionListBean QuestionItem = mData.get(i);
                    QuestionItem.setScore(listScores.get(0));
                    int index = 1;
                    if (listScores.size() != 1) {
                        for (ExamQuestionsBean.QuestionListBean childQues : QuestionItem.getChildrenQuestion()) {
                            childQues.setScore(listScores.get(index++));
                        }
                    }
                    break;
                }
            }
        }
        refreshScoreHeader(pos, qView, tiNum, listScore);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamQuestionsBean.QuestionListBean item) {
        // Only questionType 0 or 1 reacts to a tap. It passes the time limit, ID, type and bean to
        // cardPopup and then records the bean as q for the later bind calls.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //换题
                if (questionType == 0
                        || questionType == 1) {
                    cardPopup.onResult(item.getLimitMinute(), item.getQuestionID(), item.getQuesType(), item);
                    q = item;
                }
            }
        };
        //顶部分类标题
        if (selectedIds.contains(helper.getAdapterPosition())) {

            if (helper.getAdapterPosition() == 0) {
                helper.setVisible(R.id.line_top, false);

            } else {
                helper.setVisible(R.id.line_top, true);
            }
            helper.setVisible(R.id.tab_group, true);
            helper.setVisible(R.id.space_type, true);
            // The header text comes from the quesTypeMap entry with the same type ID: serial
            // label, type name, question count and rounded total score.
            for (ExamQuestionsBean.QuesTypeMapBean.QuesTypeListBean ques : quesTypeMap.getQuesTypeList()) {
                if (item.getQuesType() == ques.getQuesTypeID()) {
                    helper.setText(R.id.tab, Html.fromHtml(String.format("%1s、%2s（<font color= '#32d2dc'>%3s题</font>，<font color= '#32d2dc'>%4s分</font>）", ques.getShowSerialNum(), ques.getViewTypeName(), ques.getQuesNum() + "", CommonUtil.roundFloat(ques.getQueTypeScore()) + "")));
                }
            }
        } else {
            helper.setVisible(R.id.tab_group, false);
            helper.setVisible(R.id.space_type, false);
            helper.setVisible(R.id.line_top, false);
        }

        LinearLayoutIntercept parent = (LinearLayoutIntercept) helper.getView(R.id.view_parent);
        parent.setOnClickListener(listener);
        CommonContentView question = (CommonContentView) helper.getView(R.id.question);
        // typePos becomes the largest selectedIds value below the item's serial number and is
        // subtracted so numbering restarts in each group. Example: selectedIds {0, 5} with serial
        // 7 gives typePos 5, and the question is shown as 2.
        int typePos = 0;
        //某个类型题的顶部标题尾数
        for (Integer id : selectedIds) {
            if (id < item.getShowSerialNum() && id > typePos) {
                typePos = id;
            }
        }
        question.setHtmlContent("" + String.format("%1s（<font color= '#32d2dc'>%2s分</font>）、%3s", item.getShowSerialNum() - typePos + "", CommonUtil.roundFloat(item.getScore()) + "", item.getContent()));

        LinearLayout layout = helper.getView(R.id.wrapper_option);
        // Rows are recycled, so old option and child views are cleared first; without this they
        // would stack up on each bind.
        layout.removeAllViews();
        //选项
        if (item.getOptionList() != null && item.getOptionList().size() > 0) {
            for (ExamQuestionsBean.QuestionListBean.OptionListBean op : item.getOptionList()) {
                addOption(layout, op.getQuesValue(), op.getQuesOption(), item.getQuesType());
            }
        }
        //子题
        if (item.isParentQuestion()) {
            for (int i = 0; i < item.getChildrenQuestion().size(); i++) {
                ExamQuestionsBean.QuestionListBean child = item.getChildrenQuestion().get(i);
                View v = inflater.inflate(R.layout.item_formula, null);
                CommonContentView childQuestion = v.findViewById(R.id.child_question);

                LinearLayout childLayout = v.findViewById(R.id.child_layout);
                childQuestion.setHtmlContent(String.format("（%1s）（<font color= '#32d2dc'>%2s分</font>）", (i + 1) + "", CommonUtil.roundFloat(child.getScore()) + "") + child.getContent());
                LinearLayout childOptionLayout = v.findViewById(R.id.child_option_layout);

                if (child.getOptionList() != null && child.getOptionList().size() > 0) {
                    for (ExamQuestionsBean.QuestionListBean.OptionListBean op : child.getOptionList()) {
                        addOption(childOptionLayout, op.getQuesValue(), op.getQuesOption(), item.getQuesType());
                    }
                }
                TextView rightAnswer = v.findViewById(R.id.right_answer);
                TextView analyze = v.findViewById(R.id.analyze);
                TextView point = v.findViewById(R.id.point);
                TextView rate = v.findViewById(R.id.rate);
                TextView optionTips = v.findViewById(R.id.option_tips);
                // In editable mode each child shows its answer, its analysis and its first
                // knowledge point, each line only when present. Accuracy is shown for types 1–3
                // and answer distribution for types 1 and 3.
                if (editable) {
                    //有答案和解析
                    if (!TextUtils.isEmpty(child.getRightAnswer())) {
                        rightAnswer.setVisibility(View.VISIBLE);
                        rightAnswer.setText(Html.fromHtml("<font color=\"#32d2dc\">【正确答案】:</font><font color=\"#666666\">" + child.getRightAnswer() + "</font>"));

                    } else {
                        rightAnswer.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(child.getAnalysis())) {
                        analyze.setVisibility(View.VISIBLE);
                        analyze.setText(Html.fromHtml("<font color=\"#32d2dc\">【答案解析】:</font><font color=\"#98DFE4\">" + child.getAnalysis() + "</font>"));

                    } else {
                        analyze.setVisibility(View.GONE);
                    }
                    //知识点
                    if (child.getPointList() != null && child.getPointList().size() > 0) {
                        // Only the first knowledge point is shown even when several are attached.
                        ExamQuestionsBean.QuestionListBean.PointListBean pintBean = child.getPointList().get(0);
                        point.setVisibility(View.VISIBLE);
                        point.setText(Html.fromHtml("<font color=\"#666666\">【该题针对</font><font color=\"#32d2dc\">\"" + pintBean.getPointName() + "\"</font><font color=\"#666666\">知识点进行考核】</font>"));
                    } else {
                        point.setVisibility(View.GONE);
                    }


                    if (child.getQuesStatic() != null) {
                        //仅题型1、2、3展示正确率
                        if (child.getQuesType() == 1 || child.getQuesType() == 2 || child.getQuesType() == 3) {
                            rate.setText(Html.fromHtml("<font color=\"#32d2dc\">【正确率】:</font><font color=\"#666666\">" + child.getQuesStatic().getRightRate() + "%</font>"));
                            rate.setVisibility(View.VISIBLE);

                        } else {
                            rate.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(child.getQuesStatic().getOptionResult()) && (child.getQuesType() == 1 || child.getQuesType() == 3)) {
                            optionTips.setText(Html.fromHtml("<font color=\"#32d2dc\">【答题情况】:</font><font color=\"#666666\">" + child.getQuesStatic().getOptionResult() + "</font>"));
                            optionTips.setVisibility(View.VISIBLE);
                            optionTips.setVisibility(View.GONE);
                        } else {
                            optionTips.setVisibility(View.GONE);

                        }
                    } else {
                        rate.setVisibility(View.GONE);
                        optionTips.setVisibility(View.GONE);
                    }
                } else {
                    //没有答案 解析
                    rightAnswer.setVisibility(View.GONE);
                    analyze.setVisibility(View.GONE);
                    point.setVisibility(View.GONE);
                    rate.setVisibility(View.GONE);
                    optionTips.setVisibility(View.GONE);
                }
                layout.addView(v);
            }
        }

        // The row-level answer block is only for questions without children. Parent questions hide
        // it, because their answers appear inside each child view.
        if (editable && !item.isParentQuestion()) {
            if (!TextUtils.isEmpty(item.getRightAnswer())) {
                //有正确答案
                helper.setVisible(R.id.right_answer, true);
                helper.setText(R.id.right_answer, Html.fromHtml("<font color=\"#32d2dc\">【正确答案】：</font><font color=\"#666666\">" + item.getRightAnswer() + "</font>"));
            } else {
                helper.setVisible(R.id.right_answer, false);
            }
            if (!TextUtils.isEmpty(item.getAnalysis())) {
                helper.setVisible(R.id.analyze, true);
                helper.setText(R.id.analyze, Html.fromHtml("<font color=\"#32d2dc\">【答案解析】：</font><font color=\"#666666\">" + item.getAnalysis() + "</font>"));
            } else {
                helper.setVisible(R.id.analyze, false);
            }


            if (item.getPointList() != null && item.getPointList().size() > 0) {
                ExamQuestionsBean.QuestionListBean.PointListBean pintBean = item.getPointList().get(0);
                helper.setVisible(R.id.point, true);
                helper.setText(R.id.point, Html.fromHtml("<font color=\"#666666\">【该题针对</font><font color=\"#32d2dc\">\"" + pintBean.getPointName() + "\"</font><font color=\"#666666\">知识点进行考核】</font>"));
            } else {
                helper.setVisible(R.id.point, false);
            }


            if (item.getQuesStatic() != null) {
                // Accuracy applies to types 1, 2 and 3 only; the option-result line additionally
                // requires type 1 or 3 and non-empty text.
                if (item.getQuesType() == 1 || item.getQuesType() == 2 || item.getQuesType() == 3) {
                    helper.setText(R.id.right_ratio, Html.fromHtml("<font color=\"#32d2dc\">【正确率】:</font><font color=\"#666666\">" + item.getQuesStatic().getRightRate() + "%</font>"));
                    helper.setVisible(R.id.right_ratio, true);
                } else {
                    helper.setVisible(R.id.right_ratio, false);
                }
                if (!TextUtils.isEmpty(item.getQuesStatic().getOptionResult()) && (item.getQuesType() == 1 || item.getQuesType() == 3)) {
                    helper.setText(R.id.option_tips, Html.fromHtml("<font color=\"#32d2dc\">【答题情况】:</font><font color=\"#666666\">" + item.getQuesStatic().getOptionResult() + "</font>"));
                    helper.setVisible(R.id.option_tips, true);
                } else {
                    helper.setVisible(R.id.option_tips, false);

                }
            } else {
                helper.setVisible(R.id.right_ratio, false);
                helper.setVisible(R.id.option_tips, false);

            }
        } else {
            // Every detail view is hidden explicitly so a recycled row cannot keep lines from a
            // previous item.
            helper.setVisible(R.id.right_answer, false);
            helper.setVisible(R.id.analyze, false);
            helper.setVisible(R.id.point, false);
            helper.setVisible(R.id.right_ratio, false);
            helper.setVisible(R.id.option_tips, false);

        }
    }
}
