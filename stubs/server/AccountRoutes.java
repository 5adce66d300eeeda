// Stand-in for the app's API server (see ApiServer): the account (passport) paths.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The phone sign-in that the account SDK stand-in (com.account.sdk.AccountSdkRequests) asks for.
 * The store's "accounts" array holds {"mobile" (as the app sends it, "+91-9876543210"), "code",
 * "user_id"} (the user one of "users", by "id"); "account": {"user_id"} is the signed-in user.
 * Posts of form fields: "/passport/mobile/send_code/v1/" (mobile) answers for a number the store
 * holds; "/passport/mobile/sms_login_only/" (mobile, code) signs its user in; "/passport/user/logout/"
 * signs out; "/passport/account/switch/" (switch_uid) signs in as a user the store's accounts hold;
 * "/passport/mobile/bind/v1/" and "/passport/mobile/change/v1/" (mobile, code) give the signed-in
 * user that number. "/api/2/auth/get_user_info" and "/api/2/community/get_user_info" (UserInfoThread)
 * answer the signed-in user's info (the user as below, and its name; 401 when nobody is signed
 * in). A success answers {"message": "success", "data": the user (user_id,
 * screen_name, avatar_url, description, mobile)}; a refusal {"message": "error", "data":
 * {"error_code", "description"}}: 1001 for a number the store doesn't hold, 1202 for a wrong code,
 * 1 when nobody is signed in.
 */
final class AccountRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/passport/mobile/send_code/v1/", (request, store) -> {
      JsonObject account = account(store, request.param("mobile"));
      return account == null ? refusal(1001, "unknown number") : Router.success(new JsonObject());
    });
    router.on("/passport/mobile/sms_login_only/", (request, store) -> {
      JsonObject account = account(store, request.param("mobile"));
      if (account == null) {
        return refusal(1001, "unknown number");
      }
      if (!account.get("code").getAsString().equals(request.param("code"))) {
        return refusal(1202, "wrong code");
      }
      return signIn(store, account.get("user_id").getAsString());
    });
    router.on("/passport/user/logout/", (request, store) -> {
      store.root().remove("account");
      return Router.success(new JsonObject());
    });
    router.on("/passport/account/switch/", (request, store) -> {
      String userId = String.valueOf(request.param("switch_uid"));
      return store.find("accounts", "user_id", userId) == null
          ? refusal(1001, "unknown account") : signIn(store, userId);
    });
    Router.Handler bind = (request, store) -> {
      JsonElement signedIn = store.map("account").get("user_id");
      if (signedIn == null) {
        return refusal(1, "not signed in");
      }
      JsonObject account = account(store, request.param("mobile"));
      if (account == null) {
        return refusal(1001, "unknown number");
      }
      if (!account.get("code").getAsString().equals(request.param("code"))) {
        return refusal(1202, "wrong code");
      }
      account.add("user_id", signedIn);
      return Router.success(user(store, signedIn.getAsString(), account));
    };
    router.on("/passport/mobile/bind/v1/", bind);
    router.on("/passport/mobile/change/v1/", bind);
    Router.Handler info = (request, store) -> {
      JsonElement signedIn = store.map("account").get("user_id");
      if (signedIn == null) {
        throw new Router.Failure(401, "not signed in");
      }
      String userId = signedIn.getAsString();
      JsonObject data = user(store, userId, store.find("accounts", "user_id", userId));
      data.add("name", ProfileRoutes.user(store, userId).get("name"));
      return Router.success(data);
    };
    router.on("/api/2/auth/get_user_info", info);
    router.on("/api/2/community/get_user_info", info);
  }

  private static JsonObject account(Store store, String mobile) {
    return mobile == null ? null : store.find("accounts", "mobile", mobile);
  }

  private static JsonObject signIn(Store store, String userId) throws Router.Failure {
    store.map("account").addProperty("user_id", Long.parseLong(userId));
    return Router.success(user(store, userId, store.find("accounts", "user_id", userId)));
  }

  /** The user as the SDK hands it on. */
  private static JsonObject user(Store store, String userId, JsonObject account) throws Router.Failure {
    JsonObject user = ProfileRoutes.user(store, userId);
    JsonObject data = new JsonObject();
    data.addProperty("user_id", Long.parseLong(userId));
    String[][] fields = {{"screen_name", "name"}, {"avatar_url", "avatar_url"}, {"description", "description"}};
    for (String[] field : fields) {
      if (user.has(field[1])) {
        data.add(field[0], user.get(field[1]));
      }
    }
    data.add("mobile", account.get("mobile"));
    return data;
  }

  private static JsonObject refusal(int code, String description) {
    JsonObject data = new JsonObject();
    data.addProperty("error_code", code);
    data.addProperty("description", description);
    JsonObject answer = new JsonObject();
    answer.addProperty("message", "error");
    answer.add("data", data);
    return answer;
  }
}
