package com.qualevik.fido.client.sdk.discovery;

/**
 * Unified interface for UAF compliant implementations; ASM, ADoS or Embedded
 *
 */
public interface UafClient<T extends AuthenticatorMetadata> extends AuthenticationOperation, DeregistrationOperation, RegistrationOperation {

    /**
     * getValue gives each type a fixed number from 1 to 4.
     */
    enum ClientType {
        ClientWithIntentInterface(1),
        AsmWithIntentInterface(2),
        ADoS(3),
        Embedded(4);

        private ClientType(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * Fetch the specified authenticator
     */
    SessionEntry<T> getAuthenticator(String authenticatorId);

    void addAuthenticator(SessionEntry<T> authenticator);

    /**
     * Fetch all authenticators for the client
     */
    SessionEntry<T>[] getAuthenticators();

    ClientType getType();

    /**
     * Used as the key in ClientRegistry, so clients with equal ids replace each other there.
     */
    String getId();
}
