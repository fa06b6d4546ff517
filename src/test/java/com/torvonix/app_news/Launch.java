package com.torvonix.app_news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.view.View;
import android.widget.TextView;
import com.seltatia.test.SeltatiaDemo;
import java.io.FileOutputStream;
import mobi.ddup.cnet.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/** Starts each screen, prints what it shows and saves a PNG of it under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void news() throws Exception {
		NewsDetailActivity a = new NewsHost().open(0);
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
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + name + ".png"));
		System.out.println("saved target/" + name + ".png");
	}
}
