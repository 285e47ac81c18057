/*
 * Loads settings once from an Android XML resource named by configName into two static maps: plain
 * values go into configMap, and elements marked type="list" become lists of per-ITEM maps in
 * listMap. While parsing, a CONFIG_TAG element picks the environment name. Elements inside a TAG
 * block count only when its name matches that environment, while elements outside any TAG block
 * always count. init must run with a Context before the getters see anything, and reSetConfigTAG
 * overrides the environment and parses again. The maps are never cleared, so a later parse
 * overwrites keys but keeps the earlier ones.
 */
package com.jalbetro.onehit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 全局配置:url等
 * 
 */
public class AppConfig {
	protected static final String TAG = AppConfig.class.getSimpleName();
	public static String configName = "url";
	private static boolean is_inited = false;
	/**
	 * Keys are the element names exactly as written in the XML, so lookups are case-sensitive even
	 * though tags are matched ignoring case.
	 */
	private static HashMap<String, String> configMap = new HashMap<String, String>();
	private static HashMap<String, ArrayList<HashMap<String, String>>> listMap = new HashMap<String, ArrayList<HashMap<String, String>>>();

	/**
	 * configTAG可以由外填写
	 */
	private static String configTAG = null;

	@SuppressLint("NewApi")
	public static void init(Context context) {
		Log.w(TAG, TAG + ".init() IS_INIT=" + is_inited + ": " + context);
		if (context == null) {
			Log.i(TAG, "There is no Context. Is this on the lock screen?");
			return;
		}

		if (is_inited) {
			return;
		}
		// This is set before the resource lookup, so a failed lookup below also stops later calls
		// from retrying.
		is_inited = true;

		// getIdentifier returns 0 when this package has no xml resource with that name.
		int id = context.getResources().getIdentifier(configName, "xml", context.getPackageName());
		if (id == 0) {
			try {
				throw new Exception("res/xml/config.xml not found...", new FileNotFoundException());
			} catch (Exception e) {
				e.printStackTrace();
				Log.w(TAG, configName + ".xml missing. Ignoring...");
				return;
			}
		}

		// While configTag is still empty, a TAG block is selected only when its name attribute
		// trims to an empty string.
		String configTag = "";
		boolean flagTag = false; // 默认flag为false，configTag 为空
		boolean isConfigInTag = false; // 默认 isConfigInTag为false，注意这两个变量的默认值
		boolean isListTag = false;
		boolean isListItemTag = false;
		String currentListTag = "";
		ArrayList<HashMap<String, String>> currentList = null;
		HashMap<String, String> currentItem = null;

		Log.i(TAG, "init " + TAG + " begin =======================");
		XmlResourceParser xml = context.getResources().getXml(id);
		// Starting at -1 makes the first pass skip both branches and only advance the parser to
		// its first event.
		int eventType = -1;
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				String strNode = xml.getName();
				/*
				 * 外部设置的configTAG优先于配置文件中的CONFIG_TAG
				 */
				if (strNode.equalsIgnoreCase("CONFIG_TAG")) {
					String value = xml.getAttributeValue(null, "value");
					// The override wins and is recorded even when the file value is blank; a blank
					// file value on its own is ignored.
					if (configTAG == null) {
						if (value != null && !"".equals(value.trim())) {
							configTag = value;
							configMap.put(strNode, value);
							Log.w(TAG, "当前配置的环境configTag=" + configTag);
						}
					}else{
						configTag=configTAG;
						configMap.put(strNode, configTAG);
					}
				} else if (strNode.equalsIgnoreCase("TAG")) {
					isConfigInTag = true;
					String value = xml.getAttributeValue(null, "name");
					// The trimmed name must match exactly, including case; for example, configTag
					// "test" selects name=" test " but not "Test".
					if (value != null && configTag.equals(value.trim())) {
						flagTag = true;
					}
				} else if (flagTag || !isConfigInTag) { // 处理TAG为空和或者TAG匹配的情况
					String value = xml.getAttributeValue(null, "value");
					// list item
					String type = xml.getAttributeValue(null, "type");
					// Starts a fresh list under this element's name, replacing any list of that
					// name from an earlier parse.
					if (type != null && "list".equalsIgnoreCase(type.trim())) {
						isListTag = true;
						currentListTag = strNode;
						currentList = new ArrayList<HashMap<String, String>>();
						listMap.put(currentListTag, currentList);
					}
					if (isListTag) {
						// For example, servers type="list" holding an ITEM with host value="a"
						// yields listMap servers -> [{host=a}]; children that sit outside an ITEM
						// are dropped.
						if (strNode.equalsIgnoreCase("ITEM")) {
							isListItemTag = true;
							currentItem = new HashMap<String, String>();
							currentList.add(currentItem);
						} else if (isListItemTag && value != null && !"".equals(value.trim())) {
							currentItem.put(strNode, value);
						}
					} else {
						// Blank values are skipped, so they never overwrite an earlier value for
						// the same key.
						if (value != null && !"".equals(value.trim())) {
							configMap.put(strNode, value);
							Log.d(TAG, strNode + " = " + value);
						}
					}
				}
			} else if (eventType == XmlResourceParser.END_TAG) {
				String strNode = xml.getName();
				// Leaving a TAG block clears the selection, so each later block must match again
				// on its own.
				if (strNode.equalsIgnoreCase("TAG")) {
					isConfigInTag = false;
					flagTag = false;
				} else if (strNode.equalsIgnoreCase(currentListTag)) {
					isListTag = false;
				} else if (isListTag && strNode.equalsIgnoreCase("ITEM")) {
					isListItemTag = false;
				}
			}
			// Parse errors are only printed, and the loop then calls next() again with the
			// previous event type.
			try {
				eventType = xml.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		xml.close();
		Log.i(TAG, "init " + TAG + " end =======================");
	}

	/**
	 * Returns the shared map itself, so a caller's changes are seen by every reader.
	 */
	public static HashMap<String, String> getConfigMap() {
		return configMap;
	}

	public static String getConfig(String key) {
		return configMap.get(key);
	}

	public static ArrayList<HashMap<String, String>> getList(String key) {
		return listMap.get(key);
	}

	/**
	 * Also copies the loaded value into the override field, so any later parse uses it in
	 * preference to the file.
	 */
	public static String getConfigTAG() {
		configTAG = configMap.get("CONFIG_TAG");
		return configTAG;
	}

	/**
	 * 为了动态切换服务器地址做处理
	 * @param configTAG  要切换到的环境名
	 */
	public static void reSetConfigTAG(Context context ,String configTAG) {
		/**
		 * 改值后为保证其管用，需要手动重新载入配置文件，那么.is_inited需要设为flase，然后重新调用
		 * .init(Context context)初始化
		 */
		AppConfig.configTAG = configTAG;
		// Clearing the flag lets init parse again; values already in the maps stay unless they are
		// overwritten.
		is_inited = false;
		AppConfig.init(context);
	}
	/**
	 * 遍历configMap根据url name获取配置的url
	 * @param name
	 * @return
	 */
	public static String getUrlByName(String name){
		// The result is hostname followed by the value for name, so hostname "A" and login "B"
		// give "AB". A name with no non-empty value gives hostname alone, which is null if
		// hostname was never loaded.
		if ("filePath".equals(name)){
			return"";
		}else if("videoUrl".equals(name)){
			return "";
		}else if(TextUtils.isEmpty(configMap.get(name))){
			return configMap.get("hostname");
		}
		return configMap.get("hostname") + configMap.get(name);
	}

	public static String getHost(){
		return configMap.get("hostname");
	}

	/**
	 * 遍历configMap根据url name获取配置的url
	 * @param name
	 * @return
	 */
	public String getUrlByName2(String name){
		if ("filePath".equals(name)){
			return"";
		}else if("videoUrl".equals(name)){
			return "";
		}else if(TextUtils.isEmpty(configMap.get(name))){
			return configMap.get("hostname");
		}
		return configMap.get("hostname") + configMap.get(name);
	}
}
