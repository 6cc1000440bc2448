package welvavex.licensing.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A ByteArrayOutputStream that grows by adding new buffers instead of
 * copying the old ones.
 */
public final class FastByteArrayOutputStream extends OutputStream {
	/** Short-cut for an empty buffer. */
	private static final byte[] EMPTY = {};

	/** List of buffers. */
	private final List<byte[]> buffers = new ArrayList<>();

	/** Index of the current buffer. */
	private int currentIndex;

	/** The number of bytes held in the buffers before the current one. */
	private int flushedBytes;

	/** The current buffer. */
	private byte[] currentBuffer;

	/** The total number of bytes in the stream. */
	private int count;

	private boolean ready = true;

	public FastByteArrayOutputStream() {
		this((byte) 0);
	}

	/**
	 * Starts with one 1024-byte buffer, so currentBuffer is never null once constructed.
	 */
	private FastByteArrayOutputStream(byte b) {
		synchronized(this) {
			ensureCapacity(1024);
		}
	}

	@Override
	public synchronized void write(final int b) {
		int inBufferPos = count - flushedBytes;
		// When the current buffer is full, writing moves to the next buffer at position 0.
		if (inBufferPos == currentBuffer.length) {
			ensureCapacity(count + 1);
			inBufferPos = 0;
		}
		currentBuffer[inBufferPos] = (byte) b;
		count++;
	}

	@Override
	public void write(final byte[] b, final int off, final int len) {
		// off + len < 0 catches int overflow of the sum.
		if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (len == 0) {
			return;
		}
		synchronized(this) {
			int newCount = count + len;
			int inBufferPos = count - flushedBytes;
			int remaining = len;
			int blockOffset = off + len - remaining;
			while (remaining > 0) {
				// The first pass fills the rest of the current buffer. The next buffer holds at
				// least newCount - flushedBytes, so one more pass finishes the copy.
				final int part = Math.min(remaining, currentBuffer.length - inBufferPos);
				System.arraycopy(b, blockOffset, currentBuffer, inBufferPos, part);
				remaining -= part;
				if (remaining > 0) {
					ensureCapacity(newCount);
					inBufferPos = 0;
				}
				blockOffset = off + len - remaining;
			}
			count = newCount;
		}
	}

	/**
	 * Ensures that we have a large enough buffer for the given size.
	 *
	 * @param size
	 *            the size to accommodate.
	 */
	private void ensureCapacity(final int size) {
		// A buffer already listed after the current one is reused rather than allocating.
		if (currentIndex < buffers.size() - 1) {
			flushedBytes += currentBuffer.length;
			currentBuffer = buffers.get(++currentIndex);
			return;
		}
		int capacity;
		if (currentBuffer == null) {
			capacity = size;
			flushedBytes = 0;
		} else {
			// Sizes at least double, for example 1024, 2048, 4096, so the buffer count grows
			// logarithmically.
			capacity = Math.max(currentBuffer.length << 1, size - flushedBytes);
			flushedBytes += currentBuffer.length;
		}
		currentIndex++;
		currentBuffer = new byte[capacity];
		buffers.add(currentBuffer);
	}

	/**
	 * @return a byte array with the current contents of this stream, or a
	 *         shared empty array when nothing was written.
	 */
	public synchronized byte[] toByteArray() {
		// The returned EMPTY array is shared, so callers must not write into it.
		if (count == 0) {
			return EMPTY;
		}
		final byte[] newbuf = new byte[count];
		int pos = 0;
		int remaining = count;
		for (byte[] buf : buffers) {
			// Only the first count bytes are valid; the last buffer is usually partly filled.
			final int c = Math.min(buf.length, remaining);
			System.arraycopy(buf, 0, newbuf, pos, c);
			pos += c;
			remaining -= c;
			if (remaining == 0) {
				break;
			}
		}
		return newbuf;
	}

	@Deprecated
	@Override
	public String toString() {
		// Decodes with the platform default charset.
		return new String(toByteArray(), Charset.defaultCharset());
	}

	/**
	 * Does nothing, so the stream stays writable after close.
	 */
	@Override
	public void close() throws IOException {
	}
}
