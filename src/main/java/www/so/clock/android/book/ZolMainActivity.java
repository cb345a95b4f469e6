/*
 * Shows a fixed menu of eight categories and opens the matching screen when one is tapped. load
 * builds one SetModel per row, with ids 1 to 8 and a title, and binds them to a SetListAdapter.
 * Ids 1 to 7 start ZolListActivity with the id as its "type" extra and the title as its "title"
 * extra. Id 8 opens ZolSaveListActivity instead.
 */
package www.so.clock.android.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.adapter.SetListAdapter;
import www.so.clock.android.data.model.SetModel;

public class ZolMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ListView listView;

	ArrayList<SetModel> mItems = new ArrayList<SetModel>();
	SetListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmain);
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		load();
		// The bookmain layout is shared with ZolSaveListActivity, which uses this button. It is
		// hidden because this menu has nothing for it to do.
		findViewById(R.id.btn_ok).setVisibility(View.GONE);
	}

	/**
	 * Handles the layout's buttons by view id. Only cancel does anything here, and it closes the
	 * menu.
	 */
	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void load() {
		SetModel item = new SetModel();
		item.mTitle = "最新笑话";
		// Ids 1 through 7 become the type in ZolListActivity.getUrl, where 1 to 6 each have their
		// own address pattern and 7 takes the default branch.
		item.mID = 1;
		mItems.add(item);
		item = new SetModel();
		item.mID = 2;
		item.mTitle = "热门笑话";
		mItems.add(item);
		item = new SetModel();
		item.mID = 3;
		item.mTitle = "夫妻笑话";
		mItems.add(item);
		item = new SetModel();
		item.mID = 4;
		item.mTitle = "校园笑话";
		mItems.add(item);
		item = new SetModel();
		item.mID = 5;
		item.mTitle = "幽默笑话";
		mItems.add(item);
		item = new SetModel();
		item.mID = 6;
		item.mTitle = "爆笑男女";
		mItems.add(item);
		
		item = new SetModel();
		item.mID = 7;
		item.mTitle = "原创笑话";
		mItems.add(item);
		item = new SetModel();
		item.mID = 8;
		item.mTitle = "我的收藏";
		mItems.add(item);
		adapter = new SetListAdapter(this, mItems, false, false);
		listView.setAdapter(adapter);
	}

	private void open(int id, String title) {
		Intent it = new Intent(this, ZolListActivity.class);
		it.putExtra("title", title);
		it.putExtra("type", id);
		this.startActivity(it);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SetModel item = (SetModel) parent.getAdapter().getItem(position);

		if (item != null) {
			// Id 8 is the saved-items row. Only this row is handled before the generic open(id,
			// title) call.
			if(item.mID == 8){
				Intent itone = new Intent(this,
						ZolSaveListActivity.class);
				this.startActivity(itone);
			}else{
				open(item.mID,item.mTitle);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
