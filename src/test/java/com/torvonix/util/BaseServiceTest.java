/*
 * Runs BaseService against the local news server: parsing the list, caching until a forced
 * request, and deleting the cached file when a forced fetch fails.
 */
package com.torvonix.util;

import static org.junit.Assert.*;

import com.torvonix.app_news.Launch;
import org.gnu.stealthp.rsslib.RSSChannel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {
	@Test
	public void parsesAndCachesFeedsUntilForcedAndDropsFailedAnswers() throws Exception {
		Launch host = new Launch();
		RSSChannel list = host.service.getChannel(host.base + "/news/list.xml");
		assertEquals(0, list.getId());
		// The list has no id or title elements, so the parsed values are expected to be 0 and
		// null.
		assertNull(list.getTitle());
		assertEquals("城市地铁新线开通", list.getItems().get(1).getTitle());
		String url = host.base + "/3g/vote_2.php?id=1&type=0";
		host.service.request(url, null, false);
		// The second unforced call reads the cache, so only one vote is cast and the count stays
		// 1.
		host.service.request(url, null, false);
		assertEquals("1", host.service.getChannel(url).getComments());
		host.service.request(url, null, true);
		assertEquals("2", host.service.getChannel(url).getComments());
		host.server.stop(0);
		host.service.request(url, null, true);
		assertNull(host.service.getExitFileName(url));
	}
}
