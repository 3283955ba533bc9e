package net.tomahawk;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files whose name ends in "." plus the extension, in any case.
 */
public class TomahawkFilter extends FileFilter {
	private String ext;

	public TomahawkFilter(String ext) {
		this.ext = ext;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
	}

	public String getDescription() {
		return "*." + ext.toLowerCase();
	}
}
