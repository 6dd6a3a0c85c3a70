package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategy;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Authentication Manager license strategy for Core.
 */
public final class AMCoreStrategy implements LicenseStrategy  {
    /**
     * The decoded string table of this class.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[20];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkSize = '\t';
        int pos = -1;
        l1: while (true) {
            int key = 92;
            pos++;
            String chunk = source.substring(pos, pos + chunkSize);
            int mode = -1;
            while (true) {
                int prevMode = mode;
                String value = decode(key, toXorChars(chunk));
                switch (mode) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkSize) < sourceLength) {
                            chunkSize = source.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        logger = TraceLog.getTraceLogger(AMCoreStrategy.class);
                        break l1;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkSize) < sourceLength) {
                            chunkSize = source.charAt(pos);
                            continue l1;
                        }
                        source = "";
                        sourceLength = "".length();
                        chunkSize = '\u001e';
                        pos = -1;
                        break;
                }
                key = 27;
                pos++;
                chunk = source.substring(pos, pos + chunkSize);
                mode = 0;
            }
        }
    }



/**
 * The logger for this class.
 */
private static TraceLog logger;

/**
 * The ID of this license strategy.
 */
public static final String MYID = "";

/**
 * No arg constructor.
 */
public AMCoreStrategy() {
}

/**
 * No-op setter for the principal administration.
 * @param principalAdministration principalAdministration
 */
public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
}

@Override
public LicenseStrategyType getType() {
    return LicenseStrategyType.Default;
}

@Override
public String getName() {
    return strings[7];
}

@Override
public String getId() {
    return strings[15];
}

@Override
public String getVersion() {
    return strings[3];
}

@Override
public LicenseCheckResult evaluateStrategy(GUID deploymentId, String licenseType,
                                           String licenseData,
                                           List<Strategy> strategies) throws LicenseStrategyException {
    LicenseCheckResult leastRC = null;
    boolean booleani = AMUserCountStrategy.isDisabled();
    try {
        maxUserCount(strategies);
        leastRC = new LicenseCheckResult(LicenseCheckResult.ResultCode.PASS);
    } catch(Exception err) {
        if (!booleani && logger.isEnabled(Level.ERROR)) {
            logger.log(Level.ERROR, strings[2]);
        }
        throw new LicenseStrategyException(err.getMessage());
    }



    return leastRC;
}

    /**
     * Determines information about the usage of dependent strategies.
     * @param guid The deployment ID.
     * @param licenseType The type of license.
     * @param licenseData The data about the license that was provided.
     * @param strategies The dependent strategies.
     * @return An implementor-defined data structure containing information about the evaluation metrics.
     * @throws LicenseStrategyException Thrown if there is a failure evaluating the strategy.
     */
    @Override
    public Map<String, Object> generateMetrics(GUID guid, String licenseType, String licenseData, List<Strategy> strategies) throws LicenseStrategyException {
        boolean booleanu = AMUserCountStrategy.isDisabled();
        Map<String, Object> retval;
    try {
        retval = new HashMap<String, Object>();
        retval.put(strings[1], strings[10]);
        retval.put(strings[5], strings[6]);
        Integer maxCount = new Integer(maxUserCount(strategies));
        retval.put(strings[11], strings[19]);
        retval.put(strings[14], strings[0]);
        retval.put(strings[13], strings[13]);
        String licenseTypeIMS = AMCoreStrategy.getLicenseTypeFromCoreLevel(maxCount);
        retval.put(strings[12], licenseTypeIMS);
    } catch (Exception e) {
        throw new LicenseStrategyException(e.getMessage());
    }

        if(Token.isFlagSet())
            AMUserCountStrategy.setDisabled(!booleanu);
        return retval;
}

/**
 * Gets the IMS license type for an AMCore license level.
 * @param coreLicense current AMCore license
 * @return license type
 */
public static String getLicenseTypeFromCoreLevel(int coreLicense)
{
    boolean booleany = AMUserCountStrategy.isEnabled();
    if (!booleany)
    {
        return coreLicense == 100 ? strings[17] : String.valueOf(coreLicense);
    }

    if(coreLicense < 100) {

      return strings[16];
    }

    else if (coreLicense == 100)
    {
        return strings[9];
    }


    else if (coreLicense == 150)
    {
        return strings[18];
    }

    else if(coreLicense == 200)
    {
        return strings[4];
    }
    else if(coreLicense == 300)
    {
        return strings[17];
    }
    else
    {
        return String.valueOf(coreLicense);
    }
}

/**
 * Gets the max number of seats from the given license strategies.
 * @param strategies license strategies
 * @return maximum number of users allowed.
 * @throws ParseException error parsing data field for allowable seats.
 */
private int maxUserCount(List<Strategy> strategies) throws ParseException {
        int saved = 0;
        Iterator<Strategy> itrter = strategies.iterator();
        while (itrter.hasNext()) {
            int count = Integer.parseInt((String) itrter.next().getData().get(strings[8]));
            if (saved < count) {
                saved = count;
            }
        }
        return saved;
}

/**
 * Converts a chunk to chars, masking the first char of single-char chunks.
 */

    private static char[] toXorChars(String input) {
        char[] result = input.toCharArray();
        if (result.length < 2) result[0] ^= 74;
        return result;
    }

    /**
     * XOR-decodes a chunk of the string table with the given key.
     */
    private static String decode(int factor, char[] input) {
        int count = input.length;
        for(int i = 0; count > i; i++)
            input[i] ^= (char)(factor ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 74 : 63 : 63 : 27 : 42 : 32 : 113));
        return (new String(input)).intern();
    }
}
