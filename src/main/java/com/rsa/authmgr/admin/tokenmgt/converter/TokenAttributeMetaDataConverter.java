/*
 * Converts token attribute metadata between the command DTO, which holds a String array and a
 * NameValuePair array, and the business object, which holds a List and a Map. A null input gives a
 * null result. Both directions consult Converter.getTokens() before copying, and its result
 * decides whether absent values are skipped.
 */
package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeMetaDataDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TokenAttributeMetaDataConverter {
	private TokenAttributeMetaDataConverter() {
		super();
	}

	
	public static TokenAttributeMetaData convertCmdDTO2BizDTO(
			TokenAttributeMetaDataDTO command) {
		Token[] lvTokens = Converter.getTokens();

		TokenAttributeMetaData metaData = null;
		if (command != null) {
			metaData = new TokenAttributeMetaData();
			String[] cmdMetaData = command.getMetaData();

			Token[] lvTemp = lvTokens;
			if (cmdMetaData != null) {
				// With getTokens() non-null the loop alternates a bound check and a copy step: for
				// {"a","b"} it adds "a", then "b", and at i == 2 stores the list and breaks.
				List<String> uiBeanMetaData = new ArrayList<String>(cmdMetaData.length);
				int i = 0;
				boolean checkBound = lvTemp != null;
				while (true) {
					if (checkBound) {
						if (i < cmdMetaData.length) {
							checkBound = false;
							continue;
						}
						if (lvTemp != null) {
							metaData.setMetaData(uiBeanMetaData);
							break;
						}
					} else {
						uiBeanMetaData.add(cmdMetaData[i]);
					}
					i++;
					checkBound = true;
				}
			}
			NameValuePair[] nameValuePairs = command.getDefaultValues();
			lvTemp = lvTokens;
			// When getTokens() is non-null and the DTO has no default values, the business
			// object's defaults are left unset.
			if ((lvTemp == null) || (nameValuePairs != null)) {
				metaData.setDefaultValues(NameValuePair.toMap(nameValuePairs));
			}
		}
		return metaData;

		
	}

	

	/**
	 * @param bizDTO
	 *            object which needs to be converted
	 * @return TokenAttributeMetaDataDTO
	 */
	public static TokenAttributeMetaDataDTO convertBizDTO2CmdDTO(
			TokenAttributeMetaData bizDTO) {
		TokenAttributeMetaDataDTO tokenAttributeMetaData = null;
		Token[] lvTokens = Converter.getTokens();

		if (bizDTO != null) {
			tokenAttributeMetaData = new TokenAttributeMetaDataDTO();
			List<String> bizMetaData = bizDTO.getMetaData();
			List<String> lvStrMetaData = bizMetaData;
			
			if ((lvTokens == null) || (lvStrMetaData != null)) {
				
				lvStrMetaData = bizMetaData;
				// The array is sized to the list and then filled by the same alternating loop as
				// in convertCmdDTO2BizDTO, being set on the DTO once i reaches the size.
				String[] cmdMetaData = new String[lvStrMetaData.size()];
				int i = 0;
				boolean checkBound = lvTokens != null;
				while (true) {
					if (checkBound) {
						if (i < bizMetaData.size()) {
							checkBound = false;
							continue;
						}
						if (lvTokens != null) {
							tokenAttributeMetaData.setMetaData(cmdMetaData);
							break;
						}
					} else {
						cmdMetaData[i] = bizMetaData.get(i);
					}
					i++;
					checkBound = true;
				}
			}
			Map<String, String> defaultValues = bizDTO.getDefaultValues();
			Token[] lvTemp = lvTokens;
			// With getTokens() non-null a null map is skipped, leaving the DTO's default values
			// unset.
			if ((lvTemp == null) || (defaultValues != null)) {
				tokenAttributeMetaData.setDefaultValues(NameValuePair.fromMap(defaultValues));
			}
		}
		
		return tokenAttributeMetaData;
	}

	/**
	 * Made non-null by the static block at class load; setMarker can replace it afterwards.
	 */
	private static String marker;

	static {
		if (getMarker() == null) {
			setMarker("");
		}
	}

	public static void setMarker(String paramVal) {
		marker = paramVal;
	}

	public static String getMarker() {
		return marker;
	}

}
