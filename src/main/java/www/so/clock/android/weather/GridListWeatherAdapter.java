/*
 * Reuses WeatherItemAdapter's binding unchanged and only swaps the row layout to grid_weatheritem,
 * which must provide lst_title, txt_info and img_icon.
 */
package www.so.clock.android.weather;

import android.content.Context;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.SetModel;

/**
 * Adapter for the weather grids. Each cell shows the model's title (a date or an hour), its icon
 * and its info text. It keeps the caller's list, so changes to that list show after
 * notifyDataSetChanged.
 */
public class GridListWeatherAdapter extends WeatherItemAdapter {

	public GridListWeatherAdapter(Context c, ArrayList<SetModel> itemData) {
		super(c, itemData);
		// Set after super and before any getView runs.
		mLayoutId = R.layout.grid_weatheritem;
	}
}
