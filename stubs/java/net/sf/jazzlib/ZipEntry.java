package net.sf.jazzlib;

/**
 * Stand-in for JazzLib's ZipEntry (net.sf.jazzlib, a zip library that no registry here serves).
 * Hands on to {@link java.util.zip.ZipEntry}; holds only the members the program calls.
 */
public class ZipEntry {
	private final java.util.zip.ZipEntry entry;

	ZipEntry(java.util.zip.ZipEntry entry) {
		this.entry = entry;
	}

	java.util.zip.ZipEntry getEntry() {
		return entry;
	}

	public String getName() {
		return entry.getName();
	}

	public long getSize() {
		return entry.getSize();
	}

	public boolean isDirectory() {
		return entry.isDirectory();
	}
}
