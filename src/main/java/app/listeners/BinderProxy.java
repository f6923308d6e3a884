/*
 * Wraps an IBinder as an AppSdkClient: asBinder returns the wrapped binder, and the four interface
 * methods a through d are native.
 */
package app.listeners;

import android.os.IBinder;

class BinderProxy implements AppSdkClient {

	BinderProxy(IBinder binder) {
		this.binder = binder;
	}

	private IBinder binder;

	@Override
	public IBinder asBinder() {
		return binder;
	}

	@Override
	public native int a();
	@Override
	public native int b();
	@Override
	public native boolean c();
	@Override
	public native int d();

}
