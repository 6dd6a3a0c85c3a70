package com.rsa.authmgr.internal.admin.puk.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;

/** A security block which holds the PUK specific security related data. */
public class PUKSecurityBlock extends SecurityBlock implements Serializable {
    private static final long serialVersionUID = 8660557007926238990L;
    /** The Constant VERSION1 denotes version 1 of this class. */
    public static final int VERSION1 = 1;
    /** The authentication key. */
    private String authKey;
    /** MAC key. */
    private String macKey;
    /** Key encryption key. */
    private String keyEncryptionKey;
    /** Default PUK. */
    private String defPUK;
    /** Token serial number to cross reference assignment between PUK and token. */
    private String tokenSN;
    
    /**
     * Default Constructor to create a security block object from scratch.
     */
    public PUKSecurityBlock() {
        super(VERSION1);
    }
    
    /**
     * Copy-constructor. Changing the component fields in
     * the copy does not affect the original instance.
     *
     * @param rhs
     *            - The reference to the right hand side to copy from
     */
    public PUKSecurityBlock(PUKSecurityBlock rhs) {
        super(rhs);
        this.authKey = rhs.authKey;
        this.macKey = rhs.macKey;
        this.keyEncryptionKey = rhs.keyEncryptionKey;
        this.defPUK = rhs.defPUK;
        this.tokenSN = rhs.tokenSN;
    }
    
    /**
     * Constructor to create a security block object from its stored value.
     * 
     * @param secBlock
     *            The value read from the respective column.
     */
    public PUKSecurityBlock(String secBlock) {
        super(secBlock);
    }
    
    @Override
    protected int dataLength() {
        int length = 0;
        // note: String.length returns the number of characters
        length += Integer.SIZE / Byte.SIZE + this.authKey.length();
        length += Integer.SIZE / Byte.SIZE + this.macKey.length();
        length += Integer.SIZE / Byte.SIZE + this.keyEncryptionKey.length();
        length += Integer.SIZE / Byte.SIZE + this.defPUK.length();
        length += Integer.SIZE / Byte.SIZE + this.tokenSN.length();
        return length;
    }
    
    @Override
    protected ByteBuffer packData(ByteBuffer buffer) {
        buffer.putInt(this.authKey.length());
        buffer.put(this.authKey.getBytes());
        buffer.putInt(this.macKey.length());
        buffer.put(this.macKey.getBytes());
        buffer.putInt(this.keyEncryptionKey.length());
        buffer.put(this.keyEncryptionKey.getBytes());
        buffer.putInt(this.defPUK.length());
        buffer.put(this.defPUK.getBytes());
        buffer.putInt(this.tokenSN.length());
        buffer.put(this.tokenSN.getBytes());
        return buffer;
    }
    
    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
        switch (version) {
        case VERSION1:
            int aesEncodedLength = 0;
            byte[] aesEncodedData = null;
            aesEncodedLength = buffer.getInt();
            aesEncodedData = new byte[aesEncodedLength];
            buffer.get(aesEncodedData);
            authKey = new String(aesEncodedData);
            aesEncodedLength = buffer.getInt();
            aesEncodedData = new byte[aesEncodedLength];
            buffer.get(aesEncodedData);
            macKey = new String(aesEncodedData);
            aesEncodedLength = buffer.getInt();
            aesEncodedData = new byte[aesEncodedLength];
            buffer.get(aesEncodedData);
            keyEncryptionKey = new String(aesEncodedData);
            aesEncodedLength = buffer.getInt();
            aesEncodedData = new byte[aesEncodedLength];
            buffer.get(aesEncodedData);
            defPUK = new String(aesEncodedData);
            aesEncodedLength = buffer.getInt();
            aesEncodedData = new byte[aesEncodedLength];
            buffer.get(aesEncodedData);
            tokenSN = new String(aesEncodedData);
            return buffer;
        default:
            throw new IOException("Incompatible version");
        }
    }
    
    /**
     * Retrieve authentication key.
     * 
     * @param serialNumber
     *            The serial number of the token on which the PUK is assigned.
     * @return The authentication key
     */
    public String getAuthKey(String serialNumber) {
        readBlock();
        checkTokenSerialOnAccess(serialNumber);
        return this.authKey;
    }
    
    /**
     * Set authentication key.
     * 
     * @param authKey
     *            The authentication key
     */
    public void setAuthKey(String authKey) {
        readBlock();
        setModified(!PUKSecurityBlock.areEqual(this.authKey, authKey));
        this.authKey = authKey;
    }
    
    /**
     * Retrieve default PUK.
     * 
     * @param serialNumber
     *            The serial number of the token on which the PUK is assigned.
     * @return The default PUK
     */
    public String getDefPUK(String serialNumber) {
        readBlock();
        checkTokenSerialOnAccess(serialNumber);
        return this.defPUK;
    }
    
    /**
     * Set default PUK.
     * 
     * @param defPUK
     *            The default PUK
     */
    public void setDefPUK(String defPUK) {
        readBlock();
        setModified(!PUKSecurityBlock.areEqual(this.defPUK, defPUK));
        this.defPUK = defPUK;
    }
    
    /**
     * Retrieve key encryption key.
     * 
     * @param serialNumber
     *            The serial number of the token on which the PUK is assigned.
     * @return the key encryption key
     */
    public String getKeyEncryptionKey(String serialNumber) {
        readBlock();
        checkTokenSerialOnAccess(serialNumber);
        return this.keyEncryptionKey;
    }
    
    /**
     * Set key encryption key.
     * 
     * @param keyEncryptionKey
     *            The key encryption key
     */
    public void setKeyEncryptionKey(String keyEncryptionKey) {
        readBlock();
        setModified(!PUKSecurityBlock.areEqual(this.keyEncryptionKey, keyEncryptionKey));
        this.keyEncryptionKey = keyEncryptionKey;
    }
    
    /**
     * Retrieve MAC key.
     * 
     * @param serialNumber
     *            The serial number of the token on which the PUK is assigned.
     * @return the MAC key
     */
    public String getMACKey(String serialNumber) {
        readBlock();
        checkTokenSerialOnAccess(serialNumber);
        return this.macKey;
    }
    
    /**
     * Set MAC key.
     * 
     * @param vpnAuthKey
     *            The MAC key
     */
    public void setMACKey(String vpnAuthKey) {
        readBlock();
        setModified(!PUKSecurityBlock.areEqual(this.macKey, vpnAuthKey));
        this.macKey = vpnAuthKey;
    }
    
    /**
     * Check on read that the serial number of the token to which the PUK is
     * assigned matches the security block.
     * 
     * @param serialNumber
     *            The serial number to check against the data inside the
     *            security block
     */
    private void checkTokenSerialOnAccess(String serialNumber) {
        if (!PUKSecurityBlock.areEqual(this.tokenSN, serialNumber)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
    }
    
    /**
     * Set the serial number of the token.
     * 
     * @param tokenSN
     *            Serial number of the token to which the PUK is assigned.
     */
    public void setTokenSN(String tokenSN) {
        readBlock();
        setModified(!PUKSecurityBlock.areEqual(this.tokenSN, tokenSN));
        this.tokenSN = tokenSN;
    }
}
