/*
 * Shows a full-screen popup for editing FAQ answer text and attaching images. The constructor
 * inflates the layout, shows the given content as HTML in an EditText and fills a MultiImageView
 * grid from the image list passed in. Previews, long-press deletion and picks all work on the same
 * images list, then refresh the grid, the empty tip and the add button. Picked images reach the
 * popup only through its onActivityResult, so the owner has to forward results to it. Submit hands
 * the trimmed text and the current list to the OnSubmitListener, and toggle shows the popup above
 * an anchor or hides it.
 */
package com.obdera.yuanjian.faq.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.media.picker.PermissionImagePicker;
import com.obdera.yuanjian.faq.entity.FaqTeaObj;
import com.obdera.yuanjian.faq.widget.ConfirmDialog;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.image.util.RichContentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑内容编辑弹窗，可添加图片
 */
public class FaqImagePopup extends PopupWindow {

    private Activity activity;
    private View contentView;
    private String content;
    /**
     * When imgPaths is non-null the constructor makes this field the caller's list itself, so
     * additions and removals here also change the caller's list.
     */
    private List<String> images = new ArrayList<String>();
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * The add button hides only once the count exceeds this, so it stays visible at 5 images and
     * hides at 6.
     */
    private int maxImages = 5;
    private RichContentHelper richContentHelper;

    MultiImageView imageGrid;
    ImageView addButton;
    PermissionImagePicker imagePicker;
    ConfirmDialog dialog;
    private TextView emptyTipView;
    public interface OnSubmitListener {
        public void onSubmit(String content, List<String> images);
    }

    private OnSubmitListener submitListener;

    /**
     * Needed before the submit button is tapped, since its handler calls this listener directly.
     */
    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public FaqImagePopup(Activity activity,String content,List<String> imgPaths) {
        this.activity = activity;
        this.content = content;
        this.imagePaths = imgPaths;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.layout_faq_answer_edit,
                null);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second setSoftInputMode call replaces the first, so the popup uses adjust-resize.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // Fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.imagePicker = new PermissionImagePicker(activity);
        this.richContentHelper = new RichContentHelper(activity);
        emptyTipView = (TextView) this.contentView.findViewById(R.id.emptyTipView) ;
        imageGrid = (MultiImageView) this.contentView.findViewById(R.id.faqImageGrid);
        addButton = (ImageView) this.contentView.findViewById(R.id.imgAdd) ;
        final EditText faqContent = (EditText) this.contentView.findViewById(R.id.scroll_view_content) ;
        TextView btnPopupCancel = (TextView)this.contentView.findViewById(R.id.btnPopupCancel) ;
        TextView btnSubmit = (TextView)this.contentView.findViewById(R.id.btnPopupSubmit) ;
        RelativeLayout popupLayout = (RelativeLayout) this.contentView.findViewById(R.id.faq_asker_answer_layout);
        LinearLayout contentEditLayout = (LinearLayout) this.contentView.findViewById(R.id.LayoutContent);
        FaqTeaObj  faq = new FaqTeaObj() ;
        faq.setContent(content);
        // A null imgPaths keeps the empty list created at the field, so picked images can still be
        // added.
        if(imgPaths!=null){
            images= imgPaths ;
        }
        //先处理内容中的图片
        if(RichContentHelper.containsImgTag(faq.getContent())){
            richContentHelper.processTeaContentImages(faq);
        }
        // The grid is shown only when there are images; the empty tip is left as the layout sets
        // it until a pick or a delete updates it.
        if(images!=null&&images.size()>0){
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setList(images);
        }else {
            imageGrid.setVisibility(View.GONE);
        }
        //点击图片查看
        imageGrid.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(images!=null&&images.size()>0){
                    richContentHelper.openImagePreview(images,position);
                }
            }
        });

        contentEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截内容区域的点击，避免关闭弹窗
            }

        });
        // Taps on the surrounding layout close the popup.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        btnPopupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss() ;
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed plain text from the editor, not the HTML passed in, together
                // with the live images list.
                submitListener.onSubmit(faqContent.getText().toString().trim() , images);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.showPickerDialog();
            }
        });
        // position is final so the confirm handler removes the entry that was long-pressed.
        imageGrid.setOnItemLongClickListener(new MultiImageView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                dialog = new ConfirmDialog(activity, R.style.MyDialogStyle);
                dialog.show();
                dialog.setButtons(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bt_old_divice_confirm button deletes the image and refreshes the
                        // grid, tip and add button; bt_new_divice_confirm only closes the dialog.
                        if(v.getId()==R.id.bt_old_divice_confirm){
                            dialog.cancel();
                            //删除图片
                            images.remove(position);
                            imageGrid.setList(images);
                            imageGrid.setVisibility(images.size() == 0 ? View.GONE: View.VISIBLE);
                            emptyTipView.setVisibility(images.size() == 0? View.VISIBLE:View.GONE);
                            // For example, deleting down to 5 images makes the add button visible
                            // again.
                            addButton.setVisibility(images.size()>maxImages?View.GONE:View.VISIBLE);
                        }else if(v.getId()==R.id.bt_new_divice_confirm){
                            dialog.cancel();
                        }
                    }
                },"是否删除此图片？","否","是");
            }
        });
        // The content is rendered from HTML, so the editor shows formatted text rather than the
        // raw markup.
        faqContent.setText(Html.fromHtml(faq.getContent()));
    }

    /**
     * Adds the path returned by the picker, if any, then refreshes the same three views as
     * deletion; a null or empty path changes nothing. With 5 images, one more pick makes 6 and
     * hides the add button.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath = imagePicker.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(imagePath)) {
            images.add(imagePath);
            imageGrid.setList(images);
            imageGrid.setVisibility(images.size() == 0 ? View.GONE
                    : View.VISIBLE);
            emptyTipView.setVisibility(images.size() == 0 ? View.VISIBLE
                    : View.GONE);
            addButton.setVisibility(images.size()>maxImages?View.GONE:View.VISIBLE);
        }
    }

    public void toggle(View anchor) {
        // Shows the popup when it is hidden and dismisses it when it is showing.
        if (!isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Positions the popup so its bottom meets the anchor's top, using the measured
            // content height since getHeight() is not a pixel value with MATCH_PARENT height.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // For example, an anchor top at y 1500 and a measured height of 600 put the popup's
            // top at y 900.
            showAtLocation(anchor, Gravity.TOP, location[0], location[1] - contentView.getMeasuredHeight());
        } else {
            dismiss();
        }
    }
}
