/*
 * Serializable container pairing two lists of FxData.Fx entries, each with its own timestamp
 * string. Fx is an inner class, so serializing this object also serializes each entry's enclosing
 * FxData.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

public class FXCalculatorBOCFxList implements Serializable {

	private static final long serialVersionUID = -2382213020624060248L;

	String forexTmStmp;
	String fxNoteTmStmp;
	/**
	 * The setters and getters pass these lists by reference, so later changes a caller makes to a
	 * list are visible here.
	 */
	List<FxData.Fx> forex;
	List<FxData.Fx> fxNote;

	public String getForexTmStmp() {
		return forexTmStmp;
	}

	public void setForexTmStmp(String forexTmStmp) {
		this.forexTmStmp = forexTmStmp;
	}

	public String getFxNoteTmStmp() {
		return fxNoteTmStmp;
	}

	public void setFxNoteTmStmp(String fxNoteTmStmp) {
		this.fxNoteTmStmp = fxNoteTmStmp;
	}

	public List<FxData.Fx> getForex() {
		return forex;
	}

	public void setForex(List<FxData.Fx> forex) {
		this.forex = forex;
	}

	public List<FxData.Fx> getFxNote() {
		return fxNote;
	}

	public void setFxNote(List<FxData.Fx> fxNote) {
		this.fxNote = fxNote;
	}


}
