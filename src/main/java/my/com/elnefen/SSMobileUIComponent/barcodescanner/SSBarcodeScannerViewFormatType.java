/*
 * Maps each barcode format the scanner can be told to accept to both its ML Kit integer id and its
 * ZXing format, so one whitelist of these constants can drive either decoder. A result from either
 * library can then be turned back into a constant here. Both lookups scan values() in declaration
 * order.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;

/**
 * Barcode formats a scanner view can whitelist, with their ML Kit format id and ZXing format.
 */
public enum SSBarcodeScannerViewFormatType {
    QR_CODE(Barcode.FORMAT_QR_CODE, BarcodeFormat.QR_CODE),
    CODE_39(Barcode.FORMAT_CODE_39, BarcodeFormat.CODE_39),
    CODE_128(Barcode.FORMAT_CODE_128, BarcodeFormat.CODE_128),
    CODE_93(Barcode.FORMAT_CODE_93, BarcodeFormat.CODE_93),
    CODABAR(Barcode.FORMAT_CODABAR, BarcodeFormat.CODABAR),
    EAN_13(Barcode.FORMAT_EAN_13, BarcodeFormat.EAN_13),
    EAN_8(Barcode.FORMAT_EAN_8, BarcodeFormat.EAN_8),
    ITF(Barcode.FORMAT_ITF, BarcodeFormat.ITF),
    UPC_A(Barcode.FORMAT_UPC_A, BarcodeFormat.UPC_A),
    UPC_E(Barcode.FORMAT_UPC_E, BarcodeFormat.UPC_E),
    PDF417(Barcode.FORMAT_PDF417, BarcodeFormat.PDF_417),
    AZTEC(Barcode.FORMAT_AZTEC, BarcodeFormat.AZTEC),
    DATA_MATRIX(Barcode.FORMAT_DATA_MATRIX, BarcodeFormat.DATA_MATRIX);

    private final int id;
    private final BarcodeFormat zxingFormat;

    SSBarcodeScannerViewFormatType(int id, BarcodeFormat zxingFormat) {
        this.id = id;
        this.zxingFormat = zxingFormat;
    }

    /** The ML Kit format id. */
    public int getId() {
        return id;
    }

    /**
     * Returns the ZXing BarcodeFormat enum constant, not a number.
     */
    public BarcodeFormat getZXingId() {
        return zxingFormat;
    }

    /**
     * Returns the first constant whose ML Kit id equals the argument, or null when no constant has
     * that id, so callers must handle null.
     */
    public static SSBarcodeScannerViewFormatType fromId(int id) {
        for (SSBarcodeScannerViewFormatType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }

    /**
     * Same scan by ZXing format. It gives null for a ZXing format with no constant above, and for
     * null input, since every stored format is non-null.
     */
    public static SSBarcodeScannerViewFormatType fromZXingFormatType(BarcodeFormat format) {
        for (SSBarcodeScannerViewFormatType type : values()) {
            if (type.zxingFormat == format) return type;
        }
        return null;
    }
}
