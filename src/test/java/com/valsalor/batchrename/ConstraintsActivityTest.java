/*
 * Robolectric tests of how ConstraintsActivity sets itself up and reacts to its switches, storage
 * permissions and toolbar. Each test stores input paths and starts the screen through
 * Launcher.start, which grants the storage permissions only when asked to. The all-files-access
 * tests set the app-op mode on the shadow AppOpsManager first, then drive the ActivityController
 * through pause, stop, restart, start and resume to act out a visit to the system settings and the
 * return from it. Assertions read the file count text, view visibility, switch states, started
 * intents and toasts.
 */
package com.valsalor.batchrename;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsActivityTest {
	
	/**
	 * Sets the MANAGE_EXTERNAL_STORAGE app-op for this app's uid and package. Calling it before
	 * Launcher.start fixes what the screen sees on start; calling it while the screen is stopped
	 * changes the answer the user seems to have given in settings.
	 */
	private static void allFilesAccess(int mode) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
	}
	
	/**
	 * The count as shown; it is "" until the screen has run its setup.
	 */
	private static String fileCount(ConstraintsActivity activity) {
		return ((TextView) activity.findViewById(R.id.textview_filecount)).getText().toString();
	}
	
	private static int visibility(ConstraintsActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}
	
	private static Switch switchOf(ConstraintsActivity activity, int id) {
		return (Switch) activity.findViewById(id);
	}
	
	@Test
	public void opensWithTheFileCountInNewNameMode() {
		// Two paths with permissions granted, so the count is expected to be "2" straight away.
		ConstraintsActivity activity = Launcher.start(true, "/in/a.jpg", "/in/b.png").get();
		assertEquals("2", fileCount(activity));
		assertEquals("Select Action ", ((Toolbar) activity.findViewById(R.id._toolbar)).getTitle().toString());
		assertTrue(switchOf(activity, R.id.switch_newname).isChecked());
		assertFalse(switchOf(activity, R.id.switch_oldnames).isChecked());
		// New-name mode is expected by default, so its fields are visible and the old-name,
		// replace, extension and custom-folder fields are gone.
		for (int id : new int[]{R.id.edittext_newstartingindex, R.id.edittext_newname, R.id.edittext_newseparator, R.id.switch_newindexbeforename}) {
			assertEquals(View.VISIBLE, visibility(activity, id));
		}
		for (int id : new int[]{R.id.switch_oldup, R.id.switch_oldlow, R.id.linear_replace, R.id.edittext_extension, R.id.edittext_customfolder}) {
			assertEquals(View.GONE, visibility(activity, id));
		}
		// With no app-op mode set here, the screen is expected to open no other screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void asksForStoragePermissionsAndSetsUpOnTheAnswer() {
		// Permissions are not granted, so the screen asks for both with request code 1000 and
		// leaves the count empty until the answer arrives.
		ConstraintsActivity activity = Launcher.start(false, "/in/a.jpg", "/in/b.png").get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1000, request.requestCode);
		assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		assertEquals("", fileCount(activity));
		// Both permissions are denied, yet setup is still expected to follow, so any answer to
		// request 1000 leads to setup.
		activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals("2", fileCount(activity));
		assertEquals("Select Action ", activity.getTitle().toString());
	}
	
	@Test
	public void refusedAllFilesAccessClosesTheScreenOnReturn() {
		allFilesAccess(AppOpsManager.MODE_ERRORED);
		ActivityController<ConstraintsActivity> controller = Launcher.start(true, "/in/a.jpg");
		Intent settings = shadowOf(controller.get()).getNextStartedActivity();
		// A refused mode makes the screen open the all-files-access settings for its own package.
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
		assertEquals("package:com.valsalor.batchrename", settings.getData().toString());
		// Leaving and returning with access still refused is expected to close the screen.
		controller.pause().stop().restart().start().resume();
		assertTrue(controller.get().isFinishing());
	}
	
	@Test
	public void grantedAllFilesAccessIsShownOnReturnAndNotAskedAgain() {
		allFilesAccess(AppOpsManager.MODE_ERRORED);
		ActivityController<ConstraintsActivity> controller = Launcher.start(true, "/in/a.jpg");
		// Takes the settings intent off the queue so the final check sees only intents started
		// afterwards.
		shadowOf(controller.get()).getNextStartedActivity();
		controller.pause().stop();
		// Access is granted while the screen is stopped, as if the user switched it on in
		// settings.
		allFilesAccess(AppOpsManager.MODE_ALLOWED);
		controller.restart().start().resume();
		assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
		assertFalse(controller.get().isFinishing());
		// A second return trip must not open the settings screen again.
		controller.pause().stop().restart().start().resume();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
	
	@Test
	public void switchesKeepTheModesOppositeAndShowTheirFields() {
		ConstraintsActivity activity = Launcher.start(true, "/in/a.jpg").get();
		// Old-names mode and new-name mode exclude each other, and each shows only its own fields.
		switchOf(activity, R.id.switch_oldnames).setChecked(true);
		assertFalse(switchOf(activity, R.id.switch_newname).isChecked());
		assertEquals(View.GONE, visibility(activity, R.id.edittext_newname));
		assertEquals(View.GONE, visibility(activity, R.id.edittext_newstartingindex));
		assertEquals(View.VISIBLE, visibility(activity, R.id.switch_oldup));
		assertEquals(View.VISIBLE, visibility(activity, R.id.linear_replace));
		// Upper and lower case exclude each other in either order: checking one unchecks the
		// other.
		switchOf(activity, R.id.switch_oldup).setChecked(true);
		switchOf(activity, R.id.switch_oldlow).setChecked(true);
		assertFalse(switchOf(activity, R.id.switch_oldup).isChecked());
		switchOf(activity, R.id.switch_oldup).setChecked(true);
		assertFalse(switchOf(activity, R.id.switch_oldlow).isChecked());
		switchOf(activity, R.id.switch_newname).setChecked(true);
		assertFalse(switchOf(activity, R.id.switch_oldnames).isChecked());
		assertEquals(View.GONE, visibility(activity, R.id.linear_replace));
		assertEquals(View.VISIBLE, visibility(activity, R.id.edittext_newseparator));
		// Extension and folder switches each show their edit text when on and hide it when off.
		switchOf(activity, R.id.switch_extension).setChecked(true);
		switchOf(activity, R.id.switch_foldername).setChecked(true);
		assertEquals(View.VISIBLE, visibility(activity, R.id.edittext_extension));
		assertEquals(View.VISIBLE, visibility(activity, R.id.edittext_customfolder));
		switchOf(activity, R.id.switch_extension).setChecked(false);
		switchOf(activity, R.id.switch_foldername).setChecked(false);
		assertEquals(View.GONE, visibility(activity, R.id.edittext_extension));
		assertEquals(View.GONE, visibility(activity, R.id.edittext_customfolder));
	}
	
	@Test
	public void theBackArrowClosesTheScreen() {
		ConstraintsActivity activity = Launcher.start(true, "/in/a.jpg").get();
		// The back arrow is an ImageButton child of the toolbar with no id used here, so clicking
		// every ImageButton child reaches it.
		ViewGroup toolbar = activity.findViewById(R.id._toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		assertTrue(activity.isFinishing());
	}
}
