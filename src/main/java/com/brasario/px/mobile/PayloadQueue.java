package com.brasario.px.mobile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/** The queue of serialized payloads waiting for upload, oldest first: on disk, or in memory. */
abstract class PayloadQueue {

    /** Reads one entry; false stops the batch. */
    interface Reader {
        boolean readEntry(InputStream in, int length) throws IOException;
    }

    abstract int size();

    abstract void add(byte[] data) throws IOException;

    /** Removes the n oldest entries. */
    abstract void remove(int n) throws IOException;

    /** Hands the entries, oldest first, to the reader until it stops or none are left. */
    abstract void readBatch(Reader reader) throws IOException;

    static class FileQueue extends PayloadQueue {
        private final QueueFile queueFile;

        FileQueue(QueueFile queueFile) {
            this.queueFile = queueFile;
        }

        @Override int size() {
            return queueFile.size();
        }

        @Override void add(byte[] data) throws IOException {
            queueFile.add(data);
        }

        @Override void remove(int n) throws IOException {
            queueFile.remove(n);
        }

        @Override void readBatch(Reader reader) throws IOException {
            for (byte[] entry : queueFile.entries()) {
                if (!reader.readEntry(new ByteArrayInputStream(entry), entry.length)) {
                    return;
                }
            }
        }
    }

    static class MemoryQueue extends PayloadQueue {
        private final LinkedList<byte[]> entries = new LinkedList<>();

        @Override synchronized int size() {
            return entries.size();
        }

        @Override synchronized void add(byte[] data) {
            entries.add(data);
        }

        @Override synchronized void remove(int n) {
            for (int i = 0; i < n && !entries.isEmpty(); i++) {
                entries.removeFirst();
            }
        }

        @Override void readBatch(Reader reader) throws IOException {
            LinkedList<byte[]> copy;
            synchronized (this) {
                copy = new LinkedList<>(entries);
            }
            for (byte[] entry : copy) {
                if (!reader.readEntry(new ByteArrayInputStream(entry), entry.length)) {
                    return;
                }
            }
        }
    }
}
