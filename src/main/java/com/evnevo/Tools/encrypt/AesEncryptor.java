/*
 * Encrypts strings with a symmetric cipher whose key lives in the inherited entries map. setKey,
 * called by the keyed constructor, stores the key bytes as a String under a name assembled at
 * runtime, and getKey reads an entry back as bytes. encrypt fetches the key, builds the algorithm
 * and transformation names from character arithmetic, encrypts the default-charset bytes of the
 * input and returns the result through ByteEncoder.encode. The no-argument constructor stores no
 * key, so setKey must run before encrypt.
 */
package com.evnevo.Tools.encrypt;

import com.ixdario.uaf.offlineauth.ByteEncoder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor extends SecretStore{
	public AesEncryptor() {}
	public AesEncryptor(byte[] secret_key)
	{
		setKey(secret_key);
	}
	
	/**
	 * Throws NullPointerException when no entry exists under the looked-up name, because get
	 * returns null before getBytes is called.
	 */
	public byte[] getKey() 
	{
		char[] entryName = new char[3];
		entryName[1] = (char) (0x12af ^ 0x12ca);
		entryName[0] = (char) (entryName[1] ^ 0x2e);
		entryName[2] = (char) (entryName[1] ^ 0x1c);
		return entries.get(new String(entryName).intern()).getBytes();	
	}
	
	public void setKey(byte[] secret_key)
	{   
		char[] entryName = new char[3];
		entryName[2] = (char) (0x789 ^ 0x7f0);
		entryName[0] = (char) (entryName[2] ^ 0x32);
		entryName[1] = (char) (entryName[2] ^ 0x1c);
		// The bytes become a String through the platform default charset, and getKey converts them
		// back with that same charset.
		entries.put(new String(entryName).intern(), new String(secret_key));		
	}
	
	public String encrypt(String data) throws ExcryptException
	{
	  // Each cryptographic failure caught below, including the unchecked IllegalStateException, is
	  // rewrapped as ExcryptException with the original as its cause. Other runtime exceptions,
	  // such as one from a null data, propagate unchanged.
	  try{
		byte[] key = getKey();
		char[] algorithm = new char[3];
		algorithm[1] = (char) (0xecc ^ 0xe89);
		algorithm[2] = (char) (algorithm[1] ^ 0x16);
		algorithm[0] = (char) (algorithm[2] ^ 0x12);
		// SecretKeySpec rejects a null or empty key with IllegalArgumentException, which none of
		// the catch clauses handle, so it reaches the caller.
		SecretKeySpec secret_key = new SecretKeySpec(key, new String(algorithm).intern());
		char[] transformation = new char[20];
		transformation[19] = (char) (0xf48 ^ 0xf0f);
		transformation[7] = (char) (transformation[19] ^ 0x68);
		transformation[16] = (char) (transformation[19] ^ 3);
		transformation[5] = (char) (transformation[7] ^ 0x6c);
		transformation[8] = (char) (transformation[16] ^ 0x14);
		transformation[4] = (char) (transformation[7] ^ 0x6a);
		transformation[18] = (char) (transformation[5] ^ 0xd);
		transformation[11] = (char) (transformation[4] ^ 0x16);
		transformation[14] = (char) (transformation[8] ^ 0x11);
		transformation[1] = (char) (transformation[19] ^ 2);
		transformation[9] = (char) (transformation[7] ^ 0x64);
		transformation[0] = (char) (transformation[8] ^ 0x11);
		transformation[13] = (char) (transformation[19] ^ 0x17);
		transformation[3] = (char) (transformation[1] ^ 0x6a);
		transformation[6] = (char) (transformation[13] ^ 0x12);
		transformation[2] = (char) (transformation[4] ^ 0x16);
		transformation[15] = (char) (transformation[2] ^ 0x17);
		transformation[10] = (char) (transformation[1] ^ 6);
		transformation[17] = (char) (transformation[14] ^ 8);
		transformation[12] = (char) (transformation[8] ^ 0x65);
	    Cipher cipher = Cipher.getInstance(new String(transformation).intern());
	    cipher.init(Cipher.ENCRYPT_MODE, secret_key);
	    return ByteEncoder.encode(cipher.doFinal(data.getBytes()));
	  }
	  catch(NoSuchPaddingException e){throw new ExcryptException(null, e);}
	  catch(NoSuchAlgorithmException e){throw new ExcryptException(null, e);}
	  catch(InvalidKeyException e){throw new ExcryptException(null, e);}
	  catch(IllegalBlockSizeException e){throw new ExcryptException(null, e);}
	  catch(IllegalStateException e){throw new ExcryptException(null, e);}
	  catch(BadPaddingException e){throw new ExcryptException(null, e);}
	}
}
