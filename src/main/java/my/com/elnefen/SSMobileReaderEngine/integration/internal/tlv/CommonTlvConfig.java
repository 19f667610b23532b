/*
 * Holds seven terminal-wide BER-TLV elements, all fixed in the constructor, and encodes them as
 * one constructed TLV under the caller's tag. TlvPayload writes this block first, under 0xE0.
 * There is no setter, so the field references never change after construction.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag;

public class CommonTlvConfig {

    private BerTlv ctlsLimitA;
    private BerTlv ctlsOption;
    private BerTlv terminalCountryCode;
    private BerTlv referenceCode;
    private BerTlv terminalIdentifier;
    private BerTlv ctlsPolicy;
    private BerTlv readerMode;

    public BerTlv getTerminalIdentifier() {
        return terminalIdentifier;
    }

    /**
     * ctlsLimitA and terminalCountryCode get the same two bytes under different tags, and the 9F1A
     * element matches the one AppTlvConfig builds for JCB and Master.
     */
    public CommonTlvConfig() {
        ctlsLimitA = new BerTlv(0x5F2A,new byte[]{0x04, 0x58});
        ctlsOption = new BerTlv(0x5F36, new byte[]{0x02});
        terminalCountryCode = new BerTlv(0x9F1A, new byte[]{0x04, 0x58});
        referenceCode =  new BerTlv(0x9F35, new byte[]{0x21});
        terminalIdentifier  = new BerTlv(0x9F1E, new byte[]{0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38});
        ctlsPolicy =  new BerTlv(0x9F15, new byte[]{0x00, 0x52});
        readerMode =  new BerTlv(0xDF04, new byte[]{0x01});
    }

    /**
     * Emits the elements in an order that differs from the constructor's, with terminalIdentifier
     * first and readerMode last. The list is rebuilt on each call but always holds the same seven
     * instances.
     */
    public byte[] serialize(int tag) {
        List<BerTlv> datas = new ArrayList<BerTlv>();
        datas.add(terminalIdentifier);
        datas.add(referenceCode);
        datas.add(ctlsPolicy);
        datas.add(ctlsLimitA);
        datas.add(ctlsOption);
        datas.add(terminalCountryCode);
        datas.add(readerMode);

        return BerTlv.createConstructed(new Tag(tag), datas).toBytes();
    }

    public BerTlv getCtlsPolicy() {
        return ctlsPolicy;
    }

    public BerTlv getTerminalCountryCode() {
        return terminalCountryCode;
    }

    public BerTlv getReferenceCode() {
        return referenceCode;
    }

    public BerTlv getCtlsLimitA() {
        return ctlsLimitA;
    }

    public BerTlv getCtlsOption() {
        return ctlsOption;
    }

    public BerTlv getReaderMode() {
        return readerMode;
    }
}
