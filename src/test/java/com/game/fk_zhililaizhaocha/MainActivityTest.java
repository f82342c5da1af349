/*
 * Plays the game screen under Robolectric, finding cells by their text in the table and reading
 * results from the dialogs the game shows. The countdown runs on real time, so waitUntil and
 * waitOneTick sleep and then idle the main looper to let ticks land. The After hook presses the
 * game's back key to leave each game before the next test.
 */
package com.game.fk_zhililaizhaocha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.game.fk_zhililaizhaocha.entity.Rating;
import com.game.fk_zhililaizhaocha.utils.DBManager;
import com.game.fk_zhililaizhaocha.view.RatingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private MainActivity game;

	private void play(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		game = Robolectric.buildActivity(MainActivity.class, intent.putExtra("mode", mode)).setup().get();
	}

	@After
	public void stopCountdown() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the table's buttons row by row. A null word returns every cell; otherwise only
	 * cells whose text matches are returned.
	 */
	private List<Button> cells(String word) {
		List<Button> found = new ArrayList<Button>();
		TableLayout tl = (TableLayout) game.findViewById(R.id.tl);
		for (int r = 0; r < tl.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) tl.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				Button cell = (Button) row.getChildAt(c);
				if (word == null || cell.getText().equals(word)) {
					found.add(cell);
				}
			}
		}
		return found;
	}

	/**
	 * Taps the first matching cell and returns the last dialog shown, which is the win dialog when
	 * the word is the level's target.
	 */
	private Dialog tapTarget(String target) {
		cells(target).get(0).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Counts how many of the dialog's star images were created from the filled star drawable.
	 */
	private int stars(Dialog dialog) {
		RatingView rv = (RatingView) dialog.findViewById(R.id.dialog_rv);
		int filled = 0;
		for (int i = 0; i < rv.getChildCount(); i++) {
			ImageView star = (ImageView) rv.getChildAt(i);
			if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star) {
				filled++;
			}
		}
		return filled;
	}

	/**
	 * Polls at most 200 times at 50 ms, about 10 seconds, and returns quietly if the condition
	 * never holds; the asserts after it catch that case.
	 */
	private void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Sleeps 1.3 s and idles. The tests use it to show that a stopped countdown keeps its number.
	 */
	private void waitOneTick() throws InterruptedException {
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachModeShowsItsGridWithOneTargetAndCountdown() {
		play(1);
		assertEquals("第1关", text(R.id.top_tv1));
		assertEquals("从\"未\"找出\"末\"", text(R.id.main_tv));
		assertEquals(10, ((TableLayout) game.findViewById(R.id.tl)).getChildCount());
		assertEquals(80, cells(null).size());
		assertEquals(1, cells("末").size());
		assertEquals(79, cells("未").size());
		// The After hook only presses back on the last game, so the first game is left here before
		// playing again.
		stopCountdown();
		play(2);
		assertEquals(90, cells(null).size());
		assertEquals(1, cells("末").size());
	}

	@Test
	public void tappingTheTargetRatesTheLevelAndSavesProgressOfItsModeOnly() {
		// Seeds the rating rows, since updateRating changes only rows that exist.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		play(1);
		cells("未").get(0).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		Dialog win = tapTarget("末");
		assertTrue(win.isShowing());
		// Time used is 10 minus what the countdown shows. Tapped at once, it reads 10 and the
		// dialog reports 0 seconds.
		int used = 10 - Integer.parseInt(text(R.id.top_tv2));
		assertEquals("过关时间:" + used + "秒", ((TextView) win.findViewById(R.id.time_tv)).getText().toString());
		assertEquals(3, stars(win));
		// Only mode 1's database gets the rating; level 1 of mode 2 stays -1.
		assertEquals(3, new DBManager(game, 1).queryRating(0).getRating());
		assertEquals(-1, new DBManager(game, 2).queryRating(0).getRating());
		win.findViewById(R.id.but_next).performClick();
		assertFalse(win.isShowing());
		assertEquals("第2关", text(R.id.top_tv1));
		assertEquals(1, prefs.getInt("index", -1));
		assertEquals(1, prefs.getInt("maxIndex", -1));
		assertEquals(0, prefs.getInt("hardindex", -1));
	}

	@Test
	public void aSlowerWinShowsFewerStarsAndNeverLowersTheStoredRating() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Rating best = new DBManager(RuntimeEnvironment.getApplication(), 2).queryRating(0);
		best.setRating(3);
		new DBManager(RuntimeEnvironment.getApplication(), 2).updateRating(best);
		play(2);
		// Hard mode counts down from 5, so a win at 2 comes with 3 seconds used. It earns two
		// stars in the dialog, yet the stored three is kept.
		waitUntil(() -> text(R.id.top_tv2).equals("2"));
		Dialog win = tapTarget("末");
		assertEquals(2, stars(win));
		assertEquals(3, new DBManager(game, 2).queryRating(0).getRating());
		waitOneTick();
		assertEquals("2", text(R.id.top_tv2));
	}

	@Test
	public void successDialogGoesBackAndRetries() {
		// index 3 opens level 4, whose target is 入. The dialog's back button steps to level 3, and
		// retrying there restarts level 3 with a full 10.
		prefs.edit().putInt("version_code", 2).putInt("index", 3).commit();
		play(1);
		tapTarget("入").findViewById(R.id.but_back).performClick();
		assertEquals("第3关", text(R.id.top_tv1));
		tapTarget("曰").findViewById(R.id.but_reset).performClick();
		assertEquals("第3关", text(R.id.top_tv1));
		assertEquals("10", text(R.id.top_tv2));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void countdownRunsOutIntoFailureDialogWhoseButtonsRetryOrLeave() throws Exception {
		play(2);
		waitUntil(() -> text(R.id.top_tv2).equals("4"));
		// No dialog may appear while time is left; once it does, the countdown reads 0. Retrying
		// closes it and refills hard mode's 5, and its back button opens hard mode's level list.
		assertNull(ShadowDialog.getLatestDialog());
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("0", text(R.id.top_tv2));
		Dialog lost = ShadowDialog.getLatestDialog();
		assertTrue(lost.isShowing());
		lost.findViewById(R.id.but_reset_false).performClick();
		assertFalse(lost.isShowing());
		assertEquals("5", text(R.id.top_tv2));
		lost.findViewById(R.id.but_back_false).performClick();
		Intent list = shadowOf(game).getNextStartedActivity();
		assertEquals(DirectoryActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("mode", 0));
	}

	@Test
	public void finalLevelShowsTheEndDialogAskingForRecommendedApps() {
		// index 200 opens level 201, past the 200 seeded rows. There the end dialog has no next
		// button, and its back button shows one more toast.
		prefs.edit().putInt("version_code", 2).putInt("index", 200).commit();
		play(1);
		assertEquals("第201关", text(R.id.top_tv1));
		Dialog end = tapTarget("主");
		assertNull(end.findViewById(R.id.but_next));
		int toasts = ShadowToast.shownToastCount();
		end.findViewById(R.id.but_back_end).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(end.isShowing());
	}

	@Test
	public void backOpensTheLevelListOfThisModeAndStopsTheCountdown() throws Exception {
		// The list receives hardMaxIndex 7, not the current hardindex 4. The countdown stays
		// frozen after leaving, and the back key also opens the list and reports the key as
		// handled.
		prefs.edit().putInt("version_code", 2).putInt("hardindex", 4).putInt("hardMaxIndex", 7).commit();
		play(2);
		String left = text(R.id.top_tv2);
		game.findViewById(R.id.main_back).performClick();
		Intent list = shadowOf(game).getNextStartedActivity();
		assertEquals(DirectoryActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("mode", 0));
		assertEquals(7, list.getIntExtra("index", 0));
		waitOneTick();
		assertEquals(left, text(R.id.top_tv2));
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(7, shadowOf(game).getNextStartedActivity().getIntExtra("index", 0));
	}

	@Test
	public void reenteringAModeResumesItsSavedLevelAfterTheFirstEntryReset() {
		// With version_code 1, the first game entry starts normal mode at level 1 despite index 5.
		// A later entry into hard mode resumes hardindex 6 as level 7.
		prefs.edit().putInt("version_code", 1).putInt("index", 5).commit();
		play(1);
		assertEquals("第1关", text(R.id.top_tv1));
		stopCountdown();
		prefs.edit().putInt("hardindex", 6).commit();
		play(2);
		assertEquals("第7关", text(R.id.top_tv1));
	}
}
