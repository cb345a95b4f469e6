/*
 * Applies the stored look to whichever of a fixed set of views the given activity's layout
 * contains: a background image or fallback colour, a title bar colour and height, title text
 * colour, and OK button colours. Colours come from SysColorManager, keyed by the colour type that
 * ShareInfoManager returns, and the image path also comes from ShareInfoManager. set is the only
 * public entry point; it calls setBg, which calls decodeFile to load a bitmap downsampled against
 * the screen width.
 */
package www.so.clock.android.config;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import www.android.soweather.R;
import www.so.util.io.IOUtil;

public class ConfigSetManager {
	
	/**
	 * Returns null when reading the file throws an IOException; otherwise it returns the drawable
	 * of a bitmap decoded at the chosen sample size.
	 */
	private static Drawable decodeFile(File f, Activity context) {
		Drawable drawable = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Only fills outWidth and outHeight without allocating pixels; the stream is consumed
			// by this pass, so it is reopened for the real decode below.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			// Find the correct scale value. It should be the power of 2.

			final int REQUIRED_SIZE = context.getWindowManager()
					.getDefaultDisplay().getWidth();
			int scale = 1;
			// Doubles scale while halving again would still leave both sides at least the screen
			// width; e.g. 2000x1500 on a 480-wide screen stops at scale 2, since 1500/2/2 = 375 is
			// below 480.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE
					&& o.outHeight / scale / 2 >= REQUIRED_SIZE) {
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			Bitmap bitmap1 = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			// The bitmap is wrapped through a throwaway ImageView to obtain a Drawable that setBg
			// can pass to setBackgroundDrawable.
			ImageView iv = new ImageView(context);
			iv.setImageBitmap(bitmap1);
			drawable = iv.getDrawable();
		} catch (IOException e) {
		}
		return drawable;
	}

	/**
	 * Returns true only when a non-empty stored path names an existing file that decodes; any
	 * exception yields false, so set falls back to a colour.
	 */
	private static boolean setBg(LinearLayout bg, Activity context){

              boolean setbgisok=false;
		// 设置背景图片
		String bgFileName = ShareInfoManager.getBgImgFile(context);
		try {
			if ((bgFileName != null) && !bgFileName.equals("")
					&& IOUtil.isExists(bgFileName)) {
				File file = new File(bgFileName);
				Drawable drawable = decodeFile(file, context);
				if (drawable != null) {
                    setbgisok=true;
					bg.setBackgroundDrawable(drawable);
				}
			}
		} catch (Exception e) {
		}
		return setbgisok;
	}
	

	public static void set(Activity context) {
		// Each view is looked up by id and skipped when absent, so one call suits layouts that
		// contain only some of these views.
		if (context.findViewById(R.id.bg_layout) != null) {
			LinearLayout bg = (LinearLayout) context.findViewById(R.id.bg_layout);
			if(!setBg(bg, context)){
				bg.setBackgroundColor(SysColorManager.getColor(context, ShareInfoManager.getColorType(context), SysColorManager.bgColor));
			}
		}
		if (context.findViewById(R.id.title_layout) != null) {
			FrameLayout titleBg = (FrameLayout) context
					.findViewById(R.id.title_layout);
			titleBg.setBackgroundColor(SysColorManager.getColor(context,
					ShareInfoManager.getColorType(context), SysColorManager.titleBgColor));
			// Title bar height scales with screen height by 50/479 in integer arithmetic; e.g. 800
			// px gives 40000/479 = 83.
			int height = context.getWindowManager().getDefaultDisplay()
					.getHeight();
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					height * 50 / 479);
			titleBg.setLayoutParams(lparams);
		}
		if (context.findViewById(R.id.title) != null) {
			TextView title = (TextView) context.findViewById(R.id.title);
			title.setTextColor(SysColorManager.getColor(context,
					ShareInfoManager.getColorType(context), SysColorManager.title_text_color));
		}
	        
		if (context.findViewById(R.id.btn_ok) != null) {
			Button btn = (Button) context.findViewById(R.id.btn_ok);
			// Buttons whose text has one character or none keep their own look.
			if(btn.getText().toString().length()>1){
				btn.setBackgroundColor(SysColorManager.getColor(
						context, ShareInfoManager.getColorType(context), SysColorManager.title_button_bg_color));
				btn.setTextColor(SysColorManager.getColor(context,
						ShareInfoManager.getColorType(context), SysColorManager.button_text_color));
			}
		}

	}
}
