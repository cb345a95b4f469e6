package stubs;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the weather sources the app reads, in the order it tries them: the haotq 7-day and
 * hourly pages (GB2312), the nmc.gov.cn forecast page (GB2312), the wap.weather.gov.cn page (UTF-8)
 * and the app's own getWeather.aspx / getHourWeather.aspx XML on its fixed address and its backup
 * host. Every answer is computed for the requested city and for today from
 * stubs/data/weather_cities.txt; a source that does not know the city answers 404.
 */
public class WeatherPages implements StubServer.Pages {

	static final File DATA = new File("stubs/data/weather_cities.txt");
	static final Charset GB = Charset.forName("GB2312");
	static final String[] WINDS = { "北风3-4级", "微风", "东风2级", "南风1级", "西北风4-5级" };
	/** haotq icon numbers for each weather text the data may use. */
	static final List<String> TEXTS = Arrays.asList("晴", "多云", "阵雨", "雨夹雪", "小雨", "中雨", "暴雨", "晴转小雪", "小雪", "中雪", "大雪", "暴雪");
	static final int[] ICONS = { 32, 26, 4, 5, 11, 12, 40, 41, 13, 14, 16, 42 };

	/** The URIs of the weather requests, oldest first. */
	public static final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	/** One city line of the data file. */
	public static class City {
		public String slug, path, name, sources;
		public int high, low;
		public String[] texts;

		boolean knows(String source) {
			return Arrays.asList(sources.split(",")).contains(source);
		}
	}

	/** The forecast of one city for one day. */
	public static class Day {
		public String date, text0, text1, wind0, wind1;
		public int high, low;
	}

	@Override
	public StubServer.Answer answer(String method, URI uri, byte[] body) throws Exception {
		String host = uri.getHost();
		String path = uri.getPath();
		String query = uri.getRawQuery();
		City c;
		boolean backup = "www.backup-host.example".equals(host);
		if ("www.haotq.com".equals(host) && path.matches("/(d7|h)_\\w+\\.html")) {
			asked.add(uri.toString());
			boolean days = path.startsWith("/d7_");
			c = city(path.substring(days ? 4 : 3, path.length() - 5), null);
			if (c != null && c.knows(days ? "d7" : "hour")) {
				return answer("text/html; charset=gb2312", days ? haotqDays(c) : haotqHours(c), GB);
			}
		} else if (("www.nmc.gov.cn".equals(host) && path.startsWith("/publish/forecast/"))
				|| ("wap.weather.gov.cn".equals(host) && path.startsWith("/forecast/"))) {
			asked.add(uri.toString());
			boolean nmc = host.startsWith("www.");
			c = city(null, path.substring(nmc ? 18 : 10, path.length() - 5));
			if (c != null && c.knows(nmc ? "nmc" : "wap")) {
				return nmc ? answer("text/html; charset=gb2312", nmc(c), GB)
						: answer("text/html; charset=utf-8", wap(c), StandardCharsets.UTF_8);
			}
		} else if (("203.0.113.10".equals(host) || backup) && uri.getPort() == 33336 && query != null
				&& query.startsWith("city=")) {
			asked.add(uri.toString());
			c = city(query.substring(5), null);
			boolean days = path.equals("/getWeather.aspx");
			String source = days ? "xml" : "xmlhour";
			if (c != null && (c.knows(source) || (backup && c.knows(source + "bak")))) {
				return answer("text/xml; charset=utf-8", days ? xmlDays(c) : xmlHours(c), StandardCharsets.UTF_8);
			}
		} else {
			return null;
		}
		return new StubServer.Answer(404, "text/plain", ("no weather for " + uri).getBytes(StandardCharsets.UTF_8));
	}

	/** The city with this haotq slug or nmc path, or null. */
	public static City city(String slug, String path) throws Exception {
		for (String line : Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 7 || !(f[0].equals(slug) || f[1].equals(path))) {
				continue;
			}
			City c = new City();
			c.slug = f[0];
			c.path = f[1];
			c.name = f[2];
			c.sources = f[3];
			c.high = Integer.parseInt(f[4]);
			c.low = Integer.parseInt(f[5]);
			c.texts = f[6].split(",");
			return c;
		}
		return null;
	}

	/** The forecast of the city for today plus k days. */
	public static Day day(City c, int k) {
		LocalDate date = LocalDate.now().plusDays(k);
		int n = (int) date.toEpochDay();
		Day d = new Day();
		d.date = String.format("%04d%02d%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth());
		String[] t = c.texts[n % c.texts.length].split("/");
		d.text0 = t[0];
		d.text1 = t[1];
		d.high = c.high + n % 5 - 2;
		d.low = c.low + n % 5 - 2;
		d.wind0 = WINDS[n % 5];
		d.wind1 = WINDS[(n + 1) % 5];
		return d;
	}

	/** The temperature at hour h of today plus k days: lowest at 5, highest at 14. Never 0, which the app reads as "no value". */
	public static int hourTemp(City c, int k, int h) {
		Day d = day(c, k);
		int span = d.high - d.low;
		int t = h < 5 ? d.low + span * (5 - h) / 15 : h <= 14 ? d.low + span * (h - 5) / 9 : d.high - span * (h - 14) / 15;
		return t == 0 ? 1 : t;
	}

	/** The weather text at hour h: the day's text from 6 to 17, the night's otherwise. */
	public static String hourText(City c, int k, int h) {
		Day d = day(c, k);
		return h >= 6 && h < 18 ? d.text0 : d.text1;
	}

	static int icon(String text) {
		return ICONS[TEXTS.indexOf(text)];
	}

	/** haotq's 7-day page: one table per day, from tomorrow. */
	static String haotqDays(City c) {
		StringBuilder sb = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>"
				+ c.name + "天气预报</title></head><body>\n<div id=\"fore-semi-day\">\n");
		for (int k = 1; k <= 7; k++) {
			Day d = day(c, k);
			sb.append("<table class=\"fore-day\" width=\"100%\"><tr><td class=\"fore-semi-date\">")
					.append(d.date.substring(4, 6)).append("月").append(d.date.substring(6)).append("日</td></tr>\n")
					.append("<tr><td>白天 <span class=\"w\">").append(d.text0).append("</span></td><td>夜间 <font color=\"red\">")
					.append(d.text1).append("</font></td></tr>\n")
					.append("<tr><td><img src=\"http://www.haotq.com/img/").append(icon(d.text0)).append(".png\" alt=\"d\"/></td>")
					.append("<td><img src=\"http://www.haotq.com/img/").append(icon(d.text1)).append(".png\" alt=\"n\"/></td></tr>\n")
					.append("<tr><td>最高温度：").append(d.high).append("℃</td><td>最低温度：").append(d.low).append("℃</td></tr></table>\n");
		}
		return sb.append("</div><div class=\"weather_day_brief\">").append(c.name).append("</div></body></html>\n").toString();
	}

	/** haotq's hourly page: 48 rows from the current hour, labelled 今天/明天/后天. */
	static String haotqHours(City c) {
		StringBuilder sb = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>"
				+ c.name + "逐小时预报</title></head><body>\n<div id=\"fore-semi\">\n");
		LocalDateTime now = LocalDateTime.now();
		for (int i = 0; i < 48; i++) {
			LocalDateTime t = now.plusHours(i);
			int k = (int) (t.toLocalDate().toEpochDay() - now.toLocalDate().toEpochDay());
			int h = t.getHour();
			String text = hourText(c, k, h);
			sb.append("<table class=\"fore-hourly\" width=\"100%\"><tr><td class=\"fore-hourly-time\">")
					.append(k == 0 ? "今天" : k == 1 ? "明天" : "后天").append(String.format("%02d", h)).append("点</td>")
					.append("<td><img src=\"http://www.haotq.com/img/").append(icon(text)).append(".png\"/></td>")
					.append("<td><table class=\"fore-hourly-info\"><tr><td colspan=\"3\">").append(text).append("</td></tr>")
					.append("<tr><td>温度：").append(hourTemp(c, k, h)).append("℃</td><td>湿度：").append(50 + h).append("%</td><td>降水概率：")
					.append(rain(text)).append("</td></tr></table></td></tr></table>\n");
		}
		return sb.append("</div><script type=\"text/javascript\">var city='").append(c.slug).append("';</script></body></html>\n").toString();
	}

	static String rain(String text) {
		return text.contains("雨") || text.contains("雪") ? "60%" : "0%";
	}

	/** nmc.gov.cn's page: one weather_div per day from today, ten items each. */
	static String nmc(City c) {
		StringBuilder sb = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>"
				+ c.name + "</title></head><body>\n<div id=\"city_body\">\n");
		for (int k = 0; k < 7; k++) {
			Day d = day(c, k);
			sb.append("<div class=\"weather_div\"><ul><li>").append(d.date).append("</li><li>白天</li><li>高温").append(d.high)
					.append("℃</li><li>").append(d.text0).append("</li><li>").append(d.wind0).append("</li><li>夜间</li><li>")
					.append(d.date).append("</li><li>低温").append(d.low).append("℃</li><li>").append(d.text1).append("</li><li>")
					.append(d.wind1).append("</li></ul></div>\n");
		}
		return sb.append("</div><!-- 省级气象预警开始 --><div>").append(c.name).append("</div></body></html>\n").toString();
	}

	/** wap.weather.gov.cn's page: per day a header div, then the city and "low℃/high℃ weather". */
	static String wap(City c) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + c.name + "</title></head><body>\n<div>最新实况 "
				+ hourTemp(c, 0, LocalDateTime.now().getHour()) + "℃</div>\n");
		for (int k = 0; k < 7; k++) {
			Day d = day(c, k);
			sb.append("<div style=\"border-bottom:1px solid #ccc\"><b>").append(d.date).append("</b></div><div>").append(c.name)
					.append("</div><div>").append(d.low).append("℃/").append(d.high).append("℃ ").append(d.text0).append("<br/>")
					.append(d.wind0).append("</div>\n");
		}
		return sb.append("</body></html>\n").toString();
	}

	/** getWeather.aspx: seven WeatherModel entries from today. */
	static String xmlDays(City c) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><WeatherModels>");
		for (int k = 0; k < 7; k++) {
			Day d = day(c, k);
			sb.append("<WeatherModel><ID>").append(k).append("</ID><VisitDate>").append(d.date).append("</VisitDate><ProviceID>0</ProviceID><CityID>")
					.append(c.name).append("</CityID><WekDay/><Weather0>").append(d.text0).append("</Weather0><WeatherType0>")
					.append(type(d.text0)).append("</WeatherType0><Weather1>").append(d.text1).append("</Weather1><WeatherType1>")
					.append(type(d.text1)).append("</WeatherType1><TLow>").append(d.low).append("</TLow><Thigh>").append(d.high)
					.append("</Thigh><FengXiang0>").append(d.wind0).append("</FengXiang0><FengXiang1>").append(d.wind1)
					.append("</FengXiang1><JiangShui0>").append(rain(d.text0)).append("</JiangShui0><JiangShui1>").append(rain(d.text1))
					.append("</JiangShui1><Sidu0>55%</Sidu0><Sidu1>70%</Sidu1><KongQi>良</KongQi><See>10km</See><RiChu>07:30</RiChu>")
					.append("<RiLuo>16:50</RiLuo><UpdateTime>").append(LocalDate.now()).append("</UpdateTime></WeatherModel>");
		}
		return sb.append("</WeatherModels>").toString();
	}

	/** getHourWeather.aspx: today, tomorrow and the day after, 24 items per group (the Nth item is hour N-1). */
	static String xmlHours(City c) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><WeatherHourModels>");
		for (int k = 0; k < 3; k++) {
			sb.append("<WeatherHourModel><ID>").append(k).append("</ID><Visitdate>").append(day(c, k).date)
					.append("</Visitdate><ProviceID>0</ProviceID><CityID>").append(c.name).append("</CityID>");
			String[] groups = { "vhour", "vtype", "Sidu", "Jiangshui", "Weather" };
			for (String g : groups) {
				sb.append("<").append(g).append(">");
				for (int h = 0; h < 24; h++) {
					String text = hourText(c, k, h);
					String v = g.equals("vhour") ? "" + hourTemp(c, k, h) : g.equals("vtype") ? "" + type(text)
							: g.equals("Sidu") ? (50 + h) + "%" : g.equals("Jiangshui") ? rain(text) : text;
					sb.append("<item>").append(v).append("</item>");
				}
				sb.append("</").append(g).append(">");
			}
			sb.append("</WeatherHourModel>");
		}
		return sb.append("</WeatherHourModels>").toString();
	}

	/** The app's type number (0..15) of a weather text. */
	public static int type(String text) {
		int[] types = { 0, 2, 3, 6, 7, 8, 10, 11, 12, 13, 14, 15 };
		return types[TEXTS.indexOf(text)];
	}

	static StubServer.Answer answer(String type, String page, Charset cs) {
		return new StubServer.Answer(200, type, page.getBytes(cs));
	}
}
