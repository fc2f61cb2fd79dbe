/*
 * Inflates one form layout and reads or reveals its parts by id on each call; the screen fetches
 * the trimmed field texts and chooses which rows to show for what the course asks.
 */
package com.obdera.yuanjian.faq.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obdera.yuanjian.R;

/** The form of SelectChapterActivity: a chapter, and a page, question or section number as the course asks. */
public class ChapterContentView {

    private final Activity activity;
    private final View view;

    public ChapterContentView(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so the caller adds getView() to its own layout.
        view = View.inflate(activity, R.layout.faq_select_chapter_view, null);
    }

    public View getView() {
        return view;
    }

    /** The screen handles the chapter field and the next button. */
    public void init() {
        // The activity must implement View.OnClickListener, else this cast throws
        // ClassCastException.
        view.findViewById(R.id.et_chapter).setOnClickListener((View.OnClickListener) activity);
        view.findViewById(R.id.bt_next).setOnClickListener((View.OnClickListener) activity);
    }

    /**
     * The popup anchor is the whole form, the same view getView returns.
     */
    public View getAnchorView() {
        return view;
    }

    private String text(int id) {
        // The view with that id must be a TextView; surrounding spaces are trimmed.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    public void setChapterText(String text) {
        ((TextView) view.findViewById(R.id.et_chapter)).setText(text);
    }

    public String getChapterText() {
        return text(R.id.et_chapter);
    }

    public String getPageText() {
        return text(R.id.faq_page_edit);
    }

    public String getQuestionText() {
        return text(R.id.faq_question_edit);
    }

    public String getSectionText() {
        return text(R.id.faq_section_edit);
    }

    public View getChapterRow() {
        return view.findViewById(R.id.faq_chapter_row);
    }

    public View getPageRow() {
        return view.findViewById(R.id.faq_page_row);
    }

    public View getQuestionRow() {
        return view.findViewById(R.id.faq_question_row);
    }

    public View getSectionRow() {
        return view.findViewById(R.id.faq_section_row);
    }

    /**
     * Nothing here hides a row again, so rows start as the layout sets them.
     */
    public void showChapterRow() {
        getChapterRow().setVisibility(View.VISIBLE);
    }

    public void showPageRow() {
        getPageRow().setVisibility(View.VISIBLE);
    }

    public void showQuestionRow() {
        getQuestionRow().setVisibility(View.VISIBLE);
    }

    public void showSectionRow() {
        getSectionRow().setVisibility(View.VISIBLE);
    }
}
