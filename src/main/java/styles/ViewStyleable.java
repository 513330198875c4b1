/*
 * The attribute array of HomeImageButton, and the index of its homeMark attribute within that
 * array.
 */
package styles;

import com.prisario.collagemakegrid.R;

public abstract class ViewStyleable {
    public static int[] styleableAttrs = R.styleable.HomeImageButton;
    public static int attrResourceId = R.styleable.HomeImageButton_homeMark;
}
