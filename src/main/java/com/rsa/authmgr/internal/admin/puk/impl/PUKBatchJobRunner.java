/*
 * Imports a batch of PUK records as a batch job. validate rejects a missing job or an empty list.
 * startBatchJob converts the job's DTOs into PUK objects, adds each through pukAdmin and records
 * every new GUID in guids. Before each record it polls for cancellation, and on cancel, cleanup
 * deletes the records added so far. A failed add only sets failed, which changes the final result.
 * Every permission check resolves the job's principal with system rights, checks one action
 * against that principal's security domain, and audit-logs any denial.
 */
package com.rsa.authmgr.internal.admin.puk.impl;

import com.rsa.authmgr.admin.puk.converter.PukConverter;
import com.rsa.authmgr.admin.puk.data.PUKBatchJobDTO;
import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.authmgr.internal.admin.puk.PUKAccess;
import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class PUKBatchJobRunner
  extends BatchJobRunner
{
  /**
   * Set through the setters below; the runner assigns these three collaborators nowhere else.
   */
  private PUKAdministration pukAdmin;
  private PUKAccess pukAccess;
  private PrincipalAdministration principalAdmin;
  private boolean replaceRecords;
  private boolean failed = false;
  /**
   * GUIDs of records this runner added, kept so cleanup can delete them on cancel.
   */
  private Collection<GUID> guids = new ArrayList<GUID>();
  private AuditLog auditLog = AuditLogFactory.getLog(PUKBatchJobRunner.class);
  private static final String[] messages;
  
  public void checkAddJobPermission()
    throws InsufficientPrivilegeException
  {
    Principal principal = lookupPrincipal(getBatchJob().getPrincipal());
    if (principal == null) {
      denyPermission();
    }
    // Reached only with a non-null principal, because denyPermission always throws.
    boolean hasAction = batchJobHelper.getAuthorization().checkAccess(messages[1], new ResourceData(messages[0], principal.getSecurityDomain()));
    if (!hasAction) {
      denyPermission();
    }
  }
  
  private Principal lookupPrincipal(final GUID principalGUID)
  {
    // Runs as system, so the lookup does not depend on the caller's own rights. The three
    // exceptions become null, which checkAddJobPermission turns into a denial.
    return (Principal)SecurityContext.doAsSystem(new PrivilegedAction<Principal>()
    {
      public Principal run()
      {
        try
        {
          return PUKBatchJobRunner.this.principalAdmin.lookup(principalGUID);
        }
        catch (InsufficientPrivilegeException e) {}catch (DataNotFoundException e) {}catch (InvalidArgumentException e) {}
        
        return null;
      }
    });
  }
  
  public void checkCancelPermission()
    throws InsufficientPrivilegeException
  {
    checkAddJobPermission();
  }
  
  public void checkDeletePermission()
    throws InsufficientPrivilegeException
  {
    checkAddJobPermission();
  }
  
  public void checkLookupPermission()
    throws InsufficientPrivilegeException
  {
    checkAddJobPermission();
  }
  
  public void cleanup()
    throws Exception
  {
    // Looks up each stored GUID again and deletes the record it names.
    for (GUID guid : guids)
    {
      PUK puk = pukAccess.lookup(guid);
      pukAccess.delete(puk);
    }
  }
  
  public boolean requireTransaction()
  {
    return true;
  }
  
  /**
   * Example: with three records where the second add throws, all three are still processed, so the
   * result is 7 with messages[4]. If a cancel is seen before the third record, the first two are
   * deleted and the result is 6.
   */
  public byte startBatchJob()
    throws Exception
  {
    PUKBatchJobDTO batchJob = (PUKBatchJobDTO)getBatchJob();
    Collection<PUK> pukList = setupBatchJob(batchJob);
    for (PUK puk : pukList) {
      if (!processPuk(batchJob, puk)) {
        return 6;
      }
    }
    if (failed)
    {
      batchJob.setErrorMessage(messages[4]);
      return 7;
    }
    return 2;
  }
  
  private Collection<PUK> setupBatchJob(PUKBatchJobDTO batchJob)
    throws GUID.UnknownGUIDTypeException
  {
    batchJob.setStatus((byte)1);
    
    replaceRecords = batchJob.getReplaceRecords();
    
    // The status, total and finished count are set here, before any record is processed.
    Collection<PUK> pukList = PukConverter.convertCmdToBiz(Arrays.asList(batchJob.getPuks()));
    
    batchJob.setTotalNumber(pukList.size());
    batchJob.setFinishedNumber(0);
    
    return pukList;
  }
  
  private boolean processPuk(PUKBatchJobDTO batchJob, PUK puk)
    throws Exception
  {
    // The cancel check runs before the add, so record n is never added once a cancel is seen.
    if (checkCanceled(batchJob)) {
      return false;
    }
    addPuk(puk);
    // Counts the record even if addPuk swallowed a failure.
    getBatchJob().setFinishedNumber(getBatchJob().getFinishedNumber() + 1);
    refreshProgress();
    return true;
  }
  
  private boolean checkCanceled(PUKBatchJobDTO batchJob)
    throws Exception
  {
    if (batchJobHelper.isBatchJobCanceled(batchJob.getId().getId()))
    {
      batchJob.setStatus((byte)5);
      cleanup();
      return true;
    }
    return false;
  }
  
  public void validate()
    throws InvalidArgumentException, InsufficientPrivilegeException
  {
    BatchJob batchJob = getBatchJob();
    if (batchJob == null) {
      throw new InvalidArgumentException(messages[6], messages[3]);
    }
    PUKBatchJobDTO PUKBatchJob = (PUKBatchJobDTO)batchJob;
    PUKDTO[] puks = PUKBatchJob.getPuks();
    // Rejects both a null array and a zero-length one.
    if ((puks == null) || (puks.length == 0)) {
      throw new InvalidArgumentException(messages[8], messages[7]);
    }
  }
  
  private void addPuk(PUK puk)
  {
    try
    {
      // replaceRecords comes from the job and is passed with every add.
      GUID guid = pukAdmin.add(puk, replaceRecords);
      // The GUID is stored only when the add succeeds, so cleanup touches only records that exist.
      guids.add(guid);
    }
    catch (Exception e)
    {
      failed = true;
    }
  }
  
  private void denyPermission()
    throws InsufficientPrivilegeException
  {
    AdminActionKey actionKey = AMAdminActionKey.MANAGE_PUK_IMPORT;
    // Logs a failed import action before throwing, with the job principal's uid as the message
    // argument.
    auditLog.logAdminEvent(actionKey, Result.FAIL, ReasonKey.INSUFFICIENT_PRIVILEGE, null, null);
    
    throw new InsufficientPrivilegeException(messages[2], messages[5], new Object[] { getBatchJob().getPrincipalUid() });
  }
  
  public void setPukAdmin(PUKAdministration admin)
  {
    pukAdmin = admin;
  }
  
  public void setPukAccess(PUKAccess access)
  {
    pukAccess = access;
  }
  
  public void setPrincipalAdministration(PrincipalAdministration pa)
  {
    principalAdmin = pa;
  }
  
  /**
   * Static array holder; the static initializer resets it to null.
   */
  private static String[] cache = null;
  
  public static void setCache(String[] strings)
  {
    cache = strings;
  }
  
  public static String[] getCache()
  {
    return cache;
  }
  
  private static Exception passError(Exception e)
  {
    // Returns its argument unchanged.
    return e;
  }
  
  private static char[] toChars(String s)
  {
    char[] c = s.toCharArray();
    // Only a one-character string is XORed with 0x1B first; longer strings pass through as their
    // character array.
    if (c.length < 2) {
      c[0] = ((char)(c[0] ^ 0x1B));
    }
    return c;
  }
  
  // Reverses the XOR masking of one entry of the string table.
  private static String decode(int key, char[] c)
  {
    int length = c.length;
    for (int k = 0; length > k; k++) {
      // Each character is XORed with key and with one of seven constants, picked by k % 7, so k =
      // 8 uses the constant for position 1. XOR with the same values twice restores the input.
      c[k] = ((char)(c[k] ^ key ^ (k % 7 == 0 ? 67 : k % 7 == 1 ? 71 : k % 7 == 2 ? 56 : k % 7 == 3 ? 74 : k % 7 == 4 ? 107 : k % 7 == 5 ? 47 : 27)));
    }
    return new String(c).intern();
  }
  
  // Builds the message table from two length-prefixed encoded blocks.
  static
  {
    // Nine slots, matching messages[0] through messages[8] used above.
    String[] decoded = new String[9];
    int index = 0;
    setCache(null);
    String encoded = "";
    int length = encoded.length();
    // The first chunk length is fixed; after that, each chunk length is read from the character
    // that follows the previous chunk.
    int chunkLength = 3;
    int pos = -1;
    outer:
    for (;;)
    {
      // Chunks of the first block are decoded with key 86.
      int key = 86;
      pos++;
      String part = encoded.substring(pos, pos + chunkLength);
      int stage = -1;
      for (;;)
      {
        String value = decode(key, toChars(part));
        switch (stage)
        {
        case 0: 
          decoded[(index++)] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            break;
          }
          // messages is assigned only once the second block is finished.
          messages = decoded;
          break outer;
        default: 
          decoded[(index++)] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            continue outer;
          }
          // When the first block ends, the second block starts reading with pos reset and a first
          // chunk length of 17.
          encoded = "";
          length = encoded.length();
          chunkLength = 17;
          pos = -1;
          break;
        }
        // Chunks of the second block are decoded with key 31.
        key = 31;
        pos++;
        part = encoded.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }
}
