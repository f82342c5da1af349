// Stand-in for the feedback SDK, which is not rebuilt here: there is no feedback server, so sync
// only logs, and the feedback screen is a dialog whose send button logs the text.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.i(TAG, "sync: no feedback server to sync with");
	}

	public void startFeedbackActivity() {
		final EditText text = new EditText(context);
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(text)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "feedback: " + text.getText());
					}
				}).show();
	}
}
