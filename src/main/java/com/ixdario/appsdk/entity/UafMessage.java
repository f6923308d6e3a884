package com.ixdario.appsdk.entity;

import com.google.gson.annotations.Expose;

/**
 * UAF message object.
 *
 */
public class UafMessage {
	/***
	 * message header.
	 */
	@Expose
	public OperationHeader header = new OperationHeader();

	/***
	 * Challenge.
	 */
	@Expose
	public String challenge;



	/**
	 * Gets operation type.
	 *
	 * @return Operation type.
	 */
	public OperationHeader.OperationType getOperationType() {
		// header starts non-null, but the op inside it may still be null.
		return header.op;
	}
}
