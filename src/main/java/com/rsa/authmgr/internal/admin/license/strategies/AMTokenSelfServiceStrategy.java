package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.GUID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategy;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AMTokenSelfServiceStrategy implements LicenseStrategy {
    private static TraceLog logger;
    public static final String MYID = "";
    private static final String[] strings;

    static {
        // Decodes the string table in chunks, then sets up the logger
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            int key = 121;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        logger = TraceLog.getTraceLogger(AMTokenSelfServiceStrategy.class);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0012';
                        pos = -1;
                        break;
                }
                key = 27;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public String getName() {
        return strings[4];
    }

    @Override
    public String getId() {
        return strings[13];
    }

    @Override
    public String getVersion() {
        return strings[7];
    }

    @Override
    public LicenseCheckResult evaluateStrategy(GUID guid, String s, String s1, List<Strategy> list)
            throws LicenseStrategyException {
        boolean disabled = AMUserCountStrategy.isDisabled();
        LicenseCheckResult result;
        try {
            Iterator<Strategy> iterator = list.iterator();
            boolean checkNext = !disabled;
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        if (!disabled && logger.isEnabled(Level.WARN)) {
                            logger.log(Level.WARN, strings[3]);
                        }
                        return new LicenseCheckResult(LicenseCheckResult.ResultCode.FAIL);
                    }
                    checkNext = false;
                } else {
                    if (Boolean.parseBoolean((String) iterator.next().getData().get(strings[8]))) {
                        result = new LicenseCheckResult(LicenseCheckResult.ResultCode.PASS);
                        break;
                    }
                    checkNext = true;
                }
            }
        } catch (Exception e) {
            if (!disabled && logger.isEnabled(Level.ERROR)) {
                logger.log(Level.ERROR, strings[12]);
            }
            throw new LicenseStrategyException(e.getMessage());
        }
        return result;
    }

    @Override
    public Map<String, Object> generateMetrics(GUID guid, String s, String s1, List<Strategy> list)
            throws LicenseStrategyException {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(strings[10], strings[11]);
            map.put(strings[2], strings[14]);
            map.put(strings[6], strings[9]);
            map.put(strings[1], strings[11]);
            map.put(strings[0], strings[0]);
            map.put(strings[11], strings[5]);
            return map;
        } catch (Exception e) {
            throw new LicenseStrategyException(e.getMessage());
        }
    }

    @Override
    public LicenseStrategy.LicenseStrategyType getType() {
        return LicenseStrategy.LicenseStrategyType.Enablement;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x18;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
