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
	 * Copies the bytes of sourcePath to destPath, creating the destination's folders first.
	 */
	public static void copyFile(String sourcePath, String destPath) {
		File dest = new File(destPath);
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
