/* Stand-in for RSSLib4J, which no registry serves: the members this app calls, and a parser. */
package org.gnu.stealthp.rsslib;

import java.io.File;
import java.util.*;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

public class RSSChannel {
	Element e;
	List<RSSItem> items = new ArrayList<RSSItem>();

	public static RSSChannel parse(File file) throws Exception {
		RSSChannel channel = new RSSChannel();
		channel.e = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getElementsByTagName("channel").item(0);
		for (Node n = channel.e.getFirstChild(); n != null; n = n.getNextSibling())
			if ("item".equals(n.getNodeName()))
				channel.items.add(new RSSItem((Element) n));
		return channel;
	}

	/** The first child element with this tag, or null; get: its text. */
	static Element child(Element e, String tag) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (tag.equals(n.getNodeName()))
				return (Element) n;
		return null;
	}

	static String get(Element e, String tag) {
		return child(e, tag) == null ? null : child(e, tag).getTextContent().trim();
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
		return child(e, "image") == null ? null : new RSSImage(get(child(e, "image"), "url"));
	}
}
