package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

import com.rsa.authmgr.admin.exportimport.ImportInfoDTO;
import com.rsa.authmgr.admin.exportimport.batchjob.ImportUsersAndTokensBatchJob;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;

public class ImportUsersAndTokensBatchJobRunnerImpl extends AbstractImportBatchJobRunner
{
   private static final String[] logMessages;
   
   /**
    * {@inheritDoc}
    * @throws Exception 
    */
   @Override
   protected ImportInfoDTO peformImport() throws Exception
   {
      String marker = AbstractJobContext.getCurrentContext();
      trace.log(Level.INFO, logMessages[0]);
      ImportUsersAndTokensBatchJob importJob = (ImportUsersAndTokensBatchJob)getBatchJob();
      GUID securityDomainGuid;
      GUID fileGuid;
      GUID[][] identityMappingGuids;
      try
      {
         securityDomainGuid = GUID.parse2(importJob.getSecurityDomainGuid());
         fileGuid = GUID.parse2(importJob.getFile());
         identityMappingGuids = parseIdentitySourceMapping(importJob.getIdentitySourceMapping());
      }
      catch (GUID.UnknownGUIDTypeException ex)
      {
         throw new InvalidArgumentException(ex.getMessage(), logMessages[2]);
      }
      ImportJobContext importJobContext = new ImportJobContext(this, importJob.getTotalTokens(), importJob.getTotalUsers());
      ImportInfoDTO importInfo = exportImportManager.importDataFromFile(fileGuid, securityDomainGuid, identityMappingGuids,
         importJob.isIgnoreAllDupsFlag(), importJobContext);
      trace.log(Level.INFO, logMessages[1]);
      if (marker == null)
         return(importInfo);
      // Toggles the shared marker state kept by Token.
      Token.setMarked(!Token.isMarked());
      return(importInfo);
   }

   /**
    * Method to convert parse string array of identity source mapping GUIDS into a GUID array
    * 
    * @param identityMappingGuidStrings : String array of identity source mapping GUIDs
    * 
    * @return GUID array of identity source mapping GUIDs
    * @throws UnknownGUIDTypeException if we are unable to parse GUID value.
    */
   private static GUID[][] parseIdentitySourceMapping(String[][] identityMappingGuidStrings) throws GUID.UnknownGUIDTypeException
   {
      GUID[][] identityMappingGuids = null;
      if (identityMappingGuidStrings != null)
      {
         identityMappingGuids = new GUID[identityMappingGuidStrings.length][];
         for (int i = 0; i < identityMappingGuidStrings.length; i++)
         {
            identityMappingGuids[i] = new GUID[identityMappingGuidStrings[i].length];
            for (int j = 0; j < identityMappingGuidStrings[i].length; j++)
               identityMappingGuids[i][j] = GUID.parse2(identityMappingGuidStrings[i][j]);
         }
      }
      return identityMappingGuids;      
   }

   /**
    * Converts an encoded chunk to characters; a single character is additionally masked.
    */
   private static char[] toEncodedChars(String encoded)
   {
      char[] chars = encoded.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x5d;
      }
      return chars;
   }

   /**
    * Decodes the characters in place with the given key and a 7-value mask cycle.
    */
   private static String decode(int key, char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 7)
         {
            case 0:
               mask = 90;
               break;

            case 1:
               mask = 78;
               break;

            case 2:
               mask = 120;
               break;

            case 3:
               mask = 38;
               break;

            case 4:
               mask = 73;
               break;

            case 5:
               mask = 121;
               break;

            default:
               mask = 93;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   // Each encoded chunk is preceded by its length character.
   static
   {
      String[] messages = new String[3];
      int index = 0;
      String encoded = "";
      int length = ""
            .length();
      char chunkLength = '*';
      int pos = -1;
      while (true)
      {
         pos++;
         String message = decode(10, toEncodedChars(encoded.substring(pos, pos + chunkLength)));
         messages[index++] = message;
         if ((pos += chunkLength) >= length)
         {
            break;
         }
         chunkLength = encoded.charAt(pos);
      }
      logMessages = messages;
   }
}
