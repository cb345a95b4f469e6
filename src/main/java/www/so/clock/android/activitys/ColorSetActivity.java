/*
 * Shows ten colour swatch buttons for a custom colour theme, each bound to a numbered slot 0–9
 * stored through ShareInfoManager. On the first visit initColor seeds every slot from
 * SysColorManager's colours for the stored colour type, then paints each swatch from its slot.
 * Tapping a swatch opens ColorSelectExActivity with the slot number as request code. A confirmed
 * result is saved to that slot, the swatches are repainted, and a colour-changed broadcast is
 * sent.
 */
package www.so.clock.android.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import www.android.soweather.R;
import www.so.clock.android.config.ConfigSetManager;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.config.SysColorManager;

public class ColorSetActivity extends BaseActivity
{

	Button btn_color_bg;
	Button btn_color_titlebg;
	Button btn_color_title_buttonbg;
	Button btn_color_title_button_txt;
	Button btn_color_title_txt;
	Button btn_color_tab_bg;
	Button btn_color_tab_selectbg;
	Button btn_color_tab_txt;
	Button btn_color_menu_bg;
	Button btn_color_menu_txt;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_color_set);

		btn_color_bg = (Button) findViewById(R.id.btn_color_bg);
		btn_color_titlebg = (Button) findViewById(R.id.btn_color_titlebg);
		btn_color_title_buttonbg = (Button) findViewById(R.id.btn_color_title_buttonbg);
		btn_color_title_button_txt = (Button) findViewById(R.id.btn_color_title_button_txt);
		btn_color_title_txt = (Button) findViewById(R.id.btn_color_title_txt);
		btn_color_tab_bg = (Button) findViewById(R.id.btn_color_tab_bg);
		btn_color_tab_selectbg = (Button) findViewById(R.id.btn_color_tab_selectbg);
		btn_color_tab_txt = (Button) findViewById(R.id.btn_color_tab_txt);
		btn_color_menu_bg = (Button) findViewById(R.id.btn_color_menu_bg);
		btn_color_menu_txt = (Button) findViewById(R.id.btn_color_menu_txt);

		// initColor runs before the colour type is set to 10 below, so first-time seeding copies
		// the colours of whichever type was stored before.
		initColor();

		ShareInfoManager.setColorType(this, 10);

		// Announces the colour type switch just made, using the same action that onActivityResult
		// sends after an edit.
		Intent intent1 = new Intent();
		intent1.setAction("com.so.clock.android.config.SysColorManager.colorChanged");
		sendBroadcast(intent1);
		
		MyProductActivity.openAd(this, 3);
		
		((TextView) findViewById(R.id.title)).setText("自定义风格");
	}

	private void initColor()
	{
		// The flag makes seeding happen once; later calls only repaint swatches from the stored
		// slots, so the user's edits are not overwritten.
		if (!ShareInfoManager.isSetCorlor(this))
		{
			ShareInfoManager.setIsSetCorlor(this, true);
			// Slot numbers must match those in btnClicked; slot 5 holds tabSelectColor and slot 8
			// holds tabBgColor, paired with the select and tab background swatches below.
			ShareInfoManager.setColor(this, 0, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.bgColor));
			ShareInfoManager.setColor(this, 1, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.titleBgColor));
			ShareInfoManager.setColor(this, 2, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.title_button_bg_color));
			ShareInfoManager.setColor(this, 3, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.button_text_color));
			ShareInfoManager.setColor(this, 4, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.title_text_color));
			ShareInfoManager.setColor(this, 5, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
			ShareInfoManager.setColor(this, 6, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.tab_Text_Color));
			ShareInfoManager.setColor(this, 7, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.menu_bg_color));
			ShareInfoManager.setColor(this, 8, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			ShareInfoManager.setColor(this, 9, SysColorManager.getColor(this, ShareInfoManager.getColorType(this), SysColorManager.menu_title_text_color));
		}

		initBtnBg(btn_color_bg, ShareInfoManager.getColor(this, 0));
		initBtnBg(btn_color_titlebg, ShareInfoManager.getColor(this, 1));
		initBtnBg(btn_color_title_buttonbg, ShareInfoManager.getColor(this, 2));
		initBtnBg(btn_color_title_button_txt, ShareInfoManager.getColor(this, 3));
		initBtnBg(btn_color_title_txt, ShareInfoManager.getColor(this, 4));
		initBtnBg(btn_color_tab_selectbg, ShareInfoManager.getColor(this, 5));
		initBtnBg(btn_color_tab_txt, ShareInfoManager.getColor(this, 6));
		initBtnBg(btn_color_menu_bg, ShareInfoManager.getColor(this, 7));
		initBtnBg(btn_color_tab_bg, ShareInfoManager.getColor(this, 8));
		initBtnBg(btn_color_menu_txt, ShareInfoManager.getColor(this, 9));
	}

	private void openColorSet(int id)
	{
		// The packed ARGB int is split into channels for the picker; for example, 0xFF3366CC gives
		// r=51, g=102, b=204, and alpha is dropped.
		int color = ShareInfoManager.getColor(this, id);

		Intent it = new Intent(ColorSetActivity.this, ColorSelectExActivity.class);
		it.putExtra("r", Color.red(color));
		it.putExtra("g", Color.green(color));
		it.putExtra("b", Color.blue(color));
		// The slot id doubles as the request code, so onActivityResult knows which slot to write.
		startActivityForResult(it, id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the picker's OK button sets result code 1; cancel or back gives no result data, and
		// the slot stays unchanged.
		if (data != null && 1 == resultCode)
		{
			// Color.rgb forces full opacity, and any missing extra defaults to 0.
			int color = Color.rgb(data.getIntExtra("r", 0), data.getIntExtra("g", 0), data.getIntExtra("b", 0));

			ShareInfoManager.setColor(this, requestCode, color);
			// Repaints all swatches from storage; the seeding branch is skipped because the flag
			// is already set.
			initColor();

			// 广播通知颜色更改事件
			Intent it = new Intent();
			it.setAction("com.so.clock.android.config.SysColorManager.colorChanged");
			sendBroadcast(it);
			
			ConfigSetManager.set(this);
		}
	}

	public void btnClicked(View view)
	{
		// Each swatch id maps to a slot number; tab background is slot 8 and tab select is slot 5,
		// mirroring initColor.
		switch (view.getId())
		{
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_color_bg:
			openColorSet(0);
			break;
		case R.id.btn_color_titlebg:
			openColorSet(1);
			break;
		case R.id.btn_color_title_buttonbg:
			openColorSet(2);
			break;
		case R.id.btn_color_title_button_txt:
			openColorSet(3);
			break;
		case R.id.btn_color_title_txt:
			openColorSet(4);
			break;
		case R.id.btn_color_tab_bg:
			openColorSet(8);
			break;
		case R.id.btn_color_tab_selectbg:
			openColorSet(5);
			break;
		case R.id.btn_color_tab_txt:
			openColorSet(6);
			break;
		case R.id.btn_color_menu_bg:
			openColorSet(7);
			break;
		case R.id.btn_color_menu_txt:
			openColorSet(9);
			break;
		}
	}

	private void initBtnBg(Button btn, int rgb)
	{
		btn.setBackgroundColor(rgb);
	}
}
