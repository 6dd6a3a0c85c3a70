package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This is a Command object which looks up the value of an extension token life config attribute.
 */
public class LookupExtensionTokenConfigCommand extends TargetableCommand {

    private static final long serialVersionUID = -3937204409926198L;

    

    /**
     * Store the config value found by the lookup; -1 until then.
     */
    private Object extensionTokenLifeConfig = -1;
    private String configName;

	/**
	 * Constructor.
	 */
	public LookupExtensionTokenConfigCommand() {
	}

	/**
	 * 
	 * @param extensionTokenLifeConfig value of the attribute.
	 */
    public void setExtensionTokenLifeConfig(Object extensionTokenLifeConfig) {
        this.extensionTokenLifeConfig = extensionTokenLifeConfig;
    }

	/**
	 * 
	 * @return value of the attribute.
	 */
    public Object getExtensionTokenLifeConfig() {
        return extensionTokenLifeConfig;
    }

	/** get the config name of the attribute
	 * @return the config name of the attribute
	 */
	public String getConfigName() {
				return configName;
			}
	
	/**
	  * set the config name of the attribute.
	  * @param configName the config name of the attribute
	  */
	
	public void setConfigName(String configName) {
			   this.configName=configName;
			}

	
	@Override
	public void execute() throws CommandException, SystemException {
		
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws CommandException,
			SystemException {
		
		super.execute(target);
	}

	@Override
	public void reset() {
		
		extensionTokenLifeConfig = -1;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		
		return true;
	}

	@Override
	protected void copyResult(TargetableCommand cmd) {
		
		extensionTokenLifeConfig = ((LookupExtensionTokenConfigCommand)cmd).getExtensionTokenLifeConfig();
		configName=((LookupExtensionTokenConfigCommand)cmd).getConfigName();
	}

	
	@Override
	protected void performExecute() throws CommandException,
			SystemException {
		
		Executive.execute(this);
	}

	/**
	 * This is a inner class which performs the lookup and gets the config value.
	 *
	 */
	private static final class Executive {

		/**
		 * Name of the token administration bean.
		 */
	    private static final String beanName =
	    	 decodeString(0x6B, toCharBuffer(""));

	    /**
		 * look up the attribute value and store it into the command parameter extensionTokenLifeConfig.
		 * @param cmd the command object.
		 * @throws SystemException exception.
		 * @throws DataNotFoundException exception.
		 */
	    public static void execute(LookupExtensionTokenConfigCommand cmd)
	            throws SystemException, DataNotFoundException {

	        TokenAdministration tokenAdm = (TokenAdministration) ComponentUtils.getBean(beanName);
	        try {
	            cmd.setExtensionTokenLifeConfig(tokenAdm.lookupExtensionTokenLifeConfigValue(cmd.configName));
	        }
	        catch (com.rsa.common.DataNotFoundException dnfe) {
	            throw new DataNotFoundException(dnfe);
	        }
	    }

	    private static char[] toCharBuffer(String string) {
			char[] buf = string.toCharArray();
			if (buf.length < 2)
				buf[0] = (char) (((int) buf[0]) ^ 20);

			return buf;
		}

		private static String decodeString(int keyBase, char[] in) {
			for (int i = 0; i < in.length; i++) {
				int keyFactor;
				switch (i % 7) {
					case 0:
						keyFactor = 62;
						break;
					case 1:
						keyFactor = 66;
						break;
					case 2:
						keyFactor = 117;
						break;
					case 3:
						keyFactor = 87;
						break;
					case 4:
						keyFactor = 27;
						break;
					case 5:
						keyFactor = 66;
						break;
					default:
						keyFactor = 20;
						break;
				}

				in[i] = (char) (((int) in[i]) ^ (keyBase ^ keyFactor));
			}

			return new String(in).intern();
		}
	}
}
