/*
 * Checks a TLS server's certificate chain in two stages and reports the outcome through the shared
 * flag AppConstants.enabled and through HomeActivity.certificateHolder. The constructor clears the
 * holder's subject names and picks the platform's default X509TrustManager. checkServerTrusted
 * first passes the chain to that manager through verifyWithDefault, then runs a PKIX path check of
 * chain[0] against chain[1] as the only trust anchor, with revocation turned off. Property names,
 * algorithm names, search keys and exception messages are assembled at run time from XOR'd
 * character arrays. Success sets the flag true and stores matching subject names; a rejection by
 * the default check, or an empty or null chain, sets it false and throws; a failure in the PKIX
 * stage sets it false and returns quietly.
 */
package com.brilalix.com.manager;

import android.content.Context;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.util.AppConstants;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertChainTrustManager implements X509TrustManager {

    /**
     * Stays null if the factory lookup throws or yields no X509TrustManager; in that case
     * verifyWithDefault throws IllegalStateException on every server check.
     */
    private X509TrustManager defaultTrustManager = null;
    /**
     * Set by the constructor; none of the methods shown here read it.
     */
    private Context context;

    public CertChainTrustManager(Context context) {
        try {

            this.context = context;

            // Clears any stored subject names when the manager is built, so the holder shows no
            // names until a server check on this manager succeeds and sets them again.
            HomeActivity.certificateHolder.setSubjectNames(null);

            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Under JSSE, a null KeyStore makes the factory use the platform's default trust
            // store.
            factory.init((KeyStore) null);
            TrustManager[] tms = factory.getTrustManagers();
            // Keeps the first X509TrustManager the factory returns and ignores any later ones.
            for (TrustManager tm : tms) {
                if (tm instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) tm;
                    break;
                }
            }

        } catch (NoSuchAlgorithmException e) {
        } catch (KeyStoreException e) {
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            // A CertificateException from the default manager is caught and not rethrown, so this
            // method returns normally even when the client chain is rejected.
            defaultTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {

        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // Assertions only run when they are enabled at run time; the if checks below guard the
        // same conditions either way.
        assert chain != null;
        if (chain != null) {
            assert chain.length > 0;
            if (chain.length > 0) {
                // The default trust check runs first. If it rejects the chain, verifyWithDefault
                // throws before the PKIX stage, so the flag can never be set true for that chain.
                verifyWithDefault(chain, authType);
                // When chain[0] is null nothing further happens: the flag is not changed and no
                // exception is thrown.
                if (chain[0] != null) {

                    try {
                        // The second element is used as the anchor. A chain of length 1 throws
                        // ArrayIndexOutOfBoundsException here, and the catch below turns that into
                        // enabled = false.
                        X509Certificate rootCa = chain[1];
                        X509Certificate serverCert = chain[0];

                        // A null second argument means the anchor carries no name constraints.
                        TrustAnchor anchor = new TrustAnchor(rootCa, null);

                        // With a singleton set, the validation below only accepts paths that end
                        // at this one certificate.
                        Set<TrustAnchor> anchors = Collections.singleton(anchor);

                        // The certificate factory type is built by buildCharsB. Its argument comes
                        // from the XOR-and-subtract expression, so changing any constant changes
                        // every character.
                        CertificateFactory cf = CertificateFactory.getInstance(new String(buildCharsB((0x1616ebfb ^ 0x31b8e302) - 59))
                                .intern());
                        // The path holds only the server certificate, because PKIX takes trust
                        // anchors separately and does not expect them inside the path.
                        CertPath cp = cf.generateCertPath(Arrays.asList(new Certificate[]{serverCert}));

                        PKIXParameters params = new PKIXParameters(anchors);
                        // With revocation off, validate makes no CRL or OCSP lookups.
                        params.setRevocationEnabled(false);

                        // Index 3 is set first and the other three characters are each index 3 XOR
                        // a small constant, so index 3 must be assigned before them.
                        char[] valueChars = new char[4];
                        valueChars[3] = (char) (0x3427 ^ 0x3442);
                        valueChars[0] = (char) (valueChars[3] ^ 0x11);
                        valueChars[1] = (char) (valueChars[3] ^ 0x17);
                        valueChars[2] = (char) (valueChars[3] ^ 0x10);
                        // Sets a process-wide security property whose name comes from buildCharsC.
                        // Every later Security lookup in the process sees this value, not only
                        // this manager.
                        Security.setProperty(new String(buildCharsC(114 - 1436550314 ^ 0x8c691cb8))
                                .intern(), new String(valueChars).intern());
                        // Reads a security property whose name comes from buildCharsA. If it has
                        // any value, the flag is cleared and an exception is thrown, which the
                        // catch below absorbs, leaving enabled false.
                        if (null != Security.getProperty(new String(buildCharsA(1657441073 - 411709483 + 0))
                                .intern())) {
                            AppConstants.enabled = false;
                            // The message is derived from index 41 through chained XORs. Each
                            // entry depends on entries assigned earlier, so reordering these lines
                            // changes the text.
                            char[] messageChars = new char[46];
                            messageChars[41] = (char) (0xffffa0e9 ^ 0xffffa08c);
                            messageChars[29] = (char) (messageChars[41] ^ 0x1c);
                            messageChars[3] = (char) (messageChars[41] ^ 0x45);
                            messageChars[1] = (char) (messageChars[41] ^ 0xd);
                            messageChars[9] = (char) (messageChars[41] ^ 0x17);
                            messageChars[39] = (char) (messageChars[1] ^ 0x48);
                            messageChars[27] = (char) (messageChars[3] ^ 0x52);
                            messageChars[31] = (char) (messageChars[39] ^ 0x4d);
                            messageChars[45] = (char) (messageChars[27] ^ 6);
                            messageChars[15] = (char) (messageChars[27] ^ 0x16);
                            messageChars[35] = (char) (messageChars[39] ^ 0);
                            messageChars[13] = (char) (messageChars[39] ^ 0x4f);
                            messageChars[7] = (char) (messageChars[3] ^ 0x50);
                            messageChars[16] = (char) (messageChars[31] ^ 8);
                            messageChars[11] = (char) (messageChars[39] ^ 0x53);
                            messageChars[37] = (char) (messageChars[7] ^ 0x1f);
                            messageChars[4] = (char) (messageChars[35] ^ 0x4f);
                            messageChars[17] = (char) (messageChars[16] ^ 0x17);
                            messageChars[26] = (char) (messageChars[35] ^ 0x45);
                            messageChars[28] = (char) (messageChars[17] ^ 6);
                            messageChars[10] = (char) (messageChars[39] ^ 0x45);
                            messageChars[34] = (char) (messageChars[1] ^ 0x1c);
                            messageChars[14] = (char) (messageChars[35] ^ 0x4e);
                            messageChars[44] = (char) (messageChars[27] ^ 0x17);
                            messageChars[22] = (char) (messageChars[11] ^ 3);
                            messageChars[38] = (char) (messageChars[9] ^ 6);
                            messageChars[24] = (char) (messageChars[41] ^ 0xa);
                            messageChars[0] = (char) (messageChars[1] ^ 0x3c);
                            messageChars[23] = (char) (messageChars[44] ^ 0x17);
                            messageChars[20] = (char) (messageChars[4] ^ 0x23);
                            messageChars[33] = (char) (messageChars[23] ^ 1);
                            messageChars[36] = (char) (messageChars[20] ^ 0x22);
                            messageChars[12] = (char) (messageChars[34] ^ 4);
                            messageChars[43] = (char) (messageChars[24] ^ 0x1c);
                            messageChars[32] = (char) (messageChars[11] ^ 6);
                            messageChars[30] = (char) (messageChars[12] ^ 0x50);
                            messageChars[19] = (char) (messageChars[39] ^ 0x72);
                            messageChars[40] = (char) (messageChars[19] ^ 0x30);
                            messageChars[18] = (char) (messageChars[37] ^ 0x3a);
                            messageChars[6] = (char) (messageChars[27] ^ 1);
                            messageChars[2] = (char) (messageChars[14] ^ 0xb);
                            messageChars[25] = (char) (messageChars[38] ^ 4);
                            messageChars[5] = (char) (messageChars[3] ^ 0x43);
                            messageChars[8] = (char) (messageChars[22] ^ 0x5e);
                            messageChars[42] = (char) (messageChars[22] ^ 0x50);
                            messageChars[21] = (char) (messageChars[40] ^ 0x42);
                            throw new Exception(new String(messageChars).intern());
                        }

                        // The validator algorithm name is built from index 2 outward, in the same
                        // chained way.
                        char[] algorithmChars = new char[4];
                        algorithmChars[2] = (char) (0x12e ^ 0x167);
                        algorithmChars[1] = (char) (algorithmChars[2] ^ 2);
                        algorithmChars[3] = (char) (algorithmChars[1] ^ 0x13);
                        algorithmChars[0] = (char) (algorithmChars[2] ^ 0x19);
                        CertPathValidator cpv = CertPathValidator.getInstance(new String(algorithmChars).intern());
                        // validate throws if the server certificate does not chain to the single
                        // anchor or fails a PKIX check; the catch below then clears the flag.
                        PKIXCertPathValidatorResult pkixResult = (PKIXCertPathValidatorResult) cpv.validate(cp, params);
                        // Reached only after both the default check and the PKIX validation have
                        // passed.
                        AppConstants.enabled = true;

                        // Collect the subject names of the chain and hand them to the home screen
                        if (chain != null && chain.length >= 1) {
                            // Gets one entry for each chain certificate whose subject contains the
                            // two-character key tested below.
                            ArrayList<String> sscns = new ArrayList<String>();
                            for (int i = 0; i < chain.length; i++) {
                                String sscn = chain[i].getSubjectDN().getName();
                                char[] keyChars = new char[2];
                                keyChars[1] = (char) (0x7dcf ^ 0x7df2);
                                keyChars[0] = (char) (keyChars[1] ^ 0x72);
                                // Names without the key are skipped and do not appear in the
                                // stored list.
                                if (sscn.contains(new String(keyChars).intern())) {
                                    char[] startChars = new char[2];
                                    startChars[1] = (char) (0x1f1 ^ 0x1cc);
                                    startChars[0] = (char) (startChars[1] ^ 0x72);
                                    // Takes the text from the start marker up to, but not
                                    // including, the last character of the name. For example, with
                                    // a 20-character name and the marker at index 5, this takes
                                    // indexes 5 to 18. If the marker is absent, indexOf gives -1,
                                    // substring throws, and the catch sets the flag false after it
                                    // was set true.
                                    String psn = sscn.substring(sscn.indexOf(new String(startChars).intern()),
                                            sscn.length() - 1);
                                    char[] delimiterChars = {(char) (0xffffefe8 ^ 0xffffefc4)};
                                    // psn is used only for this test. If it has no delimiter, the
                                    // full distinguished name is stored rather than the tail.
                                    if (psn.contains(new String(delimiterChars).intern())) {
                                        char[] valueKeyChars = new char[2];
                                        valueKeyChars[1] = (char) (0x102a ^ 0x1017);
                                        valueKeyChars[0] = (char) (valueKeyChars[1] ^ 0x72);
                                        // The value starts two characters past the key. For
                                        // example, a key at index 3 gives keyIndex 5.
                                        int keyIndex = sscn.indexOf(new String(valueKeyChars).intern()) + 2;
                                        char[] endChars = {(char) (0xffffdf3c ^ 0xffffdf10)};
                                        String end = new String(endChars).intern();
                                        char[] searchChars = new char[2];
                                        searchChars[0] = (char) (0xffffa66a ^ 0xffffa625);
                                        searchChars[1] = (char) (searchChars[0] ^ 0x72);
                                        // The end delimiter is searched for from two past the
                                        // search key. For example, with the search key at 10, the
                                        // search starts at 12; a delimiter found at 17 gives
                                        // substring(keyIndex, 17). If no delimiter is found,
                                        // endIndex is -1 and substring throws into the catch.
                                        int endIndex = sscn.indexOf(end,
                                                sscn.indexOf(new String(searchChars).intern()) + 2);
                                        sscn = sscn.substring(keyIndex, endIndex);
                                    }
                                    sscns.add(sscn);
                                }
                            }
                            // Replaces the holder's list. This runs only after validation passed,
                            // even when no subject matched and the list is empty.
                            HomeActivity.certificateHolder.setSubjectNames(sscns);
                        }

                    } catch (Exception ex) {
                        // Every exception from the PKIX stage and from name parsing ends here, so
                        // checkServerTrusted returns normally and only the flag records the
                        // failure.
                        AppConstants.enabled = false;
                    }
                }
            } else {
                // An empty chain clears the flag and throws an unchecked exception.
                AppConstants.enabled = false;
                char[] messageChars = new char[44];
                messageChars[5] = (char) (0xffffd347 ^ 0xffffd314);
                messageChars[3] = (char) (messageChars[5] ^ 0x30);
                messageChars[21] = (char) (messageChars[5] ^ 0x66);
                messageChars[41] = (char) (messageChars[3] ^ 0x13);
                messageChars[29] = (char) (messageChars[41] ^ 0x16);
                messageChars[36] = (char) (messageChars[41] ^ 0x19);
                messageChars[30] = (char) (messageChars[3] ^ 0xa);
                messageChars[25] = (char) (messageChars[21] ^ 0x50);
                messageChars[22] = (char) (messageChars[25] ^ 0x55);
                messageChars[10] = (char) (messageChars[41] ^ 2);
                messageChars[13] = (char) (messageChars[22] ^ 0x45);
                messageChars[26] = (char) (messageChars[29] ^ 0x14);
                messageChars[16] = (char) (messageChars[3] ^ 6);
                messageChars[32] = (char) (messageChars[30] ^ 8);
                messageChars[43] = (char) (messageChars[16] ^ 0x1c);
                messageChars[14] = (char) (messageChars[26] ^ 1);
                messageChars[20] = (char) (messageChars[13] ^ 0x2d);
                messageChars[9] = (char) (messageChars[22] ^ 0x55);
                messageChars[7] = (char) (messageChars[43] ^ 0xb);
                messageChars[1] = (char) (messageChars[41] ^ 0x18);
                messageChars[28] = (char) (messageChars[9] ^ 0xc);
                messageChars[11] = (char) (messageChars[1] ^ 0x3c);
                messageChars[24] = (char) (messageChars[36] ^ 0x2a);
                messageChars[34] = (char) (messageChars[16] ^ 0);
                messageChars[27] = (char) (messageChars[13] ^ 1);
                messageChars[33] = (char) (messageChars[11] ^ 0x20);
                messageChars[17] = (char) (messageChars[1] ^ 0xc);
                messageChars[35] = (char) (messageChars[16] ^ 0x45);
                messageChars[39] = (char) (messageChars[41] ^ 0x15);
                messageChars[31] = (char) (messageChars[36] ^ 0xa);
                messageChars[18] = (char) (messageChars[17] ^ 0x5e);
                messageChars[38] = (char) (messageChars[13] ^ 0x55);
                messageChars[42] = (char) (messageChars[22] ^ 0x44);
                messageChars[40] = (char) (messageChars[7] ^ 0x1f);
                messageChars[23] = (char) (messageChars[27] ^ 0x4d);
                messageChars[12] = (char) (messageChars[24] ^ 0x31);
                messageChars[15] = (char) (messageChars[40] ^ 0x19);
                messageChars[8] = (char) (messageChars[25] ^ 0x13);
                messageChars[6] = (char) (messageChars[11] ^ 0x31);
                messageChars[4] = (char) (messageChars[39] ^ 0xe);
                messageChars[19] = (char) (messageChars[27] ^ 0x54);
                messageChars[37] = (char) (messageChars[11] ^ 0x27);
                messageChars[0] = (char) (messageChars[28] ^ 0xa);
                messageChars[2] = (char) (messageChars[28] ^ 0xc);
                // The method declares no CertificateException, so rejections leave it as unchecked
                // IllegalArgumentException.
                throw new IllegalArgumentException(new String(messageChars).intern());
            }
        } else {
            // A null chain clears the flag and throws, like the empty case.
            AppConstants.enabled = false;
            char[] messageChars = new char[49];
            messageChars[48] = (char) (0x29cd ^ 0x29a1);
            messageChars[12] = (char) (messageChars[48] ^ 0x1e);
            messageChars[27] = (char) (messageChars[48] ^ 0x18);
            messageChars[28] = (char) (messageChars[48] ^ 5);
            messageChars[46] = (char) (messageChars[48] ^ 0x19);
            messageChars[42] = (char) (messageChars[46] ^ 0x1c);
            messageChars[8] = (char) (messageChars[42] ^ 0x1f);
            messageChars[18] = (char) (messageChars[12] ^ 0x48);
            messageChars[36] = (char) (messageChars[48] ^ 0xd);
            messageChars[33] = (char) (messageChars[27] ^ 0);
            messageChars[21] = (char) (messageChars[33] ^ 0x41);
            messageChars[32] = (char) (messageChars[33] ^ 0x15);
            messageChars[40] = (char) (messageChars[48] ^ 0x15);
            messageChars[30] = (char) (messageChars[40] ^ 0x10);
            messageChars[24] = (char) (messageChars[33] ^ 0x37);
            messageChars[17] = (char) (messageChars[28] ^ 0xd);
            messageChars[1] = (char) (messageChars[12] ^ 0x1a);
            messageChars[26] = (char) (messageChars[28] ^ 0x1b);
            messageChars[37] = (char) (messageChars[26] ^ 0);
            messageChars[22] = (char) (messageChars[32] ^ 0x51);
            messageChars[15] = (char) (messageChars[46] ^ 1);
            messageChars[13] = (char) (messageChars[26] ^ 7);
            messageChars[31] = (char) (messageChars[36] ^ 2);
            messageChars[19] = (char) (messageChars[40] ^ 0x59);
            messageChars[39] = (char) (messageChars[21] ^ 0x54);
            messageChars[14] = (char) (messageChars[37] ^ 1);
            messageChars[38] = (char) (messageChars[1] ^ 0x1a);
            messageChars[35] = (char) (messageChars[46] ^ 0x55);
            messageChars[7] = (char) (messageChars[21] ^ 0x47);
            messageChars[3] = (char) (messageChars[1] ^ 0xb);
            messageChars[45] = (char) (messageChars[30] ^ 7);
            messageChars[10] = (char) (messageChars[21] ^ 0x47);
            messageChars[25] = (char) (messageChars[22] ^ 0x55);
            messageChars[43] = (char) (messageChars[30] ^ 0x1a);
            messageChars[16] = (char) (messageChars[18] ^ 0x5f);
            messageChars[23] = (char) (messageChars[36] ^ 0x58);
            messageChars[41] = (char) (messageChars[24] ^ 0x63);
            messageChars[34] = (char) (messageChars[25] ^ 0);
            messageChars[20] = (char) (messageChars[14] ^ 0x2b);
            messageChars[5] = (char) (messageChars[12] ^ 0x21);
            messageChars[44] = (char) (messageChars[43] ^ 0x53);
            messageChars[0] = (char) (messageChars[35] ^ 0x43);
            messageChars[4] = (char) (messageChars[20] ^ 0x33);
            messageChars[11] = (char) (messageChars[20] ^ 0xc);
            messageChars[9] = (char) (messageChars[24] ^ 0x26);
            messageChars[47] = (char) (messageChars[42] ^ 5);
            messageChars[2] = (char) (messageChars[43] ^ 0x16);
            messageChars[6] = (char) (messageChars[4] ^ 0xe);
            messageChars[29] = (char) (messageChars[46] ^ 0x13);
            throw new IllegalArgumentException(new String(messageChars).intern());
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The empty array advertises no accepted issuers to the peer.
        return new X509Certificate[0];
    }

    /**
     * Runs the default server check and turns a CertificateException into an
     * IllegalArgumentException, keeping it as the cause, so it can leave checkServerTrusted, which
     * declares no checked exception. The flag is cleared before either throw.
     */
    private void verifyWithDefault(X509Certificate[] chain, String authType) {
        if (defaultTrustManager == null) {
            AppConstants.enabled = false;
            throw new IllegalStateException("No default X509TrustManager available");
        }
        try {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            AppConstants.enabled = false;
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Builds a 17-character array. Index 8 is 0x5b76 XOR x, and each other entry is an already set
     * entry XOR a constant, so the whole result depends only on x. The cast to char keeps only the
     * low 16 bits of each XOR.
     */
    private char[] buildCharsA(int x) {
        char[] charArray = new char[17];
        charArray[8] = (char) (0x5b76 ^ x);
        charArray[7] = (char) (charArray[8] ^ 3);
        charArray[4] = (char) (charArray[8] ^ 0x5e);
        charArray[11] = (char) (charArray[4] ^ 0x4a);
        charArray[15] = (char) (charArray[7] ^ 0x21);
        charArray[0] = (char) (charArray[4] ^ 0x41);
        charArray[5] = (char) (charArray[7] ^ 1);
        charArray[13] = (char) (charArray[0] ^ 0x1d);
        charArray[2] = (char) (charArray[0] ^ 0x1c);
        charArray[14] = (char) (charArray[8] ^ 0x25);
        charArray[12] = (char) (charArray[8] ^ 0x15);
        charArray[3] = (char) (charArray[5] ^ 2);
        charArray[10] = (char) (charArray[14] ^ 0x3b);
        charArray[1] = (char) (charArray[11] ^ 7);
        charArray[9] = (char) (charArray[3] ^ 0x1f);
        charArray[16] = (char) (charArray[12] ^ 0x29);
        charArray[6] = (char) (charArray[0] ^ 0xa);
        return charArray;
    }

    /**
     * Builds five characters. Index 0 is 0x8e6 XOR x, and the others are derived from index 0 or
     * index 1, so index 0 must be set first.
     */
    private char[] buildCharsB(int x) {
        char[] charArray = new char[5];
        charArray[0] = (char) (0x8e6 ^ x);
        charArray[1] = (char) (charArray[0] ^ 0x76);
        charArray[2] = (char) (charArray[0] ^ 0x6d);
        charArray[3] = (char) (charArray[1] ^ 0x1e);
        charArray[4] = (char) (charArray[0] ^ 0x61);
        return charArray;
    }

    /**
     * Builds eleven characters starting from index 0. The negative int constant XOR x is cut to
     * its low 16 bits by the char cast, and later entries chain from indexes 0, 1, 3, 6 and 8 in
     * the order shown.
     */
    private char[] buildCharsC(int x) {
        char[] charArray = new char[11];
        charArray[0] = (char) (0xffffe71f ^ x);
        charArray[3] = (char) (charArray[0] ^ 0x1f);
        charArray[1] = (char) (charArray[3] ^ 0x13);
        charArray[8] = (char) (charArray[1] ^ 1);
        charArray[6] = (char) (charArray[1] ^ 0xd);
        charArray[7] = (char) (charArray[8] ^ 3);
        charArray[4] = (char) (charArray[1] ^ 0x4d);
        charArray[5] = (char) (charArray[6] ^ 0xb);
        charArray[2] = (char) (charArray[6] ^ 0x1d);
        charArray[9] = (char) (charArray[1] ^ 0xf);
        charArray[10] = (char) (charArray[1] ^ 6);
        return charArray;
    }
}
