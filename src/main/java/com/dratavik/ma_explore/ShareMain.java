/*
 * Activity form of the same share menu: onCreate sets the share_main layout and binds its three
 * buttons to one listener. Each button ends the activity. Only the "more" button does work first,
 * sending a plain-text ACTION_SEND intent whose text holds a store link built from the package
 * name. If no app accepts it, a toast is shown before the activity finishes.
 */
package com.dratavik.ma_explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.yylgame.supermaker.mi.R;

public class ShareMain extends Activity {
	private Button mGoogleButton;
	private Button mMoreButton;
	private Button mCancelButton;

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.share_google:
				try {
					ShareMain.this.finish();
				} catch (Exception e) {
					Toast.makeText(ShareMain.this,"You can't share by Google+,please select more!",Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.share_more:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra(Intent.EXTRA_SUBJECT, "Good game");
				intent.putExtra(Intent.EXTRA_TEXT,
						"I like this game.  \n " + "https://play.google.com/store/apps/details?id="
								+ ShareMain.this.getPackageName());

				// The share intent is started before finish(), so the receiving app opens while
				// this activity closes; a failed start still reaches finish().
				try {
					ShareMain.this.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(ShareMain.this,"None app to accpet share message! ",Toast.LENGTH_SHORT).show();
				}
				ShareMain.this.finish();
				break;
			case R.id.share_cancel:
				ShareMain.this.finish();
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main);
		mGoogleButton = findViewById(R.id.share_google);
		mMoreButton = findViewById(R.id.share_more);
		mCancelButton = findViewById(R.id.share_cancel);
		mGoogleButton.setOnClickListener(mClickListener);
		mMoreButton.setOnClickListener(mClickListener);
		mCancelButton.setOnClickListener(mClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
