/*
 * Builds all filter sets once per instance as fixed-size lists; callers reach filters by set
 * position, the default filter by getDefaultFilter, and a filter's name by its thumb resource.
 * Each built-in filter carries an array of 20 numbers, the default filter null, and the online
 * filters a file name instead.
 */
package config;

import com.prisario.collagemakegrid.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import filter.Filter;
import filter.OnlineFilter;
import filterset.FilterSet;

/**
 * The editors' filters (FilterManager.getFilterConfig): set 0 holds only the default filter (the
 * photo as it is), the other sets their colour filters; the last set's are on the content server.
 */
public class FilterConfig {

    /**
     * The same object sits in set 0, so comparing by identity with getDefaultFilter matches the
     * filter picked from that set.
     */
    private final Filter defaultFilter = new Filter(R.string.filter_original, R.drawable.filter_original, null);
    /**
     * Arrays.asList gives fixed-size lists: set works but add and remove throw
     * UnsupportedOperationException, and set 0's singletonList allows no change at all.
     */
    private final List<FilterSet> filterSets = Arrays.asList(
            new FilterSet(R.string.filter_original, 0xFF757575, Collections.singletonList(defaultFilter)),
            new FilterSet(R.string.filter_set_classic, 0xFF6D4C41, Arrays.asList(
                    new Filter(R.string.filter_mono, R.drawable.filter_mono, new float[]{
                            0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0}),
                    new Filter(R.string.filter_sepia, R.drawable.filter_sepia, new float[]{
                            0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0}),
                    new Filter(R.string.filter_invert, R.drawable.filter_invert, new float[]{
                            -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}))),
            new FilterSet(R.string.filter_set_tone, 0xFFEF6C00, Arrays.asList(
                    new Filter(R.string.filter_warm, R.drawable.filter_warm, new float[]{
                            1.2f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0}),
                    new Filter(R.string.filter_cool, R.drawable.filter_cool, new float[]{
                            0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0}),
                    // saturation 1.8
                    new Filter(R.string.filter_vivid, R.drawable.filter_vivid, new float[]{
                            1.6296f, -0.572f, -0.0576f, 0, 0, -0.1704f, 1.228f, -0.0576f, 0, 0, -0.1704f, -0.572f, 1.7424f, 0, 0, 0, 0, 0, 1, 0}))),
            new FilterSet(R.string.filter_set_online, 0xFF3949AB, Arrays.asList(
                    new OnlineFilter(R.string.filter_fade, R.drawable.filter_fade, "fade.json"),
                    new OnlineFilter(R.string.filter_rose, R.drawable.filter_rose, "rose.json"))));

    public List<FilterSet> getFilterSets() {
        return filterSets;
    }

    public List<Filter> getFilters(int setPosition) {
        // A position outside 0 to 3 throws IndexOutOfBoundsException.
        return filterSets.get(setPosition).getFilters();
    }

    public Filter getDefaultFilter() {
        return defaultFilter;
    }

    /**
     * The name (a string resource) of the filter that shows this thumb; 0 for none.
     */
    public int getName(int thumbRes) {
        // Searches set by set in list order and returns the first match, so filters sharing a
        // thumb give the earlier one's name; e.g. R.drawable.filter_sepia returns
        // R.string.filter_sepia.
        for (FilterSet filterSet : filterSets) {
            for (Filter filter : filterSet.getFilters()) {
                if (filter.getThumbRes() == thumbRes) {
                    return filter.getName();
                }
            }
        }
        return 0;
    }
}
