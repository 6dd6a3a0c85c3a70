/*
 * Copies a principal's GUID, default shell, shell flag and aliases between the commands'
 * string-GUID DTOs and the data-layer objects. GUID strings are parsed on the way in and written
 * as typed GUID strings on the way out, and a null GUID on either side becomes null on the other.
 * The methods are static and keep no state. A GUID string of an unknown type raises
 * GUID.UnknownGUIDTypeException before the target's id or aliases are changed.
 */
package com.rsa.authmgr.admin.principalmgt.converter;

import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalAliasDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.common.GUID;

import java.util.HashSet;
import java.util.Set;

/**
 * Converts a principal's authentication manager data and aliases between the commands' DTOs and the data
 * objects.
 */
public final class Converter {

    /**
     * The class offers only static methods.
     */
    private Converter() {
    }

    /** @return {@code principal}, or a new data object where it is null, with the DTO's values */
    public static AMPrincipal convertCmdDTO2DalDTO(AMPrincipalDTO dto, AMPrincipal principal)
            throws GUID.UnknownGUIDTypeException {
        // A given principal is updated in place, so its fields not copied here keep their values.
        // Only a null argument gets a new AMPrincipal.
        AMPrincipal target = principal == null ? new AMPrincipal() : principal;
        // The GUID is parsed before any setter runs, so a bad GUID throws while an existing
        // principal is still unchanged.
        target.setId(dto.getGuid() == null ? null : GUID.parse(dto.getGuid()));
        target.setDefaultShell(dto.getDefaultShell());
        target.setDefaultUserIdShellAllowed(dto.isDefaultUserIdShellAllowed());
        return target;
    }

    /** @return {@code principal} with new aliases made from the DTOs */
    public static AMPrincipal convertCmdAliasesToNewDalPrincipalDTO(AMPrincipalAliasDTO[] aliasDTOs,
            AMPrincipal principal) throws GUID.UnknownGUIDTypeException {
        // A new set is built each call, so the principal's old aliases are replaced, not merged. A
        // null array gives an empty set. How duplicate aliases collapse depends on
        // AMPrincipalAlias's equals and hashCode.
        Set<AMPrincipalAlias> aliases = new HashSet<AMPrincipalAlias>();
        if (aliasDTOs != null) {
            for (AMPrincipalAliasDTO aliasDTO : aliasDTOs) {
                AMPrincipalAlias alias = new AMPrincipalAlias();
                // Each alias points back to the principal that will own it.
                alias.setAmPrincipal(principal);
                alias.setAliasUserID(aliasDTO.getAliasUserID());
                // A parse failure throws here, before the principal's current aliases are replaced
                // at the end.
                alias.setGroupGuid(aliasDTO.getGroupGuid() == null ? null : GUID.parse(aliasDTO.getGroupGuid()));
                alias.setShellPath(aliasDTO.getShellPath());
                aliases.add(alias);
            }
        }
        // The principal must be non-null, since it is dereferenced here.
        principal.setPrincipalAliases(aliases);
        return principal;
    }

    public static AMPrincipalDTO convertDalDTO2CmdDTO(AMPrincipal principal) {
        AMPrincipalDTO dto = new AMPrincipalDTO();
        // A null id stays null. The DTO's bad passcode fields are not set and keep their defaults.
        dto.setGuid(principal.getId() == null ? null : principal.getId().getTypedGuid());
        dto.setDefaultShell(principal.getDefaultShell());
        dto.setDefaultUserIdShellAllowed(principal.isDefaultUserIdShellAllowed());
        return dto;
    }

    public static AMPrincipalAliasDTO[] convertPrincipalDomainDTOToCommandAliasesDTO(AMPrincipal principal) {
        Set<AMPrincipalAlias> aliases = principal.getPrincipalAliases();
        // A principal with no alias set gives an empty array rather than null.
        if (aliases == null) {
            return new AMPrincipalAliasDTO[0];
        }
        // The array is sized to the set and filled in the set's iteration order. For example,
        // three aliases fill indexes 0, 1 and 2 in whatever order the set yields them.
        AMPrincipalAliasDTO[] dtos = new AMPrincipalAliasDTO[aliases.size()];
        int i = 0;
        for (AMPrincipalAlias alias : aliases) {
            AMPrincipalAliasDTO dto = new AMPrincipalAliasDTO();
            dto.setAliasUserID(alias.getAliasUserID());
            dto.setGroupGuid(alias.getGroupGuid() == null ? null : alias.getGroupGuid().getTypedGuid());
            dto.setShellPath(alias.getShellPath());
            dtos[i++] = dto;
        }
        return dtos;
    }
}
