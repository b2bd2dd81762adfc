/*
 * Static helpers for the account screens, covering four areas. The first builds placeholder views
 * for empty lists and copies objects through a Gson JSON round trip. The second hands out display
 * colours per tag, scales bitmaps and computes or formats dates from the device's current time.
 * The third reads and writes user settings through SZXmlUtil in the "setting" store, plus a short
 * per-tag history in "email_history". The fourth combines stored flags with UserManager membership
 * state to decide password and video prompts. The colour map, its index and the four date
 * formatters are static state shared by every caller.
 */
package com.cn.quanerel.account.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountInfo;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.common.Const;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class Util extends SZUtil{
    /**
     * SimpleDateFormat keeps mutable state while formatting or parsing, so calls that use these
     * four shared formatters must not run at once on different threads.
     */
    private static SimpleDateFormat sfRecordAllData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sfRecordAllShow = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private static SimpleDateFormat sfRecordShow = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat sfRecordData = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Passes 0 as the image, so the layout's own image stays visible.
     */
    public static View getEmptyView(Context context,String descText) {
        return getEmptyView(context,0,descText);
    }
    public static View getEmptyView(Context context,int descTextId) {
        return getEmptyView(context,0,descTextId);
    }
    /**
     * An imgRes above 0 replaces the image and -1 hides it; 0 or any other negative keeps the
     * layout default. A descTextId of 0 leaves the layout's text. The view is inflated with no
     * parent, so the caller must attach it.
     */
    public static View getEmptyView(Context context,int imgRes,int descTextId) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_empty,null);
        ImageView imgEmpty = view.findViewById(R.id.imgEmpty);
        if(imgRes > 0){
            imgEmpty.setImageResource(imgRes);
        }else if(imgRes == -1){
            imgEmpty.setVisibility(View.GONE);
        }

        if (descTextId != 0){
            TextView txtEmpty = view.findViewById(R.id.txtEmpty);
            txtEmpty.setText(descTextId);
        }
        return view;
    }
    /**
     * Same as the id version, except that only a null descText keeps the layout's text; an empty
     * string still clears it.
     */
    public static View getEmptyView(Context context,int imgRes,String descText) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_empty,null);
        ImageView imgEmpty = view.findViewById(R.id.imgEmpty);
        if(imgRes > 0){
            imgEmpty.setImageResource(imgRes);
        }else if(imgRes == -1){
            imgEmpty.setVisibility(View.GONE);
        }

        if (descText != null){
            TextView txtEmpty = view.findViewById(R.id.txtEmpty);
            txtEmpty.setText(descText);
        }
        return view;
    }
    /**
     * 任意类型转任意类型
     * @param obj
     * @param v
     * @return
     */
    public static <T> T copyMode(Object obj, Class<T> v){
        if (obj == null){
            return null;
        }
        Gson gson = new Gson();
        return new Gson().fromJson(gson.toJson(obj),v);
    }

    /**
     * Next slot in Const.COLOR_ARRAY; together with colorMap this hands out colours round-robin
     * and remembers each tag's choice.
     */
    private static int index;
    private static Map<String,String> colorMap;
    /**
     * A tag seen before gets its stored colour; a new tag takes the entry at index, and index
     * wraps to 0 once it reaches the array length. With a three-entry array, tags A, B, C and D
     * get entries 0, 1, 2 and 0, and A asked again still gets 0. The map is never cleared, so it
     * holds one entry per distinct tag.
     */
    public static String getColor(String tag){
        if (colorMap == null){
            colorMap = new HashMap<String,String>();
        }
        String color = colorMap.get(tag);
        if(color == null){
            if (index >= Const.COLOR_ARRAY.length){
                index = 0;
            }
            color = Const.COLOR_ARRAY[index++];
        }
        colorMap.put(tag,color);
        return color;
    }

    /**
     * Scales each side independently to about 99 pixels, ignoring aspect ratio. A 198x396 bitmap
     * is scaled by 0.5 horizontally and 0.25 vertically. The true flag turns on filtering for
     * smoother output.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bm){
        if (bm == null){
            return null;
        }
        int newWidth = 99;
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newWidth / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * Millisecond spans; ONE_DAY is 86,400,000.
     */
    public static final long ONE_MINUTE = 60 * 1000;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Uses the remark when SZValidatorUtil accepts it, otherwise the entry type name; info must
     * not be null.
     */
    public static String getAccountName(AccountInfo info){
        return SZValidatorUtil.isValidString(info.getRemark()) ? info.getRemark() : info.getEntryTypeName();
    }

    /**
     * 获取几天之后的日期
     */
    public static Date getAfterDate(int day){
        // Adds whole 24-hour spans, so across a daylight-saving change the wall-clock time of the
        // result moves by an hour.
        return new Date(System.currentTimeMillis() + (long)day * Util.ONE_DAY);
    }
    public static Date getAfterDate(Date date,int day){
        return new Date(date.getTime() + (long)day * Util.ONE_DAY);
    }
    public static Date getWeekDayBegin(){
        Calendar cal = Calendar.getInstance();
        // This sets the day to Monday of the current week, with weeks running Monday to Sunday
        // whatever the locale. The current time of day is kept.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return cal.getTime();
    }
    /**
     * Sunday of the current week, six days after getWeekDayBegin, still at the current time of
     * day.
     */
    public static Date getWeekDayEnd(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(getWeekDayBegin());
        cal.add(Calendar.DAY_OF_YEAR, 6);
        return cal.getTime();
    }
    /**
     * 获取当月的第一天
     * */
    public static Date getMonthDayBegin(){
        // Only the day changes, so the result carries the current time of day, not midnight; the
        // same holds for every month and year bound below.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DATE,1);
        return instance.getTime();
    }
    public static Date getMonthDayBegin(Date date){
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(Calendar.DATE,1);
        return instance.getTime();
    }
    public static Date getMonthDayEnd(){
        Calendar instance = Calendar.getInstance();
        // getActualMaximum gives the real length of that month, e.g. 29 for February in a leap
        // year.
        instance.set(Calendar.DATE,instance.getActualMaximum(Calendar.DATE));
        return instance.getTime();
    }
    public static Date getMonthDayEnd(Date date){
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(Calendar.DATE,instance.getActualMaximum(Calendar.DATE));
        return instance.getTime();
    }
    /**
     * 获取当年的第一天
     */
    public static Date getYearDayBegin() {
        Calendar instance = Calendar.getInstance();
        // Month is set before the day; Calendar applies both fields together when getTime
        // recomputes.
        instance.set(Calendar.MONTH,Calendar.JANUARY);
        instance.set(Calendar.DAY_OF_MONTH,1);
        return instance.getTime();
    }
    public static Date getYearDayEnd(){
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.MONTH,Calendar.DECEMBER);
        instance.set(Calendar.DAY_OF_MONTH,31);
        return instance.getTime();
    }

    /**
     * 获取几天之前的日期
     * @param day
     * @return
     */
    public static Date getBeforeDate(int day){
        // Mirror of getAfterDate, subtracting whole 24-hour spans from now.
        return new Date(System.currentTimeMillis() - (long)day * Util.ONE_DAY);
    }

    public static String getDate(Date date){
        // Day of month in local time, unpadded, e.g. "5".
        return String.valueOf(date.getDate());
    }

    public static String getTime(Date date){
        // getYear counts from 1900 and getMonth from 0, hence the offsets. Parts are unpadded, so
        // month 3 day 5 ends in "-3-5", unlike getCalendarDateShow.
        int year = 1900+date.getYear();
        int month = 1+date.getMonth();
        int day = date.getDate();
        return year + "-" + month +  "-" + day;
    }

    public static String getTimeAllShow(Date date){
        return sfRecordAllShow.format(date);
    }
    public static String getTimeAllData(Date date){
        return sfRecordAllData.format(date);
    }

    public static String getTimeShow(Date date){
        return sfRecordShow.format(date);
    }
    /**
     * Returns null when the text does not parse as yyyy-MM-dd, so callers must check for null.
     */
    public static Date getTimeData(String date){
        try
        {
            return sfRecordData.parse(date);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    public static String getTimeData(Date date){
        return sfRecordData.format(date);
    }
    public static String getCalendarDateShow(Calendar cal){
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);// 获取日
        // Pads month and day to two digits, so month 3 day 5 ends in "-03-05".
        return year + "-" +(month<10?("0"+month):month) + "-" + (day<10?("0"+day):day);
    }
    public static String getEmailUsePassword(){
        SZXmlUtil xml = new SZXmlUtil("setting");
        return xml.getString("email_use_password");
    }
    public static void setEmailUsePassword(String password){
        SZXmlUtil xml = new SZXmlUtil("setting");
        // An empty or null value removes the key rather than storing an empty string.
        if(TextUtils.isEmpty(password)){
            xml.remove("email_use_password");
        }else {
            xml.put("email_use_password",password);
        }
    }

    /**
     * 判断是不是支出
     */
    public static boolean isCostType(String etType) {
        // Case-insensitive match on "EXPEND"; a null type gives false.
        return "EXPEND".equalsIgnoreCase(etType);
    }
    public static String toMoneyString(double result) {
        // Mode "1", which is also the stored default, and any unknown value use toMoneyString;
        // only "2" uses toStringReturn.
        String showMode = getMoneyShowMode();
        switch (showMode){
            case "1":
                return SZArithUtil.toMoneyString(result);
            case "2":
                return SZArithUtil.toStringReturn(result);
            default:
                return SZArithUtil.toMoneyString(result);
        }
    }
    public static boolean isNumericValue(String str)
    {
        // The whole string must match, so "5", "12" and "-1.5" match. An optional decimal point
        // must be followed by at least one digit.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        return pattern.matcher(str).matches();
    }
    public static void putEmailHistory(String tag,String  value){
        // Blank tags or values are ignored.
        if (!SZValidatorUtil.isValidString(tag) || !SZValidatorUtil.isValidString(value)){
            return;
        }
        List<String> list = getEmailHistoryList(tag);
        if (list == null){
            list = new ArrayList<>();
        }
        // A value already in the list returns early, so it neither repeats nor moves to the front.
        for (String info : list) {
            if (value.equals(info)){
                return;
            }
        }
        // Keeps at most three entries, newest first: adding d to [a, b, c] drops c and stores [d,
        // a, b].
        if (list.size() >= 3){
            list.remove(list.size() - 1);
        }
        list.add(0,value);
        SZXmlUtil xml = new SZXmlUtil("email_history");
        xml.put(tag,new Gson().toJson(list));
    }
    /**
     * Returns null for an invalid tag or when nothing valid is stored; otherwise it returns the
     * JSON list written by putEmailHistory.
     */
    public static List<String> getEmailHistoryList(String tag){
        if (!SZValidatorUtil.isValidString(tag)){
            return null;
        }
        SZXmlUtil xml = new SZXmlUtil("email_history");
        String string = xml.getString(tag);
        if (SZValidatorUtil.isValidString(string)){
            Gson gson = new Gson();
            return gson.fromJson(string,new TypeToken<List<String>>(){}.getType());
        }
        return null;
    }

    public static String getLimitWarningDesc(){
        return "持续记录，让每一分钱都更有价值";
    }
    public static String getLimitErrorDesc(){
        return "您的免费记账次数已用完";
    }

    /**
     * 钱的显示方式
     */
    public static void setMoneyShowMode(String showMode){
        SZXmlUtil xml = new SZXmlUtil("setting");
        xml.put("money_show_mode",showMode);
    }

    /**
     * 主页统计图的显示方式，年月周
     */
    public static void  setHomeStatisticsMode(String homeMode){
        SZXmlUtil xml = new SZXmlUtil("setting");
        xml.put("home_statistics_mode",homeMode);
    }

    /**
     * 钱的显示方式
     */
    public static String getMoneyShowMode(){
        // Unset means "1"; toMoneyString reads this value on every call.
        SZXmlUtil xml = new SZXmlUtil("setting");
        return xml.getString("money_show_mode","1");
    }

    /**
     * 主页统计图的显示方式，年月周
     */
    public static String getHomeStatisticsMode(){
        SZXmlUtil xml = new SZXmlUtil("setting");
        // Unset means "2".
        return xml.getString("home_statistics_mode","2");
    }

    /**
     * 是否显示用户自定义分类
     */
    public static boolean isShowAddUserDefineType(){
        SZXmlUtil xml = new SZXmlUtil("setting");
        // Unset means true, as for the nickname and see-money flags below.
        return xml.getBoolean("user_define_type",true);
    }

    /**
     * 显示账目备注
     */
    public static void setIsShowAccountNicknamne(boolean isSeeMoney){
        SZXmlUtil xml = new SZXmlUtil("setting");
        xml.put("account_nickname",isSeeMoney);
    }
    /**
     * 显示账目备注
     */
    public static boolean isShowAccountNicknamne(){
        SZXmlUtil xml = new SZXmlUtil("setting");
        return xml.getBoolean("account_nickname",true);
    }

    /**
     * 是否看钱
     */
    public static void setSeeMoney(boolean isSeeMoney){
        SZXmlUtil xml = new SZXmlUtil("setting");
        xml.put("is_see_money",isSeeMoney);
    }

    /**
     * 是否显示自定义分类
     */
    public static void setIsShowAddUserDefineType(boolean isNeedShow){
        SZXmlUtil xml = new SZXmlUtil("setting");
        xml.put("user_define_type",isNeedShow);
    }
    /**
     * 是否看钱
     */
    public static boolean isSeeMoney(){
        SZXmlUtil xml = new SZXmlUtil("setting");
        return xml.getBoolean("is_see_money",true);
    }
    /**
     * 修改分类信息
     * @return 是否需要刷新
     */
    public static boolean modifyClassification(ClassificationInfo oldInfo,ClassificationInfo newInfo){
        // Returns true only when both are non-null and ClassificationInfo.equals reports them
        // equal. It then copies the new name and image URL onto oldInfo in place, so holders of
        // oldInfo see the change.
        boolean isMustRefresh = false;
        if (newInfo == null || oldInfo == null || !newInfo.equals(oldInfo)){
            return isMustRefresh;
        }
        oldInfo.setEtName(newInfo.getEtName());
        oldInfo.setEtImageUrl(newInfo.getEtImageUrl());
        isMustRefresh = true;
        return isMustRefresh;
    }

    /**
     *  缓存至本地
     * @param flag
     */
    public static void setUsePassword(String flag) {
        // A valid flag is stored and turns the is_use_password switch on; anything else removes
        // the stored value and turns the switch off, keeping the switch and stored value in step.
        SZXmlUtil xml = new SZXmlUtil("setting");
        if(SZValidatorUtil.isValidString(flag)) {
            setOpenUsePassword(true);
            xml.put("use_password", flag);
        }else {
            setOpenUsePassword(false);
            xml.remove("use_password");
        }
    }

    /**
     *  缓存至本地
     * @return
     */
    public static String getUsePassword() {
        SZXmlUtil xml = new SZXmlUtil("setting");
        return xml.getString("use_password");
    }

    /**
     * 设置是否开启密码
     * @param flag
     */
    public static void setOpenUsePassword(boolean flag) {
        SZXmlUtil xml = new SZXmlUtil("setting");
        xml.put("is_use_password", flag);
    }

    /**
     * 判断是否开启密码
     * @return
     */
    public static boolean isOpenUsePassword(){
        SZXmlUtil xml = new SZXmlUtil("setting");
        return xml.getBoolean("is_use_password");
    }

    /**
     * 判断是否开启密码
     * @return
     */
    public static boolean judgeIsUsePassword(){
        // Requires all four: switch on, a valid stored password, user info present and gold
        // membership. The null check on user info runs before isGoldVip because && stops at the
        // first false.
        return isOpenUsePassword() && SZValidatorUtil.isValidString(getUsePassword() ) && UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().isGoldVip();
    }

    /**
     * Checks run in order and the first match decides. If isUsedByOneDay reports false, the result
     * is false. Gold membership also gives false. Silver with six or more days left gives false.
     * Any other case gives true. A silver membership ending in five days therefore returns true.
     */
    public static boolean isShowVideoVipHint(){
        if (!isUsedByOneDay()){
            logError("新用户，不显示看视频");
            return false;
        }
        if (UserManager.getInstance().isGoldVip()){
            logError("黄金会员，不显示看视频");
            return false;
        }
        if (UserManager.getInstance().isSilverVip()){
            // Validity time is treated as epoch milliseconds; an expired silver membership gives a
            // negative span and so returns true.
            long time = UserManager.getInstance().getSilverVipInfo().getMemberValidityTime()- System.currentTimeMillis();
            if (time >= (long)ONE_DAY * 6){
                logError("白银会员大于等于6天，不显示看视频");
                return false;
            }else {
                logError("老用户，白银会员，小于6天，显示看视频");
                return true;
            }
        }
        logError("老用户，没有任何会员，显示看视频");
        return true;
    }
}
