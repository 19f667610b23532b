/*
 * Lists reader handler types, each with a name and a numeric value, plus an optional second value
 * for when APDU encryption is active. getReaderTypeValue picks between them by querying the shared
 * reader API on every call, so its answer can change at runtime.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;

public enum ReaderHandlerType {
    ReaderHandlerTypeUnknown("ReaderHandlerTypeUnknown",-1),
    ReaderHandlerTypeDRD("ReaderHandlerTypeDRD",0),
    ReaderHandlerTypeIBS("ReaderHandlerTypeIBS", 1),
    ReaderHandlerTypeD200("ReaderHandlerTypeD200",4),
    ReaderHandlerTypeD210("ReaderHandlerTypeD210",4),
    ReaderHandlerTypeUniPay("ReaderHandlerTypeUniPay",2),
    ReaderHandlerTypeBluepad("ReaderHandlerTypeBluepad", 5),
    ReaderHandlerTypeK50("ReaderHandlerTypeK50", 6),
    ReaderHandlerTypeBBPOS("ReaderHandlerTypeBBPOS", 7),
    ReaderHandlerTypeBP5000("ReaderHandlerTypeBP5000", 8),
    ReaderHandlerTypeLighthouse("ReaderHandlerTypeLighthouse", 9),
    ReaderHandlerTypeBluelite("ReaderHandlerTypeBluelite", 10),
    ReaderHandlerTypeNFCReader("ReaderHandlerTypeNFCReader",12,14);

    private int typeValue;
    private int cryptTypeValue;
    private String typeName;

    /**
     * The two-argument form sets cryptTypeValue to -1, the marker meaning no encrypted value
     * exists.
     */
    ReaderHandlerType(String typeName,int value) {
        this.typeValue = value;
        this.cryptTypeValue = -1;
        this.typeName = typeName;
    }

    ReaderHandlerType(String typeName,int value,int cryptValue) {
        this.typeValue = value;
        this.cryptTypeValue = cryptValue;
        this.typeName = typeName;
    }

    public String getReaderTypeName() {
        return typeName;
    }

    /**
     * For ReaderHandlerTypeNFCReader this yields 14 while encryption is on and 12 otherwise; every
     * other constant has no crypt value and returns its plain value, e.g. 0 for DRD, in both
     * cases.
     */
    public int getReaderTypeValue() {
        // with APDU encryption on, a separate type value is used when one is set
        if ((ReaderHandler.getLocalReaderApi().getIsAPDUCryptOn()) && (this.cryptTypeValue != -1)) {
            return this.cryptTypeValue;
        } else {
            return this.typeValue;
        }
    }
}
