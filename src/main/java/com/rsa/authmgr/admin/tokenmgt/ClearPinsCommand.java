/*
 * Clears the PINs of a batch of tokens, each named by a GUID string held in the command.
 * performExecute hands the command to the nested Executive, which fetches the token administration
 * bean and walks the array in order, checking, parsing and clearing each entry in turn. Errors
 * from the common layer are rewrapped as the command-layer exceptions of the same name, and any
 * other Throwable is rethrown unchanged. The string table used for the bean name and the error
 * keys and labels is built once, when Executive is first loaded.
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

/** Wrapper class for a clearTokenPin command */
public class ClearPinsCommand extends TargetableCommand {
    private static final long serialVersionUID = 6011392355259660691L;
    /**
     * Stored by reference by the constructor and setter and returned as-is by the getter; null
     * keeps isReadyToCallExecute false.
     */
    private String[] tokenGuids = null;

    public ClearPinsCommand() {
    }

    public ClearPinsCommand(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }

    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }

    /**
     * All validation and the PIN clearing happen in Executive; this command only carries the
     * input.
     */
    protected void performExecute()
        throws CommandException, ConcurrentUpdateException, DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException,
                SystemException {
        ClearPinsCommand.Executive.execute( this );
    }

    /**
     * Back to the not-ready state until a new array is set.
     */
    public void reset() {
        tokenGuids = null;
    }

    protected boolean isReadyToCallExecute() {
        if ( tokenGuids == null) {
            return false;
        }

        return true;
    }

    protected byte getCmdCategory() { return ( byte ) 69; }

    /**
     * No result is produced, so nothing is carried back to the caller after execution.
     */
    protected boolean
    hasReturnResult() {
        return false;
    }

    private static final class Executive {

        /**
         * With the runner flag false, an empty array is rejected, and each entry must be non-null
         * and not blank after trimming. Entries are cleared one by one, so a failure part-way
         * leaves the earlier tokens already cleared.
         */
        public static void execute( ClearPinsCommand command )
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
                    ConcurrentUpdateException {
            // checked exceptions not declared here are passed on unchanged
            try {
                // The bean is looked up by the name held in the first string-table slot.
                TokenAdministration tokenAdmin =
                    ( TokenAdministration ) ComponentUtils.getBean( STRINGS[0] );

                boolean arrayEmpty = IssueSoftTokensBatchJobRunner.isNotInitialized() ;

                int length = command.tokenGuids.length;
                // An empty array is refused before any token is touched.
                if (!arrayEmpty &&
                    ( ( length ) == ( 0x0 ) )) {
                    String errorKey = STRINGS[0x7];
                    String errorLabel = STRINGS[0x8];
                    throw new InvalidArgumentException( errorKey, errorLabel );
                }

                int i =
                    ( ( arrayEmpty ) ? length : 0x0 );
                // when set, the first element is processed without checking the index
                boolean skipBoundCheck = arrayEmpty;

                try {
                    while (skipBoundCheck ||
                            ( i < ( command.tokenGuids.length ) )) {
                        skipBoundCheck = false;
                        String aTokenGuid = command.tokenGuids[i];
                        String tokenGuid = aTokenGuid;
                        if (!arrayEmpty) {
                            if (tokenGuid == null) {
                                String errorKey = STRINGS[0x2];
                                String errorLabel = STRINGS[0x1];
                                throw new InvalidArgumentException( errorKey, errorLabel );
                            }
                            tokenGuid = aTokenGuid.trim();
                        }

                        if (( ( tokenGuid.length() ) == ( 0x0 ) )) {
                            String errorKey = STRINGS[0x4];
                            String errorLabel = STRINGS[0x5];
                            throw new InvalidArgumentException( errorKey, errorLabel );
                        }

                        // The trimmed copy is used only for the blank check; GUID.parse receives
                        // the entry as stored. The index is advanced only after a successful
                        // clear.
                        tokenAdmin.clearTokenPin( com.rsa.common.GUID.parse( command.tokenGuids[i] ) );
                        i++;
                    }
                } catch (  GUID.UnknownGUIDTypeException n ) {
                    // Because the increment comes after the clear, i still points at the rejected
                    // entry; for a bad third entry the message arguments are that string and "2".
                    String errorKey = STRINGS[0x6];
                    String errorLabel = STRINGS[0x3];
                    throw new InvalidArgumentException( errorKey, errorLabel, new String[]{ command.tokenGuids[i],
                        String.valueOf(i) } );
                } catch (  com.rsa.common.InsufficientPrivilegeException e ) {
                    // Each common-layer exception is wrapped, with the original as its cause, into
                    // the command exception that execute declares.
                    throw new InsufficientPrivilegeException( e );
                } catch (  com.rsa.common.DataNotFoundException e ) {
                    throw new DataNotFoundException( e );
                } catch (  com.rsa.common.ConcurrentUpdateException e ) {
                    throw new ConcurrentUpdateException( e );
                } catch (  com.rsa.common.InvalidArgumentException e ) {
                    throw new InvalidArgumentException( e );
                }
            } catch ( Throwable thrown ) {
                // Passes the Throwable on as it is, so declared exceptions keep their type and
                // unchecked errors are not wrapped.
                throw rethrow( thrown );
            }
        }

        /**
         * Generic cast is erased, so any Throwable, checked or not, leaves without wrapping; the
         * RuntimeException return type lets callers write throw rethrow(...) so the compiler
         * treats the path as ending.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
            throw ( T ) thrown;
        }

        /**
         * Nine entries, read by fixed index in execute for the bean name and the error keys and
         * labels, so their order must not change.
         */
        private static final String[] STRINGS;
        static {
            String[] decoded = new String[9];
            int index = 0;
            String encoded = "";
            int encodedLength = "".length();
            char partLength = '\u0013';
            int pos = -1;
            int key = 26;
            boolean secondBlock = false;
            // each part is preceded by a character holding its length
            while (true) {
                pos++;
                decoded[index++] = decode( key, unmask( encoded.substring( pos, pos + partLength ) ) );
                if ((pos += partLength) < encodedLength) {
                    partLength = encoded.charAt( pos );
                    continue;
                }
                // After the second block the loop ends; otherwise the first block's state is
                // swapped for the second's.
                if (secondBlock) {
                    break;
                }
                encoded = "";
                encodedLength = "".length();
                partLength = '\u0016';
                pos = -1;
                key = 73;
                secondBlock = true;
            }
            STRINGS = decoded;
        }

        /**
         * A single-character part gets one extra XOR on its character; longer parts pass through
         * untouched.
         */
        private static char[] unmask( String text ) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x75;
            }
            return chars;
        }

        /**
         * Each character is XORed with the key combined with one of seven masks chosen by its
         * position, so index 7 reuses the mask of index 0. The result is interned.
         */
        private static String decode( int key, char[] chars ) {
            for (int idx = 0; idx < chars.length; idx++) {
                int mask;
                switch (idx % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 117;
                    break;
                }
                chars[idx] = ( char ) ( chars[idx] ^ ( key ^ mask ) );
            }
            return new String( chars ).intern();
        }
    }

}
