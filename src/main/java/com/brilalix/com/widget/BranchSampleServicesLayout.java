/*
 * A collapsible panel that loads feature records from the shared BranchDatabase instance and shows
 * them in a GridView under a clickable title. Both constructors inflate the same layout and then
 * call setupViews, which wires the title to show or hide the grid and binds the grid's adapter.
 * When the database returns null or an empty list, setupViews returns before any view lookup, so
 * no click handler or adapter is set and both view fields stay null.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.FeatureListAdapter;
import com.brilalix.com.manager.BranchDatabase;

import java.util.List;

public class BranchSampleServicesLayout extends LinearLayout {

    private TextView titleTextView;
    private GridView serviceGrid;
    /**
     * Number of grid columns: 1 when the view is built from code, and read from XML attributes by
     * the attribute-set constructor.
     */
    private int columnCount=1;
    /**
     * This constructor inflates the sample services layout, so setupViews looks up its views among
     * the inflated children.
     */
    public BranchSampleServicesLayout(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_sample_services, this);
        setupViews();
    }
    public BranchSampleServicesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr=context.obtainStyledAttributes(attrs, R.styleable.FixedGridView);
        // Index 0 is the first attribute of the FixedGridView styleable; 1 is used when the XML
        // does not set it.
        columnCount=arr.getInt(0, 1);
        // system service name, assembled at runtime
        char[] chars = new char[15];
        chars[0] = (char) (0xffffe56e ^ 0xffffe502);
        chars[4] = (char) (chars[0] ^ 0x19);
        chars[7] = (char) (chars[0] ^ 5);
        chars[2] = (char) (chars[0] ^ 0x15);
        chars[12] = (char) (chars[4] ^ 1);
        chars[10] = (char) (chars[2] ^ 0x15);
        chars[13] = (char) (chars[10] ^ 9);
        chars[14] = (char) (chars[12] ^ 6);
        chars[5] = (char) (chars[12] ^ 0);
        chars[3] = (char) (chars[13] ^ 0xa);
        chars[6] = (char) (chars[2] ^ 0x26);
        chars[11] = (char) (chars[10] ^ 0xd);
        chars[9] = (char) (chars[12] ^ 0x12);
        chars[1] = (char) (chars[5] ^ 0x15);
        chars[8] = (char) (chars[2] ^ 0x17);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(new String(chars).intern());
        inflater.inflate(R.layout.layout_sample_services, this);
        setupViews();
    }
    
    private void setupViews(){
        // The raw list goes straight to the adapter; the title and grid are only wired when it has
        // at least one entry.
        List datas = BranchDatabase.getInstance().loadFeatures();
        if(datas == null || datas.isEmpty())
            return;
        titleTextView = (TextView) findViewById(R.id.sampleServiceTtile);
        titleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected is true when the grid was showing, so the click hides it and marks the
                // title selected; a selected title therefore means a collapsed grid.
                boolean selected =  serviceGrid.getVisibility() == View.VISIBLE;
                serviceGrid.setVisibility(selected?View.GONE:View.VISIBLE);
                titleTextView.setSelected(selected);
            }
        });
        serviceGrid = (GridView) findViewById(R.id.sampleServiceList);
        serviceGrid.setAdapter(new FeatureListAdapter(getContext(), datas));
        // The column count was read in the constructor before setupViews ran, so the XML value is
        // already in place here.
        serviceGrid.setNumColumns(columnCount);
    }
}
