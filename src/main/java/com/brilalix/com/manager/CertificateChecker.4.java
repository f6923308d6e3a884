package com.brilalix.com.manager;

import android.content.Context;
import android.os.AsyncTask;
import com.brilalix.com.data.CertificateAddress;
import com.brilalix.com.data.CertificatesList;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Fetches the X509 certificates listed in certificates and records per domain in cache whether
 * they loaded. All of this state is static and shared by every task.
 */
public class CertificateChecker {
    private static final String logTag;


    /**
     * Maps a domain to its load outcome. It becomes true after a full matched load and false when
     * a later full load fails for a domain already present. No entry is removed here.
     */
    private static HashMap<String, Boolean> cache;
    private static Set<String> pendingHosts;

    private static CertificatesList certificates;

    private static Context appContext;

    public interface Callback {
        void onStart();

        void onSuccess();

        void onFailure();

        void onCancel();
    }

    /**
     * One load run. The constructor picks which addresses to fetch and doInBackground fetches
     * them. A null addresses list means "load every entry of certificates", so a null host, a host
     * matching no domain and an empty list all fall back to the full load.
     */
    static class CertificateLoadTask2 extends AsyncTask<Void, Void, Map<String, X509Certificate>> {
        private List<CertificateAddress> addresses;
        /**
         * Cleared when a fetch fails with a handshake or peer-verification error. Nothing here
         * sets it back to true.
         */
        private boolean active = true;
        private boolean forceLoad;
        private Callback callback;

        public CertificateLoadTask2(String host, boolean forceLoad, Callback callback) {
            super();

            this.forceLoad = forceLoad;
            this.callback = callback;

            // Stays null unless at least one domain pattern matches. loadCertificates reads null
            // as "load everything", not as "load nothing".
            this.addresses = null;

            try {
                if (host == null || certificates == null || certificates.getResult() == null)
                    return;

                // Patterns are matched against the value extractHost returns. A null result skips
                // matching.
                String currentHost = Utils.extractHost(host);

                if (currentHost == null || certificates.getResult().size() <= 0)
                    return;

                for (CertificateAddress certificate : certificates.getResult()) {
                    String regex = Utils.toDomainPattern(certificate.getDomain());

                    if (currentHost.matches(regex)) {
                        // Obfuscated log text
                        char[] matchPrefix = new char[27];
                        // Each entry is computed from one assigned earlier, so the assignment
                        // order must be kept. Moving a line would make it read a still-unset char.
                        matchPrefix[5] = (char) (0x7ffd ^ 0x7f92);
                        matchPrefix[12] = (char) (matchPrefix[5] ^ 0x1c);
                        matchPrefix[1] = (char) (matchPrefix[12] ^ 0x1c);
                        matchPrefix[4] = (char) (matchPrefix[5] ^ 3);
                        matchPrefix[7] = (char) (matchPrefix[1] ^ 0xb);
                        matchPrefix[23] = (char) (matchPrefix[7] ^ 0xd);
                        matchPrefix[11] = (char) (matchPrefix[12] ^ 7);
                        matchPrefix[19] = (char) (matchPrefix[4] ^ 8);
                        matchPrefix[13] = (char) (matchPrefix[11] ^ 0x20);
                        matchPrefix[15] = (char) (matchPrefix[1] ^ 0x1c);
                        matchPrefix[2] = (char) (matchPrefix[13] ^ 0x23);
                        matchPrefix[20] = (char) (matchPrefix[19] ^ 0xb);
                        matchPrefix[26] = (char) (matchPrefix[23] ^ 0x4b);
                        matchPrefix[22] = (char) (matchPrefix[11] ^ 0x15);
                        matchPrefix[9] = (char) (matchPrefix[22] ^ 4);
                        matchPrefix[16] = (char) (matchPrefix[5] ^ 4);
                        matchPrefix[24] = (char) (matchPrefix[23] ^ 7);
                        matchPrefix[8] = (char) (matchPrefix[9] ^ 0x26);
                        matchPrefix[10] = (char) (matchPrefix[12] ^ 1);
                        matchPrefix[6] = (char) (matchPrefix[19] ^ 5);
                        matchPrefix[18] = (char) (matchPrefix[19] ^ 0x44);
                        matchPrefix[14] = (char) (matchPrefix[18] ^ 0x41);
                        matchPrefix[25] = (char) (matchPrefix[15] ^ 0x53);
                        matchPrefix[21] = (char) (matchPrefix[26] ^ 0x4f);
                        matchPrefix[0] = (char) (matchPrefix[22] ^ 0x25);
                        matchPrefix[17] = (char) (matchPrefix[10] ^ 0x48);
                        matchPrefix[3] = (char) (matchPrefix[26] ^ 0x4c);

                        char[] matchMiddle = new char[20];
                        matchMiddle[7] = (char) (0x15ac ^ 0x15c9);
                        matchMiddle[12] = (char) (matchMiddle[7] ^ 9);
                        matchMiddle[10] = (char) (matchMiddle[12] ^ 0x1b);
                        matchMiddle[8] = (char) (matchMiddle[10] ^ 4);
                        matchMiddle[9] = (char) (matchMiddle[7] ^ 0x45);
                        matchMiddle[2] = (char) (matchMiddle[7] ^ 8);
                        matchMiddle[6] = (char) (matchMiddle[8] ^ 0x1b);
                        matchMiddle[1] = (char) (matchMiddle[12] ^ 0x4c);
                        matchMiddle[13] = (char) (matchMiddle[10] ^ 0x13);
                        matchMiddle[4] = (char) (matchMiddle[7] ^ 0x11);
                        matchMiddle[18] = (char) (matchMiddle[10] ^ 0x57);
                        matchMiddle[3] = (char) (matchMiddle[6] ^ 9);
                        matchMiddle[0] = (char) (matchMiddle[3] ^ 0x43);
                        matchMiddle[19] = (char) (matchMiddle[9] ^ 2);
                        matchMiddle[16] = (char) (matchMiddle[8] ^ 1);
                        matchMiddle[17] = (char) (matchMiddle[12] ^ 8);
                        matchMiddle[5] = (char) (matchMiddle[16] ^ 0x11);
                        matchMiddle[11] = (char) (matchMiddle[7] ^ 0xc);
                        matchMiddle[14] = (char) (matchMiddle[9] ^ 0x43);
                        matchMiddle[15] = (char) (matchMiddle[13] ^ 5);

                        char[] matchSuffix = new char[22];
                        matchSuffix[4] = (char) (0x19ad ^ 0x19c9);
                        matchSuffix[7] = (char) (matchSuffix[4] ^ 0x10);
                        matchSuffix[10] = (char) (matchSuffix[7] ^ 0x10);
                        matchSuffix[8] = (char) (matchSuffix[10] ^ 0xb);
                        matchSuffix[14] = (char) (matchSuffix[8] ^ 3);
                        matchSuffix[9] = (char) (matchSuffix[14] ^ 0x4c);
                        matchSuffix[13] = (char) (matchSuffix[8] ^ 1);
                        matchSuffix[3] = (char) (matchSuffix[8] ^ 0xe);
                        matchSuffix[5] = (char) (matchSuffix[3] ^ 5);
                        matchSuffix[2] = (char) (matchSuffix[13] ^ 0x4e);
                        matchSuffix[6] = (char) (matchSuffix[13] ^ 0x4e);
                        matchSuffix[15] = (char) (matchSuffix[6] ^ 0x4f);
                        matchSuffix[20] = (char) (matchSuffix[8] ^ 0xe);
                        matchSuffix[16] = (char) (matchSuffix[2] ^ 0x41);
                        matchSuffix[21] = (char) (matchSuffix[10] ^ 0x14);
                        matchSuffix[0] = (char) (matchSuffix[3] ^ 0x43);
                        matchSuffix[18] = (char) (matchSuffix[20] ^ 0x41);
                        matchSuffix[11] = (char) (matchSuffix[16] ^ 0xe);
                        matchSuffix[19] = (char) (matchSuffix[4] ^ 9);
                        matchSuffix[12] = (char) (matchSuffix[13] ^ 0x19);
                        matchSuffix[1] = (char) (matchSuffix[14] ^ 0x57);
                        matchSuffix[17] = (char) (matchSuffix[13] ^ 0xa);

                        // Logs the host and then the pattern it matched, placed between three
                        // fixed text parts.
                        Logger2.info(logTag, new StringBuilder()
                            .append(new String(matchPrefix).intern())
                            .append(currentHost)
                            .append(new String(matchMiddle).intern())
                            .append(regex)
                            .append(new String(matchSuffix).intern())
                            .toString()
                        );

                        // Created only on the first match, so a host with no match leaves
                        // addresses null and triggers the full load.
                        if (addresses == null)
                            addresses = new ArrayList<>();

                        // Every matching entry is kept, in list order, so one host can load
                        // several certificates.
                        addresses.add(certificate);
                    }
                    else {
                        // Obfuscated log text
                        char[] mismatchPrefix = new char[27];
                        mismatchPrefix[8] = (char) (0x4351 ^ 0x4312);
                        mismatchPrefix[7] = (char) (mismatchPrefix[8] ^ 0x27);
                        mismatchPrefix[19] = (char) (mismatchPrefix[7] ^ 0);
                        mismatchPrefix[21] = (char) (mismatchPrefix[8] ^ 0x2e);
                        mismatchPrefix[6] = (char) (mismatchPrefix[19] ^ 5);
                        mismatchPrefix[1] = (char) (mismatchPrefix[7] ^ 0xb);
                        mismatchPrefix[17] = (char) (mismatchPrefix[19] ^ 0x5e);
                        mismatchPrefix[20] = (char) (mismatchPrefix[6] ^ 0xe);
                        mismatchPrefix[12] = (char) (mismatchPrefix[19] ^ 0x17);
                        mismatchPrefix[9] = (char) (mismatchPrefix[20] ^ 0xa);
                        mismatchPrefix[15] = (char) (mismatchPrefix[19] ^ 0x17);
                        mismatchPrefix[24] = (char) (mismatchPrefix[20] ^ 1);
                        mismatchPrefix[13] = (char) (mismatchPrefix[24] ^ 0x3a);
                        mismatchPrefix[3] = (char) (mismatchPrefix[9] ^ 0xb);
                        mismatchPrefix[2] = (char) (mismatchPrefix[20] ^ 0x18);
                        mismatchPrefix[11] = (char) (mismatchPrefix[20] ^ 0x1b);
                        mismatchPrefix[4] = (char) (mismatchPrefix[19] ^ 8);
                        mismatchPrefix[0] = (char) (mismatchPrefix[24] ^ 0x2a);
                        mismatchPrefix[22] = (char) (mismatchPrefix[6] ^ 0);
                        mismatchPrefix[26] = (char) (mismatchPrefix[3] ^ 0x4c);
                        mismatchPrefix[10] = (char) (mismatchPrefix[26] ^ 0x50);
                        mismatchPrefix[23] = (char) (mismatchPrefix[7] ^ 0xd);
                        mismatchPrefix[25] = (char) (mismatchPrefix[9] ^ 0x45);
                        mismatchPrefix[5] = (char) (mismatchPrefix[7] ^ 0xb);
                        mismatchPrefix[16] = (char) (mismatchPrefix[9] ^ 0xe);
                        mismatchPrefix[14] = (char) (mismatchPrefix[19] ^ 5);
                        mismatchPrefix[18] = (char) (mismatchPrefix[12] ^ 0x53);

                        char[] mismatchMiddle = new char[27];
                        mismatchMiddle[11] = (char) (0xffffa7cb ^ 0xffffa7a6);
                        mismatchMiddle[20] = (char) (mismatchMiddle[11] ^ 9);
                        mismatchMiddle[1] = (char) (mismatchMiddle[11] ^ 0x4d);
                        mismatchMiddle[2] = (char) (mismatchMiddle[20] ^ 0);
                        mismatchMiddle[21] = (char) (mismatchMiddle[20] ^ 7);
                        mismatchMiddle[23] = (char) (mismatchMiddle[21] ^ 0x11);
                        mismatchMiddle[6] = (char) (mismatchMiddle[20] ^ 0x44);
                        mismatchMiddle[22] = (char) (mismatchMiddle[21] ^ 2);
                        mismatchMiddle[24] = (char) (mismatchMiddle[6] ^ 0x44);
                        mismatchMiddle[0] = (char) (mismatchMiddle[11] ^ 0x4f);
                        mismatchMiddle[25] = (char) (mismatchMiddle[2] ^ 0x44);
                        mismatchMiddle[5] = (char) (mismatchMiddle[24] ^ 0x17);
                        mismatchMiddle[12] = (char) (mismatchMiddle[20] ^ 5);
                        mismatchMiddle[13] = (char) (mismatchMiddle[6] ^ 0x54);
                        mismatchMiddle[9] = (char) (mismatchMiddle[24] ^ 0x10);
                        mismatchMiddle[16] = (char) (mismatchMiddle[13] ^ 0x54);
                        mismatchMiddle[4] = (char) (mismatchMiddle[21] ^ 6);
                        mismatchMiddle[8] = (char) (mismatchMiddle[16] ^ 0x4f);
                        mismatchMiddle[3] = (char) (mismatchMiddle[9] ^ 0x1b);
                        mismatchMiddle[10] = (char) (mismatchMiddle[16] ^ 0);
                        mismatchMiddle[26] = (char) (mismatchMiddle[4] ^ 0x47);
                        mismatchMiddle[18] = (char) (mismatchMiddle[21] ^ 0xa);
                        mismatchMiddle[14] = (char) (mismatchMiddle[23] ^ 0x11);
                        mismatchMiddle[19] = (char) (mismatchMiddle[12] ^ 0xd);
                        mismatchMiddle[15] = (char) (mismatchMiddle[9] ^ 0x1c);
                        mismatchMiddle[7] = (char) (mismatchMiddle[9] ^ 0x1a);
                        mismatchMiddle[17] = (char) (mismatchMiddle[13] ^ 3);

                        char[] mismatchSuffix = {(char) (0xffffb977 ^ 0xffffb955)};

                        // Logs each pattern that did not match, at debug level only.
                        Logger2.debug(logTag, new StringBuilder()
                            .append(new String(mismatchPrefix).intern())
                            .append(currentHost)
                            .append(new String(mismatchMiddle).intern())
                            .append(regex)
                            .append(new String(mismatchSuffix).intern())
                            .toString()
                        );
                    }
                }
            }
            catch (Exception e) {
                // Obfuscated log text
                char[] failureMessage = new char[57];
                // Any exception while matching is logged and swallowed. Entries added before it
                // stay in addresses, so the task then loads that partial set instead of the full
                // list.
                failureMessage[6] = (char) (0x7aa3 ^ 0x7a83);
                failureMessage[53] = (char) (failureMessage[6] ^ 0x54);
                failureMessage[20] = (char) (failureMessage[6] ^ 0x45);
                failureMessage[44] = (char) (failureMessage[6] ^ 0x44);
                failureMessage[34] = (char) (failureMessage[6] ^ 0x44);
                failureMessage[15] = (char) (failureMessage[53] ^ 0x54);
                failureMessage[11] = (char) (failureMessage[34] ^ 7);
                failureMessage[21] = (char) (failureMessage[53] ^ 7);
                failureMessage[0] = (char) (failureMessage[11] ^ 0);
                failureMessage[23] = (char) (failureMessage[44] ^ 0x44);
                failureMessage[10] = (char) (failureMessage[53] ^ 0x54);
                failureMessage[5] = (char) (failureMessage[34] ^ 0x10);
                failureMessage[28] = (char) (failureMessage[6] ^ 0x4f);
                failureMessage[45] = (char) (failureMessage[10] ^ 0);
                failureMessage[8] = (char) (failureMessage[11] ^ 6);
                failureMessage[9] = (char) (failureMessage[21] ^ 7);
                failureMessage[48] = (char) (failureMessage[28] ^ 3);
                failureMessage[40] = (char) (failureMessage[48] ^ 2);
                failureMessage[31] = (char) (failureMessage[53] ^ 0x18);
                failureMessage[17] = (char) (failureMessage[31] ^ 8);
                failureMessage[30] = (char) (failureMessage[15] ^ 0x4e);
                failureMessage[42] = (char) (failureMessage[15] ^ 0x4f);
                failureMessage[50] = (char) (failureMessage[17] ^ 0xd);
                failureMessage[37] = (char) (failureMessage[20] ^ 1);
                failureMessage[14] = (char) (failureMessage[42] ^ 0x1b);
                failureMessage[27] = (char) (failureMessage[23] ^ 0x44);
                failureMessage[47] = (char) (failureMessage[5] ^ 0x18);
                failureMessage[51] = (char) (failureMessage[44] ^ 0xa);
                failureMessage[29] = (char) (failureMessage[17] ^ 0x13);
                failureMessage[54] = (char) (failureMessage[6] ^ 0x45);
                failureMessage[38] = (char) (failureMessage[45] ^ 0x4f);
                failureMessage[2] = (char) (failureMessage[42] ^ 1);
                failureMessage[26] = (char) (failureMessage[31] ^ 0x4c);
                failureMessage[36] = (char) (failureMessage[8] ^ 0x45);
                failureMessage[39] = (char) (failureMessage[2] ^ 0x19);
                failureMessage[35] = (char) (failureMessage[47] ^ 0x57);
                failureMessage[55] = (char) (failureMessage[54] ^ 4);
                failureMessage[24] = (char) (failureMessage[50] ^ 0x1d);
                failureMessage[1] = (char) (failureMessage[20] ^ 4);
                failureMessage[46] = (char) (failureMessage[9] ^ 0x15);
                failureMessage[12] = (char) (failureMessage[36] ^ 0x45);
                failureMessage[25] = (char) (failureMessage[47] ^ 3);
                failureMessage[32] = (char) (failureMessage[8] ^ 0xa);
                failureMessage[13] = (char) (failureMessage[15] ^ 0x52);
                failureMessage[19] = (char) (failureMessage[51] ^ 0x1c);
                failureMessage[3] = (char) (failureMessage[29] ^ 0x19);
                failureMessage[41] = (char) (failureMessage[37] ^ 8);
                failureMessage[18] = (char) (failureMessage[17] ^ 0);
                failureMessage[33] = (char) (failureMessage[10] ^ 0x41);
                failureMessage[4] = (char) (failureMessage[48] ^ 3);
                failureMessage[43] = (char) (failureMessage[12] ^ 4);
                failureMessage[7] = (char) (failureMessage[30] ^ 9);
                failureMessage[49] = (char) (failureMessage[18] ^ 0x44);
                failureMessage[56] = (char) (failureMessage[47] ^ 8);
                failureMessage[22] = (char) (failureMessage[37] ^ 0x17);
                failureMessage[52] = (char) (failureMessage[9] ^ 7);
                failureMessage[16] = (char) (failureMessage[24] ^ 0x15);
                Logger2.error(logTag, new String(failureMessage).intern());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared loading mask. onCancelled removes it again, so the two calls must
            // stay paired.
            LoadingMask.getInstance().pushDefault().refreshTop();
        }

        @Override
        protected void onCancelled() {
            // Undoes the push made in onPreExecute.
            LoadingMask.getInstance().removeDefault().refreshTop();
            super.onCancelled();
        }

        @Override
        protected Map<String, X509Certificate> doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread. Mask handling stays in onPreExecute and
            // onCancelled, which run on the main thread.
            return loadCertificates(params);
        }

        /**
         * Returns alias to certificate. Matched mode (addresses set) is all-or-nothing: the first
         * failing entry makes it return null and leaves cache untouched. Full mode skips failing
         * entries and returns what loaded. It returns null only when the list is missing and an
         * empty map when the list is empty.
         */
        protected Map<String, X509Certificate> loadCertificates(Void... params) {
            Map<String, X509Certificate> certs = new HashMap<>();

            // Load only the certificates whose domain matched the host
            if (addresses != null) {
                // A set, so a domain listed under several addresses is cached once.
                Set<String> domains = new HashSet<>();
                X509Certificate cert = null;
                String alias = null;

                for (CertificateAddress address : addresses) {
                    boolean error = false;

                    // Get certificate; a handshake failure keeps the entry but marks the task inactive
                    try {
                        cert = DataManager.fetchCertificate(appContext, address.getPath());

                        // A null certificate fails the entry, the same as an exception.
                        if (cert == null)
                            error = true;
                    } catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
                        active = false;
                    } catch (Exception e) {
                        // Any other fetch failure fails this entry and, through the else branch
                        // below, the whole matched load.
                        error = true;
                        Logger2.error(logTag, new String(certificateErrorChars(919732916 - -310436675 - 91)).intern() + e.getMessage());
                    }

                    // Get alias
                    try {
                        // The alias is the text between the last start marker and the last end
                        // marker in the path. With the start marker at index 4 and the end marker
                        // at 10, substring(5, 10) gives the five chars between them. A missing
                        // start marker gives index 0. A missing end marker, or one before the
                        // start, throws and fails the entry.
                        alias = address.getPath()
                            .substring(
                                address.getPath().lastIndexOf(new String(aliasStartChars(2063364377 - 1005240916 + 41)).intern()) + 1,
                                address.getPath().lastIndexOf(new String(aliasEndChars(-92 - 1909231078 ^ 0x9e85c0e7)).intern())
                            );

                        // An alias equal to this fixed value counts as a failure.
                        if (new String(invalidAliasChars(240081291 + 1263126493 + 11)).intern().equals(alias))
                            error = true;
                    } catch (Exception e) {
                        error = true;
                        Logger2.error(logTag, new String(aliasErrorChars(-15 - 201658489 ^ 0x991db2e9)).intern());
                    }

                    // Now add it to the map
                    if (!error) {
                        // A repeated alias overwrites the earlier entry, so the map keeps the last
                        // certificate under that alias.
                        certs.put(alias, cert);
                        domains.add(address.getDomain());
                        Logger2.info(logTag, new String(aliasLoadedChars((0x2e5ea750 ^ 0x43ffb5a0) + 25)).intern() + alias);
                    }
                    else {
                        // And bail on the first failure
                        Logger2.error(logTag, new String(aliasFailedChars((0x7e2bb6e9 ^ 0x512dbd18) - 85)).intern() + alias);
                        // Null rather than an empty map marks a failed matched load. Nulling
                        // domains skips the cache update below.
                        certs = null;
                        domains = null;
                        break;
                    }
                }

                // domains is still non-null here only when every address loaded, so cache is set
                // to true only after a full matched load.
                if (domains != null) {
                    for (String domain : domains) {
                        cache.put(domain, true);
                        Logger2.info(logTag, new String(domainCachedChars(308889892 - -620121611 - 31)).intern() + domain);
                    }
                }
            }
            // Otherwise load every certificate in the list
            else {
                // The full load needs the list. Without it there is nothing to load, and null is
                // returned.
                if (certificates == null || certificates.getResult() == null) {
                    Logger2.error(logTag, new String(missingListChars(62 - 1625613127 ^ 0xcc29b636)).intern());
                    return null;
                }
                else {
                    if (certificates.getResult().size() > 0) {
                        // invalidCerts starts as a copy of cache. The updates below change only
                        // this copy and never cache.
                        Map<String, Object> invalidCerts = new HashMap<>();
                        // Maps each domain to the most recent alias loaded for it, so that alias
                        // can be dropped if a later entry of the same domain fails.
                        Map<String, String> domainAliases = new HashMap<>();

                        if(cache != null)
                        {
                            invalidCerts.putAll(cache);
                        }

                        for (CertificateAddress address : certificates.getResult()) {
                            try {
                                // Entries without a domain or path are skipped, since the path
                                // gives the alias and the domain keys both maps.
                                if (address == null || address.getDomain() == null || address.getPath() == null) {
                                    Logger2.warn(logTag, new String(incompleteAddressChars(1248859814 + 128277420 + 88)).intern());
                                    continue;
                                }

                                String alias = null;

                                // Get alias
                                try {
                                    alias = address.getPath()
                                        .substring(
                                            address.getPath().lastIndexOf(new String(listAliasStartChars((0x504812b7 ^ 0x5236f1c5) - 3)).intern()) + 1,
                                            address.getPath().lastIndexOf(new String(listAliasEndChars(1137100154 - -531659257 - 19)).intern())
                                        );
                                } catch (Exception e) {
                                    // An alias failure is only logged. alias stays null, and the
                                    // entry is dropped below after the fetch has still run.
                                    Logger2.error(logTag, new String(listAliasErrorChars(-95 - 1608155122 ^ 0xe32ded60)).intern());
                                }

                                Logger2.debug(logTag, new String(aliasDebugChars((0x18bfb6f6 ^ 0x1a1fda53) + 27)).intern() + alias);

                                // Get certificate
                                X509Certificate cert = DataManager.fetchCertificate(appContext, address.getPath());

                                // A missing alias or certificate fails this entry but not the rest
                                // of the list.
                                if (alias == null || cert == null) {
                                    Logger2.error(logTag, new String(domainLoadFailedChars(1818640143 - 443022300 - 127)).intern() + address.getDomain());

                                    // Only domains already present in cache are flipped to false.
                                    // A failure never adds a new key.
                                    if (cache.containsKey(address.getDomain())) {
                                        cache.put(address.getDomain(), false);
                                        Logger2.error(logTag, new String(cacheInvalidatedChars(-55 - 516703127 ^ 0xf877aa72)).intern() + address.getDomain());
                                    }

                                    // One failing entry withdraws the certificate already loaded
                                    // for its domain. Only the alias last recorded for that domain
                                    // is removed, and a later successful entry of the same domain
                                    // puts one back.
                                    if (domainAliases.containsKey(address.getDomain()) && certs.containsKey(domainAliases.get(address.getDomain()))) {
                                        Logger2.error(logTag, new String(removedAliasPrefixChars(-103 - 383228341 ^ 0xdc7980fe)).intern() + domainAliases.get(address.getDomain()) + new String(removedAliasSuffixChars(1084781414 - 824270940 + 41)).intern());

                                        certs.remove(domainAliases.get(address.getDomain()));
                                        domainAliases.remove(address.getDomain());
                                    }

                                    continue;
                                }

                                certs.put(alias, cert);
                                // Overwrites any earlier alias recorded for this domain.
                                domainAliases.put(address.getDomain(), alias);
                                Logger2.info(logTag, new String(listAliasLoadedChars(670255316 - 372623281 + 100)).intern() + alias);

                                // Only domains already in the copy are marked. Others are not
                                // added.
                                if (invalidCerts.containsKey(address.getDomain())) {
                                    invalidCerts.put(address.getDomain(), true);
                                    Logger2.info(logTag, new String(domainVerifiedChars(1894702018 - 1284622151 - 7)).intern() + address.getDomain());
                                }
                            } catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
                                // Handshake and peer-verification failures clear active without
                                // logging and skip the entry.
                                active = false;
                            } catch (Exception e) {
                                // Other failures are logged and the loop moves on to the next
                                // entry.
                                Logger2.error(logTag, new String(listLoadErrorChars((0xa3c224b ^ 0x999dd78) - 101)).intern() + e.getMessage());
                            }
                        }
                    }
                    else{
                        Logger2.warn(logTag, new String(emptyListChars(-53 - 206051313 ^ 0xe7ef3da5)).intern());
                        // An empty list gives an empty map, unlike the null returned for a missing
                        // list.
                        return new HashMap<>();
                    }
                }
            }

            return certs;
        }
    }
}
