package com.seltatia.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.seltatia.ad.AdBanner;

import mobi.ddup.cnet.R;

/**
 * 测试广告代码的程序
 */
public class SeltatiaDemo extends Activity {
	AbsoluteLayout absoluteLayout;
	AdBanner banner; 
	WebView myWebView1; 


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_panel);  
		
		absoluteLayout = findViewById(R.id.LinearLayoutAd);  
		// The view with id uAdView in ad_panel must be an AdBanner, or onCreate
		// throws ClassCastException.
		banner = findViewById(R.id.uAdView);
		myWebView1 = findViewById(R.id.webview); 
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner is resumed in onResume and stopped in onPause, so it is only active while the
		// activity is in the foreground.
		banner.resume();
		Log.d("SeltatiaDemo", "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		banner.stop();
		Log.d("SeltatiaDemo", "onPause");
	}
	
	 
}
