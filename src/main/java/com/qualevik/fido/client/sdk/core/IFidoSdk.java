package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.state.AaidKeyList;
import com.qualevik.sdk.authenticator.ClassProvider;

import java.util.List;

/**
 * Interface for IFidoSdk
 */
public interface IFidoSdk {

	/**
	 * Bundle key for the application ID
	 */
	String SDK_STATUS_APP_ID = "appId";

	/**
	 * Bundle key for the notification token
	 */
	String SDK_STATUS_NOTIFICATION_TOKEN = "notificationToken";

	/**
	 * Bundle key for the device ID
	 */
	String SDK_STATUS_DEVICE_ID = "deviceId";

	/**
	 * Bundle key for the device name
	 */
	String SDK_STATUS_DEVICE = "device";

	/**
	 * Bundle key for the device environment
	 */
	String SDK_STATUS_ENVIRONMENT = "environment";

	/**
	 * Bundle key for the device make
	 */
	String SDK_STATUS_MAKE = "make";

	/**
	 * Bundle key for the device model
	 */
	String SDK_STATUS_MODEL = "model";

	/**
	 * Bundle key for the OS version
	 */
	String SDK_STATUS_OS_VERSION = "osVersion";

	/**
	 * Bundle key for the SDK version
	 */
	String SDK_STATUS_SDK_VERSION = "sdkVersion";

	/**
	 * Bundle key for the device name
	 */
	String SDK_STATUS_NAME = "name";


	/**
	 * Lock status of keys
	 */
	public enum LockStatus
	{
		/** Unknown */
		Unknown,
		/** Locked */
		Locked,
		/** Unlocked */
		Unlocked
	}

	/**
	 * Provides the ability to filter authenticators during authentication
	 */
	enum AuthenticatorFilter {
		/** No filtering */
		None,
		/** Only unregistered embedded authenticators */
		UnregisteredEmbedded,
		/** Only unregistered authenticators */
		Unregistered
	}

	/**
	 * Choice of Authenticator Selection UI
	 */
	public enum AuthenticatorChoiceUI {
		/** Standard */
		Standard,
		/** Paged */
		Paged,
		/** Paged with multiple choices per page */
		PagedMultipleChoice
	}

	/**
	 * Defines the method of OOTP generation
	 */
	public enum OOTPGenerationMode {
		/** Identify with OTP */
		IdentifyWithOTP,
		/** Sign with OTP */
		SignWithOTP
	}

    /**
     * Initialises the UAF SDK.
     * @param callback IUafInitialiseCallback interface for asynchronous response
     * @return UAF operation handle
     */
    IUafClientOperation initialise(IUafInitialiseCallback callback);

    /**
     * Initialises the UAF SDK using the given parameters.
     * @param parameters Bundle of parameters to override the default SDK behaviours
	 * @param callback IUafInitialiseCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
	IUafClientOperation initialise(Bundle parameters, IUafInitialiseCallback callback);

	/**
	 * Initialises the UAF SDK using the given parameters and class provider.
	 *
	 * @param parameters Bundle of parameters to override the default SDK behaviours
	 * @param classProvider the class provider
	 * @param callback IUafInitialiseCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
	IUafClientOperation initialise(Bundle parameters, ClassProvider classProvider, IUafInitialiseCallback callback);

	/**
	 * Gets whether the UAF SDK has been initialised.
	 *
	 * @return True if the UAF SDK has been initialised otherwise false
	 */
	boolean isInitialised();

	/**
	 * Gets whether the UAF SDK has been initialised with warnings.
	 *
	 * @return True if the UAF SDK has been initialised with warnings otherwise false
	 */
	boolean isInitialisedWithWarnings();

	/**
	 * Get the list of errors that occurred from initialise where present
	 *
	 * @return List of errors
	 */
	List<Error> getInitialiseWarnings();

	/**
     * Gets status information and configuration about the SDK
     *
     * @return A bundle containing status information.
     */
    Bundle getStatus();

	/**
	 * Performs a check for supported authenticators congruent with the authenticators listed by the server
	 * 
	 * @param aaids list of AAIDs with which to check for local authenticator support.
	 * @return list of authenticators in the server-list that the SDK does not have corresponding authenticators for
	 */
	Authenticator[] checkForUnsupportedAuthenticators(String[] aaids);

	/**
     * Registers a new user account with a RP server, using the best matching authenticator.
	 * @param facetId the id of the app or web server requesting the new registration
	 * @param callback IUafRegistrationExCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
	IUafClientOperation register(String facetId, IUafRegistrationExCallback callback);

	/**
     * Registers a new user account with a RP server, using the best matching authenticator.
     * @param facetId the id of the app or web server requesting the new registration
     * @param callback IUafRegistrationCallback interface for asynchronous response
     * @return UAF operation handle
     */
    IUafClientOperation register(String facetId, IUafRegistrationCallback callback);

	/**
     * Registers a new user account with a RP server, using the best matching authenticator.
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param extrasBundle a Bundle containing any data which needs to be added to the UAF Request
     * @param callback IUafRegistrationExCallback interface for asynchronous response
     * @return UAF operation handle
     */
    IUafClientOperation register(String facetId, Bundle extrasBundle, IUafRegistrationExCallback callback);

	/**
     * Authenticates a user.
	 * @param facetId the id of the app or web server requesting the authentication
	 * @param aaidMatchCriteria AuthenticatorFilter The filter applied to the AAIDs that are returned to the UI
	 * @param callback IUafAuthenticationCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
	IUafClientOperation authenticate(String facetId,
			AuthenticatorFilter aaidMatchCriteria, IUafAuthenticationCallback callback);

	/**
     * Authenticates a user.
	 * @param facetId the id of the app or web server requesting the authentication
	 * @param callback IUafAuthenticationCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
	IUafClientOperation authenticate(String facetId,
									 IUafAuthenticationCallback callback);

	/**
     * Authenticates a user.
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param callback IUafAuthenticationExCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
	IUafClientOperation authenticate(String facetId, IUafAuthenticationExCallback callback);

	/**
     * Authenticates a user.
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param authenticatorFilter The filter applied to the authenticators
	 * @param callback IUafAuthenticationExCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
	IUafClientOperation authenticate(String facetId,
	        AuthenticatorFilter authenticatorFilter, IUafAuthenticationExCallback callback);

	/**
     * Authenticates a user.
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param authenticatorFilter The filter applied to the authenticators
	 * @param callback AuthenticationCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
    IUafClientOperation authenticate(String facetId, AuthenticatorFilter authenticatorFilter, AuthenticationCallback callback);

    /**
     * Authenticates a user.
     * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
     * @param callback AuthenticationCallback interface for asynchronous response
     * @return UAF operation handle
     */
    IUafClientOperation authenticate(String facetId, AuthenticationCallback callback);

    /**
     * Authenticates a user.
     * @param jwt The request containing authentication data
     * @param discData Bundle of additional data
     * @param callback AuthenticationCallback interface for asynchronous response
     * @return UAF operation handle
     */
    IUafClientOperation authenticate(String jwt, Bundle discData, AuthenticationCallback callback);

    /**
     * Authenticates a user.
     * @param jwt The request containing authentication data
     * @param discData Bundle of additional data
     * @param authenticatorFilter The authenticator filter to apply to the AAIDs returned
     * @param callback AuthenticationCallback interface for asynchronous response
     * @return UAF operation handle
     */
    IUafClientOperation authenticate(String jwt, Bundle discData, AuthenticatorFilter authenticatorFilter, AuthenticationCallback callback);

    /**
	 * Deregisters / removes a user account registered with the RP server.
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param callback IUafDeregistrationCallback interface for asynchronous response
	 * @return UAF operation handle
	 */
	IUafClientOperation deregister(String facetId,
			IUafDeregistrationCallback callback);

	/**
	 * Deletes registration data and authenticators
	 * @param callback IUafDeregistrationCallback interface for asynchronous response
	 */
	void reset(@NonNull IUafDeregistrationCallback callback);

	/**
	 * Deletes registration data and authenticators for the given FacetId
	 * @param callback IUafDeregistrationCallback interface for asynchronous response
	 */
	void reset(String facetId, @NonNull IUafDeregistrationCallback callback);

	/**
	 * Deletes registration data and authenticators for the given FacetId and username
	 * @param callback IUafDeregistrationCallback interface for asynchronous response
	 */
	void reset(String facetId, String username, @NonNull IUafDeregistrationCallback callback);

	/**
     * Retrieves key information for the given FacetId
     * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
     * @return key information
     */
    AaidKeyList getKeys(String facetId);

    /**
     * Retrieves key information for the given FacetId and username
     * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
     * @param username The username of a user registered with a FIDO server
     * @return key information
     */
    AaidKeyList getKeys(String facetId, String username);

	/**
	 * Unlocks the keys for the given FacetId, username and AAID.
	 *
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param username The username of the user account
	 * @param aaid The AAID of the authenticator
	 */
	void unlock(String facetId, String username, String aaid);

	/**
	 * Determine lock state of keys associated with supplied app identifier.
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @return Lock state
	 */
	LockStatus getLockStatus(String facetId);

	/**
	 * Checks whether valid UAF keys exist for the given FacetId for any account
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @return boolean true if UAF keys exist, otherwise false
	 */
	boolean hasValidKeys(String facetId);

	/**
	 * Checks whether valid UAF keys exist for the given FacetId and username
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param username The username of the user account to use
	 * @return boolean true if UAF keys exist, otherwise false
	 */
	boolean hasValidKeys(String facetId, String username);

	/**
	 * Notifies the server of the UAF operation result.
	 * @param uafMessage status header.
	 * @param resultCode Result Code
	 * @return IUafClientOperation UAF operation handle
	 */
	IUafClientOperation notifyUafResult(String uafMessage, short resultCode);

	/**
	 * Notifies the server of the UAF operation result.
	 * @param uafMessage status header.
	 * @param resultCode Result Code
	 * @param callback INotifyUafResultCallback interface for asynchronous response
	 * @return IUafClientOperation UAF operation handle
	 */
	IUafClientOperation notifyUafResult(String uafMessage, short resultCode, INotifyUafResultCallback callback);

	/**
	 * Allows the application to discover the supported UAF authenticators and current environment capabilities.
	 * @param callback IUafDiscoverCallback interface for asynchronous response
	 * @return IUafClientOperation UAF operation handle
	 */
	IUafClientOperation discover(IUafDiscoverCallback callback);

	/**
	 * Discovers the supported UAF authenticators and current environment capabilities.
	 * @return the discovery data
	 * @throws UafProcessingException if discovery fails
	 */
	DiscoveryData discover() throws UafProcessingException;

	/**
	 * Notifies the server of the UAF operation result.
	 * @param uafMessage status header.
	 * @param resultCode Result Code
	 * @param callback NotifyResultCallback interface for asynchronous response
	 * @return IUafClientOperation UAF operation handle
	 */
	IUafClientOperation notifyUafResult(String uafMessage, short resultCode, NotifyResultCallback callback);

	/**
     * Checks for registration(s) and calls back with the result
     * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
     * @param username The username of the user account to use
     * @param aaid The AAID to check for
     * @param callback IUafCheckForRegistrationsCallback interface for asynchronous response
	 * @return UAF operation handle
     */
    IUafClientOperation checkForRegistrations(String facetId, String username, String aaid, IUafCheckForRegistrationsCallback callback);

    /**
     * Checks whether there are any registrations for an authenticator specified by the AAID.
     * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
     * @param username The username of the user account to use
     * @param aaid AAID of authenticator in which to check for registered keys.
     *
     * @return <i>true</i> if there are any key registrations for the relevant authenticator, <i>false</i> otherwise.
     */
    boolean isRegistered(String facetId, String username, String aaid);

    /**
     * Provides details of the authenticators that match the policy for the appID
     * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
     * @param callback IUafCheckPolicyCallback interface for asynchronous response
     * @return UAF operation handle
     */
    IUafClientOperation checkPolicy(String facetId, IUafCheckPolicyCallback callback);

    /**
     * Provides details of the authenticators that match the policy for the appID
     * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
     * @param aaidMatchCriteria AuthenticatorFilter The filter applied to the AAIDs that are returned to the UI
     * @param callback IUafCheckPolicyCallback interface for asynchronous response
     * @return UAF operation handle
     */
    IUafClientOperation checkPolicy(String facetId, AuthenticatorFilter aaidMatchCriteria, IUafCheckPolicyCallback callback);

    /**
     * Gets the choice of Authenticator Selection User Interface
     * @return the AuthenticatorChoiceUI choice
     */
    AuthenticatorChoiceUI getAuthenticatorChoiceUI();

    /**
     * Sets the choice of Authenticator Selection User Interface
     * @param authenticatorChoiceUI AuthenticatorChoiceUI the choice of Authenticator Selection UI to be displayed in Authentication workflows
     */
    void setAuthenticatorChoiceUI(AuthenticatorChoiceUI authenticatorChoiceUI);

    /**
	 * Returns an array of matching authenticators for the policy linked to the appID
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param username Username of the user account to use
	 * @param aaid AAID
	 * @return AuthenticatorReg[] Array of matching authenticators
	 */
	AuthenticatorReg[] getMatchingAuthenticatorList(String facetId, String username, String aaid);

	/**
	 * Returns an array of arrays of matching authenticators for the policy linked to the appID.
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param username Username of the user account to use
	 * @param aaid AAID
	 * @return AuthenticatorReg[][] Array of arrays of matching authenticators.
	 */
	AuthenticatorReg[][] getMatchingAuthenticators(String facetId, String username, String aaid);

	/**
	 * Method to trigger repeat or late enrolment
	 * @param facetId The FacetId of the entity using the UAF SDK e.g. an app
	 * @param username Username of the user
	 * @param aaid The aaid of the authenticator
	 */
	void reenrol(String facetId, String username, String aaid);

	/**
	 * Returns the Time To Live (TTL) of a generated OOTP.
	 *
	 * @return the TTL of an OOTP.
	 */
	int getOOTPTimeToLive();

	/**
	 * Generates an OOTP.
	 *
	 * @param ootpGenerationParams Instance of OOTPGenerationParams containing OTP generation parameters
	 * @param callback OOTPGenerationCallback interface for asynchronous response
	 *
	 * @return IUafClientOperation object representing the UAF Operation being performed
	 */
	IUafClientOperation generateOOTP(OOTPGenerationParams ootpGenerationParams, OOTPGenerationCallback callback);

	/**
	 * Start the SDK location manager.
	 * @param locationListener listener for location updates
	 * @return whether the locator was started
	 */
	boolean startLocator(ILocationListener locationListener);

	/**
	 * Stop the SDK location manager
	 */
	void stopLocator();

	/**
	 * Checks whether the authenticator with the given AAID is an SDK authenticator.
	 *
	 * @param aaid the AAID to check
	 * @return true if the authenticator is an SDK authenticator, otherwise false
	 */
	boolean isSdkAuthenticator(String aaid);

}
