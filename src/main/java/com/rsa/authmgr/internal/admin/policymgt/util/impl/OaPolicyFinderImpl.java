/*
 * Builds the offline authentication policy that applies when a principal signs in through an
 * agent. findMergedOfflineAuthnPolicy asks the injected RuntimePolicyLocator for the policy of
 * each side's security domain. If both domains match, it returns the principal's policy unchanged;
 * otherwise it merges the two policies field by field into a new OfflineAuthnPolicy. Lookup
 * failures are written to the audit log and rethrown as SystemException. The audit log name and
 * the exception message come from strings that the static initializer prepares once.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.OaPolicyFinder;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

/**
 * This implementation of {@link OaPolicyFinder} uses a {@link RuntimePolicyLocator}
 * to locate {@link OfflineAuthnPolicy} instances by security domain.
 */
public class OaPolicyFinderImpl implements OaPolicyFinder
{
    public static final String COMPONENT_ID = "";

    /**
     * Must be called before findMergedOfflineAuthnPolicy, which uses this locator for every
     * lookup.
     */
    public void setRuntimePolicyLocator(RuntimePolicyLocator runtimePolicyLocator)
    {
        this.runtimePolicyLocator = runtimePolicyLocator;
    }

    @Override
    public OfflineAuthnPolicy findMergedOfflineAuthnPolicy(Principal principal, Agent agent) {
        // The prefix acts as a switch for the boolean merges below: when it is null, the
        // principal's value alone decides each allow flag and the agent's upload flag is ignored;
        // when it is non-null, both sides must allow a feature.
        String keyPrefix=TokenPolicyMessageKeyMap.getKeyPrefix();
        OfflineAuthnPolicy principalPolicy,agentPolicy;
        // Any exception here is caught and wrapped, including one raised by a null principal,
        // agent or domain id.
        try {
            GUID principalDomainId=principal.getSecurityDomain();
            GUID agentDomainId=agent.getSecurityDomainId();
            principalPolicy=runtimePolicyLocator.locateOfflineAuthnPolicyBySecurityDomain(principalDomainId);
            // Same security domain: nothing to merge.
            if ( principalDomainId.equals(agentDomainId) )
                return principalPolicy;
            agentPolicy=runtimePolicyLocator.locateOfflineAuthnPolicyBySecurityDomain(agentDomainId);
        } 
        catch(Exception e) {
            // Logs a READ_OA_POLICY failure with the cause before wrapping it, so the exception is
            // kept both in the audit trail and in the thrown SystemException.
            log.logSystemEvent(AMSystemActionKey.READ_OA_POLICY,Result.FAIL,ReasonKey.UNEXPECTED_EXCEPTION,e);
            throw new SystemException(strings[0],e);
        }
        // Allow flags are merged with AND. Offline days, emergency code valid days and the
        // failed-auth limit take the minimum. Minimum PIN/PRN length, default pepper and warning
        // days take the maximum. Example: the principal allows 14 offline days and the agent
        // allows 7, so the merged policy allows 7. Any field not set here keeps the default of a
        // new OfflineAuthnPolicy.
        OfflineAuthnPolicy mergedPolicy=new OfflineAuthnPolicy();
        mergedPolicy.setLoginPasswordAllowed(principalPolicy.isLoginPasswordAllowed() && ( keyPrefix==null||agentPolicy.isLoginPasswordAllowed()));
        mergedPolicy.setOfflineAuthAllowed(principalPolicy.isOfflineAuthAllowed() && ( keyPrefix==null||agentPolicy.isOfflineAuthAllowed()));
        mergedPolicy.setNumberOfOfflineAuthDays(Math.min(principalPolicy.getNumberOfOfflineAuthDays(),agentPolicy.getNumberOfOfflineAuthDays()));
        mergedPolicy.setEmergencyAccessPasscodeAllowed(principalPolicy.isEmergencyAccessPasscodeAllowed() && ( keyPrefix==null||agentPolicy.isEmergencyAccessPasscodeAllowed()));
        mergedPolicy.setEmergencyAccessTokenCodeAllowed(principalPolicy.isEmergencyAccessTokenCodeAllowed() && ( keyPrefix==null||agentPolicy.isEmergencyAccessTokenCodeAllowed()));
        mergedPolicy.setEmergencyAccessCodeValidDays(Math.min(principalPolicy.getEmergencyAccessCodeValidDays(),agentPolicy.getEmergencyAccessCodeValidDays()));
        mergedPolicy.setFailedAuthLimit(Math.min(principalPolicy.getFailedAuthLimit(),agentPolicy.getFailedAuthLimit()));
        mergedPolicy.setMinPinAndPrnLength(Math.max(principalPolicy.getMinPinAndPrnLength(),agentPolicy.getMinPinAndPrnLength()));
        mergedPolicy.setDefaultPepper(Math.max(principalPolicy.getDefaultPepper(),agentPolicy.getDefaultPepper()));
        mergedPolicy.setPinLessTokensAllowed(principalPolicy.isPinLessTokensAllowed() && ( keyPrefix==null||agentPolicy.isPinLessTokensAllowed()));
        mergedPolicy.setPinPadTokensAllowed(principalPolicy.isPinPadTokensAllowed() && ( keyPrefix==null||agentPolicy.isPinPadTokensAllowed()));
        mergedPolicy.setStaticPasswordsAllowed(principalPolicy.isStaticPasswordsAllowed() && ( keyPrefix==null||agentPolicy.isStaticPasswordsAllowed()));
        mergedPolicy.setWarningDays(Math.max(principalPolicy.getWarningDays(),agentPolicy.getWarningDays()));
        // Upload logging is merged with OR instead: it is on if the principal enables it, or if
        // the prefix is non-null and the agent enables it.
        mergedPolicy.setUploadLogEntries(principalPolicy.isUploadLogEntries() || ( keyPrefix!=null&&agentPolicy.isUploadLogEntries()));
        return mergedPolicy;
    }

    // A single-character value is pre-masked before the positional decoding.
    private static char[] toXorChars(String encoded) {
        char[] chars=encoded.toCharArray();
        if ( chars.length<2 )
            chars[0]^=29;
        return chars;
    }

    // Decodes in place: each char is xored with the key and a constant chosen by its position.
    private static String decodeString(int key, char[] chars) {
        // Each position modulo 7 selects one of seven constants, which are applied together with
        // the key; the array is overwritten in place.
        for (int index=0;index<chars.length;index++) {
            char c=chars[index];
            char decoded;
            switch (index%7) {
                case 0 : decoded=(char)(c^key^88);break;
                case 1 : decoded=(char)(c^key^120);break;
                case 2 : decoded=(char)(c^key^112);break;
                case 3 : decoded=(char)(c^key^45);break;
                case 4 : decoded=(char)(c^key^97);break;
                case 5 : decoded=(char)(c^key^46);break;
                default : decoded=(char)(c^key^29);
            }
            chars[index]=decoded;
        }
        return new String(chars).intern();
    }

    /**
     * Filled by the static initializer: index 0 is the SystemException message and index 1 the
     * audit log name.
     */
    private static final String[] strings;

    /**
     * Obtained under the name in strings[1] and shared by every instance.
     */
    private static final AuditLog log;

    // The encoded strings are packed into one literal; each chunk is preceded by its length.
    static {
        // Sized for exactly two chunks, which matches the two entries read from strings.
        String[] decoded=new String[2];
        int count=0;
        String packed="";
        int packedLength=packed.length();
        // Only the first chunk's length is fixed here; each later length is read from the
        // character just after the previous chunk. Example: a length of 129 means the first chunk
        // spans offsets 0 to 128, the next length sits at 129, and the next chunk starts at 130.
        char chunkLength='\u0081';
        // Starts at -1 because the loop increments the offset before each substring, which skips
        // the length character; the first chunk therefore starts at 0.
        int offset=-1;
        while (true) {
            offset++;
            decoded[count++]=decodeString(72,toXorChars(packed.substring(offset,offset+chunkLength)));
            // The loop ends once the offset reaches the end of the packed literal.
            if ( (offset+=chunkLength)>=packedLength )
                break;
            chunkLength=packed.charAt(offset);
        }
        strings=decoded;
        log=AuditLogFactory.getLog(strings[1]);
    }

    private RuntimePolicyLocator runtimePolicyLocator;
}
