package com.torvonix.util;

import static org.junit.Assert.*;

import com.torvonix.app_news.NewsHost;

import java.nio.file.Files;

import org.gnu.stealthp.rsslib.RSSChannel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {
	@Test
	public void cachesUntilForcedAndDropsFailedAnswers() throws Exception {
		NewsHost host = new NewsHost();
		String url = host.base + "/3g/vote_2.php?id=1&type=0";
		host.service.request(url, null, false);
		host.service.request(url, null, false);
		assertEquals("1", host.service.getChannel(url).getComments());
		host.service.request(url, null, true);
		assertEquals("2", host.service.getChannel(url).getComments());
		host.server.stop(0);
		host.service.request(url, null, true);
		assertNull(host.service.getExitFileName(url));
		assertNull(host.service.getChannel(url));
	}

	@Test
	public void parsesFeed() throws Exception {
		BaseService service = new NewsHost().service;
		Files.writeString(service.getFile("a").toPath(), "<rss><channel><id>7</id><title>T</title>"
				+ "<image><title>I</title><url>u.png</url></image><next>n</next><item><title>A</title>"
				+ "<pubDate>D</pubDate><description>&lt;p>x</description></item><item/></channel></rss>");
		RSSChannel channel = service.getChannel("a");
		assertEquals(7, channel.getId());
		assertEquals("T|u.png|n", channel.getTitle() + "|" + channel.getRSSImage().getUrl() + "|" + channel.getNext());
		assertEquals(2, channel.getItems().size());
		assertEquals("A|D|<p>x", channel.getItems().get(0).getTitle() + "|" + channel.getItems().get(0).getPubDate()
				+ "|" + channel.getItems().get(0).getDescription());
		Files.writeString(service.getFile("a").toPath(), "<rss><channel><id>x</id></channel></rss>");
		assertEquals(0, service.getChannel("a").getId());
		Files.writeString(service.getFile("a").toPath(), "<rss><channel>");
		assertNull(service.getChannel("a"));
	}
}
