/*
 * Part of the server stand-in (StubServer): the main screen's content — the home index (activity popup,
 * floating icon), the banners of a place, the home tools of a printer type and the app's versions. The content
 * is what the server holds: data/main/*.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MainHandler implements StubServer.Handler {

    @Override
    public void register(StubServer server) {
        server.get("/api/gam/community/v1/system/getindex", call -> call.server.data.json("main/index.json"));
        server.get("/api/banner/activity/v1/banner/getbannerlist", MainHandler::banners);
        server.get("/api/gam/community/v1/functionssetting/findList", MainHandler::functions);
        server.get("/api/gam/community/v1/system/getupdateinfo", call -> call.server.data.json("main/versions.json"));
    }

    /** The banners of the place named by type ("home", "home_a4"); none for another place. */
    private static Object banners(Call call) {
        JsonObject places = call.server.data.json("main/banners.json").getAsJsonObject();
        String place = call.param("type");
        return place != null && places.has(place) ? places.get(place) : new JsonArray();
    }

    /** The home tools set for the printer type; none for a type the server does not know. */
    private static Object functions(Call call) {
        String printerType = call.param("printerType");
        for (JsonElement element : call.server.data.json("main/functions.json").getAsJsonArray()) {
            JsonObject group = element.getAsJsonObject();
            for (JsonElement type : group.getAsJsonArray("printerTypes")) {
                if (type.getAsString().equals(printerType)) {
                    return group.get("functions");
                }
            }
        }
        throw ApiError.failed("unknown printer type");
    }
}
