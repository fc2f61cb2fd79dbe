/*
 * Shows a bottom, full-width list of DialogListBean items. Tapping a row marks it selected in the
 * adapter, hands that item to the pick listener and closes the dialog. The same items list backs
 * the adapter and the click handler, so row positions match list indexes.
 */
package com.obdera.yuanjian.prepare.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.prepare.adapter.DialogListAdapter2;
import com.obdera.yuanjian.prepare.entity.DialogListBean;

import java.util.List;

public class ListPickerDialog  extends Dialog{
	private List<DialogListBean> items;
	private ListView listView;
	private DialogListAdapter2 adapter;
	private OnItemPickListener pickListener;
    private Context context;
	public interface OnItemPickListener {
		public void onItemPicked(DialogListBean item);
	}

	public ListPickerDialog(Context context,List<DialogListBean> items, OnItemPickListener pickListener) {
		super(context, R.style.TransparentDialog);
		this.items = items;
		this.pickListener = pickListener;
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_plan_dialog);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// setLayout runs after setContentView so the window spans the screen width while its
		// height wraps the list.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listView = (ListView) findViewById(R.id.lst);
		adapter=new DialogListAdapter2(context,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes straight into items; pickListener is called without a null
				// check, so it must be non-null.
				adapter.setSelectedIndex(i);
				pickListener.onItemPicked(items.get(i));
				dismiss();
			}
		});

	}
}
