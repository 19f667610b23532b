/*
 * Wraps the core service handler's login-related POST services (login, second-level login, SSO
 * token fetch and login, PIN change, registration and logout) behind one shared instance. Each
 * perform method records the context on the shared model, copies fields from the caller's VO into
 * a fresh DAO and posts it under a fixed service type. The anonymous listener then maps either the
 * error, or the response DAO rebuilt as a VO, back to the caller's listener, so results arrive
 * only through callbacks and never as return values. Responses from login, SSO token login and PIN
 * change also pass through updateUserData. That method writes terminal, parameter and payment
 * settings into the core user data handler singleton and fills gaps from the SDK configuration.
 */
package my.com.elnefen.ssmpossdk.internal.model

import android.content.Context

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandler
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.ParameterDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentMethodDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentModeDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.GetSSOTokenModelDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LoginModelDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LogoutModelDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.RegistrationDAO
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ContactlessCVMLimitVO
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentSettingsVO
import my.com.elnefen.SSMobileUtilEngine.exception.SSError
import my.com.elnefen.ssmpossdk.SSMPOSSDK
import my.com.elnefen.ssmpossdk.internal.vo.GetSSOTokenModelVO
import my.com.elnefen.ssmpossdk.internal.vo.LoginModelVO
import my.com.elnefen.ssmpossdk.internal.vo.RegistrationVO

import org.junit.Assert

/**
 * Singleton model built only through getInstance, because the constructor is private; it inherits
 * the service context, the serviceError field and the dispatch helpers from SharedModel.
 */
class LoginModel private constructor() : SharedModel() {
    companion object {
        /**
         * Null until the first getInstance call; it is read and written only while holding the
         * class lock.
         */
        private var instance: LoginModel? = null

        /**
         * Locks on the class object so two threads cannot both see null and construct twice, which
         * would trip the assertion in init.
         */
        fun getInstance(): LoginModel {
            synchronized(LoginModel::class.java) {
                if (instance == null) {
                    instance = LoginModel()
                }
                return instance!!
            }
        }
    }

    init {
        // Runs before getInstance assigns the field, so on the first construction instance is
        // still null and the check passes. Any second construction would find it set and throw an
        // AssertionError from JUnit's Assert.
        Assert.assertTrue("Duplication of singleton instance", instance == null)
    }

    /**
     * Sends the current PIN, new PIN and activation details under
     * ServiceTypeLoginConfirmActivation. On success it rebuilds a LoginModelVO from the response
     * DAO, refreshes stored user data, then dispatches; on failure the mapped error goes to
     * dispatchError.
     */
    fun performChangePIN(
        context: Context,
        loginModelVO: LoginModelVO,
        listener: SharedModelServiceListener
    ) {
        // Every perform method sets the context on the shared model first, before the request is
        // posted, so the shared model holds the context of the latest call.
        super.setServiceContextRef(context)
        val loginModelDAO = LoginModelDAO()
        loginModelDAO.setUserID(loginModelVO.userID)
        loginModelDAO.setUserPIN(loginModelVO.userPIN)
        loginModelDAO.setNewPIN(loginModelVO.newPIN)
        loginModelDAO.setActivationCode(loginModelVO.activationCode)
        loginModelDAO.setNormalActivation(loginModelVO.isNormalActivation)
        loginModelDAO.setNotificationToken(loginModelVO.notificationToken)
        // Marks the request as coming from the SDK; performGetPinlessSSOToken and
        // performRegistration do not set this flag.
        loginModelDAO.isSDK = true
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context, SSMobileCoreEnumType.ServiceType.ServiceTypeLoginConfirmActivation,
            loginModelDAO, object : SSMobileMPOSCoreServiceHandlerListener {
                override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType, error: SSError) {
                    // serviceError is a field on the shared model, not a local, so on this
                    // singleton it holds the error from whichever request failed most recently.
                    serviceError = mapServiceError(serviceType, error)
                    serviceError!!.type
                    super@LoginModel.dispatchError(serviceType, serviceError!!, listener)
                }

                override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                    // The cast assumes the handler answers this service type with a LoginModelDAO;
                    // any other response type throws ClassCastException inside the callback.
                    val loginModelDAO = responseObject as LoginModelDAO
                    val loginModelVO = LoginModelVO()
                    loginModelVO.userID = loginModelDAO.getUserID()
                    loginModelVO.userPIN = loginModelDAO.getUserPIN()
                    loginModelVO.newPIN = loginModelDAO.getNewPIN()
                    loginModelVO.activationCode = loginModelDAO.getActivationCode()
                    loginModelVO.isNormalActivation = loginModelDAO.isNormalActivation()
                    // User data is refreshed before dispatch, so the listener already sees the new
                    // terminal, parameter and payment settings when it runs.
                    updateUserData(loginModelDAO)
                    super@LoginModel.dispatchResult(serviceType, loginModelVO, listener)
                }
            })
    }

    /**
     * Requests an SSO token using only user ID, developer ID and notification token, with no PIN;
     * the result VO carries back just the user ID and the token.
     */
    fun performGetPinlessSSOToken(
        context: Context,
        getSSOTokenModelVO: GetSSOTokenModelVO,
        listener: SharedModelServiceListener
    ) {
        super.setServiceContextRef(context)
        val getSSOTokenModelDAO = GetSSOTokenModelDAO()
        getSSOTokenModelDAO.setUserID(getSSOTokenModelVO.userID)
        getSSOTokenModelDAO.setDeveloperID(getSSOTokenModelVO.developerID)
        getSSOTokenModelDAO.setNotificationToken(getSSOTokenModelVO.notificationToken)
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context,
            SSMobileCoreEnumType.ServiceType.ServiceTypeGetPinlessSSOToken,
            getSSOTokenModelDAO,
            object : SSMobileMPOSCoreServiceHandlerListener {
                // Same error path as the other requests: map the core error, store it in the
                // shared field, forward it through dispatchError.
                override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType, error: SSError) {
                    serviceError = mapServiceError(serviceType, error)
                    serviceError!!.type
                    super@LoginModel.dispatchError(serviceType, serviceError!!, listener)
                }

                override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                    val getSSOTokenModelDAO = responseObject as GetSSOTokenModelDAO
                    val getSSOTokenModelVO = GetSSOTokenModelVO()
                    getSSOTokenModelVO.userID = getSSOTokenModelDAO.getUserID()
                    getSSOTokenModelVO.ssoToken = getSSOTokenModelDAO.getSsoToken()
                    // No user data is written here; only the token is handed to the listener.
                    super@LoginModel.dispatchResult(serviceType, getSSOTokenModelVO, listener)
                }
            })
    }

    /**
     * PIN-based variant of the token request; it adds the user PIN and the SDK flag, and the
     * result VO also carries the PIN as echoed in the response.
     */
    fun performGetSSOToken(
        context: Context, getSSOTokenModelVO: GetSSOTokenModelVO,
        listener: SharedModelServiceListener
    ) {
        super.setServiceContextRef(context)
        val getSSOTokenModelDAO = GetSSOTokenModelDAO()
        getSSOTokenModelDAO.setUserID(getSSOTokenModelVO.userID)
        getSSOTokenModelDAO.setUserPIN(getSSOTokenModelVO.userPIN)
        getSSOTokenModelDAO.setDeveloperID(getSSOTokenModelVO.developerID)
        getSSOTokenModelDAO.setNotificationToken(getSSOTokenModelVO.notificationToken)
        getSSOTokenModelDAO.isSDK = true
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context, SSMobileCoreEnumType.ServiceType.ServiceTypeGetSSOToken,
            getSSOTokenModelDAO, object : SSMobileMPOSCoreServiceHandlerListener {
                override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType, error: SSError) {
                    serviceError = mapServiceError(serviceType, error)
                    serviceError!!.type
                    super@LoginModel.dispatchError(serviceType, serviceError!!, listener)
                }

                override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                    val getSSOTokenModelDAO = responseObject as GetSSOTokenModelDAO
                    val getSSOTokenModelVO = GetSSOTokenModelVO()
                    getSSOTokenModelVO.userID = getSSOTokenModelDAO.getUserID()
                    getSSOTokenModelVO.userPIN = getSSOTokenModelDAO.getUserPIN()
                    getSSOTokenModelVO.ssoToken = getSSOTokenModelDAO.getSsoToken()
                    // As with the pinless request, nothing is stored in user data or
                    // ApplicationVO; the caller gets the token only through the listener.
                    super@LoginModel.dispatchResult(serviceType, getSSOTokenModelVO, listener)
                }
            })
    }

    /**
     * Posts a standard login with user ID, login mode, PIN, notification token and the
     * confirm-login flag. On success it optionally resets ApplicationVO, refreshes user data,
     * stores the result VO as the current login and dispatches it.
     */
    fun performLogin(
        context: Context, loginModelVO: LoginModelVO,
        listener: SharedModelServiceListener
    ) {
        super.setServiceContextRef(context)
        val loginModelDAO = LoginModelDAO()
        loginModelDAO.setUserID(loginModelVO.userID)
        loginModelDAO.setLoginMode(loginModelVO.loginMode)
        loginModelDAO.setUserPIN(loginModelVO.userPIN)
        loginModelDAO.setNotificationToken(loginModelVO.notificationToken)
        // isConfirmLogin is passed through unchanged; this method does not branch on it.
        loginModelDAO.setConfirmLogin(loginModelVO.isConfirmLogin)
        loginModelDAO.isSDK = true
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context, SSMobileCoreEnumType.ServiceType.ServiceTypeLogin,
            loginModelDAO, object : SSMobileMPOSCoreServiceHandlerListener {
                override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType, error: SSError) {
                    serviceError = mapServiceError(serviceType, error)
                    serviceError!!.type
                    super@LoginModel.dispatchError(serviceType, serviceError!!, listener)
                }

                override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                    // Uses the response DAO for user ID, mode and activation flag; the caller's
                    // loginModelVO from the enclosing method is still reachable here through the
                    // closure.
                    val loginModelDAO = responseObject as LoginModelDAO
                    val resultVO = LoginModelVO()
                    resultVO.userID = loginModelDAO.getUserID()
                    // The PIN is taken from the request, not from the response
                    resultVO.userPIN = loginModelVO.userPIN
                    resultVO.loginMode = loginModelDAO.getLoginMode()
                    resultVO.isNormalActivation = loginModelDAO.isNormalActivation()
                    // ApplicationVO is reset only when no third-party integration request is held,
                    // so such a request survives a login. The reset runs before loginModelVO is
                    // assigned, so it cannot wipe the login just stored.
                    if (ApplicationVO.getInstance().thirdPartyIntegrationRequestVO == null)
                        ApplicationVO.resetInstance()
                    // Called after the possible reset and before the assignment, so stored user
                    // data is already updated when ApplicationVO receives the new login.
                    updateUserData(loginModelDAO)
                    ApplicationVO.getInstance().loginModelVO = resultVO
                    super@LoginModel.dispatchResult(serviceType, resultVO, listener)
                }
            })
    }

    /**
     * Second-level login with user ID, mode, PIN and notification token but no confirm flag.
     * Unlike performLogin, the result is neither passed to updateUserData nor stored in
     * ApplicationVO; only user ID and login mode come back.
     */
    fun performLoginLevel2(
        context: Context, loginModelVO: LoginModelVO,
        listener: SharedModelServiceListener
    ) {
        super.setServiceContextRef(context)
        val loginModelDAO = LoginModelDAO()
        loginModelDAO.setUserID(loginModelVO.userID)
        loginModelDAO.setLoginMode(loginModelVO.loginMode)
        loginModelDAO.setUserPIN(loginModelVO.userPIN)
        loginModelDAO.setNotificationToken(loginModelVO.notificationToken)
        loginModelDAO.isSDK = true
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context, SSMobileCoreEnumType.ServiceType.ServiceTypeLoginLevel2,
            loginModelDAO, object : SSMobileMPOSCoreServiceHandlerListener {
                override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType, error: SSError) {
                    serviceError = mapServiceError(serviceType, error)
                    serviceError!!.type
                    super@LoginModel.dispatchError(serviceType, serviceError!!, listener)
                }

                override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                    val loginModelDAO = responseObject as LoginModelDAO
                    val loginModelVO = LoginModelVO()
                    loginModelVO.userID = loginModelDAO.getUserID()
                    loginModelVO.loginMode = loginModelDAO.getLoginMode()
                    super@LoginModel.dispatchResult(serviceType, loginModelVO, listener)
                }
            })
    }

    /**
     * Takes no VO; the user ID comes from what the user data handler currently stores, so it
     * reflects the last login written by updateUserData.
     */
    fun performLogout(context: Context, listener: SharedModelServiceListener) {
        super.setServiceContextRef(context)
        val logoutModelDAO = LogoutModelDAO()
        logoutModelDAO.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().userID)
        logoutModelDAO.isSDK = true
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context, SSMobileCoreEnumType.ServiceType.ServiceTypeLogout, logoutModelDAO,
            object : SSMobileMPOSCoreServiceHandlerListener {
                // Unlike the other methods, both callbacks here call the caller's listener
                // directly instead of going through dispatchError or dispatchResult.
                override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType, error: SSError) {
                    serviceError = mapServiceError(serviceType, error)
                    serviceError?.type
                    listener.sharedModelServiceOnError(
                        serviceType, serviceError!!
                    )
                }

                // Local session flags are cleared only when the server confirms logout; on error
                // they are left as they were.
                override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                    try {
                        // An SSError thrown while writing these flags is caught, so the listener
                        // below is still notified even if the local reset fails part way.
                        SSMobileMPOSCoreUserDataHandler.getInstance().isLoggedIn = false
                        SSMobileMPOSCoreUserDataHandler.getInstance().notificationBadgeCount = 0
                    } catch (e: SSError) {
                        // Ignored; the logout result is still reported
                    }
                    // The raw response object is forwarded as is, with no cast or conversion to a
                    // VO.
                    listener.sharedModelServiceOnResult(serviceType, responseObject)
                }
            })
    }

    /**
     * Registers a user ID for a developer ID; the result VO reports back both IDs and whether the
     * server treated the user as new. No user data is written on success.
     */
    fun performRegistration(
        context: Context,
        registrationVO: RegistrationVO,
        listener: SharedModelServiceListener
    ) {
        super.setServiceContextRef(context)
        // Declared as the base ServiceDAO, so only setters available on that type are used on the
        // request.
        val registrationDAO: ServiceDAO = RegistrationDAO()
        registrationDAO.setUserID(registrationVO.userID)
        registrationDAO.setDeveloperID(registrationVO.developerID)
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context, SSMobileCoreEnumType.ServiceType.ServiceTypeRegistration,
            registrationDAO, object : SSMobileMPOSCoreServiceHandlerListener {
                override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType, error: SSError) {
                    serviceError = mapServiceError(serviceType, error)
                    serviceError?.type
                    super@LoginModel.dispatchError(serviceType, serviceError!!, listener)
                }

                override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                    // The response is still cast to RegistrationDAO, since isNewUser is only read
                    // from that type.
                    val registrationDAO = responseObject as RegistrationDAO
                    val registrationVO = RegistrationVO()
                    registrationVO.userID = registrationDAO.getUserID()
                    registrationVO.developerID = registrationDAO.getDeveloperID()
                    registrationVO.isNewUser = registrationDAO.isNewUser()
                    super@LoginModel.dispatchResult(serviceType, registrationVO, listener)
                }
            })
    }

    /**
     * Logs in with an SSO token instead of a PIN, passing the confirm-login flag through. On
     * success the result VO, including supported card schemes, becomes the current login in
     * ApplicationVO and user data is refreshed.
     */
    fun performRequestSSOTokenLogin(
        context: Context, ssoLoginModelVO: LoginModelVO,
        listener: SharedModelServiceListener
    ) {
        super.setServiceContextRef(context)
        val loginModelDAO = LoginModelDAO()
        loginModelDAO.setUserID(ssoLoginModelVO.userID)
        loginModelDAO.setSsoToken(ssoLoginModelVO.ssoToken)
        loginModelDAO.setNotificationToken(ssoLoginModelVO.notificationToken)
        loginModelDAO.setConfirmLogin(ssoLoginModelVO.isConfirmLogin)
        loginModelDAO.isSDK = true
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context, SSMobileCoreEnumType.ServiceType.ServiceTypeSSOTokenLogin,
            loginModelDAO, object : SSMobileMPOSCoreServiceHandlerListener {
                override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType, error: SSError) {
                    serviceError = mapServiceError(serviceType, error)
                    serviceError!!.type
                    super@LoginModel.dispatchError(serviceType, serviceError!!, listener)
                }

                override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                    val loginModelDAO = responseObject as LoginModelDAO
                    val loginModelVO = LoginModelVO()
                    loginModelVO.userID = loginModelDAO.getUserID()
                    loginModelVO.ssoToken = loginModelDAO.getSsoToken()
                    loginModelVO.supportedCardSchemes = loginModelDAO.getSupportedCardSchemes()
                    // Unlike performLogin, ApplicationVO is never reset here, and the login VO is
                    // stored before updateUserData rather than after.
                    ApplicationVO.getInstance().loginModelVO = loginModelVO
                    updateUserData(loginModelDAO)
                    super@LoginModel.dispatchResult(serviceType, loginModelVO, listener)
                }
            })
    }

    /**
     * Copies a login response into the user data handler. Server values are applied first, then
     * defaults fill in anything missing: SDK configuration for country, currency and magstripe, 3
     * for the clear-signature count, and a card one-time payment method when none is sent. Callers
     * run it before dispatching, so listeners see the updated state.
     */
    fun updateUserData(loginObj: LoginModelDAO) {
        // A user ID that differs from the stored one triggers a full clear of shared preferences
        // before the new ID is saved, so no earlier user's settings carry over. For the same user
        // the existing preferences are kept and overwritten field by field below.
        if (!SSMobileMPOSCoreUserDataHandler.getInstance().isExistingUserID(loginObj.getUserID()))
        {
            SSMobileMPOSCoreUserDataHandler.getInstance().clearSharedPreferences()
            SSMobileMPOSCoreUserDataHandler.getInstance().setUserID(
                loginObj.getUserID()
            )
        }

        // Reset to false before the parameter loop, so the check-digit script is enabled only when
        // this response carries code 126 with value "1".
        SSMobileMPOSCoreUserDataHandler.getInstance().setCheckDigitScriptIsEnabled(false)
        SSMobileMPOSCoreUserDataHandler.getInstance().setLoginModeID(loginObj.getLoginMode())
        // Only the first entry of the application list is used, and it must be an AppTerminalDAO
        // or the cast throws; when the list is null or empty the stored terminal, merchant and
        // name stay as they were.
        if (loginObj.getApplicationList() != null && !loginObj.getApplicationList().isEmpty())
        {
            val parameterObj: AppTerminalDAO = loginObj.getApplicationList().get(0) as AppTerminalDAO
            SSMobileMPOSCoreUserDataHandler.getInstance().setTerminalID(parameterObj.getTerminalID())
            SSMobileMPOSCoreUserDataHandler.getInstance().setMerchantID(parameterObj.getMerchantID())
            SSMobileMPOSCoreUserDataHandler.getInstance().setAppTerminalName(parameterObj.getApplicationName())
        }
        // Each server payment setting is rebuilt as a reader-engine PaymentSettingsVO with its
        // contactless CVM limits copied one to one; a null or empty list leaves the stored list
        // untouched.
        if (loginObj.getPaymentSettingsList() != null && !loginObj.getPaymentSettingsList().isEmpty())
        {
            val paymentSettingsList = ArrayList<PaymentSettingsVO>()
            for (item in loginObj.getPaymentSettingsList()) {
                var paymentSettingsVO = PaymentSettingsVO()
                paymentSettingsVO.readerType = item.getReaderType()
                var contactlessCVMLimitVOList = ArrayList<ContactlessCVMLimitVO>()
                for (contactLeSS in item.getContactlessCVMLimitList()) {
                    var vo = ContactlessCVMLimitVO()
                    vo.cardType = contactLeSS.getCardType()
                    vo.contactlessCvmRequiredLimit = contactLeSS.getContactlessCvmRequiredLimit()
                    contactlessCVMLimitVOList.add(vo)
                }
                paymentSettingsVO.setContactlessCVMLimitVOList(contactlessCVMLimitVOList)
                paymentSettingsList.add(paymentSettingsVO)
            }
            SSMobileMPOSCoreUserDataHandler.getInstance().setPaymentSettingList(paymentSettingsList)
        }
        // Stored even when null; a later code 204 entry overrides it, and the fallback below
        // replaces it only if the stored value ends up null or empty.
        val paramCountryCode = loginObj.getCountryCode()
        SSMobileMPOSCoreUserDataHandler.getInstance().setCountryCode(paramCountryCode)

        val currencyCodeList = loginObj.getCurrencyCodeList()
        SSMobileMPOSCoreUserDataHandler.getInstance().setCurrencyCodeList(currencyCodeList)

        // These flags record whether codes 122 and 136 appeared, so the defaults after the loop
        // apply only when the server omitted them.
        var isClearSignatureFound = false
        var isMagstripeFound = false
        if (loginObj.getParameterList() != null && !loginObj.getParameterList().isEmpty())
        {
            // Each entry is logged, then matched case-insensitively by code. Unknown codes are
            // only logged, and if a code repeats, the later entry overwrites the earlier value.
            for (paramObj: ParameterDAO in loginObj.getParameterList()) {
                SSMPOSSDK.logger.info("Login :: paramObj.code=" + paramObj.getParamCode() + ", paramObj.Value=" + paramObj.getParamValue())
                if (paramObj.getParamCode().equals("120", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance().setShopName(paramObj.getParamValue())
                } else if (paramObj.getParamCode().equals("122", ignoreCase = true)) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric or empty
                    // value, which aborts the rest of updateUserData and escapes the result
                    // callback.
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setMaxClearSignatureCountAllow(Integer.valueOf(paramObj.getParamValue()))
                    isClearSignatureFound = true
                } else if (paramObj.getParamCode().equals("124", ignoreCase = true)) {
                    // Boolean parameters are true only for the exact string "1" (case is
                    // irrelevant for digits); "0", "true" or an empty value all store false.
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setCheckDescriptionFlag(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("125", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setCheckDigitScriptVersion(paramObj.getParamValue())
                } else if (paramObj.getParamCode().equals("126", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setCheckDigitScriptIsEnabled(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("131", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setFallBackEnabled(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("123", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setMaxChipRetryCountAllow(Integer.valueOf(paramObj.getParamValue()))
                } else if (paramObj.getParamCode().equals("132", ignoreCase = true)) {
                    // Integer division by 1000 truncates: "45500" stores 45 and "999" stores 0;
                    // code 133 below is handled the same way.
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setPaymentTimeout(Integer.valueOf(paramObj.getParamValue()) / 1000)
                } else if (paramObj.getParamCode().equals("133", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setPaymentUserInputTimeout(Integer.valueOf(paramObj.getParamValue()) / 1000)
                } else if (paramObj.getParamCode().equals("136", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setMagstripeEnabled(paramObj.getParamValue().equals("1", ignoreCase = true))
                    isMagstripeFound = true
                } else if (paramObj.getParamCode().equals("129", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setEppEnabled(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("138", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setRetailEnabled(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("139", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setContactlessEnabled(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("145", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setDebitOptIn(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("152", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setRecurringPaymentEnabled(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("179", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setQRRefundEnabled(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("153", ignoreCase = true)) {
                    // The transaction limits for codes 153, 183 and 184 are stored as raw strings,
                    // with no parsing or validation here.
                    SSMobileMPOSCoreUserDataHandler.getInstance().setKobTransactionLimit(paramObj.getParamValue())
                } else if (paramObj.getParamCode().equals("182", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance()
                        .setPermitManualLogin(paramObj.getParamValue().equals("1", ignoreCase = true))
                } else if (paramObj.getParamCode().equals("183", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance().setQrTransactionLimit(paramObj.getParamValue())
                } else if (paramObj.getParamCode().equals("184", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance().setPaymentTransactionLimit(paramObj.getParamValue())
                } else if (paramObj.getParamCode().equals("204", ignoreCase = true) && paramObj.getParamName().equals("COUNTRY_CODE", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance().setCountryCode(paramObj.getParamValue())
                } else if (paramObj.getParamCode().equals("205", ignoreCase = true) && paramObj.getParamName().equals("CURRENCY_CODE", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance().setCurrencyCode(paramObj.getParamValue())
                } else if (paramObj.getParamCode().equals("206", ignoreCase = true) && paramObj.getParamName().equals("CURRENCY_EXPONENT", ignoreCase = true)) {
                    SSMobileMPOSCoreUserDataHandler.getInstance().setCurrencyExponent(paramObj.getParamValue())
                }
            }
            // Fall back to the SDK configuration for anything the server left empty
            val countryCode: String? = SSMobileMPOSCoreUserDataHandler.getInstance().getCountryCode()
            // These fallbacks run only inside the non-empty parameter list branch; with no
            // parameters, the country code keeps the top-level value and currency code and
            // exponent are not defaulted here.
            if (countryCode == null || countryCode.isEmpty()) {
                SSMobileMPOSCoreUserDataHandler.getInstance().setCountryCode(SSMPOSSDK.mposConfiguration.TERMINAL_COUNTRY_CODE)
            }
            val currencyCode: String? = SSMobileMPOSCoreUserDataHandler.getInstance().getCurrencyCode()
            if (currencyCode == null || currencyCode.isEmpty()) {
                SSMobileMPOSCoreUserDataHandler.getInstance()
                    .setCurrencyCode(SSMPOSSDK.mposConfiguration.TRANSACTION_CURRENCY_CODE)
            }
            val currencyExponent: String? = SSMobileMPOSCoreUserDataHandler.getInstance().getCurrencyExponent()
            if (currencyExponent == null || currencyExponent.isEmpty()) {
                SSMobileMPOSCoreUserDataHandler.getInstance()
                    .setCurrencyExponent(SSMPOSSDK.mposConfiguration.TRANSACTION_CURRENCY_EXP)
            }
        }
        // Applies whenever code 122 was absent, including when the parameter list was null or
        // empty, so the stored count is always set on each login.
        if (!isClearSignatureFound) {
            SSMobileMPOSCoreUserDataHandler.getInstance().setMaxClearSignatureCountAllow(3)
        }
        // Without code 136 the SDK configuration decides, so a server-side value from an earlier
        // login is replaced.
        if (!isMagstripeFound) {
            SSMobileMPOSCoreUserDataHandler.getInstance().setMagstripeEnabled(SSMPOSSDK.mposConfiguration.ENABLE_MAGSTRIPE)
        }
        // Both sides must agree: a server that reports support while the SDK configuration
        // disables it stores false, and the same holds for Fasstap below.
        SSMobileMPOSCoreUserDataHandler.getInstance().setMposSupported(
            loginObj.isMposSupported() && SSMPOSSDK.mposConfiguration.IS_MPOS_ENABLED
        )
        SSMobileMPOSCoreUserDataHandler.getInstance().setFasstapSupported(
            loginObj.isFasstapSupported() && SSMPOSSDK.mposConfiguration.IS_FASSTAP_ENABLED
        )
        // A non-empty server list is stored unchanged; the coupon flag checked next comes from the
        // user data handler and is not set by this method.
        if (loginObj.getPaymentMethodList() != null && !loginObj.getPaymentMethodList().isEmpty()) {
            SSMobileMPOSCoreUserDataHandler.getInstance().setPaymentMethodList(loginObj.getPaymentMethodList())
            if (SSMobileMPOSCoreUserDataHandler.getInstance().isCouponEnabled) {
                // Builds one extra payment method holding two modes, cash coupon and member
                // registration, and appends it to the list read back from the handler.
                val paymentModeDAOList = ArrayList<PaymentModeDAO>()
                var paymentModeDAO = PaymentModeDAO()
                paymentModeDAO.setPaymentModeId(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeSuperksCashCoupon.getModeId())
                paymentModeDAO.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeSuperksCashCoupon.getModeValue())
                paymentModeDAOList.add(paymentModeDAO)
                paymentModeDAO = PaymentModeDAO()
                paymentModeDAO.setPaymentModeId(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeSuperksMemberRegistration.getModeId())
                paymentModeDAO.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeSuperksMemberRegistration.getModeValue())
                paymentModeDAOList.add(paymentModeDAO)
                val paymentMethodDAO = PaymentMethodDAO()
                paymentMethodDAO.setPaymentModeList(paymentModeDAOList)
                paymentMethodDAO.setPaymentMethodValue(SSMobileCoreEnumType.PaymentMethodType.PaymentMethodTypeSuperksPayment.getTypeName())
                // Reads the list back after setPaymentMethodList, appends the extra method, then
                // stores the result again.
                val paymentList =
                    SSMobileMPOSCoreUserDataHandler.getInstance().getPaymentMethodList()
                paymentList.add(paymentMethodDAO)
                SSMobileMPOSCoreUserDataHandler.getInstance().setPaymentMethodList(paymentList)
            }
        } else {
            // No server payment methods means the stored list becomes exactly one card payment
            // method with a single one-time payment mode, replacing any earlier list.
            val paymentModeDAO = PaymentModeDAO()
            paymentModeDAO.setPaymentModeId(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardOneTimePayment.getModeId())
            paymentModeDAO.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardOneTimePayment.getModeValue())
            val paymentModeDAOList = ArrayList<PaymentModeDAO>()
            paymentModeDAOList.add(paymentModeDAO)
            val paymentMethodDAO = PaymentMethodDAO()
            paymentMethodDAO.setPaymentModeList(paymentModeDAOList)
            paymentMethodDAO.setPaymentMethodValue(SSMobileCoreEnumType.PaymentMethodType.PaymentMethodTypeCardPayment.getTypeName())
            val paymentMethodDAOList = ArrayList<PaymentMethodDAO>()
            paymentMethodDAOList.add(paymentMethodDAO)
            SSMobileMPOSCoreUserDataHandler.getInstance().setPaymentMethodList(paymentMethodDAOList)
        }
    }
}
