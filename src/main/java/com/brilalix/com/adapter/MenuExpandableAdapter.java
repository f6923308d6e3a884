/*
 * Builds a two-level expandable menu from flat lists of menu entries. populate keeps enabled
 * level-0 entries as groups and files enabled level-1 entries under their parent group's key, but
 * only when their platform fits this device as a tablet or a phone. Group and child rows are
 * inflated on demand. Both share bindRow, which sets the title, an icon looked up by name, the
 * expand arrow and a "new" marker. One selected group/child index pair, set by setSelection,
 * decides which row is highlighted, and changing it forces a redraw.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.manager.NewIconManager;
import com.brilalix.com.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * main menu or sub menu list adapter List<T> groups should be List<MenuData>
 */

@SuppressWarnings("unchecked")
public class MenuExpandableAdapter<T> extends BaseExpandableListAdapter{

    private Context context;
    private List<T> groups;
    /**
     * Maps a parent key, taken from a child's path, to that group's visible children in input
     * order. It is rebuilt from scratch on every populate.
     */
    private Map<String, List<T>> childrenByGroup;

    private int groupLayoutRes = R.layout.menu_main_list_item;
    private int childLayoutRes = R.layout.menu_sub_list_item;

    /**
     * -1 means no row is selected. Together with selectedChildIndex it decides highlighting in
     * getChildView and getGroupView.
     */
    private int selectedGroupIndex = -1;
    private int selectedChildIndex = -1;
    private boolean highlightEnabled = false;
    private boolean showLevel2Icon = false;
    
    /**
     * Both lists are filtered by populate before the adapter is attached, so no
     * notifyDataSetChanged is needed here.
     */
    public MenuExpandableAdapter(Context context, List<T> groups,
            List<T> group2children, ExpandableListView list) {
        this.context = context;
        this.populate(groups, group2children);
    }
    
    /**
     * Unlike the constructor, this notifies the list so it re-queries counts and views after the
     * data is rebuilt.
     */
    public void refresh(List<T> groups, List<T> group2children) {
        populate(groups, group2children);
        notifyDataSetChanged();
    }
    
    
    /**
     * Every element of both lists is cast to MenuData, so T must be MenuData. Null or empty lists
     * simply give no groups or no children.
     */
    public void populate(List<T> groups, List<T> children) {
        List<String> groupKeys = new ArrayList<String>();

        // Fresh collections replace the old ones, so entries from an earlier call never survive a
        // refresh.
        this.groups = new LinkedList<T>();
        this.childrenByGroup = new HashMap<String, List<T>>();

        if (groups != null && groups.size() > 0) {
            for (T menuData : groups) {
                MenuData group = (MenuData) menuData;
                // Only enabled entries with level 0 become groups. Their ids are recorded so that
                // children can be matched against them.
                if (group.getLevel() == 0) {
                    if(group.isEnabled()){
                        this.groups.add(menuData);
                        groupKeys.add(group.getId());
                    }
                }
            }
        }
        
        if (children != null && children.size() > 0) {
            for (T menuData : children) {
                MenuData child = (MenuData) menuData;
                if (child.getLevel() == 1) {
                    
                    //get parent key from sub menu
                    String separator = new String(new char[] {(char) (0xffff8ccb ^ 0xffff8ce4)}).intern();
                    String groupKey = null;
                    // The parent key is the path before the last separator, or the whole path when
                    // there is none. With separator S, the path "PAY S TOPUP" gives "PAY", and
                    // "PAY" alone gives "PAY".
                    if (child.getPath().lastIndexOf(separator) < 0) {
                        groupKey = child.getPath().substring(0, child.getPath().length());
                    } else
                        groupKey = child.getPath().substring(0, child.getPath().lastIndexOf(separator));

                    // Children whose parent key names no enabled group are dropped.
                    if(groupKey!=null && groupKeys.contains(groupKey)){
                        // A child is kept when it has no platform set, or when its platform is
                        // "all" or matches the device kind that Utils.isTablet reports.
                        if((child.isEnabled() && (child.getPlatform()==null ||
                                (Utils.isTablet(context) ? (child.platformIsAll() || child.platformIsAOSTablet()) : (child.platformIsAll() || child.platformIsAOSMobile())))
                            )) {
                            // The bucket is created lazily on the first child for a key, so groups
                            // without children get no entry at all.
                            if(!childrenByGroup.containsKey(groupKey))
                                childrenByGroup.put(groupKey, new LinkedList<T>());
                            childrenByGroup.get(groupKey).add(menuData);
                        }
                    }
                }
            }
        }
    }

    public final List<T> getGroups() {
        return groups;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null, rather than throwing, when childPosition is past the end of the group's
        // children.
        List<T> family = getChildrenOf(groupPosition);
        if (family.isEmpty() || family.size() <= childPosition)
            return null;
        return family.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildrenOf(groupPosition).size();
    }

    /**
     * Looks children up by the group's path, while populate keys them by group id. Children
     * therefore appear only for groups whose path equals their id. A miss gives a new empty list
     * that is not stored.
     */
    private List<T> getChildrenOf(int groupPosition) {
        List<T> children = new LinkedList<T>();
        MenuData group = (MenuData)groups.get(groupPosition);
        if(childrenByGroup.containsKey(group.getPath())) {
            children = childrenByGroup.get(group.getPath());
        }
        return children;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // May be null when the child index is out of range, and bindRow would then fail on
        // getTitle.
        final MenuData child = (MenuData)getChild(groupPosition, childPosition);
        View rowView = convertView;
        if (rowView == null) {
            // The inflater comes from a system service whose name is built at runtime, and is used
            // only when there is no view to recycle.
            rowView = ((LayoutInflater) context
                    .getSystemService(new String(decodeInflaterService()).intern())).inflate(childLayoutRes, null);
        }
        boolean isSelected = false;
        // A child row is highlighted only when both the stored child index and group index match
        // this row.
        if(selectedChildIndex == childPosition && groupPosition == selectedGroupIndex)
            isSelected = true;

        rowView.setTag(child);
        RelativeLayout row = (RelativeLayout)rowView.findViewById(R.id.rl_sub_menu_item_outer);
        // Children are bound with hasChild false, so their arrow is always set to INVISIBLE.
        bindRow(child, row, false, false, isSelected);
        
        TextView tView = (TextView)row.findViewById(android.R.id.title);
        tView.setSelected(isSelected);
        row.setSelected(isSelected);
        return rowView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View groupView = convertView;

        // Counts are computed from the child lookup, so a group with no bucket counts as
        // childless.
        boolean hasChild = getChildrenCount(groupPosition)!=0;

        MenuData group = (MenuData)groups.get(groupPosition);

        // The service name here comes from decodeB and a seed expression computed inline, and is
        // cast to LayoutInflater just as in getChildView.
        if (groupView == null)
            groupView = ((LayoutInflater) context
                    .getSystemService(new String(decodeB(124 - 891878829 ^ 0xb00c90cb)).intern())).inflate(groupLayoutRes, null);

        groupView.setTag(group);
        boolean isSelected = false;
        // Groups with children are never highlighted themselves. Only a childless group can show
        // as selected, since with children the selection belongs to a child row.
        if (selectedGroupIndex == groupPosition && !hasChild) {
            isSelected = true;
        }
        RelativeLayout groupRow = (RelativeLayout)groupView.findViewById(R.id.rl_menu_item_outer);
        TextView tView = (TextView)groupRow.findViewById(android.R.id.title);

        bindRow(group, groupRow, hasChild, isExpanded, isSelected);

        if (isSelected) {
            tView.setSelected(true);
            groupRow.setSelected(true);
        } else {
            tView.setSelected(false);
            groupRow.setSelected(false);
        }

        return groupView;
    }

    /**
     * Pass -1 to clear either index. The data-set notification makes the list rebind, so the new
     * highlight shows at once.
     */
    public void setSelection(int groupIndex, int childIndex) {
        this.selectedGroupIndex = groupIndex;
        this.selectedChildIndex = childIndex;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
    
    /**
     * Shared by group and child rows. The level decides which arrow and new-icon views are used.
     * Entries of any other level get only their title set.
     */
    private void bindRow(MenuData data, RelativeLayout row, boolean hasChild, boolean expanded, boolean isSelected) {
        String text = data.getTitle();
        final TextView tView = (TextView)row.findViewById(android.R.id.title);

        if(data.getLevel() == 0) {
            ImageView aView = (ImageView)row.findViewById(R.id.iv_menu_arrow);
            ImageView ivNewIcon = (ImageView)row.findViewById(R.id.iv_menu_new_icon);

            // Recycled rows may still be running an animation on the marker from a previous entry,
            // so it is stopped before the marker is shown or hidden again.
            ivNewIcon.clearAnimation();

            // The drawable name is a fixed prefix plus the entry id lowercased in the default
            // locale. A name with no matching drawable gives 0, which leaves the title without an
            // icon.
            String icon = new String(decodeC(630345625 - 250439392 - 6)).intern() + data.getId().toLowerCase(Locale.getDefault());
            int iconResId = getDrawableId(context, icon);
            int arrowResId = R.drawable.pre_menu_arrow_up;

            // Arrow images: up when expanded, down when collapsed. Without children the arrow is
            // INVISIBLE, which keeps its space so titles stay aligned.
            if (hasChild) {
                aView.setVisibility(View.VISIBLE);
                if(!expanded){
                    arrowResId = R.drawable.pre_menu_arrow_down;
                }
            } else {
                aView.setVisibility(View.INVISIBLE);
            }

            aView.setImageBitmap(BitmapFactory
                    .decodeResource(context
                            .getResources(), arrowResId));

            tView.setBackgroundResource(R.drawable.pre_main_menu_bg_selecter);

            tView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

            // The selected row always hides its "new" marker. Other rows let NewIconManager decide
            // whether to show it.
            if(!isSelected){
                NewIconManager.getInstance().showMenuNewIcon(data, row, ivNewIcon);
            }else{
                ivNewIcon.setVisibility(View.GONE);
            }
        } else if(data.getLevel() == 1) {
            ImageView aView = (ImageView)row.findViewById(R.id.iv_sub_menu_arrow);
            ImageView ivNewIcon = (ImageView)row.findViewById(R.id.iv_sub_menu_new_icon);

            ivNewIcon.clearAnimation();
            
            String icon = new String(decodeD((0x3a4dca62 ^ 0x6f5375d8) - 79)).intern() + data.getId().toLowerCase(Locale.getDefault());
            int iconResId = getDrawableId(context, icon);
            // Level-1 icons are resolved but replaced by 0, meaning no drawable, unless
            // showLevel2Icon is true.
            iconResId = showLevel2Icon ? iconResId : 0;
            
            int arrowResId = R.drawable.pre_menu_level2_arrow_up;
            
            if (hasChild) {
                aView.setVisibility(View.VISIBLE);
                
                if(!expanded){
                    arrowResId = R.drawable.pre_menu_level2_arrow_down;
                }
                
            } else {
                aView.setVisibility(View.INVISIBLE);
            }
            
            aView.setImageBitmap(BitmapFactory.decodeResource(context
                    .getResources(), arrowResId));
            
            tView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

            if(!isSelected){
                NewIconManager.getInstance().showMenuNewIcon(data, row, ivNewIcon);
            }else{
                ivNewIcon.setVisibility(View.GONE);
            }
        }
        // Set after the level branch so entries of every level, including unknown ones, still get
        // their title.
        tView.setText(text);
    }
    
    /**
     * Looks the drawable up by name in the app's own package. getIdentifier returns 0 when nothing
     * matches, and values of 0 or below are returned as 0.
     */
    private int getDrawableId(Context ctx, String name){
        String pkgName = Utils.getPackageName(ctx);
        Resources resources = ctx.getResources();
        int resId = resources.getIdentifier(name, new String(decodeDefType()).intern(), pkgName);
        return resId <=0 ? 0 : resId;
    }

    // resource type passed to getIdentifier
    private static char[] decodeDefType() {
        // Each char is derived by XOR from an earlier one, starting from a single constant, so
        // every slot depends on the first constant and on the order of the steps.
        char[] cArr = new char[8];
        cArr[3] = (char) (0x56ae ^ 0x56d9);
        cArr[2] = (char) (cArr[3] ^ 22);
        cArr[7] = (char) (cArr[2] ^ 4);
        cArr[4] = (char) (cArr[7] ^ 4);
        cArr[6] = (char) (cArr[2] ^ 13);
        cArr[5] = (char) (cArr[6] ^ 14);
        cArr[0] = (char) (cArr[3] ^ 19);
        cArr[1] = (char) (cArr[0] ^ 22);
        return cArr;
    }

    // system service name used to get the LayoutInflater for child rows
    private static char[] decodeInflaterService() {
        // Same chained-XOR scheme as decodeDefType over 15 chars. All slots descend from the value
        // put in slot 10.
        char[] cArr = new char[15];
        cArr[10] = (char) (0xffffacd7 ^ 0xffffacbb);
        cArr[14] = (char) (cArr[10] ^ 30);
        cArr[4] = (char) (cArr[14] ^ 7);
        cArr[7] = (char) (cArr[4] ^ 28);
        cArr[6] = (char) (cArr[7] ^ 54);
        cArr[9] = (char) (cArr[10] ^ 10);
        cArr[2] = (char) (cArr[4] ^ 12);
        cArr[1] = (char) (cArr[9] ^ 7);
        cArr[0] = (char) (cArr[14] ^ 30);
        cArr[5] = (char) (cArr[4] ^ 1);
        cArr[13] = (char) (cArr[14] ^ 23);
        cArr[12] = (char) (cArr[9] ^ 18);
        cArr[11] = (char) (cArr[5] ^ 21);
        cArr[3] = (char) (cArr[4] ^ 26);
        cArr[8] = (char) (cArr[10] ^ 2);
        return cArr;
    }

    /**
     * Every char descends by XOR from slot 6, which is built from the caller's seed, so the result
     * depends entirely on the seed expression at the call site.
     */
    private static char[] decodeB(int b) {
        char[] cArr = new char[15];
        cArr[6] = (char) (b ^ -28069);
        cArr[12] = (char) (cArr[6] ^ 43);
        cArr[0] = (char) (cArr[6] ^ 51);
        cArr[3] = (char) (cArr[12] ^ 27);
        cArr[4] = (char) (cArr[0] ^ 25);
        cArr[8] = (char) (cArr[6] ^ 49);
        cArr[9] = (char) (cArr[6] ^ 57);
        cArr[13] = (char) (cArr[9] ^ 3);
        cArr[14] = (char) (cArr[3] ^ 29);
        cArr[10] = (char) (cArr[14] ^ 30);
        cArr[11] = (char) (cArr[14] ^ 19);
        cArr[5] = (char) (cArr[12] ^ 0);
        cArr[1] = (char) (cArr[0] ^ 13);
        cArr[2] = (char) (cArr[0] ^ 21);
        cArr[7] = (char) (cArr[11] ^ 8);
        return cArr;
    }

    /**
     * Ten chars are chained by XOR from slot 2, which comes from the seed. The result becomes the
     * name prefix for level-0 icons.
     */
    private static char[] decodeC(int i  ) {
        char[] cArr = new char[10];
        cArr[2] = (char) (i ^ -5923);
        cArr[1] = (char) (cArr[2] ^ 11);
        cArr[9] = (char) (cArr[1] ^ 58);
        cArr[0] = (char) (cArr[9] ^ 50);
        cArr[6] = (char) (cArr[2] ^ 13);
        cArr[3] = (char) (cArr[6] ^ 22);
        cArr[4] = (char) (cArr[2] ^ 49);
        cArr[5] = (char) (cArr[3] ^ 28);
        cArr[7] = (char) (cArr[4] ^ 48);
        cArr[8] = (char) (cArr[4] ^ 49);
        return cArr;
    }

    /**
     * Ten chars are chained by XOR from slot 4, which comes from the seed. The result becomes the
     * name prefix for level-1 icons.
     */
    private static char[] decodeD(int d) {
        char[] cArr = new char[10];
        cArr[4] = (char) (d ^ -16588);
        cArr[0] = (char) (cArr[4] ^ 50);
        cArr[1] = (char) (cArr[4] ^ 58);
        cArr[7] = (char) (cArr[0] ^ 2);
        cArr[9] = (char) (cArr[0] ^ 50);
        cArr[8] = (char) (cArr[0] ^ 3);
        cArr[6] = (char) (cArr[8] ^ 13);
        cArr[3] = (char) (cArr[8] ^ 27);
        cArr[5] = (char) (cArr[8] ^ 7);
        cArr[2] = (char) (cArr[3] ^ 27);
        return cArr;
    }

}
