/*
 * Drives the level list under Robolectric: it seeds the databases through the welcome screen,
 * opens the list for a mode and index, and checks the cells, the locking and where taps and the
 * back button lead. One test reaches the list the way a player does, from the back key of a
 * running game. It then sends the chosen level back into that same game.
 */
package com.game.fk_zhililaizhaocha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fk_zhililaizhaocha.entity.Rating;
import com.game.fk_zhililaizhaocha.utils.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DirectoryActivityTest {
	private DirectoryActivity list;
	private GridView gv;

	/**
	 * On a fresh install the welcome screen seeds 200 unrated rows in each mode's database; the
	 * tests read and update those rows.
	 */
	@Before
	public void seed() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
	}

	private void open(int mode, int index) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectoryActivity.class);
		open(intent.putExtra("mode", mode).putExtra("index", index));
	}

	/**
	 * Polls up to 500 times at 10 ms, idling the main looper each time, until the grid has an
	 * adapter. This lets the list's queued work finish before the asserts run.
	 */
	private void open(Intent intent) throws InterruptedException {
		list = Robolectric.buildActivity(DirectoryActivity.class, intent).setup().get();
		gv = (GridView) list.findViewById(R.id.directory_gv);
		for (int i = 0; i < 500 && gv.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Returns the resource id the drawable was created from, read through its Robolectric shadow,
	 * so images can be compared with R.drawable values.
	 */
	private int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void showsTheModesLevelsWithStoredStarsAndLocksThoseAboveIndex() throws Exception {
		// A new Rating has id 0, so this gives level 1 of normal mode two stars: its first two
		// star images are filled and the third is gray.
		Rating rating = new Rating();
		rating.setRating(2);
		new DBManager(RuntimeEnvironment.getApplication(), 1).updateRating(rating);
		open(1, 3);
		assertEquals("普通模式", ((TextView) list.findViewById(R.id.top_tv1)).getText().toString());
		assertEquals(200, gv.getAdapter().getCount());
		View first = gv.getAdapter().getView(0, null, gv);
		assertEquals("1", ((TextView) first.findViewById(R.id.itme_tv)).getText().toString());
		ViewGroup stars = (ViewGroup) ((ViewGroup) first.findViewById(R.id.itme_ll)).getChildAt(0);
		assertEquals(R.drawable.star, resourceOf(((ImageView) stars.getChildAt(1)).getDrawable()));
		assertEquals(R.drawable.star_gray, resourceOf(((ImageView) stars.getChildAt(2)).getDrawable()));
		View open = gv.getAdapter().getView(3, null, gv);
		assertEquals(0, ((ViewGroup) open.findViewById(R.id.itme_ll)).getChildCount());
		assertEquals(R.drawable.itme_bg, resourceOf(open.getBackground()));
		assertEquals(R.drawable.itme_no_bg, resourceOf(gv.getAdapter().getView(4, null, gv).getBackground()));
	}

	@Test
	public void anOpenLevelPlaysInTheRunningGameAndALockedOneStartsNothing() throws Exception {
		// version_code 2 keeps the stored hard index from being reset on entry. hardMaxIndex 5
		// becomes the list's index, so position 4 is open and position 6 is locked.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("version_code", 2).putInt("hardindex", 1).putInt("hardMaxIndex", 5).commit();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		ActivityController<MainActivity> running = Robolectric
				.buildActivity(MainActivity.class, start.putExtra("mode", 2)).setup();
		MainActivity game = running.get();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		open(shadowOf(game).getNextStartedActivity());
		assertEquals("极难模式", ((TextView) list.findViewById(R.id.top_tv1)).getText().toString());
		gv.performItemClick(null, 6, 6);
		assertNull(shadowOf(list).getNextStartedActivity());
		gv.performItemClick(null, 4, 4);
		Intent level = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), level.getComponent().getClassName());
		assertFalse(level.hasExtra("mode"));
		// Delivers the level intent to the running game instead of starting a new one. Position 4
		// becomes level 5, and hard mode's first row holds nine cells.
		running.newIntent(level);
		assertEquals("第5关", ((TextView) game.findViewById(R.id.top_tv1)).getText().toString());
		assertEquals(9, ((ViewGroup) ((ViewGroup) game.findViewById(R.id.tl)).getChildAt(0)).getChildCount());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

	@Test
	public void backReturnsToTheMenu() throws Exception {
		open(1, 0);
		list.findViewById(R.id.directory_back).performClick();
		Intent menu = shadowOf(list).getNextStartedActivity();
		assertEquals(SelectActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(list.isFinishing());
	}
}
