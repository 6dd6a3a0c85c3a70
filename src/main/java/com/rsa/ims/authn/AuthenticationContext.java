/*
 * Declares the state that an authentication broker and its authenticators share while they process
 * one login attempt. This covers the principal, session, policies and agent, flags that steer the
 * flow, request and response parameters, results of token pre-authentication, and audit data. Most
 * members are getter and setter pairs, so the contract fixes only what can be stored and read
 * back. The order of use and the meaning of each value are left to implementations and callers.
 */
package com.rsa.ims.authn;

import com.rsa.common.AuditLogFailureException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Authenticator;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.data.Message;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.authn.policy.RuntimeAuthenticationPolicy;
import com.rsa.ims.authn.policy.RuntimeEmergencyAuthenticationPolicy;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.UserDetails;
import com.rsa.ims.session.Session;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.transaction.UserTransaction;

/**
 * Because this interface extends Serializable, every field an implementation keeps for these
 * values must be serializable or transient, or serializing the context fails.
 */
public interface AuthenticationContext extends Serializable {

	/**
	 * The context holds three separate AuthenticationState slots: this broker state, the overall
	 * state set through setAuthenticationState, and the per-method state set through
	 * setMethodAuthenticationState. Each is stored on its own.
	 */
	public void setBrokerState(AuthenticationState _brokerState);

	public AuthenticationState getBrokerState();

	public Authenticator getAuthenticator();

	public void setAuthenticator(Authenticator _authenticator);

	public RuntimeAuthenticationPolicy getAuthenticationPolicy();

	public void setAuthenticationPolicy(RuntimeAuthenticationPolicy _policy);

	public Session getSession();

	public void setSession(Session _session);

	/**
	 * Deprecated flag. The interface also has isEmergencyAuthenticationRequest and a
	 * RuntimeEmergencyAuthenticationPolicy accessor pair, which carry emergency information
	 * separately.
	 */
	@Deprecated
	public abstract boolean isEmergencyAuthentication();

	@Deprecated
	public abstract void setEmergencyAuthentication(boolean emergencyAuthentication);

	/**
	 * Stored flag only; nothing in this interface acts on it, so whoever reads mustClearFailures
	 * decides what happens.
	 */
	public abstract boolean mustClearFailures();

	public abstract void setMustClearFailures(boolean _mustClear);

	public abstract Principal getPrincipal();

	public abstract void setPrincipal(Principal _user);

	public AuthenticationSessionContext getSessionCtx();

	public void setSessionCtx(AuthenticationSessionContext _sessionCtx);

	/**
	 * Records one audit event with its action, result, reason, login id and extra attribute
	 * values. The context separately exposes a collection of AuthnAuditLogDetails and a persist
	 * method that writes to an AuditLog.
	 */
	public void addAuditLogDetails(AuthnActionKey auditLogEvent, Result result, ReasonKey reason, String loginId,
			String[] attributeArray);

	/**
	 * Methods called by the authenticators to inform the broker if it
	 * should continue processing or not.
	 */

	public abstract void setShouldContinue(boolean _flag);

	public abstract boolean shouldContinue();

	/**
	 * Specifies that the broker is retrying the method after a failed
	 * authentication.
	 */

	public abstract boolean retryingMethodAfterFailure();

	public abstract void setRetryingMethodAfterFailure(boolean _retryFlag);

	public abstract AuthenticationInfo getNewAuthInfo();

	public abstract void setNewAuthInfo(AuthenticationInfo _authInfo);

	/**
	 * Carries a JTA UserTransaction with the attempt, so code that holds the context can reach it
	 * without a separate lookup.
	 */
	public abstract void setTransactionContext(UserTransaction _txnContext);

	public abstract UserTransaction getTransactionContext();

	public abstract boolean isZombieSession();

	public abstract void setZombieSession(boolean _zombieSession);

	public abstract String getSessionId();

	public abstract void setSessionId(String _sessionId);

	/**
	 * Holds the method id and policy GUID the request asked for. They are kept apart from the
	 * policy and authenticator actually set on the context.
	 */
	public abstract String getDesiredAuthenticationMethodId();

	public abstract void setDesiredAuthenticationMethodId(String _authnMethodId);

	public abstract GUID getDesiredPolicyGuid();

	public abstract void setDesiredPolicyGuid(GUID _policyId);

	public abstract GUID getIdentitySourceGuid();

	public abstract void setIdentitySourceGuid(GUID _guid);

	public abstract InetAddress getNetAddress();

	public abstract void setNetAddress(InetAddress _netAddress);

	public abstract String getAgentId();

	public abstract void setAgentId(String _agentId);

	/**
	 * The value is a boxed Integer and may be null, so unboxing it into an int without a check
	 * throws NullPointerException.
	 */
	public abstract Integer getMethodState();

	public abstract void setMethodState(Integer _methodState);

	public abstract void setPrincipalId(String _userId);

	public abstract String getPrincipalId();

	public abstract void setPrincipalGuid(GUID _guid);

	public abstract GUID getPrincipalGuid();

	public abstract void setAuthenticationState(
			AuthenticationState authenticationState);

	public abstract AuthenticationState getAuthenticationState();

	public abstract AuthenticationState getMethodAuthenticationState();

	public abstract void setMethodAuthenticationState(
			AuthenticationState methodAuthenticationState);

	public abstract void setStep(String step);

	public abstract String getStep();

	public abstract void setMessage(Message message);

	public abstract Message getMessage();

	/**
	 * Request parameters are maps keyed by name, while response parameters are ordered lists.
	 * Prompt and hidden parameters are held separately in both directions.
	 */
	public abstract void setRequestPromptParameters(
			Map<String, Parameter> requestPromptParameters);

	public abstract Map<String, Parameter> getRequestPromptParameters();

	public abstract void setRequestHiddenParameters(
			Map<String, Parameter> requestHiddenParameters);

	public abstract Map<String, Parameter> getRequestHiddenParameters();

	/**
	 * Looks up a single value by name and returns it as an Object, so callers must cast it. The
	 * has methods below report whether each request map has any entries.
	 */
	public abstract Object getRequestHiddenParameterValue(String _name);

	public abstract Object getRequestPromptParameterValue(String _name);

	public abstract boolean hasRequestPromptParameters();

	public abstract boolean hasRequestHiddenParameters();

	public abstract List<Parameter> getResponsePromptParameters();

	public abstract void setResponsePromptParameters(List<Parameter> _params);

	public abstract void setResponseHiddenParameters(List<Parameter> _params);

	public abstract List<Parameter> getResponseHiddenParameters();

	/**
	 * These request-kind predicates have no setters here, so each implementation decides how it
	 * derives them.
	 */
	public abstract boolean isDirectRequest();

	public abstract boolean isGradedAuthenticationRequest();

	public abstract boolean isEmergencyAuthenticationRequest();

	public abstract void setSessionChoiceAction(int _sessionChoiceAction);

	public abstract int getSessionChoiceAction();

	public abstract boolean isUsingTransientSession();

	public abstract void setUsingTransientSession(boolean _status);

	/**
	 * Open key and value slot for data that has no dedicated accessor. Keys are any Object, so
	 * callers must agree on the keys and cast what they get back.
	 */
	public abstract void setAdditionalContextData(Object _key, Object _value);

	public abstract Object getAdditionalContextData(Object _key);

	/**
	 * Declares the checked AuditLogFailureException, so every caller must catch it or pass it on.
	 */
	public abstract void persist(AuditLog auditLog) throws AuditLogFailureException;

	public abstract UserDetails getUserDetails();

	public abstract AuthnPolicyDetails getAuthnPolicyDetails();

	public abstract AgentDetails getAgentDetails();

	public abstract void setAgentDetails(AgentDetails _agentDetails);

	/**
	 * Builds the policy audit record from one method's audit details, while getAuthnPolicyDetails
	 * is the plain getter. buildUserDetails and getUserDetails form the same kind of pair.
	 */
	public abstract AuthnPolicyDetails buildAuthnPolicyDetails(AuthnAuditLogDetails _methodDetails);

	public abstract UserDetails buildUserDetails();

	public abstract boolean isCredentialValidation();

	public abstract void setCredentialValidation(boolean _credentialValidation);

	public abstract Collection<AuthnAuditLogDetails> getAuditLogDetails();

	public abstract void setAuditLogDetails(Collection<AuthnAuditLogDetails> _auditDetails);

	public abstract boolean shouldLogUnknownForLoginId();

	public abstract void setShouldLogUnknownForLoginId(boolean _shouldLogUnknownForLoginId);

	public abstract boolean isUnknownLoginIdResolutionCase();

	public abstract void setUnknownLoginIdResolutionCase(boolean _isUnknownUserResolutionCase);

	public abstract void setAuthenticateUnregisteredPrincipal(boolean _authenticateUnprovisionedPrincipal);

	public abstract boolean isAuthenticateUnregisteredPrincipal();

	public abstract RuntimeEmergencyAuthenticationPolicy getEmergencyAuthenticationPolicy();

	public abstract void setEmergencyAuthenticationPolicy(RuntimeEmergencyAuthenticationPolicy _emergencyAuthenticationPolicy);

	public abstract void setShouldRegisterPrincipalAfterSuccesfulInitialAuthN(
			boolean _shouldRegisterPrincipalAfterSuccesfulInitialAuthN);

	public abstract boolean shouldRegisterPrincipalAfterSuccesfulInitialAuthN();

	public abstract boolean isPreRemoteTokenAuthAttempted();

	public abstract void setPreRemoteTokenAuthAttempted(boolean _flag);

	public abstract boolean isPreAuthenticateAppTokenAuthSuccessful();

	public abstract void setPreAuthenticateAppTokenAuthSuccessful(boolean _preAuthNappTokenAuthSuccessfulPass);

	public abstract boolean isPreCloudTokenAuthSuccessful();

	public abstract void setPreCloudTokenAuthSuccessful(boolean _preCloudTokenAuthSuccessfulPass);

	public abstract boolean isPreEacCloudTokenAuthSuccessful();

	public abstract void setPreEacCloudTokenAuthSuccessful(boolean isPreEacCloudTokenAuthSuccessful);

	public abstract boolean isRemoteTokenLocalAuthSuccessful();

	public abstract void setRemoteTokenLocalAuthSuccessful(boolean _remoteTokenLocalAuthSuccessfulPass);

	/*localMfaProxyHa is true when this authn is used as HA MFA proxy*/
	public abstract boolean isHAForMFAProxy();

	public abstract void setHAForMFAProxy(boolean localMfaProxyHa);

	public abstract boolean isTokenTileSelectedDuringHAForMFAProxy();

	public abstract void setTokenTileSelectedDuringHAForMFAProxy(boolean flag);

	/*This is set to true when we don't need to proceed ahead with primary validation */
	public abstract boolean isSkipEvaluateOriginalForMFAToken();

	public abstract void setSkipEvaluateOriginalForMFAToken(boolean flag);

	/*Id of the authentication attempt when authentication method performed was a RSA Cloud Authenticator*/
	public abstract String getCloudAuthnAttemptId();

	public abstract void setCloudAuthnAttemptId(String cloudAuthnAttemptId);

	public abstract String getCloudMethodId();

	public abstract void setCloudMethodId(String cloudMethodId);

	/* Stores the internal GUID for the cloud token that was matched during preRemoteToken authentication */
	public abstract String getCloudTokenInternalGUID();

	public abstract void setCloudTokenInternalGUID(String cloudTokenInternalGuid);

}
