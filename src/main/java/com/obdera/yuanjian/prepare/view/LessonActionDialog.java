/*
 * Shows a bottom sheet of teaching activities for one lesson. Each tapped entry opens a matching
 * screen from the host activity, and then the dialog closes. The constructor keeps the lesson
 * context both in fields and in app preferences. Callers set the public fields such as cwareId,
 * bankCourseId and cwName before a tap, because the two bank entries pass them on. setupContent
 * must set the layout before setupWindow binds the views. The host activity gets each result in
 * onActivityResult under request code 200 or 400.
 */
package com.obdera.yuanjian.prepare.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.IntentUtils;
import com.obdera.yuanjian.course.model.ClassInfo;
import com.obdera.yuanjian.exam.teacher.ui.NewSuitangceActivity;
import com.obdera.yuanjian.golessons.ui.randomask.RandomAskAct1;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.entity.SelectedResourceAction;
import com.obdera.yuanjian.prepare.ui.AddBrainStromActivity;
import com.obdera.yuanjian.prepare.ui.AddGroupActivity;
import com.obdera.yuanjian.prepare.ui.AddVoteActivity;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.obdera.yuanjian.session.AppPreferences;

import com.alibaba.fastjson.JSON;

public class LessonActionDialog extends BaseDialog implements View.OnClickListener {

	private TextView bankView;
	private TextView bankTypeOneView;
	private TextView suitangceView;
	private TextView brainstormView;
	private TextView voteView;
	private TextView groupView;
	/**
	 * cwareId, bankCourseId and cwName are read only by the two bank entries, and they stay null
	 * unless the caller sets them after construction.
	 */
	public String cwareId;
	public String bankCourseId;
	public String cwName;

	private TextView randomAskView;

	public Activity activity;
	Lesson lesson;
	String courseId;
	String studentNum;
	String classId;
	public String pointId;
	public String prepareId;
	public String chapterId;
	public String allItemIds;

	public LessonActionDialog(Activity context, int theme, Lesson lesson, String courseId, String studentNum, String classId,
                              String allItemIds) {
		super(context, theme);
		this.activity = context;
		this.lesson = lesson;
		this.courseId = courseId;
		this.studentNum = studentNum;
		this.classId = classId;
		this.allItemIds = allItemIds;

		// Copies each constructor argument into preferences under a fixed key, with the lesson
		// first turned into a fastjson string; each new dialog overwrites the values the last one
		// stored.
		AppPreferences.getInstance3().putString("lesson", JSON.toJSONString(lesson));
		AppPreferences.getInstance3().putString("courseId", courseId);
		AppPreferences.getInstance3().putString("studentNum", studentNum);
		AppPreferences.getInstance3().putString("classId", classId);
		AppPreferences.getInstance3().putString("allItemIds", this.allItemIds);
	}

	/**
	 * Turns the comma separated allItemIds into the selection handed to the resource bank, e.g.
	 * "a,b" adds "a" then "b"; it never returns null, so the bank always gets an object.
	 */
	private SelectedResourceAction buildSelectedResources() {
		SelectedResourceAction action = new SelectedResourceAction();
		// A null or empty allItemIds gives an empty selection.
		if (this.allItemIds != null && !this.allItemIds.isEmpty()) {
			// String.split drops trailing empty parts, so "a,b," yields two ids, while "a,,b"
			// yields an empty middle id that is still added.
			String[] itemIds = this.allItemIds.split(",");
			for (String id : itemIds) {
				action.addChoseItemId(id);
			}
		}
		return action;
	}

	/**
	 * findViewById returns null until the content view is set, so this needs setupContent to have
	 * run first or setOnClickListener throws.
	 */
	private void bindViews() {
		voteView = (TextView) findViewById(R.id.vote_layout);
		brainstormView = (TextView) findViewById(R.id.brainstorm_layout);
		suitangceView = (TextView) findViewById(R.id.suitangce);
		bankView = (TextView) findViewById(R.id.bank);
		bankTypeOneView = (TextView) findViewById(R.id.bank_type_one);
		groupView=(TextView)findViewById(R.id.group_layout);
		groupView.setOnClickListener(this);
		voteView.setOnClickListener(this);
		brainstormView.setOnClickListener(this);
		suitangceView.setOnClickListener(this);
		bankView.setOnClickListener(this);
		bankTypeOneView.setOnClickListener(this);
		randomAskView = (TextView) findViewById(R.id.texting_type_random);
		// The random-ask entry is looked up only to be hidden; INVISIBLE, unlike GONE, keeps its
		// space in the layout.
		randomAskView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setupWindow() {
		Window window = getWindow();
		// The default display width becomes the window width, so the sheet spans the screen before
		// gravity pins it to the bottom.
		int width = window.getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim);
		bindViews();
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void setupContent() {
		setContentView(R.layout.layout_action_layout_prompt);

	}

	@Override
	public void onClick(View v) {
		// Each branch builds an intent from the fields and launches it; the dismiss after the
		// switch closes the dialog for every id, including ones with no case.
		switch (v.getId()) {
		case R.id.vote_layout:
			Intent voteIntent = new Intent(activity, AddVoteActivity.class);
			voteIntent.putExtra("courseId", courseId);
			// lesson must be non-null here, since its prepare id is read directly.
			voteIntent.putExtra("prepareId", lesson.getPrepareID());
			voteIntent.putExtra("classId", classId);
			// 200 is the request code the host's onActivityResult sees for the vote, brainstorm,
			// group and quiz screens.
			activity.startActivityForResult(voteIntent, 200);
			break;
		case R.id.brainstorm_layout:
			Intent brainstormIntent = new Intent(activity, AddBrainStromActivity.class);
			brainstormIntent.putExtra("courseId", courseId);
			brainstormIntent.putExtra("classId", classId);
			activity.startActivityForResult(brainstormIntent, 200);
			break;
		case R.id.group_layout:

			Intent groupIntent = new Intent(activity, AddGroupActivity.class);
			groupIntent.putExtra("courseId", courseId);
			activity.startActivityForResult(groupIntent, 200);


			break;
		case R.id.suitangce:
			Intent suitangceIntent = new Intent(activity, NewSuitangceActivity.class);
			// The quiz screen gets a ClassInfo whose title holds courseId and whose subject is
			// blank.
			ClassInfo aEntity = new ClassInfo();
			aEntity.setTitle(courseId);
			aEntity.setSubject("");

			suitangceIntent.putExtra("teacherCourseBean", aEntity);
			activity.startActivityForResult(suitangceIntent, 200);
			break;
		case R.id.bank:
			Intent intent2 = new Intent(activity, ResourceAndActionBankAct.class);
			// bankType is the only extra that differs between the two bank entries; both pass
			// fromWhere "0", the current selection and the courseware fields, and return under
			// request code 400.
			intent2.putExtra("bankType", "2");
			intent2.putExtra("fromWhere", "0");
			intent2.putExtra("object", buildSelectedResources());
			intent2.putExtra("courseID", bankCourseId);
			intent2.putExtra("cwName", cwName);
			intent2.putExtra("cwareID", cwareId);
			activity.startActivityForResult(intent2, 400);
			this.dismiss();
			break;
		case R.id.bank_type_one:
			//跳转到题库
			Intent intent = new Intent(activity, ResourceAndActionBankAct.class);
			intent.putExtra("bankType", "1");
			intent.putExtra("fromWhere", "0");
			intent.putExtra("object", buildSelectedResources());
			intent.putExtra("courseID", bankCourseId);
			intent.putExtra("cwName", cwName);
			intent.putExtra("cwareID", cwareId);
			activity.startActivityForResult(intent, 400);
			break;
		case R.id.texting_type_random:
			//跳去随堂提问
			Intent intent3 = new Intent(activity, RandomAskAct1.class);
			// The lesson id is sent as SyllabusID, and the screen starts through
			// IntentUtils.startActivity2 instead of activity.startActivityForResult.
			intent3.putExtra("SyllabusID", lesson.getLessonID());
			intent3.putExtra("CourseID", courseId);
			IntentUtils.startActivity2(intent3);
			break;
		}
		dismiss();
	}

}
