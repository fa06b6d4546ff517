/*
 * Shows the view viewId when category is non-empty and removes it from layout (GONE) otherwise; a
 * missing view is skipped.
 */
package com.torvonix.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

public class AdUtils {
	public static final int PAGE_DETAIL = 2;

	public static void setShowAd(Activity activity, String category, int page, int viewId) {
		View view = activity.findViewById(viewId);
		if (view != null)
			view.setVisibility(TextUtils.isEmpty(category) ? View.GONE : View.VISIBLE);
	}
}
