package com.torvonix.app_news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.torvonix.util.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.*;

/** The host's part: the news site, the bound service, an app to share to, the news list. */
public class NewsHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final BaseService service = Robolectric.setupService(BaseService.class);
	public HttpServer server = stub.NewsServer.start(0);
	public String base = "http://127.0.0.1:" + server.getAddress().getPort();

	public NewsHost() throws Exception {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseService.class), service.onBind(null));
		ResolveInfo share = new ResolveInfo();
		share.activityInfo = new ActivityInfo();
		share.activityInfo.packageName = "share";
		share.activityInfo.name = "share.Send";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
		service.request(base + "/news/list.xml", null, true);
		Commond.showItemListRef = service.getChannel(base + "/news/list.xml").getItems();
	}

	/** Opens item index of the list, as the news list does, until its counts or btn_refresh show. */
	public NewsDetailActivity open(int index) {
		Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("title", "新闻")
				.putExtra("url", Commond.showItemListRef.get(index).getLink()).putExtra("pindex", index);
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		waitFor(() -> a.commentListUrl != null || a.findViewById(mobi.ddup.cnet.R.id.btn_refresh).isShown());
		return a;
	}

	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > 1000)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}
}
