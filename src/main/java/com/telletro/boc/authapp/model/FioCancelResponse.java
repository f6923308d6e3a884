package com.telletro.boc.authapp.model;

/**
 * The FIDO authentication response that cancels a transaction, posted to the relying party.
 */
public class FioCancelResponse extends FioTransactionResponse {
	private Long transactionId;

	public Long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(Long transactionId) {
		this.transactionId = transactionId;
	}
}
