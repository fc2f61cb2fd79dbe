/*
 * Binds homework rows: the title, question count, close date and rounded mastery percentage, plus
 * a practice button whose label, style and click action depend on the homework's flag. Starting or
 * continuing first checks for saved progress in cache files under a path built from the chapter,
 * cw and work ids. If progress exists, a dialog offers to resume or restart. Every path ends in
 * openQuestion, which reads the shared resumeFromCache field, so each caller sets that field just
 * before the call. Tapping the mastery area opens the record screen for that homework instead.
 */
package com.obdera.yuanjian.homework.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.util.DateUtils;
import com.obdera.webcast.R;
import com.obdera.yuanjian.common.util.ViewFinder;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.homework.ui.HomeworkExamRecordActivity;

import java.util.ArrayList;

// Adapter for the homework list
public class HomeworkAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Homework> homeworks;
	/**
	 * Written by each click path immediately before openQuestion, which copies it into the
	 * "isCache" extra. It is not tied to any row.
	 */
	private boolean resumeFromCache;
	private Resources resources;
	
	public HomeworkAdapter(Context context, ArrayList<Homework> homeworks) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.homeworks = homeworks;
		this.resources = context.getResources();
	}
	
	@Override
	public int getCount() {
		return homeworks.size();
	}

	@Override
	public Object getItem(int index) {
		return homeworks.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
	    if (convertView == null) {
	        convertView = inflater.inflate(R.layout.item_homewrok_list, null);
	    }
	    
        TextView tvTitle = ViewFinder.findCachedView(convertView, R.id.sds_home_title2);
        TextView tvTitle2 = ViewFinder.findCachedView(convertView, R.id.ydc_time_et);
        TextView practiceTime = ViewFinder.findCachedView(convertView, R.id.homework_time_tv);
        LinearLayout btnPractice = ViewFinder.findCachedView(convertView, R.id.ll_start_exercise);
        TextView tvBtnPractice = ViewFinder.findCachedView(convertView, R.id.tv_start_exercise);
        ImageView ivExericseTag = ViewFinder.findCachedView(convertView, R.id.datiStatus);
        TextView rate = ViewFinder.findCachedView(convertView, R.id.percentTv);
        LinearLayout rateLayout = ViewFinder.findCachedView(convertView, R.id.set_skipLayout);
        final Homework homework = homeworks.get(index);
        
        tvTitle.setText(homework.getWorkName());
        tvTitle2.setText(homework.getQuestionNum() + "道题");
        // The stored close date is parsed and formatted again through DateUtils before it is
        // shown.
        practiceTime.setText("关闭时间：" + DateUtils.formatDate(DateUtils.parseDate(homework.getCloseDate())));
	    
	    // Mastery is rounded to the nearest whole percent. For example, 72.5 gives 73, -0.4 rounds
	    // to 0 and shows "0%", and -1 stays negative and shows the dashes.
	    int rateValue = Math.round(Float.valueOf(homework.getMasterDegree()));
	    
	    if (rateValue < 0) {
	        rate.setText("----%");
	    } else {
	        rate.setText(rateValue + "%");
	    }
	    
	    // Flags 1 and 2 show start or continue with the practice styling. Flags 3 and 5 show a
	    // done label on the done background. Flag 4 hides the label and shows the status icon. Any
	    // other value leaves the button as the recycled row had it.
	    int state = homework.getQueFlag();
	    switch(state) {
	    case 1:
	        tvBtnPractice.setVisibility(View.VISIBLE);
	        ivExericseTag.setVisibility(View.GONE);
	        tvBtnPractice.setText("开始做题");
	        tvBtnPractice.setTextColor(resources.getColor(R.color.practice_btn_text));
	        btnPractice.setBackgroundResource(R.drawable.start_exam_btn_selector);
	        break;
	        
	    case 2:
	        tvBtnPractice.setVisibility(View.VISIBLE);
            ivExericseTag.setVisibility(View.GONE);
            tvBtnPractice.setText("继续练习");
            tvBtnPractice.setTextColor(resources.getColor(R.color.practice_btn_text));
            btnPractice.setBackgroundResource(R.drawable.start_exam_btn_selector);
            break;
	        
	    case 3:
	        tvBtnPractice.setVisibility(View.VISIBLE);
            ivExericseTag.setVisibility(View.GONE);
            tvBtnPractice.setText("已掌握");
            tvBtnPractice.setTextColor(resources.getColor(R.color.white));
            btnPractice.setBackgroundResource(R.color.practice_btn_done_bg);
            break;
	        
	    case 4:
	        tvBtnPractice.setVisibility(View.GONE);
            ivExericseTag.setVisibility(View.VISIBLE);
            btnPractice.setBackgroundResource(R.color.practice_btn_done_bg);
            break;
	    
	    case 5:
	        tvBtnPractice.setVisibility(View.VISIBLE);
            ivExericseTag.setVisibility(View.GONE);
            tvBtnPractice.setText("已提交");
            tvBtnPractice.setTextColor(resources.getColor(R.color.white));
            btnPractice.setBackgroundResource(R.color.practice_btn_done_bg);
	    }
	    
	    btnPractice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read again at click time from the homework bound to this row. Flag 5
                // and unlisted flags do nothing on click.
                switch (homework.getQueFlag()) {
                case 1:
                case 2:
                    // The choice to resume is offered only when cache files exist at the path from
                    // buildCachePath.
                    if (hasCache(homework)) {
                        showResumeDialog(context, 1025, homework);
                    } else {
                        // The flag is cleared first, as an earlier resume may have left it set.
                        resumeFromCache = false;
                        openQuestion(homework);
                    }
                    
                    break;
                    
                case 3:
                    Toast.makeText(context, "作业已完成", Toast.LENGTH_SHORT).show();
                    break;
                
                case 4:
                    Toast.makeText(context, "作业已关闭", Toast.LENGTH_SHORT).show();
                    break;
                }
                
            }
	        
	    });
	    
        rateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeworkExamRecordActivity.class);
                // The whole homework goes along as an extra. Homework is Serializable, as
                // openQuestion's putSerializable also needs.
                intent.putExtra("homework", homework);
                context.startActivity(intent);
            }
            
        });
	    
	    return convertView;
	}
	
	private void deleteCache(Homework homework) {
	    ExamCacheHelper.deleteCacheFiles(context, buildCachePath(homework));
	}
	
	/**
	 * Gives "/" + chapter id + "/" + cw id + "-" + work id, so chapter 12, cw 7 and work 30 give
	 * "/12/7-30". hasCache and deleteCache both use this path, so they always address the same
	 * files.
	 */
	private String buildCachePath(Homework homework) {
	    return "/" + homework.getChapterId() + "/" + homework.getCwId() + "-"
	            + homework.getWorkId();
	}
	
	private boolean hasCache(Homework homework) {
	    return ExamCacheHelper.cacheExists(context, buildCachePath(homework));
	}
	
    /**
     * The exit button resumes from the cache. The cancel button clears the cache and starts again.
     * Both dismiss the dialog.
     */
    private void showResumeDialog(Context context, int request, final Homework homework) {
        // 继续做题 or 清除记录

        final ExitConfirmDialog dialog = new ExitConfirmDialog(context);
        dialog.show();

        ExitConfirmDialog.ExitConfirmView contentView = dialog.getContentView();

        contentView.messageView.setText("上次未做完，是否继续做题。");
        contentView.exitButton.setText("继续做题");
        contentView.cancelButton.setText("重新开始");

        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before openQuestion so the launched screen is told to load the saved
                // answers.
                resumeFromCache = true;
                openQuestion(homework);
                dialog.dismiss();
            }
        });

        contentView.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cache is deleted before the launch, so a restart cannot pick up the old
                // answers.
                deleteCache(homework);
                resumeFromCache = false;
                openQuestion(homework);
            }
        });
    }
	
	/**
	 * cmd 5 and from "homework" are the same for every launch. Only isCache changes, taken from
	 * the field when the method is called.
	 */
	private void openQuestion(Homework homework) {
        Intent intent = new Intent(context, GBDoQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 5);
        bundle.putBoolean("isCache", resumeFromCache);
        bundle.putString("from", "homework");
        bundle.putSerializable("homework", homework);
        
        intent.putExtras(bundle);
        context.startActivity(intent);
	}
	
	/**
	 * Keeps the given list reference without copying it, then redraws all rows.
	 */
	public void setHomeworks(ArrayList<Homework> homeworks) {
		this.homeworks = homeworks;
		this.notifyDataSetChanged();
	}
}
