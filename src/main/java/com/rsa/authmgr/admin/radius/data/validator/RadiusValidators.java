package com.rsa.authmgr.admin.radius.data.validator;

import com.googlecode.ipv6.IPv6Network;
import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.impl.HostValidator;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.common.util.DateFormatterHelper;
import com.rsa.authmgr.internal.common.util.IPV4AddressValidator;
import com.rsa.authmgr.internal.common.util.IPV6AddressValidator;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;

/**
 * This class contains a list of Radius Validators to validate the parameters
 * set in the Radius valueObjects DTOs and the Guids
 */
public final class RadiusValidators
{

    private static final int HEXADECIMAL_RADIX = 16;
    private static final int UNSIGNED_1_BYTE_MAX = 255;
    private static final int UNSIGNED_2_BYTE_MAX = 65535;
    private static final long UNSIGNED_4_BYTE_MAX = 4294967295L;
    private static final long SIGNED_4_BYTE_MIN = -2147483648L;
    private static final long SIGNED_4_BYTE_MAX = 2147483647L;
    /**
     * This is 2^64 - 1, which does not fit in a long, so the 64-bit range is held as BigInteger.
     */
    private static final BigInteger UNSIGNED_8_BYTE_MAX = new BigInteger("FFFFFFFFFFFFFFFF",HEXADECIMAL_RADIX);
    private static final BigInteger UNSIGNED_8_BYTE_MIN = BigInteger.ZERO;

    /**
     * Strings longer than 253 characters are rejected by `isValidStringAttr` and
     * `isValidAttrValue`.
     */
    public static final int RADIUS_ATTRIBUTE_LENGTH_MAX = 253;

    public static final long RADIUS_INTEGER_ATTR_MAX = UNSIGNED_4_BYTE_MAX;
    public static final long RADIUS_SIGNED_INTEGER_ATTR_MAX = SIGNED_4_BYTE_MAX;
    public static final BigInteger RADIUS_INT64_ATTR_MAX = UNSIGNED_8_BYTE_MAX;
    public static final BigInteger RADIUS_INT64_ATTR_MIN = UNSIGNED_8_BYTE_MIN;

    public static final int RADIUS_INT1_TYPE_ATTR_MAX = UNSIGNED_1_BYTE_MAX;

    public static final int RADIUS_INT2_TYPE_ATTR_MAX = UNSIGNED_2_BYTE_MAX;
    public static final long RADIUS_INT4_TYPE_ATTR_MAX = UNSIGNED_4_BYTE_MAX;

    public static final long RADIUS_HEXADECIMAL_TYPE_ATTR_MAX = UNSIGNED_4_BYTE_MAX;
    public static final int RADIUS_HEX1_TYPE_ATTR_MAX = UNSIGNED_1_BYTE_MAX;
    public static final int RADIUS_HEX2_TYPE_ATTR_MAX = UNSIGNED_2_BYTE_MAX;
    public static final long RADIUS_HEX4_TYPE_ATTR_MAX = UNSIGNED_4_BYTE_MAX;
    public static final long RADIUS_SIGNED_INT_TYPE_ATTR_MIN = SIGNED_4_BYTE_MIN;

    private static final String DATE_FORMAT_YYYYMMDDHHMMSS = "uuuu/MM/dd HH:mm:ss";

    private static TraceLog trace = TraceLog.getTraceLogger(RadiusValidators.class);

    private RadiusValidators()
    {
    }

    /**
     * Checks the parameters set in the RADIUS client DTO.
     *
     * @param p_client RadiusClientDTO object
     * @param p_opts action the DTO is validated for
     * @return true if the data is valid. throws Exception if data is invalid.
     * @throws InvalidArgumentException  if the radius client DTO is null or its parameters are invalid
     */
    public static boolean validateRadiusClientDTO(final RadiusClientDTO p_client, final Actions p_opts)
            throws InvalidArgumentException
    {
        boolean status = true;

        if (p_client == null)
        {
            throw new InvalidArgumentException(" Radius client cannot be null", "RADIUS_DTO_NULL");
        }

        // security domain cannot be null or blank
        if (p_client.getSecurityDomain() == null)
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO -  security domain is null",
                    "SECURITY_DOMAIN_NULL");
        }

        // Make sure security domain is valid
        SecurityDomainUtil.validateSecurityDomain(p_client.getSecurityDomain());

        // Name cannot be blank
        if (StringUtils.isBlank(p_client.getName()))
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - client name cannot be empty",
                    "RADIUS_CLIENT_DTO_INVALID",new Object[]{p_client.getName()});
        }

        //Validate Radius client Name
        if (!GenericValidator.matchRegexp(p_client.getName(), "(?U)^[\\w\\-\\_\\.\\x3E\\x3C\\s]+$"))
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - Radius client Name contains invalid characters","RADIUS_CLIENT_NAME_INVALID");
        }
        // The regex above admits '<' and '>' so that "<ANY>" can pass. This check then rejects
        // every other name containing them, and "<ANY>" is exempt from the 50-character limit.
        if (p_client.getName().contains("<")|| p_client.getName().contains(">"))
        {
            if (!p_client.getName().equals("<ANY>"))
            {
                throw new InvalidArgumentException("Invalid RadiusClientDTO - Radius client Name contains invalid characters", "RADIUS_CLIENT_NAME_INVALID");
            }
        }
        else
        {
            if (p_client.getName().length() > 50)
            {
                throw new InvalidArgumentException("Invalid RadiusClientDTO - client name cannot be greater than 50 characters","RADIUS_CLIENT_NAME_EXCEEDS_MAXIMUM_LENGTH");
            }
        }
        // validation specific to CREATE/UPDATE
        switch (p_opts)
        {

            case CREATE:
                if (p_client.getId() != null)
                {
                    throw new InvalidArgumentException("Invalid RadiusClientDTO - valid guid cannot be set for" +
                            "create", "RADIUS_CLIENT_DTO_INVALID",new Object[]{p_client.getId()});
                }
                break;

            case UPDATE:
                if (p_client.getId() == null)
                {

                    throw new InvalidArgumentException("Invalid RadiusClientDTO - valid guid should set for " +
                            "update ", "RADIUS_CLIENT_DTO_INVALID",new Object[]{p_client.getId()});
                }
                break;

            default:
                break;
        }

        // validate shared secret
        if (p_client.isAcctSecretSet())
        {
            // Each check either throws or returns true, so the value of status is the same
            // whichever check runs last.
            status = validateSecrets(new String[] { p_client.getAcctSharedSecret() });
        }

        // Clearing runs after the accounting-secret check, so a DTO that both sets and clears that
        // secret must still pass the check and then ends up with "".
        if (p_client.isClearAcctSecret())
        {
            p_client.setAcctSharedSecret("");
        }

        if (p_client.isSharedSecretSet())
        {
            status = validateSecrets(new String[] { p_client.getSharedSecret() });
        }


        // The "<ANY>" client must carry no addresses at all, so both the IPv4 and the IPv6 fields
        // must be blank.
        if (p_client.getName().equals("<ANY>"))
        {
            String errorMessageIPv4 = "Expecting an empty IPv4 address for this <ANY> client";
            status = validateEmptyIPAddress(p_client.getIpaddress(),errorMessageIPv4);
            String errorMessageIPv6 = "Expecting an empty IPv6 address for this <ANY> client";
            status = validateEmptyIPAddress(p_client.getIpV6address(),errorMessageIPv6);
        }
        else
        {
            String ipaddressType = p_client.getIpaddressType();

            // "0" = IPv4, "1" = IPv6, "2" = dual stack
            if (StringUtils.isBlank(ipaddressType))
            {
                ipaddressType = "0";
            }
            if (ipaddressType.equals("0"))
            {
                status = validateIpV4AddressString(p_client.getIpaddress());
                String errorMessage = "Expecting an empty IPv6 address for this client";
                status = validateEmptyIPAddress(p_client.getIpV6address(),errorMessage);
            }
            else if (ipaddressType.equals("1"))
            {
                status = validateIpV6AddressString(p_client.getIpV6address());
                // An IPv6-only client still has an IPv4 field, and it must hold a generated
                // placeholder that starts with "255." rather than be blank.
                status = validateIpV4GeneratedAddressString(p_client.getIpaddress());
            }
            else if (ipaddressType.equals("2"))
            {
                status = validateIpV4AddressString(p_client.getIpaddress());
                status = validateIpV6AddressString(p_client.getIpV6address());
            }
            else
            {
                throw new InvalidArgumentException("Expecting valid IP Address Type for this client",
                        "IP_ADDRESS_TYPE_VALID");
            }
        }
        // validate other params: keepalive
        status = validateIntParams(new int[] { p_client.getKeepAlive() });

        // The name is upper-cased only after every check has passed, so "<any>" is not treated as
        // the "<ANY>" client. The caller's DTO is modified in place.
        p_client.setName(p_client.getName().toUpperCase());
        return status;
    }

    /**
     * Checks that the given IP address is empty.
     *
     * @param ipAddress IP address of the radius client
     * @param errorMessage message used if the address is not empty
     * @return true if the address is empty. throws Exception otherwise.
     * @throws InvalidArgumentException  if the IP address is not blank
     */
    public static boolean validateEmptyIPAddress(String ipAddress, String errorMessage) throws InvalidArgumentException
    {
        boolean status = true;

        if (!StringUtils.isBlank(ipAddress))
        {
            throw new InvalidArgumentException(errorMessage, "EMPTY_IP_ADDRESS_REQUIRED");
        }
        return status;
    }

    /**
     * Checks and validates the guids are not null and valid
     * @param p_guids array containing guids
     * @return true if the guids are valid, throws Exception if any of the guids are invalid
     * @throws InvalidArgumentException if p_guids or any guid is null or cannot be parsed
     */
    public static boolean validateGUIDs(String[] p_guids) throws InvalidArgumentException
    {
        boolean status = true;

        if (p_guids == null)
        {
            throw new InvalidArgumentException("Null GUIDs", "RADIUS_INVALID_GUIDS");
        }

        // validate each GUID is not null and can be parsed
        for (String guid : p_guids)
        {
            if (guid == null)
            {
                throw new InvalidArgumentException("Null GUID", "RADIUS_INVALID_GUIDS");
            }

            try
            {
                GUID.parse2(guid);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                throw new InvalidArgumentException("Invalid GUID", "RADIUS_INVALID_GUIDS",
                        new Object[]{guid});
            }
        }

        return status;
    }

    /**
     * Checks the deviceModel set in the RADIUS client DTO
     *
     * @param p_client RadiusClientDTO object
     * @return true if device model is valid or no device models are defined. Throws exception if the device model is not found.
     * @throws InvalidArgumentException  if the radius client DTO is null, has no model, has an invalid
     *         security domain or an unknown device model
     */
    public static boolean validateDeviceModel(final RadiusClientDTO p_client) throws InvalidArgumentException
    {
        boolean status = false;

        if (p_client == null)
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO",
                    "RADIUS_DTO_NULL");
        }
        else if (StringUtils.isEmpty(p_client.getModel()))
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - model name cannot be empty",
                    "RADIUS_CLIENT_DTO_INVALID");
        }
        RadiusClientAdministration admin =
                (RadiusClientAdministration) ComponentUtils.getBean("RadiusClientAdministration");
        List<DeviceModelDTO> dtos = null;

        try
        {
            dtos = admin.getAllDeviceModels(GUID.parse2(p_client.getSecurityDomain()));
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            throw new InvalidArgumentException("Invalid Security Domain GUID", "RADIUS_INVALID_GUIDS", e);
        }
        // When the security domain defines no device models, any non-empty model name is accepted.
        if (dtos == null || dtos.isEmpty())
        {
            status = true;
        }
        else
        {
            for (DeviceModelDTO dto : dtos)
            {
                // Matching is on the device model's id, not its display name, and is
                // case-sensitive. Null entries in the list are skipped.
                if (dto != null && dto.getId().equals(p_client.getModel()) == true)
                {
                    status = true;
                    break;
                }
            }
        }

        if (!status)
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - unknown device model", "INVALID_DEVICE_MODEL",
                    new Object[] {p_client.getModel()});
        }
        
        return status;
    }

    /**
     * validate secrets
     *
     * @param p_secrets string array containing secrets
     * @return true if no secret is blank.
     * @throws InvalidArgumentException if any of the secrets is blank
     */
    public static boolean validateSecrets(String[] p_secrets) throws InvalidArgumentException
    {
        boolean status = true;

        // A null or empty array counts as valid.
        if ((p_secrets != null) && (p_secrets.length > 0))
        {
            for (String secret : p_secrets)
            {
                if (StringUtils.isBlank(secret))
                {
                    status = false;
                }
            }
        }

        if (!status)
        {
            throw new InvalidArgumentException("Invalid secrets ", "INVALID_SECRETS");
        }

        return status;
    }

    /**
     * validates integer params
     *
     * @param p_params integer array
     * @return true if all the integers are >= 0, false if p_params is null or empty.
     * @throws InvalidArgumentException if any of the integers is less than zero
     */
    public static boolean validateIntParams(int[] p_params) throws InvalidArgumentException
    {
        boolean status = false;

        // A null or empty array does not throw; it returns false instead.
        if ((p_params != null) && (p_params.length > 0))
        {
            for (int param : p_params)
            {
                // An int can never exceed Integer.MAX_VALUE, so only the negative test can reject
                // a value.
                if (param < 0 || param > Integer.MAX_VALUE)
                {
                    throw new InvalidArgumentException("Invalid Integer params", "INVALID_INTEGER",new Object[]{param});
                }
            }
            status = true;
        }

        return status;
    }

    /**
     * Given an order value as a BigInteger,  it verifies whether it is
     *  a valid Order value.
     *
     * @param order BigInteger value  that needs to be validated (non-null)
     * @return true, if order valid
     * @throws InvalidArgumentException
     *             Throws this exception if order value invalid.
     */
    public static boolean isValidOrderValue(BigInteger order) throws InvalidArgumentException
    {
        if (order == null )
        {
            throw new InvalidArgumentException("Invalid Order value :" + order, "INVALID_ORDER_VALUE");
        }

        // `intValue()` keeps only the low 32 bits, so very large values can wrap. For example,
        // 2^31 becomes Integer.MIN_VALUE and is rejected, while 2^32 + 1 becomes 1 and is
        // accepted.
        if( order.intValue() <=  0 )
        {
            throw new InvalidArgumentException("Invalid Order value :" + order, "INVALID_ORDER_VALUE");
        }

        return true;
    }

    /**
     * Checks the whether the input is valid IPV4 address string.
     * @param p_ipStr string containing ipV4 address
     * @return true, if proper ipV4 address format, throws exception if null address is passed or the address is not in proper format
     * @throws InvalidArgumentException if the address is invalid
     */
    public static boolean validateIpV4AddressString(String p_ipStr) throws InvalidArgumentException
    {
        boolean status = true;

        if (!IPV4AddressValidator.isValidIpV4(p_ipStr))
        {
            throw new InvalidArgumentException("Invalid IPv4 address", "INVALID_IP_ADDRESS",
                    new Object[]{p_ipStr});
        }

        return status;
    }

    /**
     * Checks the whether the input is valid IPV6 address string.
     * @param p_ipV6Str string containing ipV6 address
     * @return true, if proper ipV6 address format, throws exception if null address is passed or the address is not in proper format
     * @throws InvalidArgumentException if the address is invalid
     */
    public static boolean validateIpV6AddressString(String p_ipV6Str) throws InvalidArgumentException
    {
        boolean status = true;

        if (!IPV6AddressValidator.isValidIpV6(p_ipV6Str))
        {
            throw new InvalidArgumentException("Invalid IPv6 address", "INVALID_IPV6_ADDRESS",
                    new Object[]{p_ipV6Str});
        }
        return status;
    }

    /**
     * Checks the whether the input is a valid auto-generated IPV4 address string (starting with "255.").
     * @param p_ipV4Str string containing ipV4 address
     * @return true, if proper ipV4 address format, throws exception if the address is not in proper format
     * @throws InvalidArgumentException if the address is invalid
     */
    public static boolean validateIpV4GeneratedAddressString(String p_ipV4Str) throws InvalidArgumentException
    {
        boolean status = true;

        if (!p_ipV4Str.startsWith("255."))
        {
            throw new InvalidArgumentException("Invalid auto-generated IPv4 address", "INVALID_AUTOGEN_IP_ADDRESS",
                    new Object[]{p_ipV4Str});
        }

        status = validateIpV4AddressString(p_ipV4Str);
        return status;
    }

    /**
     * Checks the whether the input is valid IPV4 address.
     * @param attrName name of the attribute
     * @param attrValue string containing ipV4 address
     * @return true, if proper ipV4 address format, throws exception if null address is passed or the address is not in proper format
     * @throws InvalidArgumentException if the address is invalid
     */
    public static boolean validateIpV4AddressAttr(String attrName, String attrValue) throws InvalidArgumentException
    {
        boolean status = true;

            if (!IPV4AddressValidator.isValidIpV4(attrValue))
            {
                throw new InvalidArgumentException("Invalid ipV4 address attribute", "INVALID_IP_V4_ADDRESS_ATTR",
                        new Object[]{ attrName,attrValue});
            }
     
        return status;
    }

    /**
     * Checks the whether the input is IPV6 address.
     * @param attrName name of the attribute
     * @param attrValue string containing ipV6 address
     * @return true, if proper ipV6 address format, throws exception if null address is passed or the address is not in proper format
     * @throws InvalidArgumentException if the address is invalid
     */
    public static boolean validateIpV6AddressAttr(String attrName, String attrValue) throws InvalidArgumentException
    {
        boolean status = true;

        if (StringUtils.isBlank(attrValue))
        {
            throw new InvalidArgumentException("Invalid ipV6 address attribute", "INVALID_IP_V6_ADDRESS_ATTR",
                    new Object[]{attrName,attrValue});
        }
        else
        {
            try
            {
                // Only IPv6 literals are accepted. The value is checked before `getByName`, so no
                // host name lookup is made.
                if (!IPV6AddressValidator.isValidIpV6(attrValue))
                {
                    throw new UnknownHostException(attrValue);
                }
                Inet6Address.getByName(attrValue);
            }
            catch (UnknownHostException e)
            {
                throw new InvalidArgumentException("Invalid ipV6 address attribute", "INVALID_IP_V6_ADDRESS_ATTR",
                        new Object[]{ attrName,attrValue});
            }
        }

        return status;
    }
    
    /**
     * Checks the whether the input is ether attribute
     * @param attrName name of the attribute
     * @param attrValue string containing the ether address
     * @return true, if proper ether attr format, throws exception if null attr is passed or the address is not in proper format
     * @throws InvalidArgumentException 
     */
    public static boolean validateEtherAttr(String attrName, String attrValue) throws InvalidArgumentException 
    {
        boolean status = true;

        // This matches exactly six colon-separated hex pairs, for example "00:1A:2b:3C:4d:5E".
        // Hyphen separators are rejected.
        String regex = "^([0-9A-Fa-f]{2}:){5}([0-9A-Fa-f]{2})";

        // The matcher is built before the blank check, so a null value throws NullPointerException
        // instead of InvalidArgumentException.
        Pattern pattern = Pattern.compile(regex);

        Matcher match = pattern.matcher(attrValue);

        if (StringUtils.isBlank(attrValue) || ( match.matches() != true ))
        {
            throw new InvalidArgumentException("Invalid ether attribute", "INVALID_ETHER_ATTR",
                    new Object[]{ attrName,attrValue});
        }
        return status;
    }

    /**
     * Checks the whether the input is IPV6 prefix
     * @param attrName name of the attribute
     * @param attrValue string containing ipV6 prefix
     * @return true, if proper ipV6 prefix format, throws exception if null address is passed or the address is not in proper format
     * @throws InvalidArgumentException if the prefix is invalid
     */
    public static boolean validateIPv6PrefixAddressAttr(String attrName, String attrValue) throws InvalidArgumentException
    {
        boolean status = true;

        if (StringUtils.isBlank(attrValue))
        {
            throw new InvalidArgumentException("Invalid IPv6Prefix attribute", "INVALID_IP_V6_PREFIX_ATTR",
                          new Object[]{attrName,attrValue});
        }
        else
        {
            try
            {
                // Any exception from parsing, not only a format error, is reported as an invalid
                // prefix.
                IPv6Network.fromString(attrValue);
            }
            catch(Exception e)
            {
                throw new InvalidArgumentException("Invalid IPv6Prefix attribute", "INVALID_IP_V6_PREFIX_ATTR",
                        new Object[]{attrName,attrValue});
            }

        }
        return status;
    }

    /**
     * Checks the whether the input is a valid IPV4 prefix
     * @param attrName name of the attribute
     * @param attrValue string containing ipV4 prefix
     * @return true, if proper ipV4 prefix format, throws exception if null address is passed or the address is not in proper format
     * @throws InvalidArgumentException if the prefix is invalid
     */
    public static boolean validateIPv4Prefix4AddressAttr(String attrName, String attrValue) throws InvalidArgumentException
    {
        boolean status = true;

       if (!IPV4AddressValidator.isValidIPv4Prefix(attrValue))
        {
            throw new InvalidArgumentException("Invalid IPv4Prefix address attribute", "INVALID_IP_V4_PREFIX_ATTR",
                    new Object[]{attrName,attrValue});
        } 
        return status;
    }

    /**
     * Checks to see whether the input is ifid attribute or not
     * ex: fe80:0000:0000:0001
     * @param attrName name of the attribute
     * @param attrValue string containing the ifid address 
     * @return true, if proper ifid address format, throws exception if null address or attr is passed. 
     * @throws InvalidArgumentException 
     */
    public static boolean validateIfidAttr(String attrName, String attrValue) throws InvalidArgumentException 
    {
        boolean status = true;

        // This matches four groups of exactly four hex digits, as in "fe80:0000:0000:0001".
        // Shortened groups such as "fe80:0:0:1" are rejected.
        String regex = "^([0-9A-Fa-f]{4}:){3}([0-9A-Fa-f]{4})";

        Pattern pattern = Pattern.compile(regex);

        // A null value throws NullPointerException here, before the blank check is reached.
        Matcher match = pattern.matcher(attrValue);

        if (StringUtils.isBlank(attrValue) || ( match.matches() != true ))
        {
            throw new InvalidArgumentException("Invalid IFID attribute", "INVALID_IFID_ATTR",
                    new Object[]{ attrName,attrValue});
        }
        return status;

    }
    /**
     * Checks to see whether the input is combo-ip attribute or not
     * @param attrName -- Name of the attribute
     * @param attrValue -- value of the attribute
     * @return true, if proper ip address format, throws exception if null address or attr is passed. 
     * @throws InvalidArgumentException 
     */
    public static boolean validateComboIpAttr(String attrName, String attrValue) throws InvalidArgumentException 
    {
        boolean status = true;

        if (StringUtils.isBlank(attrValue))
        {
            throw new InvalidArgumentException("Invalid Combo IP attribute", "INVALID_COMBO_IP_ATTR",
                    new Object[]{ attrName,attrValue});
        }
        else
        {
            try
            {
                // Only IPv4 or IPv6 literals are accepted. They are checked before `getByName`, so
                // no host name lookup is made.
                if (!IPV4AddressValidator.isValidIpV4(attrValue) && !IPV6AddressValidator.isValidIpV6(attrValue))
                {
                    throw new UnknownHostException(attrValue);
                }
                InetAddress address = InetAddress.getByName(attrValue);

                if (IPV4AddressValidator.isValidIpV4(attrValue))
                {
                    return status;
                }
                else if(address instanceof Inet6Address)
                {
                    return status;
                }

            }
            catch (UnknownHostException e)
            {
                throw new InvalidArgumentException("Invalid combo-ip address attribute", "INVALID_COMBO_IP_ATTR",
                        new Object[]{ attrName,attrValue});
            }
        }
        // Every non-blank IPv4 or IPv6 literal reaches a true result.
        return status;
    }   

    /**
     * Checks the whether the Array of GUIDs are valid
     *
     * @param p_guids String array
     * @return true, if proper guid format, throws exception if null array is passed or a guid is not in proper format
     * @throws InvalidArgumentException 
     */
    public static boolean validateGUIDObjects(String [] p_guids) throws InvalidArgumentException
    {

        boolean status = true;
        if (p_guids == null)
        {
            throw new InvalidArgumentException("Invalid GUIDs", "RADIUS_INVALID_GUIDS");
        }

        // validate each GUID can be parsed
        for (String guid : p_guids)
        {
            try
            {
                // A null element is passed straight to `parse2`. Unlike `validateGUIDs`, this loop
                // does not check for null before parsing.
                GUID.parse2(guid);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                throw new InvalidArgumentException("Invalid GUID", "RADIUS_INVALID_GUIDS",
                        new Object[]{guid});
            }
        }
        return status;
    }


    /**
     * Checks the whether the Array of GUIDs are valid
     *
     * @param p_guids GUID array
     * @return true, if all guids are set, throws exception if null guid is passed or a guid has no id
     * @throws InvalidArgumentException 
     */
    public static boolean validateGUIDObjects(GUID[] p_guids) throws InvalidArgumentException
    {

        boolean status = true;
        if (p_guids == null)
        {
            throw new InvalidArgumentException("Invalid GUIDs", "RADIUS_INVALID_GUIDS");
        }

        // validate each GUID is not null and has an id
        for (GUID guid : p_guids)
        {
            // A null GUID and a GUID with a null id are both rejected.
            if ((guid == null) || ((guid != null) && (guid.getId() == null)))
            {
                throw new InvalidArgumentException("Invalid GUID", "RADIUS_INVALID_GUIDS",
                        new Object[]{guid});
            }
        }
        return status;
    }
    
    /**
     * This checks that the security domain exists and is valid, and that the name and default
     * profile are non-blank. The Actions value does not affect the result.
     */
    public static boolean validateRadiusPolicyDTO(RadiusRealmSettingsDTO p_dto, Actions p_opts)
            throws InvalidArgumentException
    {
        if (p_dto == null)
        {
            throw new InvalidArgumentException("RadiusPolicyDTO cannot be null", "RADIUS_DTO_NULL", null);
        }

        if (p_dto.getSdGuid() == null)
        {
            throw new InvalidArgumentException("SecurityDomain cannot be null", "SECURITY_DOMAIN_NULL", null);
        }

        // Make sure security domain is valid
        SecurityDomainUtil.validateSecurityDomain(p_dto.getSdGuid());

        // Name cannot be blank
        if (StringUtils.isBlank(p_dto.getName()))
        {
            throw new InvalidArgumentException("Invalid RadiusPolicyDTO - RadiusPolicy name cannot be empty",
                    "RADIUS_POLICY_DTO_INVALID", new Object[] { p_dto.getName() });
        }

        // Default radius profile name cannot be blank
        String defaultProfile = p_dto.getDefaultProfile();
        if (StringUtils.isBlank(defaultProfile))
        {
            throw new InvalidArgumentException("Invalid RadiusPolicyDTO -  valid RadiusProfile Name should be given",
                    "RADIUS_POLICY_DTO_INVALID", new Object[] { defaultProfile });
        }

        return true;
    }

    /**
     * Check if a attribute with hex integer value is valid or not
     *
     * @param attrName
     * @param hexValueInString
     * @param maxValue
     * @return boolean, true for valid one and throws InvalidArgumentException for inValid one
     * @throws InvalidArgumentException
     */
    public static boolean isHex(String attrName, String hexValueInString, long maxValue) throws InvalidArgumentException
    {
        try
        {
            // Parsing in base 16 accepts a leading '-' and rejects a "0x" prefix. For example,
            // "FF" gives 255, and "-1" gives -1, which the range check then rejects.
            long tmp = Long.parseLong(hexValueInString, HEXADECIMAL_RADIX);
            return checkValidRange(attrName, hexValueInString, tmp, maxValue);
        }
        catch (NumberFormatException e)
        {
            throw new InvalidArgumentException("Invalid Hexadecimal value :" + hexValueInString, "INVALID_HEX_VALUE",
                    new Object[] { attrName, hexValueInString });
        }
    }

    /**
     * Checks if the attribute is with a valid unsigned integer value
     *
     * @param attrName
     * @param valueToValidate
     * @param maxValue
     * @return boolean, true for a valid one and throws InvalidArgumentException for
     *         invalid one
     * @throws InvalidArgumentException
     */
    public static boolean isNumeric(String attrName, String valueToValidate, long maxValue) throws InvalidArgumentException
    {
        try
        {
            // Values beyond the long range fail here as "not a number" instead of as out-of-range.
            long tmp = Long.parseLong(valueToValidate);
            return checkValidRange(attrName, valueToValidate, tmp, maxValue);
        }
        catch (NumberFormatException e)
        {
            throw new InvalidArgumentException("Not a number: " + valueToValidate, "INVALID_INTEGER_ATTR",
                    new Object[] { attrName, valueToValidate });
        }
    }

    private static boolean checkValidRange(String attrName, String attrValueInString, long value, long maxValue)
            throws InvalidArgumentException
    {
        // The lower bound is always 0. For example, maxValue 255 accepts 0 through 255, so "256"
        // and "-1" both fail.
        if (!(value >= 0 && value <= maxValue))
        {
            throw new InvalidArgumentException("Invalid length ", "INVALID_INTEGER_OR_HEX_ATTR_LENGTH",
                    new Object[] { attrName, attrValueInString, maxValue });
        }
        return true;
    }

    /**
     * Checks if the attribute is with a valid 64-bit integer value
     *
     * @param attrName
     * @param valueToValidate
     * @param maxValue
     * @param minValue
     * @return boolean, true for a valid one and throws InvalidArgumentException for
     *         invalid one
     * @throws InvalidArgumentException
     */
    public static boolean isInteger64(String attrName, BigInteger valueToValidate, BigInteger maxValue, BigInteger minValue) throws InvalidArgumentException
    {
        try
        {
            // compareTo throws NullPointerException for a null value; it is not turned into
            // InvalidArgumentException. The bounds are inclusive.
            if( maxValue.compareTo(valueToValidate) >= 0 && minValue.compareTo(valueToValidate) <= 0 )
            {
                return true;
            }
            else
            {
                throw new InvalidArgumentException("Invalid length ", "INVALID_INTEGER_OR_HEX_ATTR_LENGTH",
                        new Object[] { attrName, valueToValidate, maxValue });
            }
        }
        catch (NumberFormatException e)
        {
            throw new InvalidArgumentException("Not a number: " + valueToValidate, "INVALID_INTEGER_ATTR",
                    new Object[] { attrName, valueToValidate });
        }
    }

    /**
     * Checks if the attribute is with a valid signed integer value
     *
     * @param attrName
     * @param valueToValidate
     * @param minValue
     * @param maxValue
     * @return boolean, true for a valid one and throws InvalidArgumentException for
     *         invalid one
     * @throws InvalidArgumentException
     */
    public static boolean isSignedInteger(String attrName, String valueToValidate, long minValue, long maxValue) throws InvalidArgumentException
    {
        try
        {
            long tmp = Long.parseLong(valueToValidate);
            return checkSignedValidRange(attrName, valueToValidate, tmp, minValue, maxValue);
        }
        catch (NumberFormatException e)
        {
            throw new InvalidArgumentException("Not a number: " + valueToValidate, "INVALID_SIGNED_INTEGER_ATTR",
                    new Object[] { attrName, valueToValidate });
        }
    }

    private static boolean checkSignedValidRange(String attrName, String attrValueInString, long value, long minValue, long maxValue)
            throws InvalidArgumentException
    {
        // Both bounds are inclusive. With the signed 4-byte limits, -2147483648 and 2147483647
        // pass and 2147483648 fails.
        if (!(value >= minValue && value <= maxValue))
        {
            throw new InvalidArgumentException("Invalid length ", "INVALID_INTEGER_OR_HEX_ATTR_LENGTH",
                    new Object[] { attrName, attrValueInString, minValue, maxValue });
        }
        return true;
    }

    /**
     * Checks if the string attr value is valid with a maximum length of RADIUS_ATTRIBUTE_LENGTH_MAX.
     *
     * @param attrName
     * @param attrValue
     * @return boolean, true for a valid one and throws InvalidArgumentException for
     *         invalid one
     * @throws InvalidArgumentException
     */
    public static boolean isValidStringAttr(String attrName, String attrValue) throws InvalidArgumentException
    {
        if (StringUtils.isBlank(attrValue))
        {
            throw new InvalidArgumentException("Invalid String attr value", "INVALID_STRING_ATTR",
                    new Object[] { attrName, attrValue });
        }

        // The limit is counted in Java chars, not encoded bytes, so multibyte text can pass here
        // even when its encoded form is longer than 253 bytes.
        if (attrValue.length() > RADIUS_ATTRIBUTE_LENGTH_MAX)
        {
            throw new InvalidArgumentException("Invalid String attr length", "INVALID_STRING_ATTR_LENGTH",
                    new Object[] { attrName, attrValue, RADIUS_ATTRIBUTE_LENGTH_MAX });
        }

        return true;
    }

    /**
     * Checks if the string attr value is valid for multiple values
     *
     * @param attrName
     * @param attrValue
     * @param errorMsg
     * @return boolean, true for a valid one and throws InvalidArgumentException for
     *         invalid one
     * @throws InvalidArgumentException
     */
    public static boolean isValidAttrValue(String attrName, String attrValue, String errorMsg) throws InvalidArgumentException
    {
        if (StringUtils.isBlank(attrValue))
        {
            throw new InvalidArgumentException("Invalid String attr value", "INVALID_STRING_ATTR",
                    new Object[] { attrName, attrValue });
        }

        if (attrValue.length() > RADIUS_ATTRIBUTE_LENGTH_MAX)
        {
            // Only the length failure uses the caller's error key; a blank value always reports
            // INVALID_STRING_ATTR.
            throw new InvalidArgumentException("Invalid attr value", errorMsg, new Object[] {attrName, attrValue });
        }
        return true;
    }

    /**
     * Checks if the DateTime attr value is valid or not
     *
     * @param attrName
     * @param attrValue
     * @return boolean, true for a valid one and throws InvalidArgumentException for
     *         invalid one
     * @throws InvalidArgumentException
     */
    public static boolean isValidDateAttr(String attrName, String attrValue) throws InvalidArgumentException
    {
        if (StringUtils.isBlank(attrValue))
        {
            throw new InvalidArgumentException("Invalid date attr value", "INVALID_DATE_ATTR",
                    new Object[] { attrName, attrValue });
        }

        // The value is first normalised by the helper, and only a non-blank result is parsed
        // strictly.
        String dateModifiedValue = DateFormatterHelper.getDateinPrefferedFormat(attrValue);

        if (StringUtils.isBlank(dateModifiedValue))
        {
            throw new InvalidArgumentException("Invalid date attr value", "INVALID_DATE_ATTR",
                    new Object[] { attrName, attrValue });
        }

        // The STRICT resolver with the "uuuu" year rejects impossible dates such as "2021/02/30
        // 10:00:00" instead of adjusting them.
        DateTimeFormatter dateTimeFormatter =
                    DateTimeFormatter.ofPattern(DATE_FORMAT_YYYYMMDDHHMMSS).withResolverStyle(ResolverStyle.STRICT);

        try
        {
            // The parsed value is discarded; only parse success matters. The zone comes from the
            // system default.
            ZonedDateTime.parse(dateModifiedValue, dateTimeFormatter.withZone(ZoneId.systemDefault()));
        }
        catch (DateTimeParseException e)
        {
            trace.log(Level.ERROR, "The Date attribute Value thrown exception::", e);
            throw new InvalidArgumentException("Invalid date attr value", "INVALID_DATE_ATTR",
                    new Object[] { attrName, attrValue });
        }
        return true;
    }

    /**
     * Validates a server that is about to be added
     *
     * @param server
     * @throws InvalidArgumentException if the server is invalid or already has a GUID
     * @throws DataNotFoundException if the security domain does not exist
     */
    public static void validateAddRadiusServer(RadiusServerHBM server) throws InvalidArgumentException,
            DataNotFoundException
    {
        // First do generic validate
        validateRadiusServer(server);

        // Generic validation runs first, so a null server is reported as missing before the id
        // check could dereference it.
        if (server.getId() != null)
        {
            throw new InvalidArgumentException("Can't Specify GUID for new Server (AutoGenerated)",
                    "RADIUS_SERVER_NO_GUID_ON_ADD");
        }
    }

    /**
     * Security domain and host link are fixed after creation. Both servers and their hosts must be
     * non-null, or a NullPointerException results.
     */
    public static void validateUpdateRadiusServer(RadiusServerHBM oldServer, RadiusServerHBM newServer)
            throws InvalidArgumentException
    {
        // Don't allow modifying the security domain of the server
        if (!oldServer.getSecurityDomainId().equals(newServer.getSecurityDomainId()))
        {
            trace.log(Level.ERROR, "validateUpdate() SDs don't match: new="
                    + newServer.getSecurityDomainId() + " old=" + oldServer.getSecurityDomainId());
            throw new InvalidArgumentException("Cannot change Security Domain","RADIUS_SERVER_NO_MOVE_SECDOMAIN");
        }

        // Don't allow the hostbase ID to change
        if (!oldServer.getHost().getId().equals(newServer.getHost().getId()))
        {
            trace.log(Level.ERROR, "validateUpdate() Host IDs don't match: new="
                    + newServer.getHost().getId() + " old=" + oldServer.getHost().getId());
            throw new InvalidArgumentException("Cannot change Host link","RADIUS_SERVER_NO_MOVE_HOST");
        }
    }

    /**
     * Validates the server, its host and its security domain
     */
    public static void validateRadiusServer(RadiusServerHBM server) throws InvalidArgumentException,
            DataNotFoundException
    {
        // We don't have a server
        if (server == null)
        {
            throw new InvalidArgumentException("Server must be specified",
                    "RADIUS_SERVER_NO_SERVER");
        }

        validateHost(server.getHost());

        // Confirm Security Domain Exists.
        SecurityDomainUtil.validateSecurityDomainWithDNFE(server.getSecurityDomainId());
    }

    /**
     * Validates the host name and primary IP address
     *
     * @param host
     * @throws InvalidArgumentException
     */
    public static void validateHost(Host host) throws InvalidArgumentException
    {
        if (host == null)
        {
            throw new InvalidArgumentException("Host must be specified",
                    "RADIUS_SERVER_HOST_NEEDED");
        }

        // A host name must be 1 to 256 characters long. Only a null or empty IP address is
        // rejected here; format checking is left to `validateHostAddressFormat`.
        if ((host.getName() == null || (host.getName().length() < 1) || (host.getName().length() > 256)))
        {
            throw new InvalidArgumentException("Server Hostname invalid",
                    "RADIUS_SERVER_INVALID_HOSTNAME");
        }

        String ip = host.getPrimaryIpAddress();
        if (ip == null || ip.equals(""))
        {
            throw new InvalidArgumentException("Server IP be specified",
                    "RADIUS_SERVER_INVALID_IP");
        }

        HostValidator.validateHostAddressFormat(ip);
    }

    /**
     * validates register server DTO
     *
     * @param dto
     * @throws InvalidArgumentException 
     */
    public static boolean validateRegisterRadiusServerDTO(RegisterRadiusServerDTO dto) throws InvalidArgumentException
    {
        boolean status = true;

        // do not validate the register host flag on this DTO.
        if (dto != null)
        {
            if (StringUtils.isBlank(dto.getRadiusServerHostname())
                    || StringUtils.isBlank(dto.getRadiusServerIpAddress())
                    || StringUtils.isBlank(dto.getRadiusServerAdminUserName())
                    || StringUtils.isBlank(dto.getRadiusServerAdminPassword())
                    || StringUtils.isBlank(dto.getSecurityDomainGuid()))
            {
                throw new InvalidArgumentException("Invalid DTO","INVALID_REGISTER_RADIUS_SERVER_DTO");
            }
        }
        else
        {
            throw new InvalidArgumentException("Invalid DTO","INVALID_REGISTER_RADIUS_SERVER_DTO");
        }
        return status;
    }

    /**
     * different actions that can be performed
     */
    public enum Actions {CREATE, DELETE, UPDATE, LIST};

}
