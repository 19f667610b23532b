/*
 * Meets the ServiceHandler contract without doing any work. Every method that returns a value
 * returns null, including initServiceRequest, performServiceRequest, performKeyRequest,
 * encryptServiceObject, performNonceExchange and getClientNonce. disconnect and setServerNonce
 * have empty bodies. The constructor only forwards its arguments to the superclass.
 */
package my.com.elnefen.SSMobileServiceEngine.integration.handler;

import java.security.SecureRandom;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerType;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

public final class StubServiceHandler extends ServiceHandler {

	public StubServiceHandler(ServiceAPI serviceAPI, ServiceHandlerType serviceHandlerType,SecureRandom securerandom) {
		super(serviceAPI, serviceHandlerType, securerandom);
	}

	/**
	 * Declares String instead of Object as the return type and still returns null.
	 */
	@Override
	protected String initServiceRequest(String apiName, Object serviceObject) {
		return null;
	}

	@Override
	protected Object performServiceRequest(String requestContext, Object serviceObject, boolean postMethod) {
		return null;
	}

	@Override
	protected Object performKeyRequest(String requestContext, boolean useTokenKey, Class<?> keyClass) {
		return null;
	}

	@Override
	protected String encryptServiceObject(final Object serviceObject, final boolean useTokenKey, final String tokenKey) {
		return null;
	}

	@Override
	protected String performNonceExchange(String requestContext, String clientNonce, String encodedClientNonce, String serverNonce) throws SSError {
		return null;
	}

	@Override
	protected void disconnect() {

	}

	@Override
	protected void setServerNonce(String serverNonce) {

	}

	@Override
	protected String getClientNonce() {
		return null;
	}
}
