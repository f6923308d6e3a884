/*
 * Holds four integer identifiers of a WCDMA cell as a mutable bean on top of CellInfo. Each getter
 * returns what its setter last stored, and zero before any set.
 */
package com.qualevik.fido.client.sdk.model;

public class CellInfoWcdma extends CellInfo {

	private int CID;
	private int LAC;
	private int PSC;
	private int UARFCN;

	public int getCID() { return CID; }
	public void setCID(int cid) { this.CID = cid; }
	public int getLAC() { return LAC; }
	public void setLAC(int lac) { this.LAC = lac; }
	public int getPSC() { return PSC; }
	public void setPSC(int psc) { this.PSC = psc; }
	public int getUARFCN() { return UARFCN; }
	public void setUARFCN(int uarfcn) { this.UARFCN = uarfcn; }
}
