/*
 * Scans the bundled city list from top to bottom on every call and builds a CityModel for each
 * line whose first field equals the province id. Nothing is cached, so each call rereads the
 * resource.
 */
package www.so.util.weather;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import www.so.util.common.StringHelper;

/**
 * The cities of a province, from the city list shipped with the app (assets/citys.txt, one city a
 * line: province id, name, haotq slug, nmc path, station code). Each city carries its province and
 * all three codes, so a city picked from any list keeps them. An unknown province gives an empty list.
 */
public class GetCity {

	public static List<CityModel> getCitys(ProviceModel provice) {
		return getCitysE(provice.mID);
	}

	public static List<CityModel> getCitysEx(ProviceModel provice) {
		return getCitysE(provice.mID);
	}

	public static List<CityModel> getCitysE(int provId) {
		List<CityModel> list = new ArrayList<CityModel>();
		try {
			// Loaded through the class loader; if the resource is absent the stream is null, the
			// reader throws, and the error is logged.
			InputStream in = GetCity.class.getClassLoader().getResourceAsStream("assets/citys.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				// Fields split on any run of whitespace. Lines with fewer than five fields are
				// skipped, and a first field that is not a number reads as 0.
				if (f.length < 5 || StringHelper.StringToInt(f[0], 0) != provId) {
					continue;
				}
				CityModel c = new CityModel();
				c.mProvid = provId;
				c.mTitle = f[1];
				c.mCode = f[2];
				c.mCode1 = f[3];
				c.mCode2 = f[4];
				list.add(c);
			}
			reader.close();
		} catch (Exception e) {
			Log.i("GetCity", e.toString());
		}
		return list;
	}
}
