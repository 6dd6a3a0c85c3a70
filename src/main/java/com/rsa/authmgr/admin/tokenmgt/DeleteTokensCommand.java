package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Targetable command to delete tokens.
 */
public final class DeleteTokensCommand extends TargetableCommand
{
    private String[] tokenGuids = null;



    /**
     * Create an uninitialized instance.
     */
    public DeleteTokensCommand() {

    }



    /**
     * Create an instance for use with one parameter set.
     */
    public DeleteTokensCommand(
        final String[] tokenGuids)
    {
        this.setTokenGuids(tokenGuids);

    }

    @Override
    protected void performExecute()
        throws CommandException,
        SystemException,
        InvalidArgumentException,
        ObjectInUseException,
        InsufficientPrivilegeException,
        DataNotFoundException,
        ConcurrentUpdateException,
        DuplicateDataException {
        Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return (tokenGuids != null) && (tokenGuids.length > 0);
    }

    @Override
    public void reset() {
        tokenGuids = null;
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



    private static final class Executive {
        private static final String[] STRINGS;

        // unpack the masked string table, two packed chunks with their own keys
        static {
            final String[] decoded = new String[6];
            int count = 0;
            String packed = "";
            int packedLength = ""
                .length();
            char segmentLength = ' ';
            int position = -1;
            int key = 72;
            boolean secondChunk = false;
            while (true) {
                position++;
                final String segment = packed.substring(position, position + segmentLength);
                decoded[count++] = decode(key, toChars(segment));
                if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                }
                else if (!secondChunk) {
                    packed = "";
                    packedLength = "".length();
                    segmentLength = '\u0007';
                    position = -1;
                    key = 45;
                    secondChunk = true;
                }
                else {
                    break;
                }
            }
            STRINGS = decoded;
        }

        public static void execute(
            final DeleteTokensCommand toExecute)
            throws CommandException,
            SystemException,
            InvalidArgumentException,
            ObjectInUseException,
            InsufficientPrivilegeException,
            DataNotFoundException,
            ConcurrentUpdateException,
            DuplicateDataException {

            final boolean notInitialized = IssueSoftTokensBatchJobRunner.isNotInitialized();
            final TokenAdministration administration =
                (TokenAdministration) ComponentUtils.getBean(STRINGS[5]);

            if (!notInitialized) {
                if (toExecute.tokenGuids.length > administration.getMaxBatchSize()) {
                    throw new InvalidArgumentException(
                        STRINGS[3] + toExecute.tokenGuids.length + STRINGS[4]
                            + administration.getMaxBatchSize(),
                        STRINGS[0],
                        Integer.toString(administration.getMaxBatchSize()));
                }
            }

            int index = 0;
            try {
                // delete ctkip authcode from DB when delete token;
                // when not initialized the first entry is handled before the bound is checked
                for (index = 0; (notInitialized && (index == 0)) || (index < toExecute.tokenGuids.length); index++) {
                    final GUID tokenGuid = GUID.parse(toExecute.tokenGuids[index]);
                    deleteCtkipAuthcode(tokenGuid, administration);
                    administration.delete(tokenGuid);
                }

            }
            catch (final GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(STRINGS[2], STRINGS[1],
                    new String[] {toExecute.tokenGuids[index], String.valueOf(index)});
            }
            catch (final com.rsa.common.InsufficientPrivilegeException exception) {
                throw new InsufficientPrivilegeException(exception);
            }
            catch (final com.rsa.common.DataNotFoundException exception) {
                throw new DataNotFoundException(exception);
            }
            catch (final com.rsa.common.ConcurrentUpdateException exception) {
                throw new ConcurrentUpdateException(exception);
            }
            catch (final com.rsa.common.ObjectInUseException exception) {
                throw new ObjectInUseException(exception);
            }
            catch (final com.rsa.common.InvalidArgumentException exception) {
                throw new InvalidArgumentException(exception);
            }
            catch (final com.rsa.common.DuplicateDataException exception) {
                throw new DuplicateDataException(exception);
            }
        }


        // delete CTKIP AuthCode if token is CTKIP-capable
        private static void deleteCtkipAuthcode (final GUID tokenGuid, final TokenAdministration administration)
            throws com.rsa.common.InsufficientPrivilegeException,
            com.rsa.common.DataNotFoundException,
            InsufficientPrivilegeException,
            InvalidArgumentException,
            ObjectInUseException,
            com.rsa.common.ObjectInUseException,
            com.rsa.common.InvalidArgumentException {

            final boolean initialized = IssueSoftTokensBatchJobRunner.isInitialized();
            final Token tokenToDelete = administration.lookupToken (tokenGuid);
            Object ctkipSource = tokenToDelete;

            if (initialized) {
                // a token that isn't CTKIP capable has no authcode
                if (!tokenToDelete.isCtkipCapable()) {
                    return;
                }
                ctkipSource = ComponentUtils.getBean(CTKIPAdministration.class);
            }
            final CTKIPAdministration ctkipAdmin = (CTKIPAdministration) ctkipSource;

            CTKIPAuthcode ctkipAuthcode = null;
            try {
                ctkipAuthcode = ctkipAdmin.lookupByTokenSerialNumber(tokenToDelete.getSerialNumber());
            }
            catch (final com.rsa.common.DataNotFoundException ex) {
                // no authcode stored for this token
            }
            if (ctkipAuthcode != null) {
                ctkipAdmin.delete(ctkipAuthcode.getId());
            }

        }

        // first-character unmasking for one-character segments
        private static char[] toChars(final String segment) {
            final char[] chars = segment.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x7f;
            }
            return chars;
        }

        private static String decode(final int key, final char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    static final long serialVersionUID = 780863873734604264L;
}
