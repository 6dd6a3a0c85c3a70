package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

import com.rsa.authmgr.admin.exportimport.ExportInfoDTO;
import com.rsa.authmgr.admin.exportimport.batchjob.ExportUsersAndTokensBatchJob;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;

public class ExportUsersAndTokensBatchJobRunnerImpl extends AbstractExportBatchJobRunner
{
   private static final String[] logMessages;
   
   /**
    * {@inheritDoc}
    * @throws Exception 
    */
   @Override
   protected ExportInfoDTO peformExport() throws Exception
   {
      trace.log(Level.INFO, logMessages[2]);
      ExportUsersAndTokensBatchJob exportJob = (ExportUsersAndTokensBatchJob)getBatchJob();
      GUID securityDomainGuid;
      GUID[][] groupGuids;
      try
      {
         securityDomainGuid = GUID.parse(exportJob.getSecurityDomainGuid());
         groupGuids = parseGroupGuids(exportJob.getGroupGUIDs());
      }
      catch (GUID.UnknownGUIDTypeException ex)
      {
         throw new InvalidArgumentException(ex.getMessage(), logMessages[0]);
      }
      ExportJobContext exportJobContext = new ExportJobContext(this);
      ExportInfoDTO exportInfo = exportImportManager.exportUsersAndTokensToFile(securityDomainGuid, exportJob.isSearchSubDomain(),
         groupGuids, exportJob.getPkgContent(), exportJobContext, exportJob.isIncludeODA());
      trace.log(Level.INFO, logMessages[1]);
      // Shared marker state kept by AbstractJobContext and Token.
      if (!Token.isMarked())
      {
         AbstractJobContext.setCurrentContext("");
      }
      return exportInfo;
   }

   /**
    * Method to convert parse string array of group GUIDS into a GUID array
    * 
    * @param groupGuidStrings : String array of group GUIDs
    * 
    * @return GUID array of group GUIDs
    * @throws UnknownGUIDTypeException if we are unable to parse GUID value.
    */
   private static GUID[][] parseGroupGuids(String[][] groupGuidStrings) throws GUID.UnknownGUIDTypeException
   {
      GUID[][] groupGuids = null;
      if (groupGuidStrings != null)
      {
         groupGuids = new GUID[groupGuidStrings.length][];
         for (int i = 0; i < groupGuidStrings.length; i++)
         {
            groupGuids[i] = new GUID[groupGuidStrings[i].length];
            for (int j = 0; j < groupGuidStrings[i].length; j++)
            {
               groupGuids[i][j] = GUID.parse2(groupGuidStrings[i][j]);
            }
         }
      }
      return groupGuids;      
   }

   /**
    * Converts an encoded chunk to characters; a single character is additionally masked.
    */
   private static char[] toEncodedChars(String encoded)
   {
      char[] chars = encoded.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x1c;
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
               mask = 47;
               break;

            case 1:
               mask = 64;
               break;

            case 2:
               mask = 117;
               break;

            case 3:
               mask = 9;
               break;

            case 4:
               mask = 48;
               break;

            case 5:
               mask = 122;
               break;

            default:
               mask = 28;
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
      char chunkLength = '\f';
      int pos = -1;
      while (true)
      {
         pos++;
         String message = decode(30, toEncodedChars(encoded.substring(pos, pos + chunkLength)));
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
