/*
 * Deletes the file at a path, ignoring whether the delete succeeded.
 */
package com.melbetor.milkorder.utils;

import java.io.File;

public class FileUtil {

	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
