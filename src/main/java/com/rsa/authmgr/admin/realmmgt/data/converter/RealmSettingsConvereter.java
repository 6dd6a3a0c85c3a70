/*
 * Converts realm settings between three forms: DAL RealmSettings rows with their
 * RealmSettingsDefinition entries, internal RealmSettingsBizDTO objects and public
 * RealmSettingsListDTO objects. The read path goes from DAL to biz (convertDALToBizDTO) and then
 * to public (convertBizToPublicDTO). The update path goes from public to biz
 * (convertPublicDTOToBizDTO) and then to DAL (convertBizDTOToDALDTO). The isUserGivenValue
 * overloads decide whether a value is kept as free text or as a RealmSettingsValue constant. The
 * two error-message texts used by convertPublicDTOToBizDTO are decoded once in the static
 * initializer.
 */
package com.rsa.authmgr.admin.realmmgt.data.converter;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettings;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsDefinition;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RealmSettingsConvereter {

	// Encoded message texts, decoded once at class load
	private static final String[] DECODED_STRINGS;

	static {
		// The packed string holds parts decoded with seed 105. The first part is 12 characters
		// long ('\f'). After each part, the character at the next position gives the length of the
		// following part and is skipped by index++. The loop ends once index reaches the end, and
		// a third part would overflow this two-slot array.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\f';
		int index = -1;
		while (true) {
			index++;
			decoded[count++] = xorDecode(105, toXorChars(packed.substring(index, index + partLength)));
			if ((index += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(index);
		}
		DECODED_STRINGS = decoded;
	}

	// private Constructor to prevent instantiation of the class
	private RealmSettingsConvereter(){
	}

	// This Method Converts List of DAL settings to list of BizDTO
	public static List<RealmSettingsBizDTO> convertDALToBizDTO(List<RealmSettings> realmSettingsList, List<RealmSettingsDefinition> realmSettingsDefinitionList)
	{
		// Creates a map which will have setting name and its corresponding definition element
		Map<String, RealmSettingsDefinition> realmSettingsDefinitionMap = new HashMap<String, RealmSettingsDefinition>(INITIAL_SIZE);
		
		// Loop to populate above map
		for (RealmSettingsDefinition realmSettingsDefinition : realmSettingsDefinitionList){
			// If two definitions share a setting name, the later one replaces the earlier in the
			// map.
			realmSettingsDefinitionMap.put(realmSettingsDefinition.getSettingName(), realmSettingsDefinition);
		}
		
		// Creates a new list that will contain the converted bean
		List<RealmSettingsBizDTO> realmSettings = new ArrayList<RealmSettingsBizDTO>(INITIAL_SIZE);		
		
		for (RealmSettings ele : realmSettingsList) {
			// The lookup uses the row's name as stored, before the uppercasing below, so it finds
			// a definition only when the cases match.
			RealmSettingsDefinition realmSettingsDefinition = realmSettingsDefinitionMap.get(ele.getRealmSettingName());
			RealmSettingsBizDTO bizElement = new RealmSettingsBizDTO();
			bizElement.setRealmSettingGUID(ele.getId());
			bizElement.setRealmGUID(ele.getRealmId());
			bizElement.setRealmSettingName(ele.getRealmSettingName().toUpperCase());
			// Values are uppercased unless the definition says UG_STRING, and rows without a
			// definition are uppercased too: "abc" stays "abc" for UG_STRING but becomes "ABC" for
			// UG_INTEGER.
			bizElement.setRealmSettingValue(realmSettingsDefinition != null && realmSettingsDefinition.getType() == RealmSettingsListDTO.RealmSettingType.UG_STRING
					? ele.getRealmSettingValue() : ele.getRealmSettingValue().toUpperCase());
			bizElement.setRowVersion(ele.getRowVersion());
			
			// Without a definition, type, possible values, min and max stay unset, so
			// isUserGivenValue later returns false for that element.
			if(realmSettingsDefinition != null){
				bizElement.setAllPossibleValues(realmSettingsDefinition.getDefaultValues());
				bizElement.setMaxValue(realmSettingsDefinition.getMaxValue());
				bizElement.setMinValue(realmSettingsDefinition.getMinValue());
				bizElement.setType(realmSettingsDefinition.getType());
			}

			realmSettings.add(bizElement);
		}

		return realmSettings;
	}

	// This Method Converts List of BizDTO to list of DTO
	public static List<RealmSettingsListDTO> convertBizToPublicDTO(List<RealmSettingsBizDTO> realmSettings)
	{
		// Creates a new list that will contain the converted bean
		List<RealmSettingsListDTO> convertedRealmSettings = new ArrayList<RealmSettingsListDTO>(INITIAL_SIZE);

		for (RealmSettingsBizDTO realmSettingsBizDTO : realmSettings) {

			RealmSettingsListDTO pubDto = new RealmSettingsListDTO();
			pubDto.setRealmGuid(realmSettingsBizDTO.getRealmGUID().getTypedGuid());
			pubDto.setRealmSettingGuid(realmSettingsBizDTO.getRealmSettingGUID().getTypedGuid());
			// valueOf expects the stored name in the form produced by convertDALToBizDTO, which is
			// why that method uppercases names.
			pubDto.setRealmSettingName(RealmSettingsName.valueOf(realmSettingsBizDTO.getRealmSettingName()));
			pubDto.setType(realmSettingsBizDTO.getType());
			
			// Only one of the two value fields is filled: free text for user-given types,
			// otherwise the value is mapped onto a RealmSettingsValue.
			if(isUserGivenValue(realmSettingsBizDTO)){
				pubDto.setUserGivenValue(realmSettingsBizDTO.getRealmSettingValue());
			}
			else{
				pubDto.setRealmSettingValue(RealmSettingsValue.valueOf(realmSettingsBizDTO.getRealmSettingValue()));
			}

			pubDto.setRowVersion(realmSettingsBizDTO.getRowVersion());
			pubDto.setAllPossibleValues(realmSettingsBizDTO.getAllPossibleValues());
			pubDto.setMinValue(realmSettingsBizDTO.getMinValue());
			pubDto.setMaxValue(realmSettingsBizDTO.getMaxValue());
			
			convertedRealmSettings.add(pubDto);
		}

		return convertedRealmSettings;
	}
	
	/**
	 * True only for UG_INTEGER and UG_STRING; any other type, including an unset one, gives false.
	 */
	public static boolean isUserGivenValue(RealmSettingsBizDTO bizElement){
		
		boolean isUserdefinedValue = false;
		
		if(bizElement.getType() == RealmSettingsListDTO.RealmSettingType.UG_INTEGER || bizElement.getType() == RealmSettingsListDTO.RealmSettingType.UG_STRING){
			isUserdefinedValue = true;
		}
		
		return isUserdefinedValue;
	}
	
	/**
	 * Applies the same test to public DTOs, so both directions of conversion choose the same value
	 * field for a given type.
	 */
	public static boolean isUserGivenValue(RealmSettingsListDTO publicElement){
		
		boolean isUserdefinedValue = false;
		
		if(publicElement.getType() == RealmSettingsListDTO.RealmSettingType.UG_INTEGER || publicElement.getType() == RealmSettingsListDTO.RealmSettingType.UG_STRING){
			isUserdefinedValue = true;
		}
		
		return isUserdefinedValue;
	}
	
	// This Method Converts List of DTO to list of BizDTO
	public static List<RealmSettingsBizDTO> convertPublicDTOToBizDTO(List<RealmSettingsListDTO> realmSettingsDTO) throws InvalidArgumentException{

		try
		{
			// Creates a new list that will contain the converted bean
			List<RealmSettingsBizDTO> realmSettings = new ArrayList<RealmSettingsBizDTO>(INITIAL_SIZE);		

			for (RealmSettingsListDTO pubElement : realmSettingsDTO) {
				RealmSettingsBizDTO bizElement = new RealmSettingsBizDTO();
				// parse2 can throw UnknownGUIDTypeException for either GUID; the catch below turns
				// it into InvalidArgumentException.
				bizElement.setRealmGUID(GUID.parse2(pubElement.getRealmGuid()));
				bizElement.setRealmSettingGUID(GUID.parse2(pubElement.getRealmSettingGuid()));
				// toString here is the counterpart of the valueOf lookup in convertBizToPublicDTO.
				String realmSettingName = pubElement.getRealmSettingName().toString();
				bizElement.setRealmSettingName(realmSettingName);
				
				if(isUserGivenValue(pubElement)){
					bizElement.setRealmSettingValue(pubElement.getUserGivenValue());
				}
				else{
					String realmSettingValue = pubElement.getRealmSettingValue().toString();
					bizElement.setRealmSettingValue(realmSettingValue);
				}
				
				// Only GUIDs, name, value and row version are carried over on this path; type,
				// possible values and limits stay unset on the biz element.
				bizElement.setRowVersion(pubElement.getRowVersion());
				realmSettings.add(bizElement);
			}

			return realmSettings;
		}
		catch (GUID.UnknownGUIDTypeException e){
			// The second decoded text prefixes the GUID error's message, the first is passed as
			// the exception's second argument, and the original is kept as the cause.
			throw new InvalidArgumentException(DECODED_STRINGS[1] + e.getMessage(), DECODED_STRINGS[0], e);
		}
	}

	public static List<RealmSettings> convertBizDTOToDALDTO(
			List<RealmSettingsBizDTO> realmSettingsDtoList) {
		
		// Creates a new list that will contain the converted bean
		List<RealmSettings> realmSettingsList = new ArrayList<RealmSettings>(INITIAL_SIZE);
		
		// Each DAL row gets only id, realm id, name, value and row version; type and limit data
		// from the biz element are not stored.
		for(RealmSettingsBizDTO bizElement : realmSettingsDtoList){
			RealmSettings element = new RealmSettings();
			element.setId(bizElement.getRealmSettingGUID());
			element.setRealmId(bizElement.getRealmGUID());
			element.setRealmSettingName(bizElement.getRealmSettingName());
			element.setRealmSettingValue(bizElement.getRealmSettingValue());
			element.setRowVersion(bizElement.getRowVersion());
			
			realmSettingsList.add(element);
		}

		return realmSettingsList;
	}

	/**
	 * For a single-character input, that character is XORed with 0x55 before xorDecode applies its
	 * mask.
	 */
	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x55;
		return chars;
	}

	/**
	 * In place, the character at index i is XORed with seed combined with the constant chosen by i
	 * % 7; with seed 105, index 9 uses 105 ^ 126. The decoded text is interned.
	 */
	private static String xorDecode(int seed, char[] chars) {
		for (int i = 0, length = chars.length; i < length; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= seed ^ 9;
				break;
			case 1:
				chars[i] ^= seed ^ 25;
				break;
			case 2:
				chars[i] ^= seed ^ 126;
				break;
			case 3:
				chars[i] ^= seed ^ 43;
				break;
			case 4:
				chars[i] ^= seed ^ 62;
				break;
			case 5:
				chars[i] ^= seed ^ 29;
				break;
			default:
				chars[i] ^= seed ^ 85;
				break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Starting capacity for the maps and lists built above; they still grow past ten entries.
	 */
	public static final int INITIAL_SIZE = 10;
}
