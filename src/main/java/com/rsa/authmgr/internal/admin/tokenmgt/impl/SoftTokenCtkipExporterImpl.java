/*
 * Exports a batch of software tokens for CTKIP-based delivery into a CSV-style text file and
 * stores it through the file data service, returning the stored file's GUID. issueCTKIPCredentials
 * validates the request, picks the header from the requested profile's custom-URL and QR-code
 * settings, then feeds tokens one at a time to exportTokens. exportTokens hands each token to
 * exportTokenCredentials. That method checks authorization, creates or updates the token's CTKIP
 * authcode record, updates the token, appends one output line and writes an audit event. Per-token
 * success or failure and cancellation flow through the supplied SoftTokenExportEventHandler. The
 * CTKIP collaborators must be injected through the two setters before any export runs.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.ctkip.data.CTKIPConnectionInfo;
import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAdminAccess;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.filemgt.FileNotReadableException;
import com.rsa.authmgr.internal.admin.filemgt.FileTooBigException;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenCtkipExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportEventHandler;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class SoftTokenCtkipExporterImpl extends SoftTokenExporterBase implements SoftTokenCtkipExporter
{

  private final TraceLog traceLog = TraceLog.getTraceLogger(SoftTokenCtkipExporterImpl.class);
  private final AuditLog auditLog2 = AuditLogFactory.getLog(SoftTokenCtkipExporterImpl.class);

  /**
   * Null until setCtkipAdmin is called; exportTokenCredentials dereferences it, so the setter must
   * run before any export.
   */
  private CTKIPAdministration ctkipAdministration = null;
  /**
   * Null until setCtkipAccess is called; used to look up, update or add the CTKIP authcode record
   * for each exported token.
   */
  private CTKIPAdminAccess ctkipAccess = null;

  @Override
  public GUID issueCTKIPCredentials(final Token[] tokens,
                                    final DistributeSoftTokenRequest distributeSoftTokenRequest,
                                    final String filename, final SoftTokenExportEventHandler issueCredentialsHandler)
          throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
                 UnexpectedDataStoreException, ConcurrentUpdateException, DuplicateDataException
  {
    File tempFile = null;
    FileOutputStream fos = null;
    // Default header, replaced below when the profile asks for a custom CTKIP URL or QR-code
    // delivery.
    String csvHeader = strings[22];
    GUID fileId = null;
    boolean successfulCreation = false;

    // Empty or null batches are rejected before the size limit and the handler are checked, so
    // these errors take precedence.
    if (tokens == null || tokens.length == 0) throw new InvalidArgumentException(strings[23], strings[25]);

    if (tokens.length > maxTokensPerRequest)
      throw new InvalidArgumentException(strings[19] + maxTokensPerRequest + strings[15],
              strings[27], new Object[]{Integer.valueOf(maxTokensPerRequest)});

    if (issueCredentialsHandler == null)
      throw new InvalidArgumentException(strings[10], strings[1]);
    
    // One device adapter is chosen for the whole batch and reused for every token.
    SoftTokenDeviceAdapter deviceAdapter = selectTransformer(tokens, distributeSoftTokenRequest);

    // The profile is looked up here only to choose the header; exportTokens looks it up again for
    // the token lines.
    SoftTokenProfile profile = softTokenExportHelper.lookupAndValidateRequestedProfile(distributeSoftTokenRequest);


    if (profile != null && profile.getSoftTokenDeviceType().getCustomCTKIPUrl() != null)
      csvHeader = strings[14];
    // The QR-code check runs after the custom-URL check, so a profile with both settings gets the
    // QR-code header.
    if (profile != null)
    {
      if (profile.isTokenDeliveryUseQRCode())

        csvHeader = strings[16];
    }

    try
    {
      // Write the export to a temporary file
      tempFile = File.createTempFile(strings[5], strings[2]);
      tempFile.deleteOnExit();

      fos = new FileOutputStream(tempFile);

      // Write the header
      try
      {
        // The preamble goes before the header. Write failures are rethrown as SystemException,
        // which is not declared and so must be unchecked; the IOException handler below does not
        // catch it.
        fos.write((strings[8]).getBytes());
        fos.write((csvHeader).getBytes());
      }
      catch (IOException e)
      {
        throw new SystemException(strings[13], e);
      }

      // A single-element array is reused, so each exportTokens call sees exactly one token. The
      // attribute check and profile lookup there therefore run once per token.
      Token[] tokenSingleArray = new Token[1];

      for (int i = 0; i < tokens.length; i++)
      {
        tokenSingleArray[0] = tokens[i];
        exportTokens(fos, distributeSoftTokenRequest, filename, tokenSingleArray, deviceAdapter,
                     issueCredentialsHandler);

        // Cancellation is also checked inside exportTokens; this check stops the outer loop so no
        // further tokens are sent.
        if (issueCredentialsHandler.isCancelRequested())
        {
          break;
        }
      }
      // Write the footer to file.
      try
      {
        fos.write((strings[24]).getBytes());
      }
      catch (IOException e)
      {
        throw new SystemException(strings[13], e);
      }

      // The footer has already been written, so the file holds a complete export when it is
      // persisted. Its size or readability failures arrive as the two catch blocks below.
      fileId = fileDataAdministration.persistFile(tempFile.getAbsolutePath(), strings[0]);
      successfulCreation = true;

    }
    catch (IOException e)
    {
      // Covers failures creating or opening the temporary file and I/O errors raised by
      // persisting. All become InvalidArgumentException with a fixed message, and the cause is
      // kept only in the trace log.
      if (traceLog.isEnabled(Level.ERROR))
      {
        traceLog.log(Level.ERROR, strings[6], e);
      }
      String exceptionMsg = strings[30];
      throw new InvalidArgumentException(exceptionMsg, strings[12], null);
    }
    catch (FileTooBigException ftbe)
    {
      String exceptionMsg = strings[32];
      throw new InvalidArgumentException(exceptionMsg, strings[7], null);
    }
    catch (FileNotReadableException fnre)
    {
      String exceptionMsg = strings[29];
      throw new InvalidArgumentException(exceptionMsg, strings[21], null);

    }
    finally
    {
      try
      {
        // Close errors are only logged; they never replace an exception already propagating or the
        // returned fileId.
        if (fos != null)
          fos.close();
      }
      catch (IOException e)
      {
        // The warning text differs between the completed and the failed export
        traceLog.log(Level.WARN, successfulCreation ? strings[4] : strings[26], e);
      }

      // If there is a temp file then delete it.
      if (tempFile != null && tempFile.exists())
      {
        // The temporary file is removed on success and failure alike; deleteOnExit above covers
        // the case where this delete does not take effect.
        tempFile.delete();
      }
    }
    return fileId;
  }

  /**
   * Writes one token's export line and its persistent side effects. In order, it checks the token
   * type, authorizes, sets profile fields, upserts the authcode, updates the token, builds the
   * line, writes it and audits. Unauthorized tokens are audited as failures and rejected with
   * InsufficientPrivilegeException.
   */
  private void exportTokenCredentials(
          FileOutputStream fos,
          SoftTokenDeviceAdapter deviceAdapter,
          DistributeSoftTokenRequest distributeSoftTokenRequest,
          SoftTokenProfile requestedProfile,
          String filename, Token token, Principal principal
                                     )
          throws InvalidArgumentException, InsufficientPrivilegeException, ConcurrentUpdateException,
                 DataNotFoundException, DuplicateDataException, ObjectInUseException
  {
    boolean requestAuthorized = false;
    // Only tokens with type code 4 are processed; any other type is rejected with its serial
    // number as the message parameter.
    if (token.getTokenType() == 4)
    {
      requestAuthorized = isTokenIssueAuthz(token);

    }
    else
    {
      throw new InvalidArgumentException(strings[3], strings[11],
                                         new String[]{token.getSerialNumber()});
    }
    if (requestAuthorized)
    {
      String delimiter = "";
      StringBuffer tokenOutput = new StringBuffer();


      // Profile and device-type ids are set on the token here and saved by the tokenAccess.update
      // call further down.
      token.setSoftTokenProfileId(requestedProfile.getId());

      token.setSoftTokenDeviceTypeId(requestedProfile.getSoftTokenDeviceType().getId());
      token.setSoftidDeviceType(deviceAdapter.getDeviceInfo().getName());

      // The authcode record ties the activation code to this token and its assigned principal.
      CTKIPAuthcode ctkipAuthcode = new CTKIPAuthcode();
      int lifeTime;
      String administrationURLKey = null;
      boolean useQrCode = false;
      boolean isCustomCTKIPUrl = false;
      CTKIPConnectionInfo ctkipConnectionInfo = ctkipAdministration.lookupCTKIPServiceURLs();

      ctkipAuthcode.setAuthCode(ctkipConnectionInfo.getActivationCode());


      //Values for CTKIPAuthCode Creation
      boolean groupAuthcode = false;
      // Each record is built for a single assigned token, never as a group authcode.
      ctkipAuthcode.setGroupAuthcode(groupAuthcode);

      ctkipAuthcode.setPrincipalId(principal.getGuid());
      ctkipAuthcode.setTokenAssigned(true);
      ctkipAuthcode.setTokenID(token.getId());
      ctkipAuthcode.setTokenSerialNum(token.getSerialNumber());

      ctkipAuthcode.setLastUpdatedBy(getPrincipalInSession());
      Date date = new Date();

      ctkipAuthcode.setLastUpdatedOn(date);

      ctkipAuthcode.setSecurityDomainId(token.getSecurityDomainId());
      ctkipAuthcode.setTokenEnabled(token.isTokenEnabled());
      ctkipAuthcode.setTokenType(token.getTokenType());

      // A lifetime of -1 means no expiry. Any other value is read as days; for example, 3 days
      // gives now plus 3 × 86,400,000 = 259,200,000 ms.
      lifeTime = ctkipConnectionInfo.getCtkipActivationCodeLifetime();
      if (lifeTime != -1)
      {
        // Widening to long before multiplying avoids int overflow; 25 days is 2,160,000,000 ms,
        // above Integer.MAX_VALUE.
        long expiresOn = date.getTime() + (new Long(lifeTime) * 24 * 60 * 60 * 1000);
        ctkipAuthcode.setActivationCodeExpiresOn(new Date(expiresOn));
      }
      else
      {
        ctkipAuthcode.setActivationCodeExpiresOn(null);
      }


      try
      {
        // Upsert: an existing record for this serial number keeps its id and is updated;
        // DataNotFoundException means none exists, so a new record is added.
        CTKIPAuthcode authcode = ctkipAccess.lookupByTokenSerialNumber(token.getSerialNumber());
        ctkipAuthcode.setId(authcode.getId());
        ctkipAccess.update(ctkipAuthcode);

      }
      catch (DataNotFoundException dnfe)
      {
        ctkipAccess.add(ctkipAuthcode);

      }

      //Update the token with SoftTokenDeviceTypeId, SoftTokenProfileId etc.
      softTokenExportHelper.addTokenAttributes(token, distributeSoftTokenRequest);

      this.setCustomizedTokenSettings(token, distributeSoftTokenRequest, requestedProfile);

      token.setTerminateDate(tokenAdministration.getSoftwareTokenTerminateDate(token));

      tokenAccess.update(token);

      // Get CTKIP connection information
      String ctKipUri = ctkipConnectionInfo.generateCtkipServiceAddress();
      String ctKipTriggerURI = ctkipConnectionInfo.generateCtKipTriggerURL();

      if (requestedProfile != null && (requestedProfile.getSoftTokenDeviceType().getCustomCTKIPUrl() != null))
      {
        administrationURLKey = requestedProfile.getSoftTokenDeviceType().getCustomCTKIPUrl();
        ctKipUri = ctkipConnectionInfo.generateCustomCtKipURL(administrationURLKey, false);
        ctKipTriggerURI = ctkipConnectionInfo.generateCustomCtKipURL(administrationURLKey, true);
        isCustomCTKIPUrl = true;
      }

      if (requestedProfile != null)
      {
        if (requestedProfile.isTokenDeliveryUseQRCode())

          useQrCode = true;
      }

      // Get token information
      tokenOutput.append(token.getSerialNumber());
      tokenOutput.append(delimiter);
      // A missing first name becomes empty text; the last name is appended as returned.
      String firstName = "";
      if (principal.getFirstName() != null)
        firstName = principal.getFirstName();

      tokenOutput.append(firstName);
      tokenOutput.append(" ");
      tokenOutput.append(principal.getLastName());
      tokenOutput.append(delimiter);
      String email = "";
      if (principal.getEmail() != null)
        email = principal.getEmail();

      tokenOutput.append(email);
      tokenOutput.append(delimiter);

      // In QR-code mode the service address and activation code are left out of the line. The
      // trigger URL appears only with a custom CTKIP URL.
      if (!useQrCode)
      {
        tokenOutput.append(ctKipUri);
        tokenOutput.append(delimiter);
        tokenOutput.append(ctkipConnectionInfo.getActivationCode());
        tokenOutput.append(delimiter);
        if (isCustomCTKIPUrl)
        {
          tokenOutput.append(ctKipTriggerURI.toString());
          tokenOutput.append(delimiter);
        }
      }
      // When the authcode has an expiry, it is written in the default locale's short date-time
      // style; with no expiry, a fixed entry from the string table is written instead.
      if (ctkipAuthcode.getActivationCodeExpiresOn() != null)
      {
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        tokenOutput.append(df.format(ctkipAuthcode.getActivationCodeExpiresOn()));
        tokenOutput.append(delimiter);
      }
      else
      {
        tokenOutput.append(strings[28]);
      }


      tokenOutput.append(requestedProfile.getProfileName());
      tokenOutput.append("\n");

      // Write the token line to the file.
      try
      {
        // getBytes uses the platform default charset, as do the header and footer writes.
        fos.write((tokenOutput.toString()).getBytes());
      }
      catch (IOException e)
      {
        throw new SystemException(strings[31], e);
      }

      // The success audit is written only after the line reaches the stream, so a write failure
      // leaves no success event.
      auditLog2.logAdminEvent(AMAdminActionKey.DISTRIBUTE_SOFT_TOKEN_CTKIP, token.getSimpleDomainObjectDetails(),
                              principal.getDomainObjectDetails());
    }
    else
    {
      // The failure is audited before throwing, and the exception carries the performing
      // principal's name as its parameter.
      String performingPrincipal = getPrincipalInSession();
      auditLog2.logAdminEvent(AMAdminActionKey.DISTRIBUTE_SOFT_TOKEN_CTKIP, Result.FAIL,
                              ReasonKey.INSUFFICIENT_PRIVILEGE,
                              token.getSimpleDomainObjectDetails(), principal.getDomainObjectDetails());
      throw new InsufficientPrivilegeException(strings[20], strings[18],
                                               new Object[]{performingPrincipal});
    }

  }

  /**
   * Validates the request attributes and resolves the profile, then exports each given token. A
   * thrown exception is reported to the handler as a failure for that token and passed to
   * handleException instead of ending the loop.
   */
  private void exportTokens(
          FileOutputStream fos,
          DistributeSoftTokenRequest distributeSoftTokenRequest,
          String filename, Token[] tokens, SoftTokenDeviceAdapter deviceAdapter,
          SoftTokenExportEventHandler softTokenExportEventHandler)
          throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException, DuplicateDataException,
                 ConcurrentUpdateException
  {

    // Invalid request attributes abort the call before any token is touched.
    if (!hasValidTokenAttributes(distributeSoftTokenRequest))
    {
      throw new InvalidArgumentException(strings[9], strings[17]);
    }

    SoftTokenProfile requestedProfile = softTokenExportHelper.lookupAndValidateRequestedProfile(
            distributeSoftTokenRequest);

    for (Token token : tokens)
    {
      try
      {
        exportTokenCredentials(fos, deviceAdapter, distributeSoftTokenRequest, requestedProfile,
                               filename,
                               token, lookupPrincipal(token));
        softTokenExportEventHandler.tokenIssueSucceeded(token.getId());
      }
      catch (Exception e)
      {
        // The failure notice is sent before handleException runs.
        softTokenExportEventHandler.tokenIssueFailed(token.getId());
        handleException(softTokenExportEventHandler, token, e);
      }
      // Checked after every token, whether it succeeded or failed.
      if (softTokenExportEventHandler.isCancelRequested())
      {
        break;
      }
    }

  }

  public void setCtkipAdmin(CTKIPAdministration ctkipAdministration)
  {
    this.ctkipAdministration = ctkipAdministration;
  }

  public void setCtkipAccess(CTKIPAdminAccess ctkipAccess)
  {
    this.ctkipAccess = ctkipAccess;
  }

  /**
   * Returns the string's characters, XOR-ing the first one only when the string has fewer than two
   * characters.
   */
  private static char[] unmaskChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x78;
    }
    return chars;
  }

  /**
   * XORs each character in place with the key combined with one of seven masks, chosen by position
   * modulo 7. Index 8 therefore uses the same mask as index 1. The result is interned.
   */
  private static String decrypt(int key, char[] chars)
  {
    for (int k = 0; k < chars.length; k++)
    {
      int mask;
      switch (k % 7)
      {
        case 0:
          mask = 67;
          break;
        case 1:
          mask = 71;
          break;
        case 2:
          mask = 16;
          break;
        case 3:
          mask = 7;
          break;
        case 4:
          mask = 59;
          break;
        case 5:
          mask = 107;
          break;
        default:
          mask = 120;
          break;
      }
      chars[k] = (char) (chars[k] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  /**
   * Table of 33 message and key texts filled once by the static initializer; the code throughout
   * refers to entries by index.
   */
  private static final String[] strings;

  /**
   * Two packed blocks are decoded in turn, each with its own key. index keeps counting across both
   * blocks, so the second block's entries follow the first block's in the table.
   */
  static
  {
    // Strings are stored encoded in two packed blocks; each part is preceded by its length
    String[] decodedStrings = new String[33];
    int index = 0;

    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0014';
    // position starts at -1 so the increment steps over each length character. After a part is
    // read, the character at the new position gives the next part's length, until the end of the
    // block is reached.
    int position = -1;
    while (true)
    {
      position++;
      decodedStrings[index++] = decrypt(113, unmaskChars(packed.substring(position, position + partLength)));
      if ((position += partLength) < packedLength)
      {
        partLength = packed.charAt(position);
        continue;
      }
      break;
    }

    packed = "";
    packedLength = "".length();
    partLength = '%';
    position = -1;
    while (true)
    {
      position++;
      decodedStrings[index++] = decrypt(56, unmaskChars(packed.substring(position, position + partLength)));
      if ((position += partLength) < packedLength)
      {
        partLength = packed.charAt(position);
        continue;
      }
      break;
    }

    strings = decodedStrings;
  }
}
