/*
 * Administers RADIUS profiles: create, update, delete, list and lookup. Each public operation is
 * gated by a license check and a per-action authorization check, and create, update and delete
 * also write audit events. Before storage, a profile's name is upper-cased and each check-list and
 * return-list attribute is matched against attribute definitions cached under two keys.
 * getCheckListAttributes and getReturnListAttributes fill that cache from the vendor models of the
 * domain's RADIUS clients. Writes run in a new Spring transaction, with data-layer exceptions
 * carried out of the callback inside TransactionException and unwrapped afterwards. Deletions
 * reach registered java.util.Observer instances through the inherited Observable, and init must
 * run after setObservers.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.data.NamedAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileAttrDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.radius.impl.exception.TransactionException;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.authmgr.internal.radius.freeradius.RadiusDataReader;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.authmgr.internal.util.trusted.TrustedExecutor;
import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.authmgr.radius.common.RadiusReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.KeyManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Extends Observable so deletion events can reach the observers injected through setObservers.
 * Collaborators arrive through setters, and most are used without null checks; the cache manager
 * is checked only in cacheRadiusAttrs.
 */
public class RadiusProfileAdministrationImpl extends Observable implements RadiusProfileAdministration
{
    /**
     * The audit instance for logging various administration related actions
     */
    protected static AuditLog audit = AuditLogFactory.getLog(RadiusProfileAdministrationImpl.class);

    /**
     * The trace instance for current class
     */
    private static final TraceLog trace = TraceLog.getTraceLogger(RadiusProfileAdministrationImpl.class);

    /**
     * Spring transaction manager
     */
    private PlatformTransactionManager platformTransactionManager = null;

    /** RADIUS feature authorization check */
    private RadiusAuthzCheck authz;

    /** AM Radius profile access */
    private AMRadiusProfileAccess amRadiuProfileAccess;

    /** IMS Cache manager */
    private IMSCacheManager cacheManager;

    /* observers notified about deleted RADIUS profiles */
    private List<Observer> observers;

    /**
     * Only held and returned by its accessors; the setter stores what TrustedExecutor.trustedCall
     * returns for the argument.
     */
    private TopologyHelper topologyHelper = null;

    /** RadiusClientAdministration Access */
    private RadiusClientAdministration radiusClientAdmin;

    /**
     * Supplies check-list and return-list definitions and the vendor-specific name maps, and is
     * needed whenever validation has to refill the attribute cache.
     */
    private RadiusDataReader radiusDataReader = null;

    /** Key manager passed to the profile converter. */
    private KeyManager keyManager;

    /**
     * Bean initialization callback method.
     *
     */
    public void init()
    {
        // Registers the injected observers so that later deletions reach them; until this runs,
        // notifyAboutThisRadiusProfile has no one to tell.
        initObservers();
    }

    /**
     * register the observer with Radius Profile Administration for any deletion
     * 
     */
    private void initObservers()
    {
        for (Observer observer : observers) {
            // Observable.addObserver skips an observer that is already registered, so a duplicate
            // in the list is notified only once.
            addObserver(observer);
        }
    }

    /**
     * method to notify about the Radius Profile deletion
     * 
     * @param p_args
     */
    private void notifyAboutThisRadiusProfile(RadiusProfileObserverArgs p_args)
    {
        // setChanged must come first: Observable.notifyObservers does nothing unless the changed
        // flag is set, and it clears the flag again after notifying.
        setChanged();
        notifyObservers(p_args);
    }

    public PlatformTransactionManager getPlatformTransactionManager()
    {
        return this.platformTransactionManager;
    }

    public void setPlatformTransactionManager(PlatformTransactionManager p_tm)
    {
        this.platformTransactionManager = p_tm;
    }

    /**
     * 
     * getAuthz
     * 
     * @return the authz
     */

    public RadiusAuthzCheck getAuthz()
    {
        return authz;
    }

    /**
     * setAuthz
     * 
     * @param p_authz
     *            the authz to set
     */

    public void setAuthz(RadiusAuthzCheck p_authz)
    {
        this.authz = p_authz;
    }

    /**
     * getAmRadiuProfileAccess
     * 
     * @return the amRadiuProfileAccess
     */
    public AMRadiusProfileAccess getAmRadiuProfileAccess()
    {
        return amRadiuProfileAccess;
    }

    /**
     * setAmRadiuProfileAccess
     * 
     * @param p_amRadiuProfileAccess
     *            the amRadiuProfileAccess to set
     */
    public void setAmRadiuProfileAccess(AMRadiusProfileAccess p_amRadiuProfileAccess)
    {
        this.amRadiuProfileAccess = p_amRadiuProfileAccess;
    }

    /**
     * getCacheManager
     * 
     * @return the cacheManager
     */
    public IMSCacheManager getCacheManager()
    {
        return cacheManager;
    }

    /**
     * setCacheManager
     * 
     * @param p_cacheManager
     *            the cacheManager to set
     */
    public void setCacheManager(IMSCacheManager p_cacheManager)
    {
        this.cacheManager = p_cacheManager;
    }

    public RadiusDataReader getRadiusDataReader()
    {
        return radiusDataReader;
    }

    public void setRadiusDataReader(RadiusDataReader radiusDataReader)
    {
        this.radiusDataReader = radiusDataReader;
    }

    /**
     * It should retrieve all of the Radius checklist attributes known to the system, and save the data
     * to a cache
     * 
     * @return the list of checklist attribute definitions
     * @throws InsufficientPrivilegeException
     *             - On access control failure
     * @throws SystemException
     *             - On internal errors
     */
    @Override
    public List<RadiusAttributeDTO> getCheckListAttributes(GUID p_sd) throws InsufficientPrivilegeException
    {
        // The license check runs before any reader or client access and is labelled as profile
        // creation, even though this call only reads definitions.
        RadiusLicenseCheck.checkRadiusLicense("Create Radius Profile");

        // The vendor list holds the models of this domain's RADIUS clients; if client lookup fails
        // it is empty and the reader is called with no vendors.
        ArrayList<String> vendorListinSystem = getVendorListinSystem(p_sd);

        List<RadiusAttributeDTO> dtos = radiusDataReader.getCheckListAttribute(vendorListinSystem);

        // Replaces the CHECK_LIST_ATTRS cache entry with an id-keyed map, which
        // validateAndUpdateProfileAttrs later reads when it checks a profile's check list.
        cacheRadiusAttrs(dtos, AttrList.CHECK_LIST_ATTRS);
        return dtos;
    }

    /**
     * Flushes and then puts the entry under the list's key, so a stale map never survives a
     * reload. With no cache manager injected, nothing is cached and the list is only returned.
     */
    private void cacheRadiusAttrs(List<RadiusAttributeDTO> p_dtos, AttrList attrs)
    {
        if (cacheManager != null) {
            cacheManager.flushEntry(attrs.getType());
            cacheManager.put(attrs.getType(), convertToHashMap(p_dtos));
        }
    }

    /**
     * Convert list DTO to hashmap by using RadiusAttribute ID as the key for easy type look up
     * 
     */
    private Map<String, RadiusAttributeDTO> convertToHashMap(List<RadiusAttributeDTO> p_dtos)
    {
        Map<String, RadiusAttributeDTO> map = null;
        // Null or empty input yields null rather than an empty map, and that null is what gets
        // stored under the cache key.
        if (p_dtos == null || p_dtos.isEmpty()) {
            return map;
        }
        // Sized to the list. A later definition with the same id replaces an earlier one, so for
        // two DTOs with id X the second one is kept.
        map = new HashMap<String, RadiusAttributeDTO>(p_dtos.size());
        for (RadiusAttributeDTO dto : p_dtos) {
            map.put(dto.getId(), dto);
        }
        return map;
    }

    /**
     * It should retrieve all of the Radius ReturnList attributes known to the system, and save the data to
     * a cache
     * 
     * @return the list of return list attribute definitions
     * @throws InsufficientPrivilegeException
     *             - On access control failure
     * @throws SystemException
     *             - On internal errors
     */
    @Override
    public List<RadiusAttributeDTO> getReturnListAttributes(GUID p_sd) throws InsufficientPrivilegeException
    {
        // Same license label as the check-list getter, and the same vendor narrowing by the models
        // of this domain's clients.
        RadiusLicenseCheck.checkRadiusLicense("Create Radius Profile");

        ArrayList<String> vendorListinSystem = getVendorListinSystem(p_sd);

        List<RadiusAttributeDTO> dtos = radiusDataReader.getReturnListAttribute(vendorListinSystem);
        // Replaces the RETURN_LIST_ATTRS entry, which return-list validation reads.
        cacheRadiusAttrs(dtos, AttrList.RETURN_LIST_ATTRS);
        return dtos;
    }

    /**
     * It should retrieve all the vendor specific attributes and its respective values based on the vendor name.
     * 
     * @param vendorName
     *            the vendor name
     * @return a map of vendor specific attributes
     */
    @Override
    public Map<String, List<String>> getVendorSpecificAttributesNameMap(String vendorName)
    {

        Map<String, List<String>> vendorSpecificAttributeNamesMap;

        try {
            // Any failure from the reader, checked or unchecked, is rethrown as SystemException
            // with the original message appended and the original kept as the cause.
            vendorSpecificAttributeNamesMap = radiusDataReader.getVendorSpecificAttributesNamesMap(vendorName);
        } catch (Exception e) {
            throw new SystemException("Failed to retrive data from the RADIUS vendor specific attribute. "
                                      + e.getMessage(), e);
        }
        return vendorSpecificAttributeNamesMap;

    }

    /**
     * Return the distinct models of the RADIUS clients from client administration
     * 
     * @param p_sd
     *            Security domain identifier
     */
    public ArrayList<String> getVendorListinSystem(GUID p_sd)
    {
        List<RadiusClientDTO> clientList = null;
        ArrayList<String> vendorListinSystem = new ArrayList<String>();
        try {
            // Client lookup is scoped to p_sd, so only vendors actually present in that domain
            // feed the attribute getters.
            clientList = radiusClientAdmin.getRadiusClients(p_sd);
            for (RadiusClientDTO client : clientList) {
                // Keeps models distinct in first-seen order; a null model is added at most once,
                // because ArrayList.contains matches null.
                if (!vendorListinSystem.contains(client.getModel())) {
                    vendorListinSystem.add(client.getModel());
                }
            }
        } catch (InvalidArgumentException | InsufficientPrivilegeException e) {
            // Invalid-argument and privilege failures are only traced. Both come from
            // getRadiusClients before the loop, so callers get an empty list instead of an
            // exception.
            trace.log(Level.ERROR, "Failed to retrieve RADIUS clients from RADIUS server", e);
        }

        return vendorListinSystem;
    }

    private DomainObjectDetails fetchSimpleDomainObjectDetails(RadiusProfileDTO p_dto) throws InvalidArgumentException
    {
        try {
            // Builds audit details from the DTO: the id is parsed with GUID.parse and the security
            // domain with GUID.parse2. A failure in either becomes an InvalidArgumentException.
            return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_PROFILE, p_dto.getName(), GUID.parse(p_dto.getId()), GUID.parse2(p_dto.getSecurityDomain()));
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid GUIDs", "UNKNOW_GUID_TYPE_EXP");
        }
    }

    /**
     * It should create the new Radius profile in the RADIUS tables with the name.
     * 
     * 
     * @return success or failure
     * @throws InsufficientPrivilegeException
     * @throws SystemException
     */
    @Override
    public boolean createRadiusProfile(RadiusProfileDTO p_dto) throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException
    {
        // Order matters: license first, then validation, which upper-cases the name and fills
        // attribute flags, then authorization, then the transactional write.
        RadiusLicenseCheck.checkRadiusLicense("Create Radius Profile");
        validateDTO(p_dto);
        GUID securityDomain = null;
        try {
            // The security domain string is parsed again here to get the GUID for authorization
            // and the write; validateDTO has already rejected unparsable values.
            securityDomain = CommonUtils.convertStringToGuid(p_dto.getSecurityDomain());
        } catch (UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid RadiusProfileDTO", "RADIUS_PROFILE_DTO_INVALID");
        }

        // Authorization uses details the DTO builds itself, while the audit calls below use this
        // class's fetchSimpleDomainObjectDetails.
        authZCheck(AMAdminActionKey.AM_RADIUS_CREATE_PROFILE, securityDomain, p_dto.fetchSimpleDomainObjectDetails());

        boolean status = false;
        try {
            // With isUpdate false, checkProfileNameChange returns the DTO's own name, so no rename
            // lookup runs. A name already in use surfaces only if the data layer throws
            // DuplicateDataException, which this method passes on.
            status = createOrUpdateRadiusProfile(p_dto, false, securityDomain);
            if (status) {
                // Success is audited with details rebuilt from the DTO; a false status is audited
                // as a failure with the unexpected-exception reason.
                audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_PROFILE, fetchSimpleDomainObjectDetails(p_dto));
            } else {
                audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_PROFILE, Result.FAIL,
                        AMReasonKey.UNEXPECTED_EXCEPTION, fetchSimpleDomainObjectDetails(p_dto), null);
            }
        } catch (ConcurrentUpdateException concExp) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        " [RADIUS_DAL_ISSUE] Unexpected issue while creating RADIUS profile - " + p_dto, concExp);
            }
            throw new SystemException("Unexpected issue while creating RADIUS profile - " + p_dto, concExp);
        } catch (DataNotFoundException dnfExp) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        " [RADIUS_DAL_ISSUE] Unexpected issue while creating RADIUS profile - " + p_dto, dnfExp);
            }
            throw new SystemException("Unexpected issue while creating RADIUS profile - " + p_dto, dnfExp);
        }
        return status;
    }

    /**
     * Checks, in order: null DTO, a non-blank name, name length, the security domain GUID and, on
     * update only, the profile id; then it validates both attribute lists. It returns true or
     * throws. The DTO is mutated: the name becomes upper case, and each attribute gets its
     * encrypted flag, multivalued flag and default order.
     */
    private boolean validateDTO(RadiusProfileDTO p_dto, boolean isUpdate) throws InvalidArgumentException
    {
        if (p_dto == null) {
            throw new InvalidArgumentException("Invalid RadiusProfileDTO", "RADIUS_DTO_NULL");
        }
        String name = p_dto.getName();
        if (name == null || name == null || name.trim().length() == 0) {
            throw new InvalidArgumentException("Invalid RadiusProfileDTO", "RADIUS_PROFILE_DTO_INVALID");
        }
        // Length is measured on the name as given, before upper-casing: 200 characters pass and
        // 201 fail with RADIUS_PROFILE_NAME_EXCEEDS_MAXIMUM_LENGTH.
        if (p_dto.getName().length() > 200) {
            throw new InvalidArgumentException("Invalid RadiusProfileDTO - profile name cannot be greater than 200 characters",
                    "RADIUS_PROFILE_NAME_EXCEEDS_MAXIMUM_LENGTH");
        }
        // Names are normalized to upper case before the rename comparison and lookup in
        // createOrUpdateRadiusProfile and before storage.
        p_dto.setName(p_dto.getName().toUpperCase());

        GUID securityDomain = null;
        try {
            securityDomain = CommonUtils.convertStringToGuid(p_dto.getSecurityDomain());
        } catch (UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid RadiusProfileDTO", "RADIUS_PROFILE_DTO_INVALID");
        }

        p_dto.setName(p_dto.getName().toUpperCase());
        // SecurityDomainUtil applies its own rules to the parsed domain; any exception it throws
        // leaves the attribute lists unchecked.
        SecurityDomainUtil.validateSecurityDomain(securityDomain);
        // Validate the guid only during the update operation
        if (isUpdate) {
            // Only updates must carry a valid profile id here; on create the id is not checked.
            RadiusValidators.validateGUIDObjects(new String[] { p_dto.getId() });
        }

        // The check list is validated before the return list. The first bad attribute in either
        // list stops with InvalidArgumentException, and attributes processed before it keep their
        // modified flags and order.
        validateCheckList(p_dto);
        validateReturnList(p_dto);
        return true;
    }

    /*
     * Validate ReturnList contents
     */
    private void validateReturnList(RadiusProfileDTO p_dto) throws InvalidArgumentException
    {
        List<RadiusProfileAttrDTO> returnList = p_dto.getReturnLists();
        try {
            // The domain is parsed again with parse2; it is used only if the attribute cache has
            // to be refilled for this domain.
            validateAndUpdateProfileAttrs(returnList, AttrList.RETURN_LIST_ATTRS, GUID.parse2(p_dto.getSecurityDomain()));
        } catch (UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid SecurityDomain GUID", "UNKNOW_GUID_TYPE_EXP");
        }

    }

    /*
     * Validate CheckList contents
     */
    private void validateCheckList(RadiusProfileDTO p_dto) throws InvalidArgumentException
    {
        List<RadiusProfileAttrDTO> checkList = p_dto.getCheckLists();
        try {
            // Same flow as the return list, against the CHECK_LIST_ATTRS definitions.
            validateAndUpdateProfileAttrs(checkList, AttrList.CHECK_LIST_ATTRS, GUID.parse2(p_dto.getSecurityDomain()));
        } catch (UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid SecurityDomain GUID", "UNKNOW_GUID_TYPE_EXP");
        }
    }

    /**
     * Forces multivalued to true and replaces a missing or zero order with 1, keeping any other
     * order value. For example, null becomes 1, 0 becomes 1 and 3 stays 3. Returns the same object
     * it was given.
     */
    private RadiusProfileAttrDTO updateAttributeListToMultivaluedAndOrderable(RadiusProfileAttrDTO attr)
    {
        if (!attr.isMultivalued()) {
            attr.setMultivalued(true);
        }
        if (attr.getOrder() == null || attr.getOrder().intValue() == 0) {
            attr.setOrder(BigInteger.ONE);
        }
        return attr;
    }

    private boolean validateDTO(RadiusProfileDTO p_dto) throws InvalidArgumentException
    {
        // Create-path overload: same checks, but without the profile id check.
        return validateDTO(p_dto, false);
    }

    /**
     * This method is responsible for validating the CheckListAttrs and ReturnListAttrs of the radius profile.
     * 
     */

    private boolean validateAndUpdateProfileAttrs(List<RadiusProfileAttrDTO> p_dtos, AttrList p_attrType, GUID p_sd) throws InvalidArgumentException
    {

        // Null or empty lists pass without touching the cache, so a profile with no attributes
        // does not need definitions loaded.
        if (p_dtos == null || p_dtos.isEmpty()) {
            return true;
        }
        // The map is keyed by definition id (see convertToHashMap) and is looked up below by the
        // profile attribute's name, so a DTO attribute name must equal a definition id.
        Map<String, RadiusAttributeDTO> map = initializeRadiusAttrCache(p_attrType, p_sd);
        if (map == null) { // Missing cache load
            // A null map means the cache entry could not be read or refilled; the whole save is
            // refused with SystemException rather than letting attributes through unchecked.
            throw new SystemException("RADIUS " + p_attrType.getType() + " attribute data missing from cache");
        }

        RadiusAttributeDTO attrDef = null;

        // Validate each of the attribute values
        RadiusProfileAttrDTO attrUnderValidation = null;
        // Attributes are processed in list order, and processing stops at the first one that
        // fails.
        for (Iterator<RadiusProfileAttrDTO> it = p_dtos.iterator(); it.hasNext();) {
            attrUnderValidation = (RadiusProfileAttrDTO) it.next();
            attrDef = map.get(attrUnderValidation.getName());
            // Validate if the attribute is a known attribute to the system (vendor dictionary)
            if (attrDef == null) {
                // An unknown name is rejected with the name as the message parameter, so the
                // caller can show which attribute is missing from the dictionaries.
                throw new InvalidArgumentException("Unknown RADIUS profile attribute: " + attrUnderValidation.getName(),
                        "UNKNOWN_RADIUS_PROFILE_ATTR", new Object[] { attrUnderValidation.getName() });
            }

            // Populate the 'Encrypted' flag from the attribute definition
            attrUnderValidation.setEncrypted(attrDef.isEncrypted());

            // The encrypted flag has just been taken from the definition, overriding any value the
            // caller sent; when it is set, the value is masked in the trace.
            if (attrUnderValidation.isEncrypted()) {
                trace.log(Level.VERBOSE, "Validating the RADIUS profile atribute: \n"
                        + attrUnderValidation.getName() + "\nName : " + attrUnderValidation.getName()
                        + "\nValue : <<secret>>");
            } else {
                trace.log(Level.VERBOSE, "Validating the RADIUS profile atribute: \n"
                        + attrUnderValidation.getName() + "\nName : " + attrUnderValidation.getName()
                        + "\nValue :" + attrUnderValidation.getValue());
            }

            // Echo attributes skip value checks. Other attributes are checked against the
            // definition's named values when it has them, or by data type in validateAttrValue.
            // After that, every attribute is made multivalued with a default order of 1, and
            // orderable definitions also get their order validated.
            if (!attrUnderValidation.isEcho()) {
                // ECHO attributes are not validated

                // Validate the attribute value based on proper attribute type
                if (attrDef != null && attrDef.isNamedAttribute()) {
                    // Named attribute
                    isValidNamedAttr(attrUnderValidation.getName(), attrDef.getNamedAttributes(), attrUnderValidation.getValue());
                } else {
                    validateAttrValue(attrUnderValidation, attrDef);
                }
            }
            // Mark every attribute as multivalued with a default order
            attrUnderValidation = updateAttributeListToMultivaluedAndOrderable(attrUnderValidation);

            // This attribute is orderable
            if (attrDef.isOrderable()) {
                // Validate the order value
                RadiusValidators.isValidOrderValue(attrUnderValidation.getOrder());
            }

            // Reached only when the value, if checked, and the order, if orderable, passed.
            trace.log(Level.VERBOSE, "Successfully validated the value of attribute :" + attrUnderValidation.getName());
        }
        trace.log(Level.VERBOSE, "Successful validation of all Radius profile attributes");
        return true;
    }

    /**
     * Type-driven check of one value. It applies the 253-character limit first, pads odd-length
     * hex values on the DTO, and then dispatches on the type string from the definition.
     */
    private void validateAttrValue(RadiusProfileAttrDTO radiusAttr, RadiusAttributeDTO radiusAttrDef)
            throws InvalidArgumentException
    {
        String attrName = radiusAttr.getName();
        String attrValue = radiusAttr.getValue();
        performSanityValidationCheck(attrName, attrValue);
        // resolveEnum turns the dictionary type string into a RadiusAttributeTypes constant, which
        // selects the case below.
        RadiusAttributeTypes attrType = RadiusAttributeTypes.resolveEnum(radiusAttrDef.getType());
        padHex(radiusAttr, attrType);
        switch (attrType) {
        case IP_ADDRESS_TYPE:
        case IP_ADDR:
        case IP_ADDRESS_POOL_TYPE:
            RadiusValidators.validateIpV4AddressAttr(attrName, attrValue);
            break;
        case IPV6_ADDR:
        case IPV6_INTERFACE:
        case IPV6_ADDRESS:
            RadiusValidators.validateIpV6AddressAttr(attrName, attrValue);
            break;
        case IPV6_PREFIX:
            RadiusValidators.validateIPv6PrefixAddressAttr(attrName, attrValue);
            break;
        case IFID_TYPE:
            RadiusValidators.validateIfidAttr(attrName, attrValue);
            break;
        case IPX_ADDRESS_TYPE:
        case IPX_ADDRESS_POOL:
        case IPX_ADDRESS_POOL_1:
            performSanityValidationCheck(attrName, attrValue);
            break;
        case INTEGER_TYPE:
            // Unsigned 32-bit range: 4294967295 is 2^32 - 1.
            RadiusValidators.isNumeric(attrName, attrValue, 4294967295L);
            break;
        case INTEGER64_TYPE:
            // new BigInteger throws NumberFormatException on non-numeric text, before the 64-bit
            // bounds from RadiusValidators are applied.
            RadiusValidators.isInteger64(attrName, new BigInteger(attrValue), RadiusValidators.RADIUS_INT64_ATTR_MAX, RadiusValidators.RADIUS_INT64_ATTR_MIN);
            break;
        case INT1_TYPE:
        case BYTE_TYPE:
            // 255 is the largest unsigned 8-bit value; INT1 and BYTE share this bound.
            RadiusValidators.isNumeric(attrName, attrValue, 255L);
            break;
        case INT2_TYPE:
        case SHORT_TYPE:
            // 65535 is 2^16 - 1, the unsigned 16-bit bound shared by INT2 and SHORT.
            RadiusValidators.isNumeric(attrName, attrValue, 65535L);
            break;
        case INT4_TYPE:
            RadiusValidators.isNumeric(attrName, attrValue, 4294967295L);
            break;
        case HEXADECIMAL_TYPE:
            // Hex checks reuse the unsigned limits by width, and unsized hexadecimal gets the
            // 4-byte limit.
            RadiusValidators.isHex(attrName, attrValue, 4294967295L);
            break;
        case HEX1_TYPE:
            RadiusValidators.isHex(attrName, attrValue, 255L);
            break;
        case HEX2_TYPE:
            RadiusValidators.isHex(attrName, attrValue, 65535L);
            break;
        case HEX4_TYPE:
            RadiusValidators.isHex(attrName, attrValue, 4294967295L);
            break;
        case OCTETS_TYPE:
            // Octets, abinary and VSA values share one generic check and differ only in the error
            // key reported.
            RadiusValidators.isValidAttrValue(attrName, attrValue, "INVALID_OCTETS_ATTR");
            break;
        case STRING_TYPE:
        case STRINGNZ_TYPE:
        case TEXT_TYPE:
            RadiusValidators.isValidStringAttr(attrName, attrValue);
            break;
        case ABINARY_TYPE:
            RadiusValidators.isValidAttrValue(attrName, attrValue, "INVALID_ABINARY_ATTR");
            break;
        case TIME_TYPE:
            // Time values get only the length check that already ran at the top.
            performSanityValidationCheck(attrName, attrValue);
            break;
        case DATE_TYPE:
            RadiusValidators.isValidDateAttr(attrName, attrValue);
            break;
        case CONSTANT:
            performSanityValidationCheck(attrName, attrValue);
            break;

        case IPV4_PREFIX:
            RadiusValidators.validateIPv4Prefix4AddressAttr(attrName, attrValue);
            break;
        case ETHER_TYPE:
            RadiusValidators.validateEtherAttr(attrName, attrValue);
            break;
        case SIGNED_TYPE:
            // Signed 32-bit range, -2^31 to 2^31 - 1.
            RadiusValidators.isSignedInteger(attrName, attrValue, -2147483648L, 2147483647L);
            break;
        case COMBOIP_TYPE:
            RadiusValidators.validateComboIpAttr(attrName, attrValue);
            break;

        case VSA_TYPE:
            RadiusValidators.isValidAttrValue(attrName, attrValue, "INVALID_VSA_ATTR");
            break;
        case UNKNOWN_TYPE:
            // Sanity check just to ignore any invalid length
            performSanityValidationCheck(attrName, attrValue);
            // An unknown type is accepted after the length check, but it is recorded as a failed
            // system audit event carrying the dictionary type, attribute name and value.
            audit.logSystemEvent(AMSystemActionKey.UNKNOWN_RADIUS_PROFILE_ATTR_TYPE, true, Result.FAIL,
                    RadiusReasonKey.UNKNOWN_RADIUS_PROFILE_ATTR_TYPE_REASON, radiusAttrDef.getType(),
                    attrName, attrValue);
            break;

        // Constants not listed pass with no type check, so a newly added enum constant is accepted
        // unvalidated until it gets a case here.
        default:
            // Anything new would be here
            break;
        }

    }

    /**
     * Pad the hex attribute with 0 in front when odd numbers of hex characters
     * @param p_radiusAttr
     * @param p_attrType  
     */
    private void padHex(RadiusProfileAttrDTO p_radiusAttr, RadiusAttributeTypes p_attrType)
    {
        // Only the four hex types are touched. For example, 'abc' (length 3) becomes '0abc',
        // 'ab12' stays as is, and an empty string, length 0, is unchanged.
        switch (p_attrType) {
        case HEXADECIMAL_TYPE:
        case HEX1_TYPE:
        case HEX2_TYPE:
        case HEX4_TYPE:
            // Hex not in pairs present, like if the attr length: abc, then pad it nearest hex pair-> 0abc
            String hexValueInString = p_radiusAttr.getValue();
            if (hexValueInString.length() % 2 != 0) {
                // Append 0 in front to make it to a pair
                p_radiusAttr.setValue("0" + hexValueInString);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Sanity check performed against all radius attributes as an additional validation perspective.
     * 
     * @throws InvalidArgumentException
     */
    private void performSanityValidationCheck(String attrName, String attrValue) throws InvalidArgumentException
    {
        // Null values pass. The limit is 253 characters, so a value of length 253 passes and 254
        // fails; the error parameters carry the name, the value and the limit.
        if (attrValue != null && attrValue.length() > 253) {
            throw new InvalidArgumentException("Invalid attr length", "INVALID_STRING_ATTR_LENGTH", new Object[] {
                    attrName, attrValue, 253 });
        }
    }

    /**
     * @param p_attrType
     * @param p_sd
     */
    private Map<String, RadiusAttributeDTO> initializeRadiusAttrCache(AttrList p_attrType, GUID p_sd)
    {
        // Reads the cached map for one list type. When the cache reports the entry needs a
        // refresh, both lists are reloaded through the public getters, not just the requested one,
        // and the entry is read again.
        Map<String, RadiusAttributeDTO> map = null;
        try {
            // Unchecked cast: the entry is whatever cacheRadiusAttrs stored, an id-to-definition
            // map or null.
            map = (Map<String, RadiusAttributeDTO>) cacheManager.get(p_attrType.getType());
        } catch (IMSCacheEntryNeedsRefreshException e) {

            // cancel stays true unless both reloads and the reread succeed; the finally block then
            // calls cancelUpdate on this key so the pending refresh is released.
            boolean cancel = true;
            try {
                // Initialize the cache
                this.getCheckListAttributes(p_sd);
                this.getReturnListAttributes(p_sd);
                if (trace.isEnabled(Level.VERBOSE)) {
                    trace.log(Level.VERBOSE, "RadiusAttrsCache is now initialized ");
                }
                // retrieve the data again
                map = (Map<String, RadiusAttributeDTO>) cacheManager.get(p_attrType.getType());
                // if we come here, update the cache
                cancel = false;
            } catch (IMSCacheEntryNeedsRefreshException exp) {
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, " [RADIUS_CACHE_ISSUE] Unexpected IMSCacheEntryNeedsRefreshException", exp);
                }
                // map is still null here, so the caller throws SystemException for missing data.
                return map;
            } catch (InsufficientPrivilegeException inSuffExp) {
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, " [RADIUS_CACHE_ISSUE] Unexpected InsufficientPrivilegeException", inSuffExp);
                }
                // A privilege failure during reload is traced and turned into the same null
                // result.
                return map;
            } finally {
                // make sure we cancel the update, if necessary
                if (cancel) {
                    cacheManager.cancelUpdate(p_attrType.getType());
                }
            }
        }
        return map;
    }

    /**
     * Validate the attribute in the given list
     * 
     * @param p_attName
     *            User input attribute name
     * @param p_namedAttrs
     *            Valid attributes list
     * @throws InvalidArgumentException
     */
    private boolean isValidNamedAttr(String p_attName, List<NamedAttributeDTO> p_namedAttrs, String p_value) throws InvalidArgumentException
    {
        // Accepts the value only if it equals one of the definition's named values exactly, with
        // case mattering. For example, with named values 'Login' and 'Framed', 'login' fails with
        // INVALID_NAMED_ATTR.
        boolean found = false;
        System.out.println("Namedddd Atribute value: " + p_value);
        System.out.println("Namedddd Atribute Name: " + p_attName);
        for (NamedAttributeDTO dto : p_namedAttrs) {
            // The named value is on the left of equals, so a null input value simply matches
            // nothing and is rejected.
            if (dto.getValue().equals(p_value)) {
                found = true;
                break;
            }
        }
        if (!found) {
            if (trace.isEnabled(Level.VERBOSE)) {
                trace.log(Level.VERBOSE, "Invalid Named attribute is found\nUser given invalid value :" + p_value
                        + "\nAcceptable values are : "
                        + p_namedAttrs.toString());
            }
            throw new InvalidArgumentException("Invalid value for a named attribute", "INVALID_NAMED_ATTR", new Object[] { p_value });
        }
        return true;
    }

    /**
     * Creates or updates the RADIUS profile in AM within a new transaction. On update, a changed
     * profile name must not already be in use.
     * 
     * @param p_dto
     * @return
     * @throws InvalidArgumentException
     * @throws ConcurrentUpdateException
     * @throws DuplicateDataException
     * @throws DataNotFoundException
     */
    protected boolean createOrUpdateRadiusProfile(final RadiusProfileDTO p_dto, final boolean isUpdate, GUID securityDomain) throws ConcurrentUpdateException, InvalidArgumentException, DuplicateDataException, DataNotFoundException
    {
        Boolean status = null;
        // PROPAGATION_REQUIRES_NEW suspends any surrounding transaction, so this write commits or
        // rolls back on its own.
        final TransactionTemplate creatTransaction = new TransactionTemplate(this.getPlatformTransactionManager());
        creatTransaction.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);

        // Runs before the transaction starts: on update it loads the stored profile to learn its
        // current name, and on create it returns the DTO's own name.
        String existingProfileName = checkProfileNameChange(p_dto, isUpdate);

        /*
         * check for changed profile name. The name can only be changed to one that is not already in use
         */
        boolean isNameChanged = !p_dto.getName().equalsIgnoreCase(existingProfileName);

        // Only a rename triggers the lookup. Stored 'VPN' with DTO 'VPN' skips it, while stored
        // 'VPN' with DTO 'WIFI' requires that no profile named 'WIFI' exists.
        if (isNameChanged) {
            validateNewProfileName(p_dto);
        }

        try {
            // TransactionTemplate.execute returns the callback's result and rolls back when the
            // callback throws a runtime exception, which then propagates out of execute.
            status = (Boolean) creatTransaction.execute(new TransactionCallback()
            {
                @Override
                public Object doInTransaction(TransactionStatus status)
                {
                    boolean amStatus = false;

                    // Data-layer exceptions come out of this call wrapped in TransactionException,
                    // which the catch below unwraps.
                    GUID guid = createorUpdateAMRadiusprofileInTransaction(p_dto, isUpdate);

                    // A null GUID means the write produced no identifier; it is treated as failure
                    // and thrown as SystemException, rolling the transaction back.
                    amStatus = (guid != null);

                    if (!amStatus) {
                        trace.log(Level.ERROR,
                                " [RADIUS_DAL_ISSUE] Unknow issue - unable to create/updateRADIUS profile in AM database\nRADIUS profile :"
                                        + p_dto.toString());
                        throw new SystemException("Unknow issue - unable to create/update RADIUS profile - " + p_dto.toString());
                    }

                    if (trace.isEnabled(Level.VERBOSE)) {
                        trace.log(Level.VERBOSE, " [RADIUS_DEBUG] Succesfully created/updated RADIUS profile in AM database");
                    }
                    return amStatus;
                }

            });
        } catch (TransactionException transExp) {
            // Unwraps the checked causes this method declares. Any other cause, such as an unknown
            // GUID type from conversion, becomes SystemException.
            if (transExp.getCause() instanceof ConcurrentUpdateException) {
                throw (ConcurrentUpdateException) transExp.getCause();
            }
            if (transExp.getCause() instanceof DuplicateDataException) {
                throw (DuplicateDataException) transExp.getCause();
            }
            if (transExp.getCause() instanceof DataNotFoundException) {
                throw (DataNotFoundException) transExp.getCause();
            }
            throw new SystemException("Unexpected issue in creating/updating RADIUS profile", transExp);
        }
        return status;
    }

    /*
     * Returns the stored profile name for an update, or the DTO's own name for a create. Throws an
     * InvalidArgumentException if the profile to update cannot be identified or loaded.
     */
    private String checkProfileNameChange(RadiusProfileDTO p_dto, boolean isUpdate) throws InvalidArgumentException
    {
        // On create there is no stored name to compare, so the DTO's own name is returned and no
        // rename is detected.
        if (!isUpdate) {
            return p_dto.getName();
        }

        String profileGuid = p_dto.getId();

        // An update without an id cannot locate the stored profile, so it is refused as an invalid
        // DTO.
        if (profileGuid == null) {
            trace.log(Level.WARN, "Radius Profile GUID is missing for update:" + p_dto.toString());
            throw new InvalidArgumentException("Radius Profile GUID is missing for update:" + p_dto.toString(), "RADIUS_PROFILE_DTO_INVALID");
        }

        RadiusProfilesHBM l_profile = null;

        try {
            // A malformed id or a missing profile are both reported as InvalidArgumentException
            // with RADIUS_PROFILE_DTO_INVALID, not as not-found.
            l_profile = amRadiuProfileAccess.load(GUID.parse(profileGuid));
        } catch (UnknownGUIDTypeException e) {
            trace.log(Level.WARN, "Radius Profile GUID conversion failure:" + profileGuid);
            throw new InvalidArgumentException("Radius Profile GUID conversion failure:" + profileGuid, "RADIUS_PROFILE_DTO_INVALID");
        } catch (DataNotFoundException e) {
            trace.log(Level.WARN, "Radius Profile not found by GUID for renaming:" + profileGuid);
            throw new InvalidArgumentException("Radius Profile not found by GUID for renaming:" + profileGuid, "RADIUS_PROFILE_DTO_INVALID");
        }

        return l_profile.getName();
    }

    private void validateNewProfileName(RadiusProfileDTO p_dto) throws InvalidArgumentException
    {
        try {
            // The name is free either when lookupByName returns null or when it throws
            // DataNotFoundException.
            RadiusProfilesHBM foundProfile = amRadiuProfileAccess.lookupByName(p_dto.getName());
            if (foundProfile != null) {
                trace.log(Level.INFO, "Cannot modify Radius Profile name because the new name is not unique.");
                // This InvalidArgumentException is not caught by the DataNotFoundException handler
                // below and reaches the caller.
                throw new InvalidArgumentException("Cannot modify Radius Profile name because the new name is not unique.", "RADIUS_PROFILE_NAME_NOT_UNIQUE");
            }
        } catch (DataNotFoundException e1) {
            // we never care about this case. If this exception is thrown, the name is not being used.
        }
    }

    @Override
    public boolean deleteRadiusProfile(final GUID p_profile, GUID p_sd) throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException
    {
        // Licensing is checked before the profile is loaded, so an unlicensed caller learns
        // nothing about whether the id exists.
        RadiusLicenseCheck.checkRadiusLicense("Delete Radius Profile");

        // Loaded outside the transaction for its name, domain and audit details; a missing profile
        // throws DataNotFoundException to the caller.
        RadiusProfilesHBM l_profile = amRadiuProfileAccess.load(p_profile);

        // Captured as final so the callback can pass the name to observers.
        final String radiusProfilename = l_profile.getName();
        // Two checks: the caller needs delete rights in the profile's own security domain and in
        // the domain passed in.
        authZCheck(AMAdminActionKey.AM_RADIUS_DELETE_PROFILE, l_profile.getSecurityDomainId(),
                l_profile.getSimpleDomainObjectDetails());
        authZCheck(AMAdminActionKey.AM_RADIUS_DELETE_PROFILE, p_sd, l_profile.getSimpleDomainObjectDetails());
        TransactionTemplate deleteTransaction = new TransactionTemplate(this.getPlatformTransactionManager());
        // REQUIRES_NEW makes the delete commit or roll back independently of any caller
        // transaction.
        deleteTransaction.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);

        Boolean status = null;
        try {
            status = (Boolean) deleteTransaction.execute(new TransactionCallback()
            {

                @Override
                public Object doInTransaction(TransactionStatus status)
                {
                    boolean amStatus = false;
                    try {
                        // The data layer reports the result as a boolean; a concurrent change is
                        // wrapped so the checked exception can leave the callback.
                        amStatus = amRadiuProfileAccess.deleteRadiusProfile(p_profile);
                    } catch (ConcurrentUpdateException concExp) {
                        throw new TransactionException(concExp);
                    }

                    /* Notify the observer about the deleted Radius Profile */
                    notifyAboutThisRadiusProfile(new RadiusProfileObserverArgs(radiusProfilename, l_profile.getSecurityDomainId()));

                    // By the time this status check runs, observers have already been notified
                    // from inside the open transaction.
                    if (!amStatus) {
                        throw new SystemException("Unknow reason - failed to delete RADIUS  profile");
                    }
                    return amStatus;
                }
            });

        } catch (TransactionException transExp) {
            // Only ConcurrentUpdateException is unwrapped; any other wrapped cause becomes
            // SystemException.
            if (transExp.getCause() instanceof ConcurrentUpdateException) {
                throw (ConcurrentUpdateException) transExp.getCause();
            }
            throw new SystemException("Unexpected issue in deleting aRadius profile object", transExp);
        }

        // status is unboxed; the audit entry uses details from the profile loaded before deletion.
        if (status) {
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_PROFILE, l_profile.getSimpleDomainObjectDetails());
            return true;
        } else {
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_PROFILE, Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION, l_profile.getSimpleDomainObjectDetails(), null);
            return false;
        }
    }

    @Override
    public List<RadiusProfileDTO> getRadiusProfiles(GUID p_sd) throws InsufficientPrivilegeException, InvalidArgumentException
    {
        // Convenience overload using an empty filter and a limit of 0, both handed to the data
        // layer unchanged.
        return getRadiusProfiles(p_sd, Filter.empty(), 0);
    }

    @Override
    public List<RadiusProfileDTO> getRadiusProfiles(GUID p_sd, Filter filter)
            throws InsufficientPrivilegeException, InvalidArgumentException
    {
        // Same as the full overload with a limit of 0.
        return getRadiusProfiles(p_sd, filter, 0);
    }

    @Override
    public List<RadiusProfileDTO> getRadiusProfiles(GUID p_sd, Filter filter, int limit)
            throws InsufficientPrivilegeException, InvalidArgumentException
    {
        RadiusLicenseCheck.checkRadiusLicense("View Radius Profile");
        // An invalid security domain GUID is rejected before authorization.
        RadiusValidators.validateGUIDObjects(new GUID[] { p_sd });

        // Read rights are checked against a domain-level object with no name or id, because no
        // single profile is involved.
        authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_PROFILE, p_sd, new SimpleDomainObjectDetails(
                RadiusDomainObjectType.RADIUS_PROFILE, null, null, p_sd));

        return getRadiusProfileList(p_sd, filter, limit);
    }

    /**
     * This method fetches the list RADIUS profile objects for the given organization
     * 
     * @param p_sd
     *            - Organization Identifier
     * @return List<RadiusProfileDTO> - List of radius profiles
     */
    private List<RadiusProfileDTO> getRadiusProfileList(GUID p_sd, Filter filter, int limit)
    {
        List<RadiusProfilesHBM> amRadiusProfileList;
        // Raw cast of the data layer's result to the entity list type.
        amRadiusProfileList = (List) amRadiuProfileAccess.getRadiusProfiles(p_sd, filter, limit);

        List<RadiusProfileDTO> finalList = new ArrayList<RadiusProfileDTO>(amRadiusProfileList.size());

        for (RadiusProfilesHBM amRadiusProfile : amRadiusProfileList) {
            RadiusProfileDTO dto = new RadiusProfileDTO();

            // Null entries are skipped. Only ids, security domain, row version, description, name
            // and last-update data are copied into each DTO.
            if (amRadiusProfile != null) {
                // Ids are written in their typed GUID string form.
                dto.setId(amRadiusProfile.getId().getTypedGuid());
                dto.setSecurityDomain(amRadiusProfile.getSecurityDomainId().getTypedGuid());
                dto.setRowVer(amRadiusProfile.getRowVersion());
                dto.setDescription(amRadiusProfile.getDescription());
                dto.setName(amRadiusProfile.getName());
                dto.setLastUpdatedOn(amRadiusProfile.getLastUpdatedOn());
                dto.setLastUpdatedBy(amRadiusProfile.getLastUpdatedBy());
                finalList.add(dto);
            }
        }
        return finalList;
    }

    @Override
    public RadiusProfileDTO lookupRadiusProfile(GUID p_profile, GUID p_sd)
            throws InsufficientPrivilegeException, DataNotFoundException
    {
        RadiusLicenseCheck.checkRadiusLicense("View Radius Profile");

        // Both GUIDs are required; a missing one raises the unchecked IllegalArgumentException
        // rather than the checked InvalidArgumentException used elsewhere.
        if (p_profile != null && p_sd != null) {
            // First check: read rights in the requested domain.
            authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_PROFILE, p_sd, new SimpleDomainObjectDetails(
                    RadiusDomainObjectType.RADIUS_PROFILE, null, null, p_sd));
            // load also declares DataNotFoundException, which this method passes on unchanged.
            RadiusProfilesHBM amObj = amRadiuProfileAccess.load(p_profile);
            if (amObj != null) {
                // Second check: read rights in the domain the profile actually belongs to, so read
                // rights on p_sd alone are not enough for a profile held elsewhere.
                authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_PROFILE, amObj.getSecurityDomainId(),
                        amObj.getSimpleDomainObjectDetails());
                // Conversion back to a DTO goes through RadiusProfileConverter with the injected
                // key manager.
                return RadiusProfileConverter.profileHBMToDTO(amObj, false, keyManager);
            } else {
                throw new SystemException("Unexpected issue - Unable to get a Radius profile from AM datstore\n.");
            }
        } else {
            throw new IllegalArgumentException(
                    "Valid RADIUS profile guid andvalid top-level security domain guid are expected");
        }
    }

    @Override
    public boolean updateRadiusProfile(RadiusProfileDTO p_dto) throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException, DataNotFoundException
    {
        // Same order as create: license, validation with the id check, then loading, authorization
        // and the write.
        RadiusLicenseCheck.checkRadiusLicense("Update Radius Profile");

        validateDTO(p_dto, true);
        GUID securityDomain = null;
        RadiusProfilesHBM existingProfile = null;
        try {
            securityDomain = CommonUtils.convertStringToGuid(p_dto.getSecurityDomain());
            // Loading the current record lets authorization use the stored domain, not only the
            // one written in the DTO.
            existingProfile = amRadiuProfileAccess.load(GUID.parse(p_dto.getId()));
        } catch (UnknownGUIDTypeException | DataNotFoundException e) {
            // A malformed id, a bad domain string or a missing profile are all reported as an
            // invalid DTO.
            throw new InvalidArgumentException("Invalid RadiusProfileDTO", "RADIUS_PROFILE_DTO_INVALID");
        }
        // The stored domain and the DTO's domain must both grant update, so a DTO naming a
        // different domain needs rights in both.
        authZCheck(AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE, existingProfile.getSecurityDomainId(),
                existingProfile.getSimpleDomainObjectDetails());
        authZCheck(AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE, securityDomain, fetchSimpleDomainObjectDetails(p_dto));

        // The stored profile is loaded again inside this call for the rename check;
        // ConcurrentUpdateException, DuplicateDataException and DataNotFoundException propagate
        // unchanged.
        boolean success = createOrUpdateRadiusProfile(p_dto, true, securityDomain);

        if (success) {
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE, fetchSimpleDomainObjectDetails(p_dto));
        } else {
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE, Result.FAIL,
                    AMReasonKey.UNEXPECTED_EXCEPTION, fetchSimpleDomainObjectDetails(p_dto), null);
        }

        return success;
    }

    /**
     * Maps the four profile action keys to CREATE, UPDATE, READ and DELETE. Any other key is
     * refused as an unknown operation instead of reaching RadiusAuthzCheck.
     */
    private void authZCheck(AdminActionKey p_actionKey, GUID p_sd, DomainObjectDetails p_domainObj) throws InsufficientPrivilegeException {

        String action = null;

        if (p_actionKey.equals(AMAdminActionKey.AM_RADIUS_CREATE_PROFILE)) {
            action = "CREATE";
        } else if (p_actionKey.equals(AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE)) {
            action = "UPDATE";
        } else if (p_actionKey.equals(AMAdminActionKey.AM_RADIUS_VIEW_PROFILE)) {
            action = "READ";
        } else if (p_actionKey.equals(AMAdminActionKey.AM_RADIUS_DELETE_PROFILE)) {
            action = "DELETE";
        } else {
            throw new InsufficientPrivilegeException("Unknown operation");
        }

        // Passes the action verb, the audit key, the protected object type, the domain and the
        // object details; a denial surfaces as InsufficientPrivilegeException.
        authz.authzCheck(action, p_actionKey, "RADIUS_PROFILE", p_sd, p_domainObj);

    }

    /**
     * This method <li>Creates or updates the Radius profile in the AM</li>
     *
     * @param p_dto
     *            - RADIUS profile input object
     * @return GUID - identifier of the created or updated Radius profile
     * @throws TransactionException
     *             wrapping any data access failure
     */
    private GUID createorUpdateAMRadiusprofileInTransaction(RadiusProfileDTO p_dto, boolean isUpdate)
    {
        GUID guid = null;
        try {
            // The DTO is converted to the stored entity with the key manager; the
            // UnknownGUIDTypeException caught below can come from this step or the data layer.
            RadiusProfilesHBM amRadProfile = RadiusProfileConverter.convertRadiusProfileTOToHBM(p_dto, keyManager);
            if (isUpdate) {

                // Notes on the stored record mark which operation wrote it.
                amRadProfile.setNotes("UPDATING RADIUS profile");

                amRadiuProfileAccess.updateRadiusProfile(amRadProfile);
                guid = amRadProfile.getId();
            } else {

                amRadProfile.setNotes("CREATING RADIUS profile");
                // On create, the returned identifier is what decides success in the transaction
                // callback.
                guid = amRadiuProfileAccess.createRadiusProfile(amRadProfile);

            }
        } catch (ConcurrentUpdateException conExp) {
            // Each checked exception is wrapped in the unchecked TransactionException so it can
            // cross TransactionTemplate.execute and trigger rollback; createOrUpdateRadiusProfile
            // unwraps it.
            throw new TransactionException(conExp);
        } catch (DuplicateDataException dupExp) {
            throw new TransactionException(dupExp);
        } catch (DataNotFoundException dnfExp) {
            throw new TransactionException(dnfExp);
        } catch (UnknownGUIDTypeException e) {
            throw new TransactionException(e);
        }

        return guid;
    }

    @Override
    public List<RadiusProfileDTO> synchronizeRadiusProfiles(GUID p_sd, boolean deleteDangling)
            throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException,
            DataNotFoundException, ConcurrentUpdateException
    {
        throw new InvalidArgumentException("Not supported in AM8.6", "Not supported in AM8.6");
    }

    /**
     * getObservers
     * 
     * @return the observers
     */

    public List<Observer> getObservers()
    {
        return observers;
    }

    /**
     * setObservers
     * 
     * @param p_observersForDeleteEvents
     *            the observers to set
     */

    public void setObservers(List<Observer> p_observersForDeleteEvents)
    {
        // Takes effect only if called before init, since initObservers reads this list once and
        // later changes register no one.
        this.observers = p_observersForDeleteEvents;
    }

    /**
     * Names the two cache keys. The type string is the IMSCacheManager key under which each list's
     * id-to-definition map is stored.
     */
    private enum AttrList
    {
        CHECK_LIST_ATTRS("CHECK_LIST_ATTRS"),
        RETURN_LIST_ATTRS("RETURN_LIST_ATTRS");

        private String type;

        private AttrList(String p_type)
        {
            this.type = p_type;
        }

        public String getType()
        {
            return type;
        }
    }

    /**
     * 
     * @return the topologyHelper
     */
    public TopologyHelper getTopologyHelper()
    {
        return topologyHelper;
    }

    /**
     * @param p_topologyHelper
     *            the topologyHelper to set
     */
    public void setTopologyHelper(TopologyHelper p_topologyHelper)
    {
        // The getter returns what TrustedExecutor.trustedCall produced for the argument.
        this.topologyHelper = (TopologyHelper) TrustedExecutor.trustedCall(p_topologyHelper);
    }

    /**
     * Payload handed to observers as the argument of Observer.update when a profile is deleted:
     * the deleted profile's name and its security domain GUID, held as realmGUID.
     */
    public static class RadiusProfileObserverArgs
    {
        private String radiusProfileName;
        private GUID realmGUID;

        public RadiusProfileObserverArgs(String p_radiusProfileName, GUID p_realmGUID)
        {
            this.radiusProfileName = p_radiusProfileName;
            this.realmGUID = p_realmGUID;
        }

        public String getRadiusProfileName()
        {
            return this.radiusProfileName;
        }

        public void setRadiusProfileName(String radiusProfileName)
        {
            this.radiusProfileName = radiusProfileName;
        }

        public GUID getRealmGUID()
        {
            return this.realmGUID;
        }

        public void setRealmGUID(GUID realmGUID)
        {
            this.realmGUID = realmGUID;
        }
    }

    /**
     * Get wrapper for Radius client administration class
     * 
     * @return
     */
    public RadiusClientAdministration getRadiusClientAdmin()
    {
        return radiusClientAdmin;
    }

    /**
     * Set wrapper for Radius client administration class
     * 
     * @param p_radiusClientAdmin
     */
    public void setRadiusClientAdmin(RadiusClientAdministration p_radiusClientAdmin)
    {
        // Used by getVendorListinSystem to list the domain's clients, so it must be set before
        // attribute definitions are loaded.
        this.radiusClientAdmin = p_radiusClientAdmin;
    }

    public void setKeyManager(KeyManager keyManager)
    {
        // Read on every conversion in create, update and lookup.
        this.keyManager = keyManager;
    }

}
