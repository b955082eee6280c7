/*
 * Each icon is made once, when the class is initialised, from the images folder next to this class
 * on the class path; every use shares that one ImageIcon.
 */
package vrts.search;

import javax.swing.ImageIcon;

/**
 * The extension's icons, loaded once; callers may compare them by identity.
 */
public class SearchImages {

    public static final ImageIcon SEARCH = load("search.gif");
    public static final ImageIcon SEARCH_LARGE = load("search_large.gif");
    public static final ImageIcon QUERY = load("query.gif");
    public static final ImageIcon QUERY_LARGE = load("query_large.gif");
    public static final ImageIcon ACTIVE_QUERY = load("active_query.gif");
    public static final ImageIcon QUERY_FOLDER = load("query_folder.gif");

    /**
     * The resource path has no leading slash, so it resolves within the vrts/search package.
     */
    private static ImageIcon load(String name) {
        return new ImageIcon(SearchImages.class.getResource("images/" + name));
    }
}
