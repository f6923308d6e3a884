/*
 * Base for a booking summary page that shows branch details and the data the customer entered,
 * with two buttons and a step indicator. When getLayoutResID returns fragment_booking_form_c,
 * refresh looks up the rows, labels, values and buttons, then fills them with updateTexts and
 * hides empty rows with updateVisibility. Values come from branchData and from a BookingFormData
 * snapshot taken in the constructor from counter or ticket data. When a subclass returns another
 * layout, refresh, visibility changes, reloadContent and goBack go to the overridable form hooks
 * instead. removeFragments removes up to three fragments found by tags built at run time and pops
 * the back stack once for each removal.
 */
package com.brilalix.com.fragment.queuing;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingCounterData;
import com.brilalix.com.data.QueuingServiceData;
import com.brilalix.com.data.QueuingTicketData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.StepIndicator;
import com.brilalix.com.util.Utils;

public abstract class BookingFormCFragment extends BaseContentFragment {

    /**
     * Built in refresh, and only on the fragment_booking_form_c path; it stays null for the other
     * layouts.
     */
    protected StepIndicator topBar;
    
    protected View branchNameRow;
    protected View addressRow;
    protected View servicesRow;
    protected View dateRow;
    protected View timeslotRow;
    protected View customerNameRow;
    protected View mobileNoRow;

    protected TextView topMessage;
    protected TextView branchNameValue;
    protected TextView addressValue;
    protected TextView servicesValue;
    protected TextView dateValue;
    protected TextView timeslotValue;
    protected TextView customerNameValue;
    protected TextView mobileNoValue;

    protected TextView addressLabel;
    
    protected TextView servicesLabel;
    protected TextView dateLabel;
    protected TextView timeslotLabel;
    protected TextView customerNameLabel;
    protected TextView mobileNoLabel;

    protected TextView leftButton;
    protected TextView rightButton;
    
    /**
     * Only one of counterData and ticketData is set, depending on the constructor; the other stays
     * null.
     */
    protected QueuingCounterData counterData;
    protected QueuingTicketData ticketData;
    
    protected TextView branchNameLabel;
    protected BranchData branchData;
    /**
     * Snapshot made once in the constructor; later changes to counterData or ticketData do not
     * reach it.
     */
    protected BookingFormData formData;
    
    /**
     * formData is filled from the counter data, so services, date and timeslot can be shown.
     */
    public BookingFormCFragment(QueuingCounterData counterData, BranchData branchData) {
        this.counterData = counterData;
        this.branchData = branchData;
        this.formData = new BookingFormData(counterData);
    }
    
    /**
     * The ticket variant of BookingFormData leaves services, date and timeslot null, so
     * updateVisibility hides those rows.
     */
    public BookingFormCFragment(QueuingTicketData ticketData, BranchData branchData) {
        this.ticketData = ticketData;
        this.branchData = branchData;
        this.formData = new BookingFormData(ticketData);
    }
    
    /**
     * formData stays null here; refresh reaches updateTexts and updateVisibility, which read it,
     * only when getLayoutResID returns fragment_booking_form_c.
     */
    public BookingFormCFragment(BranchData branchData) {
        this.branchData = branchData;
    }

    @Override
    public void refresh() {
        // The booking forms lay out their own views in initView.
        if (isForm()) { initView(); return; }
        // The text argument comes from getStepCount and the icon argument from getCurrentStep,
        // through getTopBarTextRes and getTopBarIconRes; both default to 0.
        topBar = new StepIndicator((LinearLayout)getView().findViewById(R.id.layout_booking_form_top), getTopBarTextRes(), getTopBarIconRes());
        // Each row must be found before its label and value, because those are looked up inside
        // the row, not in the whole view.
        branchNameRow = (View)getView().findViewById(R.id.ll_form_booking_branch_name);
        addressRow = getView().findViewById(R.id.ll_form_branch_address);
        servicesRow = (View)getView().findViewById(R.id.ll_form_services);
        dateRow = (View)getView().findViewById(R.id.ll_form_booking_date);
        timeslotRow = (View)getView().findViewById(R.id.ll_form_booking_timeslot);
        customerNameRow = (View)getView().findViewById(R.id.ll_form_customer_name);
        mobileNoRow = (View)getView().findViewById(R.id.ll_form_mobile_no);
        topMessage =  (TextView)getView().findViewById(R.id.tv_form_booking_top_message);
        branchNameValue = (TextView)branchNameRow.findViewById(R.id.tv_form_booking_branch_name);
        addressValue = (TextView) addressRow.findViewById(R.id.tv_form_branch_address);
        servicesValue = (TextView)servicesRow.findViewById(R.id.tv_form_services);        
        dateValue = (TextView)dateRow.findViewById(R.id.tv_form_booking_date);
        timeslotValue = (TextView)timeslotRow.findViewById(R.id.tv_form_booking_timeslot);
        customerNameValue = (TextView)customerNameRow.findViewById(R.id.tv_form_customer_name);
        mobileNoValue = (TextView)mobileNoRow.findViewById(R.id.tv_form_mobile_no);
        branchNameLabel = (TextView)branchNameRow.findViewById(R.id.tv_label_form_booking_branch_name);  
        addressLabel = (TextView)addressRow.findViewById(R.id.tv_label_form_branch_address);
        servicesLabel = (TextView)servicesRow.findViewById(R.id.tv_label_form_services);
        dateLabel = (TextView)dateRow.findViewById(R.id.tv_label_form_booking_date);
        timeslotLabel = (TextView)timeslotRow.findViewById(R.id.tv_label_form_booking_timeslot);
        customerNameLabel = (TextView)customerNameRow.findViewById(R.id.tv_label_form_customer_name);
        mobileNoLabel = (TextView)mobileNoRow.findViewById(R.id.tv_label_form_mobile_no);
        leftButton = (TextView)getView().findViewById(R.id.tv_booking_form_c_left);
        rightButton = (TextView)getView().findViewById(R.id.tv_booking_form_c_right);      
        // Clicks go through onLeftButtonClick and onRightButtonClick, so subclasses can override
        // either those or the onResetClicked and onSubmitClicked hooks they call.
        leftButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BookingFormCFragment.this.onLeftButtonClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BookingFormCFragment.this.onRightButtonClick();
            }
        });
        branchNameLabel = (TextView)branchNameRow.findViewById(R.id.tv_label_form_booking_branch_name);
        // Texts are set before visibility; updateVisibility calls methods on every row and on
        // topMessage without null checks, so it relies on the lookups above returning views.
        updateTexts();
        updateVisibility();
    };
    
    /**
     * Returns getPageName, which returns getQueuingType; this is null unless a subclass overrides
     * one of them.
     */
    protected String getTitle() { return getPageName(); }

    protected int getTopBarIconRes() { return getCurrentStep(); }

    protected int getTopBarTextRes() { return getStepCount(); }

    protected String getTopMessage() { return getHeaderText(); }

    /**
     * Returns getResetLabel, which defaults to null; TextView.setText(null) then shows empty text.
     */
    protected String getLeftButtonText() { return getResetLabel(); }

    /**
     * Returns getSubmitLabel, which defaults to null, so the right button is blank unless a
     * subclass overrides it.
     */
    protected String getRightButtonText() { return getSubmitLabel(); }
    
    protected void onLeftButtonClick() { onResetClicked(); }
    
    protected void onRightButtonClick() { onSubmitClicked(); }
    
    /**
     * Called from onDestroy, from goBack and from closeFragment, so it may run more than once for
     * the same fragment.
     */
    protected abstract void clearFragments();

    // Hooks of the booking forms (CounterBookingFormFragment, TicketDistributingFormFragment): they
    // inflate their own layout, build it in initView and override these in place of the ones above.
    private boolean isForm() { return getLayoutResID() != R.layout.fragment_booking_form_c; }
    /**
     * The default title chain ends here: getTitle, then getPageName, then getQueuingType, which
     * returns null.
     */
    protected String getPageName() { return getQueuingType(); }
    protected String getQueuingType() { return null; }
    /**
     * Returns getExtraLabel, null by default; a null top message leaves topMessage's text
     * unchanged and hides it in updateVisibility.
     */
    protected String getHeaderText() { return getExtraLabel(); }
    protected String getExtraLabel() { return null; }
    protected String getResetLabel() { return null; }
    protected String getSubmitLabel() { return null; }
    protected void onResetClicked() { }
    protected void onSubmitClicked() { }
    /**
     * These defaults reach the StepIndicator constructor as 0 for both the text and the icon
     * argument.
     */
    protected int getStepCount() { return 0; }
    protected int getCurrentStep() { return 0; }
    protected void onFormShown() { }
    protected void onFormHidden() { }
    /** Shown again, e.g. back from the confirmation page. */
    public void onViewResumed() { onShow(); }
    /** Redrawn in place (e.g. in a new language), keeping what was entered. */
    public void onRefresh() { refreshView(); }
    /**
     * Does nothing by default; it is reached through reloadContent and onRefresh when isForm is
     * true.
     */
    public void refreshView() { }
    /** Back from a form. */
    public void onBack() { closeFragment(); }
    /**
     * Calls super.goBack, not this class's goBack, because for forms goBack leads to onBack and
     * then back here, which would loop.
     */
    public void closeFragment() { super.goBack(); clearFragments(); }

    @Override
    public void onVisible() {
        // The base behaviour runs first; forms then get onFormShown followed by onViewResumed,
        // which calls onShow.
        super.onVisible();
        if (isForm()) { onFormShown(); onViewResumed(); }
    }

    @Override
    public void onInvisible() {
        // Only forms react; on the summary layout this override does nothing.
        if (isForm()) onFormHidden();
    }

    @Override
    public void reloadContent() {
        // Forms are redrawn through onRefresh and refreshView and keep their input; the summary
        // layout uses the base reload.
        if (isForm()) onRefresh(); else super.reloadContent();
    }
    
    /**
     * Overridable, so a subclass can change the branch name label without overriding updateTexts.
     */
    protected int getBranchNameLabelRes() {
        return R.string.label_booking_branch_name;
    }

    /**
     * Every view is null-checked, so this can run before refresh has bound the views, or on a
     * layout where some lookups found nothing.
     */
    protected void updateTexts() {
        if (addressLabel != null) {
            addressLabel.setText(R.string.label_branch_address);
        }
        if (servicesLabel != null) {
            servicesLabel.setText(R.string.label_online_booking_service);
        }
        if (dateLabel != null) {
            dateLabel.setText(R.string.label_booking_date);
        }
        if (timeslotLabel != null) {
            timeslotLabel.setText(R.string.label_booking_timeslot);
        }
        if (customerNameLabel != null) {
            customerNameLabel.setText(R.string.label_customer_name);
        }
        if (mobileNoLabel != null) {
            mobileNoLabel.setText(R.string.label_mobile_number);
        }
        if (branchNameLabel != null) {
            branchNameLabel.setText(getBranchNameLabelRes());
        }
        if (leftButton != null) {
            leftButton.setText(getLeftButtonText());
        }
        if (rightButton != null) {
            rightButton.setText(getRightButtonText());
        }
        // A null message is skipped, so the text set earlier stays; getTopMessage is evaluated
        // twice here.
        if (topMessage != null && getTopMessage() != null) {
            topMessage.setText(getTopMessage());
        }
        // The title is set only while the fragment has a home activity.
        if (getHomeActivity() != null) {
            getHomeActivity().setTitleText(getTitle());
        }
        // Branch name and address come from branchData, not from the branch fields in formData.
        if (branchNameValue != null) {
            branchNameValue.setText(branchData.getName());
        }
        if (addressValue != null) {
            addressValue.setText(branchData.getAddress());
        }
        if (servicesValue != null) {
            // With the ticket constructor these three values are null, so the views show empty
            // text.
            servicesValue.setText(formData.getServices());
        }
        if (dateValue != null) {
            dateValue.setText(formData.getDate());
        }
        if (timeslotValue != null) {
            timeslotValue.setText(formData.getTimeslot());
        }
        if (customerNameValue != null) {
            customerNameValue.setText(formData.getCustomerName());
        }
        
        if (mobileNoValue != null) {
            mobileNoValue.setText(formData.getMobileNumber());
        }
    }
    
    protected void updateVisibility() {
        // A row is VISIBLE only when its value is non-null and not equal to the empty string. For
        // example, ticket data leaves services, date and timeslot null, so those three rows become
        // GONE; branchData must not be null.
        branchNameRow.setVisibility(branchData.getName() != null && !"".intern().equals(branchData.getName()) ? View.VISIBLE : View.GONE);
        addressRow.setVisibility(branchData.getAddress() != null && !"".intern().equals(branchData.getAddress()) ? View.VISIBLE : View.GONE);
        servicesRow.setVisibility(formData.getServices() != null && !"".intern().equals(formData.getServices()) ? View.VISIBLE : View.GONE);
        dateRow.setVisibility(formData.getDate() != null && !"".intern().equals(formData.getDate()) ? View.VISIBLE : View.GONE);
        timeslotRow.setVisibility(formData.getTimeslot() != null && !"".intern().equals(formData.getTimeslot()) ? View.VISIBLE : View.GONE);
        customerNameRow.setVisibility(formData.getCustomerName() != null && !"".intern().equals(formData.getCustomerName()) ? View.VISIBLE : View.GONE);
        mobileNoRow.setVisibility(formData.getMobileNumber() != null && !"".intern().equals(formData.getMobileNumber()) ? View.VISIBLE : View.GONE);
        // Uses the same test as the rows, so a null or empty top message hides topMessage.
        topMessage.setVisibility(getTopMessage() != null && !"".intern().equals(getTopMessage()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResID() {
        // A subclass that returns any other id makes isForm true and switches refresh, onVisible,
        // onInvisible, reloadContent and goBack to the form hooks.
        return R.layout.fragment_booking_form_c;
    }
    
    /**
     * Inner class whose strings are all fixed at construction; service names are chosen by the
     * locale at that moment, so a locale change needs a new instance.
     */
    protected class BookingFormData {

        private String branchName;
        private String branchAddress;
        private String date;
        private String timeslot;
        private String customerName;
        private String mobileNumber;
        private String services;
        
        public BookingFormData(QueuingCounterData counterData) {
            // A null counterData leaves every field null, so updateVisibility hides every row that
            // reads formData.
            if (counterData != null) {
                branchName = counterData.getBranchName();
                branchAddress = counterData.getBranchAddress();
                // The date and timeslot are converted by static helpers of QueuingCounterData
                // before being stored as display strings.
                date = QueuingCounterData.convertDateFormat(counterData.getDate());
                timeslot = QueuingCounterData.getTimeslotString(counterData.getTimeslot());
                // Last name, a one-character separator built at run time and first name are
                // joined, then trimmed again. Each part is trimmed first, so getLastName and
                // getFirstName must not return null.
                customerName = (counterData.getLastName().trim() + new String(new char[] {(char) (0xffffd519 ^ 0xffffd539)}).intern() + counterData.getFirstName().trim()).trim();
                // getMobileNumber must not return null, because trim is called on it.
                mobileNumber = counterData.getMobileNumber().trim();
                // The first flag puts a separator before every service except the first. For
                // example, three services A, B and C give A, separator, B, separator, C, so there
                // are two separators.
                boolean first = true;
                // Starts empty, so when there are no services the value is the empty string and
                // updateVisibility hides the services row.
                services = "".intern();
                if (counterData.getServices() != null) {
                    for (QueuingServiceData service : counterData.getServices()) {
                        if (first) {
                            first = false;
                        }
                        else {
                            services += new String(new char[] {(char) (0xffff908a ^ 0xffff9080)}).intern();
                        }
                        // Uses getServiceNameEn when Utils.isEnglishLocale is true, otherwise
                        // getServiceNameSc when Utils.isSimplifiedChinese is true, and
                        // getServiceNameTc in every other case.
                        if (Utils.isEnglishLocale()) {
                            services += service.getServiceNameEn();
                        } else if (Utils.isSimplifiedChinese()) {
                            services += service.getServiceNameSc();
                        } else {
                            services += service.getServiceNameTc();
                        }
                    }
                }
            }
        }
        
        /**
         * Sets only the branch, name and mobile fields; date, timeslot and services stay null.
         */
        public BookingFormData(QueuingTicketData ticketData) {
            if (ticketData != null) {
                branchName = ticketData.getBranchName();
                branchAddress = ticketData.getBranchAddress();
                // Same last-name, separator, first-name join as the counter constructor, and it
                // has the same need for non-null name parts.
                customerName = (ticketData.getLastName().trim() + new String(new char[] {(char) (0x50df ^ 0x50ff)}).intern() + ticketData.getFirstName().trim()).trim();
                mobileNumber = ticketData.getMobileNumber().trim();
            }
        }
        public String getServices() {
            return services;
        }
        public String getDate() {
            return date;
        }
        public String getTimeslot() {
            return timeslot;
        }
        public String getCustomerName() {
            return customerName;
        }
        public String getMobileNumber() {
            return mobileNumber;
        }
    }
    
    protected void removeAllFragments() { 
        // Asks for all three fragment sites, 0, 1 and 2; removeFragments skips any site whose
        // fragment is not present.
        removeFragments(new int[] {0, 1, 2});
    } 
    
    @SuppressLint("CommitTransaction")
    protected void removeFragments(int[] siteID) { 
        // Set when at least one removal was queued; this happens exactly when countDown is above
        // zero.
        boolean commit = false;  
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        int countDown = 0;
        if (siteID != null && siteID.length > 0 && getFragmentManager() != null && transaction != null) {
            for (int i=0; i < siteID.length; i++) {           
                // Presence is checked with one tag, but the removal uses the fragment found under
                // the matching remove tag.
                if (siteID[i] == 0 && manager.findFragmentByTag(firstFragmentTag()) != null) {
                    transaction.remove(manager.findFragmentByTag(firstFragmentRemoveTag()));
                    countDown++;
                } else if (siteID[i] == 1 && manager.findFragmentByTag(secondFragmentTag()) != null) {
                    transaction.remove(manager.findFragmentByTag(secondFragmentRemoveTag()));
                    countDown++;
                } else if (siteID[i] == 2 && manager.findFragmentByTag(thirdFragmentTag()) != null) {
                    transaction.remove(manager.findFragmentByTag(thirdFragmentRemoveTag()));
                    countDown++;
                } else {
                    // nothing removed for this entry
                    continue;
                }
                
                
                // Reached only after a remove was queued, because the else branch continues past
                // it.
                commit = true;                
            }                 
            // Nothing is committed while the activity is finishing; commitAllowingStateLoss still
            // allows the commit after the state has been saved.
            if (commit && !getActivity().isFinishing()) {
                transaction.commitAllowingStateLoss();
            }
                                  
            // Pops once for each queued removal. For example, with ids {0, 1, 2} and only the
            // first and third fragments present, countDown is 2 and the stack is popped twice. The
            // pops also run when the commit was skipped because the activity is finishing.
            for(int j=0; j < countDown; j++) {
                getFragmentManager().popBackStack();
            }    
        }
    } 

    // Fragment tags, built at run time.
    private static String firstFragmentTag() {
        // Builds a 17-character tag. One character comes from XOR-ing two constants, and each
        // other character is an XOR of a character set earlier, so the order of the assignments
        // matters. The result is interned.
        char[] chars = new char[17];
        chars[0] = (char) (0xffff9037 ^ 0xffff9063);
        chars[7] = (char) (chars[0] ^ 0x1f);
        chars[4] = (char) (chars[7] ^ 9);
        chars[11] = (char) (chars[0] ^ 0xb);
        chars[5] = (char) (chars[0] ^ 0x1b);
        chars[3] = (char) (chars[7] ^ 0x14);
        chars[1] = (char) (chars[4] ^ 3);
        chars[10] = (char) (chars[3] ^ 0x18);
        chars[14] = (char) (chars[1] ^ 0x11);
        chars[15] = (char) (chars[11] ^ 0xa);
        chars[12] = (char) (chars[3] ^ 0x16);
        chars[2] = (char) (chars[1] ^ 6);
        chars[6] = (char) (chars[1] ^ 0xe);
        chars[8] = (char) (chars[7] ^ 2);
        chars[9] = (char) (chars[10] ^ 9);
        chars[13] = (char) (chars[10] ^ 9);
        chars[16] = (char) (chars[3] ^ 0xb);
        return new String(chars).intern();
    }

    private static String firstFragmentRemoveTag() {
        // Builds a 17-character tag in the same chained-XOR way; reordering the assignments would
        // read characters that are not yet set.
        char[] chars = new char[17];
        chars[10] = (char) (0xfffff154 ^ 0xfffff113);
        chars[6] = (char) (chars[10] ^ 8);
        chars[7] = (char) (chars[10] ^ 0xc);
        chars[16] = (char) (chars[7] ^ 0x1f);
        chars[5] = (char) (chars[6] ^ 0);
        chars[9] = (char) (chars[10] ^ 9);
        chars[2] = (char) (chars[7] ^ 0xc);
        chars[13] = (char) (chars[5] ^ 1);
        chars[3] = (char) (chars[13] ^ 0x11);
        chars[8] = (char) (chars[2] ^ 0xe);
        chars[1] = (char) (chars[7] ^ 0xa);
        chars[12] = (char) (chars[7] ^ 2);
        chars[14] = (char) (chars[3] ^ 0xf);
        chars[4] = (char) (chars[14] ^ 0x12);
        chars[11] = (char) (chars[7] ^ 0x14);
        chars[15] = (char) (chars[9] ^ 0x1b);
        chars[0] = (char) (chars[4] ^ 0x16);
        return new String(chars).intern();
    }

    private static String secondFragmentTag() {
        // Builds a 19-character tag from one seed character, each later character derived by XOR
        // from one already assigned.
        char[] chars = new char[19];
        chars[3] = (char) (0x761a ^ 0x7645);
        chars[5] = (char) (chars[3] ^ 0x10);
        chars[9] = (char) (chars[5] ^ 1);
        chars[17] = (char) (chars[9] ^ 0x1c);
        chars[7] = (char) (chars[9] ^ 5);
        chars[1] = (char) (chars[7] ^ 0xa);
        chars[12] = (char) (chars[9] ^ 0xd);
        chars[13] = (char) (chars[5] ^ 0);
        chars[10] = (char) (chars[13] ^ 8);
        chars[15] = (char) (chars[7] ^ 0xd);
        chars[16] = (char) (chars[12] ^ 0xa);
        chars[18] = (char) (chars[10] ^ 0xa);
        chars[6] = (char) (chars[10] ^ 8);
        chars[14] = (char) (chars[18] ^ 3);
        chars[2] = (char) (chars[5] ^ 8);
        chars[4] = (char) (chars[16] ^ 0xb);
        chars[0] = (char) (chars[3] ^ 0xb);
        chars[8] = (char) (chars[10] ^ 0xe);
        chars[11] = (char) (chars[9] ^ 0x11);
        return new String(chars).intern();
    }

    private static String secondFragmentRemoveTag() {
        // Builds a 19-character tag in the same way; it is the tag removeFragments uses to remove
        // site 1.
        char[] chars = new char[19];
        chars[7] = (char) (0x105e ^ 0x1015);
        chars[15] = (char) (chars[7] ^ 0xd);
        chars[2] = (char) (chars[15] ^ 1);
        chars[8] = (char) (chars[15] ^ 0xf);
        chars[12] = (char) (chars[8] ^ 0xa);
        chars[0] = (char) (chars[7] ^ 0x1f);
        chars[17] = (char) (chars[0] ^ 6);
        chars[11] = (char) (chars[17] ^ 0xd);
        chars[13] = (char) (chars[0] ^ 0x1b);
        chars[3] = (char) (chars[0] ^ 0xb);
        chars[1] = (char) (chars[8] ^ 8);
        chars[18] = (char) (chars[13] ^ 2);
        chars[14] = (char) (chars[15] ^ 8);
        chars[5] = (char) (chars[12] ^ 0xc);
        chars[10] = (char) (chars[12] ^ 4);
        chars[4] = (char) (chars[11] ^ 0x1d);
        chars[9] = (char) (chars[5] ^ 1);
        chars[16] = (char) (chars[4] ^ 0xb);
        chars[6] = (char) (chars[0] ^ 0x1b);
        return new String(chars).intern();
    }

    private static String thirdFragmentTag() {
        // Builds a 20-character tag from one seed character, each later character derived by XOR
        // from one already assigned.
        char[] chars = new char[20];
        chars[19] = (char) (0xffff8353 ^ 0xffff8316);
        chars[5] = (char) (chars[19] ^ 0xa);
        chars[13] = (char) (chars[19] ^ 0xa);
        chars[15] = (char) (chars[13] ^ 0x1f);
        chars[18] = (char) (chars[13] ^ 0x1b);
        chars[8] = (char) (chars[19] ^ 0xc);
        chars[14] = (char) (chars[8] ^ 4);
        chars[1] = (char) (chars[19] ^ 4);
        chars[3] = (char) (chars[13] ^ 0x10);
        chars[7] = (char) (chars[8] ^ 2);
        chars[2] = (char) (chars[3] ^ 0x18);
        chars[9] = (char) (chars[18] ^ 0x1a);
        chars[11] = (char) (chars[5] ^ 0x10);
        chars[4] = (char) (chars[8] ^ 0xb);
        chars[16] = (char) (chars[7] ^ 7);
        chars[6] = (char) (chars[2] ^ 8);
        chars[10] = (char) (chars[14] ^ 0xa);
        chars[12] = (char) (chars[1] ^ 2);
        chars[17] = (char) (chars[5] ^ 0xa);
        chars[0] = (char) (chars[4] ^ 0x16);
        return new String(chars).intern();
    }

    private static String thirdFragmentRemoveTag() {
        // Builds a 20-character tag in the same way; it is the tag removeFragments uses to remove
        // site 2.
        char[] chars = new char[20];
        chars[4] = (char) (0xfffffc7b ^ 0xfffffc39);
        chars[15] = (char) (chars[4] ^ 0x12);
        chars[1] = (char) (chars[15] ^ 0x11);
        chars[19] = (char) (chars[4] ^ 7);
        chars[13] = (char) (chars[4] ^ 0xd);
        chars[5] = (char) (chars[13] ^ 0);
        chars[0] = (char) (chars[4] ^ 0x16);
        chars[18] = (char) (chars[15] ^ 4);
        chars[3] = (char) (chars[13] ^ 0x10);
        chars[2] = (char) (chars[18] ^ 0x13);
        chars[11] = (char) (chars[1] ^ 0x1e);
        chars[17] = (char) (chars[19] ^ 0);
        chars[9] = (char) (chars[17] ^ 0xb);
        chars[7] = (char) (chars[11] ^ 0x14);
        chars[12] = (char) (chars[11] ^ 0x1c);
        chars[14] = (char) (chars[5] ^ 2);
        chars[10] = (char) (chars[13] ^ 8);
        chars[8] = (char) (chars[12] ^ 0xa);
        chars[6] = (char) (chars[18] ^ 0x1b);
        chars[16] = (char) (chars[14] ^ 1);
        return new String(chars).intern();
    }
    
    @Override
    public void onDestroy() {
        // The base teardown runs first, then clearFragments.
        super.onDestroy();
        clearFragments();
    }
    
    @Override
    public void goBack() {
        // Forms go to onBack, which by default calls closeFragment and so runs the same two steps
        // as below, unless a subclass overrides onBack.
        if (isForm()) { onBack(); return; }
        super.goBack();
        clearFragments();
    }
}
