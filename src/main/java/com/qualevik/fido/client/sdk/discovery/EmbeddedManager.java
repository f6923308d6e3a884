/*
 * Supplies the embedded variant of AuthSessionManager. The overridden factory methods return a new
 * BaseAuthProcessor, EmbeddedRegistrationFlow or Deregistration for authentication, registration
 * and deregistration. The manager reports ClientType.Embedded and takes its id from managerName.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.auth.BaseAuthProcessor;
import com.qualevik.fido.client.sdk.dereg.Deregistration;
import com.qualevik.fido.client.sdk.reg.EmbeddedRegistrationFlow;

public class EmbeddedManager extends AuthSessionManager<AuthenticatorRecord> {
   /**
    * Public and non-final, so getId returns whatever value this field holds at call time, the same
    * for every instance.
    */
   public static String managerName = "EmbeddedAuthenticatorManager";

   /**
    * Registers the factors through a new AuthenticatorData on every call.
    */
   public static void start() {
      (new AuthenticatorData()).registerFactors();
   }

   @Override
   protected AuthenticationOperation createAuthenticationOperation() {
      return new BaseAuthProcessor();
   }

   @Override
   protected RegistrationOperation createRegistrationOperation() {
      return new EmbeddedRegistrationFlow();
   }

   @Override
   protected DeregistrationOperation createDeregistrationOperation() {
      return new Deregistration();
   }

   @Override
   public String getId() {
      return managerName;
   }

   @Override
   public ClientType getType() {
      return ClientType.Embedded;
   }
}
