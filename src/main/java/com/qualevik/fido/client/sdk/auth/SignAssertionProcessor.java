package com.qualevik.fido.client.sdk.auth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.Collection;

/**
 * An {@link AssertionProcessor} to handle a list of {@link AuthenticatorRecord}
 */
public class SignAssertionProcessor implements AssertionProcessor<AuthenticatorRecord> {

    /**
     * Set once in the constructor and shared by every entry in process.
     */
    private String finalChallenge;
    private String keyId;
    private String facetId;
    private Transaction transaction;

    /**
     * Constructor
     * <p>
     * AssertionProcessor with non-nullable parameters is created.
     *
     * @param finalChallenge String for final challenge
     * @param keyId The key identifier.
     * @param facetId The facet identifier.
     */
    SignAssertionProcessor(
            @NonNull String finalChallenge,
            @NonNull String keyId,
            @NonNull String facetId) {
        // A null transaction gives authentication mode 1 and an empty transaction content hash in
        // the signed data.
        this(finalChallenge, keyId, facetId, null);
    }

    /**
     * Constructor
     * <p>
     * AssertionProcessor with non-nullable parameters is created.
     *
     * @param finalChallenge String for final challenge
     * @param keyId The key identifier.
     * @param facetId The facet identifier.
     * @param transaction The transaction, or null
     */
    SignAssertionProcessor(
            @NonNull String finalChallenge,
            @NonNull String keyId,
            @NonNull String facetId,
            @Nullable Transaction transaction) {
        this.finalChallenge = finalChallenge;
        this.keyId = keyId;
        this.facetId = facetId;
        this.transaction = transaction;
    }

    /**
     * Process a collection of {@link AuthSessionEntry} and generate the assertion for every
     * {@link AuthenticatorRecord}
     * to set the assertion into the {@link AuthSessionEntry}
     *
     * @param authSessionRecordMap A collection of {@link AuthSessionEntry} holding {@link AuthenticatorRecord}
     * @throws Exception
     */
    @Override
    public void process(Collection<AuthSessionEntry<AuthenticatorRecord>> authSessionRecordMap) throws Exception {
        // Entries are handled in order. An exception stops the loop, and entries already processed
        // keep their assertions.
        for (AuthSessionEntry<AuthenticatorRecord> authSessionRecordEntry : authSessionRecordMap) {
            AuthenticatorRecord authenticatorRecord = authSessionRecordEntry.sessionEntry.getItem();

            // The key ID goes UAF-encoded to the processor here, but raw to buildSignedData and
            // sign. This call comes before getSignedDataExtensions and getAssertionExtensions for
            // the same AAID.
            ProcessorHub.getProcessor().setAaidExtensions(authenticatorRecord.getAuthenticatorInfo().getAaid(),
                    UafMessageUtils.uafEncodeKeyId(keyId), authenticatorRecord.getAuthenticator().getExtras());

            // The stored counter is updated while the signed data is built, before signing. It is
            // not restored here if signing then fails.
            byte[] signedData = SignedDataBuilder.buildSignedData(authenticatorRecord, finalChallenge,
                    keyId, transaction);

            // Sign the signed data
            byte[] signature;
            try {
                signature = authenticatorRecord.getAuthenticator().signWithPayload(keyId, facetId, signedData);
            } catch (Exception e) {
                char[] chars = new char[24];
                chars[2] = (char) (0x5312 ^ 0x537b);
                chars[3] = (char) (chars[2] ^ 5);
                chars[18] = (char) (chars[3] ^ 9);
                chars[5] = (char) (chars[2] ^ 0xd);
                chars[15] = (char) (chars[2] ^ 8);
                chars[22] = (char) (chars[3] ^ 3);
                chars[12] = (char) (chars[15] ^ 6);
                chars[0] = (char) (chars[2] ^ 0x2f);
                chars[19] = (char) (chars[18] ^ 0x17);
                chars[21] = (char) (chars[15] ^ 8);
                chars[8] = (char) (chars[2] ^ 6);
                chars[10] = (char) (chars[12] ^ 0x14);
                chars[11] = (char) (chars[18] ^ 0xc);
                chars[1] = (char) (chars[10] ^ 0x12);
                chars[16] = (char) (chars[5] ^ 0x17);
                chars[9] = (char) (chars[0] ^ 0x66);
                chars[20] = (char) (chars[2] ^ 0x1d);
                chars[17] = (char) (chars[10] ^ 0);
                chars[7] = (char) (chars[8] ^ 0x1b);
                chars[13] = (char) (chars[22] ^ 1);
                chars[14] = (char) (chars[18] ^ 0x45);
                chars[23] = (char) (chars[7] ^ 0x1a);
                chars[6] = (char) (chars[13] ^ 0x4e);
                chars[4] = (char) (chars[21] ^ 0xc);
                SdkLogger.error(new String(chars).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                throw new UafProcessingException(new com.qualevik.fido.client.sdk.core.Error(
                        com.qualevik.fido.client.sdk.core.Error.AUTHENTICATOR_ACCESS_DENIED.getCode(),
                        e.getLocalizedMessage()));
            }

            // The assertion is set only after signing succeeds.
            authSessionRecordEntry.assertion = SignedDataBuilder.buildAssertion(signedData, signature,
                    ProcessorHub.getProcessor().getAuthExtensions(authenticatorRecord.getAuthenticatorInfo().getAaid()));
        }
    }
}
