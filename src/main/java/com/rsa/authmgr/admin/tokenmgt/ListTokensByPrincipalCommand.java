/*
 * Lists the tokens assigned to one principal as an array of ListTokenDTO. The caller sets the
 * principal id, and performExecute hands the command to the nested Executive. Executive resolves a
 * token-administration bean by a name from its string table, looks up the principal's tokens and
 * converts each one into a DTO on the command. copyResult then moves that array onto the calling
 * command instance. Library exceptions are rewrapped as command exceptions, and an out-of-band
 * replication failure is reported as data not found.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command that lists the tokens assigned to the supplied principal.
 */
public final class ListTokensByPrincipalCommand extends TargetableCommand {

    static final long serialVersionUID = -762583472907221312L;

    /**
     * Input naming the principal whose tokens are listed; while it is null the command is not
     * ready to execute.
     */
    private String principalId;

    /**
     * Output with one DTO per token, in the order the lookup returned the tokens; it is null
     * before execution and after reset.
     */
    private ListTokenDTO[] tokenDTOs;

    public ListTokensByPrincipalCommand() {

    }

    public ListTokensByPrincipalCommand(final String principalId) {
        setPrincipalId(principalId);
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    /**
     * Only the principal id is required, because tokenDTOs is an output and is not checked here.
     */
    protected boolean isReadyToCallExecute() {
        if (principalId == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void performExecute() throws DataNotFoundException,
            InsufficientPrivilegeException, InvalidArgumentException {
        Executive.execute(this);
    }

    /**
     * Takes the array reference from the executed command, so both commands refer to the same
     * array; cmd must be a ListTokensByPrincipalCommand or the cast throws ClassCastException.
     */
    protected void copyResult(final TargetableCommand cmd) {
        tokenDTOs = ((ListTokensByPrincipalCommand) cmd).getTokenDTOs();
    }

    /**
     * Clears the input as well as the output, so the principal id must be set again before the
     * command is ready to run.
     */
    public void reset() {
        tokenDTOs = null;
        principalId = null;
    }

    /*
     * GETTERS & SETTERS
     */
    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public ListTokenDTO[] getTokenDTOs() {
        return tokenDTOs;
    }

    public void setTokenDTOs(ListTokenDTO[] tokenDTOs) {
        this.tokenDTOs = tokenDTOs;
    }

    private static final class Executive {

        private static final String[] strings;

        static {
            // Splits the packed text into three slots: the first segment is 'K' chars long, and
            // after each segment the char at the next position gives the next segment's length,
            // until pos reaches the end.
            String[] decoded = new String[3];
            int count = 0;
            String packed = "";
            int length = "".length();
            char partLength = 'K';
            int pos = -1;
            while (true) {
                pos++;
                decoded[count++] = decrypt(46, toChars(packed.substring(pos, pos + partLength)));
                if ((pos += partLength) >= length) {
                    break;
                }
                partLength = packed.charAt(pos);
            }
            strings = decoded;
        }

        public static void execute(final ListTokensByPrincipalCommand cmd)
                throws InsufficientPrivilegeException, DataNotFoundException,
                InvalidArgumentException {
            final boolean isCluster = IssueSoftTokensBatchJobRunner.isInitialized();
            try {
                // strings[2] is the bean name, and the cast requires the bean to implement
                // TokenAdministration.
                final TokenAdministration admin = (TokenAdministration) ComponentUtils.getBean(strings[2]);
                // Converter.convertGuid turns the string id into the identifier type that
                // lookupPrincipal takes.
                final Token[] tokens = admin.lookupPrincipal(Converter.convertGuid(cmd.getPrincipalId()));
                // The array is sized to the number of tokens found, so a principal with no tokens
                // gets an empty array rather than null.
                cmd.setTokenDTOs(new ListTokenDTO[tokens.length]);

                // Index i pairs each token with its DTO slot, and the loop leaves by return once
                // every slot is filled.
                for (int i = 0; ; i++) {
                    if (i >= cmd.tokenDTOs.length) {
                        return;
                    }
                    cmd.tokenDTOs[i] = Converter.convertToListTokenDTO(tokens[i]);
                }

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (TokenOutofBandReplicationException e) {
                // A token replicated out of band is reported to the caller as missing data, built
                // from strings[0] and strings[1] with a null argument.
                throw new DataNotFoundException(new com.rsa.common.DataNotFoundException(strings[0], strings[1],
                        (Object) null));
            }
        }

        /**
         * A one-char segment gets an extra XOR with 0x6d before the main pass; an empty segment
         * would throw ArrayIndexOutOfBoundsException at chars[0].
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x6d;
            }
            return chars;
        }

        // Restores a string constant stored in encoded form.
        private static String decrypt(int key, char[] chars) {
            // Each char is XORed with key ^ mask, where mask cycles through seven values by
            // position; with key 46, index 0 is XORed with 46 ^ 119 = 89.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 119;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            // Interning returns the pooled instance, so equal constants share one String object.
            return new String(chars).intern();
        }
    }
}
