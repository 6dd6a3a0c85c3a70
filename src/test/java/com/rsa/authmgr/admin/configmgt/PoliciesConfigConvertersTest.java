package com.rsa.authmgr.admin.configmgt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.admin.configmgt.converter.Converter;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationPolicyDTO;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationRequestDTO;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationResponseDTO;
import com.rsa.authmgr.admin.configmgt.data.AgentServerConnectionDTO;
import com.rsa.authmgr.admin.ntlmmgt.data.NTLMDomainMappingDTO;
import com.rsa.authmgr.admin.ntlmmgt.data.converter.NTLMDomainMappingsConverter;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyServerInfo;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigurationRequest;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigurationResponse;
import com.rsa.ims.common.IMSGUID;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The conversions of the agent configuration exchange and of the NTLM domain mappings, which run
 * without a class that holds a masked string table.
 */
public class PoliciesConfigConvertersTest {

    @Test
    public void configurationResponseGivesItsTimeoutsToBothServicesAndListsEachServer() {
        AgentConfigurationResponse response = new AgentConfigurationResponse();
        response.setStatus("UPDATE");
        response.setName("Default");
        IMSGUID id = new IMSGUID();
        response.setConfigId(id);
        response.setAuthnServicePort(5500);
        response.setConfigServiceUrl("https://am.example.com:7002/config");
        response.setConnectionTimeout(30);
        response.setReadTimeout(60);
        AgentConfigPolicyServerInfo primary = new AgentConfigPolicyServerInfo();
        primary.setServerLocator("am1.example.com");
        primary.setWaitTimeout(300);
        primary.setPrimary(true);
        AgentConfigPolicyServerInfo replica = new AgentConfigPolicyServerInfo();
        replica.setServerLocator("am2.example.com");
        replica.setVersion("8.0");
        response.setConnections(new AgentConfigPolicyServerInfo[] { primary, replica });

        AgentConfigurationResponseDTO dto = Converter.convertBizToCmdDTOResponse(response);

        assertEquals("UPDATE", dto.getStatus());
        AgentConfigurationPolicyDTO policy = dto.getAgentConfigurationPolicy();
        assertEquals("Default", policy.getName());
        assertEquals(id.getTypedGuid(), policy.getConfigurationGuid());
        assertEquals(5500, policy.getAuthnServicePort());
        assertEquals("https://am.example.com:7002/config", policy.getConfigServiceUrl());
        assertEquals(30, policy.getAuthnServiceConnectionTimeout());
        assertEquals(30, policy.getConfigServiceConnectionTimeout());
        assertEquals(60, policy.getAuthnServiceReadTimeout());
        assertEquals(60, policy.getConfigServiceReadTimeout());
        AgentServerConnectionDTO[] servers = dto.getAgentServerConnections();
        assertEquals(2, servers.length);
        assertEquals("am1.example.com", servers[0].getAddressHostname());
        assertEquals(300, servers[0].getWaitTime());
        assertTrue(servers[0].isPrimary());
        assertEquals("am2.example.com", servers[1].getAddressHostname());
        assertEquals("8.0", servers[1].getVersion());
    }

    @Test
    public void statusOnlyResponseLeavesTheConfigurationEmpty() {
        AgentConfigurationResponse response = new AgentConfigurationResponse();
        response.setStatus("UNKNOWN_AGENT");

        AgentConfigurationResponseDTO dto = Converter.convertBizToCmdDTOResponse(response);

        assertEquals("UNKNOWN_AGENT", dto.getStatus());
        assertNull(dto.getAgentConfigurationPolicy().getConfigurationGuid());
        assertNull(dto.getAgentServerConnections());
    }

    @Test
    public void configurationRequestCarriesTheAgentAndTheConfigurationItHolds() {
        AgentConfigurationRequestDTO dto = new AgentConfigurationRequestDTO();
        dto.setAgentName("web01");
        dto.setHostname("web01.example.com");
        dto.setConfigGuid("ims.00000000000000000000000000000042");
        dto.setConfigTimeStamp(1700000000000L);

        AgentConfigurationRequest request = Converter.convertCmdToBizDTORequest(dto);

        assertEquals("web01", request.getAgentName());
        assertEquals("web01.example.com", request.getHostname());
        assertEquals("ims.00000000000000000000000000000042", request.getConfigGuid());
        assertEquals(1700000000000L, request.getConfigTimeStamp());
    }

    @Test
    public void ntlmDomainsAreUpperCasedBothWays() {
        Map<String, String> stored = NTLMDomainMappingsConverter.ConvertPublicDTOToBiz(Arrays.asList(
                new NTLMDomainMappingDTO("corp", "corp.example.com"),
                new NTLMDomainMappingDTO("Lab", "lab.example.com")));
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("CORP", "corp.example.com");
        expected.put("LAB", "lab.example.com");
        assertEquals(expected, stored);

        List<NTLMDomainMappingDTO> listed = NTLMDomainMappingsConverter.convertBizToPublicDTO(
                Collections.singletonMap("eng", "eng.example.com"));
        assertEquals(1, listed.size());
        assertEquals("ENG", listed.get(0).getNTLMDomainName());
        assertEquals("eng.example.com", listed.get(0).getUPNDomainName());

        assertTrue(NTLMDomainMappingsConverter.ConvertPublicDTOToBiz(
                Collections.<NTLMDomainMappingDTO>emptyList()).isEmpty());
        assertArrayEquals(new Object[0], NTLMDomainMappingsConverter.convertBizToPublicDTO(
                Collections.<String, String>emptyMap()).toArray());
    }
}
