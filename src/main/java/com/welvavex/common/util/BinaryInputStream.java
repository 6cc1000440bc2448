package com.welvavex.common.util;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the binary values of a grid file (least significant byte first) from a stream.
 */
public class BinaryInputStream extends FilterInputStream
{
    public BinaryInputStream(InputStream in)
    {
        super(in);
    }

    public byte readByte() throws IOException
    {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return (byte) b;
    }

    public short readShort() throws IOException
    {
        return (short) readLittleEndian(2);
    }

    public int readInt() throws IOException
    {
        return (int) readLittleEndian(4);
    }

    public float readFloat() throws IOException
    {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() throws IOException
    {
        return Double.longBitsToDouble(readLittleEndian(8));
    }

    /**
     * Skips n bytes, or up to the end of the stream when it is shorter; returns the count skipped.
     */
    @Override
    public long skip(long n) throws IOException
    {
        long done = 0;
        while (done < n) {
            long step = in.skip(n - done);
            if (step <= 0) {
                if (in.read() < 0) {
                    break;
                }
                step = 1;
            }
            done += step;
        }
        return done;
    }

    private long readLittleEndian(int bytes) throws IOException
    {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value |= (readByte() & 0xFFL) << (8 * i);
        }
        return value;
    }
}
