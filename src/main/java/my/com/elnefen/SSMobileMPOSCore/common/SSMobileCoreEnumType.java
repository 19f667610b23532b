/*
 * Defines the enums that turn codes and labels used by the mobile point-of-sale core into typed
 * constants: customers, QR inquiry kinds, menu options, QR brands, payment modes and methods,
 * notifications, permissions, error sources and service calls. Most of them keep a string or int
 * in each constant and offer a static lookup that scans values() in declaration order and returns
 * the first match. The lookups differ in what they return when nothing matches: some return null,
 * PaymentModeType returns PaymentModeTypeUndefined, and NotificationType returns
 * NotificationTypeUpdates. Payment mode ids link these enums: QRType ids also appear in the
 * combined QR entry of PaymentModeType, and PaymentMethodType reads the first two characters of a
 * mode id.
 */
package my.com.elnefen.SSMobileMPOSCore.common;

import java.util.EnumSet;

import my.com.elnefen.SSMobileThirdPartyEngine.shared.ThirdPartyEnum;

/**
 * Holds only nested enums; it has no state or methods of its own.
 */
public class SSMobileCoreEnumType {
    public enum CustomerType {
        CustomerTypeTyro("TYRO"),
        CustomerTypeBendigo("BENDIGO");

        private String customerName;

        CustomerType(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerName() {
            return customerName;
        }

        // lookup
        public static CustomerType fromOptionValue(String customerName) {
            // The match is exact and case-sensitive, and equals is called on the constant's name,
            // so a null argument gives null rather than an exception; for example "TYRO" gives
            // CustomerTypeTyro, while "tyro" gives null.
            for(CustomerType typeValue: CustomerType.values()) {
                if(typeValue.getCustomerName().equals(customerName)) {
                    return typeValue;
                }
            }
            return null;
        }
    }

    // QR Inquiry type
    public enum QrInquiryType {
        QrInquiryTypeRefund("1"),
        QrInquiryTypeOthers("0");             // OTHER

        private String mValue;

        QrInquiryType(String value) {
            mValue = value;
        }

        public String getId() {
            return mValue;
        }

        public static QrInquiryType fromId(String id) {
            for(QrInquiryType typeValue: QrInquiryType.values()) {
                // Compares string codes, so fromId("1") gives QrInquiryTypeRefund, and any other
                // value, including null, gives null.
                if(typeValue.mValue.equals(id)) {
                    return typeValue;
                }
            }
            return null;
        }
    }

    public enum MoreOptionType {
        QRRefund("Refund", ThirdPartyEnum.ActionType.ActionTypeQRRefund),
        QRCheckStatus("Check Status", ThirdPartyEnum.ActionType.ActionTypeQRCheckStatus),
        /**
         * Has no action type, so fromActionType(null) returns this constant, because the lookup
         * compares with ==.
         */
        SuperksMembership("Membership Registration", null);

        private String optionName;
        private ThirdPartyEnum.ActionType actionType;

        MoreOptionType(String optionName, ThirdPartyEnum.ActionType actionType) {
            this.optionName = optionName;
            this.actionType = actionType;
        }

        public String getOptionName() {
            return optionName;
        }

        public ThirdPartyEnum.ActionType getActionType() {
            return actionType;
        }

        public static MoreOptionType fromOptionValue(String optionName) {
            for(MoreOptionType typeValue: MoreOptionType.values()) {
                // Matches the display text exactly; for example, "Check Status" gives
                // QRCheckStatus.
                if(typeValue.getOptionName().equals(optionName)) {
                    return typeValue;
                }
            }
            return null;
        }

        public static MoreOptionType fromActionType(ThirdPartyEnum.ActionType actionType) {
            for(MoreOptionType typeValue: MoreOptionType.values()) {
                // Reference comparison is enough because enum constants are singletons; an action
                // type not listed here gives null.
                if(typeValue.getActionType() == actionType) {
                    return typeValue;
                }
            }
            return null;
        }

    }

    public enum QRType {
        QRTypeAliPay("QR001", "Alipay"),
        QRTypeWechat("QR002", "Wechat"),
        QRTypeDuitNow("QR003", "DuitNow"),
        QRTypeTouchNGo("QR004", "Touch 'n Go"),
        QRTypePromptPay("QR005", "PromptPay"),
        QRTypeFasspay("QR006", "Fasspay"),
        QRTypeBoost("QR007", "Boost"),
        QRTypeMaybank("QR008", "Maybank"),
        QRTypeUnionPay("QR009", "UnionPay"),
        QRTypeMCash("QR010", "MCash"),
        QRTypeGrabPay("QR011", "GrabPay"),
        QRTypeWeChatPayCN("QR012", "WeChatPay CN"),
        QRTypeShopeePay("QR013", "ShopeePay"),
        QRTypeNETSPay("QR014", "NETSPay"),
        QRTypeAeon("QR015", "Aeon QR"),
        QRTypeJoyWallet("QR016", "JoyWallet"),
        /**
         * The ids skip from QR016 to QR022, so a lookup of QR017 to QR021 returns null.
         */
        QRTypeMaya("QR022", "Maya QR"),
        QRTypePH("QR023", "QR Ph"),
        QRTypeAAPocket("QR024", "pocket"),
        QRTypePay2Me("QR025", "Pay2me"),
        QRTypeSakuPay("QR026", "SakuPay"),
        QRTypeATLAS("QR027", "ATLAS");


        private String paymentModeId;
        private String qrType;

        QRType(String paymentModeId, String qrType) {
            this.paymentModeId = paymentModeId;
            this.qrType = qrType;
        }

        public String getPaymentModeId() {
            return paymentModeId;
        }

        public String getQRType() {
            return qrType;
        }

        // lookup
        public static QRType fromPaymentModeId(String paymentModeId) {
            // Matches the whole id exactly; for example, "QR011" gives QRTypeGrabPay, and a
            // combined string such as "QR001,QR002" gives null.
            for(QRType typeValue: QRType.values()) {
                if(typeValue.getPaymentModeId().equals(paymentModeId)) {
                    return typeValue;
                }
            }
            return null;
        }
    }

    public enum PaymentModeType {
        PaymentModeTypeUndefined("-1", "Undefined"),
        PaymentModeTypeCardOneTimePayment("CP001", "One Time Payment"),
        PaymentModeTypeCardInstallmentPayment("CP002", "Installment Payment Plan(IPP)"),
        PaymentModeTypeCardRecurringPayment("CP003", "Recurring Payment"),
        PaymentModeTypeCardRefundPayment("CP016", "Refund Payment"),
        PaymentModeTypeCardQuickChip("CP020", "Quick Chip"),
        PaymentModeTypeCardVoidPayment("CP022", "Void Payment"),
        PaymentModeTypeCardBonusPayment("CP004", "Bonus"),
        PaymentModeTypeCardBonusCombinationPayment("CP005", "Bonus Completion"),
        PaymentModeTypeCardRevolvingPayment("CP006", "Revolving"),
        PaymentModeTypeCardPreAuthPayment("CP007", "Pre-Auth"),
        PaymentModeTypeCardSalesCompletion("CP008", "Sales Completion"),
        PaymentModeTypeCardHappyPay("CP009", "Happy Pay"),
        PaymentModeTypeCardHappyPlan("CP010", "Happy Plan"),
        PaymentModeTypeCardVoucherRedemption("CP011", "Voucher Redemption"),
        PaymentModeTypeCardPointInquiry("CP012", "Balance Points Inquiry"),
        PaymentModeTypeCardOTSRInquiry("CP013", "Inquiry"), // On The Spot Redemption
        PaymentModeTypeCardOTSRRedemption("CP014", "Redemption"), // On The Spot Redemption
        PaymentModeTypeCardCashOut("CP015", "Cash Out"),
        PaymentModeTypeCardCashAdvance("CP017", "Cash Advance"),
        PaymentModeTypeCardBalanceInquiry("CP018", "Balance Inquiry"),
        PaymentModeTypeCardMoto("CP019", "MOTO"),
        PaymentModeTypeCardMemberInfo("CP021", "Member Info"),
        /**
         * Holds every QRType id in one comma-separated string, so fromModeId maps any single QR id
         * to this constant; a new QRType id must be added here as well, or its mode resolves to
         * PaymentModeTypeUndefined.
         */
        PaymentModeTypeQROneTimePayment("QR001,QR002,QR003,QR004,QR005,QR006,QR007,QR008,QR009,QR010,QR011,QR012,QR013,QR014,QR015,QR016,QR022,QR023,QR024,QR025,QR026,QR027", "One Time Payment"),
        PaymentModeTypeSuperksOneTimePayment("SP001", "One Time Payment"),
        PaymentModeTypeSuperksInstallmentPayment("SP002", "Installment Payment Plan(IPP)"),
        PaymentModeTypeSuperksMemberRegistration("SP003", "Membership Registration"),
        /**
         * The display values are not unique: "One Time Payment" belongs to three constants, so the
         * mode value cannot identify a constant.
         */
        PaymentModeTypeSuperksCashCoupon("SP004", "Cash Coupon");

        private String modeId;
        private String modeValue;

        PaymentModeType(String modeId, String modeValue) {
            this.modeId = modeId;
            this.modeValue = modeValue;
        }

        public String getModeId() {
            return modeId;
        }

        public String getModeValue() {
            return modeValue;
        }

        // a mode id may hold several comma-separated ids
        public static PaymentModeType fromModeId(String modeId) {
            // For example, fromModeId("QR003") fails the exact check on "-1" and every card id,
            // then splits the QR entry, finds "QR003" and returns PaymentModeTypeQROneTimePayment.
            for(PaymentModeType typeValue: PaymentModeType.values()) {
                if(typeValue.getModeId().equals(modeId)) {
                    return typeValue;
                }
                else if (typeValue.getModeId().split(",").length > 0) {
                    String[] listModeId = typeValue.getModeId().split(",");
                    for (String listIndex: listModeId) {
                        if (listIndex.equals(modeId)) {
                            return typeValue;
                        }
                    }
                }
            }
            // An unknown id, a null id and "-1" itself all end here as PaymentModeTypeUndefined,
            // never null.
            return PaymentModeTypeUndefined;
        }
    }

    public enum PaymentMethodType {
        PaymentMethodTypeCardPayment("CP", "Card Payment"),
        PaymentMethodTypeQRPayment("QR", "QR Payment"),
        /**
         * The prefix must match the first two characters of the mode ids it covers: CP for card
         * modes, QR for QR modes and SP for Superks modes.
         */
        PaymentMethodTypeSuperksPayment("SP", "Superks");

        private String prefix;
        private String typeName;

        PaymentMethodType(String prefix, String typeName) {
            this.prefix = prefix;
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }

        // lookup
        public static PaymentMethodType fromMethodValue(String typeName) {
            // Matches the display name exactly, so "Superks" gives
            // PaymentMethodTypeSuperksPayment.
            for(PaymentMethodType typeValue: PaymentMethodType.values()) {
                if(typeValue.getTypeName().equals(typeName)) {
                    return typeValue;
                }
            }
            return null;
        }

        public static PaymentMethodType fromPaymentModeId(String paymentModeId) {
            for(PaymentMethodType typeValue: PaymentMethodType.values()) {
                // Checks the first two characters only: "CP016" gives card payment, and
                // "QR001,QR002" gives QR payment. A null id, an id shorter than two characters, or
                // an unknown prefix gives null.
                if(paymentModeId != null && paymentModeId.length() >= 2 && typeValue.prefix.equals(paymentModeId.substring(0, 2))) {
                    return typeValue;
                }
            }
            return null;
        }
    }


    // Notification type
    public enum NotificationType {
        NotificationTypeUpdates(10),
        NotificationTypeAccountActions(20),
        NotificationTypeTransaction(30);

        private int mValue;

        NotificationType(int value) {
            mValue = value;
        }

        public int getId() {
            return mValue;
        }

        public static NotificationType fromId(int id) {
            for(NotificationType typeValue: NotificationType.values()) {
                // Matches the stored int code, not the ordinal, so fromId(20) gives
                // NotificationTypeAccountActions.
                if(typeValue.mValue == id) {
                    return typeValue;
                }
            }
            // An unknown id falls back to NotificationTypeUpdates instead of null, so a caller
            // cannot tell a real code 10 from an unmatched one.
            return NotificationTypeUpdates;
        }
    }

    // ====================================================================
    // Mobile MPOS enumerations
    // ====================================================================
    public enum AppPermissionType {
        /**
         * Plain constants with no payload; each one is identified only by its name and declaration
         * order.
         */
        AppPermissionTypeNothing,
        AppPermissionTypeLocation,
        AppPermissionTypeWriteExternalStorage,
        AppPermissionTypeRecordAudio,
        AppPermissionTypeCamera,
        AppPermissionTypePhoneState,
        AppPermissionTypeQueryAllPackage,
        AppPermissionTypeBluetoothConnect,
        AppPermissionTypeBluetoothScan;

        public static EnumSet<AppPermissionType> AppPermissionTypeAll() {
            // Despite its name, the set holds only three of the eight permission constants besides
            // AppPermissionTypeNothing: location, external storage write and camera. Each call
            // builds a new EnumSet.
            return EnumSet.of(AppPermissionTypeLocation, AppPermissionTypeWriteExternalStorage, AppPermissionTypeCamera);
        }
    }
    public enum ErrorModule{
        /**
         * The constant list ends with a comma, which Java allows.
         */
        ErrorModuleSSMobileCore,
        ErrorModuleMPOSApp,
    }

    // MARK:- Services
    public enum ServiceType {
        /**
         * Declared first, so its ordinal is 0; the other constants carry no values and are told
         * apart only by name and declaration order.
         */
        ServiceTypeUnknown,
        ServiceTypeInit,
        ServiceTypeLogin,
        ServiceTypeRegistration,
        ServiceTypeSyncData,
        ServiceTypeSalesHistory,
        ServiceTypeSalesHistoryDetail,
        ServiceTypeVoidPayment,
        ServiceTypeSendReceipt,
        ServiceTypeGetNotificationList,
        ServiceTypeLogout,
        ServiceTypeLoginLevel2,
        ServiceTypeLoginAdmin,
        ServiceTypeLoginConfirmActivation,
        ServiceTypeLoginChangePin,
        ServiceTypeLoginSwitchPhoneConfirmActivation,
        ServiceTypeLoginConfirmTnC,
        ServiceTypeLoginConfirmSwitchPhone,
        ServiceTypeGetSSOToken,
        ServiceTypeGetPinlessSSOToken,
        ServiceTypeSSOTokenLogin,
        ServiceTypeResetPIN,
        ServiceTypeOrpaTokenValidate,
        ServiceTypePayment,
        ServiceTypePaymentMagStripe,
        ServiceTypePaymentReaderKernel,
        ServiceTypeContactlessPaymentTriggeredOnBoard,
        ServiceTypeContactlessPaymentTriggeredOnBoardV2,
        ServiceTypePrepareEMVKernel,
        ServiceTypeRefund,
        ServiceTypeLoginToken,
        ServiceTypeRefundMagStripe,
        ServiceTypeConfirmPayment,
        ServiceTypeFinalisePayment,
        ServiceTypeCancelPayment,
        ServiceTypeFailPaymentCheckInBackground,
        ServiceTypeQuickChipCompletion,
        ServiceTypeUploadSignature,
        ServiceTypeGetTransactionStatus,
        ServiceTypeGetTransactionStatusByID,
        ServiceTypeSettlementHistory,
        ServiceTypeSettlementHistoryDetail,
        ServiceTypeGetCreditSettlementInfo,
        ServiceTypeCreditSettlement,
        ServiceTypeTodaySales,
        ServiceTypeGetImage,
        ServiceTypeGetResource,
        ServiceTypePaymentQRStart,
        ServiceTypePaymentQRPreInquiry,
        ServiceTypePaymentQRInquiry,
        ServiceTypePaymentQRRefund,
        ServiceTypeOtherQRSalesHistory,
        ServiceTypeCouponInit,
        ServiceTypeReprintSettlementReceipt,
        ServiceTypePrintQRSettlementInfoReceipt,
        ServiceTypeCouponLogon,
        ServiceTypeCouponValidate,
        ServiceTypeCouponUpdate,
        ServiceTypeCouponRelease,
        ServiceTypeCashCoupon,
        ServiceTypeSendForm,
        ServiceTypeKeepAlive,
        ServiceTypeDiagnostic,
        ServiceTypeLoginVerifyActivation,
        ServiceTypeRequestOTP,
        ServiceTypeValidateOTP,
        ServiceTypeRequestActivationCode,
        /**
         * The last constant in the list.
         */
        ServiceTypeVerifyActivationV2
    }
}
