/*
 * Sends HTTP GET or POST requests through one OkHttp client shared by all instances, returns the
 * response body as text, and turns network failures into SSError codes. The constructor rebuilds
 * that static client with 70-second timeouts and no connection retry, either with all-accepting
 * TLS checks or with default trust. A static per-host cookie jar sits on the shared builder, so
 * cookies carry across requests and instances. When a pin list is set and bypass is off, each
 * https request decrypts the pins, adds them to the shared builder and rebuilds the client before
 * calling.
 */
package my.com.elnefen.SSMobileHttpEngine.integration.network;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import my.com.elnefen.SSMobileHttpEngine.HttpAPI;
import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpEngine extends HttpHandler {

    private static final MediaType plainTextMediaType = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Shared by every instance and replaced by each constructor, by the pinning step and after an
     * SSLException, so the last writer decides the configuration all later calls use.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp builder methods mutate and return the same builder, so settings added here (cookie
     * jar, timeouts, pinner) accumulate across rebuilds until the non-bypass constructor swaps in
     * a fresh builder.
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    private String runtimeKey;

    /**
     * Fetches the default runtime key on first use and caches it for decrypting the configured
     * pins.
     */
    private String loadRuntimeKey() {
        if (StringFormatUtil.isEmptyString(runtimeKey)) {
            runtimeKey = CryptoUtil.AES.getRuntimeKeyDefault();
        }

        return runtimeKey;
    }

    /**
     * Cookies are keyed by host name alone, so different ports or paths on one host share a list.
     */
    private static CookieJar cookieJar = new CookieJar() {
        private final HashMap<String, List<Cookie>> cookiesByHost = new HashMap<>();

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // A pending reset drops the stored cookies of this host once
            if (resetCookies) {
                // Cleared before the removal, so only the next request after a reset, to whichever
                // host, loses its stored cookies.
                resetCookies = false;
                cookiesByHost.remove(url.host());
            }
            List<Cookie> urlCookies = cookiesByHost.get(url.host());

            // Unknown hosts get a new empty list rather than null, as OkHttp expects a list here.
            return (urlCookies != null) ? urlCookies : new ArrayList<Cookie>();
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // With cookies already stored for the host, only stored entries named like ztoken (any
            // case) or JSESSIONID are replaced and other received cookies are not added; an empty
            // received list changes nothing. Example: stored [JSESSIONID=a, lang=en] plus received
            // [JSESSIONID=b, x=1] gives [JSESSIONID=b, lang=en]. With nothing stored, the received
            // list is kept as is.
            List repCookies;
            if (cookies != null) {
                repCookies = cookiesByHost.get(url.host());
                if (repCookies != null && repCookies.size() > 0) {
                    if (cookies.size() > 0) {
                        // Works on a copy so the host's entry is replaced whole by the put below.
                        List myCookies = new ArrayList(repCookies);
                        for (int i = 0; i < myCookies.size(); i++) {
                            //replace stored ztoken and JSESSIONID cookies with the newly received ones
                            for (Cookie cookie : cookies) {
                                if (cookie.name().toLowerCase().contains("ztoken") && ((Cookie) myCookies.get(i)).name().toLowerCase().contains("ztoken")
                                        || cookie.name().contains("JSESSIONID") && ((Cookie) myCookies.get(i)).name().contains("JSESSIONID")) {
                                    myCookies.set(i, cookie);
                                    // The first matching received cookie wins for each stored
                                    // slot.
                                    break;
                                }
                            }
                        }
                        cookiesByHost.put(url.host(), myCookies);
                    }
                } else {
                    cookiesByHost.put(url.host(), cookies);
                }
            }
        }
    };

    static {
        // Runs at class load so the bypass constructor, which reuses this builder, still stores
        // and sends cookies.
        clientBuilder.cookieJar(cookieJar);
    }


    /**
     * Each construction replaces the static client, which changes the next request of every other
     * instance too.
     */
    public OkHttpEngine(HttpAPI api) {


        if (api.isEnableBypassSSLCerts()) {
            // Create a trust manager that does not validate certificate chains
            final X509TrustManager trustAllCerts = new X509TrustManager() {
                @Override
                public void checkClientTrusted(final X509Certificate[] chain,
                                               final String authType) {
                }

                @Override
                public void checkServerTrusted(final X509Certificate[] chain,
                                               final String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[]{};
                }
            };

            // Install the all-trusting trust manager
            final SSLContext sslContext;
            try {
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{trustAllCerts},
                        new java.security.SecureRandom());

                // Create an ssl socket factory with our all-trusting manager
                final SSLSocketFactory sslSocketFactory = sslContext
                        .getSocketFactory();

                // Reuses the static builder, which already holds the cookie jar from the static
                // block.
                client = clientBuilder
                        .sslSocketFactory(sslSocketFactory,
                                trustAllCerts)
                        .connectTimeout(70000, TimeUnit.MILLISECONDS)
                        .writeTimeout(70000, TimeUnit.MILLISECONDS)
                        .readTimeout(70000, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(false)
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(final String hostname,
                                                  final SSLSession session) {
                                return true;
                            }
                        }).build();
            } catch (Exception e) {
                // Any TLS setup failure becomes unchecked, so construction fails instead of
                // falling back.
                throw new RuntimeException(e);
            }
        } else {
            // A fresh builder drops TLS settings or pinners added earlier; the cookie jar is
            // attached again.
            clientBuilder = new OkHttpClient.Builder().cookieJar(cookieJar);
            client = clientBuilder
                    .connectTimeout(70000, TimeUnit.MILLISECONDS)
                    .writeTimeout(70000, TimeUnit.MILLISECONDS)
                    .readTimeout(70000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }

    }

    @Override
    protected void performDisconnectHTTP() {
        // Cancels all queued and running calls on the shared client, including those started by
        // other instances.
        client.dispatcher().cancelAll();
    }

    @Override
    protected String performHttpRequest(String url, String message, boolean isPost)
            throws SSError {

        if (api.getLogger().isDebugEnabled())
            api.getLogger().debug("Service URL :: %s", url);

        Request.Builder request = null;
        // In bypass mode a Cookie header from getHttpAllCookies is added explicitly, besides what
        // the cookie jar supplies; otherwise a plain builder is used.
        boolean builder = false;
        if (api.isEnableBypassSSLCerts()) {
            request = new Request.Builder()
                    .url(url).addHeader("Cookie", getHttpAllCookies());
            builder = true;
        }

        if (!builder) {
            request = new Request.Builder()
                    .url(url);
        }

        // Handler headers are appended, skipping empty names; addHeader adds rather than replaces,
        // so a repeated name gives two header lines.
        if (this.headers != null && this.headers.size() > 0) {
            for (String header : this.headers.keySet()) {
                if (!StringFormatUtil.isEmptyString(header)) {
                    request.addHeader(header, headers.get(header));
                }
            }
        }

        if (isPost) {
            // POST bodies are always sent as UTF-8 plain text.
            request.post(RequestBody.create(plainTextMediaType, message));
        } else {
            request.get();
        }

        SSError error = null;
        Response response;

        try {
            // Preparing server Request
            Request serverReq = request.build();

            if(api.getPerformanceLogger().isInfoEnabled()){
                api.getPerformanceLogger().info("Time Taken to make request");
            }

            //Server SSL pinning Logic
            String scheme = url.substring(0, 5);
            String pin =  api.getCertificatePinningSha256();
            if (pin != null && pin.length() > 0 && !api.isEnableBypassSSLCerts() && scheme.equalsIgnoreCase("https")) {

                String pattern = Pattern.quote("//") + "(.*?)" + Pattern.quote(":");
                //Just get Domain from URL
                Pattern r = Pattern.compile(pattern);

                Matcher m = r.matcher(url);

                String domain = "";
                while (m.find()) {
                    domain = m.group(1);
                }
                // When the URL parses, its host overrides the regex result.
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl != null) {
                    domain = httpUrl.host();
                }

                //split by comma
                String[] hashList = pin.split(",");

                //create array list to hold decrypted list of Hash keys
                List<String> decHashList = new ArrayList<>();

                // Each comma-separated entry is decrypted with the runtime key and passed to
                // CertificatePinner for the domain; OkHttp rejects pins lacking a sha256/ or sha1/
                // prefix with an IllegalArgumentException, handled below.
                for (String hash : hashList) {
                    String decryptHash = null;

                    decryptHash = CryptoUtil.AES.decrypt(loadRuntimeKey(), hash, CryptoUtil.EncodingMode.EncodingModeBase64KeyBase64Data);

                    decHashList.add(decryptHash);
                }

                if (decHashList.size() > 0) {
                    CertificatePinner.Builder okSSLPinHasher = new CertificatePinner.Builder()
                            .add(domain, decHashList.toArray(new String[0]));
                    if (okSSLPinHasher != null) {
                        clientBuilder.certificatePinner(okSSLPinHasher.build());
                    } else {
                        error = generateHttpRequestError(IOException.class.getName(), null, "-1006");
                    }
                    // The pinner is stored in the shared builder, so it stays on later rebuilt
                    // clients until a constructor replaces the builder or client.
                    client = clientBuilder.build();
                } else {
                    error = generateHttpRequestError(IOException.class.getName(), null, "-1006");
                }
            }
            if (error != null) {
                // Raised before the call, so a failed pin setup never sends the request.
                throw error;
            }

            Call call = client.newCall(serverReq);
            // Synchronous: blocks the calling thread up to the 70-second timeouts.
            response = call.execute();

            // Set response code to local
            this.responseCode = response.code();

            if(api.getPerformanceLogger().isInfoEnabled()){
                api.getPerformanceLogger().info("Server HTTP IO");
            }
            // Reads the whole body into a string and closes it.
            return response.body().string();

        }catch (SocketTimeoutException ex) {

            if (api.getLogger().isDebugEnabled()) {
                api.getLogger().debug("Http timeout");
            }

            // Timeouts map to code -1001.
            error = generateHttpRequestError(ex.getClass().getName(), null, "-1001");

        } catch (IOException ex) {
            // Classified by exception text, in order: "ECONNREFUSED" gives -1004, "EOFException"
            // gives -1005 with "Connection Error", "pinning" gives -1006, anything else -1004 with
            // the exception's message. A text holding both ECONNREFUSED and pinning therefore
            // gives -1004.
            if (ex.toString().toLowerCase().contains(new String("ECONNREFUSED").toLowerCase())) {
                error = generateHttpRequestError(IOException.class.getName(), null, "-1004");
            } else if (ex.toString().toLowerCase().contains(new String("EOFException").toLowerCase())) {
                error = generateHttpRequestError(EOFException.class.getName(), "Connection Error", "-1005");
            } else if (ex.toString().toLowerCase().contains(new String("pinning").toLowerCase())) {
                error = generateHttpRequestError(EOFException.class.getName(), null, "-1006");
            } else {
                error = generateHttpRequestError(ex.getClass().getName(), ex.getLocalizedMessage(), "-1004");
            }

            //Rebuild the client only if the error was caused by an SSLException
            if (ex instanceof SSLException) {
                // After an SSLException the client is rebuilt from the shared builder, keeping its
                // cookie jar, timeouts and any pinner.
                client = null;

                client = new OkHttpClient();
                client = clientBuilder.build();
            }
        } catch (IllegalArgumentException ex) {
            // Covers pin rejection from the pinner builder; only texts mentioning "pins" become
            // -1006.
            if (ex.toString().toLowerCase().contains(new String("pins").toLowerCase())) {
                error = generateHttpRequestError(EOFException.class.getName(), null, "-1006");
            }
        }

        if (error != null) {
            // Every failure that set a code ends here as a thrown SSError.
            throw error;
        }
        return null;
    }
}
