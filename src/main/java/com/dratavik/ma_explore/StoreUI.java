/*
 * Shows a store list in an AlertDialog titled "Store", backed by a StoreAdapter made once in the
 * constructor and reused by each showStore call. Picking any row or pressing the negative button
 * dismisses the dialog and clears mDialog. The row position and id are not read.
 */
package com.dratavik.ma_explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yylgame.supermaker.mi.R;

public class StoreUI implements AdapterView.OnItemClickListener{
	private Activity mActivity;
	private AlertDialog mDialog;
	private StoreAdapter mStoreAdapter;
	public StoreUI(Activity activity){
		mActivity = activity;
		mStoreAdapter = new StoreAdapter(mActivity);
	}

	public void showStore(){
		// Each call inflates a fresh list view and builds a fresh dialog; only the adapter is
		// shared between them.
		View root = LayoutInflater.from(mActivity).inflate(R.layout.market_main, null, false);
		ListView listView = root.findViewById(R.id.market_list);
		listView.setAdapter(mStoreAdapter);
		listView.setOnItemClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Store")
				.setIcon(com.xiaomi.login.R.drawable.app_icon)
				.setView(root);
		builder.setNegativeButton(R.string.back_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(mDialog != null){
					mDialog.dismiss();
					mDialog = null;
				}
			}
		});
		mDialog = builder.create();
		mDialog.show();
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(mDialog != null){
			mDialog.dismiss();
			mDialog = null;
		}
	}
	

	public void buyProduct(String goodID){

	}
}
