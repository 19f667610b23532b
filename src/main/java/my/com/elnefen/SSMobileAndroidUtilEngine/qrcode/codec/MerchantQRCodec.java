/*
 * Encodes a merchant payment DTO into a tag-length-value QR payload string and decodes such a
 * string back into the DTO. Each tag is a two-character id, a two-digit zero-padded length and the
 * content, and templates nest the same layout inside a tag's content. Generation runs generate →
 * buildPayload, which appends fields in a fixed order through buildField, formatTag and
 * buildTemplate and closes with a CRC tag. Parsing runs parse → splitTags → toMerchantDTO, which
 * reads each top-level tag with parseTag, splits nested templates again and checks the trailing
 * checksum. getInstance hands out one shared instance, and the class keeps no other state.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.QRCodeException;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.MerchantQRDTO;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.QRObject;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.TemplateItem;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;

public class MerchantQRCodec {

	/**
	 * Used both as the default payload format indicator and, in buildPayload, as the tip type
	 * value that emits the tip tag alone.
	 */
	private static final String PAYLOAD_FORMAT_DEFAULT = "01";
	/**
	 * generate fills in the default first, then rejects any payload format indicator other than
	 * this value.
	 */
	private static final String PAYLOAD_FORMAT_SUPPORTED = "01";

	/**
	 * Tip type that requires a fixed tip amount to be emitted after the tip tag.
	 */
	private static final String TIP_FIXED_TYPE = "02";
	/**
	 * Tip type that requires a tip percentage to be emitted after the tip tag.
	 */
	private static final String TIP_PERCENTAGE_TYPE = "03";

	/**
	 * Tag id plus a fixed length part of 04, appended before the checksum is computed so that the
	 * checksum covers it.
	 */
	private static final String CRC_TAG_ID = "6304";
	/**
	 * Created lazily by getInstance and then returned on every later call.
	 */
	private static MerchantQRCodec instance;

	/**
	 * Builds one id-length-content element without field-specific validation. The length is padded
	 * to two digits: content "ABC" gives " 3", then "03", so id "01" yields "0103ABC". Content of
	 * 100 characters or more produces a three-character length, which is handed to
	 * QRValidator.validateLength.
	 */
	private String formatTag(String id, String content) throws QRCodeException {
		String length = String.format("%2s", content.length()).replace(' ', '0');
		QRValidator.validateLength(length);
		return join(id, length, content);
	}


	/**
	 * Checks the top-level preconditions, then delegates encoding to buildPayload. A null payload
	 * format indicator is written back into the caller's DTO as the default, so this call modifies
	 * the DTO.
	 */
	public String generate(MerchantQRDTO merchantQRDTO) throws QRCodeException {
		
		if (merchantQRDTO == null) {
			throw new QRCodeException(String.format("%s cannot be null/empty!",
					MerchantQRDTO.class.getName()));
		}

		if (merchantQRDTO.getPayloadFormatIndicator() == null) {
			merchantQRDTO.setPayloadFormatIndicator(PAYLOAD_FORMAT_DEFAULT);
		}
 
		if (!merchantQRDTO.getPayloadFormatIndicator().equals(
				PAYLOAD_FORMAT_SUPPORTED)) {
			throw new QRCodeException(String.format("%s not supported!",
					"Payload Format Indicator"));
		}
		
		return buildPayload(merchantQRDTO);
	}


	/**
	 * Returns the shared codec, creating it on the first call.
	 */
	public static final MerchantQRCodec getInstance() {
		if (instance == null) {
			instance = new MerchantQRCodec();
		}
		
		return instance;
	}

	/**
	 * Decodes a payload string. The string is split into top-level tags first, so a malformed
	 * layout fails before any field is read. The original string is also passed on because the
	 * checksum is recomputed over its raw characters.
	 */
	public MerchantQRDTO parse(String s) throws QRCodeException {

		if (StringFormatUtil.isEmptyString(s)) {
			throw new QRCodeException(String.format("%s cannot be null/empty!",
					"QR CODE"));
		}

		List<String> lstQr = splitTags(s);
		if (lstQr == null || lstQr.isEmpty()) {
			throw new QRCodeException(String.format("%s cannot be null/empty!",
					"QR CODE"));
		}

		return toMerchantDTO(lstQr, s);
	}

	/**
	 * Concatenates the three parts without separators; callers supply an already padded length.
	 */
	private String join(String id, String length, String content) {
		return id.concat(length).concat(content);
	}

	/**
	 * Encodes a single named field with the checks attached to its QRTagField. When
	 * QRValidator.checkMandatory reports that the value should be skipped, the empty string is
	 * returned, so callers can append the result unconditionally.
	 */
	private String buildField(QRTagField qrField, String s)
			throws QRCodeException {
		/* Empty optional fields are skipped; empty mandatory fields throw */
		if (QRValidator.checkMandatory(qrField.isMandatory(), qrField.getName(), s)) {
			/* Numeric fields may only contain digits */
			QRValidator.validateFormat(qrField.getFormat(), qrField.getName(), s);

			QRValidator.validateMaxLength(qrField.getMaxLength(), qrField.getFormat(), qrField.getName(),
					 s);

			// Same two-digit padding as formatTag: a 12-character value gives length "12", a
			// 5-character value gives "05".
			String len = String.format("%2s", s.length()).replace(' ', '0');

			QRValidator.validateLength(len);
			return join(qrField.getId(), len, s);
		} else {
			return "";
		}
	}

	/**
	 * Encodes every map entry as one outer tag whose content is the concatenation of its inner
	 * id-length-content items, checking each outer id against the field's id with
	 * QRValidator.validateRootId. Entries come out in the map's iteration order, which for a
	 * HashMap is not insertion order. A key with a null or empty item list still produces an outer
	 * tag of length "00".
	 */
	private String buildTemplate(QRTagField qrField,
			Map<String, List<TemplateItem>> rootTags) throws QRCodeException {

		String sbTemp = "";
		String sbTag = "";
		for (Map.Entry<String, List<TemplateItem>> rootTag : rootTags.entrySet()) {
			String rootID = rootTag.getKey();
			QRValidator.validateRootId(qrField.getId(), qrField.getName(), rootID);

			List<TemplateItem> items = rootTag.getValue();
			// Reset for each entry so the inner items of one template never carry into the next.
			sbTag = "";
			if (items != null && !items.isEmpty()) {
				
				for (TemplateItem item : items) {
					String sId = item.getId();
					String sVal = item.getContent();
					
					QRValidator.validateTemplateItem(sId, sVal);
					
					sbTag += formatTag(sId, sVal);
				}
				
			}

			sbTemp += formatTag(rootID, sbTag);
		}

		return sbTemp;
	}

	/**
	 * Walks the top-level tags once and copies each recognised one into a new DTO. The checks are
	 * separate ifs rather than else-ifs, so every tag is tested against every field and against
	 * both id ranges. When the same id appears twice, the later value overwrites the earlier one.
	 * Parsing succeeds only if a CRC tag was seen and its checksum matched.
	 */
	private MerchantQRDTO toMerchantDTO(List<String> splits, String qrString)
			throws QRCodeException {

		MerchantQRDTO merchantQRDTO = new MerchantQRDTO();
		Map<String, List<TemplateItem>> merchantAccountMap = new HashMap<String, List<TemplateItem>>();
		Map<String, List<TemplateItem>> unReservedMap = new HashMap<String, List<TemplateItem>>();

		String merchantRange = QRTagField.MERCHANT_ACCOUNT.getId();
		// The template fields carry an inclusive id range written as "from~to", and both ends are
		// parsed to ints for the range tests below.
		int merchantIdFrom = Integer.parseInt(merchantRange.split("~")[0]);
		int merchantIdTo = Integer.parseInt(merchantRange.split("~")[1]);

		String unReservedRange = QRTagField.UNRESERVED.getId();
		int unReservedIdFrom = Integer.parseInt(unReservedRange.split("~")[0]);
		int unReservedIdTo = Integer.parseInt(unReservedRange.split("~")[1]);

		boolean found = false; 
		for (String line : splits) {
			QRObject o = parseTag(line);
			// Numeric form of the id for the range tests; an id that is not made of digits throws
			// NumberFormatException here rather than QRCodeException.
			int oidInt = Integer.parseInt(o.getId());

			/* Find Payload Tag */
			if (o.getId().equals(QRTagField.PAYLOAD_FORMAT_INDICATOR.getId())) {
				merchantQRDTO.setPayloadFormatIndicator(o.getContent());
			}
			/* Find Point Of Init Tag */
			if (o.getId().equals(QRTagField.POINT_OF_INIT.getId())) {
				merchantQRDTO.setPointOfInit(o.getContent());
			}
			/* Find Merchant Category Code Tag */
			if (o.getId().equals(QRTagField.MERCHANT_CATEGORY_CODE.getId())) {
				merchantQRDTO.setMerchantCategoryCode(o.getContent());
			}
			/* Find Transaction Currency Tag */
			if (o.getId().equals(QRTagField.TRANSACTION_CURRENCY.getId())) {
				merchantQRDTO.setTransactionCurrency(o.getContent());
			}
			/* Find Transaction Amount Tag */
			if (o.getId().equals(QRTagField.TRANSACTION_AMOUNT.getId())) {
				merchantQRDTO.setTransactionAmount(o.getContent());
			}
			/* Find Tip Tag */
			if (o.getId().equals(QRTagField.TIP.getId())) {
				merchantQRDTO.setTip(o.getContent());
			}
			/* Find Tip Fixed Tag */
			if (o.getId().equals(QRTagField.TIP_FIXED.getId())) {
				merchantQRDTO.setTipFixed(o.getContent());
			}

			/* Find Tip Percentage Tag */
			if (o.getId().equals(QRTagField.TIP_PERCENTAGE.getId())) {
				merchantQRDTO.setTipPercentage(o.getContent());
			}

			/* Find Country Code Tag */
			if (o.getId().equals(QRTagField.COUNTRY_CODE.getId())) {
				merchantQRDTO.setCountryCode(o.getContent());
			}
			/* Find Merchant Name Tag */
			if (o.getId().equals(QRTagField.MERCHANT_NAME.getId())) {
				merchantQRDTO.setMerchantName(o.getContent());
			}
			/* Find Merchant City Tag */
			if (o.getId().equals(QRTagField.MERCHANT_CITY.getId())) {
				merchantQRDTO.setMerchantCity(o.getContent());
			}
			/* Find Merchant Postal Code Tag */
			if (o.getId().equals(QRTagField.POSTAL_CODE.getId())) {
				merchantQRDTO.setPostalCode(o.getContent());
			}
			/* Find CRC Tag */
			if (o.getId().equals(QRTagField.CRC.getId())) {
				// The checksum is recomputed over everything except the last four characters. The
				// CRC tag is therefore expected to be the final tag of the string, with its own id
				// and length inside the covered span.
				String calculatedCrc16 = Crc16Checksum.computeCrc16(qrString
						.substring(0, qrString.length() - 4));
				// computeCrc16 gives four hex digits, so this leaves the checksum as it is.
				String humanCrc = String.format("%4s", calculatedCrc16
						.replace(' ', '0'));

				if (!o.getContent().equals(humanCrc)) {
					throw new QRCodeException(String.format(
							"CRC checksum not match !"));
				}
				// Only this flag decides the final mandatory check; no other field is required
				// when parsing.
				found = true;
			}

			/* Find Additional Data Field Tag */
			if (o.getId().equals(QRTagField.ADDITIONAL_DATA_FIELD.getId())) {
				// The content is itself a sequence of tags, and any sub-id not listed below aborts
				// the whole parse with QRCodeException.
				List<String> auxSplits = splitTags(o.getContent());
				if (auxSplits != null && !auxSplits.isEmpty()) {
					for (String auxLine : auxSplits) {
						QRObject dtf = parseTag(auxLine);
						/* Find Additional Data Field - Bill Number Tag */
						if (dtf.getId().equals(QRTagField.AD_BILL_NUMBER.getId())) {
							merchantQRDTO.setAdBillNumber(dtf.getContent());
						} /* Find Additional Data Field - Mobile Number Tag */
						else if (dtf.getId().equals(QRTagField.AD_MOBILE_NUMBER.getId())) {
							merchantQRDTO.setAdMobileNumber(dtf.getContent());
						} /* Find Additional Data Field - Store Label Tag */
						else if (dtf.getId().equals(QRTagField.AD_STORE_LABEL.getId())) {
							merchantQRDTO.setAdStoreLabel(dtf.getContent());
						} /* Find Additional Data Field - Loyalty Tag */
						else if (dtf.getId().equals(QRTagField.AD_LOYALTY_NUMBER.getId())) {
							merchantQRDTO.setAdLoyaltyNumber(dtf.getContent());
						} 
						/* Find Additional Data Field - Reference Number Tag */
						else if (dtf.getId().equals(QRTagField.AD_REFERENCE_NUMBER.getId())) {
							merchantQRDTO.setAdReferenceNumber(dtf.getContent());
						}
						/* Find Additional Data Field - Customer Number Tag */
						else if (dtf.getId().equals(QRTagField.AD_CUSTOMER_NUMBER.getId())) {
							merchantQRDTO.setAdCustomerNumber(dtf.getContent());
						} 
						/* Find Additional Data Field - Terminal Number Tag */
						else if (dtf.getId().equals(QRTagField.AD_TERMINAL_NUMBER.getId())) {
							merchantQRDTO.setAdTerminalNumber(dtf.getContent());
						}
						/* Find Additional Data Field - Transaction Purpose Tag */
						else if (dtf.getId().equals(QRTagField.AD_TRANSACTION_PURPOSE.getId())) {
							merchantQRDTO.setAdTransactionPurpose(dtf.getContent());
						}
						/* Find Additional Data Field - Consumer Data Tag */
						else if (dtf.getId().equals(QRTagField.AD_CONSUMER_DATA.getId())) {
							merchantQRDTO.setAdConsumerData(dtf.getContent());
						} 
						else {
							throw new QRCodeException(String.format("Parse QRCode alternate language exception, unknown ID %s ", dtf.getId()));
						}
					}
				}
			}
			/* Find Alternate Language Tag */
			if (o.getId().equals(QRTagField.ALTERNATE_LANGUAGE.getId())) {
				// Same nested decoding as the additional data field, limited to three known
				// sub-ids.
				List<String> auxSplits = splitTags(o.getContent());
				if (auxSplits != null && !auxSplits.isEmpty()) {
					for (String auxLine : auxSplits) {
						QRObject dtf = parseTag(auxLine);
						/* Find Alternative Language Preference Tag */
						if (dtf.getId().equals(QRTagField.ALT_LANG_PREFERENCE.getId())) {
							merchantQRDTO.setAltLang(dtf.getContent());
						} 
						/* Find Alternative Merchant Name Tag */
						else if (dtf.getId().equals(QRTagField.ALT_LANG_MERCHANT_NAME.getId())) {
							merchantQRDTO.setAltLangMerchantName(dtf.getContent());
						} 
						/* Find Alternative Merchant City Tag */
						else if (dtf.getId().equals(QRTagField.ALT_LANG_MERCHANT_CITY.getId())) {
							merchantQRDTO.setAltLangMerchantCity(dtf.getContent());
						} else {
							throw new QRCodeException(String.format("Parse QRCode alternate language exception, unknown ID %s ", dtf.getId()));
						}
					}
				}
			}
			/* Find Merchant Account Tag */
			if (oidInt >= merchantIdFrom && oidInt <= merchantIdTo) {
				// Any id inside the merchant account range is kept as a generic template: every
				// sub-tag is copied without checks into a TemplateItem, and the list is keyed by
				// the outer id.
				List<String> auxSplits = splitTags(o.getContent());
				if (auxSplits != null && !auxSplits.isEmpty()) {
					List<TemplateItem> items = new ArrayList<TemplateItem>();
					for (String auxLine : auxSplits) {
						QRObject dtf = parseTag(auxLine);

						TemplateItem item = new TemplateItem();
						item.setId(dtf.getId());
						item.setContent(dtf.getContent());
						items.add(item);
					}
					
					// The same map instance is set on the DTO again each time, so it collects
					// every merchant account template seen. The DTO field is left untouched when
					// no template with content is found.
					merchantAccountMap.put(o.getId(), items);
					merchantQRDTO.setMerchantAccountMap(merchantAccountMap);
					
				}
			}

			/* Find Unreserved Tag */
			if (oidInt >= unReservedIdFrom && oidInt <= unReservedIdTo) {
				// Unreserved templates are collected the same way as merchant accounts, into their
				// own map.
				List<String> auxSplits = splitTags(o.getContent());
				if (auxSplits != null && !auxSplits.isEmpty()) {
					List<TemplateItem> items = new ArrayList<TemplateItem>();
					for (String auxLine : auxSplits) {
						QRObject dtf = parseTag(auxLine);

						TemplateItem item = new TemplateItem();
						item.setId(dtf.getId());
						item.setContent(dtf.getContent());
						items.add(item);
					}
					unReservedMap.put(o.getId(), items);
					merchantQRDTO.setUnReservedMap(unReservedMap);

				}
			}
		}

		// Reached when no CRC tag was present; a mismatching CRC has already thrown above.
		if (!found) {
			throw new QRCodeException(
					String.format("Mandatory information missing !"));
		}

		return merchantQRDTO;
	}

	/**
	 * Appends fields in a fixed order: payload format, point of initiation, merchant account
	 * templates, category code, country, name, city, alternate language, amount, currency, tip,
	 * additional data, unreserved templates and finally the checksum. Each buildField call applies
	 * its own mandatory, format and length checks, so the first invalid field stops encoding with
	 * QRCodeException.
	 */
	private String buildPayload(MerchantQRDTO merchantQRDTO)
			throws QRCodeException {

		StringBuilder sb = new StringBuilder();

		/* Payload Format */
		sb.append(buildField(QRTagField.PAYLOAD_FORMAT_INDICATOR,
				merchantQRDTO.getPayloadFormatIndicator()));

		/* Point Of Initiation */
		sb.append(buildField(QRTagField.POINT_OF_INIT, merchantQRDTO.getPointOfInit()));

		/* Merchant Account */
		if (merchantQRDTO.getMerchantAccountMap() == null) {
			// A null map is rejected here, but an empty map passes and contributes no characters.
			throw new QRCodeException(String.format(
					"Mandatory field '%s' is missing!",
					QRTagField.MERCHANT_ACCOUNT.getName()));
		} else {
			sb.append(buildTemplate(QRTagField.MERCHANT_ACCOUNT, merchantQRDTO.getMerchantAccountMap()));
		}

		/* Merchant Category Code */
		sb.append(buildField(QRTagField.MERCHANT_CATEGORY_CODE, merchantQRDTO.getMerchantCategoryCode()));
		/* Country Code */
		sb.append(buildField(QRTagField.COUNTRY_CODE, merchantQRDTO.getCountryCode()));

		/* Merchant Name */
		sb.append(buildField(QRTagField.MERCHANT_NAME, merchantQRDTO.getMerchantName()));

		/* Merchant City */
		sb.append(buildField(QRTagField.MERCHANT_CITY, merchantQRDTO.getMerchantCity()));

		// Collects the nested sub-tags of a template before it is wrapped as one outer field; it
		// is reused below for the additional data field.
		String sbSub = "";

		/* Prepare Alternate Language */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAltLang())) {
			// Alternate language sub-tags go through formatTag, so only the length check applies
			// to them, not buildField's format and maximum length checks.
			sbSub += formatTag(QRTagField.ALT_LANG_PREFERENCE.getId(), merchantQRDTO.getAltLang());
		}
		if (!StringFormatUtil
				.isEmptyString(merchantQRDTO.getAltLangMerchantName())) {
			sbSub += formatTag(QRTagField.ALT_LANG_MERCHANT_NAME.getId(),
					merchantQRDTO.getAltLangMerchantName());
		}
		if (!StringFormatUtil
				.isEmptyString(merchantQRDTO.getAltLangMerchantCity())) {
			sbSub += formatTag(QRTagField.ALT_LANG_MERCHANT_CITY.getId(),
					merchantQRDTO.getAltLangMerchantCity());
		}

		/* Alternate Language */
		if (!StringFormatUtil.isEmptyString(sbSub)) {
			// The wrapper is emitted only when at least one sub-tag was produced.
			sb.append(buildField(QRTagField.ALTERNATE_LANGUAGE, sbSub));
		}
		
		/* Transaction Amount */
		if (merchantQRDTO.getTransactionAmount() != null) {
			// Skipped entirely when null; an empty string still goes through buildField and its
			// mandatory check.
			sb.append(buildField(QRTagField.TRANSACTION_AMOUNT,
					merchantQRDTO.getTransactionAmount()));
		}

		/* Transaction Currency */
		sb.append(buildField(QRTagField.TRANSACTION_CURRENCY,
				merchantQRDTO.getTransactionCurrency()));

		/* TIP/Gratuity Amount */
		if (merchantQRDTO.getTip() != null) {
			// Tip handling depends on the tip type: "01" writes only the tip tag, while "02" and
			// "03" write the tip tag followed by the fixed or percentage tag. For tip "02" with
			// fixed fee "1.50", the output is the tip id + "02" + "02", then the fixed-fee id +
			// "04" + "1.50". Any other non-null tip value appends nothing and raises no error.
			QRTagField qrTagField = null;
			if (merchantQRDTO.getTip().equals(PAYLOAD_FORMAT_DEFAULT)) {
				/*	01 - TIP/Gratuity Fixed/Percentage should be empty */

				if (!StringFormatUtil.isEmptyString(merchantQRDTO.getTipFixed()) || !StringFormatUtil.isEmptyString(merchantQRDTO.getTipPercentage())) {
					throw new QRCodeException("TIP when set as 01, Tip's Fixed & Percentage fields cannot contain value!");
				}
				
				qrTagField = QRTagField.TIP;
				sb.append(buildField(qrTagField, merchantQRDTO.getTip()));
				
			} else if (merchantQRDTO.getTip().equals(TIP_FIXED_TYPE)) {
				/*	02 - TIP/Gratuity Fixed */
				if (StringFormatUtil.isEmptyString(merchantQRDTO.getTipFixed())) {
					throw new QRCodeException(
							"TIP when set as 02, Tip's fixed field cannot be empty!");
				}

				qrTagField = QRTagField.TIP_FIXED;
				// The tip type goes under the tip tag, the fixed fee under the fixed-fee tag.
				sb.append(buildField(QRTagField.TIP, merchantQRDTO.getTip()) + buildField(qrTagField, merchantQRDTO.getTipFixed()));
				
			} else if (merchantQRDTO.getTip().equals(TIP_PERCENTAGE_TYPE)) {
				/*	03 - TIP/Gratuity Percentage */
				if (StringFormatUtil.isEmptyString(merchantQRDTO
						.getTipPercentage())) {
					throw new QRCodeException(
							"TIP when set as 03, Tip percentage field cannot be empty!");
				}

				qrTagField = QRTagField.TIP_PERCENTAGE;
				sb.append(buildField(QRTagField.TIP, merchantQRDTO.getTip()) + buildField(qrTagField, merchantQRDTO.getTipPercentage()));
			}

		}

		// Reset so the additional data sub-tags start empty after the alternate language ones.
		sbSub = "";
		/* Prepare Additional Data Field */
		
		/* Additional Data Field - Bill Number */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdBillNumber())) {
			// Unlike the alternate language sub-tags, these use buildField, so each one gets its
			// field's format and maximum length checks.
			sbSub += buildField(QRTagField.AD_BILL_NUMBER, merchantQRDTO.getAdBillNumber());
		}
		/* Additional Data Field - Mobile Number */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdMobileNumber())) {
			sbSub += buildField(QRTagField.AD_MOBILE_NUMBER, merchantQRDTO.getAdMobileNumber());
		}
		/* Additional Data Field - Store Label */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdStoreLabel())) {
			sbSub += buildField(QRTagField.AD_STORE_LABEL, merchantQRDTO.getAdStoreLabel());
		}
		/* Additional Data Field - Loyalty Number */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdLoyaltyNumber())) {
			sbSub += buildField(QRTagField.AD_LOYALTY_NUMBER, merchantQRDTO.getAdLoyaltyNumber());
		}
		/* Additional Data Field - Reference Number */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdReferenceNumber())) {
			sbSub += buildField(QRTagField.AD_REFERENCE_NUMBER, merchantQRDTO.getAdReferenceNumber());
		}
		/* Additional Data Field - Customer Number */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdCustomerNumber())) {
			sbSub += buildField(QRTagField.AD_CUSTOMER_NUMBER, merchantQRDTO.getAdCustomerNumber());
		}
		/* Additional Data Field - Terminal ID */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdTerminalNumber())) {
			sbSub += buildField(QRTagField.AD_TERMINAL_NUMBER, merchantQRDTO.getAdTerminalNumber());
		}
		/* Additional Data Field - Transaction Purpose */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdTransactionPurpose())) {
			sbSub += buildField(QRTagField.AD_TRANSACTION_PURPOSE, merchantQRDTO.getAdTransactionPurpose());
		}
		/* Additional Data Field - Consumer Data */
		if (!StringFormatUtil.isEmptyString(merchantQRDTO.getAdConsumerData())) {
			sbSub += buildField(QRTagField.AD_CONSUMER_DATA, merchantQRDTO.getAdConsumerData());
		}
		

		/* Additional Data Fields */
		if (!StringFormatUtil.isEmptyString(sbSub)) {
			sb.append(buildField(QRTagField.ADDITIONAL_DATA_FIELD, sbSub));
		}
		
		// Optional: unreserved templates are written only when a map is present.
		if (merchantQRDTO.getUnReservedMap() != null) {
			sb.append(buildTemplate(QRTagField.UNRESERVED, merchantQRDTO.getUnReservedMap()));
		}

		/*
		 * CRC tag ID and length, followed by the checksum computed over the
		 * whole payload including them
		 */
		sb.append(CRC_TAG_ID);

		// Computed over the whole payload including "6304", which matches the span that parse
		// recomputes after dropping the last four characters.
		String calculatedCrc16 = Crc16Checksum.computeCrc16(sb.toString());
		
		
		String humanCrc = String.format("%4s", calculatedCrc16.replace(' ',
				'0'));
		sb.append(humanCrc);

		return sb.toString();
	}

	/**
	 * Cuts a string into consecutive id-length-content segments and returns each one whole. For
	 * "000201" followed by "5303458", the first pass reads id "00", length "02" and content "01",
	 * then moves start to 6; the second pass reads "53", "03" and "458". An empty string returns
	 * an empty list.
	 */
	private List<String> splitTags(String s) throws QRCodeException {
		int totalLen = s.length();
		List<String> lines = new ArrayList<String>();
		int start = 0, end = 0;
		int preEnd = 0;
		/* Position reported when a tag cannot be read */
		int errorPos = 0;
		while (start < totalLen) {
			try {
				// errorPos is advanced before each step, so the message points at the id (start),
				// the length (start + 2), or the content (start + 4) when the length is not a
				// number or the content is cut short.
				errorPos = start;
				String id = s.substring(start, start + 2);
				preEnd = start + 4;
				errorPos = start + 2;
				String lenStr = s.substring(start + 2, preEnd);
				errorPos = preEnd;
				end = preEnd + Integer.parseInt(lenStr);
				String content = s.substring(preEnd, end);

				lines.add(id.concat(lenStr).concat(content));

				start = end;
			} catch (Exception ex) {
				// Every failure, including StringIndexOutOfBoundsException and
				// NumberFormatException, is wrapped with the original exception as its cause.
				throw new QRCodeException(String.format(
						"Parse QRCode error occur at line %s !", errorPos), ex);
			}
		}

		return lines;
	}

	/**
	 * Rebuilds a QRObject from one segment produced by splitTags. It expects the declared length
	 * to fit, which splitTags has already checked, and throws unchecked exceptions otherwise.
	 */
	private QRObject parseTag(String line) {
		QRObject o = new QRObject();
		o.setId(line.substring(0, 2));
		o.setLen(line.substring(2, 4));
		o.setContent(line.substring(4, 4 + Integer.parseInt(o.getLen())));

		return o;
	}

}
