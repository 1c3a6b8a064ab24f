/*
 * Stores the login session in SharedPreferences: the user id, csrftoken and a device UUID in the
 * "prefs" file, and the cookies, Java-serialised and Base64-encoded, in the default preferences.
 * Instagram reads these to build request parameters and reloads the cookies into its HTTP client
 * at startup. Building an instance makes sure a UUID exists, generating one if none is stored.
 * Every write uses commit except putCookies, which uses apply.
 */
package com.belnofen.instagram.ig.unfollower.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.belnofen.instagram.ig.unfollower.bean.SerializableCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.cookie.Cookie;

public class UserShareUtils {

	private Context mContext;

	/**
	 * A UUID is generated only when none is stored. clear() stores null, which removes the key, so
	 * the next instance after clear creates a fresh one.
	 */
	public UserShareUtils(Context context) {
		this.mContext = context;
		if (getUUID() == null)
			putUUID(parseUUID(true));
	}

	/**
	 * true keeps the hyphenated 36-character form; false strips the hyphens.
	 */
	public static String parseUUID(boolean isUpperCase) {
		String uuid = UUID.randomUUID().toString();
		if (!isUpperCase) {
			uuid = uuid.replaceAll("-", "");
		}
		return uuid;
	}

	public void putUserId(Long userID) {
		SharedPreferences.Editor editor = this.mContext.getSharedPreferences(
				"prefs", Context.MODE_PRIVATE).edit();
		editor.putLong("userId", userID);
		editor.commit();
	}

	public void putToken(String token) {
		SharedPreferences.Editor editor = this.mContext.getSharedPreferences(
				"prefs", Context.MODE_PRIVATE).edit();
		editor.putString("token", token);
		editor.commit();
	}

	/**
	 * Wraps each Cookie in SerializableCookie, writes the array with Java serialisation, then
	 * Base64-encodes the bytes for storage as a string under "cookies".
	 */
	public void putCookies(List<Cookie> cookies) {
		final SerializableCookie[] serializableCookies = new SerializableCookie[cookies
				.size()];
		for (int i = 0; i < cookies.size(); i++) {
			serializableCookies[i] = new SerializableCookie(cookies.get(i));
		}

		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this.mContext).edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(serializableCookies);
			final byte[] cookiesBytes = baos.toByteArray();
			oos.close();
			baos.close();

			final ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			final Base64OutputStream base64os = new Base64OutputStream(baos2,
					android.util.Base64.DEFAULT);

			base64os.write(cookiesBytes);
			// Closing the Base64 stream writes its last encoded bytes; baos2 is read only after
			// that.
			base64os.close();
			baos2.close();

			editor.putString("cookies", new String(baos2.toByteArray()));
			editor.apply();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isLogin() {
		// Needs both a stored token and a nonzero user id; the default of 0 counts as logged out.
		return (getToken() != null) && (getUserId() != 0L);
	}

	public String getToken() {
		return this.mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(
				"token", null);
	}

	public void putUUID(String uuid) {
		SharedPreferences.Editor editor = this.mContext.getSharedPreferences(
				"prefs", Context.MODE_PRIVATE).edit();
		editor.putString("uuid", uuid);
		editor.commit();
	}

	public Long getUserId() {
		return this.mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
				.getLong("userId", 0L);
	}

	public String getUUID() {
		return this.mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("uuid",
				null);
	}

	/**
	 * Joins the user id and the UUID, e.g. 42 and "ab12-..." give "42_ab12-...", or "0_<uuid>"
	 * before a login.
	 */
	public String getUerCode() {
		return getUserId() + "_" + getUUID();
	}

	/**
	 * Removes the UUID, resets the user id to 0 and drops the cookies; the csrftoken stays.
	 */
	public void clear() {
		putUUID(null);
		putUserId(0L);
		clearCookies();
	}

	public void clearCookies() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this.mContext).edit();
		editor.putString("cookies", null);
		editor.commit();
	}

	/**
	 * Gives null when nothing is stored, because the "{}" default has length 2, and also after
	 * clearCookies, since storing null removes the key.
	 */
	public List<Cookie> getCookies() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this.mContext);

		byte[] bytes = preferences.getString("cookies", "{}").getBytes();
		if ((bytes.length == 0) || (bytes.length == 2)) {
			return null;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		InputStream base64IS = new Base64InputStream(bais,
				android.util.Base64.DEFAULT);
		List<Cookie> result = new ArrayList<>();
		try {
			ObjectInputStream ois = new ObjectInputStream(base64IS);
			SerializableCookie[] containers = (SerializableCookie[]) ois
					.readObject();
			for (int i = 0; i < containers.length; i++)
				result.add(containers[i].getCookie());
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
