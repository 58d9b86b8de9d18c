// Stand-in for the app's backend: the pictures of the seed data (article, course, ad and carousel thumbnails), drawn when fetched.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET /seed/{dir}/{id}.png on any host: a plain picture (a coloured card with a light disc and
 * bar, 160x120, the colour chosen by dir and id), drawn per request, so that starting the
 * server draws nothing. The seed data's URLs come from {@link #url}.
 */
final class SeedImages {
    /** Where the seed data says its pictures are (any host is served; this one is in stubs/hosts). */
    static final String HOST = "http://img.imagehost.example";
    static final List<String> DIRS = Arrays.asList("article", "course", "ggzr", "carousel", "tmpl");

    private SeedImages() {
    }

    static void addTo(Map<String, Action> routes) {
        for (String dir : DIRS) {
            routes.put("seed/" + dir, SeedImages::image);
        }
    }

    /** The full URL of the picture of item id in dir (one of {@link #DIRS}). */
    static String url(String dir, int id) {
        return HOST + "/seed/" + dir + "/" + id + ".png";
    }

    static Object image(Request req) throws Exception {
        String[] parts = req.path.split("/");
        String file = req.lastSegment();
        if (parts.length != 4 || !DIRS.contains(parts[2]) || !file.matches("[0-9]{1,6}\\.png")) {
            return Reply.json(404, Answer.fail("no such image"));
        }
        int id = Integer.parseInt(file.substring(0, file.length() - 4));
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(((DIRS.indexOf(parts[2]) * 7 + id) * 0.137f) % 1f, 0.45f, 0.9f));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillOval(56, 20, 48, 48);
        g.fillRect(16, 84, 128, 14);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.file(req.path, out.toByteArray());
    }
}
