package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenTypesConverter;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceTypeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/*
 * This class is using to query soft token device type, which can be tracked back by guid, label key and version 
 * as well as familyKey and version.
 * <ul>      
	 * <list>
	 *   When lookupType's value is LookupSoftTokenDeviceTypeCommand.BY_SELF_GUID, then the param 
	 *  labelKey, version, familyKey are ignored.
	 *  
	 *   When lookupType's value is LookupSoftTokenDeviceTypeCommand.BY_LABELKEY_AND_VERSION, then the param softTokenDeviceTypeGuid, 
	 *   familyKey are ignored.
	 *   
	 *   When lookupType's value is LookupSoftTokenDeviceTypeCommand.BY_FAMILYKEY_AND_VERSION, then the param softTokenDeviceTypeGuid, 
	 *   labelKey are ignored.
	 *   
	 *   <i>Default value is LookupSoftTokenDeviceTypeCommand.BY_SELF_GUID</i>. 
	 * </list>  
 * </ul>
 * 
 */
public final class LookupSoftTokenDeviceTypeCommand extends TargetableCommand {

	/**
	 * Self-defined serialVersionUID specifies the compatible serialVersion.
	 */
	static final long serialVersionUID = -4334547915183325977L;

	/**
	 * Lookup soft token device type by its guid.
	 */
	public static final int BY_SELF_GUID = 0;
	
	/**
	 * Lookup soft token device type by its labelKey and version.
	 */
	public static final int BY_LABELKEY_AND_VERSION = 1;
		
	/**
	 * Lookup soft token device type by its familyKey and version.
	 */
	public static final int BY_FAMILYKEY_AND_VERSION = 2;
	
	/**
	 * guid value of the soft token device type. 
	 */
	private String softTokenDeviceTypeGuid;
	
	/**
	 * label key value of the soft token device type. 
	 */
	private String labelKey;
	
	/**
	 * version value of the soft token device type. 
	 */
	private String version;
	
	/**
	 * family key value of the soft token device type. 
	 */
	private String familyKey;
			
	/**
	 * <tt>SoftTokenDeviceTypeDTO<tt> is to map bean object DeviceType in value object.
	 * represent a devicetype's data.
	 */
	private SoftTokenDeviceTypeDTO softTokenDeviceTypeDTO = null;
	
	private int lookupType = BY_SELF_GUID;
	
	public LookupSoftTokenDeviceTypeCommand() {}
	/**
	 * The constructor with parameters.
	 */
	public LookupSoftTokenDeviceTypeCommand(String softTokenDeviceTypeGuid, String labelKey, String version, 
			String familyKey, int lookupType) {
		
		this.lookupType = lookupType;
		this.softTokenDeviceTypeGuid = softTokenDeviceTypeGuid;
		this.labelKey = labelKey;
		this.version = version;
		this.familyKey = familyKey;		
	}
	
	@Override
	protected byte getCmdCategory() {				
		return 66;
	}
	
	@Override
	protected byte getTxOption() {								
	    return 0;
	}
	
	@Override
	protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		
		Executive.execute(this);
	}
	

	@Override
	protected boolean isReadyToCallExecute() {
						
		if(lookupType == BY_SELF_GUID) {
			if (softTokenDeviceTypeGuid != null) {
				return true;
			} else {
				return false;
			}
		}else if(lookupType == BY_LABELKEY_AND_VERSION) {
			if (labelKey != null && version != null) {
				return true;
			} else {
				return false;
			}
		}else if(lookupType == BY_FAMILYKEY_AND_VERSION) {
			if (familyKey != null && version != null) {
				return true;
			} else {
				return false;
			}
		}else {
			return false;
		}				
	}
	
	@Override
	protected void copyResult(TargetableCommand targetableCommand) {
	
		softTokenDeviceTypeDTO = ((LookupSoftTokenDeviceTypeCommand)targetableCommand).getSoftTokenDeviceTypeDTO();
	}
			
	@Override
	public void reset() {

		softTokenDeviceTypeGuid = null;
		familyKey = null;
		version = null;
		labelKey = null;
		lookupType = BY_SELF_GUID;
		softTokenDeviceTypeDTO = null;
	}
		
	public SoftTokenDeviceTypeDTO getSoftTokenDeviceTypeDTO() {
		return softTokenDeviceTypeDTO;
	}
	
	public void setSoftTokenDeviceTypeDTO(SoftTokenDeviceTypeDTO softTokenDeviceTypeDTO) {
		this.softTokenDeviceTypeDTO = softTokenDeviceTypeDTO;
	}

	/**
	 * Set guid value of the soft token device type.
	 * @param softTokenDeviceTypeGuid guid value of the soft tokendevice type.
	 */
	public void setSoftTokenDeviceTypeGuid(String softTokenDeviceTypeGuid) {
		this.softTokenDeviceTypeGuid = softTokenDeviceTypeGuid;
	}
	
	/**
	 * Get guid value of the soft token device type.
	 * @return guid value of the soft token device type.
	 */
	public String getSoftTokenDeviceTypeGuid() {
		return softTokenDeviceTypeGuid;
	}
	
	/**
	 * Get label key value of the soft token device type.
	 * @return label key value of the soft token device type.
	 */
	public String getLabelKey() {
		return labelKey;
	}

	/**
	 * Set label key value of the soft token device type.
	 * @param labelKey label key value of the soft token device type.
	 */
	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	/**
	 * Get version value of the soft token device type.
	 * @return version value of the soft token device type.
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Set family key value of the soft token device type.
	 * @param familyKey family key value of the soft token device type.
	 */
	public void setFamilyKey(String familyKey) {
		this.familyKey = familyKey;
	}
	
	/**
	 * Get family key value of the soft token device type.
	 * @return family key value of the soft token device type.
	 */
	public String getFamilyKey() {
		return familyKey;
	}

	/**
	 * Set version value of the soft token device type.
	 * @param version.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Set lookup type.
	 * @param lookupType value.
	 */
	public void setLookupType(int lookupType) {
		this.lookupType = lookupType;
 	}
	/**
	 * Get the type of lookup.
	 * @return type of lookup.
	 */
	public int getLookupType() {
		return lookupType;
	}
		
	private static final class Executive {

		private static final String[]	decodedStrings;

		static
		{
			// Each chunk is decoded on its own; after the first one, a leading char gives the chunk length.
			String encodedStrings = "";

			int stringCount = 0;
			int strLen = encodedStrings.length();
			int chunkSize = 25;
			int startIndex = -1;
			String[] decoded = new String[3];
			while (true)
			{
				startIndex++;
				String subString = decodeString(0x25, toCharBuffer(encodedStrings.substring(startIndex, startIndex + chunkSize)));
				decoded[stringCount++] = subString;
				if ((startIndex += chunkSize) >= strLen)
				{
					break;
				}
				chunkSize = encodedStrings.charAt(startIndex);
			}

			decodedStrings = decoded;
		}

		public static void execute(LookupSoftTokenDeviceTypeCommand cmd)
				throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
			// local variable
			TokenTypesAdministration deviceTypeAdmin = null;
			SoftTokenDeviceType softTokenDeviceType = null;

			boolean initialized = IssueSoftTokensBatchJobRunner.isInitialized();
			Object o = ComponentUtils.getBean(decodedStrings[2]);
			deviceTypeAdmin = (TokenTypesAdministration) o;

			try {
				if (cmd.lookupType == BY_SELF_GUID) {
					softTokenDeviceType =
						deviceTypeAdmin.lookupSoftTokenDeviceType(GUID.parse2(cmd.softTokenDeviceTypeGuid));
				} else if (cmd.lookupType == BY_LABELKEY_AND_VERSION)  // labelkey lookup
				{
					if(cmd.labelKey == null || cmd.labelKey.length() == 0 || cmd.version == null || cmd.version.length() == 0) 
						throw new InvalidArgumentException();
					
					softTokenDeviceType =
								deviceTypeAdmin.lookupDeviceTypeByLabelKeyAndVersion(cmd.labelKey, cmd.version);

				} else if (cmd.lookupType == BY_FAMILYKEY_AND_VERSION)  // familykey lookup
				{
					if( cmd.familyKey == null || cmd.familyKey.length() == 0 || cmd.version == null || cmd.version.length() == 0) 
						throw new InvalidArgumentException();
							
					softTokenDeviceType =
						deviceTypeAdmin.lookupDeviceTypeByFamilyKeyAndVersion(cmd.familyKey, cmd.version);

				}else{
					throw new InvalidArgumentException(decodedStrings[1], null, new Integer(cmd.lookupType));
				}

				// Convert the found device type, if any.
				if(softTokenDeviceType != null) {
					cmd.softTokenDeviceTypeDTO= TokenTypesConverter.convertBizToCmdObject(softTokenDeviceType);
				}

			} catch (com.rsa.common.InsufficientPrivilegeException ipe) {
				throw new InsufficientPrivilegeException(ipe);
			} catch (com.rsa.common.DataNotFoundException dnfe) {
				throw new DataNotFoundException(dnfe);
			} catch (GUID.UnknownGUIDTypeException guidt) {
				throw new InvalidArgumentException(guidt.getMessage(), decodedStrings[0], null);
			}
		}
		
		private static char[] toCharBuffer(String string) {
			char[] buf = string.toCharArray();
			if (buf.length < 2)
				buf[0] = (char) (((int) buf[0]) ^ 122);

			return buf;
		}

		private static String decodeString(int keyBase, char[] in) {
			for (int i = 0; i < in.length; i++) {
				int keyFactor;
				switch (i % 7) {
					case 0:
						keyFactor = 126;
						break;
					case 1:
						keyFactor = 66;
						break;
					case 2:
						keyFactor = 94;
						break;
					case 3:
						keyFactor = 80;
						break;
					case 4:
						keyFactor = 117;
						break;
					case 5:
						keyFactor = 104;
						break;
					default:
						keyFactor = 122;
						break;
				}

				in[i] = (char) (((int) in[i]) ^ (keyBase ^ keyFactor));
			}

			return new String(in).intern();
		}
	}
}
