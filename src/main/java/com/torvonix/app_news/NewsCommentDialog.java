/*
 * Shows an RSS item's description as scrolling text in a dialog that closes on an outside touch.
 */
package com.torvonix.app_news;

import android.app.Dialog;
import android.content.Context;
import android.widget.*;

import org.gnu.stealthp.rsslib.RSSItem;

/** One comment whole, titled with title or its author and time. */
public class NewsCommentDialog extends Dialog {
	public NewsCommentDialog(Context context, RSSItem item, String title) {
		super(context);
		// Without a title, e.g. "Ann" and "10:00" give "Ann  10:00", two spaces apart.
		setTitle(title != null ? title : item.getTitle() + "  " + item.getPubDate());
		TextView text = new TextView(context);
		text.setText(item.getDescription());
		ScrollView scroll = new ScrollView(context);
		scroll.addView(text);
		setContentView(scroll);
		setCanceledOnTouchOutside(true);
	}
}
