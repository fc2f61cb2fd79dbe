/*
 * Shows a bottom sheet of teaching activities, opened with a course id and comma separated item
 * ids. Each tapped entry launches a screen from the host activity, and then the dialog closes.
 * Callers fill the public fields such as cwareId, bankCourseId, cwName and syllabusId before a
 * tap, since onClick reads their values at that moment. Vote, brainstorm, group and quiz return to
 * the host's onActivityResult under request code 2000, and the two bank entries under 400. The
 * prepare id comes from the static ModelApplication field, not from a constructor argument.
 */
package com.obdera.yuanjian.prepare.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.prepare.entity.SelectedResourceAction;
import com.obdera.yuanjian.prepare.ui.AddBrainStromActivity;
import com.obdera.yuanjian.prepare.ui.AddGroupActivity;
import com.obdera.yuanjian.prepare.ui.AddVoteActivity;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;

public class TeachingActionDialog extends BaseDialog implements View.OnClickListener {

    private TextView bankView;
    private TextView bankTypeOneView;
    private TextView suitangceView;
    private TextView brainstormView;
    private TextView voteView;
    private TextView groupView;
    TextView randomAskView;
    public Activity activity;
    public String classId;
    public String cwName;
    public String cwareId;
    public String bankCourseId;
    public String chapterName;
    public String lessonName;
    /**
     * syllabusId is read only by the random-ask entry and stays null until the caller sets it.
     */
    public String syllabusId;
    String courseId;
    public String selectedItemIds;

    public TeachingActionDialog(Activity context, int theme, String courseId,
                                String selectedItemIds) {
        super(context, theme);
        this.activity = context;
        this.courseId = courseId;
        this.selectedItemIds = selectedItemIds;
    }

    /**
     * 获取资源和活动
     */
    private SelectedResourceAction buildSelectedResources() {
        // A null or empty selectedItemIds returns null, so the bank entries then carry a null
        // "object" extra instead of an empty selection.
        if (TextUtils.isEmpty(selectedItemIds)) {
            return null;
        }
        SelectedResourceAction action = new SelectedResourceAction();
        // split keeps inner empty parts but drops trailing ones: "x,,y," gives "x", "", "y", and
        // all three are added.
        String[] itemIds = selectedItemIds.split(",");
        for (String id : itemIds) {
            action.addChoseItemId(id);
        }
        return action;
    }

    /**
     * Needs the content view from setupContent, since before it findViewById returns null and
     * setOnClickListener would throw; the random-ask view is wired separately in setupWindow.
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
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        // The default display width becomes the window width so the sheet spans the screen, and
        // gravity and the animation style place and slide it at the bottom.
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        bindViews();
        setCanceledOnTouchOutside(true);
        // The random-ask view gets this dialog as its click listener but is made INVISIBLE, which
        // keeps its layout space; invisible views receive no touches.
        randomAskView = (TextView) findViewById(R.id.texting_type_random);
        randomAskView.setOnClickListener(this);
        randomAskView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.layout_teaching_action_prompt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_layout:
                Intent voteIntent = new Intent(activity, AddVoteActivity.class);
                voteIntent.putExtra("courseId", courseId);
                // prepareId is whatever the static ModelApplication.prepareId holds when the tap
                // happens.
                voteIntent.putExtra("prepareId", ModelApplication.prepareId);
                // 2000 is the request code the host sees for the vote, brainstorm, group and quiz
                // screens.
                activity.startActivityForResult(voteIntent, 2000);
                break;
            case R.id.brainstorm_layout:
                Intent brainstormIntent = new Intent(activity,
                        AddBrainStromActivity.class);
                brainstormIntent.putExtra("courseId", courseId);
                // The brainstorm screen gets cwName, which is null unless the caller has set it.
                brainstormIntent.putExtra("cwName", cwName);
                activity.startActivityForResult(brainstormIntent, 2000);
                break;
            case R.id.group_layout:
                //小组讨论

                Intent groupIntent = new Intent(activity, AddGroupActivity.class);
                groupIntent.putExtra("courseId", courseId);
                activity.startActivityForResult(groupIntent, 2000);

                break;

            case R.id.suitangce:
                Intent suitangceIntent = new Intent(activity,
                        NewSuitangceActivity.class);
                ClassInfo aEntity = new ClassInfo();
                // The quiz screen gets a ClassInfo whose title holds courseId and whose subject is
                // blank.
                aEntity.setTitle(courseId);
                aEntity.setSubject("");
                suitangceIntent.putExtra("teacherCourseBean", aEntity);
                activity.startActivityForResult(suitangceIntent, 2000);
                break;
            case R.id.bank:
                Intent intent2 = new Intent(activity,
                        ResourceAndActionBankAct.class);
                // Only bankType differs between the two bank entries; both pass fromWhere "0", the
                // selection from buildSelectedResources and the courseware fields, and return
                // under 400.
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
                Intent intent = new Intent(activity,
                        ResourceAndActionBankAct.class);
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
                Intent intent3 = new Intent(activity,
                        RandomAskAct1.class);
                // SyllabusID comes from the public syllabusId field, and the screen starts through
                // IntentUtils.startActivity2 instead of the host activity.
                intent3.putExtra("SyllabusID", syllabusId);
                intent3.putExtra("CourseID", courseId);
                IntentUtils.startActivity2(intent3);
                break;

        }
        // Runs after every branch, including ids with no case, so any tap closes the dialog.
        dismiss();
    }

}
