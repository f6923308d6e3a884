package com.ixdario.uaf.offlineauth;

import android.content.Context;

import javax.crypto.SecretKey;

public class KeyedCryptor implements com.qualevik.sdk.crypto.SessionProcessor {

    private Context context;
    private OfflineKeyManager keyStorage;
    private AesCipher encryptor;
    private AesCipher decryptor;

    //Key for the first cipher pass, fetched from key storage.
    //Key for the second cipher pass, loaded or created on first use.
    private SecretKey encryptKey;
    private SecretKey decryptKey;

    //Set once the stored key has been deleted; blocks further processing.
    private boolean closed;

    public KeyedCryptor(Context context) {
        this.context = context;
        this.keyStorage = new OfflineKeyManager();
        encryptor = new AesCipher();
        decryptor = new AesCipher();

        char[] configChars = new char[7];
        configChars[4] = (char)(0xffffa1b3 ^ 0xffffa181);
        configChars[2] = (char)(configChars[4] ^ 0x73);
        configChars[3] = (char)(configChars[4] ^ 0x1f);
        configChars[5] = (char)(configChars[4] ^ 7);
        configChars[0] = (char)(configChars[3] ^ 0x7e);
        configChars[6] = (char)(configChars[5] ^ 3);
        configChars[1] = (char)(configChars[0] ^ 0x1b);

        decryptor.setDigest( new String( configChars ).intern());
    }

    @Override
    public boolean isReady() {
        if( closed ) {
            //No use after the key was deleted
            return false;
        }
        encryptKey = keyStorage.getKey(context);
        return encryptKey != null;
    }

    @Override
    public byte[] process(byte[] data) throws Exception {
        if( closed || ( encryptKey == null && !isReady() ) ) {
            //No key available, or already reset.
            return null;
        }
        if( decryptKey == null ) {
            decryptKey = keyStorage.loadOrCreateKey(context);
        }
        byte[] encryptedData = encryptor.encrypt(data, encryptKey);
        return decryptor.decrypt(encryptedData, decryptKey);
    }

    @Override
    public void reset() {
        //Remove the stored key
        keyStorage.deleteKey(context);
        //Prevent further use
        closed = true;
    }
}
