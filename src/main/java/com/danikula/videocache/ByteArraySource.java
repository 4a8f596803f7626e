/*
 * Serves a fixed byte array as a readable source: a(offset) opens a new stream at that offset, and
 * read then fills buffers from there.
 */
package com.danikula.videocache;

import java.io.ByteArrayInputStream;

public class ByteArraySource implements Source {
    private final byte[] data;
    private ByteArrayInputStream stream;

    public ByteArraySource(byte[] data) {
        this.data = data;
    }

    @Override
    public void a(long offset) throws ProxyCacheException {
        // Each call starts over from the array's beginning, so offsets are absolute, and read
        // needs this stream to be set first.
        stream = new ByteArrayInputStream(data);
        stream.skip(offset);
    }

    @Override
    public void close() throws ProxyCacheException {
    }

    @Override
    public long length() throws ProxyCacheException {
        return (long) data.length;
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        return stream.read(buffer, 0, buffer.length);
    }
}
