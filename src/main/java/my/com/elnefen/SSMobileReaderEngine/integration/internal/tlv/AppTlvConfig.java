/*
 * Builds one payment application's contactless configuration as a set of BER-TLV elements and
 * encodes it as a single constructed TLV. The constructor takes an AppType and runs exactly one
 * init method, which fills only the fields that type uses with fixed tags and default values;
 * every other field stays null. serialize(tag) uses the same AppType to pick a fixed, ordered list
 * of those fields. It adds the DFCA08 element only when the reader API's debit opt-in flag is set,
 * and wraps the list in a constructed BerTlv under the caller's tag. Getters expose the individual
 * elements, and setCupTag is the only member that replaces one after construction.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag;

/**
 * One instance describes one application; TlvPayload holds a list of them and serializes each one
 * under tag 0xE1.
 */
public class AppTlvConfig {
    /**
     * Each value selects both which init method fills the fields and which field list serialize
     * emits. A value with no case in those two switches would leave every element field null and
     * make serialize pass an empty list to createConstructed.
     */
    public enum AppType {
        ContactlessConfigurationAppTypeVisa,
        ContactlessConfigurationAppTypeMaster,
        ContactlessConfigurationAppTypeJCB,
        ContactlessConfigurationAppTypeCUP,
        ContactlessConfigurationAppTypeMCCS,
    }
    /**
     * Element fields each hold one tag and value; which of them are non-null depends on appType,
     * because only the matching init method assigns them.
     */
    private BerTlv cdcvmFlag;
    private BerTlv kernelOption;
    private BerTlv cvmRequired;
    private BerTlv txnLimitFlag;
    private BerTlv floorLimitFlag;
    private BerTlv statusCheckFlag;
    private BerTlv jcbOption1;
    private BerTlv jcbOption2;
    private BerTlv jcbOption3;
    private BerTlv jcbOption4;
    private BerTlv jcbOption5;
    private BerTlv jcbOption6;
    private BerTlv debitOptIn;
    private BerTlv mccsTag1;
    private BerTlv mccsTag2;
    private BerTlv mccsTag3;
    private BerTlv mccsTag4;
    private BerTlv mccsTag5;
    private BerTlv mccsTag6;
    private BerTlv mccsTag7;
    private BerTlv mccsTag8;
    private BerTlv mccsTag9;
    private BerTlv mccsTag10;
    private BerTlv mccsTag11;
    private BerTlv mccsTag12;
    private BerTlv mccsTag13;
    private BerTlv cupTag;
    private BerTlv aid;
    private BerTlv posEntryMode;
    private BerTlv dolFlag;
    private BerTlv dolFlag2;
    private BerTlv dolFlag3;
    private BerTlv kernelId;
    private BerTlv transactionCategoryCode;
    private BerTlv cardAuthData;
    private BerTlv ttqData;
    private BerTlv kernelTag;
    private BerTlv cvmCap2;
    private BerTlv cvmCap0;
    private BerTlv cvmCap1;
    private BerTlv cvmCap3;
    private BerTlv cvmOption;
    private BerTlv terminalCountryCode;
    private BerTlv terminalId;
    private BerTlv readerCapabilities;
    private BerTlv riskManagementData;
    private BerTlv applicationData;
    private BerTlv cvmFlagA;
    private BerTlv cvmFlagB;
    private BerTlv ttqFlag1;
    private BerTlv ttqFlag2;
    private BerTlv ttqFlag3;
    /**
     * Fixed at construction and read again by serialize to choose the field list, so the list
     * always matches the init method that ran.
     */
    private AppType appType;

    public AppTlvConfig(AppType appType) {
        super();
        this.appType = appType;
        // A null appType makes this switch throw NullPointerException before any field is
        // assigned.
        switch (appType) {
            case ContactlessConfigurationAppTypeVisa:
                initVisaConfig();
                break;
            case ContactlessConfigurationAppTypeMaster:
                initMasterConfig();
                break;
            case ContactlessConfigurationAppTypeJCB:
                initJcbConfig();
                break;
            case ContactlessConfigurationAppTypeMCCS:
                initMccsConfig();
                break;
            case ContactlessConfigurationAppTypeCUP:
                initCupConfig();
                break;
        }
    }

    /**
     * Assigns all 20 elements that the JCB branch of serialize lists, several of them with empty
     * byte arrays; kernelId gets 0x05.
     */
    private void initJcbConfig() {
        aid = new BerTlv(0x9F06, new byte[]{});
        // Same tag and bytes as CommonTlvConfig's terminalCountryCode, and as Master's at the
        // matching line below.
        terminalCountryCode = new BerTlv(0x9F1A, new byte[]{0x04, (byte) 0x58});
        txnLimitFlag = new BerTlv(0xDF8124, new byte[]{});
        statusCheckFlag = new BerTlv(0xDF8126, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        transactionCategoryCode = new BerTlv(0x9F33, new byte[]{});
        dolFlag = new BerTlv(0xDF8120, new byte[]{});
        dolFlag2 = new BerTlv(0xDF8121, new byte[]{});
        dolFlag3 = new BerTlv(0xDF8122, new byte[]{});
        posEntryMode = new BerTlv(0x9F09, new byte[]{});
        // Built with a null value rather than an empty array, yet serialize still adds it to the
        // JCB and Master lists.
        terminalId = new BerTlv(0x9F1C, null);
        readerCapabilities = new BerTlv(0x9F6D, new byte[]{0x00, 0x01});
        kernelId = new BerTlv(0xDF810C, new byte[]{0x05});
        jcbOption1 = new BerTlv(0xDFC501, new byte[]{});
        jcbOption2 = new BerTlv(0xDFC502, new byte[]{0});
        jcbOption3 = new BerTlv(0xDFC503, new byte[]{0});
        jcbOption4 = new BerTlv(0xDFC504, (new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00}));
        jcbOption5 = new BerTlv(0xDFC505, new byte[]{});
        jcbOption6 = new BerTlv(0xDFC506, (new byte[]{1}));
        cvmRequired = new BerTlv(0xDF8123, (new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00}));
        debitOptIn = new BerTlv(0xDFCA08, new byte[]{0x02});
    }

    /**
     * Assigns the 24 elements the MCCS branch lists. Unlike JCB and Master, it sets no
     * terminalCountryCode or terminalId. The mccsTag constants vary in width, from 0xC7 up to
     * 0xCFFFFF02.
     */
    private void initMccsConfig() {
        aid = new BerTlv(0x9F06, new byte[]{});
        posEntryMode = new BerTlv(0x9F09, new byte[]{0x00, 0x01});
        readerCapabilities = new BerTlv(0x9F6D, new byte[]{(byte) 0xC0});
        kernelId = new BerTlv(0xDF810C, new byte[]{0x0A});
        debitOptIn = new BerTlv(0xDFCA08, new byte[]{0x03});
        mccsTag13 = new BerTlv(0xDFE2, new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
        cvmRequired = new BerTlv(0xDF8123, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        statusCheckFlag = new BerTlv(0xDF8126, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        dolFlag = new BerTlv(0xDF8120, new byte[]{});
        dolFlag2 = new BerTlv(0xDF8121, new byte[]{});
        dolFlag3 = new BerTlv(0xDF8122, new byte[]{});

        transactionCategoryCode = new BerTlv(0x9F33, new byte[]{});
        mccsTag1 = new BerTlv(0x9F61, new byte[]{});
        mccsTag2 = new BerTlv(0x9F62, new byte[]{});
        mccsTag3 = new BerTlv(0x9F63, new byte[]{});
        mccsTag4 = new BerTlv(0xDFCA01, new byte[]{});
        mccsTag5 = new BerTlv(0xC7, new byte[]{});
        mccsTag6 = new BerTlv(0x9F6E, new byte[]{});
        mccsTag7 = new BerTlv(0xCFFFFF00, new byte[]{});
        mccsTag8 = new BerTlv(0xCFFFFF01, new byte[]{});
        mccsTag9 = new BerTlv(0xCFFFFF02, new byte[]{1});
        mccsTag10 = new BerTlv(0xDFC006, new byte[]{});
        mccsTag11 = new BerTlv(0xDFE1, new byte[]{0x00});
        mccsTag12 = new BerTlv(0xDFE5, new byte[]{0x00});
    }

    /**
     * Assigns the 23 elements the Master branch lists. Only this type sets floorLimitFlag,
     * riskManagementData, the three ttqFlag elements, cdcvmFlag, cvmFlagA, cvmFlagB,
     * applicationData and kernelOption, so their getters return null for every other type.
     */
    private void initMasterConfig() {
        aid = new BerTlv(0x9F06, new byte[]{});
        terminalCountryCode = new BerTlv(0x9F1A, new byte[]{0x04, (byte) 0x58});
        txnLimitFlag = new BerTlv(0xDF8124, new byte[]{});
        floorLimitFlag = new BerTlv(0xDF8125, new byte[]{});
        statusCheckFlag = new BerTlv(0xDF8126, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        riskManagementData = new BerTlv(0x9F1D, new byte[]{0x6C, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        ttqFlag1 = new BerTlv(0xDF8117, new byte[]{(byte) 0x60});
        ttqFlag2 = new BerTlv(0xDF8118, new byte[]{(byte) 0x60});
        ttqFlag3 = new BerTlv(0xDF8119, new byte[]{0x08});
        cdcvmFlag = new BerTlv(0xDF811F, new byte[]{0x08});
        dolFlag = new BerTlv(0xDF8120, new byte[]{});
        // Master and CUP give dolFlag2 five zero bytes, while JCB, MCCS and Visa give it an empty
        // value.
        dolFlag2 = new BerTlv(0xDF8121, new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});
        dolFlag3 = new BerTlv(0xDF8122, new byte[]{});
        posEntryMode = new BerTlv(0x9F09, new byte[]{0x00, 0x02});
        terminalId = new BerTlv(0x9F1C, null);
        readerCapabilities = new BerTlv(0x9F6D, new byte[]{0x00, 0x01});
        // Like terminalId, created with a null value but still serialized in the Master list.
        applicationData = new BerTlv(0x9F7E, null);
        kernelId = new BerTlv(0xDF810C, new byte[]{0x02});
        cvmFlagA = new BerTlv(0xDF811A, new byte[]{});
        cvmFlagB = new BerTlv(0xDF811B, new byte[]{0x20});
        cvmRequired = new BerTlv(0xDF8123, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        kernelOption = new BerTlv(0xDFC30B, new byte[]{0x01});
        debitOptIn = new BerTlv(0xDFCA08, new byte[]{0x02});
    }

    /**
     * Assigns the 17 elements the CUP branch lists. It matches initVisaConfig tag for tag, except
     * for the posEntryMode value, kernelId 0x07, the five-zero dolFlag2 and the extra cupTag. It
     * also stores the DFC30E element in statusCheckFlag instead of cvmCap3.
     */
    private void initCupConfig() {
        aid = new BerTlv(0x9F06, new byte[]{});
        cvmCap0 = new BerTlv(0xDFC30C, new byte[]{});
        // Because of this tag, getStatusCheckFlag returns a DFC30E element for CUP, a DF8126
        // element for JCB, MCCS and Master, and null for Visa.
        statusCheckFlag = new BerTlv(0xDFC30E, new byte[]{0x00, 0x00, 0x00, 0x00});
        ttqData = new BerTlv(0x9F66, new byte[]{});
        transactionCategoryCode = new BerTlv(0x9F33, new byte[]{});
        posEntryMode = new BerTlv(0x9F09, new byte[]{0x00, 0x30});
        cardAuthData = new BerTlv(0x9F39, new byte[]{0x07});
        kernelTag = new BerTlv(0xDF02, new byte[]{0x08});
        cvmCap1 = new BerTlv(0xDFC30D, new byte[]{0x00, 0x00, 0x00, 0x00});
        cvmOption = new BerTlv(0xDFC30F, new byte[]{(byte) 0x00});
        kernelId = new BerTlv(0xDF810C, new byte[]{0x07});
        cvmCap2 = new BerTlv(0xDFC30A, new byte[]{0x00});
        dolFlag = new BerTlv(0xDF8120, new byte[]{});
        dolFlag2 = new BerTlv(0xDF8121, new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});
        dolFlag3 = new BerTlv(0xDF8122, new byte[]{});
        debitOptIn = new BerTlv(0xDFCA08, new byte[]{0x02});
        // Only CUP assigns cupTag here; setCupTag can replace it later, and serialize emits
        // whatever instance is current at the time of the call.
        cupTag = new BerTlv(0xDF81C701, new byte[]{(byte) 0x00});
    }

    /**
     * Assigns the 16 elements the Visa branch lists; its DFC30E element sits in cvmCap3, which no
     * other type sets.
     */
    private void initVisaConfig() {
        aid = new BerTlv(0x9F06, new byte[]{});
        cvmCap0 = new BerTlv(0xDFC30C, new byte[]{});
        cvmCap3 = new BerTlv(0xDFC30E, new byte[]{0x00, 0x00, 0x00, 0x00});
        ttqData = new BerTlv(0x9F66, new byte[]{});
        transactionCategoryCode = new BerTlv(0x9F33, new byte[]{});
        posEntryMode = new BerTlv(0x9F09, new byte[]{});
        cardAuthData = new BerTlv(0x9F39, new byte[]{0x07});
        kernelTag = new BerTlv(0xDF02, new byte[]{0x08});
        cvmCap1 = new BerTlv(0xDFC30D, new byte[]{0x00, 0x00, 0x00, 0x00});
        cvmOption = new BerTlv(0xDFC30F, new byte[]{(byte) 0x00});
        kernelId = new BerTlv(0xDF810C, new byte[]{0x03});
        cvmCap2 = new BerTlv(0xDFC30A, new byte[]{0x00});
        dolFlag = new BerTlv(0xDF8120, new byte[]{});
        dolFlag2 = new BerTlv(0xDF8121, new byte[]{});
        dolFlag3 = new BerTlv(0xDF8122, new byte[]{});
        debitOptIn = new BerTlv(0xDFCA08, new byte[]{0x02});
    }

    /**
     * Every init method creates aid with tag 9F06 and an empty value, so this is non-null for any
     * constructed instance.
     */
    public BerTlv getAid() {
        return aid;
    }

    /**
     * Replaces the element that serialize emits for CUP; for other types the field is stored but
     * never serialized. A null argument puts null into the CUP list handed to createConstructed.
     */
    public void setCupTag(BerTlv cupTag) {
        this.cupTag = cupTag;
    }

    /**
     * Builds a fresh list on each call, so the result reflects the current cupTag and the debit
     * opt-in flag at that moment. Child counts with the flag off/on are: Visa 15/16, Master 22/23,
     * JCB 19/20, MCCS 23/24, CUP 16/17.
     */
    public byte[] serialize(int tag) {
        List<BerTlv> datas = new ArrayList<BerTlv>();
        switch (appType) {
            case ContactlessConfigurationAppTypeVisa:
                datas.add(aid);
                datas.add(posEntryMode);
                datas.add(cardAuthData);
                datas.add(ttqData);
                datas.add(kernelTag);
                datas.add(cvmCap0);
                datas.add(cvmCap1);
                datas.add(cvmCap3);
                datas.add(cvmOption);
                datas.add(kernelId);
                datas.add(cvmCap2);
                datas.add(transactionCategoryCode);
                datas.add(dolFlag);
                datas.add(dolFlag2);
                datas.add(dolFlag3);
                // Read through a static accessor on every call, so the same instance can serialize
                // with or without the DFCA08 element depending on reader state at that time.
                if (ReaderHandler.getLocalReaderApi().getIsDebitOptIn())
                {
                    datas.add(debitOptIn);
                }
                break;
            case ContactlessConfigurationAppTypeMaster:
                datas.add(aid);
                datas.add(posEntryMode);
                datas.add(terminalCountryCode);
                datas.add(terminalId);
                datas.add(readerCapabilities);
                datas.add(applicationData);
                datas.add(kernelId);
                datas.add(cvmFlagA);
                datas.add(riskManagementData);
                datas.add(cvmFlagB);
                datas.add(cvmRequired);
                datas.add(txnLimitFlag);//DF8124
                datas.add(floorLimitFlag);
                datas.add(statusCheckFlag);
                datas.add(kernelOption);
                datas.add(ttqFlag1);
                datas.add(ttqFlag2);
                datas.add(ttqFlag3);
                datas.add(cdcvmFlag);
                datas.add(dolFlag);
                datas.add(dolFlag2);
                datas.add(dolFlag3);
                if (ReaderHandler.getLocalReaderApi().getIsDebitOptIn())
                {
                    datas.add(debitOptIn);
                }
                break;
            case ContactlessConfigurationAppTypeJCB:
                datas.add(aid);
                datas.add(posEntryMode);
                datas.add(terminalCountryCode);
                datas.add(terminalId);
                datas.add(readerCapabilities);
                datas.add(kernelId);
                datas.add(jcbOption1);
                datas.add(jcbOption2);
                datas.add(jcbOption3);
                datas.add(jcbOption4);//DFC504
                datas.add(jcbOption5);
                datas.add(jcbOption6);
                datas.add(cvmRequired);
                datas.add(txnLimitFlag);
                datas.add(statusCheckFlag);
                datas.add(transactionCategoryCode);
                datas.add(dolFlag);
                datas.add(dolFlag2);
                datas.add(dolFlag3);
                if (ReaderHandler.getLocalReaderApi().getIsDebitOptIn())
                {
                    datas.add(debitOptIn);
                }
                break;
            case ContactlessConfigurationAppTypeMCCS:
                datas.add(aid);
                datas.add(posEntryMode);
                datas.add(readerCapabilities);
                datas.add(kernelId);
                // For MCCS, the debit opt-in element goes right after kernelId instead of at the
                // end of the list, as it does for the other four types.
                if (ReaderHandler.getLocalReaderApi().getIsDebitOptIn())
                {
                    datas.add(debitOptIn);
                }
                datas.add(mccsTag13);
                datas.add(cvmRequired);
                datas.add(statusCheckFlag);
                datas.add(dolFlag);
                datas.add(dolFlag2);
                datas.add(dolFlag3);
                datas.add(transactionCategoryCode);
                datas.add(mccsTag1);
                datas.add(mccsTag2);
                datas.add(mccsTag3);
                datas.add(mccsTag4);
                datas.add(mccsTag5);
                datas.add(mccsTag6);
                datas.add(mccsTag7);
                datas.add(mccsTag8);
                datas.add(mccsTag9);
                datas.add(mccsTag10);
                datas.add(mccsTag11);
                datas.add(mccsTag12);
                break;
            case ContactlessConfigurationAppTypeCUP:
                datas.add(aid);
                datas.add(posEntryMode);
                datas.add(cardAuthData);
                datas.add(ttqData);
                datas.add(kernelTag);
                datas.add(cvmCap0);
                datas.add(cvmCap1);
                datas.add(statusCheckFlag);
                datas.add(cvmOption);
                datas.add(kernelId);
                datas.add(cvmCap2);
                datas.add(transactionCategoryCode);
                datas.add(dolFlag);
                datas.add(dolFlag2);
                datas.add(dolFlag3);
                // Uses the current field, which setCupTag may have replaced since construction.
                datas.add(cupTag);
                if (ReaderHandler.getLocalReaderApi().getIsDebitOptIn())
                {
                    datas.add(debitOptIn);
                }
                break;
        }
        // The list order becomes the child order handed to createConstructed, and toBytes gives
        // the encoded template that TlvPayload writes out.
        return BerTlv.createConstructed(new Tag(tag), datas).toBytes();
    }

    /**
     * Each getter returns the stored instance itself, not a copy; a field the current type's init
     * method skipped comes back null.
     */
    public BerTlv getCvmOption() {
        return cvmOption;
    }

    public BerTlv getPosEntryMode() {
        return posEntryMode;
    }

    public BerTlv getReaderCapabilities() {
        return readerCapabilities;
    }

    public BerTlv getDebitOptIn() {
        return debitOptIn;
    }

    public AppType getAppType() {
        return appType;
    }

    public BerTlv getCvmRequired() {
        return cvmRequired;
    }

    public BerTlv getKernelId() {
        return kernelId;
    }

    public BerTlv getFloorLimitFlag() {
        return floorLimitFlag;
    }

    public BerTlv getTxnLimitFlag() {
        return txnLimitFlag;
    }

    public BerTlv getStatusCheckFlag() {
        return statusCheckFlag;
    }

    public BerTlv getMccsTag10() {
        return mccsTag10;
    }

    public BerTlv getJcbOption1() {
        return jcbOption1;
    }

    public BerTlv getJcbOption2() {
        return jcbOption2;
    }

    public BerTlv getJcbOption6() {
        return jcbOption6;
    }

    public BerTlv getJcbOption3() {
        return jcbOption3;
    }

    public BerTlv getJcbOption5() {
        return jcbOption5;
    }

    public BerTlv getJcbOption4() {
        return jcbOption4;
    }

    public BerTlv getMccsTag12() {
        return mccsTag12;
    }

    public BerTlv getMccsTag9() {
        return mccsTag9;
    }

    public BerTlv getMccsTag13() {
        return mccsTag13;
    }

    public BerTlv getMccsTag4() {
        return mccsTag4;
    }

    public BerTlv getMccsTag1() {
        return mccsTag1;
    }

    public BerTlv getMccsTag11() {
        return mccsTag11;
    }

    public BerTlv getMccsTag2() {
        return mccsTag2;
    }

    public BerTlv getCvmFlagA() {
        return cvmFlagA;
    }

    public BerTlv getMccsTag3() {
        return mccsTag3;
    }

    public BerTlv getCvmFlagB() {
        return cvmFlagB;
    }

    public BerTlv getMccsTag6() {
        return mccsTag6;
    }

    public BerTlv getApplicationData() {
        return applicationData;
    }

    public BerTlv getMccsTag5() {
        return mccsTag5;
    }

    public BerTlv getTtqFlag1() {
        return ttqFlag1;
    }

    public BerTlv getMccsTag7() {
        return mccsTag7;
    }

    public BerTlv getTtqFlag2() {
        return ttqFlag2;
    }

    public BerTlv getMccsTag8() {
        return mccsTag8;
    }

    public BerTlv getTtqFlag3() {
        return ttqFlag3;
    }

    public BerTlv getCdcvmFlag() {
        return cdcvmFlag;
    }

    public BerTlv getRiskManagementData() {
        return riskManagementData;
    }

    public BerTlv getKernelOption() {
        return kernelOption;
    }

    public BerTlv getDolFlag() {
        return dolFlag;
    }

    public BerTlv getDolFlag2() {
        return dolFlag2;
    }

    public BerTlv getDolFlag3() {
        return dolFlag3;
    }

    public BerTlv getTransactionCategoryCode() {
        return transactionCategoryCode;
    }

    /**
     * Non-null only for JCB and Master.
     */
    public BerTlv getTerminalCountryCode() {
        return terminalCountryCode;
    }

    public BerTlv getTerminalId() {
        return terminalId;
    }

    /**
     * Non-null only for CUP, unless setCupTag was called on another type.
     */
    public BerTlv getCupTag() {
        return cupTag;
    }

    public BerTlv getCvmCap1() {
        return cvmCap1;
    }

    /**
     * Set only by the Visa and CUP init methods, like cvmCap1, cvmCap2, cvmOption, ttqData,
     * cardAuthData and kernelTag.
     */
    public BerTlv getCvmCap0() {
        return cvmCap0;
    }

    /**
     * Non-null only for Visa.
     */
    public BerTlv getCvmCap3() {
        return cvmCap3;
    }

    public BerTlv getCvmCap2() {
        return cvmCap2;
    }

    public BerTlv getCardAuthData() {
        return cardAuthData;
    }

    public BerTlv getKernelTag() {
        return kernelTag;
    }

    public BerTlv getTtqData() {
        return ttqData;
    }


    // Set by EMVProcessorBluepad per kernel; serialize() does not send them, so they carry no tag of their own.
    private final BerTlv cvmFlagC = new BerTlv(0, null);
    /**
     * Like cvmFlagC, each of these is built with tag 0 and a null value and is never reassigned,
     * so its getter returns the same instance for the object's whole lifetime.
     */
    private final BerTlv kernelFlagSet = new BerTlv(0, null);
    private final BerTlv kernelCapabilities = new BerTlv(0, null);
    private final BerTlv kernelSecurity = new BerTlv(0, null);
    private final BerTlv kernelRiskParams = new BerTlv(0, null);

    public BerTlv getCvmFlagC() {
        return cvmFlagC;
    }

    public BerTlv getKernelFlagSet() {
        return kernelFlagSet;
    }

    public BerTlv getKernelCapabilities() {
        return kernelCapabilities;
    }

    public BerTlv getKernelSecurity() {
        return kernelSecurity;
    }

    public BerTlv getKernelRiskParams() {
        return kernelRiskParams;
    }
}
