/*
 * Runs SDK startup on a process-wide singleton, one run at a time. initialize stores the context
 * and bundle, copies three boolean options from the bundle into AuthenticatorSettings, records the
 * class provider, posts a time sync to the main thread, then starts KeyManager. If KeyManager
 * reports no error, it starts AuthenticatorRegistry, and the outcome goes to the caller's
 * InitCallback. The initialized field works as a busy marker: it is set on entry and cleared in
 * each callback outcome and when KeyManager.init throws, so a later call can start a new run.
 * getBundle and getClassProvider expose what the last accepted call stored.
 */
package com.qualevik.sdk.authenticator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qualevik.sdk.authenticator.authenticator.AuthenticatorSettings;
import com.qualevik.sdk.authenticator.time.NtpTimeService;
import com.qualevik.sdk.authenticator.util.AuthenticatorRegistry;
import com.qualevik.sdk.crypto.KeyManager;

public class SdkInitializer {

	/**
	 * Context and bundle from the last accepted initialize call; both are null until the first
	 * one.
	 */
	private Context context;
	private Bundle bundle;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares this object.
	 */
	private static SdkInitializer instance = new SdkInitializer();
	/**
	 * Read by the registry step through the field rather than a parameter, so it must be set
	 * before startCryptoChecks runs.
	 */
	private ClassProvider classProvider;
	// Set while an initialization is in progress, so concurrent calls are ignored.
	private volatile boolean initialized = false;

	public static SdkInitializer getInstance() {
		return instance;
	}

	private SdkInitializer() {
	}

	private void setClassProvider(ClassProvider classProvider) {
		this.classProvider = classProvider;
	}
    
	/**
	 * Returns null until initialize has run, and afterwards the provider from the most recent
	 * accepted call.
	 */
	public ClassProvider getClassProvider() {
		return classProvider;
	}

    /**
     * A call made while a run is in progress returns at once and never invokes cb. Once a run
     * ends, the marker is false again and a new call repeats the whole sequence.
     */
    public void initialize(final Context context, final Bundle bundle, final ClassProvider classProvider, final InitCallback cb) {
        if (!initialized) {
            initialized = true;
            this.bundle = bundle;
            this.context = context;
            // The flags are applied synchronously, before any asynchronous step, so
            // AuthenticatorSettings already reflects this bundle when the key and registry steps
            // run. With a null bundle each setter is skipped and earlier flag values stay.
            applyFirstFlag(bundle);
            applySecondFlag(bundle);
            applyThirdFlag(bundle);
            // Must precede startCryptoChecks, because the registry callback reads this field.
            setClassProvider(classProvider);
            // The time sync is queued on the main looper and not awaited. It passes a null
            // callback, so its outcome never reaches cb or delays the crypto checks.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    NtpTimeService.getInstance(context, bundle).syncAsync(null);
                }
            });
            startCryptoChecks(context, bundle, cb);
        }
    }

    /**
     * KeyManager must finish first. The registry is initialized only when KeyManager reports a
     * null exception, and only then can onSuccess be reached.
     */
    private void startCryptoChecks(final Context context, final Bundle bundle, final InitCallback cb) {
        try {
            KeyManager.getInstance().init(context, bundle, new KeyManager.ResultCallback() {
                    @Override
                    public void onComplete(Throwable exception) {
                        if (exception == null) {
                            AuthenticatorRegistry.getInstance().initialize(context, bundle, classProvider, new AuthenticatorRegistry.InitCallback() {
                                    @Override
                                    public void onComplete() {
                                        // The busy marker is cleared before the caller is
                                        // notified, so cb may call initialize again from inside
                                        // its handler.
                                        initialized = false;
                                        cb.onSuccess();
                                    }

                                    @Override
                                    public void onError(Throwable exception) {
                                        initialized = false;
                                        cb.onFailure(exception);
                                    }
                                });
                        } else {
                            // A non-null exception from KeyManager ends the run without touching
                            // the registry.
                            initialized = false;
                            cb.onFailure(exception);
                        }
                    }
                });
        } catch (Throwable t) {
            initialized = false;
            cb.onFailure(t);
        }
    }
	/**
	 * Looks up a string under a generated key and falls back to a generated default.
	 * Bundle.getString also returns that default when the stored value is null.
	 * Boolean.parseBoolean gives true only for "true" in any letter case and false for anything
	 * else.
	 */
	private void applyFirstFlag(Bundle options) {
		if (options != null){
			String key = new String(buildCharsC((0x95dc481 ^ 0x4ac5fd67) - 83)).intern();
			// Each default character is an XOR of a constant or of another entry, so the
			// assignments must run in this order.
			char[] defaultChars = new char[5];
			defaultChars[3] = (char) (0x4411 ^ 0x4462);
			defaultChars[1] = (char) (defaultChars[3] ^ 0x12);
			defaultChars[2] = (char) (defaultChars[3] ^ 0x1f);
			defaultChars[0] = (char) (defaultChars[3] ^ 0x15);
			defaultChars[4] = (char) (defaultChars[0] ^ 3);
			String defaultVal = new String(defaultChars).intern();
			String value = options.getString(key, defaultVal);
			AuthenticatorSettings.getInstance().setFirstFlag(Boolean.parseBoolean(value));
		}
	}

	/**
	 * Same lookup pattern as the first flag, with its own key builder and a four-character
	 * default.
	 */
	private void applySecondFlag(Bundle options) {
		if (options != null){
			String key = new String(buildCharsB(865407889 - -159825012-40)).intern();
			char[] defaultChars = new char[4];
			defaultChars[1] = (char) (0xffffcbd0 ^ 0xffffcba2);
			defaultChars[2] = (char) (defaultChars[1] ^ 7);
			defaultChars[3] = (char) (defaultChars[1] ^ 0x17);
			defaultChars[0] = (char) (defaultChars[2] ^ 1);
			String defaultVal = new String(defaultChars).intern();
			String value = options.getString(key, defaultVal);
			AuthenticatorSettings.getInstance().setSecondFlag(Boolean.parseBoolean(value));
		}
	}

	/**
	 * Same pattern again, built from buildCharsA and stored as the third flag.
	 */
	private void applyThirdFlag(Bundle options) {
		if (options != null){
			String key = new String(buildCharsA(-39 - 918519788 ^ 0xa8e3372b)).intern();
			char[] defaultChars = new char[4];
			defaultChars[0] = (char) (0x441e ^ 0x446a);
			defaultChars[1] = (char) (defaultChars[0] ^ 6);
			defaultChars[2] = (char) (defaultChars[1] ^ 7);
			defaultChars[3] = (char) (defaultChars[1] ^ 0x17);
			String defaultVal = new String(defaultChars).intern();
			String value = options.getString(key, defaultVal);
			AuthenticatorSettings.getInstance().setThirdFlag(Boolean.parseBoolean(value));
		}
	}
	
	/**
	 * Returns null before the first accepted initialize, and afterwards the bundle from the latest
	 * accepted call, which may itself be null.
	 */
	public Bundle getBundle() {
		return bundle;
	}

    // Rebuilds an obfuscated option key from the given seed.
    private char[] buildCharsA(int seed) {
        // Only cyph[19] takes the seed; every other entry is an XOR of an entry assigned above it,
        // so the order matters. The char cast keeps only the low 16 bits, and the trailing ^0
        // changes nothing.
        char[] cyph = new char[37];
        cyph[19] = (char) (0x48af ^ seed);
        cyph[10] = (char) (cyph[19]^13^0);
        cyph[4] = (char) (cyph[19]^13^0);
        cyph[9] = (char) (cyph[10]^23^0);
        cyph[6] = (char) (cyph[10]^11^0);
        cyph[3] = (char) (cyph[19]^71^0);
        cyph[16] = (char) (cyph[10]^7^0);
        cyph[21] = (char) (cyph[9]^20^0);
        cyph[2] = (char) (cyph[3]^67^0);
        cyph[36] = (char) (cyph[19]^12^0);
        cyph[7] = (char) (cyph[36]^11^0);
        cyph[17] = (char) (cyph[19]^12^0);
        cyph[1] = (char) (cyph[36]^10^0);
        cyph[26] = (char) (cyph[1]^6^0);
        cyph[20] = (char) (cyph[26]^7^0);
        cyph[11] = (char) (cyph[36]^14^0);
        cyph[14] = (char) (cyph[1]^0^0);
        cyph[0] = (char) (cyph[36]^6^0);
        cyph[29] = (char) (cyph[9]^50^0);
        cyph[25] = (char) (cyph[6]^29^0);
        cyph[33] = (char) (cyph[11]^24^0);
        cyph[18] = (char) (cyph[16]^37^0);
        cyph[31] = (char) (cyph[3]^103^0);
        cyph[30] = (char) (cyph[36]^53^0);
        cyph[13] = (char) (cyph[11]^13^0);
        cyph[34] = (char) (cyph[26]^8^0);
        cyph[35] = (char) (cyph[31]^46^0);
        cyph[32] = (char) (cyph[3]^123^0);
        cyph[12] = (char) (cyph[17]^75^0);
        cyph[22] = (char) (cyph[11]^14^0);
        cyph[15] = (char) (cyph[10]^22^0);
        cyph[23] = (char) (cyph[30]^34^0);
        cyph[24] = (char) (cyph[1]^31^0);
        cyph[28] = (char) (cyph[0]^23^0);
        cyph[27] = (char) (cyph[30]^62^0);
        cyph[5] = (char) (cyph[35]^6^0);
        cyph[8] = (char) (cyph[3]^0^0);
        return cyph;
    }

    // Rebuilds an obfuscated option key from the given seed.
    private char[] buildCharsB(int seed) {
        // Same scheme as buildCharsA, with cyph[8] carrying the seed and all 37 entries derived
        // from it in this order.
        char[] cyph = new char[37];
        cyph[8] = (char) (0xcff3 ^ seed);
        cyph[9] = (char) (cyph[8]^93^0);
        cyph[12] = (char) (cyph[9]^93^0);
        cyph[14] = (char) (cyph[8]^88^0);
        cyph[0] = (char) (cyph[9]^16^0);
        cyph[7] = (char) (cyph[9]^29^0);
        cyph[34] = (char) (cyph[12]^66^0);
        cyph[15] = (char) (cyph[34]^9^0);
        cyph[6] = (char) (cyph[15]^10^0);
        cyph[3] = (char) (cyph[15]^75^0);
        cyph[33] = (char) (cyph[9]^17^0);
        cyph[11] = (char) (cyph[9]^24^0);
        cyph[13] = (char) (cyph[3]^65^0);
        cyph[21] = (char) (cyph[7]^11^0);
        cyph[29] = (char) (cyph[21]^75^0);
        cyph[23] = (char) (cyph[21]^0^0);
        cyph[20] = (char) (cyph[9]^23^0);
        cyph[10] = (char) (cyph[7]^10^0);
        cyph[16] = (char) (cyph[15]^23^0);
        cyph[4] = (char) (cyph[9]^23^0);
        cyph[27] = (char) (cyph[6]^0^0);
        cyph[19] = (char) (cyph[10]^29^0);
        cyph[28] = (char) (cyph[19]^23^0);
        cyph[18] = (char) (cyph[9]^18^0);
        cyph[5] = (char) (cyph[10]^5^0);
        cyph[25] = (char) (cyph[3]^90^0);
        cyph[36] = (char) (cyph[7]^10^0);
        cyph[35] = (char) (cyph[9]^22^0);
        cyph[1] = (char) (cyph[8]^65^0);
        cyph[17] = (char) (cyph[1]^3^0);
        cyph[22] = (char) (cyph[36]^16^0);
        cyph[31] = (char) (cyph[25]^26^0);
        cyph[26] = (char) (cyph[27]^6^0);
        cyph[32] = (char) (cyph[7]^15^0);
        cyph[2] = (char) (cyph[35]^8^0);
        cyph[30] = (char) (cyph[19]^28^0);
        cyph[24] = (char) (cyph[30]^6^0);
        return cyph;
    }

    // Rebuilds an obfuscated option key from the given seed.
    private char[] buildCharsC(int aseed) {
        // The argument is XORed with this fixed value before it seeds cyph[30]. Since stash stays
        // 0, each ^stash has no effect, and the array holds 34 characters, not 37.
        int seed = 0x39f1;
        char[] cyph = new char[34];
        int stash = 0;
        int seed1 = aseed ^ seed;
        cyph[30] = (char) seed1;
        cyph[28] = (char) ((cyph[30]^12^stash));
        cyph[14] = (char) ((cyph[30]^1^stash));
        cyph[25] = (char) ((cyph[28]^11^stash));
        cyph[5] = (char) ((cyph[30]^3^stash));
        cyph[22] = (char) ((cyph[28]^26^stash));
        cyph[32] = (char) ((cyph[22]^17^stash));
        cyph[27] = (char) ((cyph[25]^0^stash));
        cyph[2] = (char) ((cyph[27]^8^stash));
        cyph[6] = (char) ((cyph[30]^13^stash));
        cyph[24] = (char) ((cyph[6]^29^stash));
        cyph[26] = (char) ((cyph[5]^79^stash));
        cyph[7] = (char) ((cyph[27]^11^stash));
        cyph[1] = (char) ((cyph[25]^10^stash));
        cyph[29] = (char) ((cyph[6]^14^stash));
        cyph[18] = (char) ((cyph[29]^15^stash));
        cyph[11] = (char) ((cyph[25]^14^stash));
        cyph[12] = (char) ((cyph[25]^75^stash));
        cyph[10] = (char) ((cyph[25]^1^stash));
        cyph[31] = (char) ((cyph[22]^24^stash));
        cyph[19] = (char) ((cyph[25]^6^stash));
        cyph[33] = (char) ((cyph[14]^7^stash));
        cyph[16] = (char) ((cyph[25]^0^stash));
        cyph[3] = (char) ((cyph[30]^76^stash));
        cyph[23] = (char) ((cyph[10]^17^stash));
        cyph[13] = (char) ((cyph[26]^93^stash));
        cyph[8] = (char) ((cyph[23]^91^stash));
        cyph[15] = (char) ((cyph[6]^29^stash));
        cyph[9] = (char) ((cyph[2]^30^stash));
        cyph[0] = (char) ((cyph[11]^8^stash));
        cyph[20] = (char) ((cyph[11]^10^stash));
        cyph[4] = (char) ((cyph[32]^1^stash));
        cyph[21] = (char) ((cyph[15]^2^stash));
        cyph[17] = (char) ((cyph[29]^4^stash));
        return cyph;
    }

	/**
	 * Receives the result of an accepted initialize call; calls dropped while a run is in progress
	 * never reach it.
	 */
	public interface InitCallback {

	    void onSuccess();

	    void onFailure(Throwable t);

	}

}
