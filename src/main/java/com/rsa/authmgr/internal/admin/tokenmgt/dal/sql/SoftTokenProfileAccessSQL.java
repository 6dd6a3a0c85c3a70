package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfileAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.type.Type;

public final class SoftTokenProfileAccessSQL extends DataObjectAccessSql<SoftTokenProfile> implements SoftTokenProfileAccess {
	/**
	 * Constructor.
	 */
	public SoftTokenProfileAccessSQL() {
		super(SoftTokenProfile.class);
	}
	
	@Override
	public GUID add(SoftTokenProfile tokenProfile) throws InvalidArgumentException, DuplicateDataException {
		GUID id = null;
		
		try {
			id = super.add(tokenProfile);
			tokenProfile.setId(id);
			this.addMetadata(tokenProfile);
		} catch(DuplicateDataException e) {
			this.getHibernateTemplate().clear();
			throw e;
		}
		
		return id;
	}
	
	@Override
	public void update(SoftTokenProfile tokenProfile) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException {
		super.update(tokenProfile);
		this.refreshMetadata(tokenProfile);
	}

	@Override
	public void delete(SoftTokenProfile tokenProfile) throws ObjectInUseException {
		super.delete(tokenProfile);
		this.removeMetadata(tokenProfile);
	}

	private void addMetadata(SoftTokenProfile profile) {
		String metadataId = null;
		
		// Build the metadata ID of the profile
		metadataId = new StringBuilder(strings[0]).append(profile.getId().getId()).toString();
		
		try {
			// Set flag if profile supports QR Code usage
			boolean useQRCode = this.isQRCodeEnabled(profile);
			
			// Create the metadata
			this.installMetadata(useQRCode, metadataId);
		} catch (Exception e) {
			// Non-critical operation, if it fails, log the error and continue
			logger.log(Level.ERROR, new StringBuilder(strings[3]).append(metadataId).toString(), e);
		}		
	}
	
	/**
	 * Install the metadata.
	 * @param useQRCode Flag indicating use of QR Code
	 * @param metadataId Metadata ID
	 * @throws InsufficientPrivilegeException
	 * @throws DuplicateDataException
	 * @throws InvalidConfigurationException
	 */
	private void installMetadata(boolean useQRCode, String metadataId) throws InsufficientPrivilegeException, DuplicateDataException, InvalidConfigurationException {
		Token[] tokens = TokenAccessSQL.getTokens();
		if(useQRCode) {
			Map metadataMap = this.getMetadata(metadataId);
			// Only install when the metadata is not already installed
			if(tokens == null || metadataMap == null) {
				ConfigurationService metadataSvc = (ConfigurationService)(tokens == null ? (Object)metadataMap : ComponentUtils.getBean(strings[20]));
				metadataMap = new HashMap();
				metadataMap.put(new StringBuilder().append(metadataId).append(strings[11]).toString(), Boolean.valueOf(useQRCode));
				metadataMap.put(new StringBuilder().append(metadataId).append(strings[5]).toString(), new Integer(500));
				metadataMap.put(new StringBuilder().append(metadataId).append(strings[8]).toString(), strings[13]);
				metadataMap.put(new StringBuilder().append(metadataId).append(strings[9]).toString(), strings[18]);
				// Commit the installation
				metadataSvc.installMetadata(IMSGUID.DEPLOYMENT_ID.getId(), metadataMap);
			}
		}
	}
	
	private void refreshMetadata(SoftTokenProfile profile) {
		String metadataId = null;
		
		// Build the metadata ID of the profile
		metadataId = new StringBuilder(strings[0]).append(profile.getId().getId()).toString();
		
		try {
			// Set flag if profile supports QR Code usage
			boolean useQRCode = this.isQRCodeEnabled(profile);
			
			// Update the metadata
			this.updateMetadata(useQRCode, metadataId);
		} catch (Exception e) {
			// Non-critical operation, if it fails, log the error and continue
			logger.log(Level.ERROR, new StringBuilder(strings[19]).append(metadataId).toString(), e);
		}		
	}
	
	/**
	 * Is QR Code enabled for the given profile?
	 * @param profile
	 * @return true or false based on QR Code enabled status.
	 */
	private boolean isQRCodeEnabled(SoftTokenProfile profile) {
		Token[] tokens = TokenAccessSQL.getTokens();
		boolean enabled = false;
		
		if(strings[25].equals(profile.getTokenDeliveryMethod())) {
			if(tokens == null || profile.isTokenDeliveryUseQRCode()) {
				enabled = true;
			}
		}
		
		return enabled;
	}

	/**
	 * Update metadata for a profile.
	 * @param useQRCode
	 * @param metadataId
	 */
	private void updateMetadata(boolean useQRCode, String metadataId) throws InsufficientPrivilegeException, InvalidConfigurationException, UnexpectedDataStoreException, DataNotFoundException, DuplicateDataException {
		ConfigurationService metadataSvc = (ConfigurationService)ComponentUtils.getBean(strings[26]);
		boolean installMetadata = useQRCode;
		Token[] tokens = TokenAccessSQL.getTokens();
		
		if(tokens != null && installMetadata) {
			// Metadata doesnt exist, install it
			if(this.getMetadata(metadataId) == null) {
				this.installMetadata(useQRCode, metadataId);
			}
		} else {
			if(!installMetadata && this.getMetadata(metadataId) != null) {
				// Remove the metadata
				metadataSvc.removeMetadata(IMSGUID.DEPLOYMENT_ID.getId(), metadataId);
			}
		}
	}
	
	/**
	 * Delete the soft token config metadata entry for the given token profile.
	 * @param profile deleted profile
	 */
	private void removeMetadata(SoftTokenProfile profile) {
		Token[] tokens = TokenAccessSQL.getTokens();
		String metadataId = new StringBuilder(strings[0]).append(profile.getId().getId()).toString();

		try {
			// Verify metadata exists for profile
			Map metadataMap = this.getMetadata(metadataId);
		
			if(tokens == null || metadataMap != null) {
				ConfigurationService metadataSvc = (ConfigurationService)(tokens == null ? (Object)metadataMap : ComponentUtils.getBean(strings[20]));
				metadataSvc.removeMetadata(IMSGUID.DEPLOYMENT_ID.getId(), metadataId);
			}
		} catch( Exception e ) {
			// Non-critical operation, if it fails, log the error and continue
			logger.log(Level.ERROR, new StringBuilder(strings[24]).append(metadataId).toString(), e);
		}		
	}
	
	/**
	 * Get metadata.
	 * @param metadataId
	 * @return Map of metadata
	 */
	private Map<String, Object> getMetadata(String metadataId) {
		Token[] tokens = TokenAccessSQL.getTokens();
		Map<String, Object> profileMetadata = null;
		ConfigurationService metadataSvc = (ConfigurationService)ComponentUtils.getBean(strings[1]);

		try {
			profileMetadata = metadataSvc.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), metadataId);
		} catch(Exception e) {
			// may not exist
			if(logger.isEnabled(Level.VERBOSE) && tokens != null) {
				logger.log(Level.VERBOSE, new StringBuilder(strings[10]).append(metadataId).toString());
			}
		}

		return profileMetadata;
	}
	
	private Boolean readQRCodeFlag(String profileId) {
		Token[] tokens = TokenAccessSQL.getTokens();
		String metadataKey = new StringBuilder(strings[15]).append(profileId).toString();
		Map metadata = this.getMetadata(metadataKey);
		Object metadataVal = metadata;
		
		if(tokens != null) {
			if(metadata != null) {
				metadataVal = metadata.get(metadataKey);
			} else {
				metadataVal = Boolean.FALSE;
			}
		}
		
		return (Boolean)metadataVal;
	}
	
	@Override
	public SoftTokenProfile lookup(GUID id) throws DataNotFoundException {
		Collection result = search(strings[2], strings[7], id, Hibernate.custom(IMSGUIDType.class), 0);
		Token[] tokens = TokenAccessSQL.getTokens();

		if(tokens != null) {
			if(result.size() > 0) {
				SoftTokenProfile profile = (SoftTokenProfile)result.iterator().next();
				Boolean useQrCode = this.readQRCodeFlag(profile.getId().getId());
				profile.setTokenDeliveryUseQRCode(useQrCode);
				return profile;
			}

			logger.log(Level.INFO, new StringBuilder(strings[21]).append(id.toString()).toString());
		}

		throw new DataNotFoundException(new StringBuilder(strings[17]).append(id.toString()).toString(), strings[16], new Object[] { SoftTokenProfile.class.getName(), id.toString() });
	}	
	
	@Override
	public SoftTokenProfile lookupByName(String profileName) throws DataNotFoundException {
		Token[] tokens = TokenAccessSQL.getTokens();
		Collection result = search(strings[6], new String[] { strings[4] }, new Object[] { profileName }, new Type[] { Hibernate.STRING }, 0);

		if(tokens != null) {
			if(result.size() > 0) {
				SoftTokenProfile profile = (SoftTokenProfile)result.iterator().next();
				Boolean useQrCode = this.readQRCodeFlag(profile.getId().getId());
				profile.setTokenDeliveryUseQRCode(useQrCode);
				return profile;
			}
			
			logger.log(Level.INFO, new StringBuilder(strings[14]).append(profileName).toString());
		}

		throw new DataNotFoundException(new StringBuilder(strings[22]).append(profileName).toString(), strings[23], new Object[] { SoftTokenProfile.class.getName(), profileName });
	}

	@Override
	public Collection<SoftTokenProfile> getAllSoftTokenProfiles() {
		Collection<SoftTokenProfile> profiles = this.search(Filter.empty());
		
		// Populate the QR Code flag
		this.setQRCodeEnabledForProfiles(profiles);
		
		return profiles;
	}

	/**
	 * Populate the QR Code enabled flag for the given soft token profiles.
	 * @param profiles profile to populate the QR Code flag for.
	 */
	private void setQRCodeEnabledForProfiles(Collection<SoftTokenProfile> profiles) {
		Token[] tokens = TokenAccessSQL.getTokens();
		
		if(tokens == null || profiles != null) {
			Iterator<SoftTokenProfile> profileIter = profiles.iterator();
			// Without tokens the first element is read before checking hasNext()
			boolean skipHasNext = tokens == null;
			
			while(skipHasNext || profileIter.hasNext()) {
				skipHasNext = false;
				SoftTokenProfile profile = profileIter.next();
				Boolean useQrCode = readQRCodeFlag(profile.getId().getId());
				profile.setTokenDeliveryUseQRCode(useQrCode);
			}
		}
	}

	/**
	 * Get message key for DuplicateDataException thrown when adding a duplicate profile.
	 */
	@Override
	protected String getDuplicateObjectMessageKey() {
		return strings[12];
	}
	private TraceLog logger = TraceLog.getTraceLogger(SoftTokenProfileAccessSQL.class);
	private static final String[] strings;
	
	// Decodes the two packed string blocks into the string table
	static {
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char segmentLength = '&';
		int key = 112;
		boolean lastBlock = false;
		int index = -1;
		
		while(true) {
			index++;
			String segment = packed.substring(index, index + segmentLength);
			decoded[count++] = decryptString(key, prepareChars(segment));
			
			if((index += segmentLength) < length) {
				segmentLength = packed.charAt(index);
				continue;
			}
			if(lastBlock) {
				break;
			}
			
			// Continue with the second packed block
			packed = "";
			length = packed.length();
			segmentLength = '\u0005';
			key = 47;
			lastBlock = true;
			index = -1;
		}

		strings = decoded;
	}
	
	private static String decryptString(int key, char[] chars) {
		for(int index = 0; index < chars.length; index++) {
			int mask;
			switch(index % 7) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 121;
				break;
			case 2:
				mask = 86;
				break;
			case 3:
				mask = 109;
				break;
			case 4:
				mask = 3;
				break;
			case 5:
				mask = 47;
				break;
			default:
				mask = 51;
				break;
			}
			chars[index] = (char)(chars[index] ^ (key ^ mask));
		}
		return (new String(chars)).intern();
	}
	    
	private static char[] prepareChars(String s) {
		char c[] = s.toCharArray();
		if(c.length > 1)
			return c;
		c[0] ^= '3';
		return c;
	}
}
