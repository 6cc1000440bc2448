package net.sf.jazzlib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Stand-in for JazzLib's ZipFile (net.sf.jazzlib, a zip library that no registry here serves).
 * Hands on to {@link java.util.zip.ZipFile}; holds only the members the program calls.
 */
public class ZipFile {
	private final java.util.zip.ZipFile zipFile;

	public ZipFile(File file) throws IOException {
		this.zipFile = new java.util.zip.ZipFile(file);
	}

	public Enumeration<ZipEntry> entries() {
		final Enumeration<? extends java.util.zip.ZipEntry> entries = zipFile.entries();
		return new Enumeration<ZipEntry>() {
			@Override
			public boolean hasMoreElements() {
				return entries.hasMoreElements();
			}

			@Override
			public ZipEntry nextElement() {
				return new ZipEntry(entries.nextElement());
			}
		};
	}

	public InputStream getInputStream(ZipEntry entry) throws IOException {
		return zipFile.getInputStream(entry.getEntry());
	}

	public int size() {
		return zipFile.size();
	}

	public void close() throws IOException {
		zipFile.close();
	}
}
