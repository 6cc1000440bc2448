package com.brasario.px.mobile;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A queue of byte entries kept in one file (each entry a 4-byte length and its bytes), so queued
 * payloads survive a restart. Every change rewrites the file through a temporary one.
 */
class QueueFile {

    private final File file;
    private final LinkedList<byte[]> entries = new LinkedList<>();

    QueueFile(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                while (true) {
                    int length;
                    try {
                        length = in.readInt();
                    } catch (EOFException end) {
                        break;
                    }
                    if (length < 0 || length > 10 * 1024 * 1024) {
                        throw new IOException("Corrupt queue file " + file);
                    }
                    byte[] data = new byte[length];
                    in.readFully(data);
                    entries.add(data);
                }
            }
        } else {
            write();
        }
    }

    private void write() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (byte[] entry : entries) {
            out.writeInt(entry.length);
            out.write(entry);
        }
        out.flush();
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream fos = new FileOutputStream(tmp)) {
            fos.write(bytes.toByteArray());
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("Could not write queue file " + file);
        }
    }

    synchronized int size() {
        return entries.size();
    }

    synchronized void add(byte[] data) throws IOException {
        entries.add(data);
        write();
    }

    synchronized void remove(int n) throws IOException {
        for (int i = 0; i < n && !entries.isEmpty(); i++) {
            entries.removeFirst();
        }
        write();
    }

    synchronized List<byte[]> entries() {
        return new ArrayList<>(entries);
    }
}
