package cn.coolworks.handle;

/** Told that BaseService is bound, or that a request has finished. */
public interface ActivityHandle {
	void onBinddedService();

	/**
	 * Called by BaseActivity on the UI thread once url has been fetched.
	 */
	void loadUpdateThread(String url, int requestCode, boolean isRefresh)
			throws Exception;
}
