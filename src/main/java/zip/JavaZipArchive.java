/*
 * Presents a standard java.util.zip file through the Archive interface and wraps each entry in an
 * adapter, so callers can list, count and open entries and then close the file.
 */
package zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * {@link Archive} implementation that wraps {@link ZipFile}.
 * 
 */
public class JavaZipArchive implements Archive<JavaZipEntryAdapter> {
	private final ZipFile zipFile;
	
	public JavaZipArchive(File file) throws IOException {
		this.zipFile = new ZipFile(file);
	}
	
	/**
	 * Get an input stream for a specific entry.
	 */
	public InputStream getInputStream(JavaZipEntryAdapter entry) throws IOException {
		// The adapter's wrapped ZipEntry is handed to this archive's ZipFile to open the stream.
		return zipFile.getInputStream(entry.getZipEntry());
	}
	
	@Override
	public void close() throws IOException {
		zipFile.close();
	}
	
	@Override
	public Enumeration<JavaZipEntryAdapter> entries() {
		// Each call drains the ZipFile enumeration into a new Vector, creating fresh adapters for
		// every entry, and returns that Vector's enumeration.
		Vector<JavaZipEntryAdapter> result = new Vector<JavaZipEntryAdapter>();
		Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
		while(zipEntries.hasMoreElements())
			result.add(new JavaZipEntryAdapter(zipEntries.nextElement()));
		return result.elements();
	}
	
	@Override
	public int size() {
		return zipFile.size();
	}
}
