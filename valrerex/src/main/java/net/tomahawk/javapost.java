/*
 * Static file helpers over java.nio.file.Files; each passes its IOException to the caller.
 */
package net.tomahawk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads, writes and copies files.
 */
public class javapost {
	/**
	 * Returns the lines of a UTF-8 text file.
	 */
	public static String[] getStringArrayFromFile(File file) throws IOException {
		// readAllLines decodes UTF-8 and strips \n, \r\n or \r terminators; bytes that aren't
		// valid UTF-8 throw an IOException.
		return Files.readAllLines(file.toPath()).toArray(new String[0]);
	}

	public static void saveStringAsFile(String contents, File file) throws IOException {
		Files.write(file.toPath(), contents.getBytes(StandardCharsets.UTF_8));
	}

	public static void copyFile(File from, File to) throws IOException {
		// REPLACE_EXISTING lets the copy overwrite the target.
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
