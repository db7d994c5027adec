/*
 * Turns failed API responses and Volley errors into user-facing text, and opens the splash or
 * login screen. prompt ignores null or successful responses and shows a MessageBox error built
 * from the response's exception or its message. getMessage checks the error's type in a fixed
 * order: timeout, then server or auth failure, then network failure, then a generic string
 * resource.
 */
package com.dorviria.zg.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.splash.SplashActivity;
import com.dorviria.zg.net.api.APIResponse;

import org.json.JSONObject;

public class ErrorHelper {
	/**
	 * 重新启动 ,程序无法进入时,使用
	 * 
	 * @param activity
	 */
	public static void reStartApp(Activity activity) {
		// Starts the splash screen on top of the current activity without finishing it.
		Intent it = new Intent(activity, SplashActivity.class);
		activity.startActivity(it);
	}

	public static void initToken(Activity activity) {
	}

	public static void initAuthkey(Activity activity) {
	}

	public static void login(Activity activity) {
		// 登录界面
		Intent login = new Intent(activity, LoginActivity.class);
		activity.startActivity(login);
	}

	public static void login(Activity activity, boolean requestToken) {
		// 登录界面
		Intent login = new Intent(activity, LoginActivity.class);
		activity.startActivity(login);
	}

	public static void prompt(APIResponse<?> response, Context context) {
		// Only failed responses go on to show a message.
		if (response == null || response.isFailed() == false) {
			return;
		}
		String str;
		if (response.getException() != null) {
			// When an exception is present, its text is used instead of the response's own
			// message.
			str = ErrorHelper.getMessage(response.getException(), context);
		} else {
			str = response.getMessage();
		}
		// A null text shows nothing, so an error whose message is null stays silent.
		if (str != null)
			MessageBox.show(new MessageBox.Error(context, str));
		return;
	}

	public static String getMessage(Object error, Context context) {
		String errorMsg = "";
		// The timeout case is checked first, so it keeps its own message before the broader type
		// checks run.
		if (error instanceof TimeoutError) {
			errorMsg = context.getResources().getString(R.string.error_no_response);
		}
		else if (isServerProblem(error)) {
			errorMsg = handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			errorMsg = context.getResources().getString(R.string.error_no_internet_connectivity);
		} else {
			errorMsg = context.getResources().getString(R.string.error_generic);
		}
		return errorMsg;
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	private static String handleServerError(Object err, Context context) {
		// This cast holds only because the method is reached after isServerProblem, and
		// ServerError and AuthFailureError both extend VolleyError.
		VolleyError error = (VolleyError) err;
		NetworkResponse response = error.networkResponse;
		String result = "";
		if (response != null) {
			// Only 401, 404 and 422 read the body. For 422 with body {"errorcode":"E1"} the result
			// is "E1"; a 500 or a missing response gives "".
			switch (response.statusCode) {
			case 401:
			case 404:
			case 422:
				try {
					// new String(byte[]) decodes the body with the platform's default charset.
					JSONObject obj = new JSONObject(new String(response.data));
					result = obj.getString("errorcode");
				} catch (Exception e) {
					e.printStackTrace();
					// If the body is not JSON or has no "errorcode" field, the Volley message is
					// used, and that may be null.
					result = error.getMessage();
				}
				break;
			// You can handle a bunch of different server errors
			// here, and any more that you need to
			default:
				result = "";
			}
		} else {
			result = "";
		}
		return result;
	}

}
