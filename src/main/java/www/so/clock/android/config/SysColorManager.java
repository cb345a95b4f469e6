/*
 * Maps a theme number and a color role to a packed ARGB int. getColor is the entry point: it
 * switches on the theme id and hands the role to one per-theme lookup. That lookup switches on the
 * role and returns an opaque Color.rgb value, or Color.BLACK for a role it does not list. Twenty
 * themes are fixed tables written into the code, while theme 10 reads saved colors through
 * ShareInfoManager, and that is the only path that uses the Context. The class holds no mutable
 * state, so its methods can be called in any order.
 */
package www.so.clock.android.config;

import android.content.Context;
import android.graphics.Color;

/**
 * 不同意义的颜色
 *
 */
public class SysColorManager {

	/**
	 * 新主题配置使用的 各种界面颜色
	 */
	public static final int Type0 = 0;

	/**
	 * Theme ids accepted as getColor's theme_id run from 0 to 20 with no gaps, and each has its
	 * own case there; Type10 goes to getUserSelfColor instead of a fixed table. These ids share
	 * numeric values with the role ids below (Type1 and bgColor are both 1), so swapping
	 * getColor's last two arguments still compiles but returns a different color.
	 */
	public static final int Type1 = 1;
	public static final int Type2 = 2;
	public static final int Type3 = 3;
	public static final int Type4 = 4;
	public static final int Type5 = 5;
	public static final int Type6 = 6;
	public static final int Type7 = 7;
	public static final int Type8 = 8;
	public static final int Type9 = 9;
	public static final int Type10 = 10;
	public static final int Type11 = 11;
	public static final int Type12 = 12;
	public static final int Type13 = 13;
	public static final int Type14 = 14;
	public static final int Type15 = 15;
	public static final int Type16 = 16;
	public static final int Type17 = 17;
	public static final int Type18 = 18;
	public static final int Type19 = 19;
	public static final int Type20 = 20;

	/**
	 * Role ids passed as color_type run from 1 to 12, and every lookup method lists all twelve.
	 * Any other value, 0 included, is not a role, and each lookup answers Color.BLACK for it.
	 */
	public static final int bgColor = 1;

	public static final int titleBgColor = 2;

	public static final int tabBgColor = 3;

	public static final int tabSelectColor = 4;

	public static final int tab_Text_Color = 5;

	/**
	 * lable_text_color and item_title_text_color get the same fixed rgb(1,34,254) in every theme,
	 * theme 10 included, where they are not read from saved settings.
	 */
	public static final int lable_text_color = 6;

	public static final int title_text_color = 7;

	public static final int button_text_color = 8;

	public static final int item_title_text_color = 9;

	/**
	 * In each fixed table this role has the same value as titleBgColor, tabBgColor and
	 * menu_bg_color, while in theme 10 each of the four reads its own saved slot, so they can
	 * differ.
	 */
	public static final int title_button_bg_color = 10;

	public static final int menu_title_text_color = 11;

	public static final int menu_bg_color = 12;

	/**
	 * A fully qualified string constant that other code can use by name; nothing in this class
	 * reads or sends it.
	 */
	public static final String colorChanged = "com.so.clock.android.config.SysColorManager.colorChanged";

	/**
	 * 不同主题的颜色值
	 */

	private static int getType0Color(int color_type) {
		// The transparent start value is overwritten on every path, because each case and the
		// default assign color, so this method never returns alpha 0.
		int color = Color.argb(0, 0, 0, 0);
		// Fixed table for theme 0, which getColor also uses for any theme id it does not
		// recognise. Its accent, rgb(255,110,185), fills the title, tab, title-button and menu
		// backgrounds, and the page background is rgb(235,242,248).
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(255, 110, 185);
			break;
		case tabBgColor:
			color = Color.rgb(255, 110, 185);
			break;
		// tabSelectColor is the same rgb(10,172,164) in all twenty fixed tables, so editing it
		// here changes only theme 0.
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		// tab_Text_Color, title_text_color, button_text_color and menu_title_text_color are white
		// in every fixed table; only theme 10 reads them from separate saved slots.
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(255, 110, 185);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(255, 110, 185);
			break;
		// Any color_type outside 1 to 12 lands here; for example getColor(ctx, 0, 0) returns
		// Color.BLACK, which is opaque 0xFF000000, not transparent.
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * Theme 1 is the only fixed table whose page background is white, rgb(255,255,255), instead of
	 * rgb(235,242,248); its accent is rgb(91,187,191).
	 */
	private static int getType1Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(255, 255, 255);
			break;
		case titleBgColor:
			color = Color.rgb(91, 187, 191);
			break;
		case tabBgColor:
			color = Color.rgb(91, 187, 191);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(91, 187, 191);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(91, 187, 191);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * From this table on, each fixed theme matches theme 0 except for the accent that fills
	 * titleBgColor, tabBgColor, title_button_bg_color and menu_bg_color, here rgb(75,8,103).
	 */
	private static int getType2Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(75, 8, 103);
			break;
		case tabBgColor:
			color = Color.rgb(75, 8, 103);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(75, 8, 103);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(75, 8, 103);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * Theme 3 uses accent rgb(91,76,97) for its four background roles; the text and page colors
	 * are unchanged.
	 */
	private static int getType3Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(91, 76, 97);
			break;
		case tabBgColor:
			color = Color.rgb(91, 76, 97);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(91, 76, 97);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(91, 76, 97);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType4Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			// Worked path: getColor(ctx, 4, titleBgColor) calls getType4Color(2), which returns
			// Color.rgb(35,35,238), packed as 0xFF2323EE.
			color = Color.rgb(35, 35, 238);
			break;
		case tabBgColor:
			color = Color.rgb(35, 35, 238);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(35, 35, 238);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(35, 35, 238);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType5Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(216, 35, 238);
			break;
		case tabBgColor:
			color = Color.rgb(216, 35, 238);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(216, 35, 238);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(216, 35, 238);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType6Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(236, 238, 35);
			break;
		case tabBgColor:
			color = Color.rgb(236, 238, 35);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(236, 238, 35);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(236, 238, 35);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType7Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			// Theme 7's accent rgb(2,1,3) packs to 0xFF020103, which is a distinct int from the
			// Color.BLACK that the default case returns for unknown roles.
			color = Color.rgb(2, 1, 3);
			break;
		case tabBgColor:
			color = Color.rgb(2, 1, 3);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(2, 1, 3);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(2, 1, 3);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType8Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(35, 159, 238);
			break;
		case tabBgColor:
			color = Color.rgb(35, 159, 238);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(35, 159, 238);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(35, 159, 238);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType9Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(131, 182, 123);
			break;
		case tabBgColor:
			color = Color.rgb(131, 182, 123);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(131, 182, 123);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(131, 182, 123);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * Theme 10 resolves roles from stored settings. Each listed role maps to a slot index passed
	 * to ShareInfoManager.getColor, and the ten slots 0 to 9 are each used once. The slot numbers
	 * do not follow the role ids (tabBgColor, id 3, reads slot 8), so this mapping must stay in
	 * step with whatever writes those slots. The method is public, so it can also be called
	 * directly without going through getColor.
	 */
	public static int getUserSelfColor(Context context, int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		// For example, bgColor (1) reads slot 0 and titleBgColor (2) reads slot 1. The stored
		// value is returned as it is, with no fallback to a fixed table.
		case bgColor:
			color = ShareInfoManager.getColor(context, 0);
			break;
		case titleBgColor:
			color = ShareInfoManager.getColor(context, 1);
			break;
		case tabBgColor:
			// tabBgColor reads slot 8, so in this theme the tab background is set apart from
			// titleBgColor (slot 1), unlike the fixed tables where the two are equal.
			color = ShareInfoManager.getColor(context, 8);
			break;
		case tabSelectColor:
			color = ShareInfoManager.getColor(context, 5);
			break;
		case tab_Text_Color:
			color = ShareInfoManager.getColor(context, 6);
			break;
		// These two text roles are not stored per user; they keep the fixed rgb(1,34,254) that
		// every other theme uses.
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = ShareInfoManager.getColor(context, 4);
			break;
		case button_text_color:
			color = ShareInfoManager.getColor(context, 3);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = ShareInfoManager.getColor(context, 2);
			break;
		// menu_bg_color and menu_title_text_color appear in the reverse order of the fixed tables.
		// Case order inside a switch has no effect; only the slot numbers 7 and 9 matter.
		case menu_bg_color:
			color = ShareInfoManager.getColor(context, 7);
			break;
		case menu_title_text_color:
			color = ShareInfoManager.getColor(context, 9);
			break;
		// As in the fixed tables, an unknown role gives Color.BLACK and no stored setting is read.
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * There is no getType10Color, because id 10 goes to getUserSelfColor; the fixed tables resume
	 * at theme 11, whose accent is rgb(255,1,1).
	 */
	private static int getType11Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(255, 1, 1);
			break;
		case tabBgColor:
			color = Color.rgb(255, 1, 1);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(255, 1, 1);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(255, 1, 1);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType12Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(249, 5, 252);
			break;
		case tabBgColor:
			color = Color.rgb(249, 5, 252);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(249, 5, 252);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(249, 5, 252);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * Theme 13 uses accent rgb(52,251,6), with the same page, tab-selection and text colors as the
	 * other fixed tables.
	 */
	private static int getType13Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(52, 251, 6);
			break;
		case tabBgColor:
			color = Color.rgb(52, 251, 6);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(52, 251, 6);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(52, 251, 6);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType14Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(184, 206, 179);
			break;
		case tabBgColor:
			color = Color.rgb(184, 206, 179);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(184, 206, 179);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(184, 206, 179);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType15Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(70, 85, 67);
			break;
		case tabBgColor:
			color = Color.rgb(70, 85, 67);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(70, 85, 67);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(70, 85, 67);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * Theme 16 uses accent rgb(250,247,3) behind white title, tab and menu text, as every fixed
	 * table pairs its accent with white text.
	 */
	private static int getType16Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(250, 247, 3);
			break;
		case tabBgColor:
			color = Color.rgb(250, 247, 3);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(250, 247, 3);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(250, 247, 3);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType17Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(80, 79, 6);
			break;
		case tabBgColor:
			color = Color.rgb(80, 79, 6);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(80, 79, 6);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(80, 79, 6);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType18Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(6, 35, 253);
			break;
		case tabBgColor:
			color = Color.rgb(6, 35, 253);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(6, 35, 253);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(6, 35, 253);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * Theme 19 uses accent rgb(40,47,97) for its four background roles.
	 */
	private static int getType19Color(int color_type) {
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(40, 47, 97);
			break;
		case tabBgColor:
			color = Color.rgb(40, 47, 97);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(40, 47, 97);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(40, 47, 97);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	private static int getType20Color(int color_type) {
		// Theme 20 is the highest id that getColor routes to a table; 21 and above fall through to
		// theme 0.
		int color = Color.argb(0, 0, 0, 0);
		switch (color_type) {
		case bgColor:
			color = Color.rgb(235, 242, 248);
			break;
		case titleBgColor:
			color = Color.rgb(254, 5, 163);
			break;
		case tabBgColor:
			color = Color.rgb(254, 5, 163);
			break;
		case tabSelectColor:
			color = Color.rgb(10, 172, 164);
			break;
		case tab_Text_Color:
			color = Color.rgb(255, 255, 255);
			break;
		case lable_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case button_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case item_title_text_color:
			color = Color.rgb(1, 34, 254);
			break;
		case title_button_bg_color:
			color = Color.rgb(254, 5, 163);
			break;
		case menu_title_text_color:
			color = Color.rgb(255, 255, 255);
			break;
		case menu_bg_color:
			color = Color.rgb(254, 5, 163);
			break;
		default:
			color = Color.BLACK;
			break;
		}
		return color;
	}

	/**
	 * 获取各种颜色
	 * 
	 * @param context
	 * @param theme_id
	 *            主题
	 * @param color_type
	 *            各种意义的颜色
	 */
	public static int getColor(Context context, int theme_id, int color_type) {
		// This start value is always replaced, since every case and the default assign color, so
		// the result comes straight from one lookup method.
		int color = Color.argb(0, 0, 0, 0);
		// Dispatch is by theme first, then by role. For example, getColor(ctx, 25, bgColor) hits
		// the default and returns theme 0's rgb(235,242,248).
		switch (theme_id) {
		case Type0:
			color = getType0Color(color_type);
			break;
		case Type1:
			color = getType1Color(color_type);
			break;
		case Type2:
			color = getType2Color(color_type);
			break;
		case Type3:
			color = getType3Color(color_type);
			break;
		case Type4:
			color = getType4Color(color_type);
			break;
		case Type5:
			color = getType5Color(color_type);
			break;
		case Type6:
			color = getType6Color(color_type);
			break;
		case Type7:
			color = getType7Color(color_type);
			break;
		case Type8:
			color = getType8Color(color_type);
			break;
		case Type9:
			color = getType9Color(color_type);
			break;
		// Only this branch passes context on, so for every other theme id the context argument is
		// not used.
		case Type10:
			color = getUserSelfColor(context, color_type);
			break;
		case Type11:
			color = getType11Color(color_type);
			break;
		case Type12:
			color = getType12Color(color_type);
			break;
		case Type13:
			color = getType13Color(color_type);
			break;
		case Type14:
			color = getType14Color(color_type);
			break;
		case Type15:
			color = getType15Color(color_type);
			break;
		case Type16:
			color = getType16Color(color_type);
			break;
		case Type17:
			color = getType17Color(color_type);
			break;
		case Type18:
			color = getType18Color(color_type);
			break;
		case Type19:
			color = getType19Color(color_type);
			break;
		case Type20:
			color = getType20Color(color_type);
			break;
		// Unknown theme ids, negative ones included, fall back to theme 0 rather than to black,
		// while an unknown role inside any theme still gives Color.BLACK.
		default:
			color = getType0Color(color_type);
			break;
		}

		return color;

	}

}
