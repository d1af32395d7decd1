// Stand-in for the outside Forte runtime class File (not available); written from its callers in this project.
// A file handle over java.io: names in local or portable ("/a/b") form, line reading and seeking.
package com.agileitp.forte.framework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

public class File extends FObject {
	protected java.io.File path;
	private RandomAccessFile raf;

	public File() { }

	File(java.io.File path) { this.path = path; }

	public void setLocalName(TextData name) { path = new java.io.File(name.getValue()); }

	public void setPortableName(String name, boolean noParse) { path = new java.io.File(name.replace('/', java.io.File.separatorChar)); }

	public void setPortableName(TextData name, boolean noParse) { setPortableName(name.getValue(), noParse); }

	/** The name, or null while none is set. */
	public TextData getLocalName(boolean withDirectory, boolean withVolume) {
		if (path == null) return null;
		return new TextData(withDirectory ? path.getPath() : path.getName());
	}

	public TextData getPortableName(boolean withDirectory, boolean withVolume) {
		return new TextData(getLocalName(withDirectory, withVolume).getValue().replace(java.io.File.separatorChar, '/'));
	}

	/** Opens the file; mode 1 reads, any other mode reads and writes. */
	public void open(int mode, boolean unused) {
		try {
			close();
			raf = new RandomAccessFile(path, mode == 1 ? "r" : "rw");
		} catch (IOException e) {
			throw failure("Cannot open file " + path, e);
		}
	}

	public void close() {
		try {
			if (raf != null) raf.close();
		} catch (IOException e) {
			throw failure("Cannot close file " + path, e);
		} finally {
			raf = null;
		}
	}

	public void setOffset(int offset) {
		try {
			raf.seek(offset);
		} catch (IOException e) {
			throw failure("Cannot seek in file " + path, e);
		}
	}

	/** Reads the next line (without its line end) into target; answers its length, -1 at the end. */
	public int readLine(TextData target, boolean unused) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int c = raf.read();
			if (c < 0) return -1;
			while (c >= 0 && c != '\n') {
				if (c != '\r') b.write(c);
				c = raf.read();
			}
			target.setValue(b.toString());
			return target.getValue().length();
		} catch (IOException e) {
			throw failure("Cannot read file " + path, e);
		}
	}

	/** Fills the given (possibly null) access and modification times. */
	public void getUsageTime(DateTimeData accessTime, DateTimeData modificationTime) {
		try {
			BasicFileAttributes a = Files.readAttributes(path.toPath(), BasicFileAttributes.class);
			if (accessTime != null) accessTime.setValue(new Date(a.lastAccessTime().toMillis()));
			if (modificationTime != null) modificationTime.setValue(new Date(a.lastModifiedTime().toMillis()));
		} catch (IOException e) {
			throw failure("Cannot read times of file " + path, e);
		}
	}

	/** Moves (renames) this file to the target's name; this handle then names the target. */
	public void move(File target) {
		try {
			Files.move(path.toPath(), target.path.toPath(), StandardCopyOption.REPLACE_EXISTING);
			path = target.path;
		} catch (IOException e) {
			throw failure("Cannot move file " + path, e);
		}
	}

	private static SystemResourceException failure(String text, IOException cause) {
		SystemResourceException e = new SystemResourceException(text, cause);
		Task.getErrorMgr().addError(e);
		return e;
	}
}
