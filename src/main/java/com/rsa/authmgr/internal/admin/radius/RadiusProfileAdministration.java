/*
 * Declares operations on RADIUS profiles (create, list, update, delete, lookup and synchronize),
 * along with reading the check-list and return-list attribute sets and a vendor-specific name map.
 * The nested RadiusAttributeTypes enum ties each attribute type constant to a text name and turns
 * such text back into a constant.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.List;
import java.util.Map;

public interface RadiusProfileAdministration {

    public static final String BEAN_NAME = "RadiusProfileAdministration";

    /**
     * Each constant carries one text name, and similar spellings such as ipAddress and ipaddr map
     * to separate constants.
     */
    public enum RadiusAttributeTypes {
        IP_ADDRESS_TYPE("ipAddress"),
        IP_ADDR("ipaddr"),
        IPX_ADDRESS_TYPE("ipxAddress"),
        IPX_ADDRESS_POOL("ipxaddr-pool"),
        IPX_ADDRESS_POOL_1("ipxAddressPool"),
        IP_ADDRESS_POOL_TYPE("ipAddressPool"),
        IPV6_ADDR("ipv6addr"),
        IPV6_PREFIX("ipv6prefix"),
        IPV6_INTERFACE("ipv6interface"),
        IFID_TYPE("ifid"),
        IPV6_ADDRESS("ipV6Address"),
        INTEGER_TYPE("integer"),
        INTEGER64_TYPE("integer64"),
        INT1_TYPE("int1"),
        INT2_TYPE("int2"),
        INT4_TYPE("int4"),
        HEXADECIMAL_TYPE("hexadecimal"),
        HEX1_TYPE("hex1"),
        HEX2_TYPE("hex2"),
        HEX4_TYPE("hex4"),
        OCTETS_TYPE("octets"),
        STRING_TYPE("string"),
        STRINGNZ_TYPE("stringnz"),
        TEXT_TYPE("text"),
        ABINARY_TYPE("abinary"),
        TIME_TYPE("time"),
        DATE_TYPE("date"),
        CONSTANT("constant"),
        BYTE_TYPE("byte"),
        SHORT_TYPE("short"),
        IPV4_PREFIX("ipv4prefix"),
        ETHER_TYPE("ether"),
        SIGNED_TYPE("signed"),
        COMBOIP_TYPE("combo-ip"),
        VSA_TYPE("vsa"),
        UNKNOWN_TYPE("unknown");

        /**
         * Set once in the constructor and returned by both the getter and toString.
         */
        private String sbrProvideTypeName;

        RadiusAttributeTypes(String sbrProvideTypeName) {
            this.sbrProvideTypeName = sbrProvideTypeName;
        }

        public String getSbrProvideTypeName() {
            return sbrProvideTypeName;
        }

        /**
         * Returns the text name, not the constant name, so Enum.valueOf cannot parse this output;
         * use resolveEnum to convert it back.
         */
        @Override
        public String toString() {
            return this.sbrProvideTypeName;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose text name
         * equals the input, ignoring case; no match yields UNKNOWN_TYPE. For example, "IPADDR"
         * returns IP_ADDR and "ipaddress" returns IP_ADDRESS_TYPE. A null input matches nothing
         * because equalsIgnoreCase(null) is false, so it also gives UNKNOWN_TYPE, the same result
         * as the text "unknown".
         */
        public static RadiusAttributeTypes resolveEnum(String sbrAttrType) {
            for (RadiusAttributeTypes type : RadiusAttributeTypes.values()) {
                if (type.getSbrProvideTypeName().equalsIgnoreCase(sbrAttrType)) {
                    return type;
                }
            }
            return UNKNOWN_TYPE;
        }

    }

    List<RadiusAttributeDTO> getCheckListAttributes(GUID applicationId) throws InsufficientPrivilegeException;

    List<RadiusAttributeDTO> getReturnListAttributes(GUID applicationId) throws InsufficientPrivilegeException;

    boolean createRadiusProfile(RadiusProfileDTO radiusProfile) throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException;

    List<RadiusProfileDTO> getRadiusProfiles(GUID applicationId) throws InsufficientPrivilegeException, InvalidArgumentException;

    List<RadiusProfileDTO> getRadiusProfiles(GUID applicationId, Filter filter) throws InsufficientPrivilegeException, InvalidArgumentException;

    List<RadiusProfileDTO> getRadiusProfiles(GUID applicationId, Filter filter, int maxRows) throws InsufficientPrivilegeException, InvalidArgumentException;

    boolean updateRadiusProfile(RadiusProfileDTO radiusProfile) throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException, DataNotFoundException;

    boolean deleteRadiusProfile(GUID radiusProfileId, GUID applicationId) throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException;

    /**
     * The profile id parameter is named GUID, the same as its type, and the second parameter
     * spells applicationID with a capital D.
     */
    RadiusProfileDTO lookupRadiusProfile(GUID GUID, GUID applicationID) throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * overwrite is the only flag, and the call returns the list of profile DTOs.
     */
    List<RadiusProfileDTO> synchronizeRadiusProfiles(GUID applicationId, boolean overwrite) throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException, DataNotFoundException, ConcurrentUpdateException;

    /**
     * Keyed by vendor code with no checked exceptions; each String key in the result leads to a
     * list of Strings.
     */
    Map<String,List<String>> getVendorSpecificAttributesNameMap(String vendorCode);

}
