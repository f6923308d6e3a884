/*
 * Builds an Android Bundle that reports device state: a security status, a root status and eight
 * device-information strings, each stored under a key assembled at runtime from XOR-ed character
 * constants. getBundle checks that the SdkSession singleton is initialized before doing anything
 * else. If it is not, getBundle throws a RuntimeException whose message is built the same way.
 * Both private helpers write into the same Bundle that getBundle fills and returns. The root check
 * reads the session's application context, and it runs only after the initialization check has
 * passed.
 */
package com.qualevik.fido.client.sdk.state;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.DeviceInfoBundler;
import com.qualevik.fido.client.sdk.model.DeviceInfo;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.scottyab.rootbeer.RootBeer;

/**
 * Supplies state through StateBundleProvider; getBundle creates a new Bundle on each call, so
 * nothing is kept between calls.
 */
public class DeviceStateProvider implements StateBundleProvider {
	@Override
	public Bundle getBundle() {
		// Every key and value below is produced only on this path; the else branch adds nothing
		// and throws instead.
		if (SdkSession.getInstance().isInitialized()) {
			Bundle extraFields = new Bundle();

			// The two status entries go in first, each as a single putString into extraFields.
			addSecurityStatus(extraFields);
			addRootStatus(extraFields);

			// A new DeviceInfoBundler is created per call, and its getters supply every value
			// stored below.
			DeviceInfo deviceInfo = new DeviceInfoBundler().getDeviceInfo();
			// Each key array is filled out of index order. One element comes from XOR-ing two
			// constants, and every other element is the XOR of an element already set with a small
			// constant. The assignment order therefore matters: reading an unset element would
			// give '\0'. For example, appIdKey[2] is derived from appIdKey[3], so it must be
			// assigned after it.
			char[] appIdKey = new char[5];
			appIdKey[3] = (char) (0xffffe36b ^ 0xffffe322);
			appIdKey[2] = (char) (appIdKey[3] ^ 0x39);
			appIdKey[4] = (char) (appIdKey[2] ^ 0x14);
			appIdKey[0] = (char) (appIdKey[2] ^ 0x11);
			appIdKey[1] = (char) (appIdKey[3] ^ 0x39);
			// Bundle.putString stores a null value as it is, so a getter returning null still
			// creates an entry under this key.
			extraFields.putString(new String(appIdKey).intern(), deviceInfo.getAppId());
			char[] deviceIdKey = new char[8];
			deviceIdKey[6] = (char) (0x516a ^ 0x5123);
			deviceIdKey[4] = (char) (deviceIdKey[6] ^ 0x2a);
			deviceIdKey[1] = (char) (deviceIdKey[6] ^ 0x2c);
			deviceIdKey[0] = (char) (deviceIdKey[1] ^ 1);
			deviceIdKey[5] = (char) (deviceIdKey[1] ^ 0);
			deviceIdKey[7] = (char) (deviceIdKey[6] ^ 0x2d);
			deviceIdKey[2] = (char) (deviceIdKey[7] ^ 0x12);
			deviceIdKey[3] = (char) (deviceIdKey[6] ^ 0x20);
			extraFields.putString(new String(deviceIdKey).intern(), deviceInfo.getDeviceId());
			char[] makeKey = new char[4];
			makeKey[0] = (char) (0xffffe777 ^ 0xffffe71a);
			makeKey[1] = (char) (makeKey[0] ^ 0xc);
			makeKey[3] = (char) (makeKey[0] ^ 8);
			makeKey[2] = (char) (makeKey[1] ^ 0xa);
			extraFields.putString(new String(makeKey).intern(), deviceInfo.getMake());
			char[] modelKey = new char[5];
			modelKey[0] = (char) (0xfffff3ae ^ 0xfffff3c3);
			modelKey[2] = (char) (modelKey[0] ^ 9);
			modelKey[4] = (char) (modelKey[2] ^ 8);
			modelKey[1] = (char) (modelKey[4] ^ 3);
			modelKey[3] = (char) (modelKey[0] ^ 8);
			extraFields.putString(new String(modelKey).intern(), deviceInfo.getModel());
			char[] nameKey = new char[4];
			nameKey[0] = (char) (0x4793 ^ 0x47fd);
			nameKey[2] = (char) (nameKey[0] ^ 3);
			nameKey[3] = (char) (nameKey[2] ^ 8);
			nameKey[1] = (char) (nameKey[3] ^ 4);
			extraFields.putString(new String(nameKey).intern(), deviceInfo.getName());
			// The 17-character key follows the same chain; each element depends only on elements
			// assigned earlier in the block.
			char[] notificationTokenKey = new char[17];
			notificationTokenKey[9] = (char) (0xfffff2b5 ^ 0xfffff2dc);
			notificationTokenKey[10] = (char) (notificationTokenKey[9] ^ 6);
			notificationTokenKey[12] = (char) (notificationTokenKey[10] ^ 0x3b);
			notificationTokenKey[16] = (char) (notificationTokenKey[10] ^ 1);
			notificationTokenKey[15] = (char) (notificationTokenKey[10] ^ 0xa);
			notificationTokenKey[0] = (char) (notificationTokenKey[12] ^ 0x3a);
			notificationTokenKey[3] = (char) (notificationTokenKey[15] ^ 0xc);
			notificationTokenKey[13] = (char) (notificationTokenKey[16] ^ 1);
			notificationTokenKey[14] = (char) (notificationTokenKey[12] ^ 0x3f);
			notificationTokenKey[5] = (char) (notificationTokenKey[12] ^ 0x3d);
			notificationTokenKey[6] = (char) (notificationTokenKey[9] ^ 0xa);
			notificationTokenKey[7] = (char) (notificationTokenKey[3] ^ 8);
			notificationTokenKey[4] = (char) (notificationTokenKey[7] ^ 7);
			notificationTokenKey[11] = (char) (notificationTokenKey[6] ^ 0xd);
			notificationTokenKey[2] = (char) (notificationTokenKey[0] ^ 0x1a);
			notificationTokenKey[1] = (char) (notificationTokenKey[2] ^ 0x1b);
			notificationTokenKey[8] = (char) (notificationTokenKey[12] ^ 0x20);
			extraFields.putString(new String(notificationTokenKey).intern(), deviceInfo.getNotificationToken());
			char[] osVersionKey = new char[9];
			osVersionKey[8] = (char) (0x7233 ^ 0x725d);
			osVersionKey[1] = (char) (osVersionKey[8] ^ 0x1d);
			osVersionKey[6] = (char) (osVersionKey[8] ^ 7);
			osVersionKey[2] = (char) (osVersionKey[6] ^ 0x3f);
			osVersionKey[0] = (char) (osVersionKey[8] ^ 1);
			osVersionKey[3] = (char) (osVersionKey[2] ^ 0x33);
			osVersionKey[5] = (char) (osVersionKey[2] ^ 0x25);
			osVersionKey[7] = (char) (osVersionKey[5] ^ 0x1c);
			osVersionKey[4] = (char) (osVersionKey[7] ^ 0x1d);
			extraFields.putString(new String(osVersionKey).intern(), deviceInfo.getOsVersion());
			char[] sdkVersionKey = new char[10];
			sdkVersionKey[2] = (char) (0xffffb5b0 ^ 0xffffb5db);
			sdkVersionKey[0] = (char) (sdkVersionKey[2] ^ 0x18);
			sdkVersionKey[3] = (char) (sdkVersionKey[0] ^ 0x25);
			sdkVersionKey[8] = (char) (sdkVersionKey[2] ^ 4);
			sdkVersionKey[4] = (char) (sdkVersionKey[3] ^ 0x33);
			sdkVersionKey[9] = (char) (sdkVersionKey[2] ^ 5);
			sdkVersionKey[7] = (char) (sdkVersionKey[8] ^ 6);
			sdkVersionKey[6] = (char) (sdkVersionKey[0] ^ 0);
			sdkVersionKey[1] = (char) (sdkVersionKey[0] ^ 0x17);
			sdkVersionKey[5] = (char) (sdkVersionKey[0] ^ 1);
			extraFields.putString(new String(sdkVersionKey).intern(), deviceInfo.getSdkVersion());

			// The caller receives ten string entries: two status values and eight device fields.
			return extraFields;
		} else {
			// The 31-character exception message is assembled with the same XOR chaining as the
			// keys.
			char[] message = new char[31];
			message[20] = (char) (0xffffe9bd ^ 0xffffe9d4);
			message[18] = (char) (message[20] ^ 0x1d);
			message[19] = (char) (message[18] ^ 0x54);
			message[8] = (char) (message[18] ^ 0x54);
			message[26] = (char) (message[18] ^ 0x18);
			message[24] = (char) (message[8] ^ 0x49);
			message[27] = (char) (message[26] ^ 5);
			message[15] = (char) (message[27] ^ 0x49);
			message[4] = (char) (message[27] ^ 0x2f);
			message[6] = (char) (message[26] ^ 0x28);
			message[13] = (char) (message[18] ^ 0x1d);
			message[7] = (char) (message[26] ^ 0x23);
			message[0] = (char) (message[24] ^ 0x3d);
			message[11] = (char) (message[0] ^ 0x1f);
			message[29] = (char) (message[4] ^ 0x23);
			message[25] = (char) (message[0] ^ 0x35);
			message[17] = (char) (message[6] ^ 0x2b);
			message[9] = (char) (message[20] ^ 0x3a);
			message[10] = (char) (message[25] ^ 0x25);
			message[5] = (char) (message[15] ^ 0x69);
			message[23] = (char) (message[5] ^ 0x3d);
			message[14] = (char) (message[8] ^ 0x53);
			message[30] = (char) (message[25] ^ 5);
			message[2] = (char) (message[4] ^ 0x23);
			message[21] = (char) (message[8] ^ 0x4e);
			message[12] = (char) (message[17] ^ 0x4f);
			message[28] = (char) (message[13] ^ 0x13);
			message[1] = (char) (message[7] ^ 0x27);
			message[16] = (char) (message[1] ^ 6);
			message[3] = (char) (message[2] ^ 0x45);
			message[22] = (char) (message[11] ^ 0x22);
			// RuntimeException is unchecked, so callers of getBundle are not forced to handle the
			// uninitialized case.
			throw new RuntimeException(new String(message).intern());
		}
	}

	/**
	 * Stores the string from SecurityChecks.getSecurityStatus, which is the name of one of its
	 * three result constants.
	 */
	private void addSecurityStatus(Bundle extraFields) {
		char[] statusKey = new char[11];
		statusKey[0] = (char) (0x7edd ^ 0x7eb8);
		statusKey[4] = (char) (statusKey[0] ^ 0x17);
		statusKey[8] = (char) (statusKey[4] ^ 0x17);
		statusKey[6] = (char) (statusKey[0] ^ 0xb);
		statusKey[7] = (char) (statusKey[6] ^ 3);
		statusKey[5] = (char) (statusKey[7] ^ 2);
		statusKey[10] = (char) (statusKey[5] ^ 0x1b);
		statusKey[9] = (char) (statusKey[0] ^ 0xb);
		statusKey[3] = (char) (statusKey[5] ^ 6);
		statusKey[2] = (char) (statusKey[7] ^ 0x1b);
		statusKey[1] = (char) (statusKey[3] ^ 7);
		extraFields.putString(new String(statusKey).intern(), SecurityChecks.getSecurityStatus());
	}

	private void addRootStatus(Bundle extraFields) {
		// A new RootBeer instance is built on every call, using the session's application context.
		boolean deviceRooted = new RootBeer(SdkSession.getInstance().getAppContext()).isRooted();
		// A rooted device maps to NotPassed and any other device to Passed; toString yields the
		// constant's name.
		String rootStatus = (deviceRooted ? RootStatus.NotPassed : RootStatus.Passed).toString();
		char[] statusKey = new char[6];
		statusKey[1] = (char) (0xffffd6b2 ^ 0xffffd6d7);
		statusKey[2] = (char) (statusKey[1] ^ 0x13);
		statusKey[5] = (char) (statusKey[1] ^ 0);
		statusKey[4] = (char) (statusKey[2] ^ 0x15);
		statusKey[3] = (char) (statusKey[5] ^ 0xc);
		statusKey[0] = (char) (statusKey[1] ^ 1);
		extraFields.putString(new String(statusKey).intern(), rootStatus);
	}

	/**
	 * The constant names themselves are the stored strings, so renaming a constant changes the
	 * reported value.
	 */
	private enum RootStatus {
		NotPassed,
		Passed
	}
}
