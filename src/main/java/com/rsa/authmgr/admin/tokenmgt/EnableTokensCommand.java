/*
 * Enables or disables a batch of tokens named by GUID strings, as a targetable command whose only
 * state is the GUID array and one enable flag. performExecute hands the command to the nested
 * Executive, which looks up a TokenAdministration bean and calls enableToken once per parsed GUID
 * with the same flag. Failures from the common layer are rethrown as the matching command
 * exceptions. Callers set the GUIDs and flag, through the constructor or setters, before
 * execution; reset returns both to their defaults.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Targetable command to set Enable or Disable status for tokens.
 */
public class EnableTokensCommand extends TargetableCommand
{

    /**
     * Create an uninitialized instance.
     */
    public EnableTokensCommand() {
        // A fresh instance has no GUIDs, so isReadyToCallExecute reports it not ready until
        // setTokenGuids is called; the flag defaults to enabling.
        this.tokenGuids = null;
        this.enable = true;
    }

    /**
     * Create an instance for use with one parameter set.
     */
    public EnableTokensCommand(
        final String[] tokenGuids,
        final boolean enable) {
        this.tokenGuids = tokenGuids;
        this.enable = enable;
    }


    /**
     * Property getter.
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * Property setter.
     */
    public void setEnable(
        final boolean enable) {
        this.enable = enable;
    }

    /**
     * Property getter.
     */
    public String[] getTokenGuids() {
        return tokenGuids;
    }

    /**
     * Property setter.
     */
    public void setTokenGuids(
        final String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }

    /**
     * Enable/disable tokens.
     */
    @Override
    protected void performExecute()
        throws CommandException,
        SystemException,
        InvalidArgumentException,
        InsufficientPrivilegeException,
        DataNotFoundException,
        ConcurrentUpdateException {
        Executive.execute(this);
    }

    /**
     * Reset the state of instance.
     */
    @Override
    public void reset() {
        tokenGuids = null;
        enable = true;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only null is rejected: an empty array counts as ready, and when initialized the loop
        // then returns without any enableToken call.
        if (tokenGuids == null) return false;
        return true;
    }

    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    private String[] tokenGuids;
    private boolean enable;



    private static final class Executive {
        /**
         * Holds the constant strings used for the bean name and the exception arguments, built
         * once when the class loads.
         */
        private static final String[] STRINGS;

        // unpack the masked string table
        static {
            final String[] decoded = new String[3];
            int count = 0;
            final String packed = "";
            final int packedLength = ""
                .length();
            char segmentLength = '\u0013';
            int position = -1;
            while (true) {
                position++;
                // Each segment is cut out by the length held in segmentLength, unmasked, and
                // stored; the next length is read from the character just after it.
                decoded[count++] = decode(15, toChars(packed.substring(position, position + segmentLength)));
                if ((position += segmentLength) >= packedLength) {
                    break;
                }
                segmentLength = packed.charAt(position);
            }
            STRINGS = decoded;
        }

        public static void execute(
            final EnableTokensCommand toExecute)
            throws CommandException,
            SystemException {

            final boolean initialized = IssueSoftTokensBatchJobRunner.isInitialized();
            int index = 0;
            try {

                // STRINGS[0] names the bean that performs the enabling.
                final TokenAdministration tokenAdmin =
                    (TokenAdministration) ComponentUtils.getBean(STRINGS[0]);

                final String[] tokenGuidsStr = toExecute.getTokenGuids();

                // when not initialized the first entry is handled before the bound is checked
                boolean enableNext = !initialized;
                // When initialized, each pass checks whether index is still inside the array,
                // enables that one GUID, advances, and returns once index passes the end, so
                // tokens change in array order.
                while (true) {
                    if (enableNext) {
                        tokenAdmin.enableToken(
                            GUID.parse(tokenGuidsStr[index]),
                            toExecute.isEnable());
                    }
                    else if (index < tokenGuidsStr.length) {
                        enableNext = true;
                        continue;
                    }
                    else if (initialized) {
                        return;
                    }
                    index++;
                    enableNext = false;
                }

            }
            catch (final GUID.UnknownGUIDTypeException e) {
                // index points at the entry that failed to parse, so the exception carries both
                // that string and its position: for GUIDs ["a","b"] where "b" fails, the arguments
                // are {"b","1"}, and token "a" has already been changed.
                throw new InvalidArgumentException(STRINGS[2], STRINGS[1],
                    new String[] {toExecute.getTokenGuids()[index], String.valueOf(index)});
            }
            catch (final com.rsa.common.InsufficientPrivilegeException e) {
                // Each common-layer exception is wrapped in the command exception of the same name
                // so callers see only command types.
                throw new InsufficientPrivilegeException(e);
            }
            catch (final com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
            catch (final com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            }
            catch (final com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }

        }

        // first-character unmasking for one-character segments
        private static char[] toChars(final String segment) {
            // A one-character segment has its single character XORed with 0x51 here before decode
            // applies the positional masks.
            final char[] chars = segment.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x51;
            }
            return chars;
        }

        private static String decode(final int key, final char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                // Each character is XORed with the key combined with one of seven masks chosen by
                // its position modulo 7, so the pattern repeats every seven characters.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            // Interning makes every decoded constant share the JVM's canonical instance for equal
            // text.
            return new String(chars).intern();
        }

    }

    private static final long serialVersionUID = -4851562381514661587L;

}
