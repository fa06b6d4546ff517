/*
 * Shows one news article in a WebView and, on the back of the same panel, its comment list,
 * flipping between the two faces with a two-stage 3D rotation. Nothing loads until the background
 * service is bound: onBinddedService requests the article with code 7, and loadUpdateThread
 * handles each result by its request code (article, comment list, counts, favourite, votes, sent
 * reply). Loading the article requests the counts, and that reply sets commentListUrl, which the
 * reply button and the comment face both need. rightInLeftOut and rightOutLeftIn step through the
 * shared Commond.showItemListRef list by starting a new instance of this activity and finishing
 * this one.
 */
package com.torvonix.app_news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.coolworks.handle.ActivityHandle;

import com.torvonix.animation.Rotate3dAnimation;
import com.torvonix.app_news.adapter.CommentItemAdapter;
import com.torvonix.cache.FileCache;
import com.torvonix.util.AdUtils;
import com.torvonix.util.BaseActivity;
import com.torvonix.util.BaseService;
import com.torvonix.util.BindService;
import com.torvonix.util.Commond;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import mobi.ddup.cnet.R;

import org.gnu.stealthp.rsslib.RSSChannel;
import org.gnu.stealthp.rsslib.RSSImage;
import org.gnu.stealthp.rsslib.RSSItem;

/**
 * News Detail Page
 * 
 * 
 */
public class NewsDetailActivity extends BaseActivity implements ActivityHandle {
	/**
	 * Position of this article in Commond.showItemListRef, read from the "pindex" extra; it is -1
	 * when the extra is missing, which hides the previous/next buttons and turns off stepping.
	 */
	int mCurrentIndex = 0;

	TextView mTvTitle;
	ViewGroup mViewPanel;
	ListView mCommentList;
	View mHeadView,mNavPanel,mNavMore;
	/**
	 * Stays null until the first comment list loads; SwapViews uses the null to decide whether it
	 * must fetch the list.
	 */
	RSSChannel mCommentChannel;
	CommentItemAdapter listAdapter;
	OnScrollListenerEx scrollListenerEx;
	/**
	 * Set only by setCommentCount from the fourth field of the count reply; while it is empty the
	 * reply button does nothing.
	 */
	String commentListUrl;
	/**
	 * Created once in onCreate and refilled on every touch with the panel's on-screen bounds.
	 */
	Rect mWebRect;
	Button mBtnSend;
	EditText mEtInput;
	ImageButton mIbFav;
	ImageView ivReply;
	int screenWidth, screenHeight;
	/**
	 * Time in milliseconds of the last send that was accepted; any new send within 30 seconds of
	 * it is refused.
	 */
	long mPreSendTime = 0;
	/**
	 * Text of the last send, kept so that a failed send can put it back into the input box.
	 */
	String mInput= null;
	/**
	 * Pop-up panels; while any of them is shown, touches over the panel are not passed to the
	 * gesture detector.
	 */
	int[] popids = new int[] { R.id.popup_comment_panel, R.id.popup_more_panel,
			R.id.popup_share_panel, R.id.btn_refresh };
	ProgressBar pbUp, pbDown;
	TextView tvUp, tvDown, tvCommentCount;
	/**
	 * Vote counts as returned by the server, shown as plain text.
	 */
	String upCount = "0", downCount = "0",commentCount;
	/**
	 * Request codes passed to requestItem and handled in loadUpdateThread; the comment list (4),
	 * the article (7) and reply sending (17) use literal codes instead.
	 */
	final int PAGE_COMMENT_COUNT = 101, PAGE_FAV = 102, PAGE_VOTE_UP = 103,
			PAGE_VOTE_DOWN = 104;

	/**
	 * First half of the flip: turns the panel from start to end degrees around its centre in 500
	 * ms and keeps the final state, so the panel stays edge-on until SwapViews runs. A positive
	 * position leads to the comment face and -1 to the article, for example 0 to 90 to open the
	 * comments and 360 to 270 to return.
	 */
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = mViewPanel.getWidth() / 2.0f;
		final float centerY = mViewPanel.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		mViewPanel.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posted rather than run directly, so the swap happens on the UI thread after the
			// animation callback has returned.
			mViewPanel.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		/**
		 * Second half of the flip: while the panel is edge-on it swaps which view is visible, then
		 * turns the rest of the way (270 to 360 for comments, 90 to 0 for the article) with
		 * deceleration.
		 */
		public void run() {
			final float centerX = mViewPanel.getWidth() / 2.0f;
			final float centerY = mViewPanel.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			if (mPosition > -1) {
				ivReply.setImageResource(R.drawable.detail_nav_item);
				mWebView.setVisibility(View.GONE);
				mCommentList.setVisibility(View.VISIBLE);
				mTvTitle.setText(R.string.comment_text);
				// The list is fetched with refresh only on the first flip to the comments; later
				// flips reuse the list that is already loaded.
				if (mCommentChannel == null)
					requestItem(commentListUrl, 4, true);
				rotation = new Rotate3dAnimation(270, 360, centerX, centerY,
						310.0f, false);
			} else {
				hideTipIcon();
				ivReply.setImageResource(R.drawable.detail_nav_reply);
				mCommentList.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				mTvTitle.setText(R.string.detail_text);
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f,
						false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mViewPanel.startAnimation(rotation);
		}
	}

	/**
	 * Handles code 4 results by reading the service's channel for the url; nothing changes unless
	 * showTipIcon accepts it. A refresh, or a list with no adapter yet, calls setAdapter, which
	 * resets the list; any other case only notifies, so rows are added and the scroll position is
	 * kept.
	 */
	private void loadChannel(String url, boolean refresh) {
		RSSChannel channel = service.getChannel(url);
		if (showTipIcon(url, 4, listAdapter, channel)) {
			mCommentChannel = channel;
			scrollListenerEx.setChannel(mCommentChannel);
			listAdapter.setChannel(mCommentChannel, refresh);
			if (refresh || mCommentList.getAdapter() == null) {
				mCommentList.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * page type(page_type) 4:comment list, 7:detail page
	 */
	private void loadCommentList() {
		// The header holding the vote buttons is added before the adapter is set, so it becomes
		// list position 0.
		mCommentList = mViewPanel.findViewById(R.id.listview);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeadView = inflater.inflate(R.layout.app_news_comment_header, null);
		mCommentList.addHeaderView(mHeadView);

		// These vote widgets sit in the header, so they are found through the list.
		pbUp = mCommentList.findViewById(R.id.pb_up);
		pbDown = mCommentList.findViewById(R.id.pb_down);
		tvUp = mCommentList.findViewById(R.id.tv_up);
		tvDown = mCommentList.findViewById(R.id.tv_down);

		mHeadView.findViewById(R.id.ll_up).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						// Builds the vote request, type=0 for up and type=1 for down; for example
						// id 42 gives host + "/3g/vote_2.php?id=42&type=0" before appendUrl. The
						// spinner replaces the count until the PAGE_VOTE_UP result arrives.
						String url = Commond.getHost(mChannel)
								+ "/3g/vote_2.php?id=" + mChannel.getId()
								+ "&type=0";
						url = Commond.appendUrl(url);
						pbUp.setVisibility(View.VISIBLE);
						tvUp.setVisibility(View.INVISIBLE);
						requestItem(url, PAGE_VOTE_UP, false);
					}
				});
		mHeadView.findViewById(R.id.ll_down).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						String url = Commond.getHost(mChannel)
								+ "/3g/vote_2.php?id=" + mChannel.getId()
								+ "&type=1";
						url = Commond.appendUrl(url);
						pbDown.setVisibility(View.VISIBLE);
						tvDown.setVisibility(View.INVISIBLE);
						requestItem(url, PAGE_VOTE_DOWN, false);
					}
				});

		listAdapter = new CommentItemAdapter(mContext, service,
				R.layout.app_news_comment_item);
		mCommentList.setAdapter(listAdapter);

		mCommentList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position 0 is the header view
						if (position > 0) {
							// Subtracts one to skip the header, so list position 1 opens
							// showItemList item 0.
							new NewsCommentDialog(mContext,
									listAdapter.showItemList.get(position - 1), null).show();
						}
					}
				});

		// The listener gets its channel later, in loadChannel.
		scrollListenerEx = new OnScrollListenerEx();
		mCommentList.setOnScrollListener(scrollListenerEx);

		loadListFooterView(mCommentList);
	}

	private void loadNav() {
		mNavPanel = findViewById(R.id.nav_panel);

		tvCommentCount = findViewById(R.id.tv_count);

		mIbFav = findViewById(R.id.ib_nav_fav);
		mIbFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mChannel != null) {
					String url = Commond.getHost(mChannel);
					// The icon and the FileCache entry flip at once, before the server answers;
					// the PAGE_FAV handler reads that flipped state to choose its failure message.
					if (FileCache.instance(mContext).isFaved(mChannel.getId())) {
						mIbFav.setImageResource(R.drawable.detail_nav_fav);
						url = url + "/3g/fav_del.php?id=" + mChannel.getId();
						FileCache.instance(mContext).delFaved(mChannel.getId());
					} else {
						mIbFav.setImageResource(R.drawable.detail_nav_faved);
						url = url + "/3g/fav.php?id=" + mChannel.getId();
						FileCache.instance(mContext).faved(mChannel.getId());
					}
					service.delFile(url);
					requestItem(url, PAGE_FAV, false);
				}
			}
		});
		mBtnSend = findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mChannel != null) {
					mInput = mEtInput.getText().toString();
					// Empty input shows a toast and sends nothing.
					if (TextUtils.isEmpty(mInput)) {
						Commond.showToast(mContext, "输入不能为空！");
					} else {
						long nowTime = System.currentTimeMillis();
						// Throttle example: with the last send at 100000 ms, a tap at 130000 is
						// refused and one at 130001 is accepted, which then becomes the new
						// mPreSendTime.
						if (nowTime > mPreSendTime + 30 * 1000) {
							mPreSendTime = nowTime;
							String url = Commond.getHost(mChannel)
									+ "/3g/sendreply.php";
							url = Commond.appendUrl(url);
							// The article id and the URL-encoded text travel as a separate
							// parameter string to the code 17 request.
							String paramStr = "id=" + mChannel.getId()
									+ "&input=" + URLEncoder.encode(mInput);
							// The box is cleared and shows a sending hint; the text itself is kept
							// in mInput.
							mEtInput.setText("");
							mEtInput.clearFocus();
							mEtInput.setHint("正在发送中...");
							requestItem(url, 17,
									false, paramStr, true);
						} else {
							Commond.showToast(mContext, "语速太快啦,请休息片刻再发送^-^");
						}
					}
				}
			}
		});
		mNavMore = findViewById(R.id.ll_nav_more);
		mEtInput = findViewById(R.id.et_input);
		// While the input has focus the send button replaces the "more" area, and losing focus
		// swaps them back.
		mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mBtnSend.setVisibility(View.VISIBLE);
					mNavMore.setVisibility(View.GONE);
				} else {
					mBtnSend.setVisibility(View.GONE);
					mNavMore.setVisibility(View.VISIBLE);
				}
			}
		});
		View reply = findViewById(R.id.detail_nav_reply);
		ivReply = reply.findViewById(R.id.iv_reply);
		reply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flip happens only once both the article and the comment list URL are known;
				// which face is visible decides the direction.
				if (mChannel != null && !TextUtils.isEmpty(commentListUrl)) {
					if (mCommentList.getVisibility() == View.VISIBLE) {
						applyRotation(-1, 360, 270);
					} else {
						applyRotation(1, 0, 90);
					}
				}
			}
		});
	}

	/**
	 * Order matters here: open pop-ups get the first chance to take the touch. After that, a touch
	 * outside the nav panel hides the keyboard and clears the input focus, and a touch inside asks
	 * for the keyboard. Then, if no pop-up is showing and the touch falls on the panel, the
	 * gesture detector may take it; anything left goes through normal dispatch.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (Commond.hidePopPanel(ev, this)) {
			return true;
		} else {
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			if (mNavPanel != null && mNavPanel.getVisibility() == View.VISIBLE) {
				Rect nRect = new Rect();
				mNavPanel.getLocalVisibleRect(nRect);
				int[] location = new int[2];
				mNavPanel.getLocationOnScreen(location);
				// Raw touch coordinates are screen-based, so the panel's rectangle is rebuilt from
				// its on-screen location and size.
				nRect.left = location[0];
				nRect.top = location[1];
				nRect.right = nRect.left + mNavPanel.getWidth();
				nRect.bottom = nRect.top + mNavPanel.getHeight();
				if (!nRect.contains(x, y)) {
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								mEtInput.getApplicationWindowToken(), 0);
					}
					mEtInput.clearFocus();
				}else{
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}
			}
			if (!Commond.isPopShow(this, popids)) {
				// The global visible rectangle is also in screen coordinates, so it matches the
				// raw touch point.
				mViewPanel.getGlobalVisibleRect(mWebRect);
				if (mWebRect.contains(x, y) && gestureScanner.onTouchEvent(ev)) {
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Back button: while the comments are shown it flips back to the article; otherwise it steps
	 * back in the web view, and exits when there is no page to go back to.
	 */
	public void loadBtnBack(final WebView webView, int id, int visibility) {
		View view = findViewById(id);
		if (view != null) {
			if (visibility == View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mChannel != null
								&& mCommentList.getVisibility() == View.VISIBLE) {
							applyRotation(-1, 360, 270);
						} else if (!goBack(webView)) {
							exit(false);
						}
					}
				});
			} else {
				view.setVisibility(visibility);
			}
		}
	}

	public void loadOptionMenu() {
		// Icons and labels pair by index, so the two arrays must have the same length and order.
		int[] resIds = { R.drawable.menu_refresh, R.drawable.menu_copy,
				R.drawable.menu_sfont, R.drawable.menu_bfont };
		int[] menuIds = { R.string.menu_refresh, R.string.menu_copy,
				R.string.menu_sfont, R.string.menu_bfont };
		loadOptionMenu(listAdapter, resIds, menuIds);
	}

	public void loadUpdateThread(String url, int requestCode,
			boolean isRefresh) throws Exception {
		// After its own case runs, each call is also passed to the superclass with the same
		// arguments.
		switch (requestCode) {
		case 4:
			loadChannel(url, isRefresh);
			break;
		case 7:
			loadItem(url, requestCode);
			break;
		case 17:
			// A non-null channel counts as success; the counts and a refreshed comment list are
			// then requested again. On failure the typed text goes back into the box.
			RSSChannel channel = service.getChannel(url);
			if (channel != null) {
				Commond.showToast(mContext, "发送评论成功！");
				mEtInput.setHint(R.string.input_reply_tip);
				requestItem(mChannel.getComments(), PAGE_COMMENT_COUNT, false,
						true);
				requestItem(commentListUrl, 4, true, true);
			} else {
				Commond.showToast(mContext, "发送评论失败！");
				mEtInput.setText(mInput);
			}
			break;
		case PAGE_COMMENT_COUNT:
			setCommentCount(service.getChannel(url));
			break;
		case PAGE_FAV:
			channel = service.getChannel(url);
			 if (channel != null) {
				Commond.showToast(mContext, channel.getTitle());
			} else {
				// The click has already flipped the cached state, so "faved now" means an add
				// failed and "not faved" means a removal failed.
				if (FileCache.instance(mContext).isFaved(mChannel.getId())) {
					Commond.showToast(mContext, "加入收藏失败！");
				} else {
					Commond.showToast(mContext, "取消收藏失败！");
				}
			}
			break;
		case PAGE_VOTE_UP:
			// The spinner is hidden whether or not the vote worked; only on success is the count
			// replaced, taken from the channel's comments field.
			pbUp.setVisibility(View.GONE);
			tvUp.setVisibility(View.VISIBLE);
			channel = service.getChannel(url);
			if (channel != null) {
				upCount = channel.getComments();
				tvUp.setText(upCount);
			}
			break;
		case PAGE_VOTE_DOWN:
			pbDown.setVisibility(View.GONE);
			tvDown.setVisibility(View.VISIBLE);
			channel = service.getChannel(url);
			if (channel != null) {
				downCount = channel.getComments();
				tvDown.setText(downCount);
			}
			break;
		}
		super.loadUpdateThread(url, requestCode, isRefresh);
	}

	@Override
	public void onBinddedService() {
		super.onBinddedService();
		// init ad
		AdUtils.setShowAd(NewsDetailActivity.this, Commond.adCategory,
				AdUtils.PAGE_DETAIL, R.id.btn_ad_more);
		mTvTitle = findViewById(R.id.title_text);
		mTvTitle.setText(R.string.detail_text);
		View progressBg = findViewById(R.id.progress_bg);
		View progressFg = findViewById(R.id.progress_fg);
		Commond.loadWebView(this, mWebView, null, Commond.rootPath, progressBg,
				progressFg, null, null, null);
		setGestureDetector(new int[] { R.id.title_sub_panel, R.id.nav_panel });
		String subTitle = null;
		String url = null;
		Intent intent = getIntent();
		if (intent != null) {
			mTitle = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
			mCurrentIndex = intent.getIntExtra("pindex", -1);
		}
		if (TextUtils.isEmpty(subTitle)) {
			subTitle = getString(R.string.detail_text);
		}
		// Previous/next buttons appear only when the article was opened with a list position.
		if (mCurrentIndex >= 0)
			loadPreNext(R.id.btn_nextitem, R.id.btn_preitem, View.VISIBLE);
		else {
			loadPreNext(R.id.btn_nextitem, R.id.btn_preitem, View.GONE);
		}

		if (!TextUtils.isEmpty(url)) {
			requestItem(url, 7, true);
		}
		loadNav();
		loadCommentList();
		// Items whose category contains "apk_ad" hide the whole nav panel; loadItem applies the
		// same rule to the loaded article.
		if (mCurrentIndex >= 0 && Commond.showItemListRef != null) {
			RSSItem item = Commond.showItemListRef.get(mCurrentIndex);
			if (!TextUtils.isEmpty(item.getCategory())
					&& item.getCategory().contains("apk_ad")) {
				mNavPanel.setVisibility(View.GONE);
			}
		}
		loadOptionMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the layout, keeps the panel's drawing cache during animations for the flip, wires
		// the back button and binds the service; the rest waits for onBinddedService. The keyboard
		// starts hidden.
		super.onCreate(savedInstanceState);
		super.init(false);
		setContentView(R.layout.app_news_detail);
		mViewPanel = findViewById(R.id.view_panel);
		mViewPanel.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		mWebView = mViewPanel.findViewById(R.id.webview);
		loadBtnBack(mWebView, R.id.btn_left, View.VISIBLE);
		mWebRect = new Rect();
		bindService = new BindService(this, this, BaseService.class);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void rightInLeftOut() {
		// At the last index only a tip is shown. Otherwise the next item opens in a new instance
		// and this one finishes; a failed reflective transition call is ignored. The toast shows a
		// 1-based position, so index 2 of 10 items shows "3/10".
		if (mCurrentIndex >= 0 && Commond.showItemListRef != null) {
			if (mCurrentIndex >= Commond.showItemListRef.size() - 1) {
				Toast.makeText(NewsDetailActivity.this, R.string.to_last_tip,
						Toast.LENGTH_SHORT).show();
			} else {
				mCurrentIndex++;
				Intent intent = new Intent(this, NewsDetailActivity.class);
				intent.putExtra("index", mCurrentIndex);
				RSSItem item = Commond.showItemListRef.get(mCurrentIndex);
				intent.putExtra("title", mTitle);
				intent.putExtra("sub_title", item.getTitle());
				intent.putExtra("url", item.getLink());
				intent.putExtra("pindex", mCurrentIndex);
				startActivity(intent);
				finish();
				try {
					Method method = Activity.class.getMethod(
							"overridePendingTransition", Integer.TYPE,
							Integer.TYPE);
					method.invoke(this, R.anim.gotonextin, R.anim.gotonextout);
				} catch (Exception e) {
				}
				int size = Commond.showItemListRef.size();
				Toast.makeText(NewsDetailActivity.this,
						mCurrentIndex + 1 + "/" + size, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void rightOutLeftIn() {
		// Steps back one item in the same way; at index 0, or with no index or list, only the
		// "first item" tip is shown.
		if (mCurrentIndex > 0 && Commond.showItemListRef != null) {
			mCurrentIndex--;
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("index", mCurrentIndex);
			RSSItem item = Commond.showItemListRef.get(mCurrentIndex);
			intent.putExtra("title", mTitle);
			intent.putExtra("sub_title", item.getTitle());
			intent.putExtra("url", item.getLink());
			intent.putExtra("pindex", mCurrentIndex);
			startActivity(intent);
			finish();
			try {
				Method method = Activity.class.getMethod(
						"overridePendingTransition", Integer.TYPE, Integer.TYPE);
				method.invoke(this, R.anim.gotoprevin, R.anim.gotoprevout);
			} catch (Exception e) {
			}
			int size = Commond.showItemListRef.size();
			Toast.makeText(NewsDetailActivity.this, mCurrentIndex + 1 + "/"
					+ size, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(NewsDetailActivity.this, R.string.to_first_tip,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Expects the comments field as "up|down|count|listUrl", for example "12|3|45|<list url>".
	 * With fewer than four fields, or a null channel, nothing changes.
	 */
	private void setCommentCount(RSSChannel channel) {
		if (channel != null) {
			String comment = channel.getComments();
			String[] fields = comment.split("\\|");
			if (fields.length >= 4) {
				tvUp.setText(fields[0]);
				tvDown.setText(fields[1]);
				tvCommentCount.setText(fields[2]);
				tvCommentCount.setVisibility(View.VISIBLE);
				commentListUrl = fields[3];
			}
		}
	}

	/**
	 * Handles code 7 results. The HTML and images reload only when the link differs from the
	 * current article's. It then updates the favourite icon and records the article as read,
	 * builds the share panel, and requests the counts that supply commentListUrl.
	 */
	private void loadItem(String url, int requestCode) {
		RSSChannel channel = service.getChannel(url);
		if (showTipIcon(url, 7, null, channel)) {
			if (mChannel == null
					|| !mChannel.getLink().equals(channel.getLink())) {
				mChannel = channel;
				requestImages(mChannel, false, 6);
				Commond.loadHtml(mWebView, channel.getDescription());
			}
			mChannel = channel;
			if (!TextUtils.isEmpty(mChannel.getCategory())
					&& mChannel.getCategory().contains("apk_ad")) {
				mNavPanel.setVisibility(View.GONE);
			}
			if (FileCache.instance(mContext).isFaved(mChannel.getId())) {
				mIbFav.setImageResource(R.drawable.detail_nav_faved);
			} else {
				mIbFav.setImageResource(R.drawable.detail_nav_fav);
			}
			// Ids of zero or below are never recorded as read.
			if (mChannel.getId() > 0) {
				FileCache.instance(mContext).readed(mChannel.getId());
				listAdapter.notifyDataSetChanged();
				FileCache.instance(mContext).saveReadIds();
			}

			Commond.loadMenuWeibo(this, R.id.nav_weibo);
			ListView weibo = findViewById(R.id.popup_weibo);
			View weiboPanel = findViewById(R.id.popup_weibo_panel);
			
			String title = mChannel.getTitle();
			String content = mChannel.getDescription();
			String fromLink = mChannel.getFeedback();
			String link = mChannel.getLink();
			RSSImage rssImage = mChannel.getRSSImage();
			String imageUrl = null;
			String imageFile = null;
			// The share panel gets an image URL and file only when the article has an image.
			if (rssImage != null) {
				imageUrl = rssImage.getUrl();
				imageFile = service.getExitFileName(imageUrl);
			}
			Commond.loadSharePanel(this, weibo, weiboPanel, null, title, content,
					link, imageUrl, fromLink, imageFile);
			
			requestItem(mChannel.getComments(), PAGE_COMMENT_COUNT, false,
					true);
		}
	}
}
