package zip;

import java.io.Closeable;
import java.util.Enumeration;

/**
 * Abstract interface that represents an archive file (implemented over both JazzLib and Java standard zip files).
 * 
 */
public interface Archive<T extends ArchiveEntry> extends Closeable {
	/**
	 * Get all the archive entries.
	 */
	public Enumeration<T> entries();
	
	/**
	 * Get number of entries.
	 */
	public int size();
}
