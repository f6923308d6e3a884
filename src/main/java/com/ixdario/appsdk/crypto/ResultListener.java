package com.ixdario.appsdk.crypto;

/**
 * SecureCipher callback split by use: an encryption during registration gives the data and its
 * IV (onRegisterResult), a decryption during authentication gives the plain text (onAuthResult).
 */
public abstract class ResultListener implements SecureCipher.Callback {

    public void onAuthResult(String result) {
    }

    public void onRegisterResult(String data, String iv) {
    }

    @Override
    public void onResult(String data) {
        onAuthResult(data);
    }

    @Override
    public void onResultWithIv(String data, String iv) {
        onRegisterResult(data, iv);
    }
}
