/*
 * Binding starts in the constructor; service stays null until Android connects and becomes null
 * again on disconnect, and unbind must follow the constructor's bind once.
 */
package com.torvonix.util;

import android.content.*;
import android.os.IBinder;

import cn.coolworks.handle.ActivityHandle;

/** Binds a BaseService and tells the handle once it is connected. */
public class BindService {
	public BaseService service;
	Context mContext;
	ServiceConnection mConnection;

	public BindService(Context context, final ActivityHandle handle, Class<?> cls) {
		mContext = context;
		mConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Works only when cls is a BaseService in this process, whose binder is a
				// LocalBinder.
				service = ((BaseService.LocalBinder) binder).getService();
				handle.onBinddedService();
			}

			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		context.bindService(new Intent(context, cls), mConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		mContext.unbindService(mConnection);
	}
}
