package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Error class. Class encapsulates common error codes and messages
 * as shown in the UAF Protocol specification
 */
public class Error {
	
    /**
     * Static instance of Error class for no error.
     */
    public static Error NO_ERROR= new Error(0,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_none));
	
    /**
     * Static instance of Error class for wait user action error.
     */
    public static Error WAIT_USER_ACTION = new Error(1,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_wait_user_action));
	
    /**
     * Static instance of Error class for insecure transport error.
     */
    public static Error INSECURE_TRANSPORT = new Error(2,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_insecure_transport));
	
    /**
     * Static instance of Error class for user cancelled error.
     */
    public static Error USER_CANCELLED = new Error(3,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_user_cancelled));
	
    /**
     * Static instance of Error class for unsupported Version error.
     */
    public static Error UNSUPPORTED_VERSION = new Error(4,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_unsupported_version));
	
    /**
     * Static instance of Error class for no suitable authenticator error.
     */
    public static Error NO_SUITABLE_AUTHENTICATOR = new Error(5,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_no_suitable_authenticator));
	
    /**
     * Static instance of Error class for protocol error.
     */
    public static Error PROTOCOL_ERROR = new Error(6,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_protocol));
	
    /**
     * Static instance of Error class for un-trusted FacetId error.
     */
    public static Error UNTRUSTED_FACET_ID = new Error(7,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_untrusted_facet_id));
	
    /**
     * Static instance of Error class for key disappeared permanently error.
     */
    public static Error KEY_DISAPPEARED_PERMANENTLY = new Error(9,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_key_disappeared_permanently));
	
    /**
     * Static instance of Error class for authenticator access denied error.
     */
    public static Error AUTHENTICATOR_ACCESS_DENIED = new Error(12,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_authenticator_access_denied));
	
    /**
     * Static instance of Error class for invalid transaction content error.
     */
    public static Error INVALID_TRANSACTION_CONTENT = new Error(13,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_invalid_transaction_content));
	
    /**
     * Static instance of Error class for user not responsive error.
     */
    public static Error USER_NOT_RESPONSIVE = new Error(14,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_user_not_responsive));
	
    /**
     * Static instance of Error class for insufficient authenticator recourses error.
     */
    public static Error INSUFFICIENT_AUTHENTICATOR_RESOURCES = new Error(15,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_insufficient_authenticator_resources));
	
    /**
     * Static instance of Error class for user lockout error.
     */
    public static Error USER_LOCKOUT = new Error(16,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_user_lockout));
	
    /**
     * Static instance of Error class for user not enrolled.
     */
    public static Error USER_NOT_ENROLLED = new Error(17,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_user_not_enrolled));
	
    /**
     * Static instance of Error class for SDK not initialised error.
     */
    public static Error SDK_NOT_INITIALISED = new Error(160,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_sdk_not_initialized));
	
    /**
     * Static instance of Error class for SDK already initialised error.
     */
    public static Error SDK_ALREADY_INITIALISED = new Error(161,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_sdk_already_initialized));
	
    /**
     * Static instance of Error class for FIDO UAF client not found error.
     */
    public static Error FIDO_UAF_CLIENT_NOT_FOUND = new Error(162,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_client_not_found));
	
    /**
     * Static instance of Error class for invalid user account chosen error.
     */
    public static Error INVALID_USER_ACCOUNT_CHOSEN = new Error(164,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_invalid_user_account_chosen));

    /**
     * Static instance of Error class for SDK initialising error.
     */
    public static Error SDK_INITIALISING = new Error(167,SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_sdk_initializing));
    
    /**
     * Static instance of Error class for ADOS compatibility error
     */
    public static Error ADOS_COMPATIBILITY_ERROR = new Error(168, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_ados_compatibility));
    
    /**
     * Static instance of Error class for Backup authenticator chosen error
     */
    public static Error BACKUP_AUTHENTICATOR_CHOSEN = new Error(169, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_backup_authenticator_chosen));
    
    /**
     * Signature failure.
     */
    public static Error SIGNATURE_FAILURE = new Error(170, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_signature_failure));
    
    /**
     * User not authenticated.
     */
    public static Error USER_NOT_AUTHENTICATED = new Error(171, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_user_not_authenticated));
    
    /**
     * Verification failed.
     */
    public static Error VERIFICATION_FAILED = new Error(172, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_verification_failed));

    /**
     * Enrol failed.
     */
    public static Error ENROL_FAILED = new Error(173, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_enrol_failed));
    
    /**
     * Authenticator not supported on Server message.
     */
	public static Error AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER = new Error(174, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_authenticator_not_supported_on_server));

    /**
     * User Locked on Server message.
     */
	public static Error USER_LOCKED_ON_SERVER = new Error(175, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_user_locked_on_server));

	/**
	 * License not verified.
	 */
	public static Error LICENSE_NOT_VERIFIED = new Error(176, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_license_not_verified));

    /**
     * License expired.
     */
    public static Error LICENSE_EXPIRED = new Error(177, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_license_expired));

    /**
     * License has no authenticators.
     */
    public static Error LICENSE_NO_AUTHENTICATORS = new Error(178, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_license_no_authenticators));


    /**
     * Codes 160 and above are SDK codes outside the protocol range 0 to 17. That lower range skips
     * 8, 10 and 11.
     */
    public static Error APP_CAN_BE_DEBUGGED = new Error(179, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_app_can_be_debugged));

    public static Error APP_RUNNING_IN_AN_EMULATOR = new Error(180, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_app_running_in_an_emulator));

    public static Error DEVICE_ROOTED = new Error(181, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_device_rooted));

    /**
     * 255 is the highest code defined here and serves as the catch-all.
     */
    public static Error UNEXPECTED_ERROR = new Error(255, SdkSession.getInstance().getAppContext().getString(R.string.uaf_error_unexpected));

    private String message;

    private int code;

    /**
     * This stays null for the shared constants and for the (code, message) constructor. Only the
     * copy constructor sets it.
     */
    private Authenticator authenticator;

	/**
	 * Error constructor for user-defined errors
	 * @param code int value
	 * @param message String value
	 */
	public Error(int code, String message) {
		this.code = code;
		this.message = message;
	}

    /**
     * Error constructor that sets values from provided error and sets the Authenticator instance.
     * @param error instance of Error
     * @param authenticator instance of Authenticator.
     */
	public Error(Error error, Authenticator authenticator){
	    // Copies code and message from an existing Error so a shared constant is never modified. A
	    // null error throws NullPointerException.
	    this.code = error.code;
        this.message = error.message;
        this.authenticator = authenticator;
    }

    /**
     * Retrieves the error message for the Error instance.
     * @return The error message.
     */
	public String getMessage() {
		return message;
	}

    /**
     * Retrieves the error code for the Error instance.
     * @return the error code
     */
	public int getCode(){
		return code;
	}

    /**
     * Retrieves the Authenticator instance where this error occurred.
     * @return Instance of Authenticator.
     */
    public Authenticator getAuthenticator() {
        // @return null unless this instance came from the copy constructor.
        return authenticator;
    }

    /**
     * Gets a String representation of the Error instance
     * @return Error instance as a String.
     */
    @Override
    public String toString(){
        // Both character arrays are filled from one seed value, and each later entry depends on an
        // entry assigned earlier. Reordering these lines changes the text.
        char[] prefixChars = new char[6];
        prefixChars[3] = (char) (0x27d0 ^ 0x27b5);
        prefixChars[5] = (char) (prefixChars[3] ^ 0x45);
        prefixChars[1] = (char) (prefixChars[3] ^ 0xa);
        prefixChars[0] = (char) (prefixChars[5] ^ 0x63);
        prefixChars[4] = (char) (prefixChars[5] ^ 0x1a);
        prefixChars[2] = (char) (prefixChars[3] ^ 1);
        String prefix = new String(prefixChars).intern();
        char[] separatorChars = new char[11];
        separatorChars[4] = (char) (0x6d38 ^ 0x6d4b);
        separatorChars[2] = (char) (separatorChars[4] ^ 0x3e);
        separatorChars[9] = (char) (separatorChars[4] ^ 0x49);
        separatorChars[10] = (char) (separatorChars[4] ^ 0x53);
        separatorChars[1] = (char) (separatorChars[10] ^ 0);
        separatorChars[7] = (char) (separatorChars[4] ^ 0x14);
        separatorChars[0] = (char) (separatorChars[1] ^ 0xc);
        separatorChars[6] = (char) (separatorChars[10] ^ 0x41);
        separatorChars[3] = (char) (separatorChars[4] ^ 0x16);
        separatorChars[5] = (char) (separatorChars[7] ^ 0x14);
        separatorChars[8] = (char) (separatorChars[5] ^ 0x16);
        // The output is prefix, then the numeric code, then the separator, then the message. A
        // null message is printed as "null".
        return prefix + code + new String(separatorChars).intern() + message;
    }
}
