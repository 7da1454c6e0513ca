package com.lorvevia.magictalk;

import java.nio.file.Paths;

import server.BackendServer;

/** The backend stand-in for the tests: one server per sandbox, the app's base URLs pointed at it. */
final class Backend {
    static BackendServer server;

    static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = new BackendServer(Paths.get("stubs/server/backend-data.tsv")).start(0);
            server.config.put("file_seconds", "0"); // files at once: the tests wait for no pace
        }
        StartApp.setBackend("http://127.0.0.1:" + server.port() + "/");
        return server;
    }
}
