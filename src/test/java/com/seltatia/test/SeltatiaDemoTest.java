/*
 * Checks that SeltatiaDemo's uAdView banner is shown once the activity is created, started and
 * resumed, and hidden after it is paused.
 */
package com.seltatia.test;

import static org.junit.Assert.*;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SeltatiaDemoTest {
	@Test
	public void bannerRunsWhileInFront() {
		ActivityController<SeltatiaDemo> screen = Robolectric.buildActivity(SeltatiaDemo.class).setup();
		View banner = screen.get().findViewById(mobi.ddup.cnet.R.id.uAdView);
		assertTrue(banner.isShown());
		screen.pause();
		assertFalse(banner.isShown());
	}
}
