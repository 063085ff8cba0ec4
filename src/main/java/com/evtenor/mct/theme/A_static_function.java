/*
 * Static Android helpers convert between yyyyMMddHHmmss strings and Unix seconds held in an int,
 * format those seconds for display, read the device locale and time zone, set immersive system-UI
 * flags, and tidy strings and logs. Every time conversion parses and formats in the device's
 * default zone. The zone offset in seconds comes from getCountryLanguage()[2] and is divided by 60
 * to give minutes. timeto_Date's cases 5 and 98 subtract those minutes, and timeto_String with
 * b_add_offset true adds them back. The constructor writes the static context and preferences, so
 * every instance shares them.
 */
package com.evtenor.mct.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evtenor.mct.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class A_static_function {

    public Toast customtoast;
    private static Context mcontext;
    private  static SharedPreferences settings;
    public static Boolean b_FromWhereToBinding = false;//從哪一個畫面過來binding true=setting false=連線輸入密碼進來

    /**
     * Both fields are static, so the most recent construction replaces the context and preferences
     * for all instances. The preferences file is named after the app_name string resource and
     * opened with mode 0.
     */
    public  A_static_function (Context curcontext) {
        mcontext = curcontext;
        settings = mcontext.getSharedPreferences(mcontext.getResources().getString(R.string.app_name), 0);
    }

    /**
     * Builds everything from the JVM defaults at call time, so a later change to the default
     * locale or zone shows up on the next call. For example, with zone Asia/Taipei, no daylight
     * amount and locale zh_TW, the result is {"tw", "zh", "28800", "taipei"}.
     */
    public static String[] getCountryLanguage(){
        String[] value = new String[4];  // 國別, 語系, 時差(秒), 時區ID
        int i_raw_offset = TimeZone.getDefault().getRawOffset(); // 時區
        int i_dst_savings = TimeZone.getDefault().inDaylightTime(new Date()) ? TimeZone.getDefault().getDSTSavings() : 0; // 日光省時	1小時 3600000
        String s_time_zone = TimeZone.getDefault().getID(); // 時區ID
        try{
            // Keeps the text after the first "/". With no "/", indexOf gives -1, so substring(0)
            // keeps the whole ID, which is then lowercased.
            s_time_zone = s_time_zone.substring(s_time_zone.indexOf("/") + 1,s_time_zone.length());
            s_time_zone = s_time_zone.toLowerCase();
        }catch (Exception e){}
        value[0] = Locale.getDefault().getCountry().toLowerCase(); // 取得國別代碼0 例如tw
        value[1] = Locale.getDefault().getLanguage(); // 取得語系 例如 zh
        // Raw offset plus the zone's daylight amount while daylight saving is in effect now,
        // turned from milliseconds into seconds. For example, (28800000 + 0) / 1000 = 28800, and
        // callers divide that by 60 to get 480 minutes.
        value[2] = String.valueOf((i_raw_offset + i_dst_savings) / 1000);
        value[3] = s_time_zone;
        return value;
    }

    /**
     * Compares the country code with "TW" exactly, case included. Every other country, including
     * an empty one, gets "002".
     */
    public static String getLanguages(){
        String s_taiwan = "001";
        if(Locale.getDefault().getCountry().equals("TW"))
        {
            return s_taiwan;
        }
        else
            return "002";
    }

    /**
     * Does nothing below Lollipop. Otherwise it drops translucent-status mode and lays the content
     * out under the status bar. It also lets the window draw the bar background so that
     * setStatusBarColor takes effect.
     */
    static void SetStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x0008213E);
        }
    }

    /**
     * The listener puts the immersive-sticky flags back whenever a visibility change reports
     * SYSTEM_UI_FLAG_FULLSCREEN clear. The flags set here never include FULLSCREEN, so every
     * reported change triggers this. The listener is registered before the first call to
     * setSystemUiVisibility.
     */
    public static void hideSystemUI(Activity context) {
        SetStatusBarColor(context);
        if (Build.VERSION.SDK_INT >= 19) {
            final View decorView =context.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Same as hideSystemUI, but it also hides and lays out under the navigation bar. Both the
     * initial call and the listener apply that wider flag set.
     */
    public static void hideLauncherSystemUI(Activity context) {
        SetStatusBarColor(context);
        if (Build.VERSION.SDK_INT >= 19) {
            final View decorView =context.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Parses into a local Date and returns its epoch seconds as an int. An empty string returns 0,
     * and a null S_Time throws on equals. A string that fails to parse returns 0 too. A value
     * outside int range makes parseInt throw, which is caught, so the method returns 0. which_way 1
     * and any unlisted value parse S_Time unchanged.
     */
    public static int timeto_Date(String S_Time, int which_way){ // Unix time
        Date date = new Date();
        SimpleDateFormat sdfa = new SimpleDateFormat("yyyyMMddHHmmss");
        if(S_Time.equals("")) // 如果 string value =  "" return
            return 0;

        if (which_way == 1 ) { //如果是1  這個是正常格式 yyyyMMddHHmmss

        }
        else if (which_way == 2 ) { //如果是2  190702 150116 例如：19年 7月02日 15時01分16秒 轉成 20190702150116
            // Needs at least 13 characters or substring throws, and nothing here catches that.
            // Index 0 is dropped. Pairs 11–12, 9–10 and 7–8 go first, then 1–3, 3–5 and 5–7. For
            // example, "X150116020719" becomes "190702" + "150116", then "20190702150116".
            S_Time = S_Time.substring(11, 13) + S_Time.substring(9,11) + S_Time.substring(7,9)  + S_Time.substring(1,3) + S_Time.substring(3,5) + S_Time.substring(5,7);
            S_Time = "20" + S_Time;
        }
        else if (which_way == 3) { // 如果是3 yyyyMMdd 轉成 yyyyMMdd235959
            S_Time = S_Time + "235959";
        }
        else if( which_way == 4 ) { // 如果是4 yyyyMMddHHmm 轉成 yyyyMMddHHmmss
            S_Time = S_Time + "00";
        }
        else if( which_way == 5 ) { // 如果是5 yyyyMMddHHmmss 扣掉時區轉成 yyyyMMddHHmmss
            Date curdate = new Date(System.currentTimeMillis());
            try {
                // A string that fails to parse returns 0, as below.
                curdate = sdfa.parse(S_Time); // string to date
            } catch (Exception e) {
                return 0;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(curdate);
            try {
                // Moves the wall time back by the zone offset, for example 28800 / 60 = 480
                // minutes, so 20190702150116 becomes 20190702070116. Parsing that back in the
                // local zone gives the epoch of the original string read as UTC. An unparsable
                // offset is ignored and nothing is shifted.
                c.add(Calendar.MINUTE,(Integer.valueOf(getCountryLanguage()[2])/60) *-1); //扣掉時區
            }catch (Exception e){}
            S_Time = sdfa.format(c.getTime());
        }
        else if( which_way == 98 ) { // 如果是98  把現在的時間扣掉時區轉成yyyyMMddHHmmss
            // Same shift as case 5 applied to the current time, so the result is the current epoch
            // minus the offset seconds.
            Date curdate = new Date(System.currentTimeMillis());
            Calendar c = Calendar.getInstance();
            c.setTime(curdate);
            try {
                c.add(Calendar.MINUTE,(Integer.valueOf(getCountryLanguage()[2])/60) *-1); //扣掉時區
            }catch (Exception e){}
            S_Time = sdfa.format(c.getTime());
        }
        else if (which_way == 99 ) { // 如果是99  把現在的時間轉成yyyyMMddHHmmss
            S_Time = sdfa.format(new Date(System.currentTimeMillis()));
        }

        try {
            date = sdfa.parse(S_Time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // Integer division drops the milliseconds, so any time within the same second gives the
        // same result.
        long timeInterval = date.getTime() / 1000;
        int seconds = 0;
        try {
            seconds = Integer.parseInt(String.valueOf(timeInterval));
        } catch (Exception e) {
        }
        return seconds;
    }

    /**
     * Formats today's date with a "000000" suffix and parses it back to get local midnight. It
     * then adds n_days calendar days, which may be negative. For example, 1 gives tomorrow at
     * 00:00:00 and -1 gives yesterday at midnight. parseInt throws here, uncaught, if the seconds
     * exceed int range.
     */
    static int get_N_day_Unix(int n_days){ // Unix time
        Date date = new Date();
        String s_time_temp = new SimpleDateFormat("yyyyMMdd").format(date)+"000000";
        SimpleDateFormat sdfa = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            date = sdfa.parse(s_time_temp);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE,n_days);
            date = cal.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeInterval = date.getTime() / 1000;
        return Integer.parseInt(String.valueOf(timeInterval));
    }

    /**
     * Turns epoch seconds into text chosen by which_way. An unlisted which_way returns "". Several
     * cases return " " for a timeStamp of 0 or below, but case 12 returns "" and case 13 returns
     * "1".
     */
    static String timeto_String(Context mctx, int timeStamp , int which_way , Boolean b_add_offset){ // Unix time
        String time = "";
        // Multiplying by a long keeps large timestamps from overflowing int before the Date is
        // built.
        Date date = new Date(timeStamp * (long)1000);
        if(b_add_offset){
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            try {
                // Moves the time forward by the zone offset in minutes, which undoes the
                // subtraction done by timeto_Date's cases 5 and 98.
                c.add(Calendar.MINUTE,Integer.valueOf(getCountryLanguage()[2])/60);
            }catch (Exception e){}
            date = c.getTime();
        }

        if (which_way == 1 ) { //如果是1 yyyy/MM/dd
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                time = sdf.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (which_way == 2 ) { //如果是2 HH:mm
            if (timeStamp <= 0)
                return " ";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                time = sdf.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (which_way == 3) { // 如果是3 今天HH:mm 或 yyyy/MM/dd HH:mm
            SimpleDateFormat sdf_dd;
            Date date_ = new Date();
            int n_new_data_day;
            int n_old_data_day;
            sdf_dd= new SimpleDateFormat("yyyyMMdd");
            try {
                n_old_data_day =Integer.valueOf(sdf_dd.format(date));
                n_new_data_day = Integer.valueOf(sdf_dd.format(date_));
                // The whole date, year, month and day, is compared for the stored time and for
                // now, so "今天" means the same calendar day.
                if(n_new_data_day - n_old_data_day == 0){
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    time = "今天" + sdf.format(date);
                }else{
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    time = sdf.format(date);
                }
            }catch (Exception e){
                e.printStackTrace();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                time = sdf.format(date);
            }

        }
        else if( which_way == 4 ) { // 如果是4 ISDAY
            SimpleDateFormat sdf_dd;
            Date date_ = new Date();
            int n_new_data_day;
            int n_old_data_day;
            String s_type = "";
            sdf_dd= new SimpleDateFormat("yyyyMMdd");
            // No try block here. The result is the string "true" or "false" from the same
            // date comparison as case 3.
            n_old_data_day =Integer.valueOf(sdf_dd.format(date));
            n_new_data_day = Integer.valueOf(sdf_dd.format(date_));
            if(n_new_data_day - n_old_data_day == 0){
                s_type = "true";
            }else{
                s_type = "false";
            }
            time = s_type;
        }
        else if( which_way == 5 ) { // AM/PM hh:mm
            if (timeStamp <= 0)
                return " ";
            try {
                SimpleDateFormat sdf_HH = new SimpleDateFormat("HH");
                SimpleDateFormat sdf_mm = new SimpleDateFormat("hh:mm");
                // Decides AM or PM from the 24-hour field, then prints the 12-hour clock. For
                // example, 13:05 becomes "PM 01:05" and 00:30 becomes "AM 12:30".
                if(Integer.valueOf(sdf_HH.format(date)) >=12)
                    time = "PM " + sdf_mm.format(date);
                else
                    time = "AM " + sdf_mm.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if( which_way == 6 ) { // MM/dd
            if (timeStamp <= 0)
                return " ";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                time = sdf.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if( which_way == 7 ) { // yyyyMMddHHmmss  回復原始格式
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                time = sdf.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if( which_way == 8 ) { // yyyy/MM/dd HH:mm
            SimpleDateFormat sdf_ = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            time = sdf_.format(date);
        }
        else if( which_way == 9 ) { // 綜合 MM/dd(E 星期幾) 例如 10/10(五)   07/02(一)
            if (timeStamp <= 0)
                return " ";
            try {
                SimpleDateFormat sdf_dd_e = new SimpleDateFormat("MM/dd(E)");
                DateFormatSymbols symbols = sdf_dd_e.getDateFormatSymbols();
                // getCountryLanguage()[0] is lowercased, which is why it is compared with "tw".
                // The weekday array is indexed by Calendar day numbers, with Sunday at 1, so index
                // 0 is never used. For example, a Friday on 10/10 prints as "10/10(五)".
                if(getCountryLanguage()[0].equals("tw")){
                    symbols.setShortWeekdays(new String[]{ "", "日", "一", "二", "三", "四", "五", "六" });
                }
                else {
                    symbols.setShortWeekdays(new String[]{ "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" });
                }
                sdf_dd_e.setDateFormatSymbols(symbols);
                time = sdf_dd_e.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if( which_way == 10 ) { // 綜合 yyyy
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                time = sdf.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if( which_way == 11 ) { // 綜合 dd
            if (timeStamp <= 0)
                return " ";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd");
                time = sdf.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if( which_way == 12 ) { // 綜合 日期例如 星期 日 一 二 三 四 五 六
            if (timeStamp <= 0)
                return "";
            try {
                SimpleDateFormat sdf_dd_e = new SimpleDateFormat("E");
                DateFormatSymbols symbols = sdf_dd_e.getDateFormatSymbols();
                if(getCountryLanguage()[0].equals("tw")){
                    // Uses the same Sunday-at-index-1 layout as case 9. The formatter prints the
                    // whole string mapped to that day, for example "星期二" for a Tuesday.
                    symbols.setShortWeekdays(new String[]{ "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" });
                }
                else {
                    symbols.setShortWeekdays(new String[]{ "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" });
                }
                sdf_dd_e.setDateFormatSymbols(symbols);
                time = sdf_dd_e.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if( which_way == 13 ) { // 星期幾 以數字 0~6 表示 (星期日為 0)
            if (timeStamp <= 0)
                return "1";
            try {
                SimpleDateFormat sdf_dd_e = new SimpleDateFormat("E");
                DateFormatSymbols symbols = sdf_dd_e.getDateFormatSymbols();
                if(getCountryLanguage()[0].equals("TW")){
                    // Both branches map Sunday to "0" and Monday through Saturday to "1" through
                    // "6". Index 0 is not a weekday.
                    symbols.setShortWeekdays(new String[]{ "0", "0", "1", "2", "3", "4", "5", "6" });
                }
                else {
                    symbols.setShortWeekdays(new String[]{ "0", "0", "1", "2", "3", "4", "5", "6" });
                }
                sdf_dd_e.setDateFormatSymbols(symbols);
                time = sdf_dd_e.format(date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return time;
    }

    public static String ReplaceString(String ori){
        // Each brace becomes a space, and then only the outer whitespace is trimmed. For example,
        // "{abc}" gives "abc", but "{a}{b}" gives "a  b".
        return ori.replace('{',' ').replace('}',' ').trim();
    }

    public static void log(String tag, String type, String msg) {
        // Switching on a null type throws a NullPointerException. "e" logs at error level, and
        // every other value logs at debug level.
        switch (type) {
            case "d":
                Log.d(tag, msg);//除錯
                break;
            case "e":
                Log.e(tag, msg);//錯誤
                break;
            default:
                Log.d(tag, msg);
                break;
        }
    }

}
