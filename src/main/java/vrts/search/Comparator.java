/*
 * Pairs a display name with an integer comparison kind, one of the constants below. toString
 * returns only the name, so a combo box lists it by name. Two instances are equal when both the
 * kind and the name match, and hashCode is built from the same two fields.
 */
package vrts.search;

public class Comparator {
    private String name;
    private int type;

    public static final int ANY = 0;
    public static final int CONTAINS = 1;
    public static final int STARTS_WITH = 2;
    public static final int ENDS_WITH = 3;
    public static final int IS = 4;
    public static final int IS_NOT = 5;
    public static final int GREATER = 6;
    public static final int LESS = 7;
    public static final int EQUAL = 8;
    public static final int TRUE = 9;
    public static final int FALSE = 10;

    public Comparator(String n, int t) {
	name = n;
	type = t;
    }

    public void setName(String n) {
	name = n;
    }

    public String getName() {
	return name;
    }

    public int getType() {
	return type;
    }

    public void setType(int t) {
	type = t;
    }

    public String toString() {
	return name;
    }

    public boolean equals(Comparator c) {
	if ((type != c.type) || (!name.equals(c.name))) {
	    return false;
	}
	return true;
    }

    /**
     * Collections and combo box models compare with this; it uses the same test as above.
     */
    public boolean equals(Object o) {
	return (o instanceof Comparator) && equals((Comparator) o);
    }

    /**
     * Uses the same two fields as equals, so equal comparators hash alike; a null name adds 0.
     */
    public int hashCode() {
	return 31 * type + java.util.Objects.hashCode(name);
    }

}
