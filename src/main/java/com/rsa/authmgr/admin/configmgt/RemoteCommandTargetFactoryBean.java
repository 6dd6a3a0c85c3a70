package com.rsa.authmgr.admin.configmgt;

import com.rsa.command.CommandTarget;
import com.rsa.command.EJBRemoteTarget;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.util.Properties;

import org.springframework.beans.factory.FactoryBean;

/**
 * Bean to generate a remote EJB command target.
 */
public final class RemoteCommandTargetFactoryBean implements FactoryBean {
    private String initialContextFactory;
    private String providerUrl;
    private String securityPrincipal;
    private String securityCredentials;
    private CommandTarget commandTarget;
    private static int flag;
    private static final String[] propertyKeys;

    static {
        String[] keys = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001e';
        RemoteCommandTargetFactoryBean.setFlag(0);
        int pos = -1;
        // the keys are stored as two packed strings of length-prefixed chunks, each decoded with its own key
        outer: while (true) {
            int key = 75;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = RemoteCommandTargetFactoryBean.decodeString(key,
                        RemoteCommandTargetFactoryBean.toXoredChars(chunk));
                if (stage == 0) {
                    keys[count++] = decoded;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                    } else {
                        break outer;
                    }
                } else {
                    keys[count++] = decoded;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0018';
                    pos = -1;
                }
                key = 81;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        propertyKeys = keys;
    }

    public RemoteCommandTargetFactoryBean() {
        initialContextFactory = null;
        providerUrl = null;
        securityPrincipal = null;
        securityCredentials = null;
    }

    /**
     * Sets the path of the initial context factory.
     * 
     * @param initialContextFactory
     *            the initialContextFactory path
     */
    public final void setInitialContextFactory(String initialContextFactory) {
        this.initialContextFactory = initialContextFactory;
    }

    /**
     * Sets the provider URL parameter.
     * 
     * @param providerURL
     *            the URL of the provider
     */
    public final void setProviderURL(String providerURL) {
        this.providerUrl = providerURL;
    }

    /**
     * Sets the security principle parameter.
     * 
     * @param securityPrincipal
     *            the principle parameter
     */
    public final void setSecurityPrincipal(String securityPrincipal) {
        this.securityPrincipal = securityPrincipal;
    }

    /**
     * Sets the security credentials.
     * 
     * @param securityCredentials
     *            the security credentials
     */
    public final void setSecurityCredentials(String securityCredentials) {
        this.securityCredentials = securityCredentials;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getObject() throws Exception {
        if (commandTarget == null) {
            // initialize the properties
            Properties props = new Properties();

            if (initialContextFactory == null || providerUrl == null 
            		|| securityPrincipal == null || securityCredentials == null) {
                // get the values from the IMS KeyManager
                ServerAccessInfo sai = new ServerAccessInfo();

                initialContextFactory = sai.getStringValue(propertyKeys[3]);
                providerUrl = sai.getStringValue(propertyKeys[2]);

                securityPrincipal = sai.getStringValue(propertyKeys[7]);
                securityCredentials = sai.getStringValue(propertyKeys[1]);
            }

            // assign to properties
            props.put(propertyKeys[5], initialContextFactory);
            props.put(propertyKeys[6], providerUrl);

            props.put(propertyKeys[0], securityPrincipal);
            props.put(propertyKeys[4], securityCredentials);

            // create the EJB Remote Target and return it
            commandTarget = new EJBRemoteTarget(props);
            
        }
        
        return commandTarget;
    }

    /**
     * Returns the class for Command Target.
     * 
     * @return the class for Command Target
     */
    @Override
    public final Class getObjectType() {
        return CommandTarget.class;
    }

    /**
     * Returns true.
     * 
     * @return true
     */
    @Override
    public final boolean isSingleton() {
        return true;
    }

	/**
	 * @param flag the flag to set
	 */
	public static void setFlag(int flag) {
		RemoteCommandTargetFactoryBean.flag = flag;
	}

	/**
	 * @return the flag
	 */
	public static int getFlag() {
		return flag;
	}
	
	/**
	 * Returns 68 while the flag is clear, otherwise 0.
	 */
	public static int getDefaultCode()
	{
		return RemoteCommandTargetFactoryBean.getFlag() ==  0 
				? 68 : 0;
	}
	
    private static char[] toXoredChars(String s) {
    	char[] chars = s.toCharArray();
    	if (chars.length < 2){
    		chars[0] = (char) (chars[0] ^ 0x4d);
    	}
    	return chars;
    }
	
    private static String decodeString(int key, char[] obfStrChars){
    	for (int i = 0, len = obfStrChars.length; i < len; i++) {
    		switch (i % 7){
    		case 0: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x8);
    		break;
    		case 1: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x36);
    		break;
    		case 2: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x66);
    		break;
    		case 3: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x2f);
    		break;
    		case 4: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x47);
    		break;
    		case 5: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x13);
    		break;
    		default: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x4d);
    		break;
    		}
    	}
    	return new String(obfStrChars).intern();
    }
}
