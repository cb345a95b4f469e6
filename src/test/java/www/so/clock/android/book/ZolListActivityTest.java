/*
 * Drives the joke screens end to end under Robolectric. The main menu opens a category list, and
 * the list loads its pages on a worker thread. A row opens the detail screen, and saved jokes can
 * then be listed and deleted. Every screen is built through open, which also drains the main
 * looper. Worker results are reached by polling with waitFor, which sleeps and idles the looper
 * until a condition holds. List positions hold a header at index 0 and a footer at the last index,
 * so titles and pressFooter read only the rows between them.
 */
package www.so.clock.android.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import www.android.soweather.R;
import www.so.book.lu.UrlModel;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.data.server.JokeManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.testutil.Stub;
import www.so.util.view.netlistview.NetListView;

@RunWith(RobolectricTestRunner.class)
public class ZolListActivityTest {

	@Before
	public void setUp() throws Exception {
		Stub.start();
		// The database helper keeps one handle across tests, so closing it here stops a test from
		// seeing the saved jokes of the previous one.
		DBOpenHelper.closeDb();
	}

	/**
	 * setup() takes the activity through create, start and resume. Idling the main looper
	 * afterwards runs every message queued during that, so posted work has taken effect before the
	 * caller reads any view.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private interface Condition {
		boolean holds();
	}

	/** Lets the worker thread's messages in until the condition holds (at most 15 s). */
	private static void waitFor(Condition condition) throws InterruptedException {
		// Each round sleeps and then idles the main looper, so results the worker thread posted
		// are applied before the condition is checked again.
		for (int i = 0; i < 300 && !condition.holds(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checking once more after the loop makes a timeout fail here, instead of letting the test
		// go on with views that never loaded.
		assertTrue(condition.holds());
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives an empty string rather than null when no dialog has been shown, so conditions can
		// call length() or equals on the result directly.
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The titles in the list, without its header and footer rows. */
	private static String titles(ZolListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.netListView1);
		StringBuilder titles = new StringBuilder();
		// Skips position 0 and the last position. With a header, two jokes and a footer,
		// getCount() is 4 and only positions 1 and 2 are read. The titles are joined with spaces,
		// so tests compare the whole list as one string.
		for (int i = 1; i < lv.getCount() - 1; i++) {
			titles.append(((UrlModel) lv.getItemAtPosition(i)).mTitle).append(' ');
		}
		return titles.toString().trim();
	}

	private static ZolListActivity openCategory(ZolMainActivity main, int row) {
		ListView menu = (ListView) main.findViewById(R.id.com_listview);
		// The row is passed as both position and id. Only the menu's item-click listener runs, and
		// the Intent it starts is then built into a real list activity.
		menu.performItemClick(null, row, row);
		return open(ZolListActivity.class, shadowOf(main).getNextStartedActivity());
	}

	private static void pressFooter(ZolListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.netListView1);
		// Builds the footer's view fresh from the adapter at the last position and clicks it. This
		// exercises only the click listener the adapter sets on that view, not the row on screen.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
	}

	@Test
	public void readPageSaveAndDeleteJokes() throws Exception {
		// Storage is reported as mounted so the save button has somewhere to write the joke file
		// that is checked later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZolMainActivity main = open(ZolMainActivity.class, null);
		final ZolListActivity list = openCategory(main, 2);
		assertEquals("夫妻笑话", ((TextView) list.findViewById(R.id.title)).getText().toString());
		// The first page arrives from a worker thread, so the test waits for any title before
		// comparing the whole list.
		waitFor(() -> titles(list).length() > 0);
		assertEquals("谁做饭 结婚纪念日", titles(list));
		pressFooter(list);
		// Waits for the new last title rather than any change, because the first page's titles are
		// already present.
		waitFor(() -> titles(list).endsWith("买菜"));
		assertEquals("谁做饭 结婚纪念日 买菜", titles(list));

		ListView lv = (ListView) list.findViewById(R.id.netListView1);
		// Position 1 is the first joke, just after the header row.
		lv.performItemClick(null, 1, 1);
		final ZolInfoactivity info = open(ZolInfoactivity.class, shadowOf(list).getNextStartedActivity());
		final TextView text = (TextView) info.findViewById(R.id.txt_info);
		waitFor(() -> text.getText().length() > 0);
		assertEquals("妻子：今天谁做饭？\r\n丈夫：石头剪刀布，输的做。\r\n妻子：好，我出拳头，你出布，你赢了，你做。",
				text.getText().toString());
		info.findViewById(R.id.btn_ok).performClick();
		// The save dialog is a fixed prefix followed by the file's location, so only the prefix is
		// compared.
		assertTrue(dialogMessage().startsWith("保存成功:保存位置: "));

		ListView menu = (ListView) main.findViewById(R.id.com_listview);
		menu.performItemClick(null, 7, 7);
		ZolSaveListActivity saved = open(ZolSaveListActivity.class, shadowOf(main).getNextStartedActivity());
		ListView savedRows = (ListView) saved.findViewById(R.id.com_listview);
		// Exactly one saved row shows the joke was stored once. Its mUrl holds the file path
		// checked after deleting.
		assertEquals(1, savedRows.getCount());
		UrlModel item = (UrlModel) savedRows.getItemAtPosition(0);
		assertEquals("谁做饭", item.mTitle);
		savedRows.performItemClick(null, 0, 0);
		ZolInfoactivity fromFile = open(ZolInfoactivity.class, shadowOf(saved).getNextStartedActivity());
		// The copy read back from the saved file must show the same text as the copy loaded over
		// the network.
		assertEquals(text.getText().toString(),
				((TextView) fromFile.findViewById(R.id.txt_info)).getText().toString());

		// btn_ok on the saved screen deletes the saved jokes. Afterwards the adapter must be
		// empty, the file gone and JokeManager must find no rows.
		saved.findViewById(R.id.btn_ok).performClick();
		assertEquals(0, savedRows.getAdapter().getCount());
		assertFalse(new File(item.mUrl).exists());
		assertTrue(JokeManager.getAll(DBOpenHelper.getSQLiteDatabase(saved)).isEmpty());
	}

	@Test
	public void schoolJokesGoOnToTheSecondPage() throws Exception {
		final ZolListActivity list = openCategory(open(ZolMainActivity.class, null), 3);
		waitFor(() -> titles(list).length() > 0);
		assertEquals("考试 作业", titles(list));
		pressFooter(list);
		// Waits for more than two titles because the first page holds exactly two.
		waitFor(() -> titles(list).split(" ").length > 2);
		assertEquals("考试 作业 食堂", titles(list));
		// After one footer press, the page index stored for 304 reads 2.
		assertEquals(2, ShareInfoManager.getPageIndex(list, 304));
	}

	@Test
	public void humourJokesInPlainMarkupAreListedAndRead() throws Exception {
		final ZolListActivity list = openCategory(open(ZolMainActivity.class, null), 4);
		// Stops waiting on either titles or a dialog, so a failed load ends early and the next
		// assertion shows what was listed instead of timing out.
		waitFor(() -> titles(list).length() > 0 || dialogMessage().length() > 0);
		assertEquals("幽默的医生", titles(list));
		((ListView) list.findViewById(R.id.netListView1)).performItemClick(null, 1, 1);
		final ZolInfoactivity info = open(ZolInfoactivity.class, shadowOf(list).getNextStartedActivity());
		final TextView text = (TextView) info.findViewById(R.id.txt_info);
		waitFor(() -> text.getText().length() > 0);
		assertEquals("病人：医生，我总觉得自己是一只狗。\r\n医生：多久了？\r\n病人：从我还是小狗的时候。", text.getText().toString());
	}

	/** A tap on the list's row at the position, as the finger goes down and up. */
	private static void tap(ListView lv, int position) {
		// getChildAt counts only laid-out rows, so the position is shifted by the first visible
		// one. With position 1 and first visible 0, that is child 1.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		// Aims at the row's centre so the list's hit test lands on that row.
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up follows down by 50 ms at the same point, well under the long-press timeout, so the
		// list treats it as a tap.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tapAsTheNextPageComesIn() throws Exception {
		final ZolListActivity list = openCategory(open(ZolMainActivity.class, null), 2);
		waitFor(() -> titles(list).length() > 0);
		ListView lv = (ListView) list.findViewById(R.id.netListView1);
		// the next page comes in, and a finger lands on a row before the screen redraws
		ShadowChoreographer.setPaused(true);
		// Asks for the next page directly. The worker it starts posts its result back to the main
		// looper.
		list.onLoad((NetListView) lv, 1);
		// Sleeps until the main looper has something queued, meaning the worker has posted the new
		// page, for at most 300 rounds.
		for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(50);
		}
		// The new rows are applied while frames are still paused, so the list's children are still
		// laid out for the old data when the tap arrives.
		shadowOf(Looper.getMainLooper()).idle();
		tap(lv, 1);
		ShadowChoreographer.setPaused(false);
		// Resuming frames and advancing one second lets layout and any pending click run. The
		// three titles must still be listed in order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("谁做饭 结婚纪念日 买菜", titles(list));
	}

	@Test
	public void pagesEndWhenTheSiteGivesNothing() throws Exception {
		ZolMainActivity main = open(ZolMainActivity.class, null);
		// Pointing the joke address at a host with no jokes makes the first load end in the
		// failure dialog.
		ShareInfoManager.setZolUrl(main, "http://nojokes.example.org");
		final ZolListActivity list = openCategory(main, 0);
		waitFor(() -> dialogMessage().equals("获取数据失败"));
		assertEquals("", titles(list));
		// With no page loaded, the footer shows a last-page toast instead of loading again.
		pressFooter(list);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingJokePageShowsFailure() throws Exception {
		Intent intent = new Intent().putExtra("title", "不存在的笑话")
				.putExtra("url", "http://xiaohua.zol.com.cn/detail1/999.html");
		final ZolInfoactivity info = open(ZolInfoactivity.class, intent);
		waitFor(() -> dialogMessage().equals("获取数据失败"));
		// A title too long for the dialog keeps its first characters plus three dots. The
		// six-character title here keeps five.
		assertEquals("不存在的笑...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The text stays empty when the detail page can't be read.
		assertEquals("", ((TextView) info.findViewById(R.id.txt_info)).getText().toString());
	}
}
