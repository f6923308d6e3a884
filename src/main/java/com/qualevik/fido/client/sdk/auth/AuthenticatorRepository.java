package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Policy;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;

import java.util.List;
import java.util.Map;

/**
 * An interface for a repository that handles {@link AuthenticatorRecord} entries.
 */
public interface AuthenticatorRepository {

    /**
     * Find the authenticator records
     *
     * @param discoveryRecord the authenticator record
     * @param policy the UAF policy
     * @param userVerify   the user verification code
     * @return the found authenticators
     */
    List<AuthenticatorRecord> findAuthenticators(AuthenticatorMetadata discoveryRecord, Policy policy, String userVerify);

    /**
     * Filter by account
     *
     * @param grabbedAuthenticators List of candidate authenticators
     * @param accountInfo accountInfo the account info
     * @return the filtered list of authenticator records which match the given account
     */
    List<AuthenticatorRecord> filterByAccount(List<AuthenticatorRecord> grabbedAuthenticators, AccountInfo accountInfo);

    /**
     * Filter by policy
     *
     * @param grabbedAuthenticators List of candidate authenticators
     * @param aaids the allowed AAIDs from policy
     * @return the filtered list of authenticator records
     */
    List<AuthenticatorRecord> filterByAaids(List<AuthenticatorRecord> grabbedAuthenticators, final String[] aaids);

    /**
     * Store the list of authenticators.
     *
     * @param allAuthenticators list of authenticatorGroups needs to be stored
     * @param username name of the user
     */
    void storeAuthenticators(List<AuthenticatorGroup> allAuthenticators, String username);

    /**
     * Store authenticator state.
     *
     * @param statuses           map holding aaid and matching authenticator status
     */
    void storeStates(Map<String, AssertionRecord> statuses);

    /**
     * Converts the list of authenticators to account information.
     *
     * @param authInfo List of all candidate authenticators
     * @return Then array of account information
     */
    AccountInfo[] toAccountInfos(List<AuthenticatorRecord> authInfo);

    /**
     * Get all AAIDs based on Policy
     *
     * @param username name of the user
     * @param policy   applicable policy for the operation
     * @return array of AAIDs.
     */
    String[] findAaids(String username, Policy policy);

}
