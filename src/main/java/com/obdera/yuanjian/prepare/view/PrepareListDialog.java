/*
 * Bottom-anchored, full-width dialog that lists one of four kinds of entries and reports the
 * tapped entry to a Handler. The int type picks the list: 1 for types, 2 for chapters, 3 for
 * points and 4 for type-list entities. The constructor stores all four lists but takes count from
 * the chosen one, then sets the content and window, which binds the list. initList marks the entry
 * whose key equals id as selected and scrolls to it. A tap posts a Message carrying that entry
 * after a 500 ms delay and then dismisses the dialog.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.util.StringUtil;
import com.obdera.frame.widget.BaseDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.adapter.TypeListAdapter;
import com.obdera.yuanjian.prepare.entity.TypeEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.CourseListEntity.ChapterListEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.TypeListEntity;

import java.util.ArrayList;
import java.util.List;

public class PrepareListDialog extends BaseDialog {
	private ListView listView;
	private List<TypeEntity> types = new ArrayList<TypeEntity>();
	private List<TypeListEntity> typeListEntities = new ArrayList<TypeListEntity>();
	private List<ChapterListEntity> chapters = new ArrayList<ChapterListEntity>();
	private List<PointListEntity> points = new ArrayList<PointListEntity>();
	private TypeListAdapter adapter;
	private Context context;
	private Handler handler;
	private int count;
	private int type;
	private String id;

	public PrepareListDialog(Context context, List<TypeEntity> types,
			List<ChapterListEntity> chapters, List<PointListEntity> points,
			List<TypeListEntity> typeListEntities, Handler handler, int type,
			String id) {
		super(context);
		this.context = context;
		this.types = types;
		this.handler = handler;
		this.type = type;
		this.id = id;
		this.chapters = chapters;
		this.points = points;
		this.typeListEntities = typeListEntities;
		// A type outside 1 to 4 leaves count at 0, so no entries are scanned for selection and
		// taps are ignored.
		switch (type) {
		case 1:
			count = types.size();
			break;
		case 2:
			count = chapters.size();
			break;
		case 3:
			count = points.size();
			break;
		case 4:
			count = typeListEntities.size();
			break;
		}
		// The content must be set before initView, because bindViews, called from initView, looks
		// up the list view in that layout.
		initContent();
		initView();
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.select_list);
		initList();
		setItemClickListener();
	}

	private void initList() {

		if (adapter == null) {
			adapter = new TypeListAdapter(context, types, chapters, points,
					typeListEntities, type);
		}
		// Stays 0 unless a matching entry is found, in which case the list scrolls to the top.
		int selectPosition = 0;
		for (int i = 0; i < count; i++) {
			switch (type) {
			case 1:
				// Type 1 matches on the type name and types 2 to 4 on ids. The break only leaves
				// the switch and the loop keeps scanning, so both the adapter selection and
				// selectPosition end on the last matching index.
				if (StringUtil.isNotEmptyOrNull(id)) {
					if (types.get(i).getTypeName().equals(id)) {
						adapter.setSelectedPosition(i);
					} else {
						continue;
					}
				} else {
					// With no id, type 1 preselects the first row, while types 2 to 4 set -1
					// instead.
					adapter.setSelectedPosition(0);

					continue;

				}
				selectPosition = i;
				break;
			case 2:
				if (StringUtil.isNotEmptyOrNull(id)) {
					if (chapters.get(i).getChapterID().equals(id)) {
						adapter.setSelectedPosition(i);
					} else {
						continue;
					}
				} else {
					adapter.setSelectedPosition(-1);

					continue;

				}
				selectPosition = i;
				break;
			case 3:
				if (StringUtil.isNotEmptyOrNull(id)) {
					if (points.get(i).getPointID().equals(id)) {
						adapter.setSelectedPosition(i);
					} else {
						continue;
					}
				} else {
					adapter.setSelectedPosition(-1);

					continue;

				}
				selectPosition = i;
				break;
			case 4:
				if (StringUtil.isNotEmptyOrNull(id)) {
					if (typeListEntities.get(i).getTypeIdID().equals(id)) {
						adapter.setSelectedPosition(i);
					} else {
						continue;
					}
				} else {
					adapter.setSelectedPosition(-1);

					continue;

				}
				selectPosition = i;
				break;

			}
		}
		listView.setAdapter(adapter);
		listView.setSelection(selectPosition);
	}

	private void setItemClickListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// This check looks at the size of the list that matches the dialog type, so only an
				// empty list of that kind blocks clicks.
				if (count <= 0)
					return;
				adapter.setSelectedPosition(position);

				// message.what carries the list type and arg1 the tapped position, so the handler
				// can tell the lists apart; tapping the third chapter gives what 2 and arg1 2.
				final Message message = new Message();
				message.what = type;
				switch (type) {
				case 1:
					message.obj = types.get(position);
					break;
				case 2:
					message.obj = chapters.get(position);

					break;
				case 3:
					message.obj = points.get(position);
					break;
				case 4:
					message.obj = typeListEntities.get(position);
					break;

				}
				message.arg1 = position;
				// The selection set above stays on screen for 500 ms before the message is sent
				// and the dialog closes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.sendMessage(message);
						dismiss();
					}
				}, 500);

			}
		});
	}

	public void initContent() {
		setContentView(R.layout.type_list_dialog);
	}

	public void initView() {
		Window window = getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The raw display width is used so the dialog spans the screen.
		lp.width = width;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogBottom);
		bindViews();
		setCanceledOnTouchOutside(true);
	}
}
