/*
 * Turns string-keyed RADIUS statistics maps into client and server statistics DTOs. Each field is
 * read from the map under a fixed key and passed through parseToLong, so a missing or empty value
 * becomes 0. convertToSysteStatsDTO builds the server DTO: its auth stats come from
 * convertToAuthDTOs as a one-element list, and its acct stats come from convertToAcctDTOs. No
 * state is shared between calls.
 */
package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.radius.data.RadiusAcctStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusAuthStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RadiusStatsConverter {

    /**
     * The private constructor stops instances from being made, since every member is static.
     */
    private RadiusStatsConverter() {

    }

    /**
     * Converts server stats to CLient stats DTOs
     * @param serverStatsMap - ServerStats
     * @param clientName - Client name, passed separately
     * @return RadiusClientStatsDTO
     */
    public static RadiusClientStatsDTO convertToClientStatsDTO(HashMap<String,String> serverStatsMap,String clientName)
    {
        RadiusClientStatsDTO dto = new RadiusClientStatsDTO();
        // These keys overlap with convertToAuthDTO. For example, the Access-Challenges value fills
        // challengesSent in both DTOs. The client name is taken from the argument, not from the
        // map.
        dto.setAuthenticationRequestsDuplicatesReceived(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Duplicate-Requests")));
        dto.setAuthenticationChallengesSent(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Access-Challenges")));
        dto.setAuthenticationRequestsInvalid(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Invalid-Requests")));
        dto.setAuthenticationPacketsDropped(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Dropped-Requests")));
        dto.setAuthenticationMalformedRequests(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Malformed-Requests")));
        dto.setAuthenticationUnknownRequests(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Unknown-Types")));
        dto.setId(clientName);
        return dto;
    }

    /**
     * Converts per-client stats to CLient stats DTOs
     * @param clientStatsMap - per-client stats, supports IPV6 client name
     * @param clientName - Client name
     * @return RadiusClientStatsDTO
     */
    public static RadiusClientStatsDTO convertIPV6StatsToClientStatsDTO(HashMap<String,String> clientStatsMap,String clientName)
    {
        RadiusClientStatsDTO dto = new RadiusClientStatsDTO();
        // This reads the short per-client keys instead of the server-wide ones. It fills the same
        // six fields as convertToClientStatsDTO, so the two produce DTOs of the same shape.
        dto.setAuthenticationRequestsDuplicatesReceived(parseToLong(clientStatsMap.get("dup")));
        dto.setAuthenticationChallengesSent(parseToLong(clientStatsMap.get("challenges")));
        dto.setAuthenticationRequestsInvalid(parseToLong(clientStatsMap.get("invalid")));
        dto.setAuthenticationPacketsDropped(parseToLong(clientStatsMap.get("dropped")));
        dto.setAuthenticationMalformedRequests(parseToLong(clientStatsMap.get("malformed")));
        dto.setAuthenticationUnknownRequests(parseToLong(clientStatsMap.get("unknown_types")));
        dto.setId(clientName);
        return dto;
    }


    /**
     * Converts server stats to stats DTOs
     * @param serverStatsMap - ServerStats
     * @return Object representing Auth/Acct Stats
     */
    public static RadiusServerStatsDTO convertToSysteStatsDTO(HashMap<String,String> serverStatsMap)
    {
        RadiusServerStatsDTO dto = new RadiusServerStatsDTO();

        // With an empty map the auth stats stay unset instead of getting a list holding one
        // all-zero DTO. The acct stats below are set in both cases.
        if (!serverStatsMap.isEmpty()) {
            dto.setAuthStats(convertToAuthDTOs(serverStatsMap));
        }

        // convertToAcctDTOs takes no input, so this list always holds exactly one
        // RadiusAcctStatsDTO with default field values.
        dto.setAcctStats(convertToAcctDTOs());

        return dto;
    }

    public static List<RadiusAuthStatsDTO> convertToAuthDTOs(HashMap<String,String> serverStatsMap)
    {
        List<RadiusAuthStatsDTO> dtos = new ArrayList<RadiusAuthStatsDTO>();
        // The result always has exactly one element, built from the whole map.
        dtos.add(convertToAuthDTO(serverStatsMap));
        return dtos;
    }

    public static RadiusAuthStatsDTO convertToAuthDTO(HashMap<String,String> serverStatsMap)
    {
        RadiusAuthStatsDTO dto = new RadiusAuthStatsDTO();
        dto.setTotalRequestsReceived(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Access-Requests")));
        dto.setTotalAccepts(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Access-Accepts")));
        dto.setTotalRejects(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Access-Rejects")));
        dto.setChallengesSent(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Access-Challenges")));
        // The duplicate-requests key fills retriesSent here, while the dropped-requests key fills
        // retryPacketsSent below. The client conversion maps these same keys to its
        // duplicates-received and packets-dropped fields.
        dto.setRetriesSent(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Duplicate-Requests")));
        dto.setMalformedRequests(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Malformed-Requests")));
        dto.setInvalidRequests(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Invalid-Requests")));
        dto.setRetryPacketsSent(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Dropped-Requests")));
        dto.setUnknownRequests(parseToLong(serverStatsMap.get("FreeRADIUS-Total-Auth-Unknown-Types")));
        return dto;
    }

    public static List<RadiusAcctStatsDTO> convertToAcctDTOs() {
        List<RadiusAcctStatsDTO> dtos = new ArrayList<RadiusAcctStatsDTO>();
        dtos.add(new RadiusAcctStatsDTO());
        return dtos;
    }

    /**
     * Null or "" gives 0, and "42" gives 42L. Any other text goes to Long.parseLong, so a value
     * like "abc" or " 42" throws NumberFormatException to the caller.
     */
    private static long parseToLong(String string) {
        if (string != null && !string.isEmpty()) {
            return Long.parseLong(string);
        }

        return 0l;
    }

}
