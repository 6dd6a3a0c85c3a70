package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.aop.MethodBeforeAdvice;

public class AMSecurityDomainPreDeleteAdvice implements MethodBeforeAdvice {
    private static AuditLog auditLog;
    private static TraceLog traceLog;
    
    
    private static final String[] messages;

    // Unpacks the message table from two packed blocks: chunks prefixed by their length, each XOR-decoded.
    static {
        String[] decoded = new String[22];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = 'k';
        int pos = -1;
        int key = 80;
        boolean secondBlock = false;
        while (true) {
            pos++;
            decoded[count++] = decode(key, unmask(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\u000f';
            pos = -1;
            key = 59;
        }
        messages = decoded;
        auditLog = AuditLogFactory.getLog(AMSecurityDomainPreDeleteAdvice.class);
        traceLog = TraceLog.getTraceLogger(AMSecurityDomainPreDeleteAdvice.class);
    }
    
    @Override
    public void before(Method method, Object[] params, Object target)
    		throws Throwable {

        List<String> messages = new ArrayList<String>();

        if (params[0] == null) {
            throw new InvalidArgumentException(AMSecurityDomainPreDeleteAdvice.messages[4], AMSecurityDomainPreDeleteAdvice.messages[8]);
        }
        
        SecurityDomainAdministration securityDomainAdmin = (SecurityDomainAdministration)ComponentUtils.getBean(AMSecurityDomainPreDeleteAdvice.messages[17]);
        SecurityDomain securityDomain = securityDomainAdmin.lookup((GUID)params[0]);

        if (securityDomain.isTopLevel()) {
            checkPolicyGroups((GUID)params[0], messages);
            checkPolicies((GUID)params[0], messages);
            checkTokens((GUID)params[0], messages);
            checkAgents((GUID)params[0], messages) ;
        }
        
        failIfInUse((GUID)params[0], messages) ;
    }

    private static void checkAgents(GUID sdGuid, List<String> messages) {
        AgentAccess agentAccess = (AgentAccess) ComponentUtils.getBean(AMSecurityDomainPreDeleteAdvice.messages[3]);

        Collection allAgents =  agentAccess.search(Filter.empty(), sdGuid, AMSecurityDomainPreDeleteAdvice.messages[6], 0);
        
        if (allAgents == null)
        	return ;

        if (allAgents.size() <= 0)
        	return ;
        	
        messages.add(AMSecurityDomainPreDeleteAdvice.messages[7]);
        
        boolean traceLogEnabled = traceLog.isEnabled(Level.VERBOSE);
        
        if (traceLogEnabled) {
        	traceLog.log(Level.VERBOSE, getObjectFoundMsg(AMSecurityDomainPreDeleteAdvice.messages[9], sdGuid));
        }
    }

    private static void checkTokens(GUID sdGuid, List<String> messages) {
        TokenAccess tokenAccess = (TokenAccess) ComponentUtils.getBean(AMSecurityDomainPreDeleteAdvice.messages[14]);
        Collection<Token> allTokens = tokenAccess.search(Filter.empty(), sdGuid, AMSecurityDomainPreDeleteAdvice.messages[1], 0);
        
        if (allTokens == null)
            return;
        
        if (allTokens.size() > 0) {
            messages.add(AMSecurityDomainPreDeleteAdvice.messages[13]);
            boolean traceLogEnabled = traceLog.isEnabled(Level.VERBOSE);
            if (traceLogEnabled) {
                traceLog.log(Level.VERBOSE, getObjectFoundMsg(AMSecurityDomainPreDeleteAdvice.messages[18], sdGuid));
            }
        } else {
           return;     
        }
        
        for(Token ser : allTokens) {
            
            Collection attrs = ser.getAttribtues();
            if (!(attrs == null || attrs.size()<=0) ) {
                messages.add(AMSecurityDomainPreDeleteAdvice.messages[20]);
                boolean traceLogEnabled = traceLog.isEnabled(Level.VERBOSE);
                if (traceLogEnabled) {
                    traceLog.log(Level.VERBOSE, getObjectFoundMsg(AMSecurityDomainPreDeleteAdvice.messages[2], sdGuid));
                }
                break;
            }
        }
    }

    private static void checkPolicies(GUID sdGuid, List<String> messages) {
        PolicyAccess policyAccess = (PolicyAccess) ComponentUtils.getBean(AMSecurityDomainPreDeleteAdvice.messages[10]);
        Collection allPolicies = policyAccess.search(sdGuid, Filter.empty(), 0);
        if (allPolicies == null)
            return;
        if (allPolicies.size() > 0) {
            messages.add(AMSecurityDomainPreDeleteAdvice.messages[15]);
            boolean traceLogEnabled = traceLog.isEnabled(Level.VERBOSE);
            if (traceLogEnabled) {
                traceLog.log(Level.VERBOSE, getObjectFoundMsg(AMSecurityDomainPreDeleteAdvice.messages[5], sdGuid));
            }
        }
    }    
    
    private static void checkPolicyGroups(GUID sdGuid, List<String> messages) {
        PolicyAccess policyAccess = (PolicyAccess) ComponentUtils.getBean(AMSecurityDomainPreDeleteAdvice.messages[16]);
        Collection allPolicyGroups = policyAccess.search(sdGuid, Filter.empty(), 0);
        if (allPolicyGroups == null)
            return;
        if (allPolicyGroups.size() > 0) {
            messages.add(AMSecurityDomainPreDeleteAdvice.messages[11]);
            boolean traceLogEnabled = traceLog.isEnabled(Level.VERBOSE);
            if (traceLogEnabled) {
                traceLog.log(Level.VERBOSE, getObjectFoundMsg(AMSecurityDomainPreDeleteAdvice.messages[12], sdGuid));
            }
        }
    }

    private void failIfInUse(GUID guid, List<String> messages) throws ObjectInUseException {
        // nothing references the security domain
        if (messages.isEmpty()) return;
    
        String[] msgArgs = messages.toArray(new String[messages.size()]);
        String inUseMsg = AMSecurityDomainPreDeleteAdvice.messages[0] + guid.toString();
        String title = AMSecurityDomainPreDeleteAdvice.messages[21];
        ObjectInUseException inUseException = new ObjectInUseException(inUseMsg, title, msgArgs);
        
        auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_SD_PREDELETE_VALIDATION, Result.FAIL, 
                                AMReasonKey.AUTHMGR_SD_PREDELETE_VALIDATION_FAILED, 
                                inUseException, msgArgs);
        throw inUseException;
    }    

    protected void lookupSecurityDomain(GUID id)
        throws InvalidArgumentException,InsufficientPrivilegeException,DataNotFoundException {
    }        
    
    protected static String getObjectFoundMsg(String messageText, GUID guid) {
    	return messageText + messages[19] + guid.toString();
    }       

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mix;
            switch (i % 7) {
                case 0:
                    mix = 30;
                    break;
                case 1:
                    mix = 75;
                    break;
                case 2:
                    mix = 21;
                    break;
                case 3:
                    mix = 113;
                    break;
                case 4:
                    mix = 108;
                    break;
                case 5:
                    mix = 27;
                    break;
                default:
                    mix = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mix));
        }
        return new String(chars).intern();
    }
}
