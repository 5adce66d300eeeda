/*
 * Plain field holders for login input and output, with no logic.
 */
package com.ss.android.application.social.account.callback;

public final class LoginModels {

	public static final class AuthParams {
		public String code;
		public String token;
		public String secret;
		public String platform;
	}

	public static final class AuthResult {
		public String userId;
		public String nickname;
		public String avatarUrl;
		public String email;
		public long loginTime;
		/**
		 * Starts at -1, whereas the other numeric fields start at 0 or null.
		 */
		public int status = -1;
		public int authType;
		public Integer errorCode;
		public Long sessionId;
		public Long lastLoginTime;
		public long expiresAt;
	}

}
