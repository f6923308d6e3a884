/*
 * Holds a left-menu node with titles in three languages and its child nodes, and turns the node
 * into a localized plain MenuData tree. Each of toEn, toZhs and toZht picks one title field and
 * rebuilds the two levels below this node through setMenuData. It writes the chosen titles into
 * those copies and stores them in this node's own sub-menu list. The icon getters rewrite part of
 * the stored URL on every read, and setMenuData reads through them, so the copies carry the
 * rewritten URLs.
 */
package com.brilalix.com.data;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LeftMenuItem extends MenuData{

	/**
	 * Fixed stream version id, so serialized instances stay compatible across recompiles while the
	 * fields are unchanged.
	 */
	private static final long serialVersionUID = 1123538943718992647L;
	
	/**
	 * One title per language; the to* methods copy one of these into the inherited title.
	 */
	private String titleEn;
	private String titleZhs;
	private String titleZht;
	
	public String getTitleEn() {
		return titleEn;
	}
	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}
	public String getTitleZhs() {
		return titleZhs;
	}
	public void setTitleZhs(String titleZhs) {
		this.titleZhs = titleZhs;
	}
	public String getTitleZht() {
		return titleZht;
	}
	public void setTitleZht(String titleZht) {
		this.titleZht = titleZht;
	}
	
	/*
	 * set title by language.
	 */
	public MenuData toEn(){
		
		// Changes this node and returns it, not a copy. For children A (with grandchildren x, y)
		// and B (none), the result lists copies of A and B, titled from their titleEn. A's copy
		// holds copies of x and y titled the same way, and B's copy keeps a null sub-list. Any
		// level below the grandchildren is dropped.
		setTitle(this.titleEn);

		List<MenuData> listM = new LinkedList<MenuData>();
		
		for (LeftMenuItem leftMenuItem : child) {
			MenuData m1 = setMenuData(leftMenuItem);
			m1.setTitle(leftMenuItem.getTitleEn());
			
			List<MenuData> menuDataL = m1.getSubMenuDataList();
			
			if(menuDataL!=null){
				
				// Index i lines up with getChild().get(i) because setMenuData builds the sub-list
				// in child order, one entry per child.
				for(int i=0;i<menuDataL.size();i++){
					MenuData md = menuDataL.get(i);
					LeftMenuItem lmi = (LeftMenuItem)leftMenuItem.getChild().get(i);
					md.setTitle(lmi.getTitleEn());
				}
				
					m1.setSubMenuDataList(menuDataL);
			}//end if
				
			listM.add(m1);
		}
		
		// Replaces any earlier sub-menu list, so a later call to another to* method relabels the
		// whole tree in that language.
		setSubMenuDataList(listM);
		
		return this;
	
		
	}
	public MenuData toZhs(){
		// Same steps as toEn, reading titleZhs at each level.
		setTitle(this.titleZhs);
		
		List<MenuData> listM = new LinkedList<MenuData>();
		
		for (LeftMenuItem leftMenuItem : child) {
			MenuData m1 = setMenuData(leftMenuItem);
			m1.setTitle(leftMenuItem.getTitleZhs());
			
			List<MenuData> menuDataL = m1.getSubMenuDataList();
			
			if(menuDataL!=null){
				for(int i=0;i<menuDataL.size();i++){
					MenuData md = menuDataL.get(i);
					LeftMenuItem lmi = (LeftMenuItem)leftMenuItem.getChild().get(i);
					md.setTitle(lmi.getTitleZhs());
				}
				
				
					m1.setSubMenuDataList(menuDataL);
			}
			
			listM.add(m1);
		}
		
		setSubMenuDataList(listM);
		
		return this;
	}
	public MenuData toZht(){
		// Same steps as toEn, reading titleZht at each level.
		setTitle(this.titleZht);
		
		List<MenuData> listM = new LinkedList<MenuData>();
		
		for (LeftMenuItem leftMenuItem : child) {
			MenuData m1 = setMenuData(leftMenuItem);
			m1.setTitle(leftMenuItem.getTitleZht());
			
			List<MenuData> menuDataL = m1.getSubMenuDataList();
			
			if(menuDataL!=null){
				
				for(int i=0;i<menuDataL.size();i++){
					MenuData md = menuDataL.get(i);
					LeftMenuItem lmi = (LeftMenuItem)leftMenuItem.getChild().get(i);
					md.setTitle(lmi.getTitleZht());
				}
				
					m1.setSubMenuDataList(menuDataL);
			}
			
			listM.add(m1);
		}
		
		setSubMenuDataList(listM);
		return this;
	
	}
	
	/**
	 * Copies the shared fields of one node and of each of its direct children into fresh MenuData
	 * objects; titles are left for the caller to set. Grandchildren get a null sub-list, so the
	 * copy is at most two levels deep. A null or empty child list yields a null sub-list rather
	 * than an empty one.
	 */
	private MenuData setMenuData(LeftMenuItem leftMenuItem){
		MenuData m1 = new MenuData();
		// Icon fields are read through the overridden getters, so the copies receive the rewritten
		// URLs, not the stored ones.
		m1.setEnabled(leftMenuItem.isEnabled());
		m1.setId(leftMenuItem.getId());
		m1.setUrl(leftMenuItem.getUrl());
		m1.setLevel(leftMenuItem.getLevel());
		m1.setPlatform(leftMenuItem.getPlatform());
		m1.setPath(leftMenuItem.getPath());
		m1.setIconUrl(leftMenuItem.getIconUrl());
		m1.setIconUrlHighlight(leftMenuItem.getIconUrlHighlight());
		m1.setSubMenuDataList(null);

		if(leftMenuItem.getChild()!=null && leftMenuItem.getChild().size()>0){
		
			List<MenuData> list = new ArrayList<MenuData>();
			for(int i=0; i<leftMenuItem.getChild().size(); i++){
				
				MenuData mi = new MenuData();
				mi.setEnabled(((LeftMenuItem)leftMenuItem.getChild().get(i)).isEnabled());
				mi.setId(((LeftMenuItem)leftMenuItem.getChild().get(i)).getId());
				mi.setUrl(((LeftMenuItem)leftMenuItem.getChild().get(i)).getUrl());
				mi.setLevel(((LeftMenuItem)leftMenuItem.getChild().get(i)).getLevel());
				mi.setPlatform(((LeftMenuItem)leftMenuItem.getChild().get(i)).getPlatform());
				mi.setPath(((LeftMenuItem)leftMenuItem.getChild().get(i)).getPath());
				mi.setIconUrl(((LeftMenuItem)leftMenuItem.getChild().get(i)).getIconUrl());
				mi.setIconUrlHighlight(((LeftMenuItem)leftMenuItem.getChild().get(i)).getIconUrlHighlight());
				mi.setSubMenuDataList(null);
				list.add(mi);
			}
			m1.setSubMenuDataList(list);
		}
		else
			m1.setSubMenuDataList(null);

		return m1;
	}
	
	/**
	 * Iterated directly by every to* method, so it must be set before those are called;
	 * setMenuData itself checks for null.
	 */
	private List<LeftMenuItem> child;

	public List<LeftMenuItem> getChild() {
		return child;
	}
	public void setChild(List<LeftMenuItem> child) {
		this.child = child;
	}
	
	private String childTmpStr;
	public String getChildTmpStr() {
		return childTmpStr;
	}
	public void setChildTmpStr(String childTmpStr) {
		this.childTmpStr = childTmpStr;
	}
	private String iconUrl;
	@Override
	public String getIconUrl() {
		// Builds a search sequence and a replacement sequence from fixed seeds on each read. It
		// replaces every literal occurrence of the first with the second and leaves the stored
		// field unchanged, since setIconUrl stores its input as given.
		return iconUrl.replace(new String(decodeIconUrlSearch((0x66629fdf ^ 0x4fd01952) - 125)).intern(), new String(decodeIconUrlReplacement(1938217750 - 472860697 + 79)).intern());
	}
	@Override
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	private String iconUrlHighlight;
	@Override
	public String getIconUrlHighlight() {
		// Same rewrite as getIconUrl, using its own pair of builders and seeds.
		return iconUrlHighlight.replace(new String(decodeHighlightUrlSearch(69129188 + 1479397224 - 67)).intern(), new String(decodeHighlightUrlReplacement((0x440a22a0 ^ 0x63c0b97c) - 19)).intern());
	}
	@Override
	public void setIconUrlHighlight(String iconUrlHighlight) {
		this.iconUrlHighlight = iconUrlHighlight;
	}
	
	// Decoders for the obfuscated strings used in the icon url replacements.
	private char[] decodeIconUrlSearch(int bak) 
	{
		// Only one slot comes from the argument, and each other slot is XORed from a slot set
		// earlier. The output therefore depends wholly on bak, and each of the 17 slots is written
		// exactly once. The char cast keeps the low 16 bits of each result.
		char[] tmp = new char[17];
		tmp[12] = (char) (0xffff867f ^ bak);
		tmp[6] = (char) (tmp[12] ^ 0x41);
		tmp[9] = (char) (tmp[6] ^ 0x4c);
		tmp[16] = (char) (tmp[12] ^ 4);
		tmp[5] = (char) (tmp[9] ^ 0x14);
		tmp[8] = (char) (tmp[5] ^ 0x15);
		tmp[15] = (char) (tmp[16] ^ 3);
		tmp[7] = (char) (tmp[5] ^ 0x18);
		tmp[14] = (char) (tmp[5] ^ 0x58);
		tmp[10] = (char) (tmp[15] ^ 0x46);
		tmp[11] = (char) (tmp[14] ^ 0x4d);
		tmp[0] = (char) (tmp[10] ^ 0x43);
		tmp[3] = (char) (tmp[14] ^ 0x4a);
		tmp[2] = (char) (tmp[8] ^ 8);
		tmp[1] = (char) (tmp[8] ^ 1);
		tmp[13] = (char) (tmp[12] ^ 2);
		tmp[4] = (char) (tmp[7] ^ 0xb);
		return tmp;
	}
	
	private char[] decodeHighlightUrlSearch(int bak) 
	{
		// Same scheme as decodeIconUrlSearch over 17 slots, seeded at slot 12 with different masks
		// and order.
		char[] tmp = new char[17];
		tmp[12] = (char) (0xffffa366 ^ bak);
		tmp[7] = (char) (tmp[12] ^ 1);
		tmp[13] = (char) (tmp[12] ^ 2);
		tmp[9] = (char) (tmp[7] ^ 0xc);
		tmp[8] = (char) (tmp[13] ^ 0xe);
		tmp[4] = (char) (tmp[12] ^ 0xa);
		tmp[10] = (char) (tmp[8] ^ 0x4d);
		tmp[1] = (char) (tmp[13] ^ 0xf);
		tmp[16] = (char) (tmp[4] ^ 0xe);
		tmp[6] = (char) (tmp[8] ^ 0x4d);
		tmp[14] = (char) (tmp[10] ^ 0);
		tmp[15] = (char) (tmp[12] ^ 7);
		tmp[0] = (char) (tmp[14] ^ 0x43);
		tmp[3] = (char) (tmp[1] ^ 6);
		tmp[11] = (char) (tmp[14] ^ 0x4d);
		tmp[2] = (char) (tmp[13] ^ 6);
		tmp[5] = (char) (tmp[2] ^ 0x1d);
		return tmp;
	}
	private char[] decodeHighlightUrlReplacement(int bak) 
	{
		// Same scheme over 21 slots, seeded at slot 19; every slot is written exactly once.
		char[] tmp = new char[21];
		tmp[19] = (char) (0xffff9ba6 ^ bak);
		tmp[8] = (char) (tmp[19] ^ 0x5e);
		tmp[9] = (char) (tmp[8] ^ 0x1f);
		tmp[14] = (char) (tmp[9] ^ 0x47);
		tmp[2] = (char) (tmp[8] ^ 0x5a);
		tmp[11] = (char) (tmp[14] ^ 0x1d);
		tmp[3] = (char) (tmp[9] ^ 0x40);
		tmp[10] = (char) (tmp[14] ^ 0xf);
		tmp[17] = (char) (tmp[3] ^ 0x40);
		tmp[1] = (char) (tmp[10] ^ 4);
		tmp[0] = (char) (tmp[1] ^ 0xf);
		tmp[12] = (char) (tmp[2] ^ 8);
		tmp[20] = (char) (tmp[10] ^ 0xb);
		tmp[13] = (char) (tmp[2] ^ 0x1c);
		tmp[18] = (char) (tmp[20] ^ 0xe);
		tmp[7] = (char) (tmp[19] ^ 0x1b);
		tmp[5] = (char) (tmp[9] ^ 0x5d);
		tmp[6] = (char) (tmp[2] ^ 2);
		tmp[4] = (char) (tmp[18] ^ 0x1a);
		tmp[16] = (char) (tmp[7] ^ 0x1d);
		tmp[15] = (char) (tmp[12] ^ 5);
		return tmp;
	}
	private char[] decodeIconUrlReplacement(int bak) 
	{
		// Same scheme over 21 slots, seeded at slot 18; every slot is written exactly once.
		char[] tmp = new char[21];
		tmp[18] = (char) (0xffff932f ^ bak);
		tmp[19] = (char) (tmp[18] ^ 0xc);
		tmp[11] = (char) (tmp[19] ^ 0x1b);
		tmp[15] = (char) (tmp[18] ^ 5);
		tmp[14] = (char) (tmp[18] ^ 0xa);
		tmp[1] = (char) (tmp[11] ^ 0x16);
		tmp[9] = (char) (tmp[19] ^ 0x41);
		tmp[5] = (char) (tmp[15] ^ 0x15);
		tmp[16] = (char) (tmp[5] ^ 0x1a);
		tmp[7] = (char) (tmp[15] ^ 0x12);
		tmp[13] = (char) (tmp[9] ^ 0x59);
		tmp[20] = (char) (tmp[15] ^ 0xb);
		tmp[2] = (char) (tmp[16] ^ 2);
		tmp[3] = (char) (tmp[13] ^ 0x19);
		tmp[17] = (char) (tmp[13] ^ 0x59);
		tmp[8] = (char) (tmp[16] ^ 0x58);
		tmp[4] = (char) (tmp[5] ^ 0xa);
		tmp[10] = (char) (tmp[2] ^ 0xd);
		tmp[6] = (char) (tmp[1] ^ 0xb);
		tmp[12] = (char) (tmp[6] ^ 0xa);
		tmp[0] = (char) (tmp[17] ^ 0x43);
		return tmp;
	}
	
	
}
