package com.brilalix.com.data;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class FxData implements Serializable {
	
	private String tmStmp;
	private List<Fx> fx;
	
	/**
	 * Filters the stored list in place on every call and returns that same list, or null.
	 */
	public List<Fx> getFxList() {
		return filterFxList(fx);
	}
	public void setFxList(List<Fx> fx) {
		this.fx = filterFxList(fx);
	}
	
	/**
	 * Removes every entry whose status is not 1; returns null for a null or empty list.
	 */
	public List<Fx> filterFxList(List<Fx> fxList){
		
		// The caller's list is modified, not copied. A null element throws NullPointerException at
		// getStatus().
		if(fxList ==  null)return null;
		
		if(fxList.isEmpty())return null;
			

		// Walks backwards so that removing an entry does not shift entries not yet visited.
		for(int i = fxList.size()-1; i>= 0; i--){
			Fx fx = fxList.get(i);
			if(fx.getStatus()!=1){
				fxList.remove(fx);
			}
		}
		
		return fxList;
	}
	
	public String getTmStmp() {
		return tmStmp;
	}

	public void setTmStmp(String tmStmp) {
		this.tmStmp = tmStmp;
	}
	
	/**
	 * Non-static inner class, so every Fx needs an enclosing FxData instance to be created, and
	 * serializing an Fx serializes that FxData too.
	 */
	public class Fx implements Serializable {

		private String exCd;
		private String unit;
		private String cd;
		private String name;
		private String buy;
		private String sell;
		private String lupdtm;
		private int status;
		private String nameFx;
		
		/**
		 * @return the exCd
		 */
		public String getExCd() {
			return exCd;
		}
		/**
		 * @param exCd the exCd to set
		 */
		public void setExCd(String exCd) {
			this.exCd = exCd;
		}
		/**
		 * @return the cd
		 */
		public String getCd() {
			return cd;
		}
		/**
		 * @param cd the cd to set
		 */
		public void setCd(String cd) {
			this.cd = cd;
		}
		/**
		 * @return the sell, reformatted when above 1000
		 */
		public String getSell() {
			// Default pattern, kept when unit is null.
			String sellStr = new String(decodeStringB(1334981884 - 62263576 + 116)).intern();
			try{
				Double sellD = Double.parseDouble(sell);
				// Only values above 1000 are reformatted. A value of 1000 or less, a null value or
				// unparseable text is returned unchanged, because the parse exception is
				// swallowed.
				if(sellD > 1000){
					if(unit != null){
						char[] buffer = new char[7];
						buffer[2] = (char) (0xffffc234 ^ 0xffffc217);
						buffer[6] = (char) (buffer[2] ^ 0);
						buffer[1] = (char) (buffer[2] ^ 0);
						buffer[0] = (char) (buffer[1] ^ 0);
						buffer[4] = (char) (buffer[0] ^ 0);
						buffer[3] = (char) (buffer[0] ^ 15);
						buffer[5] = (char) (buffer[0] ^ 0);
						sellStr = new String(buffer).intern();
					}
					// The formatted text is written back into the field, so the next call parses
					// the formatted text. If that text no longer parses, it is returned as stored.
					sell = String.valueOf(new DecimalFormat(sellStr).format(sellD));
				}
			}catch (Exception e) {
				
			}
			return sell;
		}
		/**
		 * @param sell the sell to set
		 */
		public void setSell(String sell) {
			this.sell = sell;
		}
		/**
		 * @return the buy, reformatted when above 1000
		 */
		public String getBuy() {
			// Same flow as getSell: a default pattern, replaced when unit is non-null, and the
			// result is written back into buy.
			String buyStr = new String(decodeStringA(253307285 + 1512707180 - 85)).intern();
			try{
				Double buyD = Double.parseDouble(buy);
				if(buyD > 1000){
					if(unit != null){
						char[] buffer = new char[7];
						buffer[5] = (char) (0xffff8f54 ^ 0xffff8f77);
						buffer[3] = (char) (buffer[5] ^ 15);
						buffer[4] = (char) (buffer[3] ^ 15);
						buffer[1] = (char) (buffer[3] ^ 15);
						buffer[6] = (char) (buffer[3] ^ 15);
						buffer[0] = (char) (buffer[3] ^ 15);
						buffer[2] = (char) (buffer[3] ^ 15);
						buyStr = new String(buffer).intern();
					}
					buy = String.valueOf(new DecimalFormat(buyStr).format(buyD));
				}
			}catch (Exception e) {
				
			}
			return buy;
		}
		/**
		 * @param buy the buy to set
		 */
		public void setBuy(String buy) {
			this.buy = buy;
		}
		/**
		 * @return the lupdtm
		 */
		public String getLupdtm() {
			return lupdtm;
		}
		
		/**
		 * @param lupdtm the lupdtm to set
		 */
		public void setLupdtm(String lupdtm) {
			this.lupdtm = lupdtm;
		}
		
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}
		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * @return the status
		 */
		public int getStatus() {
			return status;
		}
		/**
		 * @param status the status to set
		 */
		public void setStatus(int status) {
			this.status = status;
		}
		
		/**
		 * @return the unit
		 */
		public String getUnit() {
			return unit;
		}
		/**
		 * @param unit the unit to set
		 */
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public String getNameFx() {
			return nameFx;
		}
		public void setNameFx(String nameFx) {
			this.nameFx = nameFx;
		}
		
		/**
		 * Every char derives from key, so changing the key expression in getBuy changes the
		 * pattern.
		 */
		private char[] decodeStringA(int key){
			char[] buffer = new char[10];
			buffer[4] = (char) (15759 ^ key);
			buffer[1] = (char) (buffer[4] ^ 0);
			buffer[2] = (char) (buffer[4] ^ 0);
			buffer[8] = (char) (buffer[1] ^ 19);
			buffer[6] = (char) (buffer[1] ^ 0);
			buffer[9] = (char) (buffer[2] ^ 19);
			buffer[5] = (char) (buffer[4] ^ 0);
			buffer[3] = (char) (buffer[5] ^ 15);
			buffer[0] = (char) (buffer[6] ^ 0);
			buffer[7] = (char) (buffer[8] ^ 30);
			return buffer;
		}
		
		/**
		 * Every char derives from key, so changing the key expression in getSell changes the
		 * pattern.
		 */
		private char[] decodeStringB(int key){
			char[] buffer = new char[10];
			buffer[9] = (char) (9320 ^ key);
			buffer[3] = (char) (buffer[9] ^ 28);
			buffer[4] = (char) (buffer[9] ^ 19);
			buffer[2] = (char) (buffer[4] ^ 0);
			buffer[6] = (char) (buffer[4] ^ 0);
			buffer[7] = (char) (buffer[4] ^ 13);
			buffer[1] = (char) (buffer[2] ^ 0);
			buffer[5] = (char) (buffer[4] ^ 0);
			buffer[8] = (char) (buffer[2] ^ 19);
			buffer[0] = (char) (buffer[3] ^ 15);
			return buffer;
		}
		
		
	}
}
