/*
 * Manages a loading overlay driven by a stack of tagged entries. Callers push or remove entries
 * and then call refreshTop, which picks an entry, sets the overlay's title and animates the
 * overlay in or out. The show and hide animations share the shown, animating and hidePending
 * flags, so a hide requested mid-animation is deferred and the stack is checked again when the
 * animation ends. showFailure swaps a tag's entry for a failure message and removes it after a
 * delay. Each constructor call publishes itself as the static instance that getInstance returns.
 */
package com.brilalix.com.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingMask {
    public Activity activity;
    public View maskView;
    public ImageView animIcon;
    public TextView titleView;
    /**
     * In removeTag and showFailure, tagAll means "the last entry, whatever its tag" rather than a
     * match by name.
     */
    public static String tagAll = "LOADINGMASK_TAG_ALL";
    public static String tagList = "LOADINGMASK_TAG_LIST";
    public static String tagDetails = "LOADINGMASK_TAG_DETAILS";
    /**
     * Overwritten by every constructor call, so the most recently built mask wins; null until one
     * is built.
     */
    public static LoadingMask instance ;
    android.os.Handler  handler = new android.os.Handler();
    public Animation showAnimation;
    public Animation hideAnimation;
    
    /**
     * shown records the requested state as soon as an animation starts, not when it finishes;
     * animating blocks new starts; hidePending records a hide that arrived during an animation.
     */
    public boolean shown;
    public boolean animating;
    public boolean hidePending;
    public int defaultTextRes;
    public int failTextRes;
    public Animation.AnimationListener showListener;
    public Animation.AnimationListener hideListener;
    
    
    /**
     * Ordered stack with the newest entry at the end; every lookup scans from the end backwards.
     */
    public List<MaskEntry> entries = new ArrayList<MaskEntry>();
    public class MaskEntry {
        public String tag;
        public String text;
    }
    
    public LoadingMask(Activity activity ,View maskView) {
        this.activity = activity;
        this.maskView = maskView;
        defaultTextRes = R.string.label_loading;
        failTextRes = R.string.label_loadingmask_fail;
        titleView = (TextView) maskView.findViewById(R.id.loading_mask_title);
        // The icon's drawable must be an AnimationDrawable or the cast below throws
        // ClassCastException; its frames run from construction on, whether or not the mask is
        // visible.
        animIcon = (ImageView) maskView.findViewById(R.id.loading_mask_anim_icon);
        
        ((AnimationDrawable) animIcon.getDrawable()).start();
        
        initAnimations();
        
        instance = this;
    }
    
    public static LoadingMask getInstance(){
        return instance;
    }

    public void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_mask_push);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_mask_pop);
        
        showListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the push animation is seen; the hide listener only
                // makes it invisible at the end.
                maskView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // A hide that arrived during the show is not replayed directly; refreshTop checks
                // the stack again, keeping the mask up if entries remain and hiding it if the
                // stack is now empty.
                if (hidePending) {
                    refreshTop();
                }
            }
        };
        
        hideListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                maskView.setVisibility(View.INVISIBLE);
                // If entries were pushed while the mask was hiding, refreshTop shows it again.
                if (hidePending) {
                    refreshTop();
                }
            }
        };
        
        showAnimation.setAnimationListener(showListener);
        hideAnimation.setAnimationListener(hideListener);
    }
    
    /**
     * Shows the mask if not already shown.
     * The given text is displayed, or the default loading text when it is null.
     */
    public void show(final String text) {
        
        // A show requested during any animation is dropped, not queued; only hide() records
        // pending work.
        if (animating) {
            return;
        }
        
        // When already shown nothing happens, so the title is not updated here; showEntry sets it
        // separately.
        if (!shown) {
            shown = true;
            hidePending = false;
            animating = true;
            
            // Flags change on the calling thread, while the title and animation start are posted
            // to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (text != null) {
                        titleView.setText(text);
                    } else {
                        titleView.setText(activity.getString(defaultTextRes));
                    }
                    
                    maskView.startAnimation(showAnimation);
                }
            });
        }
    }
    
    public void hide(final String text) {
        
        // The listener of the running animation calls refreshTop when it ends, which decides again
        // from the stack whether to hide.
        if (animating) {
            hidePending = true;
            return;
        }
        
        if (shown) {
            shown = false;
            hidePending = false;
            animating = true;
            
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title is reset to the given text, or the default, before the pop
                    // animation starts.
                    if (text != null) {
                        titleView.setText(text);
                    } else {
                        titleView.setText(activity.getString(defaultTextRes));
                    }
                    
                    maskView.startAnimation(hideAnimation);
                }
            });
        }
    }
    
    private boolean showTopEntry() {
        return showEntry(tagAll);
    }
    
    /**
     * Returns true when an entry was shown. For tagAll the last entry is the first choice, but the
     * scan below still replaces it with the newest entry literally tagged tagAll. Example:
     * [(tagAll, null), (tagList, "Loading list")] picks the tagAll entry, so the default text is
     * shown. For other tags only their newest entry counts; with none, or an empty stack, the mask
     * is hidden.
     */
    private boolean showEntry(String tag) {
        if (entries.size() > 0) {
            MaskEntry entryToShow = null;
            if (tag.equals(tagAll)) {
                try {
                    entryToShow = entries.get(entries.size() - 1);
                } catch (Exception e) {
                    hide(null);
                    return false;
                }
        
            }
            for (int i = entries.size() - 1; i >= 0; i--) {
                MaskEntry e = entries.get(i);
                if (tag.equals(e.tag)) {
                    entryToShow = e;
                    break;
                }
            }

            // The title is set here too because show() leaves it unchanged when the mask is
            // already up.
            if (entryToShow != null) {
                final String text = entryToShow.text;
                if (text != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(text);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(defaultTextRes);
                        }
                    });
                }
            }

            if (entryToShow != null) {
                show(entryToShow.text);
                return true;
            } else {
                hide(null);
                return false;
            }
        } else {
            hide(null);
            return false;
        }
    }
    
    public LoadingMask pushDefault() {
        Thread.currentThread().getStackTrace();
        return pushTag(tagAll);
    }

    public LoadingMask pushTag(String tag) {
        Thread.currentThread().getStackTrace();
        return pushEntry(tag, null);
    }
    
    /**
     * Only appends; nothing changes on screen until refreshTop. Duplicate tags are allowed and are
     * later matched newest first.
     */
    public LoadingMask pushEntry(String tag, String text) {
        MaskEntry entry = new MaskEntry();
        entry.tag = tag;
        entry.text = text;
        
        entries.add(entry);
        return this;
    }
    
    public LoadingMask removeDefault() {
        Thread.currentThread().getStackTrace();
        return removeTag(tagAll);
    }
    
    /**
     * Removes the tag's entry by the removeTag rules, pushes one with the failure text and shows
     * it, then 800 ms later removes the newest entry for that tag and refreshes. The Handler binds
     * to the calling thread, so this needs a thread with a Looper, normally the UI thread.
     */
    public LoadingMask showFailure(final String tag) {
        Thread.currentThread().getStackTrace();
        if (tag.equals(tagAll)) {
            if (entries.size() > 0) {
                entries.remove(entries.size() - 1);
            }
        }
        else {
            for (int i = entries.size() - 1; i >= 0; i--) {
                MaskEntry e = entries.get(i);
                if (tag.equals(e.tag)) {
                    entries.remove(i);
                    break;
                }
            }
        }
        
        pushEntry(tag, activity.getString(failTextRes)).refreshTop();
        // Replacing the field does not cancel removals posted by earlier calls; they still run.
        handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Removal is by tag at run time; for tagAll it drops whatever entry is last at
                // that moment.
                removeTag(tag).refreshTop();
            }
        };
        handler.postDelayed(r, 800L);
        return this;
    }
    
    /**
     * tagAll pops the last entry; any other tag removes only its newest entry. An empty stack or
     * unknown tag changes nothing, and the display is not refreshed.
     */
    public LoadingMask removeTag(String tag) {
        Thread.currentThread().getStackTrace();
        if (tag.equals(tagAll)) {
            if (entries.size() > 0) {
                entries.remove(entries.size() - 1);
            }
        }
        else {
            for (int i = entries.size() - 1; i >= 0; i--) {
                MaskEntry e = entries.get(i);
                if (tag.equals(e.tag)) {
                    entries.remove(i);
                    break;
                }
            }
        }
        
        return this;
    }
    
    public boolean refreshTop() {
        Thread.currentThread().getStackTrace();
        return showTopEntry();
    }
    
    /**
     * Empties the stack without hiding the mask; a later refreshTop hides it.
     */
    public LoadingMask clearEntries() {
        Thread.currentThread().getStackTrace();
        entries.clear();
        return this;
    }
}
