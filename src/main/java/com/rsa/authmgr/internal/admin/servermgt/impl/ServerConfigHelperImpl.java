package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.common.configuration.ServerConfigBuilder;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.HashMap;

/**
 * Implementation of the ServerConfigHelper interface.
 *
 */
public class ServerConfigHelperImpl implements ServerConfigHelper {
    
    private ServerConfigBuilder configBuilder;
    private ConfigurationService configurationService;

    /** The decoded strings */
    private static final String decodedStrings[];

    /**
     * Configuration lookup action
     */
    private PrivilegedExceptionAction<ServerConfiguration> configurationLookupAction = new PrivilegedExceptionAction<ServerConfiguration>() {
        public ServerConfiguration run() throws Exception {
            return (ServerConfiguration) configurationService.getConfiguration(configBuilder);
        }
    };

    /**
     * The min number of retries allowed.
     */
    public static final int MIN_ALLOWED_RETRIES = 2;

    /**
     * The max number of retries allowed.
     */
    public static final int MAX_ALLOWED_RETRIES = 6;

    /**
     * The normal increment required to traverse minimum to maximum.
     */
    public static final int RETRY_INCREMENT = 1;

    /**
     * The min timeout allowed in seconds.
     */
    public static final int MIN_ALLOWED_TIMEOUT_SECS = 1;

    /**
     * The max timeout allowed in seconds.
     */
    public static final int MAX_ALLOWED_TIMEOUT_SECS = 20;

    /**
     * The normal increment required to traverse minimum to maximum.
     */
    public static final int TIMEOUT_INCREMENT = 1;

    /**
     * {@inheritDoc}
     */
    public ServerConfiguration lookupConfigData() throws DataNotFoundException, ServerConfigGenerationException
        {
        ServerConfiguration serverConfiguration = new ServerConfiguration();

        try {
            serverConfiguration = SecurityContext.doAsSystem(this.configurationLookupAction);
            } 
        catch (DataNotFoundException e) {
            throw new DataNotFoundException(e.getMessage(), decodedStrings[3]); 
            } 
        catch (Exception e)
            {
            throw new ServerConfigGenerationException(decodedStrings[13], decodedStrings[8]);
            }
        
        serverConfiguration.setAllowedRetries(buildRetryOptions());
        serverConfiguration.setAllowedTimeoutInSecs(buildTimeoutOptions());
        return serverConfiguration;
        
        }

    public void updateConfigData(ServerConfiguration config)
            throws InsufficientPrivilegeException, InvalidConfigurationException {
        
        if (config == null) {
            throw new IllegalArgumentException(decodedStrings[9]);
        }
        
        try {
            HashMap configData = new HashMap();
            configData.put(decodedStrings[6], config.getAuthenticationServiceName());
            configData.put(decodedStrings[14],
                         new Integer(config.getNumberOfRetries()));
            configData.put(decodedStrings[2], new Integer(config.getTimeBetweenRetries()));
            configData.put(decodedStrings[12],
                           config.getOfflineAuthenticationDownloadServiceName());
            configData.put(decodedStrings[5],
                           new Integer(config.getOfflineAuthenticationDownloadServicePort()));
            configData.put(decodedStrings[15],
                           config.getOfflineAuthenticationDownloadServiceProtocol());
            configData.put(decodedStrings[11], config.getAgentAutoRegistrationServiceName());
            configData.put(decodedStrings[4],
                           new Integer(config.getAgentAutoRegistrationServicePort()));
            configData.put(decodedStrings[10],
                           config.getAgentAutoRegistrationServiceProtocol());
            configData.put(decodedStrings[1],
                           config.getAuthenticationServiceProtocol());
            configData.put(decodedStrings[0], new Integer(config.getAuthenticationServicePort()));
    
            configurationService.setConfiguration(configBuilder.getInstanceId(), configData);
            }
        catch (DataNotFoundException e) {
            throw new SystemException(decodedStrings[7], e);
            }
        } 

    /**
     * Sets the configuration builder.
     *
     * @param builder The builder to set.
     */
    public void setConfigBuilder(ServerConfigBuilder builder)
        {
        this.configBuilder = builder;
        }

    /**
     * Sets the configuration service.
     *
     * @param configService the configuration service to set.
     */
    public void setConfigurationService(ConfigurationService configService) {
        this.configurationService = configService;
    }

    /**
     * Returns the selectable numbers of retries an agent can attempt to authenticate.
     *
     * @return An String[] with the retry options.
     */
    String[] buildRetryOptions()
        {
        String[] retryOptions;
        int numRetryOptions = (MAX_ALLOWED_RETRIES - MIN_ALLOWED_RETRIES)
                / RETRY_INCREMENT + 1;
        int curRetries = MIN_ALLOWED_RETRIES;
        int i = 0;

        retryOptions = new String[numRetryOptions];

        while (i < retryOptions.length)
            {
            retryOptions[i++] = String.valueOf(curRetries++);
            }

        return retryOptions;
        }

    /**
     * Returns the time in seconds an agent should wait before the authentication
     * request times out.
     *
     * @return An String[] with time out in seconds options.
     */
    String[] buildTimeoutOptions()
        {
        String[] timeoutOptions;

        int numTimeoutOptions = (MAX_ALLOWED_TIMEOUT_SECS - MIN_ALLOWED_TIMEOUT_SECS)
                / TIMEOUT_INCREMENT + 1;
        int curTimeoutValue = MIN_ALLOWED_TIMEOUT_SECS;
        int i = 0;

        timeoutOptions = new String[numTimeoutOptions];

        while (i < timeoutOptions.length)
            {
            timeoutOptions[i++] = String.valueOf(curTimeoutValue++);
            }

        return timeoutOptions;
        }
    
    
// ===========================================================================
// Private methods
// ===========================================================================
    
    /**
     * Returns the given exception unchanged.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    /**
     * Converts an encoded string to a char array, flipping the first character of a
     * single-character string.
     *
     * @param encodedString the encoded string
     * @return the encoded string as a char array.
     */
    private static char[] prepareCharArray(final String encodedString) {
        char[] result = encodedString.toCharArray();

        if (result.length < 2) {
            result[0] = (char) (result[0] ^ ((int) 'l'));
        }

        return result;
    }

    /**
     * Decodes a string constant in place and puts it into the string table.
     *
     * @param arg the key for the string.
     * @param charArray the encoded string as a char array.
     * @return the decoded string.
     */
    private static String decodeStringConstant(final int arg, final char[] charArray) {
        char[] data = charArray;
        int n = data.length;

        for (int i = 0; n > i; ++i) {
            switch (i % 7) {
                case 0: {
                    data[i] = (char) (data[i] ^ (arg ^ ((int) 'G')));
                    break;
                }
                case 1: {
                    data[i] = (char) (data[i] ^ (arg ^ ((int) 'S')));
                    break;
                }
                case 2: {
                    data[i] = (char) (data[i] ^ (arg ^ 20));
                    break;
                }
                case 3: {
                    data[i] = (char) (data[i] ^ (arg ^ ((int) 'T')));
                    break;
                }
                case 4: {
                    data[i] = (char) (data[i] ^ (arg ^ ((int) 'B')));
                    break;
                }
                case 5: {
                    data[i] = (char) (data[i] ^ (arg ^ ((int) 'p')));
                    break;
                }
                default: {
                    data[i] = (char) (data[i] ^ (arg ^ ((int) 'l')));
                    break;
                }
            }
        }

        return new String(data).intern();
    }

    // Decodes the string constants during class initialization. Each packed string holds chunks:
    // the first one is 39 characters long, every further one is preceded by a character giving its length.
    static {
        String[] packedStrings = {"", ""};
        int[] keys = {57, 2};
        String[] result = new String[16];
        int count = 0;

        for (int p = 0; p < packedStrings.length; ++p) {
            String packed = packedStrings[p];
            int length = packed.length();
            int chunkLength = '\'';
            int index = 0;

            while (true) {
                result[count++] = decodeStringConstant(keys[p],
                        prepareCharArray(packed.substring(index, index + chunkLength)));
                index += chunkLength;
                if (index >= length) {
                    break;
                }
                chunkLength = packed.charAt(index);
                ++index;
            }
        }

        decodedStrings = result;
    }
}
