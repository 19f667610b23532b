/*
 * Groups the enums that label engine requests, integration modes, NFC antenna placements,
 * recurring-payment frequencies, QR wallet codes and error categories. Three of them carry a code
 * and offer a static lookup. Each lookup scans values() in declaration order and returns the first
 * match, so declaration order decides which constant wins when two share a code.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.shared;

import java.util.Arrays;
import java.util.List;

public class ThirdPartyEnum {

    public enum ActionType {
        ActionTypeGetToken,
        ActionTypeRegistration,
        ActionTypePayment,
        ActionTypeSalesHistory,
        ActionTypeGetTransactionStatus,
        ActionTypeVoidPayment,
        ActionTypeCreditSettlement,
        ActionTypeRefund,
        ActionTypeRecurringPayment,
        ActionTypePaymentOption,
        ActionTypeQRPayment,
        ActionTypeQRPaymentOption,
        ActionTypeQRRefund,
        ActionTypeQRCheckStatus,
        ActionTypeUndefined,
        ActionTypeSuperksPayment,
        ActionTypeInstallmentPayment,
        ActionTypeQuickChip,
        ActionTypeQuickChipCompletion,
        ActionTypeMembershipInfo,
        ActionTypeReadCard
    }

    public enum IntegrationType {
        IntegrationTypeNormal,
        IntegrationTypeSSO,
        IntegrationTypeUndefined
    }

    public enum NFCType {
        NFCTypePhoneFront,
        NFCTypePhoneBack,
        NFCTypeTabletFront,
        NFCTypeTabletBack,
    }

    /**
     * Each constant carries an int id from 0 to 3, and fromId maps an id back to its constant. Any
     * other number returns null: for example, fromId(4) is null.
     */
    public enum RecurringPaymentFrequency {
        ThirdPartyRecurringPaymentFrequencyMonthly(0),
        ThirdPartyRecurringPaymentFrequencyQuarterly(1),
        ThirdPartyRecurringPaymentFrequencyHalfYearly(2),
        ThirdPartyRecurringPaymentFrequencyAnnually(3);

        private final int value;

        RecurringPaymentFrequency(int value) {
            this.value = value;
        }

        public static RecurringPaymentFrequency fromId(int id) {
            for (RecurringPaymentFrequency type : values()) {
                if (type.getValue() == id) {
                    return type;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * Maps each QR wallet to a code string of the form QRnnn, which fromID uses for the reverse
     * lookup.
     */
    public enum QRType {
        QRTypeAliPay("QR001"),
        QRTypeWechat("QR002"),
        QRTypeCIMBPay("QR003"),
        /**
         * Shares QR003 with QRTypeCIMBPay. Because fromID stops at the first match,
         * fromID("QR003") yields QRTypeCIMBPay and never QRTypeDuitNow.
         */
        QRTypeDuitNow("QR003"),
        QRTypeTouchNGo("QR004"),
        QRTypePromptPay("QR005"),
        QRTypeFasspay("QR006"),
        QRTypeBoost("QR007"),
        QRTypeMaybank("QR008"),
        QRTypeUnionPay("QR009"),
        QRTypeMCash("QR010"),
        QRTypeGrabPay("QR011"),
        QRTypeWeChatPayCN("QR012"),
        QRTypeShopeePay("QR013"),
        QRTypeNETSPay("QR014"),
        QRTypeAeon("QR015"),
        QRTypeJoyWallet("QR016"),
        QRTypeMyDebit("QR017"),
        QRTypePayPay("QR018"),
        QRTypeDPay("QR019"),
        QRTypeRakutenPay("QR020"),
        QRTypeAuPay("QR021"),
        QRTypeMaya("QR022"),
        QRTypePH("QR023"),
        QRTypeAAPocket("QR024"),
        QRTypePay2Me("QR025"),
        QRTypeSakuPay("QR026"),
        QRTypeATLAS("QR027");

        /**
         * This field is not final. setValue changes the code on the single shared constant, so
         * every later fromID and getValue call in the process sees the new code.
         */
        private String value;

        private QRType(String value) {
            this.value = value;
        }

        /**
         * Util function returns a QRType object.
         *
         * @param id String specific id of the qr type.
         * @return QRType object or null if not found
         */
        public static QRType fromID(String id) {
            for (QRType type : values()) {
                // Calls equals on the stored value, so a null id matches nothing and the method
                // returns null.
                if (type.getValue().equals(id)) {
                    return type;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Sorts raw error codes from several sources into broad categories. The first argument is the
     * category name, and the varargs after it are the codes that belong to that category.
     */
    public enum ErrorType {
        ERROR_UNKNOWN("ERROR_UNKNOWN",""),
        /**
         * Holds "-1", which ERROR_BACKEND also lists. fromId("-1") returns ERROR_ATTESTATION
         * because it is declared first.
         */
        ERROR_ATTESTATION("ERROR_ATTESTATION","-1","-2","1","2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "256", "257", "258", "259",
                "513", "514", "515", "516", "517", "518", "519", "520"),
        ERROR_CARD("ERROR_CARD","CARD_NOT_SUPPORTED","CARD_DECLINED","CARD_EXPIRED", "OPERATION_CANCELLED"),
        ERROR_BACKEND("ERROR_BACKEND","-1001","-1004","1000","120","121","130","131","401","502","503", "600", "5009", "9996", "10001", "10011", "14015"),
        ERROR_CUBIC("ERROR_CUBIC","7201","1014","5006","7001","7103");

        private final String value;
        private final List codeList;

        private ErrorType(String value, String... codes) {
            this.value = value;
            codeList = Arrays.asList(codes);
        }

        public List getCodeList() {
            return this.codeList;
        }

        public String getValue() {
            return value;
        }

        /**
         * Unlike the other lookups, this one never returns null. An id found in no list, including
         * null, falls through to ERROR_UNKNOWN. An empty string matches ERROR_UNKNOWN's own list
         * directly.
         */
        public static ErrorType fromId(String id) {
            for (ErrorType type : values()) {
                if (type.getCodeList().contains(id)) {
                    return type;
                }
            }
            return ERROR_UNKNOWN;
        }
    }
}
