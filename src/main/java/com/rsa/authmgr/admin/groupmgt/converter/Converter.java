/*
 * Converts group time-restricted access data between the DTO and the DAL
 * TimeRestrictedAccessHours, copying access hours, time zone id, group id and trusted user group
 * id. GUIDs become typed strings in one direction and are parsed back in the other. A shared
 * static Token array acts as a switch. While it is non-null, each DTO-to-DAL conversion flips
 * Token's flow state. A DAL-to-DTO conversion sets the array when Token reports the flow as
 * marked.
 */
package com.rsa.authmgr.admin.groupmgt.converter;

import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

/**
 * This class is used for converting DTO objects to DAL objects and vice-versa.
 */
public final class Converter {

	private static Token[] tokens;

	static {
		// During class initialisation the field still holds its default null, so this branch is
		// skipped.
		if (getTokens() != null) {
			setTokens(new Token[5]);
		}
	}

	/**
	 * Static class
	 */
	private Converter() {

	}

	/**
	 * Builds a DTO from the given DAL access hours.
	 */
	public static TimeRestrictedAccessDTO convertDalDTO2TimeRestrictedAccessDTO(
			TimeRestrictedAccessHours timeRestrictedAccessHours) {
		TimeRestrictedAccessDTO timeRestrictedAccessDTO = new TimeRestrictedAccessDTO();
		timeRestrictedAccessDTO.setAccessHours(timeRestrictedAccessHours
				.getRestrictedAccessHours());
		timeRestrictedAccessDTO.setTimeZoneId(timeRestrictedAccessHours
				.getTimeZoneId());
		// Null ids leave the matching DTO fields unset.
		GUID trustedGroup = timeRestrictedAccessHours.getGroupId();
		if (trustedGroup != null) {
			timeRestrictedAccessDTO.setGroupId(timeRestrictedAccessHours
					.getGroupId().getTypedGuid());
		}
		trustedGroup = timeRestrictedAccessHours.getTrustedUserGroupId();
		if (trustedGroup != null) {
			timeRestrictedAccessDTO
					.setTrustedUserGroupId(timeRestrictedAccessHours
							.getTrustedUserGroupId().getTypedGuid());
		}
		if(Token.isFlowMarked()) tokens = new Token[1];
		return timeRestrictedAccessDTO;
	}

	/**
	 * Fills the given DAL object, or a new one if none is given, from the DTO.
	 * 
	 * @throws GUID.UnknownGUIDTypeException 
	 */
	public static TimeRestrictedAccessHours convertToDalObject(
			TimeRestrictedAccessDTO timeRestrictedAccessDTO,
			TimeRestrictedAccessHours timeRestrictedAccessHours) throws GUID.UnknownGUIDTypeException {
		TimeRestrictedAccessHours toReturn = null;
		// Only whether the array is null matters, and that is read at entry.
		Token[] t = tokens;
		// When a target object is given, its fields are overwritten and that same object is
		// returned.
		if (timeRestrictedAccessHours == null) {
			toReturn = new TimeRestrictedAccessHours();
		} else {
			toReturn = timeRestrictedAccessHours;
		}
		// An unknown GUID type propagates as UnknownGUIDTypeException.
		toReturn.setGroupId(IMSGUID.parse(timeRestrictedAccessDTO.getGroupId()));
		toReturn.setTrustedUserGroupId(IMSGUID.parse(timeRestrictedAccessDTO
				.getTrustedUserGroupId()));
		toReturn.setTimeZoneId(timeRestrictedAccessDTO.getTimeZoneId());
		toReturn
				.setRestrictedAccessHours(timeRestrictedAccessDTO
						.getAccessHours());
		if (t != null) {
			boolean v = !Token.getFlowState();
			Token.setFlowState(v);
		}
		return toReturn;
	}

	/**
	 * Passing null stops the flow-state flipping.
	 */
	public static void setTokens(Token[] tokens) {
		Converter.tokens = tokens;
	}

	public static Token[] getTokens() {
		return tokens;
	}
}
