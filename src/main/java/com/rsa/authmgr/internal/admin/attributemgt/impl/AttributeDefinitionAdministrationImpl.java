package com.rsa.authmgr.internal.admin.attributemgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AMAttributeCategoryAccess;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinitionAccess;
import com.rsa.authmgr.internal.admin.common.dal.AuditLogDetails;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * AttributeDefinitionAdministrationImpl is the implementation of the AttributeDefinitionAdministration
 * interface as defined by
 * com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration
 * The class supports CRUD operations on the AttributeDefinition interface and
 * makes use of AMAttributeCategoryAccess and AttributeDefinitionAccess objects for
 * data persistence.
 */
public class AttributeDefinitionAdministrationImpl extends AdministrationBase implements
        AttributeDefinitionAdministration {

    private AuditLog auditLog = AuditLogFactory.getLog(AttributeDefinitionAdministrationImpl.class);

    /**
     * This object is used for data access of AttributeDefinition data objects
     */
    private AttributeDefinitionAccess definitionAccess = null;

    /**
     * This object is used for data access of AttributeCategory objects which
     * relate to AttributeDefinition objects
     */
    private AMAttributeCategoryAccess categoryAccess = null;

    /**
     * This method should be used whenever a single AttributeDefinition is to be added
     * to persist storage via a supplied AttributeDefinition object.  It validates input
     * AttributeDefinition object(s), calls upon data access to modify the category to which
     * this definition is a part of, and then searches for the definition to ensure it is
     * properly persisted.
     *
     * @return GUID identifier for the added AttributeDefinition
     * @throws InsufficientPrivilegeException When user is not privileged to create attribute
     *                                        definitions
     * @throws DuplicateDataException         When attribute definition already exists
     * @throws InvalidArgumentException       When the category is missing or the attribute number is out of range
     * @throws DataNotFoundException          When data required for the update is not found
     * @throws ConcurrentUpdateException      When the AttributeCategory was updated concurrently
     * @see com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration#add(AttributeDefinition)
     */
    @Override
    public GUID add(AttributeDefinition defData) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException {
        checkPermission(stringTable[23], defData);
        try {
            AttributeCategory attrCategory = defData.getAttrCategory();

            validateRequiredObjectParameter(attrCategory, stringTable[30], stringTable[14]);

            validateAttrNumber(defData);

            defData.setLastUpdatedBy(getPrincipalInSession());
            defData.setLastUpdatedOn(new Date());

            attrCategory.getAttrDefinitions().add(defData);
            categoryAccess.update(attrCategory);

            /*
             * Look the new definition up again by category id and attribute name.
             */
            Collection searchResults = null;
            Filter filter = Filter.and(Filter.equal(stringTable[26], attrCategory.getId().getId()),
                    Filter.equal(stringTable[33], defData.getAttrName()));
            searchResults = definitionAccess.search(filter, 1);

            if (searchResults.isEmpty()) {
                throw new UnexpectedDataStoreException(stringTable[7]);
            }

            AttributeDefinition def = (AttributeDefinition) searchResults.iterator().next();

            auditSuccess(def, stringTable[23]);

            return def.getId();
        } catch (DuplicateDataException e) {
            throw new DuplicateDataException(e.getMessage(), stringTable[2]);
        } catch (UnexpectedDataStoreException e) {
            throw new UnexpectedDataStoreException(stringTable[3]);
        } catch (InvalidArgumentException e) {
            throw new InvalidArgumentException(e.getMessage(), stringTable[30]);
        } catch (ConcurrentUpdateException e) {
            throw new ConcurrentUpdateException(e.getMessage(), stringTable[18]);
        }
    }

    /**
     * Deletes a AttributeDefinitions that is currently in persistent storage via it's unique
     * GUID.  This method first retrieves the AttributeDefinition from DA and then
     * updates the equivalent AttributeCategory in order to ensure data validity is maintained.
     *
     * @param guid GUID of of the AttributeDefinition that is to be deleted
     * @throws InsufficientPrivilegeException When user is not privileged to delete this definition
     * @throws DataNotFoundException          When specified definition does not exist
     * @see com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration#delete(GUID)
     */
    @Override
    public void delete(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException {

        AttributeDefinition definition = null;

        definition = definitionAccess.lookup(guid);

        checkPermission(stringTable[27], definition);

        AttributeCategory ac = definition.getAttrCategory();
        ac.getAttrDefinitions().remove(definition);
        categoryAccess.update(ac);

        auditSuccess(definition, stringTable[27]);
    }

    /**
     * Looks up  AttributeDefinition by its unique GUID.  If such definition does not exist
     * and DataNotFoundException is thrown
     *
     * @param guid GUID of of the AttributeDefinition that is to be found
     * @see com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration#lookup(GUID)
     */
    @Override
    public AttributeDefinition lookup(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException {
        AttributeDefinition definition = null;
        definition = definitionAccess.lookup(guid);

        checkPermission(stringTable[20], definition);

        return definition;
    }


    /**
     * Searches AttributeDefinition objects based on supplied Filter and capped by max
     * results
     *
     * @param filterCriteria Filter class defining search criteria
     * @param maxResults     maximum results to be returned as defined by Filter class
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException      if the principal has no visible domains or lacks rights to perform the operation.
     * @throws UnexpectedDataStoreException        if an unexpected exception occurred in the data store.
     * @see com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration#search(Filter, int)
     */
    @Override
    public Collection<AttributeDefinition> search(Filter filterCriteria, int maxResults) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

        GUID domainIdArray[] = authorization.getVisibleDomains();
        if (domainIdArray == null || domainIdArray.length == 0)
            throw new InsufficientPrivilegeException(stringTable[4], stringTable[11], null);

        Collection c = definitionAccess.search(filterCriteria, maxResults, Arrays.asList(domainIdArray));

        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            AttributeDefinition def = (AttributeDefinition) iter.next();
            checkPermission(stringTable[20], def);
        }

        return c;
    }

    /**
     * An injected field to set the AttributeDefinitionAccess field of this object
     *
     * @param attrDefAccess
     */
    public void setAttrDefAccess(AttributeDefinitionAccess attrDefAccess) {
        definitionAccess = attrDefAccess;
    }

    /**
     * An injected field to set the AMAttributeCategoryAccess field of this object
     *
     * @param attrCategoryAccess
     */
    public void setAttrCategoryAccess(AMAttributeCategoryAccess attrCategoryAccess) {
        categoryAccess = attrCategoryAccess;
    }

    @Override
    protected String getAdminResource() {
        return stringTable[10];
    }

    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    @Override
    public Collection<AttributeDefinition> listAllByCategory(String labelKey) throws DataNotFoundException, UnexpectedDataStoreException,
            InsufficientPrivilegeException, InvalidArgumentException {

        AttributeCategory attrCategory = categoryAccess.lookupByLabelKey(labelKey);
        GUID attrCategoryId = attrCategory.getId();
        Filter filter = Filter.equal(stringTable[13], attrCategoryId.getId());
        return search(filter, 0);
    }

    /**
    * Updates an existing AttributeDefinition by replacing it in its category and then updating the category.
    *
    * @throws DataNotFoundException 		when the definition is not part of its category
    * @throws InvalidArgumentException 		when the attribute number is out of range
    * @throws InsufficientPrivilegeException when the principal does not have appropriate rights to perform the operation.
    * @see com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration#update(AttributeDefinition)
    */
    @Override
    public void update(AttributeDefinition in) throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException {

        AttributeCategory category = in.getAttrCategory();
        Collection attrDefinitions = category.getAttrDefinitions();

        checkPermission(stringTable[22], definitionAccess.lookup(in.getId()));
        checkPermission(stringTable[22], in);

        validateAttrNumber(in);

        if (!attrDefinitions.contains(in)) {
            throw new DataNotFoundException(stringTable[24], stringTable[5]);
        }
        else {
            attrDefinitions.remove(in);
            attrDefinitions.add(in);
        }

        categoryAccess.update(category);

        auditSuccess(in, stringTable[32]);
    }

    private void checkPermission(String action, AttributeDefinition definition) throws InsufficientPrivilegeException {
        if (isRadiusAttribute(definition)) {
            ResourceData data = new ResourceData(stringTable[0], definition.getSecurityDomainId());
            if ((authorization.checkAccess(action, data) != true))
                auditFailureAndThrow(definition, action); // this method throws an exception so we don't need a separate exception here
        }
        else {
            if (action == stringTable[20]) {
                // this is the plain read case so no restriction need to apply
            }
            else {
                ResourceData data = new ResourceData(stringTable[12], definition.getSecurityDomainId());
                if ((authorization.checkAccess(action, data) != true))
                    auditFailureAndThrow(definition, action);
            }
        }
    }

    /**
     * Determines if a AttributeDefinition Object is a radius attribute
     *
     * @param definition AttributeDefinition which is to be validated
     * @return boolean value indicating if attribute is radius or not
     */

    private boolean isRadiusAttribute(AttributeDefinition definition) {

        AttributeCategory ac = definition.getAttrCategory();
        String objectType = ac.getDomainObjectType();

        return objectType.equals(stringTable[1]);

    }

    private void auditSuccess(AttributeDefinition definition, String action) {
        AdminActionKey auditAction = getAdminActionKey(action, definition);
        DomainObjectDetails auditDetails = toDomainObjectDetails((AuditLogDetails) definition);
        auditLog.logAdminEvent(auditAction, Result.SUCCESS, null, auditDetails, null);
    }

    private void auditFailureAndThrow(AttributeDefinition definition, String action) throws InsufficientPrivilegeException {
        String principalId = getPrincipalInSession();

        AdminActionKey auditAction = getAdminActionKey(action, definition);

        auditLog.logAdminEvent(auditAction, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
                toDomainObjectDetails((AuditLogDetails) definition), null);

        throw new InsufficientPrivilegeException(stringTable[21], definition
                .getAttrCategory().getDomainObjectType().equals(stringTable[29]) ?
                		stringTable[34] : stringTable[16], new Object[] {
                principalId });
    }

    private DomainObjectDetails toDomainObjectDetails(AuditLogDetails details) {

        return details == null ? null : details.getSimpleDomainObjectDetails();
    }

    private AdminActionKey getAdminActionKey(String action, AttributeDefinition definition) {

        if (action.equals(stringTable[9])) {
            if (isRadiusAttribute(definition)) {
                return AMAdminActionKey.AM_RADIUS_ATTRDEF_CREATE;
            }
            else {
                return AMAdminActionKey.AM_TOKEN_ATTRDEF_CREATE;
            }
        }

        if (action.equals(stringTable[8])) {
            if (isRadiusAttribute(definition)) {
                return AMAdminActionKey.AM_RADIUS_ATTRDEF_DELETE;
            }
            else {
                return AMAdminActionKey.AM_TOKEN_ATTRDEF_DELETE;
            }
        }

        if (action.equals(stringTable[32])) {
            if (isRadiusAttribute(definition)) {
                return AMAdminActionKey.AM_RADIUS_ATTRDEF_UPDATE;
            }
            else {
                return AMAdminActionKey.AM_TOKEN_ATTRDEF_UPDATE;
            }
        }

        if (action.equals(stringTable[28])) {
            if (isRadiusAttribute(definition)) {
                return AMAdminActionKey.AM_RADIUS_ATTRDEF_READ;
            }
            else {
                return AMAdminActionKey.AM_TOKEN_ATTRDEF_READ;
            }
        }

        throw new SystemException(stringTable[15]);
    }

    private void validateAttrNumber(AttributeDefinition in) throws InvalidArgumentException {

        String labelKey = in.getAttrCategory().getLabelKey();
        // token attributes: valid range 0..63
        if (labelKey.equals(stringTable[17])) {
            long attrNumber = in.getAttrNumber();
            if (attrNumber < 0 || attrNumber > 63) {
                throw new InvalidArgumentException(stringTable[31] + attrNumber, stringTable[25]);
            }
        }
        // radius attributes: valid range 64..255
        else if (labelKey.equals(stringTable[6])) {
            long attrNumber = in.getAttrNumber();
            if (attrNumber <= 63 || attrNumber >= 256) {
                throw new InvalidArgumentException(stringTable[19] + attrNumber, stringTable[30]);
            }
        }
    }

    private static final String[] stringTable;
    // Decodes the string table: each entry is stored behind its length,
    // the first block is decoded with key 9, the second with key 4.
    static {
        String[] table = new String[35];
        int n = 0;
        String temp = "";
        int length = temp.length();
        char endMark = '\u001b';
        int position = -1;
        do {
            position++;
            String s = temp.substring(position, position + endMark);
            table[n++] = xorToString(9, xorChars(s));
            position += endMark;
            if (position < length) {
                endMark = temp.charAt(position);
            }
        } while (position < length);

        temp = "";
        length = temp.length();
        endMark = '\b';
        position = -1;
        do {
            position++;
            String s = temp.substring(position, position + endMark);
            table[n++] = xorToString(4, xorChars(s));
            position += endMark;
            if (position < length) {
                endMark = temp.charAt(position);
            }
        } while (position < length);

        stringTable = table;
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x17);
        }
        return chars;
    }
    private static String xorToString(int taskid, char[] chars) {
        int charsLength = chars.length;
        int ix1 = 0;
        for (; charsLength > ix1; ix1++) {
            switch (ix1 % 7) {
                default:
                    chars[ix1] = (char) (chars[ix1] ^ (23 ^ taskid));
                    break;
                case 0:
                    chars[ix1] = (char) (chars[ix1] ^ (109 ^ taskid));
                    break;
                case 1:
                     chars[ix1] = (char) (chars[ix1] ^ (127 ^ taskid));
                    break;
                case 2:
                     chars[ix1] = (char) (chars[ix1] ^ (67 ^ taskid));
                     break;
                case 3:
                     chars[ix1] = (char) (chars[ix1] ^ (47 ^ taskid));
                	break;
                case 4:
                	chars[ix1] = (char) (chars[ix1] ^ (111 ^ taskid));
            		break;
               case 5:
                	chars[ix1] = (char) (chars[ix1] ^ (80 ^ taskid));
            		break;
            }
        }
        return new String(chars).intern();
    }

}
