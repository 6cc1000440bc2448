/*
 * Adapts a JazzLib ZipEntry to ArchiveEntry by delegating the directory, name and size queries to
 * it, and returns the wrapped entry so a stream can be opened for it.
 */
package zip;

import net.sf.jazzlib.ZipEntry;

public class ZipEntryAdapter implements ArchiveEntry<ZipEntry> {
	private final ZipEntry zipEntry;
	
	public ZipEntryAdapter(ZipEntry zipEntry) {
		this.zipEntry = zipEntry;
	}
	
	@Override
	public boolean isDirectory() {
		return zipEntry.isDirectory();
	}

	/**
	 * Get inner zip entry (useful for calling {@link net.sf.jazzlib.ZipFile#getInputStream(ZipEntry)}.
	 */
	public ZipEntry getZipEntry() {
		return zipEntry;
	}

	@Override
	public String getName() {
		return zipEntry.getName();
	}

	@Override
	public long getSize() {
		return zipEntry.getSize();
	}
}
