package com.qualevik.fido.client.sdk.attestation;

import android.content.Context;

/**
 * Gives the device identifier that goes into the device information extension.
 */
public interface DeviceIdProvider {

	String getDeviceId(Context context);
}
