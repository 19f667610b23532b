/*
 * Holds a merchant-presented QR code's fields, one for each data object in QRTagField, with no
 * validation. The plain fields are text. The two maps hold the templates that QRTagField defines
 * as ID ranges, the merchant accounts and the unreserved templates. Each setter stores what it is
 * given and each getter returns it, with nothing copied or checked, so lengths and formats depend
 * on the caller or the codec.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto;

import java.util.List;
import java.util.Map;

/**
 * The fields of an EMVCo merchant-presented QR code; template maps are keyed by the template's
 * root ID.
 */
public class MerchantQRDTO {

	/**
	 * Every field stays null until its setter is called.
	 */
	private String payloadFormatIndicator;
	private String pointOfInit;
	/**
	 * Keys come from QRTagField.MERCHANT_ACCOUNT's range "26" to "51". For example, key "26" maps
	 * to that template's sub-fields as TemplateItem entries.
	 */
	private Map<String, List<TemplateItem>> merchantAccountMap;
	private String merchantCategoryCode;
	private String transactionCurrency;
	/**
	 * Kept as text, so no rounding or currency scaling happens here; QRTagField allows up to 13
	 * characters.
	 */
	private String transactionAmount;
	/**
	 * tip holds the value of data object "55"; tipFixed and tipPercentage hold the values of "56"
	 * and "57".
	 */
	private String tip;
	private String tipFixed;
	private String tipPercentage;
	private String countryCode;
	private String merchantName;
	private String merchantCity;
	/**
	 * These three hold sub-IDs "00", "01" and "02" of the language template "64", flattened into
	 * plain fields.
	 */
	private String altLang;
	private String altLangMerchantName;
	private String altLangMerchantCity;
	/**
	 * The ad fields are sub-IDs "01" to "09" of the additional data template "62", kept as
	 * separate strings rather than as a map.
	 */
	private String adBillNumber;
	private String adMobileNumber;
	private String adStoreLabel;
	private String adLoyaltyNumber;
	private String adReferenceNumber;
	private String adCustomerNumber;
	private String adTerminalNumber;
	private String adTransactionPurpose;
	private String adConsumerData;
	/**
	 * Keys come from QRTagField.UNRESERVED's range "80" to "99", each mapping to that template's
	 * sub-fields.
	 */
	private Map<String, List<TemplateItem>> unReservedMap;
	private String postalCode;

	public String getPayloadFormatIndicator() {
		return payloadFormatIndicator;
	}

	public void setPayloadFormatIndicator(String payloadFormatIndicator) {
		this.payloadFormatIndicator = payloadFormatIndicator;
	}

	public String getPointOfInit() {
		return pointOfInit;
	}

	public void setPointOfInit(String pointOfInit) {
		this.pointOfInit = pointOfInit;
	}

	/**
	 * Returns the stored map itself, not a copy, so changes made through it also change this
	 * object.
	 */
	public Map<String, List<TemplateItem>> getMerchantAccountMap() {
		return merchantAccountMap;
	}

	public void setMerchantAccountMap(Map<String, List<TemplateItem>> merchantAccountMap) {
		this.merchantAccountMap = merchantAccountMap;
	}

	public String getMerchantCategoryCode() {
		return merchantCategoryCode;
	}

	public void setMerchantCategoryCode(String merchantCategoryCode) {
		this.merchantCategoryCode = merchantCategoryCode;
	}

	public String getTransactionCurrency() {
		return transactionCurrency;
	}

	public void setTransactionCurrency(String transactionCurrency) {
		this.transactionCurrency = transactionCurrency;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTipFixed() {
		return tipFixed;
	}

	public void setTipFixed(String tipFixed) {
		this.tipFixed = tipFixed;
	}

	public String getTipPercentage() {
		return tipPercentage;
	}

	public void setTipPercentage(String tipPercentage) {
		this.tipPercentage = tipPercentage;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantCity() {
		return merchantCity;
	}

	public void setMerchantCity(String merchantCity) {
		this.merchantCity = merchantCity;
	}

	public String getAltLang() {
		return altLang;
	}

	public void setAltLang(String altLang) {
		this.altLang = altLang;
	}

	public String getAltLangMerchantName() {
		return altLangMerchantName;
	}

	public void setAltLangMerchantName(String altLangMerchantName) {
		this.altLangMerchantName = altLangMerchantName;
	}

	public String getAltLangMerchantCity() {
		return altLangMerchantCity;
	}

	public void setAltLangMerchantCity(String altLangMerchantCity) {
		this.altLangMerchantCity = altLangMerchantCity;
	}

	public String getAdBillNumber() {
		return adBillNumber;
	}

	public void setAdBillNumber(String adBillNumber) {
		this.adBillNumber = adBillNumber;
	}

	public String getAdMobileNumber() {
		return adMobileNumber;
	}

	public void setAdMobileNumber(String adMobileNumber) {
		this.adMobileNumber = adMobileNumber;
	}

	public String getAdStoreLabel() {
		return adStoreLabel;
	}

	public void setAdStoreLabel(String adStoreLabel) {
		this.adStoreLabel = adStoreLabel;
	}

	public String getAdLoyaltyNumber() {
		return adLoyaltyNumber;
	}

	public void setAdLoyaltyNumber(String adLoyaltyNumber) {
		this.adLoyaltyNumber = adLoyaltyNumber;
	}

	public String getAdReferenceNumber() {
		return adReferenceNumber;
	}

	public void setAdReferenceNumber(String adReferenceNumber) {
		this.adReferenceNumber = adReferenceNumber;
	}

	public String getAdCustomerNumber() {
		return adCustomerNumber;
	}

	public void setAdCustomerNumber(String adCustomerNumber) {
		this.adCustomerNumber = adCustomerNumber;
	}

	public String getAdTerminalNumber() {
		return adTerminalNumber;
	}

	public void setAdTerminalNumber(String adTerminalNumber) {
		this.adTerminalNumber = adTerminalNumber;
	}

	public String getAdTransactionPurpose() {
		return adTransactionPurpose;
	}

	public void setAdTransactionPurpose(String adTransactionPurpose) {
		this.adTransactionPurpose = adTransactionPurpose;
	}

	public String getAdConsumerData() {
		return adConsumerData;
	}

	public void setAdConsumerData(String adConsumerData) {
		this.adConsumerData = adConsumerData;
	}

	public Map<String, List<TemplateItem>> getUnReservedMap() {
		return unReservedMap;
	}

	/**
	 * Stores the reference only; a later change to the caller's map also shows here.
	 */
	public void setUnReservedMap(Map<String, List<TemplateItem>> unReservedMap) {
		this.unReservedMap = unReservedMap;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
}
