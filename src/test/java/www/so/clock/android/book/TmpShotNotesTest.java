package www.so.clock.android.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import www.so.clock.android.blog.BlogListActivity;
import www.so.clock.android.data.model.BlogModel;
import www.so.clock.android.data.server.BlogManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.testutil.Stub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotNotesTest {
	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/notes_" + name + ".png"));
	}
	@Test
	public void shots() throws Exception {
		Stub.start();
		DBOpenHelper.closeDb();
		BlogModel m = new BlogModel(); m.mId = 1; m.mTitle = "2026-12-15"; m.mInfo = "买牛奶和面包，还有很多别的东西"; m.mDay = 20261215;
		BlogManager.insert(m, DBOpenHelper.getSQLiteDatabase(org.robolectric.RuntimeEnvironment.getApplication()));
		shot(Robolectric.buildActivity(BlogListActivity.class).setup().get(), "bloglist");
		ZolListActivity l = Robolectric.buildActivity(ZolListActivity.class, new Intent().putExtra("title", "夫妻笑话").putExtra("type", 3)).setup().get();
		for (int i = 0; i < 60 && l.mItems.isEmpty(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		shot(l, "zollist");
		shot(Robolectric.buildActivity(ZolMainActivity.class).setup().get(), "zolmain");
	}
}
