/*
 * GSM cell entry that adds the CID, LAC, ARFCN and BSIC integers to CellInfo, and each of them
 * reads 0 until its setter runs.
 */
package com.qualevik.fido.client.sdk.model;

public class CellInfoGsm extends CellInfo {

	private int CID;
	private int LAC;
	private int ARFCN;
	private int BSIC;

	public int getCID() { return CID; }
	public void setCID(int cid) { this.CID = cid; }
	public int getLAC() { return LAC; }
	public void setLAC(int lac) { this.LAC = lac; }
	public int getARFCN() { return ARFCN; }
	public void setARFCN(int arfcn) { this.ARFCN = arfcn; }
	public int getBSIC() { return BSIC; }
	public void setBSIC(int bsic) { this.BSIC = bsic; }
}
