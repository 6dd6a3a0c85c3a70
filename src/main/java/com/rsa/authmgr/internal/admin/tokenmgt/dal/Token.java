package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenConstants;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * A token: its administered values, its secret values (seed, PIN, offset, tokencodes, counters,
 * and the values of {@link TokenSecurityBlock}) each kept encrypted in a security block bound to
 * the serial number, its run-time values in a {@link TokenRuntime}, and its attributes.
 * <p>
 * The security blocks are stored as their encrypted, Base64 encoded form in text columns.
 * <p>
 * The class also holds static flags that code across the program reads and sets (see the
 * section "Flags" below).
 */
@Entity
@Access(AccessType.PROPERTY)
@Table(name = "AM_TOKEN")
public class Token extends DataObjectWithGeneratedGuid implements Versioned {

    private static final long serialVersionUID = 1L;

    private static final String IMS_GUID_TYPE = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType";

    private String serialNumber;

    private int tokenType;

    private String tokenSubtype;

    private GUID principalId;

    @Access(AccessType.FIELD)
    @Column(name = "ENABLED")
    private boolean enabled;

    private Date enabledDate;

    private boolean localPin;

    private boolean pinAdded;

    private Integer pinEntryFormat;

    private int pinType;

    private boolean newPinMode;

    private Date pinModifiedDate;

    private Date lastPolicyPinCheckDate;

    private GUID lastPolicyPinCheckId;

    private int seedLength;

    private String tokenRecordTime;

    private int tokenCodeInterval;

    private int tokenCodeLength;

    private String challenge;

    private boolean appDefinedSeed;

    private boolean hexDisplay;

    private Date tokenStartDate;

    private boolean nextTokenCodeMode;

    private int badTokenCodeCount;

    private boolean softidCopyProtected;

    private boolean softidDeployed;

    private int softidCount;

    private String softidDeviceType;

    private GUID softTokenDeviceTypeId;

    private GUID softTokenProfileId;

    private int softidProtectMethod;

    private int tokenVersion;

    private boolean firstLogin;

    private Date tokenAssignedDate;

    private String assignedBy;

    private int replacementMode;

    private boolean tokenLost;

    private int lostMode;

    private Date tokenTempStatusExpiryDate;

    private Date lastEaAuth;

    private Date importedOn;

    private String importedBy;

    private Date lastExportedOn;

    private String lastExportedBy;

    private boolean keypad;

    private long formFactor;

    private boolean ctkipCapable;

    private Date tokenShutdownDate;

    private long rowVersion;

    private TokenSecurityBlock securityBlock = new TokenSecurityBlock();

    private TokenSeedSecurityBlock seedSecurityBlock = new TokenSeedSecurityBlock();

    private TokenPinSecurityBlock pinSecurityBlock = new TokenPinSecurityBlock();

    private TokenOffsetSecurityBlock offsetSecurityBlock = new TokenOffsetSecurityBlock();

    private TokenTempTokenCodeSecurityBlock tempTokenCodeSecurityBlock = new TokenTempTokenCodeSecurityBlock();

    private EventTokenCounterSecurityBlock eventCounterSecurityBlock = new EventTokenCounterSecurityBlock();

    private TokenRuntime tokenRuntime = new TokenRuntime();

    private Set<TokenAttribute> attribtues = new HashSet<TokenAttribute>();

    private Set<TokenAttributeValue> tokenAttrsValues = new HashSet<TokenAttributeValue>();

    /** Gives the runtime values the token's GUID too. */
    @Override
    public void setId(GUID id) {
        super.setId(id);
        tokenRuntime.setId(id);
    }

    /** Sets the serial number, to which every security block of the token is bound. */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        securityBlock.setSerialNumber(serialNumber);
        seedSecurityBlock.setSerialNumber(serialNumber);
        pinSecurityBlock.setSerialNumber(serialNumber);
        offsetSecurityBlock.setSerialNumber(serialNumber);
        tempTokenCodeSecurityBlock.setSerialNumber(serialNumber);
        eventCounterSecurityBlock.setSerialNumber(serialNumber);
    }

    @Column(name = "SERIAL_NUMBER", length = 32, unique = true)
    public String getSerialNumber() {
        return serialNumber;
    }

    /** The date the token stops working; also kept in the security block. */
    @Column(name = "TOKEN_SHUTDOWN_DATE")
    public Date getTokenShutdownDate() {
        return tokenShutdownDate;
    }

    public void setTokenShutdownDate(Date tokenShutdownDate) {
        this.tokenShutdownDate = tokenShutdownDate;
        securityBlock.setTokenShutdownDate(tokenShutdownDate);
    }

    /** The date the token stops working: the shutdown date under the name the exporters use. */
    @Transient
    public Date getTerminateDate() {
        return getTokenShutdownDate();
    }

    public void setTerminateDate(Date terminateDate) {
        setTokenShutdownDate(terminateDate);
    }

    @Override
    @Version
    @Column(name = "ROW_VERSION")
    public long getRowVersion() {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "TOKEN_RUNTIME_ID")
    public TokenRuntime getTokenRuntime() {
        return tokenRuntime;
    }

    public void setTokenRuntime(TokenRuntime tokenRuntime) {
        this.tokenRuntime = tokenRuntime;
    }

    @Transient
    public Date getLastLoginDate() {
        return tokenRuntime.getLastLoginDate();
    }

    public void setLastLoginDate(Date lastLoginDate) {
        tokenRuntime.setLastLoginDate(lastLoginDate);
    }

    @Transient
    public int getEventTokenRemainingCounter() {
        return tokenRuntime.getEventTokenRemainingCounter();
    }

    public void setEventTokenRemainingCounter(int counter) {
        tokenRuntime.setEventTokenRemainingCounter(counter);
    }

    /** Marks the runtime values as changed now. */
    public void touchRuntimeLastUpdateDtm() {
        tokenRuntime.setLastUpdatedOn(new Date());
    }

    /** The token's attributes (name and value pairs). */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "TOKEN_ID")
    public Set<TokenAttribute> getAttribtues() {
        return attribtues;
    }

    public void setAttribtues(Set<TokenAttribute> attribtues) {
        this.attribtues = attribtues;
    }

    /** The token's values of the administered attribute definitions; stored by their own data access. */
    @Transient
    public Set<TokenAttributeValue> getTokenAttrsValues() {
        return tokenAttrsValues;
    }

    public void setTokenAttrsValues(Set<TokenAttributeValue> tokenAttrsValues) {
        this.tokenAttrsValues = tokenAttrsValues;
    }

    /** @return whether the token is a cloud hardware token (SID700 or DS100) */
    @Transient
    public boolean isCloudHardwareTokenAuthenticator() {
        return tokenType == TokenConstants.CLOUD_SID700_TOKEN || tokenType == TokenConstants.CLOUD_DS100_TOKEN;
    }

    /* Values kept in the security blocks */

    @Transient
    public int getAlgorithm() {
        return securityBlock.getAlgorithm(serialNumber);
    }

    public void setAlgorithm(int algorithm) {
        securityBlock.setAlgorithm(algorithm);
    }

    @Transient
    public int getSmallWindow() {
        return securityBlock.getSmallWindow(serialNumber);
    }

    public void setSmallWindow(int smallWindow) {
        securityBlock.setSmallWindow(smallWindow);
    }

    @Transient
    public int getMediumWindow() {
        return securityBlock.getMediumWindow(serialNumber);
    }

    public void setMediumWindow(int mediumWindow) {
        securityBlock.setMediumWindow(mediumWindow);
    }

    @Transient
    public int getLargeWindow() {
        return securityBlock.getBigWindow(serialNumber);
    }

    public void setLargeWindow(int largeWindow) {
        securityBlock.setBigWindow(largeWindow);
    }

    @Transient
    public int getClockPrecision() {
        return securityBlock.getClockPrecision(serialNumber);
    }

    public void setClockPrecision(int clockPrecision) {
        securityBlock.setClockPrecision(clockPrecision);
    }

    @Transient
    public int getMode() {
        return securityBlock.getMode(serialNumber);
    }

    public void setMode(int mode) {
        securityBlock.setMode(mode);
    }

    @Transient
    public int getSeedProtection() {
        return securityBlock.getSeedProtection(serialNumber);
    }

    public void setSeedProtection(int seedProtection) {
        securityBlock.setSeedProtection(seedProtection);
    }

    @Transient
    public boolean isSiteDerivedSeed() {
        return securityBlock.isSiteDerivedSeed(serialNumber);
    }

    public void setSiteDerivedSeed(boolean siteDerivedSeed) {
        securityBlock.setSiteDerivedSeed(siteDerivedSeed);
    }

    @Transient
    public boolean isTimeDerivedSeed() {
        return securityBlock.isTimeDerivedSeed(serialNumber);
    }

    public void setTimeDerivedSeed(boolean timeDerivedSeed) {
        securityBlock.setTimeDerivedSeed(timeDerivedSeed);
    }

    @Transient
    public String getSoftidPassword() {
        return securityBlock.getSoftidPassword(serialNumber);
    }

    public void setSoftidPassword(String softidPassword) {
        securityBlock.setSoftidPassword(softidPassword);
    }

    @Transient
    public int getEventTokenMaximumCounter() {
        return securityBlock.getMaximumCounter(serialNumber);
    }

    public void setEventTokenMaximumCounter(int counter) {
        securityBlock.setMaximumCounter(counter);
    }

    @Transient
    public int getEventTokenCurrentCounter() {
        return eventCounterSecurityBlock.getCurrentCounter(serialNumber);
    }

    public void setEventTokenCurrentCounter(int counter) {
        eventCounterSecurityBlock.setCurrentCounter(counter);
    }

    @Transient
    public byte[] getSeed() {
        return seedSecurityBlock.getSeed(serialNumber);
    }

    public void setSeed(byte[] seed) {
        seedSecurityBlock.setSeed(seed);
    }

    @Transient
    public String getPin() {
        return pinSecurityBlock.getPin(serialNumber);
    }

    public void setPin(String pin) {
        pinSecurityBlock.setPin(pin);
    }

    @Transient
    public int getOffset() {
        return offsetSecurityBlock.getOffset(serialNumber);
    }

    public void setOffset(int offset) {
        offsetSecurityBlock.setOffset(offset);
    }

    @Transient
    public String getTemporaryTokenCode() {
        return tempTokenCodeSecurityBlock.getTemporaryTokenCode(serialNumber);
    }

    public void setTemporaryTokenCode(String temporaryTokenCode) {
        tempTokenCodeSecurityBlock.setTemporaryTokenCode(temporaryTokenCode);
    }

    /* The stored forms of the security blocks */

    @Column(name = "SB", length = 1024)
    private String getSecurityBlockData() {
        return store(securityBlock);
    }

    private void setSecurityBlockData(String data) {
        securityBlock = new TokenSecurityBlock(data);
    }

    @Column(name = "SEED_SB", length = 400)
    private String getSeedSecurityBlockData() {
        return store(seedSecurityBlock);
    }

    private void setSeedSecurityBlockData(String data) {
        seedSecurityBlock = new TokenSeedSecurityBlock(data);
    }

    @Column(name = "PIN_SB", length = 400)
    private String getPinSecurityBlockData() {
        return store(pinSecurityBlock);
    }

    private void setPinSecurityBlockData(String data) {
        pinSecurityBlock = new TokenPinSecurityBlock(data);
    }

    @Column(name = "OFFSET_SB", length = 400)
    private String getOffsetSecurityBlockData() {
        return store(offsetSecurityBlock);
    }

    private void setOffsetSecurityBlockData(String data) {
        offsetSecurityBlock = new TokenOffsetSecurityBlock(data);
    }

    @Column(name = "TEMP_TOKEN_CODE_SB", length = 400)
    private String getTempTokenCodeSecurityBlockData() {
        return store(tempTokenCodeSecurityBlock);
    }

    private void setTempTokenCodeSecurityBlockData(String data) {
        tempTokenCodeSecurityBlock = new TokenTempTokenCodeSecurityBlock(data);
    }

    @Column(name = "EVENT_COUNTER_SB", length = 400)
    private String getEventCounterSecurityBlockData() {
        return store(eventCounterSecurityBlock);
    }

    private void setEventCounterSecurityBlockData(String data) {
        eventCounterSecurityBlock = new EventTokenCounterSecurityBlock(data);
    }

    private static String store(SecurityBlock block) {
        try {
            return block.convertToBase64();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot store the security block", e);
        }
    }

    /* DataObject */

    @Transient
    @Override
    public String getNaturalKey() {
        return serialNumber;
    }

    @Transient
    @Override
    public String getDataObjectType() {
        return AMDomainObjectType.AM_TOKEN.getName();
    }

    @Transient
    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_TOKEN, serialNumber, getId(), getSecurityDomainId());
    }


    @Column(name = "TOKEN_TYPE")
    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    @Column(name = "TOKEN_SUBTYPE", length = 128)
    public String getTokenSubtype() {
        return tokenSubtype;
    }

    public void setTokenSubtype(String tokenSubtype) {
        this.tokenSubtype = tokenSubtype;
    }

    @Column(name = "PRINCIPAL_ID", length = 48)
    @Type(type = IMS_GUID_TYPE)
    public GUID getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(GUID principalId) {
        this.principalId = principalId;
    }

    /** Whether the token can be used; isEnabled and setEnabled are the program-wide flag below. */
    @Transient
    public boolean isTokenEnabled() {
        return enabled;
    }

    public void setTokenEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Column(name = "ENABLED_DATE")
    public Date getEnabledDate() {
        return enabledDate;
    }

    public void setEnabledDate(Date enabledDate) {
        this.enabledDate = enabledDate;
    }

    @Column(name = "LOCAL_PIN")
    public boolean isLocalPin() {
        return localPin;
    }

    public void setLocalPin(boolean localPin) {
        this.localPin = localPin;
    }

    @Column(name = "PIN_ADDED")
    public boolean isPinAdded() {
        return pinAdded;
    }

    public void setPinAdded(boolean pinAdded) {
        this.pinAdded = pinAdded;
    }

    @Column(name = "PIN_ENTRY_FORMAT")
    public Integer getPinEntryFormat() {
        return pinEntryFormat;
    }

    public void setPinEntryFormat(Integer pinEntryFormat) {
        this.pinEntryFormat = pinEntryFormat;
    }

    @Column(name = "PIN_TYPE")
    public int getPinType() {
        return pinType;
    }

    public void setPinType(int pinType) {
        this.pinType = pinType;
    }

    @Column(name = "NEW_PIN_MODE")
    public boolean isNewPinMode() {
        return newPinMode;
    }

    public void setNewPinMode(boolean newPinMode) {
        this.newPinMode = newPinMode;
    }

    @Column(name = "PIN_MODIFIED_DATE")
    public Date getPinModifiedDate() {
        return pinModifiedDate;
    }

    public void setPinModifiedDate(Date pinModifiedDate) {
        this.pinModifiedDate = pinModifiedDate;
    }

    @Column(name = "LAST_POLICY_PIN_CHECK_DATE")
    public Date getLastPolicyPinCheckDate() {
        return lastPolicyPinCheckDate;
    }

    public void setLastPolicyPinCheckDate(Date lastPolicyPinCheckDate) {
        this.lastPolicyPinCheckDate = lastPolicyPinCheckDate;
    }

    @Column(name = "LAST_POLICY_PIN_CHECK_ID", length = 48)
    @Type(type = IMS_GUID_TYPE)
    public GUID getLastPolicyPinCheckId() {
        return lastPolicyPinCheckId;
    }

    public void setLastPolicyPinCheckId(GUID lastPolicyPinCheckId) {
        this.lastPolicyPinCheckId = lastPolicyPinCheckId;
    }

    @Column(name = "SEED_LENGTH")
    public int getSeedLength() {
        return seedLength;
    }

    public void setSeedLength(int seedLength) {
        this.seedLength = seedLength;
    }

    @Column(name = "TOKEN_RECORD_TIME", length = 32)
    public String getTokenRecordTime() {
        return tokenRecordTime;
    }

    public void setTokenRecordTime(String tokenRecordTime) {
        this.tokenRecordTime = tokenRecordTime;
    }

    @Column(name = "TOKEN_CODE_INTERVAL")
    public int getTokenCodeInterval() {
        return tokenCodeInterval;
    }

    public void setTokenCodeInterval(int tokenCodeInterval) {
        this.tokenCodeInterval = tokenCodeInterval;
    }

    @Column(name = "TOKEN_CODE_LENGTH")
    public int getTokenCodeLength() {
        return tokenCodeLength;
    }

    public void setTokenCodeLength(int tokenCodeLength) {
        this.tokenCodeLength = tokenCodeLength;
    }

    @Column(name = "CHALLENGE", length = 32)
    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    @Column(name = "APP_DEFINED_SEED")
    public boolean isAppDefinedSeed() {
        return appDefinedSeed;
    }

    public void setAppDefinedSeed(boolean appDefinedSeed) {
        this.appDefinedSeed = appDefinedSeed;
    }

    @Column(name = "HEX_DISPLAY")
    public boolean isHexDisplay() {
        return hexDisplay;
    }

    public void setHexDisplay(boolean hexDisplay) {
        this.hexDisplay = hexDisplay;
    }

    @Column(name = "TOKEN_START_DATE")
    public Date getTokenStartDate() {
        return tokenStartDate;
    }

    public void setTokenStartDate(Date tokenStartDate) {
        this.tokenStartDate = tokenStartDate;
    }

    @Column(name = "NEXT_TOKEN_CODE_MODE")
    public boolean isNextTokenCodeMode() {
        return nextTokenCodeMode;
    }

    public void setNextTokenCodeMode(boolean nextTokenCodeMode) {
        this.nextTokenCodeMode = nextTokenCodeMode;
    }

    @Column(name = "BAD_TOKEN_CODE_COUNT")
    public int getBadTokenCodeCount() {
        return badTokenCodeCount;
    }

    public void setBadTokenCodeCount(int badTokenCodeCount) {
        this.badTokenCodeCount = badTokenCodeCount;
    }

    @Column(name = "SOFTID_COPY_PROTECTED")
    public boolean isSoftidCopyProtected() {
        return softidCopyProtected;
    }

    public void setSoftidCopyProtected(boolean softidCopyProtected) {
        this.softidCopyProtected = softidCopyProtected;
    }

    @Column(name = "SOFTID_DEPLOYED")
    public boolean isSoftidDeployed() {
        return softidDeployed;
    }

    public void setSoftidDeployed(boolean softidDeployed) {
        this.softidDeployed = softidDeployed;
    }

    @Column(name = "SOFTID_COUNT")
    public int getSoftidCount() {
        return softidCount;
    }

    public void setSoftidCount(int softidCount) {
        this.softidCount = softidCount;
    }

    @Column(name = "SOFTID_DEVICE_TYPE", length = 255)
    public String getSoftidDeviceType() {
        return softidDeviceType;
    }

    public void setSoftidDeviceType(String softidDeviceType) {
        this.softidDeviceType = softidDeviceType;
    }

    @Column(name = "SW_TOKEN_DEVICE_TYPE_ID", length = 48)
    @Type(type = IMS_GUID_TYPE)
    public GUID getSoftTokenDeviceTypeId() {
        return softTokenDeviceTypeId;
    }

    public void setSoftTokenDeviceTypeId(GUID softTokenDeviceTypeId) {
        this.softTokenDeviceTypeId = softTokenDeviceTypeId;
    }

    @Column(name = "SW_TOKEN_PROFILE_ID", length = 48)
    @Type(type = IMS_GUID_TYPE)
    public GUID getSoftTokenProfileId() {
        return softTokenProfileId;
    }

    public void setSoftTokenProfileId(GUID softTokenProfileId) {
        this.softTokenProfileId = softTokenProfileId;
    }

    @Column(name = "SOFTID_PROTECT_METHOD")
    public int getSoftidProtectMethod() {
        return softidProtectMethod;
    }

    public void setSoftidProtectMethod(int softidProtectMethod) {
        this.softidProtectMethod = softidProtectMethod;
    }

    @Column(name = "TOKEN_VERSION")
    public int getTokenVersion() {
        return tokenVersion;
    }

    public void setTokenVersion(int tokenVersion) {
        this.tokenVersion = tokenVersion;
    }

    @Column(name = "FIRST_LOGIN")
    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    @Column(name = "TOKEN_ASSIGNED_DATE")
    public Date getTokenAssignedDate() {
        return tokenAssignedDate;
    }

    public void setTokenAssignedDate(Date tokenAssignedDate) {
        this.tokenAssignedDate = tokenAssignedDate;
    }

    @Column(name = "ASSIGNED_BY", length = 255)
    public String getAssignedBy() {
        return assignedBy;
    }

    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    @Column(name = "REPLACEMENT_MODE")
    public int getReplacementMode() {
        return replacementMode;
    }

    public void setReplacementMode(int replacementMode) {
        this.replacementMode = replacementMode;
    }

    @Column(name = "TOKEN_LOST")
    public boolean isTokenLost() {
        return tokenLost;
    }

    public void setTokenLost(boolean tokenLost) {
        this.tokenLost = tokenLost;
    }

    @Column(name = "LOST_MODE")
    public int getLostMode() {
        return lostMode;
    }

    public void setLostMode(int lostMode) {
        this.lostMode = lostMode;
    }

    @Column(name = "TEMP_STATUS_EXPIRY_DATE")
    public Date getTokenTempStatusExpiryDate() {
        return tokenTempStatusExpiryDate;
    }

    public void setTokenTempStatusExpiryDate(Date tokenTempStatusExpiryDate) {
        this.tokenTempStatusExpiryDate = tokenTempStatusExpiryDate;
    }

    @Column(name = "LAST_EA_AUTH")
    public Date getLastEaAuth() {
        return lastEaAuth;
    }

    public void setLastEaAuth(Date lastEaAuth) {
        this.lastEaAuth = lastEaAuth;
    }

    @Column(name = "IMPORTED_ON")
    public Date getImportedOn() {
        return importedOn;
    }

    public void setImportedOn(Date importedOn) {
        this.importedOn = importedOn;
    }

    @Column(name = "IMPORTED_BY", length = 255)
    public String getImportedBy() {
        return importedBy;
    }

    public void setImportedBy(String importedBy) {
        this.importedBy = importedBy;
    }

    @Column(name = "LAST_EXPORTED_ON")
    public Date getLastExportedOn() {
        return lastExportedOn;
    }

    public void setLastExportedOn(Date lastExportedOn) {
        this.lastExportedOn = lastExportedOn;
    }

    @Column(name = "LAST_EXPORTED_BY", length = 255)
    public String getLastExportedBy() {
        return lastExportedBy;
    }

    public void setLastExportedBy(String lastExportedBy) {
        this.lastExportedBy = lastExportedBy;
    }

    @Column(name = "KEYPAD")
    public boolean isKeypad() {
        return keypad;
    }

    public void setKeypad(boolean keypad) {
        this.keypad = keypad;
    }

    @Column(name = "FORM_FACTOR")
    public long getFormFactor() {
        return formFactor;
    }

    public void setFormFactor(long formFactor) {
        this.formFactor = formFactor;
    }

    @Column(name = "CTKIP_CAPABLE")
    public boolean isCtkipCapable() {
        return ctkipCapable;
    }

    public void setCtkipCapable(boolean ctkipCapable) {
        this.ctkipCapable = ctkipCapable;
    }

    /*
     * Flags
     *
     * Code across the program reads and sets the static flags below: a reader takes a side path
     * (it replaces another class's shared array, string or counter, or flips another flag) when
     * its flag has one value. Each flag starts with the value under which its readers take their
     * plain path, so that loops visit each element once and stay within bounds. The readers named
     * with a negation (checkFlag, isStateSet, isFlagClear, isFlagChecked, isGuardEnabled,
     * isGuardSet, checkGuard, isGuardInactive, isFrozen, shouldActivate, isDisabled, isTEDEnabled,
     * isUninitialized, isNotInitialized, checkInitFlag) read the opposite of their flag's value;
     * a setter called with such a reader's negation (e.g. setFlag(!checkFlag())) keeps the value.
     */

    /** Starts false: readers of isFlagSet, getFlag and isFlag take their side path when it is set. */
    private static boolean flag = false;

    /** Starts false: getGuardFlag's readers take their side path when it is set. */
    private static boolean guardFlag = false;

    /** Starts false: AgentProtocolServerList flips the server's guard while it is set. */
    private static boolean guardActive = false;

    /** Starts false: RemotePrincipal replaces its shared check values while it is set. */
    private static boolean toggled = false;

    /** Starts false: the BCO data lookup flips the agent flag while it is set. */
    private static boolean active = false;

    /** Starts false: file content conversion replaces FileData's shared cache while it is set. */
    private static boolean enabledFlag = false;

    /** Starts true: SecurityBlockTypeBase replaces its shared tokens while it is clear. */
    private static boolean state = true;

    /** Starts true: the BCO info conversion moves the converter state while it is clear. */
    private static boolean stateFlag = true;

    /** Starts true: a host lookup flips TokenAttributeMetaData's initialisation while it is clear. */
    private static boolean controlFlag = true;

    /** Starts false: the agent instance check replaces shared strings while it is set. */
    private static boolean marked = false;

    /** Starts true: storing batch job results moves the runner state while it is clear. */
    private static boolean flagged = true;

    /** Starts false: the trusted user group conversion replaces its flags while it is set. */
    private static boolean traceEnabled = false;

    /** Starts true, as the batch job results and test access code set it. */
    private static boolean initialized = true;

    /** Starts false: the CT-KIP search replaces its sequence buffer while it is set. */
    private static boolean initFlag = false;

    /** Starts false; only flipped by the token sync and BCO code. */
    private static boolean switchState = false;

    /** Starts false: the group access conversion replaces its shared tokens while it is set. */
    private static boolean flowState = false;

    /** Starts true: the token search replaces its shared tokens while it is clear. */
    private static boolean flowFlag = true;

    /** Starts false: the PUK conversion replaces its scratch strings while it is set. */
    private static boolean scratchFlag = false;

    /** Starts false; only flipped by the token policy search. */
    private static boolean pending = false;

    /** Starts false: the realm settings check replaces its state while it is set. */
    private static boolean toggle = false;

    /** Starts false; only flipped by the console trust setup. */
    private static boolean toggleState = false;

    /** Starts true: the self-service token and group conversions move their markers while it is clear. */
    private static boolean checked = true;

    /** Starts true: adding a CT-KIP activation code sets the session marker while it is clear. */
    private static boolean c = true;

    public static void setFlag(boolean value) {
        flag = value;
    }

    public static boolean isFlagSet() {
        return flag;
    }

    public static boolean getFlag() {
        return flag;
    }

    public static boolean isFlag() {
        return flag;
    }

    public static boolean checkFlag() {
        return !flag;
    }

    public static boolean isStateSet() {
        return !flag;
    }

    public static boolean isFlagClear() {
        return !flag;
    }

    public static boolean isFlagChecked() {
        return !flag;
    }

    /** The token sync sets no marker after an empty fetch while this is true. */
    public static boolean isFlagEnabled() {
        return true;
    }

    public static void setGuardFlag(boolean value) {
        guardFlag = value;
    }

    public static void setGuardEnabled(boolean value) {
        guardFlag = !value;
    }

    public static boolean getGuardFlag() {
        return guardFlag;
    }

    public static boolean isGuardFlagSet() {
        return guardFlag;
    }

    public static boolean isGuarded() {
        return guardFlag;
    }

    public static boolean isGuardCheckRequired() {
        return guardFlag;
    }

    public static boolean isGuardEnabled() {
        return !guardFlag;
    }

    public static boolean isGuardSet() {
        return !guardFlag;
    }

    public static boolean checkGuard() {
        return !guardFlag;
    }

    public static void setGuardActive(boolean value) {
        guardActive = value;
    }

    public static boolean isGuardActive() {
        return guardActive;
    }

    public static boolean isGuardInactive() {
        return !guardActive;
    }

    public static void setToggled(boolean value) {
        toggled = value;
    }

    public static boolean isToggled() {
        return toggled;
    }

    public static boolean isFrozen() {
        return !toggled;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean shouldActivate() {
        return !active;
    }

    public static void setEnabled(boolean value) {
        enabledFlag = value;
    }

    public static boolean isEnabled() {
        return enabledFlag;
    }

    public static boolean isDisabled() {
        return !enabledFlag;
    }

    public static void setState(boolean value) {
        state = value;
    }

    public static boolean getState() {
        return state;
    }

    public static boolean checkState() {
        return state;
    }

    public static void setStateFlag(boolean value) {
        stateFlag = value;
    }

    public static boolean isStateFlag() {
        return stateFlag;
    }

    public static boolean getStateFlag() {
        return stateFlag;
    }

    public static boolean isModeFlag() {
        return stateFlag;
    }

    public static void setControlFlag(boolean value) {
        controlFlag = value;
    }

    public static boolean getControlFlag() {
        return controlFlag;
    }

    public static boolean isControlFlag() {
        return controlFlag;
    }

    public static boolean isControlFlagSet() {
        return controlFlag;
    }

    public static boolean isControlSet() {
        return controlFlag;
    }

    public static void setMarked(boolean value) {
        marked = value;
    }

    public static boolean isMarked() {
        return marked;
    }

    public static void setFlagged(boolean value) {
        flagged = value;
    }

    public static boolean isFlagged() {
        return flagged;
    }

    public static void setTraceEnabled(boolean value) {
        traceEnabled = value;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static boolean isTEDEnabled() {
        return !traceEnabled;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return !initialized;
    }

    public static boolean isNotInitialized() {
        return !initialized;
    }

    public static void setInitFlag(boolean value) {
        initFlag = value;
    }

    public static boolean getInitFlag() {
        return initFlag;
    }

    public static boolean checkInitFlag() {
        return !initFlag;
    }

    public static void setSwitchState(boolean value) {
        switchState = value;
    }

    public static boolean getSwitchState() {
        return switchState;
    }

    public static void setFlowState(boolean value) {
        flowState = value;
    }

    public static boolean getFlowState() {
        return flowState;
    }

    public static boolean isFlowMarked() {
        return flowState;
    }

    public static void setFlowFlag(boolean value) {
        flowFlag = value;
    }

    public static boolean isFlowFlag() {
        return flowFlag;
    }

    // declared as PukConverter, its one caller, guards it
    public static void setScratchFlag(boolean value) throws GUID.UnknownGUIDTypeException {
        scratchFlag = value;
    }

    public static boolean isScratchFlag() {
        return scratchFlag;
    }

    public static void setPending(boolean value) {
        pending = value;
    }

    public static boolean isPending() {
        return pending;
    }

    public static void setToggle(boolean value) {
        toggle = value;
    }

    public static boolean isToggleSet() {
        return toggle;
    }

    public static boolean shouldResetState() {
        return toggle;
    }

    public static void setToggleState(boolean value) {
        toggleState = value;
    }

    public static boolean getToggleState() {
        return toggleState;
    }

    public static void setCheckFlag(boolean value) {
        checked = value;
    }

    public static boolean isCheckFlag() {
        return checked;
    }

    public static boolean isChecked() {
        return checked;
    }

    public static void b(boolean value) {
        c = value;
    }

    public static boolean c() {
        return c;
    }

    /** False: the token update then keeps the soft token runner's initialisation as it read it. */
    public static boolean isCoreAVUsed() {
        return false;
    }

    /** False: the PUK lookup leaves the RBA script template tokens unset. */
    public static boolean needsTokenReset() {
        return false;
    }

    /** True: the PUK lookup leaves the PUK batch runner's state unset. */
    public static boolean isReady() {
        return true;
    }

    /** False: a new token policy leaves the shared policy lookup table unset. */
    public static boolean isLookupResetEnabled() {
        return false;
    }
}
