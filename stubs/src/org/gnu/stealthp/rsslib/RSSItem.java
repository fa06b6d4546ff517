/* Stand-in for RSSLib4J's item (see RSSChannel). */
package org.gnu.stealthp.rsslib;

import org.w3c.dom.Element;

public class RSSItem {
	final Element e;

	RSSItem(Element e) { this.e = e; }

	public String getTitle() { return RSSChannel.get(e, "title"); }
	public String getLink() { return RSSChannel.get(e, "link"); }
	public String getCategory() { return RSSChannel.get(e, "category"); }
	public String getDescription() { return RSSChannel.get(e, "description"); }
	public String getPubDate() { return RSSChannel.get(e, "pubDate"); }
}
