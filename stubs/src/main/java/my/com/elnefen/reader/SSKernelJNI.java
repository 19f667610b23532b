// Stand-in for the reader kernel's native library (my.com.elnefen.reader.SSKernelJNI), which is not in the tree
// (no library, no System.loadLibrary). onlineProcessing takes a kernel's online data record (BER-TLV) and the
// CVM; this stand-in has no host link and no PIN pad: it checks that the record holds what an online
// authorisation needs (application cryptogram 9F26, cryptogram information data 9F27, ATC 9F36, and the PAN 5A
// or track 2 57) and answers 0 (record taken for online processing), else 7005 (error).
package my.com.elnefen.reader;

import common.emv.util.BerTlv;

public final class SSKernelJNI {
    private SSKernelJNI() {}

    public static int onlineProcessing(String amount, byte[] data, byte[] dataRecord, int cvm, boolean option,
                                       boolean extraOption) {
        try {
            boolean complete = BerTlv.find(dataRecord, 0x9F26) != null && BerTlv.find(dataRecord, 0x9F27) != null
                    && BerTlv.find(dataRecord, 0x9F36) != null
                    && (BerTlv.find(dataRecord, 0x5A) != null || BerTlv.find(dataRecord, 0x57) != null);
            return complete ? 0 : 7005;
        } catch (RuntimeException e) {
            return 7005;
        }
    }
}
