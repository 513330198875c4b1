package navigation;

/** Told which child of a NavigationLayout was clicked. */
public interface NavigationClickListener {
    void onNavigationClick(int position);
}
