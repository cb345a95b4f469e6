/*
 * Downloads forecast pages or feeds for a CityModel and turns them into lists of WeatherModel (one
 * per day) or WeatherHourModel (one per calendar day, filled hour by hour). The HTML parsers rely
 * on plain string searches: they cut a region between marker strings, split it into blocks, then
 * read each value from after a known label up to the next "<" or "℃". GetInfo and trimLabel are
 * helpers for that text scanning. When parsing fails, GetHourWeather falls back to
 * GetHourWeatherEx, and GetGovWeather falls back to GetGovWeatherEx; the two Ex feed readers try a
 * primary ConfigInfo URL, then a backup, and hand the body to listFromXml. No state is shared
 * between calls, and each call builds its own WebClient.
 */
package www.so.util.weather;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import www.so.clock.android.config.ConfigInfo;
import www.so.util.common.DayInfo;
import www.so.util.common.StringHelper;
import www.so.util.net.WebClient;

/**
 * 获取城市天气
 */
public class GetCityWeather {
    /**
     * Returns the text after key up to the next "<", with both ASCII ":" and full-width "："
     * removed. Example: for "<td>湿度：65%</td>" and key "湿度", the key is found at 4 and temp is
     * "：65%</td>"; "<" is at 4, which gives "：65%" and then "65%". The key must start after
     * position 0.
     */
    private static String GetInfo(String rowinfo, String key) {
        int index = rowinfo.indexOf(key);
        if (index > 0) {
            String temp = rowinfo.substring(key.length() + index);
            index = temp.indexOf("<");
            // A "<" directly after the key, or no "<" at all, gives "" rather than an empty
            // substring.
            if (index > 0) {
                return temp.substring(0, index).replace(":", "").replace("：",
                        "");
            }
        }
        return "";
    }

    /**
     * Strips every opening and closing tag of the given element but keeps the text between them.
     * Example: "a<font x>b</font>c" with "font" becomes "abc". A null htmlInfo returns "", and a
     * null label returns the input unchanged.
     */
    public static String trimLabel(String htmlInfo, String label) {
        if (htmlInfo == null)
            htmlInfo = "";
        else if (label != null) {
            // With no match the string is returned as is, and no StringBuffer is allocated.
            int index = htmlInfo.indexOf("<" + label);
            if (index >= 0) {
                StringBuffer sb = new StringBuffer();
                while (index >= 0) {
                    sb.append(htmlInfo.substring(0, index));
                    // Only the "<" is dropped here, so the following ">" search finds the end of
                    // this opening tag.
                    htmlInfo = htmlInfo.substring(index + 1);
                    index = htmlInfo.indexOf(">");
                    if (index > 0) {
                        htmlInfo = htmlInfo.substring(index + 1);
                        index = htmlInfo.indexOf("</" + label);
                        // If no closing tag follows, the inner text stays in htmlInfo and is
                        // carried forward to the next search or to the final append.
                        if (index > 0) {
                            sb.append(htmlInfo.substring(0, index));
                            // Skipping two characters removes "</", so the ">" found next is the
                            // end of the closing tag.
                            htmlInfo = htmlInfo.substring(index + 2);
                            index = htmlInfo.indexOf(">");
                            if (index > 0) {
                                htmlInfo = htmlInfo.substring(index + 1);
                            } else {
                                // A closing tag without ">" discards the rest of the input after
                                // the inner text already kept.
                                htmlInfo = "";
                                break;
                            }
                        }
                    } else {
                        // An opening tag without ">" discards everything from that tag onward.
                        htmlInfo = "";
                        break;
                    }
                    index = htmlInfo.indexOf("<" + label);
                }
                // Appends the tail after the last processed tag, or the text that was kept when a
                // closing tag was missing.
                sb.append(htmlInfo);
                htmlInfo = sb.toString();
            }
        }
        return htmlInfo;
    }

    /**
     * Fetches the seven-day page for city.mCode and decodes it as GB2312. It lowercases the text
     * and removes line breaks, tabs and "&nbsp;", then keeps only the part from id="fore-semi-day"
     * up to "weather_day_brief". Each following table that contains "fore-semi-date" becomes one
     * WeatherModel, with day and night weather, icon-based types, and high and low temperatures.
     * It returns null when mCode is null or the page has 100 characters or fewer; otherwise it
     * returns a list that may be empty.
     */
    public static List<WeatherModel> Get7DayWeather(CityModel city) {
        String cityInfo = city.mCode;
        String cityName = city.mTitle;
        // A null code skips the download entirely and ends in the null return at the bottom.
        if (cityInfo != null) {
            String Url = "http://www.haotq.com/d7_" + cityInfo + ".html";
            WebClient c = new WebClient();
            byte[] data = c.downBytes(Url);
            String info = "";
            if (data != null) {
                try {
                    // If the runtime lacks the GB2312 charset, the bytes are decoded with the
                    // platform default instead.
                    info = new String(data, "gb2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    info = new String(data);
                }
            } else {
                // With no data, info stays "", so the length check below fails and null is
                // returned.
                Log.i("Get7DayWeather", " is null");
            }
            if (info != null && info.length() > 100) {
                List<WeatherModel> list = new ArrayList<WeatherModel>();
                int day = 1;
                // Lowercasing makes tag searches such as "<table" case-insensitive; the Chinese
                // labels searched later are not affected.
                info = info.toLowerCase();
                info = info.replace("\r", "").replace("\n", "").replace("\t",
                        "").replace("&nbsp;", "");
                // The marker must appear after position 0; if it is missing, an empty list is
                // returned, not null.
                int index = info.indexOf("id=\"fore-semi-day\"");
                if (index > 0) {
                    info = info.substring(index);
                    // Cutting at "weather_day_brief" keeps tables that come after the forecast
                    // block out of the loop.
                    index = info.indexOf("weather_day_brief");
                    if (index > 0) {
                        // 截取表格
                        info = info.substring(0, index);
                    }
                    // 获取行
                    index = info.indexOf("<table");
                    // Each pass handles one table. Jumping 20 characters past "<table" puts the
                    // next "</table>" search inside the current table.
                    while (index > 0) {
                        info = info.substring(index + 20);
                        int subIndex = info.indexOf("</table>");
                        // A table with no closing tag stops parsing, and the models collected so
                        // far are returned.
                        if (subIndex > 0) {
                            // 有效的行
                            String rowinfo = info.substring(0, subIndex);
                            // 截取表格
                            info = info.substring(subIndex + 5);

                            // Tables without "fore-semi-date" produce no model and do not advance
                            // the day counter.
                            subIndex = rowinfo.indexOf("fore-semi-date");
                            // 是否包含
                            if (subIndex > 0) {
                                rowinfo = rowinfo.substring(subIndex);
                                // 裁剪font和span
                                rowinfo = trimLabel(rowinfo, "font");
                                rowinfo = trimLabel(rowinfo, "span");

                                // Keeps the tag-stripped row, because the weather-text scan below
                                // consumes rowinfo while the icon and temperature scans must start
                                // again from the beginning of the row.
                                String temp = rowinfo;

                                // 创建一个nwmodel
                                WeatherModel nwmodel = new WeatherModel();
                                // The model is added before its fields are set; because the list
                                // holds the same object, later assignments still show up in it.
                                list.add(nwmodel);
                                // 获取来访日期
                                nwmodel.VisitDate = DayInfo.getInfoEx(day * 24
                                        * 60 * 60 * 1000).getDay();
                                // day starts at 1, so the first parsed row is dated one day after
                                // today. The offset is 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms,
                                // and it grows by one day per accepted row.
                                day++;
                                // 获取天气
                                subIndex = rowinfo.indexOf("白天");
                                if (subIndex > 0) {
                                    // 截取
                                    rowinfo = rowinfo.substring(subIndex + 2);
                                    // 继续裁剪
                                    subIndex = rowinfo.indexOf("<");
                                    if (subIndex > 0) {
                                        // 获取天气
                                        nwmodel.Weather0 = rowinfo.substring(0,
                                                subIndex);
                                        // 截取
                                        rowinfo = rowinfo
                                                .substring(subIndex + 1);
                                    }
                                }

                                // The search continues from where the daytime scan stopped, so
                                // "夜间" must come after the daytime value. Its text becomes the
                                // night weather.
                                subIndex = rowinfo.indexOf("夜间");
                                if (subIndex > 0) {
                                    // 截取
                                    rowinfo = rowinfo.substring(subIndex + 2);
                                    // 继续裁剪
                                    subIndex = rowinfo.indexOf("<");
                                    if (subIndex > 0) {
                                        // 获取天气
                                        nwmodel.Weather1 = rowinfo.substring(0,
                                                subIndex);
                                        // 截取
                                        rowinfo = rowinfo
                                                .substring(subIndex + 1);
                                    }
                                }

                                // Spaces are removed before classifying. The text-based types set
                                // just below are only a first guess, replaced when an icon file
                                // name is found.
                                nwmodel.Weather0 = nwmodel.Weather0.replace(" ",
                                        "");
                                nwmodel.Weather1 = nwmodel.Weather1.replace(" ",
                                        "");
                                // 设置天气类型
                                nwmodel.WeatherType0 = "" +
                                        WeatherHelper
                                                .getWeatherInfoType(nwmodel.Weather0);
                                nwmodel.WeatherType1 = ""
                                        + WeatherHelper
                                                .getWeatherInfoType(nwmodel.Weather1);
                                nwmodel.CityID = cityName;
                                // 获取温度和天气类型
                                rowinfo = temp;
                                // Weather icons are found through ".png". The file name between
                                // the last "/" and ".png" is parsed as an integer (0 if it is not
                                // numeric) and mapped through getWeatherTypeEx. Example:
                                // ".../7.png" gives "7", then getWeatherTypeEx(7).
                                subIndex = rowinfo.indexOf(".png");
                                if (subIndex > 0) {
                                    String pngInfo0 = rowinfo
                                            .substring(0, subIndex);
                                    // 这里存储的是天气类型
                                    // 先反过来获取天气类型
                                    subIndex = pngInfo0.lastIndexOf("/");
                                    if (subIndex > 0) {
                                        nwmodel.WeatherType0 = pngInfo0
                                                .substring(subIndex + 1);
                                        int itype = StringHelper.StringToInt(
                                                nwmodel.WeatherType0, 0);
                                        // 反向获得类别编号
                                        nwmodel.WeatherType0 = ""
                                                + WeatherHelper
                                                        .getWeatherTypeEx(itype);
                                    }
                                    // The second icon is searched in the row from 20 characters
                                    // past the first icon's last slash. If no second ".png" is
                                    // found, the night type keeps its text-based value.
                                    String pngInfo1 = rowinfo
                                            .substring(subIndex + 20);
                                    subIndex = pngInfo1.indexOf(".png");
                                    // 截取直到结束
                                    if (subIndex > 0) {
                                        pngInfo0 = pngInfo1.substring(0,
                                                subIndex);
                                        subIndex = pngInfo0.lastIndexOf("/");
                                        if (subIndex > 0) {
                                            nwmodel.WeatherType1 = pngInfo0
                                                    .substring(subIndex + 1);
                                            int itype = StringHelper
                                                    .StringToInt(
                                                            nwmodel.WeatherType1,
                                                            0);
                                            // 反向获得类别编号
                                            nwmodel.WeatherType1 = ""
                                                    + WeatherHelper
                                                            .getWeatherTypeEx(itype);
                                        }
                                    }
                                }
                                // 反向获取天气状态，为了填充天气类型
                                nwmodel.Weather0 = WeatherHelper
                                        .getWeatherInfoEx(WeatherHelper
                                                .weatherToInt(nwmodel.WeatherType0));
                                // Together with the assignment above, this rebuilds both weather
                                // texts from the final type codes through weatherToInt and
                                // getWeatherInfoEx, so text and type agree even when an icon
                                // overrode the type.
                                nwmodel.Weather1 = WeatherHelper
                                        .getWeatherInfoEx(WeatherHelper
                                                .weatherToInt(nwmodel.WeatherType1));
                                // 获取最高温度
                                subIndex = rowinfo.indexOf("最高温度");
                                // After "最高温度" (four characters, hence +4), the value runs up to
                                // "℃". The low-temperature search below starts after this point,
                                // so the low must come after the high in the row.
                                if (subIndex > 0) {
                                    // 截取
                                    rowinfo = rowinfo.substring(subIndex + 4);
                                    // 继续裁剪
                                    subIndex = rowinfo.indexOf("℃");
                                    if (subIndex > 0) {
                                        // 获取温度
                                        nwmodel.Thigh = rowinfo.substring(0,
                                                subIndex);
                                        // 截取
                                        rowinfo = rowinfo
                                                .substring(subIndex + 1);
                                    }
                                }
                                // 获取最低温度
                                subIndex = rowinfo.indexOf("最低温度");
                                // Reads the low temperature the same way, from "最低温度" up to "℃".
                                if (subIndex > 0) {
                                    // 截取
                                    rowinfo = rowinfo.substring(subIndex + 4);
                                    // 继续裁剪
                                    subIndex = rowinfo.indexOf("℃");
                                    if (subIndex > 0) {
                                        // 获取温度
                                        nwmodel.TLow = rowinfo.substring(0,
                                                subIndex);
                                        // 截取
                                        rowinfo = rowinfo
                                                .substring(subIndex + 1);
                                    }
                                }

                                // Spaces and colons are removed before weatherToInt turns both
                                // temperatures into integer strings.
                                nwmodel.Thigh = nwmodel.Thigh.replace(" ", "")
                                        .replace(":", "");
                                nwmodel.TLow = nwmodel.TLow.replace(" ", "")
                                        .replace(":", "");
                                // 获取数据
                                nwmodel.Thigh = "" + WeatherHelper.weatherToInt(nwmodel.Thigh);
                                nwmodel.TLow = "" + WeatherHelper.weatherToInt(nwmodel.TLow);
                            }
                        } else {
                            // A missing "</table>" ends the walk over the tables.
                            break;
                        }

                        index = info.indexOf("<table");
                    }
                }

                // The list is returned even when no table matched, so callers get an empty list
                // rather than null once a long enough page was read.
                return list;
            }
        }
        return null;
    }

    /**
     * Fetches the hourly page, decodes it as GB2312 and keeps the part from id="fore-semi" up to
     * "javascript". Each table is one hour slot. The slot's time cell gives the hour and chooses
     * the calendar day: "今" is today, the first "明" is tomorrow, and "后" (only after tomorrow) is
     * the day after. A new WeatherHourModel is started for each new day. Values go into the
     * current model through WeatherHelper.SetValue(hour, value, code, model), using code 0 for
     * temperature, 1 for weather type, 2 for humidity, 3 for precipitation probability and 4 for
     * status text. A null code, a page of 200 characters or fewer, or a missing marker leads to
     * GetHourWeatherEx.
     */
    public static List<WeatherHourModel> GetHourWeather(CityModel city) {
        String cityInfo = city.mCode;
        String cityName = city.mTitle;

        List<WeatherHourModel> list;
        if (cityInfo != null) {
            String Url = "http://www.haotq.com/h_" + cityInfo + ".html";
            WebClient c = new WebClient();
            byte[] data = c.downBytes(Url);
            String info = "";
            if (data != null) {
                try {
                    info = new String(data, "gb2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    info = new String(data);
                }
            } else {
                Log.i("GetHourWeather", " is null");
            }

            if (info != null && info.length() > 200) {
                // Unlike the multi-day page, nothing is lowercased and &nbsp; becomes a space. Tag
                // searches here are case-sensitive, which is why both "<BR>" and "<br>" are
                // removed below.
                info = info.replace("\r", "").replace("\n", "").replace("\t",
                        "").replace("&nbsp;", " ");
                // Without the marker, control reaches the fallback feed at the end of the method.
                int index = info.indexOf("id=\"fore-semi\"");
                if (index > 0) {
                    info = info.substring(index);
                    index = info.indexOf("javascript");
                    if (index > 0) {
                        // 截取表格
                        info = info.substring(0, index);
                    }
                    // One model is created before the loop for today's rows, so the returned list
                    // always holds at least one element. Rows before any "今" label get an empty
                    // date.
                    index = info.indexOf("<table");
                    list = new ArrayList<WeatherHourModel>();
                    WeatherHourModel vhmodel = new WeatherHourModel();
                    list.add(vhmodel);
                    String visidate = "";
                    // day is 0 for today, 1 for tomorrow and 2 for the day after. Each change
                    // happens only once, so repeated "明" rows keep filling the same model.
                    int day = 0;
                    while (index > 0) {
                        info = info.substring(index + 20);
                        // 获取日期
                        int subIndex = info.indexOf("</table>");
                        if (subIndex > 0) {
                            String rowinfo = info.substring(0, subIndex);
                            // Skipping the eight characters of "</table>" moves past the current
                            // table before the next "<table" search.
                            info = info.substring(subIndex + 8);
                            // 处理
                            subIndex = rowinfo.indexOf("fore-hourly-time");
                            // These defaults apply when the time cell is missing: the hour parses
                            // to 0, and no icon is available to override the text type.
                            String hour = "0";
                            String img = "";
                            if (subIndex > 0) {
                                rowinfo = rowinfo.substring(subIndex);
                                subIndex = rowinfo.indexOf(">");
                                if (subIndex > 0) {
                                    rowinfo = rowinfo.substring(subIndex + 1);
                                    subIndex = rowinfo.indexOf("</td>");
                                    if (subIndex > 0) {
                                        // 获取当前时间数据
                                        String nowdate = rowinfo.substring(0,
                                                subIndex);
                                        // Day words, "点" and line breaks are stripped to leave the
                                        // hour. "天0" is removed before "天", so a leading zero goes
                                        // too. Example: "今天08点" becomes "天08点", then "天08", then
                                        // "8".
                                        hour = nowdate;
                                        hour = hour.replace("今", "");
                                        hour = hour.replace("明", "");
                                        hour = hour.replace("点", "");
                                        hour = hour.replace("天0", "");
                                        hour = hour.replace("天", "");
                                        hour = hour.replace("<BR>", "");
                                        hour = hour.replace("<br>", "");
                                        hour = hour.replace("后", "");
                                        // The day is chosen from the raw cell text, before it was
                                        // stripped.
                                        if (nowdate.indexOf("今") >= 0) {
                                            // 当前天
                                            visidate = DayInfo.getInfo()
                                                    .getDay();
                                        } else if (nowdate.indexOf("明") >= 0) {
                                            if (day == 0) {
                                                day = 1;
                                                vhmodel = new WeatherHourModel();
                                                list.add(vhmodel);
                                                visidate = DayInfo.getInfoEx(
                                                        1 * 24 * 60 * 60 * 1000)
                                                        .getDay();
                                            }
                                        } else if (nowdate.indexOf("后") >= 0 &&
                                                day == 1) {
                                            day = 2;
                                            vhmodel = new WeatherHourModel();
                                            list.add(vhmodel);
                                            visidate = DayInfo.getInfoEx(
                                                    2 * 24 * 60 * 60 * 1000)
                                                    .getDay();
                                        }

                                        // Continues after the time cell so the icon search looks
                                        // in the rest of the row.
                                        rowinfo = rowinfo.substring(subIndex + 1);
                                        // 获取天气类型
                                        subIndex = rowinfo.indexOf("src=");
                                        // The +5 skips src=" and the path runs to the closing
                                        // quote. The icon file name between the last "/" and
                                        // ".png" is kept in img.
                                        if (subIndex > 0) {
                                            rowinfo = rowinfo.substring(subIndex + 5);
                                            subIndex = rowinfo
                                                    .indexOf("\"");
                                            if (subIndex > 0) {
                                                nowdate = rowinfo
                                                        .substring(0, subIndex);
                                                subIndex = nowdate.indexOf(".png");
                                                if (subIndex > 0) {
                                                    // nowdate is a prefix of rowinfo, so the ".png"
                                                    // position found in nowdate is also valid in
                                                    // rowinfo.
                                                    String pngInfo0 = rowinfo
                                                            .substring(0,
                                                                    subIndex);
                                                    subIndex = pngInfo0.lastIndexOf("/");
                                                    if (subIndex > 0) {
                                                        img = pngInfo0
                                                                .substring(subIndex + 1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // 存储
                            vhmodel.CityID = cityName;
                            // Each row overwrites the current day model's city and date, so the
                            // model keeps the values from its last row.
                            vhmodel.Visitdate = visidate;
                            // A non-numeric hour becomes 0.
                            int vhour = StringHelper.StringToInt(hour, 0);
                            // 获取其它属性
                            subIndex = rowinfo.indexOf("<table");
                            // The values sit in a nested table. The cell with colspan="3" holds
                            // the status text, stored under code 4 and also used for the
                            // text-based weather type.
                            if (subIndex > 0) {
                                rowinfo = rowinfo.substring(subIndex + 20);
                                subIndex = rowinfo.indexOf("colspan=\"3\"");
                                if (subIndex > 0) {
                                    String nowzhhuangtai = "";
                                    rowinfo = rowinfo.substring(subIndex);
                                    subIndex = rowinfo.indexOf(">");
                                    if (subIndex > 0) {
                                        rowinfo = rowinfo.substring(subIndex + 1);
                                        subIndex = rowinfo
                                                .indexOf("<");
                                        if (subIndex > 0) {
                                            nowzhhuangtai = rowinfo
                                                    .substring(0, subIndex);
                                            rowinfo = rowinfo.substring(subIndex + 1);
                                        }
                                    }
                                    // 处理当前状态
                                    WeatherHelper.SetValue(vhour, nowzhhuangtai,
                                            4,
                                                    vhmodel);

                                    // 天气类型配置
                                    int weatherType = WeatherHelper
                                            .getWeatherInfoType(nowzhhuangtai);
                                    // When an icon name was found, its number mapped through
                                    // getWeatherTypeEx replaces the type taken from the status
                                    // text.
                                    if (!img.equals("")) {
                                    	int itype = StringHelper.StringToInt(img, 0);
                                    	 weatherType = WeatherHelper
                                                .getWeatherTypeEx(itype);
                                    }
                                    
                                    // 填充
                                    WeatherHelper.SetValue(vhour, weatherType + "",
                                            1,
                                            vhmodel);

                                    // 处理其它属性
                                    subIndex = rowinfo.indexOf("<tr>");
                                    // Moving to the first "<tr>" makes the GetInfo label searches
                                    // start in the data rows.
                                    if (subIndex > 0) {
                                        rowinfo = rowinfo.substring(subIndex);
                                    }

                                    // 气温
                                    String wd = GetInfo(rowinfo, "温度");
                                    // 统一整形处理
                                    wd = ""+WeatherHelper.weatherToInt(wd);
                                    // Only the temperature is normalised through weatherToInt.
                                    // Humidity and precipitation are stored as GetInfo returned
                                    // them, including "" when the label is missing.
                                    WeatherHelper.SetValue(vhour, wd,
                                            0,
                                                    vhmodel);

                                    // 湿度
                                    wd = GetInfo(rowinfo, "湿度");
                                    WeatherHelper.SetValue(vhour, wd,
                                            2,
                                                    vhmodel);

                                    // 降水概率
                                    wd = GetInfo(rowinfo, "降水概率");
                                    WeatherHelper.SetValue(vhour, wd,
                                            3,
                                                    vhmodel);
                                }
                            }
                        } else {
                            // A table without a closing tag ends the loop, and the models built so
                            // far are returned.
                            break;
                        }
                        index = info.indexOf("<table");
                    }
                    return list;
                }
            }
        }
        
        // 尝试替代数据源获取数据
        list = GetHourWeatherEx(city);
        // This is reached when the code is null, the page is too short, or the region marker is
        // missing; it may return null.
        return list;
    }

    /**
     * Fetches a forecast page keyed by city.mCode1 and decodes it as GB2312. It keeps the part
     * from id="city_body" up to the provincial warning comment and splits it at
     * class="weather_div" into one chunk per day. In each chunk it collects the inner text of
     * every "<li>" item with all whitespace removed. Ten or more items give a full day and night
     * model; five to nine give one half, with the other half copied and its temperature estimated.
     * The result is never null; an empty result is replaced by GetGovWeatherEx.
     */
    public static List<WeatherModel> GetGovWeather(CityModel city) {
    	String url = "http://www.nmc.gov.cn/publish/forecast/"+city.mCode1+".html";
        List<WeatherModel> list = new ArrayList<WeatherModel>();
        WebClient c = new WebClient();
        byte[] data = c.downBytes(url);
        String info = "";
        if (data != null) {
            try {
                info = new String(data, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                info = new String(data);
            }
        } else {
            Log.i("GetGovWeather", " is null");
        }

        // With no data, info is "" and the list stays empty, which triggers the fallback below.
        if (info != null && info.length() > 100) {
            int index = info.indexOf("id=\"city_body\"");
            if (index > 0) {
            	info = info.substring(index);
            	index = info.indexOf("<!-- 省级气象预警开始 -->");
            	if (index > 0) {
                	info = info.substring(0,index);
                }
                index = info.indexOf("class=\"weather_div\"");
                List<String> cityweathers = new ArrayList<String>();
                // Each chunk runs from just after one marker up to the next; the last chunk runs
                // to the end of the region.
                while (index > 0) {
                	info  = info.substring("class=\"weather_div\"".length()+index);
                	index = info.indexOf("class=\"weather_div\"");
                	if (index > 0) {
                		String tempinfo = info.substring(0,index);
                		cityweathers.add(tempinfo);
                	} else {
                		// 不考虑其它
                		cityweathers.add(info);
                		break;
                	}
                }
                int count = cityweathers.size();
                if (count > 0) {
                	// day counts only chunks that produced a model, starting at 0 for today.
                	int day = 0;
                	for (int i= 0 ; i < count ; i++) {
                		String tinfo = cityweathers.get(i);
                		List<String> weathers = new ArrayList<String>();
                		index = tinfo.indexOf("<li");
                		// Attributes on "<li" are skipped by searching for ">". An item that is
                		// empty or has no "</li>" ends the collection for that chunk.
                		while (index >= 0) {
                			tinfo = tinfo.substring(index+3);
                			index = tinfo.indexOf(">");
                			if (index < 0) {
                				break;
                			}
                			tinfo = tinfo.substring(index+1);
                			index = tinfo.indexOf("</li>");
                			if (index > 0) {
                				String tempinfo = tinfo.substring(0,index);
                				tempinfo = tempinfo.replace(" ", "");
                				tempinfo = tempinfo.replace("\r", "");
                				tempinfo = tempinfo.replace("\n", "");
                				tempinfo = tempinfo.replace("\t", "");
                				weathers.add(tempinfo);
                			} else {
                				break;
                			}
                			index = tinfo.indexOf("<li");
                		}
                		// With ten or more items, the positions read are fixed: 2 is the high, 3
                		// the daytime weather, 4 the daytime wind, 7 the low, 8 the night weather
                		// and 9 the night wind. Example: "高温25℃" loses "高", "温" and "℃", leaving
                		// "25".
                		if (weathers.size() >= 10) {
                			// 转成WeatherModel
                			WeatherModel model = new WeatherModel();
                			model.Thigh = weathers.get(2).replace("高", "").replace("温", "").replace("℃", "");
                			int iwd = WeatherHelper.weatherToInt(model.Thigh);
                			model.Thigh = ""+iwd;
                			model.Weather0 = weathers.get(3);
                			model.FengXiang0 = weathers.get(4);
                			model.WeatherType0 = ""+WeatherHelper.getWeatherInfoType(model.Weather0);
                			
                			model.TLow = weathers.get(7).replace("低", "").replace("温", "").replace("℃", "");
                			iwd = WeatherHelper.weatherToInt(model.TLow);
                			model.TLow = ""+iwd;
                			model.Weather1 = weathers.get(8);
                			model.FengXiang1 = weathers.get(9);
                			model.WeatherType1 = ""+WeatherHelper.getWeatherInfoType(model.Weather1);
                			// 来访日期
                			model.VisitDate = DayInfo.getInfoEx(day * 24
                                        * 60 * 60 * 1000).getDay();
                			day++;
                			// 加入列表
                			list.add(model);
                		} else if (weathers.size() >= 5) {
                			WeatherModel model = new WeatherModel();
                			// A single half is treated as daytime when item 2 contains "高". Its
                			// high is used, and the low is set 8 degrees lower: a high of 25 gives
                			// a low of 17. Night weather and wind copy the day's values.
                			if (weathers.get(2).indexOf("高") >= 0) {
                				model.Thigh = weathers.get(2).replace("低", "").replace("温", "").replace("℃", "");
                    			model.Weather0 = weathers.get(3);
                    			model.FengXiang0 = weathers.get(4);
                    			model.WeatherType0 = ""+WeatherHelper.getWeatherInfoType(model.Weather0);
                    			int iwd = WeatherHelper.weatherToInt(model.Thigh);
                    			model.Thigh = ""+iwd;
                    			iwd = iwd - 8;
                    			model.TLow = ""+iwd;
                    			// 晚上一致
                    			model.Weather1 = weathers.get(3);
                    			model.FengXiang1 = weathers.get(4);
                    			model.WeatherType1 = model.WeatherType0;
                			} else {
                				model.TLow = weathers.get(2).replace("低", "").replace("温", "").replace("℃", "");
                				int iwd = WeatherHelper.weatherToInt(model.TLow);
                    			model.TLow = ""+iwd;
                    			// For a night-only entry, the high is set 8 degrees above the low:
                    			// a low of 12 gives 20. Daytime copies the night's weather and
                    			// wind.
                    			iwd = iwd + 8;
                    			model.Thigh = ""+iwd;
                    			model.Weather1 = weathers.get(3);
                    			model.FengXiang1 = weathers.get(4);
                    			model.WeatherType1 = ""+WeatherHelper.getWeatherInfoType(model.Weather1);
                    			// 白天一致
                    			model.Weather0 = weathers.get(3);
                    			model.FengXiang0 = weathers.get(4);
                    			model.WeatherType0 = model.WeatherType1;
                			}
                			
                			model.VisitDate = DayInfo.getInfoEx(day * 24
                                        * 60 * 60 * 1000).getDay();
                			day++;
                			// 加入列表
                			list.add(model);
                		}
                	}
                }
            }
        }
        
        // The fallback runs only when no chunk produced a model, including when the download
        // failed.
        if (list.size() <= 0) {
        	// 尝试调用其它函数获取
        	list = GetGovWeatherEx(city);
        }
        return list;
    }
    
    /**
     * Fetches an alternative forecast page keyed by city.mCode1 and decodes it as UTF-8. It keeps
     * the text from "最新实况" up to "</body>". It splits that text at style="border-bottom, keeping
     * for each part the text after its first "</div>", and collects the inner texts of the "<div>"
     * elements in each part. Item 1 holds the low, the high and the weather text; the night values
     * copy the day's. The result is never null and may be empty.
     */
    public static List<WeatherModel> GetGovWeatherEx(CityModel city) {
    	String url = "http://wap.weather.gov.cn/forecast/"+city.mCode1+".html";
        List<WeatherModel> list = new ArrayList<WeatherModel>();
        WebClient c = new WebClient();
        byte[] data = c.downBytes(url);
        String info = "";
        if (data != null) {
            try {
                info = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                info = new String(data);
            }
        } else {
            Log.i("GetGovWeatherEx", " is null");
        }

        if (info != null && info.length() > 100) {
            int index = info.indexOf("最新实况");
            if (index > 0) {
            	info = info.substring(index);
            	index = info.indexOf("</body>");
            	if (index > 0) {
                	info = info.substring(0,index);
                }
                index = info.indexOf("style=\"border-bottom");
                List<String> cityweathers = new ArrayList<String>();
                while (index > 0) {
                	// Each part runs from after one marker to the next, and the last part runs to
                	// the end. A part with no "</div>" after position 0 is dropped.
                	info  = info.substring("style=\"border-bottom".length()+index);
                	index = info.indexOf("style=\"border-bottom");
                	if (index > 0) {
                		String tempinfo = info.substring(0,index);
                		// The +6 skips "</div>". Spaces, carriage returns, newlines and tabs are
                		// removed from the part.
                		int tempIndex = tempinfo.indexOf("</div>");
                		if (tempIndex > 0) {
                			tempinfo = tempinfo.substring(tempIndex+6);
                			tempinfo = tempinfo.replace(" ", "");
            				tempinfo = tempinfo.replace("\r", "");
            				tempinfo = tempinfo.replace("\n", "");
            				tempinfo = tempinfo.replace("\t", "");
                			cityweathers.add(tempinfo);
                		}
                	} else {
                		// 不考虑其它
                		int tempIndex = info.indexOf("</div>");
                		if (tempIndex > 0) {
                			cityweathers.add(info.substring(tempIndex+6));
                		}
                		break;
                	}
                }
                int count = cityweathers.size();
                if (count > 0) {
                	int day = 0;
                	for (int i= 0 ; i < count ; i++) {
                		String tinfo = cityweathers.get(i);
                		List<String> weathers = new ArrayList<String>();
                		index = tinfo.indexOf("<div");
                		// Collects each "<div>" element's inner text. A missing ">" or an empty or
                		// unterminated element ends the scan for this part.
                		while (index >= 0) {
                			tinfo = tinfo.substring(index+4);
                			index = tinfo.indexOf(">");
                			if (index < 0) {
                				break;
                			}
                			tinfo = tinfo.substring(index+1);
                			index = tinfo.indexOf("</div>");
                			if (index > 0) {
                				String tempinfo = tinfo.substring(0,index);
                				weathers.add(tempinfo);
                			} else {
                				break;
                			}
                			index = tinfo.indexOf("<div");
                		}
                		if (weathers.size() >= 2) {
                			// 转成WeatherModel
                			WeatherModel model = new WeatherModel();
                			// Example: "12℃~20℃晴<..." gives the low "12". Skipping "℃" and the
                			// next character leaves "20℃晴<..." and the high "20". The text up to
                			// "<" is the weather, "晴". A part missing any of these pieces produces
                			// no model.
                			String winfo = weathers.get(1);
                			winfo = winfo.replace(" ", "").replace("&nbsp;", "").replace("\r", "").replace("\n", "");
                			int tindex = winfo.indexOf("℃");
                			
                			if (tindex > 0) {
                				model.TLow = winfo.substring(0,tindex);
                				winfo =  winfo.substring(tindex+2);
                				tindex = winfo.indexOf("℃");
                				if (tindex > 0) {
                					model.Thigh = winfo.substring(0,tindex);
                					winfo = winfo.substring(tindex+1);
                					tindex = winfo.indexOf("<");
                					if (tindex > 0) {
                						model.Weather0 = winfo.substring(0,tindex);
                						model.WeatherType0 = ""+WeatherHelper.getWeatherInfoType(model.Weather0);
                						// 晚上一致
                						model.Weather1 = model.Weather0;
                						model.WeatherType1 = model.WeatherType0;
                						
                						// Both temperatures are turned into integer strings only
                						// after all three pieces were found.
                						int iwd = WeatherHelper.weatherToInt(model.Thigh);
                            			model.Thigh = ""+iwd;
                            			iwd = WeatherHelper.weatherToInt(model.TLow);
                            			model.TLow = ""+iwd;
                            			
                            			model.VisitDate = DayInfo.getInfoEx(day * 24
                                                * 60 * 60 * 1000).getDay();
                            			// day advances only for parts that produced a model, so
                            			// dates stay consecutive from today.
                            			day++;
                            			// 加入列表
                            			list.add(model);
                					}
                				}
                			}
                			
                		}
                		
                	}
                }
            }
        }
        
        // Returns an empty list when the download failed, the page was short or the markers were
        // missing.
        return list;
    }

    /**
     * Builds the feed URL from ConfigInfo.mGetWeatherUrl with the city code as the city parameter.
     * If that download returns null, it tries the backup URL once. A body longer than 100
     * characters is parsed by WeatherModel.listFromXml. A null code, two failed downloads or a
     * short body give null.
     */
    public static List<WeatherModel> get7DayWeatherEx(CityModel city) {
        String cityInfo = city.mCode;

        if (cityInfo != null) {
            String Url = ConfigInfo.mGetWeatherUrl + "?city=" + cityInfo;

            WebClient c = new WebClient();
            byte[] data = c.downBytes(Url);
            if (data == null) {
            	// 主地址失败，使用备用地址
            	Url = ConfigInfo.mGetWeatherBakUrl+"?city=" + cityInfo;
                data = c.downBytes(Url);
            }

            String info = "";
            if (data != null) {
                // No charset is given here, so the bytes are decoded with the platform default.
                info = new String(data);
            } else {
                Log.i("Get7DayWeather", " is null");
            }

            if (info != null && info.length() > 100) {
                return WeatherModel.listFromXml(info);
            }
        }
        return null;
    }

    /**
     * Same flow as get7DayWeatherEx for the hourly feed: the primary ConfigInfo hourly URL, then
     * the backup on a null download, then WeatherHourModel.listFromXml on a body longer than 100
     * characters, and null otherwise.
     */
    public static List<WeatherHourModel> GetHourWeatherEx(CityModel city) {
        String cityInfo = city.mCode;
        if (cityInfo != null) {
            String Url = ConfigInfo.mGetHourWeatherUrl + "?city=" + cityInfo;

            WebClient c = new WebClient();
            byte[] data = c.downBytes(Url);
            if (data == null) {
            	// 主地址失败，使用备用地址
            	Url = ConfigInfo.mGetHourWeatherBakUrl+"?city=" + cityInfo;
                data = c.downBytes(Url);
            }

            String info = "";
            if (data != null) {
                // Decoded with the platform default charset, as in the daily feed reader.
                info = new String(data);
            } else {
                Log.i("Get7DayWeather", " is null");
            }

            if (info != null && info.length() > 100) {
                return WeatherHourModel.listFromXml(info);
            }
        }
        return null;
    }
}
