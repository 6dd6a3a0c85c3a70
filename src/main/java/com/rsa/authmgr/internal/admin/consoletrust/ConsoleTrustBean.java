/*
 * Adds an application trust once the application reports that it has initialized. The trust is
 * built from a certificate chain in a keystore that sits next to the server trust file. The event
 * register routes IMSApplicationInitializedEvent to onApplicationEvent, which calls
 * addConsoleTrust. That method reads a path and password from serverAccessInfo and searches
 * existing trusts, returning early if one matches. Otherwise it loads the keystore, looks up a
 * principal in the internal identity source and adds the new Trust. All four administration
 * collaborators come in through setters and must be set before the event arrives.
 */
package com.rsa.authmgr.internal.admin.consoletrust;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.components.spring.IMSApplicationInitializedEvent;
import com.rsa.ims.components.spring.IMSApplicationLifeCycleListener;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.ims.security.utils.CertAuthority;
import com.rsa.ims.security.utils.X509CertificateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class ConsoleTrustBean implements IMSApplicationLifeCycleListener {
	private TrustAdministration trustAdmin = null;
	private PrincipalAdministration principalAdmin;
	private ServerAccessInfo serverAccessInfo;
	private IdentitySourceAdministration identitySourceAdmin;

    private static TraceLog logger;

	/**
	 * Static, so every instance shares it; a null value makes addConsoleTrust return before adding
	 * anything.
	 */
	private static String initValue;

	public static void setInitValue(String value) {
		initValue = value;
	}

	public static String getInitValue() {
		return initValue;
	}

	public ConsoleTrustBean() {
		// The returned value is discarded; the fields stay null until the setters run.
		getInitValue();
		principalAdmin = null;
		serverAccessInfo = null;
		identitySourceAdmin = null;
		// When Token's flag is clear, initValue is reset to the empty string, replacing any null
		// stored earlier, so addConsoleTrust can go on to add a trust.
		if (!Token.isFlagSet()) {
			setInitValue("");
		}
	}

	/**
	 * Each of the three try blocks logs a failure and rethrows it wrapped in SystemException
	 * through rethrow, so callers get it unchecked.
	 */
	public void addConsoleTrust() {
		// Read once, so both later checks see the same value even if setInitValue is called in
		// between.
		String currentInitValue = getInitValue();
		String serverTrustPath = "";
		String serverTrustPassword = "";
		try {
			serverTrustPath = serverAccessInfo.getStringValue(stringTable[5]);
			serverTrustPassword = serverAccessInfo.getStringValue(stringTable[12]);
		} catch (Exception e) {
			logger.log(Level.ERROR,stringTable[13],e);
			throw ConsoleTrustBean.<RuntimeException>rethrow(new SystemException(stringTable[11], e));
		}
		Trust[] trusts;
		try {
			Filter filter2 = Filter.equal(stringTable[3], stringTable[10]);
			// The search always runs, even when a null initValue then ends the method.
			trusts = trustAdmin.searchApplicationTrust(filter2, 0);
			int trustCount = trusts.length;
			if (null == currentInitValue) {
				return;
			}
			// If any trust matching the filter already exists, the method returns and no second
			// one is added.
			if (trustCount > 0) {
				logger.log(Level.INFO, stringTable[7]);
				return;
			}
		} catch (Exception e2) {
			logger.log(Level.ERROR,stringTable[13],e2);
			throw ConsoleTrustBean.<RuntimeException>rethrow(new SystemException(stringTable[11], e2));
		}
		try {
			// Extract application certificate and authentication certificate
			File file1 = new File(serverTrustPath);
			// The keystore file is taken from the same directory as the server trust file, plus a
			// fixed file name.
			String authcertpath = file1.getParent() + File.separator + stringTable[2];
			GUID internalIdentityStore = identitySourceAdmin.getInternalIdentitySourceGuid();
			Filter filter3 = Filter.equal(stringTable[8], stringTable[0]);
			// Only prin[0] is used later; an empty result makes that access throw, which the catch
			// below wraps.
			Principal[] prin = principalAdmin.search(internalIdentityStore, filter3, 1, null);

			KeyStore ks = KeyStore.getInstance(stringTable[4]);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(authcertpath);
				char[] pwdArray = serverTrustPassword.toCharArray();
				// The server trust password also opens this keystore; closeQuietly releases the
				// stream even when load fails.
				ks.load(fis, pwdArray);
			} finally {
				IOUtils.closeQuietly(fis);
			}
			// Read the keyStore, and get the certificate chain for the keystore alias.
			Certificate[] chain = ks.getCertificateChain(stringTable[6]);
			// There should be two Certs in the chain, the authentication certificate, and the deployment certificate.
			X509Certificate appCert = (X509Certificate) chain[0];
			// A missing alias (null chain) or a chain with fewer than two entries throws here, and
			// the catch wraps it.
			X509Certificate deployCert = (X509Certificate) chain[1];

			// Convert the certificates to Base64 encoded format.

			String applicationCertStr;
			String deploymentCertStr;
			applicationCertStr = X509CertificateUtils.certificateToBase64(appCert);
			deploymentCertStr = X509CertificateUtils.certificateToBase64(deployCert);
			Trust consoletrust = new Trust();
			consoletrust.setName( stringTable[9] );
			consoletrust.setExternalRealmName( stringTable[9]);
			// Name, external realm name and notes all share one fixed table entry; the type code
			// is passed as is.
			consoletrust.setType(3);
			consoletrust.setNotes( stringTable[9]);
			consoletrust.setEnabled(true);
			consoletrust.setAllowOutboundCD(false);
			consoletrust.setDeploymentCert(deploymentCertStr);
			consoletrust.setApplicationTrustCert(applicationCertStr);
			consoletrust.setApplicationTrustCertSubject( CertAuthority.getSubjectCN(appCert) );
			// Each added trust gets a fresh random UUID.
			consoletrust.setDeploymentUUID(UUID.randomUUID().toString());
			// All admin details come from the first principal found, and its security domain fills
			// two fields.
			consoletrust.setExternalRealmAdmin(prin[0].getGuid());
			consoletrust.setExternalRealmAdminUserID(prin[0].getUserID());
			consoletrust.setSecurityDomain(prin[0].getSecurityDomain());
			consoletrust.setRemotePrincipalSDGuid(prin[0].getSecurityDomain());
			logger.log(Level.INFO,stringTable[15] );
			trustAdmin.add(consoletrust);
		} catch (Exception ex) {
			// Uses its own log and exception messages, unlike the earlier two failure paths.
			logger.log(Level.ERROR,stringTable[14],ex);
			throw ConsoleTrustBean.<RuntimeException>rethrow(new SystemException(stringTable[1], ex));
		}
		if (null == currentInitValue) {
			Token.setToggleState(!Token.getToggleState());
		}
	}

	public void setTrustAdmin(TrustAdministration trustAdmin) {
		this.trustAdmin = trustAdmin;
	}

	public TrustAdministration getTrustAdmin() {
		return this.trustAdmin;
	}

	public void setPrincipalAdmin(PrincipalAdministration principalAdmin) {
		this.principalAdmin = principalAdmin;
	}

	public PrincipalAdministration getPrincipalAdmin() {
		return this.principalAdmin;
	}

	public void setServerAccessInfo(ServerAccessInfo serverAccessInfo) {
		this.serverAccessInfo = serverAccessInfo;
	}

	public ServerAccessInfo getServerAccessInfo() {
		return this.serverAccessInfo;
	}

	public void setIdentitySourceAdmin(IdentitySourceAdministration identitySourceAdmin) {
		this.identitySourceAdmin = identitySourceAdmin;
	}

	public IdentitySourceAdministration getIdentitySourceAdmin() {
		return this.identitySourceAdmin;
	}

	@Override
	public void onApplicationEvent(IMSEvent event) {
		// Any other event type is ignored.
		if (event instanceof IMSApplicationInitializedEvent)
			addConsoleTrust();
	}

	@Override
	public void setEventRegister(IMSEventRegister register) {
		// Registers only for the initialized event, so addConsoleTrust runs on that event alone.
		register.registerForEvent(this, IMSApplicationInitializedEvent.class, null);
	}
	/**
	 * Sixteen entries, filled once in the static block; the log messages, filter terms, keystore
	 * type and alias all come from here.
	 */
	private static final String[] stringTable;

	static {
		int j = 0;
		String[] stringarr = new String[16];
		// Runs before any constructor, so initValue starts as an empty string, not null.
		ConsoleTrustBean.setInitValue("");

		// Two encoded blocks of length-prefixed chunks, each decoded with its own mask
		String src = "";
		int srcLen = src.length();
		// The first chunk's length is c; each later chunk's length is the character just after the
		// previous chunk. When the first block ends, the second block starts with its own length
		// and mask.
		char c = 10;
		int mask = 59;
		boolean secondBlock = false;
		int i = -1;
		while (true) {
			i++;
			stringarr[j++] = xorDecode(mask, toXorChars(src.substring(i, i + c)));
			if ((i += c) < srcLen) {
				c = src.charAt(i);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			src = "";
			srcLen = src.length();
			c = 55;
			mask = 69;
			i = -1;
		}
		stringTable = stringarr;
		// Assigned only here, so logger is set once class initialization finishes.
		logger = TraceLog.getTraceLogger(ConsoleTrustBean.class);
	}
	/**
	 * XORs each char with the mask and a position-dependent value and returns the interned string
	 */
	private static String xorDecode(int mask, char[] key) {
		// Changes the array in place and returns an interned String built from it.
		int len = key.length;
		int i = 0;
		while (i < len) {
			char c = key[i];
			char mask2 = 0; 
			// The extra value depends on i mod 7, so the pattern repeats every seven characters;
			// index 7 is XORed like index 0.
			switch (i%7) {
				case 5 : mask2 = 98;break;
				case 0 : mask2 = 88;break;
				case 1 : mask2 = 32;break;
				case 2 : mask2 = 2;break;
				case 3 : mask2 = 55;break;
				case 4 : mask2 = 11;break;
				default : mask2 = 58;
			}
			key[i] = (char)(c ^ (mask ^ mask2));
			++i;
		}
		return new String(key).intern();
	}

		/**
		 * Converts to char array and XORs single chars
		 */
		private static char[] toXorChars(String str) {
			char[] chars = str.toCharArray();
			// Only a one-character array gets the extra XOR with 58; longer ones come back
			// unchanged.
			if (chars.length < 2){
				chars[0] ^= 58;
			}
			return chars;
		}
		
		
		// Throws the given exception without declaring it
		private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
