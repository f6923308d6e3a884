/*
 * Serializable record of one feature, with an id, a code and names in three language variants. A
 * static table maps a one-based id to a drawable icon resource, and getIconResouceID reads it
 * without needing an instance.
 */
package com.brilalix.com.data;

import com.brilalix.com.R;

import java.io.Serializable;

public class FeatureData implements Serializable{

	private static final long serialVersionUID = -2383513020624060248L;

	int id;
	String code;
	String nameEn;
	String nameZhs;
	String nameZht;

	/**
	 * Position i holds the entry for id i+1, and the order does not follow the numbers in the
	 * drawable names. The seventeenth entry is -1 rather than a resource.
	 */
	static final int[] ICONS = new int[] { R.drawable.pre_branch_icon_012,
			R.drawable.pre_branch_icon_011, R.drawable.pre_branch_icon_009,
			R.drawable.pre_branch_icon_008, R.drawable.pre_branch_icon_007,
			R.drawable.pre_branch_icon_006, R.drawable.pre_branch_icon_005,
			R.drawable.pre_branch_icon_004, R.drawable.pre_branch_icon_001,
			R.drawable.pre_branch_icon_003, R.drawable.pre_branch_icon_010,
			R.drawable.pre_branch_icon_002, R.drawable.pre_branch_icon_013,
			R.drawable.pre_branch_icon_014, R.drawable.pre_branch_icon_015,
			R.drawable.pre_branch_icon_016, -1,
			R.drawable.pre_branch_icon_018, R.drawable.pre_branch_icon_019,
			R.drawable.pre_branch_icon_020, };

	public FeatureData() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getNameZht() {
		return nameZht;
	}

	public void setNameZht(String nameZht) {
		this.nameZht = nameZht;
	}

	public String getNameZhs() {
		return nameZhs;
	}

	public void setNameZhs(String nameZhs) {
		this.nameZhs = nameZhs;
	}

	public static int getIconResouceID(int id) {

		// Ids outside 1 to 20 return 0; for example, id 0 or 21 gives 0, and id 1 gives ICONS[0].
		// Id 17 returns -1, not 0.
		return (id > 0 && id <= ICONS.length) ? ICONS[id - 1] : 0;
	}

}
