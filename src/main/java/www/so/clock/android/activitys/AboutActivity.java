/*
 * Shows a static screen: it sets the title bar text and a version line built from
 * R.string.str_verinfo followed by ConfigInfo.mcurrVer; btn_cancel closes it.
 */
package www.so.clock.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.android.soweather.R;
import www.so.clock.android.config.ConfigInfo;

/**
 * About screen: the app's version and its description.
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		((TextView) findViewById(R.id.title)).setText("关于我们");
		((TextView) findViewById(R.id.txt_ver)).setText(getResources().getString(R.string.str_verinfo) + ConfigInfo.mcurrVer);
	}

	/**
	 * Same cancel behaviour as BaseActivity; other ids are ignored.
	 */
	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}
}
