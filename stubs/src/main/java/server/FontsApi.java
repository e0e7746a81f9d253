/*
 * Stand-in for the font store back-end: the store home (categories and languages, POST {api_base_url}home),
 * a category's or a language's fonts paged from 0 (home?page=N&category=ID or &language=ID, [] after the
 * last page), the thumbnails and the font zips. Each zip holds font.json and copies of Debian's DejaVu fonts
 * under the names listed in the data file server/fonts.tsv.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class FontsApi {
    static final String FILES = "http://www.font-server.example/fonts/";
    static final Path DEJAVU = Paths.get("/usr/share/fonts/truetype/dejavu");
    public static final int PAGE_SIZE = 2;

    private FontsApi() {
    }

    static void register(StubServer s) {
        s.route("/api/home", FontsApi::home);
        s.route("/fonts/thumbs/", FontsApi::thumb);
        s.route("/fonts/zips/", FontsApi::zip);
    }

    private static List<String[]> rows(String kind) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : new String(StubServer.resource("fonts.tsv"), StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith(kind + "\t")) rows.add(line.split("\t"));
        }
        return rows;
    }

    private static String[] font(String id) throws IOException {
        for (String[] f : rows("font")) {
            if (f[1].equals(id)) return f;
        }
        return null;
    }

    private static StubServer.Response home(StubServer.Request r) throws IOException {
        String category = r.param("category"), language = r.param("language");
        StringBuilder json = new StringBuilder();
        if (category == null && language == null) {
            for (String kind : new String[]{"category", "language"}) {
                json.append(json.length() == 0 ? "{\"categories\":[" : "],\"languages\":[");
                int n = 0;
                for (String[] c : rows(kind)) {
                    json.append(n++ > 0 ? "," : "").append(String.format("{\"id\":%s,\"title\":\"%s\"", c[1], c[2]));
                    json.append(kind.equals("category") ? String.format(",\"thumb\":\"%sthumbs/c%s.png\"}", FILES, c[1]) : "}");
                }
            }
            return StubServer.Response.json(json.append("]}").toString());
        }
        int page = r.intParam("page", -1), n = 0;
        if (page < 0) return new StubServer.Response(400, "text/plain", "page?".getBytes(StandardCharsets.UTF_8));
        json.append('[');
        for (String[] f : rows("font")) {
            if (category != null ? f[3].equals(category) : f[4].equals(language)) {
                if (n / PAGE_SIZE == page) {
                    json.append(json.length() > 1 ? "," : "").append(String.format(
                            "{\"id\":%s,\"title\":\"%s\",\"thumb\":\"%sthumbs/%s.png\",\"zip\":\"%szips/%s.zip\",\"pro\":%s}",
                            f[1], f[2], FILES, f[1], FILES, f[1], f[5]));
                }
                n++;
            }
        }
        return StubServer.Response.json(json.append(']').toString());
    }

    /** A plain tile of one colour per name; 404 for a font or category that is not listed. */
    private static StubServer.Response thumb(StubServer.Request r) throws IOException {
        String name = r.path.substring("/fonts/thumbs/".length()).replace(".png", "");
        if (name.startsWith("c") ? rows("category").stream().noneMatch(c -> name.equals("c" + c[1])) : font(name) == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.7f).getRGB();
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 40; y++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Response(200, "image/png", out.toByteArray());
    }

    /** The font's zip: font.json ([{title, android}]) and the DejaVu copies beside it; 404 for an unknown id. */
    private static StubServer.Response zip(StubServer.Request r) throws IOException {
        String[] f = font(r.path.substring("/fonts/zips/".length()).replace(".zip", ""));
        if (f == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StringBuilder json = new StringBuilder("[");
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String file : f[6].split(",")) {
                String[] pair = file.split("=");
                zip.putNextEntry(new ZipEntry(pair[1]));
                zip.write(Files.readAllBytes(DEJAVU.resolve(pair[0])));
                json.append(json.length() > 1 ? "," : "").append(String.format("{\"title\":\"%s\",\"android\":\"%s\"}",
                        pair[1].replaceAll("\\.\\w+$", "").replace('-', ' '), pair[1]));
            }
            zip.putNextEntry(new ZipEntry("font.json"));
            zip.write(json.append(']').toString().getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Response(200, "application/zip", bytes.toByteArray());
    }
}
