/*
 * Translates policy validation and enforcement errors into token-policy message keys.
 * convertPolicyValidationException looks up the incoming exception's key in the validation map and
 * returns a new exception built from the mapped message and key. convertPolicyEnforcementResponse
 * rewrites a response's reason key in place through the enforcement map. Subclasses decide which
 * key of a MessageKeys entry is used, through extractKey and getGenericKey. A static initializer
 * fills the shared messages table and the trace logger before any instance method runs.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.policymgt.dal.ProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyErrorConverter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public abstract class TokenPolicyErrorConverterBase implements TokenPolicyErrorConverter {
  /**
   * Five entries filled once by the static initializer: indexes 0 and 1 are error-log texts, 2 and
   * 4 are the fallback key and message for unmapped validation keys, and 3 is a reason key that
   * enforcement leaves unchanged.
   */
  private static final String[] messages;
  /**
   * Set to a fresh four-element array in the static initializer and reachable only through
   * setKeyTable and getKeyTable.
   */
  private static int[] keyTable;
  private static TraceLog traceLog;

  @Override
  public InvalidRuntimePolicyException convertPolicyValidationException(InvalidRuntimePolicyException policyException) {
    String keyPrefix = TokenPolicyMessageKeyMap.getKeyPrefix();
    String newMessage;
    String newKey;
    String policyExceptionKey = policyException.getMessageKey();
    MessageKeys msgEntry = 
        (MessageKeys) TokenPolicyMessageKeyMap.getValidationMap()
        .get(policyExceptionKey);
    // With a key prefix, an unmapped key falls back to messages[4] and messages[2] and is logged
    // at ERROR. Without a prefix, the mapped entry is used directly.
    if (keyPrefix != null) {
      if (msgEntry == null) {
        boolean hit = traceLog.isEnabled(Level.ERROR);
        if (keyPrefix != null && hit) traceLog.log(Level.ERROR, messages[0], policyException); 
        newMessage = messages[4];
        newKey = messages[2];
      } else {
        newMessage = msgEntry.getMessage();
        newKey = extractKey(msgEntry);
      }
    } else {
      newMessage = msgEntry.getMessage();
      newKey = extractKey(msgEntry);
    }

    InvalidRuntimePolicyException result = new InvalidRuntimePolicyException(
        newMessage, newKey);
    // Flips Token's state flag, from true to false or from false to true, but only when there is
    // no key prefix.
    if (keyPrefix == null) Token.setStateFlag(Token.isStateFlag() ? false : true);
    return result;
  }

  @Override
  public void convertPolicyEnforcementResponse(
      PolicyEvaluationResponse enforceResult) {
    String combinedKey = TokenPolicyMessageKeyMap.getKeyPrefix();
    String newKey;
    String domainReasonKey = enforceResult.getReasonKey();
    Object entry = messages[3];
    if (combinedKey != null) {
      // A reason key equal to messages[3] is left untouched, and no map lookup happens.
      if (messages[3].equals(domainReasonKey)) return;
      entry = TokenPolicyMessageKeyMap.getEnforcementMap()
            .get(domainReasonKey);
    }
    MessageKeys msgEntry = (MessageKeys) entry;
    // An unmapped reason key gets the subclass's generic key. When a prefix exists and ERROR
    // logging is on, it is also logged as messages[1] followed by the reason key.
    if (msgEntry == null) {
      boolean errorLoggingEnabled = traceLog.isEnabled(Level.ERROR);
      if (combinedKey != null && errorLoggingEnabled) {
        StringBuilder message = new StringBuilder(messages[1]).append(domainReasonKey);
        traceLog.log(Level.ERROR, message.toString());
      }
      newKey = getGenericKey();
    } else {
      newKey = extractKey(msgEntry);
    }

    // The response is changed in place, and nothing is returned.
    enforceResult.setReasonKey(newKey);
  }

  /**
   * Subclass picks which key of a mapped entry becomes the new message key.
   */
  protected abstract String extractKey(MessageKeys messageKeys);

  protected abstract String getGenericKey();

  public static void setKeyTable(int[] keytable) {
    keyTable = keytable;
  }

  public static int[] getKeyTable() {
    return keyTable;
  }

  // Decodes the message table from two encoded groups, each with its own key.
  static {
    String[] msgKeys = new String[5];
    int[] loadedKeys = new int[4];
    int n = 0;
    setKeyTable(loadedKeys);

    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\'';
    int pos = -1;
    // Each chunk after the first is preceded by one char that holds its length. When the first
    // group runs out, encoded is swapped for the second group and the key changes from 29 to 9.
    // The loop ends when the second group is used up. Decoded strings go into msgKeys in order,
    // counted by n.
    outer:
    for (;;) {
      int key = 29;
      String chunk = encoded.substring(pos += 1, pos + chunkLength);
      boolean secondGroup = false;
      for (;;) {
        String decoded = decode(key, toChars(chunk));
        msgKeys[n++] = decoded;
        if ((pos += chunkLength) < encodedLength) {
          chunkLength = encoded.charAt(pos);
          if (!secondGroup) {
            continue outer;
          }
        } else if (secondGroup) {
          break outer;
        } else {
          encoded = "";
          encodedLength = "".length();
          chunkLength = '\u0016';
          pos = -1;
        }
        key = 9;
        chunk = encoded.substring(pos += 1, pos + chunkLength);
        secondGroup = true;
      }
    }
    messages = msgKeys;
    // Log output goes under ProtectedSecretPolicy's logger rather than this class's.
    traceLog = TraceLog.getTraceLogger(ProtectedSecretPolicy.class);
  }

  /**
   * A one-char input gets an extra XOR with 0x4B before decode.
   */
  private static char[] toChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x4B;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask cycles through seven values by position. For example, i=8 gives 8%7=1, so mask
      // 18, and with key 9 the char is XORed with 9^18=27.
      switch (i % 7) {
        case 0:
          mask = 1;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 120;
          break;
        case 3:
          mask = 19;
          break;
        case 4:
          mask = 47;
          break;
        case 5:
          mask = 79;
          break;
        default:
          mask = 75;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }

    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
