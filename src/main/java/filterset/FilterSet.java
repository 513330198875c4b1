package filterset;

import java.util.List;

import filter.Filter;

/**
 * A named group of filters (a row of the filter pager, or the glitch group), shown with the thumb
 * of its first filter on its colour.
 */
public class FilterSet {

    private final int name;
    private final int backgroundColor;
    private final List<Filter> filters;

    public FilterSet(int name, int backgroundColor, List<Filter> filters) {
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.filters = filters;
    }

    public int getName() {
        return name;
    }

    public int getThumbRes() {
        return filters.get(0).getThumbRes();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<Filter> getFilters() {
        return filters;
    }
}
