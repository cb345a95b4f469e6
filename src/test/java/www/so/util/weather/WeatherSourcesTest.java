package www.so.util.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.WeatherPages;
import www.so.util.common.DayInfo;
import www.so.testutil.Stub;

/** The refresh's sources in order, each taken when the ones before it know nothing of the city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSourcesTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	/** Refreshes the stored weather for the stub's city and returns it; k is the day slot 0 should hold. */
	private WeatherPages.City refresh(String slug) throws Exception {
		WeatherPages.City c = WeatherPages.city(slug, null);
		WeatherShareInfoManager.setCityCode(ctx, c.slug);
		WeatherShareInfoManager.setCityCode1(ctx, c.path);
		WeatherShareInfoManager.setCityCode2(ctx, "0");
		WeatherShareInfoManager.setCityName(ctx, c.name);
		// Cleared so that asked() sees only this refresh's requests.
		WeatherPages.asked.clear();
		// Called directly, so the refresh has finished before the assertions run.
		new WeatherUpdateThread(ctx, null, true).doInBackground();
		return c;
	}

	private static void assertDay(WeatherPages.Day d, WeatherModel m) {
		assertEquals(d.date, m.VisitDate);
		assertEquals(d.text0, m.Weather0);
		assertEquals("" + WeatherPages.type(d.text0), m.WeatherType0);
		assertEquals("" + d.high, m.Thigh);
		assertEquals("" + d.low, m.TLow);
	}

	private WeatherModel day(int slot) {
		return WeatherModel.fromXml(WeatherShareInfoManager.getDayWeatherInfo(ctx, slot));
	}

	private WeatherHourModel hours(int slot) {
		return WeatherHourModel.fromXml(WeatherShareInfoManager.getDayHourWeatherInfo(ctx, slot));
	}

	private static boolean asked(String part) {
		for (String u : WeatherPages.asked) {
			if (u.contains(part)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void haotqFirstThenNmcThenWapThenOwnServerThenBackup() throws Exception {
		WeatherPages.City c = refresh("beijing");
		assertDay(WeatherPages.day(c, 1), day(0));
		assertEquals(c.name, day(0).CityID);
		assertFalse(asked("nmc.gov.cn"));

		// Today's forecast and its wind come back after the haotq 7-day page was asked and wap was
		// not, so nmc supplied them.
		c = refresh("lhasa");
		assertDay(WeatherPages.day(c, 0), day(0));
		assertEquals(WeatherPages.day(c, 0).wind0, day(0).FengXiang0);
		assertTrue(asked("www.haotq.com/d7_lhasa") && !asked("wap.weather.gov.cn"));

		// The wap page gives one text per day, so Weather0 equals Weather1; hour 9 of group 0
		// holds the temperature.
		c = refresh("rikaze");
		assertDay(WeatherPages.day(c, 2), day(2));
		assertEquals(day(2).Weather0, day(2).Weather1);
		assertTrue(asked("nmc.gov.cn/publish/forecast/AXZ/rikaze") && asked("wap.weather.gov.cn/forecast/AXZ/rikaze"));
		assertEquals("" + WeatherPages.hourTemp(c, 0, 9), WeatherHelper.GetValue(9, 0, hours(0)));

		c = refresh("kashi");
		assertDay(WeatherPages.day(c, 0), day(0));
		// Sunrise 07:30 appears only in the own server's getWeather.aspx XML.
		assertEquals("07:30", day(0).RiChu);
		assertFalse(asked("www.backup-host.example"));

		c = refresh("geermu");
		assertDay(WeatherPages.day(c, 0), day(0));
		// Both the fixed address and the backup were asked; group 4 at hour 20 holds tomorrow's
		// night text.
		assertTrue(asked("203.0.113.10:33336/getWeather.aspx?city=geermu")
				&& asked("www.backup-host.example:33336/getWeather.aspx?city=geermu"));
		assertEquals(WeatherPages.hourText(c, 1, 20), WeatherHelper.GetValue(20, 4, hours(1)));
	}

	@Test
	public void withoutAnyHourSourceTheHoursSpanTheDaysLowToHigh() throws Exception {
		WeatherPages.City c = refresh("qiqihaer");
		WeatherPages.Day d = WeatherPages.day(c, 0);
		assertDay(d, day(0));
		assertEquals(d.high, WeatherHelper.getHourMax(hours(0)));
		assertEquals(d.low, WeatherHelper.getHourMin(hours(0)));
	}

	@Test
	public void hourPageRowsOfTomorrowAndTheDayAfterFillTheirOwnDays() throws Exception {
		WeatherPages.City c = WeatherPages.city("beijing", null);
		CityModel city = new CityModel();
		city.mCode = c.slug;
		city.mTitle = c.name;
		List<WeatherHourModel> list = GetCityWeather.GetHourWeather(city);
		int now = DayInfo.getInfo().hour;
		// The hourly page has 48 rows starting at the current hour. At hour 0 they cover just
		// today and tomorrow, which gives 2 days. At hour 10 they run from today 10 to 23, through
		// all of tomorrow, to the day after 0 to 9, which gives 3 days, and hour 9 (now - 1) is
		// the last hour the third day holds.
		assertEquals(now == 0 ? 2 : 3, list.size());
		assertEquals(WeatherPages.day(c, 0).date, list.get(0).Visitdate);
		assertEquals(WeatherPages.day(c, 1).date, list.get(1).Visitdate);
		for (int h = 0; h < 24; h++) {
			assertEquals("" + WeatherPages.hourTemp(c, 1, h), WeatherHelper.GetValue(h, 0, list.get(1)));
			assertEquals(WeatherPages.hourText(c, 1, h), WeatherHelper.GetValue(h, 4, list.get(1)));
		}
		if (now > 0) {
			assertEquals(WeatherPages.day(c, 2).date, list.get(2).Visitdate);
			assertEquals("" + WeatherPages.hourTemp(c, 2, now - 1), WeatherHelper.GetValue(now - 1, 0, list.get(2)));
		}
	}

	/** Days and hours stored by yesterday's refresh: today moves to slot 0 and no later day is kept twice. */
	@Test
	public void forecastsStoredYesterdayMoveUpWithoutRepeatingTheirLastDay() throws Exception {
		// Day slots run from yesterday (slot 0, an offset of minus one day in milliseconds) to six
		// days ahead, and hour slots cover yesterday to tomorrow. Reading drops yesterday, so
		// today comes first and 7 days and 2 hour days remain.
		for (int k = 0; k < 8; k++) {
			WeatherModel d = new WeatherModel();
			d.VisitDate = DayInfo.getInfoEx((k - 1) * 24 * 60 * 60 * 1000L).getDay();
			WeatherShareInfoManager.setDayWeatherInfo(ctx, d.toXmlString(), k);
			if (k < 3) {
				WeatherHourModel h = new WeatherHourModel();
				h.Visitdate = d.VisitDate;
				WeatherShareInfoManager.setDayHourWeatherInfo(ctx, h.toXmlString(), k);
			}
		}
		assertEquals(DayInfo.getInfo().getDay(), WeatherHelper.getWeatherModel(ctx).VisitDate);
		assertEquals(DayInfo.getInfo().getDay(), WeatherHelper.getWeatherHourModel(ctx).Visitdate);
		assertEquals(7, WeatherHelper.getWeather(ctx).size());
		assertEquals(2, WeatherHelper.getHourWeather(ctx).size());
	}

	/** A stored day or hour whose text holds an ampersand or angle bracket reads back as written. */
	@Test
	public void storedTextWithAmpersandOrAngleBracketReadsBack() throws Exception {
		WeatherModel d = new WeatherModel();
		d.VisitDate = DayInfo.getInfo().getDay();
		// "&" and "<" have to survive the write through toXmlString and the read through fromXml.
		d.Weather0 = "小雨&中雨";
		d.See = "<1km";
		WeatherShareInfoManager.setDayWeatherInfo(ctx, d.toXmlString(), 0);
		WeatherHourModel h = new WeatherHourModel();
		h.Visitdate = d.VisitDate;
		// Group 4 is the hourly weather text, as in GetValue(h, 4, …) above.
		WeatherHelper.SetValue(9, "小雨&中雨", 4, h);
		WeatherShareInfoManager.setDayHourWeatherInfo(ctx, h.toXmlString(), 0);
		assertEquals("<1km", WeatherHelper.getWeatherModel(ctx).See);
		assertEquals("小雨&中雨", WeatherHelper.GetValue(9, 4, WeatherHelper.getWeatherHourModel(ctx)));
	}
}
