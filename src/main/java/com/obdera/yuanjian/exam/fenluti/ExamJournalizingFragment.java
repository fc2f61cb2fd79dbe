/*
 * Lets the user build a list of journal entries (direction, subject, amount) over the exam
 * container and hands the list back through ResultListener. onCreateView loads subjects from the
 * cached session JSON, reads the arguments, builds the views and binds clicks, in that order,
 * because initViews needs subjects and questionContent already set. Each entry is a Classify with
 * id as direction, name as subject and parentId as amount. The form state (direction,
 * editingEntry, editing) is shared by submitEntry, editEntry, confirmDelete and resetInput.
 * Leaving goes through handleBack, the title bar buttons or the hardware back key; these may ask
 * whether to save before removing the fragment by its class tag.
 */
package com.obdera.yuanjian.exam.fenluti;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.exam.fenluti.adapter.ChapterAdapter;
import com.obdera.yuanjian.exam.fenluti.bean.Classify;
import com.obdera.yuanjian.exam.fenluti.bean.Subject;
import com.obdera.yuanjian.exam.fenluti.dialog.SubjectPickerDialog;
import com.obdera.yuanjian.exam.widget.LongListView;
import com.obdera.yuanjian.score.view.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamJournalizingFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Sorted by numeric sequence in initViews; null when the cached array is empty or cannot be
	 * parsed.
	 */
	private List<Subject> subjects;
	SubjectPickerDialog subjectPicker;
	public TextView subjectText;
	public EditText amountInput;
	private LongListView entryList;
	/**
	 * Entry currently loaded into the form by editEntry, or null when the form adds a new one.
	 */
	private Classify editingEntry;
	private ArrayList<Classify> entries;
	private ChapterAdapter entryAdapter;
	/**
	 * True while editingEntry is already in entries, so submitEntry changes it in place instead of
	 * appending it a second time.
	 */
	private boolean editing;
	private TextView saveButton, titleView, backButton, doneButton;
	private TextView debitView, creditView;
	/**
	 * Empty means no side chosen yet, which submitEntry rejects.
	 */
	private String direction = "";
	private ResultListener resultListener; // 分录监听
	private boolean isModify;
	private LinearLayout questionLayout;
	private String questionContent, parentContent;
	private TextView questionText;

	public ExamJournalizingFragment() {
		entries = new ArrayList<Classify>();
	}

	/**
	 * Checks direction, then subject, then amount, and stops at the first blank one with a toast.
	 * Example: direction "借", a chosen subject and amount "100" give a Classify with id "借", name
	 * the subject and parentId "100".
	 */
	private void submitEntry() {
		if (StringUtil.isBlank(direction)) {
			ToastUtil.show(getActivity(), "请选择借贷类型");
			return;
		}
		String subjectTxt = subjectText.getText().toString().trim();
		if (StringUtil.isBlank(subjectTxt)) {
			ToastUtil.show(getActivity(), "请选择科目类型");
			return;
		}
		String amountTxt = amountInput.getText().toString().trim();
        if (StringUtil.isBlank(amountTxt)) {
            ToastUtil.show(getActivity(), "请输入金额");
            return ;
        }

		if (editingEntry == null) {
			editingEntry = new Classify();
		}
		editingEntry.setParentId(amountTxt);
		editingEntry.setName(subjectTxt);
		editingEntry.setId(direction);

		// When editing, the object is already in the list, so the setters above are the whole
		// update.
		if (!editing) {
			entries.add(editingEntry);
		} else {
			editing = false;
		}
		// Cleared so the next submit creates a fresh Classify instead of overwriting the one just
		// stored.
		editingEntry = null;
		refreshEntries();
		resetInput();
	}

	/***
	 * 设置借贷
	 * 
	 * @param flag
	 */
	private void setDirection(boolean flag) { // true 借 false 贷
		if (flag) { // 借
			direction = "借";
			debitView.setSelected(true);
			creditView.setSelected(false);
		} else {
			direction = "贷";
			debitView.setSelected(false);
			creditView.setSelected(true);
		}
	}

	/** 接收传递过来的值 */
	private void readArguments() {
		// Assumes arguments exist; showIn always sets a bundle.
		isModify = getArguments().getBoolean("isModify", false);
		// In modify mode the passed list replaces the empty list made by the constructor.
		if (isModify)
			entries = (ArrayList<Classify>) getArguments().getSerializable("fenluResults");

		questionContent = getArguments().getString("questionContent");
		parentContent = getArguments().getString("parentContent");
	}

	/**
	 * Parses the cached session value as a JSON array of subject rows. Returns null for an empty
	 * array or on any exception, and initViews treats both as having no subjects; optString gives
	 * "" for missing keys.
	 */
	private List<Subject> loadSubjects() {
		List<Subject> subjectList = null;
		Subject subject;
		JSONObject rowJSON;
		try {
			JSONArray subArray = new JSONArray(ExamCacheHelper.getCurrentSessionValue());
			if (subArray.length() > 0) {
				subjectList = new ArrayList<Subject>();
				for (int i = 0, l = subArray.length(); i < l; i++) {
					rowJSON = subArray.getJSONObject(i);
					subject = new Subject();
					subject.setParentId(rowJSON.optString("parentID"));
					subject.setClassifyId(rowJSON.optString("subjectClassifyID"));
					subject.setName(rowJSON.optString("subjectName"));
					subject.setSequence(rowJSON.optString("seqencing"));
					subjectList.add(subject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subjectList;
	}

	/**
	 * Adds a new instance to exam_container, tagged with the class's simple name, which is the tag
	 * removeFragment looks up. The caller sets the result listener on the returned instance.
	 */
	public static ExamJournalizingFragment showIn(FragmentManager fragmentManager, boolean isModify, String parentContent, String questionContent,
			ArrayList<Classify> entrys) {
		ExamJournalizingFragment prev = (ExamJournalizingFragment) fragmentManager.findFragmentByTag(ExamJournalizingFragment.class.getSimpleName());
		ExamJournalizingFragment editDialog = new ExamJournalizingFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("isModify", isModify);
		bundle.putString("questionContent", questionContent);
		bundle.putString("parentContent", parentContent);
		bundle.putSerializable("fenluResults", entrys);
		editDialog.setArguments(bundle);

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.in_from_down, R.anim.out_to_down);
		ft.add(R.id.exam_container, editDialog, ExamJournalizingFragment.class.getSimpleName());
		ft.commit();

		return editDialog;
	}

	/**
	 * Removes whatever fragment carries the simple name of the given class; callers pass this
	 * class or getClass().
	 */
	private void removeFragment(@SuppressWarnings("rawtypes") Class clazz) {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(0, R.anim.out_to_down, 0, 0);
		ft.remove(getActivity().getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName()));
		ft.commit();
	}

	/**
	 * Clears the form and both side selections, so editing ends with nothing chosen.
	 */
	private void resetInput() {
		subjectText.setText("");
		amountInput.setText("");

		// 重置借贷
		direction = "";
		debitView.setSelected(false);
		creditView.setSelected(false);
		subjectPicker.refresh();
	}

	/**
	 * The adapter is built once, on the first call, around the current entries object; later calls
	 * only notify it. The list object therefore must not be replaced after that. The done button
	 * shows only when there is at least one entry.
	 */
	private void refreshEntries() {
		if (entryAdapter == null) {
			entryAdapter = new ChapterAdapter(getActivity(), entries);
			entryAdapter.setOnSubjectClickListener(entryListener);
			entryList.setAdapter(entryAdapter);
		} else {
			entryAdapter.notifyDataSetChanged();
		}
		doneButton.setVisibility(entries.size() == 0 ? View.GONE : View.VISIBLE);
		saveButton.setText("新增");
	}

	/**
	 * Both dialog buttons close this fragment; only the save button reports the entries to the
	 * listener.
	 */
	private void confirmSave() {
		final ExitConfirmDialog exitWorkDialog = new ExitConfirmDialog(getActivity());
		exitWorkDialog.show();
		ExitConfirmDialog.ExitConfirmView contentView = exitWorkDialog.getContentView();
		contentView.messageView.setText("是否保存做题结果");
		contentView.exitButton.setText("保存");
		contentView.cancelButton.setText("退出");
		exitWorkDialog.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resultListener != null) {
					resultListener.onSave(entries);
				}
				exitWorkDialog.dismiss();
				removeFragment(ExamJournalizingFragment.class);
			}
		});
		exitWorkDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitWorkDialog.dismiss();
				removeFragment(ExamJournalizingFragment.class);
			}
		});
		exitWorkDialog.setCancelable(true);
	}

	/**
	 * Loads the entry into the form. Any id other than "借" is shown as credit.
	 */
	protected void editEntry(Classify entry) {
		if (entry == null)
			return;
		editingEntry = entry;
		editing = true;
		if ("借".equals(entry.getId())) {
			setDirection(true);
		} else {
			setDirection(false);
		}
		subjectText.setText(entry.getName());
		amountInput.setText(entry.getParentId());
		saveButton.setText("保存");
	}

	/**
	 * Adapter row callbacks: edit fills the form, delete asks for confirmation first.
	 */
	private EntryListener entryListener = new EntryListener() {

		@Override
		public void onEdit(Classify entry) {
			editEntry(entry);
		}

		@Override
		public void onDelete(Classify entry) {
			confirmDelete(entry);
		}
	};

	@SuppressLint("NewApi")
	protected void initViews(View v) {
		subjectText = (TextView) v.findViewById(R.id.exam_fenlu_edit_subjecttext);
		titleView = (TextView) v.findViewById(R.id.titlebarTextView);
		questionText = (TextView)v.findViewById(R.id.exam_notes_question_content);
		questionText.setText(StringUtil.isBlank(questionContent) ? "" : questionContent);
		titleView.setText("编制分录");
		doneButton = (TextView) v.findViewById(R.id.rightButton);
		doneButton.setBackground(null);
		doneButton.setText("完成");
		backButton = (TextView) v.findViewById(R.id.leftButton);
		amountInput = (EditText) v.findViewById(R.id.exam_fenlu_edit_amount);
		entryList = (LongListView) v.findViewById(R.id.exam_fenlu_edit_entry_list);
		saveButton = (TextView) v.findViewById(R.id.bookkeeping_edit_fenlu_save_btn);
		debitView = (TextView) v.findViewById(R.id.bookkeeping_edit_fenlu_debit);
		creditView = (TextView) v.findViewById(R.id.bookkeeping_edit_fenlu_credit);
		questionLayout = (LinearLayout)v.findViewById(R.id.exam_question_detail_layout);
		subjectPicker = new SubjectPickerDialog(getActivity());

		// Sorts ascending by the numeric value of sequence, so "2" comes before "10", unlike a
		// string compare. A value that does not parse is treated as equal to the other.
		if (subjects != null && subjects.size() > 0) {
			Collections.sort(subjects, new Comparator<Subject>() {
				@Override
				public int compare(Subject lhs, Subject rhs) {
					try {
						LogUtils.logError("---" + lhs.getSequence());
						if (Integer.parseInt(lhs.getSequence()) > Integer.parseInt(rhs.getSequence())) {
							return 1;
						} else if (Integer.parseInt(lhs.getSequence()) == Integer.parseInt(rhs.getSequence())) {
							return 0;
						} else {
							return -1;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					return 0;
				}

			});
			subjectPicker.showWith(this, subjects);
		} else {
			// With no subjects the screen closes at once and a toast tells the user.
			handleBack();
			Toast.makeText(BaseApplication.a, "无相关编制分录信息，请重启应用后再试", Toast.LENGTH_SHORT).show();
		}
		// In modify mode the passed entries show immediately; otherwise the list first appears
		// after a submit.
		if (isModify) {
			refreshEntries();
		}
	}

	public static interface EntryListener {
		public void onEdit(Classify entry);

		public void onDelete(Classify entry);
	}
	
	/*** 返回 */
	public void handleBack() {
		// Priority: close an open picker first, then offer to save if entries exist, otherwise
		// just remove the fragment.
		if (subjectPicker.isShowing())subjectPicker.onBackPressed();
		else if (entries.size() > 0)confirmSave();
		else removeFragment(ExamJournalizingFragment.class);
	}

	/** 设置监听 */
	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/** 绑定事件 */
	protected void bindClicks() {
		subjectText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		debitView.setOnClickListener(this);
		creditView.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
	}

	/** 保存 */
	public static interface ResultListener {
		public void onSave(List<Classify> entries);
	}

	protected void confirmDelete(final Classify entry) {

		final ExitConfirmDialog deleteDialog = new ExitConfirmDialog(getActivity());
		deleteDialog.show();
		ExitConfirmDialog.ExitConfirmView contentView = deleteDialog.getContentView();
		contentView.messageView.setText("请确认是否删除");
		contentView.exitButton.setText("删除");
		deleteDialog.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by object, then clears the form if any entry was being edited, whether
				// or not it is the deleted one.
				entries.remove(entry);
				refreshEntries();

				if (editing) {
					editing = false;
					editingEntry = null;
					resetInput();
				}
				deleteDialog.dismiss();
			}
		});
		deleteDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.setCancelable(true);
	}
	
	/**
	 * 打开题目详情
	 */
	public void openQuestion(){
		// With a parent text, joins parent and question with an HTML line break. The transaction
		// goes on the back stack so FenluQuestionFragment can pop it.
		String totalContent ;
		FenluQuestionFragment questionFragment;
		if (TextUtils.isEmpty(parentContent)){
			totalContent = questionContent;
			questionFragment = FenluQuestionFragment.newInstance(totalContent);
		}else{
			totalContent = parentContent + "<br/>" + questionContent;
			questionFragment = FenluQuestionFragment.newInstance(totalContent);
		}
		
		
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.in_from_down, R.anim.out_to_down);
		transaction.add(R.id.exam_container, questionFragment, FenluQuestionFragment.class.getSimpleName());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_fenlu_edit_subjecttext:
			subjectPicker.show();
			break;
		case R.id.bookkeeping_edit_fenlu_save_btn:
			submitEntry();
			break;
		// With a listener and modify mode, saves silently and closes. With new entries it asks
		// first and returns. Otherwise it closes without reporting anything; without a listener it
		// always closes.
		case R.id.leftButton:
			if (resultListener != null) {
				if (isModify) {
					resultListener.onSave(entries);
				} else if (entries.size() > 0) {
					confirmSave();
					return;
				}
			}
			removeFragment(getClass());
			break;
		// Reports the list without asking; the button is hidden while the list is empty.
		case R.id.rightButton:
			if(resultListener != null)resultListener.onSave(entries);
			removeFragment(getClass());
			break;
		case R.id.bookkeeping_edit_fenlu_debit: // 借
			setDirection(true);
			break;
		case R.id.bookkeeping_edit_fenlu_credit:// 贷
			setDirection(false);
			break;
		case R.id.exam_question_detail_layout:  //题目详情
			openQuestion();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.exam_journalizing_activity, null);
		if (layout!=null) {
			// Subjects and arguments must be ready before initViews reads them.
			subjects = loadSubjects();
			readArguments();
			initViews(layout);
			bindClicks();
		}else {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return layout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The root view needs focus to receive key events. Acting only on ACTION_UP handles each
		// press once.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					handleBack();
					return true;
				}
				return false;
			}
		});
	}
	
	
}
