package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Radius Authentication Status Data Transfer Object.
 *
 */
public class RadiusAuthStatsDTO implements Serializable {

	/**
	 * The fields are split between the top and the bottom of the class; both groups are part of
	 * the serialized form.
	 */
	private static final long serialVersionUID = 3668799295209206355L;
	
	/**
	 * The deprecated counters are still stored, copied and printed like the others.
	 */
	@Deprecated
	private long acceptsAverage;
	@Deprecated
	private long acceptsCurrent;
	@Deprecated
	private long acceptsPeak;
	@Deprecated
	private long badProxyRequests;
	/**
	 * Every counter is a primitive long that reads as zero until it is set.
	 */
	private long challengesSent;
	@Deprecated
	private long checkListFailureRequests;
	@Deprecated
	private long insufficientResourcesRequests;
	@Deprecated
	private long proxyFailuresReceived;
	private long retriesSent;
	private long retryPacketsSent;
	@Deprecated
	private long silentlyDiscardedRequests;
	private long totalAccepts;
	private long totalRejects;
	private long totalRequestsReceived;
	@Deprecated
	private long unknownUserOrBadPasswordRequests;
	private long unknownRequests;
	private long malformedRequests;
  
	/**
	 * Gets the AcceptsAverage attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getAcceptsAverage() {
		// The deprecated getters and setters work as before; the annotation only marks them as
		// discouraged.
		return this.acceptsAverage;
	}
	
	/**
	 * Sets the AcceptsAverage attribute of the RadiusAuthStatsDTO object
	 *
	 * @param a
	 * @deprecated
     */
    @Deprecated
	public void setAcceptsAverage(long a) {
		acceptsAverage = a;
	}
	
	/**
	 * Gets the AcceptsCurrent attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
	 */
    @Deprecated
	public long getAcceptsCurrent() {
		return this.acceptsCurrent;
	}
	
	/**
	 * Sets the AcceptsCurrent attribute of the RadiusAuthStatsDTO object
	 *
	 * @param a 
	 * @deprecated
	 */
    @Deprecated
	public void setAcceptsCurrent(long a) {
		acceptsCurrent = a;
	}
	
	/**
	 * Gets the AcceptsPeak attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getAcceptsPeak() {
		return this.acceptsPeak;
	}
	
	/**
	 * Sets the AcceptsPeak attribute of the RadiusAuthStatsDTO object
	 *
	 * @param ap  
	 * @deprecated
     */
    @Deprecated
	public void setAcceptsPeak(long ap) {
		acceptsPeak = ap;
	}
	
	/**
	 * Gets the BadProxyRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getBadProxyRequests() {
		return this.badProxyRequests;
	}
	
	/**
	 * Sets the BadProxyRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @param b 
	 * @deprecated
     */
    @Deprecated
	public void setBadProxyRequests(long b) {
		badProxyRequests = b;
	}
	
	/**
	 * Gets the ChallengesSent attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getChallengesSent() {
		// The getters and setters only copy the value, with no range check or derived result.
		return this.challengesSent;
	}
	
	/**
	 * Sets the ChallengesSent attribute of the RadiusAuthStatsDTO object
	 *
	 * @param cs 
	 */
	public void setChallengesSent(long cs) {
		challengesSent = cs;
	}
	
	/**
	 * Gets the CheckListFailureRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
	@Deprecated
	public long getCheckListFailureRequests() {
		return this.checkListFailureRequests;
	}
	
	/**
	 * Sets the CheckListFailureRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @param cf 
	 * @deprecated
     */
	@Deprecated
	public void setCheckListFailureRequests(long cf) {
		checkListFailureRequests = cf;
	}
	
	/**
	 * Gets the InsufficientResourcesRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getInsufficientResourcesRequests() {
		return this.insufficientResourcesRequests;
	}
	
	/**
	 * Sets the InsufficientResourcesRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @param ir 
	 * @deprecated
     */
    @Deprecated
	public void setInsufficientResourcesRequests(long ir) {
		insufficientResourcesRequests = ir;
	}
	
	/**
	 * Gets the ProxyFailuresReceived attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getProxyFailuresReceived() {
		return this.proxyFailuresReceived;
	}
	
	/**
	 * Sets the ProxyFailuresReceived attribute of the RadiusAuthStatsDTO object
	 *
	 * @param pf
	 * @deprecated
     */
    @Deprecated
	public void setProxyFailuresReceived(long pf) {
		proxyFailuresReceived = pf;
	}
	
	/**
	 * Gets the RetriesSent attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getRetriesSent() {
		return this.retriesSent;
	}
	
	/**
	 * Sets the RetriesSent attribute of the RadiusAuthStatsDTO object
	 *
	 * @param rs 
	 */
	public void setRetriesSent(long rs) {
		retriesSent = rs;
	}
	
	/**
	 * Gets the RetryPacketsSent attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getRetryPacketsSent() {
		return this.retryPacketsSent;
	}
	
	/**
	 * Sets the RetryPacketsSent attribute of the RadiusAuthStatsDTO object
	 *
	 * @param rp 
	 */
	public void setRetryPacketsSent(long rp) {
		retryPacketsSent = rp;
	}
	
	/**
	 * Gets the SilentlyDiscardedRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getSilentlyDiscardedRequests() {
		return this.silentlyDiscardedRequests;
	}
	
	/**
	 * Sets the SilentlyDiscardedRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @param sd 
	 * @deprecated
     */
    @Deprecated
	public void setSilentlyDiscardedRequests(long sd) {
		silentlyDiscardedRequests = sd;
	}
	
	/**
	 * Gets the TotalAccepts attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getTotalAccepts() {
		// The totals are set independently; nothing here keeps accepts plus rejects below requests
		// received.
		return this.totalAccepts;
	}
	
	/**
	 * Sets the TotalAccepts attribute of the RadiusAuthStatsDTO object
	 *
	 * @param ta 
	 */
	public void setTotalAccepts(long ta) {
		totalAccepts = ta;
	}
	
	/**
	 * Gets the TotalRejects attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getTotalRejects() {
		return this.totalRejects;
	}
	
	/**
	 * Sets the TotalRejects attribute of the RadiusAuthStatsDTO object
	 *
	 * @param tr 
	 */
	public void setTotalRejects(long tr) {
		totalRejects = tr;
	}
	
	/**
	 * Gets the TotalRequestsReceived attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getTotalRequestsReceived() {
		// This total is not computed from the other counters and can disagree with them.
		return this.totalRequestsReceived;
	}
	
	/**
	 * Sets the TotalRequestsReceived attribute of the RadiusAuthStatsDTO object
	 *
	 * @param tr 
	 */
	public void setTotalRequestsReceived(long tr) {
		totalRequestsReceived = tr;
	}
	
	/**
	 * Gets the UnknownUserOrBadPasswordRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getUnknownUserOrBadPasswordRequests() {
		return this.unknownUserOrBadPasswordRequests;
	}
	
	/**
	 * Sets the UnknownUserOrBadPasswordRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @param uu 
	 * @deprecated
     */
    @Deprecated
	public void setUnknownUserOrBadPasswordRequests(long uu) {
		unknownUserOrBadPasswordRequests = uu;
	}
	
	/**
	 * Gets the UnknownRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getUnknownRequests() {
		return this.unknownRequests;
	}
	
	/**
	 * Sets the UnknownRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @param ur 
	 */
	public void setUnknownRequests(long ur) {
		unknownRequests = ur;
	}
	
	/**
	 * Gets the MalformedRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getMalformedRequests() {
		return this.malformedRequests;
	}
	
	/**
	 * Sets the MalformedRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @param ur 
	 */
	public void setMalformedRequests(long ur) {
		// The parameter name here does not match the field it sets; the value goes to
		// malformedRequests.
		malformedRequests = ur;
	}
	
	/**
	 * Returns a String representation of this object.
	 *
	 * @return 
	 */
	public String toString() {
	    // The three rejects fields are not included in this text form, though invalidRequests is.
	    return new ToStringBuilder(this).
		append("acceptsAverage", this.acceptsAverage).
		append("acceptsCurrent", this.acceptsCurrent).
		append("acceptsPeak", this.acceptsPeak).
		append("badProxyRequests", this.badProxyRequests).
		append("challengesSent", this.challengesSent).
		append("checkListFailureRequests", this.checkListFailureRequests).	      
		append("insufficientResourcesRequests", this.insufficientResourcesRequests). 
		append("proxyFailuresReceived", this.proxyFailuresReceived). 
		append("retriesSent", this.retriesSent).
		append("retryPacketsSent", this.retryPacketsSent). 
		append("silentlyDiscardedRequests", this.silentlyDiscardedRequests). 
		append("totalAccepts", this.totalAccepts). 
		append("totalRejects", this.totalRejects). 
		append("totalRequestsReceived", this.totalRequestsReceived). 
		append("unknownUserOrBadPasswordRequests", this.unknownUserOrBadPasswordRequests).
		append("invalidRequests", this.invalidRequests).
		append("unknownRequests", this.unknownRequests).
		append("malformedRequests", this.malformedRequests).toString();
	    }
	  
	/**
	 * Gets the RejectsAverage attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getRejectsAverage() {
		// The rejects fields are declared at the end of the class but behave like the fields at
		// the top.
		return this.rejectsAverage;
	}
	
	/**
	 * Sets the RejectsAverage attribute of the RadiusAuthStatsDTO object
	 *
	 * @param a 
	 * @deprecated
     */
    @Deprecated
	public void setRejectsAverage(long a) {
		this.rejectsAverage = a;
	}
	
	/**
	 * Gets the RejectsCurrent attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getRejectsCurrent() {
		return this.rejectsCurrent;
	}
	
	/**
	 * Sets the RejectsCurrent attribute of the RadiusAuthStatsDTO object
	 *
	 * @param r 
	 * @deprecated
     */
    @Deprecated
	public void setRejectsCurrent(long r) {
		this.rejectsCurrent = r;
	}
	
	/**
	 * Gets the RejectsPeak attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 * @deprecated
     */
    @Deprecated
	public long getRejectsPeak() {
		return this.rejectsPeak;
	}
	
	/**
	 * Sets the RejectsPeak attribute of the RadiusAuthStatsDTO object
	 *
	 * @param r 
	 * @deprecated
     */
    @Deprecated
	public void setRejectsPeak(long r) {
		this.rejectsPeak = r;
	}
	
	/**
	 * Sets the InvalidRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @param i 
	 */
	public void setInvalidRequests(long i) {
		// invalidRequests is not deprecated, unlike the rejects fields declared beside it.
		this.invalidRequests = i;
	}
	
	/**
	 * Gets the InvalidRequests attribute of the RadiusAuthStatsDTO object
	 *
	 * @return 
	 */
	public long getInvalidRequests() {
		return this.invalidRequests;
	}
	
	/**
	 * These fields are declared after the methods that use them; Java allows this for fields.
	 */
	@Deprecated
	private long rejectsAverage;
	@Deprecated
	private long rejectsCurrent;
	@Deprecated
	private long rejectsPeak;
	/**
	 * This counter belongs with the active fields at the top, not with the deprecated rejects
	 * fields beside it.
	 */
	private long invalidRequests;
	
}
