/*
 * Wraps the list of AppItems that one pager page shows; the list is kept as given, not copied.
 */
package model;

import java.util.List;

/**
 * The apps of one pager page.
 */
public class AppPage {
    private final List<AppItem> items;

    public AppPage(List<AppItem> items) {
        this.items = items;
    }

    public List<AppItem> getItems() {
        return items;
    }
}
