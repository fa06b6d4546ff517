package com.torvonix.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import org.gnu.stealthp.rsslib.RSSChannel;

/**
 * Fetches URLs and keeps each response as a file under the cache dir, one per URL.
 */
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
		return new File(getCacheDir(), UUID.nameUUIDFromBytes(url.getBytes()).toString());
	}

	/**
	 * Runs on a worker thread. Fetches when forced or not cached, POSTs postData when it is not
	 * null; keeps the body on HTTP 200 and deletes the file otherwise.
	 */
	public void request(String url, String postData, boolean isForce) {
		File file = getFile(url);
		if (!isForce && file.exists())
			return;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (postData != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(postData.getBytes("UTF-8"));
				out.close();
			}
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
