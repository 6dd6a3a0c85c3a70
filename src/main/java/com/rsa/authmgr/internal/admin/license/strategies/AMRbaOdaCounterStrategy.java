/*
 * Computes a user count as the parent strategy's count plus a limit fetched by a privileged action
 * run as the system. Any failure while fetching becomes a LicenseStrategyException with a fixed
 * message, which is built once at class load by decode.
 */
package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.authmgr.internal.admin.license.impl.GetAdditionalBcoUsersPrivilegedExceptionAction;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.license.strategies.RbaOdaCounterStrategy;
import com.rsa.security.SecurityContext;

import java.util.List;

public final class AMRbaOdaCounterStrategy extends RbaOdaCounterStrategy {
   private static final String errorMessage = decode(120, toXorChars(""));

   @Override
   protected long getLicensedRbaOdaUsers(List<Strategy> strategies) throws LicenseStrategyException {
      // The parent count is taken outside the try, so its exceptions propagate unwrapped.
      long count = super.getLicensedRbaOdaUsers(strategies);

      try {
         GetAdditionalBcoUsersPrivilegedExceptionAction action = new GetAdditionalBcoUsersPrivilegedExceptionAction();
         // A null result fails on unboxing below and is wrapped like any other failure.
         Integer bcouserlimit = (Integer)SecurityContext.doAsSystem(action);
         count += (long)bcouserlimit;
         return count;
      } catch (Exception e) {
         throw new LicenseStrategyException(errorMessage, e);
      }
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         // Single-character input gets one extra XOR before decode.
         chars[0] ^= 0x47;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      int length = chars.length;
      for (int pos = 0; pos < length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 122;
               break;
            case 1:
               mask = 115;
               break;
            case 2:
               mask = 109;
               break;
            case 3:
               mask = 1;
               break;
            case 4:
               mask = 9;
               break;
            case 5:
               mask = 5;
               break;
            default:
               mask = 71;
               break;
         }
         // The mask comes from position mod 7: position 8 uses 115, so key 120 XORs that char with
         // 120^115 = 11.
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
