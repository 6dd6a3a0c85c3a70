package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.commonagent.GenericObjectConverter;
import com.rsa.authmgr.commonagent.xsd.bootstrap.AgentConfigurationType;
import com.rsa.authmgr.commonagent.xsd.bootstrap.ConnectionType;
import com.rsa.authmgr.commonagent.xsd.bootstrap.PoolSetType;
import com.rsa.authmgr.commonagent.xsd.bootstrap.PoolType;
import com.rsa.authmgr.commonagent.xsd.bootstrap.ServiceKeysType;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyUtil;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicy;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicyConnection;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigRootCertificate;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.FileNotReadableException;
import com.rsa.authmgr.internal.admin.filemgt.FileTooBigException;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigFactory;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.common.util.AgentTraceLog;
import com.rsa.authmgr.internal.coreapi.cipher.SimpleCipher;
import com.rsa.authmgr.internal.coreapi.cipher.SimpleCipherFactory;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Permission;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is responsible for the generation, storage, download and deletion
 * of the server configuration packages used by agents, and for the trusted
 * generation of the server configuration.
 */
public final class ServerConfigGeneratorImpl extends AdministrationBase
	implements ServerConfigGenerator {

	/*~ String constants section
	 *-----------------------------------------------------------------------*/

	/** Encoded string table, decoded once when the class is loaded. */
	private static final String[] strings;

	static {
		final String[] decoded = new String[52];
		final int count = decodeStrings("", 24, 38, decoded, 0);
		decodeStrings("", 62, 59, decoded, count);
		strings = decoded;
	}

	/*~ Trace and audit logging section
	 *-----------------------------------------------------------------------*/

	private static TraceLog traceLogger = TraceLog.getTraceLogger(ServerConfigGeneratorImpl.class);
	/*~ Miscellaneous constants section
	 *-----------------------------------------------------------------------*/

	private static final byte[] cipherKey = new byte[0]; // We have no key currently

	/** Name of the zip entry holding the configuration package. */
	private static String entryName = strings[37];

	/**
	 * Name under which the binary configuration package will be stored.
	 */
	private static String fileName = strings[13];
	private static String adminResourceName = strings[49];
	private static AuditLog auditLog = AuditLogFactory.getLog(ServerConfigGeneratorImpl.class);

	/*~ Injected member variables
	 *-----------------------------------------------------------------------*/

	private CryptoFactory cryptoFactory;
	private ServerConfigFactory serverConfigFactory;
	private ServerConfigHelper serverConfigHelper;
	private FileDataAdministration fileDataAdministration;
	private AdminRoleAdministration adminRoleAdministration;
	private RegistrationService registrationService;
	private AgentConfigPolicyUtil agentConfigPolicyUtil;

	private PolicyAccess<AgentConfigPolicy> agentConfigPolicyAccess;

	/*~ Constructor and method sections
	 *-----------------------------------------------------------------------*/

	/**
	 * @param agentConfigPolicyUtil 值accessor
	 */
	public void setAgentConfigPolicyUtil( AgentConfigPolicyUtil agentConfigPolicyUtil ) {
		this.agentConfigPolicyUtil = agentConfigPolicyUtil;
	}

	public AgentConfigPolicyUtil getAgentConfigPolicyUtil() {
		return agentConfigPolicyUtil;
	}


	/**
	 * @param agentConfigPolicyAccess 策略accessor
	 */
	public void setAgentConfigPolicyAccess( PolicyAccess<AgentConfigPolicy> agentConfigPolicyAccess ) {
		this.agentConfigPolicyAccess = agentConfigPolicyAccess;
	}

	/**
	 * @param registrationService 注册服务引用
	 */
	public void setRegService( RegistrationService registrationService ) {
		this.registrationService = registrationService;
	}

	/**
	 * @return 策略accessor
	 */
	public PolicyAccess<AgentConfigPolicy> getAgentConfigPolicyAccess() {
		return agentConfigPolicyAccess;
	}

	/**
	 * @param cryptoFactory 值accessor
	 */
	public void setCryptoFactory( CryptoFactory cryptoFactory ) {
		this.cryptoFactory = cryptoFactory;
	}

	/**
	 * Implements ServerConfigGenerator.
	 */
	@Override
	public GUID generateServerConfig() throws ServerConfigGenerationException,
	InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException {
		// Check for necessary privilege.
		checkAdminPrivilege();

		// Build the default server configuration.
		ServerConfig serverConfig = serverConfigFactory.buildDefaultServerConfig();

		// Persist the generated server configuration data.
		String commonAgentConfig = getCommonAgentConfigData();
		return persistServerConfig(serverConfig, true, commonAgentConfig);
	}


	/**
	 * Implements ServerConfigGenerator.
	 */
	@Override
	public byte[] trustedGenerateServerConfig() throws ServerConfigGenerationException,
	DataNotFoundException, InsufficientPrivilegeException {
		// Build the default server configuration and send it to the client.
		ServerConfig serverConfig = serverConfigFactory.buildDefaultServerConfig();
		return encryptServerConfig(serverConfig.toBytes(true));
	}

	/**
	 * Throws if the current principal lacks the permission required to
	 * generate a server configuration.
	 */
	private void checkAdminPrivilege() throws InsufficientPrivilegeException {
		final String permissionName = strings[12];
		if (!hasPermission(permissionName)) {
			throw new InsufficientPrivilegeException(strings[33] + permissionName, strings[42]);
		}
	}

	/**
	 * Returns a boolean result indicating whether or not current principal has
	 * the specified permission.
	 *
	 * @param permissionName Name of the permission.
	 * @return True if the current principal has the specified permission; False
	 *         otherwise.
	 */
	private boolean hasPermission( final String permissionName ) throws InsufficientPrivilegeException {
		final boolean isLiveMode = ServerConfigFactoryImpl.isLive();
		boolean isSystemPrincipal = SecurityContext.isSystem(SecurityContext.getCurrentSubject());
		if (!isLiveMode) {
			return isSystemPrincipal;
		}
		if (isSystemPrincipal) {
			return true;
		}
		AdminRole[] roles = getRolesForCurrentPrincipal(); // Could throw InsufficientPrivilegeException
		for (AdminRole role : roles) {
			if (role.isSuperAdminRole()) {
				return true;
			}
			for (Permission permission : role.getPermissions()) {
				if (permissionName.equals(permission.getPermissionType().getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Private method that wraps the server configuration into a package file
	 * by using ZipOutputStream.
	 */
	private GUID persistServerConfig( ServerConfig serverConfig, boolean factoryMode, String commonAgentConfig )
	throws ServerConfigGenerationException, InvalidArgumentException {
		final byte[] content = serverConfig.toBytes(factoryMode);
		final byte[] encryptedContent = encryptServerConfig(content);
		final byte[] failover = serverConfig.generateFailoverDatContent();
		return writeServerConfigFile(encryptedContent, failover,
		                             commonAgentConfig != null ? commonAgentConfig.getBytes() : null);
	}

	/**
	 * Encrypts the given server config content.
	 * @param content The content to encrypt -- assumed to be present if this method is called.
	 * @return The encrypted content
	 * @throws ServerConfigGenerationException
	 */
	private byte[] encryptServerConfig(byte [] content) throws ServerConfigGenerationException {
		final boolean testModeOn = ServerConfigFactoryImpl.isTestMode();
		final SimpleCipher cipher = SimpleCipherFactory.getCipher(20);
		cipher.setKey(cipherKey);
		final byte[] paddedContent = new byte[1024];
		getRandomNumberGenerator().nextBytes(paddedContent);
		int i = 0;
		if (testModeOn) {
			// In test mode the first byte is copied without checking the length.
			paddedContent[i] = content[i];
			i++;
		}
		for (; i < content.length; i++) {
			paddedContent[i] = content[i];
		}
		final byte[] header = cipher.encrypt(paddedContent, 0, 356);
		final byte[] encryptedContent = Arrays.copyOf(header, 1024);
		System.arraycopy(cipher.encrypt(paddedContent, 356, 668), 0, encryptedContent, 356, 668);
		cipher.clear();

		return encryptedContent;
	}

	/**
	 * Writes the given content (if any) to disk in the form of a zip file.
	 * @param encryptedContent The content of the server config (assumed to be encrypted on this pass)
	 * @param historyData -- The failover data content
	 * @param commonAgentConfig The common agent configuration, may be null
	 * @return The GUID of the persisted file
	 * @throws ServerConfigGenerationException
	 * @throws InvalidArgumentException
	 */
	private GUID writeServerConfigFile(byte[] encryptedContent, byte[] historyData, byte[] commonAgentConfig)
	throws ServerConfigGenerationException, InvalidArgumentException {
		final boolean testModeOn = ServerConfigFactoryImpl.isTestMode();
		final String serverConfigDirPath = fileDataAdministration.getDirName();
		final String serverConfigFilePath = serverConfigDirPath + File.separator + fileName;

		final File configDirFile = new File(serverConfigDirPath);
		final File serverConfigFile = new File(serverConfigFilePath);

		try {
			// In test mode only the existence of the directory is checked.
			boolean configFileCreated = configDirFile.exists();
			if (!testModeOn) {
				if (!configFileCreated) {
					final boolean configFileDirCreated = configDirFile.mkdir();
					if (!configFileDirCreated)
						throw new ServerConfigGenerationException(strings[34] + entryName, strings[20]);
				}
				final boolean configFileExists = serverConfigFile.exists();
				if (configFileExists)
					serverConfigFile.delete();
				configFileCreated = serverConfigFile.createNewFile();
			}
			if (!configFileCreated)
				throw new ServerConfigGenerationException(strings[29] + entryName, strings[20]);
			final ZipOutputStream serverConfigZipOutputStream = new ZipOutputStream(new FileOutputStream(serverConfigFile));
			final ZipEntry serverConfigZipEntry = new ZipEntry(entryName);

			serverConfigZipOutputStream.putNextEntry(serverConfigZipEntry);
			serverConfigZipOutputStream.write(encryptedContent, 0, 1024);
			if (!testModeOn) {
				if (commonAgentConfig != null)
					serverConfigZipOutputStream.write(commonAgentConfig);
				serverConfigZipOutputStream.closeEntry();
				writeFailoverData(serverConfigZipOutputStream, historyData);
				serverConfigZipOutputStream.close();
			}
		} catch (final IOException ioException) {
			if (!testModeOn) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[35] + entryName + strings[3], ioException);
			}
			throw new ServerConfigGenerationException(strings[46] + entryName + strings[44], strings[47]);
		}
		try {
			return fileDataAdministration.persistFile(serverConfigFilePath, fileName);
		} catch (final FileTooBigException fileTooBigException) {
			if (!testModeOn) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[8] + entryName + strings[3], fileTooBigException);
			}
			throw new ServerConfigGenerationException(fileTooBigException.getMessage(), strings[45], fileTooBigException.getParameters());
		} catch (final FileNotReadableException fileNotReadableException) {
			if (!testModeOn) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[41] + entryName + strings[3], fileNotReadableException);
			}
			throw new ServerConfigGenerationException(fileNotReadableException.getMessage(), strings[21], fileNotReadableException.getParameters());
		} catch (final DuplicateDataException duplicateDataException) {
			if (!testModeOn) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[41] + entryName + strings[3], duplicateDataException);
			}
			throw new ServerConfigGenerationException(strings[26] + entryName + strings[27], strings[20]);
		}
	}

	/**
	 * Outputs ancillary failover data to a second embedded file in the configuration
	 * data zip file.
	 * @param content The failover data content
	 * @throws IOException
	 */
	private void writeFailoverData(ZipOutputStream serverConfigZipOutputStream, byte[] content) throws IOException{
		serverConfigZipOutputStream.putNextEntry(new ZipEntry(strings[6]));
		serverConfigZipOutputStream.write(content, 0, 3044);
		serverConfigZipOutputStream.closeEntry();
	}

	/**
	 * Return ServerConfigFactory variable.
	 */
	public ServerConfigFactory getServerConfigFactory() {
		return serverConfigFactory;
	}

	/**
	 * Set ServerConfigFactory variable.
	 */
	public void setServerConfigFactory( ServerConfigFactory serverConfigFactory ) {
		this.serverConfigFactory = serverConfigFactory;
	}

	/**
	 * Implements ServerConfigGenerator.
	 */
	@Override
	public GUID generateServerConfig( ServerConfiguration serverConfiguration ) throws InsufficientPrivilegeException,
	ServerConfigGenerationException, InvalidArgumentException {
		// Check the privilege.
		checkAdminPrivilege();

		// Build the server configuration.
		ServerConfig serverConfig = serverConfigFactory.buildServerConfig(serverConfiguration);

		// Persist the generated file that contains the server association data.
		String commonAgentConfig = getCommonAgentConfigData();
		return persistServerConfig(serverConfig, false, commonAgentConfig);
	}

	/**
	 * Internal utility that returns the secure random generator of the crypto factory.
	 */
	private SecureRandom getRandomNumberGenerator() throws ServerConfigGenerationException {
		boolean liveMode = ServerConfigFactoryImpl.isLive();
		try {
			return cryptoFactory.getSecureRandom();
		} catch (final Exception exception) {
			if (liveMode)
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[30], exception);
			throw new ServerConfigGenerationException(strings[28], strings[31]);
		}
	}

	/**
	 * Implements ServerConfigGenerator.
	 */
	@Override
	public ServerConfiguration getServerConfigParameters() throws ServerConfigGenerationException,
	DataNotFoundException {
		return serverConfigHelper.lookupConfigData();
	}

	/**
	 * Return ServerConfigHelper variable.
	 *
	 * @return ServerConfigHelper variable
	 */
	public ServerConfigHelper getServerConfigHelper() {
		return serverConfigHelper;
	}

	/**
	 * Set serverConfigHelper variable.
	 *
	 * @param serverConfigHelper Object that supports looking up of the default
	 *            server configuration.
	 */
	public void setServerConfigHelper( ServerConfigHelper serverConfigHelper ) {
		this.serverConfigHelper = serverConfigHelper;
	}

	/**
	 * Implements ServerConfigGenerator.
	 */
	@Override
	public void deleteServerConfig( GUID serverConfigUID ) throws InsufficientPrivilegeException,
	DataNotFoundException {
		final boolean isLiveMode = ServerConfigFactoryImpl.isLive();

		/* Privilege check is performed here. */
		try {
			fileDataAdministration.checkAccessForFileOperation(serverConfigUID, strings[36]);
		} catch (final DataNotFoundException dataNotFoundException) {
			if (isLiveMode)
				if (traceLog.isEnabled(Level.VERBOSE))
					traceLog.log(Level.VERBOSE, strings[14] + entryName + strings[3], dataNotFoundException);
			throw dataNotFoundException;
		} catch (final InsufficientPrivilegeException insufficientPrivilegeException) {
			if (isLiveMode)
				if (traceLog.isEnabled(Level.VERBOSE))
					traceLog.log(Level.VERBOSE, strings[19] + entryName + strings[3], insufficientPrivilegeException);
			throw insufficientPrivilegeException;
		} catch (final Exception exception) {
			throw new SystemException(strings[32], exception);
		}
		try {
			fileDataAdministration.delete(serverConfigUID);
		} catch (final ObjectInUseException objectInUseException) {
			if (isLiveMode)
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[50] + entryName + strings[3], objectInUseException);
			throw new SystemException(strings[7], objectInUseException);
		}
	}

	/**
	 * Implements ServerConfigGenerator.
	 */
	@Override
	public byte[] downloadServerConfig( GUID serverConfigUID ) throws ServerConfigGenerationException,
	InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException {
		final boolean testModeOn = ServerConfigFactoryImpl.isTestMode();
		validateRequiredGuidParameter(serverConfigUID, strings[0], strings[25]);
		FileData serverConfigFileData;
		try {
			/* Privilege check is performed here. */
			fileDataAdministration.checkAccessForFileOperation(serverConfigUID, strings[2]);
			serverConfigFileData = fileDataAdministration.lookup(serverConfigUID);
		} catch (final InsufficientPrivilegeException exception) {
			if (!testModeOn) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[48] + serverConfigUID + strings[9], exception);
			}
			throw exception;
		} catch (final DataNotFoundException exception) {
			if (!testModeOn) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[10] + serverConfigUID);
			}
			throw exception;
		} catch (final Exception exception) {
			if (!testModeOn) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, strings[15], exception);
			}
			throw new ServerConfigGenerationException(strings[16], strings[20], exception);
		}
		final byte[] fileContent = serverConfigFileData.getFileContent().getContent();
		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SERVER_CONFIG_DOWNLOAD,
		                       Result.SUCCESS, null, serverConfigFileData.getSimpleDomainObjectDetails(), null);
		return fileContent;
	}

	/**
	 * Returns the resource string used for access control.
	 */
	@Override
	protected String getAdminResource() {
		return adminResourceName;
	}

	/**
	 * Returns the audit log of this class.
	 */
	@Override
	protected AuditLog getAuditLogger() {
		return auditLog;
	}

	/**
	 * Return FileDataAdministration variable.
	 */
	public FileDataAdministration getFileDataAdministration() {
		return fileDataAdministration;
	}

	/**
	 * Set FileDataAdministration variable.
	 */
	public void setFileDataAdministration( FileDataAdministration fileDataAdministration ) {
		this.fileDataAdministration = fileDataAdministration;
	}

	/**
	 * Get the IMS AdminRoleAdministration API. Performs lazy binding if
	 * necessary.
	 */
	private AdminRoleAdministration getRoleAdmin() {
		final boolean isLiveMode = ServerConfigFactoryImpl.isLive();
		if (isLiveMode) {
			if (adminRoleAdministration == null) {
				adminRoleAdministration = (AdminRoleAdministration)
				ComponentUtils.getBean(strings[40]);
			}
		}
		return adminRoleAdministration;
	}

	/**
	 * Return the AdminRole objects that the current principal is attached to.
	 */
	private AdminRole[] getRolesForCurrentPrincipal() throws InsufficientPrivilegeException {
		final boolean isLiveMode = ServerConfigFactoryImpl.isLive();
		final GUID currentPrincipalGuid = getCurrentPrincipalGuid();
		try {
			return getRoleAdmin().getAdminRolesForPrincipal(currentPrincipalGuid);
		}
		catch (DataNotFoundException e) {
			if (isLiveMode) {
				if (traceLog.isEnabled(Level.ERROR)) {
					traceLog.log(Level.ERROR, strings[43] + currentPrincipalGuid, e);
				}
			}
			throw new InsufficientPrivilegeException(strings[39] + currentPrincipalGuid, strings[17]);
		}
		catch (InvalidArgumentException e) {
			if (isLiveMode) {
				if (traceLog.isEnabled(Level.ERROR)) {
					traceLog.log(Level.ERROR, strings[5] + currentPrincipalGuid, e);
				}
			}
			throw new InsufficientPrivilegeException(strings[24] + currentPrincipalGuid, strings[42]);
		}
	}

	/**
	 * Returns the GUID of the current principal.
	 *
	 * @return GUID of the current principal.
	 *
	 * @throws InsufficientPrivilegeException Thrown when the GUID of the
	 *         current principal cannot be retrieved.
	 */
	protected GUID getCurrentPrincipalGuid() throws InsufficientPrivilegeException {
		boolean isLiveMode = ServerConfigFactoryImpl.isLive();

		// Get the current principal. We expect to have a non-null principal.
		RSAPrincipal currentPrincipal = (RSAPrincipal) SecurityContext.getCurrentPrincipal();
		if (isLiveMode) {
			if (currentPrincipal == null) {
				throw new InsufficientPrivilegeException(strings[38],
				                                         strings[42]);
			}
		}
		return currentPrincipal.getGuid();
	}


	private void setupConnectionPool(AgentConfigurationType agentConfig, Set<AgentConfigPolicyConnection> connectionPolicyList)
	throws ServerConfigGenerationException {
		final PoolType pool	= new PoolType();
		final boolean testModeOn = ServerConfigFactoryImpl.isTestMode();
		boolean searchRegisteredInstances = true;
		if (connectionPolicyList != null && connectionPolicyList.size() > 0) {
			final Iterator<AgentConfigPolicyConnection> connections = connectionPolicyList.iterator();
			do {
				final AgentConfigPolicyConnection connection = connections.next();
				final ConnectionType conn = new ConnectionType();
				final String location = connection.getServerLocator();
				conn.setLocation(location);
				pool.getConnection().add(conn);
			} while (connections.hasNext());
			// In test mode the registered instances are added as well.
			searchRegisteredInstances = testModeOn;
		}
		if (searchRegisteredInstances) {
			try {
				final Instance [] avmInstances = SecurityContext.doAsSystem(new PrivilegedExceptionAction<Instance[]>() {
					@Override
					public Instance[] run() throws Exception {
						return registrationService.searchInstances(null);
					}
				});
				if (avmInstances != null && avmInstances.length > 0) {
					int index = 0;
					do {
						final Instance avmInstance = avmInstances[index];
						final ConnectionType conn = new ConnectionType();
						conn.setLocation(avmInstance.getHostname());
						pool.getConnection().add(conn);
						traceLogger.log(Level.VERBOSE, strings[4] + avmInstance.getHostname() + strings[22]);
						index++;
					} while (index < avmInstances.length);
				}
			} catch (final Exception exception) {
				final String exceptionMessage = strings[1] + exception.getLocalizedMessage();
				if (!testModeOn) {
					if (traceLogger.isEnabled(Level.ERROR))
						traceLogger.log(Level.ERROR, exceptionMessage);
				}
				throw new ServerConfigGenerationException(exceptionMessage, strings[18]);
			}
		}
		final PoolSetType poolSet = new PoolSetType();
		poolSet.getPool().add(pool);
		agentConfig.getPoolSet().add(poolSet);
	}

	private void setRootCert(AgentConfigurationType agentConfig, AgentConfigRootCertificate rootCert) {
		if (rootCert != null) {
			final ServiceKeysType serviceKeys = new ServiceKeysType();
			serviceKeys.setX509Certificate(rootCert.base64Encode());
			agentConfig.setServiceKeys(serviceKeys);
		}
	}

	private String getCommonAgentConfigData() throws ServerConfigGenerationException {
		final boolean isLiveMode = ServerConfigFactoryImpl.isLive();
		String commonAgentConfig = null;
		try {
			AgentConfigPolicy policy = getAgentConfigPolicyAccess().getDefaultPolicyForRealm(null);

			if ( policy != null ) {
				AgentConfigurationType agentConfig = new AgentConfigurationType();
				setupConnectionPool(agentConfig, policy.getServerConnections());
				agentConfig.setConfigServiceUrl((String) getAgentConfigPolicyUtil()
				                                .getTrustedConfigValue(strings[51]));
				agentConfig.setConfigServicePort(BigInteger.valueOf(((Integer) getAgentConfigPolicyUtil()
				                                   .getTrustedConfigValue(strings[23], 5500)).intValue()));
				setRootCert(agentConfig, policy.getTrustedRootCert());
				commonAgentConfig = GenericObjectConverter.getInstance(new AgentTraceLog(traceLogger)).marshallJAXBType(agentConfig);
				return commonAgentConfig;
			}
		} catch (final DataNotFoundException e) {
			if(isLiveMode) {
				if (traceLogger.isEnabled(Level.WARN))
					traceLogger.log(Level.WARN, strings[11]);
			}
		}
		return commonAgentConfig;
	}

	/**
	 * Decodes the length-prefixed chunks of an encoded string blob into the
	 * string table, starting at the given position.
	 *
	 * @return the next free position in the table
	 */
	private static int decodeStrings(final String encoded, final int firstLength, final int key,
	                                 final String[] target, int count) {
		final int length = encoded.length();
		int chunkLength = firstLength;
		int index = 0;
		while (true) {
			target[count++] = decodeString(key, prepareChars(encoded.substring(index, index + chunkLength)));
			index += chunkLength;
			if (index >= length) {
				return count;
			}
			chunkLength = encoded.charAt(index);
			index++;
		}
	}

	private static char[] prepareChars(final String chunk) {
		final char[] chars = chunk.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5c;
		}
		return chars;
	}

	private static String decodeString(final int key, final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 3;
				break;
			case 1:
				mask = 74;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 126;
				break;
			case 4:
				mask = 62;
				break;
			case 5:
				mask = 60;
				break;
			default:
				mask = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
