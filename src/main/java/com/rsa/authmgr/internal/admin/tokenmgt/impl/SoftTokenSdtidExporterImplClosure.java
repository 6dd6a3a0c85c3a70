/*
 * Fetches the server private key from the owning exporter's key store administration as a
 * PrivilegedAction, so it can run under AccessController.doPrivileged. A KeyStoreException becomes
 * an unchecked SystemException carrying a message decoded once at class load.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreException;
import com.rsa.common.SystemException;
import com.rsa.jsafe.JSAFE_PrivateKey;

import java.security.PrivilegedAction;

class SoftTokenSdtidExporterImplClosure implements PrivilegedAction<JSAFE_PrivateKey> {
   final SoftTokenSdtidExporterImpl owner;
   private static final String message;
   static{
      String str = "";
      char[] chars = str.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 'M';
      }

      int seedx = 108;
      int length = chars.length;
      char[] lDecoderArray = chars;
      int i = seedx;

      // A one-character string is first XORed with a fixed character. Then every character is
      // XORed with 108 and with a key that cycles through seven constants by position.
      for (int i2 = 0; length > i2; i2++) {
         char lDecoder = lDecoderArray[i2];
         char key = 65535;
         switch (i2 % 7) {
            case 0:
               key = 90;
               break;
            case 1:
               key = 75;
               break;
            case 2:
               key = 5;
               break;
            case 3:
               key = 74;
               break;
            case 4:
               key = 2;
               break;
            case 5:
               key = 6;
               break;
            default:
               key = 77;
         }
         lDecoderArray[i2] = (char) (lDecoder ^ i ^ key);
      }

      message = new String(lDecoderArray).intern();
   }

   SoftTokenSdtidExporterImplClosure(SoftTokenSdtidExporterImpl owner) {
      this.owner = owner;
   }

   @Override
   public JSAFE_PrivateKey run() {
      try {
         // Reads the owner's keyStoreAdministration field when run is called, not when the closure
         // is built.
         return this.owner.keyStoreAdministration.getServerPrivateKey();
      } catch (KeyStoreException e) {
         throw new SystemException(message, e);
      }
   }
}
