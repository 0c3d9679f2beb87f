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
	static List<String> sProductIds = new ArrayList<String>();

	public static class Product {
		public final String id;

		Product(String id) {
			this.id = id;
		}
	}

	private Activity mActivity;
	private List<Product> mProducts = new ArrayList<Product>();

	public StoreAdapter(Activity activity) {
		mActivity = activity;
		for (String id : sProductIds)
			mProducts.add(new Product(id));
	}

	@Override
	public int getCount() {
		return mProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return mProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : mActivity
				.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(mProducts.get(position).id);
		return view;
	}
}
