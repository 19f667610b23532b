/*
 * Holds the core's identifier enums as nested types of one class. CoreServiceType is the catalogue
 * a request is built from. Each constant fixes the path appended to the server address, the
 * command sent, the ServerType that receives it, and the public ServiceType reported.
 * fromServiceType goes the other way, scanning in declaration order. Many constants share a path
 * and command and differ only in the public type they report, often ServiceTypeUnknown. The order
 * of constants therefore decides which one a reverse lookup returns.
 */
package my.com.elnefen.SSMobileMPOSCore.common.runtime;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.ServiceType;

/**
 * Identifier enumerations of the core: the service catalogue (path, command name, server and the
 * public service type of every request), the server kinds, the actions a payment may require, the
 * service inputs and the application identifiers.
 */
public class MPOSIdentifierType {

    /** The server a service is sent to; each server keeps its own session. */
    public enum ServerType {
        /**
         * Receives every service outside the coupon group, including the P_PATH payments, the
         * S_PATH session services and the EMV upload paths.
         */
        SSServerTypeDefault,
        /**
         * Used only by CoreServiceTypeCouponInit and the six C_PATH commands: logon, coupon
         * validate, release, update, cash coupon and send form.
         */
        SSServerTypeCoupon
    }

    /**
     * Every service the core sends. The path is appended to the server address, the service name is
     * the command sent in the request, and the service type is the id reported to listeners.
     */
    public enum CoreServiceType {
        /**
         * Sends the bare S_PATH with an empty command. It is the first constant reporting
         * ServiceTypeUnknown, so fromServiceType returns it for ServiceTypeUnknown and for any
         * type no constant reports.
         */
        CoreServiceTypeUnknown(AppConstants.S_PATH, AppConstants.EMPTY_STRING, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Init and RefreshInit build the same request: S_INIT_PATH with an empty command. Only
         * Init reports ServiceTypeInit, so fromServiceType(ServiceTypeInit) gives Init and never
         * RefreshInit.
         */
        CoreServiceTypeInit(AppConstants.S_INIT_PATH, AppConstants.EMPTY_STRING, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeInit),
        CoreServiceTypeRefreshInit(AppConstants.S_INIT_PATH, AppConstants.EMPTY_STRING, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * The coupon server's init has its own path, C_INIT_PATH, and an empty command, like the
         * default server's init.
         */
        CoreServiceTypeCouponInit(AppConstants.C_INIT_PATH, AppConstants.EMPTY_STRING, ServerType.SSServerTypeCoupon, ServiceType.ServiceTypeCouponInit),
        /**
         * Login, FirstLogin and LoginMode all send LOGIN_LEVEL_1_CMD on S_PATH. Only Login reports
         * a public type; the other two report ServiceTypeUnknown.
         */
        CoreServiceTypeLogin(AppConstants.S_PATH, AppConstants.LOGIN_LEVEL_1_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLogin),
        CoreServiceTypeFirstLogin(AppConstants.S_PATH, AppConstants.LOGIN_LEVEL_1_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeLoginMode(AppConstants.S_PATH, AppConstants.LOGIN_LEVEL_1_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Level 2 login and admin login each have their own command and public type.
         */
        CoreServiceTypeLoginLevel2(AppConstants.S_PATH, AppConstants.LOGIN_LEVEL_2_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginLevel2),
        CoreServiceTypeLoginAdmin(AppConstants.S_PATH, AppConstants.LOGIN_ADMIN_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginAdmin),
        /**
         * ChangePIN and CreatePin both send CHANGE_PIN_CMD. CreatePin reports ServiceTypeUnknown,
         * so a lookup of ServiceTypeLoginChangePin finds only ChangePIN.
         */
        CoreServiceTypeLoginChangePIN(AppConstants.S_PATH, AppConstants.CHANGE_PIN_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginChangePin),
        CoreServiceTypeCreatePin(AppConstants.S_PATH, AppConstants.CHANGE_PIN_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeResetPIN(AppConstants.S_PATH, AppConstants.RESET_PIN_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeResetPIN),
        /**
         * Sends DOWNLOAD_MERCHANT_DATA_CMD and reports no public type of its own.
         */
        CoreServiceTypeUpdateProfile(AppConstants.S_PATH, AppConstants.DOWNLOAD_MERCHANT_DATA_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Each activation and switch-phone step sends its own command. The V2 confirmation sends
         * VERIFY_ACTIVATION_V2_CMD and reports ServiceTypeVerifyActivationV2.
         */
        CoreServiceTypeLoginConfirmActivation(AppConstants.S_PATH, AppConstants.CONFIRM_ACTIVATION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginConfirmActivation),
        CoreServiceTypeLoginConfirmActivationV2(AppConstants.S_PATH, AppConstants.VERIFY_ACTIVATION_V2_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeVerifyActivationV2),
        CoreServiceTypeLoginConfirmAlternativeActivation(AppConstants.S_PATH, AppConstants.SWITCH_PHONE_CONFIRM_ACTIVATION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginSwitchPhoneConfirmActivation),
        CoreServiceTypeLoginConfirmSwitchPhone(AppConstants.S_PATH, AppConstants.CONFIRM_SWITCH_PHONE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginConfirmSwitchPhone),
        CoreServiceTypeLoginConfirmTnC(AppConstants.S_PATH, AppConstants.CONFIRM_TNC_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginConfirmTnC),
        CoreServiceTypeLoginVerifyActivation(AppConstants.S_PATH, AppConstants.VERIFY_ACTIVATION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginVerifyActivation),
        CoreServiceTypeRequestActivationCode(AppConstants.S_PATH, AppConstants.REQUEST_ACTIVATION_CODE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeRequestActivationCode),
        CoreServiceTypeRegistration(AppConstants.S_PATH, AppConstants.TOUCHLESS_REGISTRATION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeRegistration),
        /**
         * These token services are two ways to get an SSO token, a level-1 login that uses one,
         * and a token login. Each has its own command and public type.
         */
        CoreServiceTypeGetSSOToken(AppConstants.S_PATH, AppConstants.GET_SSO_TOKEN_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeGetSSOToken),
        CoreServiceTypeGetPinlessSSOToken(AppConstants.S_PATH, AppConstants.GET_PINLESS_SSO_TOKEN_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeGetPinlessSSOToken),
        CoreServiceTypeSSOTokenLogin(AppConstants.S_PATH, AppConstants.LOGIN_LEVEL_1_SSO_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeSSOTokenLogin),
        CoreServiceTypeLoginWithToken(AppConstants.S_PATH, AppConstants.LOGIN_WITH_TOKEN_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLoginToken),
        CoreServiceTypeLogout(AppConstants.S_PATH, AppConstants.LOGOUT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeLogout),
        CoreServiceTypeOrpaTokenValidate(AppConstants.S_PATH, AppConstants.ORPA_CARD_DATA_VALIDATOR_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeOrpaTokenValidate),
        /**
         * Logon goes to the coupon server on C_PATH and reports ServiceTypeCouponLogon, apart from
         * the default server's login services.
         */
        CoreServiceTypeLogon(AppConstants.C_PATH, AppConstants.LOGON_CMD, ServerType.SSServerTypeCoupon, ServiceType.ServiceTypeCouponLogon),
        CoreServiceTypeCouponValidate(AppConstants.C_PATH, AppConstants.COUPON_VALIDATE_CMD, ServerType.SSServerTypeCoupon, ServiceType.ServiceTypeCouponValidate),
        CoreServiceTypeCouponRelease(AppConstants.C_PATH, AppConstants.COUPON_RELEASE_CMD, ServerType.SSServerTypeCoupon, ServiceType.ServiceTypeCouponRelease),
        CoreServiceTypeCouponUpdate(AppConstants.C_PATH, AppConstants.COUPON_UPDATE_CMD, ServerType.SSServerTypeCoupon, ServiceType.ServiceTypeCouponUpdate),
        CoreServiceTypeCashCoupon(AppConstants.C_PATH, AppConstants.CASH_COUPON_CMD, ServerType.SSServerTypeCoupon, ServiceType.ServiceTypeCashCoupon),
        CoreServiceTypeSendForm(AppConstants.C_PATH, AppConstants.SEND_FORM_CMD, ServerType.SSServerTypeCoupon, ServiceType.ServiceTypeSendForm),
        /**
         * Payment and EMVPayment send the same INIT_PAYMENT_CMD on P_PATH; only Payment reports
         * ServiceTypePayment.
         */
        CoreServiceTypePayment(AppConstants.P_PATH, AppConstants.INIT_PAYMENT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePayment),
        CoreServiceTypeEMVPayment(AppConstants.P_PATH, AppConstants.INIT_PAYMENT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * The three EMV upload steps use their own paths for start, continue and end instead of
         * P_PATH, and none reports a public type.
         */
        CoreServiceTypeEMVStartPayment(AppConstants.START_PAYMENT_PATH, AppConstants.START_UPLOAD_TRX_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeEMVContinuePayment(AppConstants.CONTINUE_PAYMENT_PATH, AppConstants.CONT_UPLOAD_TRX_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeEMVEndPayment(AppConstants.END_PAYMENT_PATH, AppConstants.END_UPLOAD_TRX_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Sends exactly what CoreServiceTypeEMVContinuePayment sends: CONTINUE_PAYMENT_PATH with
         * CONT_UPLOAD_TRX_CMD.
         */
        CoreServiceTypeContinuePayment(AppConstants.CONTINUE_PAYMENT_PATH, AppConstants.CONT_UPLOAD_TRX_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Shares NON_EMV_ONLINE_TRX_CMD on P_PATH with PaymentReaderKernelHostCall and
         * PaymentReaderKernelHostCallRetry.
         */
        CoreServiceTypeAlternatePayment(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_TRX_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Five constants from here send PAYMENT_MAGSTRIPE_CMD, and only MagStripePurchase reports
         * a public type, ServiceTypePaymentMagStripe. So
         * fromServiceType(ServiceTypePaymentMagStripe) returns MagStripePurchase, not
         * PaymentMagStripe, which reports ServiceTypeUnknown.
         */
        CoreServiceTypeMagStripePayment(AppConstants.P_PATH, AppConstants.PAYMENT_MAGSTRIPE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeMagStripePurchase(AppConstants.P_PATH, AppConstants.PAYMENT_MAGSTRIPE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePaymentMagStripe),
        CoreServiceTypeMagStripeCashCoupon(AppConstants.P_PATH, AppConstants.PAYMENT_MAGSTRIPE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypePaymentMagStripe(AppConstants.P_PATH, AppConstants.PAYMENT_MAGSTRIPE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypePaymentMagStripeFallback(AppConstants.P_PATH, AppConstants.PAYMENT_MAGSTRIPE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Continuing a mag-stripe payment has its own command and no public type.
         */
        CoreServiceTypePaymentMagStripeContinue(AppConstants.P_PATH, AppConstants.PAYMENT_MAGSTRIPE_CONTINUE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Check balance runs as a start command followed by a continue command, and neither
         * reports a public type.
         */
        CoreServiceTypeCheckBalance(AppConstants.P_PATH, AppConstants.BIZCARD_CHECK_BALANCE_START_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeCheckBalanceContinue(AppConstants.P_PATH, AppConstants.BIZCARD_CHECK_BALANCE_CONTINUE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Both refunds send REFUND_CMD but report different public types, so a reverse lookup
         * tells them apart.
         */
        CoreServiceTypeRefund(AppConstants.P_PATH, AppConstants.REFUND_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeRefund),
        CoreServiceTypeRefundMagStripe(AppConstants.P_PATH, AppConstants.REFUND_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeRefundMagStripe),
        /**
         * ReaderKernel and ReaderKernelPre send the same start command, and Pre reports
         * ServiceTypeUnknown.
         */
        CoreServiceTypePaymentReaderKernel(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_TRX_START_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePaymentReaderKernel),
        CoreServiceTypePaymentReaderKernelPre(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_TRX_START_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * These host-call steps follow the start and none reports a public type. They are the
         * plain call, its Retry with the same command, a V2 call, a continue, and separate
         * commands after MID selection and after PIN entry.
         */
        CoreServiceTypePaymentReaderKernelHostCall(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_TRX_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypePaymentReaderKernelHostCallV2(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_TRX_V2_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypePaymentReaderKernelHostCallContinue(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_TRX_CONTINUE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypePaymentReaderKernelHostCallMidSelected(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_MID_SELECTED_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypePaymentReaderKernelHostCallPINEntered(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_PIN_ENTERED_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypePaymentReaderKernelHostCallRetry(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_TRX_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Sends the reader-kernel result; no public type.
         */
        CoreServiceTypePaymentReaderKernelResult(AppConstants.P_PATH, AppConstants.NON_EMV_ONLINE_TRX_RESULT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * V1 and V2 send the same GO_ONBOARD_PROCESSING_CMD and differ only in the public type
         * they report.
         */
        CoreServiceTypeContactlessPaymentTriggeredOnBoard(AppConstants.P_PATH, AppConstants.GO_ONBOARD_PROCESSING_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoard),
        CoreServiceTypeContactlessPaymentTriggeredOnBoardV2(AppConstants.P_PATH, AppConstants.GO_ONBOARD_PROCESSING_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoardV2),
        /**
         * Sends GET_READER_CONFIG_CMD and reports it as ServiceTypePrepareEMVKernel.
         */
        CoreServiceTypePrepareEMVKernel(AppConstants.P_PATH, AppConstants.GET_READER_CONFIG_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePrepareEMVKernel),
        CoreServiceTypeQuickChipCompletion(AppConstants.P_PATH, AppConstants.QUICK_CHIP_COMPLETION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeQuickChipCompletion),
        /**
         * Confirm and Finalise are separate commands: CONFIRM_PAYMENT_CMD and
         * CONFIRM_UPLOAD_TRX_CMD.
         */
        CoreServiceTypeConfirmPayment(AppConstants.P_PATH, AppConstants.CONFIRM_PAYMENT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeConfirmPayment),
        CoreServiceTypeFinalisePayment(AppConstants.P_PATH, AppConstants.CONFIRM_UPLOAD_TRX_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeFinalisePayment),
        /**
         * Three constants send REVERSAL_CMD. CancelPayment and FailPaymentCheckInBackground each
         * report their own type, and TransactionReversal reports ServiceTypeUnknown.
         */
        CoreServiceTypeCancelPayment(AppConstants.P_PATH, AppConstants.REVERSAL_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeCancelPayment),
        CoreServiceTypeFailPaymentCheckInBackground(AppConstants.P_PATH, AppConstants.REVERSAL_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeFailPaymentCheckInBackground),
        CoreServiceTypeTransactionReversal(AppConstants.P_PATH, AppConstants.REVERSAL_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Of the signature, TC advice and failed-transaction uploads, only UploadSignature reports
         * a public type.
         */
        CoreServiceTypeUploadSignature(AppConstants.P_PATH, AppConstants.UPLOAD_SIGNATURE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUploadSignature),
        CoreServiceTypeTCUpload(AppConstants.P_PATH, AppConstants.TC_ADVICE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeUploadFailedTransaction(AppConstants.P_PATH, AppConstants.UPLOAD_FAILED_TRANSACTION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * Pre-authorisation completion is a pair of steps, a request and then a confirmation, and
         * neither reports a public type.
         */
        CoreServiceTypePreAuthSalesCompletion(AppConstants.P_PATH, AppConstants.PRE_AUTH_SALES_COMPLETION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeConfirmPreAuthSalesCompletion(AppConstants.P_PATH, AppConstants.CONFIRM_PRE_AUTH_SALES_COMPLETION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * A void starts with INITIATE_VOID_CMD. ConfirmVoid, VoidRefund and VoidSalesCompletion
         * all send CONFIRM_VOID_CMD, and only ConfirmVoid reports a type, ServiceTypeVoidPayment.
         */
        CoreServiceTypeVoid(AppConstants.P_PATH, AppConstants.INITIATE_VOID_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeConfirmVoid(AppConstants.P_PATH, AppConstants.CONFIRM_VOID_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeVoidPayment),
        CoreServiceTypeVoidRefund(AppConstants.P_PATH, AppConstants.CONFIRM_VOID_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeVoidSalesCompletion(AppConstants.P_PATH, AppConstants.CONFIRM_VOID_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        /**
         * These receipt services run on S_PATH, and only SendReceipt reports a public type.
         */
        CoreServiceTypeSendReceipt(AppConstants.S_PATH, AppConstants.SEND_RECEIPT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeSendReceipt),
        CoreServiceTypeSendReceiptCheckBalance(AppConstants.S_PATH, AppConstants.SEND_RECEIPT_CHECK_BALANCE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypePullCustomerReceiptQR(AppConstants.S_PATH, AppConstants.PULL_CUST_RECEIPT_QR_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeCheckReceiptInfo(AppConstants.S_PATH, AppConstants.CHECK_RECEIPT_DATA_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeGetNotificationList(AppConstants.S_PATH, AppConstants.NOTIFICATION_LIST_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeGetNotificationList),
        /**
         * Sales history and unsent-receipt history send the same SALES_HISTORY_CMD; only the first
         * reports ServiceTypeSalesHistory.
         */
        CoreServiceTypeGetSalesHistory(AppConstants.S_PATH, AppConstants.SALES_HISTORY_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeSalesHistory),
        CoreServiceTypeGetUnsentReceiptSalesHistory(AppConstants.S_PATH, AppConstants.SALES_HISTORY_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeGetSalesHistoryDetail(AppConstants.S_PATH, AppConstants.SALES_HISTORY_DETAIL_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeSalesHistoryDetail),
        /**
         * Each settlement service from here has its own command and its own public type.
         */
        CoreServiceTypeGetSettlementHistory(AppConstants.S_PATH, AppConstants.SETTLEMENT_HISTORY_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeSettlementHistory),
        CoreServiceTypeGetSettlementDetail(AppConstants.S_PATH, AppConstants.SETTLEMENT_HISTORY_DETAILS_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeSettlementHistoryDetail),
        CoreServiceTypeGetCreditSettlementInfo(AppConstants.S_PATH, AppConstants.SETTLEMENT_INFO_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeGetCreditSettlementInfo),
        CoreServiceTypeCreditSettlement(AppConstants.S_PATH, AppConstants.CREDIT_SETTLEMENT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeCreditSettlement),
        CoreServiceTypeGetLastSettlementReceipt(AppConstants.S_PATH, AppConstants.REPRINT_SETTLEMENT_RECEIPT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeReprintSettlementReceipt),
        CoreServiceTypeGetSummarySettlementReceipt(AppConstants.S_PATH, AppConstants.QR_SETTLEMENT_INFO_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePrintQRSettlementInfoReceipt),
        /**
         * The transaction status lookup comes in two forms, a plain one and one by ID, with
         * separate commands.
         */
        CoreServiceTypeGetTransactionStatus(AppConstants.S_PATH, AppConstants.GET_TRANSACTION_STATUS_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeGetTransactionStatus),
        CoreServiceTypeGetTransactionStatusByID(AppConstants.S_PATH, AppConstants.GET_TRANSACTION_STATUS_BY_ID_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeGetTransactionStatusByID),
        CoreServiceTypeTodaySales(AppConstants.S_PATH, AppConstants.TODAY_TOTAL_SALES_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeTodaySales),
        /**
         * The QR payment services run through P_PATH, with separate commands for start,
         * pre-inquiry, inquiry and refund.
         */
        CoreServiceTypeQRStart(AppConstants.P_PATH, AppConstants.PAYMENT_QR_START_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePaymentQRStart),
        CoreServiceTypeQRInquiryWallet(AppConstants.P_PATH, AppConstants.PAYMENT_QR_PRE_INQUIRY_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePaymentQRPreInquiry),
        CoreServiceTypeQRInquiryPayment(AppConstants.P_PATH, AppConstants.PAYMENT_QR_INQUIRY_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePaymentQRInquiry),
        CoreServiceTypeQRRefund(AppConstants.P_PATH, AppConstants.PAYMENT_QR_REFUND_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypePaymentQRRefund),
        /**
         * Image and resource downloads use their own paths with an empty command, like the init
         * services.
         */
        CoreServiceTypeGetImage(AppConstants.GET_IMAGE_PATH, AppConstants.EMPTY_STRING, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeGetImage),
        CoreServiceTypeGetResource(AppConstants.GET_SCRIPT_PATH, AppConstants.EMPTY_STRING, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeGetResource),
        /**
         * The keep-alive request is reported as ServiceTypeKeepAlive.
         */
        CoreServiceTypeHeartbeat(AppConstants.S_PATH, AppConstants.KEEP_ALIVE_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeKeepAlive),
        CoreServiceTypeDiagnostic(AppConstants.S_PATH, AppConstants.DIAGNOSTIC_RESULT_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeDiagnostic),
        /**
         * Requesting and validating an OTP are two commands with two public types.
         */
        CoreServiceTypeRequestOTP(AppConstants.S_PATH, AppConstants.REQUEST_OTP_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeRequestOTP),
        CoreServiceTypeValidateOTP(AppConstants.S_PATH, AppConstants.VALIDATE_OTP_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeValidateOTP),
        /**
         * These two send VERIFY_IPEK_CMD and CONFIRM_INJECTION_CMD, and neither reports a public
         * type.
         */
        CoreServiceTypeCheckKeyInjection(AppConstants.S_PATH, AppConstants.VERIFY_IPEK_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown),
        CoreServiceTypeKeyInjection(AppConstants.S_PATH, AppConstants.CONFIRM_INJECTION_CMD, ServerType.SSServerTypeDefault, ServiceType.ServiceTypeUnknown);

        /**
         * Appended to the address of the server that serverType picks.
         */
        private final String servicePath;
        /**
         * The command name; it is empty for Unknown, the three init services, and the image and
         * resource services.
         */
        private final String serviceName;
        private final ServerType serverType;
        /**
         * The public id reported to listeners. ServiceTypeUnknown marks a service with no public
         * id of its own.
         */
        private final ServiceType serviceTypeId;

        CoreServiceType(String servicePath, String serviceName, ServerType serverType, ServiceType serviceTypeId) {
            this.servicePath = servicePath;
            this.serviceName = serviceName;
            this.serverType = serverType;
            this.serviceTypeId = serviceTypeId;
        }

        public String getServicePath() {
            return servicePath;
        }

        public String getServiceName() {
            return serviceName;
        }

        public ServerType getServerType() {
            return serverType;
        }

        public ServiceType getServiceTypeId() {
            return serviceTypeId;
        }

        /** The core service that handles a public service type; CoreServiceTypeUnknown when none does. */
        public static CoreServiceType fromServiceType(ServiceType serviceType) {
            // Scans values() in declaration order and returns the first constant whose id matches.
            for (CoreServiceType type : values()) {
                // Compares enum identity. Every constant has a non-null id, so a null argument
                // matches none and ends in CoreServiceTypeUnknown.
                if (type.serviceTypeId == serviceType) {
                    return type;
                }
            }
            return CoreServiceTypeUnknown;
        }
    }

    /** What a payment asks of the user before it can go on. */
    public enum ActionRequiredType {
        ActionRequiredTypeNone,
        ActionRequiredTypeCVMTypeSelection,
        ActionRequiredTypeCVMPinVerification,
        ActionRequiredTypeMIDSelection,
        /**
         * One value for a step that needs both a MID selection and a PIN verification, distinct
         * from the two single values above it.
         */
        ActionRequiredTypeMIDSelectionAndCVMPinVerification,
        ActionRequiredTypeMCCSAccountSelection,
        ActionRequiredTypeRewardPointSelection,
        ActionRequiredTypeQuickChip
    }

    /** A fixed input sent in place of a request object. */
    public enum ServiceInput {
        ;

        private final String value;

        ServiceInput(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The application identifier a build is configured with (config key APPLICATION_IDENTIFIER). */
    public enum MposIdentifierType {
        /**
         * getIdentifier gives 1 and 2 for these constants, while ordinal() gives 0 and 1. A
         * configured identifier must be compared with getIdentifier, not the ordinal.
         */
        MPOSIdentifierHLB(1),
        MPOSIdentifierNTTD(2);

        private final int identifier;

        MposIdentifierType(int identifier) {
            this.identifier = identifier;
        }

        public int getIdentifier() {
            return identifier;
        }
    }
}
