package com.torvonix.cache;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
	@Test
	public void favouritesAndSavedReadIdsOutliveTheInstance() {
		Context context = RuntimeEnvironment.getApplication();
		FileCache cache = FileCache.instance(context);
		cache.faved(1);
		cache.faved(2);
		cache.delFaved(2);
		cache.readed(5);
		cache.saveReadIds();
		cache.readed(6);
		FileCache.instance = null;
		cache = FileCache.instance(context);
		assertTrue(cache.isFaved(1));
		assertFalse(cache.isFaved(2));
		assertEquals(Collections.singleton("5"), cache.readIds);
	}
}
