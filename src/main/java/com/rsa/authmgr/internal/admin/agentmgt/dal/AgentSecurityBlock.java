/*
 * Holds an agent's node and domain secrets inside an encrypted SecurityBlock. Every getter and
 * setter calls readBlock first, so a stored block is decrypted before use. packData and unpackData
 * handle the two secrets in the same order, each as an int length followed by its bytes.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.nio.ByteBuffer;

/**
 * The encrypted secrets of an agent: its node secret and domain secret.
 */
public class AgentSecurityBlock extends SecurityBlock {
    private static final long serialVersionUID = 1L;

    public static final int VERSION1 = 1;

    private byte[] nodeSecret;
    private byte[] domainSecret;

    public AgentSecurityBlock() {
        super(VERSION1);
    }

    /**
     * super(other) calls other.readBlock(), so other's secrets are filled in before they are taken
     * here.
     */
    public AgentSecurityBlock(AgentSecurityBlock other) {
        super(other);
        this.nodeSecret = other.nodeSecret;
        this.domainSecret = other.domainSecret;
    }

    public AgentSecurityBlock(String encoded) {
        super(encoded);
    }

    public byte[] getNodeSecret() {
        readBlock();
        return nodeSecret;
    }

    public void setNodeSecret(byte[] nodeSecret) {
        // Reads first so that a later lazy decrypt cannot overwrite the new value; setModified
        // makes convertToBase64 encrypt the block again.
        readBlock();
        this.nodeSecret = nodeSecret;
        setModified(true);
    }

    public byte[] getDomainSecret() {
        readBlock();
        return domainSecret;
    }

    public void setDomainSecret(byte[] domainSecret) {
        readBlock();
        this.domainSecret = domainSecret;
        setModified(true);
    }

    @Override
    protected int dataLength() {
        // Two 4-byte length prefixes plus the bytes. For example, a 16-byte node secret and a null
        // domain secret take 4 + 4 + 16 + 0 = 24.
        return 2 * Integer.SIZE / Byte.SIZE + length(nodeSecret) + length(domainSecret);
    }

    @Override
    protected ByteBuffer packData(ByteBuffer buffer) {
        put(buffer, nodeSecret);
        put(buffer, domainSecret);
        return buffer;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buffer) {
        nodeSecret = get(buffer);
        domainSecret = get(buffer);
        return buffer;
    }

    private static int length(byte[] value) {
        return value == null ? 0 : value.length;
    }

    private static void put(ByteBuffer buffer, byte[] value) {
        // -1 marks null, so null and an empty array (length 0) unpack as different values.
        buffer.putInt(value == null ? -1 : value.length);
        if (value != null) {
            buffer.put(value);
        }
    }

    private static byte[] get(ByteBuffer buffer) {
        int length = buffer.getInt();
        if (length < 0) {
            return null;
        }
        byte[] value = new byte[length];
        buffer.get(value);
        return value;
    }
}
