/*
 * Issues soft tokens through a TSF distribution path as a batch job runner. validate first runs
 * the inherited checks and then requires the job's request to be a DistributeSoftTokenRequest. It
 * then parses that request's soft token profile GUID, looks the profile up through a
 * TokenTypesAdministration bean, and rejects a profile whose delivery method does not match
 * messages[6], ignoring case. issueTokens derives the same request again and passes the tokens to
 * the inherited exporter's issueBulkTSF, with this runner as the third argument. Bean names and
 * error texts all come from the static messages array, which is filled when the class loads.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensTSFBatchJob;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.components.ComponentUtils;

public class IssueSoftTokensTSFBatchJobRunner extends IssueSoftTokensBatchJobRunner {

    @Override
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
        super.validate();


        // The job is cast directly here, so a job of another type fails with ClassCastException.
        // issueTokens goes through getTsfBatchJob, which throws InvalidArgumentException in that
        // case instead.
        DistributeSoftTokenRequest distReq = toDistributeRequest((IssueSoftTokensTSFBatchJob) getBatchJob());

        // Parsing comes before the lookup, so a malformed GUID is reported before any bean is
        // fetched.
        GUID dstpGuid = parseProfileGuid(distReq);
        SoftTokenProfile profile = findProfile(distReq, dstpGuid);

        try {
            if (!profile.getTokenDeliveryMethod().equalsIgnoreCase(messages[6])) {
                throw new InvalidArgumentException(messages[10], messages[5]);
            }
        } catch (InvalidArgumentException e) {
            // passThrough hands back the same exception object, so the caller sees exactly the
            // exception thrown above.
            throw passThrough(e);
        }
    }

    /**
     * A missing profile becomes InvalidArgumentException carrying the raw GUID string from the
     * request, which keeps the declared exceptions limited to argument and privilege failures.
     */
    private SoftTokenProfile findProfile(DistributeSoftTokenRequest distReq, GUID dstpGuid) throws InsufficientPrivilegeException, InvalidArgumentException {
        SoftTokenProfile profile;
        try {
            TokenTypesAdministration tokenTypesAdministration =
                    (TokenTypesAdministration) ComponentUtils.getBean(messages[9]);

            profile = tokenTypesAdministration.lookupSoftTokenProfile(dstpGuid);
        } catch (DataNotFoundException e) {
            throw new InvalidArgumentException(messages[3], messages[0], distReq.getSoftTokenProfileGuid());
        }

        return profile;
    }

    /**
     * A GUID string of a type GUID.parse2 cannot recognise becomes InvalidArgumentException, which
     * also carries the original string.
     */
    private GUID parseProfileGuid(DistributeSoftTokenRequest distReq) throws InvalidArgumentException {
        GUID dstpGuid;
        try {
            dstpGuid = GUID.parse2(distReq.getSoftTokenProfileGuid());
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(messages[2], messages[7], distReq.getSoftTokenProfileGuid());
        }
        return dstpGuid;
    }

    /**
     * Checks the type before casting, so a job of the wrong kind gives InvalidArgumentException
     * rather than ClassCastException.
     */
    private IssueSoftTokensTSFBatchJob getTsfBatchJob() throws InvalidArgumentException {
        BatchJob job = getBatchJob();

        if (job instanceof IssueSoftTokensTSFBatchJob) {
            return (IssueSoftTokensTSFBatchJob) job;
        }

        throw new InvalidArgumentException(messages[11], messages[8]);
    }

    /**
     * Only DistributeSoftTokenRequest is accepted; any other IssueSoftTokenRequest subtype, or
     * null, fails the instanceof check and throws.
     */
    private DistributeSoftTokenRequest toDistributeRequest(IssueSoftTokensTSFBatchJob tsfBatchJob) throws InvalidArgumentException {
        IssueSoftTokenRequest request = tsfBatchJob.getRequest();
        if (request instanceof DistributeSoftTokenRequest) {
            return (DistributeSoftTokenRequest) request;
        }
        throw new InvalidArgumentException(messages[4], messages[1]);
    }

    @Override
    protected GUID issueTokens(Token[] tokens) throws InsufficientPrivilegeException, DataNotFoundException,
                                                             InvalidArgumentException, ConcurrentUpdateException,
                                                             ObjectInUseException, DuplicateDataException {

        // The job type is checked first, then the request type, so each wrong case gets its own
        // message.
        IssueSoftTokensTSFBatchJob tsfBatchJob = getTsfBatchJob();
        DistributeSoftTokenRequest distributeRequest = toDistributeRequest(tsfBatchJob);

        return exporter.issueBulkTSF(tokens, distributeRequest, this);
    }


    private static InvalidArgumentException passThrough(InvalidArgumentException e) {
        return e;
    }

    // Converts a string into its characters; a single character is pre-masked
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x16;
        }
        return chars;
    }

    // Reverses the per-position XOR masking of an encoded message
    private static String unmask(int key, char[] chars) {
        // Each character is XORed with key ^ mask, and the mask cycles every 7 positions. For
        // example, index 8 gives 8 % 7 = 1, so the mask is 4, and with key 126 the character is
        // XORed with 122.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 88;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 115;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Holds 12 entries, indexed 0 to 11 by the methods above.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Gives the length of the first chunk; '*' is 42, so the first chunk spans positions 0 to
        // 41.
        char chunkLength = '*';
        int pos = -1;
        outer: while (true) {
            int key = 126;
            // Steps over the length character, so after a 42-character chunk the length is read at
            // 42 and the next chunk starts at 43.
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = unmask(key, toChars(chunk));
                // Stage -1 reads the first encoded string with key 126. Stage 0 reads the second
                // one with key 61 until it runs out and then publishes the array.
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        // While input remains, the character at pos gives the next chunk's length
                        // and the outer loop restarts with key 126.
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // The first string is used up, so decoding switches to the second string,
                        // whose first chunk length is '@' (64).
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '@';
                        pos = -1;
                        break;
                }
                key = 61;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
}
