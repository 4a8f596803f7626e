/*
 * Keeps cached bytes in memory as one array that grows on each append, plus a flag marking the
 * data as complete. Each append builds a new, longer array and swaps it in, so a reader holds
 * either the old array or the new one. Reads copy bytes from a position in that array into the
 * caller's buffer, and available reports how many bytes are stored.
 */
package com.danikula.videocache;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class ByteArrayCache implements Cache {

    /**
     * All stored bytes. The field is replaced on append rather than changed in place, and volatile
     * makes the new reference visible to other threads.
     */
    private volatile byte[] a;
    /**
     * Set by complete and read by d; nothing resets it.
     */
    private volatile boolean b;

    public ByteArrayCache() {
        this(new byte[0]);
    }

    public ByteArrayCache(byte[] data) {
        this.a = Preconditions.checkNotNull(data);
    }

    @Override
    public long available() throws ProxyCacheException {
        return a.length;
    }

    @Override
    public void close() throws ProxyCacheException {
    }

    @Override
    public void complete() {
        b = true;
    }

    @Override
    public boolean d() {
        return b;
    }

    @Override
    public void e(byte[] newData, int length) throws ProxyCacheException {
        Preconditions.checkNotNull(a);
        Preconditions.checkArgument(length >= 0 && length <= newData.length);
        // With three stored bytes and length 5, this makes an eight-byte array holding the old
        // bytes at 0 to 2, and the next line fills 3 to 7.
        byte[] appendedData = Arrays.copyOf(a, a.length + length);
        System.arraycopy(newData, 0, appendedData, a.length, length);
        a = appendedData;
    }

    @Override
    public int f(byte[] buffer, long offset, int length) throws ProxyCacheException {
        // An offset at or past the end returns -1, so an empty cache returns -1 for any offset.
        if (offset >= a.length) {
            return -1;
        }
        if (offset > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Too long offset for memory cache " + offset);
        }
        // offset is a position in the cached data, not in the buffer
        ByteArrayInputStream input = new ByteArrayInputStream(a);
        input.skip(offset);
        // Returns at most length bytes, fewer when fewer remain after offset, and always writes
        // from index 0 of buffer.
        return input.read(buffer, 0, length);
    }

}
