/*
 * Common base for screens: onCreate loads the reverse animation for subclasses to use, and
 * onResume applies ConfigSetManager settings. A single wait dialog is tracked, so show and dismiss
 * can pair up from message handlers.
 */
package www.so.clock.android.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import www.android.soweather.R;
import www.so.clock.android.config.ConfigSetManager;

/**
 * Base of the app's screens: the spinning refresh animation, a wait dialog, and the chosen style
 * and background applied each time the screen resumes, so an open screen takes a new choice.
 */
public class BaseActivity extends Activity {

	public Animation reverseAnimation = null;

	private ProgressDialog mWaitDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConfigSetManager.set(this);
	}

	public void initAnimation() {
		reverseAnimation = AnimationUtils.loadAnimation(this, R.anim.reverse);
	}

	public void showWaitDialog() {
		// Closes any dialog still open, so at most one is tracked at a time.
		dismissWaitDialog();
		// Indeterminate and cancelable, so the back key can close it while the work goes on.
		mWaitDialog = ProgressDialog.show(this, getString(R.string.app_name), "请稍候...", true, true);
	}

	public void dismissWaitDialog() {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
		// Cleared even when not showing, so repeated calls are harmless.
		mWaitDialog = null;
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}
}
