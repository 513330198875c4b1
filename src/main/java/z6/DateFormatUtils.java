/*
 * Returns a fresh SimpleDateFormat on each call, so callers never share one formatter instance.
 */
package z6;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * The format of draft names, e.g. 2024-05-01 13:45:10.
     */
    public static DateFormat getFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
