/*
 * Catalogs the error kinds the app reports. Each constant carries a numeric code, three string
 * resource ids and a Long extra, and the extra is 0L for every constant. fromServerCode translates
 * server status codes and fromFidoInfo translates the status of a FIDOReInfo, and each falls back
 * to a default constant. toError resolves the resource ids against a Context into an Error object.
 */
package com.ixdario.ncb.http;

import android.content.Context;

import com.ixdario.appsdk.FIDOReInfo;
import com.ixdario.ncb.R;
import com.ixdario.ncb.utils.Error;

public enum ErrorCode {
    /**
     * Constructor argument order is code, description id, message id, extra, then response message
     * id, so the extra sits before the last resource id.
     */
    CANCEL_ACTION_ERROR(
            3,
            R.string.str_err_cancel_action_des,
            R.string.str_err_cancel_action_msg,
            0L,
            R.string.str_err_cancel_action_response_msg
    ),
    PROTEOCOL_ERROR(
            6,
            R.string.str_err_protocol_des,
            R.string.str_err_protocol_msg,
            0L,
            R.string.str_err_protocol_response_msg
    ),
    NO_SUITABLE_AUTHENTICATOR(
            5,
            R.string.str_err_no_suitable_authenticator_des,
            R.string.str_err_no_suitable_authenticator_msg,
            0L,
            R.string.str_err_no_suitable_authenticator_response_msg
    ),
    SERVER_DATA_INVALID(
            14,
            R.string.str_err_server_data_des,
            R.string.str_err_server_data_msg,
            0L,
            R.string.str_err_server_data_response_msg
    ),
    NEED_ENROLL_FINGERPRINT(
            17,
            R.string.str_err_need_enroll_fingerprint,
            R.string.str_err_need_enroll_fingerprint_msg,
            0L,
            R.string.str_err_need_enroll_fingerprint_response_msg
    ),
    SDK_NOT_INIT(
            160,
            R.string.str_err_sdk_not_init_des,
            R.string.str_err_sdk_not_init_msg,
            0L,
            R.string.str_err_sdk_not_init_response_msg
    ),
    CLINET_NOT_FOUND(
            162,
            R.string.str_err_client_not_found_des,
            R.string.str_err_client_not_found_msg,
            0L,
            R.string.str_err_client_not_found_response_msg
    ),
    FIOID_NOT_FOUND(
            163,
            R.string.str_err_fioid_not_found_des,
            R.string.str_err_fioid_not_found_msg,
            0L,
            R.string.str_err_fioid_not_found_response_msg
    ),
    AUTHENTICATOR_NOT_FOUND(
            164,
            R.string.str_err_authenticator_not_found_des,
            R.string.str_err_authenticator_not_found_msg,
            0L,
            R.string.str_err_authenticator_not_found_response_msg
    ),
    DEVICE_WHITE_LIST(
            548,
            R.string.str_err_device_whitelist_des,
            R.string.str_err_device_whitelist_msg,
            0L,
            R.string.str_err_device_whitelist_response_msg
    ),
    DEVICE_LIMIT(
            556,
            R.string.str_err_device_limit_des,
            R.string.str_err_device_limit_msg,
            0L,
            R.string.str_err_device_limit_response_msg
    ),
    INVALID_SERVER_RESPONSE(
            802,
            R.string.str_err_invalid_server_response_des,
            R.string.str_err_invalid_server_response_msg,
            0L,
            R.string.str_err_invalid_server_response_response_msg
    ),
    STORE_FIOID_ERROR(
            803,
            R.string.str_err_store_fioid_des,
            R.string.str_err_store_fioid_msg,
            0L,
            R.string.str_err_store_fioid_response_msg
    ),
    DEREGISTRATION_ERROR(
            804,
            R.string.str_err_deregistration_error,
            R.string.str_err_deregistration_error_msg,
            0L,
            R.string.str_err_deregistration_error_response_msg
    ),
    FINGERPRING_CHANGE(
            808,
            R.string.str_err_fingerprint_change_des,
            R.string.str_err_fingerprint_change_msg,
            0L,
            R.string.str_err_fingerprint_change_response_msg
    ),
    INCOMPATIBLE_DEVICE(
            810,
            R.string.str_err_incompatible_device_des,
            R.string.str_err_incompatible_device_msg,
            0L,
            R.string.str_err_incompatible_device_response_msg
    ),
    GENERATE_KEY_PAIR_ERROR(
            812,
            R.string.str_err_gen_key_pair_des,
            R.string.str_err_gen_key_pair_msg,
            0L,
            R.string.str_err_gen_key_pair_response_msg
    ),
    MAX_OFFLINE_OTP(
            815,
            R.string.str_err_offline_otp_max_des,
            R.string.str_err_offline_otp_max_msg,
            0L,
            R.string.str_err_offline_otp_max_response_msg
    ),
    FORGOT_PASSCODE(
            820,
            R.string.str_err_forgot_passcode_des,
            R.string.str_err_forgot_passcode_msg,
            0L,
            R.string.str_err_forgot_passcode_response_msg
    ),
    ACCOUNT_LOCKED(
            822,
            R.string.str_err_account_locked,
            R.string.str_err_account_locked_msg,
            0L,
            R.string.str_err_account_locked_response_msg
    ),
    SMS_OTP(
            824,
            R.string.str_err_sms_otp_des,
            R.string.str_err_sms_otp_msg,
            0L,
            R.string.str_err_sms_otp_response_msg
    ),
    /**
     * This constant shares its message and response message resources with SMS_OTP, so only its
     * description text differs.
     */
    NEED_RESET_PASSCODE(
            826,
            R.string.str_err_need_reset_passcode_des,
            R.string.str_err_sms_otp_msg,
            0L,
            R.string.str_err_sms_otp_response_msg
    ),
    PARAMETER_ERROR(
            851,
            R.string.str_err_parametar_des,
            R.string.str_err_parametar_fio_msg,
            0L,
            R.string.str_err_parametar_fio_response_msg
    ),
    UI_BACK(
            852,
            R.string.str_err_ui_back_des,
            R.string.str_err_ui_back_msg,
            0L,
            R.string.str_err_ui_back_response_msg
    ),
    DATA_INVALID(
            855,
            R.string.str_err_json_des,
            R.string.str_err_json_msg,
            0L,
            R.string.str_err_json_response_msg
    ),
    SDK_FAILED(
            856,
            R.string.str_err_sdk_failed_des,
            R.string.str_err_sdk_failed_msg,
            0L,
            R.string.str_err_sdk_failed_response_msg
    ),
    PRE_OTP_NOT_FOUND(
            890,
            R.string.str_err_pre_otp_not_found_des,
            R.string.str_err_pre_otp_not_found_msg,
            0L,
            R.string.str_err_pre_otp_not_found_response_msg
    ),
    DECRYPTED_ERROR(
            891,
            R.string.str_err_decrypted_des,
            R.string.str_err_decrypted_msg,
            0L,
            R.string.str_err_decrypted_response_msg
    ),
    NET_ERROR(
            901,
            R.string.str_err_net_des,
            R.string.str_err_net_fio_msg,
            0L,
            R.string.str_err_net_fio_response_msg
    ),
    UNKNOW_ERROR(
            903,
            R.string.str_err_unknow_des,
            R.string.str_err_unknow_fio_msg,
            0L,
            R.string.str_err_unknow_fio_response_msg
    );

    /**
     * These fields are public and not final. toError reads them at call time, so any assignment to
     * them affects every later Error built from that constant.
     */
    public int code;
    public int descriptionResId;
    public int messageResId;
    public int responseMessageResId;
    /**
     * This boxed Long is passed unchanged into the Error, and every constant here sets it to 0L.
     */
    public Long extra;

    ErrorCode(int code, int descriptionResId, int messageResId, Long extra, int responseMessageResId) {
        this.code = code;
        this.descriptionResId = descriptionResId;
        this.messageResId = messageResId;
        this.extra = extra;
        this.responseMessageResId = responseMessageResId;
    }

    /**
     * Only 1404, 1411 and 3006 are mapped, and any other value, for example 500, yields
     * INVALID_SERVER_RESPONSE with code 802. Server codes are not the enum's own codes: 1404 gives
     * AUTHENTICATOR_NOT_FOUND, whose code is 164.
     */
    public static ErrorCode fromServerCode(int code) {
        ErrorCode result = ErrorCode.INVALID_SERVER_RESPONSE;
        switch (code) {
            case 1404:
                result = ErrorCode.AUTHENTICATOR_NOT_FOUND;
                break;
            case 1411:
                result = ErrorCode.DEVICE_WHITE_LIST;
                break;
            case 3006:
                result = ErrorCode.SERVER_DATA_INVALID;
                break;
        }
        return result;
    }

    /**
     * Statuses not listed map to UNKNOW_ERROR with code 903. A null fidoReInfo, or a null status,
     * throws NullPointerException, because a switch on a null enum throws.
     */
    public static ErrorCode fromFidoInfo(FIDOReInfo fidoReInfo) {
        ErrorCode result = UNKNOW_ERROR;
        switch (fidoReInfo.status) {
            case CANCELED:
                result = CANCEL_ACTION_ERROR;
                break;
            case NOT_INSTALLED:
                result = CLINET_NOT_FOUND;
                break;
            case NO_MATCH:
                result = NO_SUITABLE_AUTHENTICATOR;
                break;
            case PROTOCOL_ERROR:
                result = PROTEOCOL_ERROR;
                break;
            case NOT_INITFIDO:
                result = SDK_NOT_INIT;
                break;
            case INVALID_PARAM:
                result = PARAMETER_ERROR;
                break;
            case FAILED:
                result = SDK_FAILED;
                break;
            // A permanently invalidated key is reported as FINGERPRING_CHANGE, code 808.
            case KEY_INVALID_PERMANENTLY:
                result = FINGERPRING_CHANGE;
                break;
        }
        return result;
    }

    /**
     * Each call resolves three strings through context.getString, so the text follows that
     * context's current locale. A resource id that does not exist throws
     * Resources.NotFoundException.
     */
    public Error toError(Context context) {
        return new Error(this.code, context.getString(this.descriptionResId), context.getString(this.messageResId), this.extra, context.getString(this.responseMessageResId));
    }
}
