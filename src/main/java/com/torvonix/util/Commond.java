package com.torvonix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.ddup.cnet.R;

import org.gnu.stealthp.rsslib.RSSChannel;
import org.gnu.stealthp.rsslib.RSSItem;

public class Commond {
	public static String adCategory;
	/** Base URL of the HTML that web views load. */
	public static String rootPath;
	/** The news list's items, for previous and next. */
	public static List<RSSItem> showItemListRef;
	public static int fontSize = 16;
	/** Per-install id, set by BaseActivity.init. */
	static String uid;

	/** Scheme, host and port of the channel's link. */
	public static String getHost(RSSChannel channel) {
		Uri uri = Uri.parse(channel.getLink());
		return uri.getScheme() + "://" + uri.getEncodedAuthority();
	}

	public static String appendUrl(String url) {
		return url + (url.contains("?") ? "&" : "?") + "uid=" + uid;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Closes an open popup that a touch starts outside of; true when one was closed. */
	public static boolean hidePopPanel(MotionEvent ev, Activity activity) {
		int[] l = new int[2];
		for (int id : new int[] { R.id.popup_comment_panel, R.id.popup_more_panel, R.id.popup_share_panel }) {
			View view = activity.findViewById(id);
			if (ev.getAction() == MotionEvent.ACTION_DOWN && isPopShow(activity, new int[] { id })) {
				view.getLocationOnScreen(l);
				float x = ev.getRawX() - l[0], y = ev.getRawY() - l[1];
				if (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
					view.setVisibility(View.GONE);
					return true;
				}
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

	/**
	 * Sets up a web view with its progress bar (progressFg grows inside progressBg, which hides at
	 * 100%); client, jsInterface and a first html page are optional.
	 */
	public static void loadWebView(Activity activity, WebView webView, String html, String baseUrl,
			final View progressBg, final View progressFg, WebViewClient client, Object jsInterface,
			String jsName) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultFontSize(fontSize);
		webView.setWebViewClient(client != null ? client : new WebViewClient());
		if (jsInterface != null)
			webView.addJavascriptInterface(jsInterface, jsName);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				progressBg.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
				progressFg.getLayoutParams().width = progressBg.getWidth() * progress / 100;
				progressFg.requestLayout();
			}
		});
		if (html != null)
			webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
	}

	public static void loadHtml(WebView webView, String html) {
		webView.loadDataWithBaseURL(rootPath, html, "text/html", "utf-8", null);
	}

	/** The view opens the share panel. */
	public static void loadMenuWeibo(final Activity activity, int id) {
		activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.findViewById(R.id.popup_share_panel).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Lists the apps that share text; a pick sends them the title and the text (unless given: the
	 * content, link, source link and image link), with the cached image file when there is one.
	 */
	public static void loadSharePanel(final Activity activity, ListView list, View panel, String text,
			String title, String content, String link, String imageUrl, String fromLink, String imageFile) {
		if (text == null)
			text = Html.fromHtml(content).toString().trim() + "\n" + link + "\n" + fromLink
					+ (imageUrl != null ? "\n" + imageUrl : "");
		final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
		if (imageFile != null)
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageFile)));
		final List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(send, 0);
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (ResolveInfo app : apps)
			names.add(app.loadLabel(activity.getPackageManager()));
		list.setAdapter(new ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityInfo info = apps.get(position).activityInfo;
				activity.findViewById(R.id.popup_share_panel).setVisibility(View.GONE);
				activity.startActivity(new Intent(send).setClassName(info.packageName, info.name));
			}
		});
	}
}
