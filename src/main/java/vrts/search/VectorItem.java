package vrts.search;

/**
 * One entry of a property's list of values: the text shown in the value combo and the value the
 * query string uses.
 */
public class VectorItem {

    private String name;
    private String value;

    public VectorItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return name;
    }
}
