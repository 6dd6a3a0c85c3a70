/*
 * Fetches token statistics for one security domain and stores them on the command as command-side
 * DTOs. The caller sets the domain GUID string, and isReadyToCallExecute allows execution only
 * when that string is non-empty. performExecute hands the command to the nested Executive, which
 * looks up the token administration component by name, parses the GUID, requests the statistics
 * and converts them into tokenStatisticsDTO. Business-layer exceptions are rethrown as the
 * matching command-layer exception types, and copyResult moves the result array from an executed
 * command into this one.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenStatisticsDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenStatistics;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Retrieves a token statistics object.
 */
public class GetTokenStatisticsCommand extends TargetableCommand {

    static final long serialVersionUID = -4256703069732262145L;

    /**
     * Required input, parsed by GUID.parse during execute, so a string of an unknown GUID type
     * surfaces as InvalidArgumentException.
     */
    private String securityDomainGuid = null;
    public static final int TOKEN_STATISTICS_CATEGORIES = 11;
    /**
     * Starts with 11 null slots, but execute replaces the whole array with the converter's result
     * and reset sets it to null, so its length need not match the constant.
     */
    private ListTokenStatisticsDTO[] tokenStatisticsDTO = new ListTokenStatisticsDTO[TOKEN_STATISTICS_CATEGORIES];

    @Override
    protected byte getCmdCategory() { return 66; }

    @Override
    protected byte getTxOption() { return 0; }

    public GetTokenStatisticsCommand() {
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getSecurityDomainGuid() {
        return this.securityDomainGuid;
    }

    public void setTokenStatisticsDTO(ListTokenStatisticsDTO[] tokenStatisticsDTO) {
        this.tokenStatisticsDTO = tokenStatisticsDTO;
    }

    public ListTokenStatisticsDTO[] getTokenStatisticsDTO() {
        return this.tokenStatisticsDTO;
    }

    @Override
    public void reset() {
        // Clearing the GUID as well means isReadyToCallExecute returns false until a new GUID is
        // set.
        tokenStatisticsDTO = null;
        securityDomainGuid = null;
    }

    @Override
    protected void copyResult(TargetableCommand command) {
        // Only the result is taken from the source command, and the array reference is shared
        // rather than cloned.
        tokenStatisticsDTO = ((GetTokenStatisticsCommand)command).getTokenStatisticsDTO();
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // StringUtils.isEmpty is true for both null and "", so either one blocks execution.
        return !StringUtils.isEmpty(securityDomainGuid);
    }

    @Override
    protected void performExecute() throws CommandException, SystemException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException {
        // Executive writes its result straight into the private tokenStatisticsDTO field of this
        // command.
        Executive.execute(this);
    }

    private final static class Executive {
        /**
         * Filled once at class load: entry 3 names the component to look up, and entries 0 to 2
         * feed the exception constructors below.
         */
        private final static String[] decodedStrings;

        static
        {
            // One entry is stored per pass of the loop, and k advances once per stored entry.
            String[] strings = new String[4];
            int k = 0;
            String str = "";
            int m = str.length();
            int n = 75;
            int i = -1;
            int j = 91;
            // the strings come from two encoded blocks, each with its own key
            boolean secondBlock = false;
            while (true)
            {
                i++;
                // Each pass takes n chars starting at i and runs them through both helpers with
                // key j; i then moves past the segment, and the char just after it, if any, gives
                // the next segment's length.
                strings[(k++)] = decodeXorString(j, toXorChars(str.substring(i, i + n)));
                i += n;
                if (i < m)
                {
                    n = str.charAt(i);
                    continue;
                }
                // When the first block runs out, the loop restarts on a second block with its own
                // first length (12) and key (51); running out a second time ends the loop.
                if (secondBlock)
                    break;
                secondBlock = true;
                str = "";
                m = str.length();
                n = 12;
                i = -1;
                j = 51;
            }
            decodedStrings = strings;
        }

        public static void execute(GetTokenStatisticsCommand cmd) throws CommandException, SystemException, InsufficientPrivilegeException,
                InvalidArgumentException, DataNotFoundException {
            TokenAdministration tokenAdministrationBean = (TokenAdministration)ComponentUtils.getBean(decodedStrings[3]);
            TokenStatistics[] tokenStatistics;
            try {
                // GUID.parse sits inside the try so its UnknownGUIDTypeException is caught and
                // mapped below.
                tokenStatistics = tokenAdministrationBean.getTokenStatistics(GUID.parse(cmd.getSecurityDomainGuid()));
            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
            catch (GUID.UnknownGUIDTypeException e) {
                // Unlike the other branches, the caught exception is not chained; only its message
                // is kept, along with a one-element array holding null.
                throw new InvalidArgumentException(e.getMessage(), decodedStrings[2], new Object[]{null});
            }
            catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
            catch (TokenOutofBandReplicationException e) {
                // A replication failure is reported as data not found, built from fixed strings
                // rather than from the caught exception.
                throw new DataNotFoundException(new com.rsa.common.DataNotFoundException(decodedStrings[0], decodedStrings[1], (Object) null));
            }
            // Reached only when no exception was thrown, so a failed call leaves the previous
            // array in place.
            cmd.tokenStatisticsDTO = Converter.convertToCmdTokenStatisticsDTO(tokenStatistics);
        }

        private static char[] toXorChars(String s) {
            char[] chars = s.toCharArray();
            // Strings of two or more chars are returned unchanged; a single char is XORed with
            // 'q'.
            if (chars.length >= 2)
                return chars;
            int i = 0;
            chars[i] = (char)(chars[i] ^ 'q');
            return chars;
        }

        private static String decodeXorString(int key, char[] chars) {
            int i = chars.length;
            for (int j = 0; ; j++) {
                if (i <= j)
                    return new String(chars).intern();
                // Each position j is XORed with both the key and the constant picked by j % 7, so
                // the constants repeat every seven chars (position 9 uses the case 2 value).
                // Applying the same XORs twice restores a char, and the result is interned so
                // equal results share one instance.
                int k = j % 7;
                int m;
                switch (k) {
                case 0:
                    m = 82;
                    break;
                case 1:
                    m = 68;
                    break;
                case 2:
                    m = 121;
                    break;
                case 3:
                    m = 69;
                    break;
                case 4:
                    m = 9;
                    break;
                case 5:
                    m = 127;
                    break;
                default:
                    m = 113;
                    break;
                }
                chars[j] = (char)(chars[j] ^ key ^ m);
            }
        }
    }
}
