/*
 * Spring before-advice that rejects a null first argument with an InvalidArgumentException built
 * from two entries of a static message table, then passes the same method, arguments and target to
 * each advice in a configured list, in list order. The list is shared by all calls, and
 * setAdvisors must run before before() does.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.lang.reflect.Method;
import java.util.List;

import org.springframework.aop.MethodBeforeAdvice;

public class AMRealmPreDeleteAdvice implements MethodBeforeAdvice{
        
    private List<MethodBeforeAdvice> advisors;   
    
    private static final String[] messages;

    // Unpacks the message table: chunks prefixed by their length, each XOR-decoded.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '+';
        int pos = -1;
        while (true) {
            pos++;
            // The increment steps past the length character read at the end of the previous pass;
            // the first chunk's length comes from the initial chunkLength instead.
            decoded[count++] = decode(56, unmask(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        messages = decoded;
    }
    
    @Override
    public void before(Method method, Object[] params, Object target) throws Throwable {

        // A first argument that is not a GUID throws ClassCastException here, before the null
        // check.
        GUID realmId = (GUID) params[0];
        if (realmId == null) {
            throw new InvalidArgumentException(messages[1], messages[0]);
        }
        
        // An exception from any delegate stops the rest and propagates, so the advised method does
        // not run.
        for (MethodBeforeAdvice advisor : advisors) {
            advisor.before(method, params, target);    
        }
    }
    
    public void setAdvisors(List<MethodBeforeAdvice> advisors) {
        this.advisors = advisors;
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // Only one-character chunks get this extra XOR; longer chunks pass through unchanged.
            chars[0] ^= 0x26;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mix;
            switch (i % 7) {
                case 0:
                    mix = 41;
                    break;
                case 1:
                    mix = 89;
                    break;
                case 2:
                    mix = 24;
                    break;
                case 3:
                    mix = 101;
                    break;
                case 4:
                    mix = 1;
                    break;
                case 5:
                    mix = 32;
                    break;
                default:
                    mix = 38;
                    break;
            }
            // The XOR key is key ^ mix, with mix repeating every seven positions; with key 56,
            // positions 0 and 7 both use 56 ^ 41 = 17.
            chars[i] = (char) (chars[i] ^ (key ^ mix));
        }
        return new String(chars).intern();
    }
}
