package zip;

import java.util.zip.ZipEntry;

/**
 * Wraps a java.util.zip entry and keeps it, since the archive needs it to open streams.
 */
public class JavaZipEntryAdapter implements ArchiveEntry<ZipEntry> {
	private final ZipEntry zipEntry;
	
	public JavaZipEntryAdapter(ZipEntry zipEntry) {
		this.zipEntry = zipEntry;
	}
	
	@Override
	public boolean isDirectory() {
		return zipEntry.isDirectory();
	}

	/**
	 * Get inner zip entry (useful for calling {@link java.util.zip.ZipFile#getInputStream(ZipEntry)}.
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
