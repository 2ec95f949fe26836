/*
 * Adapter of plain text rows over a list of mixed objects. A TaskInfo row shows its title, its
 * points and a check mark once completed; any other item shows its toString.
 */
package com.lf.mm.activity.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lf.mm.control.task.model.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text a row: a ranking item, or a task step with its points and a mark once done.
 */
final class RowAdapter extends BaseAdapter {

	final List<Object> items = new ArrayList<Object>();

	/**
	 * Replaces the contents rather than the list itself, so code holding items sees the change,
	 * then asks the list to redraw.
	 */
	void setItems(List<?> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView; otherwise a new row is made.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		row.setPadding(16, 16, 16, 16);
		Object item = items.get(position);
		if (item instanceof TaskInfo) {
			TaskInfo info = (TaskInfo) item;
			// A completed task titled Sign worth 10 points reads "Sign  +10  ✓".
			row.setText(info.getTitle() + "  +" + info.getPoints() + (info.isCompleted() ? "  ✓" : ""));
		} else {
			row.setText(String.valueOf(item));
		}
		return row;
	}
}
