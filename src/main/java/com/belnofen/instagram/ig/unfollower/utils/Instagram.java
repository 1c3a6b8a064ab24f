/*
 * Talks to Instagram's private mobile API through one Apache HttpClient, whose cookie store is
 * restored from UserShareUtils when the object is built. GET requests go through doRequest, which
 * throws LoginRequestExecption when the body mentions login_required. POST requests go through
 * request, which saves the csrftoken cookie and returns null on any failure. login and unFollow
 * put their parameters in sorted maps, serialise them to JSON and sign them with signParams. The
 * overloads that take an Activity run the work on a new thread and post the result back with
 * runOnUiThread.
 */
package com.belnofen.instagram.ig.unfollower.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.belnofen.instagram.ig.unfollower.LoginRequestExecption;
import com.belnofen.instagram.ig.unfollower.bean.LoginResponse;
import com.belnofen.instagram.ig.unfollower.bean.Response;
import com.belnofen.instagram.ig.unfollower.bean.User;
import com.belnofen.instagram.ig.unfollower.bean.UsersResponse;
import com.belnofen.instagram.ig.unfollower.callback.LoginCallBack;
import com.belnofen.instagram.ig.unfollower.callback.RequestCallback;
import com.belnofen.instagram.ig.unfollower.callback.UsersCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class Instagram {
	/**
	 * Built once when the class loads: a fixed app and OS description, plus the device's
	 * manufacturer and model, sent on every GET and POST.
	 */
	private static final String USER_AGENT = "Instagram 7.16.0 Android (18/4.3; 320dpi; 720x1280; "
			+ Build.MANUFACTURER + "; " + Build.MODEL + "; armani; qcom; en_US)";
	private Gson mGson;
	private Context mContext;
	private UserShareUtils mUserShareUtils;
	/**
	 * Shared by every request, so the cookies from login are sent on all later calls.
	 */
	private DefaultHttpClient mDefaultHttpClient;

	public Instagram(Context context) {
		this.mGson = new Gson();
		this.mContext = context;
		this.mUserShareUtils = new UserShareUtils(context);
		try {
			this.mDefaultHttpClient = getDefaultHttpClient();
			List<Cookie> cookies = this.mUserShareUtils.getCookies();
			// With no saved cookies the client keeps its own empty store; any failure while
			// building the client is only printed.
			if (cookies != null) {
				BasicCookieStore store = new BasicCookieStore();
				for (int i = 0; i < cookies.size(); i++) {
					store.addCookie(cookies.get(i));
				}
				this.mDefaultHttpClient.setCookieStore(store);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one page of the accounts the user follows, with the stored csrftoken as rank_token.
	 * max_id is added only after the first page, e.g. nextMaxId "abc" appends "&max_id=abc".
	 */
	private UsersResponse getUserFollowing(Long userId, String nextMaxId)
			throws Exception {
		String uri = "friendships/" + userId + "/following/?ig_sig_key_version=4&rank_token="
				+ this.mUserShareUtils.getToken();
		if (nextMaxId != null) {
			uri = uri + "&max_id=" + nextMaxId;
		}
		return this.mGson.fromJson(doRequest(uri), UsersResponse.class);
	}

	// Signs the JSON body with HMAC-SHA256 and appends the URL-encoded body
	public static String signParams(String json) {
		// The digest is the lowercase hex HMAC-SHA256 of the JSON, 64 characters long, placed
		// before the dot.
		String signed = RequestUtils.format(json, "IG_SIG_KEY_PLACEHOLDER");
		return "ig_sig_key_version=4&signed_body=" + signed
				+ "." + RequestUtils.encode(json);
	}

	/**
	 * true keeps the 36-character hyphenated form; false removes the four hyphens, leaving 32 hex
	 * characters.
	 */
	public static String createUUID(boolean upperCase) {
		String uuid = UUID.randomUUID().toString();
		if (!upperCase) {
			uuid = uuid.replaceAll("-", "");
		}
		return uuid;
	}

	private HttpResponse execute(HttpRequestBase httpRequestBase)
			throws Exception {
		return this.mDefaultHttpClient.execute(httpRequestBase);
	}

	/**
	 * Scans Set-Cookie headers and stops at the first one that contains csrftoken=, e.g.
	 * "csrftoken=abc123; Path=/" stores "abc123". If no ';' follows the value, indexOf gives -1,
	 * substring throws, and the method returns without storing anything. An empty value is never
	 * stored.
	 */
	private void saveToken(HttpResponse response) {
		Header[] headers = response.getHeaders("Set-Cookie");
		for (Header header : headers) {
			String cookie = header.getValue();
			if (cookie.contains("csrftoken=")) {
				try {
					int csrftokenIndex = cookie.indexOf("csrftoken=")
							+ "csrftoken=".length();
					int end = cookie.indexOf(";", csrftokenIndex);
					String token = cookie.substring(csrftokenIndex, end);
					if ((token != null) && (token.length() > 0)) {
						this.mUserShareUtils.putToken(token);
					}
				} catch (Exception ex) {
					return;
				}
				return;
			}
		}
	}

	/**
	 * Fetches one page of followers; rank_token here is "<userId>_<uuid>" from getUerCode, not the
	 * csrftoken used for the following list.
	 */
	private UsersResponse getUserFollowers(Long userId, String nextMaxId)
			throws Exception {
		String uri = "friendships/" + userId + "/followers/?ig_sig_key_version=4&rank_token="
				+ this.mUserShareUtils.getUerCode();
		if (nextMaxId != null) {
			uri = uri + "&max_id=" + nextMaxId;
		}
		return this.mGson.fromJson(doRequest(uri), UsersResponse.class);
	}

	/**
	 * Starts with a null cursor, so the first request has no max_id, and loops until a page
	 * returns no next_max_id. A page without a users field makes addAll throw, and
	 * LoginRequestExecption from doRequest reaches the caller.
	 */
	private List<User> getUserFollowers(Long userId) throws Exception {
		List<User> usersList = new ArrayList<>();
		String nextMaxId = null;
		do {
			UsersResponse response = getUserFollowers(userId, nextMaxId);
			usersList.addAll(response.getUsers());
			nextMaxId = response.getNext_max_id();
		} while (nextMaxId != null);
		return usersList;
	}

	/**
	 * Same paging loop as the followers one, over the following endpoint.
	 */
	private List<User> getUserFollowering(Long userId) throws Exception {
		List<User> usersList = new ArrayList<>();
		String nextMaxId = null;
		do {
			UsersResponse response = getUserFollowing(userId, nextMaxId);
			usersList.addAll(response.getUsers());
			nextMaxId = response.getNext_max_id();
		} while (nextMaxId != null);
		return usersList;
	}

	/**
	 * Sets ShareUtils' first-run flag to false the first time; later calls find it already false
	 * and change nothing.
	 */
	public void checkIsFirsetRun(long userId, Activity activity) {
		ShareUtils shareUtils = new ShareUtils(activity);
		if (shareUtils.isFirstRun()) {
			shareUtils.setFirstRun(false);
		}
	}

	public void getUsers(final Activity activity, final long userId,
			final UsersCallback callback) {
		new Thread(new Runnable() {
			List<User> followers;
			List<User> following;
			UsersResponse response;

			public void run() {
				try {
					checkIsFirsetRun(3047342340L, activity);
					// Both lists load in full, one after the other, on this worker thread before
					// they are compared.
					this.followers = getUserFollowers(userId);
					this.following = getUserFollowering(userId);

					this.response = new UsersResponse();
					// Keeps the followed users that aren't in the followers list, e.g. following
					// [A, B, C] and followers [B] give [A, C]. Each contains call scans the whole
					// followers list.
					if ((this.followers != null) && (this.following != null)) {
						this.response.setUsers(new ArrayList<>());
						for (User user : this.following) {
							if (!this.followers.contains(user)) {
								this.response.getUsers().add(user);
							}
						}
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							callback.onResult(response);
						}
					});
				} catch (LoginRequestExecption e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							callback.loginRequired();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					this.followers = null;
					this.following = null;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							callback.onResult(response);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The pooled connection manager lets the list loads and the unfollows run on their own threads
	 * at the same time.
	 */
	private DefaultHttpClient getDefaultHttpClient() throws Exception {
		return new DefaultHttpClient(new PoolingClientConnectionManager());
	}

	public UserShareUtils getUserShareUtils() {
		return this.mUserShareUtils;
	}

	/**
	 * The TreeMap keeps the keys in alphabetical order, so the JSON that gets signed has a fixed
	 * key order. guid is the stored user id, 0 before the first login, and phone_id is a new
	 * random UUID on each attempt.
	 */
	public LoginResponse login(String userName, String password)
			throws Exception {
		Map<String, Object> params = new TreeMap<>();
		params.put("device_id", getDiviceId(this.mContext));
		params.put("guid", this.mUserShareUtils.getUserId());
		params.put("phone_id", createUUID(true));
		params.put("username", userName);
		params.put("password", password);
		params.put("login_attempt_count", "0");
		String json = request("accounts/login/",
				signParams(RequestUtils.ObjectToString(params)));
		LoginResponse response = this.mGson.fromJson(json, LoginResponse.class);
		// Only a successful login stores the user id and current cookies for later runs. A failed
		// request gives no response, which the callback reports as a failed login.
		if (response != null && response.getLogged_in_user() != null) {
			this.mUserShareUtils.putUserId(response.getLogged_in_user().getPk());
			List<Cookie> cookies = this.mDefaultHttpClient
					.getCookieStore().getCookies();
			this.mUserShareUtils.putCookies(cookies);
		}
		return response;
	}

	/**
	 * Sends the stored uuid, user id and csrftoken with the target id in a signed body. When
	 * request fails it returns null, and Gson turns a null string into a null Response.
	 */
	public Response unFollow(long userId) throws Exception {
		Map<String, String> params = new TreeMap<>();
		params.put("_uuid", this.mUserShareUtils.getUUID());
		params.put("_uid", String.valueOf(this.mUserShareUtils.getUserId()));
		params.put("_csrftoken", this.mUserShareUtils.getToken());
		params.put("user_id", String.valueOf(userId));
		String json = request("friendships/destroy/" + userId + "/",
				signParams(RequestUtils.ObjectToString(params)));
		return this.mGson.fromJson(json, Response.class);
	}

	/**
	 * Prefixes the device's ANDROID_ID with "android-" for the device_id login parameter.
	 */
	public String getDiviceId(Context context) {
		return "android-"
				+ Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
	}

	/**
	 * Public paging loop over the followers endpoint that collects every page until next_max_id is
	 * null.
	 */
	public List<User> getUserFrieds(Long userId) throws Exception {
		List<User> result = new ArrayList<>();
		String nextMaxId = null;
		do {
			UsersResponse response = getUserFollowers(userId, nextMaxId);
			result.addAll(response.getUsers());
			nextMaxId = response.getNext_max_id();
		} while (nextMaxId != null);
		return result;
	}

	/**
	 * Exceptions are only printed, so on failure the callback is never called.
	 */
	public void unFollow(final Activity activity, final long userId,
			final RequestCallback callback) {
		new Thread(new Runnable() {
			Response response;

			public void run() {
				try {
					this.response = unFollow(userId);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							callback.onResult(response);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A thrown exception is only printed and the callback isn't called; a request that fails
	 * inside request still calls back, with a null response.
	 */
	public void login(final Activity activity, final String username,
			final String password, final LoginCallBack callBack) {
		new Thread(new Runnable() {
			LoginResponse response;

			public void run() {
				try {
					this.response = login(username, password);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							callBack.onResult(response);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Reads the whole body before releasing the entity. Any body that contains the text
	 * login_required throws, whatever else it holds, and other errors reach the caller.
	 */
	public String doRequest(String url) throws Exception {
		HttpGet httpget = new HttpGet(apiAddress() + url);
		httpget.setHeader("Connection", "close");
		httpget.setHeader("Accept", "*/*");
		httpget.setHeader("Content-type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		httpget.setHeader("Cookie2", "$Version=1");
		httpget.setHeader("Accept-Language", "en-US");
		httpget.setHeader("User-Agent", USER_AGENT);
		HttpResponse response = execute(httpget);
		String body = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		if ((body != null) && (body.contains("login_required"))) {
			throw new LoginRequestExecption();
		}
		return body;
	}

	/**
	 * The API's base address: the instagram.api system property, else Instagram's own server.
	 */
	private static String apiAddress() {
		return System.getProperty("instagram.api", "https://i.instagram.com/api/v1/");
	}

	/**
	 * Sends postBody as UTF-8 bytes and sets no entity when it is null. saveToken runs before the
	 * body is read, so a new csrftoken is kept even if reading the body fails. Every error is
	 * caught and null is returned, unlike doRequest.
	 */
	public String request(String uri, String postBody) throws Exception {
		HttpPost httppost = new HttpPost(apiAddress() + uri);
		httppost.setHeader("Connection", "close");
		httppost.setHeader("Accept", "*/*");
		httppost.setHeader("Content-type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		httppost.setHeader("Cookie2", "$Version=1");
		httppost.setHeader("Accept-Language", "en-US");
		httppost.setHeader("User-Agent", USER_AGENT);
		if (postBody != null) {
			httppost.setEntity(new ByteArrayEntity(postBody.getBytes("UTF-8")));
		}
		String result = null;
		try {
			HttpResponse response = execute(httppost);
			saveToken(response);
			String respondedString = EntityUtils.toString(response.getEntity());
			response.getEntity().consumeContent();
			result = respondedString;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
