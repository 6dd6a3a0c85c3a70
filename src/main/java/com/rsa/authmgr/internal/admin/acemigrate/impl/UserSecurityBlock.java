package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

public class UserSecurityBlock extends AceSecurityBlock {
   private byte[] loginPasswordBuf;
   private int loginPasswordLen;
   private byte[] eaPasscodeBuf;
   private byte userSecretSetFlag;
   private byte userSecretVersion;
   private byte[] nextUserSecret;
   private byte[] currentUserSecret;
   private static final String[] decodedStrings;

   public UserSecurityBlock(String dBFilenamePath, byte[] securityBlockBuf) throws AceMigrationException {
      super(decodedStrings[1], dBFilenamePath, securityBlockBuf);

      this.loginPasswordBuf = new byte[128];
      this.eaPasscodeBuf = new byte[20];
      this.nextUserSecret = new byte[16];
      this.currentUserSecret = new byte[16];

      // The block size tells which database version wrote it.
      switch (this.securityBlockBuf.capacity()) {
         case 180:
            this.parseV60SecurityBlock();
            break;
         case 204:
            this.parseV61SecurityBlock();
            break;
         default:
            throw new AceMigrationException(new StringBuilder(decodedStrings[3]).append(String.valueOf(this.securityBlockBuf.capacity())).append(decodedStrings[0]).toString(), decodedStrings[4], decodedStrings[2], String.valueOf(this.securityBlockBuf.capacity()));
      }
   }

   public void parseV60SecurityBlock() {
      this.securityBlockBuf.get(this.loginPasswordBuf);
      this.loginPasswordLen = this.securityBlockBuf.getInt();
      // A stored length beyond the buffer is recomputed from the null-terminated password.
      if (this.loginPasswordLen > this.loginPasswordBuf.length) {
         this.loginPasswordLen = 0;

         while (this.loginPasswordLen < this.loginPasswordBuf.length && this.loginPasswordBuf[this.loginPasswordLen] != 0) {
            ++this.loginPasswordLen;
         }

         if (this.loginPasswordLen < this.loginPasswordBuf.length) {
            ++this.loginPasswordLen;
         }
      }

      this.securityBlockBuf.get(this.eaPasscodeBuf);
   }

   public void parseV61SecurityBlock() {
      this.parseV60SecurityBlock();
      this.securityBlockBuf.get(this.nextUserSecret);
      this.securityBlockBuf.get(this.currentUserSecret);
      this.userSecretSetFlag = this.securityBlockBuf.get();
      this.userSecretVersion = this.securityBlockBuf.get();
   }

   public String getLoginPassword() throws AceMigrationException {
      if (this.loginPasswordLen == -1) {
         return null;
      }

      return this.getString(this.loginPasswordBuf);
   }

   public boolean isLoginPasswordSet() {
      return this.loginPasswordLen != -1;
   }

   public int getLoginPasswordLen() {
      return this.loginPasswordLen;
   }

   public byte[] getCurrentUserSecret() {
      return this.currentUserSecret;
   }

   public String getEAPasscode() throws AceMigrationException {
      return this.getString(this.eaPasscodeBuf);
   }

   public byte[] getNextUserSecret() {
      return this.nextUserSecret;
   }

   public boolean isUserSecretSet() {
      return this.getBool(this.userSecretSetFlag);
   }

   public byte getUserSecretVersion() {
      return this.userSecretVersion;
   }

   // Decodes the packed string table: each chunk is prefixed by its length,
   // the first part uses key 110, the second part key 87.
   static {
      String[] strings = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0007';
      int pos = -1;
      int key = 110;
      boolean secondPart = false;

      while (true) {
         ++pos;
         strings[count++] = decodeString5(key, toDecodeChars(packed.substring(pos, pos + chunkLength)));
         if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }

         if (secondPart) {
            break;
         }

         secondPart = true;
         packed = "";
         packedLength = packed.length();
         chunkLength = '.';
         pos = -1;
         key = 87;
      }

      decodedStrings = strings;
   }

   private static char[] toDecodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 8);
      }

      return chars;
   }

   private static String decodeString5(int key, char[] chars) {
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 1;
               break;
            case 1:
               mask = 19;
               break;
            case 2:
               mask = 25;
               break;
            case 3:
               mask = 81;
               break;
            case 4:
               mask = 63;
               break;
            case 5:
               mask = 55;
               break;
            default:
               mask = 8;
               break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }
}
