// Stand-in for the ad SDK, which is not rebuilt here: it fetches and shows no ads, and each call
// only shows a Toast naming what the real SDK would show.
package mobi.shoumeng.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ADSDK {
	public enum State {
		UNINITIALIZED, INITIALIZED
	}

	private static ADSDK instance;
	private State state = State.UNINITIALIZED;

	public static synchronized ADSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ADSDK();
		}
		return instance;
	}

	public void start(int... adTypes) {
		state = State.INITIALIZED;
	}

	public State getState() {
		return state;
	}

	public void showRecommendApps(Activity activity) {
		Toast.makeText(activity, "Ad SDK stand-in: recommended apps", Toast.LENGTH_SHORT).show();
	}

	public void coverScreen(Activity activity) {
		Toast.makeText(activity, "Ad SDK stand-in: cover-screen ad", Toast.LENGTH_SHORT).show();
	}
}
