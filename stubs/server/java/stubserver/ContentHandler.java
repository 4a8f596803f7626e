/*
 * Part of the server stand-in (StubServer): the content paths of AppApiService. Web printing: the popular
 * sites (data/content/websites.json) and each user's own sites (the store's "webSites" table, one group per user);
 * simple drawings: types and pictures by paper size (data/content/simple_drawings.json, placeholder images);
 * oral arithmetic: the teaching material (data/content/oral_arithmetic.json), the worksheet made from a key
 * point's rule as an HTML page (fresh questions each time), and the key point chosen last per book ("oralDefaults").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class ContentHandler implements StubServer.Handler {
    private static final String WEB = "/api/gam/community/v1/webprint/";
    private static final String DRAWINGS = "/api/gam/community/v1/simplepicture/";
    private static final String KS = "/api/gam/community/v1/ks/";
    private static final String PRESCHOOL = "学龄前";

    private final Random random = new Random();

    @Override
    public void register(StubServer server) {
        server.get(WEB + "getWebSitesA4", ContentHandler::webSites);
        server.post(WEB + "addWebSite", ContentHandler::addWebSite);
        server.post(WEB + "delWebSite", ContentHandler::deleteWebSite);
        server.get(DRAWINGS + "gettype", call -> call.server.data.json("content/simple_drawings.json").getAsJsonObject().get("types"));
        server.get(DRAWINGS + "getlist", ContentHandler::drawings);
        server.get(KS + "getBookSectionList", ContentHandler::courses);
        server.get(KS + "getKeypointSubjectList", this::worksheet);
        server.get(KS + "saveDefaultKeypoint", ContentHandler::saveDefaultKeypoint);
    }

    // ---------------------------------------------------------------- web printing

    /** The logged-in user's group id; without a token there is no user and so no own group. */
    private static String userGroupId(Call call) {
        String token = call.header("jwttoken");
        return token == null || token.isEmpty() ? null : "user-" + call.user().userId;
    }

    /** Two groups: the popular sites (isDefault 1) and the user's own (isDefault 0; empty when logged out). */
    private static Object webSites(Call call) {
        JsonObject data = call.server.data.json("content/websites.json").getAsJsonObject();
        JsonObject popular = data.getAsJsonObject("default");
        JsonArray groups = new JsonArray();
        JsonArray popularPages = new JsonArray();
        for (JsonElement site : popular.getAsJsonArray("sites")) {
            JsonObject page = site.getAsJsonObject();
            page.addProperty("groupId", popular.get("id").getAsString());
            page.addProperty("isDefault", "1");
            popularPages.add(page);
        }
        groups.add(group(popular.get("id").getAsString(), 1, popular.get("name").getAsString(), popularPages));

        String groupId = userGroupId(call);
        JsonArray ownPages = new JsonArray();
        if (groupId != null) {
            call.server.store.rows("webSites", row -> groupId.equals(row.get("groupId").getAsString()))
                    .forEach(ownPages::add);
        }
        groups.add(group(groupId == null ? "" : groupId, 0, data.get("userGroupName").getAsString(), ownPages));
        return groups;
    }

    private static JsonObject group(String id, int isDefault, String name, JsonArray pages) {
        JsonObject group = new JsonObject();
        group.addProperty("id", id);
        group.addProperty("isDefault", isDefault);
        group.addProperty("name", name);
        group.add("pageList", pages);
        return group;
    }

    /** Adds a site to the user's own group: JSON {name, linkUrl, groupId, iconUrl}; answers the site. */
    private static Object addWebSite(Call call) {
        String groupId = "user-" + call.user().userId;
        JsonObject body = call.jsonObject();
        String name = text(body, "name");
        String link = text(body, "linkUrl");
        if (!groupId.equals(text(body, "groupId"))) {
            throw ApiError.failed("no such group");
        }
        if (name.trim().isEmpty() || !(link.startsWith("http://") || link.startsWith("https://"))) {
            throw ApiError.failed("a site needs a name and a web address");
        }
        Store store = call.server.store;
        synchronized (store) {
            if (!store.rows("webSites", row -> groupId.equals(row.get("groupId").getAsString())
                    && link.equals(row.get("linkUrl").getAsString())).isEmpty()) {
                throw ApiError.failed("this site is already in your list");
            }
            JsonObject site = new JsonObject();
            String codeId = Store.newId();
            site.addProperty("id", codeId);
            site.addProperty("codeId", codeId);
            site.addProperty("name", name);
            site.addProperty("linkUrl", link);
            site.addProperty("iconUrl", text(body, "iconUrl"));
            site.addProperty("groupId", groupId);
            site.addProperty("isDefault", "0");
            return store.save("webSites", site);
        }
    }

    /** Removes one of the user's own sites: JSON {siteId, groupId}. */
    private static Object deleteWebSite(Call call) {
        String groupId = "user-" + call.user().userId;
        JsonObject body = call.jsonObject();
        String siteId = text(body, "siteId");
        JsonObject site = call.server.store.find("webSites", siteId);
        if (site == null || !groupId.equals(site.get("groupId").getAsString())
                || !groupId.equals(text(body, "groupId"))) {
            throw ApiError.failed("site does not exist");
        }
        call.server.store.remove("webSites", siteId);
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---------------------------------------------------------------- simple drawings

    /** One page (pageno from 1, pagesize) of the pictures of a type, each drawn for the paper size (sizeType). */
    private static Object drawings(Call call) {
        JsonObject data = call.server.data.json("content/simple_drawings.json").getAsJsonObject();
        String sizeType = String.valueOf(call.param("sizeType"));
        JsonObject size = data.getAsJsonObject("sizes").getAsJsonObject(sizeType);
        if (size == null) {
            throw ApiError.failed("unknown paper size");
        }
        String type = call.param("type");
        int pageNo = call.intParam("pageno", 1);
        int pageSize = call.intParam("pagesize", 20);
        List<JsonObject> pictures = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("pictures")) {
            JsonObject picture = element.getAsJsonObject();
            if (picture.get("type").getAsString().equals(type)) {
                pictures.add(picture);
            }
        }
        JsonArray page = new JsonArray();
        int width = size.get("width").getAsInt();
        int height = size.get("height").getAsInt();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < Math.min(pictures.size(), pageNo * pageSize); i++) {
            JsonObject picture = pictures.get(i).deepCopy();
            JsonObject picVo = new JsonObject();
            String name = "drawing_" + picture.get("name").getAsString().toLowerCase() + "_" + sizeType;
            picVo.addProperty("pic", call.server.base() + "/stub/img/" + name + ".png?w=" + width + "&h=" + height);
            picVo.addProperty("width", width);
            picVo.addProperty("height", height);
            picVo.addProperty("size", Data.png(name, width, height).length);
            picture.add("picVo", picVo);
            page.add(picture);
        }
        return page;
    }

    // ---------------------------------------------------------------- oral arithmetic

    /** The book of a grade, term and edition; the preschool book has no term or edition. Null when there is none. */
    private static JsonObject book(Call call, String grade, String term, String edition) {
        JsonObject data = call.server.data.json("content/oral_arithmetic.json").getAsJsonObject();
        boolean preschool = PRESCHOOL.equals(grade);
        boolean knownEdition = false;
        for (JsonElement element : data.getAsJsonArray("editions")) {
            knownEdition |= element.getAsString().equals(edition);
        }
        if (!preschool && !knownEdition) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("grade").getAsString().equals(grade)
                    && (preschool || book.has("term") && book.get("term").getAsString().equals(term))) {
                return book;
            }
        }
        return null;
    }

    /** Whose choices these are: the logged-in user, else the device (unique-flag header). */
    private static String chooser(Call call) {
        String token = call.header("jwttoken");
        if (token != null && !token.isEmpty()) {
            return call.user().userId;
        }
        String device = call.header("unique-flag");
        return device == null || device.isEmpty() ? "anonymous" : device;
    }

    private static String defaultKey(Call call, String grade, String term, String edition, String type) {
        return String.join("|", chooser(call), grade, PRESCHOOL.equals(grade) ? "" : term + "|" + edition, type);
    }

    /** The key points as the app shows them: rule fields dropped, practiceCnt from the worksheets made. */
    private static JsonObject keypoint(Call call, JsonObject rule) {
        JsonObject keypoint = new JsonObject();
        for (String key : new String[]{"id", "name", "sample", "tag"}) {
            if (rule.has(key)) {
                keypoint.add(key, rule.get(key));
            }
        }
        keypoint.addProperty("practiceCnt", call.server.store.rows("oralWorksheets",
                row -> row.get("pointid").getAsInt() == rule.get("id").getAsInt()).size());
        return keypoint;
    }

    /** The courses (types 0 oral, 1 unit conversion, 2 written) of a book, each with the key point chosen last. */
    private static Object courses(Call call) {
        String grade = String.valueOf(call.param("grade"));
        String term = String.valueOf(call.param("term"));
        String edition = String.valueOf(call.param("bookver"));
        JsonObject book = book(call, grade, term, edition);
        JsonArray courses = new JsonArray();
        if (book == null) {
            return courses;
        }
        for (JsonElement element : book.getAsJsonArray("courses")) {
            JsonObject source = element.getAsJsonObject();
            String type = source.get("type").getAsString();
            JsonObject saved = call.server.store.find("oralDefaults", defaultKey(call, grade, term, edition, type));
            JsonObject course = new JsonObject();
            course.addProperty("type", type);
            JsonArray sections = new JsonArray();
            JsonObject chosen = null;
            JsonObject first = null;
            for (JsonElement sectionElement : source.getAsJsonArray("sections")) {
                JsonObject section = sectionElement.getAsJsonObject();
                JsonArray keypoints = new JsonArray();
                for (JsonElement ruleElement : section.getAsJsonArray("keypoints")) {
                    JsonObject keypoint = keypoint(call, ruleElement.getAsJsonObject());
                    keypoints.add(keypoint);
                    first = first == null ? keypoint : first;
                    if (saved != null && saved.get("pointid").getAsInt() == keypoint.get("id").getAsInt()) {
                        chosen = keypoint;
                    }
                }
                JsonObject outSection = new JsonObject();
                outSection.addProperty("sectionName", section.get("sectionName").getAsString());
                outSection.add("keypoints", keypoints);
                sections.add(outSection);
            }
            course.add("sections", sections);
            course.add("defaultKeypoint", chosen != null ? chosen : first);
            courses.add(course);
        }
        return courses;
    }

    private static JsonObject rule(Call call, String grade, String term, String edition, String type, int pointId) {
        JsonObject book = book(call, grade, term, edition);
        if (book != null) {
            for (JsonElement course : book.getAsJsonArray("courses")) {
                if (!course.getAsJsonObject().get("type").getAsString().equals(type)) {
                    continue;
                }
                for (JsonElement section : course.getAsJsonObject().getAsJsonArray("sections")) {
                    for (JsonElement keypoint : section.getAsJsonObject().getAsJsonArray("keypoints")) {
                        if (keypoint.getAsJsonObject().get("id").getAsInt() == pointId) {
                            return keypoint.getAsJsonObject();
                        }
                    }
                }
            }
        }
        throw ApiError.failed("no such key point in this book");
    }

    /** Remembers the key point chosen for a course of a book. */
    private static Object saveDefaultKeypoint(Call call) {
        String grade = String.valueOf(call.param("grade"));
        String term = String.valueOf(call.param("term"));
        String edition = String.valueOf(call.param("bookver"));
        String type = String.valueOf(call.param("type"));
        int pointId = call.intParam("pointid", 0);
        rule(call, grade, term, edition, type, pointId);
        JsonObject row = new JsonObject();
        row.addProperty("id", defaultKey(call, grade, term, edition, type));
        row.addProperty("pointid", pointId);
        call.server.store.save("oralDefaults", row);
        return null;
    }

    /** A worksheet of num fresh questions of a key point as an HTML page (data: the page as a string). */
    private Object worksheet(Call call) {
        String grade = String.valueOf(call.param("grade"));
        String type = String.valueOf(call.param("type"));
        int pointId = call.intParam("pointid", 0);
        int count = call.intParam("num", 0);
        JsonObject rule = rule(call, grade, String.valueOf(call.param("term")), String.valueOf(call.param("bookver")), type, pointId);
        if (count <= 0 || count > 100) {
            throw ApiError.failed("the number of questions must be 1 to 100");
        }
        String kind = rule.get("kind").getAsString();
        boolean written = kind.startsWith("v");
        StringBuilder html = new StringBuilder()
                .append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<style>body{font-family:sans-serif;margin:0 auto;padding:24px;box-sizing:border-box}")
                .append("h1{font-size:22px;text-align:center}.info{text-align:center;color:#555}")
                .append(".grid{display:flex;flex-wrap:wrap}.q{width:").append(written ? "25%" : "33%")
                .append(";height:").append(written ? "120px" : "44px").append(";font-size:18px}")
                .append(".v{display:inline-block;text-align:right;font-family:monospace;line-height:1.4}")
                .append(".v .line{border-bottom:1px solid #000}</style>")
                .append("<script>function setBodyWidth(width){document.body.style.width=width+'px';}</script>")
                .append("</head><body><h1>").append(escape(rule.get("name").getAsString())).append("</h1>")
                .append("<p class=\"info\">Name ________ &nbsp; Date ________ &nbsp; Time ______ &nbsp; Correct ____ / ")
                .append(count).append("</p><div class=\"grid\">");
        for (int i = 0; i < count; i++) {
            html.append("<div class=\"q\">").append(question(rule, kind)).append("</div>");
        }
        html.append("</div></body></html>");

        JsonObject made = new JsonObject();
        made.addProperty("pointid", pointId);
        made.addProperty("num", count);
        call.server.store.save("oralWorksheets", made);
        return html.toString();
    }

    private String question(JsonObject rule, String kind) {
        int max = rule.has("max") ? rule.get("max").getAsInt() : 10;
        int step = rule.has("step") ? rule.get("step").getAsInt() : 1;
        switch (kind) {
            case "add":
            case "sub":
            case "addsub":
            case "vadd":
            case "vsub": {
                boolean add = kind.endsWith("add") || kind.equals("addsub") && random.nextBoolean();
                int a = step * random.nextInt(max / step + 1);
                int b = step * random.nextInt((add ? max - a : a) / step + 1);
                if (kind.startsWith("v")) {
                    return "<span class=\"v\">" + a + "<br><span class=\"line\">" + (add ? "+ " : "- ") + b
                            + "</span><br>&nbsp;</span>";
                }
                return a + (add ? " + " : " - ") + b + " =";
            }
            case "mul":
                return step * (1 + random.nextInt(9)) + " × " + (1 + random.nextInt(max)) + " =";
            case "div": {
                int divisor = 1 + random.nextInt(rule.get("divisorMax").getAsInt());
                int quotient = 1 + random.nextInt(max);
                return divisor * quotient + " ÷ " + divisor + " =";
            }
            case "unit": {
                JsonArray units = rule.getAsJsonArray("units");
                JsonArray pair = units.get(random.nextInt(units.size())).getAsJsonArray();
                int factor = pair.get(2).getAsInt();
                int n = 1 + random.nextInt(9);
                return random.nextBoolean()
                        ? n + " " + pair.get(0).getAsString() + " = ____ " + pair.get(1).getAsString()
                        : n * factor + " " + pair.get(1).getAsString() + " = ____ " + pair.get(0).getAsString();
            }
            default:
                throw ApiError.failed("unknown kind of question: " + kind);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
