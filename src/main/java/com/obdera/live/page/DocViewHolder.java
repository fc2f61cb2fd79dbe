/*
 * Creates the live SDK's document view and makes it fill a RelativeLayout inside the slides page.
 */
package com.obdera.live.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.obdera.live.R;

/** The slides page of the live room: holds the SDK's document view inside the page's container. */
public class DocViewHolder {

	private final DocView docView;

	public DocViewHolder(Context context, View page) {
		// The page must contain a RelativeLayout with id doc_container; if the id is missing, the
		// next step throws a NullPointerException.
		RelativeLayout container = (RelativeLayout) page.findViewById(R.id.doc_container);
		docView = new DocView(context);
		// MATCH_PARENT on both axes makes the document view fill the container.
		container.addView(docView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public DocView getDocView() {
		return docView;
	}
}
