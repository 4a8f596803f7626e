/*
 * Part of the server stand-in (StubServer): the logged-in user's info (AppApiService getuserinfo /
 * updateuserinfo), kept on the account in the Store.
 */
package stubserver;

import com.google.gson.JsonObject;

final class UserHandler implements StubServer.Handler {

    @Override
    public void register(StubServer server) {
        server.get("/api/user/account/v1/user/getuserinfo", UserHandler::userInfo);
        server.post("/api/user/account/v1/user/updateuserinfo", UserHandler::updateUserInfo);
    }

    /** UserLoginBean {userInfoDto, accountInfoDto (the list of the user's logins)}; with otherid, another user's info alone. */
    private static Object userInfo(Call call) {
        Store.Account me = call.user();
        String otherId = call.param("otherid");
        Store.Account account = otherId == null || otherId.isEmpty() ? me : call.server.store.accountByUserId(otherId);
        if (account == null) {
            throw ApiError.failed("user does not exist");
        }
        JsonObject data = new JsonObject();
        synchronized (account) {
            data.add("userInfoDto", account.user.deepCopy());
            if (account == me) {
                data.add("accountInfoDto", AuthHandler.accountInfos(call.server.store, account));
            }
        }
        return data;
    }

    /** The JSON body's keys (AppApiService.updateUserProfile) onto the UserBean fields they fill. */
    private static Object updateUserInfo(Call call) {
        Store.Account account = call.user();
        JsonObject body = call.jsonObject();
        synchronized (account) {
            copy(body, "nickName", account.user, "nickName");
            copy(body, "birthday", account.user, "birthDay");
            copy(body, "sex", account.user, "sex");
            copy(body, "pic", account.user, "userPic");
            replace(body, "userTitleType", account.user, "userTitleObj", "userType");
            replace(body, "gradeLevel", account.user, "gradeLevelObj", "id");
            replace(body, "role", account.user, "roleObj", "id");
        }
        return null;
    }

    private static void copy(JsonObject from, String key, JsonObject to, String field) {
        if (from.has(key) && !from.get(key).isJsonNull()) {
            to.add(field, from.get(key));
        }
    }

    /** A new {field: value} object in place of the old one (whose other fields named the old value). */
    private static void replace(JsonObject from, String key, JsonObject to, String object, String field) {
        if (from.has(key) && !from.get(key).isJsonNull()) {
            JsonObject replaced = new JsonObject();
            replaced.add(field, from.get(key));
            to.add(object, replaced);
        }
    }
}
