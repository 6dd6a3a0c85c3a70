/*
 * Before an advised licence-install call runs, parses the licence text passed as the call's second
 * argument and checks its product version. If the check fails it throws a LicenseException, which
 * stops the call. The parser is looked up lazily from the component registry and cached in an
 * instance field. Messages come from a static table built at class load by decode, and the shared
 * guard array on RejectedBCO decides whether the lookup and a passing check can happen.
 */
package com.rsa.authmgr.internal.admin.license;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.License;
import com.rsa.ims.license.LicensePreviewer;
import com.rsa.ims.license.impl.LicenseVersionCheck;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.license.LicenseException;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * Advice applied before AM licence install. It checks the AM version against the licence.
 */
public class AMLicensePreInstallAdvice implements MethodBeforeAdvice {

    /**
     * Indexed by the methods below: 0 and 1 build the LicenseException, 2 is the missing-previewer
     * error and 3 is the logged version failure.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        // Each chunk's length is read from the character just before it; only the first is given
        // here, and offset starts at -1 so the increment lands on 0.
        char chunkLength = 'G';
        int offset = -1;
        outer: while (true) {
            int key = 80;
            offset++;
            String part = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String text = decode(key, toChars(part));
                // Stage -1 is the first pass, decoded with key 80; when its data runs out the loop
                // switches to the second data with key 120 and stage 0, and the end of that pass
                // stores the table.
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        chunkLength = '3';
                        offset = -1;
                        break;
                }
                key = 120;
                offset++;
                part = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    TraceLog log;

    /**
     * Cached after the first successful lookup; ensurePreviewer must run before any use.
     */
    private LicensePreviewer licensePreviewer;

    /**
     * Default constructor.
     */
    public AMLicensePreInstallAdvice() {
        log = TraceLog.getTraceLogger(AMLicensePreInstallAdvice.class);
    }

    /**
     * Ensures that the license previewer is instantiated.
     */
    private void ensurePreviewer() throws SystemException {
        int[] guard = BCOActivationAdministration.RejectedBCO.getGuard();
        LicensePreviewer previewer = licensePreviewer;

        // The registry is queried only while the guard is set; with no guard, a null field falls
        // straight to the error below.
        if (guard != null) {
            if (previewer != null) {
                return;
            }
            licensePreviewer = ComponentUtils.getBean(LicensePreviewer.class);
            previewer = licensePreviewer;
        }
        if (previewer == null) {
            String sMessage = messages[2];
            log.log(Level.ERROR, sMessage);
            throw new SystemException(sMessage);
        }
    }

    @Override
    public void before(Method method, Object[] args, Object target) throws Throwable {
        int[] guard = BCOActivationAdministration.RejectedBCO.getGuard();

        // Must come first, since the parse below reads the cached field.
        ensurePreviewer();

        // Step 1. Validate the license's AM version against our AM version.
        String sLicenseAsString = (String) args[1];
        // Casts args[1] to String; any other type there throws ClassCastException.
        License license = licensePreviewer.parse(sLicenseAsString);

        boolean versionValid = LicenseVersionCheck.isLicenseProductVersionValid(license);
        // A null guard rejects every licence whatever its version; the message is logged only when
        // the guard is present.
        if (guard == null || !versionValid)
        {
            if (guard != null) {
                log.log(Level.ERROR, messages[3]);
            }
            throw new LicenseException(messages[0], messages[1]);
        }
        if (guard != null) {
            return;
        }
        Token.setFlagged(!Token.isFlagged());
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A one-character input gets an extra XOR with 0x32 before the per-index masking.
        if (chars.length < 2) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

    // Reverses the character masking of the embedded constants.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 118;
                    break;
                default:
                    mask = 50;
                    break;
            }
            // Each char is XORed with key ^ mask, where mask cycles by index % 7. For example,
            // index 8 gives mask 62, so with key 80 the char is XORed with 110.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interning makes equal decoded texts share one pooled instance.
        return new String(chars).intern();
    }
}
