/*
 * Keeps favourite and read article ids as decimal strings, e.g. 7 as "7", in the "cache"
 * preferences through one shared instance per application context; favourites are written at once,
 * read ids only when saveReadIds runs.
 */
package com.torvonix.cache;

import android.content.*;

import java.util.*;

/** Favourite and read article ids, kept in the app's preferences. */
public class FileCache {
	static FileCache instance;
	Context mContext;
	SharedPreferences prefs;
	Set<String> readIds;

	FileCache(Context context) {
		mContext = context;
		prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
		// Copied because a set returned by getStringSet must not be changed in place.
		readIds = new HashSet<String>(prefs.getStringSet("read", new HashSet<String>()));
	}

	public static FileCache instance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context replaces the instance, dropping read ids not yet saved.
		if (instance == null || instance.mContext != app)
			instance = new FileCache(app);
		return instance;
	}

	public boolean isFaved(int id) {
		return prefs.getStringSet("fav", new HashSet<String>()).contains("" + id);
	}

	void setFaved(int id, boolean faved) {
		Set<String> ids = new HashSet<String>(prefs.getStringSet("fav", new HashSet<String>()));
		if (faved)
			ids.add("" + id);
		else
			ids.remove("" + id);
		prefs.edit().putStringSet("fav", ids).commit();
	}

	public void faved(int id) {
		setFaved(id, true);
	}

	public void delFaved(int id) {
		setFaved(id, false);
	}

	public void readed(int id) {
		readIds.add("" + id);
	}

	public void saveReadIds() {
		prefs.edit().putStringSet("read", readIds).commit();
	}
}
