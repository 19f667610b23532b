/*
 * Sends service requests over HTTP and turns each JSON reply into an object of the request's own
 * class, optionally encrypting request bodies and decrypting replies through a ServiceCipher.
 * initServiceRequest and performServiceRequest set initMode and hand off to sendPostRequest or
 * sendGetRequest. The POST path records the outgoing nonce or session key, encodes with Gson, sets
 * headers, then posts or uses simulateRspString in simulate mode. handleHttpResponse then maps the
 * HTTP status to SSError codes, decrypts, parses and calls validateResponse. initMode, lastNonce
 * and lastSessionKey persist on the instance between a send and its check, and the key, encryption
 * and nonce-exchange overrides return null.
 */
package my.com.elnefen.SSMobileServiceEngine.integration.handler;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Map;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerKeyType;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerType;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;

public final class OnlineServiceHandler extends ServiceHandler {

  /**
   * Holds the request start time in milliseconds, then is overwritten with the elapsed time and
   * reset to 0 once logged; it is only set when the performance logger is not a DiscardLogger.
   */
  private long                  perfStartTime;
  /**
   * True only from initServiceRequest until the next performServiceRequest; it turns on the gzip
   * header, selects the init key type, and skips recording and checking of the session key or
   * nonce.
   */
  private boolean               initMode;
  /**
   * Session key sent with the latest non-init POST; a reply that echoes it back, compared
   * case-insensitively, is rejected with 9999.
   */
  private String                lastSessionKey;
  private String                lastNonce;
  private final Gson            gson;
  private final ServiceCipher cipher;

  public OnlineServiceHandler(final ServiceAPI serviceAPI, final ServiceHandlerType serviceHandlerType,SecureRandom securerandom) {
    super(serviceAPI, serviceHandlerType, securerandom);
    this.initMode = false;
    this.lastSessionKey = null;
    this.gson = GsonExtensionUtil.createExtendedGsonBuilder();
    this.lastNonce = null;
    this.cipher = new ServiceCipher(serviceAPI, securerandom);
  }

  // * * * * * * * * * * * * * * * * * * * * * * * * * * *
  // Private methods
  // * * * * * * * * * * * * * * * * * * * * * * * * * * *

  private Object validateResponse(final Object serviceObject, final boolean explicitValidation) throws SSError {
    // Returns null for anything that is not a BaseServiceDAO, otherwise the same object after
    // checks. Server error 5020 is thrown first with the server's code and message. V2 handlers
    // reject an empty nonce, and reject a repeat of lastNonce when explicitValidation is set.
    // Other handlers reject an empty or repeated session key outside init mode, with repeats
    // allowed in simulate mode.
    Object svcObject = null;

    if (isServiceDao(serviceObject)) {
      final BaseServiceDAO bsDAO = (BaseServiceDAO) serviceObject;
      final BaseServiceErrorDAO err = bsDAO.getError();
      // Code 5020 is not 9999, so handleHttpResponse rethrows it at once instead of holding it.
      if (err != null && err.getCode() != null && err.getCode().equalsIgnoreCase("5020")) {
        throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, err.getCode(), null, err.getMessage(), null, null);
      }

      if (serviceHandlerType == ServiceHandlerType.ServiceHandlerTypeOnlineSessionBasedV2) {
        // Verify Nonce if needed
        final String nonce = bsDAO.getNonce();
        if (StringFormatUtil.isEmptyString(nonce)
            || (explicitValidation && nonce.equalsIgnoreCase(lastNonce))) {
          if (localServiceApiContext.getLogger().isErrorEnabled()) {
            localServiceApiContext.getLogger().error("Server does not return valid nonce");
          }
          // The field is cleared on the parsed object before throwing; handleHttpResponse keeps
          // the 9999 error and rethrows it unless the status is 408.
          bsDAO.setNonce(null);
          throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9999", null, null, null, null);
        }
      } else {
        // Verify Session Key if needed
        if (!initMode) {
          final String sessionKey = bsDAO.getSessionKey();
          // Example: lastSessionKey "abc" and a reply key "ABC" match case-insensitively, so the
          // reply fails with 9999 unless simulate mode is on.
          if (StringFormatUtil.isEmptyString(sessionKey) || (sessionKey.equalsIgnoreCase(lastSessionKey) && !isSimulateMode)) {
            if (localServiceApiContext.getLogger().isDebugEnabled()) {
              localServiceApiContext.getLogger().debug("Server does not return valid Session Key");
            }
            // On a 408 reply, handleHttpResponse later passes this cleared key to setSessionKey.
            bsDAO.setSessionKey(null);
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9999", null, null, null, null);
          }
        }
      }
      svcObject = serviceObject;
    }
    return svcObject;
  }

  private boolean isServiceDao(final Object serviceObject) {
    return (serviceObject != null && serviceObject instanceof BaseServiceDAO);
  }

  private Object sendGetRequest(final String requestContext) throws SSError {

    // The reachability result is ignored in simulate mode, where simulateRspString stands in for
    // the network reply.
    final SSError devNetError = localServiceApiContext.getDevice().checkDeviceNetworkReachability();
    if (!isSimulateMode && devNetError != null) {
      throw devNetError;
    }

    // Unlike the POST path, the GET path reads no HTTP status and parses nothing; the decrypted
    // text itself is returned.
    final String svcJSONString = isSimulateMode ? simulateRspString : localServiceApiContext.getHttpModule().doHttpGet(requestContext);

    if (StringFormatUtil.isEmptyString(svcJSONString)) {
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("Error occurred due to empty or null service response!");
      }
      throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996",
          null, null, null, null);
    }

    String decryptedStr = null;
    // Decryption is skipped in simulate mode, so simulated replies must be plain JSON.
    if (localServiceApiContext.isEnableServiceEncryption() && !isSimulateMode) {
      decryptedStr = cipher.decrypt(svcJSONString);
    } else {
      decryptedStr = svcJSONString;
    }

    // A null result from the cipher is treated like an empty reply and raised as 9996.
    if (decryptedStr == null) {
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("Error occurred due to undecryptable service response!");
      }
      throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996",
          null, null, null, null);
    }

    return decryptedStr;
  }

  private Object sendPostRequest(final String requestContext, final Object serviceObject) throws SSError {

    String svcJSONString = null;

    // A null object fails with 9994 before any timing, network check or header work, since its
    // class is needed to build the reply object.
    if (serviceObject == null) {
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("Error occurred due to empty service object!");
      }
      throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null,
          null, null);
    }

    if (!(localServiceApiContext.getPerformanceLogger() instanceof DiscardLogger)) {
      perfStartTime = System.currentTimeMillis();
    }

    final SSError devNetError = localServiceApiContext.getDevice().checkDeviceNetworkReachability();
    if (!isSimulateMode && devNetError != null) {
      throw devNetError;
    }

    // Remember the outgoing nonce or session key for validating the response
    if (!initMode) {
      if (serviceObject instanceof BaseServiceDAO) {
        if (serviceHandlerType == ServiceHandlerType.ServiceHandlerTypeOnlineSessionBasedV2) {
          lastNonce = ((BaseServiceDAO) serviceObject).getNonce();
        } else {
          lastSessionKey = ((BaseServiceDAO) serviceObject).getSessionKey();
        }
      }
    }

    // encodeRequest also overwrites lastNonce from any BaseServiceDAO, even in init mode and for
    // handlers other than V2.
    final String requestJSONString = encodeRequest(serviceObject);
    if (localServiceApiContext.getLogger().isDebugEnabled()) {
      localServiceApiContext.getLogger().debug("Request JSON :: " + requestJSONString);
    }

    // The gzip header is only added on init requests.
    if (localServiceApiContext.isEnableGZIP() && initMode) {
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("GZIP enabled");
      }
      localServiceApiContext.getHttpModule().setHttpHeader("Compression-Method", "gzip");
    }

    // Custom headers are applied on every POST, after the gzip header and before Content-Type is
    // set.
    if (localServiceApiContext.getCustomHttpHeaderMap() != null) {
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("Add CustomHttpHeader...");
      }

      for (final Map.Entry entry : localServiceApiContext.getCustomHttpHeaderMap().entrySet()) {
        if (localServiceApiContext.getLogger().isDebugEnabled()) {
          localServiceApiContext.getLogger().debug((String) entry.getKey() + " - " + (String) entry.getValue());
        }
        localServiceApiContext.getHttpModule().setHttpHeader((String) entry.getKey(), (String) entry.getValue());
      }
    }

    if (localServiceApiContext.isEnableServiceEncryption()) {
      localServiceApiContext.getHttpModule().setHttpHeader("Content-Type", "text/plain");
      // Init requests use an explicit key type: token-based init for V2 handlers, the default key
      // otherwise. Later requests use the cipher's plain encrypt.
      final String encJSONString = initMode ? cipher.encryptWithKeyType(serviceHandlerType == ServiceHandlerType.ServiceHandlerTypeOnlineSessionBasedV2
          ? ServiceHandlerKeyType.ServiceHandlerKeyTypeTokenBasedInit
          : ServiceHandlerKeyType.ServiceHandlerKeyTypeDefault, requestJSONString) : cipher.encrypt(requestJSONString);

      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("Encrypted Request JSON :: " + encJSONString);
      }

      // In simulate mode the body is still encrypted and logged, but nothing is sent; the canned
      // reply is used as is, and handleHttpResponse does not decrypt it.
      if (!isSimulateMode) {
        svcJSONString = localServiceApiContext.getHttpModule().doHttpPost(requestContext, encJSONString);

        if (localServiceApiContext.getLogger().isDebugEnabled()) {
          localServiceApiContext.getLogger().debug("Encrypted Response JSON :: " + svcJSONString);
        }

      } else {
        svcJSONString = simulateRspString;
        if (localServiceApiContext.getLogger().isDebugEnabled()) {
          localServiceApiContext.getLogger().debug("Response JSON :: ");
          logLongResponse(svcJSONString);
        }
      }

    } else {
      localServiceApiContext.getHttpModule().setHttpHeader("Content-Type", "application/json");

      svcJSONString = isSimulateMode ? simulateRspString : localServiceApiContext.getHttpModule().doHttpPost(requestContext, requestJSONString);
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("Response JSON :: ");
        logLongResponse(svcJSONString);
      }
    }

    if (!(localServiceApiContext.getPerformanceLogger() instanceof DiscardLogger)) {
      // The positive check skips logging when no start time was recorded. Example: start 1000 and
      // end 1250 log 250 ms.
      if (perfStartTime > 0) {
        perfStartTime = System.currentTimeMillis() - perfStartTime;
        if (localServiceApiContext.getPerformanceLogger().isInfoEnabled()) {
          localServiceApiContext.getPerformanceLogger().info("PerformanceTest - Service IO : %s (ms)", String.valueOf(perfStartTime));
        }
        perfStartTime = 0;
      }
    }

    Object svcObject;
    try {
      // A fresh instance is made through the class's no-argument constructor; parseResponse only
      // takes its runtime class from it. Failing to instantiate yields 9994.
      svcObject = Class.forName(serviceObject.getClass().getName()).newInstance();
    } catch (final Exception e) {
      throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null,
          null, null);
    }

    return handleHttpResponse(svcJSONString, svcObject);
  }

  private String encodeRequest(final Object serviceObject) throws SSError {
    try {
      if (isServiceDao(serviceObject)) {
        lastNonce = ((BaseServiceDAO) serviceObject).getNonce();
      }

      // Any Gson failure here is turned into 9994.
      final String jsonString = gson.toJson(serviceObject);
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("Request JSON :: " + GsonExtensionUtil.toPrettyFormat(jsonString));
      }
      return jsonString;
    } catch (final Exception e) {
      if (localServiceApiContext.getLogger().isErrorEnabled()) {
        localServiceApiContext.getLogger().error("Something happened during Request JSON Encoding!");
      }
      throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null,
          null, null);
    }
  }

  private Object handleHttpResponse(final String responseJSONString, final Object serviceObject) throws SSError {
    final Integer reportedStatusCode = localServiceApiContext.getHttpModule().getHttpStatusCode();
    // Simulate mode forces status 200, so the HTTP module's status is ignored.
    final Integer httpStatusCode = isSimulateMode ? Integer.valueOf(200) : reportedStatusCode;

    if (localServiceApiContext.getLogger().isDebugEnabled()) {
      localServiceApiContext.getLogger().debug("Service Http Status Code : " + httpStatusCode);
    }

    // Only 200 and 408 reach parsing. 500 maps to 1002 with inner code 1002, 302 maps to 2002, and
    // every other status maps to 9996.
    if (httpStatusCode != 200 && httpStatusCode != 408) {
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().debug("Error occurred due to error http status " + httpStatusCode);
      }
      if (httpStatusCode == 500) {
        throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002",
            null, null, "1002", null);
      }

      if (httpStatusCode == 302) {
        throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "2002",
            null, null, null, null);
      }

      throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996",
          null, null, null, null);
    }

    SSError svcError = null;
    Object svcObject = null;

    try {
      if (httpStatusCode != 200 && (initMode || httpStatusCode != 408)) {
        // 408 during init: the raw body is parsed as is, a parse failure leaves no object
        if (localServiceApiContext.getLogger().isDebugEnabled()) {
          localServiceApiContext.getLogger().debug("Final Response JSON :: ");
          logLongResponse(GsonExtensionUtil.toPrettyFormat(responseJSONString));
        }

        // An empty 408 init body leaves svcObject null, so the 408 branch below throws a bare
        // 1002.
        if (!StringFormatUtil.isEmptyString(responseJSONString)) {
          try {
            svcObject = parseResponse(responseJSONString, serviceObject);
          } catch (final SSError sse) {
            svcObject = null;
          }
        }
      } else {
        String decryptedStr = null;
        // An empty body skips decryption and goes on to the 9996 check.
        if (localServiceApiContext.isEnableServiceEncryption()
                              && !isSimulateMode && !StringFormatUtil.isEmptyString(responseJSONString)) {
          decryptedStr = cipher.decrypt(responseJSONString);
        } else {
          decryptedStr = responseJSONString;
        }

        if (localServiceApiContext.getLogger().isDebugEnabled()) {
          localServiceApiContext.getLogger().debug("Final Response JSON :: ");
          logLongResponse(GsonExtensionUtil.toPrettyFormat(decryptedStr));
        }

        // On a 408 reply this 9996 is caught below and rewritten as code 1002 with inner code
        // 9996.
        if (StringFormatUtil.isEmptyString(decryptedStr)) {
          if (localServiceApiContext.getLogger().isDebugEnabled()) {
            localServiceApiContext.getLogger().debug("Error occurred due to empty or null service response!");
          }
          throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996",
              null, null, null, null);
        }

        try {
          svcObject = parseResponse(decryptedStr, serviceObject);
          // Nonce repeats are only checked for V2 handlers outside init mode.
          svcObject = validateResponse(svcObject, serviceHandlerType == ServiceHandlerType.ServiceHandlerTypeOnlineSessionBasedV2 && !initMode);
        } catch (final SSError sse) {
          svcError = sse;
          // Only the 9999 validation failure is held back. It either becomes a 1002 on 408 or is
          // rethrown below, and all other codes propagate at once.
          if (!svcError.getCode().equalsIgnoreCase("9999")) {
            throw sse;
          }
        }
      }

      // A 408 reply always ends in error 1002. If a DAO was parsed, its session key is first
      // passed to the superclass even when no error is present, and the server error code and
      // message go into the last two arguments.
      if (httpStatusCode == 408) {
        if (isServiceDao(svcObject)) {
          final BaseServiceErrorDAO err = ((BaseServiceDAO) svcObject).getError();
          super.setSessionKey(((BaseServiceDAO) svcObject).getSessionKey());
          if (err != null) {
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002", null, null,
                err.getCode(), err.getMessage());
          }
        }

        throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "1002",
            null, null, null, null);
      }

      // The held 9999 can only come from validateResponse, which throws only for DAOs, so it is
      // rethrown here whenever it was held.
      if (isServiceDao(svcObject) && svcError != null) {
        throw svcError;
      }

    } catch (final SSError sse) {
      // On 408, any other code is moved into the inner code and replaced by 1002, unless an inner
      // code is already present. Example: a parse failure 9994 becomes code 1002 with inner code
      // 9994.
      if (httpStatusCode == 408 && !sse.getCode().equalsIgnoreCase("1002")) {
        if (StringFormatUtil.isEmptyString(sse.getInnerCode())) {
          sse.setInnerCode(sse.getCode());
          sse.setCode("1002");
        }
      }
      throw sse;
    } catch (final Exception jse) {
      if (localServiceApiContext.getLogger().isDebugEnabled()) {
        localServiceApiContext.getLogger().error("Caught non-SSError during postProcessPostJSONServiceImpl !");
      }
      throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9996",
          null, null, null, null);
    }
    return svcObject;
  }

  /**
   * Writes at debug level without checking isDebugEnabled, so callers check first. A null or empty
   * value logs a placeholder instead.
   */
  private void logLongResponse(final String value) {
    if (value != null && !value.isEmpty()) {
      boolean shouldIterate = true;
      int startIdx = 0, endIdx = 0;
      final int maxIdx = 3000;
      while (shouldIterate) {
        // Splits into chunks of up to 3000 characters. Example: length 7000 logs 0-3000, 3000-6000
        // and 6000-7000. Length 6000 logs two chunks, then returns when startIdx reaches the
        // length.
        endIdx = startIdx + maxIdx;
        if (startIdx >= value.length()) {
          return;
        } else {
          if (endIdx > value.length()) {
            endIdx = value.length();
            shouldIterate = false;
          }
          localServiceApiContext.getLogger().debug(value.substring(startIdx, endIdx));
          startIdx = endIdx;
        }
      }
    } else {
      localServiceApiContext.getLogger().debug("Response log is Empty!!");
    }
  }

  private Object parseResponse(final String responseJSONString, final Object serviceObject) throws SSError {
    Object svcObject = null;
    try {
      // A null object is raised inside the try, so it reaches the caller as 9994 like any parse
      // failure.
      if (serviceObject == null) {
        throw new RuntimeException("Error occurred due to serviceObject is NULL!");
      }
      // The target type is the object's runtime class, so subclass fields are filled.
      svcObject = gson.fromJson(responseJSONString, serviceObject.getClass());
    } catch (final Exception e) {
      if (localServiceApiContext.getLogger().isErrorEnabled()) {
        localServiceApiContext.getLogger().error("Something happened during Response JSON Parsing!");
      }
      throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9994", null, null,
          null, null);
    }
    return svcObject;
  }

  // * * * * * * * * * * * * * * * * * * * * * * * * * * *
  // ServiceHandler overrides
  // * * * * * * * * * * * * * * * * * * * * * * * * * * *

  @Override
  protected Object performServiceRequest(final String requestContext, final Object serviceObject, final boolean postMethod) throws SSError {
    // Clears init mode so session key and nonce checks apply to this request.
    initMode = false;
    return postMethod ? sendPostRequest(requestContext, serviceObject) : sendGetRequest(requestContext);
  }

  @Override
  protected Object performKeyRequest(final String requestContext, final boolean useTokenKey, final Class<?> keyClass) {
    // Key requests return null in this handler.
    return null;
  }

  @Override
  protected String encryptServiceObject(final Object serviceObject, final boolean useTokenKey, final String tokenKey) {
    // Encryption by this method returns null in this handler; request bodies are encrypted inside
    // sendPostRequest instead.
    return null;
  }

  @Override
  protected String performNonceExchange(String requestContext, String clientNonce, String encodedClientNonce, String serverNonce) throws SSError {
    // Nonce exchange returns null in this handler.
    return null;
  }

  @Override
  protected Object initServiceRequest(final String requestContext, final Object serviceObject) throws SSError {
    // Set before sending so sendPostRequest uses the init key type, adds the gzip header, and
    // skips recording the session key or nonce.
    initMode = true;
    // Cookies are cleared first, so the init request does not carry cookies from an earlier
    // session.
    localServiceApiContext.getHttpModule().clearHttpAllCookies();
    return sendPostRequest(requestContext, serviceObject);
  }

  @Override
  protected void disconnect() throws SSError {
    localServiceApiContext.getHttpModule().disconnectHTTP();
  }

  @Override
  protected void setServerNonce(String serverNonce) {
    // The server nonce is passed to the cipher.
    cipher.updateServerNonce(serverNonce);
  }

  @Override
  protected String getClientNonce() throws SSError {
    // The client nonce is produced by the cipher.
    return cipher.generateClientNonce();
  }

}
