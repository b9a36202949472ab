package com.zennenix.lcm.common.utility;

import org.apache.commons.lang.StringUtils;

/**
 * Extends commons-lang StringUtils, so its static helpers are reachable through this class. The
 * protected constructor still allows subclassing.
 */
public class StringUtility extends StringUtils {

	protected StringUtility() {
		super();
	}

	/**
	 * Cette methode va verifier si une chaine de caratere est vide ou non
	 * @param str une chaine de texte
	 * @return <code>true</code> si la chaine n'est pas vide sinon <code>false</code>.
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * This method scrubs an empty content to be null.
	 * @param str a string which may be empty
	 * @return <code>null</code> if the string is empty, or <code>str</code> if it has at least one character.
	 */
	public static String emptyToNull(String str) {
		if (isEmpty(str)) {
			return null;
		} else {
			return str;
		}
	}

	/**
	 * This method is the symetric of <code>emptyToNull</code>.
	 * @param str a string which may be null
	 * @return an empty string if <code>str</code> is null, otherwise <code>str</code>.
	 */
	public static String nullToEmpty(String str) {
		if (str == null) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * This method allows to trim the String only if it was not null or empty
	 * @param str a string which may be null or empty
	 * @return the trimmed string, or <code>null</code> if it was null or empty.
	 */
	public static String trim(String str) {
		// Only length is checked, so a whitespace-only string passes and trims to "" rather than
		// null. For example, "  " becomes "".
		if (isNotEmpty(str)) {
			return str.trim();
		} else {
			return null;
		}
	}

	/**
	 * This method allows to concatenate a list of strings
	 * @param strings the strings to concatenate
	 * @return the concatenation, or <code>null</code> if <code>strings</code> is null.
	 */
	public static String concatStrings(String... strings) {
		// A null element is appended as "null", so ("a", null) gives "anull". A call with no
		// arguments gives "".
		if (strings != null) {
			StringBuilder stringBuilder = new StringBuilder();
			for (String string : strings) {
				stringBuilder.append(string);
			}
			return stringBuilder.toString();
		} else {
			return null;
		}
	}
}
