package com.rsa.security.certmanager;

/**
 * Identifies the purpose for a certificate.
 */
public enum CertificatePurpose {
	
	//Values SHOULD be treated as if not ordered
	
	//BASIC USES:
	
	/**
	 * Trusted as certificate authority for purposes of LDAP communication.
	 * TRUSTED flag must be set.
	 */
	LDAP_TRUSTED_CERT,
	
	/**
	 * Trusted as certificate authority for purposes of realm communication.
	 * TRUSTED flag must be set.
	 */
	REALM_TRUSTED_CERT,
	
	/**
	 * Intended as a certificate for use as an identity in communication
	 * between realms, deployments and instances.
	 * PRIVATE_KEY flag must be set.
	 */
	REALM_IDENTITY_CERT,
	
	/**
	 * Trusted as the certificate authority for the deployment.
	 * TRUSTED flag must be set.
	 */
	DEPLOYMENT_CA_CERT,
	
	/**
	 * Trusted (signature) for purposes of application trust.
	 * TRUSTED flag must be set
	 */
	APPLICATION_TRUST_CERT,
	
	/**
	 * Trusted (signature) for purposes of STS proxy authentication
	 * (accepting security tokens).
	 * TRUSTED flag must be set.
	 */
	STS_TRUST_CERT,
	
	/**
	 * Intermediate certificate authority.  Can authenticate other 
	 * INTERMEDIATE_CA and PRINCIPAL certificates.
	 * FLAGS: PRIVATE_KEY, TRUSTED flags must be set
	 */
	INTERMEDIATE_CA_CERT,
	
	/**
	 * Intended as certificate for a human principal.
	 * FLAGS: PRIVATE_KEY, ENCRYPT flags should be set.
	 * Certificate might have other flags set.
	 */
	PRINCIPAL_CERT,
	
	/**
	 * Intended as certificate which a communication instance/user trusts
	 * as valid signature for SMS commands.  Allowed to send at least 
	 * user maintenance commands, and potentially any SMS message.
	 * FLAGS: PRIVATE_KEY, TRUSTED flags must be set.
	 */
	SMS_TRUST_CERT,
	
	/**
	 * Intended as the certificate that identifies an instance as a RADIUS server.
	 * FLAGS: PRIVATE_KEY flag must be set.
	 */
	RADIUS_SERVER_CERT,
	
	/**
	 * Intended as a certificate which the RADIUS server will trust to
	 * decrypt client requests.
	 * FLAGS: TRUSTED, ENCRYPT flags must be set.
	 */
	RADIUS_TRUST_CERT
	
}
