// Stand-in for the ad SDK's exit dialog, which is not rebuilt here: a plain dialog asking whether
// to quit, without the ad the real one carries.
package mobi.shoumeng.sdk.ad.exitad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitDialog {
	public interface ConfirmExitListener {
		void onConfirmExit();
	}

	public static void show(Activity activity, final ConfirmExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("确定要退出吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirmExit();
					}
				}).setNegativeButton("取消", null).show();
	}
}
