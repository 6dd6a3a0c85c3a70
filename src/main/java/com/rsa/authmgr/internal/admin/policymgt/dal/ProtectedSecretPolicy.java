package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyErrorConverter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.dal.PasswordHistory;
import com.rsa.ims.authn.impl.PasswordHistoryConverter;
import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;
import com.rsa.ims.authn.impl.policy.PasswordPolicyDictionaryRequirement;
import com.rsa.ims.authn.impl.policy.PasswordPolicyHistoryRequirement;
import com.rsa.ims.authn.impl.policy.PasswordPolicyLifetimeRequirement;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.annotations.Parent;
import org.hibernate.annotations.Type;

/**
 * A base class which implements logic and behavior common to different protected secret policies, e.g. password
 * and PIN.
 */
@Embeddable
public class ProtectedSecretPolicy implements RuntimeProtectedSecretPolicy {

protected static long MAX_LIFETIME_LOWER_BOUND_SECS = 60*60*24;     // Hardwired lower bound on max lifetime: 1 day "seconds"

protected PasswordPolicyCompositionRequirement compositionRequirement;
protected PasswordPolicyLifetimeRequirement lifetimeRequirement;
protected PasswordPolicyDictionaryRequirement dictionaryRequirement;
protected PasswordPolicyHistoryRequirement historyRequirement;
protected TokenPolicy tokenPolicy;

private boolean isSysgen;
private boolean isRestrictedReuse;
private int alphaNumReq;

protected TokenPolicyErrorConverter errorConverter;   // Converts policy validation and enforcement errors

public ProtectedSecretPolicy() {
  compositionRequirement = new PasswordPolicyCompositionRequirement();
  compositionRequirement.setExcludedCharacters( "" );
  // By default, prohibit special characters but allow alpha and numeric ones
  compositionRequirement.setProhibitSpecial( true );
  compositionRequirement.setProhibitAlpha( false );
  compositionRequirement.setProhibitNumeric( false );

  lifetimeRequirement = new PasswordPolicyLifetimeRequirement();

  dictionaryRequirement = new PasswordPolicyDictionaryRequirement();

  historyRequirement = new PasswordPolicyHistoryRequirement();

  // Set the hard-wired lower bound on max lifetime
  lifetimeRequirement.setConfigLowestMax( MAX_LIFETIME_LOWER_BOUND_SECS );
}


/** Make a shallow copy of the specified source policy in the destination policy */
protected static void shallowCopy( ProtectedSecretPolicy pDest, ProtectedSecretPolicy pSource ) {
  try {
    PropertyUtils.copyProperties( pDest, pSource );
  } catch( Exception e ) {
    throw new SystemException( messages[0], e );
  }

  pDest.errorConverter = pSource.errorConverter;
}


public void validate() throws InvalidRuntimePolicyException {
  try {
    compositionRequirement.validate();
    lifetimeRequirement.validate();
    dictionaryRequirement.validate();
    historyRequirement.validate();
  } catch( InvalidRuntimePolicyException e ) {
    throw errorConverter.convertPolicyValidationException( e );
  }
}

/**
 * Evaluates PIN data against stored policy PIN rules and returns the evaluation response, which is satisfied
 * iff all of the various PIN policy requirements are satisfied.
 */
@Override
public PolicyEvaluationResponse isSatisfied( String pin, PasswordHistory priorPINHistory, GUID tokenGuid, boolean hasStasisExpired,
                                             Date lastPinChangedDate, PinIndicator pinIndicator ) {
  PolicyEvaluationResponse rtn = compositionRequirement.enforce( pin, null );

  // If the composition requirement cannot be satisfied by the supplied PIN, then there is no reason to run
  // the dictionary validation
  if( rtn.isPolicySatisfied() ) {
    rtn = dictionaryRequirement.enforce( pin, null );
  }

  // History is not enforced when the PIN is being generated or set as a temporary PIN
  boolean checkHistory = true;
  if ( pinIndicator == PinIndicator.GENERATE_PIN || pinIndicator == PinIndicator.SET_TEMP_PIN ) {
    checkHistory = false;
  }

  // If we have prior PIN history, apply history enforcement to determine if new PIN was used before
  if( rtn.isPolicySatisfied() && priorPINHistory != null && priorPINHistory.getEntries().size() > 0 && checkHistory ) {
    PasswordPolicyHistoryRequirement.EvaluationData historyData = 
      new PasswordPolicyHistoryRequirement.EvaluationData();
    historyData.setPrincipalGuid( tokenGuid.toString() );
    historyData.setHistory( PasswordHistoryConverter.convertToBizDTO( priorPINHistory ) );
    rtn = historyRequirement.enforce( pin, historyData );
  }

  if( rtn.isPolicySatisfied() ) {
    if( hasStasisExpired ) {
      rtn = lifetimeRequirement.enforce( pin, lastPinChangedDate );
    }
  }
  
  if( rtn.isPolicySatisfied() ) {
    // Block leading zeros when required
    if( mustBlockLeadingZeros() && pin.startsWith( "" ) ) {
      rtn.setPolicySatisfied( false );
      rtn.setReasonKey(messages[1]);
    }
  }

  if (!rtn.isPolicySatisfied()) {
    errorConverter.convertPolicyEnforcementResponse( rtn );
  }

  return rtn;
}


/**
 * Determine if the PIN requirement is allowed to change, based on rules governing the frequency of PIN change.
 */
@Override
public PolicyEvaluationResponse isSecretAllowedToChange( Date lastTimeChanged ) {
  PolicyEvaluationResponse rtn = lifetimeRequirement.enforce( /*password*/null, lastTimeChanged );

  if (!rtn.isPolicySatisfied()) {
    errorConverter.convertPolicyEnforcementResponse( rtn );
  }
  
  return rtn;
}


/** Associate this policy with the specified authenticator policy object */
public void setTokenPolicy( TokenPolicy p ) {
  tokenPolicy = p;
}


/** Return the authenticator policy object to which this authenticator policy is a member */
@Parent
public TokenPolicy getTokenPolicy() {
  return( tokenPolicy );
}

// Make sure this method is not persisted
@Transient
protected void setErrorConverter( TokenPolicyErrorConverter function ) {
  errorConverter = function;
}


/** 
 * Indicate whether or not authenticators initialized (e.g. set PIN, enroll OnDemand, etc.) with this policy
 * are system-generated or not.
 */
public void setSystemGenerateRequired( boolean isSystemGen ) {
  isSysgen = isSystemGen;
}

@Override
public boolean isSystemGenerateRequired() {
  return( isSysgen );
}


/** Set the GUID for the dictionary against which passwords are verified */
public void setDictionaryId( GUID guid ) {
  dictionaryRequirement.setDictionaryGuid( guid );
}


/** 
 * Return the ID of the dictionary against which passwords are verified, or null if no dictionary validation
 * is being applied. 
 */
@Override
@Basic
@Column( length = 32 )
@Type( type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType" )
public GUID getDictionaryId() {
  return dictionaryRequirement.getDictionaryGuid();
}


/** Return true if passwords are verified against a dictionary of restricted passwords */
@Transient
public boolean isExcludedWords() {
  return( getDictionaryId() != null );
}

// Property 'periodicExpiration'

/** Set the flag to indicate whether or not the password must periodically be changed */
public void setPeriodicExpiration( boolean flag ) {
  lifetimeRequirement.setPeriodicExpireEnabled( flag );
}

/** returns true if passwords are set to expire periodically */
@Basic
@Column( nullable = false )
public boolean isPeriodicExpiration() {
  return( lifetimeRequirement.isPeriodicExpireEnabled() );
}

// Property 'maxLifetime'

/** Set the maximum number of seconds for which passwords can be used before they must be changed. */
public void setMaxLifetime( long lifetimeSecs ) {
  lifetimeRequirement.setMaxLifetimeSeconds( lifetimeSecs );
}

/** Returns the maximum number of seconds for which passwords can be used before they must be changed. */
@Override
@Basic
public long getMaxLifetime() {
  return( lifetimeRequirement.getMaxLifetimeSeconds() );
}

// Property 'minLifetime'

/** Set the minimum number of seconds for which a password must be used before it can be changed */
public void setMinLifetime( long lifetimeSecs ) {
  lifetimeRequirement.setMinLifetimeSeconds( lifetimeSecs );
}

/** Returns the minimum number of seconds for which a password must be used before it can be changed */
@Override
@Basic
public long getMinLifetime() {
  return( lifetimeRequirement.getMinLifetimeSeconds() );
}


/** Return true if the specified reference time is after the maximum established lifetime for a password */
@Override
@Transient
public boolean isSecretExpired( Date reference ) {
  return( lifetimeRequirement.isPasswordChangeRequired( reference ) );
}


/** 
 * Return true if no identity is specified, or if the password fails the composition requirement and either the
 * specified identity differs from this policy's identity, no reference time is specified, or this policy was
 * updated after the reference time.
 */
@Override
@Transient
public boolean isSecretStale( GUID identity, Date reference, String password ) {
  boolean rtn = false;

  if( identity != null ) {
    GUID targetIdentity = tokenPolicy.getId();
    String targetId = targetIdentity.getId();
    if( !identity.getId().equals( targetId ) || ( reference == null ) || tokenPolicy.getLastUpdatedOn().after( reference ) ) {
      PolicyEvaluationResponse resp = compositionRequirement.enforce( password, null );
      rtn = !resp.isPolicySatisfied();
    }
  }
  else {
    rtn = true;
  }

  return( rtn );
}


// Property 'requiredHistorySize'

/** Set the number of previously-used passwords against which the password composition must be checked */
public void setRequiredHistorySize( int numPasswords ) {
  historyRequirement.setHistorySize( numPasswords );
}


/** Returns the number of previously-used passwords against which the password composition must be checked */
@Override
@Basic
public int getRequiredHistorySize() {
  return( historyRequirement.getHistorySize() );
}


/** Return true if prior use of the user-defined password is disallowed */
@Override
@Basic
@Column( nullable = false )
public boolean isRestrictReuse() {
  return( isRestrictedReuse );
}


/** Set whether or not prior use of the user-defined password is disallowed */
public void setRestrictReuse( boolean flag ) {
  isRestrictedReuse = flag;
}


/** Return true if history checking (maintenance) is enabled */
@Override
@Transient
public boolean isHistoryEnabled() {
  return( historyRequirement.mustRecordPasswordChange() );
}


/** Sets the alpha-numeric requirement chosen by the user */
public void setAlphaNumRequirement( int type ) {
  alphaNumReq = type;

  if( alphaNumReq == 1 ) {    // Allow alpha and prohibit numeric
    compositionRequirement.setProhibitAlpha( false );
    compositionRequirement.setProhibitNumeric( true );
  } else if( alphaNumReq == 2 ) {      // Allow numeric and prohibit alpha
    compositionRequirement.setProhibitAlpha( true );
    compositionRequirement.setProhibitNumeric( false );
  } else if( alphaNumReq == 0 ) { // Allow both
    compositionRequirement.setProhibitAlpha( false );
    compositionRequirement.setProhibitNumeric( false );
  }
}


/** 
 * Returns the user-chosen alpha-numeric requirement (see setAlphaNumRequirement).
 */
public int getAlphaNumRequirement() {
  return( alphaNumReq );
}


/** Set the minimum number of alpha characters required in the password */
public void setAlphaCharCount( int count ) {
  compositionRequirement.setMinRequiredAlpha( count );
}


/** Returns the minimum number of alpha characters required in the password */
@Basic
@Column( nullable = false )
public int getAlphaCharCount() {
  return( compositionRequirement.getMinRequiredAlpha() );
}


/** Set the minimum number of numeric characters required in the password */
public void setNumCharCount( int count ) {
  compositionRequirement.setMinRequiredNumeric( count );
}


/** Returns the minimum number of numeric characters required in the password */
@Basic
@Column( nullable = false )
public int getNumCharCount() {
  return( compositionRequirement.getMinRequiredNumeric() );
}


/** Sets the min password length */
public void setMinLength( int len ) {
  compositionRequirement.setMinLength( len );
}


/** Returns the min password length */
@Override
@Basic
@Column( nullable = false )
public int getMinLength() {
  return( compositionRequirement.getMinLength() );
}


/** Sets the max password length */
public void setMaxLength( int len ) {
  compositionRequirement.setMaxLength( len );
}


/** Returns the max password length */
@Override
@Basic
@Column( nullable = false )
public int getMaxLength() {
  return( compositionRequirement.getMaxLength() );
}


/** Returns the raw policy composition requirement */
@Override
@Transient
public PasswordPolicyCompositionRequirement getCompositionRequirement() {
  return( compositionRequirement );
}


/**
 * Indicate whether or not PINs with leading zeros must be rejected. Leading zeros are allowed by default.
 */
@Override
public boolean mustBlockLeadingZeros() {
  return false;
}
 
private static Token[] tokens = null;
public static void setTokens( Token[] t ) { tokens = t; }
public static Token[] getTokens()         { return( tokens ); }


// Text messages ...
private static final String messages[];

// Decode the obfuscated message table
static {
  String[] decoded = new String[ 2 ];
  int count = 0;
  String packed = "";
  int packedLength = packed.length();
  char segmentLength = '1';
  int pos = -1;
  setTokens( new Token[ 5 ] );

  while( true ) {
    pos++;
    decoded[count++] = decode( 110, toChars( packed.substring( pos, pos + segmentLength ) ) );
    if( ( pos += segmentLength ) >= packedLength ) {
      break;
    }
    segmentLength = packed.charAt( pos );
  }

  messages = decoded;
}

private static char[] toChars( String s ) {
  char[] chars = s.toCharArray();
  if( chars.length < 2 ) {
    chars[0] ^= 0x14;
  }
  return( chars );
}

private static String decode( int key, char[] chars ) {
  for( int i = 0; i < chars.length; i++ ) {
    int mask;
    switch( i % 7 ) {
      case 0: mask = 28; break;
      case 1: mask = 87; break;
      case 2: mask = 46; break;
      case 3: mask = 119; break;
      case 4: mask = 71; break;
      case 5: mask = 75; break;
      default: mask = 20; break;
    }
    chars[i] = (char) ( chars[i] ^ ( key ^ mask ) );
  }
  return( new String( chars ).intern() );
}
}
