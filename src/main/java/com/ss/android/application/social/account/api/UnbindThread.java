/*
 * Sends an unbind request for one platform and reports the outcome to a Handler. On success it
 * sends message 1019 with the platform as obj. Otherwise it sends message 1020 with the platform
 * and an error code in arg1.
 */
package com.ss.android.application.social.account.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ss.android.network.api.AbsApiThread;
import com.ss.android.network.utils.NetworkUtils2;

import org.json.JSONObject;

public final class UnbindThread extends AbsApiThread {
	public Context context;
	public String platform;
	public Handler handler;

	public UnbindThread(Context context, Handler handler, String platform) {
		this.context = context.getApplicationContext();
		this.handler = handler;
		this.platform = platform;
	}

	@Override
	public void run() {
		// Stays 18 for a null or empty response, or for a reply that is neither a success nor one
		// of the two recognised errors. It is overwritten by 105, by 22, or by the classified
		// Throwable.
		int errorCode = 18;
		try {
			String baseStr = ApiUrls.getInstance().unbindUrl;
			StringBuilder sb = new StringBuilder(baseStr);
			sb.append("?");
			sb.append("platform=").append(Uri.encode(platform));
			String url = sb.toString();
			String response = AccountApiProxy.getInstance().fetchResponse(url);
			if (response != null && response.length() != 0) {
				JSONObject obj = new JSONObject(response);
				// Expiry is tested before success, so a reply that matches both yields 105.
				if (isSessionExpired(obj)) {
					errorCode = 105;
				} else {
					if (isApiSuccess(obj)) {
						// success message carrying the platform
						Message msg = handler.obtainMessage(1019, platform);
						handler.sendMessage(msg);
						// Returning here stops the failure message below from also being sent.
						return;
					} else if (isDisconnectLastConnectError(obj)) {
						errorCode = 22;
					}
				}
			}
		} catch (Throwable t) {
			errorCode = NetworkUtils2.classifyError(context, t);
		}

		// failure message, arg1 holds the error code
		Message msg = handler.obtainMessage(1020, platform);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}
}
