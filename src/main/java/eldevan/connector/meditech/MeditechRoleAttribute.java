package eldevan.connector.meditech;

import java.util.HashMap;
import java.util.Map;

/**
 * String constant definitions for Meditech Role Expanse schema attributes and their corresponding JSON mappings.
 */

enum MeditechRoleAttribute {

	/**
	 * Each constant pairs a role schema attribute with its JSON path; all except id are read under
	 * the "mt" object.
	 */
	ROLE_ID ("id", "id"),
	ROLE_MNEMONIC("mnemonic", "mt.mnemonic"),
	ROLE_ACTIVE("active", "mt.active"),
	ROLE_NAME("name", "mt.name");
	

	private final String attribute;
	private final String jsonMapping;

	private MeditechRoleAttribute(String attribute, String jsonMapping) {
		this.attribute = attribute;
		this.jsonMapping = jsonMapping;
	}

	/**
	 * Get role attribute name
	 *
	 * @return attribute name
	 */
	public String getAttribute() {
		return this.attribute;
	}

	/**
	 * Get JSON attribute mapping
	 *
	 * @return JSON attribute mapping
	 */
	public String getJsonAttributeMapping() {
		return this.jsonMapping;
	}

	/**
	 * Get role attribute mappings
	 *
	 * @return role attribute - JSON attribute mappings map
	 */
	public static Map<String, String> getAttributeMappings() {
		// A new map is built on every call, so callers may change it without affecting each other.
		Map<String, String> values = new HashMap<String, String>();
		for (MeditechRoleAttribute c : MeditechRoleAttribute.values()) {
			values.put(c.getAttribute(), c.getJsonAttributeMapping());
		}

		return values;
	}

}
