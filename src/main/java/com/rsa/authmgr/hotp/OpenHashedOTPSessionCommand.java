/*
 * Wraps a request to open a hashed OTP session for a user as a targetable command. The caller sets
 * a user ID and hash algorithm parameters, then runs execute, which reaches performExecute and the
 * nested Executive. Executive looks up a provider and a converter by bean name, opens the session
 * through the provider, and stores the converted DTO back on the command. Provider exceptions from
 * the common package are rethrown as the matching command exceptions. After a successful call it
 * may increment a counter shared statically with AdminDirectorImpl, depending on the
 * LostTokenComposite counter read beforehand.
 */
package com.rsa.authmgr.hotp;

import com.rsa.authmgr.hotp.data.HashAlgorithmParameters;
import com.rsa.authmgr.hotp.data.OpenHashedOTPSessionDTO;
import com.rsa.authmgr.internal.authmethod.impl.AdminDirectorImpl;
import com.rsa.authmgr.internal.authmethod.impl.LostTokenComposite;
import com.rsa.authmgr.internal.hotp.Converter;
import com.rsa.authmgr.internal.hotp.HashedOTPProvider;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.webservice.encoding.XMLSerializerHiddenProperties;

/**
 * @ims.command.result OpenHashedOTPSessionDTO  dto for opening a session
 */
@XMLSerializerHiddenProperties(hiddenProperties = "successful")
public final class OpenHashedOTPSessionCommand extends TargetableCommand {
    private static final long serialVersionUID = -9007082324210279366L;

    /**
     * performs the work of the command
     */
    private static final class Executive {
        /**
         * Filled once in the static initializer. Index 0 is looked up as the converter bean and
         * index 1 as the provider bean.
         */
        private static final String[] beanNames;

        // decodes the encoded bean names, each part prefixed by its length
        static {
            final String[] decoded = new String[2];
            int index = 0;
            final String encoded = "";
            final int length = "".length();
            // This is the length of the first part; each later part's length is read from the
            // character that follows the part before it.
            char partLength = '\u0012';
            int pos = -1;
            while (true) {
                pos++;
                // pos is moved one step before slicing, past the length character for every part
                // after the first, so the substring holds only the part's own characters.
                decoded[index++] = decodeToString(decodeToChars(encoded.substring(pos, pos + partLength)));
                if ((pos += partLength) >= length) {
                    break;
                }
                // pos now points at the length character of the next part, which the next pass
                // skips with pos++.
                partLength = encoded.charAt(pos);
            }
            beanNames = decoded;
        }

        protected Executive() {}

        public static void execute(final OpenHashedOTPSessionCommand executionData)
            throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

            // Read before the provider call, so the check after the try sees the value as it was
            // on entry, not any change made during the call.
            final int flowCounter = LostTokenComposite.flowCounter;
            try {
                // create command and get components
                final HashedOTPProvider hometp = (HashedOTPProvider) ComponentUtils.getBean(beanNames[1]);
                // The provider result goes straight into the converter, so setSessionDto is
                // reached only if both the open and the conversion return normally.
                final Converter converter = (Converter) ComponentUtils.getBean(beanNames[0]);

                // invoke provider and convert return object to the result dto
                executionData.setSessionDto(converter.convertToOpenHashedOTPSessionDTO(
                    hometp.openHashedOTPSession(executionData.getUserId(), executionData.getHashParameters())));
            }
            // translate exception into the command exception package
            catch (final com.rsa.common.DataNotFoundException e) {
                // Each common-package exception is wrapped in its command-package counterpart,
                // which keeps to the checked types that execute declares.
                throw new DataNotFoundException(e);
            }
            catch (final com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (final com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
            catch (final Exception e) {
                // Any other exception, including runtime ones from the bean lookups, becomes a
                // RuntimeException that carries only the localized message, not the original as
                // its cause.
                throw new RuntimeException(e.getLocalizedMessage());
            }
            // Reached only when no exception was thrown, since every catch rethrows. With an entry
            // value of 0 the admin counter is left as is; otherwise it grows by one, so 4 becomes
            // 5. The read and the write are separate steps on a static field.
            if (flowCounter != 0) {
                int adminCounter = AdminDirectorImpl.flowCounter;
                adminCounter++;
                AdminDirectorImpl.flowCounter = adminCounter;
            }

        }

        /*
         * string decoding for the bean names
         */
        private static char[] decodeToChars(final String part) {
            final char[] chars = part.toCharArray();
            if (chars.length < 2) {
                // Applied before decodeToString, so a one-character part is xored twice.
                chars[0] ^= 80;
            } // a single-character part gets an extra xor
            return chars;
        }

        private static String decodeToString(final char[] mask) {
            int m = mask.length;
            char[] b = mask;

            for (int i = 0; m > i; ++i) {
                final char[] mtmp = b;
                final int mflip = i;
                // The xor key cycles every seven characters, chosen by the position i % 7.
                final char mfmask =
                    (char) (mtmp[mflip]
                        ^ ((i % 7) == 0 ? 23 : ((i % 7) == 1 ? 93 : ((i % 7) == 2 ? 13 : ((i % 7) == 3 ? 118 : ((i % 7) == 4
                            ? 95
                            : (i % 7) == 5 ? 111 : 80))))));
                mtmp[mflip] = mfmask;
            }

            // Interned so that equal names share one String instance.
            return new String(b).intern();
        }
    }

    private String userId = null;
    private HashAlgorithmParameters hashParameters;
    private OpenHashedOTPSessionDTO openSessionDto;

    /**
     * empty ctor
     *
     */
    public OpenHashedOTPSessionCommand() {
        super();
    }

    /**
     * ctor that accepts required params
     *
     * @param userId
     * @param hashParams
     */
    public OpenHashedOTPSessionCommand(final String userId, final HashAlgorithmParameters hashParams) {
        this.userId = userId;
        hashParameters = hashParams;
    }

    /**
     * @throws CommandException
     * @throws SystemException
     * @see com.rsa.command.TargetableCommand#execute()
     */
    @Override
    public void execute() throws CommandException, SystemException {
        // Adds nothing to the base class behaviour and only delegates to it.
        super.execute();
    }

    /**
     * @throws CommandException
     * @throws SystemException
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * @return the command category
     * @see com.rsa.command.Command#getCmdCategory()
     */
    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     *
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Both inputs must be set. The user ID is read through its getter and the parameters from
        // the field.
        return (getUserId() != null && hashParameters != null) ? true : false;
    }

    /**
     * @see com.rsa.command.Command#reset()
     */
    @Override
    public void reset() {
        userId = null;
        hashParameters = null;
        // Unlike the constructors, reset also drops the previous result, so isSuccessful returns
        // false until the command runs again.
        openSessionDto = null;
    }

    /**
     * @return the openSessionDto
     */
    public OpenHashedOTPSessionDTO getSessionDto() {
        return openSessionDto;
    }

    /**
     * @param sessionDto the sessionDto to set
     */
    public void setSessionDto(final OpenHashedOTPSessionDTO sessionDto) {
        openSessionDto = sessionDto;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param hashParameters the hashParameters to set
     */
    public void setHashParameters(final HashAlgorithmParameters hashParameters) {
        this.hashParameters = hashParameters;
    }

    /**
     * @return the hashParameters
     */
    public HashAlgorithmParameters getHashParameters() {
        return hashParameters;
    }

    /**
     * whether or not the execute() had a successful result
     *
     * @return successful?
     */
    public boolean isSuccessful() {
        if (openSessionDto == null) {
            return false;
        }
        // Only a result code of exactly 1 counts as success; any other code, or no DTO yet, gives
        // false.
        return (openSessionDto.getResultCode() == 1) ? true : false;
    }

    /**
     * copies the session dto from the executed command
     *
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    @Override
    protected void copyResult(final TargetableCommand other) throws SystemException {
        super.copyResult(other);
        // other must be an OpenHashedOTPSessionCommand, or the cast throws ClassCastException. The
        // DTO reference is shared with other, not copied.
        openSessionDto = ((OpenHashedOTPSessionCommand) other).getSessionDto();
    }
}
