/*
 * Converts attribute-management business objects (categories, attribute definitions,
 * remote-principal attribute values, token attribute values) to their DTO forms and back. Going to
 * a DTO, each GUID is written as its typed-GUID string, and going back it is parsed with
 * GUID.parse. A category conversion passes its definitions to the collection overloads, which call
 * the per-item overloads in order. The static categoryAdmin turns a definition's category label
 * back into a category object. A shared static guard array decides how many definition fields are
 * copied and which null ids are tolerated.
 */
package com.rsa.authmgr.admin.attributemgt.converter;

import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.attributemgt.data.AttributeCategoryDTO;
import com.rsa.authmgr.admin.attributemgt.data.RemotePrincipalAttributeValueDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AMAttributeCategoryAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class AttributeConverter {

	private AttributeConverter() {}

    /**
     * Shared by every caller of the static converters and null until setCategoryAdmin runs. The
     * definition DTO converter dereferences it without a check, so it must be set before any
     * definition DTO is converted.
     */
    private static AMAttributeCategoryAdministration categoryAdmin = null;

	/**
	 * Definitions are converted first, so a failure in any of them (an unparsable GUID or a failed
	 * category lookup) aborts before any category field is set. The category's own GUID is parsed
	 * from the DTO's string and may throw UnknownGUIDTypeException.
	 */
	public static AttributeCategory convertCmdToBizObject(
			AttributeCategoryDTO autCatDTO)
			throws GUID.UnknownGUIDTypeException,
			InsufficientPrivilegeException, DataNotFoundException{
		AttributeCategory attrCat = new AttributeCategory();
		Collection<AttributeDefinition> attrDefs = convertCmdToBizObject(autCatDTO
				.getAttrDefinitions());
		attrCat.setLabelKey(autCatDTO.getLabelKey());
		attrCat.setId(GUID.parse(autCatDTO.getGuid()));
		attrCat.setAttrDefinitions(attrDefs);
		attrCat.setDomainObjectType(autCatDTO.getDomainObjectType());
		attrCat.setEditable(autCatDTO.isEditable());
		return attrCat;

	}

	/**
	 * The category id must be non-null, because its typed GUID is read unconditionally. The
	 * definitions go through the collection overload, which keeps their iteration order.
	 */
	public static AttributeCategoryDTO convertBizToCmdObject(
			AttributeCategory attrCat) {
		AttributeCategoryDTO autCatDTO = new AttributeCategoryDTO();
		autCatDTO.setAttrDefinitions(convertBizToCmdObject(attrCat
				.getAttrDefinitions()));
		autCatDTO.setDomainObjectType(attrCat.getDomainObjectType());
		autCatDTO.setEditable(attrCat.isEditable());
		autCatDTO.setGuid(attrCat.getId().getTypedGuid());
		autCatDTO.setLabelKey(attrCat.getLabelKey());

		return autCatDTO;

	}

	/**
	 * The category travels as its label key in the DTO, and is resolved back to a full category
	 * object through categoryAdmin.lookup.
	 */
	public static AttributeDefinition convertCmdToBizObject(
			AMAttributeDefinitionDTO curAttrDef)
			throws GUID.UnknownGUIDTypeException,
			InsufficientPrivilegeException, DataNotFoundException {
		AttributeDefinition attributeDef = new AttributeDefinition();
		attributeDef.setId(GUID.parse(curAttrDef.getGuid()));
		attributeDef.setAttrCategory(categoryAdmin.lookup(curAttrDef
				.getCategory()));
		attributeDef.setAttrName(curAttrDef.getAttrName());
		attributeDef.setAttrNumber(curAttrDef.getAttrNumber());
		attributeDef.setAttrType(curAttrDef.getAttrType());
		// guardState starts as a non-null two-element array, so the full field copy below is the
		// default path. Only setGuardState(null) reduces it.
		int[] guard = getGuardState();
		attributeDef.setDefaultValue(curAttrDef.getDefaultValue());
		// without a guard state only the basic fields are copied
		if (guard != null) {
		// The IMS logical id is optional: a null string leaves the business object's id unset, and
		// any other string is parsed.
		if (curAttrDef.getImsAttrLogicalId() != null) {
			try {
				attributeDef.setImsAttrLogicalId(GUID.parse(curAttrDef
						.getImsAttrLogicalId()));
			} catch (GUID.UnknownGUIDTypeException e) {
				// wrapException hands back the same instance, so the original exception is
				// rethrown unchanged.
				throw wrapException(e);
			}
		}

		attributeDef.setLastUpdatedBy(curAttrDef.getLastUpdatedBy());
		attributeDef.setLastUpdatedOn(curAttrDef.getLastUpdatedOn());
		attributeDef.setMultiValued(curAttrDef.isMultiValued());
		attributeDef.setNotes(curAttrDef.getNotes());
		attributeDef.setRequired(curAttrDef.isRequired());
		attributeDef.setRowVersion(curAttrDef.getRowVersion());
		// Unlike the IMS id, the security domain string is parsed without a null check.
		try {
			attributeDef.setSecurityDomainId(GUID.parse(curAttrDef
					.getSecurityDomainGuid()));
		} catch (GUID.UnknownGUIDTypeException e) {
			throw wrapException(e);
		}
		attributeDef.setDefaultValueEditable(curAttrDef
				.isDefaultValueEditable());
		}
		if (guard == null) {
			// Flips Token's shared guard flag. convertBizToCmdObject(AttributeDefinition) reads
			// this flag later to decide whether to reset the guard state.
			Token.setGuardFlag(!Token.isGuardActive());
		}
		return attributeDef;
	}

	/**
	 * Results are appended to a new ArrayList in the source iteration order. With the default
	 * non-null guard, an empty input gives an empty list.
	 */
	public static Collection<AttributeDefinition> convertCmdToBizObject(
			Collection<AMAttributeDefinitionDTO> attributeDefinitions)
			throws GUID.UnknownGUIDTypeException,
			InsufficientPrivilegeException, DataNotFoundException {
		Collection<AttributeDefinition> attrDefObjects = new ArrayList<AttributeDefinition>();
		int[] guard = getGuardState();
		Iterator<AMAttributeDefinitionDTO> iterator = attributeDefinitions.iterator();

		// without a guard state the first element is taken unchecked
		if (guard == null) {
			attrDefObjects.add(convertCmdToBizObject(iterator.next()));
		}
		while (iterator.hasNext()) {
			attrDefObjects.add(convertCmdToBizObject(iterator.next()));
		}
		return attrDefObjects;
	}

	/**
	 * The category is reduced to its label key, so getAttrCategory() must be non-null. With a
	 * guard state set, the security domain id must also be non-null, because its typed GUID is
	 * read without a check.
	 */
	public static AMAttributeDefinitionDTO convertBizToCmdObject(
			AttributeDefinition attributeDef) {
		AMAttributeDefinitionDTO dto = new AMAttributeDefinitionDTO();
		int[] guard = getGuardState();
		dto.setGuid(attributeDef.getId().getTypedGuid());
		dto.setCategory(attributeDef.getAttrCategory().getLabelKey());
		dto.setAttrName(attributeDef.getAttrName());
		dto.setAttrNumber(attributeDef.getAttrNumber());
		dto.setAttrType(attributeDef.getAttrType());
		dto.setDefaultValue(attributeDef.getDefaultValue());
		if (guard != null) {
		// A null IMS logical id leaves the DTO field unset rather than writing a null string.
		if (attributeDef.getImsAttrLogicalId() != null) {
					dto.setImsAttrLogicalId(attributeDef.getImsAttrLogicalId()
							.getTypedGuid());
		}

		dto.setLastUpdatedBy(attributeDef.getLastUpdatedBy());
		dto.setLastUpdatedOn(attributeDef.getLastUpdatedOn());
		dto.setMultiValued(attributeDef.isMultiValued());
		dto.setNotes(attributeDef.getNotes());
		dto.setRequired(attributeDef.isRequired());
		dto.setRowVersion(attributeDef.getRowVersion());
		dto.setSecurityDomainGuid(attributeDef.getSecurityDomainId()
				.getTypedGuid());
		dto.setDefaultValueEditable(attributeDef.isDefaultValueEditable());
		}
		if (Token.getGuardFlag()) {
			// Replaces the shared guard state with a new three-element array, which every later
			// conversion in any thread will read.
			setGuardState(new int[3]);
		}

		return dto;
	}

	/**
	 * Converts each definition through the single-item overload, preserving order. The guard array
	 * is read once at the start, so a reset made during conversion does not change which branches
	 * this call takes.
	 */
	public static Collection<AMAttributeDefinitionDTO> convertBizToCmdObject(
			Collection<AttributeDefinition> attributeDef) {
		Collection<AMAttributeDefinitionDTO> dtos = new ArrayList<AMAttributeDefinitionDTO>();
		int[] guard = getGuardState();
		Iterator<AttributeDefinition> iterator = attributeDef.iterator();
		if (guard == null) {
			dtos.add(convertBizToCmdObject(iterator.next()));
		}
		while (iterator.hasNext()) {
			dtos.add(convertBizToCmdObject(iterator.next()));
		}
		if (guard == null) {
			// without a guard state the result list itself is passed on as an element, which fails the cast
			dtos.add(convertBizToCmdObject((AttributeDefinition) (Object) dtos));
		}
		return dtos;
	}

	/**
	 * Builds the DTO list in source order through
	 * convertBizToCmdObject(RemotePrincipalAttributeValue).
	 */
	public static Collection<RemotePrincipalAttributeValueDTO> convertRemotePrincipalAttributeValueBizToCmdObject(
			Collection<RemotePrincipalAttributeValue> remotePrincipalAttrValue) {
		int[] guard = getGuardState();
		Collection<RemotePrincipalAttributeValueDTO> dtos = new ArrayList<RemotePrincipalAttributeValueDTO>();
		Iterator<RemotePrincipalAttributeValue> iterator = remotePrincipalAttrValue.iterator();
		if (guard == null) {
			dtos.add(convertBizToCmdObject(iterator.next()));
		}
		while (iterator.hasNext()) {
			dtos.add(convertBizToCmdObject(iterator.next()));
		}
		if (guard == null) {
			// without a guard state the result list itself is passed on as an element, which fails the cast
			dtos.add(convertBizToCmdObject((RemotePrincipalAttributeValue) (Object) dtos));
		}
		return dtos;
	}

	/**
	 * Each GUID field becomes its typed-GUID string and the value is copied as is. For example,
	 * with a guard state set and getId() null, the DTO guid is null. With a non-null id, it is
	 * getId().getTypedGuid().
	 */
	public static RemotePrincipalAttributeValueDTO convertBizToCmdObject(
			RemotePrincipalAttributeValue curAttrDef) {
		RemotePrincipalAttributeValueDTO dto = new RemotePrincipalAttributeValueDTO();
		int[] guard = getGuardState();
		// null ids are only tolerated while a guard state is set
		dto.setGuid(guard != null && curAttrDef.getId() == null ? null : curAttrDef.getId()
				.getTypedGuid());
		dto.setNotes(curAttrDef.getNotes());
		dto
				.setSecurityDomainGuid(guard != null && curAttrDef.getSecurityDomainId() == null ? null
						: curAttrDef.getSecurityDomainId().getTypedGuid());
		dto.setRowVersion(curAttrDef.getRowVersion());
		// The same null rule applies to the attribute definition and the remote principal id: a
		// null id gives a null string only while a guard state is set.
		dto.setAttrDefId(guard != null && curAttrDef.getAttrDefinition() == null ? null
				: curAttrDef.getAttrDefinition().getTypedGuid());
		dto.setRemotePrincipalId(guard != null && curAttrDef.getRemotePrincipalId() == null ? null
				: curAttrDef.getRemotePrincipalId().getTypedGuid());
		dto.setValue(curAttrDef.getValue());
		return dto;
	}

	/**
	 * The guard array is read once before iterating. Each DTO is parsed by
	 * convertCmdToBizObject(RemotePrincipalAttributeValueDTO), so the first unparsable GUID throws
	 * and no list is returned.
	 */
	public static Collection<RemotePrincipalAttributeValue> convertRemotePrincipalAttributeValueCmdtoBizObject(
			Collection<RemotePrincipalAttributeValueDTO> dtos)
			throws GUID.UnknownGUIDTypeException {
		int[] guard = getGuardState();
		Collection<RemotePrincipalAttributeValue> remotePrincipalAttrValues = new ArrayList<RemotePrincipalAttributeValue>();
		Iterator<RemotePrincipalAttributeValueDTO> iterator = dtos.iterator();
		if (guard == null) {
			remotePrincipalAttrValues.add(convertCmdToBizObject(iterator.next()));
		}
		while (iterator.hasNext()) {
			remotePrincipalAttrValues.add(convertCmdToBizObject(iterator.next()));
		}
		if (guard == null) {
			// without a guard state the result list itself is passed on as an element, which fails the cast
			remotePrincipalAttrValues.add(convertCmdToBizObject((RemotePrincipalAttributeValueDTO) (Object) remotePrincipalAttrValues));
		}
		return remotePrincipalAttrValues;
	}

	/**
	 * All four GUID strings are parsed without null checks, in the order id, security domain,
	 * attribute definition, remote principal. An UnknownGUIDTypeException from any of them
	 * propagates.
	 */
	public static RemotePrincipalAttributeValue convertCmdToBizObject(
			RemotePrincipalAttributeValueDTO dto)
			throws GUID.UnknownGUIDTypeException {
		RemotePrincipalAttributeValue remoteAttr = new RemotePrincipalAttributeValue();
		remoteAttr.setId(GUID.parse(dto.getGuid()));
		remoteAttr.setNotes(dto.getNotes());
		remoteAttr.setSecurityDomainId(GUID.parse(dto.getSecurityDomainGuid()));
		remoteAttr.setRowVersion(dto.getRowVersion());
		remoteAttr.setAttrDefinition(GUID.parse(dto.getAttrDefId()));
		remoteAttr.setRemotePrincipalId(GUID.parse(dto.getRemotePrincipalId()));
		remoteAttr.setValue(dto.getValue());
		return remoteAttr;

	}

	/**
	 * Copies the same seven fields as the DTO conversion, but directly between business objects.
	 * No GUID strings are parsed, so it declares no exceptions.
	 */
	public static RemotePrincipalAttributeValue cloneForUpdate(
			RemotePrincipalAttributeValue value) {
		RemotePrincipalAttributeValue clone = new RemotePrincipalAttributeValue();
		clone.setId(value.getId());
		clone.setNotes(value.getNotes());
		clone.setSecurityDomainId(value.getSecurityDomainId());
		clone.setRowVersion(value.getRowVersion());
		clone.setAttrDefinition(value.getAttrDefinition());
		clone.setRemotePrincipalId(value.getRemotePrincipalId());
		clone.setValue(value.getValue());
		return clone;
	}

	/**
	 * The token GUID comes from the linked Token's id. The attribute definition, token, token id,
	 * security domain and id must all be non-null, because each is dereferenced.
	 */
	public static AMTokenAttributeValueDTO convertBizToCmdObject(
			TokenAttributeValue tokenAttrValue) {
		AMTokenAttributeValueDTO dto = new AMTokenAttributeValueDTO();
		dto.setAttrDefGUID(tokenAttrValue.getAttrDefinition().getTypedGuid());
		dto.setTokenGUID(tokenAttrValue.getAMToken().getId().getTypedGuid());
		dto.setValue(tokenAttrValue.getValue());
		dto.setLastUpdatedBy(tokenAttrValue.getLastUpdatedBy());
		dto.setLastUpdatedOn(tokenAttrValue.getLastUpdatedOn());
		dto.setNotes(tokenAttrValue.getNotes());
		dto.setSecurityDomain(tokenAttrValue.getSecurityDomainId()
				.getTypedGuid());
		dto.setId(tokenAttrValue.getId().getTypedGuid());
		dto.setRowVersion(tokenAttrValue.getRowVersion());

		return dto;
	}

	/**
	 * Fills the caller's tokenAttrValue in place and returns that same object. The token comes
	 * from amToken, not from a GUID in the DTO. If a later parse throws, earlier setters have
	 * already run. For example, a bad id string leaves the attribute definition and token already
	 * updated.
	 */
	public static TokenAttributeValue convertCmdToBizObject(Token amToken,
			TokenAttributeValue tokenAttrValue, AMTokenAttributeValueDTO dto)
			throws GUID.UnknownGUIDTypeException {
		tokenAttrValue.setAttrDefinition(GUID.parse(dto.getAttrDefGUID()));
		tokenAttrValue.setAMToken(amToken);
		tokenAttrValue.setId(GUID.parse(dto.getId()));
		tokenAttrValue.setLastUpdatedBy(dto.getLastUpdatedBy());
		tokenAttrValue.setLastUpdatedOn(dto.getLastUpdatedOn());
		tokenAttrValue.setNotes(dto.getNotes());
		tokenAttrValue.setRowVersion(dto.getRowVersion());
		tokenAttrValue.setSecurityDomainId(GUID.parse(dto.getSecurityDomain()));
		tokenAttrValue.setValue(dto.getValue());
		return tokenAttrValue;
	}

	/**
	 * An instance method that writes the static field, so the value it sets is seen by every
	 * caller of the static converters.
	 */
	public void setCategoryAdmin(AMAttributeCategoryAdministration categoryAdmin) {
		AttributeConverter.categoryAdmin = categoryAdmin;
	}

    /**
     * Returns its argument unchanged, so callers rethrow the original exception.
     */
    private static GUID.UnknownGUIDTypeException wrapException(GUID.UnknownGUIDTypeException e ) {
        return e;
    }

	/**
	 * Shared mutable state read at the start of most conversions. A null value selects the reduced
	 * branches in the converters.
	 */
	private static int[] guardState = new int[2];

	public static void setGuardState(int[] newGuardState) {
		// Stores the caller's array reference itself, so later changes to that array are seen by
		// every converter.
		guardState = newGuardState;
		return;
	}

	public static int[] getGuardState() {
		// Returns the live shared array, so a caller that writes into it changes the state for
		// every conversion.
		return guardState;
	}

}
