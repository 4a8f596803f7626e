/*
 * Part of the server stand-in (StubServer): the paths of the notes, templates and QR codes. The
 * material columns of a kind (data/note/columns.json: 2 templates, 3 drafts and history, 5 templates of A4
 * printers); the resources a QR code points at (saveresource: a text, or a recording already uploaded
 * to OSS), each kept as a row of the store's "resources" table and shown by the page at its URL.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class NoteHandler implements StubServer.Handler {
    private static final String RESOURCES = "resources";

    @Override
    public void register(StubServer server) {
        server.get("/api/gam/community/v1/material/getmaterialcolumn", NoteHandler::columns);
        server.post("/api/gam/community/v1/drafts/saveresource", NoteHandler::saveResource);
        server.raw("GET", "/stub/res/", call -> {
            JsonObject row = call.server.store.find(RESOURCES, call.path().substring("/stub/res/".length()));
            call.send(row == null ? 404 : 200, "text/html; charset=utf-8",
                    (row == null ? "" : page(row)).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The columns of the kind "type" (none for an unknown kind). */
    private static Object columns(Call call) {
        JsonElement kinds = call.server.data.json("note/columns.json");
        JsonElement columns = kinds.getAsJsonObject().get(String.valueOf(call.intParam("type", 0)));
        return columns == null ? new JsonArray() : columns;
    }

    /**
     * Keeps the logged-in user's resource (resUrl, resType 2, content) and gives its page's URL: data
     * {id, resUrl, resType, content, userid, url}.
     */
    private static Object saveResource(Call call) {
        Store.Account user = call.user();
        String resUrl = call.param("resUrl");
        String content = call.param("content");
        if ((resUrl == null || resUrl.isEmpty()) && (content == null || content.isEmpty())) {
            throw ApiError.failed("resource is empty");
        }
        JsonObject row = new JsonObject();
        row.addProperty("resUrl", resUrl == null ? "" : resUrl);
        row.addProperty("resType", call.intParam("resType", 0));
        row.addProperty("content", content == null ? "" : content);
        row.addProperty("userid", user.userId);
        call.server.store.save(RESOURCES, row);
        row.addProperty("url", call.server.base() + "/stub/res/" + row.get("id").getAsString());
        return row;
    }

    /** A text resource shows its text; a recording plays. */
    private static String page(JsonObject row) {
        String content = row.get("content").getAsString();
        String body = content.isEmpty()
                ? "<audio controls src=\"" + escape(row.get("resUrl").getAsString()) + "\"></audio>"
                : "<p>" + escape(content) + "</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
