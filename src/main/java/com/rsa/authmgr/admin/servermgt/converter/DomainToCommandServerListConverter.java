package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDStringConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.ConversionException;

/**
 * Converts from 'domain' classes to DTO's
 */
public final class DomainToCommandServerListConverter {
    public static final String BEAN_NAME = "DomainToCommandServerListConverter";
    public static final String INSTANCE_NOT_FOUND = "<unknown>";

    private DomainToCommandServerConverter serverConverter;
    private RegistrationService registrationService;

    /**
     * Converts from list of domain objects to DTO, doing a bulk retrieval of instance names.
     * 
     * @param serverLists
     *            domain lists.
     * @return Converted collection of the DTO's.
     */
    public AgentProtocolServerListDTO[] convert(AgentProtocolServerList[] serverLists)
            throws InsufficientPrivilegeException {
        try {
            // initialization
            AgentProtocolServerListDTO[] listDTOs =
                    new AgentProtocolServerListDTO[serverLists.length];
            
            if (serverLists.length == 0) {
                return listDTOs;
            }

            // retrieve instances once to avoid repeated lookups for each list
            Instance[] instanceList = registrationService.searchInstances(null);

            // convert each list
            for (int index = 0; (index < serverLists.length); index++) {
                // convert the list object
                listDTOs[index] = new AgentProtocolServerListDTO();
                populateListDto(serverLists[index], listDTOs[index]);
                // resolve instance name
                resolveInstanceName(listDTOs[index], instanceList);
            }
            return listDTOs;
        }
        catch (ConversionException cex) {
            throw toRuntime(cex);
        }
    }

    /**
     * Converts from domain object to DTO.
     * 
     * @param serverList
     *            domain list.
     * @return Converted DTO.
     */
    public AgentProtocolServerListDTO convert(AgentProtocolServerList serverList) throws InsufficientPrivilegeException {
        // initialization
        AgentProtocolServerListDTO listDTO = new AgentProtocolServerListDTO();

        // convert the list object
        populateListDto(serverList, listDTO);

        // resolve the instance name
        resolveInstanceName(listDTO, null);

        return listDTO;
    }

    /**
     * Populates AgentProtocolServerListDTO from an AgentProtocolServerList.
     * 
     * @param serverList
     *            to populate from.
     * @param listDTO
     *            to be populated.
     */
    private void populateListDto(AgentProtocolServerList serverList,
            AgentProtocolServerListDTO listDTO) {
        // use BeanConverter to perform conversion on build-in data types
        BeanConverter.convert(listDTO, serverList);

        // handle conversion of those data types that require special handling
        GUIDStringConverter guidConverter = new GUIDStringConverter();
        listDTO.setGuid((String) guidConverter.convert(String.class, serverList.getId()));
        listDTO.setInstanceGuid((String) guidConverter.convert(String.class, serverList
                .getInstanceId()));
        listDTO.setAutomaticServerList(serverList.getInstanceId() != null);

        // convert server
        Collection<AgentProtocolServer> servers = serverList.getAgentProtocolServers();
        AgentProtocolServerDTO[] serversDTO = null;
        if (servers == null || servers.size() == 0) {
            // set to empty array if no server exists
            serversDTO = new AgentProtocolServerDTO[0];
            listDTO.setAgentProtocolServerDTOs(serversDTO);
        }
        else {
            // initialize to same size as server list
            serversDTO = new AgentProtocolServerDTO[servers.size()];
            int serverCount = 0;
            Iterator<AgentProtocolServer> iter = servers.iterator();
            while (iter.hasNext()) {
                AgentProtocolServer server = iter.next();
                if (server == null) {
                    throw new ConversionException(messages[1]);
                }
                serversDTO[serverCount++] = serverConverter.convert(new AgentProtocolServerDTO(),
                        server);
            }
            listDTO.setAgentProtocolServerDTOs(serversDTO);
        }
    }

    /**
     * Resolves and sets the instance name in the DTO based on the instance GUID set in the list
     * 
     * @param listDTO the DTO whose instance name is to be set
     * @param instanceList List of Instances that should contain information about the instance that is to be retrieved
     */
    private void resolveInstanceName(AgentProtocolServerListDTO listDTO, Instance[] instanceList)
            throws InsufficientPrivilegeException {
        if (null != listDTO.getInstanceGuid()) {
            // Obtain the instance list
            if (null == instanceList) {
                instanceList = registrationService.searchInstances(null);
            }
            // resolve the instance name
            listDTO.setInstanceName(findInstanceName(listDTO.getInstanceGuid(), instanceList));
        }
    }
    
    /**
     * Finds instanceName from instance list
     * @param instanceGuidString
     * @param instanceList List of Instances that should contain information about the instance that is to be retrieved
     */
    private String findInstanceName(String instanceGuidString, Instance[] instanceList) {
        // attempt to retrieve the instance name
        for (Instance instance : instanceList) {
            if (instanceGuidString.equals(instance.getGuid().getTypedGuid())) {
                return instance.getHostname();
            }
        }

        // Instance not found, return a default value
        return messages[0];
    }

    /**
     * Setter method for dependency injection.
     * 
     * @param serverConverter
     *            to be set.
     */
    public void setServerConverter(DomainToCommandServerConverter serverConverter) {
        this.serverConverter = serverConverter;
    }

    /**
     * Setter method for dependency injection.
     * 
     * @param registrationService
     */
    public void setRegistrationService(RegistrationService registrationService) {
        this.registrationService = registrationService;
    }
    private static String[] stringTable;
    private static final String[] messages;
    // decodes the message table; each chunk after the first is preceded by its length
    static {
        String[] decoded = new String[2];
        int decodedIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        setStringTable(null);
        for (int position = 0, chunkLength = 0x9;;) {
            String s1 = decodeString(0x5B, toXorChars(encoded.substring(position, position + chunkLength)));
            String sa1 = s1;
            decoded[decodedIndex++] = sa1;
            position += chunkLength;
            if (position >= encodedLength) break;
            chunkLength = encoded.charAt(position);
            position++;
        }
        messages = decoded;
    }
    public static void setStringTable(String[] s) {stringTable = s;}
    public static String[] getStringTable() {return stringTable;}
    private static ConversionException toRuntime(ConversionException ex) {return ex;}
    private static char[] toXorChars(String str) {
        char[] v = str.toCharArray();
        if (v.length<0x2) v[0]^=0x42;
        return v;
    }
    private static String decodeString(int k0, char[] cip) {
        for (int index=0,k=k0,length=cip.length; index<length; index++)
            switch (index%0x7) {
                case 0:cip[index]^=k^0x6B;break;
                case 1:cip[index]^=k^0x74;break;
                case 2:cip[index]^=k^0x3C;break;
                case 3:cip[index]^=k^0x1;break;
                case 4:cip[index]^=k^0x45;break;
                case 5:cip[index]^=k^0x4D;break;
                default:cip[index]^=k^0x42;break;
            }
        return new String(cip).intern();
    }
}
