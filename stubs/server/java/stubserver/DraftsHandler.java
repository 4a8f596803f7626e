/*
 * Part of the server stand-in (StubServer): the drafts and print history of PrintApi (the drafts lists show and
 * delete them, the editors save them). Each draft or history entry is a row of the store's "drafts" table
 * with its owner: type 0 a saved draft, 1 a printed one; subType the editor; length the template or paper
 * length (-1 in a list call: any).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class DraftsHandler implements StubServer.Handler {
    private static final String BASE = "/api/gam/community/v1/drafts/";
    private static final String DRAFTS = "drafts";

    @Override
    public void register(StubServer server) {
        server.post(BASE + "addorupdatedrafts", call -> saveDraft(call, DRAFTS));
        server.get(BASE + "getdraftslist", DraftsHandler::drafts);
        server.get(BASE + "deldrafts", call -> deleteDrafts(call, DRAFTS));
    }

    /** Saves the logged-in user's draft (a new one, or the user's draft with the given id) in the table: data {id}. */
    static Object saveDraft(Call call, String table) {
        Store.Account user = call.user();
        JsonObject body = call.jsonObject();
        String id = call.param("id");
        JsonObject row = id == null || id.isEmpty() ? null : call.server.store.find(table, id);
        if (row != null && !user.userId.equals(row.get("owner").getAsString())) {
            throw ApiError.failed("draft does not exist");
        }
        if (row == null) {
            row = new JsonObject();
        }
        for (String key : body.keySet()) {
            if (!key.equals("id") && !body.get(key).isJsonNull()) {
                row.add(key, body.get(key));
            }
        }
        row.addProperty("owner", user.userId);
        row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        call.server.store.save(table, row);
        JsonObject data = new JsonObject();
        data.addProperty("id", row.get("id").getAsString());
        return data;
    }

    /**
     * The user's drafts of this type and subtype (and length unless it is negative), newest first: the page
     * after the draft "lastid" when one is given, else page "pageno" (from 1) of "pagesize".
     */
    private static Object drafts(Call call) {
        Store.Account user = call.user();
        int type = call.intParam("type", 0);
        int subType = call.intParam("subtype", 0);
        int length = call.intParam("length", -1);
        List<JsonObject> rows = call.server.store.rows(DRAFTS, row -> user.userId.equals(row.get("owner").getAsString())
                && type == number(row, "type") && subType == number(row, "subType")
                && (length < 0 || length == number(row, "length")));
        int size = call.intParam("pagesize", 20);
        int start = rows.size() - 1 - (call.intParam("pageno", 1) - 1) * size;
        String lastId = call.param("lastid");
        if (lastId != null && !lastId.isEmpty()) {
            start = rows.size() - 1;
            while (start >= 0 && !lastId.equals(rows.get(start).get("id").getAsString())) {
                start--;
            }
            start--;
        }
        JsonArray page = new JsonArray();
        for (int i = start; i >= 0 && page.size() < size; i--) {
            page.add(draftBean(rows.get(i)));
        }
        return page;
    }

    private static JsonObject draftBean(JsonObject row) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", row.get("id").getAsString());
        bean.addProperty("type", number(row, "type"));
        bean.addProperty("driverType", number(row, "driverType"));
        bean.addProperty("pic", text(row, "picUrl"));
        bean.addProperty("data", text(row, "dataUrl"));
        bean.addProperty("createTime", row.get("createTime").getAsString());
        return bean;
    }

    /** Deletes the user's drafts named in "id" (comma separated) from the table; all must be the user's. */
    static Object deleteDrafts(Call call, String table) {
        Store.Account user = call.user();
        String[] ids = String.valueOf(call.param("id")).split(",");
        for (String id : ids) {
            JsonObject row = call.server.store.find(table, id);
            if (row == null || !user.userId.equals(row.get("owner").getAsString())) {
                throw ApiError.failed("draft does not exist");
            }
        }
        for (String id : ids) {
            call.server.store.remove(table, id);
        }
        return null;
    }

    private static int number(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
