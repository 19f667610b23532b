package my.com.elnefen.SSMobileServiceEngine.integration;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.nio.charset.StandardCharsets;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.integration.handler.OnlineServiceHandler;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

/**
 * The client of the service server. Init exchanges keys: the request carries this client's RSA
 * public key as XML ({@code <RSAKeyValue><Modulus/><Exponent/></RSAKeyValue>}, Base64 values), the
 * response carries the server's nonce encrypted with it, which keys the payload cipher. In
 * simulation the answer is the JSON the simulator gives instead of the server's. A request to no
 * server (an empty SERVER_IP) fails with -1004, as an unreachable server does; a simulated request
 * with no answer fails with 9996, as an empty response does.
 */
public abstract class ServiceHandler {

    private static final String MODULE = "SSMobileServiceEngine";

    protected final ServiceAPI localServiceApiContext;
    protected final ServiceHandlerType serviceHandlerType;
    protected final SecureRandom secureRandom;
    protected boolean isSimulateMode;
    protected String simulateRspString;

    private String serverIdentifier;
    private String sessionKey;
    private KeyPair initKeyPair;

    protected ServiceHandler(ServiceAPI serviceAPI, ServiceHandlerType serviceHandlerType, SecureRandom secureRandom) {
        this.localServiceApiContext = serviceAPI;
        this.serviceHandlerType = serviceHandlerType;
        this.secureRandom = secureRandom;
    }

    public static ServiceHandler init(ServiceAPI serviceAPI, ServiceHandlerType serviceHandlerType, SecureRandom secureRandom) {
        return new OnlineServiceHandler(serviceAPI, serviceHandlerType, secureRandom);
    }

    protected abstract Object initServiceRequest(String requestContext, Object serviceObject) throws SSError;

    protected abstract Object performServiceRequest(String requestContext, Object serviceObject, boolean postMethod) throws SSError;

    protected abstract Object performKeyRequest(String requestContext, boolean useTokenKey, Class<?> keyClass);

    protected abstract String encryptServiceObject(Object serviceObject, boolean useTokenKey, String tokenKey);

    protected abstract String performNonceExchange(String requestContext, String clientNonce, String encodedClientNonce, String serverNonce) throws SSError;

    protected abstract void disconnect() throws SSError;

    protected abstract void setServerNonce(String serverNonce);

    protected abstract String getClientNonce() throws SSError;

    public Object processServiceRequest(String requestContext, Object serviceObject, boolean postMethod) throws SSError {
        requireServer(requestContext);
        return performServiceRequest(requestContext, serviceObject, postMethod);
    }

    public Object processServiceInitRequest(String requestContext, Object serviceObject) throws SSError {
        requireServer(requestContext);
        return initServiceRequest(requestContext, serviceObject);
    }

    /** A request answered with {@code simulatedResponse} instead of the server's answer. */
    public Object processServiceRequestSimulation(String requestContext, Object serviceObject, boolean postMethod, String simulatedResponse) throws SSError {
        startSimulation(simulatedResponse);
        Object response;
        try {
            response = performServiceRequest(requestContext, serviceObject, postMethod);
        } finally {
            endSimulation();
        }
        if (response == null) {
            throw new SSError(MODULE, SSErrorType.SSErrorTypeApplication, "9996", null, "No simulated response", null, null);
        }
        return response;
    }

    /** An init request answered with {@code simulatedResponse} instead of the server's answer. */
    public Object processServiceInitRequestSimulation(String requestContext, Object serviceObject, String simulatedResponse) throws SSError {
        startSimulation(simulatedResponse);
        try {
            return initServiceRequest(requestContext, serviceObject);
        } finally {
            endSimulation();
        }
    }

    /** A new RSA key pair for this init; its public key as XML for the init request. */
    public String processSecurityServiceInitRequest() throws SSError {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, secureRandom);
            initKeyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new SSError(MODULE, SSErrorType.SSErrorTypeApplication, "9995", null, e.getMessage(), null, null);
        }
        RSAPublicKey key = (RSAPublicKey) initKeyPair.getPublic();
        return "<RSAKeyValue><Modulus>" + Base64.encodeToString(unsigned(key.getModulus())) + "</Modulus><Exponent>"
                + Base64.encodeToString(unsigned(key.getPublicExponent())) + "</Exponent></RSAKeyValue>";
    }

    /** The init response's key part: the server's nonce, RSA-encrypted with this init's public key (Base64). */
    public void processSecurityServiceInitResponse(String encryptedServerNonce) throws SSError {
        byte[] nonce = initKeyPair == null ? null : CryptoUtil.RSA.decrypt(initKeyPair.getPrivate(), Base64.decode(encryptedServerNonce));
        if (nonce == null) {
            throw new SSError(MODULE, SSErrorType.SSErrorTypeApplication, "9995", null, "Invalid init key response", null, null);
        }
        setServerNonce(new String(nonce, StandardCharsets.UTF_8));
    }

    /** The server (its type name) that the next requests go to. */
    public void setServerIdentifier(String serverIdentifier) {
        this.serverIdentifier = serverIdentifier;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void disconnectService() throws SSError {
        disconnect();
    }

    private static void requireServer(String requestContext) throws SSError {
        try {
            if (!new URL(requestContext).getHost().isEmpty()) {
                return;
            }
        } catch (MalformedURLException e) {
            // no scheme or host: the server address is not set
        }
        throw new SSError(MODULE, SSErrorType.SSErrorTypeApplication, "-1004", null, "No server address", null, null);
    }

    private void startSimulation(String simulatedResponse) {
        isSimulateMode = true;
        simulateRspString = simulatedResponse;
    }

    private void endSimulation() {
        isSimulateMode = false;
        simulateRspString = null;
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            byte[] out = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, out, 0, out.length);
            return out;
        }
        return bytes;
    }
}
