/*
 * Shows a help page titled "使用帮助" by default; when the launching intent carries a non-empty "info"
 * extra, its text and the "title" extra replace the defaults.
 */
package www.so.clock.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.android.soweather.R;

public class HelpInfoActivity extends BaseActivity {

	TextView mTitle, mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.helpinfoactivity);
		mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText("使用帮助");
		mInfo = (TextView) this.findViewById(R.id.txt_info);
		String info = this.getIntent().getStringExtra("info");
		// A missing or empty info extra leaves the default title and the layout's own text.
		if (info != null && !info.equals("")) {
			mTitle.setText(this.getIntent().getStringExtra("title"));
			mInfo.setText(info);
		}
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

}
