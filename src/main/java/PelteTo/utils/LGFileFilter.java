/*
 * Lets a Swing file chooser show directories, so the user can navigate, and files whose path ends
 * in .log, .LOG, .dat or .DAT; mixed case such as .Log is rejected.
 */
package PelteTo.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class LGFileFilter extends FileFilter {
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		if (f.getPath().endsWith(".log") || f.getPath().endsWith(".LOG"))
			return true;
		else if (f.getPath().endsWith(".dat") || f.getPath().endsWith(".DAT"))
			return true;
		else
			return false;
	}

	public String getDescription() {
		return "Loggraph readable log/data files";
	}
}
