package com.seltatia.test;

import static org.junit.Assert.*;

import android.view.View;

import mobi.ddup.cnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SeltatiaDemoTest {
	@Test
	public void bannerRunsWhileInFront() {
		ActivityController<SeltatiaDemo> screen = Robolectric.buildActivity(SeltatiaDemo.class).setup();
		View banner = screen.get().findViewById(R.id.uAdView);
		assertTrue(banner.isShown());
		screen.pause();
		assertFalse(banner.isShown());
	}
}
