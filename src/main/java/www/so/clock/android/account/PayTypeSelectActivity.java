/*
 * Offers four fixed payment methods in a list and returns the tapped position to the caller as the
 * "type" extra, with result code 1.
 */
package www.so.clock.android.account;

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

public class PayTypeSelectActivity extends BaseActivity  implements AdapterView.OnItemClickListener
{
    ListView listView;
    ArrayList<SetModel> mItems=new ArrayList<SetModel>();
    SetListAdapter adapter=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountpaytypeselectactivity);
        listView=(ListView)findViewById(R.id.com_listview);
        listView.setOnItemClickListener(this);
        initData();
    }
    /**
     * The cancel button finishes without calling setResult here.
     */
    public void btnClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 初始化数据
     * */
    private void initData() {
        // List order sets the returned code: cash 0, credit card 1, online payment 2, UnionPay 3.
        SetModel model=new SetModel();
        model.mTitle="现金";
        model.mID=0;
        mItems.add(model);
        model=new SetModel();
        model.mTitle="信用卡";
        mItems.add(model);
        model=new SetModel();
        model.mTitle="网上支付";
        mItems.add(model);
        model=new SetModel();
        model.mTitle="银联";
        mItems.add(model);
        // The two false flags set SetListAdapter display options.
        adapter=new SetListAdapter(this, mItems, false, false);
        listView.setAdapter(adapter);
    }
    /**
     * Listview Item click
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        Intent intent = new Intent();
        // The caller receives the row position, not the SetModel's mID.
        intent.putExtra("type", position);
        setResult(1, intent);
        finish();
    }
}
