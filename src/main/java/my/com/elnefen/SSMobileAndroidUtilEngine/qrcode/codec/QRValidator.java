/*
 * Static checks used while encoding QR tags; each one throws QRCodeException with a field-specific
 * message when a rule fails. checkMandatory also returns whether a value should be written at all.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.codec;

import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.QRCodeException;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;

public abstract class QRValidator {

	private final static String UUID_TEMPLATE_ID = "00";
	
	/**
	 * Empty and mandatory throws; empty and optional returns false so the caller skips the field;
	 * any non-empty value returns true.
	 */
	public static boolean checkMandatory(boolean mandatory, String fieldName, String s)
			throws QRCodeException {
		if (StringFormatUtil.isEmptyString(s) && mandatory) {
			throw new QRCodeException(String.format(
					"Mandatory field '%s' is missing!", fieldName));
		}
		
		return StringFormatUtil.isEmptyString(s) && !mandatory ? false : true;
	}

	public static void validateMaxLength(int maxLength, String format, String fieldName, String s) throws QRCodeException {
		if (s.length() > maxLength) {
			throw new QRCodeException(String.format(
					"Field '%s' original length of '%s' exceed max length '%s'!",
					fieldName, s.length(), maxLength));
		}
	}

	/**
	 * Only format "N" is checked, requiring one or more ASCII digits; every other format passes.
	 */
	public static void validateFormat(String format, String fieldName, String s)
			throws QRCodeException {
		if ("N".equals(format)) {
			if (!s.matches("[0-9]+")) {
				throw new QRCodeException(String.format("Field '%s' only can enter numeric value!", fieldName));
			}
		}
	}

	/**
	 * range is "from~to" with inclusive bounds, and a malformed range throws NumberFormatException
	 * directly because it is parsed outside the try. The QRCodeException for an out-of-range ID
	 * passes through, since the catch below takes only NumberFormatException.
	 */
	public static void validateRootId(String range, String fieldName, String s)
			throws QRCodeException {
		String[] parts = range.split("~");
		int idFrom = Integer.parseInt(parts[0]);
		int idTo = Integer.parseInt(parts[1]);

		if (StringFormatUtil.isEmptyString(s)) {
			throw new QRCodeException("Root ID cannot be empty!");
		}

		try {
			int roodID = Integer.parseInt(s);
			if (roodID < idFrom || roodID > idTo) {
				throw new QRCodeException(String.format(
						"Root ID must be between %s", range));
			}
		} catch (NumberFormatException ex) {
			throw new QRCodeException("Root ID only can enter numeric value!",
					ex);
		}
	}
	
	/**
	 * sLen is a decimal length string, so more than two characters means the content reached 100
	 * or more characters.
	 */
	public static void validateLength(String sLen) throws QRCodeException {

		if (sLen.length() > 2) {
			throw new QRCodeException("System Unexpected Error!");
		}
	}

	/**
	 * The ID must parse to 0..99, so "100" and "-1" fail. The UUID limits (at most 32 characters,
	 * no hyphen) apply only when the ID is exactly the string "00".
	 */
	public static void validateTemplateItem(String sId, String sVal) throws QRCodeException {
		
		try {

			if (StringFormatUtil.isEmptyString(sId)
					|| StringFormatUtil.isEmptyString(sVal)) {
				throw new QRCodeException(
						"Template item ID / Value cannot be empty!");
			}

			int id = Integer.parseInt(sId);
			if (id < 0 || id > 99) {
				throw new QRCodeException(
						"Template item ID must be between 00 & 99!");
			}
			
			if (sId.equals(UUID_TEMPLATE_ID) && sVal.length() > 32) {
				throw new QRCodeException("Template item UUID field length cannot be more than 32!");
			}

			if (sId.equals(UUID_TEMPLATE_ID) && sVal.indexOf("-") >= 0) {
				throw new QRCodeException("Template item UUID cannot contain hyphen (-)!");
			}

		} catch (NumberFormatException ex) {
			throw new QRCodeException("Template id only can enter numeric value!", ex);
		}
	}

}
