package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.widget.BaseWidget;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The dashboard's widgets: makes a widget of a code, its view, the default widget list, and keeps
 * the user's list (codes and their arguments, such as the FX pair) in the app's preferences, so
 * that the dashboard comes back as it was left after a restart. Also the dashboard's menu
 * shortcuts.
 */
public class DashboardWidgets {

	/** An empty slot that offers the widget choice. */
	public static final int CODE_EMPTY = 0;
	public static final int CODE_STOCK = 4;
	public static final int CODE_FX = 5;
	public static final int CODE_BRANCH = 6;
	public static final int CODE_STOCK2 = 10;

	private static final String PREFS = "dashboard_widgets";
	private static final String KEY_LIST = "widgets";
	/** The widget types learnt from the chooser: code to class name. */
	private static final String KEY_TYPES = "types";

	/** Views that are costly to build (the branch map), by widget code. */
	public static final Map<Integer, View> viewCache = new HashMap<Integer, View>();
	/** The widgets on show, by code. */
	public static final Map<Integer, BaseWidget> widgetCache = new HashMap<Integer, BaseWidget>();
	public static BaseWidget branchWidget;
	/** Set while a widget tap is being handled, so one tap opens one screen. */
	public static boolean mapLoaded;

	private static final Map<Integer, String> WIDGET_CLASSES = new HashMap<Integer, String>();

	static {
		WIDGET_CLASSES.put(CODE_STOCK, "StockWidget");
		WIDGET_CLASSES.put(CODE_FX, "FxWidget");
		WIDGET_CLASSES.put(CODE_BRANCH, "BranchWidget");
		WIDGET_CLASSES.put(CODE_STOCK2, "StockWidget2");
	}

	/**
	 * The widget each chooser entry names, by the entry's label. The chooser's codes are hidden
	 * strings, so a code not above gets its type from the label it was chosen under.
	 */
	private static final int[] CHOOSER_LABELS = {R.string.dashboard_account_open_appointment, R.string.dashboard_hsi,
			R.string.dashboard_stock, R.string.dashboard_fx, R.string.dashboard_branch, R.string.dashboard_service_notice,
			R.string.dashboard_market_research, R.string.dashboard_market_information};
	private static final String[] CHOOSER_CLASSES = {"AccountOpenAppointmentWidget", "HsiWidget", "StockWidget", "FxWidget",
			"BranchWidget", "ServiceNoticeWidget", "MarketResearchWidget", "MarketInformationWidget"};

	/** A version name such as 3.2.10, compared part by part as numbers. */
	public static class AppVersion {
		private final int[] parts;

		public AppVersion(String version) {
			String[] texts = version == null ? new String[0] : version.split("\\.");
			parts = new int[texts.length];
			for (int i = 0; i < texts.length; i++) {
				try {
					parts[i] = Integer.parseInt(texts[i].replaceAll("[^0-9]", ""));
				} catch (NumberFormatException e) {
					parts[i] = 0;
				}
			}
		}

		public int compareVersion(AppVersion other) {
			int n = Math.max(parts.length, other.parts.length);
			for (int i = 0; i < n; i++) {
				int a = i < parts.length ? parts[i] : 0;
				int b = i < other.parts.length ? other.parts[i] : 0;
				if (a != b) {
					return a < b ? -1 : 1;
				}
			}
			return 0;
		}
	}

	/** A widget of this code with these arguments. */
	public static WidgetData createWidget(int code, NameValuePair[] arguments) {
		WidgetData data = new WidgetData(code);
		if (arguments != null) {
			for (NameValuePair pair : arguments) {
				data.getArgumentMap().put(pair.getName(), pair.getValue());
			}
		}
		return data;
	}

	public static WidgetData createWidget(Integer code, NameValuePair[] arguments) {
		return createWidget(code.intValue(), arguments);
	}

	/** The widget view for this data, kept in widgetCache. */
	public static BaseWidget createWidget(Context context, WidgetData data) {
		BaseWidget widget = newWidgetView(context, data);
		if (widget != null) {
			widgetCache.put(data.getCode(), widget);
			if (data.getCode() == CODE_BRANCH) {
				branchWidget = widget;
			}
		}
		return widget;
	}

	/** The widget view of this data: the one on show, else a new one. */
	public static BaseWidget createWidgetView(Context context, WidgetData data) {
		BaseWidget shown = widgetCache.get(data.getCode());
		return shown != null && shown.data == data ? shown : newWidgetView(context, data);
	}

	/** Keeps the type of the widget chosen under this chooser entry (label and code). */
	public static void keepChosenType(Context context, NameValuePair entry) {
		for (int i = 0; i < CHOOSER_LABELS.length; i++) {
			if (context.getString(CHOOSER_LABELS[i]).equals(entry.getName())) {
				try {
					JSONObject types = new JSONObject(prefs(context).getString(KEY_TYPES, "{}"));
					types.put(entry.getValue(), CHOOSER_CLASSES[i]);
					prefs(context).edit().putString(KEY_TYPES, types.toString()).commit();
				} catch (JSONException e) {
					// the kept types are left as they were
				}
				return;
			}
		}
	}

	/** A new widget view for this data: its own widget class, or the plain tile. */
	private static BaseWidget newWidgetView(Context context, WidgetData data) {
		String name = WIDGET_CLASSES.get(data.getCode());
		if (name == null) {
			try {
				name = new JSONObject(prefs(context).getString(KEY_TYPES, "{}")).optString("" + data.getCode(), null);
			} catch (JSONException e) {
				name = null;
			}
		}
		if (name != null) {
			try {
				Class<?> cls = Class.forName(DashboardWidgets.class.getPackage().getName() + "." + name);
				Constructor<?> constructor = cls.getConstructor(Context.class, WidgetData.class);
				return (BaseWidget) constructor.newInstance(context, data);
			} catch (Throwable e) {
				// the widget's screen is not in the build
			}
		}
		try {
			Class<?> cls = Class.forName(DashboardWidgets.class.getPackage().getName() + ".DefaultWidget");
			return (BaseWidget) cls.getConstructor(Context.class, WidgetData.class).newInstance(context, data);
		} catch (Throwable e) {
			return null;
		}
	}

	public static View getWidgetView(Context context, WidgetData data) {
		return viewCache.get(data.getCode());
	}

	/** An empty slot is the only widget that is neither edited nor removed. */
	public static boolean isKnownMode(int code) {
		return code == CODE_EMPTY;
	}

	/** The widgets of a new dashboard: FX, stocks and the nearest branch, then empty slots. */
	public static List<WidgetData> buildWidgetList(boolean phone, boolean landscape) {
		List<WidgetData> list = new LinkedList<WidgetData>();
		list.add(new WidgetData(CODE_FX));
		list.add(new WidgetData(CODE_STOCK));
		list.add(new WidgetData(CODE_BRANCH));
		int slots = phone ? 3 : (landscape ? 5 : 3);
		for (int i = 0; i < slots; i++) {
			list.add(new WidgetData(CODE_EMPTY));
		}
		return list;
	}

	/** The user's widgets, or the default ones if none were kept. */
	public static List<WidgetData> getWidgetList(Context context) {
		List<WidgetData> saved = readWidgets(context);
		return saved != null ? saved : buildWidgetList(true, false);
	}

	public static List<WidgetData> getWidgetList(FragmentActivity activity) {
		return getWidgetList((Context) activity);
	}

	public static List<WidgetData> loadWidgets(boolean phone, boolean landscape, FragmentActivity activity) {
		List<WidgetData> saved = readWidgets(activity);
		return saved != null ? saved : buildWidgetList(phone, landscape);
	}

	/** Keeps the widget list: each widget's code and arguments, in order. */
	@SuppressWarnings("rawtypes")
	public static void saveWidgets(List widgets, Context context) {
		JSONArray array = new JSONArray();
		for (Object o : widgets) {
			WidgetData data = (WidgetData) o;
			JSONObject item = new JSONObject();
			try {
				item.put("code", data.getCode());
				JSONObject args = new JSONObject();
				for (Map.Entry<String, Object> e : data.getArgumentMap().entrySet()) {
					args.put(e.getKey(), String.valueOf(e.getValue()));
				}
				item.put("args", args);
			} catch (JSONException e) {
				continue;
			}
			array.put(item);
		}
		prefs(context).edit().putString(KEY_LIST, array.toString()).commit();
	}

	public static void saveWidgets(List<WidgetData> widgets, FragmentActivity activity) {
		saveWidgets((List) widgets, (Context) activity);
	}

	/** Puts data in place of the kept widget of this code, and keeps the list. */
	public static void replaceWidget(Context context, int code, WidgetData data) {
		List<WidgetData> list = getWidgetList(context);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCode() == code) {
				list.set(i, data);
			}
		}
		saveWidgets(list, context);
	}

	private static List<WidgetData> readWidgets(Context context) {
		String json = prefs(context).getString(KEY_LIST, null);
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			List<WidgetData> list = new ArrayList<WidgetData>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				WidgetData data = new WidgetData(item.getInt("code"));
				JSONObject args = item.optJSONObject("args");
				if (args != null) {
					Iterator<String> keys = args.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						data.getArgumentMap().put(key, args.getString(key));
					}
				}
				list.add(data);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void clearBranchWidget() {
		branchWidget = null;
		viewCache.remove(CODE_BRANCH);
	}

	/** The dashboard's shortcuts: the enabled menu groups with a screen, home left out. */
	public static List<MenuData> buildMenuList(HomeActivity home) {
		List<MenuData> list = new ArrayList<MenuData>();
		for (MenuData menu : home.getMenuMap().values()) {
			Integer layout = AppConfig.fragmentLayouts.get(menu.getId());
			if (menu.isEnabled() && menu.getLevel() == 0 && (layout == null || layout != R.layout.fragment_home)) {
				list.add(menu);
			}
		}
		return list;
	}

	/** A shortcut tile that opens its menu entry. */
	public static View createMenuView(final HomeActivity home, final MenuData menu) {
		TextView view = new TextView(home);
		view.setText(menu.getTitle());
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMenuPage(home, menu);
			}
		});
		return view;
	}

	public static void loadMenuPage(HomeActivity home, MenuData menu) {
		home.openContent(menu, -1);
	}
}
