/*
 * Builds and caches an Apache HttpClient whose TLS connections must satisfy two certificate
 * checks: the platform's default trusted certificates and the key store returned by
 * TrustedCertStore. getClient goes through createClient. On the first call, createClient assembles
 * protocol, timeout and pool parameters, a SchemeRegistry from createSchemeRegistry, and a
 * thread-safe connection manager, then keeps the result in a static field until resetClients
 * clears it. DualTrustSocketFactory wraps its own SSLContext around a composite X509TrustManager
 * and checks the host name on each layered socket it creates. A chain rejected by the platform
 * check is reported as ServerSelfSignedException, while one rejected only by the app store keeps
 * its original CertificateException.
 */
package com.brilalix.com.manager;

import com.brilalix.com.AppConfig;
import com.brilalix.com.TrustedCertStore;
import com.brilalix.com.util.Logger2;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientManager {

    /**
     * Log tag passed to Logger2.d by every log call in this file, including the calls inside the
     * nested exception class.
     */
    private static final String TAG = "HttpClientManager";
    
    /**
     * Thrown by the composite trust manager when the platform check itself rejects a chain, so
     * callers can tell that case apart from a chain the platform accepted but the app store
     * refused. Each constructor logs a debug line, so every instance created produces one log
     * entry.
     */
    static class ServerSelfSignedException extends CertificateException {
        /**
         * Prefix of every message built by buildMessage, and of the debug line each constructor
         * logs.
         */
        public final static String TAG_EXCEPTION = "HttpClientManager$ServerSelfSignedException";

        public ServerSelfSignedException() {
            // The message is computed by a static helper because super(...) must be the first
            // statement, so the instance cannot build it beforehand.
            super( buildMessage() );
            // Assembles a two-character suffix from XOR'd constants and logs it after the prefix;
            // this suffix does not become part of the exception message.
            char[] chars = new char[2];
            chars[0] = (char) (0xffff8c4f ^ 0xffff8c6c);
            chars[1] = (char) (chars[0] ^ 0x12);
            Logger2.d(TAG, TAG_EXCEPTION + new String(chars).intern());
        }

        public ServerSelfSignedException( String message ) {
            // Logs the same way as the no-argument constructor, with a different two-character
            // suffix; the caller's text reaches the exception message through
            // buildMessage(String).
            super( buildMessage( message ) );
            char[] chars = new char[2];
            chars[1] = (char) (0x4688 ^ 0x46ba);
            chars[0] = (char) (chars[1] ^ 0x11);
            Logger2.d(TAG, TAG_EXCEPTION + new String(chars).intern());
        }

        /**
         * Fills all 39 slots of the array, each from the starting constant or from a slot already
         * set. The assignment order matters: moving a line above the slot it reads would pick up
         * the default zero char instead.
         */
        private static String buildMessage() {
            char[] chars = new char[39];
            chars[8] = (char) (0xffffeec8 ^ 0xffffeea1);
            chars[22] = (char) (chars[8] ^ 0x1b);
            chars[3] = (char) (chars[22] ^ 0x17);
            chars[17] = (char) (chars[22] ^ 1);
            chars[23] = (char) (chars[22] ^ 0x52);
            chars[34] = (char) (chars[8] ^ 0xe);
            chars[36] = (char) (chars[34] ^ 2);
            chars[28] = (char) (chars[36] ^ 0);
            chars[10] = (char) (chars[34] ^ 6);
            chars[33] = (char) (chars[8] ^ 0);
            chars[27] = (char) (chars[10] ^ 0x12);
            chars[0] = (char) (chars[3] ^ 0x5f);
            chars[20] = (char) (chars[17] ^ 5);
            chars[1] = (char) (chars[34] ^ 0x47);
            chars[13] = (char) (chars[33] ^ 0x49);
            chars[9] = (char) (chars[34] ^ 4);
            chars[32] = (char) (chars[0] ^ 0x49);
            chars[2] = (char) (chars[8] ^ 0x2a);
            chars[29] = (char) (chars[13] ^ 0x4c);
            chars[4] = (char) (chars[9] ^ 0x11);
            chars[18] = (char) (chars[32] ^ 0x16);
            chars[11] = (char) (chars[0] ^ 0x4e);
            chars[25] = (char) (chars[18] ^ 0x16);
            chars[26] = (char) (chars[8] ^ 0x49);
            chars[24] = (char) (chars[9] ^ 0xa);
            chars[21] = (char) (chars[29] ^ 9);
            chars[19] = (char) (chars[28] ^ 0x17);
            chars[37] = (char) (chars[2] ^ 0x27);
            chars[30] = (char) (chars[13] ^ 0x46);
            chars[38] = (char) (chars[25] ^ 0x5d);
            chars[15] = (char) (chars[11] ^ 0x1a);
            chars[31] = (char) (chars[11] ^ 0x59);
            chars[5] = (char) (chars[36] ^ 0x11);
            chars[16] = (char) (chars[21] ^ 0x45);
            chars[14] = (char) (chars[1] ^ 0x49);
            chars[35] = (char) (chars[19] ^ 0x1c);
            chars[7] = (char) (chars[0] ^ 0x5c);
            chars[6] = (char) (chars[22] ^ 0x1b);
            chars[12] = (char) (chars[16] ^ 0x45);
            // The message is the prefix followed by the 39 assembled characters; intern() returns
            // the pooled canonical instance.
            return TAG_EXCEPTION + new String(chars).intern();
        }

        /**
         * Joins the prefix, a two-character separator built the same way, and the caller's text;
         * string concatenation turns a null message into the text "null".
         */
        private static String buildMessage(String message) {
            char[] chars = new char[2];
            chars[1] = (char) (0xffffce39 ^ 0xffffce19);
            chars[0] = (char) (chars[1] ^ 0x1a);
            return TAG_EXCEPTION + new String(chars).intern() + message;
        }
    }
    
    
	/**
	 * The single client that getClient returns. It is non-null once createClient has run, until
	 * resetClients sets it back to null, and it is touched only inside the class's synchronized
	 * methods.
	 */
	private static DefaultHttpClient cachedClient;
	/**
	 * Cleared by resetClients together with cachedClient; createClient neither reads nor sets
	 * these.
	 */
	private static DefaultHttpClient sharedClientB;
	private static DefaultHttpClient sharedClientC;
	private static DefaultHttpClient sharedClientD;

    /**
     * Synchronized on the class, so two threads calling at once cannot each build a client and
     * overwrite cachedClient; resetClients takes the same lock.
     */
    public static synchronized HttpClient getClient() {
        return createClient();
    }

    /** 將所有緩存的 client 清除，下次請求時重建 */
    public static synchronized void resetClients() {
        cachedClient = null;
        sharedClientB = null;
        sharedClientC = null;
        sharedClientD = null;
    }

    /**
     * Lazy builder behind getClient; it relies on the caller holding the class lock, which
     * getClient provides.
     */
    private static HttpClient createClient() {
    	// Every call after the first returns here, so the configuration below runs once per reset.
    	if( cachedClient != null ) {
    		return cachedClient;
    	}
    	
    	// When AppConfig reports neither development nor production, the library's default client
    	// is used, with no custom scheme registry and so none of the dual trust checks.
    	if (!AppConfig.isDevelopment() && !AppConfig.isProduction()) {
			cachedClient = new DefaultHttpClient();
    	} else {
        	// Any failure while loading the key store or building the SSL context lands in the
        	// catch below instead of propagating to the caller.
        	try {
    	        BasicHttpParams params = new BasicHttpParams();
    
    	        // Fixed protocol version for every request made through this client.
    	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                // Builds the five-character content charset name; slot 2 must be set first because
                // slots 0, 1 and 4 read it and slot 3 reads slot 1.
                char[] chars = new char[5];
                chars[2] = (char) (0xffffc778 ^ 0xffffc73e);
                chars[0] = (char) (chars[2] ^ 0x13);
                chars[1] = (char) (chars[2] ^ 0x12);
                chars[4] = (char) (chars[2] ^ 0x7e);
                chars[3] = (char) (chars[1] ^ 0x79);
                HttpProtocolParams.setContentCharset(params, new String(chars).intern());

    	        // Maximum wait for a free pooled connection, in milliseconds: 10 * 1000 = 10
    	        // seconds.
    	        ConnManagerParams.setTimeout(params, 10 * 1000);
    	        // Every route gets the same limit of 10 pooled connections, whatever its host or
    	        // port.
    	        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRoute() {
    	        		public int getMaxForRoute(HttpRoute route) {
    	        			return 10;
    	        		}
    	        });
    			// Allows 10 seconds to establish a connection, then up to 20 seconds of read
    			// inactivity before a socket timeout.
    			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
    			HttpConnectionParams.setSoTimeout(params, 20 * 1000);
    	        
    	        // Can throw while loading the key store or initializing the SSL context; that
    	        // exception is caught below.
    	        SchemeRegistry registry = createSchemeRegistry();
    
    	        // The thread-safe manager lets the one cached client serve several threads at
    	        // once, bounded by the per-route limit set above.
    	        ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(params, registry);
    	        cachedClient = new DefaultHttpClient(threadSafeClientConnManager, params);
        	} catch (Exception e) {
        	    // Falls back to a default client, so getClient still returns an object, but
        	    // without the timeouts, pool limits or dual trust checks.
        	    cachedClient = new DefaultHttpClient();
        	}
    	}
    	
    	// Both branches assign cachedClient before this point, so the return value is never null.
    	return cachedClient;
	}
    
    /**
     * Public and not cached: each call loads the key store again and builds a new
     * DualTrustSocketFactory with its own SSL context.
     */
    public static SchemeRegistry createSchemeRegistry() throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        SchemeRegistry registry = new SchemeRegistry();
        // Builds the four-character name of the unencrypted scheme; slot 2 comes first because
        // slot 3 reads it, and slots 1 and 0 read slot 3.
        char[] plainSchemeName = new char[4];
        plainSchemeName[2] = (char) (0x2850 ^ 0x2824);
        plainSchemeName[3] = (char) (plainSchemeName[2] ^ 4);
        plainSchemeName[1] = (char) (plainSchemeName[3] ^ 4);
        plainSchemeName[0] = (char) (plainSchemeName[3] ^ 0x18);
        String plainScheme = new String(plainSchemeName).intern();
        PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
        // Unencrypted connections use the default plain socket factory on port 80.
        registry.register(new Scheme(plainScheme, plainSocketFactory, 80));
	    // This key store goes to the parent SSLSocketFactory constructor; the factory's actual
	    // trust decisions come from the composite manager built inside it.
	    KeyStore keyStore = TrustedCertStore.getKeyStore();
	    SSLSocketFactory sslSocketFactory = new DualTrustSocketFactory( keyStore );

        // Builds the five-character name of the encrypted scheme; slot 3 is set first, and each
        // later slot reads one that is already set.
        char[] sslSchemeName = new char[5];
        sslSchemeName[3] = (char) (0x6db3 ^ 0x6dc3);
        sslSchemeName[1] = (char) (sslSchemeName[3] ^ 4);
        sslSchemeName[0] = (char) (sslSchemeName[1] ^ 0x1c);
        sslSchemeName[2] = (char) (sslSchemeName[0] ^ 0x1c);
        sslSchemeName[4] = (char) (sslSchemeName[1] ^ 7);
        String sslScheme = new String(sslSchemeName).intern();
		// Encrypted connections on port 443 go through the dual-trust factory, so every TLS
		// handshake made through this registry runs both checks.
		registry.register(new Scheme(sslScheme, sslSocketFactory, 443));
    	return registry;
    }
    
	/**
	 * Builds a new default client on every call, outside the cache, so it uses neither the pooled
	 * connection manager nor the dual-trust registry.
	 */
	public static HttpClient createPlainClient(boolean handleRedirect) {
		return new DefaultHttpClient();
    }
    
	/**
	 * Like createPlainClient, returns a new, uncached default client on each call.
	 */
	public static HttpClient createDirectClient(boolean handleRedirect) {
		return new DefaultHttpClient();
    }
    
    /**
     * SSL socket factory whose sockets come from a private SSLContext instead of the parent's, so
     * the composite trust manager decides each handshake; the parent still supplies the hostname
     * verifier.
     */
    private static class DualTrustSocketFactory extends SSLSocketFactory {

    	/**
    	 * Set in the constructor and used by both createSocket overrides.
    	 */
    	SSLContext sslContext;

    	/**
    	 * The parent constructor builds its own context from truststore, but the overrides below
    	 * create sockets from sslContext instead. The part of the parent that stays in use is its
    	 * hostname verifier.
    	 */
    	public DualTrustSocketFactory( KeyStore truststore ) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
    		super( truststore );
    		// Builds the three-character protocol name for SSLContext.getInstance; slot 0 must be
    		// set before slots 1 and 2, which are derived from it.
    		char[] protocolChars = new char[3];
    		protocolChars[0] = (char) (0x8f0 ^ 0x8a4);
    		protocolChars[2] = (char) (protocolChars[0] ^ 7);
    		protocolChars[1] = (char) (protocolChars[0] ^ 0x18);
    		sslContext = SSLContext.getInstance( new String(protocolChars).intern() );

    		// Initializing this factory with a null key store makes it use the platform's default
    		// trusted certificates.
    		TrustManagerFactory trustManagerFactory1 = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
    		trustManagerFactory1.init( (KeyStore) null );
    		X509TrustManager systemTrust = null;

    		// Keeps the first X509TrustManager the factory returns; if there is none, systemTrust
    		// stays null.
    		for ( TrustManager trustManager : trustManagerFactory1.getTrustManagers() ) {
			if ( trustManager instanceof X509TrustManager ) {
				systemTrust = (X509TrustManager) trustManager;
				break;
			}
    		}

    		TrustManagerFactory trustManagerFactory2 = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
    		// This second manager trusts only the certificates held in the app's key store.
    		trustManagerFactory2.init( TrustedCertStore.getKeyStore() );
    		X509TrustManager appTrust = null;

    		for ( TrustManager trustManager : trustManagerFactory2.getTrustManagers() ) {
			if ( trustManager instanceof X509TrustManager ) {
				appTrust = (X509TrustManager) trustManager;
				break;
			}
    		}

    		// Effectively final copies, so the anonymous trust manager below can capture them.
    		final X509TrustManager finalSystemTrust = systemTrust;
    		final X509TrustManager finalAppTrust = appTrust;

    		// A chain must pass both the system trust and the app key store trust.
    		X509TrustManager tm = new X509TrustManager() {
    			@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    				// Records whether the platform check passed, which is how the catch block
    				// tells which of the two checks refused the chain.
    				boolean singleTustChecked = false;

    				try {
    					finalSystemTrust.checkClientTrusted( chain, authType );
    					// Set only after the platform check returns normally, so inside the catch
    					// it is true exactly when the app store check threw.
    					singleTustChecked = true;
    					finalAppTrust.checkClientTrusted( chain, authType );
    				} catch ( CertificateException e ) {
    					// Platform accepted, app store refused: log the event and rethrow the app
    					// store's own exception.
    					if (singleTustChecked) {
    						// Fills the 81-character log message slot by slot, each from the
    						// starting constant or an earlier slot, so the assignment order must
    						// be kept.
    						char[] chars = new char[81];
    						chars[11] = (char) (0xffffd9a3 ^ 0xffffd9f7);
    						chars[45] = (char) (chars[11] ^ 0x38);
    						chars[67] = (char) (chars[45] ^ 2);
    						chars[52] = (char) (chars[45] ^ 9);
    						chars[29] = (char) (chars[11] ^ 0x26);
    						chars[40] = (char) (chars[52] ^ 0x2a);
    						chars[28] = (char) (chars[67] ^ 0xb);
    						chars[14] = (char) (chars[67] ^ 0x1d);
    						chars[18] = (char) (chars[29] ^ 0x51);
    						chars[53] = (char) (chars[14] ^ 0x17);
    						chars[41] = (char) (chars[18] ^ 0x77);
    						chars[70] = (char) (chars[45] ^ 9);
    						chars[79] = (char) (chars[53] ^ 0xa);
    						chars[56] = (char) (chars[52] ^ 0x10);
    						chars[4] = (char) (chars[29] ^ 0x19);
    						chars[32] = (char) (chars[52] ^ 0);
    						chars[5] = (char) (chars[52] ^ 0x26);
    						chars[68] = (char) (chars[41] ^ 0x74);
    						chars[59] = (char) (chars[68] ^ 0x46);
    						chars[76] = (char) (chars[11] ^ 0x3a);
    						chars[6] = (char) (chars[40] ^ 0x23);
    						chars[77] = (char) (chars[59] ^ 8);
    						chars[7] = (char) (chars[56] ^ 0x1c);
    						chars[46] = (char) (chars[45] ^ 0xa);
    						chars[78] = (char) (chars[59] ^ 0xf);
    						chars[26] = (char) (chars[5] ^ 0x31);
    						chars[63] = (char) (chars[11] ^ 0x31);
    						chars[12] = (char) (chars[11] ^ 0x26);
    						chars[8] = (char) (chars[41] ^ 0x31);
    						chars[36] = (char) (chars[46] ^ 0xf);
    						chars[16] = (char) (chars[40] ^ 0x2a);
    						chars[31] = (char) (chars[29] ^ 0x11);
    						chars[23] = (char) (chars[32] ^ 0x45);
    						chars[71] = (char) (chars[11] ^ 0x26);
    						chars[58] = (char) (chars[16] ^ 0x45);
    						chars[30] = (char) (chars[26] ^ 0x52);
    						chars[39] = (char) (chars[32] ^ 0x2b);
    						chars[73] = (char) (chars[56] ^ 0x55);
    						chars[65] = (char) (chars[14] ^ 0x53);
    						chars[20] = (char) (chars[39] ^ 0x6e);
    						chars[2] = (char) (chars[30] ^ 0x45);
    						chars[47] = (char) (chars[46] ^ 0x4b);
    						chars[50] = (char) (chars[28] ^ 2);
    						chars[1] = (char) (chars[50] ^ 0xf);
    						chars[51] = (char) (chars[73] ^ 0x4e);
    						chars[49] = (char) (chars[76] ^ 7);
    						chars[44] = (char) (chars[28] ^ 0);
    						chars[42] = (char) (chars[47] ^ 0xd);
    						chars[60] = (char) (chars[68] ^ 0x41);
    						chars[57] = (char) (chars[7] ^ 0x1d);
    						chars[33] = (char) (chars[31] ^ 0x11);
    						chars[25] = (char) (chars[65] ^ 0x45);
    						chars[61] = (char) (chars[4] ^ 2);
    						chars[22] = (char) (chars[71] ^ 0x4c);
    						chars[69] = (char) (chars[47] ^ 0x4e);
    						chars[9] = (char) (chars[32] ^ 0xb);
    						chars[35] = (char) (chars[16] ^ 0x45);
    						chars[80] = (char) (chars[57] ^ 0x13);
    						chars[10] = (char) (chars[26] ^ 6);
    						chars[34] = (char) (chars[5] ^ 0x37);
    						chars[15] = (char) (chars[2] ^ 0x11);
    						chars[55] = (char) (chars[73] ^ 0x42);
    						chars[62] = (char) (chars[67] ^ 2);
    						chars[37] = (char) (chars[2] ^ 0x16);
    						chars[13] = (char) (chars[67] ^ 0x1b);
    						chars[54] = (char) (chars[71] ^ 0x52);
    						chars[74] = (char) (chars[70] ^ 0x15);
    						chars[24] = (char) (chars[2] ^ 0x16);
    						chars[72] = (char) (chars[30] ^ 0x54);
    						chars[3] = (char) (chars[4] ^ 8);
    						chars[19] = (char) (chars[23] ^ 0x12);
    						chars[43] = (char) (chars[40] ^ 0x3c);
    						chars[17] = (char) (chars[8] ^ 1);
    						chars[27] = (char) (chars[72] ^ 2);
    						chars[66] = (char) (chars[68] ^ 0x49);
    						chars[0] = (char) (chars[53] ^ 7);
    						chars[21] = (char) (chars[76] ^ 0x43);
    						chars[38] = (char) (chars[25] ^ 0x45);
    						chars[64] = (char) (chars[54] ^ 0x44);
    						chars[48] = (char) (chars[49] ^ 0x1a);
    						chars[75] = (char) (chars[2] ^ 0xc);
    						Logger2.d( TAG, new String(chars).intern() );
    						// Rethrowing e keeps the app store's reason and stack trace for the
    						// caller.
    						throw e;
    					}
    					// Reached when the platform check refused the chain, in which case the app
    					// store check never ran; an 85-character log message is built the same
    					// slot-by-slot way.
    					char[] chars = new char[85];
    					chars[27] = (char) (0x19fd ^ 0x198b);
    					chars[67] = (char) (chars[27] ^ 0x12);
    					chars[52] = (char) (chars[67] ^ 0xa);
    					chars[4] = (char) (chars[27] ^ 0x1d);
    					chars[53] = (char) (chars[4] ^ 0xf);
    					chars[58] = (char) (chars[4] ^ 5);
    					chars[19] = (char) (chars[52] ^ 0x5a);
    					chars[39] = (char) (chars[53] ^ 0x17);
    					chars[23] = (char) (chars[67] ^ 0x44);
    					chars[78] = (char) (chars[4] ^ 7);
    					chars[25] = (char) (chars[23] ^ 0x45);
    					chars[51] = (char) (chars[23] ^ 0x41);
    					chars[69] = (char) (chars[58] ^ 0xa);
    					chars[64] = (char) (chars[51] ^ 2);
    					chars[80] = (char) (chars[23] ^ 0x43);
    					chars[62] = (char) (chars[4] ^ 2);
    					chars[20] = (char) (chars[53] ^ 0x44);
    					chars[17] = (char) (chars[19] ^ 0x50);
    					chars[82] = (char) (chars[51] ^ 0x13);
    					chars[13] = (char) (chars[64] ^ 0x16);
    					chars[61] = (char) (chars[4] ^ 0x4b);
    					chars[60] = (char) (chars[78] ^ 0x18);
    					chars[75] = (char) (chars[80] ^ 0xc);
    					chars[77] = (char) (chars[19] ^ 0x55);
    					chars[40] = (char) (chars[17] ^ 1);
    					chars[30] = (char) (chars[80] ^ 0x43);
    					chars[22] = (char) (chars[30] ^ 0x1e);
    					chars[36] = (char) (chars[77] ^ 8);
    					chars[65] = (char) (chars[30] ^ 0x4c);
    					chars[43] = (char) (chars[58] ^ 0x43);
    					chars[10] = (char) (chars[23] ^ 0x54);
    					chars[42] = (char) (chars[52] ^ 8);
    					chars[41] = (char) (chars[42] ^ 0xa);
    					chars[50] = (char) (chars[52] ^ 0x4e);
    					chars[70] = (char) (chars[22] ^ 0x1e);
    					chars[56] = (char) (chars[75] ^ 0x1c);
    					chars[15] = (char) (chars[40] ^ 0x11);
    					chars[34] = (char) (chars[43] ^ 0x59);
    					chars[81] = (char) (chars[53] ^ 1);
    					chars[54] = (char) (chars[82] ^ 0x52);
    					chars[18] = (char) (chars[17] ^ 0x47);
    					chars[24] = (char) (chars[60] ^ 7);
    					chars[57] = (char) (chars[51] ^ 0x41);
    					chars[29] = (char) (chars[43] ^ 0x5f);
    					chars[37] = (char) (chars[39] ^ 0);
    					chars[79] = (char) (chars[70] ^ 0);
    					chars[3] = (char) (chars[79] ^ 0x43);
    					chars[49] = (char) (chars[70] ^ 0x44);
    					chars[11] = (char) (chars[56] ^ 0x27);
    					chars[32] = (char) (chars[25] ^ 0);
    					chars[9] = (char) (chars[78] ^ 2);
    					chars[7] = (char) (chars[58] ^ 7);
    					chars[72] = (char) (chars[32] ^ 0xb);
    					chars[1] = (char) (chars[50] ^ 0x48);
    					chars[35] = (char) (chars[60] ^ 0x54);
    					chars[71] = (char) (chars[35] ^ 0x49);
    					chars[21] = (char) (chars[1] ^ 0x45);
    					chars[48] = (char) (chars[54] ^ 0x45);
    					chars[14] = (char) (chars[78] ^ 0x1f);
    					chars[63] = (char) (chars[14] ^ 0x1d);
    					chars[47] = (char) (chars[49] ^ 0xa);
    					chars[2] = (char) (chars[18] ^ 0x46);
    					chars[8] = (char) (chars[39] ^ 0x16);
    					chars[12] = (char) (chars[72] ^ 0x1c);
    					chars[28] = (char) (chars[29] ^ 0x17);
    					chars[45] = (char) (chars[25] ^ 0xc);
    					chars[44] = (char) (chars[81] ^ 0x16);
    					chars[46] = (char) (chars[80] ^ 4);
    					chars[6] = (char) (chars[47] ^ 2);
    					chars[74] = (char) (chars[58] ^ 2);
    					chars[59] = (char) (chars[20] ^ 0x4f);
    					chars[66] = (char) (chars[44] ^ 6);
    					chars[83] = (char) (chars[41] ^ 0x18);
    					chars[16] = (char) (chars[49] ^ 1);
    					chars[31] = (char) (chars[16] ^ 6);
    					chars[76] = (char) (chars[70] ^ 0x43);
    					chars[33] = (char) (chars[1] ^ 0x1a);
    					chars[55] = (char) (chars[49] ^ 0xd);
    					chars[38] = (char) (chars[67] ^ 0x44);
    					chars[68] = (char) (chars[79] ^ 0x45);
    					chars[73] = (char) (chars[55] ^ 0x49);
    					chars[26] = (char) (chars[18] ^ 0x51);
    					chars[84] = (char) (chars[58] ^ 0x1d);
    					chars[5] = (char) (chars[42] ^ 0x25);
    					chars[0] = (char) (chars[20] ^ 0x43);
    					Logger2.d( TAG, new String(chars).intern() );
    					// The platform's exception is dropped at this point. The caller gets a
    					// ServerSelfSignedException with the fixed prefix message, and
    					// constructing it logs one more debug line.
    					throw new ServerSelfSignedException();
    				}
    			}

    			@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					// Server-side counterpart of checkClientTrusted, and the path taken on each
					// handshake by this factory's sockets; the flag and the two outcomes work the
					// same way.
					boolean singleTustChecked = false;

    				try {
    					finalSystemTrust.checkServerTrusted( chain, authType );
    					singleTustChecked = true;

    					finalAppTrust.checkServerTrusted( chain, authType );
    				} catch ( CertificateException e ) {
						// Platform accepted, app store refused: log the event and rethrow the app
						// store's exception unchanged.
						if (singleTustChecked) {
							// Builds an 81-character log message in the same dependent slot order.
							char[] chars = new char[81];
							chars[30] = (char) (0x79db ^ 0x79fb);
							chars[13] = (char) (chars[30] ^ 0x55);
							chars[21] = (char) (chars[30] ^ 0xd);
							chars[62] = (char) (chars[21] ^ 0x41);
							chars[15] = (char) (chars[13] ^ 1);
							chars[0] = (char) (chars[62] ^ 0xf);
							chars[76] = (char) (chars[21] ^ 0x43);
							chars[3] = (char) (chars[15] ^ 0x17);
							chars[54] = (char) (chars[3] ^ 0x43);
							chars[44] = (char) (chars[30] ^ 0x45);
							chars[17] = (char) (chars[62] ^ 8);
							chars[55] = (char) (chars[0] ^ 1);
							chars[43] = (char) (chars[13] ^ 6);
							chars[37] = (char) (chars[13] ^ 6);
							chars[14] = (char) (chars[55] ^ 0x11);
							chars[73] = (char) (chars[0] ^ 0x43);
							chars[12] = (char) (chars[17] ^ 0x16);
							chars[51] = (char) (chars[55] ^ 0xc);
							chars[27] = (char) (chars[43] ^ 5);
							chars[10] = (char) (chars[51] ^ 0x1c);
							chars[78] = (char) (chars[43] ^ 0x1a);
							chars[18] = (char) (chars[55] ^ 0x41);
							chars[26] = (char) (chars[78] ^ 0x1b);
							chars[53] = (char) (chars[12] ^ 0x16);
							chars[8] = (char) (chars[3] ^ 0x15);
							chars[24] = (char) (chars[78] ^ 0x1a);
							chars[38] = (char) (chars[62] ^ 0x4c);
							chars[46] = (char) (chars[24] ^ 0x15);
							chars[67] = (char) (chars[46] ^ 8);
							chars[50] = (char) (chars[78] ^ 0xe);
							chars[33] = (char) (chars[0] ^ 0x11);
							chars[11] = (char) (chars[3] ^ 0x37);
							chars[45] = (char) (chars[67] ^ 2);
							chars[65] = (char) (chars[3] ^ 0x43);
							chars[28] = (char) (chars[11] ^ 0x31);
							chars[4] = (char) (chars[37] ^ 0x18);
							chars[20] = (char) (chars[30] ^ 0);
							chars[72] = (char) (chars[55] ^ 0x16);
							chars[56] = (char) (chars[17] ^ 0x11);
							chars[16] = (char) (chars[43] ^ 0x16);
							chars[29] = (char) (chars[17] ^ 0x16);
							chars[66] = (char) (chars[14] ^ 0x1a);
							chars[61] = (char) (chars[33] ^ 0x1b);
							chars[48] = (char) (chars[11] ^ 0x27);
							chars[41] = (char) (chars[3] ^ 0x37);
							chars[79] = (char) (chars[12] ^ 0x1c);
							chars[63] = (char) (chars[12] ^ 0x17);
							chars[2] = (char) (chars[56] ^ 0x10);
							chars[5] = (char) (chars[11] ^ 7);
							chars[75] = (char) (chars[73] ^ 0x49);
							chars[25] = (char) (chars[18] ^ 0x46);
							chars[47] = (char) (chars[0] ^ 0x4e);
							chars[60] = (char) (chars[55] ^ 3);
							chars[9] = (char) (chars[41] ^ 0x31);
							chars[52] = (char) (chars[44] ^ 0);
							chars[49] = (char) (chars[67] ^ 7);
							chars[42] = (char) (chars[25] ^ 0x45);
							chars[69] = (char) (chars[60] ^ 2);
							chars[71] = (char) (chars[4] ^ 0x19);
							chars[36] = (char) (chars[43] ^ 0x1a);
							chars[34] = (char) (chars[53] ^ 0x10);
							chars[23] = (char) (chars[29] ^ 0x52);
							chars[31] = (char) (chars[63] ^ 6);
							chars[68] = (char) (chars[75] ^ 0x49);
							chars[32] = (char) (chars[45] ^ 9);
							chars[22] = (char) (chars[8] ^ 0x48);
							chars[39] = (char) (chars[37] ^ 0x3d);
							chars[40] = (char) (chars[13] ^ 0x3a);
							chars[7] = (char) (chars[61] ^ 0x1b);
							chars[64] = (char) (chars[32] ^ 1);
							chars[77] = (char) (chars[72] ^ 0x1a);
							chars[58] = (char) (chars[22] ^ 0x1e);
							chars[74] = (char) (chars[71] ^ 2);
							chars[57] = (char) (chars[3] ^ 0x17);
							chars[1] = (char) (chars[23] ^ 0x48);
							chars[80] = (char) (chars[45] ^ 0xb);
							chars[35] = (char) (chars[73] ^ 0);
							chars[70] = (char) (chars[0] ^ 6);
							chars[6] = (char) (chars[18] ^ 0x46);
							chars[19] = (char) (chars[60] ^ 0x53);
							chars[59] = (char) (chars[77] ^ 8);
							Logger2.d( TAG, new String(chars).intern() );
							throw e;
						}
    					// The platform check failed first, so the app store check was skipped; an
    					// 85-character message is logged before the replacement exception.
    					char[] chars = new char[85];
    					chars[14] = (char) (0x3fa ^ 0x389);
    					chars[17] = (char) (chars[14] ^ 0x17);
    					chars[69] = (char) (chars[17] ^ 0);
    					chars[80] = (char) (chars[14] ^ 0x10);
    					chars[43] = (char) (chars[69] ^ 0x49);
    					chars[32] = (char) (chars[17] ^ 1);
    					chars[24] = (char) (chars[17] ^ 0x17);
    					chars[7] = (char) (chars[80] ^ 0x11);
    					chars[71] = (char) (chars[14] ^ 0x1a);
    					chars[65] = (char) (chars[14] ^ 0x1f);
    					chars[1] = (char) (chars[32] ^ 0xd);
    					chars[10] = (char) (chars[69] ^ 0x16);
    					chars[4] = (char) (chars[32] ^ 0xe);
    					chars[18] = (char) (chars[1] ^ 0x4b);
    					chars[74] = (char) (chars[10] ^ 0x1e);
    					chars[52] = (char) (chars[80] ^ 0xd);
    					chars[34] = (char) (chars[32] ^ 0x11);
    					chars[68] = (char) (chars[52] ^ 0xb);
    					chars[30] = (char) (chars[18] ^ 3);
    					chars[63] = (char) (chars[4] ^ 5);
    					chars[26] = (char) (chars[52] ^ 0x1c);
    					chars[29] = (char) (chars[10] ^ 0);
    					chars[3] = (char) (chars[71] ^ 0xa);
    					chars[5] = (char) (chars[3] ^ 0x30);
    					chars[38] = (char) (chars[14] ^ 0x53);
    					chars[50] = (char) (chars[38] ^ 0);
    					chars[33] = (char) (chars[50] ^ 0x52);
    					chars[15] = (char) (chars[17] ^ 0x10);
    					chars[60] = (char) (chars[14] ^ 7);
    					chars[45] = (char) (chars[32] ^ 0xc);
    					chars[76] = (char) (chars[74] ^ 0xf);
    					chars[39] = (char) (chars[7] ^ 1);
    					chars[0] = (char) (chars[80] ^ 0);
    					chars[19] = (char) (chars[26] ^ 0x46);
    					chars[11] = (char) (chars[71] ^ 0x3d);
    					chars[82] = (char) (chars[0] ^ 0x11);
    					chars[37] = (char) (chars[69] ^ 0x17);
    					chars[54] = (char) (chars[74] ^ 0x4c);
    					chars[8] = (char) (chars[71] ^ 0x1f);
    					chars[53] = (char) (chars[37] ^ 0x17);
    					chars[72] = (char) (chars[39] ^ 0x1d);
    					chars[25] = (char) (chars[38] ^ 0x45);
    					chars[55] = (char) (chars[10] ^ 0x1b);
    					chars[2] = (char) (chars[69] ^ 1);
    					chars[13] = (char) (chars[26] ^ 7);
    					chars[22] = (char) (chars[37] ^ 0x4d);
    					chars[78] = (char) (chars[76] ^ 0xf);
    					chars[20] = (char) (chars[13] ^ 0x55);
    					chars[83] = (char) (chars[55] ^ 0x1d);
    					chars[59] = (char) (chars[4] ^ 4);
    					chars[47] = (char) (chars[52] ^ 0);
    					chars[56] = (char) (chars[10] ^ 1);
    					chars[67] = (char) (chars[76] ^ 7);
    					chars[48] = (char) (chars[19] ^ 0x51);
    					chars[21] = (char) (chars[45] ^ 0x44);
    					chars[77] = (char) (chars[38] ^ 0x41);
    					chars[73] = (char) (chars[55] ^ 0x49);
    					chars[27] = (char) (chars[13] ^ 3);
    					chars[49] = (char) (chars[82] ^ 0x16);
    					chars[51] = (char) (chars[7] ^ 0x13);
    					chars[66] = (char) (chars[72] ^ 0x1b);
    					chars[42] = (char) (chars[25] ^ 3);
    					chars[79] = (char) (chars[43] ^ 0xd);
    					chars[6] = (char) (chars[18] ^ 0x46);
    					chars[75] = (char) (chars[74] ^ 3);
    					chars[44] = (char) (chars[19] ^ 0x47);
    					chars[41] = (char) (chars[42] ^ 0xa);
    					chars[58] = (char) (chars[73] ^ 0x4e);
    					chars[40] = (char) (chars[6] ^ 0);
    					chars[28] = (char) (chars[72] ^ 0xb);
    					chars[36] = (char) (chars[59] ^ 6);
    					chars[61] = (char) (chars[47] ^ 0x4e);
    					chars[31] = (char) (chars[56] ^ 0x10);
    					chars[70] = (char) (chars[42] ^ 0x46);
    					chars[81] = (char) (chars[77] ^ 4);
    					chars[64] = (char) (chars[71] ^ 0xa);
    					chars[84] = (char) (chars[70] ^ 0x53);
    					chars[12] = (char) (chars[82] ^ 0);
    					chars[46] = (char) (chars[4] ^ 0xc);
    					chars[62] = (char) (chars[36] ^ 0);
    					chars[9] = (char) (chars[44] ^ 0x16);
    					chars[16] = (char) (chars[30] ^ 0x45);
    					chars[23] = (char) (chars[63] ^ 0x4e);
    					chars[57] = (char) (chars[80] ^ 0x43);
    					chars[35] = (char) (chars[15] ^ 0x54);
    					Logger2.d( TAG, new String(chars).intern() );
    					// Replaces the platform's exception, so its reason is not carried along as
    					// a cause.
    					throw new ServerSelfSignedException();
    				}
    			}

    			@Override
		public X509Certificate[] getAcceptedIssuers() {
        			// Advertises only the app key store's issuers, not the platform's, even though
        			// both checks must accept a chain.
        			return finalAppTrust.getAcceptedIssuers();
			}
    		};

    		// Installs the composite as the context's only trust manager; null key managers and
    		// null randomness leave those choices to the provider defaults.
    		sslContext.init( null, new TrustManager[] { tm }, null );
    	}

    	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    		// Layers TLS over an already connected socket, using the private context so the
    		// composite trust check runs during the handshake.
    		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket( socket, host, port, autoClose );
    		// Checks the host name against the peer certificate using the parent's verifier; on a
    		// mismatch, verify throws an IOException and the socket is not returned.
    		getHostnameVerifier().verify( host, sslSocket );
    		return sslSocket;
    	}

    	@Override
	public Socket createSocket() throws IOException {
    		// Returns an unconnected socket from the private context; connecting it is left to the
    		// caller.
    		return sslContext.getSocketFactory().createSocket();
    	}

    }

}
