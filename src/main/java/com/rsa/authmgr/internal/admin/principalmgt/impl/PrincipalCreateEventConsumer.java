/*
 * Consumes domain object events and, for the events that qualify, stores a new AMPrincipal
 * carrying the event's GUID. consume first passes the event to the superclass and then decides
 * whether to call resolveReference. It calls it on every event while the token state shared
 * through AMPrincipalAdministrationImpl is non-null, and otherwise only for operation type 10
 * whose domain object name matches strings[1], ignoring case. The static block builds the string
 * table before it creates the trace logger named by the table's first entry, so those two steps
 * must stay in that order.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.common.rismgmt.AbstractRISEventConsumer;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

public class PrincipalCreateEventConsumer extends AbstractRISEventConsumer {

    private static final String[] strings;

    public static final String BEAN_NAME = "";

    private static TraceLog traceLog;

    // decodes the string table; each part is prefixed by its length
    static
    {
        // Four slots, filled by the same length-prefixed, two-block loop as in
        // PrincipalAuthenticatorHelperImpl, but with different keys and masks.
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 42;
        int key = 115;
        int pos = -1;
        boolean secondBlock = false;
        while (true)
        {
            pos++;
            String part = data.substring(pos, pos + partLength);
            decoded[count++] = decodeString(key, decodeChars(part));
            pos += partLength;

            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = 48;
            key = 79;
            pos = -1;
            secondBlock = true;
        }
        strings = decoded;
        traceLog = TraceLog.getTraceLogger(strings[0]);
    }

    @Override
    public void consume(Event event) throws EventConsumerException,
            FormatException {
        super.consume(event);

        // The cast assumes every event reaching this consumer is a DomainObjectEvent; any other
        // event type fails with ClassCastException after the superclass has already handled it.
        DomainObjectEvent domainObjectEvent = (DomainObjectEvent)event;
        Token[] tokens = AMPrincipalAdministrationImpl.getTokenState();

        // operation type 10 with a matching domain object name triggers the reference
        boolean noCaseNoSensitive = tokens != null;
        if (tokens == null && 10 == domainObjectEvent.getOperationType()) {
            noCaseNoSensitive = domainObjectEvent.getDomainObjectName().
                    equalsIgnoreCase(strings[1]);
        }

        if (noCaseNoSensitive) {
            resolveReference(domainObjectEvent.getGUID());
        }

    }

    @Override
    protected void resolveReference(String domainObjectGUID){
        // The access bean is fetched by name on every call rather than kept in a field.
        AMPrincipalAccess amPrincipalAccess = (AMPrincipalAccess)ComponentUtils.getBean(strings[3]);
        Token[] tokens = AMPrincipalAdministrationImpl.getTokenState();
        AMPrincipal amPrincipal = new AMPrincipal();
        try
        {
            // GUID.parse and add share one try block, so a malformed GUID and a failed insert are
            // handled the same way: caught and at most logged.
            amPrincipal.setId(GUID.parse(domainObjectGUID));
            amPrincipalAccess.add(amPrincipal);
        } catch (Exception e)
        {
           boolean enabled = traceLog.isEnabled(Level.WARN);
           // A warning is written only when token state is null and WARN is enabled; otherwise the
           // failure leaves no trace, and the caller is never told either way.
           if(tokens == null && enabled)
           {
               traceLog.log(Level.WARN, strings[2] +
                        domainObjectGUID);
           }

        }

    }

    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        // A one-character part gets an extra XOR with 8 before the main pass.
        if (chars.length < 2) {
            chars[0] ^= 8;

        }
        return chars;
    }

    private static String decodeString(int key0, char chars[]) {
        int length = chars.length;
        char buffer[] = chars;

        int key = key0;
        int index = 0;

        for (;;) {
            if (length <= index) {
                return new String(chars).intern();
            }
            char current = buffer[index];
            int mask;
            // Same seven-step cycle as in the other class but with its own masks; for example
            // index 3 gives mask 13, and index 10 gives 10 % 7 = 3 and so mask 13 again.
            switch (index % 7) {

                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 8;
            }
            // Each character is XORed with the positional mask and the key, in place in the
            // caller's array.
            buffer[index] = (char) (current ^ mask ^ key);
            index++;
        }
    }
}
