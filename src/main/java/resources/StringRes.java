/*
 * The no-network message id, the same one as res.StringIds.no_network.
 */
package resources;

public abstract class StringRes {
    public static int no_network = R.string.no_network;
}
