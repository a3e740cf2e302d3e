package com.valsalor.batchrename;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The start: Robolectric plays the device, and this class does the device's and the user's part.
 * mvn -q test -Dtest=Launcher -Dfiles=/tmp/in/a.jpg,/tmp/in/b.png -Dset=edittext_newstartingindex=1,edittext_newname=pic
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	
	/**
	 * Gives the app external storage and, when grant is true, the storage permissions, stores the
	 * paths in "data" as the earlier screen does, and starts ConstraintsActivity through its launch.
	 */
	static ActivityController<ConstraintsActivity> start(boolean grant, String... paths) {
		// Gives Environment a public storage root, so the Downloads path resolves.
		ShadowEnvironment.addExternalDir("storage");
		Application app = RuntimeEnvironment.getApplication();
		if (grant) {
			shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		// Keys follow the earlier screen: "total" holds the count, and "0" to "total-1" hold the
		// paths.
		SharedPreferences.Editor data = app.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		data.putString("total", String.valueOf(paths.length));
		for (int i = 0; i < paths.length; i++) {
			data.putString(String.valueOf(i), paths[i]);
		}
		data.commit();
		// setup runs the launch through create, start and resume, so permission checks and
		// requests have already run.
		return Robolectric.buildActivity(ConstraintsActivity.class).setup();
	}
	
	/**
	 * Applies each "id=value" to the view with that id name (a switch takes true or false, an edit
	 * text the text), then taps the save button.
	 */
	static void tap(ConstraintsActivity activity, String settings) {
		for (String setting : settings.split(",")) {
			// An empty settings string splits into one empty entry, which is skipped here.
			if (setting.isEmpty()) {
				continue;
			}
			// Limit 2 keeps any further '=' inside the value.
			String[] pair = setting.split("=", 2);
			View view = activity.findViewById(activity.getResources().getIdentifier(pair[0], "id", activity.getPackageName()));
			if (view instanceof CompoundButton) {
				((CompoundButton) view).setChecked(Boolean.parseBoolean(pair[1]));
			}
			else {
				((EditText) view).setText(pair[1]);
			}
		}
		activity.findViewById(R.id._fab).performClick();
		// Runs work the save posted to the main thread, so the results and toasts exist before the
		// caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Names of the files in the folder that the latest "Saved- " message names, sorted; null without one. */
	static String[] saved() {
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast == null || !toast.startsWith("Saved- ")) {
			return null;
		}
		String[] names = new File(toast.substring("Saved- ".length())).list();
		// list() returns null when the folder does not exist.
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}
	
	@Test
	public void run() {
		String files = System.getProperty("files", "");
		// An empty property means no files; "".split(",") would yield one empty path instead.
		ConstraintsActivity activity = start(true, files.isEmpty() ? new String[0] : files.split(",")).get();
		tap(activity, System.getProperty("set", ""));
		System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
		printErrors(activity.findViewById(R.id.linear_main));
		System.out.println(activity.isFinishing() ? "The screen closed." : "The screen stayed open.");
		String[] names = saved();
		if (names != null) {
			System.out.println("Files in that folder: " + String.join(", ", names));
		}
	}
	
	/**
	 * Walks every child and prints each edit text that carries an error, by its id name.
	 */
	private static void printErrors(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printErrors(((ViewGroup) view).getChildAt(i));
			}
		}
		else if (view instanceof EditText && ((EditText) view).getError() != null) {
			System.out.println("Error on " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((EditText) view).getError());
		}
	}
}
