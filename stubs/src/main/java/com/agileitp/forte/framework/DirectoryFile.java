// Stand-in for the outside Forte runtime class DirectoryFile (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class DirectoryFile extends File {
	public DirectoryFile() { }

	DirectoryFile(java.io.File path) { super(path); }

	/** Entries whose names start with prefix and end with suffix (null = any), directories as DirectoryFile. */
	public GenericArray listFiles(TextData prefix, TextData suffix) {
		Array result = new Array(File.class);
		java.io.File[] entries = path.listFiles();
		if (entries == null) return result;
		for (java.io.File f : entries) {
			String n = f.getName();
			if (prefix != null && prefix.getValue() != null && !n.startsWith(prefix.getValue())) continue;
			if (suffix != null && suffix.getValue() != null && !n.endsWith(suffix.getValue())) continue;
			result.appendRow(f.isDirectory() ? new DirectoryFile(f) : new File(f));
		}
		return result;
	}
}
