/*
 * Removes a deleted principal's dependent data when a matching delete event arrives. consume drops
 * every event that is not a DomainObjectEvent of event type 100 and operation type 11, with a
 * non-null name and GUID and a name equal to table entry 16. It then passes the GUID to
 * resolveReference. There, policy history records go first, then each token's PIN records and
 * principal link, then the principal itself, then SMS data. Bean names and log text come from a
 * static string table that the static block fills before the loggers are set.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.common.rismgmt.AbstractRISEventConsumer;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalSMSCleanupHelper;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrincipalDeleteEventConsumer extends AbstractRISEventConsumer
{
	public static final String BEAN_NAME = "";
  private static TraceLog traceLog;
  private static final Log log;
  /**
   * Holds 17 entries, filled once by the static block, and indexed directly for bean names, the
   * matched object name and log text.
   */
  private static final String[] strings;

  @Override
  public void consume(Event event)
    throws EventConsumerException, FormatException
  {
    // The superclass sees every event, including the ones this method then ignores.
    super.consume(event);    
    
    // The instanceof test must pass before the cast below.
    if ((event.getEventType() != 100) || (!(event instanceof DomainObjectEvent))) {
      return;
    }
    
    DomainObjectEvent dbEvent = (DomainObjectEvent)event;
    if (dbEvent.getOperationType() != 11) {
      return;
    }
    if (dbEvent.getDomainObjectName() == null)
    {
      return;
    }
    if (dbEvent.getGUID() == null)
    {
      return;
    }
    // The name is known to be non-null here, so equals cannot fail on it.
    if (dbEvent.getDomainObjectName().equals(strings[16]))
    {
      resolveReference(dbEvent.getGUID());      
    }
  }
  
  @Override
  protected void resolveReference(String principalId)
  {
    if (log.isTraceEnabled()) {
      log.trace(strings[14] + principalId);
    }

    // These bean lookups sit outside the try, so a failure here leaves the method instead of being
    // logged.
    TokenAccess tokenAccess = (TokenAccess)ComponentUtils.getBean(strings[4]);

    TokenAdministration tokens = (TokenAdministration)ComponentUtils.getBean(strings[3]);

    AMPrincipalAccess principalAccess = (AMPrincipalAccess)ComponentUtils.getBean(strings[8]);

    TokenPolicyHistory history = (TokenPolicyHistory)ComponentUtils.getBean(strings[6]);

    PrincipalSMSCleanupHelper smscleanup = (PrincipalSMSCleanupHelper)ComponentUtils.getBean(strings[9]);
    try {
      // The GUID text is table entry 1 followed by the raw id.
      GUID principalguid = GUID.parse(strings[1] + principalId);

      history.deleteTokenRecordPasscodeRecords(principalguid);

      // Each token returned for the principal has its PIN records removed before its link to the
      // principal is cleaned up.
      Iterator iterator = tokenAccess.searchByPrincipalId(principalguid).iterator();
      while (iterator.hasNext()) {
        Token token = (Token)iterator.next();
        history.deleteTokenPinRecords(token.getId());
        tokens.cleanupTokenPrincipalLink(token.getId());
      }

      try {
        // The principal is evicted and then looked up again before delete. If either lookup throws
        // DataNotFoundException, the method returns without SMS cleanup, but the history and token
        // cleanup above has already run.
        principalAccess.evict(principalAccess.lookup(principalguid));
        AMPrincipal principal = principalAccess.lookup(principalguid);
        principalAccess.delete(principal);
      }
      catch (DataNotFoundException e)
      {
        // The principal is already gone; nothing more to clean up
        if (log.isTraceEnabled())
          log.trace(strings[11] + principalId + strings[10]);
        return;
      }

      // Runs only after the principal delete has succeeded.
      smscleanup.handlePrincipalDeletion(principalguid);
      if (log.isTraceEnabled())
        log.trace(strings[5] + principalId + strings[12]);
    }
    catch (Exception e)
    {
      // Any other failure is logged to both loggers and not rethrown.
      log.error(strings[15] + principalId + strings[7] + strings[13] + e.getLocalizedMessage(), e);
      traceLog.log(Level.ERROR, strings[0] + principalId + strings[2] + e.getLocalizedMessage(), e);
    }
  }

  // Builds the string table from two packed blocks of length-prefixed chunks
  static
  {
    // Each chunk's length is the char that comes before it, and the first chunk's length comes
    // from chunkLength. The index++ at the top of the loop steps past that length char.
    String[] table = new String[17];

    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = 'j';
    int index = -1;
    boolean secondBlock = false;
    while (true)
    {
      index++;
      table[count++] = unscramble(82, toChars(packed.substring(index, index + chunkLength)));
      if ((index += chunkLength) < packedLength)
      {
        chunkLength = packed.charAt(index);
        continue;
      }
      // After the first block ends, the loop restarts once on the second block. It stops when that
      // one ends.
      if (secondBlock)
        break;
      secondBlock = true;
      packed = "";
      packedLength = "".length();
      chunkLength = ':';
      index = -1;
    }

    strings = table;
    traceLog = TraceLog.getTraceLogger(PrincipalDeleteEventConsumer.class);
    log = LogFactory.getLog(PrincipalDeleteEventConsumer.class);
  }

  /**
   * A one-character chunk gets an extra XOR with 0x71 before unscramble runs.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x71;
    }
    return chars;
  }

  /**
   * Each char is XORed with key ^ mask, and the mask cycles through seven values by i % 7. For
   * example, position 0 with key 82 uses 82 ^ 68 = 22. The result is interned.
   */
  private static String unscramble(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
      case 0:
        mask = 68;
        break;
      case 1:
        mask = 115;
        break;
      case 2:
        mask = 7;
        break;
      case 3:
        mask = 31;
        break;
      case 4:
        mask = 39;
        break;
      case 5:
        mask = 26;
        break;
      default:
        mask = 113;
        break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
