/*
 * Holds one promotion category for a header image: a numeric id and its name in English,
 * Traditional Chinese and Simplified Chinese. A static lookup turns a 1-based icon number into a
 * drawable resource id.
 */
package com.brilalix.com.data;

import com.brilalix.com.R;

import java.io.Serializable;

/**
 * 促销头图数据类
 */
public class PromotionData implements Serializable {

	private static final long serialVersionUID = -7799336808261722968L;
	
	int id;
    String nameEn; 
    String nameZht;
    String nameZhs;
	
    /**
     * The lookup uses only the position of each entry, so changing the order changes which
     * drawable each icon number gets. There are twelve entries: four promotion-type icons, then
     * eight branch icons in descending order.
     */
    static final int[] ICONS = { R.drawable.pre_promotion_type_01, R.drawable.pre_promotion_type_02, R.drawable.pre_promotion_type_03, R.drawable.pre_promotion_type_04,
								 R.drawable.pre_branch_icon_008, R.drawable.pre_branch_icon_007, R.drawable.pre_branch_icon_006, R.drawable.pre_branch_icon_005,
								 R.drawable.pre_branch_icon_004, R.drawable.pre_branch_icon_003, R.drawable.pre_branch_icon_002, R.drawable.pre_branch_icon_001};
    
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}
	public String getNameEn() {
		return nameEn;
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
	
	/**
	 * 获取Icon resource ID
	 * @param icon 1-based icon index
	 * @return resource ID, or 0 when out of range
	 */
	public static int getIconResouceID(int icon) {
		// For example, icon 1 gives ICONS[0], icon 12 gives ICONS[11], and icon 0 or 13 gives 0
		// without indexing the array.
		if (icon <= 0 || icon > ICONS.length) return 0;
		
		return ICONS[icon - 1];
	}
}
