/*
 * Regular-expression source strings for field validation, kept as plain strings rather than
 * compiled Patterns; all but one are anchored at both ends.
 */
package com.rsa.ims.common.validation;

/**
 * Regular expression constants.
 */
public interface RegexPatterns {

	/**
	 * Accepts any text, the empty string included, that contains none of < > & % or the backquote.
	 */
	public static final String STANDARD = "^[^<>&%`]*$";
	public static final String STANDARD_NOSPACE = "^[^<>&%\\s]*$";
	public static final String EMAIL = "^([a-zA-Z0-9_\\-\\.\\']+)@([a-zA-Z0-9_\\-\\.\\']+)\\.([a-zA-Z]{2,5})$";
	/**
	 * Has no closing $, so it limits the whole string only when used with a full-match call such
	 * as matches().
	 */
	public static final String EMAIL_WITHOUT_DOMAIN = "^([a-zA-Z0-9_\\-\\.\\']+)@([a-zA-Z0-9_\\-\\.\\']+)"; // omit domain validation
	public static final String LETTER_NUMBER = "^([a-zA-Z]+)([a-zA-Z0-9_]*)$";
	public static final String LETTER_NUMBER_SPACE = "^([a-zA-Z]+)([a-zA-Z0-9_ ]*)$";
	public static final String LETTER_NUMBER_SPACE_DASH = "^([a-zA-Z]+)([a-zA-Z0-9_\\- ]*)$";
	/**
	 * Despite the prefix rule, the tail also allows < > & % and the backquote.
	 */
	public static final String LETTER_NUMBER_SPACE_DASH_5SPECIAL_CHAR = "^([a-zA-Z]+)([a-zA-Z0-9_<>&%`\\- ]*)$";
	
	// LDAP objects can have spaces in them
	public static final String STANDARD_LDAP = "^[^<>&%\\\\\\/\\[\\]\\:\\;\\|\\=\\,\\+\\*\\?]+$";


}
