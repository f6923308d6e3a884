/*
 * Base message holding the operation header, which the constructor creates empty so subclasses can
 * set its fields, plus an engine reference.
 */
package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.engine.UafEngine;
import com.garletra.uaf.ver0100.types.OperationHeader;
import com.google.gson.annotations.Expose;

public class UafMessage extends UafJson {

    public OperationHeader.OperationType getOperationType() {
        return header.op;
    }

    @Expose
    public OperationHeader header;
    public UafEngine uafEngine;

    public UafMessage() {
        header = new OperationHeader();
    }
}
