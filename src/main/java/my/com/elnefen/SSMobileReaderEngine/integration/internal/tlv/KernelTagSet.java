/*
 * Keeps twelve BER-TLV elements for one kernel configuration and serialises them as children of a
 * single constructed element whose tag the caller supplies; ConfigBundle passes 0xe1. The fields
 * are created with their default values and have no setters. The getters return the held BerTlv
 * instances themselves, not copies.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag;

public class KernelTagSet {
	/**
	 * Seven elements start with an empty value and the other five with fixed default bytes. All
	 * twelve are passed to encode whether or not they were ever touched.
	 */
	private BerTlv aid = new BerTlv(0x9f06, new byte[]{});
	private BerTlv appVersion = new BerTlv(0x9f09, new byte[]{});
	private BerTlv kernelFlags = new BerTlv(0xDFC001, new byte[]{});
	private BerTlv kernelOptions = new BerTlv(0xDFC002, new byte[]{});
	private BerTlv timeoutConfig = new BerTlv(0xDFC003, new byte[]{});
	private BerTlv limitConfig = new BerTlv(0xDFC005, new byte[]{});
	private BerTlv cvmConfig = new BerTlv(0xDFC006, new byte[]{});
	private BerTlv terminalCaps = new BerTlv(0x9f1b, new byte[]{0,0,0,0});
	private BerTlv transactionTypes = new BerTlv(0xDFC004, new byte[]{0x01});
	private BerTlv onlineLimit = new BerTlv(0xDFC007, new byte[]{0,0,0,0});
	private BerTlv floorLimit = new BerTlv(0xDFC008, new byte[]{0});
	private BerTlv defaultValue = new BerTlv(0xDFC009, new byte[]{0});


	public BerTlv getAid() {
		return aid;
	}

	/**
	 * Builds a new child list on every call, in a fixed order that differs from the declaration
	 * order. For example, transactionTypes (0xDFC004) goes after timeoutConfig (0xDFC003) and
	 * before limitConfig (0xDFC005), and aid, appVersion and terminalCaps come last. This list
	 * order is the order handed to BerTlv.fromList.
	 */
	public byte[] encode(int tag) {
		List<BerTlv> lst = new ArrayList<>();
		lst.add(kernelFlags);
		lst.add(kernelOptions);
		lst.add(timeoutConfig);
		lst.add(transactionTypes);
		lst.add(limitConfig);
		lst.add(cvmConfig);
		lst.add(onlineLimit);
		lst.add(floorLimit);
		lst.add(defaultValue);
		lst.add(aid);
		lst.add(appVersion);
		lst.add(terminalCaps);

		return BerTlv.fromList(new Tag(tag), lst).toByteArray();
	}

	public BerTlv getAppVersion() {
		return appVersion;
	}

	public BerTlv getCvmConfig() {
		return cvmConfig;
	}

	public BerTlv getLimitConfig() {
		return limitConfig;
	}

	public BerTlv getFloorLimit() {
		return floorLimit;
	}

	public BerTlv getTransactionTypes() {
		return transactionTypes;
	}

	public BerTlv getDefaultValue() {
		return defaultValue;
	}

	public BerTlv getTimeoutConfig() {
		return timeoutConfig;
	}

	public BerTlv getKernelFlags() {
		return kernelFlags;
	}

	public BerTlv getKernelOptions() {
		return kernelOptions;
	}

	public BerTlv getTerminalCaps() {
		return terminalCaps;
	}

	public BerTlv getOnlineLimit() {
		return onlineLimit;
	}
}
