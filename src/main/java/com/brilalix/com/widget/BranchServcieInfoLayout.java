/*
 * Shows a branch's features as an icon grid that switches between an icon-only layout and a layout
 * with localized titles. setData stores the list and picks the mode: one feature forces the titled
 * mode and hides the info button, more than one starts icon-only with the button shown, and none
 * hides the button. toggle, expand and setData follow the same steps: set showText, mirror it in
 * the button's selected state, take the column count from integer resources, refresh the inner
 * adapter and recompute the grid height. The adapter reads the features and showText fields
 * directly each time it binds a cell.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BranchServcieInfoLayout extends LinearLayout {
    private View infoButton;
    private FixedGridView serviceGrid;
    /**
     * Starts empty, so the adapter reports zero items until setData runs; setData then stores the
     * caller's list itself.
     */
    private List<FeatureData> features=new ArrayList<FeatureData>();
    /**
     * True means titles are shown and the text-mode column count is used; false means icon-only.
     */
    private boolean showText=false;
    private BaseAdapter adapter=new BaseAdapter() {
        private LayoutInflater inflater;

        {
            // system service name, assembled at runtime
            char[] chars = new char[15];
            chars[1] = (char) (0xc78 ^ 0xc19);
            chars[3] = (char) (chars[1] ^ 0xe);
            chars[2] = (char) (chars[3] ^ 0x16);
            chars[0] = (char) (chars[2] ^ 0x15);
            chars[5] = (char) (chars[0] ^ 0x18);
            chars[13] = (char) (chars[5] ^ 0x11);
            chars[10] = (char) (chars[13] ^ 9);
            chars[11] = (char) (chars[5] ^ 0x15);
            chars[8] = (char) (chars[2] ^ 0x17);
            chars[4] = (char) (chars[5] ^ 1);
            chars[9] = (char) (chars[4] ^ 0x13);
            chars[6] = (char) (chars[4] ^ 0x2a);
            chars[14] = (char) (chars[9] ^ 0x14);
            chars[7] = (char) (chars[14] ^ 0x1b);
            chars[12] = (char) (chars[9] ^ 0x12);
            inflater = (LayoutInflater) getContext().getSystemService(new String(chars).intern());
        }

        @Override
        public int getCount() {
            return features.size();
        }

        @Override
        public Object getItem(int position) {
            return getFeature(position);
        }

        public FeatureData getFeature(int position) {
            return features.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The item id is the feature's own id, not its position.
            return features.get(position).getId();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is only inflated when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_sample_feature, parent, false);
            }
            FeatureData data = getFeature(position);
            ImageView featureIcon= (ImageView) convertView.findViewById(android.R.id.icon);
            int drawable = FeatureData.getIconResouceID(data.getId());
            featureIcon.setBackgroundResource(drawable);
            // The title language is picked in order: simplified Chinese, then traditional Chinese,
            // then English for any other locale.
            String serviceTitle=Utils.isSimplifiedChinese()?data.getNameZhs():(Utils.isTraditionalChinese()?data.getNameZht():data.getNameEn());
            TextView featueTitle= (TextView) convertView.findViewById(android.R.id.title);
            // Both branches set visibility because a recycled row keeps whatever state its
            // previous binding left.
            if(showText){
                featueTitle.setVisibility(VISIBLE);
                featueTitle.setText(serviceTitle);
            }else{
                featueTitle.setVisibility(GONE);
            }
            return convertView;
        }
    };
    public BranchServcieInfoLayout(Context context) {
        this(context, null);
    }

    public BranchServcieInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // system service name, assembled at runtime
        char[] chars = new char[15];
        chars[7] = (char) (0xffffe1c4 ^ 0xffffe1ad);
        chars[5] = (char) (chars[7] ^ 0x1d);
        chars[12] = (char) (chars[7] ^ 0x1d);
        chars[3] = (char) (chars[5] ^ 0x1b);
        chars[2] = (char) (chars[12] ^ 0xd);
        chars[14] = (char) (chars[12] ^ 6);
        chars[9] = (char) (chars[14] ^ 0x14);
        chars[0] = (char) (chars[14] ^ 0x1e);
        chars[13] = (char) (chars[14] ^ 0x17);
        chars[1] = (char) (chars[14] ^ 0x13);
        chars[8] = (char) (chars[14] ^ 0x1c);
        chars[4] = (char) (chars[2] ^ 0xc);
        chars[6] = (char) (chars[3] ^ 0x30);
        chars[11] = (char) (chars[9] ^ 7);
        chars[10] = (char) (chars[1] ^ 0xd);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(new String(chars).intern());
        inflater.inflate(R.layout.widget_layout_branch_servcie_info, this);
        infoButton = findViewById(R.id.info_btn);
        serviceGrid= (FixedGridView) findViewById(R.id.service_info_list);
        // The grid starts in icon-only mode, matching showText being false.
        serviceGrid.setNumColumns(getResources().getInteger(R.integer.branch_feature_cols));
        serviceGrid.setAdapter(adapter);
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }
    public void expand(){
        showText=true;
        infoButton.setSelected(showText);
        // showText was just set to true, so this always picks the text-mode column count.
        serviceGrid.setNumColumns(showText?getResources().getInteger(R.integer.branch_feature_text_cols):getResources().getInteger(R.integer.branch_feature_cols));
        adapter.notifyDataSetChanged();
        updateHeight();
        // Hiding the button leaves no way to switch back to icon-only mode until setData runs
        // again.
        infoButton.setVisibility(GONE);
    }
    public void toggle(){
        showText=!showText;
        infoButton.setSelected(showText);
        serviceGrid.setNumColumns(showText ? getResources().getInteger(R.integer.branch_feature_text_cols) : getResources().getInteger(R.integer.branch_feature_cols));
        adapter.notifyDataSetChanged();
        updateHeight();
    }
    private void updateHeight(){
        int cols=showText ? getResources().getInteger(R.integer.branch_feature_text_cols) : getResources().getInteger(R.integer.branch_feature_cols);
        // Rows are rounded up. For example, 7 features in 4 columns gives 7 / 4 = 1 with a
        // remainder, so 2 rows; at density 2.0 the height is 2 * 96 * 2.0 = 384 px. No features
        // gives 0 rows and a height of 0.
        boolean mod=(features.size()%cols==0);
        int rows=features.size()/cols;
        if(!mod) rows+=1;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int height = (int) (rows * 96 * dm.density);
        // The height is written into the grid's existing layout params object, which assumes the
        // grid already has params from inflation.
        serviceGrid.getLayoutParams().height=height;
        invalidate();
    }
    /**
     * An empty list still runs the full refresh, so the grid height becomes 0 and the button is
     * hidden.
     */
    public void setData(List<FeatureData> datas){
        this.features=datas;
        if(features.size()==1){
            expand();
        }else if(features.size()>1){
            showText=false;
            infoButton.setSelected(showText);
            serviceGrid.setNumColumns(showText ? getResources().getInteger(R.integer.branch_feature_text_cols) : getResources().getInteger(R.integer.branch_feature_cols));
            infoButton.setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
            updateHeight();
        }else{
            showText=false;
            infoButton.setSelected(showText);
            serviceGrid.setNumColumns(showText ? getResources().getInteger(R.integer.branch_feature_text_cols) : getResources().getInteger(R.integer.branch_feature_cols));
            infoButton.setVisibility(GONE);
            adapter.notifyDataSetChanged();
            updateHeight();
        }
    }

    /**
     * Only the flag changes here; columns, button state and height stay as they are until the next
     * setData, toggle or expand.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
    }
}
