/*
 * Shows product ids as one-line text rows. Each row displays the id itself, and a row's item id is
 * its position.
 */
package com.dratavik.ma_explore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row a product, over the product ids that unityInitStoreSetting collected.
 */
public class StoreAdapter extends BaseAdapter {
	/**
	 * One static list shared by every StoreAdapter and visible within the package.
	 */
	static List<String> sProductIds = new ArrayList<String>();

	private Activity mActivity;
	private List<String> mProductIds;

	public StoreAdapter(Activity activity) {
		mActivity = activity;
		// Copied at construction, so ids added to sProductIds later don't change this adapter's
		// rows.
		mProductIds = new ArrayList<String>(sProductIds);
	}

	@Override
	public int getCount() {
		return mProductIds.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; otherwise it inflates the platform's one-line
		// layout, whose root is a TextView.
		TextView view = (TextView) (convertView != null ? convertView : mActivity
				.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(mProductIds.get(position));
		return view;
	}
}
