package www.so.clock.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorShotTmpTest {
	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream("/tmp/styles_x/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
	@Test
	public void shots() throws Exception {
		Activity cs = Robolectric.buildActivity(ColorSelectActivity.class).setup().get();
		View g = cs.findViewById(www.android.soweather.R.id.com_lv);
		System.out.println("GRID " + g.getLayoutParams().height + " " + g.getHeight()+" "+((android.widget.GridView)g).getChildCount());
		shot(cs, "select");
		shot(Robolectric.buildActivity(ColorSetActivity.class).setup().get(), "set");
		shot(Robolectric.buildActivity(ColorSelectExActivity.class, new Intent().putExtra("r", 100).putExtra("g", 150).putExtra("b", 200)).setup().get(), "ex");
		shot(Robolectric.buildActivity(CameraPreviewActivity.class).setup().get(), "scan");
		shot(Robolectric.buildActivity(PaiZaoActivity.class).setup().get(), "paizao");
	}
}
