/*
 * Stores one key/value string pair as an ORMLite row. The key field is the table id, and the
 * static strings give the key names the app uses for flags and counters such as unread counts, tab
 * messages and guide-page markers.
 */
package com.brivetec.consumer.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PageContent implements Serializable {
	private static final long serialVersionUID = -4867166580262021162L;
	/**
	 * Because id = true, key is the primary key, so each key name maps to at most one row.
	 */
	@DatabaseField(id = true)
	private String key;
	@DatabaseField
	private String value;

	/**
	 * These four keys are for the tab messages, one key per tab index.
	 */
	public static String tabMsg_0 = "tabMsg_0";
	public static String tabMsg_1 = "tabMsg_1";
	public static String tabMsg_2 = "tabMsg_2";
	public static String tabMsg_3 = "tabMsg_3";

	public static String register = "register";// 注册钱包
	public static String newFriendNum = "newFriendNum";// 添加朋友
	public static String newRegister = "newRegister";// 新注册的用户要更新好友页提示
	public static String msgUnreadCount ="msgUnreadCount";
	public static String hasPayPassword="hasPayPassword";
	public static String bombTime ="bombTime";
	public static String phonebookCount ="phonebookCount";// 通讯录更新
	public static String gestureTime ="gestureTime";// 手势密码显示时间
	public static String keyboard ="keyboard";// 自定义键盘
	public static String guide_x1 = "guide_x1";// 新手指导页
	public static String guide_x2 = "guide_x2";// 新手指导页
	public static String guide_x3 = "guide_x3";// 新手指导页
	public static String guide_x4 = "guide_x4";// 新手指导页
	public static String guide_x5 = "guide_x5";// 新手指导页

	/**
	 * ORMLite builds rows through a no-argument constructor, so this one must stay even if other
	 * constructors are added.
	 */
	public PageContent() {
		super();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
