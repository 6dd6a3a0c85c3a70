package com.rsa.authmgr.internal.admin.configmgt.dal;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

/** The trusted root certificate (DER) that an agent configuration hands to its agents, kept as Base64 text. */
public class AgentConfigRootCertificate {

    private final byte[] content;

    /** @param base64 the certificate's Base64 text (line breaks allowed) */
    public AgentConfigRootCertificate(String base64) throws IOException {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
            // A null argument throws NullPointerException, not IOException.
            this.content = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new IOException("not a Base64 certificate: " + e.getMessage(), e);
        }
    }

    public AgentConfigRootCertificate(AgentConfigRootCertificate other) {
        // Deep copy: the two certificates share no array.
        this.content = other.content.clone();
    }

    /** @return the certificate's DER bytes */
    public byte[] getContent() {
        // Returns a copy, so callers cannot change the stored bytes.
        return content.clone();
    }

    public String base64Encode() {
        // Writes no line breaks. Equality goes by bytes, so reformatted text still compares equal.
        return Base64.getEncoder().encodeToString(content);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AgentConfigRootCertificate
                && Arrays.equals(content, ((AgentConfigRootCertificate) other).content);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(content);
    }
}
