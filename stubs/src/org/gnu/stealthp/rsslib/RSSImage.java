/* Stand-in for RSSLib4J's channel image (see RSSChannel). */
package org.gnu.stealthp.rsslib;

public class RSSImage {
	final String url;

	RSSImage(String url) { this.url = url; }

	public String getUrl() { return url; }
}
