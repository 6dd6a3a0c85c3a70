package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.authmgr.internal.admin.license.impl.GetAdditionalBcoUsersPrivilegedExceptionAction;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.license.strategies.ActiveUserCountStrategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Map;

/**
 * Active user license strategy that limits the licensed user count to the
 * product license limit and adds the additional BCO users.
 * 
 * A failure to read the product license limit is only logged if the
 * {@link TraceLog} for {@link AMUserCountStrategy} is enabled for {@link Level#ERROR}.
 */
public final class AMUserCountStrategy extends ActiveUserCountStrategy
{
    /** Audit logging. */
    protected static AuditLog audSysLogger;
    
    /** Internal trace logger. */
    protected static TraceLog traceLog;
    
    /**
     * {@link AMUserCountStrategy} disable flag.
     */
    private static boolean disabled;
    
    /**
     * Decoded messages and configuration key.
     */
    private static final String[] messages;
    
    static
    {
        setDisabled(false);
        messages = decodeMessages();
        audSysLogger = AuditLogFactory.getLog(AMUserCountStrategy.class);
        traceLog = TraceLog.getTraceLogger(AMUserCountStrategy.class);
    }
    
    /** {@inheritDoc} */
    @Override
    protected long getLicensedUsers(final List<Strategy> pingStrategies) throws LicenseStrategyException
    {
        long currentLicensedUsers = super.getLicensedUsers(pingStrategies);
        
        final boolean isActiveUserCountStrategyDisabled = isDisabled();
        final int AMUsersLicenseQuota = getProductLicenseLimit();
        final int comparison = Long.compare(currentLicensedUsers, AMUsersLicenseQuota);
        
        // while disabled the comparison result replaces the count, otherwise the count is capped at the quota
        if (isActiveUserCountStrategyDisabled)
        {
            currentLicensedUsers = comparison;
        }
        else if (comparison > 0)
        {
            currentLicensedUsers = AMUsersLicenseQuota;
        }
        
        try
        {
            /**
             * Adds the BCO user count to the license count.
             * */
            final Integer additionalBcoUserCount = SecurityContext.doAsSystem(new GetAdditionalBcoUsersPrivilegedExceptionAction());
            currentLicensedUsers += additionalBcoUserCount;
        }
        catch (final Exception e)
        {
            throw new LicenseStrategyException(messages[0], e);
        }

        return currentLicensedUsers;
    }
    
    /**
     * Returns the product license limit.
     * 
     * @return product license limit
     */
    private int getProductLicenseLimit()
    {
        final boolean isEnabled = isEnabled();
        final Integer limit;
        try
        {
            limit = getConfigInteger(messages[3]);
        }
        catch (final Exception e)
        {
            if (traceLog.isEnabled(Level.ERROR) && isEnabled)
            {
                traceLog.log(Level.ERROR, messages[1], e);
            }
            throw new SystemException(messages[2]);
        }
        
        if (isEnabled && (limit == null))
        {
            return 0;
        }
        
        return limit;
    }
    
    /**
     * Gets the integer configuration.
     * 
     * @return {@link Integer} configuration
     */
    private Integer getConfigInteger(final String key) throws Exception
    {
        return SecurityContext.doAsSystem(new PrivilegedExceptionAction<Integer>()
        {
            private static final String[] values;
            
            static
            {
                values = decodeValues();
            }
            
            @Override
            public Integer run() throws Exception
            {
                final ConfigurationService cfgService = (ConfigurationService) ComponentUtils.getBean(values[0]);
                
                final boolean disabled = AMUserCountStrategy.isDisabled();
                
                if (!disabled && (cfgService == null))
                {
                    throw new SystemException(values[1]);
                }
                
                final Map<String, Object> configuration = cfgService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(),
                                            key);
                
                // while disabled the configuration map itself is returned
                if (disabled)
                {
                    return (Integer) (Object) configuration;
                }
                
                if (configuration == null)
                {
                    return null;
                }
                
                return (Integer) configuration.get(key);
            }
            
            /**
             * Decodes the stored string constants; each chunk after the first
             * is preceded by its length.
             */
            private static String[] decodeValues()
            {
                final String[] decoded = new String[2];
                int count = 0;
                final String packed = "";
                int chunkLength = '\u0014';
                int pos = -1;
                
                while (true)
                {
                    pos++;
                    decoded[count++] = decryptValue(47, toValueChars(packed.substring(pos, pos + chunkLength)));
                    pos += chunkLength;
                    
                    if (pos >= packed.length())
                    {
                        break;
                    }
                    
                    chunkLength = packed.charAt(pos);
                }
                
                return decoded;
            }
            
            private static char[] toValueChars(final String encStr)
            {
                final char[] encChars = encStr.toCharArray();
                
                if (encChars.length < 2)
                {
                    encChars[0] ^= 0x27;
                }
                
                return encChars;
            }
            
            private static String decryptValue(final int key, final char[] encChars)
            {
                for (int idx = 0; idx < encChars.length; idx++)
                {
                    final int mask;
                    
                    switch (idx % 7)
                    {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 39;
                        break;
                    }
                    
                    encChars[idx] = (char) (encChars[idx] ^ (key ^ mask));
                }
                
                return new String(encChars).intern();
            }
        });
    }
    
    /**
     * Sets the {@link AMUserCountStrategy} disable flag.
     * 
     * @param disable
     *            the disable flag
     */
    public static void setDisabled(final boolean disable)
    {
        disabled = disable;
    }
    
    /**
     * Returns the {@link AMUserCountStrategy} disable flag.
     * 
     * @return the disable flag
     */
    public static boolean isDisabled()
    {
        return disabled;
    }
    
    /**
     * Returns the {@link AMUserCountStrategy} enable flag.
     * 
     * @return the enable flag
     */
    public static boolean isEnabled()
    {
        return !isDisabled();
    }
    
    /**
     * Decodes the stored string constants from two segments with their own keys.
     */
    private static String[] decodeMessages()
    {
        final String[] values = new String[4];
        final int count = decodeSegment("", '\u001f', 88, values, 0);
        decodeSegment("", '(', 87, values, count);
        return values;
    }
    
    /**
     * Decodes one segment; each chunk after the first is preceded by its length.
     * 
     * @return the number of filled entries
     */
    private static int decodeSegment(final String packed, char chunkLength, final int key,
                                     final String[] target, int count)
    {
        int pos = -1;
        
        while (true)
        {
            pos++;
            target[count++] = decryptMessage(key, toMessageChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            
            if (pos >= packed.length())
            {
                return count;
            }
            
            chunkLength = packed.charAt(pos);
        }
    }
    
    private static char[] toMessageChars(final String encStr)
    {
        final char[] encChars = encStr.toCharArray();
        
        if (encChars.length < 2)
        {
            encChars[0] ^= 0x54;
        }
        
        return encChars;
    }
    
    private static String decryptMessage(final int key, final char[] encChars)
    {
        for (int idx = 0; idx < encChars.length; idx++)
        {
            final int mask;
            
            switch (idx % 7)
            {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 89;
                break;
            case 2:
                mask = 20;
                break;
            case 3:
                mask = 113;
                break;
            case 4:
                mask = 60;
                break;
            case 5:
                mask = 35;
                break;
            default:
                mask = 84;
                break;
            }
            
            encChars[idx] = (char) (encChars[idx] ^ (key ^ mask));
        }
        
        return new String(encChars).intern();
    }
}
