/*
 * Feeds a List of LectureItem to a list view: count, item and id read the list at the given
 * position, and each row comes from ItemsListView.getLayout with the recycled convertView. The
 * list is kept by reference, so later changes to it show in the next calls.
 */
package com.jalbedor.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for the lecture list; each row is made or recycled by ItemsListView.
 */
public class ListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LectureItem> items;

	public ListViewAdapter(Context context, List<LectureItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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
		// The row id is the item's own id, not its position.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ItemsListView.getLayout(inflater, convertView, items.get(position));
	}
}
