/*
 * Gathers string constants used as preference keys, preference file names and broadcast action
 * names. The fields are static but not final, so any caller can reassign them at runtime.
 */
package de.greenrobot.event.util;

public class StringsUtils {
    public static String TIME_IS_OFF_ON = "OnTimeModelActivity_IS_OFF_ON";//boolean存值
    public static String TIME_PREFS_NAME = "OnTimeModelActivity";//时间计划参数保留的文件名

    /**
     * Shares its value with ITEMISPOSITION, so both name the same stored entry within one
     * preferences file.
     */
    public static String SMART_MODE = "SmartModeByTimeDialog";//智能场景模式二默认存key值
    public static String LOW_IS_OFF_ON = "ScheduleByPowerActivity_IS_OFF_ON";//boolean存值
    public static String LOW_PREFS_NAME = "ScheduleByPowerActivity";//低电到停机计划参数保留的文件名
    public static String ITEMISPOSITION = "SmartModeByTimeDialog";//下拉列表默认选中key值

    public static String ISCURRENTINTIMESCOPE = "isCurrentInTimeScope";

    /**
     * Each action value below is distinct from every other.
     */
    public static String ACTION_REFRESH = "REFRESHADAPTER";
    public static String ACTION_SCHEDULETIME_KAI = "scheduletime_kai";
    public static String ACTION_SCHEDULETIME_GUAN = "scheduletime_guan";
    public static String ACTION_SCHEDULETIME_ADAPTER = "scheduletime_adapter";
    public static String ACTION_SCHEDULEPOWER_KAI = "schedulepower_kai";
    public static String ACTION_SCHEDULEPOWER_GUAN = "schedulepower_guan";
    //计划的通知广播
    public static String ACTION_SCHEDULE_NOTIFICATION = "schedule_time_notification";
}
