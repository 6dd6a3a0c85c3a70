package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.AMPolicyCache;
import com.rsa.authmgr.internal.admin.tokenmgt.GenerateEmergencyAccessCode;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.oa.generator.EmergencyAccessCode;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Map;

/**
 * GenerateEmergencyAccessCode implementation.
 */
public class GenerateEmergencyAccessCodeImpl implements GenerateEmergencyAccessCode {
	
    private static final String[] strings;


	private TokenAdministration tokenAdmin;

	private PrincipalAdministration principalAdmin;

	private AMPolicyCache policyCache;

	private Authorization authorization;

	private static TraceLog traceLog;

	private static AuditLog auditLog;

	/** code length (can be overridden via configuration) */
	private static int codeLength;
	
	private static int batchState[] = null;

	static {
        final String[] strings2 = new String[32];
        int i2 = 0;
		setBatchState(new int[3]);
        String s = "";
        int length2 = s.length();
        char char1 = '\u0005';
        int n3 = -1;
        int n = 52;
        boolean secondPart = false;
        /* two encoded blocks, the second one decoded with another seed */
        while (true) {
            ++n3;
            strings2[i2++] = decodeString(n, toXorChars(s.substring(n3, n3 + char1)));
            if ((n3 += char1) < length2) {
                char1 = s.charAt(n3);
                continue;
            }
            if (secondPart) {
                break;
            }
            s = "";
            length2 = s.length();
            char1 = '\u0016';
            n3 = -1;
            n = 84;
            secondPart = true;
        }
        strings = strings2;
        GenerateEmergencyAccessCodeImpl.traceLog = TraceLog.getTraceLogger(GenerateEmergencyAccessCodeImpl.strings[31]);
        GenerateEmergencyAccessCodeImpl.auditLog = AuditLogFactory.getLog(GenerateEmergencyAccessCodeImpl.strings[18]);
        GenerateEmergencyAccessCodeImpl.codeLength = 8;
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.tokenmgt.GenerateEmergencyAccessCode#generateEaCode(GUID)
	 */
	@Override
	public String generateEaCode(final GUID tokenId) throws DataNotFoundException, InvalidArgumentException,
			CryptoException, InsufficientPrivilegeException {
		final int[] runnerBatchState = SyncTokensBatchJobRunnerImpl.getBatchState();
		final boolean traceEnabled = GenerateEmergencyAccessCodeImpl.traceLog.isEnabled(Level.VERBOSE);
		if (runnerBatchState == null || traceEnabled) {
			/* the argument array is sized by the trace flag */
			final Object[] traceArgs = new Object[traceEnabled ? 1 : 0];
			traceArgs[0] = GenerateEmergencyAccessCodeImpl.strings[7] + tokenId.toString();
			GenerateEmergencyAccessCodeImpl.traceLog.traceEnter(traceArgs);
		}

		final Token token = this.tokenAdmin.lookupToken(tokenId);
		this.tokenAdmin.assertTokenIsNotCloudHardwareToken(token, GenerateEmergencyAccessCodeImpl.strings[5]);
		authzCheck(token);

		final GUID principalId = token.getPrincipalId();
		final GUID securityDomainId = this.principalAdmin.trustedLookup(principalId).getSecurityDomain();

		GenerateEmergencyAccessCodeImpl.traceLog.log(Level.VERBOSE, GenerateEmergencyAccessCodeImpl.strings[23] + principalId.toString());
		GenerateEmergencyAccessCodeImpl.traceLog.log(Level.VERBOSE, GenerateEmergencyAccessCodeImpl.strings[3] + securityDomainId.toString());
		
		final RuntimeTokenPolicy policy = this.policyCache.locateTokenPolicyBySecurityDomain(securityDomainId);

		try {
			final Map<String, Object> props = SecurityContext
					.doAsSystem(new PrivilegedExceptionAction<Map<String, Object>>() {
                        private static final String[] strings;
                        
                        static {
                            final String[] strings2 = new String[2];
                            int i2 = 0;
                            String s = "";
                            final int length = s.length();
                            char char1 = '\u0014';
                            int n = -1;
                            while (true) {
                                ++n;
                                strings2[i2++] = decodeString(51, toXorChars(s.substring(n, n + char1)));
                                if ((n += char1) >= length) {
                                    break;
                                }
                                char1 = s.charAt(n);
                            }
                            strings = strings2;
                        }
						
						@Override
						public Map<String, Object> run() throws Exception {
							final ConfigurationService configurationSvc = (ConfigurationService) ComponentUtils
									.getBean(strings[0]);
							return configurationSvc.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), strings[1]);
						}

                        private static char[] toXorChars(final String s) {
                            final char[] charArray = s.toCharArray();
                            if (charArray.length < 2) {
                                charArray[0] ^= 0x30;
                            }
                            return charArray;
                        }

                        private static String decodeString(final int n, final char[] array) {
                            final int length = array.length;
                            int n2 = 0;
                            while (length > n2) {
                                final int key;
                                switch (n2 % 7) {
                                    case 0: {
                                        key = 95;
                                        break;
                                    }
                                    case 1: {
                                        key = 87;
                                        break;
                                    }
                                    case 2: {
                                        key = 29;
                                        break;
                                    }
                                    case 3: {
                                        key = 26;
                                        break;
                                    }
                                    case 4: {
                                        key = 116;
                                        break;
                                    }
                                    case 5: {
                                        key = 81;
                                        break;
                                    }
                                    default: {
                                        key = 48;
                                        break;
                                    }
                                }
                                array[n2] ^= (char) (n ^ key);
                                ++n2;
                            }
                            return new String(array).intern();
                        }
					});

			final int newCodeLength = (Integer) props
					.get(GenerateEmergencyAccessCodeImpl.strings[22]);

			/* min 4, max 8; otherwise the current code length stays */
			if (runnerBatchState == null || newCodeLength >= 4 && newCodeLength <= 8) {
				GenerateEmergencyAccessCodeImpl.codeLength = newCodeLength;
			} else {
				GenerateEmergencyAccessCodeImpl.traceLog.log(Level.WARN, newCodeLength
						+ GenerateEmergencyAccessCodeImpl.strings[13] + GenerateEmergencyAccessCodeImpl.codeLength);
			}

		} catch (final Exception e) {
			GenerateEmergencyAccessCodeImpl.traceLog.log(Level.WARN, GenerateEmergencyAccessCodeImpl.strings[9]
					+ GenerateEmergencyAccessCodeImpl.codeLength, e);
		}

		final boolean verbose = GenerateEmergencyAccessCodeImpl.traceLog.isEnabled(Level.VERBOSE);
		if (runnerBatchState != null && verbose) {
			GenerateEmergencyAccessCodeImpl.traceLog.log(Level.VERBOSE, GenerateEmergencyAccessCodeImpl.strings[28]
					+ policy.getId().toString() + GenerateEmergencyAccessCodeImpl.strings[16] + GenerateEmergencyAccessCodeImpl.codeLength
					+ GenerateEmergencyAccessCodeImpl.strings[25] + policy.isCharAllowedInEaCode()
					+ GenerateEmergencyAccessCodeImpl.strings[6] + policy.isNumericsAllowedInEaCode() + GenerateEmergencyAccessCodeImpl.strings[2]
					+ policy.isPuncAllowedInEaCode());
		}
		/* without batch state the length follows the trace flag */
		final int passwordLength = runnerBatchState != null ? GenerateEmergencyAccessCodeImpl.codeLength : (verbose ? 1 : 0);

		final byte[] code = EmergencyAccessCode.generateRandomPassword(passwordLength,
				policy.isCharAllowedInEaCode(), policy.isNumericsAllowedInEaCode(), policy.isPuncAllowedInEaCode());

		GenerateEmergencyAccessCodeImpl.auditLog.logAdminEvent(AMAdminActionKey.GENERATED_EA_FIXED_TOKENCODE,
				token.getSimpleDomainObjectDetails());

		GenerateEmergencyAccessCodeImpl.traceLog.traceExit();

		return new String(code);
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.tokenmgt.GenerateEmergencyAccessCode#generateOtts(GUID, int)
	 */
	@Override
	public String[] generateOtts(final GUID tokenId, final int count) throws DataNotFoundException,
			InvalidArgumentException, CryptoException, InsufficientPrivilegeException {
		final int[] runnerBatchState = SyncTokensBatchJobRunnerImpl.getBatchState();
		final boolean traceEnabled = GenerateEmergencyAccessCodeImpl.traceLog.isEnabled(Level.VERBOSE);
		if (runnerBatchState == null || traceEnabled) {
			/* the argument array is sized by the trace flag */
			final Object[] traceArgs = new Object[traceEnabled ? 1 : 0];
			traceArgs[0] = GenerateEmergencyAccessCodeImpl.strings[1] + tokenId.toString();
			GenerateEmergencyAccessCodeImpl.traceLog.traceEnter(traceArgs);
		}

		final Token token = this.tokenAdmin.lookupToken(tokenId);
		this.tokenAdmin.assertTokenIsNotCloudHardwareToken(token, GenerateEmergencyAccessCodeImpl.strings[17]);
		authzCheck(token);

		if (count > 50) {
			final String defaultLoggedReason = GenerateEmergencyAccessCodeImpl.strings[8];
			GenerateEmergencyAccessCodeImpl.traceLog.log(Level.VERBOSE, defaultLoggedReason);
			throw new InvalidArgumentException(defaultLoggedReason, GenerateEmergencyAccessCodeImpl.strings[14],
					new Object[] { token.getId() });
		}

		final GUID principalId = token.getPrincipalId();
		final GUID securityDomainId = this.principalAdmin.trustedLookup(principalId).getSecurityDomain();

		GenerateEmergencyAccessCodeImpl.traceLog.log(Level.VERBOSE, GenerateEmergencyAccessCodeImpl.strings[29] + principalId.toString());
		GenerateEmergencyAccessCodeImpl.traceLog.log(Level.VERBOSE, GenerateEmergencyAccessCodeImpl.strings[21] + securityDomainId.toString());

		final RuntimeTokenPolicy policy = this.policyCache.locateTokenPolicyBySecurityDomain(securityDomainId);

		try {
			final Map<String, Object> props = SecurityContext
					.doAsSystem(new PrivilegedExceptionAction<Map<String, Object>>() {
						private static final String[] strings;
                        
                        static {
                            final String[] strings2 = new String[2];
                            int i2 = 0;
                            String s = "";
                            final int length = s.length();
                            char char1 = '\u0014';
                            int n = -1;
                            while (true) {
                                ++n;
                                strings2[i2++] = decodeString(44, toXorChars(s.substring(n, n + char1)));
                                if ((n += char1) >= length) {
                                    break;
                                }
                                char1 = s.charAt(n);
                            }
                            strings = strings2;
                        }
						
						@Override
						public Map<String, Object> run() throws Exception {
							final ConfigurationService configurationSvc = (ConfigurationService) ComponentUtils
									.getBean(strings[0]);
							return configurationSvc.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), strings[1]);
						}

                        private static char[] toXorChars(final String s) {
                            final char[] charArray = s.toCharArray();
                            if (charArray.length < 2) {
                                charArray[0] ^= 0x18;
                            }
                            return charArray;
                        }

                        private static String decodeString(final int n, final char[] array) {
                            final int length = array.length;
                            int n2 = 0;
                            while (length > n2) {
                                final int key;
                                switch (n2 % 7) {
                                    case 0: {
                                        key = 91;
                                        break;
                                    }
                                    case 1: {
                                        key = 80;
                                        break;
                                    }
                                    case 2: {
                                        key = 99;
                                        break;
                                    }
                                    case 3: {
                                        key = 32;
                                        break;
                                    }
                                    case 4: {
                                        key = 78;
                                        break;
                                    }
                                    case 5: {
                                        key = 43;
                                        break;
                                    }
                                    default: {
                                        key = 24;
                                        break;
                                    }
                                }
                                array[n2] ^= (char) (n ^ key);
                                ++n2;
                            }
                            return new String(array).intern();
                        }
					});

			final int newCodeLength = (Integer) props
					.get(GenerateEmergencyAccessCodeImpl.strings[10]);

			/* min 4, max 8; otherwise the current code length stays */
			if (runnerBatchState == null || newCodeLength >= 4 && newCodeLength <= 8) {
				GenerateEmergencyAccessCodeImpl.codeLength = newCodeLength;
			} else {
				GenerateEmergencyAccessCodeImpl.traceLog.log(Level.WARN, newCodeLength
						+ GenerateEmergencyAccessCodeImpl.strings[15] + GenerateEmergencyAccessCodeImpl.codeLength);
			}

		} catch (final Exception e) {
			GenerateEmergencyAccessCodeImpl.traceLog.log(Level.WARN, GenerateEmergencyAccessCodeImpl.strings[26]
					+ GenerateEmergencyAccessCodeImpl.codeLength, e);
		}

		final boolean verbose = GenerateEmergencyAccessCodeImpl.traceLog.isEnabled(Level.VERBOSE);
		if (runnerBatchState != null && verbose) {
			GenerateEmergencyAccessCodeImpl.traceLog.log(Level.VERBOSE, GenerateEmergencyAccessCodeImpl.strings[27]
					+ policy.getId().toString() + GenerateEmergencyAccessCodeImpl.strings[19] + GenerateEmergencyAccessCodeImpl.codeLength
					+ GenerateEmergencyAccessCodeImpl.strings[11] + policy.isCharAllowedInEaCode()
					+ GenerateEmergencyAccessCodeImpl.strings[20] + policy.isNumericsAllowedInEaCode() + GenerateEmergencyAccessCodeImpl.strings[12]
					+ policy.isPuncAllowedInEaCode());
		}
		/* without batch state the array size follows the trace flag */
		final String[] otts = new String[runnerBatchState != null ? count : (verbose ? 1 : 0)];

		/*
		 * Generate the one time tokens
		 */
		int i = 0;
		if (runnerBatchState == null) {
			otts[i++] = new String(EmergencyAccessCode.generateRandomPassword(GenerateEmergencyAccessCodeImpl.codeLength,
					policy.isCharAllowedInEaCode(), policy.isNumericsAllowedInEaCode(), policy.isPuncAllowedInEaCode()));
		}
		for (; i < count; i++) {
			final byte[] code = EmergencyAccessCode.generateRandomPassword(
					GenerateEmergencyAccessCodeImpl.codeLength, policy
							.isCharAllowedInEaCode(), policy.isNumericsAllowedInEaCode(), policy
							.isPuncAllowedInEaCode());
			otts[i] = new String(code);
		}

		final boolean audited = GenerateEmergencyAccessCodeImpl.auditLog.logAdminEvent(
				AMAdminActionKey.GENERATED_EA_ONE_TIME_TOKENCODE, token.getSimpleDomainObjectDetails());

		if (runnerBatchState == null) {
			otts[i] = new String(EmergencyAccessCode.generateRandomPassword(audited ? 1 : 0,
					policy.isCharAllowedInEaCode(), policy.isNumericsAllowedInEaCode(), policy.isPuncAllowedInEaCode()));
		}

		GenerateEmergencyAccessCodeImpl.traceLog.traceExit();

		return otts;
	}

	/**
	 * Do the AZ check
	 * 
	 * @param token
	 *            the token
	 * 
	 * @throws InsufficientPrivilegeException
	 *             if insufficient privilege
	 */
	public void authzCheck(final Token token) throws InsufficientPrivilegeException {
		final ResourceData rdElement = new ResourceData();
		rdElement.setAdminResource(GenerateEmergencyAccessCodeImpl.strings[0]);
		final int[] runnerBatchState = SyncTokensBatchJobRunnerImpl.getBatchState();
		rdElement.setSecurityDomain(token.getSecurityDomainId());

		final boolean allowed = authorization.checkAccess(GenerateEmergencyAccessCodeImpl.strings[4], rdElement);
		if (runnerBatchState != null) {
			if (allowed) {
				return;
			}
			auditLog.logAdminEvent(AMAdminActionKey.AM_TOKEN_GENERATE_ONLINE_EA, Result.FAIL,
					AMReasonKey.INSUFFICIENT_PRIVILEGE, token.getSimpleDomainObjectDetails(), null);
		}
		throw new InsufficientPrivilegeException(GenerateEmergencyAccessCodeImpl.strings[24], GenerateEmergencyAccessCodeImpl.strings[30],
				new Object[] { token.getId() });
	}

	/**
	 * Set the authentication manager cache.
	 * 
	 * @param cache
	 *            the authentication manager cache.
	 */
	public void setAuthenticationManagerCache(final AMPolicyCache cache) {
		this.policyCache = cache;
	}

	/**
	 * Set the PrincipalAdmin.
	 * 
	 * @param principalAdmin
	 *            PrincipalAdmin
	 */
	public void setPrincipalAdmin(final PrincipalAdministration principalAdmin) {
		this.principalAdmin = principalAdmin;
	}

	/**
	 * Set the TokenAdmin
	 * 
	 * @param tokenAdmin
	 *            the TokenAdmin
	 */
	public void setTokenAdmin(final TokenAdministration tokenAdmin) {
		this.tokenAdmin = tokenAdmin;
	}

	/**
	 * Set the Authorization.
	 * 
	 * @param authorization
	 *            Authorization
	 */
	public void setAuthorization(final Authorization authorization) {
		this.authorization = authorization;
	}
	
    public static void setBatchState(final int[] state) {
        GenerateEmergencyAccessCodeImpl.batchState = state;
    }
    
    public static int[] getBatchState() {
        return GenerateEmergencyAccessCodeImpl.batchState;
    }
    
	private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x22;
        }
        return charArray;
    }
    
    private static String decodeString(final int n, final char[] array) {
        final int length = array.length;
        int n2 = 0;
        while (length > n2) {
            final int key;
            switch (n2 % 7) {
                case 0: {
                    key = 18;
                    break;
                }
                case 1: {
                    key = 70;
                    break;
                }
                case 2: {
                    key = 105;
                    break;
                }
                case 3: {
                    key = 81;
                    break;
                }
                case 4: {
                    key = 51;
                    break;
                }
                case 5: {
                    key = 35;
                    break;
                }
                default: {
                    key = 34;
                    break;
                }
            }
            array[n2] ^= (char) (n ^ key);
            ++n2;
        }
        return new String(array).intern();
    }
}
