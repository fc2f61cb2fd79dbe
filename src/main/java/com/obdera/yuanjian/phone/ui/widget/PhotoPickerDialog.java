/*
 * Bottom sheet offering three rows: take a photo, pick from the album, or cancel. onCreate builds
 * a vertical container with two option rows, a divider and a cancel row, then stretches the window
 * to the display width at the bottom. Each option first dismisses the sheet and then asks for
 * permissions through DialogUtils. If granted, the album path starts an image picker for a result
 * and the camera path calls takePhoto on the host PersonalInfoActivity; if denied, a toast is
 * shown. The constructor casts the context to Activity, so it must be given one.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.ScreenUtil;
import com.obdera.frame.widget.SizedDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.permison.callback.PermissionCallback;
import com.obdera.yuanjian.permison.utils.DialogUtils;
import com.obdera.yuanjian.phone.ui.PersonalInfoActivity;

import java.util.List;

public class PhotoPickerDialog extends SizedDialog {


    /**
     * Text colour shared by both action rows.
     */
    public static final int ACCENT_COLOR = Color.parseColor("#1f92ff");

    private LinearLayout optionsContainer;

    private final String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Both storage permissions are requested together before the album picker opens.
     */
    public final static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Used to start the picker for a result and to show prompts and toasts.
     */
    Activity activity;

    public PhotoPickerDialog(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    private void openAlbum() {
        DialogUtils.requestDefault(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The result is delivered to the Activity's onActivityResult with request code 28,
                // not to this dialog.
                activity.startActivityForResult(intent, 28);
            }

            @Override
            public void onDenied() {
                ToastUtil.show(activity, R.string.register_no_permission_of_storage);
            }
        }, activity.getString(R.string.tip_storage_permission_discription_1), activity.getString(R.string.tip_storage_permission_discription_2),
                STORAGE_PERMISSIONS);
    }

    /**
     * Reached only through onCameraClicked, which checks that activity is a PersonalInfoActivity
     * before the cast in onGranted can run.
     */
    private void openCamera() {
        DialogUtils.requestDefault(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                ((PersonalInfoActivity) activity).takePhoto();
            }

            @Override
            public void onDenied() {
                ToastUtil.show(activity, R.string.no_permission_of_camera);
            }
        }, activity.getString(R.string.tip_camera_permission_discription_1), activity.getString(R.string.tip_camera_permission_discription_2),
                cameraPermissions);
    }

    /**
     * Inflates switch_item_layout and turns it into a plain, centred, bold label by hiding the
     * bottom line and the switch and centring the subtitle in the row. setOptions later changes
     * the text of this subtitle.
     */
    private View createOptionView(OptionItem item) {
        View optionView = View.inflate(getContext(), R.layout.switch_item_layout, null);
        View bottomline = optionView.findViewById(R.id.line);
        bottomline.setVisibility(View.GONE);
        optionView.setBackgroundResource(R.drawable.bg_list_item_single);

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bottomline.getLayoutParams();
        linearParams.leftMargin = 0;

        optionView.findViewById(R.id.switch_view).setVisibility(View.INVISIBLE);
        TextView toggle = (TextView) optionView.findViewById(R.id.subtitle);
        // The padding scales with ScreenUtil.scaleX: a scaleX of 1.5 gives 12 pixels above and 12
        // below.
        toggle.setPadding(0, (int) (8 * ScreenUtil.scaleX), 0, (int) (8 * ScreenUtil.scaleX));
        toggle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        toggle.setTextColor(item.color);
        toggle.setText(item.label);
        toggle.setGravity(Gravity.CENTER);
        Drawable drawable = null;
        // Passing null as the left drawable clears any icon the layout had placed beside the
        // label.
        toggle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toggle.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        return optionView;
    }

    /**
     * Builds a grey line one pixel high and full width, with topMargin setting the gap above it.
     */
    private View createDivider(int topMargin) {
        View divider = new View(getContext());

        int dividerLineColor = Color.parseColor("#cccccc");
        divider.setBackgroundColor(dividerLineColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.topMargin = topMargin;
        divider.setLayoutParams(params);

        return divider;
    }

    private void buildOptions() {

        // The children end up in this order: option 0, option 1, the divider at index 2, then
        // cancel at index 3. getOptionView and setOptions depend on that order.
        optionsContainer = new LinearLayout(getContext());
        optionsContainer.setOrientation(LinearLayout.VERTICAL);

        int backgroundColor = Color.parseColor("#e7e7e7");
        optionsContainer.setBackgroundColor(backgroundColor);

        View takePhotoView = createOptionView(new OptionItem("拍照", ACCENT_COLOR));
        View pickFromAlbumView = createOptionView(new OptionItem("从相册选择", ACCENT_COLOR));


        View cancelView = createOptionView(new OptionItem("取消", Color.parseColor("#333333")));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before any permission prompt appears.
                dismiss();
                onCameraClicked();
            }
        });

        pickFromAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onAlbumClicked();
            }
        });

        optionsContainer.addView(takePhotoView);
        optionsContainer.addView(pickFromAlbumView);

        // With a scaleX of 2.0, the gap above the divider is 30 pixels.
        int dividerMargin = (int) (15 * ScreenUtil.scaleX);
        View divider = createDivider(dividerMargin);
        optionsContainer.addView(divider);

        optionsContainer.addView(cancelView);

        setContentView(optionsContainer);
    }

    /**
     * Does nothing unless the host is a PersonalInfoActivity, because the camera path calls its
     * takePhoto.
     */
    public void onCameraClicked() {
        if (activity instanceof PersonalInfoActivity) {
            openCamera();
        }

    }

    public void onAlbumClicked() {
        openAlbum();
    }


    /**
     * The index follows the container order, so 2 is the divider. ViewGroup.getChildAt returns
     * null for an index past the last child.
     */
    public View getOptionView(int position) {
        return optionsContainer.getChildAt(position);
    }

    /**
     * Changes row labels in place and leaves colours and click actions alone. It must run after
     * onCreate, because the container is built there. A null or empty list changes nothing.
     * Example: with three items, children 0 and 1 take items 0 and 1, the divider at 2 is skipped,
     * and child 3 (cancel) takes item 2.
     */
    public void setOptions(List<OptionItem> options) {
        if (options == null || options.isEmpty()) {
            return;
        }
        int len = options.size();
        int total = optionsContainer.getChildCount();
        for (int i = 0; i < total; i ++) {
            // index 2 is the divider between the options and the cancel item
            if (i == 2) {
                continue;
            }
            // Children after the divider shift down by one to line up with the list, so child 3
            // maps to item 2.
            int optionIndex = i > 2 ? i - 1 : i;
            // With a shorter list, the rows left over keep their old labels.
            if (optionIndex < len) {
                OptionItem option =
                        options.get(optionIndex);
                TextView tv = (TextView) getOptionView(i).findViewById(R.id.subtitle);
                tv.setText(option.label);
            }

        }
        optionsContainer.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildOptions();
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        // Sets the full display width at the bottom edge, after buildOptions has already set the
        // container as content.
        setAttributes(dm.getWidth(), Gravity.BOTTOM);
    }

    /**
     * Label and text colour for one row; setOptions uses only the label.
     */
    public static class OptionItem {
        public String label;
        public int color;

        public OptionItem(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }
}
