/*
 * Loads a remote's key codes from a JSON file in the assets, and turns a Pronto hex code into the
 * comma-separated frequency-and-counts string that the IR senders parse.
 */
package willpower.airtel.remotecontrol;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class WILLPOWER_Utils {

    // reads the remote's codes file "<folder><name>.json" from the assets
    public static JSONObject getJSONObjectFromFile(Context context, String name, String folder) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(folder + name + ".json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // "0000 fcode once repeat burst burst ..." -> "frequency,count,count,..."
    public static String convertProntoHexStringToIntString(String code) {
        String[] words = code.trim().split("\\s+");
        // The second word is the Pronto frequency code, and the cast truncates: 0x6D gives
        // 38028.9, so the result is 38028.
        int frequency = (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246));
        StringBuilder result = new StringBuilder().append(frequency);
        // Index 4 skips the 0000 word, the frequency word and the two pair-count words; each later
        // word is one burst count, written out in decimal.
        for (int i = 4; i < words.length; i++) {
            result.append(',').append(Integer.parseInt(words[i], 16));
        }
        return result.toString();
    }
}
