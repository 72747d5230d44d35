/*
 * Stores maps in Android SharedPreferences by Java-serializing them, Base64-encoding the bytes and
 * putting the text under the single key MARKCODE; reading reverses those steps. One save/read pair
 * handles a four-level map of Boolean flags, and the other handles a map of string lists in a file
 * the caller names. A save replaces whatever that file held under the key. A read returns null
 * when nothing is stored or decoding fails, after printing the exception.
 */
package com.jh.news.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.jh.common.login.ILoginService;
import com.jh.util.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapSharedPreferencesSave {
	private static final String MARKCODE = "bytesave";
	
	/**
	 * The map and every key and value in it must be serializable. Otherwise writeObject throws
	 * NotSerializableException, which is an IOException, so the trace is printed and the stored
	 * value is left unchanged.
	 */
	public static void saveObjectToShared(Map<String,Map<String, Map<String, Map<String, Boolean>>>> map, Context context) {
		// The nested read-flag map always lives in the readFlag preferences file, separate from
		// the files named by prefsName.
		SharedPreferences share = context.getSharedPreferences("readFlag", Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(map);
			String encoded = Base64Util.encode(baos.toByteArray());
			edit.putString(MARKCODE,encoded);
			// commit writes synchronously before returning, so a read made right after it sees the
			// new value.
			edit.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * prefsName names the preferences file, so each distinct prefsName keeps its own map under the
	 * same key.
	 */
	public static void saveObjectToSharedList(Map<String, List<String>> map, Context context,String prefsName) {
		SharedPreferences share = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(map);
			String encoded = Base64Util.encode(baos.toByteArray());
			edit.putString(MARKCODE,encoded);
			edit.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static Map<String,List<String>> readObjectFromSharedList(Context context,String prefsName){
		Map<String,List<String>> saved = null;
		SharedPreferences share = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		String result = share.getString(MARKCODE, "");
		if (!TextUtils.isEmpty(result)){
			byte[] base64 = Base64Util.decode(result);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			try {
				ObjectInputStream bis = new ObjectInputStream(bais);
				try {
					// The cast is unchecked because generic element types are not verified at
					// runtime. Stored data of another shape therefore fails only later, where a
					// key or value is used.
					saved = (Map<String,List<String>>)bis.readObject();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return saved;
	}
	
	
	
	public static Map<String,Map<String, Map<String, Map<String, Boolean>>>> readObjectFromShared(Context context){
		Map<String,Map<String, Map<String, Map<String, Boolean>>>> saved = null;
		SharedPreferences share = context.getSharedPreferences("readFlag", Activity.MODE_PRIVATE);
		String result = share.getString(MARKCODE, "");
		if (!TextUtils.isEmpty(result)){
			byte[] base64 = Base64Util.decode(result);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			try {
				ObjectInputStream bis = new ObjectInputStream(bais);
				try {
					saved = (Map<String,Map<String, Map<String, Map<String, Boolean>>>>)bis.readObject();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 仅当第一个键属于当前日期和当前账号时才返回缓存
		if(saved!=null){
		String firstKey = "";
		// The first key is whatever the deserialized map's iterator yields first, so the entry
		// tested depends on that map's own ordering. An empty map has no key to match and yields
		// null.
		Iterator<String> iterator = saved.keySet().iterator();
		if(iterator.hasNext()){
			firstKey = iterator.next();
		}
		// For a date D and account A the prefix is D_A. A first key starting with D_A passes, and
		// any other date or account discards the whole cache.
		if(firstKey.startsWith(ConfigureCache.CreenDate+"_"+ILoginService.getIntance().getAccount())){
			return saved;
		}else{
			return null;
		}
		}
		// Reached only when nothing was stored or reading failed, so it returns null.
		return saved;
	}

}
