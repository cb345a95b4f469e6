/*
 * Shows a grid of color swatches and saves the one the user taps as the app's color choice.
 * initMenu builds one SetModel per color ID, 0 to 9 and 11 to 20, with its tab background color
 * from SysColorManager. It hands them to ColorListAdapter and resizes the grid to fit its
 * children. A tap stores the chosen ID through ShareInfoManager, broadcasts a color-changed action
 * so other screens can react, and closes the activity.
 */
package www.so.clock.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.adapter.ColorListAdapter;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.config.SysColorManager;
import www.so.clock.android.data.model.SetModel;
import www.so.util.common.Utility;

public class ColorSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	GridView lv;
	/**
	 * Grid data rebuilt by initMenu. It is cleared first, so repeated calls do not duplicate
	 * entries.
	 */
	ArrayList<SetModel> mItems = new ArrayList<SetModel>();
	ColorListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.colorselectactivity);

		lv = (GridView) findViewById(R.id.com_lv);
		lv.setOnItemClickListener(this);

		initMenu();
		MyProductActivity.openAd(this, 3);

	}

	private void initMenu() {
		mItems.clear();
		// Each entry keeps its color ID in mID and its tab background color in mImgId. The adapter
		// draws the swatch from these.
		SetModel mm = new SetModel();
		mm.mID = 0;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 1;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 2;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 3;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 4;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 5;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 6;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 7;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 8;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 9;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		// ID 10 is not added, so the list jumps from 9 to 11 and holds 20 entries in all.
		mm = new SetModel();
		mm.mID = 11;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 12;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 13;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 14;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 15;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 16;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 17;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 18;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 19;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		mm = new SetModel();
		mm.mID = 20;
		mm.mImgId = SysColorManager.getColor(this, mm.mID, SysColorManager.tabBgColor);
		mItems.add(mm);

		adapter = new ColorListAdapter(this, mItems);
		lv.setAdapter(adapter);
		// The grid height is set from its children after the adapter is attached, since the rows
		// must exist to be measured.
		Utility.setGridViewHeightBasedOnChildren(lv, 3);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void btnClicked(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read back from the adapter by position. A null item is ignored and the
		// screen stays open.
		SetModel sm = (SetModel) parent.getAdapter().getItem(position);
		if (sm != null) {
			// The ID is saved before the broadcast, so receivers that read the setting get the new
			// value.
			ShareInfoManager.setColorType(this, sm.mID);
			Intent intent = new Intent();
			// Any receiver registered for this action string is notified of the color change.
			intent.setAction("com.so.clock.android.config.SysColorManager.colorChanged");
			sendBroadcast(intent);
			finish();
		}
	}

}
