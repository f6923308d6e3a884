package com.brilalix.com.fragment.monthlysavingsplan;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.customizedviews.MonthlySavingsPlanCalIconPageIndicator;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import java.util.ArrayList;
import java.util.Locale;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import com.brilalix.com.util.KeyboardUtil;
import com.brilalix.com.util.Logger2;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import com.brilalix.com.data.AppConfigData;
import com.brilalix.com.data.JsonResultNoLangData;
import com.brilalix.com.manager.FileManager;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.widget.Spinner;
import com.ixdario.uaf.offlineauth.AuthInfo;
import java.util.Iterator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.util.SaveImageHandler;
import com.ixdario.uaf.offlineauth.OfflineAuthStore;
import com.brilalix.com.fragment.WebFragment;
import com.ixdario.uaf.offlineauth.SavingsPlanDbHelper;
import android.view.KeyEvent;
import com.brilalix.com.util.EditTextHelper;
import java.text.DecimalFormat;
import android.support.v4.app.FragmentManager;
import android.os.AsyncTask;
import android.text.Spanned;
import android.widget.AdapterView;
import com.brilalix.com.fragment.ContentManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment{
	/**
	 * These fields are static, so one adapter, one set of views and one state are shared by every
	 * instance and outlive any single fragment view.
	 */
	private static RecordAdapter recordAdapter;
    private static ArrayList<AuthInfo> records;
    private static AuthInfo selectedRecord;
    private static MonthlySavingsPlanCalIconPageIndicator pageIndicator;
    private static ViewPager viewPager;
    
    public static BaseFragment activeFragment;
    private static View contentView;
    private static View footerView;
    private static final String[] STRING_TABLE;
    public static int currentIndex = 0;
    public static int calcCount = 0;
    /**
     * selectedPage is written by the page change listener in setupViewPager.
     */
    public static int selectedPage = 0;
    private static boolean awaitingFocus = false;
    private static String locale = "".intern();
    
    public static boolean allFieldsFilled = true;
    public static boolean focusPending = false;

    static {
    	// Each character is built from one set earlier, so these assignments must keep their
    	// order. Moving one would read a slot that is still zero.
    	String[] table = new String[3];
    	char[] chars = new char[10];
    	chars[7] = (char) (0x4f83 ^ 0x4fed);
    	chars[0] = (char) (chars[7] ^ 0xb);
    	chars[8] = (char) (chars[7] ^ 0xd);
    	chars[2] = (char) (chars[7] ^ 0x1e);
    	chars[4] = (char) (chars[2] ^ 0x11);
    	chars[1] = (char) (chars[7] ^ 0x16);
    	chars[5] = (char) (chars[2] ^ 0x1c);
    	chars[9] = (char) (chars[4] ^ 4);
    	chars[6] = (char) (chars[8] ^ 2);
    	chars[3] = (char) (chars[9] ^ 7);
    	table[0] = new String(chars).intern();
    	char[] chars1 = new char[8];
    	chars1[4] = (char) (0xfffff48b ^ 0xfffff4e4);
    	chars1[1] = (char) (chars1[4] ^ 0x17);
    	chars1[6] = (char) (chars1[1] ^ 0xc);
    	chars1[3] = (char) (chars1[4] ^ 2);
    	chars1[7] = (char) (chars1[4] ^ 7);
    	chars1[5] = (char) (chars1[4] ^ 1);
    	chars1[0] = (char) (chars1[6] ^ 0x11);
    	chars1[2] = (char) (chars1[6] ^ 4);
    	table[1] = new String(chars1).intern();
    	char[] chars2 = new char[15];
    	chars2[0] = (char) (0xfffff593 ^ 0xfffff5f6);
    	chars2[3] = (char) (chars2[0] ^ 6);
    	chars2[9] = (char) (chars2[0] ^ 7);
    	chars2[6] = (char) (chars2[9] ^ 0x16);
    	chars2[5] = (char) (chars2[0] ^ 0xb);
    	chars2[13] = (char) (chars2[9] ^ 0xd);
    	chars2[7] = (char) (chars2[5] ^ 0x1c);
    	chars2[11] = (char) (chars2[3] ^ 0x17);
    	chars2[14] = (char) (chars2[6] ^ 0x1a);
    	chars2[8] = (char) (chars2[9] ^ 0xb);
    	chars2[2] = (char) (chars2[6] ^ 4);
    	chars2[4] = (char) (chars2[6] ^ 0x1b);
    	chars2[12] = (char) (chars2[4] ^ 6);
    	chars2[1] = (char) (chars2[3] ^ 0x1b);
    	chars2[10] = (char) (chars2[8] ^ 0x1c);
    	table[2] = new String(chars2).intern();
    	STRING_TABLE = table;
    }
    
  	@Override
  	public void refresh(){
  		locale = Locale.getDefault().toString();
  		// The footer is looked up again and shown on every refresh, before the record load starts.
  		footerView = getView().findViewById(R.id.footer);
  		footerView.setVisibility(View.VISIBLE);
  		
  		new RecordLoadTask().execute(new Void[0]); 
  		char[] chars = new char[18];
  		chars[15] = (char) (0x4933 ^ 0x497f);
  		chars[5] = (char) (chars[15] ^ 0);
  		chars[9] = (char) (chars[5] ^ 0x1a);
  		chars[4] = (char) (chars[9] ^ 0x1e);
  		chars[7] = (char) (chars[4] ^ 0x1b);
  		chars[1] = (char) (chars[9] ^ 0x19);
  		chars[8] = (char) (chars[5] ^ 0xd);
  		chars[13] = (char) (chars[7] ^ 0);
  		chars[6] = (char) (chars[5] ^ 0x15);
  		chars[16] = (char) (chars[7] ^ 0x12);
  		chars[0] = (char) (chars[4] ^ 5);
  		chars[17] = (char) (chars[1] ^ 1);
  		chars[3] = (char) (chars[15] ^ 0x18);
  		chars[11] = (char) (chars[9] ^ 0x18);
  		chars[14] = (char) (chars[16] ^ 0x11);
  		chars[10] = (char) (chars[5] ^ 5);
  		chars[12] = (char) (chars[6] ^ 0x1e);
  		chars[2] = (char) (chars[1] ^ 1);
  		showMessage(new String(chars).intern());		
  	}

  	private void setupViewPager(){
  		recordAdapter = new RecordAdapter(getActivity(), records);
        pageIndicator = (MonthlySavingsPlanCalIconPageIndicator)getView().findViewById(R.id.indicator_icon);
        viewPager = (ViewPager) getView().findViewById(R.id.fragment_calculator_viewpager);
        viewPager.setAdapter(recordAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        	@Override
            public void onPageSelected(int position) {
        		// The adapter's page scroll is reset on every page change, before selectedPage
        		// records the new position.
        		if(recordAdapter!=null)
        			recordAdapter.resetPageScroll();
        		selectedPage = position;
        		// Page 0 keeps the soft keyboard shown, and every other page hides it.
        		if(position==0){
        			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        		}else{
        			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        		}
            }
        });
  	}
    
  	
  	 @Override
    public void reloadContent(){
	    		    	
		    	// This runs only while the fragment is attached and the home activity reports its
		    	// content ready, because getActivity() and the adapter's page views are used
		    	// below.
		    	if(isAdded()&&getHomeActivity().contentReady){
		    		char[] chars = new char[18];
		    		chars[15] = (char) (0x3d06 ^ 0x3d4a);
		    		chars[4] = (char) (chars[15] ^ 4);
		    		chars[16] = (char) (chars[4] ^ 9);
		    		chars[17] = (char) (chars[4] ^ 6);
		    		chars[12] = (char) (chars[17] ^ 9);
		    		chars[14] = (char) (chars[12] ^ 0x17);
		    		chars[6] = (char) (chars[14] ^ 9);
		    		chars[7] = (char) (chars[4] ^ 0x1b);
		    		chars[0] = (char) (chars[14] ^ 0x1d);
		    		chars[1] = (char) (chars[0] ^ 2);
		    		chars[3] = (char) (chars[17] ^ 0x1a);
		    		chars[9] = (char) (chars[0] ^ 0x1b);
		    		chars[13] = (char) (chars[6] ^ 0xa);
		    		chars[11] = (char) (chars[9] ^ 0x18);
		    		chars[10] = (char) (chars[14] ^ 0x19);
		    		chars[8] = (char) (chars[6] ^ 0x18);
		    		chars[5] = (char) (chars[1] ^ 3);
		    		chars[2] = (char) (chars[16] ^ 0xf);
				    showMessage(new String(chars).intern());
				    
			 	 	// Tab titles and the data change reach the adapter before the indicator
			 	 	// rebuilds its tabs from it.
			 	 	recordAdapter.refreshTabTitles();
			 	 	recordAdapter.notifyDataSetChanged();
			 	 	pageIndicator.rebuildTabs();
				  	 
				  	// Page 0 holds no plan, so there are planCount+1 pages and page i shows
				  	// plans.get(i-1). With planCount 2, pages 0, 1 and 2 bind no record, plan 0
				  	// and plan 1.
				  	for(int i=0;i<recordAdapter.count+1;i++){
				  		CalViewHolder tag = (CalViewHolder) recordAdapter.views[i].getTag();
				  		if(i==0){
				  			//Reset the tagged text fields of the first page to N/A
				  			if(tag!=null&&tag.tagSet!=null){
				  				for(String s: tag.tagSet){
				  					if(recordAdapter.views[i].findViewWithTag(s)instanceof TextView){
				  						TextView tv = (TextView)recordAdapter.views[i].findViewWithTag(s);
				  						tv.setText(getActivity().getString(R.string.n_a));
				  					}
				  				}
				  			}
				  			// Page 0 always binds a null record, while the pages after it take
				  			// their plan.
				  			tag.bindRecord(i, null);
				  		}else{
				  			tag.bindRecord(i, recordAdapter.MonthlySavingsPlanCalList.get(i-1));
				  		}
				  		recordAdapter.views[i].setTag(tag);
				  	}
			    	setCopyright();
		    	}		    
  	 	}
    
  	private static void setFooterVisibleDelayed(final boolean visible, int delayMillis){
  		// The Handler binds to the calling thread's Looper, so this must be called from a thread
  		// that has one. The footer changes only after delayMillis.
  		final Handler h = new Handler();  	
  		h.postDelayed( new Runnable() {
  			@Override
  			public void run() {
  				MonthlySavingsPlanCalFragment.setFooterVisible(visible);
  			} }, delayMillis); 	  	
  	}

  	private static void setFooterVisible(boolean visible){
  		// footerView is assigned only in refresh, so earlier calls do nothing.
  		if(footerView!=null){
	  		if(visible)
	  			footerView.setVisibility(View.VISIBLE);
	  		else
	  			footerView.setVisibility(View.GONE);
  		}
  	}
  	

    private static double parseAmount(String amount){
    	// -1 stays the result for text that is not a number, so a parsed -1 looks the same as a
    	// failure. A null amount throws from replaceAll, which the catch does not cover.
    	double result = -1;
    	try{
    		char[] separator = {(char) (0x5e29 ^ 0x5e05)};
    		String pattern = new String(separator).intern();
    		// replaceAll reads the pattern as a regular expression and removes every match before
    		// parsing.
    		result = Double.parseDouble(amount.replaceAll(pattern, "".intern()));
    	}catch(NumberFormatException nfe){
    		//Not a number: keep -1
    	}
    	return result;
    }
    
    private static double parseViewAmount(TextView tv){
    	double result = -1;
    	try{
    		String s = tv.getText().toString();
    		char[] separator = {(char) (0xffffb4ba ^ 0xffffb496)};
    		String pattern = new String(separator).intern();
    		result = Double.parseDouble(s.replaceAll(pattern, "".intern()));
    	}catch(NumberFormatException nfe){
    		//Not a number: keep -1
    	}
    	return result;
    }
    
    //When withSign is set and the text holds the sign marker, the stripped value is returned negated
    private static double parseSignedViewAmount(TextView v, boolean withSign){
    	// Without withSign the marker is ignored and the text goes through parseViewAmount.
    	if(withSign){
    		char[] sign = {(char) (0x5616 ^ 0x563b)};
    		if(v.getText().toString().contains(new String(sign).intern())){
    			String text = v.getText().toString();
    			char[] chars = new char[4];
    			chars[2] = (char) (0x7283 ^ 0x72af);
    			chars[3] = (char) (chars[2] ^ 0x71);
    			chars[1] = (char) (chars[3] ^ 0x70);
    			chars[0] = (char) (chars[2] ^ 0x77);
    			String pattern = new String(chars).intern();
    			String s = text.replaceAll(pattern, "".intern());
    			// Unlike the unsigned path, an empty or unparseable value here gives 0.0 rather
    			// than -1.
    			if("".intern().equals(s)){
    				return 0.0;
    			}
    			double value;
    			try{
    				value = Double.parseDouble(s);
    			}catch(NumberFormatException nfe){
    				return 0.0;
    			}
    			return value*(-1.0);
    		}
    	}
    	return parseViewAmount(v);
    }
    
    //When withSign is set and the string holds the sign marker, the stripped value is returned negated
    private static double parseSignedAmount(String s, boolean withSign){
    	// Without withSign the marker is ignored and the string goes through parseAmount.
    	if(withSign){
    		char[] sign = {(char) (0xffff891a ^ 0xffff8937)};
    		if(s.contains(new String(sign).intern())){
    			char[] chars = new char[4];
    			chars[1] = (char) (0xfffff762 ^ 0xfffff74f);
    			chars[2] = (char) (chars[1] ^ 1);
    			chars[3] = (char) (chars[1] ^ 0x70);
    			chars[0] = (char) (chars[3] ^ 6);
    			String pattern = new String(chars).intern();
    			String stripped = s.replaceAll(pattern, "".intern());
    			if("".intern().equals(stripped)){
    				return 0.0;
    			}
    			double value;
    			try{
    				value = Double.parseDouble(stripped);
    			}catch(NumberFormatException nfe){
    				return 0.0;
    			}
    			return value*(-1.0);
    		}
    	}
    	return parseAmount(s);
    }
    private static View focusedView;

    private static void initPage(final FragmentActivity activity, RecordAdapter adapter) {
        if (adapter.views == null) {
            return;
        }
        adapter.views[0] = activity.getLayoutInflater().inflate(R.layout.layout_monthly_savings_plan_cal_pager_content, null);

        final CalViewHolder holder = new CalViewHolder(activity);
        holder.bindViews(adapter.views[0]);
        adapter.setupTabs(adapter.views[0], holder);

        holder.editing = false;
        holder.resetForm();
        holder.showDefaultLayout(currentIndex);
        holder.setupToggles();
        holder.bindRecord(0, null);

        // Fields whose tag does not match the key below all share this one listener, stored on the
        // adapter, so later code can reach it through the adapter.
        adapter.focusChangeListener = holder.new ActivityFocusListener(activity);
        for (String tagField: holder.tagList){
            if(holder.scrollView.findViewWithTag(tagField) != null && holder.scrollView.findViewWithTag(tagField) instanceof EditText) {
                char[] keyChars = new char[11];
                keyChars[0] = (char) (0x4cba ^ 0x4cc9);
                keyChars[4] = (char) (keyChars[0] ^ 0x16);
                keyChars[8] = (char) (keyChars[0] ^ 0x12);
                keyChars[9] = (char) (keyChars[8] ^ 0xc);
                keyChars[2] = (char) (keyChars[9] ^ 0xf);
                keyChars[7] = (char) (keyChars[9] ^ 3);
                keyChars[3] = (char) (keyChars[2] ^ 8);
                keyChars[5] = (char) (keyChars[0] ^ 0x10);
                keyChars[10] = (char) (keyChars[7] ^ 0xb);
                keyChars[6] = (char) (keyChars[2] ^ 0x16);
                keyChars[1] = (char) (keyChars[5] ^ 0x16);
                // Only EditText fields whose tag contains this key get the custom listener below,
                // which tracks focus and drives the keyboard and footer. Other tagged EditText
                // fields fall through to the shared adapter listener.
                if(tagField.contains(new String(keyChars).intern())) {
                    holder.scrollView.findViewWithTag(tagField).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                // focusPending is a one-shot flag. The first matching field to
                                // gain focus clears it. If that field is not the remembered
                                // focusedView, focus is moved back to the remembered one, so a
                                // pending restore wins over whatever field the system focused
                                // first.
                                if (MonthlySavingsPlanCalFragment.focusPending) {
                                    MonthlySavingsPlanCalFragment.focusPending = false;
                                    if (focusedView != view) {
                                        // The wrong field drops focus before the remembered view
                                        // is focused. This order keeps both fields from handling
                                        // focus at the same time.
                                        view.clearFocus();
                                        holder.focusFieldView(focusedView, true);
                                        char[] tagChars = new char[28];
                                        tagChars[0] = (char) (0xfffffcbb ^ 0xfffffc90);
                                        tagChars[4] = (char) (tagChars[0] ^ 0x49);
                                        tagChars[18] = (char) (tagChars[0] ^ 0x5f);
                                        tagChars[10] = (char) (tagChars[0] ^ 0x6d);
                                        tagChars[19] = (char) (tagChars[10] ^ 0x23);
                                        tagChars[7] = (char) (tagChars[10] ^ 0x2e);
                                        tagChars[11] = (char) (tagChars[10] ^ 0x29);
                                        tagChars[17] = (char) (tagChars[7] ^ 0xe);
                                        tagChars[14] = (char) (tagChars[7] ^ 0x1b);
                                        tagChars[1] = (char) (tagChars[19] ^ 0x3a);
                                        tagChars[5] = (char) (tagChars[14] ^ 0x19);
                                        tagChars[6] = (char) (tagChars[17] ^ 0x46);
                                        tagChars[8] = (char) (tagChars[5] ^ 0xb);
                                        tagChars[20] = (char) (tagChars[17] ^ 0x14);
                                        tagChars[21] = (char) (tagChars[19] ^ 0x45);
                                        tagChars[3] = (char) (tagChars[0] ^ 0x5e);
                                        tagChars[24] = (char) (tagChars[3] ^ 0x14);
                                        tagChars[2] = (char) (tagChars[21] ^ 0x53);
                                        tagChars[13] = (char) (tagChars[3] ^ 0);
                                        tagChars[25] = (char) (tagChars[3] ^ 0x19);
                                        tagChars[27] = (char) (tagChars[19] ^ 2);
                                        tagChars[9] = (char) (tagChars[13] ^ 6);
                                        tagChars[22] = (char) (tagChars[4] ^ 6);
                                        tagChars[12] = (char) (tagChars[1] ^ 0x3c);
                                        tagChars[23] = (char) (tagChars[17] ^ 0xf);
                                        tagChars[15] = (char) (tagChars[2] ^ 0x53);
                                        tagChars[26] = (char) (tagChars[19] ^ 0xa);
                                        tagChars[16] = (char) (tagChars[3] ^ 0x14);
                                        String logTag = new String(tagChars).intern();
                                        char[] prefixChars = new char[7];
                                        prefixChars[1] = (char) (0xffff9d5c ^ 0xffff9d66);
                                        prefixChars[6] = (char) (prefixChars[1] ^ 0x1a);
                                        prefixChars[4] = (char) (prefixChars[1] ^ 0x1a);
                                        prefixChars[0] = (char) (prefixChars[4] ^ 0);
                                        prefixChars[2] = (char) (prefixChars[6] ^ 0);
                                        prefixChars[5] = (char) (prefixChars[4] ^ 0x1d);
                                        prefixChars[3] = (char) (prefixChars[0] ^ 0x56);
                                        String prefix = new String(prefixChars).intern();
                                        String tagText;
                                        if (view.getTag().toString() == null) {
                                            char[] fallbackChars = new char[4];
                                            fallbackChars[3] = (char) (0xffffdc61 ^ 0xffffdc0d);
                                            fallbackChars[0] = (char) (fallbackChars[3] ^ 2);
                                            fallbackChars[2] = (char) (fallbackChars[3] ^ 0);
                                            fallbackChars[1] = (char) (fallbackChars[0] ^ 0x1b);
                                            tagText = new String(fallbackChars).intern();
                                        } else {
                                            tagText = view.getTag().toString();
                                        }
                                        Logger2.log(logTag, prefix + tagText);
                                    } else {
                                        char[] tagChars = new char[25];
                                        tagChars[10] = (char) (0x7e88 ^ 0x7ece);
                                        tagChars[6] = (char) (tagChars[10] ^ 0x66);
                                        tagChars[18] = (char) (tagChars[10] ^ 0x2b);
                                        tagChars[11] = (char) (tagChars[18] ^ 2);
                                        tagChars[19] = (char) (tagChars[10] ^ 0x23);
                                        tagChars[2] = (char) (tagChars[19] ^ 0x16);
                                        tagChars[13] = (char) (tagChars[6] ^ 0x55);
                                        tagChars[0] = (char) (tagChars[11] ^ 0x44);
                                        tagChars[16] = (char) (tagChars[2] ^ 0);
                                        tagChars[14] = (char) (tagChars[16] ^ 0);
                                        tagChars[15] = (char) (tagChars[6] ^ 0);
                                        tagChars[8] = (char) (tagChars[19] ^ 4);
                                        tagChars[5] = (char) (tagChars[0] ^ 0x41);
                                        tagChars[21] = (char) (tagChars[2] ^ 5);
                                        tagChars[22] = (char) (tagChars[19] ^ 0xc);
                                        tagChars[7] = (char) (tagChars[0] ^ 0x43);
                                        tagChars[23] = (char) (tagChars[15] ^ 0x45);
                                        tagChars[4] = (char) (tagChars[18] ^ 0xf);
                                        tagChars[17] = (char) (tagChars[14] ^ 0x12);
                                        tagChars[3] = (char) (tagChars[13] ^ 0);
                                        tagChars[12] = (char) (tagChars[5] ^ 9);
                                        tagChars[24] = (char) (tagChars[0] ^ 0x5c);
                                        tagChars[9] = (char) (tagChars[11] ^ 0x1c);
                                        tagChars[20] = (char) (tagChars[19] ^ 0x45);
                                        tagChars[1] = (char) (tagChars[7] ^ 0x37);
                                        String logTag = new String(tagChars).intern();
                                        char[] prefixChars = new char[19];
                                        prefixChars[15] = (char) (0xffffa719 ^ 0xffffa76a);
                                        prefixChars[14] = (char) (prefixChars[15] ^ 6);
                                        prefixChars[2] = (char) (prefixChars[14] ^ 0x48);
                                        prefixChars[5] = (char) (prefixChars[15] ^ 5);
                                        prefixChars[12] = (char) (prefixChars[15] ^ 0x1c);
                                        prefixChars[8] = (char) (prefixChars[14] ^ 2);
                                        prefixChars[6] = (char) (prefixChars[15] ^ 0x1a);
                                        prefixChars[3] = (char) (prefixChars[14] ^ 0x48);
                                        prefixChars[0] = (char) (prefixChars[3] ^ 0x4b);
                                        prefixChars[1] = (char) (prefixChars[8] ^ 0x57);
                                        prefixChars[4] = (char) (prefixChars[3] ^ 0x1d);
                                        prefixChars[18] = (char) (prefixChars[5] ^ 0x56);
                                        prefixChars[10] = (char) (prefixChars[15] ^ 0x1d);
                                        prefixChars[17] = (char) (prefixChars[5] ^ 0x4b);
                                        prefixChars[13] = (char) (prefixChars[4] ^ 0x43);
                                        prefixChars[11] = (char) (prefixChars[14] ^ 0x33);
                                        prefixChars[16] = (char) (prefixChars[13] ^ 0x43);
                                        prefixChars[7] = (char) (prefixChars[2] ^ 0x58);
                                        prefixChars[9] = (char) (prefixChars[2] ^ 0x74);
                                        String prefix = new String(prefixChars).intern();
                                        String tagText;
                                        if (view.getTag() == null) {
                                            char[] fallbackChars = new char[4];
                                            fallbackChars[3] = (char) (0x6fce ^ 0x6fa2);
                                            fallbackChars[1] = (char) (fallbackChars[3] ^ 0x19);
                                            fallbackChars[0] = (char) (fallbackChars[3] ^ 2);
                                            fallbackChars[2] = (char) (fallbackChars[0] ^ 2);
                                            tagText = new String(fallbackChars).intern();
                                        } else {
                                            tagText = view.getTag().toString();
                                        }
                                        Logger2.log(logTag, prefix + tagText);
                                    }
                                } else {
                                    // Setting awaitingFocus here lets the delayed check in the
                                    // focus-loss branch see that another field took focus. Tabbing
                                    // between fields therefore keeps the keyboard open.
                                    MonthlySavingsPlanCalFragment.awaitingFocus = true;
                                    MonthlySavingsPlanCalFragment.focusedView = view;
                                    // The keyboard is forced visible while a matching field is
                                    // focused. onResume sets it back to hidden.
                                    holder.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                    char[] tagChars = new char[15];
                                    tagChars[1] = (char) (0x11c6 ^ 0x1199);
                                    tagChars[14] = (char) (tagChars[1] ^ 0x2c);
                                    tagChars[3] = (char) (tagChars[1] ^ 0x2a);
                                    tagChars[6] = (char) (tagChars[14] ^ 0x53);
                                    tagChars[8] = (char) (tagChars[6] ^ 0x41);
                                    tagChars[12] = (char) (tagChars[8] ^ 2);
                                    tagChars[11] = (char) (tagChars[8] ^ 0xe);
                                    tagChars[7] = (char) (tagChars[14] ^ 0x1b);
                                    tagChars[0] = (char) (tagChars[3] ^ 0x5e);
                                    tagChars[13] = (char) (tagChars[8] ^ 0x14);
                                    tagChars[9] = (char) (tagChars[7] ^ 0x1b);
                                    tagChars[2] = (char) (tagChars[3] ^ 6);
                                    tagChars[10] = (char) (tagChars[3] ^ 0x33);
                                    tagChars[4] = (char) (tagChars[2] ^ 0x11);
                                    tagChars[5] = (char) (tagChars[2] ^ 0x19);
                                    String logTag = new String(tagChars).intern();
                                    char[] prefixChars = new char[4];
                                    prefixChars[1] = (char) (0xffffbe40 ^ 0xffffbe60);
                                    prefixChars[0] = (char) (prefixChars[1] ^ 0x56);
                                    prefixChars[2] = (char) (prefixChars[0] ^ 0x4b);
                                    prefixChars[3] = (char) (prefixChars[1] ^ 0);
                                    String prefix = new String(prefixChars).intern();
                                    String tagText;
                                    if (view.getTag().toString() == null) {
                                        char[] fallbackChars = new char[4];
                                        fallbackChars[2] = (char) (0xfb0 ^ 0xfdc);
                                        fallbackChars[3] = (char) (fallbackChars[2] ^ 0);
                                        fallbackChars[0] = (char) (fallbackChars[2] ^ 2);
                                        fallbackChars[1] = (char) (fallbackChars[3] ^ 0x19);
                                        tagText = new String(fallbackChars).intern();
                                    } else {
                                        tagText = view.getTag().toString();
                                    }
                                    Logger2.log(logTag, prefix + tagText);
                                }
                                // The footer is hidden every time a matching field gains focus,
                                // whether or not focus was redirected above.
                                setFooterVisible(false);
                            } else {
                                // Clearing the flag on focus loss is what the delayed runnable
                                // tests. If another matching field gains focus within the 100 ms
                                // window, it sets the flag to true again and the keyboard stays
                                // up.
                                MonthlySavingsPlanCalFragment.awaitingFocus = false;
                                char[] tagChars = new char[17];
                                tagChars[9] = (char) (0xfffff2e7 ^ 0xfffff294);
                                tagChars[6] = (char) (tagChars[9] ^ 0x53);
                                tagChars[3] = (char) (tagChars[6] ^ 0x55);
                                tagChars[4] = (char) (tagChars[6] ^ 0x42);
                                tagChars[2] = (char) (tagChars[3] ^ 6);
                                tagChars[16] = (char) (tagChars[4] ^ 0x11);
                                tagChars[12] = (char) (tagChars[4] ^ 0x24);
                                tagChars[0] = (char) (tagChars[3] ^ 0x5e);
                                tagChars[13] = (char) (tagChars[3] ^ 0x1a);
                                tagChars[15] = (char) (tagChars[3] ^ 0);
                                tagChars[1] = (char) (tagChars[4] ^ 0x3d);
                                tagChars[14] = (char) (tagChars[6] ^ 0x43);
                                tagChars[8] = (char) (tagChars[12] ^ 0x27);
                                tagChars[5] = (char) (tagChars[15] ^ 0x1f);
                                tagChars[11] = (char) (tagChars[16] ^ 0x1c);
                                tagChars[10] = (char) (tagChars[13] ^ 0x21);
                                tagChars[7] = (char) (tagChars[6] ^ 0x48);
                                String logTag = new String(tagChars).intern();
                                char[] prefixChars = new char[4];
                                prefixChars[3] = (char) (0x6ce2 ^ 0x6cc2);
                                prefixChars[2] = (char) (prefixChars[3] ^ 0x1d);
                                prefixChars[0] = (char) (prefixChars[3] ^ 0x56);
                                prefixChars[1] = (char) (prefixChars[2] ^ 0x1d);
                                String prefix = new String(prefixChars).intern();
                                String tagText;
                                if (view.getTag().toString() == null) {
                                    char[] fallbackChars = new char[4];
                                    fallbackChars[2] = (char) (0xffff8b2d ^ 0xffff8b41);
                                    fallbackChars[1] = (char) (fallbackChars[2] ^ 0x19);
                                    fallbackChars[3] = (char) (fallbackChars[1] ^ 0x19);
                                    fallbackChars[0] = (char) (fallbackChars[3] ^ 2);
                                    tagText = new String(fallbackChars).intern();
                                } else {
                                    tagText = view.getTag().toString();
                                }
                                Logger2.log(logTag, prefix + tagText);
                                // new Handler() binds to the looper of the calling thread, which
                                // here is the thread delivering focus callbacks. The keyboard is
                                // hidden only after 100 ms with no field focused, and the footer
                                // returns about 100 ms after that.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (!MonthlySavingsPlanCalFragment.awaitingFocus) {
                                            KeyboardUtil.hideKeyboard(activity);
                                            setFooterVisibleDelayed(true, 100);
                                        }
                                    }
                                }, 100L);
                            }
                        }
                    });
                }else{
                    holder.scrollView.findViewWithTag(tagField).setOnFocusChangeListener(adapter.focusChangeListener);
                }
            }
        }

        // The holder is kept as the view tag so later code can get it back from the page view
        // without binding again.
        adapter.views[0].setTag(holder);
    }

    /**
     * Page layout: pageViews always has planCount + 1 entries. Index 0 is the calculator form, and
     * index i (1..planCount) shows plans.get(i - 1). Example: 3 plans give 4 pages, and page 3
     * shows plans.get(2). This method does nothing when records is null or holds no more entries
     * than the adapter already shows.
     */
    private static void appendPage(final FragmentActivity activity, final boolean scroll) {
        if (records == null || recordAdapter.MonthlySavingsPlanCalList.size() >= records.size()){
            return;
        }
        // From here plans and records refer to the same list object.
        recordAdapter.MonthlySavingsPlanCalList = records;
        recordAdapter.count = recordAdapter.MonthlySavingsPlanCalList.size();
        // The old array is copied before the field is replaced, so the existing page views can be
        // carried over. Example: 2 plans before, 3 after. old holds 3 views, indices 0 to 2 are
        // copied, and index 3 is inflated below.
        View [] old = recordAdapter.views.clone();
        recordAdapter.views = new View[recordAdapter.count + 1];
        for (int i = 0; i < recordAdapter.count; i ++) {
            recordAdapter.views[i] = old[i];
        }

        // The new last page shows the last record. Its index equals planCount, and its record
        // index is planCount - 1.
        recordAdapter.views[recordAdapter.count] = activity.getLayoutInflater().inflate(R.layout.layout_monthly_savings_plan_cal_pager_content, null);

        CalViewHolder holder = new CalViewHolder(activity);
        holder.bindViews(recordAdapter.views[recordAdapter.count]);
        holder.bindRecord(recordAdapter.MonthlySavingsPlanCalList, recordAdapter.count - 1, true);
        holder.showAlternateLayout(recordAdapter.MonthlySavingsPlanCalList.get(recordAdapter.count - 1).getErrorCode());
        holder.bindRecord(recordAdapter.count, recordAdapter.MonthlySavingsPlanCalList.get(recordAdapter.count - 1));
        recordAdapter.views[recordAdapter.count].setTag(holder);

        // initPage inflates page 0 again and replaces the copied form view. Its holder runs
        // resetForm with editing cleared, so appending a page also resets the calculator form.
        initPage(activity, recordAdapter);
        // The adapter is notified only after every slot in pageViews is filled, so the pager never
        // reads a null page.
        recordAdapter.notifyDataSetChanged();
        pageIndicator.rebuildTabs();
        if (viewPager != null) {
            // Posting the call lets the pager apply notifyDataSetChanged before it moves. Passing
            // false jumps straight to the new last page with no smooth scroll. The page change
            // happens only when scroll is true.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (scroll){
                        viewPager.setCurrentItem(recordAdapter.count, false);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds every record page from records. With skipFirst, the existing page 0 view and its
     * tagged holder are kept, so values typed into the form survive. Without it, page 0 is
     * inflated again from scratch. Nothing happens when records is null.
     */
    private static void refreshPages(final FragmentActivity activity, boolean skipFirst) {
        if(records==null)
            return;
        recordAdapter.MonthlySavingsPlanCalList = records;
        recordAdapter.count = recordAdapter.MonthlySavingsPlanCalList.size();
        if (skipFirst) {
            View first = recordAdapter.views[0];
            recordAdapter.views = new View[recordAdapter.count + 1];
            recordAdapter.views[0] = first;
        } else {
            recordAdapter.views = new View[recordAdapter.count + 1];
        }
        // Example with skipFirst and 2 records: the loop runs for i = 1 and 2 and builds pages for
        // records 0 and 1. With no records and skipFirst, the loop does not run and only page 0
        // remains.
        for (int i = skipFirst ? 1 : 0; i < recordAdapter.count + 1; i ++) {
            recordAdapter.views[i] = activity.getLayoutInflater().inflate(R.layout.layout_monthly_savings_plan_cal_pager_content, null);
            // recordAdapter.holder is replaced on every pass, so after the loop it holds the
            // holder of the last page built.
            recordAdapter.holder = new CalViewHolder(activity);
            recordAdapter.holder.bindViews(recordAdapter.views[i]);
            // Page 0 built here gets tabs, the default layout and toggles, as in initPage. It does
            // not call resetForm and does not attach the focus listeners.
            if (i == 0) {
                recordAdapter.setupTabs(recordAdapter.views[0], recordAdapter.holder);
                recordAdapter.holder.showDefaultLayout(currentIndex);
                recordAdapter.holder.setupToggles();
                recordAdapter.holder.bindRecord(i, null);
            } else {
                // Record pages are offset by one from the list: page i shows records.get(i - 1).
                recordAdapter.holder.bindRecord(records, i - 1, true);
                recordAdapter.holder.showAlternateLayout(records.get(i - 1).getErrorCode());
                recordAdapter.holder.bindRecord(i, recordAdapter.MonthlySavingsPlanCalList.get(i - 1));
            }
            recordAdapter.views[i].setTag(recordAdapter.holder);
        }
        // As in appendPage, the adapter and the tab indicator are refreshed only after the array
        // is fully rebuilt.
        recordAdapter.notifyDataSetChanged();
        pageIndicator.rebuildTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the keyboard starts hidden. A focused field switches it
        // to always visible again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Returns the static contentView, which is shared across instances of this fragment.
     */
    public static View getCurrentView(){
        return contentView;
    } //0,1,2 index of current tab
    public static int previousIndex = 0; // index of the previously selected tab
    public static int currentPage = 0;
    private static ArrayList<AuthInfo> planList;

	/**
	 * Holds the char-array builders and the calculation state for this fragment. Each decodeChars
	 * method takes an int seed and returns a new array whose length is fixed by the method. The
	 * static and instance variants differ only in whether they need a holder instance to call.
	 */
	static class CalViewHolder {
        /**
         * These static fields are shared by the holders of all pages, unlike the instance fields
         * below, which are per page.
         */
        private static double savedTotal;
        private static double expectedBalance = -1.0;
        private static double fundBalance;
        private static double clubBalance = -1.0;
        private static double monthlyDeposit;
        private static double annualReturn = -1.0;
        FrameLayout fundsFillingBox;
        FrameLayout clubDepositFillingBox;
        FrameLayout centerFrame;
        View contentRoot;
        Button addSubjectButton;
        Button clearInputButton;
        View beforeCalButtonView;
        View afterCalButtonView;
        View deleteButton;
        View aboveSummaryDivider;
        TextView fundsLabel;
        TextView depositLabel;
        TextView totalLabel;
        TextView fundsRightLabel;
        TextView expectedMonthlyContributionTitle;
        TextView totalExpectedBalanceValue;
        TextView expectedMonthlyContributionValue;
        TextView totalContributionValue;
        TextView totalFundBalanceValue;
        Button calculateButton;
        Button recalculateButton;
        Button saveButton;
        TextView balanceHintLabel;
        private ScrollView scrollView;
        View titleBar;
        TextView titleText;
        EditText amountInput;
        View fundsTitleBar;
        View fundsBalanceRow;
        Button clearResultButton;
        View chartView;
        View dividerTwo;
        View detailView;
        TextView balanceLabel;
        TextView balanceText;
        TextView amountText;
        View amountRow;
        View dateRow;
        View feeRow;
        TextView dateLabel;
        TextView dateText;
        TextView fundText;
        ImageView fundsAddImage;
        ImageView clubDepositAddImage;
        ImageView firstArrowIcon;
        ImageView secondArrowIcon;
        ImageView thirdArrowIcon;
        ImageView deleteIcon;
        private boolean editing = false;
        private boolean enabled = true;

        private double balanceA = 0.00;
        private double balanceB = 0.00;
        private double monthlyDepositCalc = 0.00;
        private double monthsCalc = 0.00;
        private double totalContribution = 0.00;
        private double totalReturn = 0.00;
        private boolean calculated = false;

        private ArrayList<String> tagList = new ArrayList<String>();
        private ArrayList<String> editableFieldTags = new ArrayList<>();
        private ArrayList<String> labelFieldTags = new ArrayList<>();
        public HashSet<String> tagSet = new HashSet<String>();
        public ArrayList<AuthInfo> items = new ArrayList<AuthInfo>();
        private FragmentActivity activity;

        /**
         * Constructor
         */
        public CalViewHolder(FragmentActivity activity) {
            this.activity = activity;

        }
        private static double baseValueA;
        private static double baseValueB;
        TextView summaryText;
        TextView valueText;
        TextView summaryText2;
        TextView fundsReturnValue;
        TextView totalExpectedReturnTitle;
        TextView totalExpectedBalanceTitle;
        TextView totalExpectedReturnValue;
        Button calButton;
        Button saveResultButton;
        FrameLayout emptyPanel;
        ImageView icon2;
        ImageView arrowIcon1;
        ImageView arrowIcon;
        ImageView arrowIcon2;
        View bottomDivider;
        View bottomDetailLayout;
        View bottomSeparator;
        View clubDepositTitleBar;
        View dividerFour;
        private double balanceD = 0;
        private double balanceF = 0;
        private ArrayList<String> allTags = new ArrayList<>();

        @SuppressLint("InflateParams")
        public void bindViews(final View baseView) {

            // Editing and enabled state start over on every bind, whatever a previous bind left
            // behind.
            editing = false;
            enabled = true;

            // A new list of three fresh entries, the same count as the filling boxes built in the
            // loop below. The list is replaced, not cleared, so a reference to the old list keeps
            // its old contents.
            items = new ArrayList<>();
            items.add(new AuthInfo());
            items.add(new AuthInfo());
            items.add(new AuthInfo());

            // These fields are static, so this reset is shared by every holder. The base values
            // and savedTotal return to 0, while the other three return to -1, the same value their
            // initialisers give on class load.
            baseValueA = 0.0;
            clubBalance = -1f;
            savedTotal = 0f;

            annualReturn = -1f;

            baseValueB = 0.0;

            expectedBalance = -1f;


            scrollView = (ScrollView) baseView.findViewById(R.id.scroll_monthly_savings_plan_cal_view);
            // With FOCUS_BEFORE_DESCENDANTS the scroll view is offered focus before any of its
            // children.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            contentRoot = baseView.findViewById(R.id.savings_goal_view);
            titleText = (TextView) baseView.findViewById(R.id.customize_savings_goal_subj);
            amountInput = (EditText) baseView.findViewById(R.id.customize_savings_goal_subj_edit);

            clubDepositTitleBar = baseView.findViewById(R.id.club_deposit_title_bar);
            deleteButton = baseView.findViewById(R.id.stocks_title_bar);
            fundsTitleBar = baseView.findViewById(R.id.funds_title_bar);

            chartView = baseView.findViewById(R.id.club_deposit_divider_line);
            amountRow = baseView.findViewById(R.id.stocks_divider_line);
            dateRow = baseView.findViewById(R.id.funds_divider_line);

            balanceHintLabel = (TextView) baseView.findViewById(R.id.club_deposit_return_title);
            summaryText = (TextView) baseView.findViewById(R.id.stocks_return_title);
            amountText = (TextView) baseView.findViewById(R.id.funds_return_title);
            valueText = (TextView) baseView.findViewById(R.id.club_deposit_return_value);
            summaryText2 = (TextView) baseView.findViewById(R.id.stocks_return_value);
            fundsReturnValue = (TextView) baseView.findViewById(R.id.funds_return_value);

            bottomDivider = baseView.findViewById(R.id.ll_club_deposit_result);
            bottomDetailLayout = baseView.findViewById(R.id.ll_stocks_result);
            bottomSeparator = baseView.findViewById(R.id.ll_funds_result);

            clubDepositAddImage = (ImageView) baseView.findViewById(R.id.club_deposit_add);
            icon2 = (ImageView) baseView.findViewById(R.id.stocks_add);
            fundsAddImage = (ImageView) baseView.findViewById(R.id.funds_add);
            arrowIcon1 = (ImageView) baseView.findViewById(R.id.club_deposit_hide);
            arrowIcon = (ImageView) baseView.findViewById(R.id.stocks_hide);
            arrowIcon2 = (ImageView) baseView.findViewById(R.id.funds_hide);

            clubDepositFillingBox = (FrameLayout) baseView.findViewById(R.id.club_deposit_filling_box);
            centerFrame = (FrameLayout) baseView.findViewById(R.id.stocks_filling_box);
            emptyPanel = (FrameLayout) baseView.findViewById(R.id.funds_filling_box);
            aboveSummaryDivider = baseView.findViewById(R.id.above_summary_divider);
            beforeCalButtonView = baseView.findViewById(R.id.before_cal_btn_view);
            dividerTwo = baseView.findViewById(R.id.plan_summary_view);
            afterCalButtonView =  baseView.findViewById(R.id.after_cal_btn_view);
            dividerFour = baseView.findViewById(R.id.important_notice_btn_view);

            depositLabel = (TextView) baseView.findViewById(R.id.total_label);
            expectedMonthlyContributionTitle = (TextView) baseView.findViewById(R.id.expected_total_monthly_contribution_title);
            fundsLabel = (TextView) baseView.findViewById(R.id.total_contribution_title);
            totalExpectedReturnTitle = (TextView) baseView.findViewById(R.id.total_expected_return_title);
            totalExpectedBalanceTitle = (TextView) baseView.findViewById(R.id.total_expected_balance_title);
            expectedMonthlyContributionValue = (TextView) baseView.findViewById(R.id.expected_total_monthly_contribution_value);
            totalContributionValue = (TextView) baseView.findViewById(R.id.total_contribution_value);
            totalExpectedReturnValue = (TextView) baseView.findViewById(R.id.total_expected_return_value);
            totalExpectedBalanceValue = (TextView) baseView.findViewById(R.id.total_expected_balance_value);

            clearInputButton = (Button) baseView.findViewById(R.id.clear_input_btn);
            recalculateButton = (Button) baseView.findViewById(R.id.cal_btn);
            addSubjectButton = (Button) baseView.findViewById(R.id.add_subject_btn);
            clearResultButton = (Button) baseView.findViewById(R.id.clear_result_btn);
            saveButton = (Button) baseView.findViewById(R.id.save_result_btn);

            balanceLabel = (TextView) baseView.findViewById(R.id.important_notice_label);

            View focusArea = baseView.findViewById(R.id.focusable_area);
            // Logs on every gain and every loss of focus. Only a gain can redirect focus.
            focusArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        char[] tagChars = new char[10];
                        tagChars[1] = (char) (0x31 ^ 0x6e);
                        tagChars[5] = (char) (tagChars[1] ^ 0x19);
                        tagChars[9] = (char) (tagChars[1] ^ 0x2c);
                        tagChars[2] = (char) (tagChars[9] ^ 0x1b);
                        tagChars[0] = (char) (tagChars[1] ^ 0x74);
                        tagChars[8] = (char) (tagChars[2] ^ 0x1d);
                        tagChars[7] = (char) (tagChars[9] ^ 0x10);
                        tagChars[3] = (char) (tagChars[2] ^ 9);
                        tagChars[6] = (char) (tagChars[2] ^ 7);
                        tagChars[4] = (char) (tagChars[0] ^ 0x58);
                        String tag = new String(tagChars).intern();
                        char[] messageChars = new char[26];
                        messageChars[6] = (char) (0xfffff21e ^ 0xfffff26c);
                        messageChars[16] = (char) (messageChars[6] ^ 1);
                        messageChars[12] = (char) (messageChars[6] ^ 0x14);
                        messageChars[15] = (char) (messageChars[12] ^ 0x13);
                        messageChars[23] = (char) (messageChars[12] ^ 0x14);
                        messageChars[9] = (char) (messageChars[16] ^ 0x53);
                        messageChars[11] = (char) (messageChars[12] ^ 0x46);
                        messageChars[14] = (char) (messageChars[15] ^ 0x16);
                        messageChars[18] = (char) (messageChars[15] ^ 0x17);
                        messageChars[25] = (char) (messageChars[14] ^ 2);
                        messageChars[22] = (char) (messageChars[25] ^ 0);
                        messageChars[17] = (char) (messageChars[12] ^ 7);
                        messageChars[7] = (char) (messageChars[16] ^ 0x16);
                        messageChars[0] = (char) (messageChars[11] ^ 0x46);
                        messageChars[1] = (char) (messageChars[6] ^ 0x1d);
                        messageChars[10] = (char) (messageChars[1] ^ 0x55);
                        messageChars[2] = (char) (messageChars[12] ^ 5);
                        messageChars[8] = (char) (messageChars[16] ^ 0x12);
                        messageChars[24] = (char) (messageChars[25] ^ 4);
                        messageChars[13] = (char) (messageChars[8] ^ 0xe);
                        messageChars[21] = (char) (messageChars[24] ^ 0x3a);
                        messageChars[20] = (char) (messageChars[2] ^ 6);
                        messageChars[5] = (char) (messageChars[24] ^ 0x24);
                        messageChars[4] = (char) (messageChars[14] ^ 0x10);
                        messageChars[3] = (char) (messageChars[8] ^ 0x14);
                        messageChars[19] = (char) (messageChars[2] ^ 0xf);
                        String message = new String(messageChars).intern();
                        Logger2.log(tag, message);
                        // The flag is cleared before focus is moved so that one pending request
                        // redirects focus only once. focusedView is dereferenced without a check,
                        // so focusPending must only be set while focusedView is non-null.
                        if (focusPending) {
                            focusPending = false;
                            // Focus moves back only when a different view was recorded. If the
                            // recorded view is this one, it keeps focus and only the flag is
                            // cleared.
                            if (focusedView != v) {
                                v.clearFocus();
                                focusedView.requestFocus();
                            }
                        }
                    } else {
                        char[] tagChars = new char[15];
                        tagChars[9] = (char) (0xffffb669 ^ 0xffffb60a);
                        tagChars[4] = (char) (tagChars[9] ^ 0x10);
                        tagChars[3] = (char) (tagChars[9] ^ 2);
                        tagChars[1] = (char) (tagChars[9] ^ 0x3c);
                        tagChars[0] = (char) (tagChars[3] ^ 0x4a);
                        tagChars[11] = (char) (tagChars[9] ^ 0x10);
                        tagChars[7] = (char) (tagChars[9] ^ 0x25);
                        tagChars[10] = (char) (tagChars[11] ^ 6);
                        tagChars[14] = (char) (tagChars[10] ^ 0x47);
                        tagChars[5] = (char) (tagChars[9] ^ 0x2d);
                        tagChars[8] = (char) (tagChars[10] ^ 0x1a);
                        tagChars[13] = (char) (tagChars[10] ^ 0x45);
                        tagChars[12] = (char) (tagChars[10] ^ 0x55);
                        tagChars[6] = (char) (tagChars[3] ^ 0xe);
                        tagChars[2] = (char) (tagChars[9] ^ 0xb);
                        String tag = new String(tagChars).intern();
                        char[] messageChars = new char[26];
                        messageChars[15] = (char) (0xffff9c97 ^ 0xffff9ce2);
                        messageChars[7] = (char) (messageChars[15] ^ 0x10);
                        messageChars[1] = (char) (messageChars[7] ^ 0xa);
                        messageChars[10] = (char) (messageChars[1] ^ 0x55);
                        messageChars[16] = (char) (messageChars[7] ^ 0x16);
                        messageChars[25] = (char) (messageChars[15] ^ 0x14);
                        messageChars[8] = (char) (messageChars[7] ^ 4);
                        messageChars[19] = (char) (messageChars[15] ^ 0x19);
                        messageChars[14] = (char) (messageChars[16] ^ 0x10);
                        messageChars[5] = (char) (messageChars[14] ^ 0x22);
                        messageChars[24] = (char) (messageChars[8] ^ 4);
                        messageChars[0] = (char) (messageChars[1] ^ 9);
                        messageChars[17] = (char) (messageChars[10] ^ 0x5b);
                        messageChars[18] = (char) (messageChars[5] ^ 0x23);
                        messageChars[2] = (char) (messageChars[18] ^ 1);
                        messageChars[23] = (char) (messageChars[10] ^ 0x48);
                        messageChars[22] = (char) (messageChars[25] ^ 0);
                        messageChars[13] = (char) (messageChars[14] ^ 0xc);
                        messageChars[6] = (char) (messageChars[2] ^ 0x11);
                        messageChars[20] = (char) (messageChars[10] ^ 0x5f);
                        messageChars[12] = (char) (messageChars[18] ^ 4);
                        messageChars[9] = (char) (messageChars[14] ^ 0x43);
                        messageChars[4] = (char) (messageChars[15] ^ 6);
                        messageChars[11] = (char) (messageChars[23] ^ 0x52);
                        messageChars[3] = (char) (messageChars[1] ^ 0x1a);
                        messageChars[21] = (char) (messageChars[8] ^ 0x3e);
                        String message = new String(messageChars).intern();
                        Logger2.log(tag, message);
                    }
                }
            });

            // activity must already be set before bindViews runs. Nothing in this method assigns
            // it, and the inflater for every filling box comes from it.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(new String(layoutInflaterServiceChars(185257834 - -1657027479 + 90)).intern());
            // The lists are recreated on every bind so that calling bindViews again does not
            // append a second copy of each tag.
            tagList = new ArrayList<>();
            editableFieldTags = new ArrayList<>();
            allTags = new ArrayList<>();

            // One pass per filling box. Index 0 is club deposit, 1 is stocks and 2 is funds. The
            // default tag before the switch is overwritten in every case from 0 to 2.
            for (int i = 0; i < 3; i++) {
                String subTag = new String(defaultBoxTagChars(90665768 + 1912882865 + 54)).intern();
                FrameLayout fillingBox = null;
                switch (i) {
                    case 0:
                        subTag = new String(clubDepositBoxTagChars(1526725408 + 334182492 + 52)).intern();
                        fillingBox = clubDepositFillingBox;
                        break;
                    case 1:
                        subTag = new String(stocksBoxTagChars((0x1586ad52 ^ 0x7616d847) - 65)).intern();
                        fillingBox = centerFrame;
                        break;
                    case 2:
                        subTag = new String(fundsBoxTagChars(1098251688 + 901393211 + 10)).intern();
                        fillingBox = emptyPanel;
                        break;
                }

                // Inflated with no parent, so the row's own layout parameters are not applied.
                // addView below gives the row its container's default parameters.
                View row = inflater.inflate(R.layout.list_item_monthly_savings_plan_cal_filling_box, null);

                EditText expectedMonthlyContributionInput = (EditText) row.findViewById(R.id.exp_monthly_contribution_edit);
                EditText expectedAnnualReturnInput = (EditText) row.findViewById(R.id.exp_annual_return_edit);
                EditText numOfContributionMonthInput = (EditText) row.findViewById(R.id.exp_num_of_contribution_month_edit);
                Spinner monthSelector = (Spinner) row.findViewById(R.id.month_selector);

                FrameLayout spinnerContainer = (FrameLayout) row.findViewById(R.id.fl_spinner);
                EditText expectedBalanceInput = (EditText) row.findViewById(R.id.exp_balance_edit);

                char[] nameEdit = monthlyContributionEditTagChars(1647618346 - -496816026 + 101);

                // Each input, its row view and its title share the box tag plus a field suffix
                expectedMonthlyContributionInput.setTag(subTag + new String(nameEdit).intern());
                View expectedMonthlyContributionView = row.findViewById(R.id.exp_monthly_contribution_view);
                // The view and title tags are built from the input's tag, so the input's setTag
                // must run first. The title follows the same rule.
                expectedMonthlyContributionView.setTag(expectedMonthlyContributionInput.getTag().toString() + new String(monthlyContributionViewTagChars(-14 - 897227884 ^ 0x991f358f)).intern());
                View expectedMonthlyContributionTitle = row.findViewById(R.id.exp_monthly_contribution_title);
                expectedMonthlyContributionTitle.setTag(expectedMonthlyContributionInput.getTag().toString() + new String(monthlyContributionTitleTagChars((0x5c56804f ^ 0x2de6f984) - 63)).intern());

                expectedAnnualReturnInput.setTag(subTag + new String(annualReturnEditTagChars(1942351080 - 1638786873 - 123)).intern());
                View expectedAnnualReturnView = row.findViewById(R.id.exp_annual_return_view);
                expectedAnnualReturnView.setTag(expectedAnnualReturnInput.getTag().toString() + new String(annualReturnViewTagChars(22433842 - -420215782 - 37)).intern());
                View expectedAnnualReturnTitle = row.findViewById(R.id.exp_annual_return_title);
                expectedAnnualReturnTitle.setTag(expectedAnnualReturnInput.getTag().toString() + new String(annualReturnTitleTagChars(823816856 + 875948853 + 121)).intern());

                numOfContributionMonthInput.setTag(subTag + new String(contributionMonthsEditTagChars((0x78829040 ^ 0x4b8c0991) - 98)).intern());
                View numOfContributionMonthView = row.findViewById(R.id.exp_num_of_contribution_month_view);
                numOfContributionMonthView.setTag(numOfContributionMonthInput.getTag().toString() + new String(contributionMonthsViewTagChars(-105 - 859157990 ^ 0xa55dbf01)).intern());
                View numOfContributionMonthTitle = row.findViewById(R.id.exp_num_of_contribution_month_title);
                numOfContributionMonthTitle.setTag(numOfContributionMonthInput.getTag().toString() + new String(contributionMonthsTitleTagChars(302773411 - -190730191 + 31)).intern());

                expectedBalanceInput.setTag(subTag + new String(balanceEditTagChars(1067497059 + 41614488 - 84)).intern());
                View expectedBalanceView = row.findViewById(R.id.exp_balance_view);
                expectedBalanceView.setTag(expectedBalanceInput.getTag().toString() + new String(balanceViewTagChars(919514112 + 115261081 + 13)).intern());
                View expectedBalanceTitle = row.findViewById(R.id.exp_balance_title);
                expectedBalanceTitle.setTag(expectedBalanceInput.getTag().toString() + new String(balanceTitleTagChars(93 - 1067921179 ^ 0xf2d2ee88)).intern());

                // Only the first box shows the month spinner and its frame. In the other two boxes
                // both are GONE and take no space.
                if (i == 0) {
                    monthSelector.setTag(new String(monthSpinnerTagChars(-68 - 1390445687 ^ 0xb468bbf7)).intern());
                    monthSelector.setVisibility(View.VISIBLE);
                    setupMonthSpinner(monthSelector);
                    monthSelector.setOnItemSelectedListener(new SpinnerSelectionListener());
                    monthSelector.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Clears the focus of whichever view was last recorded, so its editing
                            // ends when the spinner is touched. Returning false leaves the touch
                            // unconsumed, so the spinner still opens.
                            if (focusedView != null) {
                                focusedView.clearFocus();
                            }
                            return false;
                        }
                    });
                    spinnerContainer.setTag(new String(spinnerFrameTagChars(-72 - 538710596 ^ 0xc4e3df3d)).intern());
                    spinnerContainer.setVisibility(View.VISIBLE);
                } else {
                    monthSelector.setVisibility(View.GONE);
                    spinnerContainer.setVisibility(View.GONE);
                }

                // tagList gets four input tags per box, so 12 after the loop. It then gets the
                // subject tag, three return tags and four total tags, for 20 in all.
                tagList.add(expectedMonthlyContributionInput.getTag().toString());
                tagList.add(expectedAnnualReturnInput.getTag().toString());
                tagList.add(numOfContributionMonthInput.getTag().toString());
                tagList.add(expectedBalanceInput.getTag().toString());

                // allTags holds only the four row-view tags per box, so 12 in total. These are the
                // views tagged above, found again by id in the same row.
                allTags.add(row.findViewById(R.id.exp_monthly_contribution_view).getTag().toString());
                allTags.add(row.findViewById(R.id.exp_annual_return_view).getTag().toString());
                allTags.add(row.findViewById(R.id.exp_num_of_contribution_month_view).getTag().toString());
                allTags.add(row.findViewById(R.id.exp_balance_view).getTag().toString());

                setupNumberFormatting(expectedMonthlyContributionInput, true, baseView, false);
                setupNumberFormatting(expectedAnnualReturnInput, true, baseView, true);
                setupNumberFormatting(numOfContributionMonthInput, true, baseView, false);
                setupNumberFormatting(expectedBalanceInput, true, baseView, false);
                // setFilters replaces the field's whole filter array, so any filter already set on
                // this input is dropped. Only the annual return field gets this filter, and it is
                // also the only one passed true as the last argument above.
                expectedAnnualReturnInput.setFilters(new InputFilter[]{new AmountInputFilter()});

                // fillingBox is set for every index the loop reaches. The check only matters if
                // the loop range grows past the switch cases.
                if (fillingBox != null) {
                    fillingBox.addView(row);
                }
            }

            // The subject input is tagged after the loop, so its tag follows the 12 box input tags
            // in tagList.
            amountInput.setTag(new String(savingsGoalSubjectTagChars((0x3918b965 ^ 0x14a10432) + 84)).intern());
            tagList.add(amountInput.getTag().toString());
            setupAmountInput(amountInput);

            valueText.setTag(new String(clubDepositReturnTagChars(94 - 1512840148 ^ 0xc095c6b6)).intern());
            summaryText2.setTag(new String(stocksReturnTagChars(1813624171 - 664091974 + 10)).intern());
            fundsReturnValue.setTag(new String(fundsReturnTagChars(-73 - 355945187 ^ 0x8a3b8059)).intern());
            tagList.add(valueText.getTag().toString());
            tagList.add(summaryText2.getTag().toString());
            tagList.add(fundsReturnValue.getTag().toString());

            expectedMonthlyContributionValue.setTag(new String(monthlyContributionTotalTagChars(1739446695 - 494986862 - 40)).intern());
            totalContributionValue.setTag(new String(totalContributionTagChars(1591177887 - 59378155 - 94)).intern());
            totalExpectedReturnValue.setTag(new String(totalExpectedReturnTagChars(103 - 187734008 ^ 0xc659c7e9)).intern());
            totalExpectedBalanceValue.setTag(new String(totalExpectedBalanceTagChars(103 - 1093089027 ^ 0x80856ff3)).intern());
            tagList.add(expectedMonthlyContributionValue.getTag().toString());
            tagList.add(totalContributionValue.getTag().toString());
            tagList.add(totalExpectedReturnValue.getTag().toString());
            tagList.add(totalExpectedBalanceValue.getTag().toString());

            // Runs last, once every input, result and total view has its tag and tagList is
            // complete.
            setupActionButtons();
        }

		TextView extraValue;
		View contentView;

		/**
		 * Puts every view into the input state and sets its visibility, so it can follow any
		 * earlier state. The tab bar is made visible only here.
		 */
		public void showDefaultLayout(int pageIndex) {
			//make top tab bar visible
			scrollView.findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
			scrollView.findViewById(R.id.tab_underline).setVisibility(View.VISIBLE);
			contentRoot.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			chartView.setVisibility(View.VISIBLE);
			fundsTitleBar.setVisibility(View.VISIBLE);
			clubDepositFillingBox.setVisibility(View.GONE);
			centerFrame.setVisibility(View.GONE);
			emptyPanel.setVisibility(View.GONE);
			aboveSummaryDivider.setVisibility(View.GONE);
			beforeCalButtonView.setVisibility(View.VISIBLE);
			dividerTwo.setVisibility(View.GONE);
			afterCalButtonView.setVisibility(View.GONE);
			dividerFour.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			amountInput.setVisibility(View.VISIBLE);
			clubDepositAddImage.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			fundsAddImage.setVisibility(View.VISIBLE);
			amountRow.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.VISIBLE);
			// INVISIBLE, not GONE, so these labels and arrows keep their space and the rows do not
			// shift when the alternate layout shows them.
			balanceHintLabel.setVisibility(View.INVISIBLE);
			summaryText.setVisibility(View.INVISIBLE);
			amountText.setVisibility(View.INVISIBLE);
			valueText.setVisibility(View.VISIBLE);
			summaryText2.setVisibility(View.VISIBLE);
			fundsReturnValue.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.GONE);
			bottomDetailLayout.setVisibility(View.GONE);
			bottomSeparator.setVisibility(View.GONE);
			arrowIcon1.setVisibility(View.INVISIBLE);
			arrowIcon.setVisibility(View.INVISIBLE);
			arrowIcon2.setVisibility(View.INVISIBLE);
			// Runs after all visibility changes, with false. showAlternateLayout makes the same
			// two calls with true.
			selectOption(pageIndex, false);
			setFieldsReadOnly(false);
		}
		/**
		 * Changes only the views it names. The tab bar, contentView, chartView, the filling boxes,
		 * deleteButton and the rows keep whatever state they had before. bindRecord with isAltDesc
		 * sets most of them.
		 */
		private void showAlternateLayout(int pageIndex) {
			//hide the tab underline
			scrollView.findViewById(R.id.tab_underline).setVisibility(View.GONE);
			contentRoot.setVisibility(View.VISIBLE);
			//hiding from default
			titleText.setVisibility(View.GONE);
			amountInput.setVisibility(View.GONE);
			clubDepositAddImage.setVisibility(View.GONE);
			icon2.setVisibility(View.GONE);
			fundsAddImage.setVisibility(View.GONE);
			arrowIcon1.setVisibility(View.GONE);
			arrowIcon.setVisibility(View.GONE);
			arrowIcon2.setVisibility(View.GONE);
			beforeCalButtonView.setVisibility(View.GONE);
			dividerTwo.setVisibility(View.VISIBLE);
			afterCalButtonView.setVisibility(View.VISIBLE);
			dividerFour.setVisibility(View.VISIBLE);
			//making new visible
			balanceHintLabel.setVisibility(View.VISIBLE);
			valueText.setVisibility(View.VISIBLE);
			summaryText.setVisibility(View.VISIBLE);
			summaryText2.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.VISIBLE);
			fundsReturnValue.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
			bottomDetailLayout.setVisibility(View.VISIBLE);
			bottomSeparator.setVisibility(View.VISIBLE);

			selectOption(pageIndex, true);

			setFieldsReadOnly(true);
		}
		/**
		 * Fills the views for the record at pageIndex. A null list, a pageIndex at or past the end
		 * of the list, or a null tagList returns before any view changes. A negative pageIndex
		 * passes the size check and reaches list.get. With isAltDesc the three result sections are
		 * also shown or hidden; without it only the month selector is set.
		 */
		private void bindRecord(ArrayList<AuthInfo> list, int pageIndex, boolean isAltDesc) {
			AuthInfo authInfo;
			if (list != null && pageIndex < list.size()) {
				authInfo = list.get(pageIndex);
			} else {
				authInfo = null;
			}
			if (tagList == null || authInfo == null)
				return;
			// fill each tagged text view with the record value its tag selects
			Iterator<String> it = this.tagList.iterator();
			// A tag with no matching view under scrollView is skipped. The lookup is repeated
			// inside the block to get the view.
			while (it.hasNext()) {
				String temp = it.next();
				if (scrollView.findViewWithTag(temp) != null) {
					TextView txvValue = (TextView) scrollView.findViewWithTag(temp);
					char[] firstGroupTag = new char[11];
					firstGroupTag[5] = (char) (0x1660 ^ 0x1605);
					firstGroupTag[1] = (char) (firstGroupTag[5] ^ 9);
					firstGroupTag[9] = (char) (firstGroupTag[1] ^ 5);
					firstGroupTag[10] = (char) (firstGroupTag[1] ^ 0x18);
					firstGroupTag[2] = (char) (firstGroupTag[1] ^ 0x19);
					firstGroupTag[0] = (char) (firstGroupTag[1] ^ 0xf);
					firstGroupTag[3] = (char) (firstGroupTag[9] ^ 0xb);
					firstGroupTag[8] = (char) (firstGroupTag[0] ^ 0x10);
					firstGroupTag[4] = (char) (firstGroupTag[1] ^ 8);
					firstGroupTag[6] = (char) (firstGroupTag[8] ^ 3);
					firstGroupTag[7] = (char) (firstGroupTag[10] ^ 0x1b);
					// Tags are matched with contains, not equals, so the group checks run in a
					// fixed order and the first group whose marker appears in the tag wins. A tag
					// holding two group markers is handled only by the earlier group, so
					// reordering these blocks changes which record field a view shows.
					if (temp.contains(new String(firstGroupTag).intern())) {
						char[] firstFieldTag = new char[15];
						firstFieldTag[13] = (char) (0xffff919c ^ 0xffff91f3);
						firstFieldTag[12] = (char) (firstFieldTag[13] ^ 6);
						firstFieldTag[4] = (char) (firstFieldTag[12] ^ 6);
						firstFieldTag[5] = (char) (firstFieldTag[12] ^ 7);
						firstFieldTag[10] = (char) (firstFieldTag[5] ^ 0x1b);
						firstFieldTag[14] = (char) (firstFieldTag[13] ^ 1);
						firstFieldTag[0] = (char) (firstFieldTag[4] ^ 0xa);
						firstFieldTag[1] = (char) (firstFieldTag[12] ^ 0x11);
						firstFieldTag[3] = (char) (firstFieldTag[5] ^ 0xd);
						firstFieldTag[8] = (char) (firstFieldTag[4] ^ 6);
						firstFieldTag[7] = (char) (firstFieldTag[4] ^ 0x1d);
						firstFieldTag[9] = (char) (firstFieldTag[3] ^ 1);
						firstFieldTag[6] = (char) (firstFieldTag[10] ^ 1);
						firstFieldTag[11] = (char) (firstFieldTag[0] ^ 0x11);
						firstFieldTag[2] = (char) (firstFieldTag[6] ^ 4);
						// Inside a group the field checks also stop at the first marker found in
						// the tag, through continue. A tag that matches the group but none of its
						// field markers leaves the view's text unchanged.
						if (temp.contains(new String(firstFieldTag).intern())) {
							txvValue.setText(authInfo.getUserName());
							continue;
						}
						char[] secondFieldTag = new char[9];
						secondFieldTag[3] = (char) (0x1316 ^ 0x1364);
						secondFieldTag[7] = (char) (secondFieldTag[3] ^ 0);
						secondFieldTag[8] = (char) (secondFieldTag[3] ^ 0x1c);
						secondFieldTag[5] = (char) (secondFieldTag[7] ^ 6);
						secondFieldTag[0] = (char) (secondFieldTag[5] ^ 0x11);
						secondFieldTag[1] = (char) (secondFieldTag[0] ^ 0x1d);
						secondFieldTag[4] = (char) (secondFieldTag[3] ^ 0x17);
						secondFieldTag[6] = (char) (secondFieldTag[4] ^ 0x10);
						secondFieldTag[2] = (char) (secondFieldTag[1] ^ 8);
						if (temp.contains(new String(secondFieldTag).intern())) {
							txvValue.setText(authInfo.getAppId());
							continue;
						}
						char[] thirdFieldTag = new char[8];
						thirdFieldTag[4] = (char) (0x5088 ^ 0x50e7);
						thirdFieldTag[7] = (char) (thirdFieldTag[4] ^ 7);
						thirdFieldTag[5] = (char) (thirdFieldTag[4] ^ 1);
						thirdFieldTag[1] = (char) (thirdFieldTag[4] ^ 0x17);
						thirdFieldTag[2] = (char) (thirdFieldTag[1] ^ 8);
						thirdFieldTag[6] = (char) (thirdFieldTag[4] ^ 0x1b);
						thirdFieldTag[0] = (char) (thirdFieldTag[4] ^ 0xa);
						thirdFieldTag[3] = (char) (thirdFieldTag[6] ^ 0x19);
						if (temp.contains(new String(thirdFieldTag).intern())) {
							txvValue.setText(authInfo.getAppKey());
							continue;
						}
						char[] fourthFieldTag = new char[10];
						fourthFieldTag[2] = (char) (0xffff97d3 ^ 0xffff97a3);
						fourthFieldTag[7] = (char) (fourthFieldTag[2] ^ 0x1e);
						fourthFieldTag[1] = (char) (fourthFieldTag[2] ^ 8);
						fourthFieldTag[5] = (char) (fourthFieldTag[7] ^ 2);
						fourthFieldTag[9] = (char) (fourthFieldTag[1] ^ 0x1d);
						fourthFieldTag[8] = (char) (fourthFieldTag[2] ^ 0x13);
						fourthFieldTag[6] = (char) (fourthFieldTag[5] ^ 0xd);
						fourthFieldTag[4] = (char) (fourthFieldTag[2] ^ 0x11);
						fourthFieldTag[3] = (char) (fourthFieldTag[9] ^ 7);
						fourthFieldTag[0] = (char) (fourthFieldTag[3] ^ 7);
						if (temp.contains(new String(fourthFieldTag).intern())) {
							txvValue.setText(authInfo.getFacetId());
						}
						// This continue runs whether or not the last field matched, so a
						// first-group tag never falls through to the later group checks.
						continue;
					}
					char[] secondGroupTag = new char[6];
					secondGroupTag[3] = (char) (0xfffff110 ^ 0xfffff173);
					secondGroupTag[1] = (char) (secondGroupTag[3] ^ 0x17);
					secondGroupTag[4] = (char) (secondGroupTag[1] ^ 0x1f);
					secondGroupTag[0] = (char) (secondGroupTag[4] ^ 0x18);
					secondGroupTag[2] = (char) (secondGroupTag[3] ^ 0xc);
					secondGroupTag[5] = (char) (secondGroupTag[0] ^ 0);
					if (temp.contains(new String(secondGroupTag).intern())) {
						char[] firstFieldTag = new char[15];
						firstFieldTag[3] = (char) (0xffff95e0 ^ 0xffff9583);
						firstFieldTag[9] = (char) (firstFieldTag[3] ^ 1);
						firstFieldTag[1] = (char) (firstFieldTag[9] ^ 0x1a);
						firstFieldTag[8] = (char) (firstFieldTag[1] ^ 0x11);
						firstFieldTag[10] = (char) (firstFieldTag[1] ^ 0xd);
						firstFieldTag[2] = (char) (firstFieldTag[8] ^ 0x19);
						firstFieldTag[0] = (char) (firstFieldTag[8] ^ 0xc);
						firstFieldTag[13] = (char) (firstFieldTag[1] ^ 0x17);
						firstFieldTag[4] = (char) (firstFieldTag[13] ^ 0);
						firstFieldTag[6] = (char) (firstFieldTag[13] ^ 0x1b);
						firstFieldTag[11] = (char) (firstFieldTag[0] ^ 0x11);
						firstFieldTag[12] = (char) (firstFieldTag[4] ^ 6);
						firstFieldTag[7] = (char) (firstFieldTag[12] ^ 0x1b);
						firstFieldTag[14] = (char) (firstFieldTag[7] ^ 0x1c);
						firstFieldTag[5] = (char) (firstFieldTag[4] ^ 1);
						if (temp.contains(new String(firstFieldTag).intern())) {
							txvValue.setText(authInfo.getSessionId());
							continue;
						}
						char[] secondFieldTag = new char[9];
						secondFieldTag[8] = (char) (0x6da ^ 0x6b4);
						secondFieldTag[5] = (char) (secondFieldTag[8] ^ 0x1a);
						secondFieldTag[1] = (char) (secondFieldTag[8] ^ 0x16);
						secondFieldTag[0] = (char) (secondFieldTag[5] ^ 0x11);
						secondFieldTag[4] = (char) (secondFieldTag[0] ^ 0);
						secondFieldTag[7] = (char) (secondFieldTag[0] ^ 0x17);
						secondFieldTag[6] = (char) (secondFieldTag[8] ^ 0x1b);
						secondFieldTag[2] = (char) (secondFieldTag[5] ^ 4);
						secondFieldTag[3] = (char) (secondFieldTag[5] ^ 6);
						if (temp.contains(new String(secondFieldTag).intern())) {
							txvValue.setText(authInfo.getTimestamp());
							continue;
						}
						char[] thirdFieldTag = new char[8];
						thirdFieldTag[3] = (char) (0x2a61 ^ 0x2a0c);
						thirdFieldTag[0] = (char) (thirdFieldTag[3] ^ 8);
						thirdFieldTag[4] = (char) (thirdFieldTag[0] ^ 0xa);
						thirdFieldTag[5] = (char) (thirdFieldTag[3] ^ 3);
						thirdFieldTag[7] = (char) (thirdFieldTag[0] ^ 0xd);
						thirdFieldTag[6] = (char) (thirdFieldTag[3] ^ 0x19);
						thirdFieldTag[1] = (char) (thirdFieldTag[6] ^ 0xc);
						thirdFieldTag[2] = (char) (thirdFieldTag[0] ^ 0x15);
						if (temp.contains(new String(thirdFieldTag).intern())) {
							txvValue.setText(authInfo.getNonce());
							continue;
						}
						char[] fourthFieldTag = new char[10];
						fourthFieldTag[7] = (char) (0xffff9fde ^ 0xffff9fb0);
						fourthFieldTag[4] = (char) (fourthFieldTag[7] ^ 0xf);
						fourthFieldTag[6] = (char) (fourthFieldTag[4] ^ 0);
						fourthFieldTag[1] = (char) (fourthFieldTag[7] ^ 0x16);
						fourthFieldTag[8] = (char) (fourthFieldTag[1] ^ 0x1b);
						fourthFieldTag[9] = (char) (fourthFieldTag[6] ^ 4);
						fourthFieldTag[0] = (char) (fourthFieldTag[7] ^ 0xb);
						fourthFieldTag[2] = (char) (fourthFieldTag[4] ^ 0x11);
						fourthFieldTag[3] = (char) (fourthFieldTag[1] ^ 0x1a);
						fourthFieldTag[5] = (char) (fourthFieldTag[6] ^ 0xd);
						if (temp.contains(new String(fourthFieldTag).intern())) {
							txvValue.setText(authInfo.getToken());
						}
						continue;
					}
					char[] thirdGroupTag = new char[5];
					thirdGroupTag[2] = (char) (0xffffc185 ^ 0xffffc1eb);
					thirdGroupTag[1] = (char) (thirdGroupTag[2] ^ 0x1b);
					thirdGroupTag[0] = (char) (thirdGroupTag[1] ^ 0x13);
					thirdGroupTag[4] = (char) (thirdGroupTag[2] ^ 0x1d);
					thirdGroupTag[3] = (char) (thirdGroupTag[2] ^ 0xa);
					if (temp.contains(new String(thirdGroupTag).intern())) {
						char[] firstFieldTag = new char[15];
						firstFieldTag[0] = (char) (0x2b48 ^ 0x2b2d);
						firstFieldTag[9] = (char) (firstFieldTag[0] ^ 7);
						firstFieldTag[2] = (char) (firstFieldTag[9] ^ 0x12);
						firstFieldTag[7] = (char) (firstFieldTag[0] ^ 0x17);
						firstFieldTag[4] = (char) (firstFieldTag[0] ^ 0xa);
						firstFieldTag[6] = (char) (firstFieldTag[2] ^ 4);
						firstFieldTag[8] = (char) (firstFieldTag[0] ^ 0xc);
						firstFieldTag[12] = (char) (firstFieldTag[7] ^ 0x1b);
						firstFieldTag[14] = (char) (firstFieldTag[6] ^ 0x1a);
						firstFieldTag[1] = (char) (firstFieldTag[12] ^ 0x11);
						firstFieldTag[10] = (char) (firstFieldTag[8] ^ 0x1c);
						firstFieldTag[11] = (char) (firstFieldTag[8] ^ 0x1d);
						firstFieldTag[13] = (char) (firstFieldTag[0] ^ 0xa);
						firstFieldTag[5] = (char) (firstFieldTag[10] ^ 0x1b);
						firstFieldTag[3] = (char) (firstFieldTag[13] ^ 0xc);
						if (temp.contains(new String(firstFieldTag).intern())) {
							txvValue.setText(authInfo.getSignature());
							continue;
						}
						char[] secondFieldTag = new char[9];
						secondFieldTag[6] = (char) (0xffff8888 ^ 0xffff88fd);
						secondFieldTag[3] = (char) (secondFieldTag[6] ^ 7);
						secondFieldTag[0] = (char) (secondFieldTag[3] ^ 0x17);
						secondFieldTag[8] = (char) (secondFieldTag[6] ^ 0x1b);
						secondFieldTag[1] = (char) (secondFieldTag[0] ^ 0x1d);
						secondFieldTag[2] = (char) (secondFieldTag[1] ^ 8);
						secondFieldTag[7] = (char) (secondFieldTag[1] ^ 0xa);
						secondFieldTag[4] = (char) (secondFieldTag[6] ^ 0x10);
						secondFieldTag[5] = (char) (secondFieldTag[7] ^ 6);
						if (temp.contains(new String(secondFieldTag).intern())) {
							txvValue.setText(authInfo.getDataBlock());
							continue;
						}
						char[] thirdFieldTag = new char[8];
						thirdFieldTag[3] = (char) (0x37b5 ^ 0x37d8);
						thirdFieldTag[5] = (char) (thirdFieldTag[3] ^ 3);
						thirdFieldTag[0] = (char) (thirdFieldTag[5] ^ 0xb);
						thirdFieldTag[6] = (char) (thirdFieldTag[0] ^ 0x11);
						thirdFieldTag[1] = (char) (thirdFieldTag[6] ^ 0xc);
						thirdFieldTag[7] = (char) (thirdFieldTag[3] ^ 5);
						thirdFieldTag[4] = (char) (thirdFieldTag[7] ^ 7);
						thirdFieldTag[2] = (char) (thirdFieldTag[3] ^ 0x1d);
						if (temp.contains(new String(thirdFieldTag).intern())) {
							txvValue.setText(authInfo.getPublicKey());
							continue;
						}
						char[] fourthFieldTag = new char[10];
						fourthFieldTag[9] = (char) (0xfffffd5a ^ 0xfffffd3f);
						fourthFieldTag[7] = (char) (fourthFieldTag[9] ^ 0xb);
						fourthFieldTag[0] = (char) (fourthFieldTag[7] ^ 0xb);
						fourthFieldTag[6] = (char) (fourthFieldTag[0] ^ 4);
						fourthFieldTag[8] = (char) (fourthFieldTag[0] ^ 6);
						fourthFieldTag[2] = (char) (fourthFieldTag[0] ^ 0x15);
						fourthFieldTag[4] = (char) (fourthFieldTag[0] ^ 4);
						fourthFieldTag[1] = (char) (fourthFieldTag[9] ^ 0x1d);
						fourthFieldTag[3] = (char) (fourthFieldTag[8] ^ 1);
						fourthFieldTag[5] = (char) (fourthFieldTag[3] ^ 0xe);
						if (temp.contains(new String(fourthFieldTag).intern())) {
							txvValue.setText(authInfo.getSerial());
						}
						continue;
					}
					char[] fourthGroupTag = new char[11];
					fourthGroupTag[1] = (char) (0x39d4 ^ 0x39a1);
					fourthGroupTag[2] = (char) (fourthGroupTag[1] ^ 0x17);
					fourthGroupTag[8] = (char) (fourthGroupTag[1] ^ 0x14);
					fourthGroupTag[9] = (char) (fourthGroupTag[2] ^ 0xf);
					fourthGroupTag[4] = (char) (fourthGroupTag[9] ^ 8);
					fourthGroupTag[5] = (char) (fourthGroupTag[4] ^ 6);
					fourthGroupTag[6] = (char) (fourthGroupTag[2] ^ 0x16);
					fourthGroupTag[3] = (char) (fourthGroupTag[9] ^ 7);
					fourthGroupTag[10] = (char) (fourthGroupTag[6] ^ 0x11);
					fourthGroupTag[0] = (char) (fourthGroupTag[5] ^ 0x10);
					fourthGroupTag[7] = (char) (fourthGroupTag[2] ^ 0xc);
					if (temp.contains(new String(fourthGroupTag).intern())) {
						// A device id equal to the na_tag string is not shown as is. The view gets
						// the goal_num format filled with the record's page index instead. Both
						// strings come from activity, so activity must be set before a tag of this
						// group is bound.
						if (activity.getString(R.string.na_tag).equals(
								authInfo.getDeviceId())) {
							txvValue.setText(String.format(activity.getString(R.string.goal_num),
									Integer.valueOf(authInfo.getPageIndex())));
						} else {
							txvValue.setText(authInfo.getDeviceId());
						}
					}
				}
			}
			// The three shown values depend on the record's error code. Each empty value hides its
			// whole section, and a filled value shows the section and its text.
			if (isAltDesc) {
				String[] values = new String[]{
						new String().intern(),
						new String().intern(),
						new String().intern()
				};
				// pick the three values shown for the record's option
				switch (authInfo.getErrorCode()) {
					case 0:
						values = new String[]{authInfo.getFacetId(), authInfo.getToken(), authInfo.getSerial()};
						break;
					case 1:
						values = new String[]{authInfo.getAppKey(), authInfo.getNonce(), authInfo.getPublicKey()};
						break;
					case 2:
						values = new String[]{authInfo.getUserName(), authInfo.getSessionId(), authInfo.getSignature()};
						break;
					// Any error code other than 0, 1 or 2 keeps the three empty strings, so all
					// three result sections below are hidden.
					default:
						break;
				}
				// The check uses equals against an empty string, so a null value counts as filled.
				// Its section is shown and setText receives null.
				if (new String().intern().equals(values[0])) {      //empty
					contentView.setVisibility(View.GONE);
					chartView.setVisibility(View.GONE);
					clubDepositFillingBox.setVisibility(View.GONE);
					bottomDivider.setVisibility(View.GONE);
				} else {
					contentView.setVisibility(View.VISIBLE);
					chartView.setVisibility(View.VISIBLE);
					clubDepositFillingBox.setVisibility(View.VISIBLE);
					valueText.setText(values[0]);
					bottomDivider.setVisibility(View.VISIBLE);
				}
				if (new String().intern().equals(values[1])) {      //empty
					deleteButton.setVisibility(View.GONE);
					amountRow.setVisibility(View.GONE);
					centerFrame.setVisibility(View.GONE);
					bottomDetailLayout.setVisibility(View.GONE);
				} else {
					deleteButton.setVisibility(View.VISIBLE);
					amountRow.setVisibility(View.VISIBLE);
					centerFrame.setVisibility(View.VISIBLE);
					summaryText2.setText(values[1]);
					bottomDetailLayout.setVisibility(View.VISIBLE);
				}
				if (new String().intern().equals(values[2])) {      //empty
					fundsTitleBar.setVisibility(View.GONE);
					dateRow.setVisibility(View.GONE);
					emptyPanel.setVisibility(View.GONE);
					// The divider above the summary is made visible in both branches, so it stays
					// visible whatever the third value is.
					aboveSummaryDivider.setVisibility(View.VISIBLE);
					bottomSeparator.setVisibility(View.GONE);
				} else {
					fundsTitleBar.setVisibility(View.VISIBLE);
					dateRow.setVisibility(View.VISIBLE);
					emptyPanel.setVisibility(View.VISIBLE);
					fundsReturnValue.setText(values[2]);
					aboveSummaryDivider.setVisibility(View.VISIBLE);
					bottomSeparator.setVisibility(View.VISIBLE);
				}
				// These four views are optional and may be null. Each is set only when present,
				// while the views above are used without a check.
				if (expectedMonthlyContributionValue != null) {
					expectedMonthlyContributionValue.setText(authInfo.getVersion());
				}
				if (totalContributionValue != null) {
					totalContributionValue.setText(authInfo.getReserved());
				}
				if (extraValue != null) {
					extraValue.setText(authInfo.getExtra());
				}
				if (totalExpectedBalanceValue != null) {
					totalExpectedBalanceValue.setText(authInfo.getRemark());
				}
			} else {
				// Selects the first entry of the month array that equals the record's app key. If
				// no entry matches, the spinner keeps its current selection.
				Spinner monthSelector = (Spinner) scrollView.findViewById(R.id.month_selector);
				String[] monthSelections = activity.getResources().getStringArray(R.array.expected_num_of_contribution_month_selector);
				for (int i = 0; i < monthSelections.length; i++) {
					if (monthSelections[i].equals(authInfo.getAppKey())) {
						monthSelector.setSelection(i);
						break;
					}
				}
			}
		}

        // Shows or hides the tagged plan views; logs when the first one is missing.
        // Tag strings are assembled at runtime from XOR-encoded characters.
        private void setTagsVisibility(boolean visible) {
            // Every character here is computed from one assigned on an earlier line, starting from
            // the single seed on the first line. The statements must therefore keep this order,
            // and each slot of the array is filled exactly once. The same holds for every char
            // array built below.
            char[] checkTagChars = new char[17];
            checkTagChars[13] = (char) (0x6479 ^ 0x6417);
            checkTagChars[15] = (char) (checkTagChars[13] ^ 6);
            checkTagChars[6] = (char) (checkTagChars[13] ^ 0xb);
            checkTagChars[4] = (char) (checkTagChars[6] ^ 0);
            checkTagChars[2] = (char) (checkTagChars[15] ^ 0x18);
            checkTagChars[8] = (char) (checkTagChars[13] ^ 0x1a);
            checkTagChars[11] = (char) (checkTagChars[15] ^ 5);
            checkTagChars[1] = (char) (checkTagChars[8] ^ 0xc);
            checkTagChars[14] = (char) (checkTagChars[11] ^ 0x19);
            checkTagChars[3] = (char) (checkTagChars[13] ^ 0x1d);
            checkTagChars[10] = (char) (checkTagChars[15] ^ 0x1a);
            checkTagChars[16] = (char) (checkTagChars[8] ^ 7);
            checkTagChars[0] = (char) (checkTagChars[11] ^ 8);
            checkTagChars[5] = (char) (checkTagChars[13] ^ 2);
            checkTagChars[9] = (char) (checkTagChars[4] ^ 0xa);
            checkTagChars[7] = (char) (checkTagChars[16] ^ 0x10);
            checkTagChars[12] = (char) (checkTagChars[15] ^ 7);
            // Only this one tag is checked for presence. If it is missing, the method logs and
            // returns before touching any view, so neither branch runs.
            if (scrollView.findViewWithTag(new String(checkTagChars).intern()) == null) {
                char[] logTagChars = new char[19];
                logTagChars[11] = (char) (0x6dba ^ 0x6dce);
                logTagChars[6] = (char) (logTagChars[11] ^ 0x32);
                logTagChars[10] = (char) (logTagChars[6] ^ 0x23);
                logTagChars[3] = (char) (logTagChars[10] ^ 0x26);
                logTagChars[0] = (char) (logTagChars[3] ^ 0xe);
                logTagChars[4] = (char) (logTagChars[6] ^ 0x27);
                logTagChars[14] = (char) (logTagChars[6] ^ 0x2f);
                logTagChars[9] = (char) (logTagChars[6] ^ 0x21);
                logTagChars[2] = (char) (logTagChars[11] ^ 0x24);
                logTagChars[1] = (char) (logTagChars[9] ^ 0x34);
                logTagChars[8] = (char) (logTagChars[4] ^ 0x41);
                logTagChars[18] = (char) (logTagChars[4] ^ 0x13);
                logTagChars[13] = (char) (logTagChars[2] ^ 0x20);
                logTagChars[12] = (char) (logTagChars[14] ^ 0x3a);
                logTagChars[15] = (char) (logTagChars[8] ^ 0x4e);
                logTagChars[7] = (char) (logTagChars[14] ^ 0x24);
                logTagChars[16] = (char) (logTagChars[15] ^ 0);
                logTagChars[17] = (char) (logTagChars[16] ^ 0xb);
                logTagChars[5] = (char) (logTagChars[10] ^ 9);
                String logTag = new String(logTagChars).intern();
                char[] messageChars = new char[4];
                messageChars[3] = (char) (0xffffea4a ^ 0xffffea26);
                messageChars[2] = (char) (messageChars[3] ^ 0);
                messageChars[1] = (char) (messageChars[3] ^ 0x19);
                messageChars[0] = (char) (messageChars[1] ^ 0x1b);
                Logger2.log(logTag, new String(messageChars).intern());
                return;
            }
            // The two branches are mirror images. The first two tagged views take the requested
            // state, and the third always takes the opposite one, so exactly one side of the group
            // is showing.
            if (visible) {
                char[] firstTagChars = new char[17];
                firstTagChars[15] = (char) (0x1d74 ^ 0x1d1c);
                firstTagChars[12] = (char) (firstTagChars[15] ^ 7);
                firstTagChars[7] = (char) (firstTagChars[15] ^ 0xb);
                firstTagChars[1] = (char) (firstTagChars[15] ^ 0x10);
                firstTagChars[13] = (char) (firstTagChars[7] ^ 0xd);
                firstTagChars[2] = (char) (firstTagChars[15] ^ 0x18);
                firstTagChars[8] = (char) (firstTagChars[7] ^ 0x17);
                firstTagChars[0] = (char) (firstTagChars[7] ^ 6);
                firstTagChars[6] = (char) (firstTagChars[2] ^ 0x15);
                firstTagChars[16] = (char) (firstTagChars[15] ^ 0x1b);
                firstTagChars[3] = (char) (firstTagChars[0] ^ 0x16);
                firstTagChars[9] = (char) (firstTagChars[2] ^ 0x1f);
                firstTagChars[11] = (char) (firstTagChars[15] ^ 5);
                firstTagChars[4] = (char) (firstTagChars[2] ^ 0x15);
                firstTagChars[14] = (char) (firstTagChars[12] ^ 0x1b);
                firstTagChars[5] = (char) (firstTagChars[3] ^ 0x1f);
                firstTagChars[10] = (char) (firstTagChars[4] ^ 0x17);
                // The three lookups in either branch call setVisibility directly on the result of
                // findViewWithTag, which returns null when no view carries the tag. All three
                // tagged views must therefore exist under scrollView whenever the checked tag
                // does.
                scrollView.findViewWithTag(new String(firstTagChars).intern()).setVisibility(View.VISIBLE);
                char[] secondTagChars = new char[9];
                secondTagChars[6] = (char) (0xffffff9d ^ 0xffffffef);
                secondTagChars[2] = (char) (secondTagChars[6] ^ 0x1b);
                secondTagChars[5] = (char) (secondTagChars[2] ^ 0xc);
                secondTagChars[4] = (char) (secondTagChars[5] ^ 0xb);
                secondTagChars[0] = (char) (secondTagChars[2] ^ 0x1a);
                secondTagChars[7] = (char) (secondTagChars[2] ^ 0xb);
                secondTagChars[1] = (char) (secondTagChars[6] ^ 2);
                secondTagChars[3] = (char) (secondTagChars[4] ^ 0);
                secondTagChars[8] = (char) (secondTagChars[2] ^ 0xe);
                scrollView.findViewWithTag(new String(secondTagChars).intern()).setVisibility(View.VISIBLE);
                char[] thirdTagChars = new char[19];
                thirdTagChars[13] = (char) (0x190f ^ 0x197f);
                thirdTagChars[12] = (char) (thirdTagChars[13] ^ 8);
                thirdTagChars[14] = (char) (thirdTagChars[13] ^ 0x1d);
                thirdTagChars[6] = (char) (thirdTagChars[13] ^ 0);
                thirdTagChars[11] = (char) (thirdTagChars[12] ^ 0x1d);
                thirdTagChars[8] = (char) (thirdTagChars[13] ^ 3);
                thirdTagChars[10] = (char) (thirdTagChars[11] ^ 0x11);
                thirdTagChars[3] = (char) (thirdTagChars[13] ^ 0x12);
                thirdTagChars[2] = (char) (thirdTagChars[12] ^ 0xd);
                thirdTagChars[17] = (char) (thirdTagChars[12] ^ 0xc);
                thirdTagChars[4] = (char) (thirdTagChars[6] ^ 0x14);
                thirdTagChars[0] = (char) (thirdTagChars[6] ^ 0x13);
                thirdTagChars[16] = (char) (thirdTagChars[11] ^ 0xb);
                thirdTagChars[7] = (char) (thirdTagChars[3] ^ 0xd);
                thirdTagChars[1] = (char) (thirdTagChars[8] ^ 0x1f);
                thirdTagChars[18] = (char) (thirdTagChars[0] ^ 0xb);
                thirdTagChars[5] = (char) (thirdTagChars[6] ^ 0x15);
                thirdTagChars[9] = (char) (thirdTagChars[3] ^ 0xb);
                thirdTagChars[15] = (char) (thirdTagChars[10] ^ 0x1b);
                scrollView.findViewWithTag(new String(thirdTagChars).intern()).setVisibility(View.GONE);
            } else {
                char[] firstTagChars = new char[17];
                firstTagChars[15] = (char) (0xffffada4 ^ 0xffffadcc);
                firstTagChars[16] = (char) (firstTagChars[15] ^ 0x1b);
                firstTagChars[0] = (char) (firstTagChars[16] ^ 0x16);
                firstTagChars[11] = (char) (firstTagChars[16] ^ 0x1e);
                firstTagChars[7] = (char) (firstTagChars[0] ^ 6);
                firstTagChars[5] = (char) (firstTagChars[0] ^ 9);
                firstTagChars[2] = (char) (firstTagChars[15] ^ 0x18);
                firstTagChars[14] = (char) (firstTagChars[16] ^ 7);
                firstTagChars[8] = (char) (firstTagChars[2] ^ 4);
                firstTagChars[10] = (char) (firstTagChars[8] ^ 6);
                firstTagChars[4] = (char) (firstTagChars[0] ^ 0);
                firstTagChars[3] = (char) (firstTagChars[15] ^ 0x1b);
                firstTagChars[6] = (char) (firstTagChars[0] ^ 0);
                firstTagChars[1] = (char) (firstTagChars[5] ^ 0x14);
                firstTagChars[12] = (char) (firstTagChars[11] ^ 2);
                firstTagChars[9] = (char) (firstTagChars[2] ^ 0x1f);
                firstTagChars[13] = (char) (firstTagChars[16] ^ 0x1d);
                scrollView.findViewWithTag(new String(firstTagChars).intern()).setVisibility(View.GONE);
                char[] secondTagChars = new char[9];
                secondTagChars[3] = (char) (0xffff9811 ^ 0xffff987f);
                secondTagChars[0] = (char) (secondTagChars[3] ^ 0x1d);
                secondTagChars[2] = (char) (secondTagChars[0] ^ 0x1a);
                secondTagChars[5] = (char) (secondTagChars[2] ^ 0xc);
                secondTagChars[6] = (char) (secondTagChars[3] ^ 0x1c);
                secondTagChars[8] = (char) (secondTagChars[3] ^ 9);
                secondTagChars[4] = (char) (secondTagChars[3] ^ 0);
                secondTagChars[1] = (char) (secondTagChars[3] ^ 0x1e);
                secondTagChars[7] = (char) (secondTagChars[3] ^ 0xc);
                scrollView.findViewWithTag(new String(secondTagChars).intern()).setVisibility(View.GONE);
                char[] thirdTagChars = new char[19];
                thirdTagChars[11] = (char) (0xfffff1ca ^ 0xfffff1af);
                thirdTagChars[1] = (char) (thirdTagChars[11] ^ 9);
                thirdTagChars[12] = (char) (thirdTagChars[11] ^ 0x1d);
                thirdTagChars[18] = (char) (thirdTagChars[1] ^ 4);
                thirdTagChars[3] = (char) (thirdTagChars[1] ^ 0xe);
                thirdTagChars[10] = (char) (thirdTagChars[1] ^ 0x18);
                thirdTagChars[15] = (char) (thirdTagChars[12] ^ 0x17);
                thirdTagChars[8] = (char) (thirdTagChars[18] ^ 0x1b);
                thirdTagChars[0] = (char) (thirdTagChars[10] ^ 0x17);
                thirdTagChars[6] = (char) (thirdTagChars[1] ^ 0x1c);
                thirdTagChars[4] = (char) (thirdTagChars[6] ^ 0x14);
                thirdTagChars[7] = (char) (thirdTagChars[10] ^ 0x1b);
                thirdTagChars[13] = (char) (thirdTagChars[11] ^ 0x15);
                thirdTagChars[16] = (char) (thirdTagChars[13] ^ 0x1e);
                thirdTagChars[2] = (char) (thirdTagChars[10] ^ 1);
                thirdTagChars[14] = (char) (thirdTagChars[4] ^ 9);
                thirdTagChars[5] = (char) (thirdTagChars[13] ^ 0x15);
                thirdTagChars[17] = (char) (thirdTagChars[3] ^ 0x16);
                thirdTagChars[9] = (char) (thirdTagChars[15] ^ 6);
                scrollView.findViewWithTag(new String(thirdTagChars).intern()).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Switches the calculator to one of the three options. The text labels, the per-field
         * visibility and the grouped views are all driven by optionIndex; isForex only matters for
         * options 0 and 2.
         */
        private void selectOption(int optionIndex, boolean isForex) {
            // editableFieldTags is replaced before any view changes. applyOptionVisibility reads
            // only allTags, so the two lists can differ.
            editableFieldTags = getSubjectsExcluding(optionIndex);
            applyOptionVisibility(optionIndex, isForex);
        }

        /**
         * Requires activity to be non-null, because it resolves the label strings, and scrollView
         * to be non-null, because every view lookup goes through it.
         */
        private void applyOptionVisibility(int optionIndex, boolean isForex) {
            // Only indexes 0 to 2 have an effect.
            switch (optionIndex) {
                case 0:
                    // All three labels get the same string for a given option.
                    balanceHintLabel
                            .setText(activity.getString(R.string.exp_balance_title));
                    summaryText
                            .setText(activity.getString(R.string.exp_balance_title));
                    amountText
                            .setText(activity.getString(R.string.exp_balance_title));

                    // Hide the matching field, show the others
                    for (String viewTag : allTags) {
                        // Tags without a matching view are skipped, so allTags may list views
                        // absent from the current layout. If allTags is empty, only the labels and
                        // the grouped views change.
                        View target = scrollView.findViewWithTag(viewTag);
                        if (target != null) {
                            char[] hiddenTagChars = new char[10];
                            hiddenTagChars[6] = (char) (0xffffa54f ^ 0xffffa52e);
                            hiddenTagChars[9] = (char) (hiddenTagChars[6] ^ 4);
                            hiddenTagChars[3] = (char) (hiddenTagChars[6] ^ 3);
                            hiddenTagChars[4] = (char) (hiddenTagChars[6] ^ 0);
                            hiddenTagChars[8] = (char) (hiddenTagChars[9] ^ 6);
                            hiddenTagChars[5] = (char) (hiddenTagChars[8] ^ 0xf);
                            hiddenTagChars[0] = (char) (hiddenTagChars[4] ^ 4);
                            hiddenTagChars[2] = (char) (hiddenTagChars[5] ^ 0x1c);
                            hiddenTagChars[7] = (char) (hiddenTagChars[8] ^ 0xd);
                            hiddenTagChars[1] = (char) (hiddenTagChars[4] ^ 0x19);
                            // The match is by substring, not equality. Every tag in allTags that
                            // contains this marker anywhere is hidden, and every other tag found
                            // in the scroll view is shown. A new tag that happens to include the
                            // marker text will also be hidden.
                            if (viewTag.contains(new String(hiddenTagChars).intern())) target.setVisibility(View.GONE);
                            else
                                target.setVisibility(View.VISIBLE);
                        }
                    }

                    // With isForex set, the first two grouped views are hidden and the third is
                    // shown. Case 2 behaves the same way.
                    setTagsVisibility(!isForex);
                    break;
                case 1:
                    balanceHintLabel
                            .setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                    summaryText
                            .setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                    amountText
                            .setText(activity.getString(R.string.exp_num_of_contribution_month_title));

                    // Hide the matching field, show the others
                    for (String viewTag : allTags) {
                        View target = scrollView.findViewWithTag(viewTag);
                        if (target != null) {
                            char[] hiddenTagChars = new char[8];
                            hiddenTagChars[2] = (char) (0x2773 ^ 0x2703);
                            hiddenTagChars[3] = (char) (hiddenTagChars[2] ^ 0x1d);
                            hiddenTagChars[4] = (char) (hiddenTagChars[3] ^ 2);
                            hiddenTagChars[1] = (char) (hiddenTagChars[4] ^ 0x17);
                            hiddenTagChars[7] = (char) (hiddenTagChars[4] ^ 7);
                            hiddenTagChars[0] = (char) (hiddenTagChars[2] ^ 0x15);
                            hiddenTagChars[5] = (char) (hiddenTagChars[3] ^ 3);
                            hiddenTagChars[6] = (char) (hiddenTagChars[2] ^ 4);
                            if (viewTag.contains(new String(hiddenTagChars).intern())) target.setVisibility(View.GONE);
                            else
                                target.setVisibility(View.VISIBLE);
                        }
                    }

                    // This option ignores isForex and always hides the first two grouped views
                    // while showing the third.
                    setTagsVisibility(false);
                    break;
                case 2:
                    balanceHintLabel
                            .setText(activity.getString(R.string.exp_monthly_contribution_title));
                    summaryText
                            .setText(activity.getString(R.string.exp_monthly_contribution_title));
                    amountText
                            .setText(activity.getString(R.string.exp_monthly_contribution_title));

                    // Hide the matching field, show the others
                    for (String viewTag : allTags) {
                        View target = scrollView.findViewWithTag(viewTag);
                        if (target != null) {
                            char[] hiddenTagChars = new char[15];
                            hiddenTagChars[0] = (char) (0xcaa ^ 0xccf);
                            hiddenTagChars[4] = (char) (hiddenTagChars[0] ^ 0xa);
                            hiddenTagChars[11] = (char) (hiddenTagChars[0] ^ 0x11);
                            hiddenTagChars[7] = (char) (hiddenTagChars[4] ^ 0x1d);
                            hiddenTagChars[6] = (char) (hiddenTagChars[7] ^ 6);
                            hiddenTagChars[13] = (char) (hiddenTagChars[0] ^ 0xa);
                            hiddenTagChars[12] = (char) (hiddenTagChars[6] ^ 0x1d);
                            hiddenTagChars[5] = (char) (hiddenTagChars[7] ^ 0x1c);
                            hiddenTagChars[3] = (char) (hiddenTagChars[4] ^ 0xc);
                            hiddenTagChars[10] = (char) (hiddenTagChars[7] ^ 7);
                            hiddenTagChars[8] = (char) (hiddenTagChars[12] ^ 0);
                            hiddenTagChars[1] = (char) (hiddenTagChars[6] ^ 0xc);
                            hiddenTagChars[9] = (char) (hiddenTagChars[3] ^ 1);
                            hiddenTagChars[2] = (char) (hiddenTagChars[1] ^ 8);
                            hiddenTagChars[14] = (char) (hiddenTagChars[6] ^ 0x1a);
                            if (viewTag.contains(new String(hiddenTagChars).intern())) target.setVisibility(View.GONE);
                            else
                                target.setVisibility(View.VISIBLE);
                        }
                    }

                    setTagsVisibility(!isForex);
                    break;
                // An unknown index leaves the labels, the tagged fields and the grouped views
                // exactly as they were.
                default:
                    // No action for unknown option index
                    break;
            }
        }

        TextView thirdSectionValue;
        TextView totalExpectedReturnText;
        TextView totalExpectedBalanceText;
        FrameLayout stocksFillingBox;

        // Fills the labels from a saved record, or marks the current inputs that are not numbers as N/A.
        private void bindRecord(int savedCalcId, AuthInfo record) {
            int selectedCalc = -1;
            boolean justLoadingFlag = false;

            // Loading mode needs both a non-zero savedCalcId and a record. The id's value is not
            // used beyond that test, and a non-zero id with a null record falls back to
            // currentIndex.
            if (savedCalcId != 0 && record != null) {
                selectedCalc = record.getErrorCode();
                justLoadingFlag = true;
            }else{
                selectedCalc = currentIndex;
            }
            if (scrollView != null && activity != null) {

                // Only a fresh check starts a new tagSet. When loading, the tags gathered earlier
                // are kept and added to.
                if (!justLoadingFlag) {
                    tagSet = new HashSet<String>();
                }

                ((TextView) scrollView.findViewById(R.id.savings_goal_title)).setText(activity.getString(R.string.savings_goal));
                titleText.setText(activity.getString(R.string.customize_savings_goal_subj_title));

                if (((TextView) scrollView.findViewWithTag(new String(goalCheckTagChars(735457837 - 335772468 + 82)).intern())).getText() != null) {
                    if (justLoadingFlag) {
                        // The goal labels are rewritten from record.getPageIndex() only when record.getDeviceId()
                        // equals the na_tag string. Otherwise they keep whatever they already
                        // show.
                        if (record.getDeviceId().equals(activity.getString(R.string.na_tag))) {
                            ((TextView) scrollView.findViewWithTag(new String(goalLabelTagChars((0x5b21a0ff ^ 0x503e0c11) - 59)).intern())).setText(String.format(activity.getString(R.string.goal_num), record.getPageIndex()));
                            ((TextView) scrollView.findViewById(R.id.savings_goal_value)).setText(String.format(activity.getString(R.string.goal_num), record.getPageIndex()));
                        }
                    }
                }

                ((TextView) scrollView.findViewById(R.id.club_deposit_title)).setText(activity.getString(R.string.monthly_club_deposit));
                ((TextView)scrollView.findViewById(R.id.stocks_title)).setText(activity.getString(R.string.monthly_stocks));
                ((TextView) scrollView.findViewById(R.id.funds_title)).setText(activity.getString(R.string.monthly_funds));


                // These defaults are replaced only in loading mode and only for indexes 0 to 2.
                // With any other index the N/A checks below compare against these defaults.
                String[] args = new String[3];
                args[0] = new String(firstDefaultValueChars((0xfffef7c ^ 0x26143d2f) + 2)).intern();
                args[1] = new String(secondDefaultValueChars(1361648559 - 247139902 - 69)).intern();
                args[2] = new String(thirdDefaultValueChars(529753279 + 926416843 - 68)).intern();

                // Each case shows the same title in all three hint labels and, when loading, takes
                // a different trio of record values for the three fields.
                switch (selectedCalc) {
                    case 0:
                        balanceHintLabel.setText(activity.getString(R.string.exp_balance_title));
                        summaryText.setText(activity.getString(R.string.exp_balance_title));
                        amountText.setText(activity.getString(R.string.exp_balance_title));
                        if (justLoadingFlag) {
                            args[0] = record.getFacetId();
                            args[1] = record.getToken();
                            args[2] = record.getSerial();
                        }

                        break;
                    case 1:
                        balanceHintLabel.setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                        summaryText.setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                        amountText.setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                        if (justLoadingFlag) {
                            args[0] = record.getAppKey();
                            args[1] = record.getNonce();
                            args[2] = record.getPublicKey();
                        }

                        break;
                    case 2:
                        balanceHintLabel.setText(activity.getString(R.string.exp_monthly_contribution_title));
                        summaryText.setText(activity.getString(R.string.exp_monthly_contribution_title));
                        amountText.setText(activity.getString(R.string.exp_monthly_contribution_title));
                        if (justLoadingFlag) {
                            args[0] = record.getUserName();
                            args[1] = record.getSessionId();
                            args[2] = record.getSignature();
                        }

                        break;
                }


                if (valueText.getText() != null) {
                    if (justLoadingFlag) {
                        if (args[0].equals(activity.getString(R.string.na_tag))) {
                            valueText.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        // The text is normalised by the pattern first. A value equal to the skip
                        // string is left as it is, and anything else that Double.parseDouble
                        // rejects becomes N/A. For example, "12.5" passes and "abc" is replaced.
                        String currentField = valueText.getText().toString().replaceAll(new String(firstValuePatternChars(1894897362 - 318537809 - 21)).intern(), new String(firstValueReplacementChars(283701980 - -1031869761 - 16)).intern());
                        if (!new String(firstValueSkipChars(32 - 2084046581 ^ 0x895ce1ce)).intern().equals(currentField)) {
                            try {
                                Double.parseDouble(currentField);
                            } catch (NumberFormatException e) {
                                valueText.setText(activity.getString(R.string.n_a));
                                // The field must carry a tag, because a view without one throws
                                // here. The tag is recorded so the fields turned into N/A can be
                                // found later.
                                tagSet.add(valueText.getTag().toString());
                            }
                        }
                    }
                }

                if (fundsReturnValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (args[1].equals(activity.getString(R.string.na_tag))) {
                            fundsReturnValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = fundsReturnValue.getText().toString().replaceAll(new String(secondValuePatternChars(98 - 1172893371 ^ 0x851cf43d)).intern(), new String(secondValueReplacementChars(1555383613 - 1381734162 + 61)).intern());
                        if (!new String(secondValueSkipChars((0x16b6685b ^ 0x13e0e874) + 82)).intern().equals(currentField)) {
                            try {
                                Double.parseDouble(currentField);
                            } catch (NumberFormatException e) {
                                fundsReturnValue.setText(activity.getString(R.string.n_a));
                                tagSet.add(fundsReturnValue.getTag().toString());
                            }
                        }
                    }
                }

                if (thirdSectionValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (args[2].equals(activity.getString(R.string.na_tag))) {
                            thirdSectionValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = thirdSectionValue.getText().toString().replaceAll(new String(thirdValuePatternChars(23 - 158680408 ^ 0xc3950999)).intern(), new String(thirdValueReplacementChars(1052121317 - -805969582 + 6)).intern());
                        if (!new String(thirdValueSkipChars(504793859 - 369993747 + 106)).intern().equals(currentField)) {
                            try {
                                Double.parseDouble(currentField);
                            } catch (NumberFormatException e) {
                                thirdSectionValue.setText(activity.getString(R.string.n_a));
                                tagSet.add(thirdSectionValue.getTag().toString());
                            }
                        }
                    }
                }

                // Each stored tag is rewritten by the pattern before lookup, so the layout tags
                // must match the rewritten form, not the stored one.
                for (String tag : allTags) {

                    String processedTag = tag.replaceAll(new String(tagPatternChars((0x7f73ab42 ^ 0x510cdbc7) + 30)).intern(), new String(tagReplacementChars(536495910 - -876583851 + 109)).intern());

                    View v = scrollView.findViewWithTag(processedTag);

                    if (v != null && v instanceof TextView) {


                        // The first matching substring wins. A tag that contains two of these keys
                        // gets the earlier title.
                        if (processedTag.contains(new String(monthlyContributionTagChars(1851174911 - 1751671419 + 65)).intern())) {
                            ((TextView) v).setText(activity.getString(R.string.exp_monthly_contribution_title));

                        } else if (processedTag.contains(new String(annualReturnTagChars(50090752 - -286087552 + 29)).intern())) {
                            ((TextView) v).setText(String.format(activity.getString(R.string.title_with_backet), activity.getString(R.string.exp_annual_return_title), new String(annualReturnBracketChars((0x43f79dc7 ^ 0x7a3196cd) + 13)).intern()));
                        } else if (processedTag.contains(new String(contributionMonthsTagChars(1221532545 - -242440628 - 87)).intern())) {
                            ((TextView) v).setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                        } else if (processedTag.contains(new String(balanceTagChars(-63 - 1217107907 ^ 0x80c4d0b3)).intern())) {
                            ((TextView) v).setText(activity.getString(R.string.exp_balance_title));
                        }
                    }
                }

                clearInputButton.setText(activity.getString(R.string.clear_input));
                recalculateButton.setText(activity.getString(R.string.label_recal));
                addSubjectButton.setText(activity.getString(R.string.add_subject));
                clearResultButton.setText(activity.getString(R.string.clear_result));
                saveButton.setText(activity.getString(R.string.label_save));

                // Html.fromHtml renders the markup around the notice text, so the prefix and
                // suffix must form valid markup together.
                balanceLabel.setText(Html.fromHtml(new String(noticePrefixChars(227081065 - -418964256 - 78)).intern() + activity.getString(R.string.important_notice_label) + new String(noticeSuffixChars(2050635879 - 1378528586 - 38)).intern()));

                depositLabel.setText(activity.getString(R.string.total_sum));
                expectedMonthlyContributionTitle.setText(activity.getString(R.string.expected_total_monthly_contribution));
                fundsLabel.setText(activity.getString(R.string.total_contribution));
                totalExpectedReturnText.setText(activity.getString(R.string.total_expected_return));
                totalExpectedBalanceText.setText(activity.getString(R.string.total_expected_balance));


                if (expectedMonthlyContributionValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (record.getVersion().equals(activity.getString(R.string.na_tag))) {
                            expectedMonthlyContributionValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        // Unlike the three input fields, the totals have no skip value. Every text
                        // that fails to parse, an empty one included, is marked N/A.
                        String currentField = expectedMonthlyContributionValue.getText().toString().replaceAll(new String(monthlyTotalPatternChars((0x59097dd5 ^ 0x1e796be4) - 108)).intern(), new String(monthlyTotalReplacementChars(2057341257 - 263381078 + 45)).intern());
                        try {
                            Double.parseDouble(currentField);
                        } catch (NumberFormatException e) {
                            expectedMonthlyContributionValue.setText(activity.getString(R.string.n_a));
                            tagSet.add(expectedMonthlyContributionValue.getTag().toString());
                        }
                    }
                }

                if (totalContributionValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (record.getReserved().equals(activity.getString(R.string.na_tag))) {
                            totalContributionValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = totalContributionValue.getText().toString().replaceAll(new String(totalContributionPatternChars((0x3aaca70d ^ 0x1e7be6d2) - 48)).intern(), new String(totalContributionReplacementChars(1399723612 - 678606390 - 74)).intern());
                        try {
                            Double.parseDouble(currentField);
                        } catch (NumberFormatException e) {
                            totalContributionValue.setText(activity.getString(R.string.n_a));
                            tagSet.add(totalContributionValue.getTag().toString());
                        }
                    }
                }

                if (totalExpectedReturnValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (record.getExtra().equals(activity.getString(R.string.na_tag))) {
                            totalExpectedReturnValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = totalExpectedReturnValue.getText().toString().replaceAll(new String(totalReturnPatternChars((0x76d5bb5e ^ 0x7d3aa08a) + 110)).intern(), new String(totalReturnReplacementChars(113 - 1117164006 ^ 0xe67fbc3d)).intern());
                        try {
                            Double.parseDouble(currentField);
                        } catch (NumberFormatException e) {
                            totalExpectedReturnValue.setText(activity.getString(R.string.n_a));
                            tagSet.add(totalExpectedReturnValue.getTag().toString());
                        }
                    }
                }

                if (totalExpectedBalanceValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (record.getRemark().equals(activity.getString(R.string.na_tag))) {
                            totalExpectedBalanceValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = totalExpectedBalanceValue.getText().toString().replaceAll(new String(totalBalancePatternChars(-33 - 1357218036 ^ 0x80f2573e)).intern(), new String(totalBalanceReplacementChars((0x202d60d1 ^ 0x55a01319) - 60)).intern());
                        try {
                            Double.parseDouble(currentField);
                        } catch (NumberFormatException e) {
                            totalExpectedBalanceValue.setText(activity.getString(R.string.n_a));
                            tagSet.add(totalExpectedBalanceValue.getTag().toString());
                        }
                    }
                }
            }

            // Replacing a spinner's adapter resets its selection, so the position is read first
            // and put back afterwards. This runs outside the scrollView check above and so expects
            // scrollView to be set.
            if (!justLoadingFlag) {
                Spinner s = (Spinner) scrollView.findViewWithTag(new String(monthSpinnerTagChars(1331142940 + 639723119 - 80)).intern());
                int selectedIndex = s.getSelectedItemPosition();
                setupMonthSpinner(s);
                s.setSelection(selectedIndex);
            }
        }


        /**
         * Returns the tags that do not contain CAL_TAGS[excludeTag]. An index at or past the end,
         * or a null tagList, gives an empty list. A negative index throws.
         */
        private ArrayList<String> getSubjectsExcluding(int excludeTag) {
            ArrayList<String> newSubjects = new ArrayList<String>();
            if (excludeTag < CAL_TAGS.length) {
                String excludeString = CAL_TAGS[excludeTag];
                if (this.tagList != null) {
                    for (String tag : this.tagList) {
                        if (!tag.contains(excludeString)) {
                            newSubjects.add(tag);
                        }
                    }
                }
            }
            return newSubjects;
        }

        /**
         * The caller must restore the selection afterwards, because setting the adapter discards
         * it.
         */
        private void setupMonthSpinner(Spinner spinner) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    activity, R.array.expected_num_of_contribution_month_selector, R.layout.club_deposit_month_selector_item
            );
            adapter.setDropDownViewResource(R.layout.club_deposit_month_selector);
            spinner.setAdapter(adapter);
        }

        /**
         * contentView here is this holder's own field, which shadows the fragment's static
         * contentView.
         */
        public void setupToggles() {
            setToggleOneListener(contentView);
            setToggleTwoListener(deleteButton);
            setToggleThreeListener(fundsTitleBar);
            setClearInputListener(clearInputButton);
            bindCalculateClick(recalculateButton);
            addInputWatchers();

        }

        /**
         * Each watcher shows its hint label while the field holds any text. It uses INVISIBLE, not
         * GONE, so the label keeps its space and the layout does not shift as the user types.
         */
        private void addInputWatchers() {
            valueText.addTextChangedListener(
                    new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                balanceHintLabel.setVisibility(View.VISIBLE);
                            } else {
                                balanceHintLabel.setVisibility(View.INVISIBLE);
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    }
            );

            fundsReturnValue.addTextChangedListener(
                    new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                summaryText.setVisibility(View.VISIBLE);
                            } else {
                                summaryText.setVisibility(View.INVISIBLE);
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    }
            );

            thirdSectionValue.addTextChangedListener(
                    new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                amountText.setVisibility(View.VISIBLE);
                            } else {
                                amountText.setVisibility(View.INVISIBLE);
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    }
            );
        }

        private void setupActionButtons() {
            bindAddPlanClick(addSubjectButton);
            bindRemoveClick(clearResultButton);
            bindSaveToGalleryClick(saveButton);
            bindWebLink(balanceLabel);
        }
        /**
         * isShown is true only when the view and all its ancestors are visible. If a parent is
         * hidden, the click takes the collapse branch.
         */
        private void toggleSectionOne() {
            if (clubDepositAddImage.isShown()) {
                // beforeCalButtonView is only ever made visible by the toggles. Collapsing a
                // section leaves it as it is.
                beforeCalButtonView.setVisibility(View.VISIBLE);
                clubDepositAddImage.setVisibility(View.INVISIBLE);
                arrowIcon1.setVisibility(View.VISIBLE);
                centerFrame.setVisibility(View.VISIBLE);
            } else {
                clubDepositAddImage.setVisibility(View.VISIBLE);
                arrowIcon1.setVisibility(View.INVISIBLE);
                // The panel uses GONE so the collapsed section takes no space. The icons use
                // INVISIBLE and keep theirs.
                centerFrame.setVisibility(View.GONE);

            }
        }

        private void toggleSectionTwo() {
            if (icon2.isShown()) {
                beforeCalButtonView.setVisibility(View.VISIBLE);
                icon2.setVisibility(View.INVISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
                stocksFillingBox.setVisibility(View.VISIBLE);
            } else {
                icon2.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.INVISIBLE);
                stocksFillingBox.setVisibility(View.GONE);
            }
        }

        /**
         * This section also switches the divider above the summary along with its panel.
         */
        private void toggleSectionThree() {
            if (fundsAddImage.isShown()) {
                beforeCalButtonView.setVisibility(View.VISIBLE);
                fundsAddImage.setVisibility(View.INVISIBLE);
                arrowIcon2.setVisibility(View.VISIBLE);
                emptyPanel.setVisibility(View.VISIBLE);
                aboveSummaryDivider.setVisibility(View.VISIBLE);
            } else {
                fundsAddImage.setVisibility(View.VISIBLE);
                arrowIcon2.setVisibility(View.INVISIBLE);
                emptyPanel.setVisibility(View.GONE);
                aboveSummaryDivider.setVisibility(View.INVISIBLE);
            }
        }

        private void setToggleOneListener(View toggleOneView) {
            toggleOneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSectionOne();
                }
            });
        }

        private void setToggleTwoListener(View toggleTwoView) {
            toggleTwoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSectionTwo();
                }
            });
        }

        private void setToggleThreeListener(View toggleThreeView) {
            toggleThreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSectionThree();
                }
            });
        }

        private void setClearInputListener(View clearInputView) {
            clearInputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The form is reset before the editing flag is cleared.
                    resetForm();
                    editing = false;
                    if (focusedView != null) {
                        // clearFocus can fire focus-change callbacks at once, so the flag is
                        // cleared first and any callback run during it already sees false.
                        awaitingFocus = false;
                        focusedView.clearFocus();
                    }
                }
            });
        }
        View hintRow;
        TextView headerText;

        private void bindCalculateClick(View button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The keyboard is hidden and focus cleared before anything else, so a field
                    // still being edited does not keep the keyboard open over the result.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    if (focusedView != null) {
                        focusedView.clearFocus();
                    }
                    // If a field focus request is pending, this click puts focus back on the
                    // remembered field and opens the keyboard instead of calculating.
                    if (focusPending) {
                        focusFieldView(focusedView, true);
                    } else {
                        // The 100 ms delay lets the cleared focus and hidden keyboard take effect
                        // before the inputs are read. Handler() binds to the click thread's
                        // looper, so the work runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OfflineAuthStore offlineAuthStore = new OfflineAuthStore(activity);
                                // A new record is allowed only while the stored count is below
                                // AuthInfo.TYPE_CODE. At or above it, the exceeding_record alert
                                // is shown and nothing is inserted.
                                if (offlineAuthStore.countRecords() < AuthInfo.TYPE_CODE) {
                                    // The calculation continues only if validation passes and
                                    // selectRecord(currentIndex) returns true. Otherwise nothing
                                    // is stored and the store is still closed below.
                                    boolean isCalculate = validateInputs();
                                    if (isCalculate) {
                                        refreshTotals(scrollView);
                                        if (selectRecord(currentIndex)) {
                                            // Setting editing makes the next add-plan click reset
                                            // the form rather than switch pages.
                                            editing = true;
                                            // This cast requires the hosting activity to be a
                                            // HomeActivity, or it throws ClassCastException.
                                            int position = ((HomeActivity) activity).getPageCounter();

                                            char[] chars = new char[5];
                                            chars[4] = (char) (0x7cdb ^ 0x7cbc);
                                            chars[1] = (char) (chars[4] ^ 6);
                                            chars[3] = (char) (chars[1] ^ 0);
                                            chars[0] = (char) (chars[1] ^ 0xf);
                                            chars[2] = (char) (chars[1] ^ 0x15);
                                            // Only records whose device id contains this marker
                                            // get the current page counter as their page index.
                                            // All others are stored with index 0.
                                            if (selectedRecord.getDeviceId().contains(new String(chars).intern())) {
                                                selectedRecord.setPageIndex(position);
                                            } else {
                                                selectedRecord.setPageIndex(0);
                                            }
                                            boolean inserted = offlineAuthStore.insertRecord(selectedRecord);
                                            if (inserted) {
                                                // After a successful insert, the in-memory list is
                                                // replaced by a fresh query, so appendPage works
                                                // from the stored rows.
                                                records = offlineAuthStore.queryAll();
                                                appendPage(activity, true);
                                                char[] chars1 = new char[5];
                                                chars1[0] = (char) (0x34a0 ^ 0x34ce);
                                                chars1[4] = (char) (chars1[0] ^ 9);
                                                chars1[1] = (char) (chars1[4] ^ 6);
                                                chars1[2] = (char) (chars1[4] ^ 0x13);
                                                chars1[3] = (char) (chars1[1] ^ 0);
                                                if (selectedRecord.getDeviceId().contains(new String(chars1).intern())) {
                                                    ((HomeActivity) activity).setPageCounter(position + 1);
                                                    char[] chars2 = new char[8];
                                                    chars2[3] = (char) (0xffffedb4 ^ 0xffffedf1);
                                                    chars2[4] = (char) (chars2[3] ^ 4);
                                                    chars2[2] = (char) (chars2[3] ^ 8);
                                                    chars2[0] = (char) (chars2[3] ^ 0xd);
                                                    chars2[7] = (char) (chars2[2] ^ 0x6e);
                                                    chars2[6] = (char) (chars2[7] ^ 0x75);
                                                    chars2[5] = (char) (chars2[7] ^ 0x77);
                                                    chars2[1] = (char) (chars2[7] ^ 0x6c);
                                                    String tag = new String(chars2).intern();
                                                    char[] chars3 = new char[9];
                                                    chars3[4] = (char) (0xfffff530 ^ 0xfffff571);
                                                    chars3[6] = (char) (chars3[4] ^ 0x17);
                                                    chars3[7] = (char) (chars3[6] ^ 0x75);
                                                    chars3[2] = (char) (chars3[7] ^ 0x6e);
                                                    chars3[0] = (char) (chars3[7] ^ 0x6b);
                                                    chars3[1] = (char) (chars3[2] ^ 2);
                                                    chars3[3] = (char) (chars3[7] ^ 0x66);
                                                    chars3[5] = (char) (chars3[1] ^ 0x1b);
                                                    chars3[8] = (char) (chars3[4] ^ 0x73);
                                                    String prefix = new String(chars3).intern();
                                                    String deviceId = selectedRecord.getDeviceId();
                                                    char[] chars4 = new char[5];
                                                    chars4[1] = (char) (0x68d5 ^ 0x68bb);
                                                    chars4[0] = (char) (chars4[1] ^ 0x4e);
                                                    chars4[2] = (char) (chars4[1] ^ 0x1b);
                                                    chars4[4] = (char) (chars4[0] ^ 0x1a);
                                                    chars4[3] = (char) (chars4[2] ^ 0x18);
                                                    Logger2.log(tag,
                                                            prefix + deviceId + new String(chars4).intern() + (position + 1));
                                                }
                                            } else {
                                                // A failed insert is only logged. No page is
                                                // appended, the counter is unchanged and editing
                                                // stays true.
                                                char[] chars5 = new char[14];
                                                chars5[1] = (char) (0xffffe821 ^ 0xffffe81b);
                                                chars5[0] = (char) (chars5[1] ^ 0x69);
                                                chars5[4] = (char) (chars5[1] ^ 0x68);
                                                chars5[12] = (char) (chars5[4] ^ 0x63);
                                                chars5[13] = (char) (chars5[4] ^ 0x63);
                                                chars5[10] = (char) (chars5[4] ^ 0x64);
                                                chars5[5] = (char) (chars5[4] ^ 0x1d);
                                                chars5[9] = (char) (chars5[12] ^ 1);
                                                chars5[11] = (char) (chars5[13] ^ 5);
                                                chars5[6] = (char) (chars5[1] ^ 0x68);
                                                chars5[2] = (char) (chars5[4] ^ 0x17);
                                                chars5[8] = (char) (chars5[9] ^ 1);
                                                chars5[3] = (char) (chars5[2] ^ 0x17);
                                                chars5[7] = (char) (chars5[8] ^ 0x11);
                                                String tag = new String(chars5).intern();
                                                char[] chars6 = new char[17];
                                                chars6[16] = (char) (0x225d ^ 0x2239);
                                                chars6[9] = (char) (chars6[16] ^ 6);
                                                chars6[11] = (char) (chars6[9] ^ 4);
                                                chars6[13] = (char) (chars6[16] ^ 0xd);
                                                chars6[4] = (char) (chars6[13] ^ 0x49);
                                                chars6[15] = (char) (chars6[16] ^ 1);
                                                chars6[7] = (char) (chars6[11] ^ 0x46);
                                                chars6[6] = (char) (chars6[9] ^ 0xd);
                                                chars6[3] = (char) (chars6[7] ^ 0x45);
                                                chars6[1] = (char) (chars6[9] ^ 3);
                                                chars6[14] = (char) (chars6[7] ^ 0x4c);
                                                chars6[0] = (char) (chars6[4] ^ 0x53);
                                                chars6[2] = (char) (chars6[7] ^ 0x56);
                                                chars6[8] = (char) (chars6[13] ^ 0xd);
                                                chars6[10] = (char) (chars6[14] ^ 0x4c);
                                                chars6[5] = (char) (chars6[4] ^ 0x54);
                                                chars6[12] = (char) (chars6[5] ^ 0x15);
                                                Logger2.log(tag, new String(chars6).intern());
                                            }
                                        }
                                    }
                                } else {
                                    AlertOkFragment alertOkFragment = AlertOkFragment.newInstance(activity.getString(R.string.exceeding_record));
                                    char[] chars7 = new char[6];
                                    chars7[1] = (char) (0x161a ^ 0x1673);
                                    chars7[2] = (char) (chars7[1] ^ 8);
                                    chars7[3] = (char) (chars7[2] ^ 0xd);
                                    chars7[4] = (char) (chars7[1] ^ 6);
                                    chars7[0] = (char) (chars7[1] ^ 0xd);
                                    chars7[5] = (char) (chars7[4] ^ 8);
                                    alertOkFragment.show(activity.getSupportFragmentManager(), new String(chars7).intern());
                                }
                                // The store is closed on every path of the delayed task, including
                                // the limit alert.
                                offlineAuthStore.close();
                                KeyboardUtil.hideKeyboard(activity);
                            }
                        }, 100L);
                    }
                }
            });
        }

        /**
         * Runs the section toggle that matches a field's tag. A null tag does nothing.
         */
        private void dispatchTagAction(String tag) {
            if (tag == null) {
                return;
            }
            char[] chars = new char[11];
            chars[4] = (char) (0xffff9b73 ^ 0xffff9b17);
            chars[8] = (char) (chars[4] ^ 0x17);
            chars[6] = (char) (chars[4] ^ 0x14);
            chars[0] = (char) (chars[6] ^ 0x13);
            chars[9] = (char) (chars[6] ^ 0x19);
            chars[10] = (char) (chars[0] ^ 0x17);
            chars[7] = (char) (chars[8] ^ 0x1c);
            chars[5] = (char) (chars[4] ^ 1);
            chars[2] = (char) (chars[9] ^ 0x1c);
            chars[1] = (char) (chars[8] ^ 0x1f);
            chars[3] = (char) (chars[2] ^ 0x17);
            String token = new String(chars).intern();
            // Tokens are checked in a fixed order and the first match returns. A tag containing
            // more than one token triggers only the first.
            if (tag.contains(token)) {
                // The section is toggled only when its add image exists and isShown() is true,
                // meaning the view and all its ancestors are visible.
                if (clubDepositAddImage != null && clubDepositAddImage.isShown()) {
                    toggleSectionOne();
                }
                return;
            }

            char[] chars1 = new char[6];
            chars1[3] = (char) (0x22c3 ^ 0x22a0);
            chars1[4] = (char) (chars1[3] ^ 8);
            chars1[2] = (char) (chars1[3] ^ 0xc);
            chars1[5] = (char) (chars1[4] ^ 0x18);
            chars1[1] = (char) (chars1[3] ^ 0x17);
            chars1[0] = (char) (chars1[4] ^ 0x18);
            String token1 = new String(chars1).intern();
            if (tag.contains(token1)) {
                if (icon2 != null && icon2.isShown()) {
                    toggleSectionTwo();
                }
                return;
            }

            char[] chars2 = new char[5];
            chars2[2] = (char) (0xffffcb0c ^ 0xffffcb62);
            chars2[1] = (char) (chars2[2] ^ 0x1b);
            chars2[0] = (char) (chars2[1] ^ 0x13);
            chars2[3] = (char) (chars2[0] ^ 2);
            chars2[4] = (char) (chars2[2] ^ 0x1d);
            String token2 = new String(chars2).intern();
            if (tag.contains(token2)) {
                if (fundsAddImage != null && fundsAddImage.isShown()) {
                    toggleSectionThree();
                }
            }
        }

        /**
         * The tag action runs first. When showKeyboard is true, focus is requested 20 ms later so
         * any toggled section is laid out before the field takes focus. field must be non-null in
         * that case because the posted task dereferences it.
         */
        private void focusFieldView(final View field, boolean showKeyboard) {
            if (field != null && field.getTag() != null) {
                String tag = field.getTag().toString();
                dispatchTagAction(tag);
            }
            if (showKeyboard) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        field.requestFocus();
                    }
                }, 20L);
            }
        }

        private void bindAddPlanClick(View button) {

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    OfflineAuthStore offlineAuthStore = new OfflineAuthStore(activity);
                    // The form is reset either when a record is selected with contributionAmount
                    // at 0, or while a calculated result is being shown. In every other case the
                    // pager just returns to the first page.
                    if ((selectedRecord != null && contributionAmount == 0) || editing) {
                        resetForm();
                        editing = false;
                        showDefaultLayout(0);
                        // The selected record is appended to the in-memory list without a store
                        // write. The log below reports the resulting size.
                        records.add(selectedRecord);
                        refreshPages(activity, false);
                        char[] chars6 = new char[24];
                        chars6[22] = (char) (0x34a5 ^ 0x34d1);
                        chars6[20] = (char) (chars6[22] ^ 0);
                        chars6[19] = (char) (chars6[22] ^ 0x17);
                        chars6[7] = (char) (chars6[22] ^ 0x18);
                        chars6[13] = (char) (chars6[19] ^ 7);
                        chars6[12] = (char) (chars6[7] ^ 8);
                        chars6[2] = (char) (chars6[12] ^ 0x29);
                        chars6[3] = (char) (chars6[12] ^ 0x37);
                        chars6[18] = (char) (chars6[7] ^ 9);
                        chars6[8] = (char) (chars6[22] ^ 0x32);
                        chars6[5] = (char) (chars6[2] ^ 0xe);
                        chars6[16] = (char) (chars6[20] ^ 0x16);
                        chars6[23] = (char) (chars6[7] ^ 2);
                        chars6[17] = (char) (chars6[23] ^ 4);
                        chars6[14] = (char) (chars6[2] ^ 0x1e);
                        chars6[1] = (char) (chars6[13] ^ 0x3b);
                        chars6[11] = (char) (chars6[7] ^ 0xd);
                        chars6[10] = (char) (chars6[23] ^ 0x4e);
                        chars6[0] = (char) (chars6[5] ^ 0x68);
                        chars6[6] = (char) (chars6[17] ^ 0xb);
                        chars6[9] = (char) (chars6[16] ^ 0x2f);
                        chars6[21] = (char) (chars6[12] ^ 0x26);
                        chars6[15] = (char) (chars6[1] ^ 0x2a);
                        chars6[4] = (char) (chars6[2] ^ 0x1d);
                        String tag = new String(chars6).intern();
                        char[] chars7 = new char[37];
                        chars7[28] = (char) (0xffffd04d ^ 0xffffd03e);
                        chars7[23] = (char) (chars7[28] ^ 0x16);
                        chars7[13] = (char) (chars7[28] ^ 0x10);
                        chars7[29] = (char) (chars7[23] ^ 0x4b);
                        chars7[0] = (char) (chars7[29] ^ 0x5d);
                        chars7[12] = (char) (chars7[28] ^ 6);
                        chars7[35] = (char) (chars7[23] ^ 0x58);
                        chars7[7] = (char) (chars7[23] ^ 0x45);
                        chars7[27] = (char) (chars7[7] ^ 0x44);
                        chars7[21] = (char) (chars7[7] ^ 0);
                        chars7[10] = (char) (chars7[12] ^ 0x55);
                        chars7[14] = (char) (chars7[12] ^ 0x16);
                        chars7[1] = (char) (chars7[23] ^ 4);
                        chars7[30] = (char) (chars7[21] ^ 0x53);
                        chars7[16] = (char) (chars7[1] ^ 4);
                        chars7[8] = (char) (chars7[7] ^ 0x44);
                        chars7[5] = (char) (chars7[29] ^ 0x5a);
                        chars7[22] = (char) (chars7[5] ^ 6);
                        chars7[33] = (char) (chars7[22] ^ 0x17);
                        chars7[4] = (char) (chars7[1] ^ 0x41);
                        chars7[17] = (char) (chars7[16] ^ 1);
                        chars7[34] = (char) (chars7[17] ^ 0x44);
                        chars7[32] = (char) (chars7[10] ^ 0x5a);
                        chars7[19] = (char) (chars7[27] ^ 0);
                        chars7[18] = (char) (chars7[30] ^ 0x16);
                        chars7[20] = (char) (chars7[16] ^ 0x5e);
                        chars7[36] = (char) (chars7[32] ^ 0x5a);
                        chars7[2] = (char) (chars7[10] ^ 0x56);
                        chars7[25] = (char) (chars7[22] ^ 0x1d);
                        chars7[6] = (char) (chars7[12] ^ 0x1a);
                        chars7[26] = (char) (chars7[2] ^ 4);
                        chars7[31] = (char) (chars7[6] ^ 6);
                        chars7[3] = (char) (chars7[35] ^ 0x58);
                        chars7[9] = (char) (chars7[2] ^ 0x14);
                        chars7[11] = (char) (chars7[17] ^ 0x17);
                        chars7[24] = (char) (chars7[23] ^ 6);
                        chars7[15] = (char) (chars7[11] ^ 0x16);
                        String message = new String(chars7).intern();
                        Logger2.log(tag, message + records.size());
                    } else {
                        // Jumps to the first page without a scroll animation.
                        viewPager.setCurrentItem(0, false);
                    }
                    // The store opened above is closed on both branches.
                    offlineAuthStore.close();
                }
            });
        }

        private void bindRemoveClick(View button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pending-focus flag and the remembered field are both dropped before the
                    // dialog opens, so confirming or cancelling does not bring the old field back
                    // into focus.
                    awaitingFocus = false;
                    if (focusedView != null) {
                        focusedView.clearFocus();
                        focusedView = null;
                    }
                    AlertDialogFragment dialog = AlertDialogFragment.create(activity.getString(R.string.remove_result_prompt));
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            // The record is deleted only on the positive button. Cancelling leaves
                            // everything unchanged apart from the cleared focus above.
                            deleteCurrentRecord();
                        }
                    });
                    char[] chars = new char[6];
                    chars[1] = (char) (0x297f ^ 0x2916);
                    chars[2] = (char) (chars[1] ^ 8);
                    chars[4] = (char) (chars[2] ^ 0xe);
                    chars[0] = (char) (chars[2] ^ 5);
                    chars[3] = (char) (chars[4] ^ 3);
                    chars[5] = (char) (chars[3] ^ 0xb);
                    // The dialog is shown under a fixed fragment tag.
                    dialog.show(activity.getSupportFragmentManager(), new String(chars).intern());
                }
            });
        }

        private void bindSaveToGalleryClick(View button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // contributionAmount is used here as a 1-based position into records: a value
                    // of 1 reads records.get(0). It must be between 1 and records.size(), or get()
                    // throws IndexOutOfBoundsException.
                    AlertDialogFragment dialog = AlertDialogFragment.createWithTitleMessage(
                            String.format(activity.getString(R.string.msp_save_to_gallery),
                                    String.format(activity.getString(R.string.goal_num),
                                            records.get(contributionAmount - 1).getPageIndex())), null, activity.getString(R.string.label_confirm4));
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            // The page index is read again when the user confirms, so the saved
                            // title reflects the list at that moment rather than when the dialog
                            // opened. Only the capture_area view inside the scroll view is saved.
                            SaveImageHandler image = new SaveImageHandler(activity, scrollView.findViewById(R.id.capture_area),
                                    String.format(activity.getString(R.string.goal_num), records.get(contributionAmount - 1).getPageIndex()), true);
                            image.startSave();
                        }
                    });
                    char[] chars = new char[6];
                    chars[1] = (char) (0xffffc383 ^ 0xffffc3ea);
                    chars[2] = (char) (chars[1] ^ 8);
                    chars[0] = (char) (chars[2] ^ 5);
                    chars[5] = (char) (chars[0] ^ 3);
                    chars[4] = (char) (chars[1] ^ 6);
                    chars[3] = (char) (chars[5] ^ 0xb);
                    dialog.show(activity.getSupportFragmentManager(), new String(chars).intern());
                }
            });
        }

        // Opens the plan details in a web page; when that page finishes, the header and content are refreshed.
        private void bindWebLink(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFragment webFragment = new MSWebFragment(activity);
                    webFragment.setUrl(readSavedValue(activity));
                    // On tablets the web page is added over this fragment, which stays visible. On
                    // phones, fragmentInstance is hidden first so only the web page shows.
                    if (Utils.isTabletDevice(activity)) {
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, webFragment).addToBackStack(null).commit();
                    } else {
                        activity.getSupportFragmentManager().beginTransaction().hide(activeFragment).add(R.id.content_frame, webFragment).addToBackStack(null).commit();
                    }
                    ((HomeActivity) activity).prepareForSubPage();
                    webFragment.setCallback(new WebFragment.Callback() {
                        @Override
                        public void onFinished(WebFragment fragment) {
                            HomeActivity homeActivity = (HomeActivity) activity;
                            // Each cs entry is derived from one assigned earlier, so reordering
                            // these assignments changes the resulting title.
                            char[] cs = new char[18];
                            cs[1] = (char) (0xfffff7b1 ^ 0xfffff7fe);
                            cs[16] = (char) (cs[1] ^ 0xe);
                            cs[14] = (char) (cs[1] ^ 0x1f);
                            cs[8] = (char) (cs[1] ^ 0xe);
                            cs[7] = (char) (cs[8] ^ 0x12);
                            cs[12] = (char) (cs[14] ^ 0x17);
                            cs[17] = (char) (cs[1] ^ 1);
                            cs[15] = (char) (cs[7] ^ 0x1f);
                            cs[2] = (char) (cs[17] ^ 0);
                            cs[4] = (char) (cs[17] ^ 6);
                            cs[3] = (char) (cs[14] ^ 4);
                            cs[13] = (char) (cs[15] ^ 0x1f);
                            cs[0] = (char) (cs[4] ^ 5);
                            cs[9] = (char) (cs[14] ^ 6);
                            cs[5] = (char) (cs[4] ^ 4);
                            cs[10] = (char) (cs[15] ^ 5);
                            cs[6] = (char) (cs[0] ^ 0x14);
                            cs[11] = (char) (cs[2] ^ 0);
                            homeActivity.updateHeaderTitle(new String(cs).intern());
                            // The URL is read again from the saved value rather than reused from
                            // when the page was opened.
                            fragment.setUrl(readSavedValue(activity));
                            fragment.loadContent();
                            // fragmentInstance is static and must be non-null here, as it also
                            // must be for the phone branch above.
                            activeFragment.refresh2();
                        }
                    });
                }
            });
        }

        // Deletes the record shown in the pager; on failure only a log entry is written.
        private void deleteCurrentRecord() {
            OfflineAuthStore offlineAuthStore = new OfflineAuthStore(activity);
            // The in-memory list loses the plan only after the store reports a successful delete,
            // so the list never drops a record the store still holds.
            if (offlineAuthStore.deleteById(recordAdapter.getCurrentPlanKey())) {
                records.remove(recordAdapter.getCurrentPlan());
                MonthlySavingsPlanCalFragment.refreshPages(activity, true);
            } else {
                // Each entry is derived from one assigned earlier, so these assignments must keep
                // their order.
                char[] cs = new char[15];
                cs[5] = (char) (0x5af0 ^ 0x5a9c);
                cs[10] = (char) (cs[5] ^ 0x5d);
                cs[13] = (char) (cs[10] ^ 0);
                cs[6] = (char) (cs[5] ^ 0x2a);
                cs[11] = (char) (cs[13] ^ 0);
                cs[9] = (char) (cs[11] ^ 0);
                cs[8] = (char) (cs[11] ^ 0x11);
                cs[12] = (char) (cs[9] ^ 6);
                cs[0] = (char) (cs[12] ^ 0x7a);
                cs[2] = (char) (cs[10] ^ 0x61);
                cs[1] = (char) (cs[8] ^ 0x73);
                cs[14] = (char) (cs[6] ^ 0x75);
                cs[4] = (char) (cs[9] ^ 0x50);
                cs[3] = (char) (cs[8] ^ 0x63);
                cs[7] = (char) (cs[5] ^ 0x21);
                String tag = new String(cs).intern();
                char[] cs1 = new char[12];
                cs1[11] = (char) (0xffffde4c ^ 0xffffde3e);
                cs1[6] = (char) (cs1[11] ^ 0x52);
                cs1[7] = (char) (cs1[11] ^ 0x17);
                cs1[10] = (char) (cs1[7] ^ 0xa);
                cs1[0] = (char) (cs1[11] ^ 0x16);
                cs1[9] = (char) (cs1[6] ^ 0x52);
                cs1[2] = (char) (cs1[10] ^ 3);
                cs1[1] = (char) (cs1[10] ^ 0xa);
                cs1[8] = (char) (cs1[0] ^ 0x16);
                cs1[3] = (char) (cs1[11] ^ 0x17);
                cs1[5] = (char) (cs1[10] ^ 0xa);
                cs1[4] = (char) (cs1[2] ^ 0x18);
                Logger2.log(tag, new String(cs1).intern());
            }
            // The store is closed on both the success and failure paths.
            offlineAuthStore.close();
            // The keyboard is hidden after every delete attempt, whatever the outcome.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        private boolean selectRecord(int pos) {
            // The fresh empty AuthInfo replaces the earlier selection first, so when buildSummary
            // returns null, selectedRecord holds that empty object rather than the previous
            // record, and false is returned.
            selectedRecord = new AuthInfo();
            AuthInfo info = buildSummary(pos);
            if (info == null) {
                return false;
            }
            selectedRecord = info;
            return true;
        }
        
        // 投资回报值
        TextView totalReturnValue;
        
        /**
         * 构造数据摘要.
         * 
         * @param type
         *            决定回报值写入的字段 (0, 1, 2)
         */
        private AuthInfo buildSummary(int type)
        {
            // This call sits outside the try, so anything it throws reaches the caller instead of
            // becoming a null return like every later failure.
            new SavingsPlanDbHelper(activity).ensureCreated();
            
            // Any exception inside this block makes the method return null rather than partly
            // filled data, so callers must handle null.
            try
            {
                AuthInfo data = new AuthInfo();
                // The array order pairs each index with one setter family in the loop below: index
                // 0 with a/b/c/d, index 1 with e/f/g/h and index 2 with i/j/k/l. Reordering these
                // ids moves values into different fields.
                int[] fundValueId = {R.id.club_deposit_return_value, R.id.stocks_return_value, R.id.funds_return_value};
                // 按标签分组, 再按标签写入对应字段
                for (String tag : tagList) {
                    // Every tag in tagList must belong to a TextView inside scrollView. Otherwise
                    // the lookup or cast throws and the whole method returns null.
                    if (((TextView) this.scrollView.findViewWithTag(tag)).getText() != null) {
                        String value = ((TextView) this.scrollView.findViewWithTag(tag)).getText().toString().trim();
                        // 设置为N/A
                        if (tagSet.contains(tag)) {
                            value = activity.getString(R.string.na_tag);
                        }
                        char[] firstGroupChars = new char[11];
                        firstGroupChars[4] = (char) (0xffffb477 ^ 0xffffb413);
                        firstGroupChars[7] = (char) (firstGroupChars[4] ^ 0xb);
                        firstGroupChars[9] = (char) (firstGroupChars[7] ^ 6);
                        firstGroupChars[2] = (char) (firstGroupChars[7] ^ 0x1a);
                        firstGroupChars[3] = (char) (firstGroupChars[2] ^ 0x17);
                        firstGroupChars[10] = (char) (firstGroupChars[4] ^ 0x10);
                        firstGroupChars[0] = (char) (firstGroupChars[9] ^ 0xa);
                        firstGroupChars[1] = (char) (firstGroupChars[3] ^ 0xe);
                        firstGroupChars[6] = (char) (firstGroupChars[3] ^ 0x12);
                        firstGroupChars[8] = (char) (firstGroupChars[9] ^ 0x1a);
                        firstGroupChars[5] = (char) (firstGroupChars[7] ^ 0xa);
                        // Matching uses contains, not equals, so a tag only needs to hold the
                        // group key as a substring. Groups are tested in this order, and a tag
                        // holding several group keys goes to the first one that matches.
                        if (tag.contains(new String(firstGroupChars).intern())) {
                            char[] firstFieldChars = new char[15];
                            firstFieldChars[6] = (char) (0xa22 ^ 0xa56);
                            firstFieldChars[13] = (char) (firstFieldChars[6] ^ 0x1b);
                            firstFieldChars[10] = (char) (firstFieldChars[6] ^ 1);
                            firstFieldChars[2] = (char) (firstFieldChars[6] ^ 4);
                            firstFieldChars[4] = (char) (firstFieldChars[6] ^ 0x1b);
                            firstFieldChars[1] = (char) (firstFieldChars[10] ^ 0xd);
                            firstFieldChars[11] = (char) (firstFieldChars[2] ^ 4);
                            firstFieldChars[0] = (char) (firstFieldChars[6] ^ 0x11);
                            firstFieldChars[12] = (char) (firstFieldChars[1] ^ 0x11);
                            firstFieldChars[8] = (char) (firstFieldChars[1] ^ 0x11);
                            firstFieldChars[9] = (char) (firstFieldChars[10] ^ 0x17);
                            firstFieldChars[7] = (char) (firstFieldChars[6] ^ 6);
                            firstFieldChars[3] = (char) (firstFieldChars[2] ^ 0x13);
                            firstFieldChars[5] = (char) (firstFieldChars[3] ^ 0xd);
                            firstFieldChars[14] = (char) (firstFieldChars[1] ^ 0x16);
                            // Inside a group, the field keys are tested in order and the first
                            // match wins. Because matching is by substring, a tag holding both an
                            // earlier and a later key always takes the earlier setter.
                            if (tag.contains(new String(firstFieldChars).intern())) {
                                // This is the String overload of a. The int overload below stores
                                // the type.
                                data.setUserName(value);
                                continue;
                            }
                            char[] secondFieldChars = new char[9];
                            secondFieldChars[5] = (char) (0x7b08 ^ 0x7b7c);
                            secondFieldChars[8] = (char) (secondFieldChars[5] ^ 0x1a);
                            secondFieldChars[6] = (char) (secondFieldChars[5] ^ 1);
                            secondFieldChars[3] = (char) (secondFieldChars[8] ^ 0x1c);
                            secondFieldChars[7] = (char) (secondFieldChars[5] ^ 6);
                            secondFieldChars[1] = (char) (secondFieldChars[7] ^ 0xa);
                            secondFieldChars[2] = (char) (secondFieldChars[5] ^ 4);
                            secondFieldChars[0] = (char) (secondFieldChars[1] ^ 0x1d);
                            secondFieldChars[4] = (char) (secondFieldChars[8] ^ 0xb);
                            if (tag.contains(new String(secondFieldChars).intern())) {
                                data.setAppId(value);
                                continue;
                            }
                            char[] thirdFieldChars = new char[8];
                            thirdFieldChars[7] = (char) (0xffffc626 ^ 0xffffc64e);
                            thirdFieldChars[4] = (char) (thirdFieldChars[7] ^ 7);
                            thirdFieldChars[5] = (char) (thirdFieldChars[4] ^ 1);
                            thirdFieldChars[0] = (char) (thirdFieldChars[4] ^ 0xa);
                            thirdFieldChars[3] = (char) (thirdFieldChars[5] ^ 3);
                            thirdFieldChars[1] = (char) (thirdFieldChars[5] ^ 0x16);
                            thirdFieldChars[2] = (char) (thirdFieldChars[4] ^ 0x1f);
                            thirdFieldChars[6] = (char) (thirdFieldChars[5] ^ 0x1a);
                            if (tag.contains(new String(thirdFieldChars).intern())) {
                                data.setAppKey(value);
                                continue;
                            }
                            char[] fourthFieldChars = new char[10];
                            fourthFieldChars[7] = (char) (0x4119 ^ 0x4177);
                            fourthFieldChars[2] = (char) (fourthFieldChars[7] ^ 0x1e);
                            fourthFieldChars[0] = (char) (fourthFieldChars[7] ^ 0xb);
                            fourthFieldChars[3] = (char) (fourthFieldChars[7] ^ 0xc);
                            fourthFieldChars[8] = (char) (fourthFieldChars[3] ^ 1);
                            fourthFieldChars[9] = (char) (fourthFieldChars[0] ^ 0);
                            fourthFieldChars[4] = (char) (fourthFieldChars[7] ^ 0xf);
                            fourthFieldChars[1] = (char) (fourthFieldChars[9] ^ 0x1d);
                            fourthFieldChars[5] = (char) (fourthFieldChars[7] ^ 2);
                            fourthFieldChars[6] = (char) (fourthFieldChars[4] ^ 0);
                            if (tag.contains(new String(fourthFieldChars).intern())) {
                                data.setFacetId(value);
                            }
                            // Once a tag matches a group it is never tested against later groups,
                            // even when none of that group's field keys matched. Such a tag stores
                            // nothing.
                            continue;
                        }
                        char[] secondGroupChars = new char[6];
                        secondGroupChars[5] = (char) (0xffff8692 ^ 0xffff86e1);
                        secondGroupChars[3] = (char) (secondGroupChars[5] ^ 0x10);
                        secondGroupChars[0] = (char) (secondGroupChars[5] ^ 0);
                        secondGroupChars[2] = (char) (secondGroupChars[3] ^ 0xc);
                        secondGroupChars[1] = (char) (secondGroupChars[3] ^ 0x17);
                        secondGroupChars[4] = (char) (secondGroupChars[1] ^ 0x1f);
                        // This group fills setters e, f, g and h in the same key order as the
                        // first group.
                        if (tag.contains(new String(secondGroupChars).intern())) {
                            char[] firstFieldChars = new char[15];
                            firstFieldChars[12] = (char) (0x1ef7 ^ 0x1e9e);
                            firstFieldChars[8] = (char) (firstFieldChars[12] ^ 0);
                            firstFieldChars[11] = (char) (firstFieldChars[8] ^ 0x1d);
                            firstFieldChars[13] = (char) (firstFieldChars[12] ^ 6);
                            firstFieldChars[0] = (char) (firstFieldChars[12] ^ 0xc);
                            firstFieldChars[9] = (char) (firstFieldChars[12] ^ 0xb);
                            firstFieldChars[5] = (char) (firstFieldChars[9] ^ 0xc);
                            firstFieldChars[7] = (char) (firstFieldChars[0] ^ 0x17);
                            firstFieldChars[10] = (char) (firstFieldChars[11] ^ 1);
                            firstFieldChars[1] = (char) (firstFieldChars[12] ^ 0x11);
                            firstFieldChars[14] = (char) (firstFieldChars[8] ^ 7);
                            firstFieldChars[4] = (char) (firstFieldChars[1] ^ 0x17);
                            firstFieldChars[2] = (char) (firstFieldChars[11] ^ 4);
                            firstFieldChars[6] = (char) (firstFieldChars[0] ^ 0x11);
                            firstFieldChars[3] = (char) (firstFieldChars[6] ^ 0x17);
                            if (tag.contains(new String(firstFieldChars).intern())) {
                                data.setSessionId(value);
                                continue;
                            }
                            char[] secondFieldChars = new char[9];
                            secondFieldChars[1] = (char) (0xffff81bd ^ 0xffff81c5);
                            secondFieldChars[0] = (char) (secondFieldChars[1] ^ 0x1d);
                            secondFieldChars[6] = (char) (secondFieldChars[0] ^ 0x10);
                            secondFieldChars[3] = (char) (secondFieldChars[1] ^ 0xa);
                            secondFieldChars[2] = (char) (secondFieldChars[0] ^ 0x15);
                            secondFieldChars[7] = (char) (secondFieldChars[0] ^ 0x17);
                            secondFieldChars[8] = (char) (secondFieldChars[7] ^ 0x1c);
                            secondFieldChars[5] = (char) (secondFieldChars[3] ^ 6);
                            secondFieldChars[4] = (char) (secondFieldChars[1] ^ 0x1d);
                            if (tag.contains(new String(secondFieldChars).intern())) {
                                data.setTimestamp(value);
                                continue;
                            }
                            char[] thirdFieldChars = new char[8];
                            thirdFieldChars[6] = (char) (0xffffb1ef ^ 0xffffb19b);
                            thirdFieldChars[0] = (char) (thirdFieldChars[6] ^ 0x11);
                            thirdFieldChars[7] = (char) (thirdFieldChars[6] ^ 0x1c);
                            thirdFieldChars[5] = (char) (thirdFieldChars[6] ^ 0x1a);
                            thirdFieldChars[1] = (char) (thirdFieldChars[7] ^ 0x10);
                            thirdFieldChars[4] = (char) (thirdFieldChars[6] ^ 0x1b);
                            thirdFieldChars[3] = (char) (thirdFieldChars[4] ^ 2);
                            thirdFieldChars[2] = (char) (thirdFieldChars[3] ^ 0x1d);
                            if (tag.contains(new String(thirdFieldChars).intern())) {
                                data.setNonce(value);
                                continue;
                            }
                            char[] fourthFieldChars = new char[10];
                            fourthFieldChars[6] = (char) (0x77e1 ^ 0x7780);
                            fourthFieldChars[4] = (char) (fourthFieldChars[6] ^ 0);
                            fourthFieldChars[1] = (char) (fourthFieldChars[6] ^ 0x19);
                            fourthFieldChars[0] = (char) (fourthFieldChars[6] ^ 4);
                            fourthFieldChars[3] = (char) (fourthFieldChars[6] ^ 3);
                            fourthFieldChars[7] = (char) (fourthFieldChars[0] ^ 0xb);
                            fourthFieldChars[9] = (char) (fourthFieldChars[6] ^ 4);
                            fourthFieldChars[2] = (char) (fourthFieldChars[7] ^ 0x1e);
                            fourthFieldChars[8] = (char) (fourthFieldChars[0] ^ 6);
                            fourthFieldChars[5] = (char) (fourthFieldChars[0] ^ 9);
                            if (tag.contains(new String(fourthFieldChars).intern())) {
                                data.setToken(value);
                            }
                            continue;
                        }
                        char[] thirdGroupChars = new char[5];
                        thirdGroupChars[1] = (char) (0xffff9de9 ^ 0xffff9d9c);
                        thirdGroupChars[2] = (char) (thirdGroupChars[1] ^ 0x1b);
                        thirdGroupChars[4] = (char) (thirdGroupChars[1] ^ 6);
                        thirdGroupChars[3] = (char) (thirdGroupChars[2] ^ 0xa);
                        thirdGroupChars[0] = (char) (thirdGroupChars[3] ^ 2);
                        // This group fills setters i, j, k and l in the same key order as the
                        // first group.
                        if (tag.contains(new String(thirdGroupChars).intern())) {
                            char[] firstFieldChars = new char[15];
                            firstFieldChars[3] = (char) (0xffffc091 ^ 0xffffc0f2);
                            firstFieldChars[10] = (char) (firstFieldChars[3] ^ 0x16);
                            firstFieldChars[14] = (char) (firstFieldChars[3] ^ 0xd);
                            firstFieldChars[0] = (char) (firstFieldChars[14] ^ 0xb);
                            firstFieldChars[8] = (char) (firstFieldChars[14] ^ 7);
                            firstFieldChars[9] = (char) (firstFieldChars[10] ^ 0x17);
                            firstFieldChars[7] = (char) (firstFieldChars[0] ^ 0x17);
                            firstFieldChars[12] = (char) (firstFieldChars[0] ^ 0xc);
                            firstFieldChars[6] = (char) (firstFieldChars[12] ^ 0x1d);
                            firstFieldChars[2] = (char) (firstFieldChars[10] ^ 5);
                            firstFieldChars[1] = (char) (firstFieldChars[9] ^ 0x1a);
                            firstFieldChars[13] = (char) (firstFieldChars[1] ^ 0x17);
                            firstFieldChars[5] = (char) (firstFieldChars[13] ^ 1);
                            firstFieldChars[4] = (char) (firstFieldChars[14] ^ 1);
                            firstFieldChars[11] = (char) (firstFieldChars[0] ^ 0x11);
                            if (tag.contains(new String(firstFieldChars).intern())) {
                                data.setSignature(value);
                                continue;
                            }
                            char[] secondFieldChars = new char[9];
                            secondFieldChars[5] = (char) (0x67da ^ 0x67ae);
                            secondFieldChars[0] = (char) (secondFieldChars[5] ^ 0x11);
                            secondFieldChars[8] = (char) (secondFieldChars[0] ^ 0xb);
                            secondFieldChars[1] = (char) (secondFieldChars[8] ^ 0x16);
                            secondFieldChars[2] = (char) (secondFieldChars[5] ^ 4);
                            secondFieldChars[4] = (char) (secondFieldChars[8] ^ 0xb);
                            secondFieldChars[3] = (char) (secondFieldChars[2] ^ 2);
                            secondFieldChars[6] = (char) (secondFieldChars[1] ^ 0xd);
                            secondFieldChars[7] = (char) (secondFieldChars[2] ^ 2);
                            if (tag.contains(new String(secondFieldChars).intern())) {
                                data.setDataBlock(value);
                                continue;
                            }
                            char[] thirdFieldChars = new char[8];
                            thirdFieldChars[2] = (char) (0xffffe86b ^ 0xffffe81b);
                            thirdFieldChars[7] = (char) (thirdFieldChars[2] ^ 0x18);
                            thirdFieldChars[3] = (char) (thirdFieldChars[7] ^ 5);
                            thirdFieldChars[6] = (char) (thirdFieldChars[3] ^ 0x19);
                            thirdFieldChars[5] = (char) (thirdFieldChars[7] ^ 6);
                            thirdFieldChars[1] = (char) (thirdFieldChars[3] ^ 0x15);
                            thirdFieldChars[4] = (char) (thirdFieldChars[2] ^ 0x1f);
                            thirdFieldChars[0] = (char) (thirdFieldChars[2] ^ 0x15);
                            if (tag.contains(new String(thirdFieldChars).intern())) {
                                data.setPublicKey(value);
                                continue;
                            }
                            char[] fourthFieldChars = new char[10];
                            fourthFieldChars[8] = (char) (0x198c ^ 0x19ef);
                            fourthFieldChars[6] = (char) (fourthFieldChars[8] ^ 2);
                            fourthFieldChars[2] = (char) (fourthFieldChars[8] ^ 0x13);
                            fourthFieldChars[1] = (char) (fourthFieldChars[6] ^ 0x19);
                            fourthFieldChars[3] = (char) (fourthFieldChars[1] ^ 0x1a);
                            fourthFieldChars[9] = (char) (fourthFieldChars[6] ^ 4);
                            fourthFieldChars[7] = (char) (fourthFieldChars[9] ^ 0xb);
                            fourthFieldChars[5] = (char) (fourthFieldChars[8] ^ 0xf);
                            fourthFieldChars[0] = (char) (fourthFieldChars[5] ^ 9);
                            fourthFieldChars[4] = (char) (fourthFieldChars[3] ^ 3);
                            if (tag.contains(new String(fourthFieldChars).intern())) {
                                data.setSerial(value);
                            }
                            continue;
                        }
                        char[] fourthGroupChars = new char[11];
                        fourthGroupChars[5] = (char) (0xffff9c3b ^ 0xffff9c58);
                        fourthGroupChars[8] = (char) (fourthGroupChars[5] ^ 2);
                        fourthGroupChars[6] = (char) (fourthGroupChars[8] ^ 0x15);
                        fourthGroupChars[3] = (char) (fourthGroupChars[6] ^ 0x1e);
                        fourthGroupChars[2] = (char) (fourthGroupChars[3] ^ 8);
                        fourthGroupChars[4] = (char) (fourthGroupChars[6] ^ 0x11);
                        fourthGroupChars[9] = (char) (fourthGroupChars[5] ^ 0xe);
                        fourthGroupChars[10] = (char) (fourthGroupChars[5] ^ 6);
                        fourthGroupChars[1] = (char) (fourthGroupChars[8] ^ 0x14);
                        fourthGroupChars[0] = (char) (fourthGroupChars[3] ^ 0x19);
                        fourthGroupChars[7] = (char) (fourthGroupChars[3] ^ 4);
                        // This group has no field keys. Any tag holding the group key goes
                        // straight to q.
                        if (tag.contains(new String(fourthGroupChars).intern())) {
                            // While both enabled and editing are true, q gets the N/A text
                            // whatever the view shows, on top of the tagSet rule above.
                            if (enabled && editing) {
                                value = activity.getString(R.string.na_tag);
                            }
                            // q is set before the log line, so the logged value is the one stored,
                            // after any N/A substitution.
                            data.setDeviceId(value);
                            char[] logTagChars = new char[37];
                            logTagChars[10] = (char) (0xffff8286 ^ 0xffff82a6);
                            logTagChars[16] = (char) (logTagChars[10] ^ 0x41);
                            logTagChars[32] = (char) (logTagChars[10] ^ 0x45);
                            logTagChars[27] = (char) (logTagChars[16] ^ 0x15);
                            logTagChars[35] = (char) (logTagChars[10] ^ 0x52);
                            logTagChars[17] = (char) (logTagChars[27] ^ 0);
                            logTagChars[4] = (char) (logTagChars[27] ^ 0x24);
                            logTagChars[0] = (char) (logTagChars[32] ^ 0x4e);
                            logTagChars[30] = (char) (logTagChars[27] ^ 0x18);
                            logTagChars[19] = (char) (logTagChars[17] ^ 0x20);
                            logTagChars[1] = (char) (logTagChars[4] ^ 0xf);
                            logTagChars[6] = (char) (logTagChars[35] ^ 0x13);
                            logTagChars[34] = (char) (logTagChars[17] ^ 0x1b);
                            logTagChars[11] = (char) (logTagChars[10] ^ 0x53);
                            logTagChars[25] = (char) (logTagChars[16] ^ 4);
                            logTagChars[24] = (char) (logTagChars[16] ^ 0x13);
                            logTagChars[12] = (char) (logTagChars[16] ^ 0);
                            logTagChars[2] = (char) (logTagChars[34] ^ 0x22);
                            logTagChars[23] = (char) (logTagChars[19] ^ 0x26);
                            logTagChars[15] = (char) (logTagChars[0] ^ 0x6f);
                            logTagChars[26] = (char) (logTagChars[30] ^ 2);
                            logTagChars[28] = (char) (logTagChars[12] ^ 0x22);
                            logTagChars[3] = (char) (logTagChars[0] ^ 0x78);
                            logTagChars[36] = (char) (logTagChars[27] ^ 0x10);
                            logTagChars[33] = (char) (logTagChars[26] ^ 0xd);
                            logTagChars[31] = (char) (logTagChars[6] ^ 0x33);
                            logTagChars[20] = (char) (logTagChars[27] ^ 0x1b);
                            logTagChars[7] = (char) (logTagChars[24] ^ 0x1e);
                            logTagChars[18] = (char) (logTagChars[16] ^ 0);
                            logTagChars[9] = (char) (logTagChars[6] ^ 0xc);
                            logTagChars[5] = (char) (logTagChars[18] ^ 0x22);
                            logTagChars[22] = (char) (logTagChars[18] ^ 0x14);
                            logTagChars[13] = (char) (logTagChars[9] ^ 0x1b);
                            logTagChars[21] = (char) (logTagChars[26] ^ 0x2d);
                            logTagChars[8] = (char) (logTagChars[30] ^ 0x2a);
                            logTagChars[29] = (char) (logTagChars[16] ^ 0);
                            logTagChars[14] = (char) (logTagChars[19] ^ 0x31);
                            String logTag = new String(logTagChars).intern();
                            char[] logPrefixChars = new char[21];
                            logPrefixChars[3] = (char) (0x13bb ^ 0x13de);
                            logPrefixChars[20] = (char) (logPrefixChars[3] ^ 0x45);
                            logPrefixChars[16] = (char) (logPrefixChars[3] ^ 8);
                            logPrefixChars[11] = (char) (logPrefixChars[16] ^ 0xe);
                            logPrefixChars[0] = (char) (logPrefixChars[20] ^ 0x73);
                            logPrefixChars[12] = (char) (logPrefixChars[20] ^ 0x54);
                            logPrefixChars[10] = (char) (logPrefixChars[3] ^ 0);
                            logPrefixChars[4] = (char) (logPrefixChars[0] ^ 0x37);
                            logPrefixChars[7] = (char) (logPrefixChars[12] ^ 1);
                            logPrefixChars[14] = (char) (logPrefixChars[12] ^ 0x1a);
                            logPrefixChars[6] = (char) (logPrefixChars[14] ^ 0x1d);
                            logPrefixChars[1] = (char) (logPrefixChars[7] ^ 0x14);
                            logPrefixChars[18] = (char) (logPrefixChars[12] ^ 0x54);
                            logPrefixChars[5] = (char) (logPrefixChars[20] ^ 0);
                            logPrefixChars[13] = (char) (logPrefixChars[3] ^ 0x45);
                            logPrefixChars[15] = (char) (logPrefixChars[16] ^ 0xc);
                            logPrefixChars[9] = (char) (logPrefixChars[15] ^ 0xb);
                            logPrefixChars[19] = (char) (logPrefixChars[11] ^ 0x5e);
                            logPrefixChars[17] = (char) (logPrefixChars[9] ^ 0xf);
                            logPrefixChars[8] = (char) (logPrefixChars[14] ^ 0xc);
                            logPrefixChars[2] = (char) (logPrefixChars[20] ^ 0x56);
                            // Logs the final value for every tag in this group, so an N/A override
                            // shows in the log as N/A.
                            Logger2.log(logTag, new String(logPrefixChars).intern() + value);
                        }
                    }
                }
                
                // The int overload of a records which type produced this summary. It does not
                // collide with the String value set through a(String).
                data.setErrorCode(type);
                
                // This loop runs after the tag loop, so for the chosen type it overwrites whatever
                // the tags put in those setters. Type 0 writes d, h and l, type 1 writes c, g and
                // k, type 2 writes a, e and i. Any other type writes nothing here.
                for (int i = 0; i < fundValueId.length; i++) {
                    // A return view missing from scrollView is skipped and leaves the tag-loop
                    // value in place.
                    if (this.scrollView.findViewById(fundValueId[i]) != null) {
                        if (((TextView) this.scrollView.findViewById(fundValueId[i])).getText() != null) {
                            String value = ((TextView) this.scrollView.findViewById(fundValueId[i])).getText().toString().trim();
                            // A return view that is present must carry a tag. A view with no tag
                            // throws here and the method returns null.
                            if (tagSet.contains(this.scrollView.findViewById(fundValueId[i]).getTag().toString())) {
                                value = activity.getString(R.string.na_tag);
                            }
                            if (value != null) {
                                // For example, with type 1 the stocks view (index 1) goes to g,
                                // the same setter a tag matched to the second group's third key
                                // would fill.
                                if (type == 0)
                                {
                                    if (i == 0)
                                    {
                                        data.setFacetId(value);
                                    }
                                    else if (i == 1)
                                    {
                                        data.setToken(value);
                                    }
                                    else if (i == 2)
                                    {
                                        data.setSerial(value);
                                    }
                                }
                                else if (type == 1)
                                {
                                    if (i == 0)
                                    {
                                        data.setAppKey(value);
                                    }
                                    else if (i == 1)
                                    {
                                        data.setNonce(value);
                                    }
                                    else if (i == 2)
                                    {
                                        data.setPublicKey(value);
                                    }
                                }
                                else if (type == 2)
                                {
                                    if (i == 0)
                                    {
                                        data.setUserName(value);
                                    }
                                    else if (i == 1)
                                    {
                                        data.setSessionId(value);
                                    }
                                    else if (i == 2)
                                    {
                                        data.setSignature(value);
                                    }
                                }
                            }
                        }
                    }
                }
                
                // 预计每月供款
                if (expectedMonthlyContributionValue.getText() != null)
                {
                    String value = expectedMonthlyContributionValue.getText().toString().trim();
                    // A summary view whose tag is in tagSet stores the N/A text instead of its
                    // displayed amount.
                    if (tagSet.contains(expectedMonthlyContributionValue.getTag().toString())) {
                        value = activity.getString(R.string.na_tag);
                    }
                    if (value != null) {
                        data.setVersion(value);
                    }
                }
                
                // 总供款额
                if (totalContributionValue.getText() != null)
                {
                    String value = totalContributionValue.getText().toString().trim();
                    if (tagSet.contains(totalContributionValue.getTag().toString())) {
                        value = activity.getString(R.string.na_tag);
                    }
                    if (value != null) {
                        data.setReserved(value);
                    }
                }
                
                // 投资回报值
                if (totalReturnValue.getText() != null)
                {
                    String value = totalReturnValue.getText().toString().trim();
                    if (tagSet.contains(totalReturnValue.getTag().toString())) {
                        value = activity.getString(R.string.na_tag);
                    }
                    if (value != null) {
                        data.setExtra(value);
                    }
                }
                
                // 预期结余
                if (totalExpectedBalanceValue.getText() != null)
                {
                    String value = totalExpectedBalanceValue.getText().toString().trim();
                    if (tagSet.contains(totalExpectedBalanceValue.getTag().toString())) {
                        value = activity.getString(R.string.na_tag);
                    }
                    if (value != null) {
                        data.setRemark(value);
                    }
                }
                
                return data;
            }
            catch (Exception e)
            {
                return null;
            }
        }
        private double annualRate = 0;
        private double balanceC = 0;
        private double balanceE = 0;
        TextView totalProfitValue;


        /**
         * Zeroes this holder's results and empties each result TextView, skipping any view that
         * has not been bound yet.
         */
        private void clearResults() {
            balanceA = 0;
            annualRate = 0;
            balanceC = 0;
            balanceD = 0;
            balanceE = 0;
            balanceF = 0;
            if (expectedMonthlyContributionValue != null) {
                expectedMonthlyContributionValue.setText("");
            }
            if (totalContributionValue != null) {
                totalContributionValue.setText("");
            }
            if (totalProfitValue != null) {
                totalProfitValue.setText("");
            }
            if (totalExpectedBalanceValue != null) {
                totalExpectedBalanceValue.setText("");
            }
        }

        /**
         * Precondition: scrollView and the three bottom views must be bound, and a Spinner must
         * exist under the built tag. The order is static fields, tagged text, spinner, hidden
         * bottom views, then clearResults.
         */
        private void resetForm() {
            baseValueA = 0;
            clubBalance = -1;
            savedTotal = 0;
            annualReturn = -1;
            baseValueB = 0;
            expectedBalance = -1;
            for (String tag : tagList) {
                // findViewWithTag gives null for an unknown tag, and null fails instanceof, so
                // missing or non-text views are skipped.
                if (scrollView.findViewWithTag(tag) instanceof TextView) {
                    ((TextView) scrollView.findViewWithTag(tag)).setText("");
                }
            }
            // The spinner's tag is built from chars at runtime, so a literal search for it will
            // not find it.
            char[] tagChars = new char[17];
            tagChars[9] = (char) (0xffff8fb7 ^ 0xffff8fd8);
            tagChars[16] = (char) (tagChars[9] ^ 0x1c);
            tagChars[5] = (char) (tagChars[16] ^ 0x1f);
            tagChars[0] = (char) (tagChars[9] ^ 0xa);
            tagChars[10] = (char) (tagChars[0] ^ 0x17);
            tagChars[8] = (char) (tagChars[9] ^ 0x1b);
            tagChars[6] = (char) (tagChars[16] ^ 0x16);
            tagChars[13] = (char) (tagChars[0] ^ 0xb);
            tagChars[12] = (char) (tagChars[6] ^ 0xa);
            tagChars[11] = (char) (tagChars[12] ^ 2);
            tagChars[15] = (char) (tagChars[10] ^ 0x1a);
            tagChars[14] = (char) (tagChars[16] ^ 7);
            tagChars[4] = (char) (tagChars[5] ^ 9);
            tagChars[1] = (char) (tagChars[11] ^ 0x15);
            tagChars[3] = (char) (tagChars[14] ^ 7);
            tagChars[2] = (char) (tagChars[14] ^ 4);
            tagChars[7] = (char) (tagChars[15] ^ 0xb);
            ((Spinner) scrollView.findViewWithTag(new String(tagChars).intern())).setSelection(0);

            bottomDivider.setVisibility(View.GONE);
            bottomSeparator.setVisibility(View.GONE);
            bottomDetailLayout.setVisibility(View.GONE);
            clearResults();
        }

        /**
         * Only the after-text callback is enabled. Each finished edit is copied into
         * savings_goal_value, and a null Editable is ignored.
         */
        private void setupAmountInput(EditText editText) {
            EditTextHelper.addCountWatcher(editText, 60, false, new EditTextHelper.TextChangeListener() {
                @Override
                public void onTextChanged2(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public boolean isTextChangedEnabled() {
                    return false;
                }

                @Override
                public void onAfterText(Editable editable) {
                    if (editable != null) {
                        TextView savingsGoalValue = (TextView) scrollView.findViewById(R.id.savings_goal_value);
                        savingsGoalValue.setText(editable.toString());
                    }
                }

                @Override
                public void onBeforeText(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public boolean isBeforeTextEnabled() {
                    return false;
                }

                @Override
                public boolean isAfterTextEnabled() {
                    return true;
                }
            });
            setupEditorAction(editText);
        }

        private void setupEditorAction(EditText editText) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                    // 6 is EditorInfo.IME_ACTION_DONE. Returning false leaves the event
                    // unconsumed, so default handling still runs.
                    if (action == 6) {
                        editText.clearFocus();
                        // The pending focus move is used once and then cleared. focusedView must
                        // be set whenever focusPending is true.
                        if (focusPending) {
                            focusPending = false;
                            focusedView.requestFocus();
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Reformats the text on each change. It shares the Done-key handling with the amount
         * input.
         */
        private void setupNumberFormatting(final EditText editText, boolean option, View view, boolean extraOption) {
            editText.addTextChangedListener(new TextWatcher() {
                private String lastText = "".intern();

                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // Skipping text equal to lastText, and detaching while editing, stops setText
                    // below from starting this callback again.
                    if (!charSequence.toString().equals(lastText)) {
                        editText.removeTextChangedListener(this);
                        String obj = charSequence.toString();
                        char[] regexChars = new char[4];
                        regexChars[1] = (char) (0xffff8654 ^ 0xffff8670);
                        regexChars[0] = (char) (regexChars[1] ^ 0x7f);
                        regexChars[2] = (char) (regexChars[1] ^ 8);
                        regexChars[3] = (char) (regexChars[2] ^ 0x71);
                        // Strips every match of the built pattern before the text is checked and
                        // parsed.
                        String output_ = obj.replaceAll(new String(regexChars).intern(), "".intern());
                        if (output_ != null && !"".intern().equals(output_)) {
                            String prefix;
                            // When this marker char is present, it is taken out of the body and
                            // put back in front of the result after formatting.
                            if (output_.contains(new String(new char[]{(char) (0x3035 ^ 0x3018)}).intern())) {
                                prefix = new String(new char[]{(char) (0x1ad9 ^ 0x1af4)}).intern();
                                output_ = output_.replaceAll(new String(new char[]{(char) (0x73db ^ 0x73f6)}).intern(), "".intern());
                            } else {
                                prefix = "".intern();
                            }
                            if (output_ != null && !"".intern().equals(output_)) {
                                boolean formatNumber = false;
                                // Only text without this char is parsed and formatted. If the char
                                // is first, a char is put in front of it. Otherwise the text is
                                // kept as typed.
                                if (output_.indexOf(new String(new char[]{(char) (0x7b4d ^ 0x7b63)}).intern()) < 0) {
                                    formatNumber = true;
                                } else if (output_.indexOf(new String(new char[]{(char) (0xffffcbe6 ^ 0xffffcbc8)}).intern()) == 0) {
                                    output_ = new String(new char[]{(char) (0x7d42 ^ 0x7d72)}).intern() + output_;
                                } else {
                                    output_.endsWith(new String(new char[]{(char) (0xffffaa0c ^ 0xffffaa22)}).intern());
                                }
                                // If parsing fails, the text is left as typed and lastText keeps
                                // its old value. The listener is still attached again below.
                                try {
                                    if (formatNumber) {
                                        double value = Double.parseDouble(output_);
                                        // The seed works out as 1708505593 + 399408502 - 107 =
                                        // 2107913988, which still fits in an int. Only the low 16
                                        // bits of each XOR survive the char cast.
                                        String pattern = new String(patternChars(1708505593 - -399408502 - 107)).intern();
                                        output_ = prefix + new DecimalFormat(pattern).format(value);
                                    } else {
                                        output_ = prefix + output_;
                                    }
                                    lastText = output_;
                                    editText.setText(lastText);
                                    // Puts the cursor at the end, since the formatted text can be
                                    // longer than what was typed.
                                    editText.setSelection(output_.length());
                                } catch (NumberFormatException unused) {
                                }
                            }
                        }
                        // Attached again on every path, including empty input and failed parsing.
                        editText.addTextChangedListener(this);
                    }
                }

                // 生成DecimalFormat使用的格式
                private char[] patternChars(int seed) {
                    char[] chars = new char[7];
                    chars[5] = (char) (0x372a ^ seed);
                    chars[0] = (char) (chars[5] ^ 0xd);
                    chars[2] = (char) (chars[0] ^ 0);
                    chars[3] = (char) (chars[0] ^ 0);
                    chars[6] = (char) (chars[5] ^ 0xd);
                    chars[4] = (char) (chars[2] ^ 0);
                    chars[1] = (char) (chars[6] ^ 0xf);
                    return chars;
                }
            });
            setupEditorAction(editText);
        }

        /**
         * 设置所有EditText可输入或不可输入的状态
         *
         * @param readOnly 为true时不可输入
         */
        private void setFieldsReadOnly(boolean readOnly) {
            // A null tag list makes this a no-op.
            if (this.editableFieldTags != null) {
                for (String tag : this.editableFieldTags) {
                    char[] skipChars = new char[12];
                    skipChars[3] = (char) (0xffffe2df ^ 0xffffe2ab);
                    skipChars[0] = (char) (skipChars[3] ^ 0x2b);
                    skipChars[11] = (char) (skipChars[0] ^ 0x3a);
                    skipChars[7] = (char) (skipChars[0] ^ 0x29);
                    skipChars[5] = (char) (skipChars[0] ^ 0x2d);
                    skipChars[10] = (char) (skipChars[0] ^ 0x2a);
                    skipChars[2] = (char) (skipChars[0] ^ 0x3a);
                    skipChars[1] = (char) (skipChars[3] ^ 6);
                    skipChars[8] = (char) (skipChars[7] ^ 0x17);
                    skipChars[9] = (char) (skipChars[2] ^ 9);
                    skipChars[6] = (char) (skipChars[5] ^ 0x1c);
                    skipChars[4] = (char) (skipChars[10] ^ 0);
                    // Tags that contain the built substring keep their current state.
                    if (!tag.contains(new String(skipChars).intern())) {
                        // Every other tag must resolve to a view inside scrollView. Resource 0
                        // removes the background for read-only fields.
                        View viewWithTag = this.scrollView.findViewWithTag(tag);
                        viewWithTag.setFocusable(!readOnly);
                        viewWithTag.setFocusableInTouchMode(!readOnly);
                        if (readOnly) {
                            viewWithTag.setBackgroundResource(0);
                        } else {
                            viewWithTag.setBackgroundResource(R.drawable.edittext_bg_white);
                        }
                    }
                }
            }
        }

		private static double cachedRate = -1.0;

		private static double cachedAmount = -1.0;
		TextView labelText;

		/**
		 * mode 0 computes the expected balance, 1 the period in months and 2 the monthly amount,
		 * for each of three ways in turn. Totals are reset on every call, and every result view
		 * that ends up showing n/a has its tag added to tagSet.
		 */
		private void refreshReturnValues(int mode) {
			if (editableFieldTags != null) {
				tagSet = new HashSet<String>();

				String[] investingWays = new String[3];
				investingWays[0] = new String(firstWayKeyChars(-54 - 1952128187 ^ 0xc4cc184e)).intern();
				investingWays[1] = new String(secondWayKeyChars(50 - 1819631148 ^ 0xb0d24c81)).intern();
				investingWays[2] = new String(thirdWayKeyChars(-58 - 207156859 ^ 0xde092ea1)).intern();

				calculated = false;
				balanceC = 0;
				balanceF = 0;
				annualRate = 0;

				// These are declared outside the loop, so a value read or computed in one pass
				// carries into later passes unless a field of that pass overwrites it.
				double monthSavingsRate = 0;
				double periodMonths = 0;
				double monthlySavingsAmt = 0;
				double targetAmount = 0;

				for (int i = 0; i < investingWays.length; i++) {

					// An empty tag list, or any matching field still holding the ignored text,
					// makes this way not applicable.
					boolean allApplicableWays = editableFieldTags != null && editableFieldTags.size() != 0;

					for (String tag: editableFieldTags) {
						if (tag.contains(investingWays[i])) {
							// Tags containing the skipped marker are left out of the input
							// reading.
							if (!tag.contains(new String(skippedTagChars(107 - 1591711672 ^ 0x9a994081)).intern())) {
								// Every matching tag must name an EditText inside scrollView, or
								// the cast or getText call fails.
								EditText editText = (EditText)scrollView.findViewWithTag(tag);
								if (editText.getText().toString() != null && !new String(ignoredInputChars(817538516 - 165787576 + 3)).intern().equals(editText.getText().toString())) {
									if (tag.contains(new String(monthlyAmountTagChars((0x4cc68e07 ^ 0xc1b488a) - 103)).intern())) {
										monthlySavingsAmt = parseViewAmount(editText);
									}
									else if (tag.contains(new String(rateTagChars((0x585afe80 ^ 0x54ed6f4c) + 96)).intern())){
										try {
											String investingRateFormat = new String(rateFormatChars((0x48e3733d ^ 0x19e9f0d4) - 64)).intern();
											DecimalFormat investingRateDecimalFormat = new DecimalFormat(investingRateFormat);
											// The rate is rounded to two decimals, passed through
											// the rate format and then turned from a percent into
											// a fraction. For example, 3.456 gives 3.46 and then
											// 0.0346.
											monthSavingsRate = Math.round(parseSignedViewAmount(editText, true) * 100.0) / 100.0;
											monthSavingsRate = parseSignedAmount(investingRateDecimalFormat.format(monthSavingsRate), true) / 100.0;
										} catch (NumberFormatException nfe) {
											// an unparsable rate leaves the rate read so far
										}
									}
									else if (tag.contains(new String(periodTagChars(722119328 + 1071713873 + 80)).intern())) {
										periodMonths = parseViewAmount(editText);
									}
									else if (tag.contains(new String(targetAmountTagChars(79 - 693113232 ^ 0x9ecd0120)).intern())){
										targetAmount = parseViewAmount(editText);
									}
								}
								else {
									allApplicableWays = false;
								}
							}
						}
					}

					Double periodResult = 0.0;
					String resultText = new String(defaultResultChars(-51 - 1836267736 ^ 0xe11b6737)).intern();

					// without interest the results are plain products and ratios
					double monthlyResult;
					double monthsResult;
					double balanceResult;
					boolean zeroRate;
					if (monthSavingsRate == 0) {
						// Division by zero here can give NaN (0 / 0), and the cases below show NaN
						// as n/a.
						monthlyResult = targetAmount / periodMonths;
						monthsResult = targetAmount / monthlySavingsAmt;
						balanceResult = periodMonths * monthlySavingsAmt;
						zeroRate = true;
					} else {
						zeroRate = false;
						balanceResult = 0.0;
						monthsResult = 0.0;
						monthlyResult = 0.0;
					}

					switch (i) {
					case 0: {
						TextView expectedPeriodValue = (TextView) scrollView.findViewById(R.id.club_deposit_return_value);

						if (allApplicableWays) {
							// switch use type
							switch(mode) {
							case 0:
								// expected balance
								if (zeroRate) {
									targetAmount = balanceResult;
								} else {
									// Whole years compound yearly, with each year's savings scaled
									// by (13r + 24) / 24, and leftover months add simple interest.
									// For 1000 a month at 12% over 24 months: (1.12^2 - 1) * 12000
									// / 0.12 = 25440, and 25440 * 25.56 / 24 is about 27094.
									double yearlySavings = monthlySavingsAmt * 12.0;
									double growth = monthSavingsRate + 1.0;
									double fullYearsBalance = (Math.pow(growth, Math.floor(periodMonths / 12.0)) - 1.0) * yearlySavings / monthSavingsRate;
									double interestFactor = 13.0 * monthSavingsRate + 24.0;
									double remainingMonths = periodMonths % 12.0;
									targetAmount = fullYearsBalance * interestFactor / 24.0 + monthlySavingsAmt * remainingMonths
											+ (remainingMonths + 1.0) * monthlySavingsAmt * remainingMonths / 2.0 * monthSavingsRate / 12.0
											+ yearlySavings * (growth - 1.0) / monthSavingsRate * interestFactor / 24.0 * monthSavingsRate * remainingMonths / 12.0;
								}

								if (Double.isNaN(targetAmount)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(expectedPeriodValue.getTag().toString());
								}
								else {
									String format = new String(clubBalanceFormatChars(954386944 - 370061998 - 82)).intern();
									resultText = new DecimalFormat(format).format(Math.round(targetAmount));
								}
								// balanceF sums the expected balances over the applicable ways in
								// mode 0.
								this.balanceF += targetAmount;
								break;
							// This inverts the whole-year formula, where 6.5r + 12 equals 12 *
							// (13r + 24) / 24. The period is rounded to whole months, and NaN
							// becomes -1 so that it falls into the n/a branch.
							case 1:
								// investing period in months
								periodResult = zeroRate ? Double.valueOf(monthsResult)
										: Double.valueOf(Math.log(monthSavingsRate * targetAmount / ((6.5 * monthSavingsRate + 12.0) * monthlySavingsAmt) + 1.0)
										/ Math.log(monthSavingsRate + 1.0) * 12.0);
								if (Double.isNaN(periodResult.doubleValue())) {
									periodMonths = -1.0;
								}
								else {
									periodMonths = Math.round(periodResult.doubleValue());
								}
								if (periodMonths <= 0) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(expectedPeriodValue.getTag().toString());
								}
								else {
									String format2 = new String(clubPeriodFormatChars(50467539 + 971927102 + 28)).intern();
									resultText = new DecimalFormat(format2).format(periodMonths);
								}
								break;
							case 2:
								// get monthly savings amount
								if (zeroRate) {
									monthlySavingsAmt = monthlyResult;
								} else {
									// This uses the same yearly weight as the balance formula,
									// solved for the monthly amount.
									double weightedFactor = 6.5 * monthSavingsRate + 12.0;
									double fullYearsFactor = (Math.pow(monthSavingsRate + 1.0, Math.floor(periodMonths / 12.0)) - 1.0) * weightedFactor / monthSavingsRate;
									double remainingMonths = periodMonths % 12.0;
									monthlySavingsAmt = targetAmount / (fullYearsFactor + remainingMonths + (remainingMonths + 1.0) * remainingMonths / 2.0 * monthSavingsRate / 12.0
											+ remainingMonths * monthSavingsRate * weightedFactor / 12.0);
								}

								if (Double.isNaN(monthlySavingsAmt)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(expectedPeriodValue.getTag().toString());
								}
								else {
									String format3 = new String(clubMonthlyFormatChars(132951268 + 636022897 - 46)).intern();
									resultText = new DecimalFormat(format3).format(Math.round(monthlySavingsAmt));
								}
								this.annualRate += monthlySavingsAmt;
								break;
							default:
								break;
							}

							// Any pass that ends without a positive period sets calculated, and
							// later passes never clear it.
							if (periodMonths <= 0) {
								this.calculated = true;
							}

							// Mode 1 uses the unrounded period for the principal, while the other
							// modes use periodMonths as it stands after this pass.
							if (mode == 1) {
								this.balanceC += periodResult * monthlySavingsAmt;
							}
							else {
								this.balanceC += monthlySavingsAmt * periodMonths;
							}
							expectedPeriodValue.setText(resultText);
							if (bottomDivider != null) {
								bottomDivider.setVisibility(View.VISIBLE);
							}
							break;
						}

						// A way that is not applicable shows the cleared text and hides its bottom
						// view, and it adds nothing to the totals.
						expectedPeriodValue.setText(new String(clubClearedTextChars((0x6ccd2403 ^ 0x5f1159f6) + 49)).intern());
						if (bottomDivider != null) {
							bottomDivider.setVisibility(View.GONE);
						}
						break;
					}
					case 1: {
						TextView stocksExpectedPeriodValue = (TextView) scrollView.findViewById(R.id.stocks_return_value);

						if (allApplicableWays) {
							// switch use type
							switch(mode) {
							case 0:
								// expected balance
								if (!zeroRate) {
									// Monthly compounding with a deposit at the start of each
									// month gives amount * (g^n - 1) * g / m, where m = r / 12 and
									// g = 1 + m. 1000 a month at 12% over 12 months gives about
									// 12809.
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									balanceResult = ((Math.pow(growth, periodMonths) - 1.0) / monthlyRate + Math.pow(growth, periodMonths) - 1.0) * monthlySavingsAmt;
								}
								targetAmount = balanceResult;

								if (Double.isNaN(targetAmount)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(stocksExpectedPeriodValue.getTag().toString());
								}
								else {
									String stocksFormat = new String(stocksBalanceFormatChars(257238305 - -541221482 + 105)).intern();
									resultText = new DecimalFormat(stocksFormat).format(Math.round(targetAmount));
								}
								this.balanceF += targetAmount;
								break;
							case 1:
								// months investment amount
								if (!zeroRate) {
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									// This solves the balance formula for n using g^n = T * m / (A
									// * g) + 1. A target of 12809 at 1000 a month and 12% gives
									// about 12 months.
									monthsResult = Math.log(((targetAmount / monthlySavingsAmt + 1.0) * monthlyRate + 1.0) / growth) / Math.log(growth);
								}
								periodResult = monthsResult;

								if (Double.isNaN(periodResult.doubleValue())) {
									periodMonths = -1.0;
								}
								else {
									periodMonths = Math.round(periodResult.doubleValue());
								}
								if (periodMonths <= 0) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(stocksExpectedPeriodValue.getTag().toString());
								}
								else {
									String format2 = new String(stocksPeriodFormatChars(-127 - 904794938 ^ 0xdb1d6ec3)).intern();
									resultText = new DecimalFormat(format2).format(periodMonths);
								}
								break;
							case 2:
								// get monthly savings amount
								if (zeroRate) {
									monthlySavingsAmt = monthlyResult;
								} else {
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									// This is the monthly-compounding balance formula solved for
									// the monthly amount.
									monthlySavingsAmt = targetAmount / ((Math.pow(growth, periodMonths) - 1.0) / monthlyRate + Math.pow(growth, periodMonths) - 1.0);
								}

								if (Double.isNaN(monthlySavingsAmt)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(stocksExpectedPeriodValue.getTag().toString());
								}
								else {
									String format3 = new String(stocksMonthlyFormatChars(1953279775 - 1268776986 + 58)).intern();
									resultText = new DecimalFormat(format3).format(Math.round(monthlySavingsAmt));
								}
								this.annualRate += monthlySavingsAmt;
								break;
							default:
								break;
							}

							if (periodMonths <= 0) {
								this.calculated = true;
							}

							if (mode == 1) {
								this.balanceC += periodResult * monthlySavingsAmt;
							}
							else {
								this.balanceC += monthlySavingsAmt * periodMonths;
							}
							stocksExpectedPeriodValue.setText(resultText);
							if (bottomDetailLayout != null) {
								bottomDetailLayout.setVisibility(View.VISIBLE);
							}
							break;
						}

						stocksExpectedPeriodValue.setText(new String(stocksClearedTextChars(2011744991 - 420191006 + 96)).intern());
						if (bottomDetailLayout != null) {
							bottomDetailLayout.setVisibility(View.GONE);
						}
						break;
					}
					case 2: {
						TextView fundsExpectedPeriodValue = (TextView) scrollView.findViewById(R.id.funds_return_value);

						if (allApplicableWays) {
							// switch use type
							switch(mode) {
							case 0:
								// expected balance; with no interest the amount read is kept
								if (!zeroRate) {
									if (!zeroRate) {
										double monthlyRate = monthSavingsRate / 12.0;
										double growth = monthlyRate + 1.0;
										balanceResult = ((Math.pow(growth, periodMonths) - 1.0) / monthlyRate + Math.pow(growth, periodMonths) - 1.0) * monthlySavingsAmt;
									}
									targetAmount = balanceResult;
								}

								if (Double.isNaN(targetAmount)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(fundsExpectedPeriodValue.getTag().toString());
								}
								else {
									String fundsFormat = new String(fundsBalanceFormatChars(1374884062 + 483377904 - 92)).intern();
									resultText = new DecimalFormat(fundsFormat).format(Math.round(targetAmount));
								}
								this.balanceF += targetAmount;
								break;
							case 1:
								// months investment amount
								if (!zeroRate) {
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									monthsResult = Math.log(((targetAmount / monthlySavingsAmt + 1.0) * monthlyRate + 1.0) / growth) / Math.log(growth);
								}
								periodResult = monthsResult;

								if (Double.isNaN(periodResult.doubleValue())) {
									periodMonths = -1.0;
								}
								else {
									periodMonths = Math.round(periodResult.doubleValue());
								}
								if (periodMonths <= 0) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(fundsExpectedPeriodValue.getTag().toString());
								}
								else {
									String format2 = new String(fundsPeriodFormatChars(9 - 1827635240 ^ 0xee1de883)).intern();
									resultText = new DecimalFormat(format2).format(periodMonths);
								}
								break;
							case 2:
								// get monthly savings amount
								if (zeroRate) {
									monthlySavingsAmt = monthlyResult;
								} else {
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									monthlySavingsAmt = targetAmount / ((Math.pow(growth, periodMonths) - 1.0) / monthlyRate + Math.pow(growth, periodMonths) - 1.0);
								}

								if (Double.isNaN(monthlySavingsAmt)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(fundsExpectedPeriodValue.getTag().toString());
								}
								else {
									String format3 = new String(fundsMonthlyFormatChars(2083186577 - 450088173 + 71)).intern();
									resultText = new DecimalFormat(format3).format(Math.round(monthlySavingsAmt));
								}
								this.annualRate += monthlySavingsAmt;
								break;
							default:
								break;
							}

							if (periodMonths <= 0) {
								this.calculated = true;
							}

							if (mode == 1) {
								this.balanceC += periodResult * monthlySavingsAmt;
							}
							else {
								this.balanceC += monthlySavingsAmt * periodMonths;
							}
							fundsExpectedPeriodValue.setText(resultText);
							if (bottomSeparator != null) {
								bottomSeparator.setVisibility(View.VISIBLE);
							}
							break;
						}

						fundsExpectedPeriodValue.setText(new String(fundsClearedTextChars(89 - 192607464 ^ 0x8e162f6e)).intern());
						if (bottomSeparator != null) {
							bottomSeparator.setVisibility(View.GONE);
						}
						break;
					}
					default:
						break;
					}
				}
			}
		}
		TextView gainValue;

		/**
		 * Recomputes the four result views from the fields on screen, picking sources by the
		 * static currentIndex. balanceA and balanceE are added to, never cleared here, so repeated
		 * calls keep adding to them. If editableFieldTags is null, nothing changes, not even the
		 * divider.
		 */
		private void refreshTotals(View mVH) {
			if (editableFieldTags != null) {

				int index[] = {
						R.id.club_deposit_return_value, R.id.stocks_return_value, R.id.funds_return_value
				};
				// The view with android.R.id.tabs must exist in mVH. If it does not, this throws
				// before any total is touched.
				View divider = mVH.findViewById(android.R.id.tabs);
				divider.setVisibility(View.GONE);

				// Indexes 0 and 1 add up tagged editable fields into balanceA, and index 2 adds up
				// the three fixed return views. Any other index adds nothing.
				switch (currentIndex) {
					case 0:
					case 1:

						// Fields with no view or empty text are skipped, so parseViewAmount never
						// sees an empty string.
						for(String tag : editableFieldTags) {
							TextView tv = (TextView) mVH.findViewWithTag(tag);
							if (null != tv && null != tv.getText().toString()) {
								if (!"".intern().equals(tv.getText().toString())) {
									// tag fragment decoded at runtime
									char[] keyChars = new char[15];
									keyChars[0] = (char) (0x38f2 ^ 0x3897);
									keyChars[3] = (char) (keyChars[0] ^ 6);
									keyChars[10] = (char) (keyChars[3] ^ 0x16);
									keyChars[12] = (char) (keyChars[0] ^ 0xc);
									keyChars[11] = (char) (keyChars[12] ^ 0x1d);
									keyChars[13] = (char) (keyChars[11] ^ 0x1b);
									keyChars[1] = (char) (keyChars[11] ^ 0xc);
									keyChars[5] = (char) (keyChars[3] ^ 0xd);
									keyChars[14] = (char) (keyChars[13] ^ 1);
									keyChars[8] = (char) (keyChars[11] ^ 0x1d);
									keyChars[7] = (char) (keyChars[5] ^ 0x1c);
									keyChars[4] = (char) (keyChars[10] ^ 0x1a);
									keyChars[6] = (char) (keyChars[0] ^ 0x11);
									keyChars[9] = (char) (keyChars[13] ^ 0xd);
									keyChars[2] = (char) (keyChars[7] ^ 2);
									// Only tags that contain the built fragment count, so other
									// editable fields leave balanceA unchanged.
									if (tag.contains(new String(keyChars).intern())) {
										balanceA += MonthlySavingsPlanCalFragment.parseViewAmount(tv);
									}
								}
							}
						}
						break;
					case 2:

						for(int tag : index) {
							TextView tv = (TextView) mVH.findViewById(tag);
							if (null != tv && null != tv.getText().toString()) {
								if (!"".intern().equals(tv.getText().toString())) {
									balanceA += MonthlySavingsPlanCalFragment.parseViewAmount(tv);
								}
							}
						}

						break;
				}

				// This mirrors the first switch for balanceE: indexes 1 and 2 use tagged fields,
				// and index 0 uses the fixed return views.
				switch (currentIndex) {
					case 1:
					case 2:

						for(String tag : editableFieldTags) {
							TextView tv = (TextView) mVH.findViewWithTag(tag);
							if (null != tv && null != tv.getText().toString()) {
								if (!"".intern().equals(tv.getText().toString())) {
									// tag fragment decoded at runtime
									char[] keyChars = new char[10];
									keyChars[5] = (char) (0x372a ^ 0x3746);
									keyChars[2] = (char) (keyChars[5] ^ 0x1c);
									keyChars[8] = (char) (keyChars[2] ^ 0x13);
									keyChars[1] = (char) (keyChars[8] ^ 0x1b);
									keyChars[3] = (char) (keyChars[5] ^ 0xe);
									keyChars[7] = (char) (keyChars[2] ^ 0x1e);
									keyChars[9] = (char) (keyChars[7] ^ 0xb);
									keyChars[6] = (char) (keyChars[7] ^ 0xf);
									keyChars[0] = (char) (keyChars[6] ^ 4);
									keyChars[4] = (char) (keyChars[0] ^ 4);
									if (tag.contains(new String(keyChars).intern())) {
										balanceE += MonthlySavingsPlanCalFragment.parseViewAmount(tv);
									}
								}
							}
						}

						break;
					case 0:

						for(int tag : index) {
							TextView tv = (TextView) mVH.findViewById(tag);
							if (null != tv && null != tv.getText().toString()) {
								if (!"".intern().equals(tv.getText().toString())) {
									balanceE += MonthlySavingsPlanCalFragment.parseViewAmount(tv);
								}
							}
						}

						break;
				}

				// These overrides run after both loops, so for index 0 the summed balanceE is
				// dropped in favour of balanceF. For index 2 the summed balanceA is replaced by
				// annualRate.
				if (currentIndex == 0) {
					balanceE = balanceF;
				} else if (currentIndex == 2) {
					balanceA = annualRate;
				}

				// The gain is the expected balance minus the contributions. For example, 12000 -
				// 10000 gives 2000. It goes negative when balanceC is larger.
				balanceD = balanceE - balanceC;

				if (expectedMonthlyContributionValue != null) {
					char[] formatChars = new char[5];
					formatChars[2] = (char) (0x6684 ^ 0x66a7);
					formatChars[4] = (char) (formatChars[2] ^ 0);
					formatChars[3] = (char) (formatChars[4] ^ 0);
					formatChars[0] = (char) (formatChars[2] ^ 0);
					formatChars[1] = (char) (formatChars[3] ^ 0xf);
					// Math.round gives a whole number before formatting, so 1234.5 shows as 1235
					// and -2.5 as -2.
					expectedMonthlyContributionValue.setText(new DecimalFormat(new String(formatChars).intern()).format(Math.round(balanceA)));
				}

				if (totalContributionValue != null) {

					// When calculated is set, the view shows the n_a string and its tag is
					// recorded in tagSet. Otherwise the tag is removed. The view must carry a tag
					// and activity must be set, or this throws.
					if (calculated) {
						totalContributionValue.setText(activity.getString(R.string.n_a));
						tagSet.add(totalContributionValue.getTag().toString());
					} else {
						char[] formatChars = new char[5];
						formatChars[1] = (char) (0xffff8538 ^ 0xffff8514);
						formatChars[2] = (char) (formatChars[1] ^ 0xf);
						formatChars[3] = (char) (formatChars[2] ^ 0);
						formatChars[0] = (char) (formatChars[3] ^ 0);
						formatChars[4] = (char) (formatChars[0] ^ 0);
						totalContributionValue.setText(new DecimalFormat(new String(formatChars).intern()).format(Math.round(balanceC)));
						tagSet.remove(totalContributionValue.getTag().toString());
					}
				}

				if (gainValue != null) {

					if (calculated) {
						gainValue.setText(activity.getString(R.string.n_a));
						tagSet.add(gainValue.getTag().toString());
					} else {
						char[] formatChars = new char[5];
						formatChars[1] = (char) (0x68b4 ^ 0x6898);
						formatChars[0] = (char) (formatChars[1] ^ 0xf);
						formatChars[2] = (char) (formatChars[1] ^ 0xf);
						formatChars[3] = (char) (formatChars[1] ^ 0xf);
						formatChars[4] = (char) (formatChars[1] ^ 0xf);
						gainValue.setText(new DecimalFormat(new String(formatChars).intern()).format(Math.round(balanceD)));
						tagSet.remove(gainValue.getTag().toString());
					}
				}

				if (totalExpectedBalanceValue != null) {
					char[] formatChars = new char[5];
					formatChars[4] = (char) (0x3fb4 ^ 0x3f97);
					formatChars[3] = (char) (formatChars[4] ^ 0);
					formatChars[0] = (char) (formatChars[3] ^ 0);
					formatChars[1] = (char) (formatChars[0] ^ 0xf);
					formatChars[2] = (char) (formatChars[3] ^ 0);
					totalExpectedBalanceValue.setText(new DecimalFormat(new String(formatChars).intern()).format(Math.round(balanceE)));
				}

				if (null != scrollView) {
					char[] tagChars = new char[11];
					tagChars[0] = (char) (0xd00 ^ 0xd73);
					tagChars[7] = (char) (tagChars[0] ^ 0x1d);
					tagChars[8] = (char) (tagChars[7] ^ 0xf);
					tagChars[3] = (char) (tagChars[7] ^ 4);
					tagChars[9] = (char) (tagChars[8] ^ 0xc);
					tagChars[4] = (char) (tagChars[8] ^ 4);
					tagChars[1] = (char) (tagChars[9] ^ 0x18);
					tagChars[5] = (char) (tagChars[3] ^ 9);
					tagChars[6] = (char) (tagChars[3] ^ 0x1e);
					tagChars[2] = (char) (tagChars[5] ^ 1);
					tagChars[10] = (char) (tagChars[7] ^ 0xb);
					// Each lookup is nested: the second tag must resolve to a TextView before the
					// third lookup is cast to one.
					if (null != scrollView.findViewWithTag(new String(tagChars).intern())) {
						char[] typeCheckTagChars = new char[11];
						typeCheckTagChars[8] = (char) (0x5762 ^ 0x5703);
						typeCheckTagChars[4] = (char) (typeCheckTagChars[8] ^ 4);
						typeCheckTagChars[6] = (char) (typeCheckTagChars[8] ^ 0x15);
						typeCheckTagChars[1] = (char) (typeCheckTagChars[4] ^ 0x10);
						typeCheckTagChars[7] = (char) (typeCheckTagChars[4] ^ 0xb);
						typeCheckTagChars[0] = (char) (typeCheckTagChars[4] ^ 0x16);
						typeCheckTagChars[5] = (char) (typeCheckTagChars[8] ^ 2);
						typeCheckTagChars[3] = (char) (typeCheckTagChars[6] ^ 0x1e);
						typeCheckTagChars[10] = (char) (typeCheckTagChars[5] ^ 6);
						typeCheckTagChars[9] = (char) (typeCheckTagChars[7] ^ 3);
						typeCheckTagChars[2] = (char) (typeCheckTagChars[8] ^ 3);
						if (scrollView.findViewWithTag(new String(typeCheckTagChars).intern()) instanceof TextView) {
							char[] lookupTagChars = new char[11];
							lookupTagChars[6] = (char) (0xffffb2d1 ^ 0xffffb2a5);
							lookupTagChars[10] = (char) (lookupTagChars[6] ^ 0x11);
							lookupTagChars[7] = (char) (lookupTagChars[10] ^ 0xb);
							lookupTagChars[4] = (char) (lookupTagChars[10] ^ 0);
							lookupTagChars[3] = (char) (lookupTagChars[10] ^ 0xf);
							lookupTagChars[5] = (char) (lookupTagChars[10] ^ 6);
							lookupTagChars[1] = (char) (lookupTagChars[6] ^ 1);
							lookupTagChars[2] = (char) (lookupTagChars[1] ^ 0x17);
							lookupTagChars[8] = (char) (lookupTagChars[6] ^ 0x15);
							lookupTagChars[9] = (char) (lookupTagChars[2] ^ 0xf);
							lookupTagChars[0] = (char) (lookupTagChars[9] ^ 0x1e);
							TextView taggedTextView = (TextView) scrollView.findViewWithTag(new String(lookupTagChars).intern());
							if (null != taggedTextView.getText()) {
								// Text that is blank after trimming re-enables and records this
								// view's tag in tagSet. Any other text clears enabled. tagSet is
								// never emptied here.
								if ("".intern().equals(taggedTextView.getText().toString().trim())) {
									enabled = true;
									tagSet.add(taggedTextView.getTag().toString());
								} else {
									enabled = false;
								}
							}
						}
					}
				}
			}
		}
		TextView stocksLabel;

		// Checks the edited field against its plan's limits; shows an alert and returns false when out of range
		private static boolean validateInput(FragmentActivity activity,
				View view) {
			// Only the length of this array is used. It makes the outer loop run for i = 0, 1, 2,
			// which the switches treat as club deposit, stocks and funds.
			int[] returnValues = new int[] {
					com.brilalix.com.R.id.club_deposit_return_value,
					com.brilalix.com.R.id.stocks_return_value,
					com.brilalix.com.R.id.funds_return_value };
			// Index j follows the inner switch cases: 0 contribution, 1 annual return, 2 month
			// count, 3 balance. The club deposit branch has no case 2, so its month count is never
			// checked.
			String[] fieldSuffices = new String[] {
					new String(contributionFieldKey((0xfa07154 ^ 0x54dc5beb) - 127)).intern(),
					new String(annualReturnFieldKey(233862525 + 128503238 - 59)).intern(),
					new String(monthCountFieldKey(-73 - 701471292 ^ 0x9319999f)).intern(),
					new String(balanceFieldKey(1514904540 + 286926636 + 35)).intern() };
			String itemName = new String(defaultPlanName(9 - 637284723 ^ 0x800375fd)).intern();
			for (int i = 0; i < returnValues.length; i++) {
				// The default prefix is always replaced for i from 0 to 2. It survives only if
				// returnValues grows past three entries.
				String prefix = new String(defaultPlanKey(614871956 - -1264087622 - 41)).intern();

				switch (i) {
				case 0:
					prefix = new String(clubDepositPlanKey(1452241321 - 771591982 + 24)).intern();
					break;
				case 1:
					prefix = new String(stocksPlanKey(1680905023 - 67477936 - 123)).intern();
					break;
				case 2:
					prefix = new String(fundsPlanKey(717944903 - 139226041 + 94)).intern();
					break;
				}
				for (int j = 0; j < fieldSuffices.length; j++) {
					String suffix = fieldSuffices[j];
					switch (i) {
					case (0):
						// A field matches only when its tag contains both the plan prefix and the
						// field suffix. The view must have a non-null tag, or toString throws a
						// NullPointerException.
						if (view.getTag().toString().contains(prefix)
								&& view.getTag().toString().contains(suffix)) {
							// itemName is not reset for each plan. The comparison alert for plan i
							// therefore names the last matched plan, or the default name when
							// nothing matched.
							itemName = activity
									.getString(com.brilalix.com.R.string.club_deposit);
							switch (j) {
							case 0:
								String amount = activity
										.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
								// A matched view is cast to EditText, so tagging a view of another
								// type would throw a ClassCastException.
								EditText fieldA = ((EditText) view);
								// The value is stored before the range checks, so a rejected entry
								// remains in the static field until this field is entered again.
								baseValueA = MonthlySavingsPlanCalFragment.parseViewAmount(fieldA);
								// Club deposit allows contributions from 500 to 100000. Stocks and
								// funds require at least 1000, with the same maximum.
								if (baseValueA < 500) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName, amount,
															new String(clubContributionMinLimit(907851630 + 461855035 - 93)).intern()));

									// Each limit alert is shown under its own fragment tag.
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubContributionMinDialogTag(-90 - 1076885280 ^ 0xbbc72a7f)).intern());
									// Each failed range check replaces the field text before
									// returning false, so the out-of-range entry does not stay on
									// screen.
									fieldA.setText(new String(clubContributionMinResetText(643960540 - -750238930 - 9)).intern());

									return false;
								}
								if (baseValueA > 100000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName, amount,
															new String(clubContributionMaxLimit((0x40900cca ^ 0x4494f4d0) - 60)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubContributionMaxDialogTag(-68 - 1259407831 ^ 0xa0b10714)).intern());
									fieldA.setText(new String(clubContributionMaxResetText(1912859935 - 325222218 - 123)).intern());

									return false;
								}
								break;
							case 1:
								String returnFieldReal = activity
										.getString(com.brilalix.com.R.string.exp_annual_return_title);

								EditText fieldB = ((EditText) view);

								// Every limit check parses the field again, and no parsed return
								// value is stored.
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) < -100) {
									AlertOkFragment popup_screen = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															returnFieldReal,
															new String(clubReturnMinLimit(90 - 479793238 ^ 0xfada70cb)).intern()));
									popup_screen.show(
											activity.getSupportFragmentManager(),
											new String(clubReturnMinDialogTag((0x48976c5b ^ 0x275c297d) + 75)).intern());
									fieldB.setText(new String(clubReturnMinResetText(1718622195 - 1286060516 - 66)).intern());
									return false;

								}

								// Annual return is accepted from -100 to 20 for all three plans.
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) > 20) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															returnFieldReal,
															new String(clubReturnMaxLimit(-89 - 1719048941 ^ 0x882a6bc3)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubReturnMaxDialogTag(1328053751 - 1319158253 - 55)).intern());
									fieldB.setText(new String(clubReturnMaxResetText(215453752 + 816494386 + 30)).intern());
									return false;
								}

								// Only the club deposit return is reformatted after passing its
								// range check. Stocks and funds returns keep the text as entered.
								DecimalFormat df = new DecimalFormat(
										new String(clubReturnFormatPattern((0x4c0a0316 ^ 0x1e6d8c54) - 106)).intern());

								// Rounds to two decimals before formatting. Example: 5.678 × 100 =
								// 567.8, which rounds to 568, and 568 / 100.0 gives 5.68.
								fieldB.setText(df.format(Math
										.round(MonthlySavingsPlanCalFragment.parseSignedViewAmount(
												fieldB, true) * 100.0) / 100.0));

								break;
							case 3:
								String conValueGeneric = activity
										.getString(com.brilalix.com.R.string.exp_balance_title);

								EditText fieldC = ((EditText) view);

								clubBalance = MonthlySavingsPlanCalFragment.parseViewAmount(fieldC);

								// Balance must be from 1000 to 100000000 for every plan that
								// checks it.
								if (clubBalance < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															conValueGeneric,
															new String(clubBalanceMinLimit(1503372898 - 341858961 - 127)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubBalanceMinDialogTag(1154128559 - -273279541 + 37)).intern());
									fieldC.setText(new String(clubBalanceMinResetText(112 - 1505711948 ^ 0xfd34ae77)).intern());
									return false;
								}
								if (clubBalance > 100000000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															conValueGeneric,
															new String(clubBalanceMaxLimit(1475464622 + 593518030 + 74)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubBalanceMaxDialogTag(1243352792 - 119753766 + 50)).intern());
									fieldC.setText(new String(clubBalanceMaxResetText(50 - 1328324024 ^ 0xcb23c705)).intern());
									return false;
								}
								break;
							}
						}
						break;
					case (1):
						if (view.getTag().toString().contains(prefix)
								&& view.getTag().toString().contains(suffix)) {
							itemName = activity
									.getString(com.brilalix.com.R.string.monthly_stocks);
							switch (j) {
							case 0:
								String amount = activity
										.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
								EditText fieldA = ((EditText) view);
								savedTotal = MonthlySavingsPlanCalFragment.parseViewAmount(fieldA);
								if (savedTotal < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName, amount,
															new String(stocksContributionMinLimit(-98 - 1314785729 ^ 0xde0ba228)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksContributionMinDialogTag((0x6283f6d7 ^ 0x35c24455) + 123)).intern());
									fieldA.setText(new String(stocksContributionMinResetText(107 - 2117078985 ^ 0xcd6b075d)).intern());
									return false;
								}
								if (savedTotal > 100000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName, amount,
															new String(stocksContributionMaxLimit(32 - 1835306466 ^ 0xbb69f777)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksContributionMaxDialogTag((0xf2792b3 ^ 0x3f9e2abc) + 75)).intern());
									fieldA.setText(new String(stocksContributionMaxResetText(110 - 1308061777 ^ 0xca0e73ed)).intern());
									return false;
								}
								// Stocks contributions must be whole multiples of 500
								if (savedTotal % 500 != 0) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_multiple_of),
															itemName, amount,
															new String(stocksContributionStep(-90 - 934443781 ^ 0xcd463326)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksContributionStepDialogTag(1412702444 - 523855975 - 97)).intern());
									return false;
								}
								break;
							case 1:
								String returnFieldReal = activity
										.getString(com.brilalix.com.R.string.exp_annual_return_title);

								EditText fieldB = ((EditText) view);

								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) < -100) {
									AlertOkFragment popup_screen = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															returnFieldReal,
															new String(stocksReturnMinLimit(-20 - 1335070173 ^ 0xd0e7ba91)).intern()));
									popup_screen.show(
											activity.getSupportFragmentManager(),
											new String(stocksReturnMinDialogTag((0x417afd49 ^ 0x4a8d6d36) - 41)).intern());
									fieldB.setText(new String(stocksReturnMinResetText(550795838 - 258600554 - 123)).intern());
									return false;

								}

								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) > 20) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															returnFieldReal,
															new String(stocksReturnMaxLimit(-91 - 639192399 ^ 0xcdb6836b)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksReturnMaxDialogTag(978630710 + 509712307 + 69)).intern());
									fieldB.setText(new String(stocksReturnMaxResetText((0x256a6ab2 ^ 0x3ed7d0e2) + 0)).intern());
									return false;
								}

								break;
							case 2:
								String periodReal = activity
										.getString(com.brilalix.com.R.string.exp_num_of_contribution_month_title);
								EditText fieldC = ((EditText) view);
								// Month count must be from 1 to 360 for stocks and funds.
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldC) < 1) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															periodReal,
															new String(stocksMonthCountMinLimit(2121414143 - 993460683 + 28)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksMonthCountMinDialogTag((0x354d7789 ^ 0x5dc370e4) + 4)).intern());
									fieldC.setText(new String(stocksMonthCountMinResetText(1702836224 - 1333394438 + 65)).intern());
									return false;
								}
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldC) > 360) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															periodReal,
															new String(stocksMonthCountMaxLimit((0x202f8746 ^ 0x783560b8) - 68)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksMonthCountMaxDialogTag(25 - 1204034294 ^ 0xa903a75e)).intern());
									fieldC.setText(new String(stocksMonthCountMaxResetText(1633750491 - 953189609 - 110)).intern());
									return false;
								}

								break;
							case 3:
								String conValueGeneric = activity
										.getString(com.brilalix.com.R.string.exp_balance_title);

								EditText fieldD = ((EditText) view);

								annualReturn = MonthlySavingsPlanCalFragment.parseViewAmount(fieldD);

								if (annualReturn < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															conValueGeneric,
															new String(stocksBalanceMinLimit(-120 - 1475554088 ^ 0xe55b2860)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksBalanceMinDialogTag(1861885689 + 97438683 + 114)).intern());
									fieldD.setText(new String(stocksBalanceMinResetText((0x79082fc4 ^ 0x2fe11465) + 37)).intern());
									return false;
								}
								if (annualReturn > 100000000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															conValueGeneric,
															new String(stocksBalanceMaxLimit(1992187790 - -22135404 - 33)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksBalanceMaxDialogTag(1763689833 - 1011331287 + 28)).intern());
									fieldD.setText(new String(stocksBalanceMaxResetText(687801231 - 338538752 + 24)).intern());
									return false;
								}

								break;
							}
						}
						break;
					case (2):
						if (view.getTag().toString().contains(prefix)
								&& view.getTag().toString().contains(suffix)) {
							itemName = activity
									.getString(com.brilalix.com.R.string.monthly_funds);
							switch (j) {
							case 0:
								String amount = activity
										.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
								EditText fieldA = ((EditText) view);
								baseValueB = MonthlySavingsPlanCalFragment.parseViewAmount(fieldA);
								if (baseValueB < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName, amount,
															new String(fundsContributionMinLimit(1161672097 + 569905924 + 41)).intern()));

									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsContributionMinDialogTag(63 - 166082126 ^ 0xb7d593bf)).intern());
									fieldA.setText(new String(fundsContributionMinResetText((0x1e177c21 ^ 0x6dcf075e) - 9)).intern());
									return false;
								}
								if (baseValueB > 100000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName, amount,
															new String(fundsContributionMaxLimit(1970442671 + 77044807 - 31)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsContributionMaxDialogTag(1369994603 - 775386635 + 118)).intern());
									fieldA.setText(new String(fundsContributionMaxResetText(906135807 + 326958437 - 97)).intern());
									return false;
								}
								break;
							case 1:
								String returnFieldReal = activity
										.getString(com.brilalix.com.R.string.exp_annual_return_title);

								EditText fieldB = ((EditText) view);

								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) < -100) {
									AlertOkFragment popup_screen = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															returnFieldReal,
															new String(fundsReturnMinLimit(866555263 - -749975964 - 103)).intern()));
									popup_screen.show(
											activity.getSupportFragmentManager(),
											new String(fundsReturnMinDialogTag(1950822524 - 876176756 + 66)).intern());
									fieldB.setText(new String(fundsReturnMinResetText(-30 - 1321481766 ^ 0xd47caa93)).intern());
									return false;

								}

								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) > 20) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															returnFieldReal,
															new String(fundsReturnMaxLimit(15 - 387569404 ^ 0xcb798fc6)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsReturnMaxDialogTag(1672237057 - 1094772754 + 69)).intern());
									fieldB.setText(new String(fundsReturnMaxResetText((0x16feee78 ^ 0x4cbee2ac) - 94)).intern());
									return false;
								}

								break;
							case 2:
								String periodReal = activity
										.getString(com.brilalix.com.R.string.exp_num_of_contribution_month_title);
								EditText fieldC = ((EditText) view);
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldC) < 1) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															periodReal,
															new String(fundsMonthCountMinLimit(564560957 + 1162670239 - 55)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsMonthCountMinDialogTag((0x49f961a3 ^ 0x2887d197) - 41)).intern());
									fieldC.setText(new String(fundsMonthCountMinResetText(76 - 1621163201 ^ 0xa46d350d)).intern());
									return false;
								}
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldC) > 360) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															periodReal,
															new String(fundsMonthCountMaxLimit(290997732 + 434262159 - 122)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsMonthCountMaxDialogTag((0x4fa05f41 ^ 0x609251dd) + 89)).intern());
									fieldC.setText(new String(fundsMonthCountMaxResetText((0x25347be5 ^ 0x725c7521) + 4)).intern());
									return false;
								}

								break;
							case 3:
								String conValueGeneric = activity
										.getString(com.brilalix.com.R.string.exp_balance_title);

								EditText fieldD = ((EditText) view);

								expectedBalance = MonthlySavingsPlanCalFragment.parseViewAmount(fieldD);

								if (expectedBalance < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															conValueGeneric,
															new String(fundsBalanceMinLimit(12 - 1714204604 ^ 0xe4a6ff40)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsBalanceMinDialogTag(843776662 + 91922717 + 85)).intern());
									fieldD.setText(new String(fundsBalanceMinResetText(1567700084 + 385857271 - 122)).intern());
									return false;
								}
								if (expectedBalance > 100000000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															conValueGeneric,
															new String(fundsBalanceMaxLimit((0xbeae759 ^ 0x2ddf0843) - 103)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsBalanceMaxDialogTag(-106 - 661074649 ^ 0xaf581d55)).intern());
									fieldD.setText(new String(fundsBalanceMaxResetText(74 - 1610267442 ^ 0xd62dbddb)).intern());
									return false;
								}

								break;
							}
						}
						break;
					}
				}
				// The monthly contribution may not exceed the entered balance
				if (currentIndex == 1) {
					// s starts at -1, so the default branch never passes the s >= 0 test below.
					double p = 0, s = -1;
					switch (i) {
					case 0:
						p = baseValueA;
						s = clubBalance;
						break;
					case 1:
						p = savedTotal;
						// The stocks balance is kept in annualReturn and the stocks contribution
						// in savedTotal, as set by the stocks checks above.
						s = annualReturn;
						break;
					case 2:
						p = baseValueB;
						s = expectedBalance;
						break;
					default:
						p = 0;
						break;
					}
					Logger2.log(new String(contributionLogTag(653455424 - -774621268 + 2)).intern(),
							i + new String(contributionLogLabel((0x49aa40cd ^ 0x6b516d4d) - 61)).intern() + p);
					Logger2.log(new String(balanceLogTag((0x29c49c47 ^ 0x17ec9601) - 120)).intern(),
							i + new String(balanceLogLabel(541469011 + 1578901873 - 107)).intern() + s);
					// Compares only once a balance has been entered, because the balances start at
					// the -1 sentinel. Example: contribution 5000 with balance 3000 fails;
					// contribution 5000 with no balance (-1) is skipped.
					if (p > s && s >= 0) {
						String message = activity
								.getString(com.brilalix.com.R.string.monthly_savings_plan_cannot_larger_than);
						String firstField = activity
								.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
						String secondField = activity
								.getString(com.brilalix.com.R.string.exp_balance_title);
						EditText et = (EditText) view;
						DecimalFormat df = new DecimalFormat(
								new String(limitFormatPattern((0x1b09cf92 ^ 0x1a0dea18) - 47)).intern());
						// By default the edited field is overwritten with the balance. The tag
						// test below switches the message and writes the contribution instead when
						// a balance field was edited.
						et.setText(String.valueOf(df.format(s)));
						// The balance tag key decides which field was edited. On a balance edit,
						// the field is reset to the stored contribution and the alert is worded
						// the other way round.
						if (view.getTag().toString()
								.contains(new String(balanceTagKey((0x36d342ad ^ 0x1df61430) - 46)).intern())) {
							message = activity
									.getString(com.brilalix.com.R.string.monthly_savings_plan_cannot_smaller_than);
							firstField = activity
									.getString(com.brilalix.com.R.string.exp_balance_title);
							secondField = activity
									.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
							df = new DecimalFormat(
									new String(contributionFormatPattern((0x36fc32c5 ^ 0x3fe96e4c) + 45)).intern());
							et.setText(String.valueOf(df.format(p)));
						}

						if (p > s && s >= 0) {
							// Lowers the stored contribution to the stored balance, so the next
							// comparison for this plan finds p equal to s.
							switch (i) {
							case 0:
								baseValueA = clubBalance;
								break;
							case 1:
								savedTotal = annualReturn;
								break;
							case 2:
								baseValueB = expectedBalance;
								break;
							default:
								break;
							}
						} else {
							switch (i) {
							case 0:
								clubBalance = baseValueA;
								break;
							case 1:
								annualReturn = savedTotal;
								break;
							case 2:
								expectedBalance = baseValueB;
								break;
							default:
								break;
							}
						}

						AlertOkFragment alertFrag = AlertOkFragment
								.newInstance(String.format(message, itemName,
										firstField, secondField));

						// The alert, and the false result, apply only when itemName is not empty.
						// Otherwise the field text and stored values have already changed and the
						// loop goes on to the next plan.
						if (!itemName.isEmpty()) {
							alertFrag.show(
									activity.getSupportFragmentManager(),
									new String(limitDialogTag((0x7bf1c6a ^ 0x454975a7) - 35)).intern());
							// Stops at the first plan whose contribution exceeds its balance.
							// Later plans are not compared in this call.
							return false;
						}
					}
				}
			}
			// Also reached when the view's tag matches no plan and field, so unknown fields always
			// pass.
			return true;
		}
        TextView secondaryLabel, tertiaryLabel, totalContributionLabel;
        Button actionButton, optionButton;

        /**
         * Returns false after showing exactly one alert dialog, or true when nothing blocks the
         * calculation. If editableFieldTags is null, no check runs and the result is true.
         */
        private boolean validateInputs(){
            // an empty result may not come with filled inputs of its category; all results empty is an error too
            if (editableFieldTags != null) {
                boolean isAllNull = true;
                // The index into this array also selects the category tag in the switch below and
                // the message in the error switch. All three must keep the same order: club
                // deposit, stocks, funds.
                int[] filedsValueId = {
                        com.brilalix.com.R.id.club_deposit_return_value,
                        com.brilalix.com.R.id.stocks_return_value,
                        com.brilalix.com.R.id.funds_return_value,
                };
                // Only indexes 0 to 2 occur, so the default branches of both switches are never
                // taken.
                for (int id = 0; id < filedsValueId.length; id++) {
                    String fieldTag = "".intern();
                    switch (id){
                        case 0: {
                            // Each slot is derived from a slot written earlier in the block.
                            // Moving a line above the one that fills its source would read a zero
                            // char.
                            char[] chars0 = new char[11];
                            chars0[10] = (char) (0xffffd74f ^ 0xffffd73b);
                            chars0[3] = (char) (chars0[10] ^ 0x16);
                            chars0[2] = (char) (chars0[10] ^ 0x01);
                            chars0[1] = (char) (chars0[3] ^ 0x0e);
                            chars0[9] = (char) (chars0[3] ^ 0x0b);
                            chars0[4] = (char) (chars0[9] ^ 0x0d);
                            chars0[0] = (char) (chars0[4] ^ 0x07);
                            chars0[5] = (char) (chars0[9] ^ 0x0c);
                            chars0[7] = (char) (chars0[5] ^ 0x0a);
                            chars0[8] = (char) (chars0[10] ^ 0x07);
                            chars0[6] = (char) (chars0[8] ^ 0x03);
                            // new String(...).intern() yields the same contents. Later code
                            // compares with equals and contains, so interning does not change any
                            // result.
                            fieldTag = new String(chars0).intern();
                            break;
                        }
                        case 1: {
                            char[] chars1 = new char[6];
                            chars1[0] = (char) (0x0762 ^ 0x0711);
                            chars1[5] = (char) (chars1[0] ^ 0x00);
                            chars1[4] = (char) (chars1[0] ^ 0x18);
                            chars1[1] = (char) (chars1[4] ^ 0x1f);
                            chars1[2] = (char) (chars1[4] ^ 0x04);
                            chars1[3] = (char) (chars1[1] ^ 0x17);
                            fieldTag = new String(chars1).intern();
                            break;
                        }
                        case 2: {
                            char[] chars2 = new char[5];
                            chars2[2] = (char) (0xffffe02f ^ 0xffffe041);
                            chars2[1] = (char) (chars2[2] ^ 0x1b);
                            chars2[3] = (char) (chars2[1] ^ 0x11);
                            chars2[4] = (char) (chars2[2] ^ 0x1d);
                            chars2[0] = (char) (chars2[2] ^ 0x08);
                            fieldTag = new String(chars2).intern();
                            break;
                        }
                        default:
                            break;
                    }
                    // A result view missing from the layout is skipped entirely. It neither clears
                    // isAllNull nor triggers a category check.
                    if (scrollView.findViewById(filedsValueId[id]) != null) {
                        // The result text is compared untrimmed, so a result holding only spaces
                        // counts as filled.
                        if ("".intern().equals(((TextView) scrollView.findViewById(filedsValueId[id])).getText().toString())) {
                            boolean isCheckNull = false;
                            // Each category's inputs are found by substring, not equality. Any tag
                            // containing the category tag belongs to it.
                            for (String tag : editableFieldTags) {
                                if (tag.contains(fieldTag)) {
                                    char[] chars = new char[12];
                                    chars[9] = (char) (0xffff9c4d ^ 0xffff9c21);
                                    chars[8] = (char) (chars[9] ^ 0x0d);
                                    chars[10] = (char) (chars[9] ^ 0x19);
                                    chars[2] = (char) (chars[9] ^ 0x09);
                                    chars[6] = (char) (chars[2] ^ 0x0b);
                                    chars[5] = (char) (chars[2] ^ 0x17);
                                    chars[3] = (char) (chars[8] ^ 0x15);
                                    chars[1] = (char) (chars[2] ^ 0x17);
                                    chars[11] = (char) (chars[5] ^ 0x17);
                                    chars[7] = (char) (chars[9] ^ 0x1a);
                                    chars[4] = (char) (chars[1] ^ 0x07);
                                    chars[0] = (char) (chars[6] ^ 0x31);
                                    // Tags that also contain this second string are left out of
                                    // the check. The view found under the tag is cast to EditText,
                                    // so a different view type there throws ClassCastException.
                                    if (!tag.contains(new String(chars).intern()) && scrollView.findViewWithTag(tag) != null) {
                                        // The input is trimmed, so spaces-only input counts as
                                        // empty and does not raise the error.
                                        if (!"".intern().
                                                equals(((EditText) scrollView.findViewWithTag(tag)).getText().toString().trim())) {
                                            isCheckNull = true;
                                            // Clearing isAllNull here does not change the outcome,
                                            // because isCheckNull is also set and the method
                                            // returns false below.
                                            isAllNull = false;
                                        }
                                    }
                                }
                            }
                            // Stops at the first category whose result is empty while one of its
                            // inputs is filled. Later categories are not examined, so only one
                            // dialog appears per call.
                            if (isCheckNull) {
                                String errorMsg = "".intern();
                                switch (id){
                                    case 0:
                                        // Every case uses the same format string, with the
                                        // category name filled in.
                                        String clubDepositString = String.format(activity.getString(com.brilalix.com.R.string.monthly_savings_plan_cal_field_null), activity.getString(com.brilalix.com.R.string.club_deposit));
                                        errorMsg = clubDepositString;
                                        break;
                                    case 1:
                                        String oneMonthString = String.format(activity.getString(com.brilalix.com.R.string.monthly_savings_plan_cal_field_null), activity.getString(com.brilalix.com.R.string.monthly_stocks));
                                        errorMsg = oneMonthString;
                                        break;
                                    case 2:
                                        String fiveString = String.format(activity.getString(com.brilalix.com.R.string.monthly_savings_plan_cal_field_null), activity.getString(com.brilalix.com.R.string.monthly_funds));
                                        errorMsg = fiveString;
                                        break;
                                    default:
                                        break;
                                }
                                // Called with the failing category's tag before the dialog is
                                // shown.
                                dispatchTagAction(fieldTag);
                                AlertOkFragment alertFragment = AlertOkFragment.newInstance(errorMsg);
                                // Requires activity to be non-null, because both the message
                                // strings and the fragment manager come from it.
                                FragmentManager fm = activity.getSupportFragmentManager();
                                char[] tagChars = new char[6];
                                tagChars[5] = (char) (0xfffffd7b ^ 0xfffffd1c);
                                tagChars[3] = (char) (tagChars[5] ^ 0x0b);
                                tagChars[1] = (char) (tagChars[5] ^ 0x0e);
                                tagChars[4] = (char) (tagChars[5] ^ 0x08);
                                tagChars[0] = (char) (tagChars[4] ^ 0x0b);
                                tagChars[2] = (char) (tagChars[0] ^ 0x05);
                                alertFragment.show(fm, new String(tagChars).intern());

                                // Returning here means the all-empty check below never runs once a
                                // category error has been shown.
                                return false;
                            }
                        } else {
                            // Any present result with text clears the all-empty flag, and that
                            // category's inputs are not inspected.
                            isAllNull = false;
                        }
                    }
                }
                // Also true when none of the three result views exist in scrollView, so a layout
                // without them always gets this alert.
                if (isAllNull) {
                    AlertOkFragment alertFragment = AlertOkFragment.newInstance(activity.getString(com.brilalix.com.R.string.monthly_savings_plan_all_field_null));
                    FragmentManager fm = activity.getSupportFragmentManager();
                    char[] tagChars = new char[6];
                    tagChars[0] = (char) (0xffffa4a2 ^ 0xffffa4c6);
                    tagChars[4] = (char) (tagChars[0] ^ 0x0b);
                    tagChars[2] = (char) (tagChars[0] ^ 0x05);
                    tagChars[1] = (char) (tagChars[0] ^ 0x0d);
                    tagChars[5] = (char) (tagChars[4] ^ 0x08);
                    tagChars[3] = (char) (tagChars[5] ^ 0x0b);
                    alertFragment.show(fm, new String(tagChars).intern());
                    return false;
                }
            }
            return true;
        }
        /**
         * Each helper builds a fixed-length array. One slot is a constant XOR num, and every other
         * slot is derived from a slot set before it by a fixed XOR. The statement order inside
         * each helper therefore matters, and the whole content shifts with num. The (char) cast
         * keeps only the low 16 bits, so (char)(0xffffb84b ^ num) equals (char)(0xb84b ^ num). The
         * 0xffff prefix on some constants has no effect on the result.
         */
        private static char[] xorCharsB84B (int num){char[] chars = new char[6];chars[4] = (char) (((0xffffb84b) ^ num));chars[2] = (char) (((chars[4]) ^ 0x0e));chars[0] = (char) (((chars[2]) ^ 0x05));chars[1] = (char) (((chars[4]) ^ 0x06));chars[5] = (char) (((chars[1]) ^ 0x0e));chars[3] = (char) (((chars[0]) ^ 0x08));return chars;}
        private char[] xorChars29F1 (int num){char[] chars = new char[6];chars[2] = (char) (((0x29f1) ^ num));chars[4] = (char) (((chars[2]) ^ 0x0a));chars[3] = (char) (((chars[2]) ^ 0x08));chars[1] = (char) (((chars[4]) ^ 0x03));chars[5] = (char) (((chars[4]) ^ 0x73));chars[0] = (char) (((chars[3]) ^ 0x77));return chars;}
        /**
         * Returns a single char equal to the low 16 bits of 0x36b7 ^ num.
         */
        private static char[] xorChars36B7 (int num){char[] chars = new char[1];chars[0] = (char) (((0x36b7) ^ num));return chars;}
        private static char[] xorChars8C82 (int num){char[] chars = new char[5];chars[2] = (char) (((0xffff8c82) ^ num));chars[4] = (char) (((chars[2]) ^ 0x1d));chars[3] = (char) (((chars[2]) ^ 0x0a));chars[1] = (char) (((chars[3]) ^ 0x11));chars[0] = (char) (((chars[4]) ^ 0x15));return chars;}
        private static char[] xorChars903F (int num){char[] chars = new char[6];chars[1] = (char) (((0xffff903f) ^ num));chars[2] = (char) (((chars[1]) ^ 0x08));chars[4] = (char) (((chars[1]) ^ 0x06));chars[0] = (char) (((chars[2]) ^ 0x05));chars[3] = (char) (((chars[1]) ^ 0x05));chars[5] = (char) (((chars[2]) ^ 0x06));return chars;}
        private char[] xorChars4B9F (int num){char[] chars = new char[14];chars[3] = (char) (((0x4b9f) ^ num));chars[11] = (char) (((chars[3]) ^ 0x1e));chars[2] = (char) (((chars[3]) ^ 0x05));chars[8] = (char) (((chars[11]) ^ 0x10));chars[6] = (char) (((chars[8]) ^ 0x0c));chars[7] = (char) (((chars[2]) ^ 0x0e));chars[9] = (char) (((chars[7]) ^ 0x08));chars[1] = (char) (((chars[7]) ^ 0x01));chars[12] = (char) (((chars[7]) ^ 0x08));chars[10] = (char) (((chars[7]) ^ 0x1f));chars[5] = (char) (((chars[2]) ^ 0x00));chars[0] = (char) (((chars[11]) ^ 0x2d));chars[4] = (char) (((chars[2]) ^ 0x05));chars[13] = (char) (((chars[3]) ^ 0x1b));return chars;}
        /**
         * Ignores num and always returns a zero-length array. noChars and blankChars behave the
         * same way.
         */
        private static char[] emptyChars (int num){return new char[0];}
        /**
         * Every step except the one for slot 0 XORs with 0x00, so slots 1 to 8 all equal slot 7.
         * Slot 0 differs from them only in the lowest bit.
         */
        private static char[] xorCharsF8F3 (int num){char[] chars = new char[9];chars[7] = (char) (((0xfffff8f3) ^ num));chars[6] = (char) (((chars[7]) ^ 0x00));chars[5] = (char) (((chars[6]) ^ 0x00));chars[3] = (char) (((chars[6]) ^ 0x00));chars[4] = (char) (((chars[7]) ^ 0x00));chars[0] = (char) (((chars[6]) ^ 0x01));chars[8] = (char) (((chars[6]) ^ 0x00));chars[2] = (char) (((chars[7]) ^ 0x00));chars[1] = (char) (((chars[7]) ^ 0x00));return chars;}
        private char[] noChars (int num){return new char[0];}
        private char[] xorChars9901 (int num){char[] chars = new char[8];chars[5] = (char) (((0xffff9901) ^ num));chars[7] = (char) (((chars[5]) ^ 0x06));chars[0] = (char) (((chars[5]) ^ 0x0b));chars[3] = (char) (((chars[7]) ^ 0x05));chars[1] = (char) (((chars[7]) ^ 0x10));chars[2] = (char) (((chars[5]) ^ 0x1e));chars[6] = (char) (((chars[2]) ^ 0x04));chars[4] = (char) (((chars[6]) ^ 0x1b));return chars;}
        /**
         * Slots 1 to 3 are equal, and slot 0 differs from them only in the lowest bit.
         */
        private static char[] xorChars7B46 (int num){char[] chars = new char[4];chars[1] = (char) (((0x7b46) ^ num));chars[0] = (char) (((chars[1]) ^ 0x01));chars[2] = (char) (((chars[1]) ^ 0x00));chars[3] = (char) (((chars[2]) ^ 0x00));return chars;}
        private static char[] xorCharsC8E2 (int num){char[] chars = new char[5];chars[1] = (char) (((0xffffc8e2) ^ num));chars[0] = (char) (((chars[1]) ^ 0x1d));chars[3] = (char) (((chars[0]) ^ 0x01));chars[2] = (char) (((chars[0]) ^ 0x01));chars[4] = (char) (((chars[1]) ^ 0x1c));return chars;}
        /**
         * Slot 6 is slot 0 XOR 1, which brings it back to slot 4's value. Only slot 0 differs from
         * the rest.
         */
        private static char[] xorChars5297 (int num){char[] chars = new char[9];chars[7] = (char) (((0x5297) ^ num));chars[5] = (char) (((chars[7]) ^ 0x00));chars[2] = (char) (((chars[5]) ^ 0x00));chars[1] = (char) (((chars[5]) ^ 0x00));chars[4] = (char) (((chars[1]) ^ 0x00));chars[0] = (char) (((chars[4]) ^ 0x01));chars[3] = (char) (((chars[4]) ^ 0x00));chars[8] = (char) (((chars[2]) ^ 0x00));chars[6] = (char) (((chars[0]) ^ 0x01));return chars;}
        private char[] xorCharsBDDE (int num){char[] chars = new char[11];chars[1] = (char) (((0xffffbdde) ^ num));chars[5] = (char) (((chars[1]) ^ 0x16));chars[7] = (char) (((chars[1]) ^ 0x1b));chars[3] = (char) (((chars[5]) ^ 0x09));chars[2] = (char) (((chars[5]) ^ 0x01));chars[9] = (char) (((chars[7]) ^ 0x03));chars[6] = (char) (((chars[1]) ^ 0x01));chars[0] = (char) (((chars[5]) ^ 0x10));chars[8] = (char) (((chars[0]) ^ 0x12));chars[4] = (char) (((chars[3]) ^ 0x0f));chars[10] = (char) (((chars[1]) ^ 0x10));return chars;}
        private char[] xorCharsB72C (int num){char[] chars = new char[10];chars[6] = (char) (((0xffffb72c) ^ num));chars[9] = (char) (((chars[6]) ^ 0x04));chars[2] = (char) (((chars[6]) ^ 0x11));chars[0] = (char) (((chars[9]) ^ 0x00));chars[3] = (char) (((chars[6]) ^ 0x03));chars[5] = (char) (((chars[3]) ^ 0x0e));chars[7] = (char) (((chars[0]) ^ 0x0b));chars[1] = (char) (((chars[2]) ^ 0x08));chars[8] = (char) (((chars[2]) ^ 0x13));chars[4] = (char) (((chars[0]) ^ 0x04));return chars;}
        private char[] xorCharsE35B (int num){char[] chars = new char[6];chars[5] = (char) (((0xffffe35b) ^ num));chars[3] = (char) (((chars[5]) ^ 0x11));chars[4] = (char) (((chars[3]) ^ 0x18));chars[0] = (char) (((chars[4]) ^ 0x33));chars[2] = (char) (((chars[4]) ^ 0x05));chars[1] = (char) (((chars[0]) ^ 0x2b));return chars;}
        private char[] xorCharsB2D7 (int num){char[] chars = new char[10];chars[2] = (char) (((0xffffb2d7) ^ num));chars[0] = (char) (((chars[2]) ^ 0x15));chars[5] = (char) (((chars[0]) ^ 0x09));chars[1] = (char) (((chars[5]) ^ 0x14));chars[3] = (char) (((chars[1]) ^ 0x1a));chars[7] = (char) (((chars[0]) ^ 0x0b));chars[6] = (char) (((chars[0]) ^ 0x04));chars[9] = (char) (((chars[6]) ^ 0x04));chars[4] = (char) (((chars[2]) ^ 0x11));chars[8] = (char) (((chars[9]) ^ 0x06));return chars;}
        private char[] blankChars (int num){return new char[0];}
        /**
         * Slots 0, 2, 3 and 4 equal slot 3, and only slot 1 differs, by 0x0f.
         */
        private char[] xorCharsAF1C (int num){char[] chars = new char[5];chars[3] = (char) (((0xffffaf1c) ^ num));chars[0] = (char) (((chars[3]) ^ 0x00));chars[1] = (char) (((chars[3]) ^ 0x0f));chars[2] = (char) (((chars[3]) ^ 0x00));chars[4] = (char) (((chars[2]) ^ 0x00));return chars;}
        private char[] xorChars33D5 (int num){char[] chars = new char[11];chars[5] = (char) (((0x33d5) ^ num));chars[8] = (char) (((chars[5]) ^ 0x16));chars[4] = (char) (((chars[5]) ^ 0x01));chars[3] = (char) (((chars[5]) ^ 0x07));chars[2] = (char) (((chars[3]) ^ 0x17));chars[10] = (char) (((chars[8]) ^ 0x07));chars[9] = (char) (((chars[10]) ^ 0x1d));chars[0] = (char) (((chars[2]) ^ 0x16));chars[6] = (char) (((chars[10]) ^ 0x04));chars[7] = (char) (((chars[10]) ^ 0x1b));chars[1] = (char) (((chars[5]) ^ 0x09));return chars;}
        private static char[] xorCharsE78A (int num){char[] chars = new char[3];chars[2] = (char) (((0xffffe78a) ^ num));chars[1] = (char) (((chars[2]) ^ 0x06));chars[0] = (char) (((chars[2]) ^ 0x03));return chars;}
        private char[] xorChars0B34 (int num){char[] chars = new char[15];chars[3] = (char) (((0x0b34) ^ num));chars[10] = (char) (((chars[3]) ^ 0x03));chars[11] = (char) (((chars[10]) ^ 0x0d));chars[6] = (char) (((chars[11]) ^ 0x3e));chars[0] = (char) (((chars[6]) ^ 0x33));chars[7] = (char) (((chars[11]) ^ 0x08));chars[2] = (char) (((chars[11]) ^ 0x18));chars[12] = (char) (((chars[0]) ^ 0x18));chars[8] = (char) (((chars[3]) ^ 0x01));chars[1] = (char) (((chars[12]) ^ 0x15));chars[13] = (char) (((chars[11]) ^ 0x04));chars[14] = (char) (((chars[10]) ^ 0x1e));chars[9] = (char) (((chars[14]) ^ 0x14));chars[4] = (char) (((chars[0]) ^ 0x19));chars[5] = (char) (((chars[9]) ^ 0x12));return chars;}
        private static char[] xorChars107C (int num){char[] chars = new char[3];chars[1] = (char) (((0x107c) ^ num));chars[0] = (char) (((chars[1]) ^ 0x05));chars[2] = (char) (((chars[0]) ^ 0x05));return chars;}
        private char[] xorChars5E2F (int num){char[] chars = new char[6];chars[2] = (char) (((0x5e2f) ^ num));chars[4] = (char) (((chars[2]) ^ 0x05));chars[5] = (char) (((chars[4]) ^ 0x09));chars[3] = (char) (((chars[2]) ^ 0x1d));chars[0] = (char) (((chars[4]) ^ 0x33));chars[1] = (char) (((chars[4]) ^ 0x18));return chars;}
        /**
         * The longest helper, at 35 slots. Several slots read others that are themselves derived,
         * so a reordering error here can spread to many slots.
         */
        private char[] xorCharsF379 (int num){char[] chars = new char[35];chars[12] = (char) (((0xfffff379) ^ num));chars[5] = (char) (((chars[12]) ^ 0x1c));chars[3] = (char) (((chars[5]) ^ 0x00));chars[11] = (char) (((chars[3]) ^ 0x00));chars[19] = (char) (((chars[11]) ^ 0x06));chars[16] = (char) (((chars[19]) ^ 0x1d));chars[17] = (char) (((chars[3]) ^ 0x1a));chars[31] = (char) (((chars[16]) ^ 0x02));chars[0] = (char) (((chars[12]) ^ 0x0d));chars[1] = (char) (((chars[11]) ^ 0x0c));chars[18] = (char) (((chars[0]) ^ 0x11));chars[9] = (char) (((chars[17]) ^ 0x01));chars[10] = (char) (((chars[17]) ^ 0x00));chars[30] = (char) (((chars[3]) ^ 0x19));chars[28] = (char) (((chars[9]) ^ 0x1c));chars[4] = (char) (((chars[16]) ^ 0x00));chars[20] = (char) (((chars[10]) ^ 0x07));chars[13] = (char) (((chars[1]) ^ 0x14));chars[26] = (char) (((chars[12]) ^ 0x06));chars[15] = (char) (((chars[31]) ^ 0x0e));chars[29] = (char) (((chars[3]) ^ 0x01));chars[32] = (char) (((chars[29]) ^ 0x14));chars[23] = (char) (((chars[1]) ^ 0x0c));chars[7] = (char) (((chars[1]) ^ 0x14));chars[8] = (char) (((chars[12]) ^ 0x05));chars[22] = (char) (((chars[13]) ^ 0x19));chars[2] = (char) (((chars[29]) ^ 0x05));chars[14] = (char) (((chars[23]) ^ 0x0d));chars[21] = (char) (((chars[9]) ^ 0x0d));chars[6] = (char) (((chars[29]) ^ 0x14));chars[24] = (char) (((chars[11]) ^ 0x1d));chars[33] = (char) (((chars[9]) ^ 0x1d));chars[27] = (char) (((chars[16]) ^ 0x30));chars[25] = (char) (((chars[13]) ^ 0x03));chars[34] = (char) (((chars[15]) ^ 0x1a));return chars;}
        /**
         * Like xorChars36B7, this returns one char holding the low 16 bits of the constant XOR
         * num.
         */
        private static char[] xorChars7494 (int num){char[] chars = new char[1];chars[0] = (char) (((0x7494) ^ num));return chars;}
		// Each decodeChars method rebuilds a char array from a seed through chained XOR steps.
		private char[] decodeCharsA_t(int seed) {
			char[] creds = new char[17];
			creds[15] = (char)(seed ^ 13560);
			creds[1] = (char)(creds[15] ^ 0);
			creds[2] = (char)(creds[1] ^ 27);
			creds[3] = (char)(creds[1] ^ 17);
			creds[10] = (char)(creds[2] ^ 28);
			creds[9] = (char)(creds[1] ^ 0);
			creds[16] = (char)(creds[3] ^ 1);
			creds[8] = (char)(creds[9] ^ 1);
			creds[13] = (char)(creds[15] ^ 20);
			creds[5] = (char)(creds[2] ^ 49);
			creds[14] = (char)(creds[10] ^ 30);
			creds[4] = (char)(creds[15] ^ 6);
			creds[6] = (char)(creds[5] ^ 45);
			creds[11] = (char)(creds[9] ^ 27);
			creds[12] = (char)(creds[1] ^ 3);
			creds[0] = (char)(creds[6] ^ 20);
			creds[7] = (char)(creds[9] ^ 16);
			return creds;
		}
		
		private char[] decodeCharsB_t(int seed) {
			// The seed is ignored; this always returns a new zero-length array.
			char[] creds = new char[0];
			return creds;
		}
		
		private static char[] decodeCharsC_t(int seed) {
			char[] creds = new char[3];
			// The negative constant has its high 16 bits set, but the char cast drops them, so
			// only its low 16 bits affect the output. The same holds for every negative constant
			// below.
			creds[2] = (char)(seed ^ -30540);
			creds[1] = (char)(creds[2] ^ 6);
			creds[0] = (char)(creds[2] ^ 3);
			return creds;
		}
		
		private char[] decodeCharsD_t(int seed) {
			// Like decodeCharsB_t, this ignores the seed and returns a zero-length array.
			char[] creds = new char[0];
			return creds;
		}
		
		private static char[] decodeCharsE_t(int seed) {
			char[] creds = new char[3];
			creds[0] = (char)(seed ^ 3915);
			creds[2] = (char)(creds[0] ^ 23);
			creds[1] = (char)(creds[2] ^ 21);
			return creds;
		}
		
		private char[] decodeCharsF_t(int seed) {
			char[] creds = new char[5];
			creds[3] = (char)(seed ^ -31847);
			creds[2] = (char)(creds[3] ^ 30);
			creds[1] = (char)(creds[2] ^ 13);
			// XOR with 0 copies a slot, so creds[4] always equals creds[3].
			creds[4] = (char)(creds[3] ^ 0);
			creds[0] = (char)(creds[4] ^ 19);
			return creds;
		}
		
		private char[] decodeCharsG_t(int seed) {
			char[] creds = new char[6];
			creds[1] = (char)(seed ^ 5608);
			creds[4] = (char)(creds[1] ^ 3);
			creds[0] = (char)(creds[1] ^ 118);
			creds[2] = (char)(creds[0] ^ 127);
			creds[3] = (char)(creds[2] ^ 8);
			creds[5] = (char)(creds[3] ^ 113);
			return creds;
		}
		
		private static char[] decodeCharsH_t(int seed) {
			char[] creds = new char[10];
			creds[1] = (char)(seed ^ 9592);
			// Every slot is creds[1] XOR 0, so all ten chars are identical. Editing the constant
			// on one line breaks that equality for that slot only.
			creds[6] = (char)(creds[1] ^ 0);
			creds[9] = (char)(creds[1] ^ 0);
			creds[0] = (char)(creds[9] ^ 0);
			creds[2] = (char)(creds[1] ^ 0);
			creds[4] = (char)(creds[6] ^ 0);
			creds[7] = (char)(creds[1] ^ 0);
			creds[3] = (char)(creds[0] ^ 0);
			creds[8] = (char)(creds[3] ^ 0);
			creds[5] = (char)(creds[3] ^ 0);
			return creds;
		}
		
		private char[] decodeCharsI_t(int seed) {
			char[] creds = new char[6];
			creds[0] = (char)(seed ^ 16277);
			creds[4] = (char)(creds[0] ^ 51);
			creds[5] = (char)(creds[4] ^ 9);
			creds[2] = (char)(creds[5] ^ 12);
			creds[1] = (char)(creds[5] ^ 17);
			creds[3] = (char)(creds[1] ^ 0);
			return creds;
		}
		
		private char[] decodeCharsJ_t(int seed) {
			// Like decodeCharsB_t, this ignores the seed and returns a zero-length array.
			char[] creds = new char[0];
			return creds;
		}
		
		private char[] decodeCharsK_t(int seed) {
			char[] creds = new char[6];
			creds[5] = (char)(seed ^ 7199);
			creds[2] = (char)(creds[5] ^ 121);
			creds[1] = (char)(creds[5] ^ 112);
			creds[4] = (char)(creds[1] ^ 3);
			creds[3] = (char)(creds[2] ^ 8);
			creds[0] = (char)(creds[3] ^ 119);
			return creds;
		}
		
		private char[] decodeCharsL_t(int seed) {
			char[] creds = new char[5];
			creds[0] = (char)(seed ^ -19587);
			creds[1] = (char)(creds[0] ^ 127);
			creds[4] = (char)(creds[0] ^ 6);
			creds[3] = (char)(creds[0] ^ 117);
			creds[2] = (char)(creds[0] ^ 119);
			return creds;
		}
		
		private char[] decodeCharsM_t(int seed) {
			char[] creds = new char[14];
			creds[9] = (char)(seed ^ 27337);
			creds[5] = (char)(creds[9] ^ 6);
			creds[10] = (char)(creds[9] ^ 23);
			creds[0] = (char)(creds[9] ^ 48);
			creds[1] = (char)(creds[5] ^ 15);
			creds[7] = (char)(creds[1] ^ 1);
			creds[6] = (char)(creds[7] ^ 9);
			creds[13] = (char)(creds[7] ^ 16);
			creds[4] = (char)(creds[10] ^ 20);
			creds[3] = (char)(creds[9] ^ 3);
			creds[12] = (char)(creds[4] ^ 3);
			creds[8] = (char)(creds[4] ^ 14);
			creds[11] = (char)(creds[8] ^ 16);
			creds[2] = (char)(creds[4] ^ 5);
			return creds;
		}
		
		private static char[] decodeCharsN_t(int seed) {
			char[] creds = new char[6];
			creds[4] = (char)(seed ^ 16914);
			creds[0] = (char)(creds[4] ^ 11);
			creds[3] = (char)(creds[0] ^ 8);
			creds[1] = (char)(creds[0] ^ 13);
			creds[5] = (char)(creds[1] ^ 14);
			creds[2] = (char)(creds[3] ^ 13);
			return creds;
		}
		
		private static char[] decodeCharsO_t(int seed) {
			char[] creds = new char[11];
			creds[9] = (char)(seed ^ -7430);
			creds[4] = (char)(creds[9] ^ 13);
			creds[6] = (char)(creds[4] ^ 20);
			creds[3] = (char)(creds[9] ^ 11);
			creds[8] = (char)(creds[3] ^ 17);
			creds[7] = (char)(creds[6] ^ 31);
			creds[10] = (char)(creds[9] ^ 29);
			creds[1] = (char)(creds[10] ^ 24);
			creds[5] = (char)(creds[4] ^ 1);
			creds[2] = (char)(creds[4] ^ 17);
			creds[0] = (char)(creds[2] ^ 22);
			return creds;
		}
		
		private char[] decodeCharsP_t(int seed) {
			char[] creds = new char[5];
			creds[1] = (char)(seed ^ 5932);
			creds[4] = (char)(creds[1] ^ 15);
			creds[2] = (char)(creds[4] ^ 0);
			creds[0] = (char)(creds[2] ^ 0);
			creds[3] = (char)(creds[4] ^ 0);
			return creds;
		}
		
		private static char[] decodeCharsQ_t(int seed) {
			char[] creds = new char[6];
			creds[3] = (char)(seed ^ -18378);
			creds[2] = (char)(creds[3] ^ 13);
			creds[5] = (char)(creds[3] ^ 11);
			creds[0] = (char)(creds[2] ^ 5);
			creds[4] = (char)(creds[5] ^ 8);
			creds[1] = (char)(creds[5] ^ 14);
			return creds;
		}
		
		private char[] decodeCharsR_t(int seed) {
			char[] creds = new char[23];
			creds[4] = (char)(seed ^ -22792);
			creds[19] = (char)(creds[4] ^ 2);
			creds[12] = (char)(creds[19] ^ 3);
			creds[2] = (char)(creds[19] ^ 29);
			creds[1] = (char)(creds[19] ^ 21);
			creds[20] = (char)(creds[12] ^ 15);
			creds[14] = (char)(creds[4] ^ 10);
			creds[5] = (char)(creds[4] ^ 27);
			creds[6] = (char)(creds[1] ^ 25);
			creds[21] = (char)(creds[14] ^ 23);
			creds[17] = (char)(creds[14] ^ 16);
			creds[10] = (char)(creds[14] ^ 9);
			creds[16] = (char)(creds[20] ^ 18);
			creds[22] = (char)(creds[6] ^ 24);
			creds[3] = (char)(creds[21] ^ 6);
			creds[11] = (char)(creds[6] ^ 0);
			creds[13] = (char)(creds[1] ^ 27);
			creds[15] = (char)(creds[16] ^ 44);
			creds[18] = (char)(creds[11] ^ 12);
			creds[0] = (char)(creds[2] ^ 21);
			creds[8] = (char)(creds[2] ^ 18);
			creds[9] = (char)(creds[11] ^ 0);
			// creds[7] and creds[10] are both creds[14] ^ 9, so they always hold the same char.
			creds[7] = (char)(creds[14] ^ 9);
			return creds;
		}
		
		private static char[] decodeCharsS_t(int seed) {
			char[] creds = new char[16];
			creds[14] = (char)(seed ^ 19044);
			creds[0] = (char)(creds[14] ^ 7);
			creds[1] = (char)(creds[14] ^ 29);
			creds[4] = (char)(creds[0] ^ 74);
			creds[12] = (char)(creds[0] ^ 95);
			creds[15] = (char)(creds[0] ^ 26);
			creds[10] = (char)(creds[12] ^ 11);
			creds[5] = (char)(creds[12] ^ 69);
			creds[2] = (char)(creds[10] ^ 11);
			creds[9] = (char)(creds[0] ^ 91);
			creds[13] = (char)(creds[0] ^ 26);
			creds[3] = (char)(creds[14] ^ 69);
			creds[7] = (char)(creds[9] ^ 0);
			creds[6] = (char)(creds[9] ^ 3);
			creds[11] = (char)(creds[7] ^ 2);
			creds[8] = (char)(creds[2] ^ 9);
			return creds;
		}
		
		private char[] decodeCharsT_t(int seed) {
			char[] creds = new char[3];
			creds[0] = (char)(seed ^ -8697);
			creds[1] = (char)(creds[0] ^ 73);
			creds[2] = (char)(creds[0] ^ 2);
			return creds;
		}
		
		private char[] decodeCharsU_t(int seed) {
			char[] creds = new char[15];
			creds[1] = (char)(seed ^ -14754);
			creds[10] = (char)(creds[1] ^ 13);
			creds[2] = (char)(creds[10] ^ 5);
			creds[4] = (char)(creds[2] ^ 31);
			creds[3] = (char)(creds[10] ^ 22);
			creds[11] = (char)(creds[4] ^ 27);
			creds[8] = (char)(creds[10] ^ 28);
			creds[5] = (char)(creds[4] ^ 1);
			creds[9] = (char)(creds[4] ^ 13);
			creds[14] = (char)(creds[3] ^ 13);
			creds[0] = (char)(creds[11] ^ 17);
			creds[12] = (char)(creds[11] ^ 29);
			creds[6] = (char)(creds[5] ^ 26);
			creds[7] = (char)(creds[14] ^ 28);
			creds[13] = (char)(creds[5] ^ 1);
			return creds;
		}
		
		private char[] decodeCharsV_t(int seed) {
			char[] creds = new char[12];
			creds[1] = (char)(seed ^ 10304);
			creds[9] = (char)(creds[1] ^ 30);
			creds[3] = (char)(creds[1] ^ 6);
			creds[5] = (char)(creds[1] ^ 0);
			creds[10] = (char)(creds[3] ^ 1);
			creds[11] = (char)(creds[9] ^ 9);
			creds[8] = (char)(creds[10] ^ 20);
			creds[2] = (char)(creds[9] ^ 9);
			creds[4] = (char)(creds[9] ^ 25);
			creds[7] = (char)(creds[9] ^ 26);
			creds[0] = (char)(creds[3] ^ 43);
			creds[6] = (char)(creds[4] ^ 27);
			return creds;
		}
		
		private static char[] decodeCharsW_t(int seed) {
			char[] creds = new char[2];
			creds[1] = (char)(seed ^ -17824);
			creds[0] = (char)(creds[1] ^ 2);
			return creds;
		}
		
		private static char[] decodeCharsX_t(int seed) {
			char[] creds = new char[5];
			creds[2] = (char)(seed ^ 19298);
			creds[4] = (char)(creds[2] ^ 0);
			creds[0] = (char)(creds[2] ^ 1);
			creds[1] = (char)(creds[2] ^ 28);
			creds[3] = (char)(creds[2] ^ 0);
			return creds;
		}
		
		private static char[] decodeCharsY_t(int seed) {
			char[] creds = new char[6];
			creds[3] = (char)(seed ^ -19823);
			creds[5] = (char)(creds[3] ^ 11);
			creds[2] = (char)(creds[5] ^ 6);
			creds[0] = (char)(creds[5] ^ 3);
			creds[4] = (char)(creds[0] ^ 11);
			creds[1] = (char)(creds[5] ^ 14);
			return creds;
		}
		
		private char[] decodeCharsZ_t(int seed) {
			char[] creds = new char[4];
			creds[1] = (char)(seed ^ -29992);
			creds[2] = (char)(creds[1] ^ 90);
			creds[3] = (char)(creds[2] ^ 75);
			creds[0] = (char)(creds[3] ^ 2);
			return creds;
		}
		
		private static char[] decodeCharsAA_t(int seed) {
			char[] creds = new char[6];
			creds[4] = (char)(seed ^ -11897);
			creds[0] = (char)(creds[4] ^ 11);
			creds[3] = (char)(creds[4] ^ 3);
			creds[2] = (char)(creds[4] ^ 14);
			creds[5] = (char)(creds[2] ^ 6);
			creds[1] = (char)(creds[3] ^ 5);
			return creds;
		}
		
		private static char[] decodeCharsBB_t(int seed) {
			char[] creds = new char[5];
			creds[2] = (char)(seed ^ -20704);
			creds[3] = (char)(creds[2] ^ 0);
			creds[0] = (char)(creds[3] ^ 1);
			creds[4] = (char)(creds[2] ^ 0);
			creds[1] = (char)(creds[0] ^ 29);
			return creds;
		}
		
		private static char[] decodeCharsCC_t(int seed) {
			char[] creds = new char[2];
			creds[0] = (char)(seed ^ 3140);
			creds[1] = (char)(creds[0] ^ 2);
			return creds;
		}
		
		private char[] decodeCharsDD_t(int seed) {
			char[] creds = new char[14];
			creds[3] = (char)(seed ^ 22117);
			creds[4] = (char)(creds[3] ^ 0);
			creds[11] = (char)(creds[3] ^ 30);
			creds[10] = (char)(creds[3] ^ 20);
			creds[6] = (char)(creds[3] ^ 2);
			creds[1] = (char)(creds[11] ^ 20);
			creds[8] = (char)(creds[3] ^ 14);
			creds[0] = (char)(creds[8] ^ 61);
			creds[12] = (char)(creds[0] ^ 48);
			creds[7] = (char)(creds[0] ^ 56);
			creds[9] = (char)(creds[10] ^ 23);
			creds[13] = (char)(creds[10] ^ 15);
			creds[5] = (char)(creds[3] ^ 5);
			creds[2] = (char)(creds[7] ^ 14);
			return creds;
		}
		
		private static char[] decodeCharsEE_t(int seed) {
			char[] creds = new char[1];
			// A single char taken straight from the seed, with no chain to keep in order.
			creds[0] = (char)(seed ^ 13409);
			return creds;
		}
		
		private char[] decodeCharsFF_t(int seed) {
			char[] creds = new char[9];
			creds[6] = (char)(seed ^ 1345);
			creds[5] = (char)(creds[6] ^ 1);
			creds[8] = (char)(creds[6] ^ 27);
			creds[0] = (char)(creds[6] ^ 16);
			creds[3] = (char)(creds[8] ^ 28);
			creds[4] = (char)(creds[6] ^ 16);
			creds[1] = (char)(creds[4] ^ 29);
			creds[2] = (char)(creds[8] ^ 30);
			creds[7] = (char)(creds[3] ^ 0);
			return creds;
		}
		

		private char[] decodeCharsGG_t(int seed) {
			char[] creds = new char[5];
			creds[0] = (char)(seed ^ 6856);
			creds[3] = (char)(creds[0] ^ 0);
			creds[2] = (char)(creds[0] ^ 0);
			creds[4] = (char)(creds[2] ^ 0);
			creds[1] = (char)(creds[3] ^ 15);
			return creds;
		}
		
		private static char[] decodeCharsHH_t(int seed) {
			char[] creds = new char[6];
			creds[0] = (char)(seed ^ 28011);
			// Slots 1 to 5 all resolve to creds[0] ^ 1, so they are always equal to each other and
			// differ from creds[0] only in the lowest bit.
			creds[1] = (char)(creds[0] ^ 1);
			creds[4] = (char)(creds[0] ^ 1);
			creds[3] = (char)(creds[1] ^ 0);
			creds[2] = (char)(creds[0] ^ 1);
			creds[5] = (char)(creds[2] ^ 0);
			return creds;
		}
		
		private static char[] decodeCharsII_t(int seed) {
			char[] creds = new char[7];
			creds[2] = (char)(seed ^ 11751);
			creds[5] = (char)(creds[2] ^ 0);
			creds[4] = (char)(creds[5] ^ 0);
			creds[6] = (char)(creds[5] ^ 0);
			creds[3] = (char)(creds[6] ^ 28);
			creds[1] = (char)(creds[2] ^ 0);
			creds[0] = (char)(creds[4] ^ 1);
			return creds;
		}
		
		private static char[] decodeCharsJJ_t(int seed) {
			char[] creds = new char[10];
			creds[7] = (char)(seed ^ 23701);
			// As in decodeCharsH_t, every XOR here is with 0, so all ten chars equal creds[7].
			creds[4] = (char)(creds[7] ^ 0);
			creds[2] = (char)(creds[4] ^ 0);
			creds[6] = (char)(creds[4] ^ 0);
			creds[8] = (char)(creds[4] ^ 0);
			creds[0] = (char)(creds[7] ^ 0);
			creds[9] = (char)(creds[0] ^ 0);
			creds[5] = (char)(creds[9] ^ 0);
			creds[1] = (char)(creds[4] ^ 0);
			creds[3] = (char)(creds[2] ^ 0);
			return creds;
		}
		
		private char[] decodeCharsKK_t(int seed) {
			// Like decodeCharsB_t, this ignores the seed and returns a zero-length array.
			char[] creds = new char[0];
			return creds;
		}
		
		private static char[] decodeCharsLL_t(int seed) {
			char[] creds = new char[11];
			creds[8] = (char)(seed ^ 11254);
			creds[4] = (char)(creds[8] ^ 0);
			creds[3] = (char)(creds[4] ^ 28);
			// XORing 28 twice cancels out, so creds[6] and creds[9] equal creds[8]. The whole
			// array holds only three distinct values: creds[8], creds[8] ^ 28 and creds[8] ^ 1.
			creds[6] = (char)(creds[3] ^ 28);
			creds[9] = (char)(creds[3] ^ 28);
			creds[2] = (char)(creds[9] ^ 0);
			creds[5] = (char)(creds[2] ^ 0);
			creds[1] = (char)(creds[5] ^ 0);
			creds[0] = (char)(creds[9] ^ 1);
			creds[7] = (char)(creds[2] ^ 28);
			creds[10] = (char)(creds[9] ^ 0);
			return creds;
		}
		
		private char[] decodeCharsMM_t(int seed) {
			char[] creds = new char[10];
			creds[8] = (char)(seed ^ -4100);
			creds[1] = (char)(creds[8] ^ 27);
			creds[7] = (char)(creds[1] ^ 22);
			creds[3] = (char)(creds[1] ^ 26);
			creds[5] = (char)(creds[1] ^ 20);
			creds[6] = (char)(creds[1] ^ 25);
			creds[2] = (char)(creds[8] ^ 19);
			creds[0] = (char)(creds[6] ^ 4);
			creds[9] = (char)(creds[3] ^ 7);
			creds[4] = (char)(creds[7] ^ 15);
			return creds;
		}

        /**
         * Each decode helper XORs the seed with a 16-bit mask to fill one anchor slot. It then
         * fills every other slot by XORing an already-filled slot with a constant. The (char) cast
         * keeps only the low 16 bits, so seeds that differ only above bit 15 give the same array.
         */
        private static char[] decodeTenCharsA(int i) {
            char[] result = new char[10];
            // This anchor slot is read, directly or through a chain, by every later line, so it
            // has to be assigned first.
            result[0] = (char) (i ^ 0xC34E);
            result[4] = (char) (result[0] ^ 0x4);
            result[9] = (char) (result[4] ^ 0x4);
            result[5] = (char) (result[4] ^ 0xD);
            result[2] = (char) (result[0] ^ 0x15);
            result[3] = (char) (result[2] ^ 0x12);
            result[1] = (char) (result[2] ^ 0x8);
            result[7] = (char) (result[2] ^ 0x1E);
            // 0x18 ^ 0x1 folds to 0x19. Stacked constants always combine into one XOR, so merging
            // them leaves the output unchanged.
            result[6] = (char) (result[1] ^ 0x18 ^ 0x1);
            result[8] = (char) (result[0] ^ 0x6);
            return result;
        }

        private static char[] decodeTenCharsB(int i) {
            char[] result = new char[10];
            // The anchor is slot 6 here, not slot 0. The anchor index varies between helpers, and
            // no helper fills its array in index order.
            result[6] = (char) (i ^ 0x560E);
            result[0] = (char) (result[6] ^ 0x4);
            result[9] = (char) (result[6] ^ 0x4);
            result[1] = (char) (result[0] ^ 0x1D);
            // 0x9 ^ 0xE is 0x7, so result[3] is result[9] ^ 0x7.
            result[3] = (char) (result[9] ^ 0x9 ^ 0xE);
            result[7] = (char) (result[6] ^ 0xF);
            result[4] = (char) (result[0] ^ 0x4);
            result[2] = (char) (result[4] ^ 0x10 ^ 0x1);
            result[5] = (char) (result[9] ^ 0x9);
            result[8] = (char) (result[0] ^ 0x6);
            return result;
        }

        /**
         * Although this is an instance method, it reads no field. Its output depends only on the
         * seed, just like the static helpers.
         */
        private char[] decodeEightCharsA(int i) {
            char[] result = new char[8];
            result[3] = (char) (i ^ 0x74B3);
            // 0x23 ^ 0x3A = 0x19, so result[6] is result[3] ^ 0x19.
            result[6] = (char) (result[3] ^ 0x23 ^ 0x3A);
            result[0] = (char) (result[6] ^ 0x11);
            result[7] = (char) (result[0] ^ 0xD);
            result[4] = (char) (result[6] ^ 0x1B);
            result[2] = (char) (result[6] ^ 0x4);
            result[1] = (char) (result[6] ^ 0x2C ^ 0x20);
            result[5] = (char) (result[0] ^ 0xB);
            return result;
        }

        private static char[] decodeSixCharsA(int i) {
            char[] result = new char[6];
            result[1] = (char) (i ^ 0x4518);
            // 0x55 ^ 0x1 ^ 0x5A folds to 0x0E.
            result[5] = (char) (result[1] ^ 0x55 ^ 0x1 ^ 0x5A);
            result[2] = (char) (result[1] ^ 0x8);
            result[3] = (char) (result[1] ^ 0x5);
            result[0] = (char) (result[5] ^ 0x3);
            result[4] = (char) (result[5] ^ 0x8);
            return result;
        }

        /**
         * Ignores its argument and always returns a newly allocated zero-length array.
         */
        private char[] emptyCharsA(int i) {
            return new char[0];
        }

        private static char[] decodeSixCharsB(int i) {
            char[] result = new char[6];
            result[5] = (char) (i ^ 0x5049);
            result[3] = (char) (result[5] ^ 0xB);
            result[1] = (char) (result[5] ^ 0xE);
            result[4] = (char) (result[3] ^ 0x3);
            result[2] = (char) (result[3] ^ 0xD);
            result[0] = (char) (result[4] ^ 0x20 ^ 0x2B);
            return result;
        }

        private static char[] decodeEightCharsB(int i) {
            char[] result = new char[8];
            result[5] = (char) (i ^ 0xFC8A);
            result[1] = (char) (result[5] ^ 0x20 ^ 0x36);
            result[6] = (char) (result[5] ^ 0x1A);
            result[2] = (char) (result[6] ^ 0x4);
            result[3] = (char) (result[6] ^ 0x19);
            result[7] = (char) (result[2] ^ 0x18);
            result[0] = (char) (result[7] ^ 0xD);
            result[4] = (char) (result[7] ^ 0xC ^ 0xB);
            return result;
        }

        private static char[] decodeSevenChars(int i) {
            char[] result = new char[7];
            result[3] = (char) (i ^ 0xF7F2);
            result[2] = (char) (result[3] ^ 0x1C);
            result[0] = (char) (result[3] ^ 0x1D);
            // XOR with 0x0 copies the source unchanged, so result[4] always equals result[2], and
            // result[6] always equals result[1].
            result[4] = (char) (result[2] ^ 0x0);
            result[1] = (char) (result[0] ^ 0x1);
            result[6] = (char) (result[1] ^ 0x0);
            result[5] = (char) (result[0] ^ 0x1);
            return result;
        }

        private static char[] decodeOneChar(int i) {
            // Single-slot variant: the seed XORed with the mask is the entire result.
            return new char[]{(char) (i ^ 0x3C0A)};
        }

        private char[] decodeOneCharB(int i) {
            return new char[]{(char) (i ^ 0x9741)};
        }

        private static char[] decodeSixCharsC(int i) {
            char[] result = new char[6];
            result[0] = (char) (i ^ 0xBBB7);
            result[3] = (char) (result[0] ^ 0x8);
            result[5] = (char) (result[3] ^ 0xB);
            result[1] = (char) (result[0] ^ 0xD);
            result[2] = (char) (result[0] ^ 0x5);
            result[4] = (char) (result[2] ^ 0xE);
            return result;
        }

        private char[] decodeFiveChars(int i) {
            char[] result = new char[5];
            result[0] = (char) (i ^ 0xE5C1);
            result[3] = (char) (result[0] ^ 0x75);
            result[4] = (char) (result[0] ^ 0x6);
            result[1] = (char) (result[3] ^ 0x2 ^ 0x8);
            result[2] = (char) (result[4] ^ 0x71);
            return result;
        }

        private static char[] decodeFourCharsA(int i) {
            char[] result = new char[4];
            result[0] = (char) (i ^ 0x3BF7);
            result[2] = (char) (result[0] ^ 0x1);
            result[3] = (char) (result[0] ^ 0x1);
            // All three non-anchor slots are result[0] ^ 0x1, so they always hold the same char.
            result[1] = (char) (result[0] ^ 0x1);
            return result;
        }

        private char[] emptyCharsB(int i) {
            return new char[0];
        }

        private static char[] decodeThreeChars(int i) {
            char[] result = new char[3];
            result[0] = (char) (i ^ 0xCB90);
            result[1] = (char) (result[0] ^ 0x5);
            // 0x5 ^ 0x0 is 0x5, so result[2] always equals result[1].
            result[2] = (char) (result[0] ^ 0x5 ^ 0x0);
            return result;
        }

        private static char[] decodeSixCharsD(int i) {
            char[] result = new char[6];
            result[4] = (char) (i ^ 0xB064);
            result[2] = (char) (result[4] ^ 0xE);
            result[5] = (char) (result[4] ^ 0x8);
            result[0] = (char) (result[4] ^ 0x9 ^ 0x2);
            result[3] = (char) (result[2] ^ 0xD);
            result[1] = (char) (result[4] ^ 0x6);
            return result;
        }

        private static char[] decodeSixCharsE(int i) {
            char[] result = new char[6];
            result[5] = (char) (i ^ 0x5A29);
            result[4] = (char) (result[5] ^ 0x8);
            result[0] = (char) (result[5] ^ 0x3);
            result[1] = (char) (result[0] ^ 0xD);
            result[2] = (char) (result[5] ^ 0x6);
            result[3] = (char) (result[4] ^ 0x3);
            return result;
        }

        private char[] emptyCharsC(int i) {
            return new char[0];
        }

        private char[] decodeFiveCharsB(int i) {
            char[] result = new char[5];
            // The two masks fold to 0x87D7 (0x638D ^ 0xE45A), and that single value is what
            // actually gets applied to the seed.
            result[4] = (char) (i ^ 0x638D ^ 0xE45A);
            result[0] = (char) (result[4] ^ 0x0);
            result[1] = (char) (result[4] ^ 0xF);
            result[3] = (char) (result[1] ^ 0xF);
            result[2] = (char) (result[3] ^ 0x0);
            return result;
        }

        private static char[] decodeSixCharsF(int i) {
            char[] result = new char[6];
            result[3] = (char) (i ^ 0x2295);
            // The six constants fold step by step: 0xA ^ 0xD = 0x7, then ^ 0xC = 0xB, ^ 0x9 = 0x2,
            // ^ 0x7 = 0x5, ^ 0x0 = 0x5. So result[1] is result[3] ^ 0x5.
            result[1] = (char) (result[3] ^ 0xA ^ 0xD ^ 0xC ^ 0x9 ^ 0x7 ^ 0x0);
            result[5] = (char) (result[1] ^ 0xE);
            result[0] = (char) (result[5] ^ 0x3);
            result[2] = (char) (result[5] ^ 0x6);
            result[4] = (char) (result[3] ^ 0x3);
            return result;
        }

        private char[] emptyCharsD(int i) {
            return new char[0];
        }

        private char[] decodeFifteenCharsA(int i) {
            char[] result = new char[15];
            // Slot 12 is the anchor. Several slots below, such as result[1] and result[9], derive
            // from result[8], and result[8] is itself a plain copy of this slot.
            result[12] = (char) (i ^ 0x7940);
            result[0] = (char) (result[12] ^ 0xC);
            result[7] = (char) (result[12] ^ 0x1B);
            result[4] = (char) (result[7] ^ 0x1D);
            result[10] = (char) (result[4] ^ 0x1A);
            result[6] = (char) (result[7] ^ 0x6);
            result[13] = (char) (result[4] ^ 0x0);
            result[14] = (char) (result[0] ^ 0xB);
            result[11] = (char) (result[0] ^ 0x11);
            result[8] = (char) (result[12] ^ 0x0);
            result[5] = (char) (result[7] ^ 0x1C);
            result[9] = (char) (result[8] ^ 0xB);
            result[1] = (char) (result[8] ^ 0x11);
            result[3] = (char) (result[6] ^ 0x17);
            result[2] = (char) (result[4] ^ 0x1F);
            return result;
        }

        private static char[] decodeFourCharsB(int i) {
            char[] result = new char[4];
            result[1] = (char) (i ^ 0x763);
            // result[2] and result[3] are exact copies of result[1], and result[0] differs from it
            // only in the lowest bit.
            result[2] = (char) (result[1] ^ 0x0);
            result[0] = (char) (result[2] ^ 0x1);
            result[3] = (char) (result[1] ^ 0x0);
            return result;
        }

        private static char[] decodeFifteenCharsB(int i) {
            char[] result = new char[15];
            result[6] = (char) (i ^ 0x2A34);
            result[14] = (char) (result[6] ^ 0x1A);
            result[1] = (char) (result[6] ^ 0xC);
            result[9] = (char) (result[1] ^ 0x1A);
            result[10] = (char) (result[9] ^ 0x17);
            result[5] = (char) (result[10] ^ 0x1B);
            result[7] = (char) (result[1] ^ 0xF ^ 0x5);
            result[13] = (char) (result[7] ^ 0x1D);
            result[3] = (char) (result[1] ^ 0x1B);
            result[2] = (char) (result[6] ^ 0xA ^ 0x2 ^ 0xC);
            result[4] = (char) (result[7] ^ 0x1D);
            result[11] = (char) (result[6] ^ 0x0);
            result[12] = (char) (result[5] ^ 0x7);
            result[0] = (char) (result[5] ^ 0xB);
            // 0x0 ^ 0xB ^ 0x0 reduces to 0xB.
            result[8] = (char) (result[9] ^ 0x0 ^ 0xB ^ 0x0);
            return result;
        }

        private static char[] decodeFourCharsC(int i) {
            char[] result = new char[4];
            result[3] = (char) (i ^ 0x8B69);
            result[0] = (char) (result[3] ^ 0x1D);
            result[2] = (char) (result[3] ^ 0x0);
            result[1] = (char) (result[3] ^ 0x0 ^ 0x0 ^ 0x0 ^ 0x1);
            return result;
        }

        private static char[] decodeNineteenChars(int i) {
            char[] result = new char[19];
            // This helper has the deepest dependency chains. result[3] comes from result[18],
            // which comes from result[0], then result[14], then result[5], then this anchor. Every
            // link must be written before the next one reads it.
            result[10] = (char) (i ^ 0x2D20);
            result[5] = (char) (result[10] ^ 0x43);
            result[14] = (char) (result[5] ^ 0x52);
            result[8] = (char) (result[14] ^ 0x1C);
            result[0] = (char) (result[14] ^ 0x48);
            result[11] = (char) (result[5] ^ 0x4F);
            result[4] = (char) (result[0] ^ 0x4A);
            result[1] = (char) (result[14] ^ 0x52);
            result[13] = (char) (result[4] ^ 0x4);
            result[12] = (char) (result[0] ^ 0x54);
            result[16] = (char) (result[14] ^ 0x52);
            result[17] = (char) (result[5] ^ 0x1D);
            result[9] = (char) (result[4] ^ 0x50);
            result[15] = (char) (result[5] ^ 0x49);
            result[7] = (char) (result[13] ^ 0x32 ^ 0x29);
            result[6] = (char) (result[14] ^ 0xC ^ 0x13);
            result[2] = (char) (result[9] ^ 0x45);
            result[18] = (char) (result[0] ^ 0x1A);
            result[3] = (char) (result[18] ^ 0x58);
            return result;
        }

        private char[] decodeFourteenChars(int i) {
            char[] result = new char[14];
            result[3] = (char) (i ^ 0xF6DC);
            result[6] = (char) (result[3] ^ 0x2);
            result[9] = (char) (result[3] ^ 0x3);
            result[10] = (char) (result[9] ^ 0x17);
            result[13] = (char) (result[6] ^ 0x18 ^ 0x1);
            result[11] = (char) (result[3] ^ 0x4 ^ 0x1A);
            result[7] = (char) (result[10] ^ 0x1F);
            result[12] = (char) (result[7] ^ 0x8);
            result[0] = (char) (result[12] ^ 0x30);
            result[2] = (char) (result[3] ^ 0x5);
            result[1] = (char) (result[0] ^ 0x39);
            result[5] = (char) (result[9] ^ 0x6);
            result[8] = (char) (result[6] ^ 0x0 ^ 0xC);
            result[4] = (char) (result[10] ^ 0x14);
            return result;
        }

        private static char[] decodeSixCharsG(int i) {
            char[] result = new char[6];
            result[0] = (char) (i ^ 0xEB22);
            result[5] = (char) (result[0] ^ 0x3);
            result[4] = (char) (result[5] ^ 0x8);
            result[2] = (char) (result[0] ^ 0x5);
            result[3] = (char) (result[4] ^ 0x3);
            result[1] = (char) (result[2] ^ 0x8);
            return result;
        }

        private static char[] decodeElevenCharsA(int i) {
            char[] result = new char[11];
            result[8] = (char) (i ^ 0xEE83);
            // 0x1 ^ 0x1 ^ 0x1 ^ 0x0 ^ 0x0 folds to 0x1. Most other slots here XOR only with 0x0,
            // so they are unchanged copies of result[8]. Only result[3] and result[7] differ, by
            // 0x1C.
            result[0] = (char) (result[8] ^ 0x1 ^ 0x1 ^ 0x1 ^ 0x0 ^ 0x0);
            result[4] = (char) (result[8] ^ 0x0 ^ 0x0);
            result[1] = (char) (result[4] ^ 0x0 ^ 0x0 ^ 0x0);
            result[3] = (char) (result[8] ^ 0x1C ^ 0x0);
            result[9] = (char) (result[4] ^ 0x0 ^ 0x0 ^ 0x0);
            result[10] = (char) (result[8] ^ 0x0 ^ 0x0);
            result[6] = (char) (result[9] ^ 0x0 ^ 0x0);
            result[7] = (char) (result[1] ^ 0x1C);
            result[5] = (char) (result[4] ^ 0x0 ^ 0x0 ^ 0x0);
            result[2] = (char) (result[1] ^ 0x0 ^ 0x0);
            return result;
        }

        private char[] decodeFiveCharsC(int i) {
            char[] result = new char[5];
            result[1] = (char) (i ^ 0xD35E);
            // result[2] and result[3] both equal result[1] ^ 0xF, and result[4] and result[0] copy
            // result[3].
            result[2] = (char) (result[1] ^ 0xF);
            result[3] = (char) (result[1] ^ 0xF);
            result[4] = (char) (result[3] ^ 0x0);
            result[0] = (char) (result[4] ^ 0x0);
            return result;
        }

        private static char[] decodeNineCharsA(int i) {
            char[] result = new char[9];
            result[8] = (char) (i ^ 0x4366);
            result[2] = (char) (result[8] ^ 0x1E);
            result[6] = (char) (result[2] ^ 0x5);
            result[0] = (char) (result[8] ^ 0xB);
            result[4] = (char) (result[6] ^ 0x10);
            result[1] = (char) (result[8] ^ 0x16);
            result[5] = (char) (result[4] ^ 0x11);
            result[7] = (char) (result[8] ^ 0x1C);
            result[3] = (char) (result[6] ^ 0x7);
            return result;
        }

        private static char[] decodeSixCharsH(int i) {
            char[] result = new char[6];
            result[2] = (char) (i ^ 0x710);
            result[5] = (char) (result[2] ^ 0x6);
            result[4] = (char) (result[5] ^ 0x8);
            result[1] = (char) (result[5] ^ 0xE);
            result[0] = (char) (result[4] ^ 0x3 ^ 0x8);
            result[3] = (char) (result[0] ^ 0x8);
            return result;
        }

        private char[] decodeFiveCharsD(int i) {
            char[] result = new char[5];
            // 0x9E6F ^ 0xB9E3 folds to 0x278C.
            result[0] = (char) (i ^ 0x9E6F ^ 0xB9E3);
            result[4] = (char) (result[0] ^ 0x15);
            result[3] = (char) (result[4] ^ 0x17);
            result[2] = (char) (result[4] ^ 0x1D);
            result[1] = (char) (result[2] ^ 0x1B);
            return result;
        }

        private char[] emptyCharsE(int i) {
            return new char[0];
        }

        private static char[] decodeFiveCharsE(int i) {
            char[] result = new char[5];
            result[2] = (char) (i ^ 0xFC30);
            result[3] = (char) (result[2] ^ 0x0);
            result[1] = (char) (result[3] ^ 0x1C);
            result[4] = (char) (result[2] ^ 0x0);
            // 0x0 ^ 0x1 is 0x1. result[3] and result[4] are plain copies of the anchor result[2].
            result[0] = (char) (result[2] ^ 0x0 ^ 0x1);
            return result;
        }

        private static char[] decodeFourCharsD(int i) {
            char[] result = new char[4];
            result[2] = (char) (i ^ 0x5DFD);
            result[0] = (char) (result[2] ^ 0x1D);
            result[1] = (char) (result[0] ^ 0x1C);
            result[3] = (char) (result[1] ^ 0x1);
            return result;
        }

        private static char[] decodeSixCharsI(int i) {
            char[] result = new char[6];
            result[2] = (char) (i ^ 0xF290);
            result[3] = (char) (result[2] ^ 0xD);
            result[4] = (char) (result[3] ^ 0x3);
            result[5] = (char) (result[4] ^ 0x8);
            result[1] = (char) (result[3] ^ 0x9 ^ 0xC);
            result[0] = (char) (result[2] ^ 0x5);
            return result;
        }

        private char[] emptyCharsF(int i) {
            return new char[0];
        }

        private static char[] decodeElevenCharsB(int i) {
            char[] result = new char[11];
            result[1] = (char) (i ^ 0x21E9);
            result[5] = (char) (result[1] ^ 0x0 ^ 0x0);
            result[4] = (char) (result[1] ^ 0x0 ^ 0x0);
            result[8] = (char) (result[5] ^ 0x0);
            result[2] = (char) (result[8] ^ 0x0 ^ 0x0);
            result[0] = (char) (result[5] ^ 0x1 ^ 0x0);
            // result[0] is result[5] ^ 0x1, so flipping the same bit again makes result[9] equal
            // result[5].
            result[9] = (char) (result[0] ^ 0x0 ^ 0x1);
            result[10] = (char) (result[5] ^ 0x0);
            result[7] = (char) (result[10] ^ 0x1C);
            result[3] = (char) (result[7] ^ 0x0 ^ 0x0);
            result[6] = (char) (result[10] ^ 0x0 ^ 0x0);
            return result;
        }

        /**
         * Unlike the other empty helpers this one is static, but it likewise ignores i and returns
         * a new empty array.
         */
        private static char[] emptyCharsG2(int i) {
            return new char[0];
        }

        private static char[] decodeSixCharsJ(int i) {
            char[] result = new char[6];
            result[1] = (char) (i ^ 0xC28D);
            // 2 ^ 0x0 ^ 0x4 folds to 0x6.
            result[4] = (char) (result[1] ^ 2 ^ 0x0 ^ 0x4);
            result[0] = (char) (result[4] ^ 0xB);
            result[5] = (char) (result[0] ^ 0x3);
            // 0xE ^ 0x6 folds to 0x8.
            result[3] = (char) (result[0] ^ 0xE ^ 0x6);
            result[2] = (char) (result[5] ^ 0x6);
            return result;
        }

        private char[] decodeNineCharsB(int i) {
            char[] result = new char[9];
            // 0xD728 ^ 0xE503 folds to 0x322B.
            result[7] = (char) (i ^ 0xD728 ^ 0xE503);
            result[4] = (char) (result[7] ^ 0xC);
            result[6] = (char) (result[4] ^ 0x1C);
            result[5] = (char) (result[6] ^ 0x17);
            result[8] = (char) (result[7] ^ 0x5);
            result[1] = (char) (result[6] ^ 0x12 ^ 0x10);
            result[2] = (char) (result[4] ^ 0x2 ^ 0x5);
            result[3] = (char) (result[7] ^ 0xC);
            result[0] = (char) (result[7] ^ 0x11);
            return result;
        }

        private static char[] decodeSixCharsK(int i) {
            char[] result = new char[6];
            result[4] = (char) (i ^ 0xF17F);
            result[1] = (char) (result[4] ^ 0x1F);
            result[5] = (char) (result[1] ^ 0x7);
            // XOR with 0x0 makes result[0] an exact copy of result[5].
            result[0] = (char) (result[5] ^ 0x0);
            result[2] = (char) (result[0] ^ 0x1C);
            result[3] = (char) (result[1] ^ 0x17);
            return result;
        }

        private char[] decodeEighteenChars(int i) {
            char[] result = new char[18];
            result[13] = (char) (i ^ 0x7859);
            result[7] = (char) (result[13] ^ 0x4);
            // 0x8 ^ 0xA folds to 0x2.
            result[1] = (char) (result[13] ^ 0x8 ^ 0xA);
            result[4] = (char) (result[13] ^ 0x1D);
            result[17] = (char) (result[4] ^ 0xE);
            result[12] = (char) (result[13] ^ 0x18);
            result[8] = (char) (result[13] ^ 0x13);
            result[2] = (char) (result[4] ^ 0x4);
            result[10] = (char) (result[7] ^ 0x7);
            result[14] = (char) (result[17] ^ 0x4);
            result[16] = (char) (result[13] ^ 0x3);
            result[3] = (char) (result[13] ^ 0x15);
            // 0x1B ^ 0x1E folds to 0x5, and further down 0x3E ^ 0x14 folds to 0x2A.
            result[0] = (char) (result[13] ^ 0x1B ^ 0x1E);
            result[6] = (char) (result[10] ^ 0x3E ^ 0x14);
            result[15] = (char) (result[13] ^ 0x1A);
            result[11] = (char) (result[8] ^ 0x17);
            // 0x1D ^ 0x1C ^ 0x0 folds to 0x1, so result[5] differs from result[11] only in the
            // lowest bit.
            result[5] = (char) (result[11] ^ 0x1D ^ 0x1C ^ 0x0);
            result[9] = (char) (result[12] ^ 0x1A);
            return result;
        }

        private char[] decodeSixCharsL(int i) {
            char[] result = new char[6];
            // 0xAF1F ^ 0xEE9E folds to 0x4181.
            result[4] = (char) (i ^ 0xAF1F ^ 0xEE9E);
            // 0x30 ^ 0x43 folds to 0x73.
            result[5] = (char) (result[4] ^ 0x30 ^ 0x43);
            result[0] = (char) (result[4] ^ 0x75);
            result[3] = (char) (result[5] ^ 0x71);
            // 0x23 ^ 0x5C folds to 0x7F.
            result[2] = (char) (result[0] ^ 0x23 ^ 0x5C);
            // 0x3 ^ 0x2 ^ 0x0 folds to 0x1.
            result[1] = (char) (result[3] ^ 0x3 ^ 0x2 ^ 0x0);
            return result;
        }

        // Each helper below rebuilds a char array from the given key: one element is the key
        // XORed with a fixed constant, the others are derived from it by further XORs.

        private char[] decodeXorChunk01(int from) {
            char[] letters = new char[6];
            letters[0] = (char) (from ^ 0x74A7);
            letters[2] = (char) (letters[0] ^ 0x001C);
            // XOR with zero copies the value, so letters[5] always equals letters[0].
            letters[5] = (char) (letters[0] ^ 0x0000);
            letters[1] = (char) (letters[0] ^ 0x0007);
            letters[4] = (char) (letters[1] ^ 0x001F);
            letters[3] = (char) (letters[1] ^ 0x0017);
            return letters;
        }

        private char[] decodeXorChunk02(int from) {
            char[] letters = new char[6];
            // Only the low 16 bits survive the char cast, so this behaves like XOR with 0xEEF3,
            // and key bits above bit 15 are dropped. For example, keys 0x12345 and 0x2345 give the
            // same array.
            letters[1] = (char) (from ^ 0xFFFFEEF3);
            letters[5] = (char) (letters[1] ^ 0x0007);
            letters[2] = (char) (letters[1] ^ 0x001B);
            letters[0] = (char) (letters[1] ^ 7);
            letters[4] = (char) (letters[2] ^ 4);
            letters[3] = (char) (letters[5] ^ 0x0010);
            return letters;
        }

        private static char[] decodeXorChunk03(int from) {
            char[] letters = new char[6];
            letters[2] = (char) (from ^ 0x69CB);
            letters[1] = (char) (letters[2] ^ 0x0008);
            letters[3] = (char) (letters[1] ^ 5);
            letters[0] = (char) (letters[2] ^ 5);
            letters[4] = (char) (letters[0] ^ 0x000B);
            letters[5] = (char) (letters[3] ^ 0x000B);
            return letters;
        }

        private char[] decodeXorChunk04(int from) {
            char[] letters = new char[17];
            letters[7] = (char) (from ^ 0x0758);
            letters[1] = (char) (letters[7] ^ 0x001B);
            letters[9] = (char) (letters[1] ^ 0x0017);
            letters[16] = (char) (letters[1] ^ 0x000B);
            letters[13] = (char) (letters[16] ^ 0x001D);
            letters[15] = (char) (letters[9] ^ 0x0007);
            letters[11] = (char) (letters[7] ^ 0x000E);
            letters[5] = (char) (letters[9] ^ 3);
            letters[4] = (char) (letters[15] ^ 0x000D);
            letters[6] = (char) (letters[16] ^ 0x0016);
            letters[3] = (char) (letters[7] ^ 0x0010);
            letters[12] = (char) (letters[16] ^ 0x001C);
            letters[2] = (char) (letters[5] ^ 0x001C);
            letters[8] = (char) (letters[9] ^ 0x001B);
            letters[0] = (char) (letters[12] ^ 0x000A);
            letters[10] = (char) (letters[2] ^ 2);
            letters[14] = (char) (letters[1] ^ 0x000C);
            return letters;
        }

        private char[] decodeXorChunk05(int from) {
            char[] letters = new char[22];
            // The sign-extended constant reduces to its low 16 bits, 0xAFE3, once the result is
            // cast to char.
            letters[9] = (char) (from ^ 0xFFFFAFE3);
            letters[16] = (char) (letters[9] ^ 0x0010);
            letters[13] = (char) (letters[9] ^ 0x000B);
            letters[14] = (char) (letters[16] ^ 0x002A);
            letters[19] = (char) (letters[14] ^ 0x003E);
            letters[15] = (char) (letters[19] ^ 0x0012);
            letters[5] = (char) (letters[13] ^ 0x001A);
            letters[4] = (char) (letters[9] ^ 0x000A);
            letters[18] = (char) (letters[15] ^ 0x001E);
            letters[1] = (char) (letters[18] ^ 0x0015);
            letters[3] = (char) (letters[4] ^ 0x001B);
            letters[7] = (char) (letters[5] ^ 0x0018);
            letters[21] = (char) (letters[14] ^ 0x0026);
            letters[20] = (char) (letters[16] ^ 7);
            letters[8] = (char) (letters[20] ^ 0);
            letters[10] = (char) (letters[19] ^ 0x0015);
            letters[6] = (char) (letters[8] ^ 0x0013);
            letters[11] = (char) (letters[5] ^ 1);
            letters[12] = (char) (letters[20] ^ 0);
            letters[0] = (char) (letters[8] ^ 0x0017);
            letters[2] = (char) (letters[9] ^ 0x0015);
            letters[17] = (char) (letters[20] ^ 0x001F);
            return letters;
        }

        private char[] decodeXorChunk06(int from) {
            char[] letters = new char[8];
            letters[1] = (char) (from ^ 0xFFFFB939);
            letters[2] = (char) (letters[1] ^ 0x0008);
            letters[4] = (char) (letters[1] ^ 0x0017);
            letters[7] = (char) (letters[4] ^ 7);
            letters[3] = (char) (letters[7] ^ 5);
            letters[0] = (char) (letters[3] ^ 8);
            letters[5] = (char) (letters[1] ^ 0x0016);
            letters[6] = (char) (letters[4] ^ 0x001B);
            return letters;
        }

        private char[] decodeXorChunk07(int from) {
            char[] letters = new char[6];
            letters[0] = (char) (from ^ 0x79d3);
            letters[1] = (char) (letters[0] ^ 0x002b);
            letters[3] = (char) (letters[0] ^ 0x002b);
            letters[5] = (char) (letters[3] ^ 0x0011);
            letters[2] = (char) (letters[0] ^ 0x0036);
            letters[4] = (char) (letters[2] ^ 0x0005);
            return letters;
        }

        private static char[] decodeXorChunk08(int from) {
            char[] letters = new char[3];
            letters[2] = (char) (from ^ 0xef8);
            letters[0] = (char) (letters[2] ^ 0x0003);
            letters[1] = (char) (letters[2] ^ 0x0006);
            return letters;
        }

        private char[] decodeXorChunk09(int from) {
            // A single-element result, so the output depends on the low 16 bits of the key alone.
            char[] letters = new char[1];
            letters[0] = (char) (from ^ 0xFFFF82A7);
            return letters;
        }

        private static char[] decodeXorChunk10(int from) {
            char[] letters = new char[3];
            letters[2] = (char) (from ^ 0xFFFFA6F0);
            letters[0] = (char) (letters[2] ^ 0x0017);
            letters[1] = (char) (letters[2] ^ 0x0015);
            return letters;
        }

        private static char[] decodeXorChunk11(int from) {
            char[] letters = new char[6];
            letters[1] = (char) (from ^ 0x685D);
            letters[0] = (char) (letters[1] ^ 0x000D);
            letters[4] = (char) (letters[1] ^ 6);
            letters[3] = (char) (letters[0] ^ 8);
            letters[5] = (char) (letters[1] ^ 0x000E);
            letters[2] = (char) (letters[3] ^ 0x000D);
            return letters;
        }

        private static char[] decodeXorChunk12(int from) {
            char[] letters = new char[7];
            letters[2] = (char) (from ^ 0xFFFF8579);
            // letters[5], letters[4] and letters[1] all end up equal to letters[2]. That is
            // because 0x1c XORed in twice cancels out. letters[6] also equals letters[2], since
            // its two XORs with 1 cancel as well.
            letters[5] = (char) (letters[2] ^ 0);
            letters[0] = (char) (letters[2] ^ 1);
            letters[3] = (char) (letters[2] ^ 0x001c);
            letters[4] = (char) (letters[3] ^ 0x001c);
            letters[1] = (char) (letters[3] ^ 0x001c);
            letters[6] = (char) (letters[0] ^ 1);
            return letters;
        }

        private char[] decodeXorChunk13(int from) {
            char[] letters = new char[14];
            letters[4] = (char) (from ^ 0x70CF);
            letters[0] = (char) (letters[4] ^ 0x33);
            letters[7] = (char) (letters[0] ^ 0x38);
            letters[11] = (char) (letters[4] ^ 0x1E);
            letters[9] = (char) (letters[11] ^ 0x1D);
            letters[13] = (char) (letters[9] ^ 0x18);
            letters[2] = (char) (letters[7] ^ 0x000E);
            letters[1] = (char) (letters[2] ^ 0x000F);
            letters[8] = (char) (letters[11] ^ 0x0010);
            letters[3] = (char) (letters[1] ^ 0x000A);
            letters[5] = (char) (letters[0] ^ 0x0036);
            letters[10] = (char) (letters[1] ^ 0x001E);
            letters[6] = (char) (letters[2] ^ 7);
            letters[12] = (char) (letters[13] ^ 0x0018);
            return letters;
        }

        private char[] decodeXorChunk14(int from) {
            // Always returns a new, empty array. The key is never read.
            char[] letters = new char[0];
            return letters;
        }

        private static char[] decodeXorChunk15(int from) {
            char[] letters = new char[6];
            letters[2] = (char) (from ^ 0xffffa469);
            letters[4] = (char) (letters[2] ^ 0x0000000e);
            letters[1] = (char) (letters[4] ^ 6);
            letters[3] = (char) (letters[4] ^ 3);
            letters[0] = (char) (letters[3] ^ 8);
            letters[5] = (char) (letters[4] ^ 8);
            return letters;
        }

        private char[] decodeXorChunk16(int from) {
            char[] letters = new char[15];
            letters[6] = (char) (from ^ 0x4DB1);
            letters[13] = (char) (letters[6] ^ 0x001B);
            letters[2] = (char) (letters[13] ^ 0x001F);
            letters[10] = (char) (letters[2] ^ 5);
            letters[9] = (char) (letters[13] ^ 0x000D);
            letters[14] = (char) (letters[13] ^ 1);
            letters[11] = (char) (letters[2] ^ 4);
            letters[7] = (char) (letters[11] ^ 6);
            letters[12] = (char) (letters[13] ^ 6);
            letters[1] = (char) (letters[7] ^ 0x000A);
            letters[8] = (char) (letters[11] ^ 0x001D);
            letters[4] = (char) (letters[6] ^ 0x001B);
            letters[5] = (char) (letters[12] ^ 7);
            letters[3] = (char) (letters[9] ^ 1);
            letters[0] = (char) (letters[3] ^ 6);
            return letters;
        }

        private char[] decodeXorChunk17(int from) {
            char[] letters = new char[28];
            letters[21] = (char) (from ^ 0x6825);
            letters[12] = (char) (letters[21] ^ 1);
            letters[2] = (char) (letters[21] ^ 3);
            letters[17] = (char) (letters[12] ^ 0x001B);
            letters[11] = (char) (letters[12] ^ 6);
            // XOR with zero makes letters[16] a copy of letters[11]. The same applies to
            // letters[13] from letters[17] and letters[18] from letters[4].
            letters[16] = (char) (letters[11] ^ 0);
            letters[4] = (char) (letters[12] ^ 0x001D);
            letters[0] = (char) (letters[12] ^ 0x0017);
            letters[9] = (char) (letters[17] ^ 6);
            letters[3] = (char) (letters[12] ^ 6);
            letters[8] = (char) (letters[0] ^ 6);
            letters[13] = (char) (letters[17] ^ 0);
            letters[27] = (char) (letters[21] ^ 0x000A);
            letters[24] = (char) (letters[16] ^ 0x0019);
            letters[1] = (char) (letters[24] ^ 0x0015);
            letters[25] = (char) (letters[12] ^ 0x0013);
            letters[19] = (char) (letters[4] ^ 1);
            letters[7] = (char) (letters[19] ^ 2);
            letters[22] = (char) (letters[21] ^ 6);
            letters[26] = (char) (letters[16] ^ 6);
            letters[23] = (char) (letters[22] ^ 0x0018);
            letters[18] = (char) (letters[4] ^ 0);
            letters[5] = (char) (letters[12] ^ 6);
            letters[20] = (char) (letters[8] ^ 0x003c);
            letters[10] = (char) (letters[1] ^ 0x0016);
            letters[6] = (char) (letters[18] ^ 0x000E);
            letters[15] = (char) (letters[27] ^ 0x000C);
            letters[14] = (char) (letters[25] ^ 3);
            return letters;
        }

        private static char[] decodeXorChunk18(int from) {
            char[] letters = new char[6];
            letters[0] = (char) (from ^ 0xFFFFFFB2);
            letters[2] = (char) (letters[0] ^ 0x0005);
            letters[3] = (char) (letters[0] ^ 8);
            letters[4] = (char) (letters[0] ^ 0x000B);
            letters[1] = (char) (letters[4] ^ 6);
            letters[5] = (char) (letters[1] ^ 0x000E);
            return letters;
        }

        private char[] decodeXorChunk19(int from) {
            char[] letters = new char[23];
            letters[19] = (char) (from ^ 0x225D);
            // The decimal 20 here and the 15 on later lines are ordinary XOR masks. Mixing decimal
            // and hex literals does not change the arithmetic.
            letters[2] = (char) (letters[19] ^ 20);
            letters[0] = (char) (letters[19] ^ 2);
            letters[11] = (char) (letters[2] ^ 0x002A);
            letters[8] = (char) (letters[0] ^ 0x0010);
            letters[13] = (char) (letters[8] ^ 0x0016);
            letters[4] = (char) (letters[13] ^ 1);
            letters[3] = (char) (letters[11] ^ 0x003D);
            letters[1] = (char) (letters[0] ^ 15);
            letters[18] = (char) (letters[1] ^ 0x001A);
            letters[16] = (char) (letters[1] ^ 0x001E);
            letters[12] = (char) (letters[19] ^ 0x0013);
            letters[14] = (char) (letters[2] ^ 1);
            letters[15] = (char) (letters[1] ^ 0x0019);
            letters[22] = (char) (letters[19] ^ 4);
            letters[9] = (char) (letters[13] ^ 12);
            letters[20] = (char) (letters[0] ^ 15);
            letters[10] = (char) (letters[15] ^ 1);
            letters[21] = (char) (letters[0] ^ 0x0016);
            letters[7] = (char) (letters[2] ^ 0x001A);
            letters[6] = (char) (letters[14] ^ 4);
            letters[17] = (char) (letters[20] ^ 2);
            letters[5] = (char) (letters[8] ^ 0x0016);
            return letters;
        }

        private char[] decodeXorChunk20(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        private static char[] decodeXorChunk21(int from) {
            char[] letters = new char[4];
            // letters[1] and letters[3] are zero-XOR copies of letters[2]. letters[0] differs from
            // them only in the lowest bit.
            letters[2] = (char) (from ^ 0xFFFFF7CF);
            letters[3] = (char) (letters[2] ^ 0);
            letters[0] = (char) (letters[2] ^ 1);
            letters[1] = (char) (letters[3] ^ 0);
            return letters;
        }

        private static char[] decodeXorChunk22(int from) {
            char[] letters = new char[9];
            // Every element except letters[0] ends up equal to letters[6]. letters[2] and
            // letters[7] get back there because their two XORs with 1 cancel.
            letters[6] = (char) (from ^ 0xFFFFA54F);
            letters[1] = (char) (letters[6] ^ 0x0000);
            letters[4] = (char) (letters[6] ^ 0);
            letters[8] = (char) (letters[1] ^ 0x0000);
            letters[0] = (char) (letters[4] ^ 1);
            letters[3] = (char) (letters[4] ^ 0x0000);
            letters[5] = (char) (letters[8] ^ 0x0000);
            letters[2] = (char) (letters[0] ^ 1);
            letters[7] = (char) (letters[0] ^ 1);
            return letters;
        }

        private static char[] decodeXorChunk23(int from) {
            char[] letters = new char[6];
            letters[0] = (char) (from ^ 0xFFFFCB2E);
            letters[1] = (char) (letters[0] ^ 0x000D);
            letters[4] = (char) (letters[0] ^ 0x000B);
            letters[3] = (char) (letters[1] ^ 5);
            letters[2] = (char) (letters[3] ^ 0x000D);
            letters[5] = (char) (letters[4] ^ 8);
            return letters;
        }

        private char[] decodeXorChunk24(int from) {
            char[] letters = new char[6];
            letters[4] = (char) (from ^ 0x44FD);
            letters[1] = (char) (letters[4] ^ 0x0018);
            letters[3] = (char) (letters[1] ^ 0);
            letters[5] = (char) (letters[1] ^ 0x0011);
            letters[0] = (char) (letters[3] ^ 0x002B);
            letters[2] = (char) (letters[5] ^ 0x000C);
            return letters;
        }

        private static char[] decodeXorChunk25(int from) {
            char[] letters = new char[27];
            // The largest result here, at 27 chars. Masks such as 0x47 and 0x48 flip bits above
            // the low five, so results can span a wider range than in the smaller helpers.
            letters[21] = (char) (from ^ 0x9AA);
            letters[7] = (char) (letters[21] ^ 0x002D);
            letters[16] = (char) (letters[7] ^ 0x0025);
            letters[10] = (char) (letters[21] ^ 0x000D);
            letters[0] = (char) (letters[16] ^ 0x0047);
            letters[2] = (char) (letters[7] ^ 0x002A);
            letters[14] = (char) (letters[2] ^ 0x0016);
            letters[19] = (char) (letters[10] ^ 0x000C);
            letters[24] = (char) (letters[2] ^ 0x000F);
            letters[15] = (char) (letters[21] ^ 5);
            letters[25] = (char) (letters[16] ^ 5);
            letters[26] = (char) (letters[19] ^ 1);
            letters[20] = (char) (letters[15] ^ 0x000D);
            letters[11] = (char) (letters[25] ^ 0x001F);
            letters[4] = (char) (letters[25] ^ 0x000C);
            letters[5] = (char) (letters[0] ^ 0x0048);
            letters[22] = (char) (letters[10] ^ 0x003F);
            letters[3] = (char) (letters[14] ^ 0x001D);
            letters[18] = (char) (letters[0] ^ 0x0042);
            letters[1] = (char) (letters[14] ^ 0x002A);
            letters[17] = (char) (letters[21] ^ 0x22);
            letters[12] = (char) (letters[7] ^ 32);
            // 0x000008 is simply 8, and the leading zeros have no effect.
            letters[9] = (char) (letters[20] ^ 0x000008);
            letters[23] = (char) (letters[4] ^ 4);
            // XOR with zero makes letters[13] a copy of letters[9].
            letters[13] = (char) (letters[9] ^ 0);
            letters[8] = (char) (letters[24] ^ 2);
            letters[6] = (char) (letters[19] ^ 0x000E);
            return letters;
        }

        private char[] decodeXorChunk26(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        private char[] decodeXorChunk27(int from) {
            char[] letters = new char[1];
            letters[0] = (char) (from ^ 0x0B32);
            return letters;
        }

        private static char[] decodeXorChunk28(int from) {
            char[] letters = new char[5];
            letters[2] = (char) (from ^ 0xffffc8ae);
            // letters[3] always equals letters[2]. The remaining elements are derived from it in a
            // chain, so each one depends on the one set just before it.
            letters[3] = (char) (letters[2] ^ 0);
            letters[0] = (char) (letters[3] ^ 0x001D);
            letters[1] = (char) (letters[0] ^ 0x001C);
            letters[4] = (char) (letters[1] ^ 20);
            return letters;
        }

        private char[] decodeXorChunk29(int from) {
            char[] letters = new char[5];
            letters[4] = (char) (from ^ 0x289E);
            letters[2] = (char) (letters[4] ^ 0x001D);
            letters[3] = (char) (letters[2] ^ 0x000A);
            letters[1] = (char) (letters[4] ^ 6);
            letters[0] = (char) (letters[2] ^ 0x0008);
            return letters;
        }

        private char[] decodeXorChunk30(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        private static char[] decodeXorChunk31(int from) {
            char[] letters = new char[5];
            letters[1] = (char) (from ^ 0x4e85);
            letters[0] = (char) (letters[1] ^ 0x001c);
            letters[2] = (char) (letters[0] ^ 0x001D);
            letters[4] = (char) (letters[2] ^ 0x0015);
            letters[3] = (char) (letters[4] ^ 0x0015);
            return letters;
        }

        private static char[] decodeXorChunk32(int from) {
            char[] letters = new char[4];
            letters[2] = (char) (from ^ 0x631F);
            letters[0] = (char) (letters[2] ^ 0x001D);
            letters[1] = (char) (letters[2] ^ 0x0001);
            letters[3] = (char) (letters[2] ^ 0);
            return letters;
        }

        private static char[] decodeXorChunk33(int from) {
            char[] letters = new char[2];
            letters[1] = (char) (from ^ 0x47b8);
            letters[0] = (char) (letters[1] ^ 0x0002);
            return letters;
        }

        private char[] decodeXorChunk34(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        private char[] decodeXorChunk35(int from) {
            char[] letters = new char[11];
            letters[2] = (char) (from ^ 0xffffb729);
            letters[4] = (char) (letters[2] ^ 7);
            letters[8] = (char) (letters[2] ^ 3);
            letters[0] = (char) (letters[2] ^ 0x0011);
            letters[9] = (char) (letters[0] ^ 0x001E);
            letters[1] = (char) (letters[9] ^ 0x0018);
            letters[5] = (char) (letters[8] ^ 2);
            // XOR with zero makes letters[10] a copy of letters[4].
            letters[10] = (char) (letters[4] ^ 0);
            letters[6] = (char) (letters[5] ^ 0x0017);
            letters[7] = (char) (letters[0] ^ 0x001D);
            letters[3] = (char) (letters[4] ^ 15);
            return letters;
        }

        private char[] decodeXorChunk36(int from) {
            char[] letters = new char[17];
            letters[15] = (char) (from ^ 0xffffc0da);
            letters[14] = (char) (letters[15] ^ 0x001C);
            letters[9] = (char) (letters[15] ^ 0x0007);
            letters[4] = (char) (letters[14] ^ 0x0011);
            letters[16] = (char) (letters[14] ^ 0x0007);
            letters[1] = (char) (letters[4] ^ 0x001D);
            letters[12] = (char) (letters[16] ^ 0x001C);
            letters[0] = (char) (letters[16] ^ 0x0016);
            letters[3] = (char) (letters[4] ^ 0x0016);
            letters[2] = (char) (letters[16] ^ 3);
            letters[5] = (char) (letters[16] ^ 0x001F);
            letters[13] = (char) (letters[0] ^ 0x000B);
            letters[10] = (char) (letters[5] ^ 0x001E);
            letters[6] = (char) (letters[3] ^ 0x0016);
            letters[7] = (char) (letters[14] ^ 0x0017);
            letters[11] = (char) (letters[5] ^ 1);
            letters[8] = (char) (letters[3] ^ 7);
            return letters;
        }

        private char[] decodeXorChunk37(int from) {
            char[] letters = new char[5];
            letters[3] = (char) (from ^ 0xFFFF9D04);
            letters[1] = (char) (letters[3] ^ 0x000F);
            // letters[0], letters[2] and letters[4] are all zero-XOR copies of letters[3]. Only
            // letters[1] differs from them.
            letters[4] = (char) (letters[3] ^ 0);
            letters[2] = (char) (letters[4] ^ 0);
            letters[0] = (char) (letters[4] ^ 0);
            return letters;
        }

        private char[] decodeXorChunk38(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        ImageView iconDelete;

        // Each of the following builds an obfuscated character sequence from the given key.
        private static char[] decode80e2(int key) {
            char[] chars = new char[5];
            // The cast to char keeps only the low 16 bits, so the 0xffff prefix of the constant
            // never reaches the result. Only the low 16 bits of key matter.
            chars[0] = (char) (0xffff80e2 ^ key);
            // Every later slot is an XOR of a slot already filled. All five characters therefore
            // follow from the one key, and the same key always gives the same array.
            chars[2] = (char) (chars[0] ^ 0x1d);
            chars[1] = (char) (chars[0] ^ 0x1c);
            chars[3] = (char) (chars[1] ^ 1);
            chars[4] = (char) (chars[0] ^ 8);
            return chars;
        }

        private char[] decodeAce9(int key) {
            char[] chars = new char[9];
            // Slots are filled out of index order, and each line reads a slot set by an earlier
            // line. Moving a line above its source would read a char that is still zero.
            chars[5] = (char) (0xfffface9 ^ key);
            chars[4] = (char) (chars[5] ^ 0x11);
            chars[1] = (char) (chars[4] ^ 0x1d);
            chars[8] = (char) (chars[1] ^ 0x16);
            chars[6] = (char) (chars[5] ^ 1);
            chars[2] = (char) (chars[8] ^ 0x1e);
            chars[7] = (char) (chars[2] ^ 2);
            // XOR with 0 makes chars[3] always equal chars[7].
            chars[3] = (char) (chars[7] ^ 0);
            chars[0] = (char) (chars[3] ^ 0x17);
            return chars;
        }

        private static char[] decodeEac1(int key) {
            char[] chars = new char[4];
            chars[1] = (char) (0xffffeac1 ^ key);
            // XOR with 0 makes chars[2] a copy of chars[1].
            chars[2] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[1] ^ 1);
            chars[3] = (char) (chars[0] ^ 1);
            return chars;
        }

        private static char[] decode57d9(int key) {
            char[] chars = new char[5];
            // This constant already fits in 16 bits. After the char cast it behaves just like the
            // 0xffff-prefixed constants in the other methods.
            chars[1] = (char) (0x57d9 ^ key);
            chars[3] = (char) (chars[1] ^ 0x1c);
            chars[0] = (char) (chars[1] ^ 0x1d);
            chars[2] = (char) (chars[3] ^ 0);
            chars[4] = (char) (chars[3] ^ 0);
            return chars;
        }

        private static char[] decode14c2(int key) {
            char[] chars = new char[6];
            chars[3] = (char) (0x14c2 ^ key);
            chars[1] = (char) (chars[3] ^ 5);
            chars[0] = (char) (chars[3] ^ 8);
            chars[2] = (char) (chars[3] ^ 0xd);
            chars[5] = (char) (chars[0] ^ 3);
            chars[4] = (char) (chars[1] ^ 6);
            return chars;
        }

        private char[] decode810e(int key) {
            // One key gives exactly one character.
            return new char[]{(char) (0xffff810e ^ key)};
        }

        private static char[] decode8560(int key) {
            char[] chars = new char[6];
            chars[1] = (char) (0xffff8560 ^ key);
            chars[3] = (char) (chars[1] ^ 5);
            chars[5] = (char) (chars[1] ^ 0xe);
            chars[4] = (char) (chars[1] ^ 6);
            chars[2] = (char) (chars[5] ^ 6);
            chars[0] = (char) (chars[5] ^ 3);
            return chars;
        }

        private char[] decodeEmpty(int key) {
            // The key is ignored, and the result is always a new empty array, never null.
            return new char[0];
        }

        private static char[] decode8633(int key) {
            char[] chars = new char[6];
            chars[2] = (char) (0xffff8633 ^ key);
            chars[0] = (char) (chars[2] ^ 1);
            chars[5] = (char) (chars[0] ^ 1);
            chars[4] = (char) (chars[5] ^ 0);
            chars[1] = (char) (chars[0] ^ 1);
            chars[3] = (char) (chars[0] ^ 1);
            return chars;
        }

        private static char[] decode310f(int key) {
            char[] chars = new char[3];
            chars[0] = (char) (0x310f ^ key);
            chars[1] = (char) (chars[0] ^ 2);
            chars[2] = (char) (chars[1] ^ 0x15);
            return chars;
        }

        private char[] decodeAcd0(int key) {
            char[] chars = new char[11];
            chars[5] = (char) (0xffffacd0 ^ key);
            chars[7] = (char) (chars[5] ^ 0xd);
            chars[1] = (char) (chars[7] ^ 0x1b);
            chars[10] = (char) (chars[1] ^ 0x10);
            chars[6] = (char) (chars[5] ^ 0x17);
            chars[3] = (char) (chars[7] ^ 4);
            chars[9] = (char) (chars[1] ^ 0x18);
            chars[8] = (char) (chars[7] ^ 0xf);
            chars[4] = (char) (chars[7] ^ 0xb);
            chars[0] = (char) (chars[8] ^ 0x12);
            chars[2] = (char) (chars[8] ^ 3);
            return chars;
        }

        private char[] decodeFb25(int key) {
            char[] chars = new char[11];
            chars[4] = (char) (0xfffffb25 ^ key);
            chars[9] = (char) (chars[4] ^ 0xd);
            chars[5] = (char) (chars[9] ^ 0xc);
            chars[3] = (char) (chars[5] ^ 7);
            chars[6] = (char) (chars[5] ^ 0x15);
            chars[1] = (char) (chars[9] ^ 5);
            chars[10] = (char) (chars[6] ^ 4);
            chars[8] = (char) (chars[1] ^ 0x1f);
            chars[7] = (char) (chars[4] ^ 0xb);
            chars[2] = (char) (chars[3] ^ 0x17);
            chars[0] = (char) (chars[10] ^ 0x17);
            return chars;
        }

        private char[] decode925e(int key) {
            char[] chars = new char[9];
            chars[3] = (char) (0xffff925e ^ key);
            chars[0] = (char) (chars[3] ^ 0x17);
            chars[7] = (char) (chars[0] ^ 0x17);
            chars[2] = (char) (chars[0] ^ 0x15);
            chars[8] = (char) (chars[0] ^ 0xb);
            chars[1] = (char) (chars[0] ^ 0x1d);
            chars[5] = (char) (chars[7] ^ 6);
            chars[6] = (char) (chars[0] ^ 0x10);
            chars[4] = (char) (chars[7] ^ 0x17);
            return chars;
        }

        private static char[] decodeE3c0(int key) {
            char[] chars = new char[6];
            chars[2] = (char) (0xffffe3c0 ^ key);
            chars[1] = (char) (chars[2] ^ 0);
            chars[4] = (char) (chars[2] ^ 0);
            chars[3] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[3] ^ 1);
            chars[5] = (char) (chars[3] ^ 0);
            return chars;
        }

        private static char[] decodeB8bd(int key) {
            char[] chars = new char[27];
            // All 27 slots descend from chars[0] through chains of XORs. For example, chars[10]
            // needs chars[25], which needs chars[5], so those lines must stay in this order.
            chars[0] = (char) (0xffffb8bd ^ key);
            chars[5] = (char) (chars[0] ^ 0x48);
            chars[3] = (char) (chars[5] ^ 0xb);
            chars[19] = (char) (chars[0] ^ 0x4e);
            chars[25] = (char) (chars[5] ^ 0xa);
            chars[17] = (char) (chars[5] ^ 0x25);
            chars[15] = (char) (chars[17] ^ 0x27);
            chars[9] = (char) (chars[15] ^ 5);
            chars[14] = (char) (chars[17] ^ 0x33);
            chars[11] = (char) (chars[17] ^ 0x30);
            chars[16] = (char) (chars[0] ^ 0x47);
            chars[13] = (char) (chars[14] ^ 0x11);
            chars[18] = (char) (chars[0] ^ 0x42);
            chars[4] = (char) (chars[14] ^ 0x10);
            chars[23] = (char) (chars[3] ^ 9);
            // XOR with 0 makes chars[10] an exact copy of chars[25].
            chars[10] = (char) (chars[25] ^ 0);
            chars[26] = (char) (chars[0] ^ 0x4f);
            chars[21] = (char) (chars[15] ^ 5);
            chars[6] = (char) (chars[14] ^ 0x1e);
            chars[22] = (char) (chars[0] ^ 0x7d);
            chars[7] = (char) (chars[26] ^ 0x2d);
            chars[1] = (char) (chars[11] ^ 0x29);
            chars[2] = (char) (chars[9] ^ 7);
            chars[8] = (char) (chars[22] ^ 0x38);
            chars[20] = (char) (chars[11] ^ 0x1a);
            chars[12] = (char) (chars[6] ^ 2);
            chars[24] = (char) (chars[10] ^ 5);
            return chars;
        }

        private static char[] decodeB7b7(int key) {
            char[] chars = new char[3];
            chars[1] = (char) (0xffffb7b7 ^ key);
            chars[2] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[1] ^ 5);
            return chars;
        }

        private static char[] decode95cf(int key) {
            char[] chars = new char[3];
            chars[1] = (char) (0xffff95cf ^ key);
            chars[2] = (char) (chars[1] ^ 6);
            chars[0] = (char) (chars[2] ^ 3);
            return chars;
        }

        private static char[] decode0e9a(int key) {
            char[] chars = new char[6];
            chars[4] = (char) (0xe9a ^ key);
            chars[3] = (char) (chars[4] ^ 3);
            chars[1] = (char) (chars[4] ^ 6);
            chars[5] = (char) (chars[3] ^ 0xb);
            chars[0] = (char) (chars[1] ^ 0xd);
            chars[2] = (char) (chars[4] ^ 0xe);
            return chars;
        }

        private static char[] decode8efb(int key) {
            char[] chars = new char[5];
            chars[1] = (char) (0xffff8efb ^ key);
            chars[3] = (char) (chars[1] ^ 0);
            chars[2] = (char) (chars[3] ^ 0xd);
            chars[4] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[4] ^ 0);
            return chars;
        }

        private char[] decode5631(int key) {
            char[] chars = new char[5];
            chars[4] = (char) (0x5631 ^ key);
            chars[3] = (char) (chars[4] ^ 0x73);
            chars[1] = (char) (chars[4] ^ 0x79);
            chars[0] = (char) (chars[4] ^ 6);
            chars[2] = (char) (chars[4] ^ 0x71);
            return chars;
        }

        /**
         * This is an inner class, so each listener needs an enclosing CalViewHolder instance. It
         * keeps whatever activity it is given, and nothing here checks that for null.
         */
        public class ActivityFocusListener implements View.OnFocusChangeListener {

            private FragmentActivity activity;

            public ActivityFocusListener(FragmentActivity activity) {
                this.activity = activity;
            }
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // focusPending means a field failed validation and focus is being sent back to
                    // focusedView.
                    if (focusPending) {
                        // Some other field took focus before the invalid one got it back. That
                        // field gives up focus and focus returns to the invalid field.
                        if (focusedView != view) {
                            char[] tagChars = new char[23];
                            tagChars[4] = (char) (0x2bd2 ^ 0x2ba1);
                            tagChars[14] = (char) (tagChars[4] ^ 0x16);
                            tagChars[2] = (char) (tagChars[4] ^ 0x1b);
                            tagChars[18] = (char) (tagChars[14] ^ 0xc);
                            tagChars[8] = (char) (tagChars[2] ^ 0x1d);
                            tagChars[15] = (char) (tagChars[4] ^ 1);
                            tagChars[3] = (char) (tagChars[18] ^ 8);
                            tagChars[7] = (char) (tagChars[3] ^ 2);
                            tagChars[17] = (char) (tagChars[8] ^ 0x11);
                            tagChars[19] = (char) (tagChars[18] ^ 8);
                            tagChars[10] = (char) (tagChars[17] ^ 0x44);
                            tagChars[11] = (char) (tagChars[10] ^ 0x41);
                            tagChars[22] = (char) (tagChars[18] ^ 0xe);
                            tagChars[1] = (char) (tagChars[7] ^ 0x3c);
                            tagChars[20] = (char) (tagChars[1] ^ 0x33);
                            tagChars[0] = (char) (tagChars[2] ^ 0x43);
                            tagChars[13] = (char) (tagChars[14] ^ 0x11);
                            tagChars[21] = (char) (tagChars[19] ^ 0xe);
                            tagChars[6] = (char) (tagChars[17] ^ 0xb);
                            tagChars[12] = (char) (tagChars[4] ^ 0x15);
                            tagChars[5] = (char) (tagChars[14] ^ 0x23);
                            tagChars[9] = (char) (tagChars[15] ^ 1);
                            tagChars[16] = (char) (tagChars[15] ^ 0x52);
                            final String logTag = new String(tagChars).intern();
                            char[] prefixChars = new char[7];
                            prefixChars[0] = (char) (0xffffbded ^ 0xffffbdcd);
                            prefixChars[4] = (char) (prefixChars[0] ^ 0);
                            prefixChars[5] = (char) (prefixChars[4] ^ 0x1d);
                            prefixChars[2] = (char) (prefixChars[5] ^ 0x1d);
                            prefixChars[1] = (char) (prefixChars[0] ^ 0x1a);
                            prefixChars[3] = (char) (prefixChars[1] ^ 0x4c);
                            prefixChars[6] = (char) (prefixChars[1] ^ 0x1a);
                            final StringBuilder message = new StringBuilder().append(new String(prefixChars).intern());
                            String tagText;
                            if (view.getTag().toString() == null) {
                                char[] nullChars = new char[4];
                                nullChars[1] = (char) (0x2609 ^ 0x267c);
                                nullChars[0] = (char) (nullChars[1] ^ 0x1b);
                                nullChars[2] = (char) (nullChars[0] ^ 2);
                                nullChars[3] = (char) (nullChars[1] ^ 0x19);
                                tagText = new String(nullChars).intern();
                            } else {
                                tagText = view.getTag().toString();
                            }
                            Logger2.log(logTag, message.append(tagText).toString());
                            // Focus is cleared from the wrong field before refocusing, so two
                            // fields never both act as focused.
                            view.clearFocus();
                            focusFieldView(focusedView, true);
                        } else {
                            char[] tagChars = new char[20];
                            tagChars[1] = (char) (0xffff92a4 ^ 0xffff92fb);
                            tagChars[16] = (char) (tagChars[1] ^ 0x29);
                            tagChars[11] = (char) (tagChars[16] ^ 5);
                            tagChars[3] = (char) (tagChars[16] ^ 0x17);
                            tagChars[19] = (char) (tagChars[1] ^ 0x28);
                            tagChars[6] = (char) (tagChars[16] ^ 0x19);
                            tagChars[5] = (char) (tagChars[16] ^ 0x30);
                            tagChars[14] = (char) (tagChars[6] ^ 0xa);
                            tagChars[15] = (char) (tagChars[11] ^ 0x53);
                            tagChars[8] = (char) (tagChars[3] ^ 0x14);
                            tagChars[0] = (char) (tagChars[16] ^ 0x5d);
                            tagChars[18] = (char) (tagChars[1] ^ 0x3a);
                            tagChars[13] = (char) (tagChars[1] ^ 0x32);
                            tagChars[7] = (char) (tagChars[3] ^ 2);
                            tagChars[10] = (char) (tagChars[11] ^ 0x53);
                            tagChars[9] = (char) (tagChars[5] ^ 0x35);
                            tagChars[2] = (char) (tagChars[16] ^ 0x1e);
                            tagChars[12] = (char) (tagChars[19] ^ 0x16);
                            tagChars[17] = (char) (tagChars[2] ^ 1);
                            tagChars[4] = (char) (tagChars[2] ^ 0x1b);
                            final String logTag = new String(tagChars).intern();
                            char[] prefixChars = new char[19];
                            prefixChars[14] = (char) (0x311c ^ 0x3169);
                            prefixChars[2] = (char) (prefixChars[14] ^ 0x48);
                            prefixChars[10] = (char) (prefixChars[14] ^ 0x1b);
                            prefixChars[11] = (char) (prefixChars[10] ^ 0x28);
                            prefixChars[3] = (char) (prefixChars[10] ^ 0x53);
                            prefixChars[16] = (char) (prefixChars[3] ^ 0x1d);
                            prefixChars[4] = (char) (prefixChars[10] ^ 0x4e);
                            prefixChars[8] = (char) (prefixChars[2] ^ 0x4a);
                            prefixChars[12] = (char) (prefixChars[3] ^ 0x52);
                            prefixChars[9] = (char) (prefixChars[2] ^ 0x74);
                            prefixChars[7] = (char) (prefixChars[2] ^ 0x58);
                            prefixChars[0] = (char) (prefixChars[11] ^ 0x30);
                            prefixChars[17] = (char) (prefixChars[11] ^ 0x7b);
                            prefixChars[18] = (char) (prefixChars[4] ^ 0);
                            prefixChars[6] = (char) (prefixChars[18] ^ 0x49);
                            prefixChars[15] = (char) (prefixChars[14] ^ 6);
                            prefixChars[13] = (char) (prefixChars[11] ^ 0x25);
                            prefixChars[5] = (char) (prefixChars[14] ^ 3);
                            prefixChars[1] = (char) (prefixChars[14] ^ 0x55);
                            final StringBuilder message = new StringBuilder().append(new String(prefixChars).intern());
                            String tagText;
                            if (view.getTag() == null) {
                                char[] nullChars = new char[4];
                                nullChars[3] = (char) (0x4551 ^ 0x453d);
                                nullChars[0] = (char) (nullChars[3] ^ 2);
                                nullChars[2] = (char) (nullChars[0] ^ 2);
                                nullChars[1] = (char) (nullChars[0] ^ 0x1b);
                                tagText = new String(nullChars).intern();
                            } else {
                                tagText = view.getTag().toString();
                            }
                            Logger2.log(logTag, message.append(tagText).toString());
                        }
                        // The pending state ends on the first focus gain after it was set,
                        // whichever branch ran. Later gains are treated as normal.
                        focusPending = false;
                    } else {
                        // Setting this before any delayed task runs stops the keyboard hide posted
                        // by the field just left, when focus moves straight from one field to
                        // another.
                        awaitingFocus = true;
                        focusedView = view;
                        // Keeps the keyboard up while the user moves between fields.
                        CalViewHolder.this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        char[] tagChars = new char[10];
                        tagChars[5] = (char) (0x45e1 ^ 0x45a7);
                        tagChars[1] = (char) (tagChars[5] ^ 0x19);
                        tagChars[3] = (char) (tagChars[1] ^ 0x3e);
                        tagChars[0] = (char) (tagChars[5] ^ 0x6d);
                        tagChars[4] = (char) (tagChars[5] ^ 0x35);
                        tagChars[6] = (char) (tagChars[1] ^ 0x30);
                        tagChars[8] = (char) (tagChars[0] ^ 0x5e);
                        tagChars[2] = (char) (tagChars[3] ^ 9);
                        tagChars[7] = (char) (tagChars[3] ^ 2);
                        tagChars[9] = (char) (tagChars[5] ^ 0x35);
                        final String logTag = new String(tagChars).intern();
                        char[] prefixChars = new char[4];
                        prefixChars[3] = (char) (0x35a4 ^ 0x3584);
                        prefixChars[0] = (char) (prefixChars[3] ^ 0x56);
                        prefixChars[2] = (char) (prefixChars[0] ^ 0x4b);
                        prefixChars[1] = (char) (prefixChars[3] ^ 0);
                        final StringBuilder message = new StringBuilder().append(new String(prefixChars).intern());
                        String tagText;
                        if (view.getTag().toString() == null) {
                            char[] nullChars = new char[4];
                            nullChars[3] = (char) (0xffffec9d ^ 0xffffecf1);
                            nullChars[0] = (char) (nullChars[3] ^ 2);
                            nullChars[2] = (char) (nullChars[3] ^ 0);
                            nullChars[1] = (char) (nullChars[0] ^ 0x1b);
                            tagText = new String(nullChars).intern();
                        } else {
                            tagText = view.getTag().toString();
                        }
                        Logger2.log(logTag, message.append(tagText).toString());
                    }
                    // The footer stays hidden whenever any field holds focus.
                    setFooterVisible(false);
                } else {
                    // Cleared so the delayed task below can hide the keyboard, unless another
                    // field gains focus within the 100 ms.
                    awaitingFocus = false;
                    // This runs before this field is validated or reset, so it uses the stored
                    // values as they are at this point.
                    refreshReturnValues(currentIndex);
                    char[] tagChars = new char[15];
                    tagChars[7] = (char) (0xffffdc94 ^ 0xffffdcd2);
                    tagChars[5] = (char) (tagChars[7] ^ 8);
                    tagChars[10] = (char) (tagChars[7] ^ 0x33);
                    tagChars[13] = (char) (tagChars[10] ^ 0x45);
                    tagChars[0] = (char) (tagChars[10] ^ 0x5e);
                    tagChars[8] = (char) (tagChars[10] ^ 0x1a);
                    tagChars[4] = (char) (tagChars[10] ^ 6);
                    tagChars[6] = (char) (tagChars[7] ^ 0x29);
                    tagChars[11] = (char) (tagChars[10] ^ 6);
                    tagChars[9] = (char) (tagChars[7] ^ 0x25);
                    tagChars[2] = (char) (tagChars[5] ^ 0x26);
                    tagChars[1] = (char) (tagChars[7] ^ 0x19);
                    tagChars[12] = (char) (tagChars[11] ^ 0x53);
                    tagChars[3] = (char) (tagChars[12] ^ 0x41);
                    tagChars[14] = (char) (tagChars[0] ^ 0x1a);
                    final String logTag = new String(tagChars).intern();
                    char[] prefixChars = new char[4];
                    prefixChars[1] = (char) (0x2ec7 ^ 0x2ee7);
                    prefixChars[3] = (char) (prefixChars[1] ^ 0);
                    prefixChars[2] = (char) (prefixChars[1] ^ 0x1d);
                    prefixChars[0] = (char) (prefixChars[1] ^ 0x56);
                    final StringBuilder message = new StringBuilder().append(new String(prefixChars).intern());
                    String tagText;
                    if (view.getTag().toString() == null) {
                        char[] nullChars = new char[4];
                        nullChars[0] = (char) (0xffff97e1 ^ 0xffff978f);
                        nullChars[1] = (char) (nullChars[0] ^ 0x1b);
                        nullChars[3] = (char) (nullChars[1] ^ 0x19);
                        nullChars[2] = (char) (nullChars[3] ^ 0);
                        tagText = new String(nullChars).intern();
                    } else {
                        tagText = view.getTag().toString();
                    }
                    Logger2.log(logTag, message.append(tagText).toString());
                    // Only TextViews are validated or reset. Any other view losing focus changes
                    // neither the keyboard nor the footer.
                    if (view instanceof TextView) {
                        if (!new String().intern().equals(((TextView) view).getText().toString())) {
                            // While a refocus is pending, a loss of focus is not validated. The
                            // footer is hidden and the pending state ends instead.
                            if (!focusPending) {
                                if (validateInput(activity, view)) {
                                    // The 100 ms wait gives a focus gain on another field time to
                                    // set awaitingFocus. The hide is skipped in that case.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!awaitingFocus) {
                                                KeyboardUtil.hideKeyboard(activity);
                                                // The footer appears 100 ms after the keyboard hide,
                                                // about 200 ms after focus left the field.
                                                setFooterVisibleDelayed(true, 100);
                                            }
                                        }
                                    }, 100);
                                } else {
                                    // Set before refocusing, so the next focus gain goes through
                                    // the pending branch. This field is accepted there, and any
                                    // other field is turned away.
                                    focusPending = true;
                                    focusedView = view;
                                    char[] retryTagChars = new char[20];
                                    retryTagChars[5] = (char) (0xffffb2e4 ^ 0xffffb285);
                                    retryTagChars[17] = (char) (retryTagChars[5] ^ 8);
                                    retryTagChars[6] = (char) (retryTagChars[17] ^ 0x1b);
                                    retryTagChars[9] = (char) (retryTagChars[17] ^ 6);
                                    retryTagChars[19] = (char) (retryTagChars[5] ^ 4);
                                    retryTagChars[0] = (char) (retryTagChars[5] ^ 0x4a);
                                    retryTagChars[7] = (char) (retryTagChars[19] ^ 0x45);
                                    retryTagChars[11] = (char) (retryTagChars[19] ^ 0x10);
                                    retryTagChars[2] = (char) (retryTagChars[6] ^ 0x11);
                                    retryTagChars[8] = (char) (retryTagChars[11] ^ 0x13);
                                    retryTagChars[1] = (char) (retryTagChars[9] ^ 0x30);
                                    retryTagChars[13] = (char) (retryTagChars[7] ^ 0);
                                    retryTagChars[18] = (char) (retryTagChars[17] ^ 0xd);
                                    retryTagChars[3] = (char) (retryTagChars[6] ^ 0x1e);
                                    retryTagChars[4] = (char) (retryTagChars[8] ^ 3);
                                    retryTagChars[16] = (char) (retryTagChars[11] ^ 6);
                                    retryTagChars[12] = (char) (retryTagChars[1] ^ 0x2c);
                                    retryTagChars[15] = (char) (retryTagChars[0] ^ 0x45);
                                    retryTagChars[14] = (char) (retryTagChars[18] ^ 0xd);
                                    retryTagChars[10] = (char) (retryTagChars[5] ^ 2);
                                    final String retryTag = new String(retryTagChars).intern();
                                    char[] retryPrefixChars = new char[14];
                                    retryPrefixChars[13] = (char) (0x7864 ^ 0x7844);
                                    retryPrefixChars[11] = (char) (retryPrefixChars[13] ^ 0);
                                    retryPrefixChars[4] = (char) (retryPrefixChars[13] ^ 0x69);
                                    retryPrefixChars[1] = (char) (retryPrefixChars[11] ^ 0x49);
                                    retryPrefixChars[5] = (char) (retryPrefixChars[13] ^ 0x4e);
                                    retryPrefixChars[8] = (char) (retryPrefixChars[11] ^ 0x43);
                                    retryPrefixChars[2] = (char) (retryPrefixChars[5] ^ 0xb);
                                    retryPrefixChars[3] = (char) (retryPrefixChars[1] ^ 0x1e);
                                    retryPrefixChars[10] = (char) (retryPrefixChars[1] ^ 0x1a);
                                    retryPrefixChars[12] = (char) (retryPrefixChars[10] ^ 0x4e);
                                    retryPrefixChars[0] = (char) (retryPrefixChars[13] ^ 0x56);
                                    retryPrefixChars[7] = (char) (retryPrefixChars[3] ^ 0x18);
                                    retryPrefixChars[9] = (char) (retryPrefixChars[10] ^ 6);
                                    retryPrefixChars[6] = (char) (retryPrefixChars[9] ^ 0x33);
                                    final StringBuilder retryMessage = new StringBuilder().append(new String(retryPrefixChars).intern());
                                    String focusedTagText;
                                    if (focusedView.getTag().toString() == null) {
                                        char[] retryNullChars = new char[4];
                                        retryNullChars[0] = (char) (0x1cb4 ^ 0x1cda);
                                        retryNullChars[1] = (char) (retryNullChars[0] ^ 0x1b);
                                        retryNullChars[3] = (char) (retryNullChars[0] ^ 2);
                                        retryNullChars[2] = (char) (retryNullChars[1] ^ 0x19);
                                        focusedTagText = new String(retryNullChars).intern();
                                    } else {
                                        focusedTagText = focusedView.getTag().toString();
                                    }
                                    Logger2.log(retryTag, retryMessage.append(focusedTagText).toString());
                                    // The second argument is false here, while the pending branch
                                    // above passes true when it takes focus back from another
                                    // field.
                                    focusFieldView(focusedView, false);
                                }
                            } else {
                                setFooterVisible(false);
                                focusPending = false;
                            }
                        } else {
                            // An emptied field resets the value stored for its tag
                            if (view != null && view.getTag() != null && !new String().intern().equals(view.getTag().toString())) {
                                final String fieldTag = view.getTag().toString();
                                char[] groupChars = new char[15];
                                groupChars[13] = (char) (0xffff8f21 ^ 0xffff8f4e);
                                groupChars[10] = (char) (groupChars[13] ^ 0x1a);
                                groupChars[8] = (char) (groupChars[10] ^ 0x1c);
                                groupChars[7] = (char) (groupChars[13] ^ 0x1d);
                                groupChars[3] = (char) (groupChars[7] ^ 0x11);
                                groupChars[1] = (char) (groupChars[8] ^ 0x11);
                                groupChars[6] = (char) (groupChars[13] ^ 0x1b);
                                groupChars[11] = (char) (groupChars[3] ^ 0x17);
                                groupChars[2] = (char) (groupChars[10] ^ 5);
                                groupChars[5] = (char) (groupChars[1] ^ 0x16);
                                groupChars[12] = (char) (groupChars[2] ^ 0x19);
                                groupChars[0] = (char) (groupChars[13] ^ 0xa);
                                groupChars[14] = (char) (groupChars[7] ^ 0x1c);
                                groupChars[9] = (char) (groupChars[12] ^ 0xb);
                                groupChars[4] = (char) (groupChars[3] ^ 0xc);
                                // Tags in this group reset to 0. The key checks run in order and
                                // the first match wins, so a tag containing several keys resets
                                // only the first value.
                                if (fieldTag.contains(new String(groupChars).intern())) {
                                    char[] firstKeyChars = new char[11];
                                    firstKeyChars[2] = (char) (0x40b5 ^ 0x40c0);
                                    firstKeyChars[4] = (char) (firstKeyChars[2] ^ 0x11);
                                    firstKeyChars[7] = (char) (firstKeyChars[2] ^ 0x1a);
                                    firstKeyChars[1] = (char) (firstKeyChars[2] ^ 0x19);
                                    firstKeyChars[8] = (char) (firstKeyChars[1] ^ 0x1f);
                                    firstKeyChars[6] = (char) (firstKeyChars[1] ^ 0x1c);
                                    firstKeyChars[9] = (char) (firstKeyChars[7] ^ 6);
                                    firstKeyChars[5] = (char) (firstKeyChars[1] ^ 9);
                                    firstKeyChars[3] = (char) (firstKeyChars[2] ^ 0x17);
                                    firstKeyChars[0] = (char) (firstKeyChars[7] ^ 0xc);
                                    firstKeyChars[10] = (char) (firstKeyChars[8] ^ 7);
                                    if (fieldTag.contains(new String(firstKeyChars).intern())) {
                                        baseValueA = 0;
                                    } else {
                                        char[] secondKeyChars = new char[6];
                                        secondKeyChars[0] = (char) (0xffffc05c ^ 0xffffc02f);
                                        secondKeyChars[5] = (char) (secondKeyChars[0] ^ 0);
                                        secondKeyChars[1] = (char) (secondKeyChars[0] ^ 7);
                                        secondKeyChars[2] = (char) (secondKeyChars[0] ^ 0x1c);
                                        secondKeyChars[4] = (char) (secondKeyChars[0] ^ 0x18);
                                        secondKeyChars[3] = (char) (secondKeyChars[4] ^ 8);
                                        if (fieldTag.contains(new String(secondKeyChars).intern())) {
                                            savedTotal = 0;
                                        } else {
                                            char[] thirdKeyChars = new char[5];
                                            thirdKeyChars[0] = (char) (0x7cc7 ^ 0x7ca1);
                                            thirdKeyChars[2] = (char) (thirdKeyChars[0] ^ 8);
                                            thirdKeyChars[1] = (char) (thirdKeyChars[2] ^ 0x1b);
                                            thirdKeyChars[3] = (char) (thirdKeyChars[1] ^ 0x11);
                                            thirdKeyChars[4] = (char) (thirdKeyChars[1] ^ 6);
                                            if (fieldTag.contains(new String(thirdKeyChars).intern())) {
                                                baseValueB = 0;
                                            }
                                        }
                                    }
                                } else {
                                    char[] otherGroupChars = new char[10];
                                    otherGroupChars[7] = (char) (0x182b ^ 0x1845);
                                    otherGroupChars[3] = (char) (otherGroupChars[7] ^ 0xc);
                                    otherGroupChars[5] = (char) (otherGroupChars[7] ^ 2);
                                    otherGroupChars[6] = (char) (otherGroupChars[5] ^ 0xd);
                                    otherGroupChars[4] = (char) (otherGroupChars[6] ^ 0);
                                    otherGroupChars[8] = (char) (otherGroupChars[5] ^ 0xf);
                                    otherGroupChars[2] = (char) (otherGroupChars[6] ^ 0x11);
                                    otherGroupChars[1] = (char) (otherGroupChars[5] ^ 0x14);
                                    otherGroupChars[9] = (char) (otherGroupChars[5] ^ 9);
                                    otherGroupChars[0] = (char) (otherGroupChars[6] ^ 4);
                                    // Tags in this group reset to -1, the starting value. As
                                    // above, only the first matching key is reset.
                                    if (fieldTag.contains(new String(otherGroupChars).intern())) {
                                        char[] firstKeyChars = new char[11];
                                        firstKeyChars[6] = (char) (0x394f ^ 0x393f);
                                        firstKeyChars[10] = (char) (firstKeyChars[6] ^ 4);
                                        firstKeyChars[7] = (char) (firstKeyChars[10] ^ 0x1b);
                                        firstKeyChars[1] = (char) (firstKeyChars[7] ^ 3);
                                        firstKeyChars[8] = (char) (firstKeyChars[10] ^ 7);
                                        firstKeyChars[0] = (char) (firstKeyChars[7] ^ 0xc);
                                        firstKeyChars[2] = (char) (firstKeyChars[6] ^ 5);
                                        firstKeyChars[4] = (char) (firstKeyChars[7] ^ 0xb);
                                        firstKeyChars[9] = (char) (firstKeyChars[2] ^ 0x1c);
                                        firstKeyChars[5] = (char) (firstKeyChars[8] ^ 0x16);
                                        firstKeyChars[3] = (char) (firstKeyChars[9] ^ 0xb);
                                        if (fieldTag.contains(new String(firstKeyChars).intern())) {
                                            clubBalance = -1;
                                        } else {
                                            char[] secondKeyChars = new char[6];
                                            secondKeyChars[3] = (char) (0xffffb5f6 ^ 0xffffb595);
                                            secondKeyChars[2] = (char) (secondKeyChars[3] ^ 0xc);
                                            secondKeyChars[0] = (char) (secondKeyChars[3] ^ 0x10);
                                            secondKeyChars[5] = (char) (secondKeyChars[2] ^ 0x1c);
                                            secondKeyChars[4] = (char) (secondKeyChars[2] ^ 4);
                                            secondKeyChars[1] = (char) (secondKeyChars[0] ^ 7);
                                            if (fieldTag.contains(new String(secondKeyChars).intern())) {
                                                annualReturn = -1;
                                            } else {
                                                char[] thirdKeyChars = new char[5];
                                                thirdKeyChars[4] = (char) (0xfffff473 ^ 0xfffff400);
                                                thirdKeyChars[1] = (char) (thirdKeyChars[4] ^ 6);
                                                thirdKeyChars[3] = (char) (thirdKeyChars[1] ^ 0x11);
                                                thirdKeyChars[2] = (char) (thirdKeyChars[3] ^ 0xa);
                                                thirdKeyChars[0] = (char) (thirdKeyChars[3] ^ 2);
                                                if (fieldTag.contains(new String(thirdKeyChars).intern())) {
                                                    expectedBalance = -1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An emptied field follows the same rule as a valid one: hide the
                            // keyboard and show the footer only if no other field has gained focus
                            // within 100 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!awaitingFocus) {
                                        KeyboardUtil.hideKeyboard(activity);
                                        setFooterVisibleDelayed(true, 100);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }
        }

        public static class MSWebFragment extends WebFragment {
            FragmentActivity hostActivity;

            public MSWebFragment(FragmentActivity hostActivity) {
                this.hostActivity = hostActivity;
            }

            /**
             * Called on both hide and show. Content is reloaded only when the default locale
             * string differs from the stored locale.
             */
            @Override
            public void onHiddenChanged(boolean hidden) {
                super.onHiddenChanged(hidden);
                if (!Locale.getDefault().toString().equals(MonthlySavingsPlanCalFragment.locale)) {
                    HomeActivity activity = this.getHomeActivity();
                    char[] chars = new char[18];
                    chars[10] = (char) (0xffffc88b ^ 0xffffc8c2);
                    chars[17] = (char) (chars[10] ^ 7);
                    chars[12] = (char) (chars[10] ^ 0xe);
                    chars[7] = (char) (chars[10] ^ 0x1a);
                    chars[5] = (char) (chars[7] ^ 0x1f);
                    chars[11] = (char) (chars[7] ^ 0x1d);
                    chars[13] = (char) (chars[11] ^ 0x1d);
                    chars[15] = (char) (chars[10] ^ 5);
                    chars[16] = (char) (chars[7] ^ 0x12);
                    chars[8] = (char) (chars[17] ^ 0xf);
                    chars[14] = (char) (chars[17] ^ 0x1e);
                    chars[3] = (char) (chars[17] ^ 0x1a);
                    chars[9] = (char) (chars[12] ^ 0x11);
                    chars[0] = (char) (chars[14] ^ 0x1d);
                    chars[4] = (char) (chars[7] ^ 0x1b);
                    chars[6] = (char) (chars[7] ^ 0xa);
                    chars[2] = (char) (chars[9] ^ 0x18);
                    chars[1] = (char) (chars[9] ^ 0x19);
                    activity.setPageText(new String(chars).intern());
                    // The URL is read from saved state each time, so the page follows whatever was
                    // stored last.
                    this.setUrl(MonthlySavingsPlanCalFragment.readSavedValue(this.hostActivity));
                    this.loadContent();
                    // activeFragment must be non-null here or this throws after the page has
                    // already started loading.
                    MonthlySavingsPlanCalFragment.activeFragment.refresh2();
                }
            }

            /**
             * On tablets the page sits beside other content, so back hides this fragment and tells
             * the host. On phones the WebFragment's own back handling is used.
             */
            @Override
            public void goBack() {
                if (Utils.isTabletDevice(this.getActivity())) {
                    char[] tagChars = new char[3];
                    tagChars[0] = (char) (0x6a6c ^ 0x6a21);
                    tagChars[2] = (char) (tagChars[0] ^ 0x1d);
                    tagChars[1] = (char) (tagChars[0] ^ 0x1e);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[25];
                    messageChars[11] = (char) (0x7f5e ^ 0x7f37);
                    messageChars[18] = (char) (messageChars[11] ^ 2);
                    messageChars[1] = (char) (messageChars[11] ^ 8);
                    messageChars[5] = (char) (messageChars[18] ^ 0x1f);
                    messageChars[14] = (char) (messageChars[18] ^ 0x4b);
                    messageChars[7] = (char) (messageChars[11] ^ 0x1e);
                    messageChars[0] = (char) (messageChars[11] ^ 0x1d);
                    messageChars[21] = (char) (messageChars[11] ^ 0x1b);
                    messageChars[9] = (char) (messageChars[5] ^ 0x16);
                    messageChars[13] = (char) (messageChars[18] ^ 0x1c);
                    messageChars[8] = (char) (messageChars[18] ^ 0xe);
                    messageChars[6] = (char) (messageChars[5] ^ 0x54);
                    messageChars[10] = (char) (messageChars[6] ^ 0x56);
                    messageChars[20] = (char) (messageChars[1] ^ 0x11);
                    messageChars[17] = (char) (messageChars[18] ^ 8);
                    messageChars[23] = (char) (messageChars[1] ^ 0x12);
                    messageChars[19] = (char) (messageChars[17] ^ 0x43);
                    messageChars[3] = (char) (messageChars[23] ^ 0x1f);
                    messageChars[12] = (char) (messageChars[3] ^ 9);
                    messageChars[24] = (char) (messageChars[1] ^ 0x12);
                    messageChars[22] = (char) (messageChars[11] ^ 0xc);
                    messageChars[4] = (char) (messageChars[18] ^ 0xe);
                    messageChars[16] = (char) (messageChars[11] ^ 8);
                    messageChars[2] = (char) (messageChars[11] ^ 0xb);
                    messageChars[15] = (char) (messageChars[1] ^ 3);
                    Logger2.debug(tag, new String(messageChars).intern());
                    // hostActivity must be a HomeActivity or the cast on the next line throws
                    // after the hide has been committed.
                    this.hostActivity.getSupportFragmentManager().beginTransaction().hide(this).commit();
                    ((HomeActivity) this.hostActivity).onWebPageHidden();
                } else {
                    char[] tagChars = new char[3];
                    tagChars[1] = (char) (0x1098 ^ 0x10cb);
                    tagChars[2] = (char) (tagChars[1] ^ 3);
                    tagChars[0] = (char) (tagChars[1] ^ 0x1e);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[25];
                    messageChars[13] = (char) (0x45ee ^ 0x4599);
                    messageChars[21] = (char) (messageChars[13] ^ 5);
                    messageChars[12] = (char) (messageChars[13] ^ 0x12);
                    messageChars[5] = (char) (messageChars[12] ^ 0);
                    messageChars[24] = (char) (messageChars[13] ^ 4);
                    messageChars[7] = (char) (messageChars[12] ^ 0x12);
                    messageChars[3] = (char) (messageChars[5] ^ 0xc);
                    messageChars[1] = (char) (messageChars[24] ^ 0x1c);
                    messageChars[4] = (char) (messageChars[3] ^ 5);
                    messageChars[23] = (char) (messageChars[7] ^ 4);
                    messageChars[9] = (char) (messageChars[13] ^ 0x15);
                    messageChars[11] = (char) (messageChars[21] ^ 0x1b);
                    messageChars[20] = (char) (messageChars[21] ^ 2);
                    messageChars[14] = (char) (messageChars[12] ^ 0x45);
                    messageChars[17] = (char) (messageChars[1] ^ 0xc);
                    messageChars[18] = (char) (messageChars[1] ^ 4);
                    messageChars[0] = (char) (messageChars[11] ^ 4);
                    messageChars[22] = (char) (messageChars[20] ^ 0x15);
                    messageChars[15] = (char) (messageChars[13] ^ 0x15);
                    messageChars[10] = (char) (messageChars[0] ^ 0x1b);
                    messageChars[16] = (char) (messageChars[9] ^ 3);
                    messageChars[6] = (char) (messageChars[17] ^ 0x43);
                    messageChars[2] = (char) (messageChars[11] ^ 0xb);
                    messageChars[8] = (char) (messageChars[24] ^ 0x16);
                    messageChars[19] = (char) (messageChars[6] ^ 0);
                    Logger2.debug(tag, new String(messageChars).intern());
                    // Only this branch delegates to WebFragment's goBack, so on tablets the
                    // parent's back handling never runs.
                    super.goBack();
                }
            }
        }

        public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

            /**
             * Mirrors the selected item into a label found by tag. findViewWithTag returns null
             * when no view carries the tag, so the label must exist in scrollView.
             */
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                char[] tagChars = new char[19];
                tagChars[17] = (char) (0xffffcb50 ^ 0xffffcb24);
                tagChars[15] = (char) (tagChars[17] ^ 0x1b);
                tagChars[11] = (char) (tagChars[15] ^ 0xa);
                tagChars[16] = (char) (tagChars[15] ^ 1);
                tagChars[10] = (char) (tagChars[17] ^ 0);
                tagChars[1] = (char) (tagChars[11] ^ 9);
                tagChars[14] = (char) (tagChars[10] ^ 0x19);
                tagChars[3] = (char) (tagChars[14] ^ 0xf);
                tagChars[4] = (char) (tagChars[15] ^ 0xb);
                tagChars[6] = (char) (tagChars[15] ^ 0x1f);
                tagChars[2] = (char) (tagChars[15] ^ 0x1a);
                tagChars[8] = (char) (tagChars[15] ^ 0x1c);
                tagChars[5] = (char) (tagChars[10] ^ 0x11);
                tagChars[18] = (char) (tagChars[1] ^ 4);
                tagChars[13] = (char) (tagChars[4] ^ 0x14);
                tagChars[0] = (char) (tagChars[16] ^ 0xd);
                tagChars[12] = (char) (tagChars[15] ^ 0x17);
                tagChars[9] = (char) (tagChars[12] ^ 0x11);
                tagChars[7] = (char) (tagChars[18] ^ 7);
                TextView label = (TextView) scrollView.findViewWithTag(new String(tagChars).intern());
                // Position 0 is treated as "no choice" and clears the label rather than showing
                // its text.
                label.setText((position == 0) ? "" : parent.getItemAtPosition(position).toString());
                // The figures are recomputed for the shared currentIndex, not for a position held
                // by this holder.
                CalViewHolder.this.refreshReturnValues(MonthlySavingsPlanCalFragment.currentIndex);
            }

            /**
             * Logs and clears the same kind of label, so the display never keeps a stale choice
             * after the selection goes away.
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                char[] tagChars = new char[18];
                tagChars[1] = (char) (0x7a62 ^ 0x7a3d);
                tagChars[13] = (char) (tagChars[1] ^ 0x36);
                tagChars[15] = (char) (tagChars[1] ^ 0x31);
                tagChars[7] = (char) (tagChars[15] ^ 0x1a);
                tagChars[10] = (char) (tagChars[7] ^ 0x54);
                tagChars[4] = (char) (tagChars[7] ^ 0x18);
                tagChars[2] = (char) (tagChars[4] ^ 0x1f);
                tagChars[11] = (char) (tagChars[10] ^ 0x73);
                tagChars[17] = (char) (tagChars[15] ^ 0x1c);
                tagChars[12] = (char) (tagChars[11] ^ 0x23);
                tagChars[3] = (char) (tagChars[10] ^ 0x45);
                tagChars[16] = (char) (tagChars[1] ^ 0x3a);
                tagChars[5] = (char) (tagChars[12] ^ 0x15);
                tagChars[0] = (char) (tagChars[5] ^ 0x4e);
                tagChars[14] = (char) (tagChars[10] ^ 0x4e);
                tagChars[9] = (char) (tagChars[5] ^ 1);
                tagChars[8] = (char) (tagChars[1] ^ 0x3a);
                tagChars[6] = (char) (tagChars[14] ^ 0xd);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[16];
                messageChars[7] = (char) (0x6867 ^ 0x6803);
                messageChars[0] = (char) (messageChars[7] ^ 0x17);
                messageChars[5] = (char) (messageChars[0] ^ 7);
                messageChars[14] = (char) (messageChars[7] ^ 0xa);
                messageChars[11] = (char) (messageChars[5] ^ 0);
                messageChars[2] = (char) (messageChars[14] ^ 2);
                messageChars[4] = (char) (messageChars[2] ^ 0xf);
                messageChars[1] = (char) (messageChars[14] ^ 0xb);
                messageChars[10] = (char) (messageChars[2] ^ 3);
                messageChars[12] = (char) (messageChars[4] ^ 0xb);
                messageChars[3] = (char) (messageChars[4] ^ 6);
                messageChars[15] = (char) (messageChars[7] ^ 3);
                messageChars[6] = (char) (messageChars[15] ^ 2);
                messageChars[13] = (char) (messageChars[3] ^ 0xc);
                messageChars[9] = (char) (messageChars[1] ^ 0xb);
                messageChars[8] = (char) (messageChars[3] ^ 0x45);
                Logger2.info(tag, new String(messageChars).intern());
                char[] labelTagChars = new char[19];
                labelTagChars[17] = (char) (0xfffffcd0 ^ 0xfffffca4);
                labelTagChars[1] = (char) (labelTagChars[17] ^ 0x18);
                labelTagChars[15] = (char) (labelTagChars[17] ^ 0x1b);
                labelTagChars[2] = (char) (labelTagChars[17] ^ 1);
                labelTagChars[7] = (char) (labelTagChars[17] ^ 0x1b);
                labelTagChars[9] = (char) (labelTagChars[7] ^ 6);
                labelTagChars[12] = (char) (labelTagChars[15] ^ 0x17);
                labelTagChars[14] = (char) (labelTagChars[17] ^ 0x19);
                labelTagChars[4] = (char) (labelTagChars[12] ^ 0x1c);
                labelTagChars[6] = (char) (labelTagChars[4] ^ 0x14);
                labelTagChars[0] = (char) (labelTagChars[1] ^ 0xf);
                labelTagChars[8] = (char) (labelTagChars[1] ^ 0x1f);
                labelTagChars[16] = (char) (labelTagChars[1] ^ 2);
                labelTagChars[10] = (char) (labelTagChars[7] ^ 0x1b);
                labelTagChars[18] = (char) (labelTagChars[15] ^ 7);
                labelTagChars[3] = (char) (labelTagChars[8] ^ 0x11);
                labelTagChars[13] = (char) (labelTagChars[2] ^ 5);
                labelTagChars[11] = (char) (labelTagChars[1] ^ 9);
                labelTagChars[5] = (char) (labelTagChars[8] ^ 0x16);
                TextView label = (TextView) scrollView.findViewWithTag(new String(labelTagChars).intern());
                label.setText("");
            }
        }

        /**
         * Accepts an edit only if the whole resulting text matches the pattern.
         */
        public class AmountInputFilter implements InputFilter {
            Pattern pattern;

            /**
             * The pattern is compiled once per filter, not on every keystroke.
             */
            public AmountInputFilter() {
                char[] patternChars = new char[37];
                patternChars[1] = (char) (0x6df8 ^ 0x6da3);
                patternChars[13] = (char) (patternChars[1] ^ 0x77);
                patternChars[6] = (char) (patternChars[13] ^ 0x77);
                patternChars[9] = (char) (patternChars[13] ^ 0x15);
                patternChars[12] = (char) (patternChars[13] ^ 0x1c);
                patternChars[30] = (char) (patternChars[12] ^ 0x1c);
                patternChars[11] = (char) (patternChars[1] ^ 0x20);
                patternChars[26] = (char) (patternChars[1] ^ 0x62);
                patternChars[14] = (char) (patternChars[12] ^ 3);
                patternChars[21] = (char) (patternChars[13] ^ 0x1d);
                patternChars[22] = (char) (patternChars[21] ^ 0x4c);
                patternChars[32] = (char) (patternChars[11] ^ 6);
                patternChars[18] = (char) (patternChars[32] ^ 0x21);
                patternChars[33] = (char) (patternChars[32] ^ 0x56);
                patternChars[20] = (char) (patternChars[14] ^ 0x48);
                patternChars[36] = (char) (patternChars[1] ^ 0x7f);
                patternChars[15] = (char) (patternChars[14] ^ 0x4e);
                patternChars[16] = (char) (patternChars[21] ^ 0xe);
                patternChars[29] = (char) (patternChars[36] ^ 0x14);
                patternChars[17] = (char) (patternChars[32] ^ 0x55);
                patternChars[3] = (char) (patternChars[36] ^ 0xf);
                patternChars[23] = (char) (patternChars[9] ^ 0x62);
                patternChars[19] = (char) (patternChars[6] ^ 0x75);
                patternChars[4] = (char) (patternChars[32] ^ 0x20);
                patternChars[34] = (char) (patternChars[19] ^ 7);
                patternChars[27] = (char) (patternChars[13] ^ 0x71);
                patternChars[25] = (char) (patternChars[18] ^ 0x71);
                patternChars[35] = (char) (patternChars[3] ^ 0x14);
                patternChars[10] = (char) (patternChars[33] ^ 0x76);
                patternChars[28] = (char) (patternChars[4] ^ 0x26);
                patternChars[8] = (char) (patternChars[33] ^ 6);
                patternChars[7] = (char) (patternChars[18] ^ 0x6c);
                patternChars[2] = (char) (patternChars[33] ^ 6);
                patternChars[24] = (char) (patternChars[9] ^ 9);
                patternChars[31] = (char) (patternChars[9] ^ 0xb);
                patternChars[5] = (char) (patternChars[32] ^ 0x42);
                patternChars[0] = (char) (patternChars[23] ^ 5);
                pattern = Pattern.compile(new String(patternChars).intern());
            }

            /**
             * Rebuilds the text as it would read after the edit. For example, dest "12" with the
             * caret at the end (dstart = dend = 2) and source "3" gives "123". Deleting the last
             * character of "12" (dstart = 1, dend = 2, empty source) gives "1".
             */
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String old = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()).toString();
                Matcher match = pattern.matcher(old);
                // matches() needs the whole candidate to fit, so a valid prefix with trailing junk
                // is refused. Returning null keeps the proposed source unchanged.
                if (match.matches()) {
                    return null;
                } else {
                    // Returning "" replaces the affected range with nothing. A rejected deletion
                    // still goes through, because its source is already empty. Typing over a
                    // selection with rejected input still removes the selected text.
                    return "";
                }
            }
        }
    }

    /**
     * Inner Adapter
     */
    public class RecordAdapter extends PagerAdapter {
        public ArrayList<AuthInfo> MonthlySavingsPlanCalList;
        private CalViewHolder holder;
        private int count;
        private View[] views;
        private TabHost mTabHost;
        private View.OnFocusChangeListener focusChangeListener;


        /**
         * Constructor
         */
        public RecordAdapter(Context context, ArrayList<AuthInfo> MonthlySavingsPlanCalList) {
            this.MonthlySavingsPlanCalList = MonthlySavingsPlanCalList;
            // The page count is fixed here, so items added to or removed from the list later do
            // not change getCount until a new adapter is built.
            this.count = this.MonthlySavingsPlanCalList.size();//get the size of the list

            // One view per saved plan plus one for page 0, the new plan page. Page i (i >= 1)
            // shows plan i - 1.
            this.views = new View[this.count + 1];

            for (int i = 0; i < this.count + 1; i++) {
                this.views[i] = MonthlySavingsPlanCalFragment.this.getActivity().getLayoutInflater().inflate(R.layout.layout_monthly_savings_plan_cal_pager_content, null);
                // Each page gets its own holder. After the loop, this.holder refers to the holder
                // of the last page built.
                this.holder = new CalViewHolder((FragmentActivity) context);
                if (i != 0) {
                    // pages after the first show the saved plans
                    this.holder.bindViews(views[i]);
                    this.holder.bindRecord(planList, i - 1, true);
                    this.holder.applyOptionVisibility(planList.get(i - 1).getErrorCode(), true);
                    this.holder.showAlternateLayout(planList.get(i - 1).getErrorCode());
                    this.holder.bindRecord(i, planList.get(i - 1));
                    // The holder is stored on the page view so it can be fetched from that view
                    // later.
                    views[i].setTag(this.holder);
                } else {
                    // Page 0 is not bound to a saved plan and gets no holder tag here; initPage
                    // fills it instead.
                    initPage(this.holder.activity, this);

                }
            }
        }

        public AuthInfo getCurrentPlan() {
            // currentPage must be in 0..count. Page 0 maps to selectedRecord, and page p maps to
            // list entry p - 1.
            if (currentPage == 0) {
                return selectedRecord;
            } else {
                return MonthlySavingsPlanCalList.get(currentPage - 1);
            }
        }

        public int getCurrentPlanKey() {
            // -1 is returned for the new plan page, which has no saved plan behind it.
            if (currentPage == 0) {
                return -1;
            } else {
                return MonthlySavingsPlanCalList.get(currentPage - 1).getStatus();
            }
        }

        /**
         * index is a list index, not a page index: plan 0 is on page 1.
         */
        public int getPlanIdAt(int index) {
            return this.MonthlySavingsPlanCalList.get(index).getPageIndex();
        }

        @Override
        public int getCount() {
            return count + 1;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself, so identity is the right match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page's view is built once in the constructor and reused, so it is added here and
            // must be removed in destroyItem; a View with a parent still attached cannot be added
            // to another container.
            container.addView(this.views[position], 0);
            return this.views[position];
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // Pages keep no state for the ViewPager to restore.
            return null;
        }


        private void resetPageScroll() {
            // This resets every page built, including pages not attached to the pager right now.
            for (View calView : this.views) {
                calView.setScrollY(0);
            }
        }

        /*init Tab UI*/
        private void setupTabs(View v, final CalViewHolder viewHolder) {
            // A newly set up TabHost starts on tab 0, so both indices restart there to match it.
            currentIndex = 0;
            previousIndex = 0;
            mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
            // setup() has to run before addTab on a TabHost that is not hosted by a TabActivity.
            mTabHost.setup();

            /*Title text*/
            String title_balance = MonthlySavingsPlanCalFragment.this.getActivity().getString(R.string.exp_balance_tab_title);
            char[] balanceTag = new char[10];
            balanceTag[2] = (char) (0xffffcded ^ 0xffffcd9d);
            balanceTag[5] = (char) (balanceTag[2] ^ 0x1c);
            balanceTag[1] = (char) (balanceTag[5] ^ 0x14);
            balanceTag[8] = (char) (balanceTag[5] ^ 0xf);
            balanceTag[0] = (char) (balanceTag[5] ^ 9);
            balanceTag[6] = (char) (balanceTag[2] ^ 0x11);
            balanceTag[4] = (char) (balanceTag[6] ^ 0);
            balanceTag[7] = (char) (balanceTag[5] ^ 2);
            balanceTag[9] = (char) (balanceTag[8] ^ 6);
            balanceTag[3] = (char) (balanceTag[9] ^ 7);
            // The tab tag is built at run time. The order the tabs are added (0, 1, 2) is the
            // order currentIndex, buildSummary and refreshTabTitles rely on.
            addTab(title_balance, new String(balanceTag).intern(), R.id.tab1);
            /*Tab title*/
            String title_number = MonthlySavingsPlanCalFragment.this.getActivity().getString(R.string.exp_num_of_contribution_month_title);
            char[] numberTag = new char[8];
            numberTag[4] = (char) (0xffffb9a7 ^ 0xffffb9c8);
            numberTag[0] = (char) (numberTag[4] ^ 0xa);
            numberTag[1] = (char) (numberTag[4] ^ 0x17);
            numberTag[7] = (char) (numberTag[0] ^ 0xd);
            numberTag[5] = (char) (numberTag[7] ^ 6);
            numberTag[6] = (char) (numberTag[7] ^ 0x1c);
            numberTag[2] = (char) (numberTag[4] ^ 0x1f);
            numberTag[3] = (char) (numberTag[0] ^ 8);
            addTab(title_number, new String(numberTag).intern(), R.id.tab2);
            /*Tab title*/
            String title_monthly = MonthlySavingsPlanCalFragment.this.getActivity().getString(R.string.exp_monthly_contribution_tab_title);
            char[] monthlyTag = new char[15];
            monthlyTag[3] = (char) (0xffffb0c4 ^ 0xffffb0a7);
            monthlyTag[13] = (char) (monthlyTag[3] ^ 0xc);
            monthlyTag[1] = (char) (monthlyTag[13] ^ 0x17);
            monthlyTag[9] = (char) (monthlyTag[1] ^ 0x1a);
            monthlyTag[7] = (char) (monthlyTag[9] ^ 0x10);
            monthlyTag[11] = (char) (monthlyTag[1] ^ 0xc);
            monthlyTag[0] = (char) (monthlyTag[7] ^ 0x17);
            monthlyTag[8] = (char) (monthlyTag[7] ^ 0x1b);
            monthlyTag[4] = (char) (monthlyTag[1] ^ 0x17);
            monthlyTag[5] = (char) (monthlyTag[7] ^ 0x1c);
            monthlyTag[14] = (char) (monthlyTag[1] ^ 0x16);
            monthlyTag[12] = (char) (monthlyTag[14] ^ 7);
            monthlyTag[10] = (char) (monthlyTag[5] ^ 0x1b);
            monthlyTag[2] = (char) (monthlyTag[11] ^ 4);
            monthlyTag[6] = (char) (monthlyTag[14] ^ 0x1a);
            addTab(title_monthly, new String(monthlyTag).intern(), R.id.tab3);

            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // previousIndex must be saved before currentIndex is overwritten, or the tab
                    // being left could not be saved below.
                    previousIndex = currentIndex;
                    currentIndex = mTabHost.getCurrentTab();

                    // keep what was entered on the tab being left
                    AuthInfo updatedRecord = viewHolder.buildSummary(previousIndex);
                    // A null summary means nothing is written back for the tab being left. items
                    // must already hold an entry for index 0..2, because set does not grow the
                    // list.
                    if (updatedRecord != null) {
                        viewHolder.items.set(previousIndex, updatedRecord);
                    }

                    // The form is cleared before the new tab's record is bound, so values from the
                    // tab just left do not carry over.
                    viewHolder.resetForm();
                    viewHolder.bindRecord(viewHolder.items, currentIndex, false);
                    viewHolder.editableFieldTags = viewHolder.getSubjectsExcluding(currentIndex);
                    viewHolder.applyOptionVisibility(currentIndex, false);
                    viewHolder.refreshReturnValues(currentIndex);
                }
            });
            if (Build.VERSION.SDK_INT >= 21) {
                // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, which draws dividers only between tabs.
                // It is applied on API 21 and up only.
                mTabHost.getTabWidget().setShowDividers(2);
            }
        }

        /*Tab add*/
        @SuppressLint("InflateParams")
        private void addTab(String labelId, String label, int contentId) {
            // A null root means the indicator's layout params are not resolved against a parent;
            // the lint warning is suppressed for that reason.
            View tabview = LayoutInflater.from(MonthlySavingsPlanCalFragment.this.getActivity()).inflate(R.layout.apptheme_msp_tab_indicator_holo, null);
            TextView title = (TextView) tabview.findViewById(android.R.id.title);
            setTextIfPresent(title, labelId);

            // The first argument is the text shown on the tab; the second becomes the tab's tag.
            TabHost.TabSpec spec = mTabHost.newTabSpec(label).setIndicator(tabview).setContent(contentId);
            this.mTabHost.addTab(spec);
        }

        private void setTextIfPresent(TextView title, String labelId) {
            // This skips indicators whose layout has no android.R.id.title view.
            if (title != null && title instanceof TextView) {
                title.setText(labelId);
            }
        }



        /*refresh tab titles*/
        public void refreshTabTitles() {
            // Child positions 0..2 must match the order used in setupTabs. mTabHost is only set
            // once setupTabs has run.
            TextView tv = (TextView) this.mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
            setTextIfPresent(tv, MonthlySavingsPlanCalFragment.this.getString(R.string.exp_balance_tab_title));
            tv = (TextView) this.mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
            setTextIfPresent(tv, MonthlySavingsPlanCalFragment.this.getString(R.string.exp_num_of_contribution_month_title));
            tv = (TextView) this.mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);
            setTextIfPresent(tv, MonthlySavingsPlanCalFragment.this.getString(R.string.exp_monthly_contribution_tab_title));
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page on
            // notifyDataSetChanged, instead of keeping pages it thinks are unchanged.
            return POSITION_NONE;
        }

    }
/**
 * Helper
 */

    // Looks up a value from the app config, reading the bundled copy when no saved config exists
    private static String readSavedValue(Activity activity) {
        String res = new String().intern();

        // Every exception is swallowed, so a missing or malformed config gives an empty result
        // rather than a crash.
        try {
            // This is the default key, used unless the UI language is simplified or traditional
            // Chinese.
            char[] key = new char[14];
            key[11] = (char) (0x348e ^ 0x34d1);
            key[1] = (char) (key[11] ^ 0xc);
            key[0] = (char) (key[1] ^ 0x1e);
            key[13] = (char) (key[11] ^ 0x11);
            key[5] = (char) (key[1] ^ 0x12);
            key[6] = (char) (key[13] ^ 2);
            key[2] = (char) (key[6] ^ 0x1c);
            key[12] = (char) (key[2] ^ 0x15);
            key[7] = (char) (key[12] ^ 0x1a);
            key[4] = (char) (key[5] ^ 2);
            key[8] = (char) (key[0] ^ 0x19);
            key[9] = (char) (key[2] ^ 0x1e);
            key[10] = (char) (key[8] ^ 0x17);
            key[3] = (char) (key[13] ^ 0x11);
            String configKey = new String(key).intern();

            // Simplified Chinese is checked first, so it wins if both checks would pass.
            if (Utils.isSimplifiedChinese()) {
                char[] simplifiedKey = new char[14];
                simplifiedKey[13] = (char) (0xffffb896 ^ 0xffffb8d5);
                simplifiedKey[3] = (char) (simplifiedKey[13] ^ 0x1c);
                simplifiedKey[10] = (char) (simplifiedKey[3] ^ 0x1c);
                simplifiedKey[9] = (char) (simplifiedKey[13] ^ 0xd);
                simplifiedKey[5] = (char) (simplifiedKey[13] ^ 2);
                simplifiedKey[8] = (char) (simplifiedKey[13] ^ 0x17);
                simplifiedKey[12] = (char) (simplifiedKey[9] ^ 0x1d);
                simplifiedKey[11] = (char) (simplifiedKey[5] ^ 0x1e);
                simplifiedKey[7] = (char) (simplifiedKey[12] ^ 0xc);
                simplifiedKey[6] = (char) (simplifiedKey[8] ^ 0x18);
                simplifiedKey[2] = (char) (simplifiedKey[11] ^ 0xf);
                simplifiedKey[4] = (char) (simplifiedKey[10] ^ 0);
                simplifiedKey[0] = (char) (simplifiedKey[3] ^ 0x12);
                simplifiedKey[1] = (char) (simplifiedKey[9] ^ 0x1d);
                configKey = new String(simplifiedKey).intern();
            } else if (Utils.isTraditionalChinese()) {
                char[] traditionalKey = new char[14];
                traditionalKey[10] = (char) (0x4fa0 ^ 0x4fe3);
                traditionalKey[0] = (char) (traditionalKey[10] ^ 0xe);
                traditionalKey[2] = (char) (traditionalKey[0] ^ 0x1d);
                traditionalKey[3] = (char) (traditionalKey[0] ^ 0x12);
                traditionalKey[12] = (char) (traditionalKey[3] ^ 0xb);
                traditionalKey[9] = (char) (traditionalKey[2] ^ 0x1e);
                traditionalKey[6] = (char) (traditionalKey[12] ^ 0x18);
                traditionalKey[5] = (char) (traditionalKey[12] ^ 0x15);
                traditionalKey[7] = (char) (traditionalKey[6] ^ 0x13);
                traditionalKey[8] = (char) (traditionalKey[5] ^ 0x15);
                traditionalKey[13] = (char) (traditionalKey[3] ^ 0x1c);
                traditionalKey[11] = (char) (traditionalKey[3] ^ 0);
                traditionalKey[4] = (char) (traditionalKey[10] ^ 0);
                traditionalKey[1] = (char) (traditionalKey[8] ^ 7);
                configKey = new String(traditionalKey).intern();
            }

            // The anonymous subclass keeps the full generic type in its superclass signature, so
            // the list element type is available for parsing.
            Type type = new TypeToken<JsonResultNoLangData<List<AppConfigData>>>() {
            }.getType();
            FileManager manager = FileManager.getInstance(activity);
            char[] fileName = new char[9];
            fileName[3] = (char) (0x6426 ^ 0x6465);
            fileName[4] = (char) (fileName[3] ^ 0x2c);
            fileName[1] = (char) (fileName[3] ^ 0x33);
            fileName[0] = (char) (fileName[1] ^ 0x31);
            fileName[7] = (char) (fileName[3] ^ 0x2a);
            fileName[8] = (char) (fileName[4] ^ 8);
            fileName[2] = (char) (fileName[3] ^ 0x33);
            fileName[5] = (char) (fileName[0] ^ 0x2f);
            fileName[6] = (char) (fileName[7] ^ 0xf);
            // The saved copy is tried first. readJsonFile returning null selects the bundled asset
            // instead.
            String str = manager.readJsonFile(new String(fileName).intern());
            // The fallback is logged before the asset is read.
            if (str == null) {
                char[] tagChars = new char[17];
                tagChars[5] = (char) (0xfffff23d ^ 0xfffff27e);
                tagChars[2] = (char) (tagChars[5] ^ 0x37);
                tagChars[8] = (char) (tagChars[5] ^ 0x2f);
                tagChars[10] = (char) (tagChars[2] ^ 0x1d);
                tagChars[16] = (char) (tagChars[5] ^ 0x24);
                tagChars[3] = (char) (tagChars[8] ^ 0x38);
                tagChars[6] = (char) (tagChars[8] ^ 0x39);
                tagChars[0] = (char) (tagChars[6] ^ 0x32);
                tagChars[4] = (char) (tagChars[0] ^ 0x29);
                tagChars[7] = (char) (tagChars[10] ^ 0x1b);
                tagChars[13] = (char) (tagChars[3] ^ 0x18);
                tagChars[9] = (char) (tagChars[7] ^ 0x25);
                tagChars[1] = (char) (tagChars[10] ^ 0xc);
                tagChars[14] = (char) (tagChars[10] ^ 8);
                tagChars[15] = (char) (tagChars[5] ^ 0x2d);
                tagChars[12] = (char) (tagChars[6] ^ 0x3d);
                tagChars[11] = (char) (tagChars[10] ^ 0x1d);
                String tag = new String(tagChars).intern();

                char[] message = new char[36];
                message[0] = (char) (0xffffd32d ^ 0xffffd367);
                message[22] = (char) (message[0] ^ 0x24);
                message[27] = (char) (message[22] ^ 0xc);
                message[21] = (char) (message[22] ^ 0xf);
                message[25] = (char) (message[21] ^ 0x15);
                message[35] = (char) (message[25] ^ 0x10);
                message[11] = (char) (message[0] ^ 0x1a);
                message[31] = (char) (message[0] ^ 0x2b);
                message[1] = (char) (message[27] ^ 0x31);
                message[17] = (char) (message[21] ^ 0x28);
                message[13] = (char) (message[31] ^ 0x22);
                message[16] = (char) (message[1] ^ 0x15);
                message[15] = (char) (message[1] ^ 0x1d);
                message[26] = (char) (message[21] ^ 0x41);
                message[10] = (char) (message[17] ^ 8);
                message[28] = (char) (message[13] ^ 0x26);
                message[7] = (char) (message[15] ^ 2);
                message[4] = (char) (message[28] ^ 0x3a);
                message[14] = (char) (message[10] ^ 0xe);
                message[33] = (char) (message[22] ^ 0x1d);
                message[23] = (char) (message[16] ^ 0x28);
                message[29] = (char) (message[28] ^ 0x45);
                message[12] = (char) (message[16] ^ 0x16);
                message[8] = (char) (message[7] ^ 9);
                message[20] = (char) (message[33] ^ 0x10);
                message[30] = (char) (message[1] ^ 0x23);
                message[9] = (char) (message[20] ^ 0x3c);
                message[3] = (char) (message[30] ^ 0x3e);
                message[34] = (char) (message[16] ^ 0x23);
                message[6] = (char) (message[28] ^ 0x2c);
                message[19] = (char) (message[10] ^ 0x61);
                message[24] = (char) (message[3] ^ 0x21);
                message[2] = (char) (message[4] ^ 0x10);
                message[32] = (char) (message[6] ^ 0x3b);
                message[5] = (char) (message[12] ^ 0x16);
                message[18] = (char) (message[21] ^ 0x26);
                Logger2.log(tag, new String(message).intern());

                char[] fallbackName = new char[17];
                fallbackName[4] = (char) (0xffffcf09 ^ 0xffffcf66);
                fallbackName[16] = (char) (fallbackName[4] ^ 0x1b);
                fallbackName[0] = (char) (fallbackName[4] ^ 0x2e);
                fallbackName[9] = (char) (fallbackName[4] ^ 0x30);
                fallbackName[14] = (char) (fallbackName[16] ^ 1);
                fallbackName[3] = (char) (fallbackName[4] ^ 0x2c);
                fallbackName[15] = (char) (fallbackName[9] ^ 0x33);
                fallbackName[2] = (char) (fallbackName[4] ^ 0x1f);
                fallbackName[12] = (char) (fallbackName[15] ^ 0xa);
                fallbackName[7] = (char) (fallbackName[9] ^ 0x36);
                fallbackName[11] = (char) (fallbackName[14] ^ 0x10);
                fallbackName[6] = (char) (fallbackName[9] ^ 0x39);
                fallbackName[13] = (char) (fallbackName[14] ^ 0x14);
                fallbackName[5] = (char) (fallbackName[2] ^ 0x1e);
                fallbackName[1] = (char) (fallbackName[11] ^ 0x15);
                fallbackName[8] = (char) (fallbackName[6] ^ 1);
                fallbackName[10] = (char) (fallbackName[13] ^ 5);
                str = manager.readAssetFile(new String(fallbackName).intern());
            }

            // If the parse gives null, res stays empty. A null getResult throws inside the try
            // block and also ends with an empty result.
            JsonResultNoLangData<List<AppConfigData>> list = (JsonResultNoLangData) Utils.fromJson(str, type);
            if (list != null) {
                List<AppConfigData> configList = list.getResult();
                // There is no break, so when several entries share the key, the last one wins.
                for (AppConfigData item : configList) {
                    if (item.getKey().equals(configKey)) {
                        res = item.getValue();
                    }
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_monthly_savings_plan_cal;
    }

    private static final String[] CAL_TAGS = STRING_TABLE; // the table the static block fills
    public static int contributionAmount;
    public static BaseFragment savingFragment;

    public static BaseFragment fragmentInstance;
    public static int savedIndex;

    /**
     * Loads the saved records off the main thread and rebuilds the pager once they arrive. It uses
     * getView() in onPreExecute, so it must be started while the fragment's view exists.
     */
    class RecordLoadTask extends AsyncTask<Void, Void, ArrayList<AuthInfo>> {
        OfflineAuthStore helper;

        /**
         * Runs on the main thread before the query, so it may touch views directly.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            allFieldsFilled = true;
            helper = new OfflineAuthStore(getActivity());
            // Starts from an empty list, so a failed or null query never leaves the previous
            // session's records in place.
            records = new ArrayList<>();
            // hide the divider line until loading finishes
            getView().findViewById(R.id.divider_line).setVisibility(View.GONE);
        }

        /**
         * Runs on a worker thread; the store is only read here and is closed back on the main
         * thread.
         */
        @Override
        protected ArrayList<AuthInfo> doInBackground(Void... args) {
            return loadRecords(args);
        }

        protected ArrayList<AuthInfo> loadRecords(Void... args) {
            return this.helper.queryAll();
        }

        @Override
        protected void onPostExecute(ArrayList<AuthInfo> authInfos) {
            this.showRecords(authInfos);
        }

        /**
         * Runs on the main thread after the query, whether or not the fragment is still attached.
         */
        protected void showRecords(ArrayList<AuthInfo> authInfos) {
            // Closed before anything else so the store is released even when the fragment has gone
            // away.
            this.helper.close();
            // A null result keeps the empty list from onPreExecute, so later code can iterate
            // records without a null check.
            if (null != authInfos) {
                records = authInfos;
            }
            // The fragment may have been detached while the query ran. Then getView() would be
            // null and the pager can't be built, so view work is skipped.
            if (isAdded()) {
                // show the divider line again once loading has finished
                getView().findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
                setupViewPager();
            }
            // Cleared and the current page refreshed even when detached, so the loading state
            // never stays set.
            allFieldsFilled = false;
            ContentManager.getInstance().getCurrentPage().refreshState();
        }
    }

    // its piece is missing from the first commit
    private static char[] annualReturnBracketChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] annualReturnEditTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] annualReturnFieldKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] annualReturnTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] annualReturnTitleTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] annualReturnViewTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] balanceEditTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] balanceFieldKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] balanceLogLabel(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] balanceLogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] balanceTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] balanceTagKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] balanceTitleTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] balanceViewTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubBalanceFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubBalanceMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubBalanceMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubBalanceMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubBalanceMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubBalanceMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubBalanceMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubClearedTextChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubContributionMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubContributionMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubContributionMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubContributionMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubContributionMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubContributionMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubDepositBoxTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubDepositPlanKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubDepositReturnTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubMonthlyFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubPeriodFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubReturnFormatPattern(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubReturnMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubReturnMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubReturnMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubReturnMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubReturnMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] clubReturnMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] contributionFieldKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] contributionFormatPattern(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] contributionLogLabel(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] contributionLogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] contributionMonthsEditTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] contributionMonthsTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] contributionMonthsTitleTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] contributionMonthsViewTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] defaultBoxTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] defaultPlanKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] defaultPlanName(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] defaultResultChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] firstDefaultValueChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] firstValuePatternChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] firstValueReplacementChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] firstValueSkipChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] firstWayKeyChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsBalanceFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsBalanceMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsBalanceMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsBalanceMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsBalanceMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsBalanceMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsBalanceMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsBoxTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsClearedTextChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsContributionMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsContributionMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsContributionMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsContributionMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsContributionMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsContributionMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsMonthCountMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsMonthCountMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsMonthCountMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsMonthCountMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsMonthCountMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsMonthCountMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsMonthlyFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsPeriodFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsPlanKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsReturnMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsReturnMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsReturnMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsReturnMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsReturnMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsReturnMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] fundsReturnTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] goalCheckTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] goalLabelTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] ignoredInputChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] layoutInflaterServiceChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] limitDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] limitFormatPattern(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthCountFieldKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthSpinnerTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthlyAmountTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthlyContributionEditTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthlyContributionTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthlyContributionTitleTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthlyContributionTotalTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthlyContributionViewTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthlyTotalPatternChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] monthlyTotalReplacementChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] noticePrefixChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] noticeSuffixChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] periodTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] rateFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] rateTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] savingsGoalSubjectTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] secondDefaultValueChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] secondValuePatternChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] secondValueReplacementChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] secondValueSkipChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] secondWayKeyChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] skippedTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] spinnerFrameTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksBalanceFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksBalanceMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksBalanceMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksBalanceMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksBalanceMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksBalanceMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksBalanceMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksBoxTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksClearedTextChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksContributionMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksContributionMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksContributionMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksContributionMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksContributionMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksContributionMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksContributionStep(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksContributionStepDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksMonthCountMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksMonthCountMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksMonthCountMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksMonthCountMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksMonthCountMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksMonthCountMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksMonthlyFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksPeriodFormatChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksPlanKey(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksReturnMaxDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksReturnMaxLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksReturnMaxResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksReturnMinDialogTag(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksReturnMinLimit(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksReturnMinResetText(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] stocksReturnTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] tagPatternChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] tagReplacementChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] targetAmountTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] thirdDefaultValueChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] thirdValuePatternChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] thirdValueReplacementChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] thirdValueSkipChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] thirdWayKeyChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalBalancePatternChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalBalanceReplacementChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalContributionPatternChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalContributionReplacementChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalContributionTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalExpectedBalanceTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalExpectedReturnTagChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalReturnPatternChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] totalReturnReplacementChars(int seed) {
        return new char[0];
    }
}
