/*
 * Robolectric tests of the copy jobs started by the save button of ConstraintsActivity. Each test
 * makes source files in a temporary folder, every file holding its own relative name, starts the
 * screen with their paths, and sets the views and taps save through Launcher.tap. The outcome is
 * read from the latest toast "Saved- <folder>" and from Launcher.saved, which lists that folder
 * sorted; refused input is checked through field errors or a toast and the absence of the output
 * folder. Worked names in the assertions show how index, name, separator, case, replacement and
 * extension combine.
 */
package com.valsalor.batchrename;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CopyJobsTest {
	
	/**
	 * Holds the source files and is removed after each test; the copies go under the public
	 * Downloads folder instead.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/** Makes the named files, each holding its own name, then starts the screen with them and taps save. */
	private ConstraintsActivity run(String settings, String... names) throws IOException {
		// A file's content is its relative name, such as "x/a.jpg", so each copy can be traced to
		// its source.
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			File file = folder.newFile(names[i]);
			Files.write(file.toPath(), names[i].getBytes());
			paths[i] = file.getPath();
		}
		ConstraintsActivity activity = Launcher.start(true, paths).get();
		Launcher.tap(activity, settings);
		return activity;
	}
	
	private static File batchRename() {
		// The parent of every folder that a job saves into.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Batch Rename");
	}
	
	/**
	 * Refused input must create no output folder and leave the screen open.
	 */
	private static void assertNothingCopied(ConstraintsActivity activity) {
		assertFalse(batchRename().exists());
		assertFalse(activity.isFinishing());
	}
	
	@Test
	public void newNamesPutTheTruncatedStartBeforeTheNameInADatedFolder() throws IOException {
		// The index 3.7 is truncated to 3, so a.jpg becomes "3" + "_" + "pic" + ".jpg" = 3_pic.jpg
		// and b.png becomes 4_pic.png, each keeping its own extension.
		ConstraintsActivity activity = run("edittext_newstartingindex=3.7,edittext_newname=pic,edittext_newseparator=_", "a.jpg", "b.png");
		// The folder is named by fourteen digits and the message ends with a slash.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("Saved- " + batchRename().getPath() + "/\\d{14}/"));
		assertArrayEquals(new String[]{"3_pic.jpg", "4_pic.png"}, Launcher.saved());
		// 4_pic.png holds "b.png", so numbers follow the order of the input paths.
		File copy = new File(ShadowToast.getTextOfLatestToast().substring("Saved- ".length()), "4_pic.png");
		assertEquals("b.png", new String(Files.readAllBytes(copy.toPath())));
		assertTrue(new File(folder.getRoot(), "a.jpg").exists());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void newNamesPutTheNumberAfterTheName() throws IOException {
		// With the switch off, the order is name, separator, number: pic_1.jpg.
		run("edittext_newstartingindex=1,edittext_newname=pic,edittext_newseparator=_,switch_newindexbeforename=false", "a.jpg", "b.png");
		assertArrayEquals(new String[]{"pic_1.jpg", "pic_2.png"}, Launcher.saved());
	}
	
	@Test
	public void anEmptyNameLeavesTheNumberAlone() throws IOException {
		// With no name the separator is dropped too: "1.jpg", not "1_.jpg".
		run("edittext_newstartingindex=1,edittext_newseparator=_", "a.jpg", "b.png");
		assertArrayEquals(new String[]{"1.jpg", "2.png"}, Launcher.saved());
	}
	
	@Test
	public void anEmptyStartingIndexIsRefused() throws IOException {
		ConstraintsActivity activity = run("edittext_newname=pic", "a.jpg");
		assertEquals("Empty!", ((EditText) activity.findViewById(R.id.edittext_newstartingindex)).getError().toString());
		assertNothingCopied(activity);
	}
	
	@Test
	public void oldNamesKeepEverythingUpToTheLastDotInTheCustomFolder() throws IOException {
		// The custom folder "holiday" takes the place of the digit-named folder, and the old name
		// keeps everything up to the last dot: "my.photo" + ".JPG".
		run("switch_oldnames=true,switch_foldername=true,edittext_customfolder=holiday", "my.photo.JPG");
		assertEquals("Saved- " + batchRename().getPath() + "/holiday/", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[]{"my.photo.JPG"}, Launcher.saved());
	}
	
	@Test
	public void oldNamesInUpperCaseKeepTheExtension() throws IOException {
		// Only the part before the last dot changes case: "my.photo" becomes "MY.PHOTO" while
		// ".jpg" stays.
		run("switch_oldnames=true,switch_oldup=true", "my.photo.jpg");
		assertArrayEquals(new String[]{"MY.PHOTO.jpg"}, Launcher.saved());
	}
	
	@Test
	public void oldNamesReplaceEveryOccurrenceBeforeTheCaseChange() throws IOException {
		// Replacement runs before the case change: "Photo" becomes "PhXtX" and then "phxtx";
		// lowering first would give "phXtX".
		run("switch_oldnames=true,switch_oldlow=true,edittext1=o,edittext2=X", "Photo.jpg");
		assertArrayEquals(new String[]{"phxtx.jpg"}, Launcher.saved());
	}
	
	@Test
	public void aFileNameWithoutADotIsKeptWholeWithoutAnExtension() throws IOException {
		run("switch_oldnames=true", "README", "Song #1.mp3");
		assertArrayEquals(new String[]{"README", "Song #1.mp3"}, Launcher.saved());
		// The dot-less "LICENSE" gets ".txt" appended; the custom folder "old" keeps this run's
		// files apart from the first run's folder.
		run("switch_oldnames=true,switch_extension=true,edittext_extension=.txt,switch_foldername=true,edittext_customfolder=old", "LICENSE");
		assertArrayEquals(new String[]{"LICENSE.txt"}, Launcher.saved());
		// The dot is only in the folder name, so "notes" has no extension and its new name is just
		// "1".
		folder.newFolder("d.ir");
		run("edittext_newstartingindex=1,switch_foldername=true,edittext_customfolder=new", "d.ir/notes");
		assertArrayEquals(new String[]{"1"}, Launcher.saved());
	}
	
	@Test
	public void twoFilesOfTheSameNameAreBothKeptBeforeTheOriginalsAreDeleted() throws IOException {
		folder.newFolder("x");
		folder.newFolder("y");
		run("switch_oldnames=true,switch_delete=true", "x/a.jpg", "y/a.jpg");
		// Both a.jpg copies land in one folder, and FileUtil.copyFile gives the second " (2)"
		// before its extension.
		assertArrayEquals(new String[]{"a (2).jpg", "a.jpg"}, Launcher.saved());
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("Saved- ".length()));
		// The " (2)" copy holds "y/a.jpg", so the files were copied in input order and both
		// survived deletion of the originals.
		assertEquals("y/a.jpg", new String(Files.readAllBytes(new File(saved, "a (2).jpg").toPath())));
		assertEquals("x/a.jpg", new String(Files.readAllBytes(new File(saved, "a.jpg").toPath())));
	}
	
	@Test
	public void theNewExtensionReplacesEachFilesInBothModes() throws IOException {
		run("edittext_newstartingindex=1,switch_extension=true,edittext_extension=.txt", "a.jpg", "b.png");
		assertArrayEquals(new String[]{"1.txt", "2.txt"}, Launcher.saved());
		run("switch_oldnames=true,switch_extension=true,edittext_extension=.txt,switch_foldername=true,edittext_customfolder=old", "c.jpg");
		assertArrayEquals(new String[]{"c.txt"}, Launcher.saved());
	}
	
	@Test
	public void anExtensionWithoutADotIsRefused() throws IOException {
		// An extension must start with a dot; "txt" is refused with a toast.
		ConstraintsActivity activity = run("switch_oldnames=true,switch_extension=true,edittext_extension=txt", "a.jpg");
		assertEquals("Enter a Valid Extension!", ShadowToast.getTextOfLatestToast());
		assertNothingCopied(activity);
	}
	
	@Test
	public void aReplacementWithoutSearchTextIsRefused() throws IOException {
		// Replacement text without search text puts the "Empty!" error on the search field.
		ConstraintsActivity activity = run("switch_oldnames=true,switch_extension=true,edittext_extension=.txt,edittext2=X", "a.jpg");
		assertEquals("Empty!", ((EditText) activity.findViewById(R.id.edittext1)).getError().toString());
		assertNothingCopied(activity);
	}
	
	@Test
	public void deleteRemovesTheOriginalsOnceCopied() throws IOException {
		run("edittext_newstartingindex=1,edittext_newname=pic,switch_delete=true", "a.jpg", "b.png");
		// No separator is given, so it is empty: "1pic.jpg".
		assertArrayEquals(new String[]{"1pic.jpg", "2pic.png"}, Launcher.saved());
		assertArrayEquals(new String[0], folder.getRoot().list());
		// The preferences file "delete" is expected to hold "delete" under the key "delete" after
		// the job.
		assertEquals("delete", RuntimeEnvironment.getApplication().getSharedPreferences("delete", Context.MODE_PRIVATE).getString("delete", ""));
	}
}
