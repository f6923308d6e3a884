package com.ixdario.appsdk.entity;

import com.ixdario.uaf.offlineauth.SerializedField;

/**
 * UAF message object.
 *
 */
public class UafMessage {
	/***
	 * message header.
	 */
	@SerializedField
	public OperationHeader header = new OperationHeader();

	/***
	 * Challenge.
	 */
	@SerializedField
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
