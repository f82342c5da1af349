/*
 * Checks the welcome screen's first-run work and its hand-off to the menu. On a fresh install it
 * fills each mode's database with 200 rows, ids 0 to 199, all rated -1. It opens the menu only
 * after one second of looper time, finishing itself.
 */
package com.game.fk_zhililaizhaocha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.game.fk_zhililaizhaocha.entity.Rating;
import com.game.fk_zhililaizhaocha.utils.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void firstLaunchSeedsBothModesThenOpensMenuAfterOneSecond() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int mode = 1; mode <= 2; mode++) {
			ArrayList<Rating> levels = new DBManager(welcome, mode).query();
			assertEquals(200, levels.size());
			for (int i = 0; i < 200; i++) {
				assertEquals(i, levels.get(i).getId());
				assertEquals(-1, levels.get(i).getRating());
			}
		}
		// Nothing is started before the one-second delay has been idled through.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void laterLaunchDoesNotSeedAgain() {
		// A version_code already set to 1 marks a later launch, so the seeding is skipped and mode
		// 1's table stays empty.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("version_code", 1).commit();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(0, new DBManager(welcome, 1).query().size());
	}
}
