package com.rsa.authmgr.internal.admin.exportimport.impl;

import com.rsa.authmgr.admin.exportimport.data.FileDataDTO;
import com.rsa.authmgr.internal.admin.exportimport.ExportFileService;
import com.rsa.authmgr.internal.admin.exportimport.FileIOException;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.command.AuditedLocalizableSystemException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.spring.IMSApplicationInitializedEvent;
import com.rsa.ims.components.spring.IMSApplicationLifeCycleListener;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.BeanInitializationException;

/**
 * This class contains methods for fetch files as byte chunks, export files
 */
public class ExportFileServiceImpl implements ExportFileService, IMSApplicationLifeCycleListener {
   private static AuditLog auditLog;
   private static TraceLog traceLog;
   private SecureRandom secureRandom;
   private String exportDirectory;
   private Authorization authorization;
   private final static String[] away;

   // Decodes the string table from two packed strings, each made of length-prefixed chunks
   static {
      String[] table = new String[27];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = '$';
      int index = -1;
      while (true) {
         String chunk = packed.substring(++index, index + chunkLength);
         table[count++] = decrypt(95, toKeyChars(chunk));
         if ((index += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(index);
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '2';
      index = -1;
      while (true) {
         String chunk = packed.substring(++index, index + chunkLength);
         table[count++] = decrypt(126, toKeyChars(chunk));
         if ((index += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(index);
      }
      away = table;
      auditLog = AuditLogFactory.getLog(ExportFileServiceImpl.class);
      traceLog = TraceLog.getTraceLogger(ExportFileServiceImpl.class);
   }

   public ExportFileServiceImpl() {
   }

   private static char[] toKeyChars(String chunk) {
      char[] chars = chunk.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 37;
      }
      return chars;
   }

   private static String decrypt(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
         case 0:
            mask = 11;
            break;
         case 1:
            mask = 103;
            break;
         case 2:
            mask = 25;
            break;
         case 3:
            mask = 19;
            break;
         case 4:
            mask = 29;
            break;
         case 5:
            mask = 120;
            break;
         default:
            mask = 37;
            break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return (new String(chars)).intern();
   }

   /**
    * Initialize the file to be exported. The file name will be
    * randomly generated.
    * 
    * @return A File object referencing the file that will be used for storing the exported data
    * @throws AuditedLocalizableSystemException if the generated file name is already used
    */
   @Override
   public File initializeFileForExport() throws AuditedLocalizableSystemException {
      // Randomly generate the file name
      int randomval = secureRandom.nextInt(2147483647);

      String date = (new SimpleDateFormat(away[2])).format(new Date());
      String fileName = date + Integer.toHexString(randomval) + away[9];

      File exportFile = new File(exportDirectory, fileName);
      if (exportFile.exists()) {
         auditLog.logSystemEvent(AMSystemActionKey.EXPORT_DATA_TO_FILE, Result.FAIL, AMReasonKey.DATA_EXPORT_FILE_ALREADY_EXISTS, fileName);
         throw new AuditedLocalizableSystemException(away[5] + fileName + away[21], away[16], fileName);
      } else {
         return exportFile;
      }
   }

   /**
    * Download an export file in chunks, upto a maximum of 'fileChunkSize' bytes to the client. The function also looks
    * for 'startingOffset' from which bytes are to be copied from, in the file.
    * 
    * @param fileName The name of the file to be downloaded.
    * @param fileChunkSize The maximum size of the file to be sent in bytes
    * @param startingOffset A pointer from which bytes are to be copied
    * @return A FileDataDTO object containing the contents of the file chunk
    * @throw {@link InvalidArgumentException}, {@link InsufficientPrivilegeException},
    *        {@link FileIOException}
    */
   @Override
   public FileDataDTO downloadExportFile(String fileName, int fileChunkSize, long startingOffset) throws InvalidArgumentException, InsufficientPrivilegeException, FileIOException {
      if (StringUtils.isEmpty(fileName)) {
         throw new InvalidArgumentException(away[26], away[7]);
      }

      if (!this.authorization.isSystemOrSuperAdmin()) {
         auditLog.logAdminEvent(AMAdminActionKey.DOWNLOAD_EXPORT_DATA_FILE, Result.FAIL, AMReasonKey.DOWNLOAD_EXPORT_DATA_SUPER_ADMIN_REQUIRED, null, null, fileName);
         throw new InsufficientPrivilegeException(away[4], away[8]);
      }

      return this.readExportChunk(fileName, fileChunkSize, startingOffset);
   }

   /**
    * Function that reads a file chunk of maximum size 'fileChunkSize' bytes from the given file, by copying the
    * data from the file starting at 'startingOffset', at which the file pointer is to be set prior to copying
    * 
    * @param fileName The name of the file to be read from.
    * @param fileChunkSize The maximum size of the chunk.
    * @param startingOffset A pointer from which bytes are to be copied
    * @return A FileDataDTO object containing the contents of the file chunk
    * @throw {@link InvalidArgumentException}, {@link FileIOException}
    */
   private FileDataDTO readExportChunk(String fileName, int fileChunkSize, long startingOffset) throws InvalidArgumentException, FileIOException {
      File exportFile = new File(exportDirectory, new File(fileName).getName());
      if (exportFile.exists() && exportFile.isFile()) {
         if (exportFile.length() == 0L) {
            throw new InvalidArgumentException(away[1] + fileName + away[19], away[23], fileName);
         }
      } else {
         throw new InvalidArgumentException(away[1] + fileName + away[14], away[17], fileName);
      }

      FileDataDTO result = new FileDataDTO();
      if (startingOffset >= exportFile.length()) {
         result.setEndOfFile(true);
         result.setDataChunk(new byte[0]);
         return result;
      }

      RandomAccessFile randomAccessFile = null;
      // a failed close is logged with a different message when reading did not complete
      boolean completed = false;
      try {
         randomAccessFile = new RandomAccessFile(exportFile, "");
         randomAccessFile.seek(startingOffset);
         long filepointer = randomAccessFile.getFilePointer();
         byte[] chunk;
         if (filepointer + fileChunkSize < randomAccessFile.length()) {
            chunk = new byte[fileChunkSize];
         } else {
            chunk = new byte[(int) (randomAccessFile.length() - filepointer)];
            result.setEndOfFile(true);
         }

         randomAccessFile.readFully(chunk);
         result.setDataChunk(chunk);
         completed = true;
      } catch (FileNotFoundException e) {
         throw new InvalidArgumentException(away[1] + fileName + away[22], away[18], fileName);
      } catch (IOException e) {
         throw new FileIOException(away[3] + fileName + away[20], away[6], null);
      } finally {
         if (randomAccessFile != null) {
            try {
               randomAccessFile.close();
            } catch (IOException e) {
               if (traceLog.isEnabled(Level.ERROR)) {
                  traceLog.log(Level.ERROR, (completed ? away[24] : away[25]) + fileName, e);
               }
            }
         }
      }

      return result;
   }

   /**
    * Deletes the export file with the given name, if present.
    * 
    * @param fileName The name of the file to be deleted
    * @throw {@link InvalidArgumentException}, {@link InsufficientPrivilegeException}
    */
   @Override
   public void deleteExportFile(String fileName) throws InvalidArgumentException, InsufficientPrivilegeException {
      if (StringUtils.isEmpty(fileName)) {
         throw new InvalidArgumentException(away[15], away[0]);
      }
      if (!this.authorization.isSystemOrSuperAdmin()) {
         throw new InsufficientPrivilegeException(away[13], away[12]);
      }

      File exportFile = new File(exportDirectory, new File(fileName).getName());

      if (exportFile.exists()) {
         exportFile.delete();
      }
   }

   public void setSecureRandom(SecureRandom secureRandom) {
      this.secureRandom = secureRandom;
   }

   public void setExportDirectory(String exportDirectory) {
      this.exportDirectory = exportDirectory;
   }

   public void setAuthorization(Authorization authorization) {
      this.authorization = authorization;
   }

   @Override
   public void setEventRegister(IMSEventRegister register) {
      register.registerForEvent(this, IMSApplicationInitializedEvent.class, null);
   }

   @Override
   public void onApplicationEvent(IMSEvent event) {
   }

   public void init() {
      if (StringUtils.isBlank(this.exportDirectory)) {
         throw new IllegalStateException(away[11]);
      }
      File directory = new File(this.exportDirectory);
      if (!directory.exists()) {
         if (!directory.mkdir()) {
            throw new BeanInitializationException(away[10]);
         }
      } else if (!directory.isDirectory()) {
         throw new BeanInitializationException(away[10]);
      }
   }
}
