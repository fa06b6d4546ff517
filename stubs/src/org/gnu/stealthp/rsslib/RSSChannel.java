/*
 * Stand-in for RSSLib4J, which no package registry serves: only the members this app calls, and a
 * parser of RSS 2.0 text into them.
 */
package org.gnu.stealthp.rsslib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RSSChannel {
	Element e;
	List<RSSItem> items = new ArrayList<RSSItem>();

	/** Parses an RSS 2.0 file; its first channel. */
	public static RSSChannel parse(File file) throws Exception {
		RSSChannel channel = new RSSChannel();
		channel.e = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getElementsByTagName("channel").item(0);
		for (Node n = channel.e.getFirstChild(); n != null; n = n.getNextSibling())
			if ("item".equals(n.getNodeName()))
				channel.items.add(new RSSItem((Element) n));
		return channel;
	}

	/** Text of the first child element with this tag, or null. */
	static String get(Element e, String tag) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (tag.equals(n.getNodeName()))
				return n.getTextContent().trim();
		return null;
	}

	public int getId() {
		try {
			return Integer.parseInt(get(e, "id"));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	public String getTitle() { return get(e, "title"); }
	public String getLink() { return get(e, "link"); }
	public String getDescription() { return get(e, "description"); }
	public String getCategory() { return get(e, "category"); }
	public String getComments() { return get(e, "comments"); }
	public String getFeedback() { return get(e, "feedback"); }
	public String getNext() { return get(e, "next"); }
	public List<RSSItem> getItems() { return items; }

	public RSSImage getRSSImage() {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if ("image".equals(n.getNodeName()))
				return new RSSImage(get((Element) n, "url"));
		return null;
	}
}
