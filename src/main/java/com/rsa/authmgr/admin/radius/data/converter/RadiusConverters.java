package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;

/**
 * Converts RADIUS client DTOs to stored RADIUS clients.
 */
public final class RadiusConverters {

    /**
     * Only static methods; no instance is ever made.
     */
    private RadiusConverters() {
    }

    /**
     * @return a new stored client holding the DTO's values
     */
    public static RadiusClientHBM createAMRadiusClient(RadiusClientDTO dto) {
        // A new client has no secret yet, so the DTO's secret is always copied onto it.
        return createAMRadiusClient(dto, new RadiusClientHBM());
    }

    /**
     * Copies the DTO's values onto a stored client; its secret is replaced only when the DTO
     * sets one.
     *
     * @return the stored client
     */
    public static RadiusClientHBM createAMRadiusClient(RadiusClientDTO dto, RadiusClientHBM client) {
        try {
            // A DTO without an id leaves the client's id as it is.
            if (dto.getId() != null) {
                client.setId(GUID.parse(dto.getId()));
            }
            client.setSecurityDomainId(GUID.parse2(dto.getSecurityDomain()));
        } catch (GUID.UnknownGUIDTypeException e) {
            // A GUID that cannot be parsed stops the conversion before the name and the later
            // fields are copied.
            throw new SystemException("Invalid RADIUS client GUIDs: " + dto, e);
        }
        client.setName(dto.getName());
        client.setDescription(dto.getDescription());
        client.setIpAddress(dto.getIpaddress());
        client.setIpV6Address(dto.getIpV6address());
        client.setMakeAndModel(dto.getModel());
        // A client without a secret takes the DTO's one even when the DTO does not mark it as set.
        if (dto.isSharedSecretSet() || client.getSharedSecret() == null) {
            client.setSharedSecret(dto.getSharedSecret());
        }
        client.setRowVersion(dto.getRowVer());
        return client;
    }
}
