package com.rsa.authmgr.internal.admin.realmmgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyEvent;
import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyListener;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.common.Global;
import com.rsa.common.LocalizableException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.criticalnotification.CriticalNotificationAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class AutomaticRealmCertificatesRemovalOnHostnameChange implements AMInstanceHostEntryReadyListener {

	private static TraceLog traceLog;
	private static AuditLog auditLog;
	private CriticalNotificationAdministration notificationAdmin;
	private TrustAdministration trustAdministration;
	private TopologyHelper topologyHelper;

	// service enabled flag
	private static boolean enabled;

	private static final String[] messages;

	// Decodes the packed message table, then creates the loggers
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0007';
		setEnabled(true);
		int index = -1;
		while (true) {
			index++;
			decoded[count++] = decrypt(107, toChars(packed.substring(index, index + segmentLength)));
			if ((index += segmentLength) >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(index);
		}
		packed = "";
		packedLength = "".length();
		segmentLength = '.';
		index = -1;
		while (true) {
			index++;
			decoded[count++] = decrypt(16, toChars(packed.substring(index, index + segmentLength)));
			if ((index += segmentLength) >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(index);
		}
		messages = decoded;
		traceLog = TraceLog.getTraceLogger(AutomaticRealmCertificatesRemovalOnHostnameChange.class);
		auditLog = AuditLogFactory.getLog(AutomaticRealmCertificatesRemovalOnHostnameChange.class);
	}

	@Override
	public void onApplicationEvent(final IMSEvent event) {
		if (isEnabled()) {
			if (event instanceof AMInstanceHostEntryReadyEvent) {
				traceLog.log(Level.VERBOSE, new StringBuilder(messages[7]).append(AMInstanceHostEntryReadyEvent.class.getName()).append(messages[0]).toString());
			} else {
				return;
			}
		}
		// Check service enabled state and execute command on primary instance
		final AMInstanceHostEntryReadyEvent hostReadyEvent = (AMInstanceHostEntryReadyEvent) event;
		try {
			SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrivilegedExceptionAction<Void>() {
				private static final String[] actionMessages;

				static {
					String[] decoded = new String[2];
					int count = 0;
					String packed = "";
					int packedLength = "".length();
					char segmentLength = '-';
					int index = -1;
					while (true) {
						index++;
						decoded[count++] = decrypt(63, toChars(packed.substring(index, index + segmentLength)));
						if ((index += segmentLength) >= packedLength) {
							break;
						}
						segmentLength = packed.charAt(index);
					}
					actionMessages = decoded;
				}

				@Override
				public Void run() throws Exception {
					boolean serviceEnabled = isEnabled();
					boolean isPrimary = topologyHelper.isPrimaryInstance();
					if (!serviceEnabled || !isPrimary) {
						traceLog.log(Level.VERBOSE, actionMessages[0]);
						return null;
					}

					isPrimary = serviceEnabled ? hostReadyEvent.isHostNameChanged() : isPrimary;
					if (serviceEnabled) {
						if (!isPrimary) {
							return null;
						}
						traceLog.log(Level.VERBOSE, actionMessages[1]);
					}
					deleteRealmCertificatesIfHostNameHasChanged();
					return null;
				}

				private static char[] toChars(String s) {
					char[] chars = s.toCharArray();
					if (chars.length < 2) {
						chars[0] ^= 0x55;
					}
					return chars;
				}

				private static String decrypt(int key, char[] chars) {
					for (int i = 0; i < chars.length; i++) {
						int mask;
						switch (i % 7) {
							case 0:
								mask = 29;
								break;
							case 1:
								mask = 62;
								break;
							case 2:
								mask = 94;
								break;
							case 3:
								mask = 23;
								break;
							case 4:
								mask = 74;
								break;
							case 5:
								mask = 87;
								break;
							default:
								mask = 85;
								break;
						}
						chars[i] = (char) (chars[i] ^ (key ^ mask));
					}
					return new String(chars).intern();
				}
			});
		} catch (Throwable e) {
			reportFailure(e);
		}
	}

	private void reportFailure(final Throwable e) {
		traceLog.log(Level.ERROR, messages[1], e);
		auditLog.logSystemEvent(AMSystemActionKey.AUTOMATIC_REALM_CERTIFICATES_REMOVAL, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e, Global.NODE_HOSTNAME);
		try {
			String message = MessageFormat.format(ResourceBundle.getBundle(messages[4]).getString(messages[6]), Global.NODE_HOSTNAME);
			notificationAdmin.notifyEvent(message, messages[3]);
		} catch (LocalizableException e1) {
			traceLog.log(Level.WARN, messages[2], e1);
		}
	}

	public void deleteRealmCertificatesIfHostNameHasChanged() {
		try {
			trustAdministration.deleteRealmCertificates();
		} catch (LocalizableException e) {
			throw new SystemException(messages[5], e);
		}
	}

	@Override
	public void setEventRegister(IMSEventRegister eventRegister) {
		eventRegister.registerForEvent(this, AMInstanceHostEntryReadyEvent.class, null);
	}

	public TrustAdministration getTrustAdministration() {
		return trustAdministration;
	}

	public void setTrustAdministration(TrustAdministration trustAdministration) {
		this.trustAdministration = trustAdministration;
	}

	public CriticalNotificationAdministration getNotificationAdmin() {
		return notificationAdmin;
	}

	public void setNotificationAdmin(CriticalNotificationAdministration notificationAdmin) {
		this.notificationAdmin = notificationAdmin;
	}

	public void setTopologyHelper(TopologyHelper topologyHelper) {
		this.topologyHelper = topologyHelper;
	}

	/**
	 * Sets the service state.
	 *
	 * @param enabled
	 *            The true to enable the service or false to disable it.
	 */
	public static void setEnabled(boolean enabled) {
		AutomaticRealmCertificatesRemovalOnHostnameChange.enabled = enabled;
	}

	/**
	 * Returns the service state.
	 *
	 * @return The true if the service is enabled or false if it's disabled.
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x74;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 8;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 66;
					break;
				default:
					mask = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
