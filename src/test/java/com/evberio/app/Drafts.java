package com.evberio.app;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/**
 * The drafts on the server stand-in, which keeps those of earlier tests: a test looks at the ones
 * saved since it took note of the others.
 */
final class Drafts {
    private Drafts() {
    }

    static Set<String> ids(StubServer server) {
        Set<String> ids = new HashSet<>();
        for (JsonObject row : server.store.rows("drafts", null)) {
            ids.add(row.get("id").getAsString());
        }
        return ids;
    }

    static List<JsonObject> since(StubServer server, Set<String> before) {
        return server.store.rows("drafts", row -> !before.contains(row.get("id").getAsString()));
    }
}
