/*
 * Drives the settings screen's background-image flow under Robolectric and checks what later
 * screens draw. MediaStand is registered under the media-store authority and answers every query
 * with at most one row, holding whatever path the test put in its static field. A gallery pick
 * returned to HelpActivity therefore resolves to a real PNG written in app storage. The tests then
 * read the stored path and the background of a freshly built OperatorActivity. External storage is
 * set to mounted before each test, and the camera test switches it to removed to reach the refusal
 * path.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.config.SysColorManager;
import www.so.clock.android.data.model.SetModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundImageTest {

	/** Stand-in for the device's media store: every image row is the file the test wrote, no row without one. */
	public static class MediaStand extends ContentProvider {
		/**
		 * Value placed in the single column of each row. When it is null, every query returns an
		 * empty cursor. It is static because Robolectric creates the provider itself, so the test
		 * never holds the instance.
		 */
		static String path;
		/**
		 * Every cursor handed out is kept here, so a test can check afterwards whether the caller
		 * closed it.
		 */
		static Cursor last;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns are the caller's projection, so the path lands in whichever
			// column the screen asked for.
			MatrixCursor c = new MatrixCursor(projection);
			if (path != null)
				c.addRow(new Object[] { path });
			return last = c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Application app;
	private HelpActivity help;

	@Before
	public void open() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Without this registration, a query on a MediaStore content URI would reach no provider;
		// with it, the query lands in MediaStand.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		// setup runs create through resume, so the list is filled before tapItem looks through it.
		help = Robolectric.buildActivity(HelpActivity.class).setup().get();
	}

	/**
	 * Finds the item by its SetModel title rather than by position. A missing title fails with
	 * that title as the message.
	 */
	private void tapItem(String title) {
		ListView list = (ListView) help.findViewById(R.id.com_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((SetModel) list.getAdapter().getItem(i)).mTitle)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(title);
	}

	/**
	 * Taps the background item, checks the prompt and presses the given button. It then idles the
	 * main looper so work posted by the click has run before the caller looks for started
	 * activities or dialogs.
	 */
	private AlertDialog chooseSource(int button) {
		tapItem("自设背景");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择背景图片来源", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * A new OperatorActivity is built on every call, so its background reflects the setting stored
	 * at that moment.
	 */
	private static Object screenBackground() {
		return Robolectric.buildActivity(OperatorActivity.class).setup().get()
				.findViewById(R.id.bg_layout).getBackground();
	}

	@Test
	public void galleryPickBecomesTheBackgroundAndClearingRemovesIt() throws Exception {
		// A solid 60x90 image, so the shown bitmap can be checked by its width and by its centre
		// pixel at (30, 45).
		File img = new File(app.getFilesDir(), "picked.png");
		Bitmap bm = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.rgb(200, 30, 30));
		FileOutputStream out = new FileOutputStream(img);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MediaStand.path = img.getAbsolutePath();

		AlertDialog dialog = chooseSource(DialogInterface.BUTTON_POSITIVE);
		assertEquals("相册选择", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ShadowActivity.IntentForResult pick = shadowOf(help).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// 10 is the request code the screen uses for the gallery pick, and the result must come
		// back with it.
		assertEquals(10, pick.requestCode);

		// The returned URI sits under the external images URI, so the screen's lookup is answered
		// by MediaStand with img's path.
		shadowOf(help).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		assertEquals("背景设置成功.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(img.getAbsolutePath(), ShareInfoManager.getBgImgFile(app));
		Bitmap shown = ((BitmapDrawable) screenBackground()).getBitmap();
		assertEquals(60, shown.getWidth());
		assertEquals(Color.rgb(200, 30, 30), shown.getPixel(30, 45));

		tapItem("清除背景");
		// Clearing stores an empty path. The screen then falls back to a ColorDrawable in the
		// colour SysColorManager gives for arguments 0 and 1.
		assertEquals("", ShareInfoManager.getBgImgFile(app));
		assertEquals(SysColorManager.getColor(app, 0, 1), ((ColorDrawable) screenBackground()).getColor());
	}

	@Test
	public void galleryPickWithNoCursorOrNoRowKeepsTheBackground() {
		// A path already stored, which must survive both failed picks.
		ShareInfoManager.setBgImgFile(app, "/kept.png");
		MediaStand.path = null;
		AlertDialog choice = chooseSource(DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult pick = shadowOf(help).getNextStartedActivityForResult();
		// a gallery whose provider is gone gives no cursor; a removed image gives no row
		shadowOf(help).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gone.gallery/images/7")));
		// Second case: the query reaches MediaStand, but path is null, so the cursor has no row.
		shadowOf(help).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8")));
		// Even a cursor with no row must be closed by the screen.
		assertTrue(MediaStand.last.isClosed());
		assertEquals("/kept.png", ShareInfoManager.getBgImgFile(app));
		// No success message appeared, so the latest dialog is still the source chooser.
		assertEquals(choice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void photoChoiceOpensTheCameraOnlyWithStorage() {
		// With storage mounted, the negative button starts PaiZaoActivity directly.
		chooseSource(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(PaiZaoActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());

		// With storage removed, no activity starts; a message dialog appears instead and the list
		// stays on screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		chooseSource(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(help).getNextStartedActivity());
		assertEquals("拍照功能需要sd卡支持.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(help.findViewById(R.id.com_listview).isShown());
	}
}
