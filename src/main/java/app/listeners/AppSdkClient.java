package app.listeners;

import android.os.IInterface;

/**
 * The binder interface of the protection service (BinderProxy is its client side). Its four
 * calls are implemented natively in BinderProxy; no native library of this project provides
 * them (nothing calls System.loadLibrary for them).
 */
public interface AppSdkClient extends IInterface
{
	int a();

	int b();

	boolean c();

	int d();
}
