/*
 * Tests the notes feature across its list, editor and info screens. Each screen is built
 * separately, and the test itself carries intents and result codes between them with
 * receiveResult. Dialog messages are read from the latest AlertDialog, and the main looper is
 * idled after each button so that posted work runs. The database is closed before every test, and
 * stored notes are also checked directly through BlogManager.
 */
package www.so.clock.android.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import www.android.soweather.R;
import www.so.clock.android.data.server.BlogManager;
import www.so.clock.android.data.sql.DBOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class BlogListActivityTest {

	@Before
	public void freshDatabase() {
		// Some tests count every stored note, so the shared database is closed first and rows are
		// not carried over from another test.
		DBOpenHelper.closeDb();
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		// Idling after setup runs anything the screen posted while starting, before the test reads
		// its views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void pressDialogOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the editor the intent opens and saves it; the editor's result code. */
	private static int edit(Intent intent, String text) {
		BlogEditActivity editor = open(BlogEditActivity.class, intent);
		((EditText) editor.findViewById(R.id.txt_info)).setText(text);
		editor.findViewById(R.id.btn_submit).performClick();
		assertEquals("日志保存成功", dialogMessage());
		pressDialogOk();
		assertTrue(editor.isFinishing());
		// The editor's result code is returned so the caller can pass it back to the list as the
		// platform would.
		return shadowOf(editor).getResultCode();
	}

	private static ListView rows(BlogListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.com_listview);
		// populateItems creates the row views, so getChildAt works. Rows must be fetched again
		// after every change to the notes.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String preview(ListView lv, int row) {
		return ((TextView) lv.getChildAt(row).findViewById(R.id.lst_desp)).getText().toString();
	}

	private static void addNote(BlogListActivity list, String text) {
		list.findViewById(R.id.btn_ok).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		// The list receives the editor's result for the same intent it started, which is what
		// makes it reload its rows.
		shadowOf(list).receiveResult(add.intent, edit(add.intent, text), null);
	}

	@Test
	public void writeOpenEditDeleteAndExportNotes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BlogListActivity list = open(BlogListActivity.class, null);
		addNote(list, "买牛奶和面包");
		addNote(list, "明天下午三点开会讨论计划");
		ListView lv = rows(list);
		// Newest first: row 0 holds the twelve-character note, cut to its first ten characters
		// plus "...". The six-character note is shown whole.
		assertEquals(2, lv.getCount());
		assertEquals("明天下午三点开会讨论...", preview(lv, 0));
		assertEquals("买牛奶和面包", preview(lv, 1));

		// open the first note, edit it from the info screen, back in the list
		lv.getChildAt(1).findViewById(R.id.lst_title).performClick();
		ShadowActivity.IntentForResult toInfo = shadowOf(list).getNextStartedActivityForResult();
		BlogInfoActivity info = open(BlogInfoActivity.class, toInfo.intent);
		assertEquals("买牛奶和面包", ((TextView) info.findViewById(R.id.txt_info)).getText().toString());
		info.findViewById(R.id.btn_ok).performClick();
		// The info screen finishes as soon as it opens the editor.
		assertTrue(info.isFinishing());
		Intent toEdit = shadowOf(info).getNextStartedActivity();
		int result = edit(toEdit, "买牛奶和鸡蛋");
		// Android hands the editor's result to the list when the editor was started with
		// FLAG_ACTIVITY_FORWARD_RESULT; otherwise the list gets the info screen's own result.
		if ((toEdit.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) == 0) {
			result = shadowOf(info).getResultCode();
		}
		shadowOf(list).receiveResult(toInfo.intent, result, null);
		lv = rows(list);
		assertEquals("买牛奶和鸡蛋", preview(lv, 1));

		// delete the newer note
		lv.getChildAt(0).findViewById(R.id.img_del).performClick();
		// The trash icon asks for confirmation first. The note is deleted only after the positive
		// button is pressed.
		assertEquals("删除选定", dialogMessage());
		pressDialogOk();
		lv = rows(list);
		assertEquals(1, lv.getCount());
		assertEquals("买牛奶和鸡蛋", preview(lv, 0));
		assertEquals(1, BlogManager.getAll(DBOpenHelper.getSQLiteDatabase(list)).size());

		list.findViewById(R.id.btn_out).performClick();
		assertTrue(dialogMessage().startsWith("记录导出地址:\r\n"));
		String title = BlogManager.getAll(DBOpenHelper.getSQLiteDatabase(list)).get(0).mTitle;
		// The export file's name is built from the remaining note's stored title. Its content is
		// the title, a blank line, and the text, separated by CRLF.
		File file = new File(Environment.getExternalStorageDirectory(), "soweather/blog/BLog_0_" + title + ".txt");
		assertEquals(title + "\r\n\r\n买牛奶和鸡蛋", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	@Test
	public void tooShortNoteIsNotSaved() {
		BlogEditActivity editor = open(BlogEditActivity.class, null);
		((EditText) editor.findViewById(R.id.txt_info)).setText("a");
		editor.findViewById(R.id.btn_submit).performClick();
		// A one-character note is refused with a message, and the database stays empty.
		assertEquals("请输入内容", dialogMessage());
		assertTrue(BlogManager.getAll(DBOpenHelper.getSQLiteDatabase(editor)).isEmpty());
	}

	@Test
	public void calendarDayNoteOpensThatDaysList() {
		BlogListActivity all = open(BlogListActivity.class, null);
		addNote(all, "今天的事");
		// These extras open the editor as if from a calendar day. After saving, it starts the list
		// with an intent limited to that day.
		Intent fromCalendar = new Intent().putExtra(BlogEditActivity.key_date, "2026-03-05")
				.putExtra(BlogEditActivity.key_from, 1);
		BlogEditActivity editor = open(BlogEditActivity.class, fromCalendar);
		((EditText) editor.findViewById(R.id.txt_info)).setText("植树节前买树苗");
		editor.findViewById(R.id.btn_submit).performClick();
		pressDialogOk();
		Intent toList = shadowOf(editor).getNextStartedActivity();
		assertEquals(BlogListActivity.class.getName(), toList.getComponent().getClassName());

		ListView lv = rows(open(BlogListActivity.class, toList));
		// The day's list shows only the new note, while the database holds both notes.
		assertEquals(1, lv.getCount());
		assertEquals("2026-03-05", ((TextView) lv.getChildAt(0).findViewById(R.id.lst_title)).getText().toString());
		assertEquals(2, BlogManager.getAll(DBOpenHelper.getSQLiteDatabase(all)).size());
	}

	@Test
	public void exportNeedsStorageAndNotes() {
		BlogListActivity list = open(BlogListActivity.class, null);
		list.findViewById(R.id.btn_out).performClick();
		// Storage is not mounted here either, yet the no-notes message comes first, so the empty
		// check runs before the storage check.
		assertEquals(" 没有需要导出的记录", dialogMessage());
		addNote(list, "没有存储卡");
		list.findViewById(R.id.btn_out).performClick();
		assertEquals(" 没有安装sd卡,无法导出", dialogMessage());
		// File.list returns null for a path that is not a directory, so the blog folder was never
		// created.
		assertNull(new File(Environment.getExternalStorageDirectory(), "soweather/blog").list());
	}
}
