package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.common.rismgmt.AbstractRISEventConsumer;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.common.GUID;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

public class SecurityDomainDeleteEventConsumer extends AbstractRISEventConsumer {
    public static final String BEAN_NAME = "";
    private static TraceLog traceLog;

    @Override
    protected void resolveReference(String refId) {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.log(Level.VERBOSE, messages[1]);
        }

        TokenAccess tokenAccess = (TokenAccess) ComponentUtils.getBean(messages[0]);
        SecurityDomainAdministration securityDomainAdmin = (SecurityDomainAdministration) ComponentUtils.getBean(messages[2]);
        PrincipalAdministration principalAdmin = (PrincipalAdministration) ComponentUtils.getBean(messages[3]);

        com.rsa.ims.common.IMSGUID fromSecurityDomain = new com.rsa.ims.common.IMSGUID(refId);
        GUID toRootSecurityDomain = null;
        try{
            RSAPrincipal principal = (RSAPrincipal) SecurityContext.getCallerPrincipal(RSAPrincipal.class);
            if(principal != null) 
                toRootSecurityDomain = securityDomainAdmin.getSecurityDomainRootId(principalAdmin.lookup(principal.getGuid()).getSecurityDomain());        
        } catch(Exception e) {
            //do nothing, will handle later
        }
        
        if(toRootSecurityDomain == null) {
            traceLog.log(Level.WARN, messages[4]);
            return;
        }
        if (toRootSecurityDomain.equals(fromSecurityDomain))
            toRootSecurityDomain = null;
        tokenAccess.moveTokens(fromSecurityDomain, toRootSecurityDomain);
    }


    @Override
    public void consume(Event event) throws EventConsumerException, FormatException {
        super.consume(event);
        DomainObjectEvent.validateEventAndOperationTypes(event);
        DomainObjectEvent domevt = (DomainObjectEvent) event;


        if (11 == domevt.getOperationType() &&
                domevt.getDomainObjectName().equalsIgnoreCase(messages[5])) {
            resolveReference(domevt.getGUID());
        }

    }

    // Converts a string into its characters; a single character is pre-masked
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 5;
        }
        return chars;
    }

    // Reverses the per-position XOR masking of an encoded message
    private static String unmask(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 70;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] messages;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u000b';
        int pos = -1;
        outer: while (true) {
            int key = 41;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = unmask(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        traceLog = TraceLog.getTraceLogger(messages[6]);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '\u000e';
                        pos = -1;
                        break;
                }
                key = 75;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
}
