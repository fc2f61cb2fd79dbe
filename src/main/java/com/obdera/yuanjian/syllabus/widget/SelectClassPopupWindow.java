/*
 * Shows a popup that dims the calling activity and lists course groups as rows in a scrolling
 * column, each row inflated from its own layout. For a teacher, tapping a group loads that group's
 * classes into the list beside it. Tapping a class then opens ResultActivity after a short delay.
 * For anyone else the class list stays hidden, and tapping a group sends the group name to the
 * caller's Handler and closes the popup. The constructor sets up every view and listener, and the
 * dismiss listener restores the window's brightness.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.webcast.R;
import com.obdera.yuanjian.adapter.ChapterListAdapter;
import com.obdera.yuanjian.course.ClassInfo;
import com.obdera.yuanjian.course.CourseGroup;
import com.obdera.yuanjian.syllabus.ui.ResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义PopupWindow
 * 
 */
public class SelectClassPopupWindow extends PopupWindow {

	/**
	 * Root view inflated from the popup layout; every other view field is found inside it.
	 */
	private View mMenuView;
	private Activity context;
	private	LinearLayout major_layout;
	private	ListView class_listview;
	/**
	 * One row view per course group, indexed like courses, so setBg can highlight a row by the
	 * same index.
	 */
	private View[] views;

	private	ChapterListAdapter adapter;
	/**
	 * Index into courses of the group the teacher last tapped; onItemClick reads it for the
	 * "coursename" extra, and it stays 0 until a row is tapped.
	 */
	private	int identify = 0;
	private String uid;
	private List<CourseGroup> courses;
	/**
	 * Copy of the class list now shown; onItemClick reads entries from it by list position.
	 */
	private	List<ClassInfo> classList = new ArrayList<ClassInfo>();
	private	boolean isTeacher;
	private SelectClassPopupWindow picPopupWindow = this;
	private Handler handler;
	private String schoolID;
	private String token;
	private String ltime;
	String schoolCourseIDNow;

	private ScrollView left_layout;

	public SelectClassPopupWindow(final Activity context,
		View.OnClickListener itemsOnClick, List<CourseGroup> courses,
		boolean isTeacher, String uid, Handler handler, String schoolID, String token, String ltime,final String schoolCourseIDNow) {
		super(context);
		this.context = context;
		this.uid = uid;
		this.courses = courses;
		this.isTeacher = isTeacher;
		this.handler = handler;
		this.schoolID = schoolID;
		this.token = token;
		this.ltime = ltime;
		this.schoolCourseIDNow=schoolCourseIDNow;
		// 改语句是加载菜单布局文件的
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_class_popup_layout, null);
		left_layout = (ScrollView) mMenuView.findViewById(R.id.left_layout);
		major_layout = (LinearLayout) mMenuView.findViewById(R.id.major_layout);
		class_listview = (ListView) mMenuView.findViewById(R.id.class_listview);

		// 设置MenuPopWindow的view
		this.setContentView(mMenuView);
		this.setFocusable(true);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 设置背景图片
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Dims the whole activity window to 70% while the popup is open; poponDismissListener sets
		// it back to 1.0.
		backgroundAlpha(.7f);
		
		setDataView();

		setOnItemClick();

		// popwindow消失监听方法
		this.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * 设置popWindow列表的adapter
	 */
	private void setAdapter(List<ClassInfo> list) {
		// A null list becomes empty, so the list clears instead of failing.
		if (list == null) {
			list = new ArrayList<ClassInfo>();
		}
		classList.clear();
		classList.addAll(list);
		if(adapter == null){
			// The adapter receives the caller's list, not the classList copy; later calls hand the
			// new list to the same adapter through setItems.
			adapter = new ChapterListAdapter(context, list);
			class_listview.setAdapter(adapter);
		}else{
			adapter.setItems(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Greys the row at position and whites every other row; a position outside the array leaves
	 * all rows white.
	 */
	private void setBg(int position){
		if(views == null){
			return;
		}
		int count = views.length;
		if(count <= 0){
			return;
		}
		for (int i = 0; i < count; i++) {
			if(i == position){
				views[i].setBackgroundColor(context.getResources().getColor(
						R.color.grey));
			}else{
				views[i].setBackgroundColor(context.getResources().getColor(
						R.color.white));
			}
		}
	}
	
	private void setDataView() {
		if (courses == null || courses.size() <= 0) {
			return;
		}
		views = new View[courses.size()];
		
		for (int i = 0; i < courses.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.pop_major_layout, null);
			final LinearLayout major_item_layout = (LinearLayout) view.findViewById(R.id.major_item_layout);
			TextView major_name = (TextView) view.findViewById(R.id.major_name);
			final ImageView right_image = (ImageView) view.findViewById(R.id.right_image);
			major_name.setText(courses.get(i).getName());
			// For a non-teacher with a current course set, the tick goes on the group whose name
			// equals schoolCourseIDNow. Otherwise only row 0 is ticked, and the other rows keep
			// the visibility their layout gives them.
			if (EmptyChecker.isNotEmpty(schoolCourseIDNow)&&!isTeacher) {
				if(schoolCourseIDNow.equals(courses.get(i).getName())) {
					right_image.setVisibility(View.VISIBLE);
				} else {
					right_image.setVisibility(View.INVISIBLE);
				}
			} else {
				if (i==0)
					right_image.setVisibility(View.VISIBLE);
			}
			major_layout.addView(view);
			views[i] = view;
			final int index = i;
			// This local list holds the group's items and shadows the field of the same name; each
			// click listener captures its own group's list.
			List<ClassInfo> classList = courses.get(i).getItems();
			if (isTeacher) {
				// A teacher starts with group 0 shown, but only if it has classes; otherwise the
				// list keeps its layout default until a row is tapped.
				if (classList != null && classList.size() > 0 && index == 0) {
					major_item_layout.setBackgroundColor(context.getResources()
							.getColor(R.color.grey));
					class_listview.setVisibility(View.VISIBLE);
					setAdapter(classList);
				}
			}else {
				class_listview.setVisibility(View.GONE);
			}
			major_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isTeacher) {
						identify = index;
						setAdapter(classList);
						setBg(identify);
					} else {
						Message message = new Message();
						message.obj = courses.get(index).getName();
						// The message carries only the group name in obj; what to do with it is
						// left to the caller's handler.
						handler.sendMessage(message);
						picPopupWindow.dismiss();
					}
				}
			});
		}
	}
	
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			// 状态恢复
			backgroundAlpha(1.0f);
		}
	}

	/**
	 * 设置popWindow的背景明暗度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the host activity's own window, which dims everything behind the
		// popup.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}

	public void setOnItemClick() {
		class_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Guards against a tap while no classes are loaded.
				if (classList == null || classList.size() <= 0) {
					return;
				}
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				final ClassInfo info = classList.get(position);
				// A Handler created here binds to the UI thread that delivers the click. The 500
				// ms delay lets the selected highlight draw before the new activity starts.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(context,ResultActivity.class);
						intent.putExtra("info", info);
						intent.putExtra("uid", uid);
						// The course name comes from the group at identify; for example, after a
						// teacher taps the third group, identify is 2 and courses.get(2).getName()
						// is sent.
						intent.putExtra("coursename", courses.get(identify).getName());
						intent.putExtra("schoolID", schoolID);
						intent.putExtra("token",token);
						intent.putExtra("ltime",ltime);
						context.startActivity(intent);
						picPopupWindow.dismiss();
					}
				}, 500);
			}
		});
	}

}
