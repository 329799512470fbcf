// Part of the stand-in server (see StubServer): the small data set it ships (stubs/server/data/data.json) and the
// hosts file, found from the working directory (the project root when Maven or the start command runs).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Data {

    final JsonObject root;

    private Data(JsonObject root) {
        this.root = root;
    }

    static Data load() throws IOException {
        return new Data(new JsonParser().parse(StubServer.readFile(new File(home(), "data/data.json"))).getAsJsonObject());
    }

    /** stubs/server of the project (system property stub.server.home, else looked up from the working directory). */
    static File home() {
        String given = System.getProperty("stub.server.home");
        if (given != null) {
            return new File(given);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/data/data.json");
            if (f.exists()) {
                return f.getParentFile().getParentFile();
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server");
    }

    /** The host names of the hosts file, in order. */
    static List<String> hostNames() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String line : StubServer.readFile(new File(home(), "hosts")).split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                if (!parts[i].equals("localhost")) {
                    names.add(parts[i]);
                }
            }
        }
        return new ArrayList<>(names);
    }

    /** A copy of the named list of the data set (the answers may change what they get). */
    JsonArray list(String name) {
        JsonElement e = root.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e == null ? new JsonObject() : e.getAsJsonObject().deepCopy();
    }
}
