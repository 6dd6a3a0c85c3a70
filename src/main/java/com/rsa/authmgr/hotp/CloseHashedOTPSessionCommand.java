package com.rsa.authmgr.hotp;

import com.rsa.authmgr.hotp.data.CloseHashedOTPSessionDTO;
import com.rsa.authmgr.internal.authmethod.impl.AdminDirectorImpl;
import com.rsa.authmgr.internal.authmethod.impl.LostTokenComposite;
import com.rsa.authmgr.internal.hotp.CloseHashedOTPSessionInfo;
import com.rsa.authmgr.internal.hotp.Converter;
import com.rsa.authmgr.internal.hotp.HashedOTPProvider;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.webservice.encoding.XMLSerializerHiddenProperties;

/**
 * command implementation for close hashed otp session
 * <p>Title: CloseHashedOTPSession</p>
 * <p>Description: Command implementation to close hashed otp session</p>
 * 
 * @ims.command.result CloseHashedOTPSessionDTO     dto for closing session
 */
@XMLSerializerHiddenProperties(hiddenProperties = "successful")
public final class CloseHashedOTPSessionCommand extends TargetableCommand {
    private static final long serialVersionUID = 4940498604741845728L;

    /**
     * performs the work of the command
     */
    private static final class Executive {

        private static final String[] beanNames;

        // decodes the encoded bean names, each part prefixed by its length
        static {
            final String[] decoded = new String[2];
            int index = 0;
            final String encoded = "";
            final int length = "".length();
            char partLength = '\u0011';
            int pos = -1;
            while (true) {
                pos++;
                decoded[index++] = decodeToString(decodeToChars(encoded.substring(pos, pos + partLength)));
                if ((pos += partLength) >= length) {
                    break;
                }
                partLength = encoded.charAt(pos);
            }
            beanNames = decoded;
        }

        protected Executive() {}

        public static void execute(final CloseHashedOTPSessionCommand executionData)
            throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
            // create command and get components
            final HashedOTPProvider provider = (HashedOTPProvider) ComponentUtils.getBean(beanNames[0]);
            int flowCounter = LostTokenComposite.flowCounter;
            final Converter converter = (Converter) ComponentUtils.getBean(beanNames[1]);

            // invoke provider and convert return object to the result dto
            CloseHashedOTPSessionInfo info = null;
            try {
                info =
                    provider.closeHashedOTPSession(executionData.getSessionID(), executionData.getHashedOTPIndex());
            }
            // translate exception into the command exception package
            catch (final com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
            catch (final com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (final com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
            catch (final Exception e) {
                throw new RuntimeException(e.getLocalizedMessage());
            }

            try {
                executionData.setInfoDto(converter.convertToClosedHashedOTPSessionDTO(info));
                if (AdminDirectorImpl.flowCounter != 0) {
                    flowCounter++;
                    LostTokenComposite.flowCounter = flowCounter;
                }
            }
            // a conversion failure reaches the caller unwrapped
            catch (final com.rsa.common.DataNotFoundException e) {
                throw Executive.<RuntimeException>rethrowUnchecked(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
            throw (T) thrown;
        }

        /*
         * string decoding for the bean names
         */
        private static char[] decodeToChars(final String part) {
            final char[] chars = part.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 99;
            } // a single-character part gets an extra xor
            return chars;
        }

        private static String decodeToString(final char[] mask) {
            int m = mask.length;
            char[] b = mask;

            for (int i = 0; m > i; ++i) {
                final char[] mtmp = b;
                final int mflip = i;
                final char mfmask =
                    (char) (mtmp[mflip]
                        ^ ((i % 7) == 0 ? 46 : ((i % 7) == 1 ? 2 : ((i % 7) == 2 ? 3 : ((i % 7) == 3 ? 71 : ((i % 7) == 4
                            ? 110
                            : (i % 7) == 5 ? 20 : 99))))));
                mtmp[mflip] = mfmask;
            }

            return new String(b).intern();
        }
    }

    private String sessionID = null;
    private int hashedOTPIndex = 0;
    private CloseHashedOTPSessionDTO infoDto;

    /**
     * empty constructor
     *
     */
    public CloseHashedOTPSessionCommand() {
        super();
    }

    /**
     * basic constructor
     *
     * @param sessionID
     * @param hashedOTPIndex
     */
    public CloseHashedOTPSessionCommand(final String sessionID, final int hashedOTPIndex) {
        this.sessionID = sessionID;
        this.hashedOTPIndex = hashedOTPIndex;
    }

    /**
     *
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    @Override
    protected void performExecute()
        throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);
    }

    /**
     *
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute() {
        return (getSessionID() != null && getHashedOTPIndex() != Integer.MAX_VALUE);
    }

    /**
     *
     * @see com.rsa.command.Command#reset()
     */
    @Override
    public void reset() {
        sessionID = null;
        hashedOTPIndex = 0;
    }

    /**
     * @return the infoDto
     */
    public CloseHashedOTPSessionDTO getInfoDto() {
        return infoDto;
    }

    /**
     * @param infoDto the infoDto to set
     */
    public void setInfoDto(final CloseHashedOTPSessionDTO infoDto) {
        this.infoDto = infoDto;
    }

    /**
     * gets session ID associated with hashed otp
     *
     * @return session ID associated with hashed otp
     */
    public String getSessionID() {
        return this.sessionID;
    }

    /**
     * set session ID associated with hashed otp
     *
     * @param sessionID
     */
    public void setSessionID(final String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * gets hashed otp index associated with hashed otp
     *
     * @return hashed otp index
     */
    public int getHashedOTPIndex() {
        return this.hashedOTPIndex;
    }

    /**
     * set hashed otp index associated with hashed otp
     *
     * @param hashedOTPIndex
     */
    public void setHashedOTPIndex(final int hashedOTPIndex) {
        this.hashedOTPIndex = hashedOTPIndex;
    }

    /**
     * whether or not the execute() had a successful result
     *
     * @return successful?
     */
    public boolean isSuccessful() {
        if (infoDto == null) {
            return false;
        }
        return (infoDto.getResultCode() == 1) ? true : false;
    }

    /**
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    @Override
    protected void copyResult(final TargetableCommand other) throws SystemException {
        super.copyResult(other);
        infoDto = ((CloseHashedOTPSessionCommand) other).infoDto;
    }

}
