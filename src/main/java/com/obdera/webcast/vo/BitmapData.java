package com.obdera.webcast.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/** A loaded slide bitmap and the view to show it in, handed to the UI thread in a message. */
public class BitmapData implements Parcelable {

	public Bitmap bitmap;
	public ImageView imageView;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// passed within the process only
	}
}
