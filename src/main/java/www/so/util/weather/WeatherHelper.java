/*
 * Keeps locally cached forecasts lined up with the current day and turns raw forecast values into
 * display data. getHourWeather and getWeather read up to three hourly and eight daily XML entries
 * from WeatherShareInfoManager slots. sortHourWeather and sortWeather move today's entry down to
 * slot 0 in that shared storage. getWeatherHourModel and getWeatherModel call them before reading
 * the chosen slot, so each call to either can rewrite the stored slots. CheckWeather and
 * GetHourWeather fill 24 hourly temperatures from a daily high and low through SetValue and
 * GetValue, which address a model's numbered fields by hour and a type code. The remaining methods
 * parse temperature text and map weather text or numeric codes to a type index from 0 to 15, a
 * description and a drawable resource.
 */
package www.so.util.weather;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import www.android.soweather.R;
import www.so.util.common.DayInfo;
import www.so.util.common.StringHelper;

/**
 * 天气信息
 *
 */
public class WeatherHelper {
    /**
     * Reads hourly slots 0 to 2 in order and stops at the first slot that is null, empty or that
     * WeatherHourModel.fromXml turns into null. The list therefore holds only the unbroken run
     * starting at slot 0, and entries after a gap are never returned. The list is never null; it
     * is empty when slot 0 fails.
     */
    public static List<WeatherHourModel> getHourWeather(Context mcontext)
    {
        List<WeatherHourModel> list = new ArrayList<WeatherHourModel>();
        // The bound of 3 matches the index range 0 to 2 that getWeatherHourModel accepts.
        for(int i = 0 ; i < 3 ; i++)
        {
            String info = WeatherShareInfoManager.getDayHourWeatherInfo(mcontext, i);
            if(info == null || info.equals(""))
                break;
            WeatherHourModel wModel = WeatherHourModel.fromXml(info);
            if(wModel == null)
                break;
            list.add(wModel);
        }
        return list;
    }

    /**
     * 0当天预报（已移到首位） -1最早预报晚于当天 -2无当天预报 -3无预报数据
     * @param mcontext
     * @return
     */
    public static int sortHourWeather(Context mcontext)
    {
        // Entries are scanned in slot order and their dates compared with today as integers;
        // entries before today are skipped, so the first entry that is not in the past decides the
        // result. Today is read once so every entry is compared against the same day.
        int date = DayInfo.getInfo().getDayEx();
        List<WeatherHourModel> list = getHourWeather(mcontext);
        // getHourWeather never returns null, so only emptiness matters here; an empty list,
        // meaning slot 0 was empty or unparsable, gives -3.
        if(list != null && list.size() > 0)
        {
            for(int i = 0 ; i < list.size() ; i++)
            {
                WeatherHourModel wModel = list.get(i);
                // An entry with no Visitdate counts as today. StringToInt is passed date - 1 as
                // its fallback; whenever that value comes back the entry compares as before today
                // and is skipped.
                int day = date;
                if(wModel.Visitdate != null && !wModel.Visitdate.equals(""))
                    day = StringHelper.StringToInt(wModel.Visitdate, date-1);
                if(day == date)
                {
                    if(i != 0)
                    {
                        // Slots 0 up to size minus i minus 1 get the shifted entries and the
                        // top i slots are emptied. For example, with three entries and today at
                        // index 1, slot 0 gets entry 1, slot 1 gets entry 2, and slot 2 is cleared.
                        for(int j = i ; j < list.size() ; j++)
                        {
                            WeatherHourModel hm = list.get(j);
                            // Each moved entry is serialised again with toXmlString rather than
                            // copied as the stored text.
                            WeatherShareInfoManager.setDayHourWeatherInfo(mcontext, hm.toXmlString(), j-i);
                        }
                        // Starting at size minus i reaches only slots inside the range that was
                        // read; slots at or beyond list.size() are not written. Cleared slots hold
                        // the empty string, which makes getHourWeather stop there on its next
                        // read.
                        for(int j = list.size() - i ; j < list.size() ; j++)
                            WeatherShareInfoManager.setDayHourWeatherInfo(mcontext, "", j);
                        // Today's entry now sits in slot 0, so 0 is returned rather than its old
                        // index i.
                        return 0;
                    }
                    else
                    {
                        // Only reached with i equal to 0, so this also returns 0; slot 0 already
                        // holds today and storage is left unchanged.
                        return i;
                    }
                }
                else if(day > date)
                {
                    // Past entries were skipped before this point, so a first non-past entry later
                    // than today means today has no entry; nothing in storage is moved.
                    return -1;
                }
            }
        }
        else
        {
            return -3;
        }
        // Every entry read is dated before today.
        return -2;
    }

    /**
     * Same prefix reading as getHourWeather, but over daily slots 0 to 7 with
     * WeatherModel.fromXml; the list is never null and is empty when slot 0 fails.
     */
    public static List<WeatherModel> getWeather(Context mcontext)
    {
        List<WeatherModel> list = new ArrayList<WeatherModel>();
        // The bound of 8 matches the index range 0 to 7 that getWeatherModel accepts.
        for(int i = 0 ; i < 8 ; i++)
        {
            String info = WeatherShareInfoManager.getDayWeatherInfo(mcontext, i);
            if(info == null || info.equals(""))
                break;
            WeatherModel wModel = WeatherModel.fromXml(info);
            if(wModel == null)
                break;
            list.add(wModel);
        }
        return list;
    }

    /**
     * 0当天预报（已移到首位） -1最早预报晚于当天 -2无当天预报 -3无预报数据
     * @param mcontext
     * @return
     */
    public static int sortWeather(Context mcontext)
    {
        // Daily counterpart of sortHourWeather with the same return codes and scan rules, reading
        // VisitDate: a missing or empty VisitDate counts as today and the fallback date - 1 counts
        // as past.
        int date = DayInfo.getInfo().getDayEx();
        List<WeatherModel> list = getWeather(mcontext);
        if(list != null && list.size() > 0)
        {
            for(int i = 0 ; i < list.size() ; i++)
            {
                WeatherModel wModel = list.get(i);
                int day = date;
                if(wModel.VisitDate != null && !wModel.VisitDate.equals(""))
                    day = StringHelper.StringToInt(wModel.VisitDate, date - 1);
                if(day == date)
                {
                    if(i != 0)
                    {
                        // Slots 0 up to size minus i minus 1 are rewritten; the top i slots are
                        // emptied.
                        for(int j = i ; j < list.size() ; j++)
                        {
                            WeatherModel hm = list.get(j);
                            WeatherShareInfoManager.setDayWeatherInfo(mcontext, hm.toXmlString(), j-i);
                        }
                        // With eight entries and today at index 2, the loop above fills slots 0 to
                        // 5 with entries 2 to 7 and this loop empties slots 6 and 7.
                        for(int j = list.size() - i ; j < list.size() ; j++)
                            WeatherShareInfoManager.setDayWeatherInfo(mcontext, "", j);
                        return 0;
                    }
                    else
                    {
                        return i;
                    }
                }
                else if(day > date)
                {
                    return -1;
                }
            }
        }
        else
        {
            return -3;
        }
        return -2;
    }

    /**
     * 获取小时天气
     * @param mcontext
     * @return
     */
    public static WeatherHourModel getWeatherHourModel(Context mcontext)
    {
        // Calls sortHourWeather first, which may rewrite the stored hourly slots, and then reads
        // one slot afresh from storage instead of reusing a parsed list. A result of 0 reads slot
        // 0, today's entry; -1 also reads slot 0, the earliest entry, which lies after today; -2
        // reads slot 1; -3 reads nothing.
        int index = WeatherHelper.sortHourWeather(mcontext);
        WeatherHourModel hModel = null;
        // sortHourWeather returns only 0 from the non-negative range, so in practice this branch
        // reads slot 0.
        if(index >= 0 && index <= 2)
        {
            String info = WeatherShareInfoManager.getDayHourWeatherInfo(mcontext, index);
            if(info != null && !info.equals(""))
                hModel = WeatherHourModel.fromXml(info);
        }
        else if(index == -1)
        {
            String info = WeatherShareInfoManager.getDayHourWeatherInfo(mcontext, 0);
            if(info != null && !info.equals(""))
                hModel = WeatherHourModel.fromXml(info);
        }
        else if(index == -2)
        {
            // Slot 1 is read although every entry is before today; if slot 1 is empty the result
            // stays null.
            String info = WeatherShareInfoManager.getDayHourWeatherInfo(mcontext, 1);
            if(info != null && !info.equals(""))
                hModel = WeatherHourModel.fromXml(info);
        }
        // Null when -3 came back, when the chosen slot is empty, or when fromXml yields null.
        return hModel;
    }

    /**
     * 获取当天天气
     * @param mcontext
     * @return
     */
    public static WeatherModel getWeatherModel(Context mcontext)
    {
        // Daily counterpart of getWeatherHourModel: sortWeather may rewrite the daily slots, then
        // one slot is read again from storage. 0 and -1 both read slot 0, -2 reads slot 6, and -3
        // returns null.
        int index = WeatherHelper.sortWeather(mcontext);
        // Logs the sort result under the tag loadWeather before the slot is chosen.
        Log.i("loadWeather", "index:" + index);
        WeatherModel wModel = null;
        if(index >= 0 && index <= 7)
        {
            String info = WeatherShareInfoManager.getDayWeatherInfo(mcontext, index);
            if(info != null && !info.equals(""))
                wModel = WeatherModel.fromXml(info);
        }
        else if(index == -1)
        {
            String info = WeatherShareInfoManager.getDayWeatherInfo(mcontext, 0);
            if(info != null && !info.equals(""))
                wModel = WeatherModel.fromXml(info);
        }
        else if(index == -2)
        {
            // With -2 slot 6, the seventh of eight, is read; when fewer than seven entries were
            // stored it is empty and null is returned.
            String info = WeatherShareInfoManager.getDayWeatherInfo(mcontext, 6);
            if(info != null && !info.equals(""))
                wModel = WeatherModel.fromXml(info);
        }
        return wModel;
    }

    /**
     * Fills only hours whose temperature parses to 0, meaning missing, empty, unreadable or a
     * stored 0, and also sets that hour's vtype to WeatherType; other hours keep their values. The
     * curve puts the low at hour 6, climbs by an eighth of the range per hour to the high at hour
     * 14, then falls by a sixteenth of the range per hour through hour 23 and on through hours 0
     * to 5.
     */
    public static void CheckWeather(WeatherHourModel vhour,int Thigh,int TLow,String WeatherType){
        // The high and low may arrive in either order; after this swap max is never below min.
        float max=Thigh,min=TLow;
        if(TLow>Thigh){
            max=TLow;min=Thigh;
        }
        float  t1,t2,tt;
        // Because of the swap above, the else branch runs only when the high equals the low; its
        // swap then changes nothing, the range is 0, and every filled hour gets the same value.
        if(max>min)
        {
            tt=max - min;
            // Worked example with Thigh 20 and TLow 4: range 16, t1 = 2 and t2 = 1.
            t1=tt/8;
            t2 = tt/16;
        }
        else
        {
            tt = max;
            max = min;
            min = tt;
            tt = max - min;
            t1=tt/8;
            t2 = tt/16;
        }

        int vh= GetValueEx(6, 0, vhour);
        if(vh==0){
            SetValue(6, (int)min, 0, vhour);
            SetValue(6, WeatherType, 1, vhour);
        }
        for (int i=7;i<14 ;i++ )
        {
            // In the example hour 7 gets 4 + 1 * 2 = 6 and hour 13 gets 4 + 7 * 2 = 18, one step
            // short of the high set at hour 14.
            tt=min+(i-6)*t1;
            vh= GetValueEx(i, 0, vhour);
            if(vh==0)
            {
                // The cast truncates toward zero, so 5.5 becomes 5 and -2.5 becomes -2; a value
                // that truncates to 0 still reads as missing on the next call.
                SetValue(i, (int)tt, 0, vhour);
                SetValue(i, WeatherType, 1, vhour);
            }
        }
        vh= GetValueEx(14, 0, vhour);
        if(vh==0)
        {
            SetValue(14, (int)max, 0, vhour);
            SetValue(14, WeatherType, 1, vhour);
        }

        for (int j=15;j<24 ;j++ )
        {
            // In the example hour 15 gets 20 - 1 = 19 and hour 23 gets 20 - 9 = 11.
            tt=max-(j-14)*t2;
            vh= GetValueEx(j, 0, vhour);
            if(vh==0)
            {
                SetValue(j, (int)tt, 0, vhour);
                SetValue(j, WeatherType, 1, vhour);
            }
        }

        for (int l=0;l<6 ;l++ )
        {
            // Night hours continue the same descent: hour l sits 10 + l steps below the high, so
            // hour 0 gets 20 - 10 = 10 and hour 5 gets 20 - 15 = 5 in the example, one step above
            // the low of 4 at hour 6.
            tt=max-(l+10)*t2;
            vh= GetValueEx(l, 0, vhour);
            if(vh==0)
            {
                SetValue(l, (int) tt, 0, vhour);
                SetValue(l, WeatherType, 1, vhour);
            }
        }
    }

    /**
     * Hours with a missing or unparsable temperature (0) are skipped; 0 when no hour has one.
     */
    public static int getHourMin(WeatherHourModel vhour)
    {

        // Seeds from hour 0 and lets the first non-zero hour replace a zero seed, so hour 0 takes
        // part like the others. With hour 0 missing, hour 1 at 12 and hour 2 at 9, min becomes 12
        // and then 9; negative readings count, since only exactly 0 is skipped.
        int min = GetValueEx(0, 0, vhour);
        for (int h = 1 ; h < 24 ; h++)
        {
            int vh = GetValueEx(h, 0, vhour);
            if(vh != 0 && (min == 0 || vh < min))
                min = vh;
        }
        return min;
    }

    /**
     * Hours with a missing or unparsable temperature (0) are skipped; 0 when no hour has one.
     */
    public static int getHourMax(WeatherHourModel vhour)
    {

        // Same seeding as getHourMin; with readings of -3 and -1 and every other hour at 0, the
        // result is -1.
        int max = GetValueEx(0, 0, vhour);
        for (int h = 1 ; h < 24 ; h++)
        {
            int vh = GetValueEx(h, 0, vhour);
            if(vh != 0 && (max == 0 || vh > max))
                max = vh;
        }
        return max;
    }
    /**
     * Turns the number into its decimal text, so 18 becomes "18", and stores it through the String
     * overload; being private, outside callers must pass text.
     */
    private static void SetValue(int vhour,int weather, int type,WeatherHourModel vhmodel){
        SetValue(vhour, "" + weather, type, vhmodel);
    }

    /**
     * Writes one field chosen by hour, 0 to 23, and type code: 0 the temperature field (Vhour0 to
     * Vhour3, then vhour4 to vhour23), 1 vtype, 2 Sidu, 3 Jiangshui, 4 Weather, each with the hour
     * number appended. An hour outside 0 to 23 or a type outside 0 to 4 changes nothing.
     * GetRawValue reads back with the same codes.
     */
    public static void SetValue(int vhour,String weather, int type,WeatherHourModel vhmodel){
        switch (vhour){
            case 0:
                 if(type==0)
                   vhmodel.Vhour0 = weather;
                else if(type==1)
                   vhmodel.vtype0 = weather;
                else if(type==2)
                   vhmodel.Sidu0 = weather;
                else if(type==3)
                   vhmodel.Jiangshui0 = weather;
                else if(type==4)
                    vhmodel.Weather0 = weather;
                 break;
            case 1:
                if(type==0)
                    vhmodel.Vhour1 = weather;
                else if(type==1)
                    vhmodel.vtype1 = weather;
                else if(type==2)
                    vhmodel.Sidu1 = weather;
                else if(type==3)
                    vhmodel.Jiangshui1 = weather;
                else if(type==4)
                    vhmodel.Weather1 = weather;
                break;
            case 2:
                if(type==0)
                    vhmodel.Vhour2 = weather;
                else if(type==1)
                    vhmodel.vtype2 = weather;
                else if(type==2)
                    vhmodel.Sidu2 = weather;
                else if(type==3)
                    vhmodel.Jiangshui2 = weather;
                else if(type==4)
                    vhmodel.Weather2 = weather;
                break;
            case 3:
                if(type==0)
                    vhmodel.Vhour3 = weather;
                else if(type==1)
                    vhmodel.vtype3 = weather;
                else if(type==2)
                    vhmodel.Sidu3 = weather;
                else if(type==3)
                    vhmodel.Jiangshui3 = weather;
                else if(type==4)
                    vhmodel.Weather3 = weather;
                break;
            case 4:
                if(type==0)
                    vhmodel.vhour4 = weather;
                else if(type==1)
                    vhmodel.vtype4 = weather;
                else if(type==2)
                    vhmodel.Sidu4 = weather;
                else if(type==3)
                    vhmodel.Jiangshui4 = weather;
                else if(type==4)
                    vhmodel.Weather4 = weather;
                break;
            case 5:
                if(type==0)
                    vhmodel.vhour5 = weather;
                else if(type==1)
                    vhmodel.vtype5 = weather;
                else if(type==2)
                    vhmodel.Sidu5 = weather;
                else if(type==3)
                    vhmodel.Jiangshui5 = weather;
                else if(type==4)
                    vhmodel.Weather5 = weather;
                break;
            case 6:
                if(type==0)
                    vhmodel.vhour6 = weather;
                else if(type==1)
                    vhmodel.vtype6 = weather;
                else if(type==2)
                    vhmodel.Sidu6 = weather;
                else if(type==3)
                    vhmodel.Jiangshui6 = weather;
                else if(type==4)
                    vhmodel.Weather6 = weather;
                break;
            case 7:
                if(type==0)
                    vhmodel.vhour7 = weather;
                else if(type==1)
                    vhmodel.vtype7 = weather;
                else if(type==2)
                    vhmodel.Sidu7 = weather;
                else if(type==3)
                    vhmodel.Jiangshui7 = weather;
                else if(type==4)
                    vhmodel.Weather7 = weather;
                break;
            case 8:
                if(type==0)
                    vhmodel.vhour8 = weather;
                else if(type==1)
                    vhmodel.vtype8 = weather;
                else if(type==2)
                    vhmodel.Sidu8 = weather;
                else if(type==3)
                    vhmodel.Jiangshui8 = weather;
                else if(type==4)
                    vhmodel.Weather8 = weather;
                break;
            case 9:
                if(type==0)
                    vhmodel.vhour9 = weather;
                else if(type==1)
                    vhmodel.vtype9 = weather;
                else if(type==2)
                    vhmodel.Sidu9 = weather;
                else if(type==3)
                    vhmodel.Jiangshui9 = weather;
                else if(type==4)
                    vhmodel.Weather9 = weather;
                break;
            case 10:
                if(type==0)
                    vhmodel.vhour10 = weather;
                else if(type==1)
                    vhmodel.vtype10 = weather;
                else if(type==2)
                    vhmodel.Sidu10 = weather;
                else if(type==3)
                    vhmodel.Jiangshui10 = weather;
                else if(type==4)
                    vhmodel.Weather10 = weather;
                break;
            case 11:
                if(type==0)
                    vhmodel.vhour11 = weather;
                else if(type==1)
                    vhmodel.vtype11 = weather;
                else if(type==2)
                    vhmodel.Sidu11 = weather;
                else if(type==3)
                    vhmodel.Jiangshui11 = weather;
                else if(type==4)
                    vhmodel.Weather11 = weather;
                break;
            case 12:
                if(type==0)
                    vhmodel.vhour12 = weather;
                else if(type==1)
                    vhmodel.vtype12 = weather;
                else if(type==2)
                    vhmodel.Sidu12 = weather;
                else if(type==3)
                    vhmodel.Jiangshui12 = weather;
                else if(type==4)
                    vhmodel.Weather12 = weather;
                break;
            case 13:
                if(type==0)
                    vhmodel.vhour13 = weather;
                else if(type==1)
                    vhmodel.vtype13 = weather;
                else if(type==2)
                    vhmodel.Sidu13 = weather;
                else if(type==3)
                    vhmodel.Jiangshui13 = weather;
                else if(type==4)
                    vhmodel.Weather13 = weather;
                break;
            case 14:
                if(type==0)
                    vhmodel.vhour14 = weather;
                else if(type==1)
                    vhmodel.vtype14 = weather;
                else if(type==2)
                    vhmodel.Sidu14 = weather;
                else if(type==3)
                    vhmodel.Jiangshui14 = weather;
                else if(type==4)
                    vhmodel.Weather14 = weather;
                break;
            case 15:
                if(type==0)
                    vhmodel.vhour15 = weather;
                else if(type==1)
                    vhmodel.vtype15 = weather;
                else if(type==2)
                    vhmodel.Sidu15 = weather;
                else if(type==3)
                    vhmodel.Jiangshui15 = weather;
                else if(type==4)
                    vhmodel.Weather15 = weather;
                break;
            case 16:
                if(type==0)
                    vhmodel.vhour16 = weather;
                else if(type==1)
                    vhmodel.vtype16 = weather;
                else if(type==2)
                    vhmodel.Sidu16 = weather;
                else if(type==3)
                    vhmodel.Jiangshui16 = weather;
                else if(type==4)
                    vhmodel.Weather16 = weather;
                break;
            case 17:
                if(type==0)
                    vhmodel.vhour17 = weather;
                else if(type==1)
                    vhmodel.vtype17 = weather;
                else if(type==2)
                    vhmodel.Sidu17 = weather;
                else if(type==3)
                    vhmodel.Jiangshui17 = weather;
                else if(type==4)
                    vhmodel.Weather17 = weather;
                break;
            case 18:
                if(type==0)
                    vhmodel.vhour18 = weather;
                else if(type==1)
                    vhmodel.vtype18 = weather;
                else if(type==2)
                    vhmodel.Sidu18 = weather;
                else if(type==3)
                    vhmodel.Jiangshui18 = weather;
                else if(type==4)
                    vhmodel.Weather18 = weather;
                break;
            case 19:
                if(type==0)
                    vhmodel.vhour19 = weather;
                else if(type==1)
                    vhmodel.vtype19 = weather;
                else if(type==2)
                    vhmodel.Sidu19 = weather;
                else if(type==3)
                    vhmodel.Jiangshui19 = weather;
                else if(type==4)
                    vhmodel.Weather19 = weather;
                break;
            case 20:
                if(type==0)
                    vhmodel.vhour20 = weather;
                else if(type==1)
                    vhmodel.vtype20 = weather;
                else if(type==2)
                    vhmodel.Sidu20 = weather;
                else if(type==3)
                    vhmodel.Jiangshui20 = weather;
                else if(type==4)
                    vhmodel.Weather20 = weather;
                break;
            case 21:
                if(type==0)
                    vhmodel.vhour21 = weather;
                else if(type==1)
                    vhmodel.vtype21 = weather;
                else if(type==2)
                    vhmodel.Sidu21 = weather;
                else if(type==3)
                    vhmodel.Jiangshui21 = weather;
                else if(type==4)
                    vhmodel.Weather21 = weather;
                break;
            case 22:
                if(type==0)
                    vhmodel.vhour22 = weather;
                else if(type==1)
                    vhmodel.vtype22 = weather;
                else if(type==2)
                    vhmodel.Sidu22 = weather;
                else if(type==3)
                    vhmodel.Jiangshui22 = weather;
                else if(type==4)
                    vhmodel.Weather22 = weather;
                break;
            case 23:
                if(type==0)
                    vhmodel.vhour23 = weather;
                else if(type==1)
                    vhmodel.vtype23 = weather;
                else if(type==2)
                    vhmodel.Sidu23 = weather;
                else if(type==3)
                    vhmodel.Jiangshui23 = weather;
                else if(type==4)
                    vhmodel.Weather23 = weather;
                break;
        }
    }

    /**
     * Builds a new model with all 24 hours set, using the same curve as CheckWeather but without
     * checking for existing values. Each hour gets the temperature as truncated whole-number text
     * and the given type in vtype; the other fields stay as the constructor leaves them.
     */
    public static WeatherHourModel GetHourWeather(float max, float min, String type)
    {
        WeatherHourModel model =new WeatherHourModel();
        float  t1,t2,tt;

        // The else branch handles reversed arguments as well as equal ones: GetHourWeather(14, 30,
        // t) swaps to max 30 and min 14, giving range 16, t1 = 2 and t2 = 1, so hour 6 is 14, hour
        // 10 is 22, hour 14 is 30 and hour 0 is 20.
        if(max>min)
        {
            tt=max - min;
            t1=tt/8;
            t2 = tt/16;
        }
        else
        {
            tt = max;
            max = min;
            min = tt;
            tt = max - min;
            t1=tt/8;
            t2 = tt/16;
        }

        // The low goes to hour 6 first; the loops below then fill hours 7 to 13, hour 14, hours 15
        // to 23 and finally hours 0 to 5.
        SetValue(6, "" + (int)min, 0, model);
        SetValue(6, type, 1, model);

        for (int i=7;i<14 ;i++ )
        {
            tt=min+(i-6)*t1;
            SetValue(i, "" + (int)tt, 0, model);
            SetValue(i, type, 1, model);
        }
        SetValue(14, "" + (int)max, 0, model);
        SetValue(14, type, 1, model);

        for (int j=15;j<24 ;j++ )
        {
            tt=max-(j-14)*t2;
            SetValue(j, "" + (int)tt, 0, model);
            SetValue(j, type, 1, model);
        }

        for (int l=0;l<6 ;l++ )
        {
            // Hours 0 to 5 use offsets 10 to 15 from hour 14, continuing the descent from hour 23
            // across midnight.
            tt=max-(l+10)*t2;
            SetValue(l, "" + (int)tt, 0, model);
            SetValue(l, type, 1, model);
        }
        return model;
    }



    /**
     * Only type 0, the temperature, is parsed as a number; any other type yields 0 without reading
     * the model. Because weatherToInt also returns 0 for empty or unreadable text, callers cannot
     * tell a missing temperature from a real 0.
     */
    private static int GetValueEx(int vhour, int type, WeatherHourModel vhmodel){
        if(type ==0){
            return weatherToInt(GetValue(vhour, type, vhmodel));
        }
        return 0;
    }

    /**
     * Strips the degree sign, the label characters 温, 度, 最, 高 and 低, and both ASCII and full-width
     * colons from anywhere in the text, then parses what remains. For example "最高温度：28℃" is
     * reduced to "28" and gives 28. Null or empty text gives 0.
     */
    public static int weatherToInt(String weatherString)
    {
        if(weatherString!=null && !weatherString.equals(""))
        {
            weatherString = weatherString
                    .replace("℃","")
                    .replace("温","")
                    .replace("度","")
                    .replace("最","")
                    .replace("高","")
                    .replace("低","")
                    .replace(":","")
                    .replace("：","");
            // Only leftovers of at most three characters are parsed, which admits values such as
            // "-12" or "105"; longer leftovers, for example when other words remain, give 0.
            // Parsing passes 0 as StringToInt's fallback.
            if(weatherString.length()<=3){
                return StringHelper.StringToInt(weatherString, 0);
            }
        }
        return 0;
    }
    /**
     * Never returns null: a null field becomes the empty string, which weatherToInt then maps to
     * 0.
     */
    public static String GetValue(int vhour, int type, WeatherHourModel vhmodel){
        String info = GetRawValue(vhour, type, vhmodel);
        if(info == null)
            info = "";
        return info;
    }

    /**
     * Reads the field picked by hour and type with the same codes as SetValue. An hour outside 0
     * to 23, or a type outside 0 to 4 for a valid hour, falls through to the final return, so
     * GetRawValue(30, 0, m) and GetRawValue(5, 9, m) both return m.Vhour0.
     */
    private static String GetRawValue(int vhour,int type, WeatherHourModel vhmodel){
        switch (vhour){
            case 0:
                if(type == 0)
                    return vhmodel.Vhour0;
                else if(type == 1)
                    return vhmodel.vtype0;
                else if(type == 2)
                    return vhmodel.Sidu0;
                else if(type == 3)
                    return vhmodel.Jiangshui0;
                else if(type == 4)
                    return vhmodel.Weather0;
                break;
            case 1:
                if(type == 0)
                    return vhmodel.Vhour1;
                else if(type == 1)
                    return vhmodel.vtype1;
                else if(type == 2)
                    return vhmodel.Sidu1;
                else if(type == 3)
                    return vhmodel.Jiangshui1;
                else if(type == 4)
                    return vhmodel.Weather1;
                break;
            case 2:
                if(type == 0)
                    return vhmodel.Vhour2;
                else if(type == 1)
                    return vhmodel.vtype2;
                else if(type == 2)
                    return vhmodel.Sidu2;
                else if(type == 3)
                    return vhmodel.Jiangshui2;
                else if(type == 4)
                    return vhmodel.Weather2;
                break;
            case 3:
                if(type == 0)
                    return vhmodel.Vhour3;
                else if(type == 1)
                    return vhmodel.vtype3;
                else if(type == 2)
                    return vhmodel.Sidu3;
                else if(type == 3)
                    return vhmodel.Jiangshui3;
                else if(type == 4)
                    return vhmodel.Weather3;
                break;
            case 4:
                if(type == 0)
                    return vhmodel.vhour4;
                else if(type == 1)
                    return vhmodel.vtype4;
                else if(type == 2)
                    return vhmodel.Sidu4;
                else if(type == 3)
                    return vhmodel.Jiangshui4;
                else if(type == 4)
                    return vhmodel.Weather4;
                break;
            case 5:
                if(type == 0)
                    return vhmodel.vhour5;
                else if(type == 1)
                    return vhmodel.vtype5;
                else if(type == 2)
                    return vhmodel.Sidu5;
                else if(type == 3)
                    return vhmodel.Jiangshui5;
                else if(type == 4)
                    return vhmodel.Weather5;
                break;
            case 6:
                if(type == 0)
                    return vhmodel.vhour6;
                else if(type == 1)
                    return vhmodel.vtype6;
                else if(type == 2)
                    return vhmodel.Sidu6;
                else if(type == 3)
                    return vhmodel.Jiangshui6;
                else if(type == 4)
                    return vhmodel.Weather6;
                break;
            case 7:
                if(type == 0)
                    return vhmodel.vhour7;
                else if(type == 1)
                    return vhmodel.vtype7;
                else if(type == 2)
                    return vhmodel.Sidu7;
                else if(type == 3)
                    return vhmodel.Jiangshui7;
                else if(type == 4)
                    return vhmodel.Weather7;
                break;
            case 8:
                if(type == 0)
                    return vhmodel.vhour8;
                else if(type == 1)
                    return vhmodel.vtype8;
                else if(type == 2)
                    return vhmodel.Sidu8;
                else if(type == 3)
                    return vhmodel.Jiangshui8;
                else if(type == 4)
                    return vhmodel.Weather8;
                break;
            case 9:
                if(type == 0)
                    return vhmodel.vhour9;
                else if(type == 1)
                    return vhmodel.vtype9;
                else if(type == 2)
                    return vhmodel.Sidu9;
                else if(type == 3)
                    return vhmodel.Jiangshui9;
                else if(type == 4)
                    return vhmodel.Weather9;
                break;
            case 10:
                if(type == 0)
                    return vhmodel.vhour10;
                else if(type == 1)
                    return vhmodel.vtype10;
                else if(type == 2)
                    return vhmodel.Sidu10;
                else if(type == 3)
                    return vhmodel.Jiangshui10;
                else if(type == 4)
                    return vhmodel.Weather10;
                break;
            case 11:
                if(type == 0)
                    return vhmodel.vhour11;
                else if(type == 1)
                    return vhmodel.vtype11;
                else if(type == 2)
                    return vhmodel.Sidu11;
                else if(type == 3)
                    return vhmodel.Jiangshui11;
                else if(type == 4)
                    return vhmodel.Weather11;
                break;
            case 12:
                if(type == 0)
                    return vhmodel.vhour12;
                else if(type == 1)
                    return vhmodel.vtype12;
                else if(type == 2)
                    return vhmodel.Sidu12;
                else if(type == 3)
                    return vhmodel.Jiangshui12;
                else if(type == 4)
                    return vhmodel.Weather12;
                break;
            case 13:
                if(type == 0)
                    return vhmodel.vhour13;
                else if(type == 1)
                    return vhmodel.vtype13;
                else if(type == 2)
                    return vhmodel.Sidu13;
                else if(type == 3)
                    return vhmodel.Jiangshui13;
                else if(type == 4)
                    return vhmodel.Weather13;
                break;
            case 14:
                if(type == 0)
                    return vhmodel.vhour14;
                else if(type == 1)
                    return vhmodel.vtype14;
                else if(type == 2)
                    return vhmodel.Sidu14;
                else if(type == 3)
                    return vhmodel.Jiangshui14;
                else if(type == 4)
                    return vhmodel.Weather14;
                break;
            case 15:
                if(type == 0)
                    return vhmodel.vhour15;
                else if(type == 1)
                    return vhmodel.vtype15;
                else if(type == 2)
                    return vhmodel.Sidu15;
                else if(type == 3)
                    return vhmodel.Jiangshui15;
                else if(type == 4)
                    return vhmodel.Weather15;
                break;
            case 16:
                if(type == 0)
                    return vhmodel.vhour16;
                else if(type == 1)
                    return vhmodel.vtype16;
                else if(type == 2)
                    return vhmodel.Sidu16;
                else if(type == 3)
                    return vhmodel.Jiangshui16;
                else if(type == 4)
                    return vhmodel.Weather16;
                break;
            case 17:
                if(type == 0)
                    return vhmodel.vhour17;
                else if(type == 1)
                    return vhmodel.vtype17;
                else if(type == 2)
                    return vhmodel.Sidu17;
                else if(type == 3)
                    return vhmodel.Jiangshui17;
                else if(type == 4)
                    return vhmodel.Weather17;
                break;
            case 18:
                if(type == 0)
                    return vhmodel.vhour18;
                else if(type == 1)
                    return vhmodel.vtype18;
                else if(type == 2)
                    return vhmodel.Sidu18;
                else if(type == 3)
                    return vhmodel.Jiangshui18;
                else if(type == 4)
                    return vhmodel.Weather18;
                break;
            case 19:
                if(type == 0)
                    return vhmodel.vhour19;
                else if(type == 1)
                    return vhmodel.vtype19;
                else if(type == 2)
                    return vhmodel.Sidu19;
                else if(type == 3)
                    return vhmodel.Jiangshui19;
                else if(type == 4)
                    return vhmodel.Weather19;
                break;
            case 20:
                if(type == 0)
                    return vhmodel.vhour20;
                else if(type == 1)
                    return vhmodel.vtype20;
                else if(type == 2)
                    return vhmodel.Sidu20;
                else if(type == 3)
                    return vhmodel.Jiangshui20;
                else if(type == 4)
                    return vhmodel.Weather20;
                break;
            case 21:
                if(type == 0)
                    return vhmodel.vhour21;
                else if(type == 1)
                    return vhmodel.vtype21;
                else if(type == 2)
                    return vhmodel.Sidu21;
                else if(type == 3)
                    return vhmodel.Jiangshui21;
                else if(type == 4)
                    return vhmodel.Weather21;
                break;
            case 22:
                if(type == 0)
                    return vhmodel.vhour22;
                else if(type == 1)
                    return vhmodel.vtype22;
                else if(type == 2)
                    return vhmodel.Sidu22;
                else if(type == 3)
                    return vhmodel.Jiangshui22;
                else if(type == 4)
                    return vhmodel.Weather22;
                break;
            case 23:
                if(type == 0)
                    return vhmodel.vhour23;
                else if(type == 1)
                    return vhmodel.vtype23;
                else if(type == 2)
                    return vhmodel.Sidu23;
                else if(type == 3)
                    return vhmodel.Jiangshui23;
                else if(type == 4)
                    return vhmodel.Weather23;
                break;
            default:
                break;
        }
        // Fallback for any hour and type pair not matched above.
        return vhmodel.Vhour0;
    }

    /**
     * 获取天气类型
     * 0晴、1局部多云、2多云、3阵雨、4雷雨、5雷雪、6雨夹雪、7小雨、8中雨、9大雨、10暴雨、11晴转小雪、12小雪、13中雪、14大雪、15暴雪
     * @param weatherInfo
     * @return
     */
    public static int getWeatherInfoType(String weatherInfo)
    {
        // Tests substrings in a fixed order and the first match wins, so order settles mixed
        // texts: "小雨转大雪" gives 7 because 小雨 is tested before 大雪. The broad 雨 and 雪 tests near the
        // end catch rain or snow text the specific tests miss, so "冻雨" gives 8. Null text gives 0.
        int type = 0;
        if(weatherInfo != null)
        {

            // Inside this block a text with 雨 gives 3 before snow is tested, so "晴转雨夹雪" gives 3
            // while "晴转小雪" gives 11; anything else after 晴转 gives 1.
            if(weatherInfo.indexOf("晴转") >= 0)
            {
                if(weatherInfo.indexOf("雨") >= 0)
                    type = 3;
                else if(weatherInfo.indexOf("雪") >= 0)
                    type = 11;
                else
                    type = 1;
            }
            else if(weatherInfo.indexOf("小雨") >= 0)
                type = 7;
            else if(weatherInfo.indexOf("中雨") >= 0)
                type = 8;
            else if(weatherInfo.indexOf("大雨") >= 0)
                type = 9;
            else if(weatherInfo.indexOf("暴雨") >= 0)
                type = 10;
            else if(weatherInfo.indexOf("阵雨") >= 0)
                type = 3;
            else if(weatherInfo.indexOf("中雪") >= 0)
                type = 13;
            else if(weatherInfo.indexOf("大雪") >= 0)
                type = 14;
            else if(weatherInfo.indexOf("小雪") >= 0)
                type = 12;
            else if(weatherInfo.indexOf("暴雪") >= 0)
                type = 15;
            else if(weatherInfo.indexOf("多云") >= 0)
                type = 2;
            else if(weatherInfo.indexOf("阴") >= 0)
                type=2;
            else if(weatherInfo.indexOf("晴") >= 0)
                type=0;
            else if(weatherInfo.indexOf("雾") >= 0)
                type=4;
            else if(weatherInfo.indexOf("雨夹雪") >= 0)
                type=6;
            else if(weatherInfo.indexOf("霜") >= 0)
                type=5;
            else if(weatherInfo.indexOf("雨") >= 0)
                type=8;
            else if(weatherInfo.indexOf("雪") >= 0)
                type=13;
            else{
                // Reached for non-null text that matches none of the substrings.
                type=0;
            }
        }
        return type;
    }


    /**
     * Maps a raw numeric code straight to description text by ascending ranges, without going
     * through getWeatherTypeEx. Codes below 5, negatives included, give "阵雨", and codes above 50
     * give "晴". The text does not always match getWeatherInfoEx for the same code: 19 gives "雾"
     * here, while getWeatherTypeEx turns 19 into 2, which getWeatherInfoEx shows as "多云".
     */
    public static String getWeatherInfo(int tq)
    {
        String info =  "";
        // Each test assumes the earlier ones failed, so the "tq < 8" test covers only 5 to 7 and
        // the "tq <= 20" test covers only 19 and 20.
        if(tq<5)
        { info="阵雨";
        }
        else if (tq < 8)
        { info="雨夹雪";
        }
        else if (tq < 12)
        { info="小雨";
        }
        else if (tq == 12)
        { info="中雨";
        }
        else if (tq == 13)
        { info="小雪";
        }
        else if (tq == 14)
        { info="中雪";
        }
        else if (tq == 15)
        { info="小雪";
        }
        else if (tq == 16)
        { info="大雪";
        }
        else if (tq == 17)
        { info="阵雨";
        }
        else if (tq == 18)
        { info="中雪";
        }
        else if (tq <= 20)
        { info="雾";
        }
        else if (tq <= 25)
        { info="晴";
        }
        else if (tq <= 28)
        { info="多云";
        }
        else if (tq <= 30)
        { info="晴转多云";
        }
        else if (tq <= 34)
        { info="晴";
        }
        else if (tq <= 35)
        { info="阵雨";
        }
        else if (tq <= 36)
        { info="晴";
        }
        else if (tq <= 39)
        { info="晴转小雨";
        }
        else if (tq <= 40)
        { info="大雨";
        }
        else if (tq <= 41)
        { info="晴转小雪";
        }
        else if (tq <= 43)
        { info="大雪";
        }
        else if (tq <= 44)
        { info="晴";
        }
        else if (tq <= 45)
        { info="晴转小雨";
        }
        else if (tq <= 46)
        { info="晴转小雪";
        }
        else if (tq <= 50)
        { info="晴转小雨";
        }
        else
        { info="晴";  //其他数值，为晴
        }
        return info;
    }

    /**
     * Codes 0 to 15 are used as the type index directly and larger codes are first translated by
     * getWeatherTypeEx, so 27 becomes type 2 and gives "多云", while 7 stays type 7 and gives "小雨".
     * Negative codes reach the default and give "晴".
     */
    public static String getWeatherInfoEx(int tq)
    {
        String weatherType="";
        int type = tq;
        // The threshold matters: getWeatherTypeEx applied to codes 0 to 15 would remap them,
        // turning 7 into 6.
        if(tq>15)
            type = getWeatherTypeEx(tq);
        switch (type)
        {
            case 5:
                weatherType="雷雪";
                break;
            case 1:
                weatherType="局部多云";
                break;
            case 4:
                weatherType="雷雨";
                break;
            case 6:
                weatherType="雨夹雪";
                break;
            case 11:
                weatherType="晴转小雪";
                break;
            case 0:
                weatherType="晴";
                break;
            case 13:
                weatherType="中雪";
                break;
            case 10:
                weatherType="暴雨";
                break;
            case 7:
                weatherType="小雨";
                break;
            case 8:
                weatherType="中雨";
                break;
            case 9:
                weatherType="大雨";
                break;
            case 12:
                weatherType="小雪";
                break;
            case 14:
                weatherType="大雪";
                break;
            case 15:
                weatherType="暴雪";
                break;
            case 3:
                weatherType="阵雨";
                break;
            case 2:
                weatherType="多云";
                break;
            default:
                weatherType="晴";
                break;
        }
        return weatherType;
    }

    /**
     * 0晴、1局部多云、2多云、3阵雨、4雷雨、5雷雪、6雨夹雪、7小雨、8中雨、9大雨、10暴雨、11晴转小雪、12小雪、13中雪、14大雪、15暴雪
     * @param tq
     * @return
     */
    public static int getWeatherTypeEx(int tq)
    {
        // Translates a raw code into the 0 to 15 index by ascending ranges; every branch yields a
        // value in that range, and anything above 46 gives 0. For example 42 falls in the range up
        // to 43 and gives 15. Callers here apply it only to codes above 15, because smaller inputs
        // are remapped too: 7 gives 6 and 13 gives 12.
        int type = 0;
        if (tq < 5)
        { type=3;
        }
        else if (tq < 8)
        { type=6;
        }
        else if (tq < 12)
        { type=7;
        }
        else if (tq == 12)
        { type=8;
        }
        else if (tq == 13)
        { type=12;
        }
        else if (tq == 14)
        { type=13;
        }
        else if (tq == 15)
        { type=12;
        }
        else if (tq == 16)
        { type=14;
        }
        else if (tq == 17)
        { type=3;
        }
        else if (tq == 18)
        { type=13;
        }
        else if (tq <= 20)
        { type=2;
        }
        else if (tq <= 25)
        { type=0;
        }
        else if (tq <= 28)
        { type=2;
        }
        else if (tq <= 30)
        { type=1;
        }
        else if (tq <= 34)
        { type=0;
        }
        else if (tq <= 35)
        { type=3;
        }
        else if (tq <= 36)
        { type=0;
        }
        else if (tq <= 39)
        { type=3;
        }
        else if (tq <= 40)
        { type=10;
        }
        else if (tq <= 41)
        { type=11;
        }
        else if (tq <= 43)
        { type=15;
        }
        else if (tq <= 44)
        { type=0;
        }
        else if (tq <= 45)
        { type=3;
        }
        else if (tq <= 46)
        { type=11;
        }
        else
        { type=0;
        }
        return type;
    }

    /**
     * 0晴、1局部多云、2多云、3阵雨、4雷雨、5雷雪、6雨夹雪、7小雨、8中雨、9大雨、10暴雨、11晴转小雪、12小雪、13中雪、14大雪、15暴雪
     * @param tq
     * @return
     */
    public static int getWeatherTypeImg(int tq)
    {
        // getWeatherTypeEx returns only 0 to 15, so the same test inside getWeatherTypeImgEx does
        // not fire a second time, and both methods give the same drawable for any input; for
        // example 40 becomes 10 and maps to w10.
        int type = tq;
        if(tq>15)
            type = getWeatherTypeEx(tq);
        return getWeatherTypeImgEx(type);
    }
    /**
     *0晴、1局部多云、2多云、3阵雨、4雷雨、5雷雪、6雨夹雪、7小雨、8中雨、9大雨、10暴雨、11晴转小雪、12小雪、13中雪、14大雪、15暴雪
     * @param tq
     * @return
     */
    public static int getWeatherTypeImgEx(int tq)
    {

        // Picks the drawable named after the type index, w0 to w15; codes above 15 are translated
        // by getWeatherTypeEx first, and negative codes fall to the default w0, which is also the
        // starting value.
        int img = R.drawable.w0;
        int type = tq;
        if(tq>15)
            type = getWeatherTypeEx(tq);
        switch (type)
        {
            case 5:
                img=R.drawable.w5;
                break;
            case 1:
                img=R.drawable.w1;
                break;
            case 4:
                img=R.drawable.w4;
                break;
            case 6:
                img=R.drawable.w6;
                break;
            case 11:
                img=R.drawable.w11;
                break;
            case 0:
                img=R.drawable.w0;
                break;
            case 13:
                img=R.drawable.w13;
                break;
            case 10:
                img=R.drawable.w10;
                break;
            case 7:
                img=R.drawable.w7;
                break;
            case 8:
                img=R.drawable.w8;
                break;
            case 9:
                img=R.drawable.w9;
                break;
            case 12:
                img=R.drawable.w12;
                break;
            case 14:
                img=R.drawable.w14;
                break;
            case 15:
                img=R.drawable.w15;
                break;
            case 3:
                img=R.drawable.w3;
                break;
            case 2:
                img=R.drawable.w2;
                break;
            default:
                img=R.drawable.w0;
                break;
        }
        return img;
    }
}
