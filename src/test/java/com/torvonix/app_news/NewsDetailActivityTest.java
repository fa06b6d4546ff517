/*
 * Each test gets a new Launch host with its own server and opens the first article, then drives
 * NewsDetailActivity by view id; results that come from worker threads are awaited with waitFor,
 * while checks made right after a click expect work done at once. Several tests stop the server
 * mid-way to reach failure paths.
 */
package com.torvonix.app_news;

import static com.torvonix.app_news.Launch.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.widget.*;
import com.torvonix.util.Commond;
import mobi.ddup.cnet.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
	Launch host;
	NewsDetailActivity a;

	@Before
	public void open() throws Exception {
		host = new Launch();
		a = host.open(0);
	}

	@After
	public void stop() {
		host.server.stop(0);
	}

	View v(int id) { return a.findViewById(id); }
	String text(int id) { return ((TextView) v(id)).getText().toString(); }
	void click(int id) { v(id).performClick(); }
	String toast() { return ShadowToast.getTextOfLatestToast(); }
	void waitToast(String text) { waitFor(() -> text.equals(toast())); }
	void touch(int action, float x, long time) { a.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 200, 0)); }

	void send(String text) {
		((EditText) v(R.id.et_input)).setText(text);
		click(R.id.btn_send);
	}

	java.util.Set<String> saved(String key) { return a.getSharedPreferences("cache", 0).getStringSet(key, null); }

	boolean iconIs(int id) {
		// Comparing constant states tells two drawable resources apart without comparing pixels.
		return ((ImageButton) v(R.id.ib_nav_fav)).getDrawable().getConstantState() == a.getDrawable(id).getConstantState();
	}

	@Test
	public void opensArticle() {
		assertEquals("详情", text(R.id.title_text));
		assertTrue(shadowOf(a.mWebView).getLastLoadDataWithBaseURL().data.contains("厂商"));
		// Calls the chrome client directly: progress 50 should set the bar to half the background
		// width.
		shadowOf(a.mWebView).getWebChromeClient().onProgressChanged(a.mWebView, 50);
		assertEquals(v(R.id.progress_bg).getWidth() / 2, v(R.id.progress_fg).getLayoutParams().width);
		assertTrue(saved("read").contains("1"));
		assertTrue(iconIs(R.drawable.detail_nav_fav));
		// One entry, the single share app Launch registers.
		assertEquals(1, ((ListView) v(R.id.popup_weibo)).getCount());
		assertTrue((text(R.id.tv_up) + text(R.id.tv_down) + text(R.id.tv_count)).equals("000") && v(R.id.tv_count).isShown());
	}

	@Test
	public void votesUpAndDown() {
		click(R.id.ll_up);
		// Checked right after the click, before the worker thread's answer arrives.
		assertEquals(View.VISIBLE, v(R.id.pb_up).getVisibility());
		waitFor(() -> text(R.id.tv_up).equals("1"));
		click(R.id.ll_down);
		waitFor(() -> text(R.id.tv_down).equals("1") && v(R.id.pb_down).getVisibility() == View.GONE);
	}

	@Test
	public void favouritesAndUnfavourites() {
		click(R.id.ib_nav_fav);
		assertTrue(saved("fav").contains("1") && iconIs(R.drawable.detail_nav_faved));
		waitToast("收藏成功");
		click(R.id.ib_nav_fav);
		assertTrue(saved("fav").isEmpty() && iconIs(R.drawable.detail_nav_fav));
		waitToast("已取消收藏");
		host.server.stop(0);
		click(R.id.ib_nav_fav);
		waitToast("加入收藏失败！");
	}

	@Test
	public void sendsCommentOncePer30s() {
		send("");
		assertEquals("输入不能为空！", toast());
		send("好文章");
		waitToast("发送评论成功！");
		waitFor(() -> text(R.id.tv_count).equals("1"));
		send("二");
		assertEquals("语速太快啦,请休息片刻再发送^-^", toast());
		// Zero clears the last send time, letting the next send pass the interval check.
		a.mPreSendTime = 0;
		host.server.stop(0);
		send("再来");
		waitToast("发送评论失败！");
		assertEquals("再来", text(R.id.et_input));
	}

	@Test
	public void flipsToCommentsAndBack() {
		for (int i = 0; i < 11; i++)
			host.service.request(host.base + "/3g/sendreply.php?uid=u", "id=1&input=c" + i, true);
		click(R.id.detail_nav_reply);
		// The server pages comments ten at a time, so page 1 holds 10 and a next link, hence the
		// footer.
		waitFor(() -> a.listAdapter.getCount() == 10);
		ListView list = (ListView) v(R.id.listview);
		assertEquals(1, list.getFooterViewsCount());
		list.setSelection(10);
		// Scrolling to the end fetches page 2 with the 11th comment and no next link, so the
		// footer goes.
		waitFor(() -> a.listAdapter.getCount() == 11 && list.getFooterViewsCount() == 0);
		assertTrue(list.isShown() && !v(R.id.webview).isShown() && text(R.id.title_text).equals("评论"));
		list.performItemClick(null, 1, 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof NewsCommentDialog);
		click(R.id.btn_left);
		waitFor(() -> v(R.id.webview).isShown() && text(R.id.title_text).equals("详情"));
	}

	@Test
	public void movesToNextAndPrevious() {
		click(R.id.btn_preitem);
		assertEquals(a.getString(R.string.to_first_tip), toast());
		touch(MotionEvent.ACTION_DOWN, 300, 0);
		// Swipe from x 300 to 50 in 20 ms: a leftward fling, which should open item 1.
		touch(MotionEvent.ACTION_MOVE, 200, 10);
		touch(MotionEvent.ACTION_UP, 50, 20);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Commond.showItemListRef.get(1).getLink(), next.getStringExtra("url"));
		// Toast shows position over list size, here the second of three items.
		assertEquals("2/3", toast());
		assertTrue(a.isFinishing());
		// Item 2 is the last, so next there should show to_last_tip.
		host.open(2).findViewById(R.id.btn_nextitem).performClick();
		assertEquals(a.getString(R.string.to_last_tip), toast());
	}

	@Test
	public void backClosesShareThenFinishes() {
		click(R.id.nav_weibo);
		click(R.id.btn_left);
		assertFalse(v(R.id.popup_share_panel).isShown() || a.isFinishing());
		click(R.id.btn_left);
		assertTrue(a.isFinishing());
	}

	@Test
	public void optionsMenu() {
		shadowOf(a).clickMenuItem(R.drawable.menu_copy);
		assertTrue(a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString().startsWith("厂商"));
		// From the default 16, smaller font gives 14 and bigger brings it back to 16.
		shadowOf(a).clickMenuItem(R.drawable.menu_sfont);
		assertEquals(14, a.mWebView.getSettings().getDefaultFontSize());
		shadowOf(a).clickMenuItem(R.drawable.menu_bfont);
		assertEquals(16, Commond.fontSize);
		host.server.stop(0);
		// Refresh deletes the cached article before fetching, so with the server down the retry
		// button appears.
		shadowOf(a).clickMenuItem(R.drawable.menu_refresh);
		waitFor(() -> v(R.id.btn_refresh).isShown());
	}

	@Test
	public void sharesArticle() {
		click(R.id.nav_weibo);
		assertTrue(v(R.id.popup_share_panel).isShown());
		((ListView) v(R.id.popup_weibo)).performItemClick(null, 0, 0);
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals("share.Send", send.getComponent().getClassName());
		assertEquals(a.mChannel.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Expected ending: article link, then the source link, then the image URL, each on its own
		// line.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith(a.mChannel.getLink() + "\nhttp://example.com/news/1\n" + host.base + "/news/1.png"));
	}

	@Test
	public void touchRules() {
		v(R.id.et_input).requestFocus();
		assertTrue(v(R.id.btn_send).isShown() && !v(R.id.ll_nav_more).isShown());
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		assertTrue(!v(R.id.btn_send).isShown() && v(R.id.ll_nav_more).isShown());
		click(R.id.nav_weibo);
		// A down touch outside the open share panel closes it.
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		assertFalse(v(R.id.popup_share_panel).isShown());
	}

	@Test
	public void apkAdArticleHasNoNavPanel() {
		assertFalse(host.open(2).findViewById(R.id.nav_panel).isShown());
	}

	@Test
	public void failedLoadOffersRetry() throws Exception {
		int port = host.server.getAddress().getPort();
		host.server.stop(0);
		a = host.open(1);
		assertNull(a.mChannel);
		// Restarting on the same port keeps URLs already in the list valid.
		host.server = stub.NewsServer.start(port);
		click(R.id.btn_refresh);
		waitFor(() -> a.mChannel != null && !v(R.id.btn_refresh).isShown());
	}

	@Test
	public void countWithFewerThanFourFieldsChangesNothing() throws Exception {
		String url = host.base + "/3g/vote_2.php?id=1&type=0";
		host.service.request(url, null, true);
		// vote_2.php answers with a single number, not the four |-separated fields of count.php,
		// so nothing should change.
		a.loadUpdateThread(url, a.PAGE_COMMENT_COUNT, false);
		assertEquals("0", text(R.id.tv_up));
		assertEquals(host.base + "/3g/comments.php?id=1&page=1", a.commentListUrl);
	}
}
