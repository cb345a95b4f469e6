/*
 * Shows the tabfrist layout without a window title.
 */
package www.so.clock.android.activitys;

import android.os.Bundle;
import android.view.Window;

import www.android.soweather.R;

public class TabFristActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabfrist);
	}
}
