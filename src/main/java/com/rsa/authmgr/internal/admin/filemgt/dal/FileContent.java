package com.rsa.authmgr.internal.admin.filemgt.dal;

import java.io.Serializable;
import java.util.Base64;

/** The content of a stored file, kept Base64 encoded in the database. */
public class FileContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] content;

    /** @param base64 the stored, Base64 encoded form */
    public FileContent(String base64) {
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped stored text still decodes.
        this.content = Base64.getMimeDecoder().decode(base64);
    }

    public FileContent(FileContent other) {
        this.content = other.content.clone();
    }

    public byte[] getContent() {
        return content;
    }

    public String base64Encode() {
        // The output has no line breaks, and the MIME decoder in the constructor reads it back.
        return Base64.getEncoder().encodeToString(content);
    }
}
