package com.ixdario.uaf.protocol.v1.processor.exception;

import com.ixdario.uaf.common.IErrorCode;
import com.ixdario.uaf.common.UAFException;

/**
 * A UAF message that does not follow the protocol.
 */
public class InvalidUAFMessageException extends UAFException {

    public InvalidUAFMessageException(IErrorCode errorCode) {
        super(errorCode);
    }

    public InvalidUAFMessageException(IErrorCode errorCode, String message) {
        super(errorCode, message);
    }
}
