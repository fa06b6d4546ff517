/*
 * Clients bind through LocalBinder and call it in-process; request fills a URL's file, and
 * getChannel, delFile and getExitFileName find that same file from the URL alone.
 */
package com.torvonix.util;

import android.app.Service;
import android.content.Intent;
import android.os.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.UUID;

import org.gnu.stealthp.rsslib.RSSChannel;

/** Keeps each URL's response as a file under the cache dir. */
public class BaseService extends Service {
	public class LocalBinder extends Binder {
		public BaseService getService() {
			return BaseService.this;
		}
	}

	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	File getFile(String url) {
		// A name-based UUID of the URL bytes, so the same URL maps to the same file on each call.
		return new File(getCacheDir(), UUID.nameUUIDFromBytes(url.getBytes()).toString());
	}

	/** On a worker thread: fetches (POST with postData) when forced or not cached. */
	public void request(String url, String postData, boolean isForce) {
		File file = getFile(url);
		if (!isForce && file.exists())
			return;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (postData != null) {
				// With output enabled, HttpURLConnection sends the body as a POST.
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(postData.getBytes("UTF-8"));
				out.close();
			}
			// Any other status or an exception falls through to the delete, so a failed fetch also
			// drops the older cached copy.
			if (conn.getResponseCode() == 200) {
				Files.copy(conn.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				return;
			}
		} catch (Exception e) {
		}
		file.delete();
	}

	public RSSChannel getChannel(String url) {
		try {
			// Null when the file is missing or does not parse.
			return RSSChannel.parse(getFile(url));
		} catch (Exception e) {
			return null;
		}
	}

	public void delFile(String url) {
		getFile(url).delete();
	}

	public String getExitFileName(String url) {
		File file = getFile(url);
		return file.exists() ? file.getPath() : null;
	}
}
