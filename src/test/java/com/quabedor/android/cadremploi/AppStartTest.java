package com.quabedor.android.cadremploi;

import android.app.Activity;

import com.quabedor.android.cadremploi.activity.LaunchActivity;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

		advance(3500);
		Activity main = follow(splash);
		assertTrue(main instanceof MainActivity);
		System.out.println(StartApp.screen(main));
	}
}
