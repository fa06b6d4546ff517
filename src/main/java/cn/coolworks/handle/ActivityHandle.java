package cn.coolworks.handle;

/**
 * What a screen bound to BaseService is told: the service is bound, or a request has finished.
 */
public interface ActivityHandle {
	void onBinddedService();

	void loadUpdateThread(String url, int requestCode, boolean isRefresh)
			throws Exception;
}
