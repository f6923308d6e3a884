/*
 * LTE cell entry that adds the CI, PCI, TAC and EARFCN integers to CellInfo, and each of them
 * reads 0 until its setter runs.
 */
package com.qualevik.fido.client.sdk.model;

public class CellInfoLte extends CellInfo {

	private int CI;
	private int PCI;
	private int TAC;
	private int EARFCN;

	public int getCI() { return CI; }
	public void setCI(int ci) { this.CI = ci; }
	public int getPCI() { return PCI; }
	public void setPCI(int pci) { this.PCI = pci; }
	public int getTAC() { return TAC; }
	public void setTAC(int tac) { this.TAC = tac; }
	public int getEARFCN() { return EARFCN; }
	public void setEARFCN(int earfcn) { this.EARFCN = earfcn; }
}
