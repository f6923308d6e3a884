package com.qualevik.sdk.device;

/**
 * Device callbacks.
 *
 */
public interface DeviceCallback {
	
	/**
	 * Called when an error occurs.
	 * @param error Error code
	 */
	void onError(final int error);

	/**
	 * Called with a status update.
	 * @param status Status value
	 */
	void onStatus(final int status);
	
	/**
	 * Called with the resulting data.
	 * @param attestation Data returned on completion
	 */
	void onData(final byte[] attestation);

}
