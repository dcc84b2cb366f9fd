/*
 * Keeps per-day quotas and minimum gaps for four actions (private messages, posts, follows and
 * likes), stored in the preferences held by State under keys starting with "pbl_". Callers ask an
 * xxxEnable method whether an action may run now, then call the matching doXxx to record it. The
 * do methods count without checking, so the check must come first. Every check and do call first
 * compares today's date with the cached one, and reloads or zeroes the counts when the date has
 * changed.
 */
package com.dordario.zenly.utils;

import android.content.SharedPreferences;

import com.dordario.zenly.data.State;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PublishLimit {
    public static final int maxSMSCount = 10;       // 私信发送数量
    public static final int maxDynamicCount = 50;   // 动态（朋友圈）发布数量
    public static final int maxFollowCount = 100;   // 关注数量
    public static final int maxLikeCount = 100;     // 点赞数量
    /**
     * Milliseconds, like the stored times: 60 000 ms between messages and between posts, and 3 000
     * ms below for follows and likes.
     */
    public static final int minInterval = 1000 * 60;              // 最小发送间隔：1分钟
    public static final int minFollowLikeInterval = 1000 * 3;  // 关注、点赞的最小间隔：3s
    /**
     * Key names without the prefix; the stored keys become "pbl_last_sms_time" and
     * "pbl_sms_count".
     */
    public static final String LAST_SMS_TIME = "last_sms_time";
    public static final String SMS_COUNT = "sms_count";

    /**
     * Epoch milliseconds from System.currentTimeMillis; 0 until an action of that kind is
     * recorded, which passes any interval check.
     */
    private long lastDynamicTime;                // 上一次发送动态（朋友圈）的时间
    private long lastSMSTime;

    private static PublishLimit _instance;
    /**
     * The first call builds the instance, and its constructor reads
     * State.getInstance().configPreferences, so that must already be set.
     */
    public static PublishLimit getInstance() {
        if(_instance != null) return  _instance;

        return _instance = new PublishLimit();
    }


    private static final String prefix = "pbl_";
    /**
     * Day the counts belong to, as yyyy-MM-dd in the device's default time zone.
     */
    private String date;
    private int SMSCount;                        // 已发送的私信数
    private int dynamicCount;                 // 已发送的动态数量
    private int followCount;                    // 已发送的关注数量
    private int likeCount;         // 已发送的点赞（发送好感度）数量
    private long lastFollowTime;
    private long lastLikeTime;
    private SharedPreferences prefs;
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private PublishLimit(){
        reset();
    }
    public void reset(){
        prefs = State.getInstance().configPreferences;
        date = sdf.format(new Date());
        String savedDate = prefs.getString(prefix + "date",null);
        // A missing date (null on first run) never equals today, so first use takes the new-day
        // branch.
        if(date.equals(savedDate)){
            SMSCount = prefs.getInt(prefix + SMS_COUNT,0);
            dynamicCount = prefs.getInt(prefix + "dynamic_count",0);
            followCount = prefs.getInt(prefix + "follow_count",0);
            likeCount = prefs.getInt(prefix + "like_count",0);

            lastSMSTime = prefs.getLong(prefix + LAST_SMS_TIME, 0);
            lastDynamicTime = prefs.getLong(prefix + "last_dynamic_time", 0);
            lastFollowTime = prefs.getLong(prefix + "last_follow_time",0);
            lastLikeTime = prefs.getLong(prefix + "last_like_time",0);
        }else{
            // Last-action times are not cleared, so gaps carry over midnight: a message at
            // 23:59:30 blocks SMSEnable until 00:00:30 although the count is 0.
            SMSCount = 0;
            dynamicCount = 0;
            followCount = 0;
            likeCount = 0;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(prefix + SMS_COUNT,SMSCount);
            editor.putInt(prefix + "dynamic_count",dynamicCount);
            editor.putInt(prefix + "follow_count",followCount);
            editor.putInt(prefix + "like_count",likeCount);

            // These store the in-memory times: 0 on a fresh instance, or the previous day's values
            // when reached from checkDayDiff.
            editor.putLong(prefix + LAST_SMS_TIME, lastSMSTime);
            editor.putLong(prefix + "last_dynamic_time", lastDynamicTime);
            editor.putLong(prefix + "last_follow_time", lastFollowTime);
            editor.putLong(prefix + "last_like_time", lastLikeTime);

            editor.putString(prefix + "date",date);
            editor.apply();
        }
    }
    // 日期变化时重置当日计数
    private void checkDayDiff(){
        String nowDate = sdf.format(new Date());
        if(!nowDate.equals(date)){
            reset();
        }
    }

    public boolean SMSEnable(){
        checkDayDiff();
        // True only while fewer than 10 messages are counted today and the last is more than 60
        // 000 ms old; the comparison is strict, so exactly 60 000 ms later still gives false.
        return SMSCount < maxSMSCount && lastSMSTime < System.currentTimeMillis() - minInterval;
    }
    public boolean dynamicEnable(){
        checkDayDiff();
        return dynamicCount < maxDynamicCount && lastDynamicTime < System.currentTimeMillis() - minInterval;
    }
    public boolean followEnable(){
        checkDayDiff();
        return followCount < maxFollowCount && lastFollowTime < System.currentTimeMillis() - minFollowLikeInterval;
    }
    public boolean likeEnable(){
        checkDayDiff();
        return likeCount < maxLikeCount && lastLikeTime < System.currentTimeMillis() - minFollowLikeInterval;
    }

    /**
     * Counts one message even when SMSEnable is false; apply updates the preferences in memory at
     * once and writes to disk in the background.
     */
    public void doSMS(){
        checkDayDiff();
        SMSCount++;
        lastSMSTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefix + SMS_COUNT, SMSCount);
        editor.putLong(prefix + LAST_SMS_TIME, lastSMSTime);
        editor.apply();
    }
    public void doDynamic(){
        checkDayDiff();
        dynamicCount++;
        lastDynamicTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefix + "dynamic_count",dynamicCount);
        editor.putLong(prefix + "last_dynamic_time",lastDynamicTime);
        editor.apply();
    }
    public void doFollow(){
        checkDayDiff();
        followCount++;
        lastFollowTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefix + "follow_count",followCount);
        editor.putLong(prefix + "last_follow_time",lastFollowTime);
        editor.apply();
    }
    public void doLike(){
        checkDayDiff();
        likeCount++;
        lastLikeTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefix + "like_count",likeCount);
        editor.putLong(prefix + "last_like_time",lastLikeTime);
        editor.apply();
    }

    /**
     * Getters skip the date check, so after midnight they can show the previous day's counts until
     * the next check or do call.
     */
    public int getSMSCount() {
        return SMSCount;
    }
    public long getLastSMSTime() {
        return lastSMSTime;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }
    public int getFollowCount() {
        return followCount;
    }

    public int getLikeCount() {
        return likeCount;
    }


    public long getLastDynamicTime() {
        return lastDynamicTime;
    }
}
