/*
 * Feeds a RecyclerView from LessonListBean.cwList. Each row shows a title, a teacher line and a
 * Glide-loaded cover, and courseFlag decides what the teacher line says and whether the label is
 * shown. A tap also branches on courseFlag: 1 opens TeaCourseActivity; 2 opens
 * DownloadVideoActivity for teachers and StudentCourseActivity for everyone else; 3 opens
 * ExamWebActivity. Before starting an activity, cases 1 and 2 save boardID in AppPreferences. Case
 * 1 and the student path of case 2 also store the lesson as JSON in CourseDetailStore.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.course.ui.DownloadVideoActivity;
import com.obdera.yuanjian.exam.ui.ExamWebActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.student.activity.StudentCourseActivity;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.ts.activity.TeaCourseActivity;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import com.google.gson.Gson;

/**
 * 
 * 课程列表适配器
 * 
 */
public class LessonListAdapter extends RecyclerView.Adapter
{

	Context context;
	private LessonListBean lessonList;
	/**
	 * Gson instance used only to serialise the tapped lesson for CourseDetailStore.
	 */
	private Gson urlHelper;

	public LessonListAdapter(Context context,LessonListBean dataList) {
		this.context=context;
		this.lessonList=dataList;

		urlHelper = new Gson();
	}
	
	/**
	 * A null bean is ignored and the current data stays on screen.
	 */
	public void updateData(LessonListBean listBean)
	{
		if (listBean==null) {
			return;
		}
		this.lessonList=listBean;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		// Both lessonList and its cwList must be non-null here, since neither the constructor nor
		// updateData checks cwList.
		return lessonList.cwList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		try
		{
			final LessonViewHolder myHolder=(LessonViewHolder) holder;
			final LessonListBean.LessonDetail lesson=lessonList.cwList.get(position);
			myHolder.titleView.setText(lesson.cwName);
			
			// An empty name is normalised to "" on the bean, so the later "" + teacherName extras
			// carry an empty string instead of the text "null".
			if (TextUtils.isEmpty(lesson.teacherName)) {
				lesson.teacherName = "";
				myHolder.teacherView.setText("");
			} else {
				myHolder.teacherView.setText("主讲老师:" + lesson.teacherName);
			}
			
			
			// Skipping the memory cache makes every bind fetch the cover again from disk or
			// network; the default cover shows until it arrives.
			Glide.with(context).load(lesson.cwImg).skipMemoryCache(true).placeholder(R.drawable.courseframe_cover_default).into(myHolder.coverView);
			
			
			// For a flag other than 1, 2 or 3, both views keep whatever visibility the recycled
			// holder last had.
			int flag = lesson.courseFlag;
			if (flag==2) {
				myHolder.teacherView.setVisibility(View.VISIBLE);
				myHolder.flagView.setVisibility(View.GONE);
			}else if (flag==1) {
				myHolder.teacherView.setVisibility(View.VISIBLE);
				myHolder.flagView.setVisibility(View.VISIBLE);
			}else if (flag==3) {
				// Flag 3 rows reuse the teacher line to show the class name, replacing the teacher
				// text set above.
				myHolder.teacherView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(lesson.cwClassName)) {
					myHolder.teacherView.setText(lesson.cwClassName);
				} else {
					myHolder.teacherView.setText("");
				}
				myHolder.flagView.setVisibility(View.GONE);
			}
			
			//点击有四种跳转方法
			myHolder.clickArea.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The flag is read from the bean when the row is tapped, not when it was
					// bound.
					int clickType=lesson.courseFlag;
					switch (clickType)
					 {
							case 1:
								// The "" + prefix turns the id into a string before it is stored
								// under "boardID".
								AppPreferences.getInstance3().putString("boardID", "" + lesson.getBoardID());
								
								// 页面进入课程详细页
								CourseDetailStore.setCourseDetail(urlHelper.toJson(lesson));
								Intent intent = new Intent(context, TeaCourseActivity.class);
								intent.putExtra("courseID", lesson.getCourseID());
								intent.putExtra("cwareID", "" + lesson.getCwareId());
								intent.putExtra("teacherName", "" + lesson.teacherName);
								intent.putExtra("cwID", "" + lesson.getCwId());
								intent.putExtra("cwName", lesson.getCwName());
								// The class list is passed as an extra and also saved in
								// preferences under the same key.
								intent.putExtra("classList", CommonUtil.debugString(lesson.teaClassList));
								AppPreferences.getInstance3().putString("classList", CommonUtil.debugString(lesson.teaClassList));
								context.startActivity(intent);
								break;
							case 2:
								//02 录播
								AppPreferences.getInstance3().putString("boardID", "" + lesson.getBoardID());
								// The user's role decides whether a recorded lesson opens for
								// download or for viewing.
								if (PageExtra.isTeacher())
								{
									LessonListBean.LessonDetail course=lesson;
									// 课程下载
									Intent i = new Intent(context, DownloadVideoActivity.class);
									i.putExtra("classTitle", course.cwName);
									i.putExtra("cwareID", "" + course.cwareId);
									i.putExtra("cwareurl", course.cwURL);
									i.putExtra("cwid", course.getCwId());
									i.putExtra("boardID", "" + course.getBoardID());
									i.putExtra("courseID", "" + course.getCourseID());
									i.putExtra("eduSubjectName", course.getEduSubjectName());
									i.putExtra("teacherName", course.getTeacherName());
									i.putExtra("cwName", course.getCwName());
									context.startActivity(i);
								}
								else
								{
									// 页面进入课程详细页
									CourseDetailStore.setCourseDetail(urlHelper.toJson(lesson));
									Intent in = new Intent(context, StudentCourseActivity.class);
									in.putExtra("courseID", lesson.getCourseID());
									in.putExtra("cwareID", "" + lesson.cwareId);
									in.putExtra("cwID", "" + lesson.getCwId());
									in.putExtra("classTitle", lesson.eduSubjectName);
									in.putExtra("broadID", "" + lesson.boardID);
									in.putExtra("teacherName", lesson.getTeacherName());
									in.putExtra("cwURL", lesson.getCwURL());
									in.putExtra("eduSubjectName", lesson.getEduSubjectName());
									in.putExtra("classList", CommonUtil.debugString(lesson.teaClassList));
									in.putExtra("cwName", lesson.getCwName());
									context.startActivity(in);
								}
								break;
							case 3:
								//03测试
								Intent ex = new Intent(context, ExamWebActivity.class);
								ex.putExtra("eduSubjectID", "" + lesson.getEduSubjectId());
								context.startActivity(ex);
								break;
							// Taps on rows with any other flag do nothing.
							default:
								break;
						}
				}
			});
			
		} catch (Exception e)
		{
			// A failed bind is only printed and leaves the row partly filled.
			e.printStackTrace();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType)
	{
		// Inflating against the parent with attach set to false gives the row RecyclerView layout
		// params without adding it to the parent.
		View itemView=LayoutInflater.from(context).inflate(R.layout.item_my_queslist, parent, false);
		return new LessonViewHolder(itemView);
	}

	/**
	 * Looks up the row's child views once, when the holder is created.
	 */
	public class LessonViewHolder extends RecyclerView.ViewHolder{

		View rootView;
		 
		TextView titleView,teacherView,flagView;
		LinearLayout clickArea;
		ImageView coverView;
		RelativeLayout layout;
		
		public LessonViewHolder(View itemView)
		{
			super(itemView);
			rootView=itemView;
			
			teacherView=(TextView) itemView.findViewById(R.id.teacherView);
			titleView=(TextView) itemView.findViewById(R.id.tv_title);
			coverView=(ImageView) itemView.findViewById(R.id.iv_content);
			layout = (RelativeLayout) itemView.findViewById(R.id.rl_play_layout);
			flagView=(TextView) itemView.findViewById(R.id.tv_label);
			clickArea=(LinearLayout) itemView.findViewById(R.id.clickArea);
		}
	}
}
