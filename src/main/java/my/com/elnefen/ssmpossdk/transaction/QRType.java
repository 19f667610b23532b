/*
 * Lists the QR wallet types a caller can choose for a transaction. Each constant is bound to the
 * matching SSMobileCoreEnumType.QRType value of the core library, and getType() returns that value
 * so this SDK-facing type can be passed on to the core.
 */
package my.com.elnefen.ssmpossdk.transaction;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;

public enum QRType {
    AliPay(SSMobileCoreEnumType.QRType.QRTypeAliPay),
    Wechat(SSMobileCoreEnumType.QRType.QRTypeWechat),
    DuitNow(SSMobileCoreEnumType.QRType.QRTypeDuitNow),
    TouchNGo(SSMobileCoreEnumType.QRType.QRTypeTouchNGo),
    PromptPay(SSMobileCoreEnumType.QRType.QRTypePromptPay),
    Fasspay(SSMobileCoreEnumType.QRType.QRTypeFasspay),
    Boost(SSMobileCoreEnumType.QRType.QRTypeBoost),
    Maybank (SSMobileCoreEnumType.QRType.QRTypeMaybank),
    UnionPay(SSMobileCoreEnumType.QRType.QRTypeUnionPay),
    MCash(SSMobileCoreEnumType.QRType.QRTypeMCash),
    GrabPay(SSMobileCoreEnumType.QRType.QRTypeGrabPay),
    WeChatPayCN(SSMobileCoreEnumType.QRType.QRTypeWeChatPayCN),
    ShopeePay(SSMobileCoreEnumType.QRType.QRTypeShopeePay),
    NETSPay(SSMobileCoreEnumType.QRType.QRTypeNETSPay),
    Aeon(SSMobileCoreEnumType.QRType.QRTypeAeon),
    JoyWallet(SSMobileCoreEnumType.QRType.QRTypeJoyWallet),
    Maya(SSMobileCoreEnumType.QRType.QRTypeMaya),
    PH(SSMobileCoreEnumType.QRType.QRTypePH),
    AAPocket(SSMobileCoreEnumType.QRType.QRTypeAAPocket),
    Pay2Me(SSMobileCoreEnumType.QRType.QRTypePay2Me),
    SakuPay(SSMobileCoreEnumType.QRType.QRTypeSakuPay),
    ATLAS(SSMobileCoreEnumType.QRType.QRTypeATLAS);

    /**
     * Set once by the constructor and never reassigned.
     */
    private SSMobileCoreEnumType.QRType type;

    /**
     * Enum constructors run once per constant when the enum class loads.
     */
    QRType(SSMobileCoreEnumType.QRType qrType) {
        this.type = qrType;
    }

    public SSMobileCoreEnumType.QRType getType() {
        return type;
    }
}
