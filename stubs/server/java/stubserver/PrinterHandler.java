/*
 * Part of the server stand-in (StubServer): the printer paths of ApiPrinter — the user's printers (list,
 * save, delete), the model list for adding a printer, the firmware lookup, the connection log and the phone
 * info. Printers and logs are kept in the Store; the models and firmware releases are read from data/printer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

final class PrinterHandler implements StubServer.Handler {
    private static final String PRINTER = "/api/gam/community/v1/printer/";
    private static final String[] FIELDS = {"printerSn", "printerName", "macAddress", "type", "bluetoothName",
            "printerIp", "printerPort"};

    @Override
    public void register(StubServer server) {
        server.get(PRINTER + "getmyprinterlist", call -> myPrinters(call, call.user()));
        server.post(PRINTER + "savemyprinter", PrinterHandler::save);
        server.post(PRINTER + "deletemyprinter", PrinterHandler::delete);
        server.get(PRINTER + "gettypelist", call -> call.server.data.json("printer/printer_types.json"));
        server.get("/api/gam/community/v1/printdriver/findUpgradeDriverInfoWithSn", PrinterHandler::firmware);
        server.post("/api/gam/community/v1/device/saveconnlog", PrinterHandler::connLog);
        server.post("/api/user/account/v1/user/updateusermachineinfo", PrinterHandler::machineInfo);
    }

    private static JsonArray myPrinters(Call call, Store.Account user) {
        JsonArray list = new JsonArray();
        for (JsonObject row : call.server.store.rows("printers", r -> user.userId.equals(r.get("userId").getAsString()))) {
            JsonObject printer = row.deepCopy();
            printer.remove("id");
            printer.remove("userId");
            list.add(printer);
        }
        return list;
    }

    /** A demo ("experience") printer is one per model; a real one is told apart by serial, MAC and model. */
    private static boolean same(JsonObject row, Call call, boolean demo) {
        if (row.get("demoFlag").getAsBoolean() != demo) {
            return false;
        }
        if (demo) {
            return text(row, "type").equals(param(call, "type"));
        }
        for (String key : new String[]{"printerSn", "macAddress", "type"}) {
            if (!text(row, key).equals(param(call, key))) {
                return false;
            }
        }
        return true;
    }

    private static Object save(Call call) {
        Store.Account user = call.user();
        boolean demo = Boolean.parseBoolean(call.param("demoFlag"));
        if (param(call, "type").isEmpty()) {
            throw ApiError.failed("printer type missing");
        }
        JsonObject row = new JsonObject();
        for (JsonObject old : call.server.store.rows("printers", r -> user.userId.equals(text(r, "userId")) && same(r, call, demo))) {
            row.addProperty("id", old.get("id").getAsString());
        }
        row.addProperty("userId", user.userId);
        for (String key : FIELDS) {
            row.addProperty(key, param(call, key));
        }
        row.addProperty("demoFlag", demo);
        row.addProperty("icon", call.server.base() + "/stub/img/printer_" + param(call, "type") + ".png?w=120&h=120");
        call.server.store.save("printers", row);
        return myPrinters(call, user);
    }

    private static Object delete(Call call) {
        Store.Account user = call.user();
        boolean demo = Boolean.parseBoolean(call.param("demoFlag"));
        List<JsonObject> rows = call.server.store.rows("printers", r -> user.userId.equals(text(r, "userId")) && same(r, call, demo));
        if (rows.isEmpty()) {
            throw ApiError.failed("no such printer");
        }
        for (JsonObject row : rows) {
            call.server.store.remove("printers", row.get("id").getAsString());
        }
        return myPrinters(call, user);
    }

    /** The newest release for the model when it is newer than the version the printer runs, else no data. */
    private static Object firmware(Call call) {
        String type = param(call, "printerType");
        String running = param(call, "versionCode");
        JsonObject newest = null;
        for (JsonElement e : call.server.data.json("printer/firmware.json").getAsJsonArray()) {
            JsonObject release = e.getAsJsonObject();
            if (type.equals(text(release, "printerModel")) && compare(text(release, "versionName"), running) > 0
                    && (newest == null || compare(text(release, "versionName"), text(newest, "versionName")) > 0)) {
                newest = release;
            }
        }
        if (newest == null) {
            return null;
        }
        JsonObject bean = newest.deepCopy();
        bean.remove("file");
        bean.addProperty("url", call.server.base() + "/stub/files/" + text(newest, "file"));
        bean.addProperty("md5", md5(call, text(newest, "file")));
        return bean;
    }

    private static Object connLog(Call call) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userId", "macAddress", "deviceSn", "deviceName", "deviceVersion"}) {
            row.addProperty(key, param(call, key));
        }
        call.server.store.save("connlogs", row);
        return null;
    }

    private static Object machineInfo(Call call) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", call.user().userId);
        row.addProperty("machineInfo", param(call, "machineInfo"));
        call.server.store.save("machineinfo", row);
        return null;
    }

    private static String md5(Call call, String file) {
        try {
            byte[] bytes = call.server.data.file(file);
            if (bytes == null) {
                throw ApiError.failed("firmware file missing: " + file);
            }
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Dotted versions compared part by part as numbers ("1.10" is after "1.9"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String param(Call call, String name) {
        String value = call.param(name);
        return value == null ? "" : value;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
