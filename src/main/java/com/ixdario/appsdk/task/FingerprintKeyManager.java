/*
 * Prepares a user-authentication-bound symmetric key in the platform keystore and a Cipher for
 * fingerprint checks. The constructor looks up a KeyStore, KeyGenerator and Cipher whose names are
 * built at runtime from XOR chains. canUseFingerprint checks the API level, the fingerprint
 * service, hardware and enrolled prints, then hands off to initCipher. initCipher reloads the
 * keystore and looks up the key under the alias from AuthCommonUtils.getFioKey. If no key exists
 * it creates one through generateFioKey and returns false; otherwise it initializes the cipher for
 * encryption.
 */
package com.ixdario.appsdk.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.ixdario.appsdk.util.AuthCommonUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintKeyManager {
	
	/**
	 * Set by the constructor and replaced on every initCipher call; generateFioKey loads whichever
	 * instance is current.
	 */
	private KeyStore keyStore;
	
	/**
	 * Stays null if the constructor's getInstance call fails.
	 */
	private KeyGenerator keyGenerator;
	
	private Cipher cipher;
	
	/**
	 * Filled by generateFioKey or by the first key initCipher finds; initCipher never replaces it
	 * once set.
	 */
	private SecretKey secretKey;
	
	private Context context;
	
	/**
	 * Only on API 23+: builds an encrypt/decrypt key under the getFioKey alias that needs user
	 * authentication, and stores it in the field. Checked exceptions are printed and swallowed, so
	 * the caller learns nothing of the outcome here.
	 */
	private void generateFioKey(String appId) {
		try {
			if (Build.VERSION.SDK_INT >= 23) {
				keyStore.load(null);
				// strings are assembled from XOR-encoded chars at runtime
				char[] blockModeChars = new char[3];
				// Each of the three chars comes from the previous one XOR 1.
				blockModeChars[0] = (char) (0x51c3 ^ 0x5180);
				blockModeChars[1] = (char) (blockModeChars[0] ^ 1);
				blockModeChars[2] = (char) (blockModeChars[1] ^ 1);
				char[] paddingChars = new char[12];
				// Index 8 comes from a constant pair and the rest chain from entries already set,
				// so the assignment order must be kept.
				paddingChars[8] = (char) (0xffff97a2 ^ 0xffff97c6);
				paddingChars[7] = (char) (paddingChars[8] ^ 0);
				paddingChars[0] = (char) (paddingChars[8] ^ 0x34);
				paddingChars[6] = (char) (paddingChars[8] ^ 5);
				paddingChars[2] = (char) (paddingChars[7] ^ 0x27);
				paddingChars[9] = (char) (paddingChars[2] ^ 0x2a);
				paddingChars[4] = (char) (paddingChars[6] ^ 0x56);
				paddingChars[1] = (char) (paddingChars[0] ^ 0x1b);
				paddingChars[5] = (char) (paddingChars[2] ^ 0x13);
				paddingChars[11] = (char) (paddingChars[5] ^ 0x37);
				paddingChars[10] = (char) (paddingChars[8] ^ 0xa);
				paddingChars[3] = (char) (paddingChars[9] ^ 0x3a);
				// setUserAuthenticationRequired(true) makes the keystore refuse to use the key
				// until the user has authenticated.
				keyGenerator.init(
				        new KeyGenParameterSpec.Builder(AuthCommonUtils.getFioKey(context, appId),
				                KeyProperties.PURPOSE_ENCRYPT |
				                        KeyProperties.PURPOSE_DECRYPT)
				                .setBlockModes(new String(blockModeChars).intern())
				                .setUserAuthenticationRequired(true)
				                .setEncryptionPaddings(
				                        new String(paddingChars).intern())
				                .build());
				secretKey=keyGenerator.generateKey();
			}
		} catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
				| CertificateException | IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The three lookups sit in separate try blocks, so one failure does not skip the others; a
	 * failed lookup leaves its field null.
	 */
	public FingerprintKeyManager(Context mContext) {
		context = mContext;
		try {
			// The KeyStore type name; chars[5] is seeded first and the other chars chain from it.
			char[] chars = new char[15];
			chars[5] = (char) (0xffff9e1c ^ 0xffff9e75);
			chars[0] = (char) (chars[5] ^ 0x28);
			chars[14] = (char) (chars[5] ^ 0xc);
			chars[1] = (char) (chars[5] ^ 7);
			chars[3] = (char) (chars[5] ^ 0x1b);
			chars[2] = (char) (chars[5] ^ 0xd);
			chars[12] = (char) (chars[14] ^ 0xa);
			chars[13] = (char) (chars[12] ^ 0x1d);
			chars[4] = (char) (chars[12] ^ 0);
			chars[7] = (char) (chars[13] ^ 0x39);
			chars[11] = (char) (chars[14] ^ 0x11);
			chars[6] = (char) (chars[7] ^ 0x2f);
			chars[10] = (char) (chars[14] ^ 0x36);
			chars[9] = (char) (chars[2] ^ 0x1d);
			chars[8] = (char) (chars[6] ^ 1);
			keyStore =  KeyStore.getInstance(new String(chars).intern());
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		
		try {
			// The algorithm name and provider name for the KeyGenerator are assembled separately.
			char[] chars = new char[3];
			chars[0] = (char) (0xffffdef2 ^ 0xffffdeb3);
			chars[1] = (char) (chars[0] ^ 4);
			chars[2] = (char) (chars[1] ^ 0x16);
			String algorithm = new String(chars).intern();
			char[] providerChars = new char[15];
			providerChars[10] = (char) (0x6a87 ^ 0x6ad4);
			providerChars[11] = (char) (providerChars[10] ^ 0x27);
			providerChars[12] = (char) (providerChars[11] ^ 0x1b);
			providerChars[1] = (char) (providerChars[12] ^ 1);
			providerChars[14] = (char) (providerChars[10] ^ 0x36);
			providerChars[4] = (char) (providerChars[12] ^ 0);
			providerChars[13] = (char) (providerChars[11] ^ 6);
			providerChars[5] = (char) (providerChars[10] ^ 0x3a);
			providerChars[7] = (char) (providerChars[5] ^ 0x22);
			providerChars[3] = (char) (providerChars[5] ^ 0x1b);
			providerChars[9] = (char) (providerChars[5] ^ 0x10);
			providerChars[2] = (char) (providerChars[10] ^ 0x37);
			providerChars[0] = (char) (providerChars[14] ^ 0x24);
			providerChars[6] = (char) (providerChars[12] ^ 0xb);
			providerChars[8] = (char) (providerChars[10] ^ 0x36);
			keyGenerator =  KeyGenerator.getInstance(algorithm, new String(providerChars).intern());
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			
			e.printStackTrace();
		}
		try {
			// The transformation string passed to Cipher.getInstance.
			char[] chars = new char[20];
			chars[5] = (char) (0xffffe4bf ^ 0xffffe4fd);
			chars[14] = (char) (chars[5] ^ 0x23);
			chars[13] = (char) (chars[14] ^ 0x31);
			chars[4] = (char) (chars[5] ^ 1);
			chars[7] = (char) (chars[13] ^ 0x7f);
			chars[16] = (char) (chars[5] ^ 0x26);
			chars[10] = (char) (chars[7] ^ 0x6c);
			chars[19] = (char) (chars[4] ^ 0x24);
			chars[12] = (char) (chars[5] ^ 0x75);
			chars[2] = (char) (chars[16] ^ 0x37);
			chars[18] = (char) (chars[14] ^ 0xf);
			chars[0] = (char) (chars[10] ^ 2);
			chars[15] = (char) (chars[19] ^ 3);
			chars[9] = (char) (chars[4] ^ 8);
			chars[3] = (char) (chars[0] ^ 0x6e);
			chars[8] = (char) (chars[5] ^ 0x12);
			chars[17] = (char) (chars[18] ^ 7);
			chars[6] = (char) (chars[2] ^ 0x10);
			chars[1] = (char) (chars[14] ^ 0x24);
			chars[11] = (char) (chars[4] ^ 0x10);
			cipher = Cipher.getInstance(new String(chars).intern());
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			
			e.printStackTrace();
		}
	}
	/**
	 * Returns true only from the KeyPermanentlyInvalidatedException or UnrecoverableKeyException
	 * branch. A missing key, any other failure, and a successful init all return false.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean initCipher(String appId) {
		try {
			char[] chars = new char[15];
			chars[4] = (char) (0x7981 ^ 0x79ee);
			chars[7] = (char) (chars[4] ^ 0x24);
			chars[5] = (char) (chars[4] ^ 6);
			chars[14] = (char) (chars[7] ^ 0x2e);
			chars[9] = (char) (chars[14] ^ 0x1c);
			chars[6] = (char) (chars[4] ^ 0xb);
			chars[3] = (char) (chars[5] ^ 0x1b);
			chars[8] = (char) (chars[6] ^ 1);
			chars[0] = (char) (chars[5] ^ 0x28);
			chars[12] = (char) (chars[7] ^ 0x24);
			chars[2] = (char) (chars[7] ^ 0x2f);
			chars[13] = (char) (chars[0] ^ 0x33);
			chars[1] = (char) (chars[6] ^ 0xa);
			chars[11] = (char) (chars[2] ^ 0x10);
			chars[10] = (char) (chars[9] ^ 0x2a);
			// Re-fetched and reloaded on each call, so the lookup sees keys generated after
			// construction.
			keyStore = KeyStore.getInstance(new String(chars).intern());
			keyStore.load(null);
			// Looked up with a null password; null means there is no entry under this alias.
			SecretKey secretKey = (SecretKey) keyStore.getKey(AuthCommonUtils.getFioKey(context, appId), null);
			// With no key, one is generated only if the context and alias exist, and false is
			// returned either way. A later call is needed to reach cipher.init.
			if(secretKey==null) {
				if(context==null) {
					return false;
				}
				if(AuthCommonUtils.isBlank(AuthCommonUtils.getFioKey(context, appId))) {
					return false;
				}
				generateFioKey(appId);
				return false;
			}
			if(this.secretKey==null) {
				this.secretKey=secretKey;
			}
			// Android throws KeyPermanentlyInvalidatedException here for an auth-bound key once
			// the enrolled fingerprints change.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		} catch (KeyPermanentlyInvalidatedException | UnrecoverableKeyException e) {
			return true;
		} catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
		}
		return false;
	}
	
	/**
	 * False below API 23, with no service, hardware or enrolled fingerprint, or on
	 * SecurityException; otherwise the result is whatever initCipher returns.
	 */
	public boolean canUseFingerprint(String appId) {
		if (Build.VERSION.SDK_INT < 23) {
			return false;
		}else {
			// The system service name is built the same way and the result is cast to
			// FingerprintManager.
			char[] chars = new char[11];
			chars[6] = (char) (0xffffd08b ^ 0xffffd0fb);
			chars[9] = (char) (chars[6] ^ 0x1e);
			chars[3] = (char) (chars[6] ^ 0x17);
			chars[5] = (char) (chars[3] ^ 0x15);
			chars[0] = (char) (chars[3] ^ 1);
			chars[1] = (char) (chars[3] ^ 0xe);
			chars[10] = (char) (chars[3] ^ 0x13);
			chars[4] = (char) (chars[1] ^ 0xc);
			chars[7] = (char) (chars[5] ^ 0);
			chars[8] = (char) (chars[10] ^ 0x1d);
			chars[2] = (char) (chars[0] ^ 8);
			FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(new String(chars).intern());
			if(fingerprintManager==null) {
				return false;
			}else {
				try {
					// These queries need the fingerprint permission, so a denied permission shows
					// up as the SecurityException caught below.
					if (!fingerprintManager.isHardwareDetected()){
						return false;
					}else if (!fingerprintManager.hasEnrolledFingerprints()) {
						return false;
					}else {
						return initCipher(appId);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				
			}
		}
		return false;
	}
}
