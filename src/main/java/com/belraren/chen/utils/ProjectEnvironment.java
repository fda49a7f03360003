/*
 * Process-wide static settings and the command vocabulary. Screens read and write the mutable
 * fields directly. A value set in one screen, such as the host address after a connect or the
 * keyboard lock, is seen by all others until the process ends. Every command is one line: a name,
 * optionally followed by colon-separated arguments.
 */
package com.belraren.chen.utils;

import android.graphics.Point;

import com.belraren.chen.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目的配置信息与远程命令
 */
public class ProjectEnvironment {
	/** 被控机的地址与端口,连接成功后由SettingActivity改写 */
	public static String STRING_HOST_IP = "127.0.0.1";
	public static int INT_DEFAULT_PORT = 7788;
	public static int INT_DEFAULT_PORT_IMG = 7789;
	/** 被控机屏幕大小,连接时由被控机发来 */
	public static Point pointHostScreen = null;
	/** 触摸板大小 = 被控机屏幕 / FLOAT_SCALE */
	public static float FLOAT_SCALE = 1.0f;
	public static int INT_AFTER_SCALE_X = 0;
	public static int INT_AFTER_SCALE_Y = 0;
	/** 纯鼠标的灵敏度 */
	public static int INT_MOUSE_SENSE = 2;
	/** 锁定后才发送按键与菜单命令 */
	public static boolean BOOLEAN_LOCK_KEYBOAED = false;
	/** 广告列表地址 */
	public static String STRING_AD_URL = "http://localhost:8000/stubs/ads.json";
	public static List<AdBean> arrayListAdBeanDefault = new ArrayList<AdBean>();

	/**
	 * Preference key and value recording that the agreement was accepted; the tests show the
	 * welcome screen opens the agreement until this is saved.
	 */
	public static final String STRING_KEY_EUI = "eui";
	public static final String STRING_VALUE_EUI = "agree";
	/**
	 * Set to 1 once the user has answered the get-PC prompt; the connect button then goes straight
	 * to settings instead of the prompt.
	 */
	public static final String STRING_KEY_NOTIFY = "notify_get_pc";
	public static final String STRING_VALUE_NOTIFY = "1";
	/**
	 * Intent extra naming a saved keyboard for KeyBoardActivity to load.
	 */
	public static final String STRING_CASE_KEY = "case";
	public static final String YOUR_PHONE_DIMEN = "dimen";

	// 命令,每条一行
	public static final String STRING_COMMAND_MOUSE_DOWN = "mouseDown";
	public static final String STRING_COMMAND_MOUSE_UP = "mouseUp";
	public static final String STRING_COMMAND_MOVE = "move";
	/** 相对移动:moveBy:dx:dy */
	public static final String STRING_COMMAND_MOVE_BY = "moveBy";
	public static final String STRING_COMMAND_CLICK = "click";
	public static final String STRING_COMMAND_DOUBLE = "doubleClick";
	public static final String STRING_COMMAND_RIGHT = "rightClick";
	public static final String STRING_COMMAND_WHEEL = "wheel";
	public static final String STRING_COMMAND_KEY_DOWN = "keyDown";
	public static final String STRING_COMMAND_KEY_UP = "keyUp";
	public static final String STRING_COMMAND_DOS = "dos";
	/**
	 * The -1 coordinates mean the current mouse position, the same form RemoteOperateImpl sends
	 * for -1.
	 */
	public static final String STRING_COMMAND_DOUBLE_CLICK = STRING_COMMAND_DOUBLE + ":-1:-1";
	public static final String STRING_COMMAND_RIGHT_CLICK = STRING_COMMAND_RIGHT + ":-1:-1";
	public static final String STRING_COMMAND_CLOSE = "close";
	public static final String STRING_COMMAND_ENTER = "enter";
	public static final String STRING_COMMAND_LOCK_SCREEN = "lockScreen";
	public static final String STRING_COMMAND_PPT_F5 = "pptF5";
	public static final String STRING_COMMAND_PPT_ESC = "pptEsc";
	public static final String STRING_COMMAND_PPT_PRE = "pptPrevious";
	public static final String STRING_COMMAND_PPT_NEX = "pptNext";
	public static final String STRING_COMMAND_PPT_UP = "pptUp";
	public static final String STRING_COMMAND_PPT_DOWN = "pptDown";
	public static final String STRING_COMMMAND_START_IMG_SEND = "startImg";
	public static final String STRING_COMMAND_STOP_IMG_SEND = "stopImg";
}
