/*
 * Wraps an already-connected socket in TLS, limits which protocol versions it may use, runs the
 * handshake and checks the server's certificate against the requested host name. The constructor
 * stores a requested protocol list. The layered createSocket intersects that list, or a built-in
 * pair when it is null or empty, with what the new socket supports. It falls back to every
 * supported protocol when the intersection is empty, then opens the session and passes it to the
 * default hostname verifier. Each step logs a message built at run time from XOR-derived char
 * arrays, tagged with the class's simple name.
 */
package com.dorrotro.android.client.utils;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory that limits the enabled protocols of the sockets it
 * creates to a configured list and verifies the peer host name.
 */
public class TlsSocketFactory extends SSLSocketFactory {
	/**
	 * Holds the caller's array reference as given to the constructor, so later changes to that
	 * array by the caller affect sockets created afterwards; null or empty means the built-in pair
	 * is used.
	 */
	private String[] enabledProtocols = null;
	/**
	 * Created once per instance with a handshake timeout argument of 0 and used here only to
	 * answer the two cipher-suite queries; the layered createSocket fetches its own factory
	 * instance.
	 */
	private final SSLCertificateSocketFactory delegateFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
	/**
	 * Tag passed to every Logger call in this class; it is the class's simple name, so it follows
	 * a rename of the class.
	 */
	private final String logTag = TlsSocketFactory.class.getSimpleName();
	
	/**
	 * Passing null or a zero-length array is allowed and selects the built-in protocol pair at
	 * socket creation time.
	 */
	public TlsSocketFactory(String[] enabledProtocols) {
		this.enabledProtocols = enabledProtocols;
	}

	/**
	 * Like the four overloads at the end of the class, this returns null; only
	 * createSocket(Socket, String, int, boolean) produces a socket.
	 */
	@Override
	public Socket createSocket() throws IOException {
		return null;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		// Both cipher-suite queries answer from delegateFactory, not from the default
		// SSLSocketFactory that actually builds the sockets.
		return delegateFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegateFactory.getSupportedCipherSuites();
	}

	/**
	 * Builds a TLS socket over s to host and port, limits its protocols, runs the handshake and
	 * checks the certificate against host. It returns only after the name check has passed;
	 * otherwise it throws SSLPeerUnverifiedException.
	 */
	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose)
			throws IOException {
		// Closing s when autoClose is set is left to the layered socket.
		
		SSLCertificateSocketFactory socketFactory  = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
		// The TLS socket is layered over s. The host string is what is sent as server name and
		// checked against the certificate later.
		SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, host, port, autoClose);
		// Must run before getSession below, because that call starts the handshake that carries
		// the server name.
		socketFactory.setHostname(ssl, host);
       
        // Starts as the built-in pair and is replaced by the configured array when one with at
        // least one entry was given; whichever list results is both logged and intersected with
        // the socket's supported protocols.
        String[] enabledProtocols_;
        
        // Default protocols, used when none were configured
        enabledProtocols_ = new String[]{new String(decodeLiteralB(35 - 2003616021 ^ 0xd260637c)).intern(), new String(decodeLiteralA(1035396988 + 622306580 + 100)).intern()};
        
        // Both null and a zero-length configured array take the else branch, so new String[0]
        // behaves the same as no configuration.
        if (this.enabledProtocols != null && this.enabledProtocols.length>0)
        {
        	// The configured array itself is used, not a copy, so the logged list and the
        	// requested list are exactly what the caller supplied.
        	enabledProtocols_ = this.enabledProtocols;
        	// Slot 12 is seeded from a constant and each following statement XORs a constant into
        	// a slot set earlier in the sequence. The assignments therefore cannot be reordered
        	// without changing the text.
        	char[] configuredMsg = new char[42];
        	configuredMsg[12] = (char) (0x41f3 ^ 0x4180);
        	configuredMsg[4] = (char) (configuredMsg[12] ^ 3);
        	configuredMsg[15] = (char) (configuredMsg[4] ^ 0x13);
        	configuredMsg[28] = (char) (configuredMsg[12] ^ 0x53);
        	configuredMsg[32] = (char) (configuredMsg[15] ^ 0x13);
        	configuredMsg[13] = (char) (configuredMsg[28] ^ 7);
        	configuredMsg[7] = (char) (configuredMsg[13] ^ 0x53);
        	configuredMsg[11] = (char) (configuredMsg[12] ^ 0x1f);
        	configuredMsg[0] = (char) (configuredMsg[11] ^ 0x3f);
        	configuredMsg[8] = (char) (configuredMsg[0] ^ 0x3c);
        	configuredMsg[31] = (char) (configuredMsg[28] ^ 0);
        	configuredMsg[1] = (char) (configuredMsg[7] ^ 0x27);
        	configuredMsg[22] = (char) (configuredMsg[15] ^ 0x11);
        	configuredMsg[40] = (char) (configuredMsg[15] ^ 0x59);
        	configuredMsg[35] = (char) (configuredMsg[28] ^ 0x56);
        	configuredMsg[33] = (char) (configuredMsg[31] ^ 0x52);
        	configuredMsg[14] = (char) (configuredMsg[12] ^ 0x53);
        	configuredMsg[36] = (char) (configuredMsg[4] ^ 0x19);
        	configuredMsg[41] = (char) (configuredMsg[31] ^ 0);
        	configuredMsg[6] = (char) (configuredMsg[12] ^ 0x1c);
        	configuredMsg[37] = (char) (configuredMsg[32] ^ 0x14);
        	configuredMsg[27] = (char) (configuredMsg[28] ^ 0x4e);
        	configuredMsg[24] = (char) (configuredMsg[36] ^ 0x1d);
        	configuredMsg[19] = (char) (configuredMsg[31] ^ 0x49);
        	configuredMsg[10] = (char) (configuredMsg[15] ^ 0xc);
        	configuredMsg[29] = (char) (configuredMsg[31] ^ 0x49);
        	configuredMsg[39] = (char) (configuredMsg[12] ^ 0x17);
        	configuredMsg[20] = (char) (configuredMsg[0] ^ 0x34);
        	configuredMsg[25] = (char) (configuredMsg[36] ^ 0);
        	configuredMsg[2] = (char) (configuredMsg[12] ^ 0x3f);
        	configuredMsg[23] = (char) (configuredMsg[33] ^ 0x13);
        	configuredMsg[38] = (char) (configuredMsg[23] ^ 4);
        	configuredMsg[21] = (char) (configuredMsg[32] ^ 5);
        	configuredMsg[5] = (char) (configuredMsg[36] ^ 0x1b);
        	configuredMsg[17] = (char) (configuredMsg[1] ^ 0x3d);
        	configuredMsg[18] = (char) (configuredMsg[33] ^ 0x14);
        	configuredMsg[34] = (char) (configuredMsg[35] ^ 0x19);
        	configuredMsg[9] = (char) (configuredMsg[13] ^ 0x44);
        	configuredMsg[16] = (char) (configuredMsg[13] ^ 0x48);
        	configuredMsg[3] = (char) (configuredMsg[2] ^ 0x6c);
        	configuredMsg[30] = (char) (configuredMsg[35] ^ 5);
        	configuredMsg[26] = (char) (configuredMsg[31] ^ 0x4f);
        	// The built text is interned, so repeated socket creations share one String instance,
        	// and the joined requested protocol list is appended after it.
        	Logger.i(logTag, new StringBuilder(new String(configuredMsg).intern()).append( joinStrings(enabledProtocols_)).toString());
        }
        else
        {
        	// Same chained-XOR construction as the configured branch, seeded at slot 16. It is
        	// logged together with the built-in pair when no configuration was given.
        	char[] defaultMsg = new char[44];
        	defaultMsg[16] = (char) (0x3c3f ^ 0x3c1f);
        	defaultMsg[40] = (char) (defaultMsg[16] ^ 0x45);
        	defaultMsg[7] = (char) (defaultMsg[16] ^ 0x41);
        	defaultMsg[14] = (char) (defaultMsg[16] ^ 0x53);
        	defaultMsg[21] = (char) (defaultMsg[14] ^ 1);
        	defaultMsg[5] = (char) (defaultMsg[7] ^ 4);
        	defaultMsg[2] = (char) (defaultMsg[16] ^ 0x6c);
        	defaultMsg[25] = (char) (defaultMsg[16] ^ 0x43);
        	defaultMsg[43] = (char) (defaultMsg[25] ^ 0x43);
        	defaultMsg[39] = (char) (defaultMsg[25] ^ 0x10);
        	defaultMsg[12] = (char) (defaultMsg[14] ^ 0x1f);
        	defaultMsg[10] = (char) (defaultMsg[5] ^ 0x11);
        	defaultMsg[33] = (char) (defaultMsg[2] ^ 0x20);
        	defaultMsg[31] = (char) (defaultMsg[14] ^ 0x1a);
        	defaultMsg[18] = (char) (defaultMsg[16] ^ 0x46);
        	defaultMsg[36] = (char) (defaultMsg[5] ^ 0);
        	defaultMsg[0] = (char) (defaultMsg[36] ^ 0x36);
        	defaultMsg[41] = (char) (defaultMsg[0] ^ 0x37);
        	defaultMsg[1] = (char) (defaultMsg[12] ^ 0x3f);
        	defaultMsg[3] = (char) (defaultMsg[7] ^ 0x41);
        	defaultMsg[26] = (char) (defaultMsg[0] ^ 0x3c);
        	defaultMsg[29] = (char) (defaultMsg[12] ^ 0x4c);
        	defaultMsg[32] = (char) (defaultMsg[43] ^ 0x4c);
        	defaultMsg[24] = (char) (defaultMsg[3] ^ 0x4f);
        	defaultMsg[13] = (char) (defaultMsg[18] ^ 0xf);
        	defaultMsg[37] = (char) (defaultMsg[10] ^ 0x54);
        	defaultMsg[19] = (char) (defaultMsg[5] ^ 0x45);
        	defaultMsg[28] = (char) (defaultMsg[0] ^ 0x20);
        	defaultMsg[38] = (char) (defaultMsg[41] ^ 0x11);
        	defaultMsg[8] = (char) (defaultMsg[43] ^ 0x55);
        	defaultMsg[15] = (char) (defaultMsg[43] ^ 0x54);
        	defaultMsg[34] = (char) (defaultMsg[25] ^ 0x43);
        	defaultMsg[23] = (char) (defaultMsg[21] ^ 6);
        	defaultMsg[9] = (char) (defaultMsg[19] ^ 0x4c);
        	defaultMsg[17] = (char) (defaultMsg[39] ^ 0x1c);
        	defaultMsg[22] = (char) (defaultMsg[36] ^ 0xa);
        	defaultMsg[42] = (char) (defaultMsg[39] ^ 0x49);
        	defaultMsg[6] = (char) (defaultMsg[16] ^ 0x46);
        	defaultMsg[27] = (char) (defaultMsg[36] ^ 9);
        	defaultMsg[4] = (char) (defaultMsg[24] ^ 0xb);
        	defaultMsg[11] = (char) (defaultMsg[4] ^ 0x44);
        	defaultMsg[20] = (char) (defaultMsg[21] ^ 2);
        	defaultMsg[30] = (char) (defaultMsg[38] ^ 2);
        	defaultMsg[35] = (char) (defaultMsg[31] ^ 0xb);
        	Logger.i(logTag, new StringBuilder(new String(defaultMsg).intern()).append( joinStrings(enabledProtocols_)).toString());
        }

		
        // The protocols this particular socket can speak; these are the only values
        // setEnabledProtocols will accept for it.
        String[] enabledProtocols1 = ssl.getSupportedProtocols();
       
        // The result keeps the order of enabledProtocols_, not the socket's order. For example,
        // supported {TLSv1, TLSv1.2} and requested {tlsv1.2, SSLv3} give {tlsv1.2}.
        String[] availableProtocols = intersectProtocols(enabledProtocols1, enabledProtocols_);
        
        // Fall back to everything the socket supports when none of the requested protocols is available
        if (availableProtocols.length == 0 )
        {
        	// noneMsg and noneSuffix bracket the joined requested list in one log line, so both
        	// arrays are built before that line is logged.
        	char[] noneMsg = new char[11];
        	noneMsg[3] = (char) (0x5da6 ^ 0x5dd2);
        	noneMsg[5] = (char) (noneMsg[3] ^ 0x17);
        	noneMsg[8] = (char) (noneMsg[5] ^ 0x10);
        	noneMsg[10] = (char) (noneMsg[8] ^ 0x5b);
        	noneMsg[0] = (char) (noneMsg[10] ^ 0x78);
        	noneMsg[6] = (char) (noneMsg[5] ^ 0xc);
        	noneMsg[2] = (char) (noneMsg[0] ^ 0x3f);
        	noneMsg[1] = (char) (noneMsg[8] ^ 1);
        	noneMsg[9] = (char) (noneMsg[8] ^ 0x53);
        	noneMsg[4] = (char) (noneMsg[6] ^ 0);
        	noneMsg[7] = (char) (noneMsg[8] ^ 0x1f);
        	char[] noneSuffix = new char[56];
        	noneSuffix[52] = (char) (0xffffaacc ^ 0xffffaab8);
        	noneSuffix[54] = (char) (noneSuffix[52] ^ 0x10);
        	noneSuffix[36] = (char) (noneSuffix[52] ^ 0x11);
        	noneSuffix[22] = (char) (noneSuffix[52] ^ 0x1b);
        	noneSuffix[49] = (char) (noneSuffix[54] ^ 0x14);
        	noneSuffix[41] = (char) (noneSuffix[52] ^ 0x54);
        	noneSuffix[29] = (char) (noneSuffix[22] ^ 0x1c);
        	noneSuffix[47] = (char) (noneSuffix[52] ^ 1);
        	noneSuffix[9] = (char) (noneSuffix[22] ^ 0x1b);
        	noneSuffix[32] = (char) (noneSuffix[29] ^ 0x53);
        	noneSuffix[3] = (char) (noneSuffix[49] ^ 2);
        	noneSuffix[26] = (char) (noneSuffix[3] ^ 0x15);
        	noneSuffix[16] = (char) (noneSuffix[32] ^ 0x4d);
        	noneSuffix[42] = (char) (noneSuffix[29] ^ 0x1d);
        	noneSuffix[8] = (char) (noneSuffix[42] ^ 0x1d);
        	noneSuffix[21] = (char) (noneSuffix[8] ^ 0x10);
        	noneSuffix[19] = (char) (noneSuffix[42] ^ 0xd);
        	noneSuffix[44] = (char) (noneSuffix[42] ^ 0x1a);
        	noneSuffix[34] = (char) (noneSuffix[9] ^ 0x1d);
        	noneSuffix[55] = (char) (noneSuffix[19] ^ 0x4d);
        	noneSuffix[30] = (char) (noneSuffix[42] ^ 1);
        	noneSuffix[14] = (char) (noneSuffix[52] ^ 0x1a);
        	noneSuffix[39] = (char) (noneSuffix[41] ^ 0x52);
        	noneSuffix[27] = (char) (noneSuffix[34] ^ 0x47);
        	noneSuffix[48] = (char) (noneSuffix[30] ^ 0x1f);
        	noneSuffix[28] = (char) (noneSuffix[9] ^ 0x1e);
        	noneSuffix[17] = (char) (noneSuffix[29] ^ 0x15);
        	noneSuffix[53] = (char) (noneSuffix[26] ^ 2);
        	noneSuffix[18] = (char) (noneSuffix[32] ^ 0x41);
        	noneSuffix[7] = (char) (noneSuffix[22] ^ 6);
        	noneSuffix[45] = (char) (noneSuffix[19] ^ 0x43);
        	noneSuffix[46] = (char) (noneSuffix[9] ^ 7);
        	noneSuffix[13] = (char) (noneSuffix[42] ^ 7);
        	noneSuffix[1] = (char) (noneSuffix[55] ^ 0xe);
        	noneSuffix[37] = (char) (noneSuffix[52] ^ 0x54);
        	noneSuffix[33] = (char) (noneSuffix[46] ^ 0x15);
        	noneSuffix[31] = (char) (noneSuffix[37] ^ 0x4e);
        	noneSuffix[38] = (char) (noneSuffix[14] ^ 0xf);
        	noneSuffix[6] = (char) (noneSuffix[44] ^ 0x18);
        	noneSuffix[25] = (char) (noneSuffix[17] ^ 0xf);
        	noneSuffix[35] = (char) (noneSuffix[49] ^ 0x1c);
        	noneSuffix[24] = (char) (noneSuffix[8] ^ 0x15);
        	noneSuffix[20] = (char) (noneSuffix[33] ^ 0x39);
        	noneSuffix[10] = (char) (noneSuffix[44] ^ 0x11);
        	noneSuffix[40] = (char) (noneSuffix[20] ^ 0x3a);
        	noneSuffix[2] = (char) (noneSuffix[19] ^ 2);
        	noneSuffix[11] = (char) (noneSuffix[3] ^ 0x1c);
        	noneSuffix[51] = (char) (noneSuffix[14] ^ 0x1c);
        	noneSuffix[50] = (char) (noneSuffix[11] ^ 1);
        	noneSuffix[12] = (char) (noneSuffix[6] ^ 0x4c);
        	noneSuffix[4] = (char) (noneSuffix[7] ^ 0xc);
        	noneSuffix[15] = (char) (noneSuffix[40] ^ 0x45);
        	noneSuffix[5] = (char) (noneSuffix[8] ^ 0x53);
        	noneSuffix[23] = (char) (noneSuffix[46] ^ 0x1d);
        	noneSuffix[0] = (char) (noneSuffix[53] ^ 0x4c);
        	noneSuffix[43] = (char) (noneSuffix[52] ^ 0x1b);
        	// The order of appends is prefix, requested list, suffix; changing it scrambles the
        	// message.
        	Logger.i(logTag, new StringBuilder(new String(noneMsg).intern()).append( joinStrings(enabledProtocols_)).append(new String(noneSuffix).intern()).toString());
        	// Built the same way, seeded at slot 3, and logged with the full supported list that
        	// is about to be enabled.
        	char[] supportedMsg = new char[38];
        	supportedMsg[3] = (char) (0x8fb ^ 0x8db);
        	supportedMsg[29] = (char) (supportedMsg[3] ^ 0x42);
        	supportedMsg[24] = (char) (supportedMsg[3] ^ 0x57);
        	supportedMsg[37] = (char) (supportedMsg[3] ^ 0);
        	supportedMsg[35] = (char) (supportedMsg[24] ^ 0x13);
        	supportedMsg[36] = (char) (supportedMsg[29] ^ 0x58);
        	supportedMsg[17] = (char) (supportedMsg[29] ^ 0x16);
        	supportedMsg[33] = (char) (supportedMsg[36] ^ 0x49);
        	supportedMsg[13] = (char) (supportedMsg[29] ^ 0x42);
        	supportedMsg[32] = (char) (supportedMsg[13] ^ 0x55);
        	supportedMsg[9] = (char) (supportedMsg[32] ^ 7);
        	supportedMsg[4] = (char) (supportedMsg[33] ^ 0);
        	supportedMsg[22] = (char) (supportedMsg[35] ^ 0x17);
        	supportedMsg[28] = (char) (supportedMsg[35] ^ 0x44);
        	supportedMsg[26] = (char) (supportedMsg[32] ^ 0x19);
        	supportedMsg[11] = (char) (supportedMsg[3] ^ 0x45);
        	supportedMsg[1] = (char) (supportedMsg[36] ^ 0x69);
        	supportedMsg[6] = (char) (supportedMsg[9] ^ 2);
        	supportedMsg[12] = (char) (supportedMsg[17] ^ 0x10);
        	supportedMsg[7] = (char) (supportedMsg[24] ^ 7);
        	supportedMsg[14] = (char) (supportedMsg[17] ^ 4);
        	supportedMsg[21] = (char) (supportedMsg[17] ^ 0x18);
        	supportedMsg[23] = (char) (supportedMsg[12] ^ 0x44);
        	supportedMsg[31] = (char) (supportedMsg[22] ^ 0x53);
        	supportedMsg[16] = (char) (supportedMsg[35] ^ 0xb);
        	supportedMsg[15] = (char) (supportedMsg[36] ^ 0x48);
        	supportedMsg[30] = (char) (supportedMsg[3] ^ 0x45);
        	supportedMsg[18] = (char) (supportedMsg[29] ^ 0xd);
        	supportedMsg[8] = (char) (supportedMsg[14] ^ 0x1f);
        	supportedMsg[20] = (char) (supportedMsg[3] ^ 0x4f);
        	supportedMsg[25] = (char) (supportedMsg[4] ^ 0x1a);
        	supportedMsg[19] = (char) (supportedMsg[22] ^ 0x10);
        	supportedMsg[10] = (char) (supportedMsg[37] ^ 0x54);
        	supportedMsg[27] = (char) (supportedMsg[10] ^ 0x18);
        	supportedMsg[2] = (char) (supportedMsg[14] ^ 0x3c);
        	supportedMsg[5] = (char) (supportedMsg[33] ^ 6);
        	supportedMsg[0] = (char) (supportedMsg[16] ^ 0x3c);
        	supportedMsg[34] = (char) (supportedMsg[5] ^ 0x10);
        	Logger.i(logTag, new StringBuilder(new String(supportedMsg).intern()).append( joinStrings(enabledProtocols1) ).toString());
        	
        	// Enables the whole supported list. For example, a configuration of {SSLv2} on a
        	// socket supporting only {TLSv1.2} gives an empty intersection, so TLSv1.2 is enabled.
        	ssl.setEnabledProtocols( enabledProtocols1); 
        }
        else
        	ssl.setEnabledProtocols( availableProtocols);
        
		// getSession performs the handshake if it has not happened yet, so the protocol selection
		// above must come first. Per the SSLSocket contract, a failed handshake yields an invalid
		// session instead of an exception, and that session then fails the host check.
		final SSLSession session = ssl.getSession();
		// Uses the process-wide default verifier of HttpsURLConnection, so a call to
		// setDefaultHostnameVerifier elsewhere changes what this method accepts.
		final HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		// On success the method logs details and returns the socket; on failure it logs an error
		// and throws, so a socket is never returned unverified.
		if (verifier.verify(host, session))
		{
			// verifiedMsg, hostLabel and cipherLabel are three text pieces built by the same XOR
			// chaining, each from its own seed, and interleaved with session values in one log
			// line.
			char[] verifiedMsg = new char[12];
			verifiedMsg[8] = (char) (0x1d9d ^ 0x1df5);
			verifiedMsg[11] = (char) (verifiedMsg[8] ^ 0x48);
			verifiedMsg[1] = (char) (verifiedMsg[8] ^ 0x1b);
			verifiedMsg[4] = (char) (verifiedMsg[1] ^ 0x11);
			verifiedMsg[3] = (char) (verifiedMsg[4] ^ 3);
			verifiedMsg[6] = (char) (verifiedMsg[4] ^ 0xb);
			verifiedMsg[0] = (char) (verifiedMsg[3] ^ 0x24);
			verifiedMsg[9] = (char) (verifiedMsg[3] ^ 4);
			verifiedMsg[2] = (char) (verifiedMsg[1] ^ 7);
			verifiedMsg[10] = (char) (verifiedMsg[9] ^ 1);
			verifiedMsg[5] = (char) (verifiedMsg[9] ^ 9);
			verifiedMsg[7] = (char) (verifiedMsg[8] ^ 0x1b);
			char[] hostLabel = new char[17];
			hostLabel[14] = (char) (0xfffff92e ^ 0xfffff95a);
			hostLabel[2] = (char) (hostLabel[14] ^ 0x1b);
			hostLabel[13] = (char) (hostLabel[2] ^ 6);
			hostLabel[4] = (char) (hostLabel[2] ^ 1);
			hostLabel[12] = (char) (hostLabel[13] ^ 0x1e);
			hostLabel[7] = (char) (hostLabel[14] ^ 0);
			hostLabel[8] = (char) (hostLabel[7] ^ 0x1d);
			hostLabel[15] = (char) (hostLabel[2] ^ 7);
			hostLabel[0] = (char) (hostLabel[2] ^ 0x4f);
			hostLabel[1] = (char) (hostLabel[4] ^ 0xd);
			hostLabel[6] = (char) (hostLabel[2] ^ 0xc);
			hostLabel[11] = (char) (hostLabel[1] ^ 0x43);
			hostLabel[5] = (char) (hostLabel[14] ^ 0x11);
			hostLabel[3] = (char) (hostLabel[2] ^ 1);
			hostLabel[9] = (char) (hostLabel[8] ^ 6);
			hostLabel[10] = (char) (hostLabel[1] ^ 0xd);
			hostLabel[16] = (char) (hostLabel[2] ^ 0x4f);
			char[] cipherLabel = new char[7];
			cipherLabel[6] = (char) (0x70af ^ 0x708f);
			cipherLabel[3] = (char) (cipherLabel[6] ^ 0x49);
			cipherLabel[2] = (char) (cipherLabel[6] ^ 0x53);
			cipherLabel[1] = (char) (cipherLabel[3] ^ 0x1c);
			cipherLabel[5] = (char) (cipherLabel[3] ^ 0xe);
			cipherLabel[4] = (char) (cipherLabel[1] ^ 0x1b);
			cipherLabel[0] = (char) (cipherLabel[2] ^ 0x53);
			// The line reads verifiedMsg, negotiated protocol, hostLabel, peer host as seen by the
			// session, cipherLabel, then the negotiated cipher suite.
			Logger.i(logTag, new StringBuilder(new String(verifiedMsg).intern()).append(session.getProtocol()).append(new String(hostLabel).intern()).append( session.getPeerHost()).append(new String(cipherLabel).intern()).append( session.getCipherSuite( )).toString());
		}
		else
		{
			// Built by XOR chaining from slot 0 and logged at error level via Logger.e, followed
			// by the host that failed the check.
			char[] failedMsg = new char[24];
			failedMsg[0] = (char) (0xffff8050 ^ 0xffff8013);
			failedMsg[11] = (char) (failedMsg[0] ^ 0x25);
			failedMsg[1] = (char) (failedMsg[11] ^ 7);
			failedMsg[7] = (char) (failedMsg[1] ^ 0x17);
			failedMsg[14] = (char) (failedMsg[1] ^ 9);
			failedMsg[15] = (char) (failedMsg[14] ^ 7);
			failedMsg[5] = (char) (failedMsg[0] ^ 0x37);
			failedMsg[18] = (char) (failedMsg[14] ^ 6);
			failedMsg[9] = (char) (failedMsg[5] ^ 6);
			failedMsg[2] = (char) (failedMsg[11] ^ 8);
			failedMsg[19] = (char) (failedMsg[1] ^ 0);
			failedMsg[21] = (char) (failedMsg[1] ^ 4);
			failedMsg[16] = (char) (failedMsg[18] ^ 0x1d);
			failedMsg[10] = (char) (failedMsg[21] ^ 0xc);
			failedMsg[17] = (char) (failedMsg[5] ^ 0);
			failedMsg[6] = (char) (failedMsg[18] ^ 0x4e);
			failedMsg[23] = (char) (failedMsg[7] ^ 0x56);
			failedMsg[4] = (char) (failedMsg[6] ^ 0x4f);
			failedMsg[13] = (char) (failedMsg[11] ^ 0x46);
			failedMsg[20] = (char) (failedMsg[10] ^ 4);
			failedMsg[12] = (char) (failedMsg[13] ^ 0x59);
			failedMsg[22] = (char) (failedMsg[7] ^ 0x4c);
			failedMsg[8] = (char) (failedMsg[21] ^ 0);
			failedMsg[3] = (char) (failedMsg[0] ^ 0x2d);
			Logger.e(logTag, new StringBuilder(new String(failedMsg).intern()).append(host).toString());
			// Built the same way from slot 1; the text followed by the host becomes the message of
			// the exception thrown next.
			char[] exceptionMsg = new char[24];
			exceptionMsg[1] = (char) (0x545a ^ 0x543b);
			exceptionMsg[0] = (char) (exceptionMsg[1] ^ 0x22);
			exceptionMsg[6] = (char) (exceptionMsg[1] ^ 0x41);
			exceptionMsg[18] = (char) (exceptionMsg[0] ^ 0x2d);
			exceptionMsg[17] = (char) (exceptionMsg[18] ^ 0x1a);
			exceptionMsg[23] = (char) (exceptionMsg[1] ^ 0x41);
			exceptionMsg[7] = (char) (exceptionMsg[23] ^ 0x56);
			exceptionMsg[3] = (char) (exceptionMsg[23] ^ 0x4e);
			exceptionMsg[10] = (char) (exceptionMsg[23] ^ 0x49);
			exceptionMsg[9] = (char) (exceptionMsg[1] ^ 0x13);
			exceptionMsg[16] = (char) (exceptionMsg[18] ^ 0x1d);
			exceptionMsg[8] = (char) (exceptionMsg[7] ^ 0x13);
			exceptionMsg[12] = (char) (exceptionMsg[23] ^ 0x59);
			exceptionMsg[11] = (char) (exceptionMsg[3] ^ 8);
			exceptionMsg[20] = (char) (exceptionMsg[12] ^ 0x14);
			exceptionMsg[21] = (char) (exceptionMsg[8] ^ 0);
			exceptionMsg[19] = (char) (exceptionMsg[11] ^ 7);
			exceptionMsg[15] = (char) (exceptionMsg[20] ^ 2);
			exceptionMsg[5] = (char) (exceptionMsg[20] ^ 0x19);
			exceptionMsg[4] = (char) (exceptionMsg[11] ^ 9);
			exceptionMsg[13] = (char) (exceptionMsg[17] ^ 0x54);
			exceptionMsg[22] = (char) (exceptionMsg[13] ^ 0x1a);
			exceptionMsg[2] = (char) (exceptionMsg[10] ^ 7);
			exceptionMsg[14] = (char) (exceptionMsg[23] ^ 0x48);
			// Throwing here ends createSocket without returning the socket; the caller sees an
			// IOException subtype.
			throw new SSLPeerUnverifiedException(new StringBuilder(new String(exceptionMsg).intern()).append(host).toString());
		}		
		
        // Reached only after verify returned true for host.
        return ssl;
	}
	
	/**
	 * Returns the entries of userEnabledProtocols that match some entry of enabledByOS, ignoring
	 * case. Matching is a nested scan, so cost grows with the product of the two lengths.
	 */
	private static String[] intersectProtocols(String[] enabledByOS, String[] userEnabledProtocols)
	{
		List<String> common = new ArrayList<String>();
		// The outer loop runs over the requested list, which is why the result follows the
		// requested order.
		for (String uep : userEnabledProtocols)
			for (String ebos : enabledByOS)
				if (ebos.equalsIgnoreCase(uep))
				{
					// Adds the requested spelling, not the socket's, and break stops after the
					// first match. A requested entry is therefore added once even if the supported
					// list holds case variants, while duplicates in the requested list stay
					// duplicated.
					common.add(uep );
					break;
				}
				
		// When nothing matches, this is a zero-length array, which the caller treats as the signal
		// to enable all supported protocols.
		return common.toArray(new String[common.size()]);
	}
	
	
	
	/**
	 * Concatenates the entries, each followed by the same one-character separator. For {A, B} the
	 * result is A, separator, B, separator, with a trailing separator; an empty array gives an
	 * empty string.
	 */
	private static String joinStrings(String[] array)
	{
		StringBuilder sb = new StringBuilder();
		for (String input:array)
		{
			// The separator is rebuilt and interned on each iteration from two constants XORed
			// together. A null entry is appended as the text null by StringBuilder.
			sb.append(input).append( new String(new char[] {(char) (0x77b7 ^ 0x778c)}).intern());
		}
		
		return sb.toString();
	}
	
    /**
     * XORs k with a constant to set b[5], then derives the other six chars from slots already set.
     * The whole seven-char result therefore depends only on k. A new array is returned on each
     * call, and the caller wraps it in an interned String.
     */
    private char[] decodeLiteralA(int k){
    char b[] = new char[7]; 
    b[5] = (char)(0xffff8cda^k);
    b[2] = (char)(b[5]^0x7d);
    b[4] = (char)(b[5]^0x1f);
    b[3] = (char)(b[2]^0x25);
    b[0] = (char)(b[3]^0x22);
    b[6] = (char)(b[2]^0x62);
    b[1] = (char)(b[6]^0x7d);
    return b;
    }
    /**
     * Same scheme as decodeLiteralA, but seeded at b[0] with a different constant and chain. It
     * supplies the first entry of the built-in protocol pair.
     */
    private char[] decodeLiteralB(int k){
    char b[] = new char[7]; 
    b[0] = (char)(0x5c26^k);
    b[3] = (char)(b[0]^0x22);
    b[1] = (char)(b[3]^0x3a);
    b[2] = (char)(b[1]^0x1f);
    b[5] = (char)(b[3]^0x58);
    b[4] = (char)(b[2]^0x62);
    b[6] = (char)(b[4]^3);
    return b;
    }
    

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException {
		return null;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return null;
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		return null;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost,
			int localPort) throws IOException {
		return null;
	}
}
