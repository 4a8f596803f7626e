/*
 * Part of the server stand-in (StubServer): the label paths. Papers, sticker types and stickers come from
 * data/label/labels.json; label drafts (addorupdatedrafts, getdraftslist, deldrafts) are rows of the store's
 * "labelDrafts" table, one owner each, with the preview's size read from the uploaded PNG.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;

final class LabelHandler implements StubServer.Handler {
    private static final String BASE = "/api/xeasylabel/xeasylabel/v1";
    private static final String DRAFTS = "labelDrafts";

    @Override
    public void register(StubServer server) {
        server.get(BASE + "/printpaper/findList", LabelHandler::papers);
        server.get(BASE + "/material/gettiezhitype", call -> labels(call).get("stickerTypes"));
        server.get(BASE + "/material/getmateriallist", LabelHandler::stickers);
        server.post(BASE + "/drafts/addorupdatedrafts", call -> DraftsHandler.saveDraft(call, DRAFTS));
        server.get(BASE + "/drafts/getdraftslist", LabelHandler::drafts);
        server.get(BASE + "/drafts/deldrafts", call -> DraftsHandler.deleteDrafts(call, DRAFTS));
    }

    private static JsonObject labels(Call call) {
        return call.server.data.json("label/labels.json").getAsJsonObject();
    }

    /** The papers for the printer type: those made for it and those for any printer (printerType ""). */
    private static Object papers(Call call) {
        String printerType = call.param("printerType");
        JsonArray found = new JsonArray();
        for (JsonElement paper : labels(call).getAsJsonArray("papers")) {
            String forType = paper.getAsJsonObject().get("printerType").getAsString();
            if (forType.isEmpty() || forType.equals(printerType)) {
                found.add(paper);
            }
        }
        return found;
    }

    /** The stickers of the type with this material id (param "id"), and of the label when one is given. */
    private static Object stickers(Call call) {
        String type = call.param("id");
        String label = call.param("label");
        JsonArray found = new JsonArray();
        for (JsonElement sticker : labels(call).getAsJsonArray("stickers")) {
            JsonObject row = sticker.getAsJsonObject();
            if (row.get("type").getAsString().equals(type)
                    && (label == null || label.isEmpty() || row.get("label").getAsString().equals(label))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * A page (pageno from 1, pagesize) of the user's drafts of this type ("0" saved, "1" printed) and printer
     * type, newest first. The list call's paperType is not a filter: the app always sends 1 there.
     */
    private static Object drafts(Call call) {
        Store.Account user = call.user();
        String type = call.param("type");
        String printerType = call.param("printerType");
        List<JsonObject> rows = call.server.store.rows(DRAFTS, row -> user.userId.equals(row.get("owner").getAsString())
                && (type == null || type.equals(row.get("type").getAsString()))
                && (printerType == null || printerType.equals(text(row, "printerType"))));
        int size = call.intParam("pagesize", 20);
        int from = (call.intParam("pageno", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = rows.size() - 1 - from; i >= 0 && page.size() < size; i--) {
            page.add(draftBean(call, rows.get(i)));
        }
        return page;
    }

    private static JsonObject draftBean(Call call, JsonObject row) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", row.get("id").getAsString());
        bean.addProperty("pic", text(row, "picUrl"));
        bean.addProperty("picPrint", text(row, "picPrintUrl"));
        bean.addProperty("data", text(row, "dataUrl"));
        bean.addProperty("createTime", row.get("createTime").getAsString());
        bean.addProperty("fmtTime", row.get("createTime").getAsString());
        JsonObject picVo = new JsonObject();
        picVo.addProperty("pic", text(row, "picUrl"));
        int[] size = pngSize(call, text(row, "picUrl"));
        picVo.addProperty("width", size[0]);
        picVo.addProperty("height", size[1]);
        bean.add("picVo", picVo);
        JsonObject paper = new JsonObject();
        for (String key : new String[]{"paperLength", "paperWidth", "paperType", "paperColor"}) {
            paper.add(key, row.get(key));
        }
        paper.add("width", row.get("paperLength"));
        paper.add("height", row.get("paperWidth"));
        bean.add("paperObj", paper);
        return bean;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** Width and height of an uploaded PNG (the file URL's path in the OSS bucket); 0, 0 for anything else. */
    private static int[] pngSize(Call call, String url) {
        if (url.isEmpty()) {
            return new int[2];
        }
        String bucket = call.server.data.json("oss.json").getAsJsonObject().get("bucket").getAsString();
        Store.Blob blob = call.server.store.blob(bucket + URI.create(url).getPath());
        if (blob == null || blob.bytes.length < 24 || blob.bytes[1] != 'P' || blob.bytes[2] != 'N' || blob.bytes[3] != 'G') {
            return new int[2];
        }
        ByteBuffer header = ByteBuffer.wrap(blob.bytes, 16, 8);
        return new int[]{header.getInt(), header.getInt()};
    }
}
