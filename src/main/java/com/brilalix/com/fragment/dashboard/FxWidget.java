/*
 * Shows a dashboard widget with up to two foreign-exchange rows (currency label, buy and sell
 * price), an "against by" line and an update time. refresh() pulls four name/value pairs out of
 * the widget's argument map. onLoad() and onRefresh() first draw the static fxData cache; when an
 * fx parameter exists, onRefresh() also starts FxLoadTask, which stores its result in that cache
 * and redraws through showFxData(). showFxData() matches list entries to the first and second
 * parameters by exchange code and prunes argument-map keys for rates that are missing or inactive.
 * It can also promote the second rate into the first slot, and it saves the changed widget data
 * through DashboardWidgets.replaceWidget. Map keys, log text and date patterns are rebuilt at
 * runtime from XOR expressions.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.FxData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Dashboard widget bound to a WidgetData whose argument map supplies the parameters below; the
 * view fields are filled from the inflated layout.
 */
public class FxWidget extends BaseWidget<TextView> {
	
	/**
	 * Its value is the argument passed to FxLoadTask. While this is null, onLoad() returns at once
	 * and onRefresh() only redraws cached data.
	 */
	private NameValuePair fxParam;
	/**
	 * Its value is compared with each entry's exchange code in showFxData() to pick the rate for
	 * the first row.
	 */
	private NameValuePair firstParam;
    /**
     * Matched like firstParam, but only against entries that did not already match firstParam.
     */
    private NameValuePair secondParam;
    /**
     * Its value is parsed as an int code for the label in updateAgainstBy(). Its name is the
     * fallback label and the part skipped by getOtherExCd().
     */
    private NameValuePair againstByParam;
	
    /**
     * All view fields are looked up again by initViews() at the start of every showFxData() call.
     */
    private ImageView noFxImageView;
    private View fxView;
	private TextView updateTimeView;
    protected TextView secondSellView;
    protected TextView secondBuyView;
    protected TextView secondCurrencyView;
    protected TextView firstSellView;
    protected TextView firstBuyView;
    protected TextView firstCurrencyView;
    protected TextView againstbyView;

	/**
	 * Static, so one cached result is shared by every FxWidget instance. It is written by
	 * FxLoadTask.loadFx() and read by refresh(), onLoad() and onRefresh().
	 */
	public static FxData fxData;

	public FxWidget(Context context, WidgetData data) {
		super(context, data);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.widget_fx;
	}
	
	/**
	 * The parameter fields are only reassigned when the argument map is non-null and non-empty;
	 * otherwise they keep their earlier values. The cached data is redrawn in either case.
	 */
	@Override
	public void refresh() {
		Map<String, Object> params = data == null ? null : data.getArgumentMap();
		if (params != null && !params.isEmpty()) {
            // Builds a nine-character key, one char at a time, by XOR from a seed pair. The
            // interned result is the map lookup key, and Utils.toNameValuePair turns the stored
            // object into a pair.
            char[] againstByKeyChars = new char[9]; againstByKeyChars[2] = (char) (0xffffcc80 ^ 0xffffcce1); againstByKeyChars[7] = (char) (againstByKeyChars[2] ^ 0x23); againstByKeyChars[0] = (char) (againstByKeyChars[7] ^ 0x23); againstByKeyChars[3] = (char) (againstByKeyChars[7] ^ 0x2b); againstByKeyChars[8] = (char) (againstByKeyChars[7] ^ 0x3b); againstByKeyChars[6] = (char) (againstByKeyChars[2] ^ 0x15); againstByKeyChars[1] = (char) (againstByKeyChars[2] ^ 0x6); againstByKeyChars[5] = (char) (againstByKeyChars[2] ^ 0x12); againstByKeyChars[4] = (char) (againstByKeyChars[7] ^ 0x2c);
            againstByParam = Utils.toNameValuePair(params.get(new String(againstByKeyChars).intern()));
            // Same scheme with a three-character key; the resulting pair decides whether any
            // loading happens at all.
            char[] fxKeyChars = new char[3]; fxKeyChars[1] = (char) (0x2706 ^ 0x277e); fxKeyChars[2] = (char) (fxKeyChars[1] ^ 0x2a); fxKeyChars[0] = (char) (fxKeyChars[2] ^ 0x34);
            fxParam = Utils.toNameValuePair(params.get(new String(fxKeyChars).intern()));
            // A thirteen-character key rebuilt the same way; it is looked up for the first row's
            // parameter.
            char[] firstKeyChars = new char[13]; firstKeyChars[5] = (char) (0xffffe43d ^ 0xffffe47e); firstKeyChars[3] = (char) (firstKeyChars[5] ^ 0x30); firstKeyChars[8] = (char) (firstKeyChars[5] ^ 0x31); firstKeyChars[7] = (char) (firstKeyChars[3] ^ 0x1); firstKeyChars[0] = (char) (firstKeyChars[3] ^ 0x15); firstKeyChars[1] = (char) (firstKeyChars[0] ^ 0xf); firstKeyChars[12] = (char) (firstKeyChars[0] ^ 0x1f); firstKeyChars[6] = (char) (firstKeyChars[0] ^ 0x13); firstKeyChars[2] = (char) (firstKeyChars[1] ^ 0x1b); firstKeyChars[4] = (char) (firstKeyChars[12] ^ 0xd); firstKeyChars[11] = (char) (firstKeyChars[3] ^ 0x10); firstKeyChars[9] = (char) (firstKeyChars[8] ^ 0x17); firstKeyChars[10] = (char) (firstKeyChars[6] ^ 0x1b);
            firstParam = Utils.toNameValuePair(params.get(new String(firstKeyChars).intern()));
            // A fourteen-character key rebuilt the same way; it is looked up for the second row's
            // parameter.
            char[] secondKeyChars = new char[14]; secondKeyChars[9] = (char) (0x2352 ^ 0x2320); secondKeyChars[8] = (char) (secondKeyChars[9] ^ 0x0); secondKeyChars[2] = (char) (secondKeyChars[9] ^ 0x11); secondKeyChars[11] = (char) (secondKeyChars[9] ^ 0x1c); secondKeyChars[4] = (char) (secondKeyChars[9] ^ 0x1c); secondKeyChars[10] = (char) (secondKeyChars[8] ^ 0x17); secondKeyChars[12] = (char) (secondKeyChars[4] ^ 0xd); secondKeyChars[7] = (char) (secondKeyChars[9] ^ 0x7); secondKeyChars[0] = (char) (secondKeyChars[7] ^ 0x6); secondKeyChars[13] = (char) (secondKeyChars[12] ^ 0x1a); secondKeyChars[6] = (char) (secondKeyChars[2] ^ 0x20); secondKeyChars[3] = (char) (secondKeyChars[12] ^ 0xc); secondKeyChars[5] = (char) (secondKeyChars[12] ^ 0x7); secondKeyChars[1] = (char) (secondKeyChars[10] ^ 0x0);
            secondParam = Utils.toNameValuePair(params.get(new String(secondKeyChars).intern()));
        }
		showFxData(fxData);
	}
	
	/**
	 * findViewById runs for every view on each call, so the fields always point into the current
	 * layout.
	 */
	private void initViews() {
		noFxImageView = (ImageView)findViewById(R.id.no_fx_imgview);
		fxView = findViewById(R.id.fx_view);
		againstbyView = (TextView) findViewById(R.id.againstbyView);
		firstCurrencyView = (TextView) findViewById(R.id.firstCurrencyView);
		firstBuyView = (TextView) findViewById(R.id.firstBuyView);
		firstSellView = (TextView) findViewById(R.id.firstSellView);
		secondCurrencyView = (TextView) findViewById(R.id.secondCurrencyView);
		secondBuyView = (TextView) findViewById(R.id.secondBuyView);
		secondSellView = (TextView) findViewById(R.id.secondSellView);
		updateTimeView = (TextView) findViewById(R.id.updateTimeView);
	}

	/**
	 * Redraws the cached data before loading, so earlier rates stay on screen while the request
	 * runs. That call also runs initViews(), so againstbyView is assigned before updateAgainstBy()
	 * writes to it.
	 */
	@Override
	public void onRefresh() {
		showFxData(fxData);
		if (fxParam != null) {
			updateAgainstBy();
			// The task is created with the progress-dialog flag set to true, and the fx
			// parameter's value is its only argument.
			new FxLoadTask(getContext(), true).executeParallel(fxParam.getValue());
		}
	}

	/**
	 * Cached data is only redrawn, not reloaded. Without a cache this falls through to
	 * onRefresh(), which starts a network load.
	 */
	@Override
	public void onLoad() {
		if (fxParam == null) {
			return;
		}
		if (fxData != null) {
			updateAgainstBy();
			showFxData(fxData);
		} else {
			onRefresh();
		}
	}
	
	/**
	 * The parameter shadows the static field; callers pass either the cache or the task's fresh
	 * result.
	 */
	private void showFxData(FxData fxData) {
		initViews();
		FxData.Fx firstFx = null;
        FxData.Fx secondFx = null;
		if (fxData != null) {
            List<FxData.Fx> fxList = fxData.getFxList();
            // A null list returns before any visibility change, so the widget keeps whatever it
            // showed before.
            if (fxList == null) {
                return;
            }
            // Each flag ends up reflecting the last list entry whose code matched that parameter.
            boolean isExistfirstFx = false;
            boolean isExistsecondFx = false;
            if (fxList != null && !fxList.isEmpty()) {
                // An entry whose code equals firstParam's value is checked only for the first slot
                // (continue). So if both parameters carry the same code, only the first row is
                // filled.
                for (FxData.Fx fx : fxList) {
                    String exCd = fx.getExCd();
                    if (firstParam != null && firstParam.getValue().equals(exCd)) {
                        // Only status 1 is accepted. Any other status logs the rejected code and
                        // marks the slot as absent.
                        if (fx.getStatus() == 1) {
                            firstFx = fx;
                            isExistfirstFx = true;
                        } else {
                            // The tag and message are rebuilt by the helper methods from
                            // arithmetic seeds, and the first parameter's value is appended to the
                            // message.
                            Logger2.log(new String(firstLogTagChars((0x785d1c5a ^ 0x13990a33) - 75)).intern(), new String(firstLogMessageChars(1891150422 - 1236958382 - 96)).intern() + firstParam.getValue());
                            isExistfirstFx = false;
                        }
                        continue;
                    } else if (secondParam != null && secondParam.getValue().equals(exCd)) {
                        if (fx.getStatus() == 1) {
                            secondFx = fx;
                            isExistsecondFx = true;
                        } else {
                            // Same logging as for the first slot, using its own helpers and
                            // appending the second parameter's value.
                            Logger2.log(new String(secondLogTagChars(1399360926 + 711905107 - 38)).intern(), new String(secondLogMessageChars((0x2c40e1f ^ 0x6a9f0974) + 88)).intern() + secondParam.getValue());
                            isExistsecondFx = false;
                        }
                    }
                }
                // A missing or inactive second rate removes a rebuilt key from the argument map,
                // so later refresh() calls see a reduced set of arguments.
                if (!isExistsecondFx) {
                    Map<String, Object> params = data.getArgumentMap();
                    params.remove(new String(missingSecondKeyChars(-23 - 604250538 ^ 0x9b4f428e)).intern());
                }
                // Example: if the first code's entry has status 0 and the second's has status 1,
                // the first key is removed. When the promotion key is present, the second rate's
                // value is copied under another key, and firstFx becomes the second's entry while
                // secondFx becomes null. The result is that only the first row shows, holding the
                // former second rate.
                if (!isExistfirstFx) {
                    Map<String, Object> params = data.getArgumentMap();
                    params.remove(new String(missingFirstKeyChars(786140242 - -880269184 - 76)).intern());
                    // Move the second currency into the first slot when the first one is unavailable
                    if (data.getArgumentMap().containsKey(new String(promotedSourceKeyChars((0x5bc87b4f ^ 0x3b326720) - 109)).intern())) {
                        data.getArgumentMap().put(new String(promotedTargetKeyChars(1848024038 - 572050096 - 78)).intern(), data.getArgumentMap().get(new String(promotedValueKeyChars((0x2ee50964 ^ 0x4c450113) + 117)).intern()));
                        data.getArgumentMap().remove(new String(promotedRemoveKeyChars(1198859182 - -509542541 - 31)).intern());
                        firstFx = secondFx;
                        secondFx = null;
                    }
                }
                // Saves the possibly changed widget data under slot 5 each time the list is
                // non-empty, even when no key was removed.
                DashboardWidgets.replaceWidget(getContext(), 5, data);
                noFxImageView.setVisibility(View.GONE);
                fxView.setVisibility(View.VISIBLE);
                againstbyView.setVisibility(View.VISIBLE);
                updateTimeView.setVisibility(View.VISIBLE);
            } else {
                noFxImageView.setVisibility(View.VISIBLE);
                fxView.setVisibility(View.GONE);
                againstbyView.setVisibility(View.GONE);
                updateTimeView.setVisibility(View.GONE);
            }
            // Overrides the visible state set above when neither parameter matched an active
            // entry.
            if (firstFx == null && secondFx == null) {
                noFxImageView.setVisibility(View.VISIBLE);
                fxView.setVisibility(View.GONE);
                againstbyView.setVisibility(View.GONE);
                updateTimeView.setVisibility(View.GONE);
            }
			// Rows are bound even in the placeholder case; a null Fx hides that row's views and
			// clears their text.
			bindFirstRow(firstParam, firstFx);
			bindSecondRow(secondParam, secondFx);
			String tmStmp = fxData.getTmStmp();
            // Both patterns are rebuilt strings and both formatters use Locale.CHINA. The
            // timestamp is parsed with the first pattern and reformatted with the second.
            SimpleDateFormat sdfInput = new SimpleDateFormat(new String(inputDatePatternChars(1238160222 - 615473880 - 127)).intern(), Locale.CHINA);
            SimpleDateFormat sdfOutput = new SimpleDateFormat(new String(outputDatePatternChars((0x7c74f628 ^ 0x158f4) + 51)).intern(), Locale.CHINA);
            try {
                Date date = sdfInput.parse(tmStmp);
                String updateTime = sdfOutput.format(date);
                setUpdateTime(updateTime);
            } catch (ParseException e) {
                // An unparsable timestamp is shown unchanged instead of being reformatted.
                setUpdateTime(tmStmp);
            }
		} else {
			// No data at all also shows the placeholder.
			noFxImageView.setVisibility(View.VISIBLE);
			fxView.setVisibility(View.GONE);
			againstbyView.setVisibility(View.GONE);
			updateTimeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The code is -1 for a null or empty value. Code 0 uses the HKD string resource, code 2 the
	 * USD one, and anything else (including -1) uses the pair's name. For example, the value "2"
	 * formats the USD label into the dashboard_fx_againstby pattern. A non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void updateAgainstBy() {
		if (againstByParam != null) {
			String pattern = getContext().getString(R.string.dashboard_fx_againstby);
			int code = (againstByParam.getValue() == null || againstByParam.getValue().equals("")) ? -1 : Integer.parseInt(againstByParam.getValue());
			String currency = null;
			switch (code) {
			case 0:
				currency = getContext().getString(R.string.dashboard_widget_fx_hkd);
				break;
			case 2:
				currency = getContext().getString(R.string.dashboard_widget_fx_usd);
				break;
			default:
				currency = againstByParam.getName();
				break;
			}
			againstbyView.setText(String.format(pattern, currency));
		} else {
			againstbyView.setText("");
		}
	}
	
	/**
	 * The currency label comes from getOtherExCd() when that returns a part, and falls back to the
	 * entry's name when it returns null. Buy and sell texts are empty strings when fx is null.
	 */
	private void bindFirstRow(NameValuePair param, FxData.Fx fx) {
		boolean visible = fx != null;
        String currency = fx == null ? "" : fx.getName();
        String buyin = fx == null ? "" : fx.getBuy();
        String sold = fx == null ? "" : fx.getSell();
        String otherExcd = getOtherExCd(fx);
		firstCurrencyView.setVisibility(visible ? View.VISIBLE : View.GONE);
		firstCurrencyView.setText(otherExcd == null ? currency : otherExcd);
		firstBuyView.setVisibility(visible ? View.VISIBLE : View.GONE);
		firstBuyView.setText(buyin);
		firstSellView.setVisibility(visible ? View.VISIBLE : View.GONE);
		firstSellView.setText(sold);
	}
	
	/**
	 * Mirrors bindFirstRow() for the second row's three views.
	 */
	private void bindSecondRow(NameValuePair param, FxData.Fx fx) {
		boolean visible = fx != null;
        String currency = fx == null ? "" : fx.getName();
        String buyin = fx == null ? "" : fx.getBuy();
        String sold = fx == null ? "" : fx.getSell();
        String otherExcd = getOtherExCd(fx);
		secondCurrencyView.setVisibility(visible ? View.VISIBLE : View.GONE);
		secondCurrencyView.setText(otherExcd == null ? currency : otherExcd);
		secondBuyView.setVisibility(visible ? View.VISIBLE : View.GONE);
		secondBuyView.setText(buyin);
		secondSellView.setVisibility(visible ? View.VISIBLE : View.GONE);
		secondSellView.setText(sold);
	}

	/**
	 * Returns the first part of the exchange code that differs from the against-by name, or null
	 * if fx is null, the code is empty, or every part equals that name. Without an against-by
	 * parameter, the first part is returned.
	 */
	private String getOtherExCd(FxData.Fx fx) {
		if (fx != null) {
			String exCd = fx.getExCd();
			if (!TextUtils.isEmpty(exCd)) {
                // A one-character separator rebuilt by XOR; String.split treats it as a regular
                // expression.
                char[] separatorChars = new char[1]; separatorChars[0] = (char) (0x79fa ^ 0x79d5);
				String[] parts = exCd.split(new String(separatorChars).intern());
				for (String part : parts) {
					// The comparison uses the against-by name, not its value. Example: parts
					// ["A","B"] with name "A" return "B".
					if (againstByParam == null || !part.equals(againstByParam.getName())) {
						return part;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * A null time is formatted as an empty string into the dashboard_update_time pattern.
	 */
	private void setUpdateTime(String updateTime) {
		String pattern = getContext().getString(R.string.dashboard_update_time);
		updateTimeView.setText(String.format(pattern, updateTime == null ? "" : updateTime));
	}

	// The helpers below rebuild encoded strings from a seed value

	private static char[] firstLogMessageChars(int seed) {
		// Every entry is derived from chars[3] or from an entry set earlier, so all 38 characters
		// depend only on the seed. The caller's seed expression must stay exactly as written.
		char[] chars = new char[38];
		chars[3] = (char) (0x2d3b ^ seed);
		chars[20] = (char) (chars[3] ^ 0x1c);
		chars[5] = (char) (chars[3] ^ 0x12);
		chars[13] = (char) (chars[3] ^ 0x53);
		chars[4] = (char) (chars[20] ^ 0x1a);
		chars[33] = (char) (chars[20] ^ 0x1b);
		chars[29] = (char) (chars[13] ^ 0x46);
		chars[18] = (char) (chars[5] ^ 0x41);
		chars[1] = (char) (chars[13] ^ 0x4e);
		chars[9] = (char) (chars[3] ^ 0x1f);
		chars[24] = (char) (chars[18] ^ 0x4d);
		chars[15] = (char) (chars[3] ^ 0x16);
		chars[31] = (char) (chars[20] ^ 0x1d);
		chars[19] = (char) (chars[18] ^ 0x54);
		chars[32] = (char) (chars[24] ^ 0x1e);
		chars[6] = (char) (chars[31] ^ 0x1e);
		chars[7] = (char) (chars[6] ^ 0x4c);
		chars[12] = (char) (chars[15] ^ 0x5e);
		chars[23] = (char) (chars[33] ^ 0x11);
		chars[34] = (char) (chars[29] ^ 0x46);
		chars[10] = (char) (chars[34] ^ 0x4f);
		chars[2] = (char) (chars[24] ^ 0x18);
		chars[17] = (char) (chars[19] ^ 0x10);
		chars[8] = (char) (chars[18] ^ 0x46);
		chars[14] = (char) (chars[20] ^ 1);
		chars[16] = (char) (chars[24] ^ 8);
		chars[26] = (char) (chars[5] ^ 0x17);
		chars[0] = (char) (chars[4] ^ 0);
		chars[30] = (char) (chars[14] ^ 7);
		chars[37] = (char) (chars[14] ^ 0x54);
		chars[22] = (char) (chars[10] ^ 0x1d);
		chars[25] = (char) (chars[16] ^ 0xa);
		chars[21] = (char) (chars[1] ^ 0x4e);
		chars[28] = (char) (chars[31] ^ 0x52);
		chars[27] = (char) (chars[20] ^ 0xa);
		chars[11] = (char) (chars[14] ^ 0x19);
		chars[35] = (char) (chars[6] ^ 0xa);
		chars[36] = (char) (chars[8] ^ 0x1e);
		return chars;
	}

	private static char[] firstLogTagChars(int seed) {
		char[] chars = new char[5];
		// Five characters, all chained off chars[1], which depends on the seed. The result is the
		// first log call's tag.
		chars[1] = (char) (0x1646 ^ seed);
		chars[4] = (char) (chars[1] ^ 0x1c);
		chars[3] = (char) (chars[1] ^ 0x11);
		chars[0] = (char) (chars[3] ^ 0xf);
		chars[2] = (char) (chars[3] ^ 0x1e);
		return chars;
	}

	private static char[] promotedRemoveKeyChars(int seed) {
		char[] chars = new char[14];
		// Fourteen characters chained from chars[13]. The result names the argument-map key
		// removed after a promotion.
		chars[13] = (char) (0x2465 ^ seed);
		chars[8] = (char) (chars[13] ^ 0xb);
		chars[4] = (char) (chars[13] ^ 0x17);
		chars[1] = (char) (chars[4] ^ 0xb);
		chars[9] = (char) (chars[8] ^ 0);
		chars[12] = (char) (chars[1] ^ 6);
		chars[6] = (char) (chars[9] ^ 0x31);
		chars[10] = (char) (chars[9] ^ 0x17);
		chars[2] = (char) (chars[12] ^ 0);
		chars[11] = (char) (chars[10] ^ 0xb);
		chars[3] = (char) (chars[8] ^ 0x1d);
		chars[7] = (char) (chars[11] ^ 0x1b);
		chars[5] = (char) (chars[3] ^ 0xb);
		chars[0] = (char) (chars[9] ^ 1);
		return chars;
	}

	private static char[] promotedTargetKeyChars(int seed) {
		char[] chars = new char[13];
		// The (char) cast keeps only the low 16 bits of the int XOR, so the high bits of constants
		// like 0xffffd08b drop out. The result is the key that receives the promoted value.
		chars[11] = (char) (0xffffd08b ^ seed);
		chars[10] = (char) (chars[11] ^ 0xd);
		chars[6] = (char) (chars[11] ^ 0x16);
		chars[12] = (char) (chars[6] ^ 0xc);
		chars[5] = (char) (chars[10] ^ 0x2d);
		chars[1] = (char) (chars[10] ^ 7);
		chars[3] = (char) (chars[11] ^ 0x10);
		chars[4] = (char) (chars[5] ^ 0x37);
		chars[8] = (char) (chars[4] ^ 6);
		chars[7] = (char) (chars[6] ^ 7);
		chars[9] = (char) (chars[8] ^ 0x17);
		chars[2] = (char) (chars[12] ^ 0xb);
		chars[0] = (char) (chars[7] ^ 0x14);
		return chars;
	}

	private static char[] outputDatePatternChars(int seed) {
		char[] chars = new char[16];
		// Sixteen characters chained from chars[1]. The result is the output pattern for the
		// update time.
		chars[1] = (char) (0xffffaf76 ^ seed);
		chars[14] = (char) (chars[1] ^ 0x14);
		chars[6] = (char) (chars[14] ^ 0x20);
		chars[13] = (char) (chars[6] ^ 0x77);
		chars[3] = (char) (chars[1] ^ 0);
		chars[11] = (char) (chars[6] ^ 5);
		chars[10] = (char) (chars[13] ^ 0x1a);
		chars[9] = (char) (chars[6] ^ 0x29);
		chars[8] = (char) (chars[9] ^ 0);
		chars[12] = (char) (chars[11] ^ 0);
		chars[0] = (char) (chars[9] ^ 0x1d);
		chars[2] = (char) (chars[6] ^ 0x34);
		chars[15] = (char) (chars[6] ^ 0x20);
		chars[4] = (char) (chars[8] ^ 0x4b);
		chars[5] = (char) (chars[13] ^ 0x77);
		chars[7] = (char) (chars[3] ^ 0x56);
		return chars;
	}

	private static char[] missingSecondKeyChars(int seed) {
		char[] chars = new char[14];
		// Fourteen characters chained from chars[1]. The result is the key removed when the second
		// rate is missing or inactive.
		chars[1] = (char) (0xffff9cd4 ^ seed);
		chars[13] = (char) (chars[1] ^ 0x1c);
		chars[9] = (char) (chars[13] ^ 0xb);
		chars[8] = (char) (chars[1] ^ 0x17);
		chars[2] = (char) (chars[1] ^ 6);
		chars[10] = (char) (chars[9] ^ 0x17);
		chars[0] = (char) (chars[8] ^ 1);
		chars[7] = (char) (chars[1] ^ 0x10);
		chars[3] = (char) (chars[8] ^ 0x1d);
		chars[5] = (char) (chars[7] ^ 0x11);
		chars[11] = (char) (chars[9] ^ 0x1c);
		chars[6] = (char) (chars[10] ^ 0x26);
		chars[4] = (char) (chars[10] ^ 0xb);
		chars[12] = (char) (chars[9] ^ 0x11);
		return chars;
	}

	private static char[] inputDatePatternChars(int seed) {
		char[] chars = new char[19];
		// Nineteen characters chained from chars[6]. The result is the pattern used to parse
		// fxData's timestamp.
		chars[6] = (char) (0x704a ^ seed);
		chars[3] = (char) (chars[6] ^ 0x34);
		chars[5] = (char) (chars[6] ^ 0);
		chars[13] = (char) (chars[3] ^ 0x43);
		chars[17] = (char) (chars[13] ^ 0x49);
		chars[7] = (char) (chars[6] ^ 0x62);
		chars[8] = (char) (chars[17] ^ 0x17);
		chars[16] = (char) (chars[17] ^ 0x49);
		chars[12] = (char) (chars[13] ^ 0x72);
		chars[2] = (char) (chars[8] ^ 0x1d);
		chars[0] = (char) (chars[12] ^ 0x31);
		chars[18] = (char) (chars[2] ^ 0xa);
		chars[15] = (char) (chars[8] ^ 9);
		chars[11] = (char) (chars[2] ^ 0x31);
		chars[1] = (char) (chars[6] ^ 0x34);
		chars[4] = (char) (chars[7] ^ 0);
		chars[9] = (char) (chars[17] ^ 0x17);
		chars[14] = (char) (chars[2] ^ 0x14);
		chars[10] = (char) (chars[9] ^ 0x44);
		return chars;
	}

	private static char[] secondLogTagChars(int seed) {
		char[] chars = new char[5];
		// Five characters chained from chars[3]. The result is the tag for the second slot's log
		// call.
		chars[3] = (char) (0x5c82 ^ seed);
		chars[2] = (char) (chars[3] ^ 0x1e);
		chars[0] = (char) (chars[3] ^ 0xf);
		chars[1] = (char) (chars[2] ^ 0xf);
		chars[4] = (char) (chars[2] ^ 0x13);
		return chars;
	}

	private static char[] missingFirstKeyChars(int seed) {
		char[] chars = new char[13];
		// Thirteen characters chained from chars[2]. The result is the key removed when the first
		// rate is missing or inactive.
		chars[2] = (char) (0x63f4 ^ seed);
		chars[7] = (char) (chars[2] ^ 0);
		chars[1] = (char) (chars[7] ^ 0x1b);
		chars[8] = (char) (chars[7] ^ 0);
		chars[4] = (char) (chars[8] ^ 6);
		chars[6] = (char) (chars[2] ^ 7);
		chars[3] = (char) (chars[4] ^ 7);
		chars[0] = (char) (chars[4] ^ 0x12);
		chars[10] = (char) (chars[3] ^ 0x1d);
		chars[11] = (char) (chars[8] ^ 0x11);
		chars[5] = (char) (chars[11] ^ 0x20);
		chars[9] = (char) (chars[11] ^ 6);
		chars[12] = (char) (chars[0] ^ 0x1f);
		return chars;
	}

	private static char[] secondLogMessageChars(int seed) {
		char[] chars = new char[39];
		// Thirty-nine characters chained from chars[24]. The result prefixes the second slot's log
		// message.
		chars[24] = (char) (0x7ae ^ seed);
		chars[32] = (char) (chars[24] ^ 2);
		chars[27] = (char) (chars[32] ^ 0xa);
		chars[1] = (char) (chars[27] ^ 0xb);
		chars[7] = (char) (chars[1] ^ 0x4e);
		chars[19] = (char) (chars[7] ^ 0x54);
		chars[22] = (char) (chars[27] ^ 0x17);
		chars[6] = (char) (chars[22] ^ 0x1e);
		chars[9] = (char) (chars[22] ^ 0x1e);
		chars[17] = (char) (chars[32] ^ 0xb);
		chars[13] = (char) (chars[32] ^ 0x4f);
		chars[37] = (char) (chars[19] ^ 0xc);
		chars[2] = (char) (chars[9] ^ 0x19);
		chars[11] = (char) (chars[17] ^ 0x13);
		chars[35] = (char) (chars[2] ^ 0x55);
		chars[33] = (char) (chars[13] ^ 0x4e);
		chars[4] = (char) (chars[19] ^ 1);
		chars[18] = (char) (chars[27] ^ 0x45);
		chars[20] = (char) (chars[33] ^ 1);
		chars[28] = (char) (chars[27] ^ 0x45);
		chars[34] = (char) (chars[24] ^ 9);
		chars[3] = (char) (chars[24] ^ 0x1e);
		chars[12] = (char) (chars[6] ^ 0x57);
		chars[15] = (char) (chars[17] ^ 1);
		chars[21] = (char) (chars[19] ^ 0x54);
		chars[0] = (char) (chars[35] ^ 0x55);
		chars[25] = (char) (chars[27] ^ 0xa);
		chars[29] = (char) (chars[33] ^ 0x1d);
		chars[26] = (char) (chars[4] ^ 3);
		chars[8] = (char) (chars[32] ^ 9);
		chars[16] = (char) (chars[35] ^ 0x45);
		chars[38] = (char) (chars[35] ^ 0x1a);
		chars[10] = (char) (chars[15] ^ 0xa);
		chars[36] = (char) (chars[38] ^ 0x5c);
		chars[14] = (char) (chars[33] ^ 0);
		chars[5] = (char) (chars[12] ^ 0x5a);
		chars[31] = (char) (chars[4] ^ 0x16);
		chars[23] = (char) (chars[7] ^ 0x45);
		chars[30] = (char) (chars[1] ^ 0xb);
		return chars;
	}

	private static char[] promotedValueKeyChars(int seed) {
		char[] chars = new char[14];
		// Fourteen characters chained from chars[2]. The result is the key whose value is copied
		// during promotion.
		chars[2] = (char) (0x88f ^ seed);
		chars[9] = (char) (chars[2] ^ 0x11);
		chars[10] = (char) (chars[9] ^ 0x17);
		chars[6] = (char) (chars[10] ^ 0x26);
		chars[13] = (char) (chars[2] ^ 0x1a);
		chars[4] = (char) (chars[6] ^ 0x2d);
		chars[8] = (char) (chars[13] ^ 0xb);
		chars[3] = (char) (chars[2] ^ 0xc);
		chars[0] = (char) (chars[8] ^ 1);
		chars[1] = (char) (chars[9] ^ 0x17);
		chars[12] = (char) (chars[4] ^ 0xd);
		chars[11] = (char) (chars[9] ^ 0x1c);
		chars[5] = (char) (chars[2] ^ 7);
		chars[7] = (char) (chars[5] ^ 0x11);
		return chars;
	}

	private static char[] promotedSourceKeyChars(int seed) {
		char[] chars = new char[14];
		// Fourteen characters chained from chars[5]. The result is the key whose presence allows
		// promotion.
		chars[5] = (char) (0x1c66 ^ seed);
		chars[0] = (char) (chars[5] ^ 0x17);
		chars[2] = (char) (chars[0] ^ 0x10);
		chars[7] = (char) (chars[5] ^ 0x11);
		chars[1] = (char) (chars[2] ^ 6);
		chars[12] = (char) (chars[2] ^ 0);
		chars[3] = (char) (chars[2] ^ 0xc);
		chars[10] = (char) (chars[7] ^ 0x10);
		chars[11] = (char) (chars[7] ^ 0x1b);
		chars[6] = (char) (chars[0] ^ 0x30);
		chars[8] = (char) (chars[3] ^ 0x1d);
		chars[4] = (char) (chars[7] ^ 0x1b);
		chars[9] = (char) (chars[4] ^ 0x1c);
		chars[13] = (char) (chars[8] ^ 0xb);
		return chars;
	}
	
	/**
	 * An inner, non-static class, so it can call the outer showFxData(). The constructor passes
	 * DataManager.FX_REQUEST and the progress-dialog flag to ManagedAsyncTask.
	 */
	class FxLoadTask extends ManagedAsyncTask<String, Void, FxData> {

		public FxLoadTask(Context context, boolean showProgressDialog) {
			super(context, DataManager.FX_REQUEST, showProgressDialog);
		}

		@Override
		protected FxData loadFx(String... params) throws java.io.IOException {
			// params[0] is fxParam's value. The result is also stored in the static cache, so
			// later onLoad() calls on any instance reuse it without reloading.
			fxData = DataManager.getInstance().getFxData(params[0]);
			return fxData;
		}

		@Override
		protected void onLoaded(FxData data) {
			// Draws the freshly loaded result rather than rereading the static field.
			showFxData(data);
		}
		
	}

}
