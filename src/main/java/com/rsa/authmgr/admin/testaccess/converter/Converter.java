package com.rsa.authmgr.admin.testaccess.converter;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerListConverter;
import com.rsa.authmgr.admin.testaccess.TestAccessInfoDto;
import com.rsa.authmgr.internal.admin.testaccess.TestAccessInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.util.Collection;

/**
 *  Converter used to convert business object <code>TestAccessInfo</code>
 *  to data transfer object <code>TestAccessInfoDto</code> which can be
 *  written to XML.
 */

public final class Converter
{
    /** A set flag */
    private static boolean initialized;

    static
    {
        if (isUninitialized())
        {
            setInitialized(true);
        }
    }

    /** The server list converter we use */
    private DomainToCommandServerListConverter serverListConverter = null;

    /** The bean name */
    public static final String BEAN_NAME = "TestAccessConverter";

    /**
     * Called to construct new converter
     */
    private Converter()
    {
    }

    /**
     * Defines the converter for a servers's list associated with test activation agent
     * @param converter converter to set
     */
    public void setServerListConverter(DomainToCommandServerListConverter converter)
    {
        this.serverListConverter = converter;
    }

    /**
     * Converts test access information into a DTO such that it can be written
     * out as an XML api result
     * @param testAccessInfo test access information to convert
     * @return the test access DTO
     */
    public TestAccessInfoDto convertToTestAccessInfoDto(TestAccessInfo testAccessInfo)
    {
        TestAccessInfoDto dto = new TestAccessInfoDto();
        dto.setAccessGranted(testAccessInfo.isAccessGranted());
        boolean initializedFlag = isInitialized();
        dto.setAgentName(testAccessInfo.getAgentName());
        dto.setAlias(testAccessInfo.getAlias());
        dto.setShell(testAccessInfo.getShell());
        Collection alternateIps = testAccessInfo.getAlternateIps();
        String[] alternateIpArray = (String[]) alternateIps.toArray(new String[0]);
        if (initializedFlag)
        {
            dto.setAlternateIps(alternateIpArray);
            if (testAccessInfo.getContactList() == null)
            {
                dto.setContactList(null);
                if (!initializedFlag)
                {
                    Token.setInitialized(!Token.isUninitialized());
                    dto.setContactList(serverListConverter.convert(testAccessInfo.getContactList()));
                }
            }
            else
            {
                dto.setContactList(serverListConverter.convert(testAccessInfo.getContactList()));    
            }
        }
        else
        {
            dto.setContactList(serverListConverter.convert(testAccessInfo.getContactList()));
        }
        dto.setDefShell(testAccessInfo.getDefShell());
        dto.setFirstName(testAccessInfo.getFirstName());
        dto.setGroupName(testAccessInfo.getGroupName());
        dto.setLastName(testAccessInfo.getLastName());
        dto.setNumOfflineDays(testAccessInfo.getNumOfflineDays());
        dto.setOadAllowed(testAccessInfo.isOadAllowed());
        dto.setOeapAllowed(testAccessInfo.isOeapAllowed());
        dto.setOeatAllowed(testAccessInfo.isOeatAllowed());
        dto.setShell(testAccessInfo.getShell());
        dto.setPrimaryIp(testAccessInfo.getPrimaryIp());
        dto.setUserId(testAccessInfo.getUserId());
        dto.setWinLoginAllowed(testAccessInfo.isWinLoginAllowed());
        dto.setAccessHours(testAccessInfo.getAccessHours());
        return dto;
    }
            
    /**
     * To access the initialization flag
     * @param _initialized boolean value
     */
    public static void setInitialized(boolean _initialized)
    {
        Converter.initialized = _initialized;
    }

    /**
     * To query the initialization flag
     * @return the initialization flag
     */
    public static boolean isInitialized()
    {
        return Converter.initialized;
    }


    /**
     * To query the uninitialization flag
     * @return true if the initialization flag is not set
     */
    public static boolean isUninitialized()
    {
        return !Converter.isInitialized();
    }
}
