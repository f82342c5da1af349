/*
 * Starts the menu screen afresh before each test and checks its first-run work, where its buttons
 * lead and how the back key asks before quitting. Toasts and dialogs are read through
 * Robolectric's shadows, and looper time is advanced with idleFor rather than by sleeping.
 */
package com.game.fk_zhililaizhaocha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
	private SelectActivity menu;

	@Before
	public void launch() {
		menu = Robolectric.buildActivity(SelectActivity.class).setup().get();
	}

	@Test
	public void marksFirstRunShowsRecommendedAppsAndCoverAdAfterTenSeconds() {
		// Opening the menu sets version_code to 1 and shows one toast at once. The toast
		// mentioning cover only comes after ten seconds of looper time.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(menu).getInt("version_code", -1));
		assertEquals(1, ShadowToast.shownToastCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("cover"));
	}

	@Test
	public void modeButtonsOpenTheGameInTheirMode() {
		menu.findViewById(R.id.but_common).performClick();
		Intent common = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), common.getComponent().getClassName());
		assertEquals(1, common.getIntExtra("mode", 0));
		menu.findViewById(R.id.but_hard).performClick();
		assertEquals(2, shadowOf(menu).getNextStartedActivity().getIntExtra("mode", 0));
	}

	@Test
	public void recommendAndFeedbackReachTheirServices() {
		menu.findViewById(R.id.but_recommend).performClick();
		// Two toasts by now: one from opening the menu and one from this button.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("recommended apps"));
		menu.findViewById(R.id.but_feedback).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backAsksBeforeQuittingAndCancelStays() {
		menu.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		((AlertDialog) exit).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the dismissal queued by the button run before checking that the dialog is closed
		// and the menu is still open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());
	}
}
