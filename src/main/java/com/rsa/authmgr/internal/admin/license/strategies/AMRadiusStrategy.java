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

public final class AMRadiusStrategy implements LicenseStrategy {
   public static final String METRIC_KEY_NAME = "AM RADIUS";
   private static TraceLog logger;
   public static final String MYNAME = "RADIUS";
   public static final String MYID = "amradius";
   public static final String MYVER = "";
   private static final String[] strings;

   static {
      String[] decoded = new String[17];
      int index = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\t';
      int pos = -1;
      outer: while (true) {
         int key = 39;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String value = decode(key, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  strings = decoded;
                  logger = TraceLog.getTraceLogger(AMRadiusStrategy.class);
                  break outer;
               default:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  // switch over to the second packed table
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u000b';
                  pos = -1;
                  break;
            }
            key = 2;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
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
      return strings[9];
   }

   @Override
   public String getVersion() {
      return strings[13];
   }

   @Override
   public LicenseCheckResult evaluateStrategy(GUID strategyId, String state, String deviceId, List<Strategy> liveStrategies) throws LicenseStrategyException {
      boolean autoconfig = AMUserCountStrategy.isEnabled();
      LicenseCheckResult rslt = null;

      try {
         Iterator iterator = liveStrategies.iterator();
         // unless auto-configured, the first entry is read before hasNext() is consulted
         boolean checkNext = autoconfig;

         while(true) {
            if (checkNext) {
               if (!iterator.hasNext()) {
                  if (autoconfig && logger.isEnabled(Level.WARN)) {
                     logger.log(Level.WARN, strings[12]);
                  }

                  rslt = new LicenseCheckResult(LicenseCheckResult.ResultCode.FAIL);
                  break;
               }
               checkNext = false;
            } else {
               Strategy s = (Strategy)iterator.next();
               Map<?, ?> data = s.getData();
               if (Boolean.parseBoolean((String)data.get(strings[7]))) {
                  rslt = new LicenseCheckResult(LicenseCheckResult.ResultCode.PASS);
                  break;
               }
               checkNext = true;
            }
         }
      } catch (Exception e) {
         if (autoconfig && logger.isEnabled(Level.ERROR)) {
            logger.log(Level.ERROR, strings[6]);
         }

         throw new LicenseStrategyException(e.getMessage());
      }

      return rslt;
   }

   @Override
   public Map<String, Object> generateMetrics(GUID strategyId, String state, String deviceId, List<Strategy> liveStrategies) throws LicenseStrategyException {
      try {
         Map<String, Object> metrics = new HashMap();
         metrics.put(strings[1], strings[3]);
         metrics.put(strings[5], strings[14]);
         metrics.put(strings[16], strings[2]);
         metrics.put(strings[15], strings[11]);
         metrics.put(strings[10], strings[10]);
         metrics.put(strings[8], strings[0]);
         return metrics;
      } catch (Exception e) {
         throw new LicenseStrategyException(e.getMessage());
      }
   }

   @Override
   public LicenseStrategyType getType() {
      return LicenseStrategyType.Enablement;
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x2a;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      int length = chars.length;
      for (int pos = 0; pos < length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 45;
               break;
            case 1:
               mask = 62;
               break;
            case 2:
               mask = 100;
               break;
            case 3:
               mask = 125;
               break;
            case 4:
               mask = 63;
               break;
            case 5:
               mask = 48;
               break;
            default:
               mask = 42;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
