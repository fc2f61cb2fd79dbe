/*
 * Bottom-anchored, full-width dialog that lists course groups and, for teachers, the classes
 * inside the chosen group. findViewById inflates one row per group into major_layout and wires the
 * clicks. setAdapter swaps the class list on screen and keeps the classList field in step for item
 * clicks. A non-teacher's click sends the group name to the handler and closes the dialog. A
 * teacher picks a group and then a class, which opens ResultActivity after a delay. identify links
 * the two steps by holding the index of the chosen group.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.adapter.ChapterListAdapter;
import com.obdera.yuanjian.course.ClassInfo;
import com.obdera.yuanjian.course.CourseGroup;
import com.obdera.yuanjian.syllabus.ui.ResultActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassDialog extends BaseDialog {
	private ListView class_listview;
	private ScrollView left_layout;
	private LinearLayout major_layout;
	private ChapterListAdapter adapter;
	private Context context;
	private Handler handler;
	private List<CourseGroup> courses;
	private String uid;
	private boolean isTeacher;
	private String schoolID;
	private View[] views;
	/**
	 * Index of the group whose classes are shown. It starts at 0 to match the first group shown to
	 * teachers, and it names the course passed to ResultActivity.
	 */
	private int identify = 0;
	/**
	 * Copy of the list the adapter shows, read by the item click handler to map a position to a
	 * ClassInfo.
	 */
	private List<ClassInfo> classList = new ArrayList<ClassInfo>();
	private String token;
	private String ltime;
	public ChooseClassDialog(Context context, int theme, List<CourseGroup> courses, boolean isTeacher,String uid, Handler handler,String schoolID, String token,String ltime) {
		super(context, theme);
		this.context = context;
		this.uid = uid;
		this.courses = courses;
		this.isTeacher = isTeacher;
		this.handler = handler;
		this.schoolID = schoolID;
		this.token = token;
		this.ltime = ltime;
	}

	@Override
	public void setContainerView() {
		this.setContentView(R.layout.view_choose_class1);
	}

	@Override
	public void initView() {
		// 设置宽度全屏
		Window win = getWindow();
		int windowsWight = win.getWindowManager().getDefaultDisplay()
				.getWidth();
		WindowManager.LayoutParams layoutParams = win.getAttributes();
		// Width is the display width and height wraps the content, so the dialog spans the screen.
		layoutParams.width = windowsWight;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(layoutParams);

		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.AnimBottom);

		findViewById();
		this.setCanceledOnTouchOutside(true);

	}

	/**
	 * No-argument overload, separate from Dialog.findViewById(int). It binds the three views, then
	 * builds the group rows and the class item listener.
	 */
	private void findViewById() {
		left_layout = (ScrollView) findViewById(R.id.left_layout);
		major_layout = (LinearLayout) findViewById(R.id.major_layout);
		class_listview = (ListView) findViewById(R.id.class_listview);
		setDataView();
		setOnItemClick();
	}

	private void setAdapter(List<ClassInfo> classinfos) {
		// The field is refilled rather than replaced, so the item listener always indexes the list
		// currently on screen.
		classList.clear();
		classList.addAll(classinfos);
		if (adapter == null) {
			adapter = new ChapterListAdapter(context, classinfos);
			class_listview.setAdapter(adapter);
		} else {
			adapter.setItems(classinfos);
			adapter.notifyDataSetChanged();
		}

	}

	private void setDataView() {
		if (courses != null && courses.size() > 0) {
			views = new View[courses.size()];
			for (int i = 0; i < courses.size(); i++) {
				final int finalI = i;
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.layout_major_item, null);
				LinearLayout major_item_layout = (LinearLayout) view
						.findViewById(R.id.major_item_layout);
				TextView major_name = (TextView) view
						.findViewById(R.id.major_name);
				major_name.setText(courses.get(i).getName());
				major_layout.addView(view);
				views[i] = view;
				// Captured for each row by the click listener below. It may be null, and the
				// listener then uses an empty list.
				final List<ClassInfo> classList = courses.get(i).getItems();
				if (isTeacher) {
					if (classList != null && classList.size() > 0) {
						// Only the first group is shown at the start, and only when it has
						// classes; otherwise the list stays empty until a group is clicked.
						if (i == 0) {
							major_item_layout.setBackgroundColor(context
									.getResources().getColor(
											R.color.report_top));
							class_listview.setVisibility(View.VISIBLE);
							setAdapter(classList);
						}
					}
				} else {
					// Non-teachers never see the class list.
					class_listview.setVisibility(View.GONE);
				}
				major_item_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (isTeacher) {
							identify = finalI;
							setAdapter(classList != null ? classList : new ArrayList<ClassInfo>());
							setBg(identify);
						} else {
							// Hands the group name to the caller's handler as message.obj, then
							// closes the dialog.
							Message message = new Message();
							message.obj = courses.get(finalI).getName();
							handler.sendMessage(message);
							dismiss();
						}
					}
				});

			}
		}

	}

	/**
	 * Highlights the row at position with report_top and paints every other stored row white.
	 */
	private void setBg(int position) {
		if (views != null) {
			int length = views.length;
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					if (i == position) {
						views[i].setBackgroundColor(context.getResources()
								.getColor(R.color.report_top));
						
					} else {
						views[i].setBackgroundColor(context.getResources()
								.getColor(R.color.white));
					}
				}
			}
		}
	}

	private void setOnItemClick() {
		class_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// position indexes classList, which is the same list the adapter was last
						// given.
						if (classList != null && classList.size() > 0) {
							adapter.setSelectedPosition(position);
							adapter.notifyDataSetChanged();
							final ClassInfo info = classList.get(position);
							Handler mHandler = new Handler();
							// The selection highlight refreshes first. The activity starts and the
							// dialog closes 500 ms later, with the course name read from identify
							// at that time.
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {

									Intent intent = new Intent(context,
											ResultActivity.class);
									intent.putExtra("info", info);
									intent.putExtra("uid", uid);
									intent.putExtra("coursename", courses.get(identify).getName());
									intent.putExtra("schoolID", schoolID);
									intent.putExtra("token",token);
									intent.putExtra("ltime", ltime);
									context.startActivity(intent);
									dismiss();
								}
							}, 500);

						}
					}
				});
	}
}
