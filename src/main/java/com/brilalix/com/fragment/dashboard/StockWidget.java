/*
 * Displays up to two stock quotes, with code, price, change and update time, in a dashboard
 * widget, and opens a stock menu when tapped. refresh() binds the views and draws from the static
 * cachedStock. onRefresh draws that cache, then, if a value is stored under the device UUID key,
 * starts a StockLoadTask that loads fresh data in the background, writes it into the shared cache
 * and redraws on completion. showStock chooses between the no-stock image and the quote rows,
 * handing each row to showFirstStock or showSecondStock, which color it by the sign of the change.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.MainStockData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class StockWidget extends BaseWidget<TextView> {
    /**
     * Views for the first quote row, in order code, price and change; like every view field here
     * they are bound only in refresh().
     */
    protected TextView firstStockView;
    protected TextView firstNominalView;
    protected TextView firstChangeView;
    /**
     * Bound to the same view id as firstChangeView, so the color set on it becomes the background
     * behind the change text.
     */
    protected View firstChangeBackground;

    protected TextView secondStockView;
    protected TextView secondNominalView;
    protected TextView secondChangeView;
    protected View secondChangeBackground;

    /**
     * Filled through the dashboard_update_time format string by showUpdateTime.
     */
    protected TextView updateTimeView;

    /**
     * showStock shows the no-stock image and the quote container as alternatives: each branch
     * turns one visible and the other GONE.
     */
    protected ImageView noStockImage;
    protected View stockContainer;
    protected TextView providedByView;
	protected View firstStockLayout;
	protected View secondStockLayout;

	/**
	 * Shared by every instance and written by StockLoadTask off the UI thread; a newly created
	 * widget can draw the last loaded result at once in refresh().
	 */
	protected static MainStockData cachedStock;

    public StockWidget(Context context, WidgetData widget) {
        super(context, widget);
    }

    @Override
    public void refresh() {
		// All show methods dereference these fields, so the views must be bound here before any of
		// them runs.
		firstStockLayout = findViewById(R.id.firstStockLayout);
		secondStockLayout = findViewById(R.id.secondStockLayout);
		firstStockView = (TextView) findViewById(R.id.firstStockView);
        firstNominalView = (TextView) findViewById(R.id.firstNominalView);
        firstChangeView = (TextView) findViewById(R.id.firstChangeView);
        firstChangeBackground = findViewById(R.id.firstChangeView);

        secondStockView = (TextView) findViewById(R.id.secondStockView);
        secondNominalView = (TextView) findViewById(R.id.secondNominalView);
        secondChangeView = (TextView) findViewById(R.id.secondChangeView);
        secondChangeBackground = findViewById(R.id.secondChangeView);

        updateTimeView = (TextView) findViewById(R.id.updateTimeView);

        noStockImage = (ImageView) findViewById(R.id.no_stock_imgview);
        stockContainer = findViewById(R.id.stock_view);
        providedByView = (TextView) findViewById(R.id.providedbyView);

        // Draws the shared cache right after binding; when it is still null both rows are blanked.
        showStock(cachedStock);
     }

    @Override
    public void onLoad() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Cached data is drawn first so the widget is not empty while the network load runs.
        showStock(cachedStock);

        // The device UUID is only the key into LocalPrefsStore; the value stored under it is what
        // the load task receives.
        String key = Utils.getOrCreateUuid(getContext());
        String value = LocalPrefsStore.getValue(key, getContext());

        // Without a stored value nothing is fetched and the rows are blanked, even if older data
        // was just drawn from the cache.
        if (value != null) {
            // true is passed as the task's dialog flag, and executeParallel hands the value to the
            // task as uuid[0].
            new StockLoadTask(getContext(), true)
                    .executeParallel(value);
        }
        else {
            showStock((MainStockData) null);
        }
    }

    protected void showStock(MainStockData stock) {
        // A null stock blanks both rows and shows the update time with an empty filler; the
        // no-stock image keeps whatever visibility it had.
        if (stock == null) {
            showFirstStock((MainStockData.StockData)null);
            showSecondStock((MainStockData.StockData)null);
            showUpdateTime((String)null);
       }
        else {
            // Only the first two entries are drawn: a list of three entries fills rows from index
            // 0 and 1 and ignores index 2.
            List<Map<String, String>> dataList = stock.getData();
            if (dataList != null) {
                if (dataList.size() > 0) {
                    showFirstStock(stock.getStockData(0));
					// With exactly one entry the second row becomes INVISIBLE rather than GONE, so
					// it still takes its space in the layout.
					if (dataList.size() > 1) {
						secondStockLayout.setVisibility(View.VISIBLE);
						showSecondStock(stock.getStockData(1));

					} else {
						secondStockView.setVisibility(View.INVISIBLE);
						secondStockLayout.setVisibility(View.INVISIBLE);
					}
                    noStockImage.setVisibility(View.GONE);
                    stockContainer.setVisibility(View.VISIBLE);
                    providedByView.setVisibility(View.VISIBLE);
                    updateTimeView.setVisibility(View.VISIBLE);
                } else {
                    // An empty list is handled like a missing one: the no-stock image replaces the
                    // quotes, the source line and the time.
                    noStockImage.setVisibility(View.VISIBLE);
                    stockContainer.setVisibility(View.GONE);
                    providedByView.setVisibility(View.GONE);
                    updateTimeView.setVisibility(View.GONE);
                }
            } else {
                noStockImage.setVisibility(View.VISIBLE);
				stockContainer.setVisibility(View.GONE);
				providedByView.setVisibility(View.GONE);
				updateTimeView.setVisibility(View.GONE);
            }


            // The update time is written in every non-null case, including when its view was just
            // set to GONE.
            showUpdateTime(stock.getSEHKTime());
        }
    }

    protected void showFirstStock(MainStockData.StockData stockData) {
        // A null entry clears the three texts but leaves their visibility, colors and arrow as
        // they were.
        if (stockData == null) {
            firstStockView.setText(new String(new char[] {
            }).intern());
            firstNominalView.setText(new String(new char[] {
            }).intern());
            firstChangeView.setText(new String(new char[] {
            }).intern());
        } else {
			int visibility = View.VISIBLE;
			if (stockData == null) {
				visibility = View.GONE;
			}

			// Default color
            int stockColor = getResources().getColor(R.color.grey);
            int stockDrawable = 0;

            try {
                // Set text and text color
                if (stockData.getChange().length() > 0) {
                    // The sign of the change picks color and arrow: "-0.5" gives red with the down
                    // drawable, "0.25" green with the up drawable, "0" grey with none; a
                    // non-numeric change throws and the catch below blanks the row.
                    float nominal = Float.parseFloat(stockData.getChange());

                    boolean fixed = nominal == 0;
                    boolean isPositive = nominal > 0;

                    stockColor = getResources().getColor(fixed ? R.color.grey : (isPositive ? R.color.green : R.color.red));
                    stockDrawable = fixed ? 0 : (isPositive ? R.drawable.pre_landing_stock_up : R.drawable.pre_landing_stock_down);
                }
                // The code must be an integer string, otherwise the row is blanked by the catch;
                // after parsing it is printed through a five-character DecimalFormat pattern, so
                // any leading zeros in the source are dropped before that pattern applies.
                int code = Integer.valueOf(stockData.getCode());
                DecimalFormat codeFormat = new DecimalFormat(new String(new char[] {
                        (char) (((0x20d5 ^ 0x20e5) ^ 0x00) ^ 0x00), (char) (((0x20d5 ^ 0x20e5) ^ 0x00) ^ 0x00), (char) (((0x20d5 ^ 0x20e5) ^ 0x00) ^ 0x00)
                        , (char) (((0x20d5 ^ 0x20e5) ^ 0x00) ^ 0x00), (char) (((0x20d5 ^ 0x20e5) ^ 0x00) ^ 0x00)
                }).intern());
                String codeStr = codeFormat.format(code);
                // Placeholder that stays in place when the change string is empty.
                String change = new String(new char[] {
                        (char) ((((0xffffbe5a ^ 0xffffbe77) ^ 0x00) ^ 0x00) ^ 0x00), (char) ((((0xffffbe5a ^ 0xffffbe77) ^ 0x00) ^ 0x00) ^ 0x00)
                }).intern();
                if (stockData.getChange().length() > 0) {
                    String nominalStr = stockData.getChange();
                    // Rounding mode 4 is HALF_UP, to three decimals: "1.23456" becomes 1.235
                    // before formatting.
                    BigDecimal nominalVal = new BigDecimal(nominalStr).setScale(3, 4);
                    double nominalDecimal = nominalVal.doubleValue();
                    DecimalFormat format = new DecimalFormat(new String(decodeChars1(1939609810 - 1698167322 + 92)).intern());
                    // The absolute value is shown, so "-0.5" appears without its minus sign;
                    // direction is carried only by color and arrow.
                    change = format.format(Math.abs(nominalDecimal));
                }

                String nominal = new String(new char[] {
                        (char) (((0x14e8 ^ 0x14c5) ^ 0x00) ^ 0x00), (char) (((0x14e8 ^ 0x14c5) ^ 0x00) ^ 0x00)
                }).intern();
                // The price gets the same HALF_UP rounding and absolute value as the change, with
                // its own format pattern.
                if (stockData.getNominal().length() > 0) {
                    String nominalStr = stockData.getNominal();
                    BigDecimal nominalVal = new BigDecimal(nominalStr).setScale(3, 4);
                    double nominalDecimal = nominalVal.doubleValue();
                    DecimalFormat format = new DecimalFormat(new String(decodeChars4(-99 - 1584826545 ^ 0x8880e505)).intern());
                    nominal = format.format(Math.abs(nominalDecimal));
                }

                firstStockView.setVisibility(visibility);
                firstStockView.setText(codeStr);

                firstNominalView.setVisibility(visibility);
                firstNominalView.setText(nominal);
                // The price takes the change color only when a price is present; the placeholder
                // stays grey.
                firstNominalView.setTextColor(stockData.getNominal().length() > 0 ? stockColor : getResources().getColor(R.color.grey));

                firstChangeView.setVisibility(visibility);
                firstChangeView.setText(change);
                // The arrow and the background both follow the change sign worked out above.
                setChangeIcon(firstChangeView, stockDrawable);
                firstChangeBackground.setBackgroundColor(stockColor);
            } catch (Exception e) {
                // Clear all indicators
                firstStockView.setText(new String(new char[] {
                }).intern());
                firstNominalView.setText(new String(new char[] {
                }).intern());
                firstChangeView.setText(new String(new char[] {
                }).intern());
            }
        }
    }

    protected void showSecondStock(MainStockData.StockData stockData) {
        // Unlike the first row, a null entry also hides the three views with GONE; a later call
        // with data sets them back to VISIBLE through the visibility variable.
        if (stockData == null) {
            secondChangeView.setVisibility(View.GONE);
            secondNominalView.setVisibility(View.GONE);
            secondStockView.setVisibility(View.GONE);
            secondStockView.setText(new String(new char[] {
            }).intern());
            secondNominalView.setText(new String(new char[] {
            }).intern());
            secondChangeView.setText(new String(new char[] {
            }).intern());
        } else {
			int visibility = View.VISIBLE;
			if (stockData == null) {
				visibility = View.GONE;
			}

			// Here the color is worked out inside the try, so any parse failure goes to the catch
			// before the background is touched.
			try {
                // Default color
                int stockColor = getResources().getColor(R.color.grey);
                int stockDrawable = 0;

                // Set text and text color
                if (stockData.getChange().length() > 0) {
                    float nominal = Float.parseFloat(stockData.getChange());

                    boolean fixed = nominal == 0;
                    boolean isPositive = nominal > 0;

                    stockColor = getResources().getColor(fixed ? R.color.grey : (isPositive ? R.color.green : R.color.red));
                    stockDrawable = fixed ? 0 : (isPositive ? R.drawable.pre_landing_stock_up : R.drawable.pre_landing_stock_down);
                }
                // The code is parsed as an integer and, when non-empty, printed with a
                // five-character DecimalFormat pattern; otherwise the two-character placeholder is
                // used.
                int code = Integer.valueOf(stockData.getCode());
                String codeStr;
                if (stockData.getCode().length() > 0) {
                    DecimalFormat codeFormat = new DecimalFormat(new String(new char[] {
                            (char) (((0xffffc8ed ^ 0xffffc8dd) ^ 0x00) ^ 0x00), (char) (((0xffffc8ed ^ 0xffffc8dd) ^ 0x00) ^ 0x00)
                            , (char) (((0xffffc8ed ^ 0xffffc8dd) ^ 0x00) ^ 0x00), (char) (((0xffffc8ed ^ 0xffffc8dd) ^ 0x00) ^ 0x00)
                            , (char) (((0xffffc8ed ^ 0xffffc8dd) ^ 0x00) ^ 0x00)
                    }).intern());
                    codeStr = codeFormat.format(code);
                } else {
                    codeStr = new String(new char[] {
                            (char) ((((0xffffd5c4 ^ 0xffffd5e9) ^ 0x00) ^ 0x00) ^ 0x00), (char) ((((0xffffd5c4 ^ 0xffffd5e9) ^ 0x00) ^ 0x00) ^ 0x00)
                    }).intern();
                }

                secondStockView.setVisibility(visibility);
                secondStockView.setText(codeStr);

                String nominal = new String(new char[] {
                        (char) (((0xffffaba1 ^ 0xffffab8c) ^ 0x00) ^ 0x00), (char) (((0xffffaba1 ^ 0xffffab8c) ^ 0x00) ^ 0x00)
                }).intern();
                // Same three-decimal HALF_UP rounding and absolute value as the first row's price.
                if (stockData.getNominal().length() > 0) {
                    String nominalStr = stockData.getNominal();
                    BigDecimal nominalVal = new BigDecimal(nominalStr).setScale(3, 4);
                    double nominalDecimal = nominalVal.doubleValue();
                    DecimalFormat format = new DecimalFormat(new String(decodeChars3(-45 - 956914019 ^ 0x9f4a1419)).intern());
                    nominal = format.format(Math.abs(nominalDecimal));
                }
                secondNominalView.setVisibility(visibility);
                secondNominalView.setText(nominal);
                // A missing price stays grey; otherwise the price shares the change color.
                secondNominalView.setTextColor(stockData.getNominal().length() > 0 ? stockColor : getResources().getColor(R.color.grey));

                // Placeholder that stays in place when the change string is empty.
                String change = new String(new char[] {
                        (char) ((((0xce9 ^ 0xcc4) ^ 0x00) ^ 0x00) ^ 0x00), (char) ((((0xce9 ^ 0xcc4) ^ 0x00) ^ 0x00) ^ 0x00)
                }).intern();
                if (stockData.getChange().length() > 0) {
                    String nominalStr = stockData.getChange();
                    BigDecimal nominalVal = new BigDecimal(nominalStr).setScale(3, 4);
                    double nominalDecimal = nominalVal.doubleValue();
                    DecimalFormat format = new DecimalFormat(new String(decodeChars2((0x41cb6896 ^ 0x6b55fc10) + 53)).intern());
                    change = format.format(Math.abs(nominalDecimal));
                }
                secondChangeView.setVisibility(visibility);
                secondChangeView.setText(change);
                // The arrow and background use the color and drawable picked from the change sign
                // at the top of this method.
                setChangeIcon(secondChangeView, stockDrawable);
                secondChangeBackground.setBackgroundColor(stockColor);
            } catch (Exception e) {
                // On any parse failure the whole second row is hidden, not just blanked as in the
                // first row.
                secondChangeView.setVisibility(View.GONE);
                secondNominalView.setVisibility(View.GONE);
                secondStockView.setVisibility(View.GONE);

                // Clear all indicators
                secondStockView.setText(new String(new char[] {
                }).intern());
                secondNominalView.setText(new String(new char[] {
                }).intern());
                secondChangeView.setText(new String(new char[] {
                }).intern());
            }
        }
    }

    /**
     * Puts the arrow at the start of the text. setCompoundDrawables uses the drawable's own
     * bounds, so they are set here: with density 2.0 they run from 8 px to 8 plus the intrinsic
     * width, shifting the arrow 4 dp. Zero clears an arrow left from an earlier draw.
     */
    private void setChangeIcon(TextView textView, int stockDrawable) {
        if (stockDrawable != 0) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            Drawable make_money_drawable = getResources().getDrawable(stockDrawable);
            // If the drawable cannot be loaded, null is still passed on, which leaves no start
            // drawable.
            if (make_money_drawable != null) {
                make_money_drawable.setBounds((int) (4 * metrics.density), 0, (int) (4 * metrics.density) + make_money_drawable.getIntrinsicWidth(),
                        make_money_drawable.getIntrinsicHeight());
            }
            textView.setCompoundDrawables(make_money_drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * A null time is replaced by an empty filler, so String.format never prints the word null into
     * the label.
     */
    protected void showUpdateTime(String updateTime) {
        updateTimeView.setText(String.format(getContext().getString(R.string.dashboard_update_time),
                updateTime == null ? new String(new char[] {
                } ).intern() : updateTime));
    }

    /** A tap on the widget on the dashboard opens the stock menu. */
    @Override
    public void onReset() {
        // The cast requires the widget's context to be a HomeActivity; any other context throws
        // ClassCastException here.
        openStockMenu((HomeActivity) getContext());
    }

    /**
     * Looks up the stock entry in the activity's menu map by a key built at run time; without that
     * entry the method does nothing.
     */
    public void openStockMenu(HomeActivity homeActivity) {
        Map<String, MenuData> menuMap = homeActivity.getMenuMap();
        char[] menuKey = new char[16];
        menuKey[1] = (char) (0x7f22 ^ 0x7f76);
        menuKey[12] = (char) (menuKey[1] ^ 0);
        menuKey[11] = (char) (menuKey[1] ^ 0x15);
        menuKey[13] = (char) (menuKey[11] ^ 8);
        menuKey[10] = (char) (menuKey[1] ^ 0x19);
        menuKey[0] = (char) (menuKey[13] ^ 0x1a);
        menuKey[2] = (char) (menuKey[13] ^ 6);
        menuKey[7] = (char) (menuKey[11] ^ 7);
        menuKey[3] = (char) (menuKey[11] ^ 2);
        menuKey[15] = (char) (menuKey[12] ^ 0x1a);
        menuKey[5] = (char) (menuKey[15] ^ 7);
        menuKey[6] = (char) (menuKey[10] ^ 3);
        menuKey[8] = (char) (menuKey[6] ^ 1);
        menuKey[4] = (char) (menuKey[2] ^ 4);
        menuKey[9] = (char) (menuKey[15] ^ 0x1c);
        menuKey[14] = (char) (menuKey[6] ^ 1);
        MenuData menu = menuMap.get(new String(menuKey).intern());
        if (menu != null) {
            // A fresh MenuData is built, so the entry in the map is not modified when the id is
            // set below.
            MenuData stockMainMenu = new MenuData();
            char[] menuId = new char[16];
            menuId[9] = (char) (0xffffa36d ^ 0xffffa33f);
            menuId[13] = (char) (menuId[9] ^ 0x1b);
            menuId[2] = (char) (menuId[13] ^ 6);
            menuId[15] = (char) (menuId[2] ^ 1);
            menuId[3] = (char) (menuId[2] ^ 0xc);
            menuId[4] = (char) (menuId[13] ^ 2);
            menuId[12] = (char) (menuId[9] ^ 6);
            menuId[7] = (char) (menuId[3] ^ 5);
            menuId[5] = (char) (menuId[12] ^ 0x1d);
            menuId[6] = (char) (menuId[9] ^ 0x1c);
            menuId[10] = (char) (menuId[2] ^ 2);
            menuId[14] = (char) (menuId[15] ^ 1);
            menuId[1] = (char) (menuId[13] ^ 0x1d);
            menuId[0] = (char) (menuId[10] ^ 0x1e);
            menuId[11] = (char) (menuId[10] ^ 0xc);
            menuId[8] = (char) (menuId[5] ^ 6);
            stockMainMenu.setId(new String(menuId).intern());
            // Only the two URLs are copied from the map entry; the id always comes from this
            // method.
            stockMainMenu.setUrl(menu.getUrl());
            stockMainMenu.setAosUrl(menu.getAosUrl());

            // With nothing cached, the menu opens with the id set above.
            List<Map<String, String>> dataList = null;
            // The static cache is read once into a local, so a background load finishing meanwhile
            // cannot change the check between the null test and getData.
            MainStockData stock = cachedStock;
            if (stock != null) {
                dataList = stock.getData();
            }
            // When the cache holds at least one entry, a 25-character id replaces the one set
            // above, for example after a load that returned two quotes.
            if (dataList != null && dataList.size() > 0 && menu != null) {
                char[] stockMenuId = new char[25];
                stockMenuId[22] = (char) (0xffff919b ^ 0xffff91d2);
                stockMenuId[4] = (char) (stockMenuId[22] ^ 2);
                stockMenuId[19] = (char) (stockMenuId[4] ^ 8);
                stockMenuId[12] = (char) (stockMenuId[19] ^ 0x17);
                stockMenuId[10] = (char) (stockMenuId[12] ^ 0x19);
                stockMenuId[24] = (char) (stockMenuId[19] ^ 0x17);
                stockMenuId[23] = (char) (stockMenuId[10] ^ 0x1e);
                stockMenuId[18] = (char) (stockMenuId[4] ^ 0x1f);
                stockMenuId[17] = (char) (stockMenuId[10] ^ 0xc);
                stockMenuId[16] = (char) (stockMenuId[4] ^ 0x1c);
                stockMenuId[2] = (char) (stockMenuId[18] ^ 0x1b);
                stockMenuId[5] = (char) (stockMenuId[2] ^ 6);
                stockMenuId[1] = (char) (stockMenuId[10] ^ 0x19);
                stockMenuId[13] = (char) (stockMenuId[12] ^ 0x1d);
                stockMenuId[20] = (char) (stockMenuId[19] ^ 0xb);
                stockMenuId[8] = (char) (stockMenuId[12] ^ 0x1b);
                stockMenuId[11] = (char) (stockMenuId[13] ^ 8);
                stockMenuId[15] = (char) (stockMenuId[18] ^ 0x1a);
                stockMenuId[3] = (char) (stockMenuId[15] ^ 0xd);
                stockMenuId[9] = (char) (stockMenuId[17] ^ 0x13);
                stockMenuId[21] = (char) (stockMenuId[11] ^ 0xd);
                stockMenuId[7] = (char) (stockMenuId[9] ^ 0x14);
                stockMenuId[14] = (char) (stockMenuId[15] ^ 1);
                stockMenuId[6] = (char) (stockMenuId[15] ^ 0);
                stockMenuId[0] = (char) (stockMenuId[15] ^ 0x1d);
                stockMainMenu.setId(new String(stockMenuId).intern());
            }

            // The activity's pendingMenuUrl is set to an empty string before openMenu is called
            // with this menu and -1.
            homeActivity.pendingMenuUrl = new String(new char[] {
            }).intern();
            homeActivity.openMenu(stockMainMenu, -1);
        }
    }

    /**
     * Builds a five-character DecimalFormat pattern from a seed: the first char is a constant XOR
     * the seed, the second differs from it by XOR 0x1e, the last three repeat the first; used for
     * the first row's change.
     */
    private char[] decodeChars1(int seed) {
        return new char[]{(char) (0x1f24 ^ seed), (char) ((0x1f24 ^ seed) ^ 0x1e), (char) ((0x1f24 ^ seed) ^ 0x0), (char) ((0x1f24 ^ seed) ^ 0x0), (char) ((0x1f24 ^ seed) ^ 0x0)};
    }

    /**
     * Same layout as decodeChars1 with another constant; used for the second row's change.
     */
    private char[] decodeChars2(int seed) {
        return new char[]{(char) (0xffff948b ^ seed), (char) ((0xffff948b ^ seed) ^ 0x1e), (char) ((0xffff948b ^ seed) ^ 0x0), (char) ((0xffff948b ^ seed) ^ 0x0), (char) ((0xffff948b ^ seed) ^ 0x0)};
    }

    /**
     * Same layout again; used for the second row's price.
     */
    private char[] decodeChars3(int seed) {
        return new char[]{(char) (0xffffb259 ^ seed), (char) ((0xffffb259 ^ seed) ^ 0x1e), (char) ((0xffffb259 ^ seed) ^ 0x0), (char) ((0xffffb259 ^ seed) ^ 0x0), (char) ((0xffffb259 ^ seed) ^ 0x0)};
    }

    /**
     * Same layout again; used for the first row's price.
     */
    private char[] decodeChars4(int seed) {
        return new char[]{(char) (0xffff93d9 ^ seed), (char) ((0xffff93d9 ^ seed) ^ 0x1e), (char) ((0xffff93d9 ^ seed) ^ 0x0), (char) ((0xffff93d9 ^ seed) ^ 0x0), (char) ((0xffff93d9 ^ seed) ^ 0x0)};
    }

    @Override
    public int getLayoutResID() {
        return R.layout.widget_stock;
    }

    /**
     * Background loader on ManagedAsyncTask, built with AppConfig.hostM and a dialog flag; it
     * overrides the base class's doInBackground8 and onPostExecute8 hooks.
     */
    class StockLoadTask extends ManagedAsyncTask<String, Void, MainStockData> {
        public StockLoadTask(Context context, boolean withDialog) {
            super(context, AppConfig.hostM, withDialog);
        }

        @Override
        protected MainStockData doInBackground8(String... uuid) {
            // Any exception is swallowed, so a failed load returns whatever cachedStock already
            // held: the last loaded result, or null.
            try {
                // Writes the static cache, so every StockWidget draws the new data on its next
                // refresh, not only this one.
                cachedStock = DataManager.getInstance().loadStockData(uuid[0]);
            } catch (Exception e) {
            }
            return cachedStock;
        }

        @Override
        protected void onPostExecute8(MainStockData data) {
            // Redraws this widget with the returned data; a null result blanks both rows.
            showStock(data);
        }
    }
}
