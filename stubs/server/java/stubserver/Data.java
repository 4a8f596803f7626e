/*
 * Part of the server stand-in (StubServer): the content only the server holds, read from the data folder
 * (stubs/server/data, or -Dstubserver.data=...). "${base}" in a data file becomes the server's own URL, so
 * image links point at it. Also makes the placeholder images it serves: small solid PNGs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Data {
    public final Path dir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data")).toAbsolutePath();
    private final String base;

    Data(String base) {
        this.base = base;
    }

    /** A data file (a path below the data folder) as JSON, with ${base} filled in. */
    public JsonElement json(String name) {
        try {
            String text = new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("${base}", base));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The JSON arrays of every *.json file in a folder of the data folder, joined (one file per domain). */
    public JsonArray jsonArrays(String folder) {
        JsonArray all = new JsonArray();
        try (Stream<Path> files = Files.list(dir.resolve(folder))) {
            List<Path> sorted = files.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList());
            for (Path file : sorted) {
                all.addAll(json(folder + "/" + file.getFileName()).getAsJsonArray());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return all;
    }

    /** A file below data/files, or null. */
    public byte[] file(String path) throws IOException {
        Path file = dir.resolve("files").resolve(path).normalize();
        return file.startsWith(dir.resolve("files")) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    /** A solid PNG of the given size; its colour comes from the name, so different names look different. */
    public static byte[] png(String name, int width, int height) {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    deflate.write(row);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0}; // 8-bit RGB
            putInt(header, 0, width);
            putInt(header, 4, height);
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] length = new byte[4];
        putInt(length, 0, content.length);
        out.write(length);
        byte[] typed = new byte[4 + content.length];
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, typed, 0, 4);
        System.arraycopy(content, 0, typed, 4, content.length);
        out.write(typed);
        CRC32 crc = new CRC32();
        crc.update(typed);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] target, int at, int value) {
        target[at] = (byte) (value >>> 24);
        target[at + 1] = (byte) (value >>> 16);
        target[at + 2] = (byte) (value >>> 8);
        target[at + 3] = (byte) value;
    }
}
