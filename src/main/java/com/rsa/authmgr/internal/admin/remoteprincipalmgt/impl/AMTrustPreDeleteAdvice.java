/*
 * Spring before-advice run ahead of a trust-deletion method. It reads the trust GUID from the
 * first argument and fetches a RemotePrincipalAccess bean by name. It then searches for principals
 * whose filtered property equals that trust id. If any exist, it logs a failed audit event and
 * throws ObjectInUseException, so the intercepted deletion never runs. Bean, property and message
 * texts come from a static array built when the class loads.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt.impl;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipalAccess;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.lang.reflect.Method;
import java.util.Collection;

import org.springframework.aop.MethodBeforeAdvice;

public class AMTrustPreDeleteAdvice implements MethodBeforeAdvice
{   
    /* The instance of the logging system class used to determine which logger to use to emit log events */
    protected static AuditLog auditLog = AuditLogFactory
            .getLog(AMTrustPreDeleteAdvice.class);

    /**
     * Package-private, so only code in this package or reflective creation can build it.
     */
    AMTrustPreDeleteAdvice()
    {
    }

    @Override
    public void before(Method method, Object[] methodParms, Object targetRef) throws Throwable
    {
        // Precondition: the intercepted method's first argument is the trust GUID.
        GUID trustId = (GUID)methodParms[0];
        int checkState = RemotePrincipalAdministrationImpl.getCheckState();
        // In messages, index 2 names the DAO bean, index 3 the filtered property, and indices 0
        // and 1 feed the exception.
        RemotePrincipalAccess remotePrincipalDao = (RemotePrincipalAccess) ComponentUtils.getBean(messages[2]);

        Filter filter = Filter.equal(messages[3], trustId.getId());
        // A limit of 1 is enough, because only whether any principal references the trust matters.
        Collection<RemotePrincipal> remotePrincipals = remotePrincipalDao.search(filter, 1);
        // The advice returns early only when the check state is 0 and the search gave null.
        if(checkState == 0 && remotePrincipals == null) {
            return;
        }
        if(remotePrincipals.size() > 0) {
            // The exception text is messages[1] followed by the trust id.
            String cannotDeleteMsg = messages[1] + trustId.toString();
            ObjectInUseException cannotDeleteException = new ObjectInUseException(cannotDeleteMsg, messages[0]);
            // The audit event is written before the throw, so the failure is recorded even though
            // the exception stops the call.
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_TRUST_PREDELETE_VALIDATION, Result.FAIL, AMReasonKey.AUTHMGR_TRUST_PREDELETE_VALIDATION_FAILED, cannotDeleteException);
            throw cannotDeleteException;
        }
    }

    /**
     * Four entries, filled in the static initializer below.
     */
    private static final String[] messages;

    static {
        // Each block is cut into chunks: the first chunk has a fixed length (37, then 21), and
        // each later length is read from the character just before that chunk. For example, pos
        // goes from -1 to 0, the chunk is [0,37), pos becomes 37, the character there gives the
        // next length, and the next chunk starts at 38. idx carries over between blocks, so the
        // two blocks together fill the four slots.
        String[] decoded = new String[4];
        int idx = 0;

        // first packed block, chunks separated by their length character
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 37;
        int pos = -1;
        while (true) {
            pos++;
            decoded[idx++] = decrypt(71, toChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        // second packed block
        packed = "";
        packedLength = packed.length();
        chunkLength = 21;
        pos = -1;
        while (true) {
            pos++;
            decoded[idx++] = decrypt(12, toChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        messages = decoded;
    }

    /* Turns an encoded string into characters for decrypting */
    private static char[] toChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    /* XOR-decodes the characters with the key and a repeating seven-value mask */
    private static String decrypt(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 87;
                    break;
                case 4:
                    mask = 98;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
