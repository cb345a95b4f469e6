/*
 * Builds the tool list from three parallel arrays used together: titles, icons and the activity
 * classes they open. Each SetModel's mID is its array index, and a tap looks that index up in
 * tools to start the matching screen. The ad view is hidden, and rows show their icon but no info
 * text.
 */
package www.so.clock.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.account.AccountMainActivity;
import www.so.clock.android.adapter.SetListAdapter;
import www.so.clock.android.blog.BlogListActivity;
import www.so.clock.android.book.ZolMainActivity;
import www.so.clock.android.data.model.SetModel;
import www.so.clock.android.weather.MoreDayWeatherActivty;

/**
 * The tool box (tab 3, and MainActivity's product button): lists the tool screens the app holds,
 * each with its title and icon; a tap opens it. With the extra "type" = 1 (opened as a tab)
 * btn_cancel is hidden, as in MyProductActivity.
 */
public class BoxActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Must stay the same length as icons and tools; the loop runs over tools.length.
	 */
	private static final String[] titles = { "记账本", "记事本", "笑话", "扫一扫", "天气预报", "品牌" };
	/**
	 * A zero entry means no icon, and SetListAdapter then hides the image.
	 */
	private static final int[] icons = { R.drawable.ic_account, R.drawable.ic_jishiben, R.drawable.tabjoke,
			R.drawable.ic_scan, R.drawable.ic_soweather, 0 };
	private static final Class<?>[] tools = { AccountMainActivity.class, BlogListActivity.class, ZolMainActivity.class,
			CameraPreviewActivity.class, MoreDayWeatherActivty.class, PinPaiActivity.class };
	ListView lv;
	ArrayList<SetModel> mItems = new ArrayList<SetModel>();
	SetListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box);
		findViewById(R.id.ad_view).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText("工具箱");
		lv = (ListView) findViewById(R.id.com_lv);
		lv.setOnItemClickListener(this);
		for (int i = 0; i < tools.length; i++) {
			SetModel model = new SetModel();
			// mID ties the row back to tools, independent of the row's position in the list.
			model.mID = i;
			model.mTitle = titles[i];
			model.mImgId = icons[i];
			mItems.add(model);
		}
		adapter = new SetListAdapter(this, mItems, true, false);
		lv.setAdapter(adapter);

		// The default 0 keeps the cancel button for ordinary launches.
		if (getIntent().getIntExtra("type", 0) == 1) {
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		SetModel item = (SetModel) adapter.getItem(position);
		// getItem returns null for an out-of-range position, which is skipped.
		if (item != null) {
			startActivity(new Intent(this, tools[item.mID]));
		}
	}
}
