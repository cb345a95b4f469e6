/*
 * Collects feedback text and posts it on a background UpDataThread to ConfigInfo.mAdviceUrl. The
 * thread reports back through mHandler, which closes the wait dialog and shows a success or
 * failure dialog. Empty input is refused before any request is made.
 */
package www.so.clock.android.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import www.android.soweather.R;
import www.so.clock.android.config.ConfigInfo;
import www.so.util.common.HaloToast;
import www.so.util.thread.UpDataThread;

/**
 * Feedback screen: posts the typed text to the advice address and tells whether it arrived.
 */
public class AdviceActivity extends BaseActivity {

	EditText mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adviceactivity);
		((TextView) findViewById(R.id.title)).setText("意见反馈");
		mInfo = (EditText) findViewById(R.id.txt_info);
	}

	/**
	 * Created with the activity on the main thread, so its messages run there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UpDataThread.GetData:
				dismissWaitDialog();
				// Input is cleared only on success, so a failed send keeps the text for another
				// try.
				mInfo.setText("");
				HaloToast.showInfoDialog(AdviceActivity.this, getResources().getString(R.string.app_name), "提交成功,谢谢您的意见", null);
				break;
			case UpDataThread.ShowMsg:
				dismissWaitDialog();
				HaloToast.showInfoDialog(AdviceActivity.this, getResources().getString(R.string.app_name), "提交失败,请稍后再试", null);
				break;
			}
		}
	};

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_cancel) {
			finish();
		} else if (v.getId() == R.id.btn_submit) {
			String info = mInfo.getText().toString();
			if (info.length() > 0) {
				showWaitDialog();
				// Text is sent as bytes in the platform default charset.
				new UpDataThread(this, ConfigInfo.mAdviceUrl, info.getBytes(), mHandler).start();
			} else {
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), "请输入内容", null);
			}
		}
	}
}
