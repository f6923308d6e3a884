/*
 * Dashboard tile showing one index quote (nominal value, change and percent change) and an
 * exchange update time. The quote lives in the static cachedStockData, which every instance
 * shares. StockLoadTask fills that cache on a background thread and, 200 ms later, bindData pushes
 * it into the views. onLoad reuses an existing cache instead of fetching. refresh must run first
 * because it looks up the views. Each bind step uses fresh data when present, then a copy read
 * through Utils.loadObject while enabled is set, and otherwise shows placeholders.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.MainStockData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

public class HsiWidget extends BaseWidget<TextView> {

	private TextView nominalView;

	private TextView changeView;

	private TextView percentChangeView;

	private View changeCell;

	private TextView updateTimeView;

	/**
	 * Static, so the last loaded result outlives any one widget and is seen by all instances. It
	 * is written by StockLoadTask off the main thread and read by the bind methods.
	 */
	private static MainStockData cachedStockData;

	/**
	 * Gates every Utils.saveObject and Utils.loadObject call below. While false, the read methods
	 * return null and nothing is stored.
	 */
	private boolean enabled = false;

	public HsiWidget(Context context, WidgetData data) {
		super(context, data);
	}

	@Override
	public void refresh() {
		// The views are looked up here and findViewById may return null, which is why every show
		// method checks each view before using it.
		nominalView = (TextView) findViewById(R.id.nominalView);
		changeView = (TextView) findViewById(R.id.changeView);
		percentChangeView = (TextView) findViewById(R.id.percentChangeView);
		changeCell = findViewById(R.id.changeCell);

		updateTimeView = (TextView) findViewById(R.id.updateTimeView);

		// Binds whatever cache exists right now. With no cache yet, the tile stays in the
		// placeholder state until a load finishes.
		bindQuote(cachedStockData);
		bindSehkTime(cachedStockData);

	}

	@Override
	public void onLoad() {
		// A cache left by an earlier instance or load is shown with no network call. Only an empty
		// cache triggers a fetch.
		if (cachedStockData != null) {
			bindData(cachedStockData);
		} else {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Shows the current cache at once so the tile is not blank while the background load runs.
		bindData(cachedStockData);
		new StockLoadTask(getContext(), true).executeParallel();
	}

	private void saveStockData(MainStockData.StockData stockData) {
		// The storage key is built in a char array at run time. Only the single StockData entry
		// passed in is stored.
		if (enabled) {
			char[] chars = new char[12];
			chars[0] = (char) (0x515c ^ 0x5114);
			chars[10] = (char) (chars[0] ^ 0x3c);
			chars[3] = (char) (chars[10] ^ 0x27);
			chars[9] = (char) (chars[3] ^ 0x32);
			chars[6] = (char) (chars[3] ^ 0x30);
			chars[5] = (char) (chars[9] ^ 0xe);
			chars[8] = (char) (chars[9] ^ 0x25);
			chars[2] = (char) (chars[8] ^ 0xd);
			chars[7] = (char) (chars[9] ^ 0xa);
			chars[11] = (char) (chars[9] ^ 0);
			chars[4] = (char) (chars[3] ^ 0x27);
			chars[1] = (char) (chars[8] ^ 0x17);
			Utils.saveObject(stockData, new String(chars).intern());
		}
	}

	private MainStockData.StockData readStockData() {
		MainStockData.StockData stockData = null;
		// Returns null whenever enabled is false or Utils.loadObject finds nothing.
		if (enabled) {
			char[] chars = new char[12];
			chars[11] = (char) (0xfffff825 ^ 0xfffff844);
			chars[10] = (char) (chars[11] ^ 0x15);
			chars[5] = (char) (chars[10] ^ 0x1b);
			chars[2] = (char) (chars[10] ^ 0x3d);
			chars[8] = (char) (chars[5] ^ 0x2b);
			chars[7] = (char) (chars[2] ^ 0x22);
			chars[1] = (char) (chars[8] ^ 0x17);
			chars[9] = (char) (chars[5] ^ 0xe);
			chars[0] = (char) (chars[9] ^ 0x29);
			chars[6] = (char) (chars[11] ^ 2);
			chars[3] = (char) (chars[8] ^ 0x17);
			chars[4] = (char) (chars[3] ^ 0x27);
			stockData = (MainStockData.StockData) Utils.loadObject(new String(chars).intern(), MainStockData.StockData.class);
		}

		return stockData;
	}

	private void saveSehkTime(String sehkTime) {
		// Stores the raw update-time string under a key assembled at run time, only while enabled
		// is true.
		if (enabled) {
			char[] chars = new char[17];
			chars[3] = (char) (0x15e2 ^ 0x15b1);
			chars[5] = (char) (chars[3] ^ 0x3c);
			chars[11] = (char) (chars[5] ^ 0xa);
			chars[8] = (char) (chars[11] ^ 0x31);
			chars[12] = (char) (chars[8] ^ 7);
			chars[1] = (char) (chars[5] ^ 0x3c);
			chars[9] = (char) (chars[11] ^ 0xc);
			chars[15] = (char) (chars[9] ^ 4);
			chars[10] = (char) (chars[3] ^ 0x3e);
			chars[0] = (char) (chars[5] ^ 0x27);
			chars[13] = (char) (chars[0] ^ 0x3c);
			chars[7] = (char) (chars[15] ^ 6);
			chars[6] = (char) (chars[3] ^ 0x30);
			chars[16] = (char) (chars[13] ^ 4);
			chars[14] = (char) (chars[16] ^ 0x11);
			chars[4] = (char) (chars[6] ^ 0x17);
			chars[2] = (char) (chars[15] ^ 0x24);
			Utils.saveObject(sehkTime, new String(chars).intern());
		}
	}

	private String readSehkTime() {
		String sehkTime = null;
		// Returns null while enabled is false, which sends bindSehkTime to the no-time label.
		if (enabled) {
			char[] chars = new char[17];
			chars[2] = (char) (0xffffd900 ^ 0xffffd949);
			chars[12] = (char) (chars[2] ^ 0x1a);
			chars[3] = (char) (chars[12] ^ 0);
			chars[8] = (char) (chars[2] ^ 0x1d);
			chars[10] = (char) (chars[2] ^ 0x24);
			chars[4] = (char) (chars[2] ^ 0x3d);
			chars[0] = (char) (chars[4] ^ 0x3c);
			chars[15] = (char) (chars[10] ^ 0);
			chars[9] = (char) (chars[10] ^ 4);
			chars[14] = (char) (chars[10] ^ 0xc);
			chars[11] = (char) (chars[14] ^ 4);
			chars[5] = (char) (chars[2] ^ 0x26);
			chars[13] = (char) (chars[8] ^ 0x20);
			chars[6] = (char) (chars[3] ^ 0x30);
			chars[1] = (char) (chars[4] ^ 0x27);
			chars[16] = (char) (chars[4] ^ 4);
			chars[7] = (char) (chars[15] ^ 6);
			sehkTime = (String) Utils.loadObject(new String(chars).intern(), String.class);
		}

		return sehkTime;
	}

	private void bindData(MainStockData stockData) {
		bindQuote(stockData);
		bindSehkTime(stockData);
	}

	private void bindQuote(MainStockData stockData) {
		MainStockData.StockData firstStockData = null;
		if (stockData != null && stockData.getData() != null
				&& stockData.getData().size() > 0) {
			firstStockData = stockData.getStockData(0);
			saveStockData(firstStockData);
		}



		// Fresh data wins. The stored copy is read only when the response had no first entry.
		if (firstStockData == null) {
			firstStockData = readStockData();
		}

		if (firstStockData == null) {
			clearQuote();
		} else {
			showQuote(firstStockData);
		}
	}

	private void bindSehkTime(MainStockData stockData) {
		String sehkTime = null;
		// A missing response or a missing time leaves sehkTime null, so the stored time is tried
		// next.
		if (stockData == null || stockData.getSEHKTime() == null) {
		} else {
			sehkTime = stockData.getSEHKTime();
			saveSehkTime(sehkTime);
		}

		if (sehkTime == null) {
			sehkTime = readSehkTime();
		}

		if (sehkTime == null) {
			showNoUpdateTime();
		} else {
			showUpdateTime(sehkTime);
		}
	}

	private void clearQuote() {
		// Placeholder state: each text view gets a two-character placeholder, the arrows are
		// removed, and the nominal text and change cell turn grey.
		int color = getResources().getColor(R.color.grey);

		if (nominalView != null) {
			char[] chars = new char[2];
			chars[1] = (char) (0xffff817d ^ 0xffff8150);
			chars[0] = (char) (chars[1] ^ 0);
			nominalView.setText(new String(chars).intern());
			nominalView.setTextColor(getResources().getColor(R.color.grey));
		}
		if (changeView != null) {
			char[] chars = new char[2];
			chars[1] = (char) (0xfffffc4b ^ 0xfffffc66);
			chars[0] = (char) (chars[1] ^ 0);
			changeView.setText(new String(chars).intern());
			changeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (percentChangeView != null) {
			char[] chars = new char[2];
			chars[1] = (char) (0x241f ^ 0x2432);
			chars[0] = (char) (chars[1] ^ 0);
			percentChangeView.setText(new String(chars).intern());
			percentChangeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
		}
		if (changeCell != null) {
			changeCell.setBackgroundColor(color);
		}

	}

	private void showQuote(MainStockData.StockData stockData) {
		// Any empty field falls back to the placeholder state. A non-numeric field would instead
		// throw NumberFormatException from the parsing below.
		if (stockData.getNominal().length() == 0
				|| stockData.getChange().length() == 0
				|| stockData.getPercentChange().length() == 0) {
			clearQuote();
		} else {
			// The sign of the raw change picks the style. Zero gives grey with no arrow, above
			// zero gives green with the up arrow, and below zero gives red with the down arrow.
			boolean even = Float.parseFloat(stockData.getChange()) == 0;
			boolean up = Float.parseFloat(stockData.getChange()) > 0;

			int color = getResources().getColor(
					even ? R.color.grey : (up ? R.color.green : R.color.red));
			int arrow = even ? 0 : (up ? R.drawable.pre_landing_stock_up
					: R.drawable.pre_landing_stock_down);

			String change = stockData.getChange();
			// The change is rounded half-up to two decimals, so "-12.345" becomes -12.35. Its
			// absolute value, 12.35, is what gets formatted, so the sign shows only through colour
			// and arrow.
			BigDecimal bd3 = new BigDecimal(change).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			double dChange = bd3.doubleValue();
			DecimalFormat df3 = new DecimalFormat(
					new String(changePattern(1693969956 - 214122574 - 110)).intern());
			String sChangeStr = df3.format(Math.abs(dChange));

			String percentChange = stockData.getPercentChange();
			BigDecimal bd4 = new BigDecimal(percentChange).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			double dPercentChange = bd4.doubleValue();
			DecimalFormat df4 = new DecimalFormat(
					new String(percentChangePattern(1502339765 - 1232014954 + 124)).intern());
			String sPercentChangeStr = df4.format(Math.abs(dPercentChange));

			String nominal = stockData.getNominal();
			BigDecimal bd5 = new BigDecimal(nominal).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			// Unlike the two change figures, the nominal value keeps its sign when formatted.
			double dNominal = bd5.doubleValue();
			DecimalFormat df5 = new DecimalFormat(
					new String(nominalPattern((0x44800ff9 ^ 0x1752004) + 9)).intern());
			String sNominalStr = df5.format(dNominal);

			if (nominalView != null) {
				nominalView.setText(sNominalStr);
				nominalView.setTextColor(color);
			}
			if (changeView != null) {
				changeView.setText(sChangeStr);
				changeView.setCompoundDrawablesWithIntrinsicBounds(arrow, 0, 0,
						0);
			}
			if (percentChangeView != null) {
				percentChangeView.setText(sPercentChangeStr);
				percentChangeView.setCompoundDrawablesWithIntrinsicBounds(arrow,
						0, 0, 0);
			}
			if (changeCell != null) {
				changeCell.setBackgroundColor(color);
			}

		}
	}

	private void showUpdateTime(String sehkTime) {
		// The dashboard_update_time template receives the time as its format argument. A null time
		// becomes an empty string.
		String template = getContext().getString(
				R.string.dashboard_update_time);
		if (updateTimeView != null) {
			if (sehkTime == null) {
				sehkTime = "";
			}
			updateTimeView.setText(String.format(template, sehkTime));
		}
	}

	private void showNoUpdateTime() {
		String template = getContext().getString(
				R.string.dashboard_update_time);
		if (updateTimeView != null) {
			// Fills the same template with a two-character placeholder in place of a time.
			char[] chars = new char[2];
			chars[0] = (char) (0xffffd336 ^ 0xffffd31b);
			chars[1] = (char) (chars[0] ^ 0);
			updateTimeView.setText(String.format(template, new String(chars).intern()));
		}
	}

	/**
	 * Loads the quote off the main thread. The weak flag and AppConfig.hsiTaskId go straight to
	 * ManagedAsyncTask.
	 */
	class StockLoadTask extends ManagedAsyncTask<Void, Void, MainStockData> {
		public StockLoadTask(Context context, boolean weak) {
			super(context, AppConfig.hsiTaskId, weak);
		}

		@Override
		protected MainStockData doInBackground(Void... params) {
			try {
				// A failed fetch is swallowed and leaves the previous cache in place, so the
				// returned value may be stale or null.
				cachedStockData = DataManager.getInstance()
						.getMainStockData();
			} catch (Exception ex) {
				// ignore
			}
			return cachedStockData;
		}

		@Override
		protected void onPostExecute(final MainStockData result) {
			// The bind is delayed 200 ms through a Handler created on the thread running
			// onPostExecute. Any exception thrown while binding is discarded.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						bindData(result);
					} catch (Exception e) {
					}
				}
			}, 200);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.widget_hsi;
	}

	/** A tap on the widget on the dashboard opens its menu entry. */
	@Override
	public void onReset() {
		// Casts the context, so this widget needs a HomeActivity context or a ClassCastException
		// results.
		openMenuItem((HomeActivity) getContext());
	}

	/**
	 * Looks up an entry in the activity's menu map using a key assembled below, and does nothing
	 * when there is no match. On a match, a new MenuData gets a fixed id plus the found entry's
	 * url and aosUrl, menuTag is cleared, and openMenu is called with -1.
	 */
	public void openMenuItem(HomeActivity homeActivity) {
		Map<String, MenuData> webHotLinksMap = homeActivity.getMenuMap();
		char[] keyChars = new char[16];
		keyChars[14] = (char) (0xffffe80d ^ 0xffffe842);
		keyChars[11] = (char) (keyChars[14] ^ 0xe);
		keyChars[1] = (char) (keyChars[11] ^ 0x15);
		keyChars[4] = (char) (keyChars[14] ^ 4);
		keyChars[5] = (char) (keyChars[4] ^ 2);
		keyChars[13] = (char) (keyChars[5] ^ 0);
		keyChars[10] = (char) (keyChars[4] ^ 6);
		keyChars[12] = (char) (keyChars[14] ^ 0x1b);
		keyChars[7] = (char) (keyChars[5] ^ 0xf);
		keyChars[8] = (char) (keyChars[7] ^ 9);
		keyChars[0] = (char) (keyChars[5] ^ 0x1a);
		keyChars[3] = (char) (keyChars[13] ^ 0xa);
		keyChars[9] = (char) (keyChars[10] ^ 0x1f);
		keyChars[15] = (char) (keyChars[10] ^ 3);
		keyChars[2] = (char) (keyChars[5] ^ 6);
		keyChars[6] = (char) (keyChars[8] ^ 1);
		MenuData menuItem = webHotLinksMap.get(new String(keyChars).intern());

		if (menuItem != null) {
			final MenuData menuItem2 = new MenuData();
			char[] idChars = new char[14];
			idChars[10] = (char) (0x1c83 ^ 0x1cd7);
			idChars[8] = (char) (idChars[10] ^ 0x19);
			idChars[12] = (char) (idChars[8] ^ 2);
			idChars[1] = (char) (idChars[10] ^ 7);
			idChars[13] = (char) (idChars[10] ^ 0x1a);
			idChars[6] = (char) (idChars[13] ^ 1);
			idChars[11] = (char) (idChars[13] ^ 7);
			idChars[2] = (char) (idChars[12] ^ 6);
			idChars[7] = (char) (idChars[10] ^ 6);
			idChars[0] = (char) (idChars[10] ^ 0x1c);
			idChars[5] = (char) (idChars[0] ^ 0xe);
			idChars[3] = (char) (idChars[2] ^ 0);
			idChars[9] = (char) (idChars[0] ^ 9);
			idChars[4] = (char) (idChars[0] ^ 6);
			menuItem2.setId(new String(idChars).intern());
			menuItem2.setUrl(menuItem.getUrl());
			menuItem2.setAosUrl(menuItem.getAosUrl());
			homeActivity.menuTag = "";
			homeActivity.openMenu(menuItem2, -1);
		}
	}

	// Pattern for the nominal value
	private char[] nominalPattern(int seed) {
		// All four characters depend only on seed, so the caller's constant argument fixes the
		// result. Positions 2 and 3 copy position 0.
		char[] chars = new char[4];
		chars[0] = (char) (0x3036 ^ seed);
		chars[3] = (char) (chars[0] ^ 0);
		chars[1] = (char) (chars[0] ^ 0x1e);
		chars[2] = (char) (chars[0] ^ 0);
		return chars;
	}

	// Pattern for the percent change value
	private char[] percentChangePattern(int seed) {
		// The result depends only on seed. Positions 0 and 3 copy position 2.
		char[] chars = new char[4];
		chars[2] = (char) (0xffffd4f7 ^ seed);
		chars[1] = (char) (chars[2] ^ 0x1e);
		chars[0] = (char) (chars[2] ^ 0);
		chars[3] = (char) (chars[0] ^ 0);
		return chars;
	}

	// Pattern for the change value
	private char[] changePattern(int seed) {
		// The result depends only on seed, and each later character is derived from the one before
		// it by XOR.
		char[] chars = new char[4];
		chars[0] = (char) (0xffffad58 ^ seed);
		chars[1] = (char) (chars[0] ^ 0x1e);
		chars[3] = (char) (chars[1] ^ 0x1e);
		chars[2] = (char) (chars[1] ^ 0x1e);
		return chars;
	}
}
