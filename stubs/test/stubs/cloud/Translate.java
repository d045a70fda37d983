// The cloud's translation of note titles into slugs and its text recognition (OCR): plain
// stand-ins, since neither service can be had. Translation keeps the title's ASCII words (letters
// and digits, lowercased), answered as {"trans_result":[{"src","dst"}]} text; recognition reads the
// JPEG it is sent and answers one line naming its size, as {"words_result":[{"words"}]} text.
package stubs.cloud;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.StandInServer;

public class Translate {

    private final CloudServer server;

    public Translate(CloudServer server) {
        this.server = server;
        server.on("lite_translate", this::translate);
        server.on("lite_ocr", this::recognize);
    }

    private Object recognize(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        byte[] jpeg;
        try {
            jpeg = Base64.getDecoder().decode(StandInServer.string(StandInServer.payload(args), "image"));
        } catch (IllegalArgumentException e) {
            throw new StandInServer.Fail(400, "图片不是Base64编码");
        }
        if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            throw new StandInServer.Fail(400, "图片不是JPEG格式");
        }
        // The frame header (SOF0..SOF3) holds the height and the width.
        for (int i = 2; i + 8 < jpeg.length; ) {
            if ((jpeg[i] & 0xff) != 0xff) break;
            int marker = jpeg[i + 1] & 0xff;
            int length = ((jpeg[i + 2] & 0xff) << 8) | (jpeg[i + 3] & 0xff);
            if (marker >= 0xc0 && marker <= 0xc3) {
                int height = ((jpeg[i + 5] & 0xff) << 8) | (jpeg[i + 6] & 0xff);
                int width = ((jpeg[i + 7] & 0xff) << 8) | (jpeg[i + 8] & 0xff);
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("words", "图片 " + width + "x" + height);
                List<Object> lines = new ArrayList<>();
                lines.add(line);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("words_result", lines);
                return StandInServer.GSON.toJson(reply);
            }
            i += 2 + length;
        }
        throw new StandInServer.Fail(400, "图片无法识别");
    }

    private Object translate(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        String query = StandInServer.string(StandInServer.payload(args), "query");
        List<String> words = new ArrayList<>();
        for (String word : query.split("[^A-Za-z0-9]+")) {
            if (!word.isEmpty()) words.add(word.toLowerCase(Locale.ROOT));
        }
        if (words.isEmpty()) throw new StandInServer.Fail(400, "没有可以翻译的内容");
        Map<String, Object> pair = new LinkedHashMap<>();
        pair.put("src", query);
        pair.put("dst", String.join(" ", words));
        List<Object> result = new ArrayList<>();
        result.add(pair);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("trans_result", result);
        return StandInServer.GSON.toJson(reply);
    }
}
