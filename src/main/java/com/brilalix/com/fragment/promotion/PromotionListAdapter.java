/*
 * Backs a list view whose rows come from a mixed list: contact entries become a title plus an
 * underlined phone number, and the three promotion data types become an image plus a title.
 * getView checks each item's runtime type, reuses the recycled view only if it already holds the
 * child view that kind of row needs, and otherwise inflates the matching layout. Every returned
 * row carries its data item as its tag. setItems replaces the backing list and addItems appends to
 * it, but neither one notifies the list view.
 */
package com.brilalix.com.fragment.promotion;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.MyFavoritePromotionItemDetailData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.data.PromotionListItemData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.Utils;

import java.util.List;

public class PromotionListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items = null;
    private int contactLayoutRes = R.layout.fragment_contact_detail;
    private int itemLayoutRes = R.layout.list_item_promotion;

    public PromotionListAdapter(Context context, List<T> items){
        this.context = context;
        this.items = items;
    }

    public void setItems(List<T> items){
        this.items = items;
    }

    /**
     * Appends into whatever list was passed in or set last, so that list must be non-null and
     * support addAll; a null list throws here.
     */
    public void addItems(List<T> items){
        this.items.addAll(items);
    }

    public List<T> getItems(){
        return items;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so getView and getItem are not
        // reached in either case.
        return items!=null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public T getItem(int i) {
        // There is no null or range guard here, so this is only valid for positions below
        // getCount.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View result = null;
        T data = items.get(i);
        if(data instanceof PromotionContactData){
            // Contact rows and promotion rows share one recycler, so a recycled view without the
            // contact title child belongs to the other layout and a new contact layout is
            // inflated.
            if(view == null || view.findViewById(R.id.contact_title_view) == null){
                view = LayoutInflater.from(context).inflate(contactLayoutRes,null);
            }
            TextView t1 = (TextView)view.findViewById(R.id.contact_title_view);
            TextView t2 = (TextView)view.findViewById(R.id.contact_phone_view);
            //underline
            PromotionContactData contact = (PromotionContactData)data;
            t1.setText(contact.getInfo());
            t2.setText(contact.getTel());
            int flag = t2.getPaintFlags(); 
            // OR-ing keeps the paint flags the view already has and only adds underlining.
            t2.setPaintFlags(flag | Paint.UNDERLINE_TEXT_FLAG); 
        }
        else{
            // A recycled contact row has no center_name child, so the promotion layout is inflated
            // again.
            if(view == null || view.findViewById(R.id.center_name) == null){
                view = LayoutInflater.from(context).inflate(itemLayoutRes,null);
            }
            
            // Positions with i%2 equal to 1, such as row 3, get the even-named drawable, and
            // positions such as 0 or 2 get the odd-named one.
            if(i%2 > 0){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
            }
            else{
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
            }
            
            ImageView imageView = (ImageView)view.findViewById(R.id.image);
            TextView name = (TextView)view.findViewById(R.id.center_name);           
            // Makes the title visible whatever state the recycled view was left in.
            name.setVisibility(View.VISIBLE);
            
            if(data instanceof PromotionPagingData){
                PromotionPagingData paging = (PromotionPagingData)data;
                Utils.loadPromotionImage(imageView, paging.getListiconNormal(), true);
                name.setText(paging.getTitle());
            }
            else if(data instanceof PromotionListItemData){
                PromotionListItemData item = (PromotionListItemData)data;
                Utils.loadPromotionImage(imageView, item.getListiconNormal(), true);
                name.setText(item.getTitle());
            }
            else if(data instanceof MyFavoritePromotionItemDetailData){
                MyFavoritePromotionItemDetailData item = (MyFavoritePromotionItemDetailData)data;
                // This type exposes its image and title as fields rather than getters.
                Utils.loadPromotionImage(imageView, item.listImage, true);
                name.setText(item.listTitle);
            }
        }
        result = view;
        // The tag lets click handlers recover the bound data item straight from the row view.
        result.setTag(data);
        return result;
    }

}
