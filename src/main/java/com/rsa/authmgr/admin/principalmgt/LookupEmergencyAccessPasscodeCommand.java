/*
 * Looks up the emergency access data of one principal, named by a GUID string, and keeps the
 * result on the command for the caller to read. performExecute hands the command to the nested
 * Executive. Executive fetches an AMPrincipalAdministration bean whose name its static initializer
 * builds once, converts the GUID string with the token-management Converter, and writes the
 * returned DTO into amPrincipalEAData. Exceptions from com.rsa.common are rethrown as the
 * com.rsa.command.exception types of the same name. Callers set guid, through the constructor or
 * setter, before execution and read getAmPrincipalEAData afterwards.
 */
package com.rsa.authmgr.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalEmergencyAccessDTO;
import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p/>
 * The command class is used  to get information on an Emergency Access Passcode.
 */

public class LookupEmergencyAccessPasscodeCommand extends TargetableCommand {
    private static final long serialVersionUID = -1;
    /**
     * Input: the principal's GUID in string form, converted by Converter.convertGuid just before
     * the lookup.
     */
    private String                            guid;
    /**
     * Output, written by Executive.execute on each successful run.
     */
    private AMPrincipalEmergencyAccessDTO     amPrincipalEAData;

    /**
     * Constructor for LookupEmergencyAccessPasscodeCommand
     */
    public LookupEmergencyAccessPasscodeCommand() {
    }

    /**
     * Constructor for LookupEmergencyAccessPasscodeCommand
     *
     * @param guid
     */
    public LookupEmergencyAccessPasscodeCommand(String guid) {
        this.guid = guid;
    }

    /**
     * (inheritDoc)
     */
    protected byte getCmdCategory() {
        // Same category value as the other commands in this package.
        return 66;
    }

    /**
     * (inheritDoc)
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * (inheritDoc)
     */
    protected boolean isReadyToCallExecute() {
        // Reports ready unconditionally; unlike the alias commands, it does not check that guid
        // has been set.
        return true;
    }

    /**
     * Static helper that runs the lookup for a given command, reading and writing that command's
     * private fields directly, which its nesting allows.
     */
    private static final class Executive {
        /**
         * Bean name of the AMPrincipalAdministration delegate, computed once when Executive is
         * first initialized.
         */
        private static final String beanName;

        static {
            String localizedString = "";
            // Built by passing the literal's characters through toXorChars and then decodeString
            // with key 49.
            beanName = decodeString(49, toXorChars(localizedString));
        }

        public static void execute(LookupEmergencyAccessPasscodeCommand command) throws SystemException
                                ,InsufficientPrivilegeException
                                ,DataNotFoundException
                                ,InvalidArgumentException {
            // The delegate is fetched from ComponentUtils on every execution, not cached.
            AMPrincipalAdministration delegate = (AMPrincipalAdministration) ComponentUtils
                    .getBean(beanName);
            try {
                // Stores the lookup result straight into the command's output field, so nothing is
                // written if the delegate throws.
                command.amPrincipalEAData = delegate.lookupAMPrincipalEmergencyAccessInfoProxy(
                        com.rsa.authmgr.admin.tokenmgt.converter.Converter
                                .convertGuid(command.guid));
            } catch (com.rsa.common.DataNotFoundException ex) {
                // Each handler maps a com.rsa.common exception to the command exception of the
                // same name, passing the original to the constructor; SystemException is not
                // caught and passes through as it is.
                throw new DataNotFoundException(ex);

            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                throw new InsufficientPrivilegeException(ex);

            } catch (com.rsa.common.InvalidArgumentException ex) {
                throw new InvalidArgumentException(ex);

            }
        }

        /**
         * Returns the input's characters as an array; when the input is shorter than two
         * characters, element 0 is XORed with 19 first.
         */
        private static char[] toXorChars(String decodedString) {
            char[] decodedChars = decodedString.toCharArray();
            if (decodedChars.length < 2)
                decodedChars[0] ^= 19;
            return decodedChars;
        }

        /**
         * XORs each character in place with one of seven constants chosen by index % 7, each first
         * XORed with key. For example, index 8 gives 8 % 7 = 1 and uses the case 1 constant, so
         * positions 0 and 7 share a constant.
         */
        private static String decodeString(int key, char[] aEncryptedChars) {
            int length = aEncryptedChars.length;

            for (int index = 0; length > index; ++index) {
                char[] encryptedChars = aEncryptedChars;
                int encryptedCharIndex = index;
                char encryptedChar = aEncryptedChars[index];
                int key2 = 0;
                switch (index % 7) {
                    case 0:
                        key2 = 20;
                        break;
                    case 1:
                        key2 = 92;
                        break;
                    case 2:
                        key2 = 113;
                        break;
                    case 3:
                        key2 = 79;
                        break;
                    case 4:
                        key2 = 66;
                        break;
                    case 5:
                        key2 = 76;
                        break;
                    default:
                        key2 = 19;
                        break;
                }
                int c = key2;
                int key3 = key;
                c = c ^ key3;
                encryptedChar = (char) (encryptedChar ^ c);
                encryptedChars[encryptedCharIndex] = encryptedChar;
            }
            // The same array that was changed in place becomes the string, and intern returns its
            // canonical instance.
            return (new String(aEncryptedChars)).intern();
        }
    }

    /**
     * Method performExecute.
     *
     * @throws com.rsa.common.SystemException
     * @throws com.rsa.command.exception.InsufficientPrivilegeException
     * @throws com.rsa.command.exception.DataNotFoundException
     * @throws com.rsa.command.exception.InvalidArgumentException
     * @throws com.rsa.command.exception.InvalidConfigurationException
     *
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws SystemException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException, InvalidConfigurationException,
            DuplicateDataException {
        // All work happens in Executive; of the declared exceptions, Executive.execute can raise
        // only SystemException, InsufficientPrivilegeException, DataNotFoundException and
        // InvalidArgumentException.
        Executive.execute(this);
    }

    public void reset() {
        // Clears only the input; amPrincipalEAData keeps the last result until the next run
        // overwrites it.
        guid = null;
    }

    public AMPrincipalEmergencyAccessDTO getAmPrincipalEAData() {
        return amPrincipalEAData;
    }

    public void setAmPrincipalEAData(AMPrincipalEmergencyAccessDTO amPrincipalEAData) {
        this.amPrincipalEAData = amPrincipalEAData;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

}
