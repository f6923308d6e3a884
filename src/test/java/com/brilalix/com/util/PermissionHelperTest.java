/*
 * Tests PermissionHelper through a subclass that asks for the camera permission and records each
 * hook call. A callback records its own calls in the same events list. requestPermissions must
 * send a request with REQUEST_CODE, and a matching onRequestPermissionsResult then runs the
 * subclass hook before the callback. A result with another code changes nothing. A permission that
 * is already granted goes straight to the granted hook without any request.
 */
package com.brilalix.com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {

	private static final String CAMERA = Manifest.permission.CAMERA;

	private Activity activity;
	/**
	 * Shared by the subclass hooks and the callback, so one list shows both the calls and their
	 * order.
	 */
	private final List<String> events = new ArrayList<String>();

	/** Overrides the hooks the way the screens do: the first name of each pair. */
	private class Helper extends PermissionHelper {
		Helper(Activity activity) {
			super(activity);
		}

		@Override
		public List<String> getRequiredPermissions() {
			return Arrays.asList(CAMERA);
		}

		@Override
		public void onPermissionsGranted() {
			events.add("granted");
		}

		@Override
		public void onPermissionsRefused() {
			events.add("refused");
		}
	}

	/**
	 * Its entries carry a "cb-" prefix to tell them apart from the subclass hooks in events.
	 */
	private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
		@Override
		public void onGranted() {
			events.add("cb-granted");
		}

		@Override
		public void onRefused() {
			events.add("cb-refused");
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
	}

	@Test
	public void missingPermissionIsRequestedAndGrantReported() {
		Helper helper = new Helper(activity);
		helper.requestPermissions(callback);
		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { CAMERA }, request.requestedPermissions);
		assertEquals(PermissionHelper.REQUEST_CODE, request.requestCode);
		// Nothing is reported until the result arrives.
		assertEquals(0, events.size());

		helper.onRequestPermissionsResult(request.requestCode, new String[] { CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// The subclass hook runs first, then the callback.
		assertEquals(Arrays.asList("granted", "cb-granted"), events);
	}

	@Test
	public void refusalGoesThroughDeniedHookOnce() {
		Helper helper = new Helper(activity);
		helper.requestPermissions(callback);
		helper.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, new String[] { CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		// A denial runs each refusal hook exactly once, subclass first.
		assertEquals(Arrays.asList("refused", "cb-refused"), events);
	}

	@Test
	public void otherRequestCodesAreIgnored() {
		// A code one above REQUEST_CODE belongs to some other request, so even a grant must leave
		// events empty.
		new Helper(activity).onRequestPermissionsResult(PermissionHelper.REQUEST_CODE + 1, new String[] { CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(0, events.size());
	}

	@Test
	public void grantedPermissionIsNotRequestedAgain() {
		Shadows.shadowOf(activity.getApplication()).grantPermissions(CAMERA);
		// showPermissionDialog takes no callback, so only the subclass's granted hook can record
		// anything.
		new Helper(activity).showPermissionDialog();
		assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
		assertEquals(Arrays.asList("granted"), events);
	}
}
