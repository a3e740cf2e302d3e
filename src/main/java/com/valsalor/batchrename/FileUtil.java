package com.valsalor.batchrename;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the copy jobs of ConstraintsActivity.
 */
public class FileUtil {
	
	/**
	 * Path of the public folder of the given type, such as Downloads, without a trailing slash.
	 */
	public static String getPublicDir(String type) {
		return Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
	}
	
	/**
	 * Copies the bytes of sourcePath to destPath, creating the destination's folders first. A
	 * destination that is taken gets " (2)", " (3)", … before its extension, so no file is
	 * overwritten.
	 */
	public static void copyFile(String sourcePath, String destPath) {
		File dest = new File(destPath);
		String name = dest.getName();
		// Without a dot the suffix goes at the end, so "README" becomes "README (2)" and
		// "my.photo.JPG" becomes "my.photo (2).JPG".
		int dot = name.contains(".") ? name.lastIndexOf(".") : name.length();
		// Each candidate is built from the first name, not the last candidate, so suffixes never
		// stack: "a (3).jpg", not "a (2) (3).jpg".
		for (int number = 2; dest.exists(); number++) {
			dest = new File(dest.getParentFile(), name.substring(0, dot) + " (" + number + ")" + name.substring(dot));
		}
		// A bare file name has no parent, and mkdirs would fail on null.
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(dest)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
