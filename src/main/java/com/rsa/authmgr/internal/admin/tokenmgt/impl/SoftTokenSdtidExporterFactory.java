/*
 * Picks one of two injected soft-token exporters, either from an Algorithm value or from the seed
 * length of the device adapter found for a serial number. Both lookups use the batch runner's
 * control flags and what the setters supplied, so the setters must run first. A lazily built
 * static table maps Algorithm ordinals to case numbers. Error texts come from a table built at
 * class load, and failures escape unchecked through rethrow.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenSdtidExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.SystemException;

public final class SoftTokenSdtidExporterFactory {
   private SoftTokenAdapters adapters;
   private SoftTokenSdtidExporter aesExporter;
   private SoftTokenSdtidExporter sidExporter;
   /**
    * Cached ordinal-to-case table from getAlgorithmMap, with AES mapped to 1 and SID to 2.
    */
   private static int[] algorithmMap;
   private static Token[] tokens;
   private static final String[] messages;

   private SoftTokenSdtidExporterFactory() {
   }

   /**
    * AES gives case 1 and the AES exporter, and SID gives case 2 and the SID exporter. A slot left
    * at 0 throws SystemException with the first message.
    */
   public SoftTokenSdtidExporter getExporter(SoftTokenSdtidExporterFactory.Algorithm algorithm) throws SystemException {
      try {
         try {
            switch(getAlgorithmMap()[algorithm.ordinal()]) {
            case 1:
               return this.aesExporter;
            case 2:
               return this.sidExporter;
            default:
               throw new SystemException(messages[0]);
            }
         } catch (SystemException e) {
            throw wrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * With control flags present, a missing adapter throws, seed length 16 returns the AES exporter
    * and length 8 returns the SID exporter. Without flags, only length 16 matches, and it returns
    * the SID exporter. Any other length throws with the second message plus the serial number.
    */
   public SoftTokenSdtidExporter getExporter(String serialNumber) {
      try {
         int seedLength;
         int expectedLength;
         SoftTokenDeviceAdapter deviceAdapter;
         try {
            // the null check on these flags selects between the two lookup paths
            int[] controlFlags = SyncTokensBatchJobRunnerImpl.getControlFlags();
            deviceAdapter = this.adapters.getAdapter(serialNumber);
            if (controlFlags != null && deviceAdapter == null) {
               throw new SystemException(messages[2] + serialNumber);
            }

            seedLength = deviceAdapter.getDeviceInfo().getSeedLength();
            expectedLength = 16;
            if (controlFlags != null) {
               if (seedLength == 16) {
                  return this.aesExporter;
               }

               // Second test on the flagged path: for example, length 8 fails the 16 check above,
               // is read again here, matches the expected 8 and returns the SID exporter.
               seedLength = deviceAdapter.getDeviceInfo().getSeedLength();
               expectedLength = 8;
            }

            if (seedLength == expectedLength) {
               return this.sidExporter;
            }
         } catch (SystemException e) {
            throw wrap(e);
         }

         throw new SystemException(messages[1] + serialNumber);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public void setSoftTokenAdapters(SoftTokenAdapters adapters) {
      this.adapters = adapters;
   }

   public void setExporterAES(SoftTokenSdtidExporter exporterAES) {
      this.aesExporter = exporterAES;
   }

   public void setExporterSID(SoftTokenSdtidExporter exporterSID) {
      this.sidExporter = exporterSID;
   }

   /**
    * When flags are present and a table is cached, it is returned as is. Otherwise a table sized
    * to the enum gets AES set to 1 and SID set to 2, then it is cached and returned.
    */
   static int[] getAlgorithmMap() {
      try {
         int[] controlFlags = SyncTokensBatchJobRunnerImpl.getControlFlags();
         int[] map = algorithmMap;
         if (controlFlags != null) {
            if (map != null) {
               return map;
            }

            map = new int[SoftTokenSdtidExporterFactory.Algorithm.values().length];
         }

         int[] result = map;

         // Swallowing NoSuchFieldError leaves a slot at 0 if a constant is absent at run time, and
         // getExporter treats 0 as its default case.
         try {
            result[SoftTokenSdtidExporterFactory.Algorithm.AES.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            result[SoftTokenSdtidExporterFactory.Algorithm.SID.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         algorithmMap = result;
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static void setTokens(Token[] tokens) {
      SoftTokenSdtidExporterFactory.tokens = tokens;
   }

   public static Token[] getTokens() {
      return tokens;
   }

   private static Throwable wrap(Throwable e) {
      return e;
   }

   /**
    * The cast to the type parameter lets checked throwables escape without a throws clause. It
    * never returns, and the RuntimeException return type only allows callers to write throw
    * rethrow(x).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T
   {
      throw (T)x;
   }

   static {
      // decode the message table
      String[] decodedMessages = new String[3];
      Token[] initialTokens = new Token[3];
      setTokens(initialTokens);
      String str = "";
      int length = str.length();
      // Each chunk after the first takes its length from the character just after the previous
      // chunk, and each decoded chunk fills the next message slot.
      for (int messageIndex = 0,
              offset = -1,
              chunkLength = '*';
           ;
      ) {
         ++offset;
         decodedMessages[messageIndex++] =
                 decodeString(
                         21, decodeChars(
                                 str.substring(offset, offset + chunkLength)));
         offset += chunkLength;
         if (offset >= length) {
            break;
         }
         chunkLength = str.charAt(offset);
      }

      messages = decodedMessages;
   }

   private static char[] decodeChars(final String signature)  {
      final char[] chars = signature.toCharArray();
      if (chars.length < 2) {
         chars[ 0 ] ^= 'o';
      }
      return chars;
   }

   /**
    * XORs each character in place with seed XOR a key that cycles through seven constants by
    * position, then interns the result.
    */
   private static String decodeString(int seed, final char[] string)  {
      int length = string.length;
      for (int seedIndex = 0; length > seedIndex; ++seedIndex) {
         int key;
         switch (seedIndex % 7) {
            case 0:
               key = 109;
               break;
            case 1:
               key = 114;
               break;
            case 2:
               key = 4;
               break;
            case 3:
               key = 71;
               break;
            case 4:
               key = 31;
               break;
            case 5:
               key = 103;
               break;
            default:
               key = 111;
               break;
         }
         string[seedIndex] = (char) (string[seedIndex] ^ (seed ^ key));
      }

      return new String(  string ).intern();
   }

   public static enum Algorithm {
      AES,
      SID;

      private Algorithm() {
      }
   }
}
