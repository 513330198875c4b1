package config;

/**
 * The editors' filter catalogue, one for the app (FilterManager.getFilterConfig); its filter sets
 * come with the filters.
 */
public class FilterConfig {
}
