/*
 * Loads content into an Android WebView in one of four ways chosen by a load type, doing any
 * network fetch on an AsyncTask and applying the result on the UI thread. prepareWebview or
 * prepareWebViewWithLoadByType records the view and type, then startLoad checks reachability and
 * launches a LoadTask. Its doInBackground produces a string, and its onPostExecute configures the
 * view's settings, installs a DelegatingWebViewClient and loads that string or URL. The client
 * sends links followed inside the view through a fresh LoadTask, so later pages use the same load
 * type. Progress and failures go to an optional WebViewHandlerDelegate, and the shared loadTask
 * and connection fields let cancelLoading stop the work in flight.
 */
package my.com.elnefen.SSMobileUIComponent.view.webView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/**
 * 
 * WebViewHandler
 *
 */
@SuppressLint("SetJavaScriptEnabled") 
public final class WebViewHandler 
{
    /**
     * Chooses how onPostExecute hands content to the WebView and whether doInBackground fetches
     * anything; only loadByDataWithBaseURL makes an HTTP request here.
     */
    public enum WebViewHandlerLoadByType
    {
    	loadByLocalHTML,
    	loadByURL,
    	loadByData,
    	loadByDataWithBaseURL
    }
    
    /**
     * One load in two phases: doInBackground turns the passed string into page content off the UI
     * thread, and onPostExecute applies it on the UI thread. It reads the outer loadByType when
     * each phase runs, not when the task is created.
     */
    private class LoadTask extends AsyncTask<String, Void, String>{
        
    	/**
    	 * Kept so onPostExecute can use the request string; after redirects it holds the last
    	 * Location followed, which then becomes the base URL.
    	 */
    	String url = null;
    	
    	@Override
    	protected void onPostExecute(String unused) {
    		
    		// A null or empty result, or a missing view, goes to the failure branch; the single
    		// space returned for local HTML exists so that path passes this length check.
    		if(unused != null && unused.length() > 0 && webView != null) {
    			
    			WebSettings webSettings = webView.getSettings();
    	        webSettings.setBuiltInZoomControls(true);
    	        webSettings.setDisplayZoomControls(false);
    	        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
    	        webSettings.setLoadWithOverviewMode(true);
    	        webSettings.setUseWideViewPort(true);
    	        webSettings.setJavaScriptEnabled(true);
    	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    	        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    	        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    	        
    	        // A new client is installed on each successful load so the view's navigation
    	        // callbacks and link clicks come back to this handler.
    	        DelegatingWebViewClient delegatingWebViewClient = new DelegatingWebViewClient();
    			webView .setWebViewClient(delegatingWebViewClient);
    			
    			switch(loadByType)
    			{
    			    case loadByLocalHTML:
    			    {
    			    	webView.loadUrl(url);
    			    	break;
    			    	
    			    }
    			   
    			    case loadByData:
    			    {
    			    	// For loadByData the result is the caller's string itself, so it is
    			    	// treated as HTML markup rather than fetched.
    			    	webView.loadData(unused, "text/html", "UTF-8");
    			    	break;
    			    }
    			   
    			    case loadByURL:
    			    {
    			        String reqUrl = "";
    			        if(url.toLowerCase().endsWith(".pdf") == true){
    			           reqUrl = "https://docs.google.com/gview?embedded=true&url=";
    			        }
    			    	webView.loadUrl(reqUrl + (reqUrl.length() > 0 ? Uri.encode(url) : url));
    			    	break;
    			    }
    			   
    			    case loadByDataWithBaseURL:
    			    {
    			    	// The fetched HTML is shown with the last URL reached as its base, so
    			    	// relative links and resources resolve against the page after any
    			    	// redirects.
    			    	webView.loadDataWithBaseURL(url, unused, "text/html", "UTF-8", null);
    			    	break;
    			    }
    			   
    			    default:
    			    	break;
    			}
    		}
    		else
    		{
    			if(getDelegate() != null) 
				{
					// Error code 9992 covers both an empty result and any fetch that failed in
					// doInBackground, since both arrive here as null or empty; a null view also
					// lands here.
					SSError ssError = new SSError(
	    					"SSMobileUIComponent",
	    					SSErrorType.SSErrorTypeApplication, 
	    					"9992", null, null, null, null);
					getDelegate().webViewHandlerDidLoadFailed(webView, ssError);
				}
    		}
    	}
    	
        @Override
    	protected String doInBackground(String... url) {
  
    		try 
    		{
    		    // Only the first argument is read; each execute call in this class passes one URL.
    		    this.url = url[0];
    		    
    		    if(loadByType == WebViewHandlerLoadByType.loadByLocalHTML)
    			{
    		    	// Local HTML needs no fetch; the space only makes the result non-empty, and
    		    	// onPostExecute loads the stored url instead.
    		    	return " ";
    			}
    		    else
    		    if(loadByType == WebViewHandlerLoadByType.loadByData)
    			{
    		    	return this.url;
    			}
    		    else
    		    if(loadByType == WebViewHandlerLoadByType.loadByURL)
    			{
    		    	return this.url;
    			}
    		    else
    		    if(loadByType == WebViewHandlerLoadByType.loadByDataWithBaseURL)
    		    {
    		    	// The do-while tests with a post-decrement, so the body runs at most six
    		    	// times: the first request and five redirects. Counting down from 5, the
    		    	// checks see 5, 4, 3, 2 and 1 as true and 0 as false; a sixth redirect in a
    		    	// row leaves the loop and ends in null.
    		    	int numberOfRedirection = 5;
    		        URL httpUrl = null;
	    			//follow redirects manually, up to a fixed number of times
	    			do{
	    				httpUrl = new URL(this.url);	
	    				// Each pass closes the previous hop's connection before opening the next,
	    				// and the field holds the live connection so cancelLoading can disconnect
	    				// it.
	    				if(connection != null)
	    		   	    {
	    					connection.disconnect();
	    					connection = null;
	    				}
	    				if(httpUrl .getProtocol().toLowerCase().equals("https") && UIComponentAPI.isEnableBypassSSLCerts() == true)
		    			{
	    					//bypass validation for https
		    				trustAllCertificates();
		    			    connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(httpUrl .openConnection());
		    			    ((HttpsURLConnection)connection).setHostnameVerifier(bypassHostnameVerifier);
		    			    if(trustAllSocketFactory != null)
		    			    {
		    			        ((HttpsURLConnection)connection).setSSLSocketFactory(trustAllSocketFactory);
		    			    }
		    			}
	    				else
	    				{
	    				    //default connection
		    			    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(httpUrl.openConnection());
	    				}
	    				connection.setConnectTimeout(60*1000);
	    		        connection.connect();
	    		        
	    		        //check HTTP response code, check whether this is a redirect link
	    		        int responseCode = connection.getResponseCode();
	    		        // Only 200 yields content; other 2xx, 4xx and 5xx codes return null and
	    		        // end in the failure callback.
	    		        if(responseCode == HttpURLConnection.HTTP_OK)
	    		        {
	    		        	if(connection.getInputStream() != null)
	    		        	    return StringFormatUtil.inputStreamToString(connection.getInputStream());
	    		        	return null;
	    		        }
	    		        else
	    		        if(responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST)
	    		        {	
	    		            // A 3xx response is followed through its Location header on the next
	    		            // pass; if the header is absent, new URL throws and the catch below
	    		            // turns that into null.
	    		            this.url = connection.getHeaderField("Location");	
	    		        }
	    		        else
	    		        	return null;
	    		    
	    		    } while(numberOfRedirection-- > 0);
    		    }
    		} 
    		catch (Exception ex) 
    		{
    			// Any exception is only logged, and only when debug logging is on, then falls
    			// through to return null.
    			if(UIComponentAPI.getLogger() != null && UIComponentAPI.getLogger().isDebugEnabled()) 
    			{
    				UIComponentAPI.getLogger().debug("WebViewHandler Exception : " + ex.toString());
    			}
    		}
    		
    		// Also reached for a load type matched by no branch and when the redirect count runs
    		// out.
    		return null;
    	}
    }
        
    /**
     * Forwards WebView navigation events to the delegate and routes followed links through a new
     * LoadTask.
     */
    private class DelegatingWebViewClient extends WebViewClient {

    	
        /**
         *
         * @param view load url to this view
         * @param url address to load
         */
    	@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
        	if(UIComponentAPI.getLogger() != null && UIComponentAPI.getLogger().isDebugEnabled()) 
			{	
    			UIComponentAPI.getLogger().debug("shouldOverrideUrlLoading: " );
			}
        	
        	// Cancelling the running task stops its onPostExecute from running, so a slower
        	// earlier load cannot replace the page started here.
        	if(WebViewHandler.this.loadTask != null) {
                
        		if(!WebViewHandler.this.loadTask.isCancelled()) {
        			WebViewHandler.this.loadTask.cancel(true);
        		}
        		WebViewHandler.this.loadTask = null;
        	}
        	
        	WebViewHandler.this.loadTask = new LoadTask() ;
            WebViewHandler.this.loadTask.execute(url);
            
            if(getDelegate() != null) 
			{
				getDelegate().webViewHandlerOverrideUrlLoading(view, url);
				
			}
            
            // Returning true stops the WebView from navigating by itself; the page appears only
            // when the new task's onPostExecute calls a load method.
            return true;
        }
        
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
        {
        	super .onReceivedError(webView, errorCode, description, failingUrl);
        	
        	if(getDelegate() != null) 
			{
				SSError ssError = new SSError(
    					"SSMobileUIComponent",
    					SSErrorType.SSErrorTypeApplication, 
    					String.valueOf(errorCode), null, null, null, null);
				getDelegate().webViewHandlerDidLoadFailed(webView, ssError);
			}
        }
        
        /**
         * 
         * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
         */
        @Override
        public void onPageFinished(WebView webView, String url)
    	{
        	super .onPageFinished(webView, url);
    	
        	if(getDelegate() != null)
			{
				getDelegate().webViewHandlerDidFinishLoad(webView);
			}
        	
    	}
        
        /**
         * 
         * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon)
        {
        	super .onPageStarted(webView, url, favicon);
        	
        	if(getDelegate() != null)
			{
				getDelegate().webViewHandlerDidStartLoad(webView);
			}
        }
        
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError er) 
        {
        	if(UIComponentAPI.getLogger() != null && UIComponentAPI.getLogger().isDebugEnabled()) 
			{
    			UIComponentAPI.getLogger().debug("onReceivedSslError");
			}
        	
        	if(UIComponentAPI.isEnableBypassSSLCerts() == true) 
        	{
        		handler.proceed();	
        	}
        	else
          	{
        		handler.cancel();
        	}
        }
    }
    
    /**
     * Bypass hostname verifier
     */
    private final static HostnameVerifier bypassHostnameVerifier = new HostnameVerifier() {
         public boolean verify(String hostname, SSLSession session) {
                  return true;
         }
    };
    
    /**
     * The one task in flight; startLoad and the client cancel it before replacing it, and
     * cancelLoading cancels it in place.
     */
    private LoadTask loadTask                              = null;
    /**
     * Written by the background fetch and read by cancelLoading and getHttpUrlConnection; it is
     * not cleared when a fetch finishes, so it may refer to the last connection used.
     */
    private HttpURLConnection connection                   = null;
    private static volatile SSLSocketFactory trustAllSocketFactory = null;
    private WebView webView                                = null;
    /**
     * Type used when neither prepare method nor setCurrentLoadByType has changed it.
     */
    private WebViewHandlerLoadByType loadByType            = WebViewHandlerLoadByType.loadByDataWithBaseURL;
   
    private WebViewHandlerDelegate delegate = null;
    
    /**
     * Reads a raw resource into a string
     */
    private String readRawResource(Context context, int resId) {
    	
        if (context == null) {
        	return null;
        }
        
        InputStream inputStream = context.getResources().openRawResource(resId);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        
        try {
            int i = inputStream.read();
            while (i != -1)
            {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException ioEx) {
        }

        return outputStream.toString();
    }
     
    /**
     * Starts loading the url into the given web view, or reports a failure when the network is unreachable
     */
    private void startLoad(String url, WebView webView) {
    	  	
    	 // Stored before any check so both the failure callback below and onPostExecute target
    	 // this view.
    	 this.webView = webView;
    	 
    	 // The condition reduces to: local HTML, or checkNetworkReachability returned null; any
    	 // non-null result is reported as error 1000 without starting a task.
    	 if((this.loadByType == WebViewHandlerLoadByType.loadByLocalHTML) || 
        	((this.loadByType != WebViewHandlerLoadByType.loadByLocalHTML) && AndroidDeviceUtil.checkNetworkReachability() == null) ) 
         {
         	if(this.getDelegate() != null) 
         	{
         	    this.getDelegate().webViewHandlerDidOpenConnection();
         	}
         	
         	// Same replacement rule as link handling, so only the latest call's result reaches the
         	// view.
         	if(this.loadTask != null)
         	{
         		if(!this.loadTask.isCancelled()) 
           		{
         			this.loadTask.cancel(true);
         		}
         		this.loadTask = null;
         	}
         	 
         	this.loadTask = new LoadTask() ;
         	this.loadTask.execute(url);
        }
        else
        {
        	if(this.getDelegate() != null) 
			{
				SSError ssError = new SSError(
    					"SSMobileUIComponent",
    					SSErrorType.SSErrorTypeApplication, 
    					"1000", null, null, null, null);
				getDelegate().webViewHandlerDidLoadFailed(webView, ssError);
			}
        }  
    }
    
    /**
     * Send cancel request via another thread, to close HTTP socket
     */
    private void cancelLoading() {
    	
    	// Cancelling does not null the field, so a later startLoad still finds this task and
    	// discards it.
    	if(this.loadTask != null) {
    		if(!this.loadTask.isCancelled()) 
       		{
    			this.loadTask.cancel(true);
    		}
    	}
    	
    	// Copying the field lets the new thread disconnect the connection open now even if a later
    	// hop replaces the field meanwhile; disconnect then runs off the calling thread.
    	final HttpURLConnection conn = this.connection;
    	if(conn != null) 
    	{
    		new Thread(new Runnable() {

				@Override
				public void run()
				{
					conn.disconnect();
				}
				
    		}).start();
    	}
    	
    	// The delegate is told the connection closed even when there was no task or connection to
    	// stop.
    	if(this.getDelegate() != null) 
     	{
     	    this.getDelegate().webViewHandlerDidCloseConnection();
     	}
    }
    
    /**
     * trust all certificates
     */
    private static void trustAllCertificates() {
   
        try
        {
            TrustManager[] trustAllCerts = new TrustManager[] {
	            new X509TrustManager() {
	                    public X509Certificate[] getAcceptedIssuers() {
	                            return new X509Certificate[0];
	                    }
	                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
	                            // Do nothing
	                    }
	                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
	                            // Do nothing
	                    }
	            }
            };
            
            // Build a socket factory with the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
      
            trustAllSocketFactory = sslContext.getSocketFactory();
        } 
        catch (Exception e) 
        {
	        // Do nothing
        }
    } 
   
    /**
     * Disconnect WebView Connection
     */
    public final void disconnectWebViewConnection() {
    	
    	WebViewHandler.this.cancelLoading();
    }
    
    public WebViewHandlerLoadByType getCurrentLoadByType() {
    	
    	return this.loadByType;
    }
    
    public WebViewHandlerDelegate getDelegate() 
	{
		return delegate;
	}
    
    /**
     * Returns the most recent connection, which may already be disconnected or belong to a
     * finished fetch.
     */
    public HttpURLConnection getHttpUrlConnection() {
    	return this.connection;
    }
    
    /**
     * Sets the load type and starts loading the url into the web view
     */
    public final void prepareWebViewWithLoadByType(String url, WebView webView, WebViewHandlerLoadByType loadByType) {
    	
    	// The type is stored before loading so LoadTask reads it, and it stays in force for links
    	// followed later.
    	this.loadByType = loadByType;
    	startLoad(url, webView);
    }
    
    
    /**
     * Starts loading the url into the web view, switching to local HTML loading for file urls
     */
    public final void prepareWebview(String url, WebView webView) {
    	
    	// Any URL containing file: switches the type to local HTML; otherwise the type set earlier
    	// is kept, so once switched the handler stays local until the type is set again. The url
    	// must not be null.
    	if(url.toLowerCase().contains("file:")) {
    		this.loadByType = WebViewHandlerLoadByType.loadByLocalHTML;
    	}
    	
    	startLoad(url, webView);
    }
    
    public void setCurrentLoadByType(WebViewHandlerLoadByType loadByType) {
    	
    	this.loadByType = loadByType;
    }
    
    public void setDelegate(WebViewHandlerDelegate delegate) 
	{
		this.delegate = delegate;
	}
}
