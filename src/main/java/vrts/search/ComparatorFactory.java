/*
 * Each shared field pairs a label read from SearchCommon.resource with the matching Comparator
 * constant. The fields are null before the first factory is made and again after cleanup, and each
 * new factory replaces all nine with new objects.
 */
package vrts.search;

/**
 * The comparators the criteria panel offers, named from the loaded bundle. A new factory (made
 * once SearchCommon.resource is loaded) sets the shared fields; cleanup drops them.
 */
public class ComparatorFactory {

    /**
     * These fields are static, so one factory's construction or cleanup changes them for every
     * caller, not just for the code holding that factory.
     */
    public static Comparator ANY;
    public static Comparator CONTAINS;
    public static Comparator IS;
    public static Comparator IS_NOT;
    public static Comparator GREATER;
    public static Comparator LESS;
    public static Comparator EQUAL;
    public static Comparator TRUE;
    public static Comparator FALSE;

    /**
     * SearchCommon.resource is read nine times here and must be set before construction; each
     * label key is the field name with the prefix ComparatorFactory_.
     */
    public ComparatorFactory() {
        ANY = new Comparator(SearchCommon.resource.getText("ComparatorFactory_ANY"), Comparator.ANY);
        CONTAINS = new Comparator(SearchCommon.resource.getText("ComparatorFactory_CONTAINS"), Comparator.CONTAINS);
        IS = new Comparator(SearchCommon.resource.getText("ComparatorFactory_IS"), Comparator.IS);
        IS_NOT = new Comparator(SearchCommon.resource.getText("ComparatorFactory_IS_NOT"), Comparator.IS_NOT);
        GREATER = new Comparator(SearchCommon.resource.getText("ComparatorFactory_GREATER"), Comparator.GREATER);
        LESS = new Comparator(SearchCommon.resource.getText("ComparatorFactory_LESS"), Comparator.LESS);
        EQUAL = new Comparator(SearchCommon.resource.getText("ComparatorFactory_EQUAL"), Comparator.EQUAL);
        TRUE = new Comparator(SearchCommon.resource.getText("ComparatorFactory_TRUE"), Comparator.TRUE);
        FALSE = new Comparator(SearchCommon.resource.getText("ComparatorFactory_FALSE"), Comparator.FALSE);
    }

    public void cleanup() {
        ANY = null;
        CONTAINS = null;
        IS = null;
        IS_NOT = null;
        GREATER = null;
        LESS = null;
        EQUAL = null;
        TRUE = null;
        FALSE = null;
    }
}
