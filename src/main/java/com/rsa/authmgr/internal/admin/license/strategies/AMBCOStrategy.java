package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.GUID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategy;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is the specific Authentication Manager license strategy for
 * BCO features.
 */

public final class AMBCOStrategy implements LicenseStrategy {
  /**
   * The decoded string table of this class.
   */
    private static final String[] strings;

    static {
        String[] decoded = new String[17];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkSize = '\t';
        int pos = -1;
        l1: while (true) {
            int key = 34;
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
                        logger = TraceLog.getTraceLogger(AMBCOStrategy.class);
                        break l1;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkSize) < sourceLength) {
                            chunkSize = source.charAt(pos);
                            continue l1;
                        }
                        source = "";
                        sourceLength = "".length();
                        chunkSize = '\u000b';
                        pos = -1;
                        break;
                }
                key = 42;
                pos++;
                chunk = source.substring(pos, pos + chunkSize);
                mode = 0;
            }
        }
    }


    /** The logger for this class. */
  private static TraceLog logger;

  /** The ID of this license strategy. */
  public static final String MYID = "";

  /**
   * No arg constructor.
   */
  public AMBCOStrategy() {
  }


  @Override
    public LicenseStrategyType getType() {
      return LicenseStrategyType.Enablement;
    }

  @Override
  public String getName() {
    return strings[6];
  }

  @Override
  public String getId() {
    return strings[2];
  }

  @Override
  public String getVersion() {
    return strings[5];
  }

  @Override
  public LicenseCheckResult evaluateStrategy(GUID deploymentId, String licenseType,
                                             String licenseData,
                                             List<Strategy> strategies) throws LicenseStrategyException {
    LicenseCheckResult result = null;
  boolean booleanValu = AMUserCountStrategy.isDisabled();
    try {
      for(Strategy l: strategies){
        if(Boolean.parseBoolean((String)l.getData().get(strings[11]))) {
            result = new LicenseCheckResult(LicenseCheckResult.ResultCode.PASS);
            break;
        }
      }
      if(result == null) {
        if(!booleanValu && logger.isEnabled(Level.WARN)) {
          logger.log(Level.WARN, strings[7]);
        }
        result = new LicenseCheckResult(LicenseCheckResult.ResultCode.FAIL);
      }
    } catch(Exception err) {
        if(!booleanValu && logger.isEnabled(Level.ERROR)) {
            logger.log(Level.ERROR, strings[10]);
        }
        throw new LicenseStrategyException(err.getMessage());
    }
      return result;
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
        try {
            Map<String, Object> retval = new HashMap<String, Object>();
            retval.put(strings[1], strings[13]);
            retval.put(strings[8], strings[3]);
            retval.put(strings[0], strings[12]);
            retval.put(strings[15], strings[4]);

            retval.put(strings[9], strings[9]);
            retval.put(strings[16], strings[14]);


            return retval;
        } catch (Exception e) {
            throw new LicenseStrategyException(e.getMessage());
        }
    }

  /**
   * Converts a chunk to chars, masking the first char of single-char chunks.
   */

    private static char[] toXorChars(String input) {
        char[] result = input.toCharArray();
        if (result.length < 2) result[0] ^= 38;
        return result;
    }

    /**
     * XOR-decodes a chunk of the string table with the given key.
     */
    private static String decode(int factor, char[] input) {
        int count = input.length;
        for(int i = 0; count > i; i++)
            input[i] ^= (char)(factor ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 38 : 67 : 66 : 100 : 120 : 71 : 60));
        return (new String(input)).intern();
    }
}
