/*
 * Holds state shared by all screens, the news list, font size, install uid and base path for HTML,
 * with static helpers for URLs, the three popup panels, web view setup and the share list.
 */
package com.torvonix.util;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import java.io.File;
import java.util.*;

import mobi.ddup.cnet.R;

import org.gnu.stealthp.rsslib.*;

public class Commond {
	public static String adCategory;
	/**
	 * Base URL for loadHtml, so relative links in loaded HTML resolve against it.
	 */
	public static String rootPath;
	public static List<RSSItem> showItemListRef;
	/**
	 * Changed in steps of 2 by BaseActivity's menu and read by web views and comment rows.
	 */
	public static int fontSize = 16;
	/** Per-install, set by BaseActivity.init. */
	static String uid;

	public static String getHost(RSSChannel channel) {
		Uri uri = Uri.parse(channel.getLink());
		return uri.getScheme() + "://" + uri.getEncodedAuthority();
	}

	public static String appendUrl(String url) {
		// e.g. "p?id=1" gives "p?id=1&uid=U" and "p" gives "p?uid=U"; uid is appended as stored,
		// without URL encoding.
		return url + (url.contains("?") ? "&" : "?") + "uid=" + uid;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Closes an open popup touched outside; true when one was closed. */
	public static boolean hidePopPanel(MotionEvent ev, Activity activity) {
		Rect rect = new Rect();
		for (int id : new int[] { R.id.popup_comment_panel, R.id.popup_more_panel, R.id.popup_share_panel }) {
			View view = activity.findViewById(id);
			// Only a down touch counts; each panel is checked with isPopShow on its own id, so
			// view is non-null before its rect is read.
			if (ev.getAction() == MotionEvent.ACTION_DOWN && isPopShow(activity, new int[] { id })
					&& !(view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getX(), (int) ev.getY()))) {
				view.setVisibility(View.GONE);
				// At most one panel closes per touch, the first open one in the order comment,
				// more, share.
				return true;
			}
		}
		return false;
	}

	public static boolean isPopShow(Activity activity, int[] ids) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null && view.getVisibility() == View.VISIBLE)
				return true;
		}
		return false;
	}

	/** Settings, a client (a plain one for null) and the progress bar; the other options are unused. */
	public static void loadWebView(Activity activity, WebView webView, String html, String baseUrl,
			final View progressBg, final View progressFg, WebViewClient client, Object jsInterface,
			String jsName) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultFontSize(fontSize);
		// A null client gets a plain WebViewClient, so links load in this view rather than in a
		// browser.
		webView.setWebViewClient(client != null ? client : new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				progressBg.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
				// e.g. a 400 px background at progress 50 makes the bar 200 px; integer division
				// rounds down.
				progressFg.getLayoutParams().width = progressBg.getWidth() * progress / 100;
				progressFg.requestLayout();
			}
		});
	}

	public static void loadHtml(WebView webView, String html) {
		webView.loadDataWithBaseURL(rootPath, html, "text/html", "utf-8", null);
	}

	public static void loadMenuWeibo(final Activity activity, int id) {
		activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.findViewById(R.id.popup_share_panel).setVisibility(View.VISIBLE);
			}
		});
	}

	/** Lists the apps that share text; a pick sends them the article (text may be null). */
	public static void loadSharePanel(final Activity activity, ListView list, View panel, String text,
			String title, String content, String link, String imageUrl, String fromLink, String imageFile) {
		// Built text: plain text of the HTML content, then link, fromLink and, if given, imageUrl,
		// one per line.
		if (text == null)
			text = Html.fromHtml(content).toString().trim() + "\n" + link + "\n" + fromLink
					+ (imageUrl != null ? "\n" + imageUrl : "");
		final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
		if (imageFile != null)
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageFile)));
		// Apps are read once here, so list positions match this list for the click below.
		final List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(send, 0);
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (ResolveInfo app : apps)
			names.add(app.loadLabel(activity.getPackageManager()));
		list.setAdapter(new ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityInfo info = apps.get(position).activityInfo;
				activity.findViewById(R.id.popup_share_panel).setVisibility(View.GONE);
				// A copy aimed at the picked activity, leaving send untouched for later picks.
				activity.startActivity(new Intent(send).setClassName(info.packageName, info.name));
			}
		});
	}
}
