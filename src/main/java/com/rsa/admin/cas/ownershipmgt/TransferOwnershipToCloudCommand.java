/*
 * Turns a set of token GUID strings into one batch job that transfers the matching tokens' serial
 * numbers to cloud. performExecute hands the command to the nested Executive, which looks up each
 * token, rejects any token whose type is not 2, and collects the serial numbers. It then submits a
 * TransferOwnershipToCloudBatchJob through BatchJobProcessor and writes the returned job GUID into
 * jobId. Bean names and exception messages and keys come from the lookupStrings table filled by
 * Executive's static initializer, and copyResult carries jobId back from the executed command.
 */
package com.rsa.admin.cas.ownershipmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.batchjob.BatchJobFailedException;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Command to transfer the ownership of on-premise tokens to cloud.
 */

public class TransferOwnershipToCloudCommand extends TargetableCommand {
    
    private static final long serialVersionUID = 2709012379595701469L;
    
    /**
     * These annotations only declare constraints; isReadyToCallExecute separately returns false
     * for a null or empty array.
     */
    @NotNull
    @NotEmpty
    private String[] tokenGuids = null; // The GUIDs of the tokens to transfer to cloud.
    
    // The id of the batch job created for the transfer.
    private String jobId;
    
    /**
     * Clears both the input and the result, so a reused command starts with no GUIDs and no stale
     * job id.
     */
    @Override
    public void reset() {
        this.tokenGuids = null;
        this.jobId = null;
    }
    
    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }
    
    private static final class Executive
    {
        /**
         * Every GUID is parsed and checked before any job is created, so one bad entry ends the
         * call by exception and no job is submitted.
         */
        public static void execute(TransferOwnershipToCloudCommand thiz) throws CommandException, SystemException {
            GUID tokenguid;
            Token token;
            try {
                // lookupStrings entries serve as bean names here and in the BatchJobProcessor
                // lookup, and as message and key pairs in the exceptions thrown.
                TokenAdministration tokenAdministration = (TokenAdministration) ComponentUtils
                        .getBean(lookupStrings[4]);
                List<String> transferTokenSerialNumbers = new ArrayList<String>();
                for (String tokenGuid : thiz.tokenGuids) {
                    try {
                        tokenguid = GUID.parse(tokenGuid);
                        token = tokenAdministration.lookupToken(tokenguid);
                        // only tokens of type 2 can be transferred
                        if (null != token && token.getTokenType() != 2) {
                            throw new InvalidArgumentException(lookupStrings[0], lookupStrings[2]);
                        }
                    } catch (DataNotFoundException ex) {
                        // The lookup's own DataNotFoundException is replaced with a new one that
                        // carries a fixed message and key; the outer catch then wraps it in the
                        // command-layer type.
                        throw new DataNotFoundException(lookupStrings[3], lookupStrings[6]);
                    }
                    // Serial numbers keep the order of tokenGuids, and a GUID listed twice adds
                    // its serial number twice.
                    transferTokenSerialNumbers.add(token.getSerialNumber());
                }
                BatchJobProcessor bp = (BatchJobProcessor) ComponentUtils
                        .getBean(lookupStrings[1]);
                TransferOwnershipToCloudBatchJob transferOwnershipToCloudBatchJob = new TransferOwnershipToCloudBatchJob();
                transferOwnershipToCloudBatchJob.setTokenSerialNumbers(transferTokenSerialNumbers);
                // The GUID returned by addBatchJob is stored as a string; copyResult later copies
                // it to the caller's instance.
                thiz.setJobId(bp.addBatchJob(transferOwnershipToCloudBatchJob).getTypedGuid());
            } catch (InsufficientPrivilegeException ex) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(
                        ex);
            } catch (com.rsa.common.InvalidArgumentException ex) {
                throw new InvalidArgumentException(ex);
            } catch (BatchJobFailedException ex) {
                throw new com.rsa.batchjob.BatchJobFailedException(ex);
            } catch (com.rsa.common.DataNotFoundException ex) {
                throw new com.rsa.command.exception.DataNotFoundException(ex);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(),
                		lookupStrings[5]);
            }
        }
        
        private static char[] toXorChars(final String pass)
        {
            final char[] result = pass.toCharArray();
            if (2 > result.length){result[0] ^= (char) 90;}
            return result;
        }
        
        /**
         * XORs each char in place with a seven-entry key chosen by index mod 7, so the caller's
         * array is changed; the result is interned.
         */
        private static String decodeToString(final char[] carr)
        {
            int clen = carr.length;
            for (int i = 0; clen > i; i++){carr[i] ^= (char) (0 == i % 7 ? 103
                    : (1 == i % 7 ? (char) 46
                    : (2 == i % 7 ? (char) 83
                    : (3 == i % 7 ? (char) 120
                    : (4 == i % 7 ? (char) 19
                    : (5 == i % 7 ? (char) 123
                    : 90))))));}
            return new String(carr).intern();
        }
        
        /**
         * Holds seven entries, filled once when Executive is initialized and read by fixed index
         * in execute.
         */
        private static final String[] lookupStrings = new String[7];
        static
        {
            // Two encoded blocks; each holds length-prefixed chunks, the first
            // chunk of each block having a fixed length.
            int i = 0;
            String f = "";
            int sl = "".length();
            int c = '5';
            int p = -1;
            boolean secondBlock = false;
            while (true) {
                p++;
                lookupStrings[i++] = decodeToString(toXorChars(f.substring(p, p + c)));
                p += c;
                // Read as a number, the char that follows a chunk gives the length of the next
                // chunk.
                if (p < sl) {
                    c = f.charAt(p);
                    continue;
                }
                if (secondBlock) {
                    break;
                }
                secondBlock = true;
                f = "";
                sl = "".length();
                c = 27;
                p = -1;
            }
        }
    }
    
    /**
     * Get token guids
     * 
     * @return token guids
     */
    public String[] getTokenGuids() {
        return this.tokenGuids;
    }
    
    /**
     * Set token guids
     * 
     * @param tokenGuids
     *            token guids
     */
    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }
    
    public String getJobId() {
        return this.jobId;
    }
    
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    
    @Override
    protected void copyResult(TargetableCommand cmd) throws SystemException {
        // The cast requires cmd to be a TransferOwnershipToCloudCommand; the executed copy's jobId
        // replaces the one on this instance.
        this.jobId = ((TransferOwnershipToCloudCommand) cmd).getJobId();
    }
    
    @Override
    protected boolean isReadyToCallExecute() {
        if (this.tokenGuids == null || this.tokenGuids.length == 0)
            return false;
        return super.isReadyToCallExecute();
    }
    
}
