/*
 * Holds UAF extension values from a source bundle and from client, pending, authenticator,
 * generated and per-AAID lists, answers lookups over them in a fixed priority, and turns them into
 * one non-critical extension TLV whose data is a hash of every id and value concatenated. Callers
 * fill the lists first, client extensions before pending or generated ones because those calls
 * prune the client list, and then call generateExtensions or getAllClientExtensions; clear resets
 * the lists. Generated extensions pass through saveGeneratedExtensions, sendToServer and a lazily
 * built ExtensionEncryptor, and addKeyMaterial appends the returned key material to the generated
 * list at most once until clear. Device, client, authenticator and response bundles are built by
 * matching keys against regular expressions and stripping the matched prefixes.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.qualevik.fido.client.sdk.exception.NoDekException;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.tlv.TlvEncoder;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.CryptoUtils;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SecureStore;
import com.ixdario.uaf.offlineauth.VersionCheck;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtensionStore implements ConfigStore {

    /**
     * Lowest-priority source for getExtensionValue and the only bundle read by getDeviceBundle and
     * getMatchingBundle. When isEnabled is true, every entry is also copied into
     * getAllClientExtensions and into the hashed extension bytes. Only the reference is stored, so
     * later changes the caller makes to its bundle show up here.
     */
    private Bundle sourceBundle;
    /**
     * Checked first by getExtensionValue, so an id here overrides the same key in sourceBundle.
     * setGeneratedExtensions and setPendingExtensions remove entries from it, so it should be set
     * before those calls. It stays null until setClientExtensions runs.
     */
    private List<Extension> clientExtensions;
    /**
     * Filled only by setAuthenticatorExtensions, and not at all when that method's flag parses as
     * true. Each call appends, so values from earlier calls remain.
     */
    private List<Extension> authExtensions;
    /**
     * Holds the extensions from setGeneratedExtensions plus the three key-material entries added
     * by addKeyMaterial. saveGeneratedExtensions hands this list to the encryptor, so
     * setGeneratedExtensions must have created it for anything to be encrypted.
     */
    private List<Extension> generatedExtensions;
    /**
     * Extensions whose id or value differs from the client list. An id is added at most once, and
     * the first value kept for it wins.
     */
    private List<Extension> pendingExtensions;
    /**
     * Per-AAID lists. getAuthExtensions returns them as arrays, and collectExtensionBytes includes
     * only the list of the authenticator being processed. setAaidExtensions reuses each list and
     * clears it in place.
     */
    private Map<String, List<Extension>> aaidExtensions;
    /**
     * Built lazily by getCryptoSession with one fresh random block, then reused for every later
     * encryption until clear sets it back to null.
     */
    private ExtensionEncryptor cryptoSession;
    /**
     * One-shot guard for addKeyMaterial. It is set once key material has been appended and reset
     * only by clear.
     */
    private boolean extensionsGenerated;
    /**
     * Created on first use by getRandom and kept when clear runs.
     */
    private SecureRandom random;
    /**
     * Supplies the factor name that goes into the device, client and authenticator patterns.
     * Nothing in this class reassigns it.
     */
    private FactorNameProvider keyProvider = new FactorNames();

    /**
     * Key list that saveGeneratedExtensions passes to the encryptor. It is built once, when the
     * class is initialised.
     */
    private static final String[] protectedKeys;
    /**
     * Key list used by setAaidExtensions. It is empty but not null, so sendToServer still calls
     * the encryptor instead of skipping.
     */
    private static final String[] emptyKeys;

    static {
        // Runs in the static initializer, so only the static decoders can be called here. Each
        // seed expression is evaluated in int arithmetic, which wraps on overflow, before the
        // decoder uses it.
        protectedKeys = new String[]{
                new String(decodeFirstProtectedKey((0x45c55598 ^ 0x5a0d6cc) + 103)).intern(),
                new String(decodeSecondProtectedKey((0x38138acf ^ 0x6e4284a9) + 68)).intern(),
                new String(decodeThirdProtectedKey(2 - 239560684 ^ 0x905280d3)).intern()
        };
        emptyKeys = new String[]{};
    }


    /**
     * @see ConfigStore#setClientExtensions(Extension[])
     */
    @Override
    public void setClientExtensions(Extension[] exts) {
        // A new list replaces any earlier one, so a second call discards what the first call
        // stored, including entries later pruning would have removed. A null array leaves an empty
        // list rather than null.
        clientExtensions = new ArrayList<Extension>();
        if (exts != null) {
            for (Extension ext : exts) {
                // Each entry is copied into a new Extension, so removing it from clientExtensions
                // later does not touch the caller's array. A null element in the array throws
                // NullPointerException here.
                Extension cpy = new Extension();
                cpy.id = ext.id;
                cpy.data = ext.data;
                clientExtensions.add(cpy);
            }
        }
    }


    /**
     * @see ConfigStore#setSourceBundle(Bundle)
     */
    @Override
    public void setSourceBundle(Bundle bundle) {
        sourceBundle = bundle;
    }


    /**
     * @see ConfigStore#setAaidExtensions(String, String, Bundle)
     */
    @Override
    public void setAaidExtensions(String aaid, String sdkVersion, Bundle bundle) {
        // The map is created even when bundle is null. After any call, getAuthExtensions sees a
        // map and returns null only through the unknown-AAID or empty-list cases.
        if (aaidExtensions == null) {
            aaidExtensions = new HashMap<String, List<Extension>>();
        }
        if (bundle != null) {
            // An existing list is cleared in place rather than replaced, so the AAID keeps one
            // list object and only the latest call's content. For example, two calls for the same
            // AAID leave only what the second call added.
            List<Extension> stored = aaidExtensions.get(aaid);
            if (stored == null) {
                stored = new ArrayList<Extension>();
                aaidExtensions.put(aaid, stored);
            } else {
                stored.clear();
            }
            // parseExtensions removes one key from the caller's bundle before returning, so that
            // key is missing from the copy made below. At this point the list holds at most the
            // single extension parseExtensions returns.
            stored.addAll(parseExtensions(aaid, sdkVersion, bundle));
            String key = new String(decodeAaidFlagKey(82 - 1853429029 ^ 0xcecad3ca)).intern();
            char[] cArr = new char[5];
            cArr[0] = (char) (0xffffc42e ^ 0xffffc448);
            cArr[1] = (char) (cArr[0] ^ 7);
            cArr[3] = (char) (cArr[0] ^ 0x15);
            cArr[2] = (char) (cArr[1] ^ 0xd);
            cArr[4] = (char) (cArr[3] ^ 0x16);
            String value = new String(cArr).intern();
            // The flag is read from the client extensions, then the source bundle, then the
            // default built above. Unless it parses as "true" (case ignored; any other text counts
            // as false), every remaining bundle entry is added under its PrefixTransform name, and
            // the whole list, including the parseExtensions result, goes to sendToServer with an
            // empty key list.
            if (!Boolean.parseBoolean(getExtensionValue(key, value))) {
                copyBundleMapped(bundle, stored, new PrefixTransform());
                sendToServer(stored, emptyKeys);
            }
        }
    }


    /**
     * Takes one value out of the bundle and, if the matching device bundle holds the required key,
     * returns it as a single extension. One further key is removed from the bundle.
     */
    protected List<Extension> parseExtensions(String aaid, String sdkVersion, Bundle bundle) {
        // The value is only read here, not removed. The removal on the next statement changes the
        // caller's bundle, and the caller sees that change after this method returns.
        String dekEncoded = bundle.getString(new String(
                decodeDekBundleKey(774603302 + 256794282 - 83)).intern());
        bundle.remove(new String(
                decodeRemovedBundleKey(1308430561 + 40851397 - 28)).intern());
        char[] cArr = {(char) (0xffffd99e ^ 0xffffd9c0)};
        String search = new String(cArr).intern();
        // The regular expression is built from a one-char start plus a pattern template whose
        // placeholder is replaced by a two-char string. It is matched against both the source
        // bundle and the client extensions through getMatchingBundle, and this happens even when
        // no value was found above.
        String pattern = new String(decodeDevicePattern((0x6066dcc7 ^ 0x2a39e196) - 104)).intern();
        char[] cArr2 = {(char) (0x4187 ^ 0x41a9)};
        String placeholder = new String(cArr2).intern();
        char[] cArr3 = new char[2];
        cArr3[0] = (char) (0xffffdfdf ^ 0xffffdf83);
        cArr3[1] = (char) (cArr3[0] ^ 0x72);
        Bundle deviceBundle = getMatchingBundle(search + pattern.replace(placeholder, new String(cArr3).intern()));

        // A result needs two things: the bundle value must be present, and a matching source or
        // client key must equal the required key. Otherwise a new empty list is returned, never
        // null, which setAaidExtensions can pass straight to addAll.
        if (dekEncoded != null) {
            if (deviceBundle.containsKey(
                    new String(decodeRequiredDeviceKey((0x2cb4e35e ^ 0x17e8b0a) - 81)).intern())) {
                // The extension carries the bundle value unchanged under a fixed id.
                Extension dek = new Extension();
                dek.id = new String(decodeDekExtensionId(1100538816 - 100065053 + 83)).intern();
                dek.data = dekEncoded;

                List<Extension> result = new ArrayList<>();
                result.add(dek);

                return result;
            }
        }

        return new ArrayList<>();
    }


    /**
     * @see ConfigStore#setGeneratedExtensions(Bundle)
     */
    @Override
    public void setGeneratedExtensions(Bundle bundle) {
        // The list is created on the first call even when bundle is null, which lets a later
        // saveGeneratedExtensions reach the encryptor.
        if (generatedExtensions == null) {
            generatedExtensions = new ArrayList<>();
        }
        if (bundle != null) {
            // For each incoming key, the first client extension with that id is removed, so the
            // generated value replaces the client one in lookups and output. A second client entry
            // with the same id stays. If clientExtensions is still null, findExtension returns
            // null and nothing is removed.
            for (String key : bundle.keySet()) {
                Extension ext = findExtension(key, clientExtensions);
                if (ext != null) {
                    clientExtensions.remove(ext);
                }
            }
            // Entries are appended and the list is never cleared here, so calling this method
            // twice with the same bundle leaves each key twice.
            copyBundle(bundle, generatedExtensions);
        }
    }


    /**
     * @see ConfigStore#saveGeneratedExtensions()
     */
    @Override
    public void saveGeneratedExtensions() {
        // Does nothing until setGeneratedExtensions has created the list. Key material produced by
        // this call lands in the same list through addKeyMaterial.
        sendToServer(generatedExtensions, protectedKeys);
    }


    /**
     * Encrypts the given extensions for the given keys and adds the resulting key material to the
     * generated extensions. Failures are logged, not thrown.
     */
    protected void sendToServer(List<Extension> generatedExtensions, String[] keys) {
        // All work is skipped without any log when either argument is null or when
        // VersionCheck.isSupported rejects this store.
        if ((generatedExtensions != null) && (keys != null)) {
            if (VersionCheck.isSupported(this)) {
                try {
                    // The encryptor is created and seeded on first use, so a failure while loading
                    // the stored key in getCryptoSession also ends up in the catch clauses below.
                    ExtensionEncryptor encryptSession = getCryptoSession();
                    Bundle keyMaterial = encryptSession
                            .encryptExtensions(generatedExtensions, keys);
                    // addKeyMaterial always appends to the generatedExtensions field, not to the
                    // list passed in. On the setAaidExtensions path, the key material therefore
                    // goes to the generated list as well.
                    addKeyMaterial(keyMaterial);
                } catch (NoDekException e) {
                    char[] cArr = new char[45];
                    cArr[17] = (char) (0x75be ^ 0x75ca);
                    cArr[32] = (char) (cArr[17] ^ 0x54);
                    cArr[15] = (char) (cArr[17] ^ 0x1a);
                    cArr[6] = (char) (cArr[32] ^ 0x43);
                    cArr[21] = (char) (cArr[6] ^ 0x13);
                    cArr[4] = (char) (cArr[15] ^ 0xb);
                    cArr[12] = (char) (cArr[32] ^ 0x4f);
                    cArr[39] = (char) (cArr[32] ^ 0x50);
                    cArr[41] = (char) (cArr[21] ^ 0x1c);
                    cArr[10] = (char) (cArr[17] ^ 0);
                    cArr[37] = (char) (cArr[21] ^ 3);
                    cArr[19] = (char) (cArr[37] ^ 0);
                    cArr[44] = (char) (cArr[41] ^ 8);
                    cArr[9] = (char) (cArr[41] ^ 0x1c);
                    cArr[30] = (char) (cArr[17] ^ 0x3a);
                    cArr[24] = (char) (cArr[19] ^ 1);
                    cArr[25] = (char) (cArr[19] ^ 7);
                    cArr[11] = (char) (cArr[30] ^ 0x27);
                    cArr[1] = (char) (cArr[30] ^ 7);
                    cArr[8] = (char) (cArr[32] ^ 0x59);
                    cArr[35] = (char) (cArr[12] ^ 0x24);
                    cArr[3] = (char) (cArr[1] ^ 0x69);
                    cArr[43] = (char) (cArr[1] ^ 0x2c);
                    cArr[23] = (char) (cArr[6] ^ 0xc);
                    cArr[36] = (char) (cArr[12] ^ 0x4f);
                    cArr[14] = (char) (cArr[23] ^ 0x4f);
                    cArr[34] = (char) (cArr[35] ^ 0xe);
                    cArr[0] = (char) (cArr[14] ^ 0x70);
                    cArr[26] = (char) (cArr[14] ^ 0x45);
                    cArr[18] = (char) (cArr[4] ^ 0x45);
                    cArr[7] = (char) (cArr[19] ^ 1);
                    cArr[20] = (char) (cArr[17] ^ 1);
                    cArr[5] = (char) (cArr[44] ^ 0xa);
                    cArr[42] = (char) (cArr[21] ^ 0x19);
                    cArr[13] = (char) (cArr[23] ^ 1);
                    cArr[29] = (char) (cArr[42] ^ 0x49);
                    cArr[33] = (char) (cArr[19] ^ 0x37);
                    cArr[38] = (char) (cArr[20] ^ 0);
                    cArr[40] = (char) (cArr[43] ^ 0x15);
                    cArr[16] = (char) (cArr[6] ^ 0xc);
                    cArr[22] = (char) (cArr[42] ^ 0x19);
                    cArr[28] = (char) (cArr[33] ^ 0x6a);
                    cArr[27] = (char) (cArr[36] ^ 0x44);
                    cArr[31] = (char) (cArr[38] ^ 0x1a);
                    cArr[2] = (char) (cArr[26] ^ 0x2c);
                    String warn = new String(cArr).intern();
                    SdkLogger.warn(warn);
                } catch (Exception e) {
                    char[] cArr = new char[28];
                    cArr[3] = (char) (0xd0f ^ 0xd63);
                    cArr[10] = (char) (cArr[3] ^ 9);
                    cArr[17] = (char) (cArr[3] ^ 0x4c);
                    cArr[12] = (char) (cArr[17] ^ 0x43);
                    cArr[22] = (char) (cArr[3] ^ 8);
                    cArr[5] = (char) (cArr[10] ^ 1);
                    cArr[14] = (char) (cArr[5] ^ 0x1d);
                    cArr[6] = (char) (cArr[10] ^ 0x45);
                    cArr[8] = (char) (cArr[17] ^ 0x4f);
                    cArr[1] = (char) (cArr[14] ^ 0x18);
                    cArr[21] = (char) (cArr[3] ^ 0x4c);
                    cArr[15] = (char) (cArr[21] ^ 0x50);
                    cArr[19] = (char) (cArr[1] ^ 0x28);
                    cArr[16] = (char) (cArr[8] ^ 0x1b);
                    cArr[11] = (char) (cArr[22] ^ 0xa);
                    cArr[9] = (char) (cArr[21] ^ 0);
                    cArr[13] = (char) (cArr[15] ^ 2);
                    cArr[27] = (char) (cArr[5] ^ 0x44);
                    cArr[0] = (char) (cArr[13] ^ 0x34);
                    cArr[23] = (char) (cArr[11] ^ 0xf);
                    cArr[24] = (char) (cArr[15] ^ 4);
                    cArr[2] = (char) (cArr[10] ^ 0xc);
                    cArr[25] = (char) (cArr[12] ^ 2);
                    cArr[20] = (char) (cArr[6] ^ 0x69);
                    cArr[7] = (char) (cArr[1] ^ 0x15);
                    cArr[18] = (char) (cArr[23] ^ 0x31);
                    cArr[26] = (char) (cArr[22] ^ 0x5e);
                    cArr[4] = (char) (cArr[14] ^ 0x1c);
                    String warn = new String(cArr).intern() + e.getMessage();
                    SdkLogger.error(warn);
                    SdkLogger.error(SdkLogger.getStackTrace(e));
                }
            }
        }

    }


    /**
     * Adds the key material to the generated extensions. This happens only once, and only when both
     * byte arrays are present in the bundle.
     *
     * @param keyMaterial
     */
    protected void addKeyMaterial(Bundle keyMaterial) {

        // Once a call has added the key material, this block is skipped, so later encryptions
        // never add a second set of entries even when their key material differs.
        if (!extensionsGenerated) {
            char[] cArr = new char[2];
            cArr[0] = (char) (0x281a ^ 0x2873);
            cArr[1] = (char) (cArr[0] ^ 0x1f);
            // Both arrays are read under fixed short keys, and getByteArray returns null when a
            // key is absent. If either array is null, nothing is added and the guard stays unset,
            // so the next call tries again. A null keyMaterial bundle throws here.
            byte[] wrappedDek = keyMaterial.getByteArray(new String(cArr).intern());
            char[] cArr2 = new char[4];
            cArr2[0] = (char) (0xffffd5d7 ^ 0xffffd5b2);
            cArr2[1] = (char) (cArr2[0] ^ 1);
            cArr2[3] = (char) (cArr2[0] ^ 0xe);
            cArr2[2] = (char) (cArr2[1] ^ 1);
            byte[] envelopeObject = keyMaterial.getByteArray(new String(cArr2).intern());

            if ((wrappedDek != null) && (envelopeObject != null)) {
                Extension extension;

                // Three entries are appended in a fixed order: a marker with a constant value,
                // then the two arrays as URL-safe Base64 without line breaks. For example, the
                // bytes 0xFB 0xFF encode as "-_8=" instead of "+/8=", and padding is kept.
                extension = new Extension();
                extension.id = new String(decodeMarkerExtensionId(2027252386 - 199886202 + 96)).intern();
                char[] cArr3 = new char[5];
                cArr3[0] = (char) (0xffffa820 ^ 0xffffa863);
                cArr3[2] = (char) (cArr3[0] ^ 6);
                cArr3[1] = (char) (cArr3[0] ^ 7);
                cArr3[3] = (char) (cArr3[0] ^ 0xe);
                cArr3[4] = (char) (cArr3[2] ^ 0x74);
                extension.data = new String(cArr3).intern();
                generatedExtensions.add(extension);

                extension = new Extension();
                extension.id = new String(decodeWrappedDekId(68999384 - -1944573087 - 118)).intern();
                extension.data = Base64.encodeToString(wrappedDek, Base64.NO_WRAP | Base64.URL_SAFE);
                generatedExtensions.add(extension);

                extension = new Extension();
                extension.id = new String(decodeEnvelopeId((0x4a2d6d68 ^ 0x1cfb88a9) - 3)).intern();
                extension.data = Base64.encodeToString(
                        envelopeObject, Base64.NO_WRAP | Base64.URL_SAFE);
                generatedExtensions.add(extension);

                // Set only after all three entries are in the list.
                extensionsGenerated = true;
            }
        }
    }


    /**
     * Gets the encryption handler. If one does not exist, then one is created and loaded with key
     * material (the stored key, if configured, and 16 fresh random bytes).
     *
     * @return the encryption handler
     * @throws Exception
     */
    protected ExtensionEncryptor getCryptoSession() throws Exception {
        // Created once and then returned as is. Only clear leads to a fresh session with new
        // random bytes.
        if (cryptoSession == null) {
            cryptoSession = new ExtensionEncryptor();
            Bundle keyMaterial = new Bundle();
            // The stored key is loaded from SecureStore whenever the config value is present, in
            // the client extensions or the source bundle. Its text is not checked, so any value,
            // even "false", triggers the load.
            if (getExtensionValue(
                    new String(decodeStoredDekKey(69244256 - -1508559562 + 32)).intern(), (String) null)
                    != null) {

                char[] cArr = new char[3];
                cArr[1] = (char) (0xffffb146 ^ 0xffffb123);
                cArr[0] = (char) (cArr[1] ^ 1);
                cArr[2] = (char) (cArr[1] ^ 0xe);
                String dek = new String(cArr).intern();
                byte[] storedKey = SecureStore.loadDek();
                keyMaterial.putByteArray(dek, storedKey);
            }

            // One new 16-byte block is drawn per session, not per encryption, from the shared
            // SecureRandom.
            byte[] moa = new byte[16];
            getRandom().nextBytes(moa);
            char[] cArr = new char[2];
            cArr[0] = (char) (0x185c ^ 0x1835);
            cArr[1] = (char) (cArr[0] ^ 0x1f);
            String moaKey = new String(cArr).intern();
            keyMaterial.putByteArray(moaKey, moa);

            // Both entries reach initialize in a single bundle. When no config value is present,
            // the bundle holds only the random block.
            cryptoSession.initialize(keyMaterial);
        }

        return cryptoSession;
    }


    /**
     * @see ConfigStore#setPendingExtensions(Extension[])
     */
    @Override
    public void setPendingExtensions(Extension[] exts) {
        // The list is created even when exts is null, so isPending and the output methods then see
        // an empty list rather than null.
        if (pendingExtensions == null) {
            pendingExtensions = new ArrayList<Extension>();
        }
        if (exts != null) {
            // The loop works on a copy so that matches can be dropped while iterating the original
            // array. For an incoming id that already has a client entry, equal data drops it as
            // redundant, and different data removes the client entry so the pending value takes
            // over. Example: client a=1, b=2 with input a=1, b=3, c=4 leaves client a=1 and adds
            // pending b=3 and c=4.
            List<Extension> allExts = new ArrayList<Extension>(Arrays.asList(exts));
            for (Extension ext : exts) {
                Extension stored = findExtension(ext.id, clientExtensions);
                if (stored != null) {
                    // ext.data is dereferenced, so an input extension with null data and a
                    // matching client id throws NullPointerException.
                    if (ext.data.equals(stored.data)) {
                        // List.remove(Object) drops the first element equal to ext. The loop walks
                        // the array, not allExts, so this removal does not disturb the iteration.
                        allExts.remove(ext);
                    } else {
                        clientExtensions.remove(stored);
                    }
                }
            }

            // Only ids that are not pending yet are added, so an earlier pending value for an id
            // is kept and a newer one for the same id is ignored.
            for (Extension ext : allExts) {
                Extension stored = findExtension(ext.id, pendingExtensions);
                if (stored == null) {
                    Extension cpy = new Extension();
                    cpy.id = ext.id;
                    cpy.data = ext.data;
                    pendingExtensions.add(cpy);
                }
            }
        }
    }


    /**
     * Copies all the key/value pairs contained in the bundle into the given extension list. The keys
     * and values of the bundle are assumed to be Strings.
     *
     * @param bundle
     * @param exts
     */
    protected void copyBundle(Bundle bundle, List<Extension> exts) {
        // Passing a null transform keeps every key unchanged.
        copyBundleMapped(bundle, exts, null);
    }

    /**
     * Copies all the key/value pairs contained in the bundle into the given extension list. The keys
     * and values of the bundle are assumed to be Strings. A string transform is applied to each
     * extension key before it is added to the extension list.
     *
     * @param bundle
     * @param exts
     */
    protected void copyBundleMapped(Bundle bundle, List<Extension> exts, StringTransform transform) {
        // Extensions are appended in the bundle's key iteration order. getString returns null for
        // a value that is not a String, which leaves an extension with null data.
        for (String key : bundle.keySet()) {
            Extension cpy = new Extension();
            if (transform == null) {
                cpy.id = key;
            } else {
                cpy.id = transform.transform(key);
            }
            cpy.data = bundle.getString(key);
            exts.add(cpy);
        }
    }


    /**
     * @see ConfigStore#setAuthenticatorExtensions(Bundle)
     */
    @Override
    public void setAuthenticatorExtensions(Bundle bundle) {
        // When this flag parses as true, the method returns before the list is even created.
        // authExtensions can then stay null and is left out of every output.
        String key = new String(decodeAuthFlagKey(276067818 - -1213631569 - 16)).intern();
        char[] cArr = new char[5];
        cArr[3] = (char) (0x2c39 ^ 0x2c4a);
        cArr[1] = (char) (cArr[3] ^ 0x12);
        cArr[4] = (char) (cArr[1] ^ 4);
        cArr[2] = (char) (cArr[3] ^ 0x1f);
        cArr[0] = (char) (cArr[1] ^ 7);
        if (Boolean.parseBoolean(getExtensionValue(key, new String(cArr).intern()))) {
            return;
        }
        if (authExtensions == null) {
            authExtensions = new ArrayList<Extension>();
        }
        if (bundle != null) {
            // Appends, so authenticator extensions from earlier calls stay in the list.
            copyBundle(bundle, authExtensions);
        }
    }

    /**
     * @see ConfigStore#getSourceBundle(String)
     */
    @Override
    public Bundle getSourceBundle(String appId) {
        // Device values go in first and client values second, so a client value wins for the same
        // stripped key. The identity entry is put last so that neither source can replace it.
        // The identity is the facet id the session caches (UafMessageUtils.getFacetId).
        Bundle bundle = getDeviceBundle(appId);
        bundle.putAll(getClientBundle(appId));
        char[] cArr = new char[7];
        cArr[2] = (char) (0xfffff76a ^ 0xfffff709);
        cArr[3] = (char) (cArr[2] ^ 6);
        cArr[5] = (char) (cArr[3] ^ 0x16);
        cArr[0] = (char) (cArr[3] ^ 9);
        cArr[6] = (char) (cArr[0] ^ 9);
        cArr[1] = (char) (cArr[2] ^ 0xa);
        cArr[4] = (char) (cArr[3] ^ 0xb);
        // The value is fetched from SdkSession on every call, so each returned bundle carries the
        // session key current at that moment.
        bundle.putString(new String(cArr).intern(),
                SdkSession.getInstance().getSessionKey());

        return bundle;
    }


    /**
     * @see ConfigStore#getExtensionValue(String, String)
     */
    @Override
    public String getExtensionValue(String name, String defaultValue) {

        // Example of the lookup order: client "k"="x" with bundle "k"="y" yields "x", and without
        // the client entry it yields "y". A client extension with null data counts as absent, so
        // the source bundle is consulted.
        String dataValue = null;
        if (clientExtensions != null) {
            dataValue = findExtensionData(name, clientExtensions);
        }

        if ((dataValue == null) && (sourceBundle != null)) {
            // getString returns null for a value that is not a String, which also falls through to
            // defaultValue.
            dataValue = sourceBundle.getString(name);
        }

        if (dataValue == null) {
            dataValue = defaultValue;
        }

        return dataValue;
    }

    /**
     * Returns null both when no extension matches and when the match has null data; callers cannot
     * tell these apart.
     */
    protected String findExtensionData(String name, List<Extension> exts) {
        Extension ext = findExtension(name, exts);
        return ((ext == null) ? null : ext.data);
    }

    /**
     * Linear scan that returns the first id match. A null list returns null, and an extension with
     * a null id throws NullPointerException.
     */
    protected Extension findExtension(String name, List<Extension> exts) {
        if (exts == null) {
            return null;
        }
        for (Extension ext : exts) {
            if (ext.id.equals(name)) {
                return ext;
            }
        }
        return null;
    }


    /**
     * Collects the source bundle values that match the authenticator's factor name and those that
     * match its AAID, with the matched prefixes removed from the keys.
     *
     * @param aaid
     * @return the collected values
     */
    protected Bundle getDeviceBundle(String aaid) {
        Bundle deviceBundle;

        // The prefix template has a one-char placeholder that is replaced by a two-char string.
        // String.replace replaces every occurrence of the placeholder.
        String template = new String(decodeSourcePrefix(85 - 1275648193 ^ 0x99695661)).intern();
        char[] cArr = {(char) (0xffffd0be ^ 0xffffd090)};
        String placeholder = new String(cArr).intern();
        char[] cArr2 = new char[2];
        cArr2[1] = (char) (0xffffdd96 ^ 0xffffddb8);
        cArr2[0] = (char) (cArr2[1] ^ 0x72);
        String sourceBundlePrefix = template.replace(placeholder, new String(cArr2).intern());
        // The factor name here, and the AAID below, are concatenated into the regular expression
        // without quoting, so any regex metacharacters in them affect the match.
        String aaidFactorName = getKeyProvider().getFactorName(aaid);

        // Values for the factor name
        char[] cArr3 = {(char) (0x24d5 ^ 0x248b)};
        String search = new String(cArr3).intern();
        char[] cArr4 = new char[2];
        cArr4[1] = (char) (0xffffeb97 ^ 0xffffebb9);
        cArr4[0] = (char) (cArr4[1] ^ 0x72);
        String separator = new String(cArr4).intern();
        char[] cArr5 = new char[4];
        cArr5[3] = (char) (0x2117 ^ 0x213d);
        cArr5[2] = (char) (cArr5[3] ^ 4);
        cArr5[0] = (char) (cArr5[3] ^ 0x76);
        cArr5[1] = (char) (cArr5[0] ^ 0x72);
        // filterBundle needs the whole key to match, because it uses String.matches. It returns an
        // empty bundle when sourceBundle is null, so a missing source gives an empty result.
        Bundle baseBundle = filterBundle(search + sourceBundlePrefix + separator + aaidFactorName
                + new String(cArr5).intern(), sourceBundle);
        char[] cArr6 = new char[9];
        cArr6[4] = (char) (0x2789 ^ 0x27ed);
        cArr6[8] = (char) (cArr6[4] ^ 0x4a);
        cArr6[1] = (char) (cArr6[8] ^ 0x41);
        cArr6[3] = (char) (cArr6[4] ^ 0x4a);
        cArr6[2] = (char) (cArr6[3] ^ 0x43);
        cArr6[7] = (char) (cArr6[1] ^ 1);
        cArr6[0] = (char) (cArr6[8] ^ 0x4d);
        cArr6[6] = (char) (cArr6[3] ^ 0x41);
        cArr6[5] = (char) (cArr6[4] ^ 5);
        String search2 = new String(cArr6).intern();
        char[] cArr7 = {(char) (0xd85 ^ 0xdab)};
        // The literal prefix, the factor name and one trailing char are removed from each matched
        // key, leaving the rest of the key as the new key.
        deviceBundle = renameKeys(search2 + aaidFactorName + new String(cArr7).intern(), baseBundle);

        // Values for the AAID
        char[] cArr8 = {(char) (0x1104 ^ 0x115a)};
        String search3 = new String(cArr8).intern();
        char[] cArr9 = new char[2];
        cArr9[0] = (char) (0x4487 ^ 0x44db);
        cArr9[1] = (char) (cArr9[0] ^ 0x72);
        String separator2 = new String(cArr9).intern();
        char[] cArr10 = new char[4];
        cArr10[0] = (char) (0xffffe2e2 ^ 0xffffe2be);
        cArr10[1] = (char) (cArr10[0] ^ 0x72);
        cArr10[3] = (char) (cArr10[1] ^ 4);
        cArr10[2] = (char) (cArr10[1] ^ 0);
        // Second pass with the AAID in place of the factor name, again over the whole source
        // bundle.
        baseBundle = filterBundle(search3 + sourceBundlePrefix + separator2 + aaid
                + new String(cArr10).intern(), sourceBundle);
        char[] cArr11 = new char[9];
        cArr11[6] = (char) (0xffff9164 ^ 0xffff910b);
        cArr11[7] = (char) (cArr11[6] ^ 1);
        cArr11[0] = (char) (cArr11[7] ^ 0xd);
        cArr11[8] = (char) (cArr11[6] ^ 0x41);
        cArr11[4] = (char) (cArr11[8] ^ 0x4a);
        cArr11[2] = (char) (cArr11[4] ^ 9);
        cArr11[1] = (char) (cArr11[6] ^ 0);
        cArr11[3] = (char) (cArr11[2] ^ 0x43);
        cArr11[5] = (char) (cArr11[7] ^ 0xf);
        String search4 = new String(cArr11).intern();
        char[] cArr12 = {(char) (0xffffadcf ^ 0xffffade1)};
        // AAID values are put after the factor-name values, so the AAID value wins for the same
        // stripped key. Example: factor-name match "t"="5" and AAID match "t"="9" leave "t"="9".
        deviceBundle.putAll(renameKeys(search4 + aaid + new String(cArr12).intern(), baseBundle));

        return deviceBundle;
    }


    /**
     * Collects the client extensions that match the authenticator's factor name and those that
     * match its AAID, with the matched prefixes removed from the keys.
     *
     * @param aaid
     * @return the collected values
     */
    protected Bundle getClientBundle(String aaid) {
        // Runs the same two passes as getDeviceBundle, but over clientExtensions through
        // filterExtensions and with its own prefix template. A null client list yields an empty
        // bundle.
        String template = new String(decodeClientPrefix(1315086212 - 1292650886 - 126)).intern();
        char[] cArr = {(char) (0xffff96a2 ^ 0xffff968c)};
        String placeholder = new String(cArr).intern();
        char[] cArr2 = new char[2];
        cArr2[1] = (char) (0x18ea ^ 0x18c4);
        cArr2[0] = (char) (cArr2[1] ^ 0x72);
        String clientPrefix = template.replace(placeholder, new String(cArr2).intern());
        String aaidFactor = getKeyProvider().getFactorName(aaid);

        char[] cArr3 = {(char) (0x44ed ^ 0x44b3)};
        String search = new String(cArr3).intern();
        char[] cArr4 = new char[2];
        cArr4[1] = (char) (0xffff923a ^ 0xffff9214);
        cArr4[0] = (char) (cArr4[1] ^ 0x72);
        String separator = new String(cArr4).intern();
        char[] cArr5 = new char[4];
        cArr5[2] = (char) (0xffffbbe6 ^ 0xffffbbc8);
        cArr5[0] = (char) (cArr5[2] ^ 0x72);
        cArr5[3] = (char) (cArr5[0] ^ 0x76);
        cArr5[1] = (char) (cArr5[2] ^ 0);
        Bundle clientBundle = filterExtensions(search + clientPrefix + separator + aaidFactor
                + new String(cArr5).intern(), clientExtensions);
        char[] cArr6 = new char[9];
        cArr6[4] = (char) (0xffffcb78 ^ 0xffffcb1c);
        cArr6[5] = (char) (cArr6[4] ^ 5);
        cArr6[3] = (char) (cArr6[4] ^ 0x4a);
        cArr6[1] = (char) (cArr6[5] ^ 0xe);
        cArr6[0] = (char) (cArr6[4] ^ 7);
        cArr6[7] = (char) (cArr6[4] ^ 0xa);
        cArr6[6] = (char) (cArr6[7] ^ 1);
        cArr6[8] = (char) (cArr6[5] ^ 0x4f);
        cArr6[2] = (char) (cArr6[5] ^ 0xc);
        String search2 = new String(cArr6).intern();
        char[] cArr7 = {(char) (0x52c6 ^ 0x52e8)};
        Bundle deviceBundle = renameKeys(search2 + aaidFactor + new String(cArr7).intern(), clientBundle);

        char[] cArr8 = {(char) (0xffffa3c0 ^ 0xffffa39e)};
        String search3 = new String(cArr8).intern();
        char[] cArr9 = new char[2];
        cArr9[1] = (char) (0x13d3 ^ 0x13fd);
        cArr9[0] = (char) (cArr9[1] ^ 0x72);
        String separator2 = new String(cArr9).intern();
        char[] cArr10 = new char[4];
        cArr10[3] = (char) (0xffff8f1d ^ 0xffff8f37);
        cArr10[0] = (char) (cArr10[3] ^ 0x76);
        cArr10[1] = (char) (cArr10[3] ^ 4);
        cArr10[2] = (char) (cArr10[3] ^ 4);
        Bundle aaidClientBundle = filterExtensions(search3 + clientPrefix + separator2 + aaid
                + new String(cArr10).intern(), clientExtensions);
        char[] cArr11 = new char[9];
        cArr11[2] = (char) (0x6643 ^ 0x662e);
        cArr11[5] = (char) (cArr11[2] ^ 0xc);
        cArr11[6] = (char) (cArr11[2] ^ 2);
        cArr11[3] = (char) (cArr11[2] ^ 0x43);
        cArr11[8] = (char) (cArr11[6] ^ 0x41);
        cArr11[1] = (char) (cArr11[3] ^ 0x41);
        cArr11[4] = (char) (cArr11[2] ^ 9);
        cArr11[7] = (char) (cArr11[2] ^ 3);
        cArr11[0] = (char) (cArr11[6] ^ 0xc);
        String search4 = new String(cArr11).intern();
        char[] cArr12 = {(char) (0x7805 ^ 0x782b)};
        // As in getDeviceBundle, AAID values replace factor-name values that reduce to the same
        // key.
        deviceBundle.putAll(renameKeys(search4 + aaid + new String(cArr12).intern(), aaidClientBundle));

        return deviceBundle;
    }


    /**
     * Collects the values of the given bundle that match the authenticator's factor name and those
     * that match its AAID, with the matched prefixes removed from the keys.
     *
     * @param aaid
     * @param bundle
     * @return the collected values
     */
    @Override
    public Bundle getAuthenticatorBundle(String aaid, Bundle bundle) {

        Bundle authenticatorBundle;

        // Same two passes over the caller's bundle; a null bundle yields an empty result rather
        // than an exception.
        String template = new String(decodeAuthenticatorPrefix(1419828212 - 976993361 - 101)).intern();
        char[] cArr = {(char) (0x457e ^ 0x4550)};
        String placeholder = new String(cArr).intern();
        char[] cArr2 = new char[2];
        cArr2[0] = (char) (0xffffdee4 ^ 0xffffdeb8);
        cArr2[1] = (char) (cArr2[0] ^ 0x72);
        String sourcePrefix = template.replace(placeholder, new String(cArr2).intern());
        String factorName = getKeyProvider().getFactorName(aaid);

        char[] cArr3 = {(char) (0xffffa60f ^ 0xffffa651)};
        String search = new String(cArr3).intern();
        char[] cArr4 = new char[2];
        cArr4[1] = (char) (0x4e17 ^ 0x4e39);
        cArr4[0] = (char) (cArr4[1] ^ 0x72);
        String separator = new String(cArr4).intern();
        char[] cArr5 = new char[4];
        cArr5[1] = (char) (0xffffe02f ^ 0xffffe001);
        cArr5[0] = (char) (cArr5[1] ^ 0x72);
        cArr5[2] = (char) (cArr5[0] ^ 0x72);
        cArr5[3] = (char) (cArr5[2] ^ 4);
        String filterKey = search + sourcePrefix + separator + factorName + new String(cArr5).intern();
        // The key must match filterKey in full. Keys for other authenticators or factor names are
        // dropped here.
        Bundle baseBundle = filterBundle(filterKey, bundle);
        char[] cArr6 = new char[9];
        cArr6[6] = (char) (0xffffba35 ^ 0xffffba5a);
        cArr6[8] = (char) (cArr6[6] ^ 0x41);
        cArr6[3] = (char) (cArr6[8] ^ 0);
        cArr6[4] = (char) (cArr6[3] ^ 0x4a);
        cArr6[1] = (char) (cArr6[3] ^ 0x41);
        cArr6[0] = (char) (cArr6[8] ^ 0x4d);
        cArr6[5] = (char) (cArr6[6] ^ 0xe);
        cArr6[2] = (char) (cArr6[6] ^ 2);
        cArr6[7] = (char) (cArr6[3] ^ 0x40);
        String search2 = new String(cArr6).intern();
        char[] cArr7 = {(char) (0xffffc14a ^ 0xffffc164)};
        authenticatorBundle = renameKeys(search2 + factorName + new String(cArr7).intern(), baseBundle);

        // Add the values matching the AAID
        char[] cArr8 = {(char) (0xffffb0fb ^ 0xffffb0a5)};
        String search3 = new String(cArr8).intern();
        char[] cArr9 = new char[2];
        cArr9[0] = (char) (0xffffe790 ^ 0xffffe7cc);
        cArr9[1] = (char) (cArr9[0] ^ 0x72);
        String separator2 = new String(cArr9).intern();
        char[] cArr10 = new char[4];
        cArr10[2] = (char) (0xfffff7c5 ^ 0xfffff7eb);
        cArr10[3] = (char) (cArr10[2] ^ 4);
        cArr10[0] = (char) (cArr10[3] ^ 0x76);
        cArr10[1] = (char) (cArr10[3] ^ 4);
        Bundle extBundle = filterBundle(search3 + sourcePrefix + separator2 + aaid
                + new String(cArr10).intern(), bundle);
        char[] cArr11 = new char[9];
        cArr11[7] = (char) (0xffffbcbe ^ 0xffffbcd0);
        cArr11[6] = (char) (cArr11[7] ^ 1);
        cArr11[0] = (char) (cArr11[7] ^ 0xd);
        cArr11[3] = (char) (cArr11[7] ^ 0x40);
        cArr11[5] = (char) (cArr11[0] ^ 2);
        cArr11[8] = (char) (cArr11[3] ^ 0);
        cArr11[1] = (char) (cArr11[7] ^ 1);
        cArr11[4] = (char) (cArr11[6] ^ 0xb);
        cArr11[2] = (char) (cArr11[4] ^ 9);
        String detectionKey = new String(cArr11).intern();
        char[] cArr12 = {(char) (0x72ef ^ 0x72c1)};
        // The AAID entries go in last, so they override factor-name entries with the same stripped
        // key.
        authenticatorBundle.putAll(renameKeys(detectionKey + aaid + new String(cArr12).intern(), extBundle));

        return authenticatorBundle;
    }

    /**
     * Every occurrence of previous is removed, not only a leading one. When two keys reduce to the
     * same text, the one visited later overwrites the earlier. Values are read with getString, so
     * non-String values become null.
     */
    protected Bundle renameKeys(String previous, Bundle bundle) {
        Bundle newBundle = new Bundle();
        for (String key : bundle.keySet()) {
            char[] cArr = new char[0];
            newBundle.putString(key.replace(previous,
                    new String(cArr).intern()),
                    bundle.getString(key));
        }
        return newBundle;
    }

    /**
     * @see ConfigStore#getMatchingBundle(String)
     */
    @Override
    public Bundle getMatchingBundle(String pattern) {
        // Client extensions are put after the source-bundle matches, so a client value wins for
        // the same key. Keys are returned unrenamed.
        Bundle matchingBundle = filterBundle(pattern, sourceBundle);
        matchingBundle.putAll(filterExtensions(pattern, clientExtensions));

        return matchingBundle;
    }

    /**
     * @see ConfigStore#getAuthExtensions(String)
     */
    @Override
    public Extension[] getAuthExtensions(String aaid) {

        Extension[] aaidExts;

        // Returns null, never an empty array, when there is no map, the AAID is unknown or its
        // list is empty. A non-empty list is copied into a new array, but the Extension objects in
        // it are the stored ones.
        if (aaidExtensions == null) {
            aaidExts = null;
        } else {
            if (!(aaidExtensions.containsKey(aaid))) {
                aaidExts = null;
            } else {
                List<Extension> exts = aaidExtensions.get(aaid);
                if (exts.size() == 0) {
                    aaidExts = null;
                } else {
                    aaidExts = exts.toArray(new Extension[exts.size()]);
                }
            }
        }

        return aaidExts;
    }

    /**
     * String.matches compiles the pattern again for every key and needs a full match. An invalid
     * pattern throws PatternSyntaxException.
     */
    protected Bundle filterBundle(String pattern, Bundle bundle) {
        Bundle filtered = new Bundle();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (key.matches(pattern)) {
                    filtered.putString(key, bundle.getString(key));
                }
            }
        }

        return filtered;
    }

    /**
     * A later extension with the same id overwrites the earlier one in the returned bundle. An
     * extension with a null id throws NullPointerException.
     */
    protected Bundle filterExtensions(String pattern, List<Extension> exts) {
        Bundle bundle = new Bundle();
        if (exts != null) {
            for (Extension ext : exts) {
                if (ext.id.matches(pattern)) {
                    bundle.putString(ext.id, ext.data);
                }
            }
        }

        return bundle;
    }


    /**
     * @see ConfigStore#getConfigValue(String, String)
     */
    @Override
    public String getConfigValue(String name, String defaultValue) {
        // Priority is the extension value first (client extensions, then source bundle), then the
        // default shared preferences, then defaultValue.
        Context context = SdkSession.getInstance().getAppContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // commit stays true unless the value came from the preferences. Values taken from
        // extensions or from the default are written back, so later calls find them there.
        // Example: with the name absent everywhere and default "30", "30" is saved, and a later
        // call with default "60" returns "30". An extension value always wins and overwrites the
        // stored one.
        boolean commit = true;

        String value = getExtensionValue(name, null);
        if (value == null) {
            value = sharedPreferences.getString(name, null);
            if (value != null) {
                commit = false;
            } else {
                value = defaultValue;
            }
        }

        // Values not read back from the preferences are stored there
        if (commit) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(name, value);
            // apply writes asynchronously. When the value is null because it is absent everywhere
            // and the default is null, putString with null removes the key.
            editor.apply();
        }

        return value;
    }


    /**
     * @see ConfigStore#getAllClientExtensions()
     */
    @Override
    public Extension[] getAllClientExtensions() {

        // Order is source bundle (only if isEnabled), client, pending, authenticator, then
        // generated extensions. Duplicates are kept, and the per-AAID lists are not included,
        // unlike in collectExtensionBytes.
        Extension[] extensions;

        List<Extension> allExts = new ArrayList<Extension>();
        if ((sourceBundle != null) && (isEnabled())) {
            // Only the source-bundle entries are new objects. Entries from the lists are the
            // stored Extension instances themselves.
            copyBundle(sourceBundle, allExts);
        }
        if (clientExtensions != null) {
            allExts.addAll(clientExtensions);
        }
        if (pendingExtensions != null) {
            allExts.addAll(pendingExtensions);
        }
        if (authExtensions != null) {
            allExts.addAll(authExtensions);
        }
        if (generatedExtensions != null) {
            allExts.addAll(generatedExtensions);
        }

        // An empty result is returned as null, not as a zero-length array.
        if (allExts.size() == 0) {
            extensions = null;
        } else {
            extensions = allExts.toArray(new Extension[allExts.size()]);
        }

        return extensions;
    }


    /**
     * @see ConfigStore#isPending(String)
     */
    @Override
    public boolean isPending(String name) {
        // Matches only an exact pending id. Client, generated and authenticator extensions never
        // count as pending.
        if (name == null) {
            return false;
        }
        return (pendingExtensions != null) && (findExtension(name, pendingExtensions) != null);
    }


    /**
     * @see ConfigStore#generateExtensions(Authenticator)
     */
    @Override
    public byte[] generateExtensions(Authenticator authenticator) {
        // Returns null when no bytes were collected. Otherwise it returns the non-critical tag,
        // the length of the table, then the table holding the id TLV and the data TLV.
        byte[] extBytes = null;

        try {
            byte[] nonCriticalData = collectExtensionBytes(authenticator);
            // The emptiness check runs on the raw bytes, so an authenticator whose sources are all
            // empty gets no extension at all.
            if ((nonCriticalData != null) && (nonCriticalData.length != 0)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int nonCriticalTag = TlvTag.TAG_EXTENSION_NON_CRITICAL.id;
                baos.write(TlvEncoder.encode(nonCriticalTag));
                byte[] table = encodeExtensionTlv(authenticator, nonCriticalData);
                // The table is fully built before its length is written, because the length has to
                // come before it.
                baos.write(TlvEncoder.encode(table.length));
                baos.write(table);
                extBytes = baos.toByteArray();
            }
        } catch (Exception e) {
            char[] cArr = new char[48];
            cArr[11] = (char) (0xffff8557 ^ 0xffff8525);
            cArr[31] = (char) (cArr[11] ^ 1);
            cArr[30] = (char) (cArr[31] ^ 0x16);
            cArr[43] = (char) (cArr[11] ^ 0x52);
            cArr[40] = (char) (cArr[11] ^ 0x1b);
            cArr[9] = (char) (cArr[11] ^ 0x52);
            cArr[5] = (char) (cArr[43] ^ 0x44);
            cArr[17] = (char) (cArr[30] ^ 0);
            cArr[24] = (char) (cArr[30] ^ 0xa);
            cArr[23] = (char) (cArr[11] ^ 0x1b);
            cArr[46] = (char) (cArr[24] ^ 0x39);
            cArr[8] = (char) (cArr[5] ^ 0xb);
            cArr[38] = (char) (cArr[30] ^ 0xb);
            cArr[4] = (char) (cArr[38] ^ 0xb);
            cArr[47] = (char) (cArr[4] ^ 0x4b);
            cArr[10] = (char) (cArr[17] ^ 6);
            cArr[37] = (char) (cArr[24] ^ 0xa);
            cArr[44] = (char) (cArr[17] ^ 0x31);
            cArr[13] = (char) (cArr[31] ^ 0x12);
            cArr[35] = (char) (cArr[38] ^ 0x16);
            cArr[19] = (char) (cArr[17] ^ 0x11);
            cArr[39] = (char) (cArr[19] ^ 7);
            cArr[1] = (char) (cArr[39] ^ 0x12);
            cArr[0] = (char) (cArr[23] ^ 0x2f);
            cArr[41] = (char) (cArr[47] ^ 0x41);
            cArr[18] = (char) (cArr[8] ^ 0x17);
            cArr[12] = (char) (cArr[5] ^ 1);
            cArr[29] = (char) (cArr[18] ^ 0x1f);
            cArr[32] = (char) (cArr[37] ^ 0x11);
            cArr[34] = (char) (cArr[10] ^ 6);
            cArr[25] = (char) (cArr[40] ^ 7);
            cArr[7] = (char) (cArr[43] ^ 0x54);
            cArr[2] = (char) (cArr[43] ^ 0x49);
            cArr[3] = (char) (cArr[30] ^ 9);
            cArr[33] = (char) (cArr[19] ^ 0x54);
            cArr[45] = (char) (cArr[13] ^ 0x2d);
            cArr[22] = (char) (cArr[23] ^ 0x1a);
            cArr[28] = (char) (cArr[35] ^ 0x11);
            cArr[36] = (char) (cArr[24] ^ 0x1b);
            cArr[14] = (char) (cArr[29] ^ 0x13);
            cArr[20] = (char) (cArr[41] ^ 0xa);
            cArr[21] = (char) (cArr[38] ^ 0);
            cArr[15] = (char) (cArr[24] ^ 0xa);
            cArr[27] = (char) (cArr[31] ^ 0x17);
            cArr[16] = (char) (cArr[47] ^ 0xe);
            cArr[26] = (char) (cArr[28] ^ 0x49);
            cArr[6] = (char) (cArr[28] ^ 0x49);
            cArr[42] = (char) (cArr[39] ^ 0x1d);
            String message = new String(cArr).intern();
            throw new RuntimeException(message, e);
        }

        return extBytes;
    }


    /**
     * @see ConfigStore#clear()
     */
    @Override
    public void clear() {
        // keyProvider and random are kept. Resetting extensionsGenerated lets the next encryption
        // add key material again.
        sourceBundle = null;
        clientExtensions = null;
        pendingExtensions = null;
        authExtensions = null;
        generatedExtensions = null;
        aaidExtensions = null;
        cryptoSession = null;
        extensionsGenerated = false;

    }

    protected byte[] collectExtensionBytes(Authenticator authenticator) throws Exception {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The sources are written in a fixed order, the AAID extensions of the authenticator last.
        // Duplicate extensions are NOT filtered.

        if ((sourceBundle != null) && (isEnabled())) {
            baos.write(encodeBundle(sourceBundle));
        }
        if (clientExtensions != null) {
            baos.write(encodeExtensionList(clientExtensions));
        }
        if (pendingExtensions != null) {
            baos.write(encodeExtensionList(pendingExtensions));
        }
        if (authExtensions != null) {
            baos.write(encodeExtensionList(authExtensions));
        }
        if (generatedExtensions != null) {
            baos.write(encodeExtensionList(generatedExtensions));
        }
        if (aaidExtensions != null) {
            // get returns null for an AAID with no list, and encodeExtensionList turns that into
            // no bytes. authenticator.getAaid is called only when the map exists.
            baos.write(
                    encodeExtensionList(aaidExtensions.get(authenticator.getAaid())));
        }

        byte[] nonCriticalBytes = baos.toByteArray();

        return nonCriticalBytes;
    }

    protected boolean isEnabled() {
        // Read through getExtensionValue, so a client extension can turn the source-bundle
        // contribution on or off. parseBoolean accepts only "true", ignoring case.
        String key = new String(decodeEnabledFlagKey((0x5c8e5ff9 ^ 0x61670950) + 33)).intern();
        char[] cArr = new char[5];
        cArr[0] = (char) (0x229a ^ 0x22fc);
        cArr[4] = (char) (cArr[0] ^ 3);
        cArr[1] = (char) (cArr[0] ^ 7);
        cArr[2] = (char) (cArr[4] ^ 9);
        cArr[3] = (char) (cArr[1] ^ 0x12);
        String value = new String(cArr).intern();

        return Boolean.parseBoolean(getExtensionValue(key, value));
    }

    /**
     * Ids and data are written back to back with no length or separator, in the platform default
     * charset. So ("ab","c") and ("a","bc") give the same bytes, "abc". Null data throws
     * NullPointerException.
     */
    protected byte[] encodeExtensionList(List<Extension> exts) throws Exception {
        if (exts == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (Extension ext : exts) {
            baos.write(ext.id.getBytes());
            baos.write(ext.data.getBytes());
        }
        return baos.toByteArray();
    }

    /**
     * Same layout as encodeExtensionList. A value that is not a String makes getString return
     * null, and the following getBytes throws.
     */
    protected byte[] encodeBundle(Bundle bundle) throws Exception {
        if (bundle == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (String key : bundle.keySet()) {
            baos.write(key.getBytes());
            baos.write(bundle.getString(key).getBytes());
        }
        return baos.toByteArray();
    }

    protected byte[] encodeExtensionTlv(Authenticator authenticator, byte[] nonCriticalData) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Create the extension identifier TLV.
        baos.write(TlvEncoder.encode(TlvTag.TAG_EXTENSION_ID.id));
        // The fixed id is encoded with the platform default charset, and its byte count, not its
        // char count, is written as the length.
        byte[] extIdBytes = new String(decodeExtensionId(1474865018 - 1121425208 + 101)).intern().getBytes();
        baos.write(TlvEncoder.encode(extIdBytes.length));
        baos.write(extIdBytes);

        // Create the extension data TLV.
        baos.write(TlvEncoder.encode(TlvTag.TAG_EXTENSION_DATA.id));
        // The data TLV carries the hash of the collected bytes rather than the bytes themselves,
        // and its length is taken from the hash output.
        byte[] extDataBytes = signExtensionData(authenticator, nonCriticalData);
        baos.write(TlvEncoder.encode(extDataBytes.length));
        baos.write(extDataBytes);

        return baos.toByteArray();
    }

    protected byte[] signExtensionData(Authenticator authenticator, byte[] nonCriticalData) throws Exception {

        // The algorithm value read from the authenticator selects the hash inside
        // CryptoUtils.hashData. This method uses no key.
        short alg = authenticator.getAuthenticationAlgorithm();

        return CryptoUtils.hashData(alg, nonCriticalData);
    }


    /**
     * Gets the key provider to be used when building extension properties.
     */
    public FactorNameProvider getKeyProvider() {
        return keyProvider;
    }

    private SecureRandom getRandom() {
        // Created on first use and reused for every later crypto session.
        if (random == null) {
            random = new SecureRandom();
        }

        return random;
    }

    /**
     * @see ConfigStore#parseResponseExtensions(String, String)
     */
    @Override
    @NonNull
    public Bundle parseResponseExtensions(String message, String privateKeyPrefix) {
        // The message is validated as a response. Exactly one resulting message is accepted; any
        // other count falls through to the error path below.
        UafProtocolMessageBase[] msgs = UafMessageUtils.validateUafMessage(message,
                UafMessageUtils.OpDirection.Response, null);

        if (msgs.length == 1) {
            UafProtocolMessageBase msg = msgs[UafMessageUtils.getMostPreferredMessageIndex(msgs)];
            String template = new String(decodeResponsePrefix(1267307539 - -580967767 - 96)).intern();
            char[] cArr = {(char) (0x712f ^ 0x7101)};
            String placeholder = new String(cArr).intern();
            char[] cArr2 = new char[2];
            cArr2[1] = (char) (0xffff9f44 ^ 0xffff9f6a);
            cArr2[0] = (char) (cArr2[1] ^ 0x72);
            String keyPrefix = template.replace(placeholder, new String(cArr2).intern());
            char[] cArr3 = {(char) (0xffff9434 ^ 0xffff946a)};
            String start = new String(cArr3).intern();
            char[] cArr4 = new char[2];
            cArr4[1] = (char) (0xffffe73a ^ 0xffffe714);
            cArr4[0] = (char) (cArr4[1] ^ 0x72);
            String separator = new String(cArr4).intern();
            char[] cArr5 = new char[4];
            cArr5[2] = (char) (0xffff91ad ^ 0xffff9183);
            cArr5[1] = (char) (cArr5[2] ^ 0);
            cArr5[0] = (char) (cArr5[1] ^ 0x72);
            cArr5[3] = (char) (cArr5[1] ^ 4);
            // privateKeyPrefix is placed into the regular expression without quoting, between the
            // separator and a four-char tail.
            String allowlistPrefix = start + keyPrefix + separator + privateKeyPrefix
                    + new String(cArr5).intern();
            Bundle allowlistBundle = new Bundle();
            // Header extensions are kept only on a full match, and a later extension with the same
            // id overwrites an earlier one. A null extension collection here throws
            // NullPointerException.
            for (Extension extension : msg.header.exts) {
                if (extension.id.matches(allowlistPrefix)) {
                    allowlistBundle.putString(extension.id, extension.data);
                }
            }
            char[] cArr6 = new char[9];
            cArr6[8] = (char) (0xffffdb10 ^ 0xffffdb3e);
            cArr6[7] = (char) (cArr6[8] ^ 0x40);
            cArr6[1] = (char) (cArr6[7] ^ 1);
            cArr6[3] = (char) (cArr6[8] ^ 0);
            cArr6[0] = (char) (cArr6[7] ^ 0xd);
            cArr6[2] = (char) (cArr6[0] ^ 0xe);
            cArr6[6] = (char) (cArr6[1] ^ 0);
            cArr6[4] = (char) (cArr6[3] ^ 0x4a);
            cArr6[5] = (char) (cArr6[0] ^ 2);
            String search = new String(cArr6).intern();
            char[] cArr7 = {(char) (0xffff8ab8 ^ 0xffff8a96)};
            // Removes the fixed prefix plus privateKeyPrefix plus one char from each kept id. This
            // is the only non-throwing exit, which is what makes the @NonNull promise hold.
            return renameKeys(search + privateKeyPrefix + new String(cArr7).intern(), allowlistBundle);
        }

        char[] cArr = new char[46];
        cArr[12] = (char) (0xffffa14e ^ 0xffffa12b);
        cArr[4] = (char) (cArr[12] ^ 9);
        cArr[1] = (char) (cArr[12] ^ 0xb);
        cArr[6] = (char) (cArr[4] ^ 8);
        cArr[38] = (char) (cArr[12] ^ 0x17);
        cArr[2] = (char) (cArr[38] ^ 4);
        cArr[42] = (char) (cArr[1] ^ 0xb);
        cArr[22] = (char) (cArr[12] ^ 8);
        cArr[14] = (char) (cArr[1] ^ 0x4e);
        cArr[7] = (char) (cArr[4] ^ 0x4c);
        cArr[35] = (char) (cArr[38] ^ 0x1a);
        cArr[37] = (char) (cArr[42] ^ 0x45);
        cArr[33] = (char) (cArr[7] ^ 0);
        cArr[27] = (char) (cArr[7] ^ 0x47);
        cArr[15] = (char) (cArr[22] ^ 2);
        cArr[0] = (char) (cArr[4] ^ 0x25);
        cArr[8] = (char) (cArr[2] ^ 0x18);
        cArr[16] = (char) (cArr[33] ^ 0x46);
        cArr[11] = (char) (cArr[33] ^ 0x42);
        cArr[28] = (char) (cArr[16] ^ 3);
        cArr[13] = (char) (cArr[14] ^ 0x52);
        cArr[17] = (char) (cArr[14] ^ 0);
        cArr[20] = (char) (cArr[27] ^ 0x21);
        cArr[30] = (char) (cArr[15] ^ 0x4f);
        cArr[40] = (char) (cArr[13] ^ 3);
        cArr[25] = (char) (cArr[17] ^ 0x53);
        cArr[21] = (char) (cArr[30] ^ 0);
        cArr[39] = (char) (cArr[33] ^ 0x45);
        cArr[41] = (char) (cArr[39] ^ 0x10);
        cArr[5] = (char) (cArr[28] ^ 0xc);
        cArr[36] = (char) (cArr[39] ^ 0);
        cArr[3] = (char) (cArr[40] ^ 0x10);
        cArr[10] = (char) (cArr[14] ^ 0x4d);
        cArr[43] = (char) (cArr[33] ^ 0x53);
        cArr[18] = (char) (cArr[21] ^ 0x75);
        cArr[23] = (char) (cArr[35] ^ 0xd);
        cArr[31] = (char) (cArr[17] ^ 0x49);
        cArr[29] = (char) (cArr[41] ^ 6);
        cArr[26] = (char) (cArr[0] ^ 0x28);
        cArr[19] = (char) (cArr[20] ^ 7);
        cArr[45] = (char) (cArr[15] ^ 0x41);
        cArr[32] = (char) (cArr[15] ^ 1);
        cArr[34] = (char) (cArr[39] ^ 0x11);
        cArr[24] = (char) (cArr[4] ^ 0x1f);
        cArr[9] = (char) (cArr[30] ^ 0x55);
        cArr[44] = (char) (cArr[1] ^ 0x1a);
        String warn = new String(cArr).intern();
        SdkLogger.error(warn);
        // Logged first and then thrown as a protocol error, so callers get an exception instead of
        // an empty bundle.
        throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
    }

    /**
     * Prepends the same fixed nine-char prefix to every name. setAaidExtensions uses it so that
     * copied bundle entries carry that prefix in their ids.
     */
    private class PrefixTransform implements StringTransform {

        @Override
        public String transform(String name) {
            char[] cArr = new char[9];
            cArr[7] = (char) (0xffffe815 ^ 0xffffe87b);
            cArr[0] = (char) (cArr[7] ^ 0xd);
            cArr[1] = (char) (cArr[7] ^ 1);
            cArr[3] = (char) (cArr[7] ^ 0x40);
            cArr[4] = (char) (cArr[1] ^ 0xb);
            cArr[6] = (char) (cArr[7] ^ 1);
            cArr[2] = (char) (cArr[4] ^ 9);
            cArr[5] = (char) (cArr[6] ^ 0xe);
            cArr[8] = (char) (cArr[0] ^ 0x4d);

            return new String(cArr).intern() + name;
        }

    }

    /**
     * Single-method hook for copyBundleMapped; passing null there instead keeps names unchanged.
     */
    private interface StringTransform {

        public String transform(String str);

    }


    /**
     * The first char is the constant XOR seed, cast to char so that only the low 16 bits count.
     * Every later char is XORed from one set earlier, so the order of these statements matters and
     * the caller's seed fixes the whole result.
     */
    private char[] decodeRequiredDeviceKey(int seed) {
        char[] result = new char[32];
        result[7] = (char) (0x6865 ^ seed);
        result[20] = (char) (result[7] ^ 0x39);
        result[14] = (char) (result[20] ^ 0x36);
        result[1] = (char) (result[14] ^ 0);
        result[28] = (char) (result[14] ^ 0x1d);
        result[12] = (char) (result[7] ^ 0x14);
        result[24] = (char) (result[1] ^ 0xc);
        result[10] = (char) (result[12] ^ 0x1c);
        result[23] = (char) (result[14] ^ 0x1d);
        result[31] = (char) (result[20] ^ 0x31);
        result[9] = (char) (result[1] ^ 8);
        result[16] = (char) (result[31] ^ 0x40);
        result[6] = (char) (result[24] ^ 4);
        result[26] = (char) (result[23] ^ 0);
        result[5] = (char) (result[20] ^ 0x2a);
        result[29] = (char) (result[31] ^ 7);
        result[3] = (char) (result[26] ^ 0x1b);
        result[25] = (char) (result[1] ^ 0x1a);
        result[0] = (char) (result[28] ^ 0x12);
        result[19] = (char) (result[3] ^ 0x16);
        result[18] = (char) (result[6] ^ 4);
        result[22] = (char) (result[10] ^ 0x1a);
        result[13] = (char) (result[28] ^ 0x1b);
        result[2] = (char) (result[29] ^ 0xd);
        result[15] = (char) (result[31] ^ 0xa);
        result[4] = (char) (result[23] ^ 0x5a);
        result[11] = (char) (result[9] ^ 5);
        result[21] = (char) (result[20] ^ 0x3e);
        result[27] = (char) (result[23] ^ 0x15);
        result[8] = (char) (result[24] ^ 0x4b);
        result[30] = (char) (result[22] ^ 0x1b);
        result[17] = (char) (result[8] ^ 0x45);
        return result;
    }

    /**
     * Static because the static initializer calls it. Like the other decoders, a different seed
     * changes every char of the result.
     */
    private static char[] decodeThirdProtectedKey(int seed) {
        char[] result = new char[30];
        result[18] = (char) (0x18ab ^ seed);
        result[1] = (char) (result[18] ^ 1);
        result[23] = (char) (result[1] ^ 0);
        result[5] = (char) (result[23] ^ 0xe);
        result[15] = (char) (result[5] ^ 0x12);
        result[6] = (char) (result[5] ^ 0xe);
        result[25] = (char) (result[5] ^ 0);
        result[12] = (char) (result[25] ^ 0x4f);
        result[26] = (char) (result[25] ^ 0x15);
        result[9] = (char) (result[23] ^ 0x1c);
        result[13] = (char) (result[9] ^ 1);
        result[28] = (char) (result[25] ^ 0xe);
        result[4] = (char) (result[18] ^ 0xa);
        result[16] = (char) (result[9] ^ 3);
        result[11] = (char) (result[18] ^ 5);
        result[21] = (char) (result[25] ^ 0x4f);
        result[10] = (char) (result[12] ^ 0x4a);
        result[27] = (char) (result[16] ^ 0x19);
        result[7] = (char) (result[6] ^ 1);
        result[22] = (char) (result[10] ^ 8);
        result[20] = (char) (result[5] ^ 4);
        result[8] = (char) (result[20] ^ 0x4b);
        result[19] = (char) (result[20] ^ 0x16);
        result[3] = (char) (result[5] ^ 0x4f);
        result[2] = (char) (result[15] ^ 0x1e);
        result[14] = (char) (result[16] ^ 0x15);
        result[24] = (char) (result[11] ^ 8);
        result[0] = (char) (result[24] ^ 0);
        result[29] = (char) (result[19] ^ 0x1d);
        result[17] = (char) (result[3] ^ 0x41);
        return result;
    }

    private char[] decodeWrappedDekId(int seed) {
        char[] result = new char[19];
        result[0] = (char) (0xffffad62 ^ seed);
        result[4] = (char) (result[0] ^ 7);
        result[16] = (char) (result[0] ^ 0x4d);
        result[17] = (char) (result[4] ^ 0xd);
        result[15] = (char) (result[0] ^ 6);
        result[6] = (char) (result[4] ^ 0xb);
        result[11] = (char) (result[16] ^ 0x5e);
        result[3] = (char) (result[16] ^ 0);
        result[10] = (char) (result[3] ^ 0x4f);
        result[5] = (char) (result[17] ^ 8);
        result[18] = (char) (result[10] ^ 0x17);
        result[8] = (char) (result[11] ^ 0x5e);
        result[2] = (char) (result[17] ^ 4);
        result[9] = (char) (result[16] ^ 0x4d);
        result[7] = (char) (result[3] ^ 0x40);
        result[1] = (char) (result[2] ^ 2);
        result[13] = (char) (result[16] ^ 0x5b);
        result[12] = (char) (result[8] ^ 0x5a);
        result[14] = (char) (result[1] ^ 0x1d);
        return result;
    }

    /**
     * Static for the same reason as decodeThirdProtectedKey. Its first char comes from the seed,
     * and the rest are chained from already-set chars.
     */
    private static char[] decodeFirstProtectedKey(int seed) {
        char[] result = new char[32];
        result[27] = (char) (0xffff83de ^ seed);
        result[2] = (char) (result[27] ^ 8);
        result[30] = (char) (result[27] ^ 3);
        result[0] = (char) (result[30] ^ 5);
        result[1] = (char) (result[27] ^ 0xa);
        result[12] = (char) (result[0] ^ 0x4d);
        result[18] = (char) (result[2] ^ 3);
        result[19] = (char) (result[1] ^ 0x1c);
        result[16] = (char) (result[18] ^ 0x1e);
        result[21] = (char) (result[30] ^ 0x48);
        result[14] = (char) (result[0] ^ 6);
        result[15] = (char) (result[16] ^ 3);
        result[28] = (char) (result[1] ^ 0x26);
        result[20] = (char) (result[30] ^ 3);
        result[5] = (char) (result[2] ^ 0xc);
        result[6] = (char) (result[0] ^ 0xc);
        result[22] = (char) (result[27] ^ 1);
        result[25] = (char) (result[21] ^ 0x47);
        result[7] = (char) (result[28] ^ 0x27);
        result[23] = (char) (result[22] ^ 1);
        result[17] = (char) (result[2] ^ 2);
        result[11] = (char) (result[15] ^ 0x18);
        result[4] = (char) (result[30] ^ 2);
        result[10] = (char) (result[23] ^ 1);
        result[24] = (char) (result[16] ^ 6);
        result[9] = (char) (result[2] ^ 0x1e);
        result[3] = (char) (result[1] ^ 0x41);
        result[8] = (char) (result[14] ^ 0x4b);
        result[29] = (char) (result[24] ^ 0x18);
        result[26] = (char) (result[2] ^ 0xe);
        result[13] = (char) (result[0] ^ 0x11);
        result[31] = (char) (result[13] ^ 0x1d);
        return result;
    }

    /**
     * Result is used as a template whose placeholder parseExtensions replaces before matching.
     */
    private char[] decodeDevicePattern(int seed) {
        char[] result = new char[32];
        result[5] = (char) (0x3c9c ^ seed);
        result[0] = (char) (result[5] ^ 0x13);
        result[29] = (char) (result[5] ^ 0x1c);
        result[22] = (char) (result[0] ^ 0x12);
        result[30] = (char) (result[0] ^ 9);
        result[7] = (char) (result[0] ^ 0);
        result[2] = (char) (result[30] ^ 0xb);
        result[20] = (char) (result[2] ^ 0x3b);
        result[16] = (char) (result[7] ^ 0x48);
        result[27] = (char) (result[5] ^ 0x14);
        result[11] = (char) (result[20] ^ 0x3b);
        result[10] = (char) (result[27] ^ 0xf);
        result[26] = (char) (result[29] ^ 0x1d);
        result[3] = (char) (result[7] ^ 9);
        result[4] = (char) (result[7] ^ 0x48);
        result[17] = (char) (result[20] ^ 0x34);
        result[13] = (char) (result[29] ^ 6);
        result[21] = (char) (result[26] ^ 0x15);
        result[9] = (char) (result[27] ^ 0);
        result[23] = (char) (result[0] ^ 0x12);
        result[12] = (char) (result[30] ^ 0x1d);
        result[31] = (char) (result[2] ^ 0xa);
        result[25] = (char) (result[17] ^ 0x18);
        result[24] = (char) (result[22] ^ 0x11);
        result[14] = (char) (result[0] ^ 0xf);
        result[1] = (char) (result[13] ^ 6);
        result[19] = (char) (result[29] ^ 0x10);
        result[8] = (char) (result[3] ^ 0x41);
        result[28] = (char) (result[9] ^ 0x15);
        result[18] = (char) (result[16] ^ 0x4b);
        result[15] = (char) (result[12] ^ 0x16);
        result[6] = (char) (result[0] ^ 7);
        return result;
    }

    private char[] decodeMarkerExtensionId(int seed) {
        char[] result = new char[25];
        result[8] = (char) (0x65a6 ^ seed);
        result[2] = (char) (result[8] ^ 0x43);
        result[17] = (char) (result[8] ^ 0x5d);
        result[0] = (char) (result[8] ^ 0x4d);
        result[5] = (char) (result[8] ^ 0x4f);
        result[18] = (char) (result[8] ^ 0x4d);
        result[19] = (char) (result[8] ^ 0x46);
        result[6] = (char) (result[5] ^ 0xe);
        result[13] = (char) (result[19] ^ 0x1d);
        result[14] = (char) (result[8] ^ 0x5c);
        result[10] = (char) (result[6] ^ 0xe);
        result[20] = (char) (result[6] ^ 0xa);
        result[1] = (char) (result[6] ^ 0);
        result[3] = (char) (result[2] ^ 0x43);
        result[4] = (char) (result[13] ^ 0x11);
        result[16] = (char) (result[0] ^ 0x4d);
        result[15] = (char) (result[17] ^ 0x16);
        result[11] = (char) (result[6] ^ 0x1f);
        result[21] = (char) (result[2] ^ 0);
        result[23] = (char) (result[8] ^ 0x67);
        result[24] = (char) (result[17] ^ 0x17);
        result[7] = (char) (result[5] ^ 0xf);
        result[9] = (char) (result[15] ^ 6);
        result[12] = (char) (result[19] ^ 0x1c);
        result[22] = (char) (result[9] ^ 6);
        return result;
    }

    private static char[] decodeSecondProtectedKey(int seed) {
        char[] result = new char[36];
        result[15] = (char) (0xed9 ^ seed);
        result[16] = (char) (result[15] ^ 3);
        result[10] = (char) (result[16] ^ 0x14);
        result[0] = (char) (result[16] ^ 0x13);
        result[29] = (char) (result[10] ^ 0xa);
        result[7] = (char) (result[29] ^ 0);
        result[12] = (char) (result[29] ^ 0x40);
        result[21] = (char) (result[16] ^ 0x5e);
        result[2] = (char) (result[29] ^ 3);
        result[19] = (char) (result[0] ^ 0x10);
        result[33] = (char) (result[19] ^ 0x16);
        result[18] = (char) (result[16] ^ 0x1e);
        result[35] = (char) (result[19] ^ 7);
        result[24] = (char) (result[7] ^ 0x18);
        result[34] = (char) (result[7] ^ 0x16);
        result[9] = (char) (result[12] ^ 0x5d);
        result[31] = (char) (result[9] ^ 0x1c);
        result[26] = (char) (result[16] ^ 0x13);
        result[22] = (char) (result[24] ^ 0x12);
        result[30] = (char) (result[35] ^ 0x12);
        result[20] = (char) (result[15] ^ 0x16);
        result[32] = (char) (result[24] ^ 0x58);
        result[23] = (char) (result[33] ^ 0);
        result[13] = (char) (result[7] ^ 0x1c);
        result[1] = (char) (result[20] ^ 0xa);
        result[6] = (char) (result[34] ^ 0x17);
        result[17] = (char) (result[24] ^ 0x19);
        result[8] = (char) (result[1] ^ 0x41);
        result[27] = (char) (result[34] ^ 0x1d);
        result[25] = (char) (result[8] ^ 0x47);
        result[4] = (char) (result[32] ^ 0x4a);
        result[5] = (char) (result[4] ^ 5);
        result[11] = (char) (result[10] ^ 0xf);
        result[3] = (char) (result[27] ^ 0x4b);
        result[14] = (char) (result[19] ^ 0x16);
        result[28] = (char) (result[20] ^ 0x2c);
        return result;
    }

    private char[] decodeStoredDekKey(int seed) {
        char[] result = new char[26];
        result[2] = (char) (0x6027 ^ seed);
        result[8] = (char) (result[2] ^ 0x43);
        result[14] = (char) (result[2] ^ 9);
        result[20] = (char) (result[2] ^ 0xe);
        result[9] = (char) (result[8] ^ 0x5d);
        result[11] = (char) (result[8] ^ 0x45);
        result[15] = (char) (result[20] ^ 0xc);
        result[18] = (char) (result[20] ^ 7);
        result[0] = (char) (result[20] ^ 0);
        result[13] = (char) (result[18] ^ 5);
        result[10] = (char) (result[20] ^ 7);
        result[4] = (char) (result[8] ^ 0x4a);
        result[3] = (char) (result[20] ^ 0x4d);
        result[1] = (char) (result[3] ^ 0x41);
        result[6] = (char) (result[11] ^ 4);
        result[7] = (char) (result[14] ^ 0xa);
        result[22] = (char) (result[13] ^ 9);
        result[21] = (char) (result[20] ^ 0x20);
        result[16] = (char) (result[14] ^ 0x17);
        result[12] = (char) (result[15] ^ 0x41);
        result[19] = (char) (result[1] ^ 0xa);
        result[24] = (char) (result[22] ^ 1);
        result[17] = (char) (result[14] ^ 0x4a);
        result[23] = (char) (result[21] ^ 0x22);
        result[25] = (char) (result[6] ^ 1);
        result[5] = (char) (result[4] ^ 5);
        return result;
    }

    private char[] decodeDekExtensionId(int seed) {
        char[] result = new char[32];
        result[15] = (char) (0x492 ^ seed);
        result[4] = (char) (result[15] ^ 0x4a);
        result[19] = (char) (result[4] ^ 0x57);
        result[8] = (char) (result[4] ^ 0);
        result[12] = (char) (result[8] ^ 0x5c);
        result[10] = (char) (result[19] ^ 0x17);
        result[17] = (char) (result[8] ^ 0x45);
        result[26] = (char) (result[12] ^ 6);
        result[18] = (char) (result[15] ^ 1);
        result[9] = (char) (result[10] ^ 0xf);
        result[24] = (char) (result[4] ^ 0x4b);
        result[29] = (char) (result[12] ^ 0x1b);
        result[5] = (char) (result[12] ^ 7);
        result[21] = (char) (result[26] ^ 0x15);
        result[16] = (char) (result[12] ^ 0x5c);
        result[1] = (char) (result[5] ^ 0x1c);
        result[30] = (char) (result[4] ^ 0x41);
        result[23] = (char) (result[18] ^ 0x11);
        result[11] = (char) (result[21] ^ 5);
        result[28] = (char) (result[24] ^ 0x11);
        result[13] = (char) (result[12] ^ 0x1d);
        result[0] = (char) (result[11] ^ 2);
        result[20] = (char) (result[12] ^ 0x2d);
        result[25] = (char) (result[5] ^ 6);
        result[3] = (char) (result[23] ^ 0x1b);
        result[27] = (char) (result[30] ^ 0xe);
        result[31] = (char) (result[21] ^ 0xf);
        result[7] = (char) (result[24] ^ 3);
        result[14] = (char) (result[9] ^ 8);
        result[2] = (char) (result[18] ^ 1);
        result[22] = (char) (result[9] ^ 0x15);
        result[6] = (char) (result[2] ^ 5);
        return result;
    }

    private char[] decodeAaidFlagKey(int seed) {
        char[] result = new char[23];
        result[6] = (char) (0x3888 ^ seed);
        result[22] = (char) (result[6] ^ 0x1c);
        result[20] = (char) (result[6] ^ 0x17);
        result[9] = (char) (result[20] ^ 0xb);
        result[15] = (char) (result[22] ^ 0x37);
        result[4] = (char) (result[6] ^ 0xb);
        result[17] = (char) (result[22] ^ 0x1c);
        result[16] = (char) (result[20] ^ 0x19);
        result[18] = (char) (result[15] ^ 0x2a);
        result[7] = (char) (result[6] ^ 1);
        result[14] = (char) (result[22] ^ 0x1c);
        result[3] = (char) (result[18] ^ 0x40);
        result[13] = (char) (result[6] ^ 1);
        result[5] = (char) (result[18] ^ 0xf);
        result[1] = (char) (result[9] ^ 0x1c);
        result[11] = (char) (result[18] ^ 5);
        result[0] = (char) (result[5] ^ 2);
        result[12] = (char) (result[1] ^ 0x41);
        result[19] = (char) (result[11] ^ 0x2e);
        result[21] = (char) (result[9] ^ 7);
        result[2] = (char) (result[22] ^ 0x1e);
        result[8] = (char) (result[14] ^ 0x41);
        result[10] = (char) (result[20] ^ 0x1c);
        return result;
    }

    private char[] decodeRemovedBundleKey(int seed) {
        char[] result = new char[15];
        result[5] = (char) (0x68fe ^ seed);
        result[1] = (char) (result[5] ^ 0x11);
        result[8] = (char) (result[1] ^ 0x16);
        result[12] = (char) (result[5] ^ 0x1d);
        result[3] = (char) (result[5] ^ 0x5a);
        result[0] = (char) (result[3] ^ 0x45);
        result[13] = (char) (result[0] ^ 4);
        result[14] = (char) (result[12] ^ 7);
        result[9] = (char) (result[3] ^ 0x5a);
        result[10] = (char) (result[12] ^ 8);
        result[11] = (char) (result[14] ^ 0x1a);
        result[7] = (char) (result[1] ^ 0);
        result[2] = (char) (result[14] ^ 0x17);
        result[6] = (char) (result[14] ^ 0x1a);
        result[4] = (char) (result[9] ^ 0x15);
        return result;
    }

    /**
     * Eight-char template whose placeholder parseResponseExtensions replaces with a two-char
     * string.
     */
    private char[] decodeResponsePrefix(int seed) {
        char[] result = new char[8];
        result[0] = (char) (0x7169 ^ seed);
        result[7] = (char) (result[0] ^ 0xd);
        result[5] = (char) (result[7] ^ 0xf);
        result[3] = (char) (result[5] ^ 0x4f);
        result[4] = (char) (result[7] ^ 0xa);
        result[6] = (char) (result[5] ^ 0xe);
        result[1] = (char) (result[4] ^ 0xb);
        result[2] = (char) (result[5] ^ 0xc);
        return result;
    }

    /**
     * Eight-char template used by getClientBundle in the same way.
     */
    private char[] decodeClientPrefix(int seed) {
        char[] result = new char[8];
        result[4] = (char) (0x55e4 ^ seed);
        result[3] = (char) (result[4] ^ 0x4a);
        result[6] = (char) (result[4] ^ 0xb);
        result[0] = (char) (result[4] ^ 7);
        result[5] = (char) (result[0] ^ 2);
        result[7] = (char) (result[0] ^ 0xd);
        result[2] = (char) (result[5] ^ 0xc);
        result[1] = (char) (result[7] ^ 1);
        return result;
    }

    private char[] decodeAuthFlagKey(int seed) {
        char[] result = new char[23];
        result[6] = (char) (0x244 ^ seed);
        result[20] = (char) (result[6] ^ 0x17);
        result[2] = (char) (result[6] ^ 2);
        result[0] = (char) (result[2] ^ 0xe);
        result[5] = (char) (result[0] ^ 2);
        result[8] = (char) (result[0] ^ 0x4d);
        result[17] = (char) (result[20] ^ 0x17);
        result[10] = (char) (result[17] ^ 0xb);
        result[21] = (char) (result[0] ^ 0x17);
        result[22] = (char) (result[20] ^ 0xb);
        result[18] = (char) (result[17] ^ 1);
        result[11] = (char) (result[5] ^ 0xa);
        result[14] = (char) (result[18] ^ 1);
        result[7] = (char) (result[8] ^ 0x40);
        result[1] = (char) (result[10] ^ 0xb);
        result[4] = (char) (result[10] ^ 0);
        result[13] = (char) (result[14] ^ 1);
        result[19] = (char) (result[5] ^ 0x24);
        result[3] = (char) (result[22] ^ 0x5d);
        result[16] = (char) (result[17] ^ 0xe);
        result[9] = (char) (result[8] ^ 0x5d);
        result[12] = (char) (result[1] ^ 0x41);
        result[15] = (char) (result[9] ^ 0x37);
        return result;
    }

    /**
     * Eight-char template used by getAuthenticatorBundle.
     */
    private char[] decodeAuthenticatorPrefix(int seed) {
        char[] result = new char[8];
        result[5] = (char) (0x1f5f ^ seed);
        result[0] = (char) (result[5] ^ 2);
        result[1] = (char) (result[0] ^ 0xc);
        result[3] = (char) (result[1] ^ 0x41);
        result[2] = (char) (result[5] ^ 0xc);
        result[7] = (char) (result[0] ^ 0xd);
        result[6] = (char) (result[1] ^ 0);
        result[4] = (char) (result[3] ^ 0x4a);
        return result;
    }

    private char[] decodeDekBundleKey(int seed) {
        char[] result = new char[15];
        result[10] = (char) (0xffffe01c ^ seed);
        result[4] = (char) (result[10] ^ 0);
        result[9] = (char) (result[10] ^ 0x15);
        result[12] = (char) (result[4] ^ 8);
        result[5] = (char) (result[10] ^ 0x15);
        result[0] = (char) (result[10] ^ 0xa);
        result[6] = (char) (result[0] ^ 0x1f);
        result[11] = (char) (result[5] ^ 0);
        result[3] = (char) (result[11] ^ 0x5a);
        result[2] = (char) (result[11] ^ 0xd);
        result[14] = (char) (result[12] ^ 7);
        result[13] = (char) (result[2] ^ 0x16);
        result[7] = (char) (result[11] ^ 0x11);
        result[8] = (char) (result[9] ^ 7);
        result[1] = (char) (result[3] ^ 0x4b);
        return result;
    }

    private char[] decodeEnvelopeId(int seed) {
        char[] result = new char[21];
        result[6] = (char) (0xffffe5d1 ^ seed);
        result[1] = (char) (result[6] ^ 0);
        result[9] = (char) (result[1] ^ 0xc);
        result[8] = (char) (result[6] ^ 0x41);
        result[11] = (char) (result[1] ^ 0x1f);
        result[14] = (char) (result[6] ^ 0x1d);
        result[17] = (char) (result[6] ^ 0xa);
        result[19] = (char) (result[17] ^ 0);
        result[3] = (char) (result[6] ^ 0x41);
        result[16] = (char) (result[11] ^ 0x5e);
        result[7] = (char) (result[14] ^ 0x1c);
        result[10] = (char) (result[9] ^ 2);
        result[5] = (char) (result[11] ^ 0x11);
        result[4] = (char) (result[6] ^ 0xb);
        result[2] = (char) (result[1] ^ 2);
        result[18] = (char) (result[4] ^ 0);
        result[13] = (char) (result[1] ^ 0x1a);
        result[20] = (char) (result[11] ^ 0x1b);
        result[15] = (char) (result[1] ^ 0xa);
        result[12] = (char) (result[1] ^ 0x1b);
        result[0] = (char) (result[3] ^ 0x4d);
        return result;
    }

    /**
     * Eight-char template used by getDeviceBundle.
     */
    private char[] decodeSourcePrefix(int seed) {
        char[] result = new char[8];
        result[1] = (char) (0x719a ^ seed);
        result[7] = (char) (result[1] ^ 1);
        result[3] = (char) (result[7] ^ 0x40);
        result[6] = (char) (result[3] ^ 0x41);
        result[4] = (char) (result[3] ^ 0x4a);
        result[0] = (char) (result[3] ^ 0x4d);
        result[5] = (char) (result[4] ^ 5);
        result[2] = (char) (result[5] ^ 0xc);
        return result;
    }

    /**
     * Fixed id written into the identifier TLV by encodeExtensionTlv.
     */
    private char[] decodeExtensionId(int seed) {
        char[] result = new char[27];
        result[19] = (char) (0x10ce ^ seed);
        result[20] = (char) (result[19] ^ 6);
        result[12] = (char) (result[19] ^ 0x47);
        result[11] = (char) (result[19] ^ 2);
        result[0] = (char) (result[12] ^ 0x4d);
        result[9] = (char) (result[19] ^ 0x1a);
        result[18] = (char) (result[12] ^ 0x5d);
        result[16] = (char) (result[11] ^ 0xe);
        result[8] = (char) (result[20] ^ 0x41);
        result[7] = (char) (result[9] ^ 0x1d);
        result[23] = (char) (result[16] ^ 0x2d);
        result[24] = (char) (result[11] ^ 0xa);
        result[5] = (char) (result[9] ^ 0x12);
        result[13] = (char) (result[11] ^ 0xe);
        result[22] = (char) (result[5] ^ 0x12);
        result[17] = (char) (result[13] ^ 0xb);
        result[6] = (char) (result[16] ^ 0xa);
        result[4] = (char) (result[12] ^ 0x4a);
        result[15] = (char) (result[5] ^ 0x15);
        result[1] = (char) (result[19] ^ 6);
        result[3] = (char) (result[4] ^ 0x4a);
        result[2] = (char) (result[13] ^ 8);
        result[14] = (char) (result[18] ^ 0xb);
        result[25] = (char) (result[6] ^ 0x1c);
        result[21] = (char) (result[18] ^ 0x1d);
        result[26] = (char) (result[19] ^ 1);
        result[10] = (char) (result[17] ^ 0xa);
        return result;
    }

    /**
     * Key of the flag that isEnabled reads through getExtensionValue.
     */
    private char[] decodeEnabledFlagKey(int seed) {
        char[] result = new char[31];
        result[21] = (char) (0x56a7 ^ seed);
        result[27] = (char) (result[21] ^ 0x1f);
        result[23] = (char) (result[21] ^ 0x39);
        result[16] = (char) (result[23] ^ 0x20);
        result[7] = (char) (result[23] ^ 0x3a);
        result[6] = (char) (result[16] ^ 0x1b);
        result[18] = (char) (result[23] ^ 0x35);
        result[20] = (char) (result[23] ^ 0x35);
        result[8] = (char) (result[18] ^ 0x4f);
        result[28] = (char) (result[6] ^ 0x19);
        result[5] = (char) (result[8] ^ 0x4f);
        result[10] = (char) (result[28] ^ 0x12);
        result[2] = (char) (result[27] ^ 0x1f);
        result[4] = (char) (result[27] ^ 0x16);
        result[25] = (char) (result[10] ^ 0x37);
        result[22] = (char) (result[27] ^ 1);
        result[24] = (char) (result[6] ^ 0);
        result[26] = (char) (result[18] ^ 4);
        result[19] = (char) (result[2] ^ 0x1f);
        result[3] = (char) (result[21] ^ 0x43);
        result[14] = (char) (result[5] ^ 0xf);
        result[0] = (char) (result[3] ^ 0x4d);
        result[1] = (char) (result[19] ^ 0x1d);
        result[13] = (char) (result[14] ^ 7);
        result[17] = (char) (result[24] ^ 0x3f);
        result[30] = (char) (result[16] ^ 6);
        result[15] = (char) (result[26] ^ 0xc);
        result[29] = (char) (result[20] ^ 4);
        result[12] = (char) (result[2] ^ 0x43);
        result[11] = (char) (result[8] ^ 0x45);
        result[9] = (char) (result[30] ^ 1);
        return result;
    }

}
