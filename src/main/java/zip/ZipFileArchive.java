/*
 * Presents a JazzLib zip file through the Archive interface and wraps each entry in a
 * ZipEntryAdapter, so callers can list, count and open entries and then close the file.
 */
package zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import net.sf.jazzlib.ZipEntry;
import net.sf.jazzlib.ZipFile;

/**
 * {@link Archive} implementation that wraps JazzLib's {@link ZipFile}.
 * 
 */
public class ZipFileArchive implements Archive<ZipEntryAdapter> {
	private final ZipFile zipFile;
	
	public ZipFileArchive(File file) throws IOException {
		this.zipFile = new ZipFile(file);
	}
	
	/**
	 * Get an input stream for a specific entry.
	 */
	public InputStream getInputStream(ZipEntryAdapter entry) throws IOException {
		// The adapter's wrapped JazzLib entry is handed to this archive's ZipFile to open the
		// stream.
		return zipFile.getInputStream(entry.getZipEntry());
	}
	
	@Override
	public void close() throws IOException {
		zipFile.close();
	}
	
	@Override
	public Enumeration<ZipEntryAdapter> entries() {
		// Each call drains the JazzLib enumeration into a new Vector, creating fresh adapters for
		// every entry, and returns that Vector's enumeration.
		Vector<ZipEntryAdapter> result = new Vector<ZipEntryAdapter>();
		Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
		while(zipEntries.hasMoreElements())
			result.add(new ZipEntryAdapter(zipEntries.nextElement()));
		return result.elements();
	}
	
	@Override
	public int size() {
		return zipFile.size();
	}
}
