package com.bellalia.kuaifen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.bellalia.kuaifen.entity.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * HTTP helpers of UserService. Every call with a context sends the session cookie kept in
 * SharedPreferences "app-cookie" under "user-cookie", which the login stores. A failed call answers "".
 */
public class Utils {

	public static final String BASE_URL = "http://api.service.example/v3";

	public static String getHttpResponse(String path, Context context) {
		return request(BASE_URL + path, null, context, false);
	}

	public static String getPostHttpResponse(String url, String params, Context context) {
		return request(url, params, context, false);
	}

	/**
	 * The login POST, the user's phone and password in its body, not its URL; the user_auth
	 * cookie that the server sets is kept for later calls.
	 */
	public static String getLoginHttpResponse(String path, User user, Context context) {
		return request(BASE_URL + path, "phone=" + user.getPhone() + "&pwd=" + user.getPwd(), context, true);
	}

	public static File saveFile(String path) {
		return new File(path);
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** n rows picked at random, or all of them when there are no more. */
	public static List<Map<String, String>> getRandomNumber(List<Map<String, String>> rows, int n) {
		List<Map<String, String>> picked = new ArrayList<Map<String, String>>(rows);
		Collections.shuffle(picked);
		return picked.subList(0, Math.min(n, picked.size()));
	}

	/**
	 * The count typed in a digits-only field; one too long for an int is Integer.MAX_VALUE, over
	 * every limit the screens check.
	 */
	public static int parseCount(CharSequence text) {
		try {
			return Integer.valueOf(String.valueOf(text));
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The image at a content or file Uri, or null when it cannot be read. */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/** Seconds since the epoch as "yyyy-MM-dd HH:mm". */
	public static String stampToDate(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}

	private static String request(String url, String body, Context context, boolean keepCookie) {
		SharedPreferences cookies = context == null ? null : context.getSharedPreferences("app-cookie", Context.MODE_PRIVATE);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (cookies != null) {
				conn.setRequestProperty("Cookie", "user_auth=" + cookies.getString("user-cookie", ""));
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			String cookie = conn.getHeaderField("Set-Cookie");
			if (keepCookie && cookies != null && cookie != null && cookie.startsWith("user_auth=")) {
				cookies.edit().putString("user-cookie", cookie.substring(10).split(";")[0]).commit();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Callers join raw values into the URL; spaces and non-ASCII characters are escaped as a
	 * browser would, so that the request line stays valid.
	 */
	private static String encode(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			if (b <= ' ' || b == 0x7f) {
				sb.append('%').append(String.format("%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
