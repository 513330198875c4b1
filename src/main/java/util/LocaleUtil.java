package util;

import java.util.Locale;
import java.util.Map;

/**
 * Texts of the content server in the user's language.
 */
public class LocaleUtil {

    /**
     * The translation of key for the device language from the server's map (language code to
     * text to translation), or key itself when there is none.
     */
    public static String translate(String key, Map<String, Map<String, String>> languages) {
        Map<String, String> texts = languages == null ? null : languages.get(Locale.getDefault().getLanguage());
        String text = texts == null ? null : texts.get(key);
        return text == null ? key : text;
    }
}
