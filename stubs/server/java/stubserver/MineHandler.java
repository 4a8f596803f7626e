/*
 * Part of the server stand-in (StubServer): the Mine tab's paths. Feedback the user sends is kept in
 * the store's "feedback" table (with the user id, time and pictures); a reply is a row's "result", which
 * marks it unread (isRead 0) until the app fetches the user's feedback history (the list hands each entry to
 * its detail screen) or opens it by id; the message centre counts the unread replies. The
 * lists only the server holds (printer types, problem types, help entries) are in data/mine. Cancelling an
 * account removes every login of the user and the user's feedback.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class MineHandler implements StubServer.Handler {
    private static final String FEEDBACK = "/api/gam/community/v1/feedback/";

    @Override
    public void register(StubServer server) {
        server.get(FEEDBACK + "getprintertype", call -> call.server.data.json("mine/printertypes.json"));
        server.get(FEEDBACK + "getproblemtype", call -> call.server.data.json("mine/problemtypes.json"));
        server.post(FEEDBACK + "saveuserfeedback", MineHandler::saveFeedback);
        server.get(FEEDBACK + "gethistories2", MineHandler::histories);
        server.get(FEEDBACK + "getDetail", MineHandler::detail);
        server.get("/api/gam/community/v1/help/getlists", MineHandler::helpList);
        server.get("/api/news/sysmsg/v1/msgcenter/getmsgcolumnfeedback", MineHandler::unreadReplies);
        server.get("/api/user/account/v1/login/unregister", MineHandler::unregister);
    }

    private static Object saveFeedback(Call call) {
        Store.Account user = call.user();
        String content = call.param("content");
        if (content == null || content.trim().isEmpty() || call.param("qtype") == null || call.param("qtype").isEmpty()) {
            throw ApiError.failed("please describe the problem and choose its type");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", user.userId);
        for (String key : new String[]{"type", "qtype", "content", "mobile", "printerType", "errormsg"}) {
            row.addProperty(key, call.param(key));
        }
        String images = call.param("images");
        row.add("images", images == null || images.isEmpty() ? new JsonArray() : JsonParser.parseString(images));
        row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.addProperty("isRead", 1);
        call.server.store.save("feedback", row);
        return null;
    }

    /** The user's feedback, newest first, one page of it; the user's replies are read from then on. */
    private static Object histories(Call call) {
        Store.Account user = call.user();
        List<JsonObject> rows = call.server.store.rows("feedback", row -> user.userId.equals(row.get("userId").getAsString()));
        int pageSize = call.intParam("pagesize", 20);
        int from = (call.intParam("pageno", 1) - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = rows.size() - 1 - from; i >= 0 && page.size() < pageSize; i--) {
            page.add(rows.get(i).deepCopy());
        }
        rows.forEach(row -> row.addProperty("isRead", 1));
        return page;
    }

    /** One feedback of the user; opening it reads its reply. */
    private static Object detail(Call call) {
        Store.Account user = call.user();
        JsonObject row = call.server.store.find("feedback", String.valueOf(call.param("id")));
        if (row == null || !user.userId.equals(row.get("userId").getAsString())) {
            throw ApiError.failed("the feedback does not exist");
        }
        row.addProperty("isRead", 1);
        return row.deepCopy();
    }

    private static Object unreadReplies(Call call) {
        Store.Account user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("count", call.server.store.rows("feedback", row -> user.userId.equals(row.get("userId").getAsString())
                && row.get("isRead").getAsInt() == 0).size());
        return data;
    }

    /** Help entries of one kind (text: questions, video: tutorials, pdf: hardware specs) for a printer type. */
    private static Object helpList(Call call) {
        String type = call.param("type");
        String printerType = call.param("printerType");
        JsonArray found = new JsonArray();
        for (JsonElement element : call.server.data.json("mine/help.json").getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            JsonArray printers = entry.getAsJsonArray("printerTypes");
            boolean forPrinter = printers == null || printers.contains(new JsonPrimitive(String.valueOf(printerType)));
            if (entry.get("type").getAsString().equals(type) && forPrinter) {
                found.add(entry);
            }
        }
        return found;
    }

    private static Object unregister(Call call) {
        Store.Account user = call.user();
        Store store = call.server.store;
        for (Store.Account account : store.accountsOfUser(user.userId)) {
            store.revokeTokens(account);
            store.removeAccount(account);
        }
        for (JsonObject row : store.rows("feedback", row -> user.userId.equals(row.get("userId").getAsString()))) {
            store.remove("feedback", row.get("id").getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("msg", "Your account has been cancelled. Its logins, profile and feedback are gone.");
        return data;
    }
}
