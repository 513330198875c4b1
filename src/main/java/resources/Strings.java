/*
 * String ids for the download-unavailable message and the all label.
 */
package resources;

public abstract class Strings {
    public static int download_unavailable = R.string.download_unavailable;
    public static int all = R.string.all;
}
