/*
 * File chooser filter for one image extension given at construction, accepting directories and
 * paths ending in "." plus the type or its upper-case form; for type png, both .png and .PNG
 * match.
 */
package PelteTo.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class LGImageFilter extends FileFilter {
	private String type;
	public LGImageFilter(String type) {
		this.type = type;
	}
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		if (f.getPath().endsWith("."+this.type) || 
			f.getPath().endsWith("."+this.type.toUpperCase()))
			return true;
		else
			return false;
	}
	public String getDescription() {
		return type.toUpperCase()+" Image";
	}
}
