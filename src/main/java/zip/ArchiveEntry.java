/*
 * Describes one archive entry by its name, its size and whether it is a directory.
 */
package zip;

public interface ArchiveEntry<T> {
	public boolean isDirectory();
	public String getName();
	public long getSize();
}
