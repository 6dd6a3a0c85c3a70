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

public final class AMOfflineAuthStrategy implements LicenseStrategy {
   private static TraceLog logger;
   public static final String MYID = "";
   private static final String[] strings;

   static {
      String[] decoded = new String[17];
      int index = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u000b';
      int pos = -1;
      outer: while (true) {
         int key = 66;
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
                  logger = TraceLog.getTraceLogger(AMOfflineAuthStrategy.class);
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
                  chunkLength = '\u0003';
                  pos = -1;
                  break;
            }
            key = 38;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   @Override
   public String getName() {
      return strings[14];
   }

   @Override
   public String getId() {
      return strings[11];
   }

   @Override
   public String getVersion() {
      return strings[15];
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
                     logger.log(Level.WARN, strings[5]);
                  }

                  rslt = new LicenseCheckResult(LicenseCheckResult.ResultCode.FAIL);
                  break;
               }
               checkNext = false;
            } else {
               Strategy s = (Strategy)iterator.next();
               Map<?, ?> data = s.getData();
               if (Boolean.parseBoolean((String)data.get(strings[2]))) {
                  rslt = new LicenseCheckResult(LicenseCheckResult.ResultCode.PASS);
                  break;
               }
               checkNext = true;
            }
         }
      } catch (Exception e) {
         if (autoconfig && logger.isEnabled(Level.ERROR)) {
            logger.log(Level.ERROR, strings[4]);
         }

         throw new LicenseStrategyException(e.getMessage());
      }

      return rslt;
   }

   @Override
   public Map<String, Object> generateMetrics(GUID strategyId, String state, String deviceId, List<Strategy> liveStrategies) throws LicenseStrategyException {
      try {
         Map<String, Object> metrics = new HashMap();
         metrics.put(strings[7], strings[3]);
         metrics.put(strings[12], strings[13]);
         metrics.put(strings[16], strings[6]);
         metrics.put(strings[0], strings[8]);
         metrics.put(strings[9], strings[9]);
         metrics.put(strings[1], strings[10]);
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
         chars[0] ^= 0x59;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      int length = chars.length;
      for (int pos = 0; pos < length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 113;
               break;
            case 1:
               mask = 80;
               break;
            case 2:
               mask = 66;
               break;
            case 3:
               mask = 90;
               break;
            case 4:
               mask = 76;
               break;
            case 5:
               mask = 115;
               break;
            default:
               mask = 89;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
