/*
 * Subclasses override loadUpdateThread to read what requestItem left in the service's cache, and
 * onBinddedService must have stored the service before any request, or the worker thread fails.
 * Around this it keeps the per-install uid, a retry button, a paging footer, swipe and button
 * moves to the two abstract methods, and an options menu whose item ids are drawable ids.
 */
package com.torvonix.util;

import android.app.Activity;
import android.content.*;
import android.content.ClipboardManager;
import android.text.*;
import android.util.Log;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import cn.coolworks.handle.ActivityHandle;

import java.util.UUID;

import mobi.ddup.cnet.R;

import org.gnu.stealthp.rsslib.RSSChannel;

/** Requests run through BaseService on a worker thread, then loadUpdateThread on the UI thread. */
public abstract class BaseActivity extends Activity implements ActivityHandle {
	public Context mContext;
	public BaseService service;
	public BindService bindService;
	public RSSChannel mChannel;
	public String mTitle;
	public WebView mWebView;
	public GestureDetector gestureScanner;
	ListView mFooterList;
	TextView mFooter;
	BaseAdapter mMenuAdapter;
	int[] mMenuIds, mMenuTitles;

	public abstract void rightInLeftOut();

	public abstract void rightOutLeftIn();

	public void init(boolean isFullScreen) {
		mContext = this;
		// Android rejects window features requested after the layout is set, so init must run
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isFullScreen)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SharedPreferences prefs = getSharedPreferences("cache", MODE_PRIVATE);
		// The random UUID is only the default: once stored, later launches read back the same uid.
		Commond.uid = prefs.getString("uid", UUID.randomUUID().toString());
		prefs.edit().putString("uid", Commond.uid).commit();
	}

	public void onBinddedService() {
		service = bindService.service;
	}

	public void loadUpdateThread(String url, int requestCode, boolean isRefresh) throws Exception {
	}

	protected void onDestroy() {
		// Releases the binding made when bindService was created, which must have happened by now.
		bindService.unbind();
		super.onDestroy();
	}

	public void requestItem(String url, int requestCode, boolean isRefresh) {
		requestItem(url, requestCode, isRefresh, null, false);
	}

	public void requestItem(String url, int requestCode, boolean isRefresh, boolean isForce) {
		requestItem(url, requestCode, isRefresh, null, isForce);
	}

	public void requestItem(final String url, final int requestCode, final boolean isRefresh,
			final String postData, final boolean isForce) {
		// An empty or null url starts no thread and never reaches loadUpdateThread.
		if (TextUtils.isEmpty(url))
			return;
		new Thread() {
			public void run() {
				// Blocks this thread on the network unless cached; loadUpdateThread runs
				// afterwards even when the fetch failed, so it must cope with no cached file.
				service.request(url, postData, isForce);
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							loadUpdateThread(url, requestCode, isRefresh);
						} catch (Exception e) {
							Log.e("BaseActivity", url, e);
						}
					}
				});
			}
		}.start();
	}

	public void requestImages(RSSChannel channel, boolean isRefresh, int requestCode) {
		if (channel.getRSSImage() != null)
			requestItem(channel.getRSSImage().getUrl(), requestCode, isRefresh);
	}

	public boolean showTipIcon(final String url, final int requestCode, BaseAdapter adapter,
			RSSChannel channel) {
		// The retry button appears only when nothing is loaded and nothing is listed; with items
		// already shown, a null channel just returns false.
		if (channel == null && (adapter == null || adapter.isEmpty())) {
			View refresh = findViewById(R.id.btn_refresh);
			refresh.setVisibility(View.VISIBLE);
			refresh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hideTipIcon();
					requestItem(url, requestCode, true, true);
				}
			});
		}
		return channel != null;
	}

	public void hideTipIcon() {
		findViewById(R.id.btn_refresh).setVisibility(View.GONE);
	}

	/**
	 * Must run before OnScrollListenerEx.setChannel, which adds and removes this footer on this
	 * list.
	 */
	public void loadListFooterView(ListView list) {
		mFooterList = list;
		mFooter = new TextView(this);
		mFooter.setText("正在加载...");
	}

	public class OnScrollListenerEx implements AbsListView.OnScrollListener {
		/**
		 * mNext is the next page's URL; mRequested holds the one already asked for, so further
		 * scroll events do not request it again.
		 */
		String mNext, mRequested;

		public void setChannel(RSSChannel channel) {
			mNext = channel.getNext();
			mRequested = null;
			// Removing first keeps at most one footer, and it is added back, as a non-selectable
			// row, only while a next page exists.
			mFooterList.removeFooterView(mFooter);
			if (!TextUtils.isEmpty(mNext))
				mFooterList.addFooterView(mFooter, null, false);
		}

		public void onScroll(AbsListView view, int first, int visible, int total) {
			if (first + visible >= total && !TextUtils.isEmpty(mNext) && !mNext.equals(mRequested)) {
				mRequested = mNext;
				requestItem(mNext, 4, false);
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	public void setGestureDetector(int[] ids) {
		gestureScanner = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Mostly vertical flings are left unhandled; a leftward one (negative vx) calls
				// rightInLeftOut, a rightward one rightOutLeftIn.
				if (Math.abs(vx) <= Math.abs(vy))
					return false;
				if (vx < 0)
					rightInLeftOut();
				else
					rightOutLeftIn();
				return true;
			}
		});
		for (int id : ids)
			findViewById(id).setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					gestureScanner.onTouchEvent(event);
					return true;
				}
			});
	}

	public void loadPreNext(final int nextId, int preId, int visibility) {
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == nextId)
					rightInLeftOut();
				else
					rightOutLeftIn();
			}
		};
		for (int id : new int[] { nextId, preId }) {
			findViewById(id).setVisibility(visibility);
			findViewById(id).setOnClickListener(listener);
		}
	}

	public boolean goBack(WebView webView) {
		// Back closes an open share panel first, then steps back in web history; false means
		// nothing was left, so the caller can finish.
		View share = findViewById(R.id.popup_share_panel);
		if (share.getVisibility() == View.VISIBLE)
			share.setVisibility(View.GONE);
		else if (webView.canGoBack())
			webView.goBack();
		else
			return false;
		return true;
	}

	public void exit(boolean isExit) {
		finish();
	}

	public void loadOptionMenu(BaseAdapter adapter, int[] iconIds, int[] titleIds) {
		mMenuAdapter = adapter;
		mMenuIds = iconIds;
		mMenuTitles = titleIds;
		invalidateOptionsMenu();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Icon ids double as item ids, which onOptionsItemSelected compares; mMenuTitles needs at
		// least as many entries as mMenuIds.
		for (int i = 0; mMenuIds != null && i < mMenuIds.length; i++)
			menu.add(0, mMenuIds[i], i, mMenuTitles[i]).setIcon(mMenuIds[i]);
		return mMenuIds != null;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (mChannel == null)
			return false;
		if (id == R.drawable.menu_refresh) {
			// Deleting the cached file first makes the request below fetch again.
			service.delFile(mChannel.getLink());
			requestItem(mChannel.getLink(), 7, true);
		} else if (id == R.drawable.menu_copy) {
			((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(
					mChannel.getTitle(), Html.fromHtml(mChannel.getDescription()).toString().trim()));
		} else {
			// menu_bfont adds 2 and any other id subtracts 2, e.g. 16 becomes 14; mWebView and
			// mMenuAdapter must be set by now.
			Commond.fontSize += id == R.drawable.menu_bfont ? 2 : -2;
			mWebView.getSettings().setDefaultFontSize(Commond.fontSize);
			mMenuAdapter.notifyDataSetChanged();
		}
		return true;
	}
}
