package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.ixdario.uaf.offlineauth.FidoSdkImpl;

/**
 * Factory class used to retrieve an instance of IFidoSdk
 */
public class FidoSdkFactory {

	/**
	 * Static factory method for the creation of an IFidoSdk implementation class.
     *
	 * @param context The Android Context
	 * @return Instance of the IFidoSdk interface
	 */
	public static IFidoSdk getFidoSdk(Context context) {
		// Every call returns a new FidoSdkImpl; this factory does not cache or share instances.
		return new FidoSdkImpl(context);
	}
	
}
