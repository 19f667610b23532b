package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.codec;

/**
 * The data objects of the EMVCo merchant-presented QR code: ID, name, format ("N" numeric,
 * "ans" alphanumeric special, "S" string), maximum length in characters and presence.
 * MERCHANT_ACCOUNT and UNRESERVED are template ranges written "from~to"; the merchant account
 * range is the one of the templates ("26"-"51"), since the codec reads and writes every ID of the
 * range as a template. Sub-IDs AD_* belong to the Additional Data Field Template ("62") and
 * ALT_LANG_* to the Merchant Information - Language Template ("64").
 */
public enum QRTagField {

	PAYLOAD_FORMAT_INDICATOR("00", "Payload Format Indicator", "N", 2, true),
	POINT_OF_INIT("01", "Point of Initiation Method", "N", 2, false),
	MERCHANT_ACCOUNT("26~51", "Merchant Account Information", "ans", 99, true),
	MERCHANT_CATEGORY_CODE("52", "Merchant Category Code", "N", 4, true),
	TRANSACTION_CURRENCY("53", "Transaction Currency", "N", 3, true),
	TRANSACTION_AMOUNT("54", "Transaction Amount", "ans", 13, false),
	TIP("55", "Tip or Convenience Indicator", "N", 2, false),
	TIP_FIXED("56", "Value of Convenience Fee Fixed", "ans", 13, false),
	TIP_PERCENTAGE("57", "Value of Convenience Fee Percentage", "ans", 5, false),
	COUNTRY_CODE("58", "Country Code", "ans", 2, true),
	MERCHANT_NAME("59", "Merchant Name", "ans", 25, true),
	MERCHANT_CITY("60", "Merchant City", "ans", 15, true),
	POSTAL_CODE("61", "Postal Code", "ans", 10, false),
	ADDITIONAL_DATA_FIELD("62", "Additional Data Field Template", "S", 99, false),
	AD_BILL_NUMBER("01", "Bill Number", "ans", 25, false),
	AD_MOBILE_NUMBER("02", "Mobile Number", "ans", 25, false),
	AD_STORE_LABEL("03", "Store Label", "ans", 25, false),
	AD_LOYALTY_NUMBER("04", "Loyalty Number", "ans", 25, false),
	AD_REFERENCE_NUMBER("05", "Reference Label", "ans", 25, false),
	AD_CUSTOMER_NUMBER("06", "Customer Label", "ans", 25, false),
	AD_TERMINAL_NUMBER("07", "Terminal Label", "ans", 25, false),
	AD_TRANSACTION_PURPOSE("08", "Purpose of Transaction", "ans", 25, false),
	AD_CONSUMER_DATA("09", "Additional Consumer Data Request", "ans", 3, false),
	CRC("63", "CRC", "ans", 4, true),
	ALTERNATE_LANGUAGE("64", "Merchant Information - Language Template", "S", 99, false),
	ALT_LANG_PREFERENCE("00", "Language Preference", "ans", 2, true),
	ALT_LANG_MERCHANT_NAME("01", "Merchant Name - Alternate Language", "S", 25, true),
	ALT_LANG_MERCHANT_CITY("02", "Merchant City - Alternate Language", "S", 15, false),
	UNRESERVED("80~99", "Unreserved Templates", "S", 99, false);

	private final String id;
	private final String name;
	private final String format;
	private final int maxLength;
	private final boolean mandatory;

	QRTagField(String id, String name, String format, int maxLength, boolean mandatory) {
		this.id = id;
		this.name = name;
		this.format = format;
		this.maxLength = maxLength;
		this.mandatory = mandatory;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFormat() {
		return format;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public boolean isMandatory() {
		return mandatory;
	}
}
