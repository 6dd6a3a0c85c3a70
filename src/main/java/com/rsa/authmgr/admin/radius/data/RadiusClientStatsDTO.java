package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RadiusClientStatsDTO captures the statistics of the Radius Client.
 */
public class RadiusClientStatsDTO implements Serializable {

  /**
   * Fixed so serialized forms stay compatible while fields are kept, including the deprecated
   * counters.
   */
  private static final long serialVersionUID = -5573348470969342990L;

  private String id;

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingAcknowledgementsSent;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingDuplicatesReceived;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingInterimsReceived;

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingOffsReceived;

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingOnsReceived;  

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingPacketsDropped;

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingRequestsBadAuthenticatorDiscarded;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingRequestsInvalidRequestTypeDiscarded;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingRequestsMalformedDiscarded;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingRequestsNotRecorded;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingRequestsReceived;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingStartsReceived;

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long accountingStopsReceived;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long authenticationAcceptsSent;
 
  /**
   * These counters have no deprecation mark and are the ones still in use, alongside
   * authenticationRequestsInvalid, authenticationMalformedRequests and
   * authenticationUnknownRequests below.
   */
  private long authenticationChallengesSent;  
  private long authenticationPacketsDropped;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long authenticationRejectsSent;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long authenticationRequestsBadAuthenticatorsDiscarded;
 
  private long authenticationRequestsDuplicatesReceived;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long authenticationRequestsInvalidRequestTypesDiscarded;
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long authenticationRequestsMalformedDiscarded;  
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  private long authenticationRequestsReceived;

  /**
   * These three have no deprecated accounting or authentication counterpart marked in this class.
   */
  private long authenticationRequestsInvalid;
  private long authenticationMalformedRequests;
  private long authenticationUnknownRequests;

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingAcknowledgementsSent() {
    return accountingAcknowledgementsSent;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingAcknowledgementsSent(long accountingAcknowledgementsSent) {
    this.accountingAcknowledgementsSent = accountingAcknowledgementsSent;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingDuplicatesReceived() {
    return accountingDuplicatesReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingDuplicatesReceived(long accountingDuplicatesReceived) {
    this.accountingDuplicatesReceived = accountingDuplicatesReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingInterimsReceived() {
    return accountingInterimsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingInterimsReceived(long accountingInterimsReceived) {
    this.accountingInterimsReceived = accountingInterimsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingOffsReceived() {
    return accountingOffsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingOffsReceived(long accountingOffsReceived) {
    this.accountingOffsReceived = accountingOffsReceived;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingOnsReceived() {
    return accountingOnsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingOnsReceived(long accountingOnsReceived) {
    this.accountingOnsReceived = accountingOnsReceived;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingPacketsDropped() {
    return accountingPacketsDropped;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingPacketsDropped(long accountingPacketsDropped) {
    this.accountingPacketsDropped = accountingPacketsDropped;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingRequestsBadAuthenticatorDiscarded() {
    return accountingRequestsBadAuthenticatorDiscarded;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingRequestsBadAuthenticatorDiscarded(long accountingRequestsBadAuthenticatorDiscarded) {
    this.accountingRequestsBadAuthenticatorDiscarded = accountingRequestsBadAuthenticatorDiscarded;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingRequestsInvalidRequestTypeDiscarded() {
    return accountingRequestsInvalidRequestTypeDiscarded;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingRequestsInvalidRequestTypeDiscarded(long accountingRequestsInvalidRequestTypeDiscarded) {
    this.accountingRequestsInvalidRequestTypeDiscarded = accountingRequestsInvalidRequestTypeDiscarded;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingRequestsMalformedDiscarded() {
    return accountingRequestsMalformedDiscarded;
  }
 
  /**
   * @deprecated This element is deprecated.
   */  
  @Deprecated
  public void setAccountingRequestsMalformedDiscarded(long accountingRequestsMalformedDiscarded) {
    this.accountingRequestsMalformedDiscarded = accountingRequestsMalformedDiscarded;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingRequestsNotRecorded() {
    return accountingRequestsNotRecorded;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingRequestsNotRecorded(long accountingRequestsNotRecorded) {
    this.accountingRequestsNotRecorded = accountingRequestsNotRecorded;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingRequestsReceived() {
    return accountingRequestsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingRequestsReceived(long accountingRequestsReceived) {
    this.accountingRequestsReceived = accountingRequestsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingStartsReceived() {
    return accountingStartsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingStartsReceived(long accountingStartsReceived) {
    this.accountingStartsReceived = accountingStartsReceived;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAccountingStopsReceived() {
    return accountingStopsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAccountingStopsReceived(long accountingStopsReceived) {
    this.accountingStopsReceived = accountingStopsReceived;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAuthenticationAcceptsSent() {
    return authenticationAcceptsSent;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAuthenticationAcceptsSent(long authenticationAcceptsSent) {
    this.authenticationAcceptsSent = authenticationAcceptsSent;
  }

  public long getAuthenticationChallengesSent() {
    return authenticationChallengesSent;
  }
 
  public void setAuthenticationChallengesSent(long authenticationChallengesSent) {
    this.authenticationChallengesSent = authenticationChallengesSent;
  }
 
  public long getAuthenticationPacketsDropped() {
    return authenticationPacketsDropped;
  }
 
  public void setAuthenticationPacketsDropped(long authenticationPacketsDropped) {
    this.authenticationPacketsDropped = authenticationPacketsDropped;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAuthenticationRejectsSent() {
    return authenticationRejectsSent;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAuthenticationRejectsSent(long authenticationRejectsSent) {
    this.authenticationRejectsSent = authenticationRejectsSent;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAuthenticationRequestsBadAuthenticatorsDiscarded() {
    return authenticationRequestsBadAuthenticatorsDiscarded;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAuthenticationRequestsBadAuthenticatorsDiscarded(long authenticationRequestsBadAuthenticatorsDiscarded) {
    this.authenticationRequestsBadAuthenticatorsDiscarded = authenticationRequestsBadAuthenticatorsDiscarded;
  }
 
  public long getAuthenticationRequestsDuplicatesReceived() {
    return authenticationRequestsDuplicatesReceived;
  }
 
  public void setAuthenticationRequestsDuplicatesReceived(long authenticationRequestsDuplicatesReceived) {
    this.authenticationRequestsDuplicatesReceived = authenticationRequestsDuplicatesReceived;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAuthenticationRequestsInvalidRequestTypesDiscarded() {
    return authenticationRequestsInvalidRequestTypesDiscarded;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAuthenticationRequestsInvalidRequestTypesDiscarded(long authenticationRequestsInvalidRequestTypesDiscarded) {
    this.authenticationRequestsInvalidRequestTypesDiscarded = authenticationRequestsInvalidRequestTypesDiscarded;
  }

  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAuthenticationRequestsMalformedDiscarded() {
    return authenticationRequestsMalformedDiscarded;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAuthenticationRequestsMalformedDiscarded(long authenticationRequestsMalformedDiscarded) {
    this.authenticationRequestsMalformedDiscarded = authenticationRequestsMalformedDiscarded;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public long getAuthenticationRequestsReceived() {
    return authenticationRequestsReceived;
  }
 
  /**
   * @deprecated This element is deprecated.
   */
  @Deprecated
  public void setAuthenticationRequestsReceived(long authenticationRequestsReceived) {
    this.authenticationRequestsReceived = authenticationRequestsReceived;
  }
 
  public long getAuthenticationRequestsInvalid() {
    return authenticationRequestsInvalid;
  }
 
  public void setAuthenticationRequestsInvalid(long authenticationRequestsInvalid) {
    this.authenticationRequestsInvalid = authenticationRequestsInvalid;
  }

  public long getAuthenticationMalformedRequests() {
    return authenticationMalformedRequests;
  }
 
  public void setAuthenticationMalformedRequests(long authenticationMalformedRequests) {
    this.authenticationMalformedRequests = authenticationMalformedRequests;
  }
 
  public long getAuthenticationUnknownRequests() {
    return authenticationUnknownRequests;
  }

  public void setAuthenticationUnknownRequests(long authenticationUnknownRequests) {
    this.authenticationUnknownRequests = authenticationUnknownRequests;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    // Every counter is listed, deprecated ones too, but id is not.
    return new ToStringBuilder(this)
      .append("accountingAcknowledgementsSent", accountingAcknowledgementsSent)
      .append("accountingDuplicatesReceived", accountingDuplicatesReceived)
      .append("accountingInterimsReceived", accountingInterimsReceived)
      .append("accountingOffsReceived", accountingOffsReceived)
      .append("accountingOnsReceived", accountingOnsReceived)
      .append("accountingPacketsDropped", accountingPacketsDropped)
      .append("accountingRequestsBadAuthenticatorDiscarded", accountingRequestsBadAuthenticatorDiscarded)
      .append("accountingRequestsInvalidRequestTypeDiscarded", accountingRequestsInvalidRequestTypeDiscarded)
      .append("accountingRequestsMalformedDiscarded", accountingRequestsMalformedDiscarded)
      .append("accountingRequestsNotRecorded", accountingRequestsNotRecorded)
      .append("accountingRequestsReceived", accountingRequestsReceived)
      .append("accountingStartsReceived", accountingStartsReceived)
      .append("accountingStopsReceived", accountingStopsReceived)
      .append("authenticationAcceptsSent", authenticationAcceptsSent)
      .append("authenticationChallengesSent", authenticationChallengesSent)
      .append("authenticationPacketsDropped", authenticationPacketsDropped)
      .append("authenticationRejectsSent", authenticationRejectsSent)
      .append("authenticationRequestsBadAuthenticatorsDiscarded", authenticationRequestsBadAuthenticatorsDiscarded)
      .append("authenticationRequestsDuplicatesReceived", authenticationRequestsDuplicatesReceived)
      .append("authenticationRequestsInvalidRequestTypesDiscarded", authenticationRequestsInvalidRequestTypesDiscarded)
      .append("authenticationRequestsMalformedDiscarded", authenticationRequestsMalformedDiscarded)
      .append("authenticationRequestsReceived", authenticationRequestsReceived)
      .append("authenticationRequestsInvalid", authenticationRequestsInvalid)
      .append("authenticationMalformedRequests", authenticationMalformedRequests)
      .append("authenticationUnknownRequests", authenticationUnknownRequests)
      .toString();
  }
}
