/*
 * Starts the app with a main intent and checks that it asks for storage and fine location under
 * request code 211. It then empties the datastore folder and answers the request, expecting that
 * answer to recreate the folder.
 */
package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J2: the start asks for storage and location, and a granted storage permission creates the default folders. */
@RunWith(RobolectricTestRunner.class)
public class StartupPermissionsTest {

	@Test
	public void startAsksForStorageAndLocationAndCreatesTheFoldersOnceGranted() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));

		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(211, request.requestCode);
		assertArrayEquals(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION" }, request.requestedPermissions);

		File datastore = new File(AppEnvironment.paths.getDatastorePath(false));
		// Deleting first means the directory can only exist afterwards if the permission result
		// created it.
		deleteTree(datastore);
		// Grant results follow requestedPermissions order, so storage is granted and location
		// denied.
		activity.onRequestPermissionsResult(211, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertTrue(datastore.isDirectory());
	}

	/**
	 * Children go first because File.delete leaves a non-empty directory in place; listFiles
	 * returns null for a plain or missing file, which ends the recursion.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
