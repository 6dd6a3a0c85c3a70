/*
 * Persists a security domain's token policy in AM_TOKEN_POLICY and serves it at runtime as a
 * RuntimeTokenPolicy. It holds two ProtectedSecretPolicy objects, one for PINs and one for fixed
 * passcodes. Each is reachable through a public accessor pair and through a private pair that
 * persistence maps as embedded columns with PIN_ or FIXED_PCODE_ prefixes, and both pairs write
 * the same two fields. The static error converters must be installed with setErrorConverters
 * before policies are built or loaded, because the constructor and the private setters hand them
 * to each secret policy. initializeForRuntimeUse must run before
 * getRuntimePinPolicyForPinAddedTokens returns anything but null.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyErrorConverter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * With selectBeforeUpdate, Hibernate reads the stored row before updating a reattached instance
 * and skips the update when nothing changed; the named query binds :securityDomainId to return the
 * policies of one domain.
 */
@Entity
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Table(name = "AM_TOKEN_POLICY")
@NamedQuery(name = "get.by.securityDomainId",
    query = "from TokenPolicy as tokenPolicy where tokenPolicy.securityDomainId = :securityDomainId")
public class TokenPolicy extends PolicyDataObject implements RuntimeTokenPolicy
{
    public static final String DATA_OBJECT_TYPE = "";
    /**
     * Cleared to null during class initialization and read or written only through the static
     * accessors below.
     */
    private static String cachedString;
    /**
     * The token policy error converter for token PIN.
     */
    protected static TokenPolicyErrorConverter pinPolicyErrConverter;
    /**
     * The token policy error converter for token fixed passcode.
     */
    protected static TokenPolicyErrorConverter fixedPcodePolicyErrConverter;

    private boolean copyPinLifetime;
    private boolean copyPinFormat;
    private boolean unlimitedIncorrectPasscodes;
    private int incorrectPasscodeCount;
    /**
     * tokenPinPolicy and pin always reference the same object: the first backs the public and
     * runtime accessors, the second the embedded persistence mapping; tokenFixedPasscodePolicy and
     * fixedPcode pair up the same way.
     */
    private ProtectedSecretPolicy tokenPinPolicy;
    private ProtectedSecretPolicy pin;
    /**
     * Stays null until initializeForRuntimeUse builds it.
     */
    private AddedPinPolicy addedPinPolicy;
    private ProtectedSecretPolicy tokenFixedPasscodePolicy;
    private ProtectedSecretPolicy fixedPcode;
    private boolean charAllowedInEaCode;
    private boolean numericsAllowedInEaCode;
    private boolean puncAllowedInEaCode;
    /**
     * Filled once by the static block: slot 0 is the message used when shallowCopy fails, slot 1
     * is returned by getDataObjectType.
     */
    private static final String[] decodedStrings;
    static
    {
        String[] winDecodedStrings = new String[2];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        setCachedString(null);
        // Each chunk is preceded by its length character; the first chunk length is fixed.
        char chunkLength = '(';
        // Starts at -1 because each pass first steps forward by one, which lands on 0 for the
        // first chunk and skips the length character before every later chunk.
        int position = -1;
        for (;;)
        {
            position++;
            // Each chunk goes through prepareChars and then decodeChars with key 88; the array has
            // two slots, so the input may hold at most two chunks.
            winDecodedStrings[index++] =
                decodeChars(88, prepareChars(encoded.substring(position, position + chunkLength)));
            // After the chunk is consumed, position sits on the next length character, or at or
            // past the end, which stops the loop.
            if ((position += chunkLength) >= encodedLength)
            {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        decodedStrings = winDecodedStrings;
    }

    public TokenPolicy()
    {
        super();
        int[] lookupTable = PolicyDataObject.getLookupTable();

        // Each new policy gets its own PIN and fixed-passcode policies, which are then linked back
        // to this object and given the shared converters.
        setPinPolicy(new ProtectedSecretPolicy());
        setFixedPasscodePolicy(new ProtectedSecretPolicy());

        tokenPinPolicy.setTokenPolicy(this);
        tokenFixedPasscodePolicy.setTokenPolicy(this);

        try
        {
            // The converters are read from the static fields at construction time, so an instance
            // built before setErrorConverters is called gets whatever those fields held then,
            // which is null at class load.
            tokenPinPolicy.setErrorConverter(pinPolicyErrConverter);
            tokenFixedPasscodePolicy.setErrorConverter(fixedPcodePolicyErrConverter);

            // When Token.isLookupResetEnabled reports true, every construction replaces the lookup
            // table shared through PolicyDataObject with a fresh five-element array.
            if (Token.isLookupResetEnabled())
            {
                PolicyDataObject.setLookupTable(new int [5]);
            }
        }
        catch (SystemException exception)
        {
            // propagate returns its argument unchanged, so the same SystemException is rethrown.
            throw propagate(exception);
        }
    }

    /**
     * Builds the policy used for tokens that have a PIN added: a new AddedPinPolicy is filled
     * through ProtectedSecretPolicy.shallowCopy with the current PIN policy, then restricted by
     * configurePinOnlyRules, so it should run after the PIN policy has been set or loaded.
     */
    public void initializeForRuntimeUse()
    {
        addedPinPolicy = new AddedPinPolicy();
        ProtectedSecretPolicy.shallowCopy(addedPinPolicy, tokenPinPolicy);
        addedPinPolicy.configurePinOnlyRules();

    }

    /** {@inheritDoc} */
    @Override
    public PolicyDataObject shallowCopy()
    {
        // The constructor first gives the copy its own linked secret policies; copyProperties then
        // overwrites them.
        TokenPolicy result = new TokenPolicy();

        try
            {
            // PropertyUtils copies each property that is readable here and writable on the copy,
            // assigning references, so the copy's pinPolicy and fixedPasscodePolicy become this
            // object's instances; the private getPin and getFixedPcode pairs are not visited.
            PropertyUtils.copyProperties(result, this);
            return result;
        }
        catch (Exception e)
        {
            // Any failure from the copy, checked or unchecked, is wrapped in a SystemException
            // carrying the first decoded message.
            throw new SystemException(decodedStrings [ 0 ], e );
        }
    }

    public void setIncorrectPasscodeCount(int incorrectPasscodeCount)
    {
        this.incorrectPasscodeCount = incorrectPasscodeCount;
    }

   /**
    * The mapping annotations sit on the accessors, so persistence reads and writes this value
    * through this getter and its setter.
    */
   @Override
   @Basic
    @Column(name = "INCORRECT_PASSCODE_COUNT", nullable = false)
    public int getIncorrectPasscodeCount()
    {
        return this.incorrectPasscodeCount;
    }

    public void setUnlimitedIncorrectPasscodes(boolean unlimited)
    {
        unlimitedIncorrectPasscodes = unlimited;
    }

   @Override
   @Basic
    @Column(name = "IS_UNLIMITED_WRONG_PASSCODES", length = 1)
    public boolean isUnlimitedIncorrectPasscodes()
    {
        return unlimitedIncorrectPasscodes;
    }

    public void setCharAllowedInEaCode(boolean charAllowedInEaCode)
    {
        this.charAllowedInEaCode = charAllowedInEaCode;
    }

   @Override
   @Basic
   @Column(name = "IS_CHAR_ALLOWED_IN_EA_CODE", length = 1)
    public boolean isCharAllowedInEaCode()
    {
        return charAllowedInEaCode;
    }

    public void setNumericsAllowedInEaCode(boolean numericsAllowedInEaCode)
    {
        this.numericsAllowedInEaCode = numericsAllowedInEaCode;
    }

   @Override
   @Basic
    @Column(name = "NUMERICS_ALLOWED_IN_EA_CODE", length = 1)
    public boolean isNumericsAllowedInEaCode()
    {
        return numericsAllowedInEaCode;
    }

    public void setPuncAllowedInEaCode(boolean puncAllowedInEaCode)
    {
        this.puncAllowedInEaCode = puncAllowedInEaCode;
    }

    @Override
    @Basic
    @Column(name = "PUNC_ALLOWED_IN_EA_CODE", length = 1)
    public boolean isPuncAllowedInEaCode()
    {
        return puncAllowedInEaCode;
    }

    /**
     * Assigns both aliases, but unlike setPin it does not install an error converter, so the
     * caller's object keeps whichever converter it already had.
     */
    public void setPinPolicy(ProtectedSecretPolicy tokenPinPolicy)
    {
        this.tokenPinPolicy = tokenPinPolicy;
        pin = tokenPinPolicy;
    }

   /**
    * Marked transient so this public pair is not mapped; the PIN columns come from the private
    * getPin instead.
    */
   @Transient
    public ProtectedSecretPolicy getPinPolicy()
    {
        return tokenPinPolicy;
    }

    public void setFixedPasscodePolicy(ProtectedSecretPolicy tokenFixedPasscodePolicy)
    {
        this.tokenFixedPasscodePolicy = tokenFixedPasscodePolicy;
        fixedPcode = tokenFixedPasscodePolicy;
    }

   @Transient
    public ProtectedSecretPolicy getFixedPasscodePolicy()
    {
        return tokenFixedPasscodePolicy;
    }

   /**
    * Maps the PIN policy's fields onto PIN_ columns of this table; the expiry and
    * reuse-restriction flags are non-null columns.
    */
   @Embedded
    @AttributeOverrides(
        {
            @AttributeOverride(name = "periodicExpiration", column = @Column(name = "PIN_IS_EXPIRY",
                nullable = false)),
            @AttributeOverride(name = "restrictReuse", column = @Column(name = "PIN_IS_RESTRICT_REUSE",
                nullable = false)),
            @AttributeOverride(name = "requiredHistorySize", column = @Column(name = "PIN_REUSE_COUNT")),
            @AttributeOverride(name = "alphaNumRequirement", column = @Column(name = "PIN_ALPHA_NUM_REQ")),
            @AttributeOverride(name = "systemGenerateRequired", column = @Column(name = "PIN_IS_SYSGEN"))
        })
    private ProtectedSecretPolicy getPin()
    {
        return pin;
    }

    /**
     * Installs the PIN converter on the object passed in, since an object arriving here, such as
     * one built by the persistence layer, has not been through the constructor's converter step.
     */
    private void setPin(final ProtectedSecretPolicy pin)
    {
        pin.setErrorConverter(pinPolicyErrConverter);

        this.pin = pin;
        this.tokenPinPolicy = pin;
    }

    @Embedded
    @AttributeOverrides(
        {
            @AttributeOverride(name = "periodicExpiration", column = @Column(name = "FIXED_PCODE_IS_EXPIRY",
                nullable = false)),
            @AttributeOverride(name = "restrictReuse", column = @Column(name = "FIXED_PCODE_IS_RESTRICT_REUSE",
                nullable = false)),
            @AttributeOverride(name = "requiredHistorySize", column = @Column(name = "FIXED_PCODE_REUSE_COUNT")),
            @AttributeOverride(name = "alphaNumRequirement", column = @Column(name = "FIXED_PCODE_ALPHA_NUM_REQ")),
            @AttributeOverride(name = "systemGenerateRequired", column = @Column(name = "FIXED_PCODE_IS_SYSGEN"))
        })
    private ProtectedSecretPolicy getFixedPcode()
    {
        return fixedPcode;
    }

    /**
     * Same aliasing as setPin, but the fixed-passcode converter is installed after both fields
     * have been assigned.
     */
    private void setFixedPcode(final ProtectedSecretPolicy fixedPcode)
    {
        this.fixedPcode = fixedPcode;
        this.tokenFixedPasscodePolicy = fixedPcode;

        fixedPcode.setErrorConverter(fixedPcodePolicyErrConverter);
    }

    @Override
    @Transient
    public RuntimeProtectedSecretPolicy getRuntimePinPolicyForPinAddedTokens()
    {
        // Returns null until initializeForRuntimeUse has run.
        return addedPinPolicy;
    }

    @Override
    @Transient
    public RuntimeProtectedSecretPolicy getRuntimePinPolicy()
    {
        return tokenPinPolicy;
    }

    @Override
    @Transient
    public RuntimeProtectedSecretPolicy getRuntimeFixedPasscodePolicy()
    {
        return tokenFixedPasscodePolicy;
    }

   @Transient
    @Override
    public String getDataObjectType()
    {
        // Comes from the second slot filled by the static block.
        return decodedStrings [ 1 ];
    }

    public void setCopyPinLifetime(boolean b)
    {
        this.copyPinLifetime = b;
    }

    @Basic
    @Column(name = "IS_COPY_PIN_LIFETIME_DATA", length = 1)
    public boolean isCopyPinLifetime()
    {
        return copyPinLifetime;
    }

    public void setCopyPinFormat(boolean b)
    {
        this.copyPinFormat = b;
    }

    @Basic
    @Column(name = "IS_COPY_PIN_FORMAT_DATA", length = 1)
    public boolean isCopyPinFormat()
    {
        return copyPinFormat;
    }

    private int eventSmallWinSize;
    private int eventMediumWinSize;

    /**
     * Starts false; the two window sizes start at 0 until set or loaded.
     */
    private boolean useConfigEventWinSize = false;

    public void setEventSmallWinSize(
        final int eventSmallWinSize)
    {
        this.eventSmallWinSize = eventSmallWinSize;
    }

    @Override
    @Basic
    @Column(name = "EVENT_SM_WINDOW_SIZE", length = 9)
    public int getEventSmallWinSize()
    {
        return eventSmallWinSize;
    }

    @Override
    @Basic
    @Column(name = "EVENT_MED_WINDOW_SIZE", length = 9)
    public int getEventMediumWinSize()
    {
        return eventMediumWinSize;
    }

    public void setEventMediumWinSize(
        final int eventMediumWinSize)
    {
        this.eventMediumWinSize = eventMediumWinSize;
    }

    @Override
    @Basic
    @Column(name = "EVENT_USE_CONFIG_WIN_SIZE", length = 1)
    public boolean isUseConfigEventWinSize()
    {
        return useConfigEventWinSize;
    }

    public void setUseConfigEventWinSize(
        final boolean useConfigEventWinSize)
    {
        this.useConfigEventWinSize = useConfigEventWinSize;
    }

    @Override
    public void validateData()
        throws InvalidRuntimePolicyException
    {
     
        // The PIN policy is checked first; if it throws, the fixed-passcode policy is not
        // validated.
        tokenPinPolicy.validate();
      
        tokenFixedPasscodePolicy.validate();
        
    }

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        // Audit details combine the inherited name, id and security domain id under the
        // TOKEN_POLICY type.
        return new SimpleDomainObjectDetails(
            AMDomainObjectType.TOKEN_POLICY,
            getName(),
            getId(),
            getSecurityDomainId());
    }

    /** {@inheritDoc} */
    @Override
    @Transient
    public AdminActionKey getAssociationKey()
    {
        return AMAdminActionKey.SD_TKNPOL_ASSOC;
    }

    /** {@inheritDoc} */
    @Override
    @Transient
    public AdminActionKey getDisassociationKey()
    {
        return AMAdminActionKey.SD_TKNPOL_DISASSOC;
    }

    /**
     * Set error converters to the static fields.
     *
     * @param pinErrConverter error converter for token PIN.
     * @param fixedPasscodeErrConverter error converter for token fixed passcode.
     */

    @Transient
    public static void setErrorConverters(
        final TokenPolicyErrorConverter pinErrConverter,
        final TokenPolicyErrorConverter fixedPasscodeErrConverter)
    {
        // These fields are shared by all instances; policies already built or loaded keep the
        // converters they were given earlier.
        pinPolicyErrConverter = pinErrConverter;
        fixedPcodePolicyErrConverter = fixedPasscodeErrConverter;

    }
    
    public static void setCachedString(String cachedString){
    		TokenPolicy.cachedString = cachedString;
    }
    
    public static String getCachedString(){
    		return TokenPolicy.cachedString;
    }

    /**
     * A one-character chunk has its only character XORed with 6; longer chunks pass through
     * unchanged.
     */
    private static char[] prepareChars(String s)
	{
		char[] c = s.toCharArray();
		if (c.length < 2)
		{
			c[0] ^= 6;
		}
		return c;
	}

	/**
	 * XORs each character in place with i and with one of seven constants chosen by its index
	 * modulo 7, then interns the result; for example, the character at index 8 uses the same
	 * constant as index 1.
	 */
	private static String decodeChars(
			int i,
			char []ac)
	{
		int j = ac.length;
		for(
			int k = 0;
			j > k;
			k++)
		{
			ac[k] = (char)(ac[k] ^ i ^
					((k % 7 == 0) ? 127 :
					(k % 7 == 1) ? 118:
					(k % 7 == 2) ? 72:
					(k % 7 == 3) ? 95:
					(k % 7 == 4) ? 105:
					(k % 7 == 5) ? 8:
					6));
		}
		return (new String(ac)).intern();
	}

	private static SystemException propagate(SystemException th) {
		return th;
	}
}
