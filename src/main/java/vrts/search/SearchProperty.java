/*
 * Describes one searchable attribute: its display name, its parameter key, a kind code from the
 * constants below, and extras that depend on the kind. The extras are a unit size and name, a
 * Vector of allowed values, and an optional query string. Each constructor sets a different subset
 * of these, leaving the rest null or 0.0. getComparators maps the kind to the comparison choices
 * offered for it. toString returns the name, so the object can be placed straight into a list or
 * combo.
 */
package vrts.search;

import java.util.Vector;

public class SearchProperty  {

    private String query;
    private String name;
    private String param;
    /**
     * Holds one of the kind constants below. Any other value gets an empty comparator list.
     */
    private int type;
    /**
     * Stays 0.0 unless a unit-size constructor or setUnitSize sets it. equals compares it exactly.
     */
    private double unitSize;
    private String unitName;
    /**
     * The allowed values for the array kinds. It is null unless a Vector-taking constructor or
     * setArrayValues sets it.
     */
    private Vector arrayValues;

    public static final int STRING = 0;
    public static final int SIZE = 1;
    public static final int INTEGER = 2;
    public static final int BOOLEAN = 3;


    /**
     * The four array kinds share one comparator set, IS and IS_NOT.
     */
    public static final int BITMASK_ARRAY = 4;
    public static final int STRING_ARRAY = 5;

    public static final int CUSTOM_STRING = 6;
    public static final int CUSTOM_STRING_ARRAY = 7;
    public static final int CUSTOM_SIZE = 8;
    public static final int SUBTYPE_ARRAY = 9;

    public SearchProperty(String name, String param, int type ){
        this.name = name;
        this.param = param;
        this.type = type;
    }

    /**
     * Used for size-type properties, where unitSize and unitName describe the measuring unit.
     * query stays null.
     */
    public SearchProperty(String name, String param, double unitSize, String unitName, int type ){
        this.name = name;
        this.param = param;
        this.type = type;
        this.unitSize = unitSize;
        this.unitName = unitName;
    }

    public SearchProperty(String name, String param, double unitSize, String unitName, String query, int type ){
        this.name = name;
        this.param = param;
        this.type = type;
        this.query = query;
        this.unitSize = unitSize;
        this.unitName = unitName;
    }
    public SearchProperty(String name, String param, Vector arrayValues, int type ){
        this.name = name;
        this.param = param;
		this.arrayValues = arrayValues;
        this.type = type;
    }

    public SearchProperty(String name, String param, String query, int type ){
        this.name = name;
        this.param = param;
        this.query = query;
        this.type = type;
    }

    public SearchProperty(String name, String param, Vector arrayValues, String query, int type){
        this.name  = name;
        this.param = param;
        this.arrayValues = arrayValues;
        this.query = query;
        this.type = type;
    }


    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setUnitName(String unitName) { this.unitName = unitName; }

    public String getUnitName() { return unitName; }

    public void setUnitSize(double unitSize) { this.unitSize = unitSize; }

    public double getUnitSize() { return unitSize; }

    public void setParam(String param) { this.param = param; }

    public String getParam() { return param; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public Vector getArrayValues() { return arrayValues; }

    public void setArrayValues(Vector arrayValues) { this.arrayValues = arrayValues; }

    public String getQuery() { return query; }

    public void setQuery(String query) { this.query = query; }

    public String toString() { return name; }

    /**
     * Builds a new Vector on each call from the kind code. For example, INTEGER gives ANY,
     * GREATER, LESS and EQUAL. SIZE and CUSTOM_SIZE drop EQUAL. The array kinds get only IS and
     * IS_NOT, with no ANY. An unknown code gives an empty Vector.
     */
    public Vector getComparators() {
        Vector mods = new Vector();

        if( (type == STRING)||(type ==CUSTOM_STRING)) {
            mods.addElement(ComparatorFactory.ANY);
            mods.addElement(ComparatorFactory.CONTAINS);
            mods.addElement(ComparatorFactory.IS);
            mods.addElement(ComparatorFactory.IS_NOT);
        }
        if( (type == SIZE)||(type ==CUSTOM_SIZE)) {
            mods.addElement(ComparatorFactory.ANY);
            mods.addElement(ComparatorFactory.GREATER);
            mods.addElement(ComparatorFactory.LESS);
        }
        if( type == INTEGER) {
            mods.addElement(ComparatorFactory.ANY);
            mods.addElement(ComparatorFactory.GREATER);
            mods.addElement(ComparatorFactory.LESS);
            mods.addElement(ComparatorFactory.EQUAL);
        }
        if( type == BOOLEAN) {
            mods.addElement(ComparatorFactory.ANY);
            mods.addElement(ComparatorFactory.TRUE);
            mods.addElement(ComparatorFactory.FALSE);
        }

        if( (type == CUSTOM_STRING_ARRAY)||
            (type == BITMASK_ARRAY)||
            (type == STRING_ARRAY ) ||
            (type == SUBTYPE_ARRAY))
        {
            mods.addElement(ComparatorFactory.IS);
            mods.addElement(ComparatorFactory.IS_NOT);
        }
        return mods;
    }

    /**
     * This takes a SearchProperty parameter, so a call with an argument of another static type
     * does not reach it. It needs a non-null p, and non-null name and param on this object. The
     * required fields and unitSize are compared first, and any difference returns false at once.
     */
    public boolean equals(SearchProperty p) {
        if(!name.equals(p.name) ||
           !param.equals(p.param) ||
           type != p.type ||
           unitSize != p.unitSize
          )
        {
            return false;
        }

        // Optional fields match when both are null or both are equal
        if(query != null){
            if(!query.equals(p.query)) return false;
        } else {
            if(p.query !=null) return false;
        }

        if(unitName != null){
            if(!unitName.equals(p.unitName)) return false;
        } else {
            if(p.unitName !=null) return false;
        }

        if(arrayValues != null){
            // Vector.equals compares the value lists element by element and in order. The same
            // values in a different order do not match.
            if(!arrayValues.equals(p.arrayValues)) return false;
        } else {
            if(p.arrayValues !=null) return false;
        }

        return true;
    }
}
