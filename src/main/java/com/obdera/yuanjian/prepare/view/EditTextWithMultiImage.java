package com.obdera.yuanjian.prepare.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.ConfirmDialog;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.util.ImagePickerHelper;
import com.litao.android.lib.entity.PhotoEntry;

import java.util.ArrayList;
import java.util.List;

public class EditTextWithMultiImage
  extends LinearLayout
  implements View.OnTouchListener
{
  private EditText editText;
  private ImageView addButton;
  private MultiImageView imageView;
  /**
   * Handed out by getPicPathList and to the delete dialog, which changes it in place.
   */
  public ArrayList<String> picPaths;
  private TextView emptyHint;
  /**
   * Count passed to the picker; refreshed from picPaths before each pick.
   */
  private int imageCount = 0;
  private Activity activity;
  private ImagePickerHelper imagePicker;
  
  public EditTextWithMultiImage(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
    setListener(context);
  }
  
  public void init(Context context)
  {
    // The context must be an Activity, or this cast throws.
    this.activity = ((Activity)context);
    LayoutInflater.from(context).inflate(R.layout.view_edit_with_multi_image, this, true);
    
    setOrientation(VERTICAL);
    setBackgroundResource(R.color.white);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    this.editText = ((EditText)findViewById(R.id.edit_text));
    this.editText.setOnTouchListener(this);
    this.imageView = ((MultiImageView)findViewById(R.id.image_view));
    this.addButton = ((ImageView)findViewById(R.id.add_button));
    this.emptyHint = ((TextView)findViewById(R.id.empty_hint));
    this.imagePicker = new ImagePickerHelper(this.activity);
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A null intent yields no extras, so nothing is added.
    Bundle extras = data != null ? data.getExtras() : null;
    List<PhotoEntry> photoEntries;
    // The first result creates the list and shows the hint; setImageList hides the hint again once
    // entries exist.
    if (this.picPaths == null)
    {
      this.emptyHint.setVisibility(View.VISIBLE);
      this.picPaths = new ArrayList();
    }
    // 1000 carries a list of entries and 2000 a single one; other codes add nothing.
    if (resultCode == 1000)
    {
      if (extras != null)
      {
        photoEntries = (List)extras.getSerializable("PhotoEntry");
        if (photoEntries != null) {
          for (int i = 0; i < photoEntries.size(); i++) {
            setImage(photoEntries.get(i));
          }
        }
      }
    }
    else if ((resultCode == 2000) && 
      (extras != null))
    {
      PhotoEntry photoEntry = (PhotoEntry)extras.getSerializable("PhotoEntry");
      if (photoEntry != null) {
        setImage(photoEntry);
      }
    }
  }
  
  public String getEditText()
  {
    return this.editText.getText().toString();
  }
  
  public ArrayList<String> getPicPathList()
  {
    return this.picPaths;
  }
  
  public void setEditVisible(boolean show)
  {
    if (show)
    {
      this.editText.setVisibility(View.VISIBLE);
    }
    else
    {
      this.editText.setVisibility(GONE);
    }
  }
  
  public void setImageList(List<String> pathList)
  {
    // null clears the grid and forgets the paths, while an empty list keeps the grid visible with
    // the hint shown.
    if (pathList == null)
    {
      this.imageView.removeAllViews();
      this.imageView.setVisibility(View.GONE);
      this.picPaths = null;
      this.imageCount = 0;
    }
    else
    {
      this.imageCount = pathList.size();
      this.imageView.setVisibility(View.VISIBLE);
      if (this.picPaths == null) {
        this.picPaths = new ArrayList();
      }
      // The list is kept by reference and must be an ArrayList for this cast.
      this.picPaths = ((ArrayList)pathList);
      this.imageView.setList(pathList);
      this.emptyHint.setVisibility(pathList.size() == 0 ? View.VISIBLE : View.GONE);
      // Exactly six entries hide the add button.
      this.addButton.setVisibility(pathList.size() == 6 ? View.GONE : View.VISIBLE);
    }
  }
  
  public void setText(String text)
  {
    if (this.editText != null) {
      this.editText.setText(text);
    }
  }
  
  public void setEditTextHint(String text)
  {
    if (this.editText != null) {
      this.editText.setHint(text);
    }
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // While the text can scroll, the parent is told not to intercept so the drag scrolls the text;
    // on ACTION_UP (1) interception is allowed again, and returning false lets the EditText handle
    // the event too.
    switch (v.getId())
    {
    case R.id.edit_text: 
      if (canScrollText(this.editText))
      {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction())
        {
        case 1: 
          v.getParent().requestDisallowInterceptTouchEvent(false);
        }
      }
      break;
    }
    return false;
  }
  
  private boolean canScrollText(EditText editText)
  {
    int scrollY = editText.getScrollY();
    // Range is the laid-out text height minus the visible inner height, e.g. 600 px of text in a
    // 400 px box with 20 px padding top and bottom gives 600 - 360 = 240.
    int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
    if (scrollRange == 0) {
      return false;
    }
    // True when not at the top or not at the bottom, so the text can move in at least one
    // direction.
    return (scrollY > 0) || (scrollY < scrollRange - 1);
  }
  
  private void setImage(PhotoEntry photoEntry)
  {
    this.imagePicker.saveBitmapFromUri(photoEntry.getPath());
    this.picPaths.add("file://" + this.imagePicker.getPhotoPath());
    setImageList(this.picPaths);
  }
  
  public void setListener(final Context context)
  {
    this.imageView.setOnItemClickListener(new MultiImageView.OnItemClickListener()
    {
      @Override
      public void onItemClick(View view, int position)
      {
        // The intent is built on the application context but started from the activity.
        Intent intent = new Intent(BaseApplication.appContext, TouchNewActivity.class);
        intent.putStringArrayListExtra("pathList", EditTextWithMultiImage.this.picPaths);
        intent.putExtra("position", position);
        EditTextWithMultiImage.this.activity.startActivity(intent);
      }
    });
    this.imageView.setOnItemLongClickListener(new MultiImageView.OnItemLongClickListener()
    {
      @Override
      public void onItemLongClick(View view, int position)
      {
        EditTextWithMultiImage.this.showDeleteConfirm(EditTextWithMultiImage.this.picPaths, position);
      }
    });
    this.addButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The same six-image limit as in setImageList.
        if ((EditTextWithMultiImage.this.picPaths != null) && (EditTextWithMultiImage.this.picPaths.size() >= 6))
        {
          Toast.makeText(context, "最多选择6张图片", Toast.LENGTH_LONG).show();
          return;
        }
        if (EditTextWithMultiImage.this.picPaths != null) {
          EditTextWithMultiImage.this.imageCount = EditTextWithMultiImage.this.picPaths.size();
        }
        // imageCount tells the picker how many are already chosen; it is 0 at start and after a
        // null list.
        EditTextWithMultiImage.this.imagePicker.pickPhotos(EditTextWithMultiImage.this.imageCount);
      }
    });
  }
  
  /**
   * Removes from the given list in place; because callers pass picPaths, the grid then refreshes
   * from that same list. The confirm button removes and clears the helper's last photo path, and
   * the other only dismisses.
   */
  public void showDeleteConfirm(final ArrayList<String> paths, final int position)
  {
    final ConfirmDialog dialog = new ConfirmDialog(this.activity, R.style.MyDialogStyle);
    dialog.show();
    View.OnClickListener listener = new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (view.getId() == R.id.bt_old_divice_confirm)
        {
          dialog.cancel();
          paths.remove(position);
          EditTextWithMultiImage.this.imagePicker.setPhotoPath(null);
          EditTextWithMultiImage.this.setImageList(paths);
        }
        else if (view.getId() == R.id.bt_new_divice_confirm)
        {
          dialog.cancel();
          return;
        }
      }
    };
    dialog.setButtons(listener, "是否删除该图片？", "否", "是");
  }
}
