/*
 * Gives each test its own server on a free port, its own BaseService binding and a freshly fetched
 * news list in Commond.showItemListRef; field initializers run before the constructor, so base is
 * known there. Tests wait on asynchronous work with waitFor.
 */
package com.torvonix.app_news;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.seltatia.test.SeltatiaDemo;
import com.sun.net.httpserver.HttpServer;
import com.torvonix.util.*;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import mobi.ddup.cnet.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts each screen, prints what it shows and saves a PNG of it under target/. Also the host's
 * part, for the tests too: the news site, the bound service, an app to share to, the news list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	public final Application app = RuntimeEnvironment.getApplication();
	public final BaseService service = Robolectric.setupService(BaseService.class);
	/**
	 * Port 0 lets the system pick a free port, read back into base.
	 */
	public HttpServer server = stub.NewsServer.start(0);
	public String base = "http://127.0.0.1:" + server.getAddress().getPort();

	public Launch() throws Exception {
		// Binds to BaseService get this instance's binder, so activities use the same service
		// tests reach as host.service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseService.class), service.onBind(null));
		ComponentName share = new ComponentName("share", "share.Send");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
		// Exactly one app answers text/plain ACTION_SEND, so the share list has one entry.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		// Forced, so a list file left in the cache dir is not reused.
		service.request(base + "/news/list.xml", null, true);
		Commond.showItemListRef = service.getChannel(base + "/news/list.xml").getItems();
	}

	/** Opens item index as the news list does; waits for its counts or btn_refresh. */
	public NewsDetailActivity open(int index) {
		Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("title", "新闻")
				.putExtra("url", Commond.showItemListRef.get(index).getLink()).putExtra("pindex", index);
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		// commentListUrl set means the article loaded; a shown btn_refresh means it failed.
		waitFor(() -> a.commentListUrl != null || a.findViewById(R.id.btn_refresh).isShown());
		return a;
	}

	public static void waitFor(BooleanSupplier condition) {
		// Each round idles 10 ms of main-looper time, running posted UI work, then sleeps 10 ms so
		// worker threads can finish; it gives up after 1001 failed checks, about ten seconds.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > 1000)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			LockSupport.parkNanos(10000000);
		}
	}

	@Test
	public void news() throws Exception {
		NewsDetailActivity a = open(0);
		System.out.println("title: " + text(a, R.id.title_text) + "\nhtml: " + shadowOf(a.mWebView).getLastLoadDataWithBaseURL().data
				+ "\nup/down/comments: " + text(a, R.id.tv_up) + "/" + text(a, R.id.tv_down) + "/" + text(a, R.id.tv_count)
				+ "\nnav panel shown: " + a.findViewById(R.id.nav_panel).isShown());
		save(a, "news");
	}

	@Test
	public void ad() throws Exception {
		SeltatiaDemo a = Robolectric.buildActivity(SeltatiaDemo.class).setup().get();
		System.out.println("banner: " + text(a, R.id.uAdView) + ", shown: " + a.findViewById(R.id.uAdView).isShown());
		save(a, "ad");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void save(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// Draws the decor view at its laid-out size; the target folder must already exist.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Quality 100 has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + name + ".png"));
	}
}
