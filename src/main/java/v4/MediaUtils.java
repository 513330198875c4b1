package v4;

/**
 * Image file suffixes: the first is the one images and drafts are saved with.
 */
public class MediaUtils {

    public static final String[] SUFFIXES = {".jpg", ".png"};
}
