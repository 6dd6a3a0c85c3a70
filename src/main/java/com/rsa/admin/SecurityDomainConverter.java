package com.rsa.admin;

import com.rsa.admin.data.RealmModificationDTO;
import com.rsa.admin.data.SecurityDomainDTO;
import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;
import com.rsa.ims.admin.SecurityDomain;

/**
 * Converts security domains between their command and business forms.
 */
final class SecurityDomainConverter {

    private SecurityDomainConverter() {
    }

    /** @return the realm the DTO describes */
    static SecurityDomain getBizDTO(SecurityDomainDTO dto) throws GUID.UnknownGUIDTypeException {
        SecurityDomain domain = new SecurityDomain();
        domain.setKey(GUID.parse(dto.getGuid()));
        // The domain is made its own top level: its top-level ID is its key.
        domain.setTopLevelId(domain.getKey());
        domain.setName(dto.getName());
        domain.setDescription(dto.getDescription());
        domain.setRowVersion(dto.getRowVersion());
        return domain;
    }

    /** @return how many identity sources the change unlinks, from whichever of its two lists is given */
    static int identSrcUnlinkCount(RealmModificationDTO modification) {
        String[] guids = modification.getUnlinkIdentitySources();
        // The GUID list wins when it has entries; an empty one falls through to the name and value
        // pairs.
        if (guids != null && guids.length > 0) {
            return guids.length;
        }
        NameValuePair[] pairs = modification.getUnlinkIdentitySrc();
        // Example: no GUIDs and three pairs give 3; neither list gives 0.
        return pairs == null ? 0 : pairs.length;
    }

    static GUID extractIdentSrcGuid(String guid) throws GUID.UnknownGUIDTypeException {
        return GUID.parse(guid);
    }

    /** @return the GUID an identity source's name and GUID pair holds as its value */
    static GUID extractIdentSrcGuidNameValuePair(NameValuePair pair) throws GUID.UnknownGUIDTypeException {
        // The value is turned to text before parsing, and a null value passes null to GUID.parse.
        return GUID.parse(pair.getValue() == null ? null : pair.getValue().toString());
    }
}
