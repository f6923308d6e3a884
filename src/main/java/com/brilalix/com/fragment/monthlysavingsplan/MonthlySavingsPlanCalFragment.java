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
import com.ixdario.uaf.offlineauth.aj;
import java.util.ArrayList;
import java.util.Locale;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment{
	/**
	 * These fields are static, so one adapter, one set of views and one state are shared by every
	 * instance and outlive any single fragment view.
	 */
	private static RecordAdapter recordAdapter;
    private static ArrayList<aj> records;
    private static aj selectedRecord;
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
				  	for(int i=0;i<recordAdapter.planCount+1;i++){
				  		CalViewHolder tag = (CalViewHolder) recordAdapter.pageViews[i].getTag();
				  		if(i==0){
				  			//Reset the tagged text fields of the first page to N/A
				  			if(tag!=null&&tag.tagSet!=null){
				  				for(String s: tag.tagSet){
				  					if(recordAdapter.pageViews[i].findViewWithTag(s)instanceof TextView){
				  						TextView tv = (TextView)recordAdapter.pageViews[i].findViewWithTag(s);
				  						tv.setText(getActivity().getString(R.string.n_a));
				  					}
				  				}
				  			}
				  			// Page 0 always binds a null record, while the pages after it take
				  			// their plan.
				  			tag.bindRecord(i, null);
				  		}else{
				  			tag.bindRecord(i, recordAdapter.plans.get(i-1));
				  		}
				  		recordAdapter.pageViews[i].setTag(tag);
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
}
