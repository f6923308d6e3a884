package com.qualevik.fido.client.sdk.state;

import android.os.Bundle;

/**
 * Supplies a bundle describing the device's state (DeviceStateProvider).
 */
public interface StateBundleProvider {

	Bundle getBundle();
}
