/*
 * Submits feedback text through the advice screen after Stub.start() and reads the outcome from
 * the message of the dialog shown afterwards. The texts that arrived are read back from
 * ServicePages.advices.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ServicePages;
import www.android.soweather.R;
import www.so.clock.android.config.ConfigInfo;
import www.so.testutil.Stub;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {

	private AdviceActivity activity;

	@Before
	public void open() throws Exception {
		Stub.start();
		activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
	}

	private String submit(String text) throws Exception {
		((EditText) activity.findViewById(R.id.txt_info)).setText(text);
		activity.findViewById(R.id.btn_submit).performClick();
		// The reply may show only after several idle passes, so this idles and sleeps up to 200
		// times, about ten seconds, before giving up.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is also an AlertDialog, so it is skipped; only a shown result dialog
			// counts.
			if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
				return shadowOf(dialog).getMessage().toString();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void theTextReachesTheService() throws Exception {
		assertEquals("提交成功,谢谢您的意见", submit("天气提示很好用"));
		assertEquals("天气提示很好用", ServicePages.advices.get(ServicePages.advices.size() - 1));
	}

	@Test
	public void anEmptyTextIsRefused() throws Exception {
		int before = ServicePages.advices.size();
		assertEquals("请输入内容", submit(""));
		// An unchanged count shows that the empty text was never posted.
		assertEquals(before, ServicePages.advices.size());
	}

	@Test
	public void aFailedPostIsTold() throws Exception {
		String url = ConfigInfo.mAdviceUrl;
		// Points the static advice URL elsewhere so the post fails; the finally block restores it
		// because later tests share the static.
		ConfigInfo.mAdviceUrl = "http://203.0.113.10:33338/weather/Gone.aspx";
		try {
			assertEquals("提交失败,请稍后再试", submit("天气提示很好用"));
		} finally {
			ConfigInfo.mAdviceUrl = url;
		}
	}
}
