package com.qualevik.fido.client.sdk.matching;

import java.util.List;

/**
 * Narrows the groups that matched a policy (DefaultAuthenticatorSelector applies it after the
 * registration filter).
 */
public interface AuthenticatorGroupFilter {

    List<AuthenticatorGroup> filter(List<AuthenticatorGroup> matches);
}
