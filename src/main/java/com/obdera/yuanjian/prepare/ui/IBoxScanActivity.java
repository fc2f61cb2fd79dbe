/*
 * Shows a QR code for the string passed in the launching intent's "content" extra, under an empty
 * title, and closes when the title bar's left button is pressed.
 */
package com.obdera.yuanjian.prepare.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.util.QrCodeUtil;
import com.pritaren.websocketclient.R;

public class IBoxScanActivity extends BaseUIFragmentActivity{

	private ImageView qrImage;
	private String content;

	@Override
	protected void initData() {
		titleBar.setTitle("");
		content = getIntent().getStringExtra("content");
	}

	@Override
	protected void setListeners() {
		qrImage = (ImageView) findViewById(R.id.image);
		// Renders content, as read in initData, into an 800 by 800 pixel bitmap for the layout's
		// image view.
		Bitmap bt = QrCodeUtil.createQrCode(content, 800,800);
		qrImage.setImageBitmap(bt);
	}

	@Override
	protected void loadContent() {

	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(this).inflate(R.layout.yj_nearby_ibox_scan, null);
	}

	@Override
	protected void onBarLeftClick() {
		super.onBarLeftClick();
		finish();
	}

	@Override
	protected void onBarRightClick() {
		super.onBarRightClick();
	}


}
