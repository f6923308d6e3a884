/*
 * Holds a payment's bank code, account number, amount, currency, remark, payee and reference, all
 * as strings and settable only.
 */
package com.ixdario.uaf.offlineauth;

public class TransactionDetails {
private String bankCode;
private String accountNo;
private String amount;
private String currency;
private String remark;
private String payee;
private String reference;
public void setBankCode(String bankCode) {
	this.bankCode = bankCode;
}
public void setAccountNo(String accountNo) {
	this.accountNo = accountNo;
}
/**
 * The amount is kept as text exactly as given, so no numeric parsing or rounding happens here.
 */
public void setAmount(String amount) {
	this.amount = amount;
}
public void setRemark(String remark) {
	this.remark= remark;
}
public void setCurrency(String currency) {
	this.currency = currency;
}
public void setPayee(String payee) {
	this.payee = payee;
}
public void setReference(String reference) {
	this.reference = reference;
}

}
