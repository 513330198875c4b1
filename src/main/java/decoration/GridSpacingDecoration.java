package decoration;

/**
 * SpacingDecoration for a list that shares its line with a button in front of it: the first item
 * starts after the button's width as well.
 */
public class GridSpacingDecoration extends SpacingDecoration {

    public GridSpacingDecoration(int space, boolean horizontal, boolean includeSides, int startEdge, int endEdge,
                                 int buttonWidth) {
        super(space, horizontal, includeSides, startEdge + buttonWidth, endEdge);
    }
}
