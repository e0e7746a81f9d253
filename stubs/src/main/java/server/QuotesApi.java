/*
 * Stand-in for the quotes back-end (part of server.StubServer): the JSON quote API under
 * /quotescreatorapi/ (quotes paged by 20 from page 0 with category/author filters, quotes/authors,
 * quotes/categories, thumbnails) and the v1 API under /api/v1/ (getquotelist, getauthor,
 * getcategory, getauthorquote, getcategoryquote; 50 a page, meta.page is the next page, or `limit`
 * quotes from `offset` when asked so), from server/quotes.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class QuotesApi {
    private static final String BASE = "/quotescreatorapi/";
    private static final int PAGE = 20, V1_PAGE = 50;

    private final JsonArray authors, categories, quotes;

    private QuotesApi() throws IOException {
        JsonObject data = new Gson().fromJson(new String(StubServer.resource("quotes.json"), StandardCharsets.UTF_8), JsonObject.class);
        authors = data.getAsJsonArray("authors");
        categories = data.getAsJsonArray("categories");
        quotes = data.getAsJsonArray("quotes");
    }

    static void register(StubServer s) throws IOException {
        QuotesApi api = new QuotesApi();
        s.route(BASE, api::current);
        s.route("/api/v1/", api::v1);
    }

    private StubServer.Response current(StubServer.Request r) throws IOException {
        String path = r.path.substring(BASE.length());
        if (path.equals("quotes/authors")) return json(titles(authors, "authors"));
        if (path.equals("quotes/categories")) return json(titles(categories, "categories"));
        if (path.startsWith("thumbs/")) return thumb(path.hashCode());
        if (!path.equals("quotes")) return null;
        List<Object> page = new ArrayList<>();
        for (int[] q : filter(r.intParam("author", 0), r.intParam("category", 0), r.intParam("page", 0) * PAGE, PAGE)) {
            page.add(map("id", q[0], "quote", text(q[0]), "author", authors.get(q[1] - 1).getAsString()));
        }
        return json(page);
    }

    private StubServer.Response v1(StubServer.Request r) {
        String call = r.path.substring("/api/v1/".length());
        List<Object> data = new ArrayList<>();
        if (call.equals("getauthor") || call.equals("getcategory")) {
            JsonArray names = call.equals("getauthor") ? authors : categories;
            for (int i = 0; i < names.size(); i++) {
                Map<String, Object> item = map("id", String.valueOf(i + 1), "name", names.get(i).getAsString());
                if (names == authors) item.put("image", "http://content-server.example" + BASE + "thumbs/authors/" + (i + 1) + ".png");
                data.add(item);
            }
            return json(map("data", data));
        }
        int author = call.equals("getauthorquote") ? r.intParam("author_id", -1) : 0;
        int category = call.equals("getcategoryquote") ? r.intParam("category_id", -1) : 0;
        if (author == 0 && category == 0 && !call.equals("getquotelist")) return null;
        int page = r.intParam("page", 0), size = r.intParam("limit", V1_PAGE);
        for (int[] q : filter(author, category, r.intParam("offset", page * size), size)) {
            String name = authors.get(q[1] - 1).getAsString();
            data.add(map("id", String.valueOf(q[0]), "body", text(q[0]), "author", name, "name", name));
        }
        return json(map("meta", map("page", page + 1, "count", data.size(), "status", "ok"), "data", data));
    }

    /** Up to size {id, author} from index from of the quotes by author and in category (0: any). */
    private List<int[]> filter(int author, int category, int from, int size) {
        List<int[]> all = new ArrayList<>();
        for (int i = 0; i < quotes.size(); i++) {
            JsonArray q = quotes.get(i).getAsJsonArray();
            if ((author == 0 || q.get(1).getAsInt() == author) && (category == 0 || q.get(2).getAsInt() == category)) {
                all.add(new int[]{i + 1, q.get(1).getAsInt()});
            }
        }
        from = Math.max(0, Math.min(all.size(), from));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private String text(int id) {
        return quotes.get(id - 1).getAsJsonArray().get(0).getAsString();
    }

    private static List<Object> titles(JsonArray names, String kind) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            list.add(map("id", i + 1, "title", names.get(i).getAsString(),
                    "thumb", "http://content-server.example" + BASE + "thumbs/" + kind + "/" + (i + 1) + ".png"));
        }
        return list;
    }

    /** A small square in a colour of its own for each thumbnail path. */
    private static StubServer.Response thumb(int seed) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Response(200, "image/png", out.toByteArray());
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static StubServer.Response json(Object value) {
        return StubServer.Response.json(new Gson().toJson(value));
    }
}
