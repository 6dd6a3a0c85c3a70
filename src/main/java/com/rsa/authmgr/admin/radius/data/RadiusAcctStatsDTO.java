package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Radius Accounting Status Data Transfer Object.
 *
 */
@Deprecated
public class RadiusAcctStatsDTO implements Serializable  {
	/**
	 * All counters are primitive longs, so a value that was never set reads as zero rather than
	 * null.
	 */
	private static final long serialVersionUID = -8639946438644104554L;
	/**
	 * Each counter is a plain value with no check; negative numbers are stored as given.
	 */
	private long droppedPackets;
	private long insufficientResources;
	private long interimRequests;
	private long invalidClients;
	private long invalidRequests;
	private long invalidSharedSecretRequests;
	private long proxyFailures;
	private long retries;
	private long retryPackets;
	private long startsAverage;
	private long startsCurrent;
	private long startsPeak;
	private long stopsAverage;
	private long stopsCurrent;
	private long stopsPeak;
	private long transactionOffs;
	private long transactionOns;
	private long transactionStarts;
	private long transactionStops;
	  
	/**
	 * Gets the DroppedPackets attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getDroppedPackets() {
		// The getters and setters below only copy the value, with no range check or derived
		// result.
		return this.droppedPackets;
	}
	
	/**
	 * Sets the DroppedPackets attribute of the RadiusAcctStatsDTO object
	 *
	 * @param dp 
	 */
	public void setDroppedPackets(long dp) {
		// Storing a new value replaces the old one; counters are never added up here.
		droppedPackets = dp;
	}
	
	/**
	 * Gets the InsufficientResources attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getInsufficientResources() {
		return this.insufficientResources;
	}
	
	/**
	 * Sets the InsufficientResources attribute of the RadiusAcctStatsDTO object
	 *
	 * @param ir 
	 */
	public void setInsufficientResources(long ir) {
		insufficientResources = ir;
	}
	
	/**
	 * Gets the InterimRequests attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getInterimRequests() {
		return this.interimRequests;
	}
	
	/**
	 * Sets the InterimRequests attribute of the RadiusAcctStatsDTO object
	 *
	 * @param ir 
	 */
	public void setInterimRequests(long ir) {
		interimRequests = ir;
	}
	
	/**
	 * Gets the InvalidClients attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getInvalidClients() {
		return this.invalidClients;
	}
	
	/**
	 * Sets the InvalidClients attribute of the RadiusAcctStatsDTO object
	 *
	 * @param ic 
	 */
	public void setInvalidClients(long ic) {
		invalidClients = ic;
	}
	
	/**
	 * Gets the InvalidRequests attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getInvalidRequests() {
		return this.invalidRequests;
	}
	
	/**
	 * Sets the InvalidRequests attribute of the RadiusAcctStatsDTO object
	 *
	 * @param ir 
	 */
	public void setInvalidRequests(long ir) {
		invalidRequests = ir;
	}
	
	/**
	 * Gets the InvalidSharedSecretRequests attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getInvalidSharedSecretRequests() {
		return this.invalidSharedSecretRequests;
	}
	
	/**
	 * Sets the InvalidSharedSecretRequests attribute of the RadiusAcctStatsDTO object
	 *
	 * @param r 
	 */
	public void setInvalidSharedSecretRequests(long r) {
		invalidSharedSecretRequests = r;
	}
	
	/**
	 * Gets the ProxyFailures attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getProxyFailures() {
		return this.proxyFailures;
	}
	
	/**
	 * Sets the ProxyFailures attribute of the RadiusAcctStatsDTO object
	 *
	 * @param pf 
	 */
	public void setProxyFailures(long pf) {
		proxyFailures = pf;
	}
	
	/**
	 * Gets the Retries attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getRetries() {
		return this.retries;
	}
	
	/**
	 * Sets the Retries attribute of the RadiusAcctStatsDTO object
	 *
	 * @param r 
	 */
	public void setRetries(long r) {
		retries = r;
	}
	
	/**
	 * Gets the RetryPackets attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getRetryPackets() {
		return this.retryPackets;
	}
	
	/**
	 * Sets the RetryPackets attribute of the RadiusAcctStatsDTO object
	 *
	 * @param r 
	 */
	public void setRetryPackets(long r) {
		retryPackets = r;
	}
	
	/**
	 * Gets the StartsAverage attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getStartsAverage() {
		// Averages are kept as whole numbers, so any fractional part must be dropped before the
		// value is set.
		return this.startsAverage;
	}
	
	/**
	 * Sets the StartsAverage attribute of the RadiusAcctStatsDTO object
	 *
	 * @param s 
	 */
	public void setStartsAverage(long s) {
		startsAverage = s;
	}
	
	/**
	 * Gets the StartsCurrent attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getStartsCurrent() {
		// The current, peak and average fields are independent; nothing here keeps peak at least
		// as large as current.
		return this.startsCurrent;
	}
	
	/**
	 * Sets the StartsCurrent attribute of the RadiusAcctStatsDTO object
	 *
	 * @param s 
	 */
	public void setStartsCurrent(long s) {
		startsCurrent = s;
	}
	
	/**
	 * Gets the StartsPeak attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getStartsPeak() {
		return this.startsPeak;
	}
	
	/**
	 * Sets the StartsPeak attribute of the RadiusAcctStatsDTO object
	 *
	 * @param sp 
	 */
	public void setStartsPeak(long sp) {
		startsPeak = sp;
	}
	
	/**
	 * Gets the StopsAverage attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getStopsAverage() {
		return this.stopsAverage;
	}
	
	/**
	 * Sets the StopsAverage attribute of the RadiusAcctStatsDTO object
	 *
	 * @param sa 
	 */
	public void setStopsAverage(long sa) {
		stopsAverage = sa;
	}
	
	/**
	 * Gets the StopsCurrent attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getStopsCurrent() {
		return this.stopsCurrent;
	}
	
	/**
	 * Sets the StopsCurrent attribute of the RadiusAcctStatsDTO object
	 *
	 * @param sc 
	 */
	public void setStopsCurrent(long sc) {
		stopsCurrent = sc;
	}
	
	/**
	 * Gets the StopsPeak attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getStopsPeak() {
		return this.stopsPeak;
	}
	
	/**
	 * Sets the StopsPeak attribute of the RadiusAcctStatsDTO object
	 *
	 * @param sp 
	 */
	public void setStopsPeak(long sp) {
		stopsPeak = sp;
	}
	
	/**
	 * Gets the TransactionOffs attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getTransactionOffs() {
		// The transaction counters are kept separately from the start and stop rates above and are
		// not derived from them.
		return this.transactionOffs;
	}
	
	/**
	 * Sets the TransactionOffs attribute of the RadiusAcctStatsDTO object
	 *
	 * @param to 
	 */
	public void setTransactionOffs(long to) {
		transactionOffs = to;
	}
	
	/**
	 * Gets the TransactionOns attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getTransactionOns() {
		return this.transactionOns;
	}
	
	/**
	 * Sets the TransactionOns attribute of the RadiusAcctStatsDTO object
	 *
	 * @param to 
	 */
	public void setTransactionOns(long to) {
		transactionOns = to;
	}
	
	/**
	 * Gets the TransactionStarts attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getTransactionStarts() {
		return this.transactionStarts;
	}
	
	/**
	 * Sets the TransactionStarts attribute of the RadiusAcctStatsDTO object
	 *
	 * @param ts 
	 */
	public void setTransactionStarts(long ts) {
		transactionStarts = ts;
	}
	
	/**
	 * Gets the TransactionStops attribute of the RadiusAcctStatsDTO object
	 *
	 * @return 
	 */
	public long getTransactionStops() {
		return this.transactionStops;
	}
	
	/**
	 * Sets the TransactionStops attribute of the RadiusAcctStatsDTO object
	 *
	 * @param ts 
	 */
	public void setTransactionStops(long ts) {
		transactionStops = ts;
	}

	/**
	 * Returns a String representation of this object.
	 *
	 * @return 
	 */
	public String toString() {
	    // Every field is included, in declaration order, so a new counter will not appear in this
	    // output until it is added here.
	    return new ToStringBuilder(this).
		append("droppedPackets", droppedPackets).
		append("insufficientResources", insufficientResources).
		append("interimRequests", interimRequests).
		append("invalidClients", invalidClients).
		append("invalidRequests", invalidRequests).
		append("invalidSharedSecretRequests", invalidSharedSecretRequests).
		append("proxyFailures", proxyFailures).
		append("retries", retries).
		append("retryPackets", retryPackets).
		append("startsAverage", startsAverage). 
		append("startsCurrent", startsCurrent). 
		append("startsPeak", startsPeak). 
		append("stopsAverage", stopsAverage). 
		append("stopsCurrent", stopsCurrent). 
		append("stopsPeak", stopsPeak). 
		append("transactionOffs", transactionOffs). 
		append("transactionOns", transactionOns). 
		append("transactionStarts", transactionStarts). 
		append("transactionStops", transactionStops).toString();
	    }  
}
