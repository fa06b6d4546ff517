/* Stand-in for the ad network's banner, not rebuilt: a plain view, shown while resumed. */
package com.seltatia.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdBanner extends TextView {
	public AdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resume() { setVisibility(VISIBLE); }

	public void stop() { setVisibility(GONE); }
}
