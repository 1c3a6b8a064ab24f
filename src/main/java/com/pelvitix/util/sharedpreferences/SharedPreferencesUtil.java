/*
 * Wraps private SharedPreferences files named by setting. It offers single-string save, get and
 * remove, plus an ordered string list. In that list each string is stored as a key whose int value
 * is its position. Every write commits synchronously before returning.
 */
package com.pelvitix.util.sharedpreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedPreferencesUtil {
	private static SharedPreferences getSharedPreferences(Context context,String setting){
		SharedPreferences sp= context.getSharedPreferences(setting, Context.MODE_PRIVATE);
		return sp;
	}
	@SuppressLint("CommitPrefEdits")
	private static SharedPreferences.Editor getSharedPreferencesEditor(Context context,String setting){
		SharedPreferences sp=getSharedPreferences(context,setting);
		SharedPreferences.Editor spEditor = sp.edit();
		return spEditor;
	}
	public static void save(Context context,String setting,String key,String content){
		SharedPreferences.Editor editor = getSharedPreferencesEditor(context,setting);
		editor.putString(key, content);
		editor.commit();
	}
	public static String get(Context context,String setting,String key){
		SharedPreferences sp = getSharedPreferences(context,setting);
		// Returns null when the key has never been saved.
		String val = sp.getString(key, null);
		return val;
	}
	public static void remove(Context context,String setting,String key){
		SharedPreferences.Editor editor = getSharedPreferencesEditor(context,setting);
		editor.remove(key);
		editor.commit();
	}
	/**
	 * Returns the stored keys, each placed at the index saved as its value.
	 */
	public static String[] getStringArray(Context context,String setting){
		SharedPreferences sp = getSharedPreferences(context,setting);
		Map<String, ?> all = sp.getAll();
		// Assumes every entry in this setting is an int index from 0 to size-1. Each key is
		// written into the slot its index names.
		String[] curSticker = new String[all.size()];
		for(String key :all.keySet()){
			curSticker[sp.getInt(key, 0)] = key;
		}
		return curSticker;
	}
	public static void addStringToArray(Context context,String setting,String value,int limitNum,boolean allowRepetition){
		SharedPreferences.Editor editor = getSharedPreferencesEditor(context,setting);
		if(allowRepetition){
			SharedPreferences sp = getSharedPreferences(context,setting);
			Map<String, ?> all = sp.getAll();
			// Once the list holds limitNum entries, nothing is written, even if value is already
			// stored.
			if(all.size() == limitNum){
				return;
			}
			// The value is stored as a key with the next index; a value already stored keeps its
			// index, so the indices stay below the entry count.
			if(!all.containsKey(value)) editor.putInt(value, all.size());
		}else{
			// The value is moved to the end. For a stored list [a,b,c] and value b, the list
			// becomes [a,c,b].
			String[] allSkin = getStringArray(context,setting);
			List<String> asList = new ArrayList<String>();
			for (String string : allSkin) {
				asList.add(string);
			}
			if(asList.contains(value)){
				asList.remove(value);
			}
			// The size is checked after removing an existing copy, so re-adding a stored value
			// still works when the list is full. A new value is dropped when the list is full.
			if(asList.size() == limitNum){
				return;
			}
			asList.add(value);
			// Every index is rewritten so the positions stay contiguous after the move.
			for (int i = 0; i < asList.size(); i++) {
				editor.putInt(asList.get(i), i);
			}
		}
		editor.commit();
	}
}
