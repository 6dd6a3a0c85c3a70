/*
 * Carries the bytes of one chunk and a flag marking the last chunk, so a reader can take chunks in
 * order until the flag is set.
 */
package com.rsa.authmgr.admin.exportimport.data;

import java.io.Serializable;

/** One chunk of a file being downloaded. */
public class FileDataDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The array is stored and returned as the same object, not copied.
     */
    private byte[] dataChunk;

    private boolean endOfFile;

    public byte[] getDataChunk() {
        return dataChunk;
    }

    public void setDataChunk(byte[] dataChunk) {
        this.dataChunk = dataChunk;
    }

    public boolean isEndOfFile() {
        return endOfFile;
    }

    public void setEndOfFile(boolean endOfFile) {
        this.endOfFile = endOfFile;
    }
}
