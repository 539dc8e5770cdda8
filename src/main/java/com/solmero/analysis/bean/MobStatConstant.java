/*
 * Holds the event names, type codes, post states, ad and game-life event codes used by the
 * analysis code, plus mutable server URLs. The host is picked once when the class loads: the dev
 * host is used when a ".analysis_debug" file exists at the root of external storage. The API URLs
 * are built from that host. recoveyHost later points all three request URLs at the recovery host
 * and records today's date in SPUtils under KEY_RECOVERY_TAG.
 */
package com.solmero.analysis.bean;

import android.os.Environment;

import com.solmero.analysis.logger.Logger;
import com.solmero.analysis.utils.SPUtils;
import com.solmero.analysis.utils.TimeUtils;

import java.io.File;

/**
 * 变量常量
 */

public class MobStatConstant {
	// 事件类型常量
	public static final String EVENT_REGISTER = "MOB_STAT_REGISTER";
	public static final String EVENT_START = "MOB_STAT_START";
	public static final String EVENT_AD_STATU="MOB_STAT_AD_STATU";
	// 事件对应常量type
	public static final int TYPE_REGISTER = 1;
	public static final int TYPE_LAUNCH = 2;
	
	//事件上报状态常量
	public static final int EVENT_UNPOST_STATU=0;
	/**
	 * Post state saved in the appStart "statu" column; only rows with EVENT_UNPOST_STATU are read
	 * back as pending launch events.
	 */
	public static final int EVENT_POSTED_STATU=1;
	
	//默认广告事件的发送间隔时间
	public static final int DEFAULT_POST_AD_EVENT_TIME=3*60*1000;
	
	//是否是测试环境
	public static boolean isDebug = new File(Environment.getExternalStorageDirectory() + "/.analysis_debug").exists();
	//版本号
	public  static String VERSION_CODE="15";
	
	public static String HOST_RECOVERY="http://stats.info.statshost.example";
	/**
	 * Static fields initialize in textual order, so isDebug must stay declared above HOST or it
	 * would still be false here.
	 */
	public static String HOST=isDebug?"http://dev.stats.api.statshost.example":"http://stats.api.statshost.example";
	/**
	 * These URLs are concatenated once, when the class initializes; assigning HOST afterwards does
	 * not change them, which is why recoveyHost rebuilds each one.
	 */
	public static String API_LAUNCH=MobStatConstant.HOST+"/StartUp";
	public static String API_ADEVENT=MobStatConstant.HOST+"/AdEvent";
	public static String API_GAME_DURATION=MobStatConstant.HOST+"/EndEvent";
	public static String API_COMMONEVENT="";
	
	public static String KEY_RECOVERY_TAG="recovery_date";
	
	//恢复域名
	public static void recoveyHost() {
		// HOST is reassigned first because the next three lines concatenate the new value, e.g.
		// API_LAUNCH becomes HOST_RECOVERY + "/StartUp".
		MobStatConstant.HOST=MobStatConstant.HOST_RECOVERY;
		MobStatConstant.API_LAUNCH=MobStatConstant.HOST+"/StartUp";
		MobStatConstant.API_ADEVENT=MobStatConstant.HOST+"/AdEvent";
		MobStatConstant.API_GAME_DURATION=MobStatConstant.HOST+"/EndEvent";
		// With no SPUtils instance the date is not stored, but the URLs stay switched for the rest
		// of the process.
		if (SPUtils.getInstance() != null) {
			SPUtils.getInstance().putString(MobStatConstant.KEY_RECOVERY_TAG,TimeUtils.getTodayDate());
		}
		
		Logger.e("PingHost", "Analysis recovery Host:" + MobStatConstant.HOST);
	}
	
	//广告事件类型常量
	/** 控制台请求 */
	public static final String AD_REQEUST = "0";
	/** 广告加载 */
	public static final String AD_LOAD = "1";
	/** 展示(预曝光) */
	public static final String AD_PRE = "2";
	/** 广告点击  */
	public static final String AD_CLICK = "3";
	/** 广告关闭 */
	public static final String AD_CLOSE = "4";
	/** 广告加载失败 */
	public static final String AD_FAIL = "5";
	/** 广告奖励 */
	public static final String AD_REWARD = "6";
	
	
	/** 游戏时长事件 游戏启动*/
	public static final int EVENT_GAME_LIFE_START = 0;
	/** 游戏时长事件 结束*/
	public static final int EVENT_GAME_LIFE_END = 1;
	/** 游戏时长事件 游戏暂停*/
	public static final int EVENT_GAME_LIFE_PAUSE = 2;
	/** 游戏时长事件 恢复*/
	public static final int EVENT_GAME_LIFE_RESUME = 3;
	/** 游戏时长事件 游戏偏移*/
	public static final int EVENT_GAME_LIFE_DEVIATION = 4;
}
