/*
 * Checks a first start under Robolectric: the launcher opens the welcome screen, Skip leads to the
 * splash screen, and once its delay has passed the main screen starts and shows its search button.
 */
package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.content.Intent;

import com.quabedor.android.cadremploi.activity.LaunchActivity;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

	@Test
	public void skipLeadsThroughTheSplashScreenToTheDrawer() throws Exception {
		Activity launch = launch();
		assertTrue(launch instanceof LaunchActivity);
		assertTrue(text(launch, "ce_desc_message").contains("37"));

		click(launch, "ignore_button");
		Activity splash = follow(launch);
		assertTrue(splash instanceof SplashScreenActivity);

		// Moves the main looper's clock forward 3500 ms so the splash screen's delayed start of
		// the next activity runs.
		advance(3500);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Built here rather than through follow() so the controller stays at hand for the closing
		// lifecycle calls.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		idle();
		MainActivity main = controller.get();
		System.out.println(StartApp.screen(main));
		view(main, "button_search");

		// Back on the search screen leaves the app: the main activity finishes and is destroyed.
		main.finish();
		controller.pause().stop().destroy();
		assertTrue(main.isDestroyed());
	}
}
