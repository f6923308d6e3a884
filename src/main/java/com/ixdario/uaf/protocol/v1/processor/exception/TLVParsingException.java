/*
 * Defines an exception for TLV parsing failures that passes an error code and its underlying cause
 * to UAFException.
 */
package com.ixdario.uaf.protocol.v1.processor.exception;

import com.ixdario.uaf.common.IErrorCode;
import com.ixdario.uaf.common.UAFException;

public class TLVParsingException extends UAFException
{
    public TLVParsingException(IErrorCode errorCode, Throwable e)
    {
        super(errorCode, e);
    }
}
