/*
 * Shows promotion offers as rows with a title, a remotely loaded image and a checkbox, and tracks
 * each row's checked state in a map keyed by discount id plus type id. The constructor seeds every
 * key to false, so nothing starts selected. Each bind loads the image through AQuery, adding an
 * auth handle in development builds, and restores the checkbox from the map. A click on the
 * checkbox or its container writes the new state back and then reports to the listener whether
 * every offer is checked.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.R;
import com.brilalix.com.data.PromotionYearRoundOfferData;
import com.androidquery.AQuery;
import com.ixdario.uaf.offlineauth.BasicHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T must be PromotionYearRoundOfferData, since items are cast to it on every read.
 */
@SuppressWarnings("unchecked")
public class PromotionFilterAdapter<T> extends BaseAdapter{

    private List<T> items = null;

    private Context context = null;

    private int itemLayoutRes = R.layout.list_item_promotion_filter;

    /**
     * Keys combine discount id and type id, so two offers that agree on both share one flag.
     */
    private Map<String, Boolean> selectionMap = new HashMap<String, Boolean>();

    private OnPromotionSelectListener listener;
    
    public interface OnPromotionSelectListener {
        public void onSelectChanged(View view, boolean selected, boolean allSelected);
    }
    
    /**
     * Seeds flags from the items, so the list must be non-null here.
     */
    public PromotionFilterAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        initSelectionMap();
    }

    /**
     * Inner class, so its handlers update the adapter's selectionMap and call its listener.
     */
    public class PromotionViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private CheckBox checkBox;
        private View checkboxContainer;
        private AQuery imageLoader;

        public PromotionViewHolder(final Context ctx, View view, PromotionYearRoundOfferData data) {
            checkboxContainer = view.findViewById(R.id.rl_checkbox);
            iconView = (ImageView) view.findViewById(android.R.id.icon);
            titleView = (TextView) view.findViewById(android.R.id.title);
            checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
            // One AQuery is bound to each row view and reused across binds of that row.
            imageLoader = new AQuery(view);
        }

        /**
         * Runs on every bind, including recycled rows, so the title, image and click handlers are
         * reset each time.
         */
        public void bind(final PromotionYearRoundOfferData data, final int position) {
            String title = data.getName();
            titleView.setText(title);

            // Add authorization before loading the image
            if(AppConfig.isDevelopment()) {
                // In development builds the image request carries a BasicHandle built from
                // AppConfig.uatPreLogonUsername and AppConfig.uatPreLogonPassword, and otherwise
                // it goes without it.
                BasicHandle ctx = new BasicHandle(AppConfig.uatPreLogonUsername, AppConfig.uatPreLogonPassword);

                AQuery loader = imageLoader.id(iconView).auth(ctx);
                // AQuery arguments: memory cache and file cache on, target width 200 pixels, and 0
                // for no fallback image.
                loader.image(data.getImageNormal(),
                        true, true,
                        200,
                        0, new BitmapAjaxCallback() {
                            @Override
                            public void callback(String url,
                                                 ImageView imageView,
                                                 Bitmap bitmap,
                                                 AjaxStatus response) {
                                // The callback sets the bitmap as the view's background rather
                                // than its image source. Both branches do the same.
                                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
            }else{
                imageLoader.id(iconView)
                        .image(data.getImageNormal(),
                                true, true,
                                200,
                                0, new BitmapAjaxCallback() {
                            @Override
                            public void callback(String url,
                                                 ImageView imageView,
                                                 Bitmap bitmap,
                                                 AjaxStatus response) {
                                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
            }

            // selection key: discount id, separator, type id
            final String key = data.getDiscountId() + new String(new char[] {(char) (0xffffc89e ^ 0xffffc8c1)}).intern() + data.getTypeId();
            
            // The key captured here must match the format built in initSelectionMap and
            // areAllSelected, or flags would be stored under keys those methods never read.
            checkBox.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before onClick runs, so isChecked already holds
                    // the new state.
                    boolean isSelected = checkBox.isChecked();
                    getItem(position);
                    selectionMap.put(key, isSelected);
                    if(listener!=null){
                        boolean areAllSelected = areAllSelected();
                        listener.onSelectChanged(v, isSelected, areAllSelected);
                    }
                }
            });
            
            checkboxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the box and fires its listener, so container taps give
                    // the same map update and callback.
                    checkBox.performClick();
                }
            });
            
            //check flag in selection map to restore checkbox
            if (selectionMap.containsKey(key)) {
                // initSelectionMap seeds every key, so for the original items this branch normally
                // applies and sets the row to its stored state.
                boolean isSelect = selectionMap.get(key);
                checkBox.setChecked(isSelect);
            }

        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    
    @Override
    public long getItemId(int position) {
        return position;
    }

    public Map<String, Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Keeps the caller's map itself, not a copy, so changes on either side are shared.
     */
    public void setSelectionMap(Map<String, Boolean> selectionMap) {
        this.selectionMap = selectionMap;
    }

    public void setOnChangeSelectListener(OnPromotionSelectListener onChangeSelectListener) {
        listener = onChangeSelectListener;
    }

    /**
     * Seeds missing keys with false, the opposite default from FilterListAdapter, and keeps flags
     * already present.
     */
    private void initSelectionMap() {
        for (PromotionYearRoundOfferData data : (List<PromotionYearRoundOfferData>) items) {
            // The same discount id, separator and type id format as in bind. Changing one place
            // means changing all three.
            String key = data.getDiscountId() + new String(new char[] {(char) (0xffffd25f ^ 0xffffd200)}).intern() + data.getTypeId();
            
            if(!selectionMap.containsKey(key))
                selectionMap.put(key, false);
        }
    }

    /**
     * Stops at the first offer whose key is missing or false. An empty list gives true.
     */
    public boolean areAllSelected(){
        boolean allSelected = true;
        for(PromotionYearRoundOfferData data : (List<PromotionYearRoundOfferData>) items) {
            String key = data.getDiscountId() + new String(new char[] {(char) (0x5b16 ^ 0x5b49)}).intern() + data.getTypeId();
            if(!selectionMap.containsKey(key) || !selectionMap.get(key)){
                allSelected = false;
                break;
            }
        }
        
        return allSelected;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the holder from a recycled view's tag and creates one only when a new row is
        // inflated.
        final PromotionYearRoundOfferData data = (PromotionYearRoundOfferData) items.get(position);
        View rowView = convertView;
        PromotionViewHolder holder = null;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(itemLayoutRes, null);
            holder = new PromotionViewHolder(context, rowView, data);
            rowView.setTag(holder);
        } else
            holder = (PromotionViewHolder) convertView.getTag();
        holder.bind(data, position);

        return rowView;
    }

}
