/*
 * Turns a gallery base activity into a photo picker with a limit of six photos in total. onCreate
 * reads how many photos are already chosen from the photoNum extra, and getConfiguration turns
 * that into the remaining quota. attachFragment then hosts the gallery in fl_container. The
 * gallery reports the running selection count, which drives the count badge. It also delivers
 * either the chosen photos or a camera shot, and each is returned to the caller under the
 * "PhotoEntry" key before the activity finishes. Result code 1000 carries a List from the gallery
 * and 2000 carries a single entry from the camera, so a caller must check the code before casting.
 */
package com.obdera.yuanjian.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.litao.android.lib.BaseGalleryActivity;
import com.litao.android.lib.Configuration;
import com.litao.android.lib.entity.PhotoEntry;

import java.io.Serializable;
import java.util.List;

public class PhotosActivity extends BaseGalleryActivity implements View.OnClickListener {
	private TextView cancelView;
	private TextView countView;
	private TextView confirmView;
    private int selectedCount;
    
	private void initView() {
		// The view with id button_ok is the one treated as cancel, and onClick routes that id to
		// openAlbum().
		this.cancelView = (TextView) findViewById(R.id.button_ok);
		this.cancelView.setOnClickListener(this);
		this.countView = (TextView) findViewById(R.id.tv_count);
		this.countView.setOnClickListener(this);
		this.confirmView = (TextView) findViewById(R.id.button_apply);
		this.confirmView.setOnClickListener(this);
	}

	@Override
	public void onSelectedCountChanged(int checkedItemCount) {
		// Hides the badge at zero so an empty selection shows no "0". INVISIBLE keeps the badge's
		// space in the layout.
		this.countView.setVisibility((checkedItemCount <= 0) ? View.INVISIBLE : View.VISIBLE);
		this.countView.setText(String.valueOf(checkedItemCount));
	}

	@Override
	public Configuration getConfiguration() {
		// setMaximum(6 - selectedCount) is the remaining quota: with 2 photos already chosen it passes 4.
		// If photoNum is above 6, the value passed is negative.
		return new Configuration.Builder().hasCamera(true).hasShade(true).hasPreview(true)
				.setSpaceSize(4).setPhotoMaxWidth(120).setCheckBoxColor(0xff3F51B5)
				.setDialogHeight(-2).setDialogMode(0xffffffff).setMaximum(6-selectedCount).setTip(null).setAblumsTitle(null).build();
	}

	@Override
	public void onChoosePhotos(List<PhotoEntry> photoEntries) {
		Intent intent = new Intent();
        Bundle mBundle = new Bundle();          
        // The cast is checked only at run time, so it succeeds only if the list the gallery passes
        // is itself Serializable.
        mBundle.putSerializable("PhotoEntry", (Serializable) photoEntries);
        intent.putExtras(mBundle);
        // Code 1000 marks a gallery selection of one or more entries; onTakePhoto uses 2000 for a
        // single camera photo.
        setResult(1000,intent);
        finish();
	}

	@Override
	public void onPhotoClick(PhotoEntry photoEntry) {
	}

	@Override
	public void onAlbumChanged(String path) {
	}

	@Override
	public void onTakePhoto(PhotoEntry photoEntry) {
		Intent intent = new Intent();
        Bundle mBundle = new Bundle();          
        mBundle.putSerializable("PhotoEntry", photoEntry);
        intent.putExtras(mBundle);
        setResult(2000,intent);
        finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			openAlbum();
			break;

		case R.id.button_apply:
			sendPhotos();

		default:
			break;
		}
	}

	@Override
	public List<PhotoEntry> getSelectPhotos() {

		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);
		setTitle("Photos");
		// Defaults to 0 when the caller sends no photoNum, which leaves the full quota of six.
		selectedCount = this.getIntent().getIntExtra("photoNum", 0);
		// This must run before attachFragment so the views exist before the gallery can call onSelectedCountChanged().
		initView();
		attachFragment(R.id.fl_container);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
