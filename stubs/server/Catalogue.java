// The backend's replacement: the catalogues a real backend keeps in its database, from catalogue.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** stubs/server/catalogue.json under the working directory (the project's root), read once. */
final class Catalogue {
    private static JsonObject data;

    private Catalogue() {
    }

    /** A copy of the catalogue's entry, so answers may change it. */
    static synchronized JsonElement get(String name) {
        if (data == null) {
            try {
                data = JsonParser.parseString(Files.readString(
                        Path.of("stubs", "server", "catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return data.get(name).deepCopy();
    }
}
