/*
 * Holds ten BER-TLV elements of terminal and merchant profile data with preset defaults, and
 * encodes them as children of one constructed element under a tag the caller supplies;
 * ConfigBundle uses 0xe0. There are no setters, and the getters return the held instances rather
 * than copies.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag;

public class ProfileTagSet {
	/**
	 * Four elements start empty: merchantCategory, acquirerId, additionalCaps and merchantNameTag.
	 * The other six carry preset bytes, and terminalCountry and countryCodeAlt share the same
	 * two-byte default.
	 */
	private BerTlv terminalCountry = new BerTlv(0x5F2A, new byte[]{0x04, 0x58});
	private BerTlv terminalType = new BerTlv(0x5F36, new byte[]{0x02});
	private BerTlv countryCodeAlt = new BerTlv(0x9F1A, new byte[]{0x04, 0x58});
	private BerTlv merchantCategory = new BerTlv(0x9f33, new byte[]{});
	private BerTlv acquirerId = new BerTlv(0x9f40, new byte[]{});
	private BerTlv transactionType = new BerTlv(0x9F35, new byte[]{0x21});
	private BerTlv additionalCaps = new BerTlv(0x9F16, new byte[]{});
	/**
	 * terminalId and merchantId each default to eight ASCII digit characters.
	 */
	private BerTlv terminalId = new BerTlv(0x9F1E, new byte[]{'1', '2', '3', '4','5', '6', '7', '8'});
	private BerTlv merchantId = new BerTlv(0x9f1c, new byte[]{'1','1', '2', '2', '3','3', '4', '4'});
	private BerTlv merchantNameTag = new BerTlv(0x9f4e, new byte[]{});

	public BerTlv getAcquirerId() {
		return acquirerId;
	}

	/**
	 * A new list is built on each call and passed to BerTlv.fromList in a fixed order. That order
	 * starts with transactionType even though it is declared sixth, then continues from
	 * terminalCountry onward.
	 */
	public byte[] encode(int tag) {
		List<BerTlv> lst = new ArrayList<>();
		lst.add(transactionType);
		lst.add(terminalCountry);
		lst.add(terminalType);
		lst.add(merchantCategory);
		lst.add(acquirerId);
		lst.add(countryCodeAlt);
		lst.add(additionalCaps);
		lst.add(terminalId);
		lst.add(merchantId);
		lst.add(merchantNameTag);

		return BerTlv.fromList(new Tag(tag), lst).toByteArray();
	}

	public BerTlv getTerminalId() {
		return terminalId;
	}

	public BerTlv getAdditionalCaps() {
		return additionalCaps;
	}

	public BerTlv getMerchantNameTag() {
		return merchantNameTag;
	}

	public BerTlv getMerchantCategory() {
		return merchantCategory;
	}

	public BerTlv getCountryCodeAlt() {
		return countryCodeAlt;
	}

	public BerTlv getMerchantId() {
		return merchantId;
	}

	public BerTlv getTransactionType() {
		return transactionType;
	}

	public BerTlv getTerminalCountry() {
		return terminalCountry;
	}

	public BerTlv getTerminalType() {
		return terminalType;
	}
}
