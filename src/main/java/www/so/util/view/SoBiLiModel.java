/*
 * One chart entry: title, value, info text and color, default green.
 */
package www.so.util.view;

import android.graphics.Color;

/**
 * 占比数据对象
 */
public class SoBiLiModel {
	public String mTitle = "";
	public int mValue = 0;
	public String mInfo = "";
	public int mColor = Color.GREEN;
}
