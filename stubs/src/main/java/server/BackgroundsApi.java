/*
 * Stand-in for the backgrounds back-end: the category list and a category's items (android/backgrounds,
 * with the category id as a query/form parameter or an "id" header), the v2 categorylist and
 * imagelistbycategory calls, and the static images under main_url (the store packages' images and the
 * items' thumbs and originals), all generated from the data files server/background_*.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class BackgroundsApi {
    static final String STATIC = "http://www.media-server.example/static/";
    /** The colours of an original's four vertical bands, left to right. */
    public static final int[] BANDS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
    public static final int ORIGINAL_WIDTH = 200, ORIGINAL_HEIGHT = 100;

    private BackgroundsApi() {
    }

    static void register(StubServer s) {
        s.route("/api/android/backgrounds", r -> list(r.param("id")));
        s.route("/appapi/api/v2/categorylist", r -> list(null));
        s.route("/appapi/api/v2/imagelistbycategory", r -> list(r.param("category_id")));
        s.route("/static/", BackgroundsApi::image);
    }

    private static List<String[]> categories() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : new String(StubServer.resource("background_categories.tsv"), StandardCharsets.UTF_8).split("\n")) {
            if (!line.startsWith("#") && !line.isBlank()) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    /** Without an id the categories, with one that category's items; an unknown id gives 404. */
    private static StubServer.Response list(String id) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] c : categories()) {
            if (id == null || id.isEmpty()) {
                if (json.length() > 1) json.append(',');
                json.append(String.format("{\"id\":%s,\"title\":\"%s\",\"thumb\":\"%sweb/%s/1_thumb.png\",\"sku\":\"%s\",\"pro\":%s}",
                        c[0], c[1], STATIC, c[0], c[2], c[3]));
            } else if (c[0].equals(id)) {
                for (int i = 1; i <= Integer.parseInt(c[4]); i++) {
                    if (i > 1) json.append(',');
                    json.append(String.format("{\"id\":%d,\"thumb\":\"%sweb/%s/%d_thumb.png\",\"original\":\"%sweb/%s/%d.png\"}",
                            i, STATIC, id, i, STATIC, id, i));
                }
                return StubServer.Response.json(json.append(']').toString());
            }
        }
        return id == null || id.isEmpty() ? StubServer.Response.json(json.append(']').toString()) : null;
    }

    private static final Pattern WEB = Pattern.compile("/static/web/(\\d+)/(\\d+)(_thumb)?\\.png");
    private static final Pattern PACKAGE = Pattern.compile("/static/(?:category/(\\w+)|(\\w+)/\\2(\\d+))\\.jpg");

    /** Item images are four colour bands; package images one colour per package. Unknown names give 404. */
    private static StubServer.Response image(StubServer.Request r) throws IOException {
        Matcher m = WEB.matcher(r.path);
        if (m.matches()) {
            boolean thumb = m.group(3) != null;
            BufferedImage img = new BufferedImage(thumb ? 40 : ORIGINAL_WIDTH, thumb ? 20 : ORIGINAL_HEIGHT, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, BANDS[x * BANDS.length / img.getWidth()]);
            }
            return encode(img, "png");
        }
        m = PACKAGE.matcher(r.path);
        if (!m.matches()) return null;
        String name = m.group(1) != null ? m.group(1) : m.group(2);
        int index = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        for (String line : new String(StubServer.resource("background_packages.txt"), StandardCharsets.UTF_8).split("\n")) {
            String[] p = line.split(" ");
            if (p[0].equals(name) && index <= Integer.parseInt(p[1].trim())) {
                BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
                Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.4f + index % 6 * 0.1f);
                for (int x = 0; x < 60; x++) {
                    for (int y = 0; y < 40; y++) img.setRGB(x, y, color.getRGB());
                }
                return encode(img, "jpg");
            }
        }
        return null;
    }

    private static StubServer.Response encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return new StubServer.Response(200, "image/" + (format.equals("jpg") ? "jpeg" : format), out.toByteArray());
    }
}
