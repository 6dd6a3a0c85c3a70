package com.rsa.authmgr.internal.admin.puk.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * This class represents the data access to AM_TOKEN_PUK table.
 * 
 */
@Entity
@Table(name = "AM_TOKEN_PUK")
public class PUK extends DataObjectWithGeneratedGuidBase implements DataObject {

    /**
     * Filter by token serial number.
     */
    public static final String FILTER_TOKEN_SERIAL_NUM = "tokenSN";

    private String smartChipSN; // 16
    private short keySetVersion;
    private String securityDomainAID;
    private PUKSecurityBlock securityBlock = new PUKSecurityBlock();
    private static int mode;
    private static final String dataObjectType;

    static {
        setMode(16);
        dataObjectType = decodeString(110, toKeyChars(""));
    }

    @Basic
    @Column(name = "KEY_SET_VERSION", nullable = false)
    public short getKeySetVersion() {
        return keySetVersion;
    }

    public void setKeySetVersion(short keySetVersion) {
        this.keySetVersion = keySetVersion;
    }

    @Basic
    @Column(name = "SECURITY_DOMAIN_AID", nullable = false, length = 16)
    public String getSecurityDomainAID() {
        return securityDomainAID;
    }

    public void setSecurityDomainAID(String securityDomainAID) {
        this.securityDomainAID = securityDomainAID;
    }

    @Basic
    @Column(name = "SMART_CHIP_SERIAL_NUMBER", nullable = false, length = 16)
    public String getSmartChipSN() {
        return smartChipSN;
    }

    public void setSmartChipSN(String smartChipSN) {
        this.smartChipSN = smartChipSN;
    }

    /**
	 * The serial number of the token record that links to this token puk
	 */
    private String tokenSN;

    /**
     * The getTokenSN method returns the tokenSN for this Token PUK
     * 
     * @return String This is the tokenSN for this Token PUK
     */
    @Basic
    @Column(name = "TOKEN_SERIAL_NUMBER", nullable = false, length = 12)
    public String getTokenSN() {
        return tokenSN;
    }

    /**
     * The setTokenSN method sets the tokenSN for this Token PUK
     * 
     * @param tokenSN
     *            This is the tokenSN for this Token PUK
     */
    public void setTokenSN(String tokenSN) {
        final int initialMode = getModeOffset();
        this.tokenSN = tokenSN;
        int currentModeIncrement = initialMode;
        securityBlock.setTokenSN(tokenSN);
        if (!Token.isGuardEnabled()) {
            ++currentModeIncrement;
            setMode(currentModeIncrement);
        }
    }

    /**
     * Authentication Key
     * 
     * @return Authentication Key
     */
    @Transient
    public String getAuthenticationKey() {
        return securityBlock.getAuthKey(tokenSN);
    }

    /**
     * Authentication Mutator
     * 
     * @param authenticationKey
     *            set the Authentication Key
     */
    public void setAuthenticationKey(String authenticationKey) {
        securityBlock.setAuthKey(authenticationKey);
    }

    /**
     * Default PUK accessor
     * 
     * @return default PUK
     */
    @Transient
    public String getDefaultPUK() {
        return securityBlock.getDefPUK(tokenSN);
    }

    /**
     * Default PUK mutator
     * 
     * @param defaultPuk
     */
    public void setDefaultPINUnlockingKey(String defaultPuk) {
        securityBlock.setDefPUK(defaultPuk);
    }

    /**
     * KeyEncryption accessor
     * 
     * @return String KeyEncryption
     */
    @Transient
    public String getKeyEncryptionKey() {
        return securityBlock.getKeyEncryptionKey(tokenSN);
    }

    /**
     * KeyEncryption mutator
     * 
     * @param keyEncryptionKey
     */
    public void setKeyEncryptionKey(String keyEncryptionKey) {
        securityBlock.setKeyEncryptionKey(keyEncryptionKey);
    }

    /**
     * MACKey accessor
     * 
     * @return macKey
     */
    @Transient
    public String getMACKey() {
        return securityBlock.getMACKey(tokenSN);
    }

    /**
     * macKey mutator
     * 
     * @param macKey
     */
    public void setMACKey(String macKey) {
        securityBlock.setMACKey(macKey);
    }

    @Column(name = "SB_1", nullable = false, length = 400)
    @Type(type = "com.rsa.authmgr.internal.admin.puk.dal.PUKSecurityBlockType")
    private PUKSecurityBlock getSecurityBlock() {
        return securityBlock;
    }

    private void setSecurityBlock(PUKSecurityBlock securityBlock) {
        this.securityBlock = securityBlock;
    }

    /**
     * Return string value of data object type
     * 
     * @return String
     */
    @Override
    @Transient
    public String getDataObjectType() {
        return dataObjectType;
    }

    /**
     * Return the natural key
     * 
     * @return String
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return tokenSN;
    }

    /**
     * Return the object for support Simple audit events
     * 
     * @return DomainObjectDetails
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        final TokenAccess tokenAccess = ComponentUtils.getBean(TokenAccess.class);
        final int initialMode = getMode();
        Token token = null;
        try {
            token = tokenAccess.lookupBySerialNumber(tokenSN);
        } catch (DataNotFoundException e) {
            // no token: the security domain stays unknown
        }
        GUID sdId;
        if (initialMode != 0 && token == null) {
            sdId = null;
        } else {
            sdId = token.getSecurityDomainId();
        }
        final DomainObjectDetails sdod = new SimpleDomainObjectDetails(
                AMDomainObjectType.AM_PUK, getNaturalKey(), getId(), sdId);
        if (initialMode != 0) {
            return sdod;
        }
        final boolean bFlagSet = Token.isGuardFlagSet();
        Token.setGuardFlag(!bFlagSet);
        return sdod;
    }

    /*
	 * Guard
	 */
    /**
     * @param mode
     *            the mode to set
     */
    public static void setMode(int mode) {
        PUK.mode = mode;
    }

    /**
     * @return the mode
     */
    public static int getMode() {
        return mode;
    }

    /**
     * 
     * @return int value of mode
     */
    public static int getModeOffset() {
        if (getMode() == 0) {
            return 104;
        } else {
            return 0;
        }
    }

    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 9;
        }
        return chars;
    }

    // XOR-decodes the characters with the key and a position-dependent mask
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 39;
                    break;
                case 4:
                    mask = 58;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
