/*
 * Checks how SearchStatement turns a property, a comparator and one or more values into a query
 * string and into a sentence for display, and how criteria are compared. Statements with several
 * values are built by appending further single-value statements to the first one. The localized
 * bundle and the comparator factory are set up once before any test, because the display text and
 * the static comparators need them.
 */
package vrts.search;

import java.util.Locale;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

import vrts.search.vrts.util.resource.VLocalizedResource;

public class SearchStatementTest {

    /**
     * Search type shown as Volumes, queried as vrts_volume.
     */
    private static SearchType type = new SearchType("Volumes", "vrts_volume", new Vector());
    /**
     * String property shown as Name and queried as name.
     */
    private static SearchProperty name = new SearchProperty("Name", "name", SearchProperty.STRING);

    @BeforeClass
    public static void loadBundle() {
        // as SearchEntryPoint.init loads them
        SearchCommon.resource = new VLocalizedResource(Locale.ENGLISH, "SearchResourceBundle");
        // Constructed before any test reads ComparatorFactory's static comparators such as IS and
        // ANY.
        new ComparatorFactory();
    }

    /**
     * The first value makes the statement and each further value is appended to it; at least one
     * value is needed, since values[0] is read.
     */
    private static SearchStatement statement(Comparator comp, String... values) {
        SearchStatement s = new SearchStatement(type, name, comp, values[0]);
        for (int i = 1; i < values.length; i++)
            s.append(new SearchStatement(type, name, comp, values[i]));
        return s;
    }

    @Test
    public void valuesJoinWithTheComparatorsOperator() {
        // IS joins values with or using matches; CONTAINS wraps each value in .* and joins with
        // and; IS_NOT uses != joined with and.
        assertEquals(" and (\"name\" matches \"a\" or \"name\" matches \"b\")",
                     statement(ComparatorFactory.IS, "a", "b").getStatement());
        assertEquals(" and (\"name\" matches \".*a.*\" and \"name\" matches \".*b.*\")",
                     statement(ComparatorFactory.CONTAINS, "a", "b").getStatement());
        assertEquals(" and (\"name\" != \"a\" and \"name\" != \"b\")",
                     statement(ComparatorFactory.IS_NOT, "a", "b").getStatement());
        // ANY adds nothing to the query.
        assertEquals("", statement(ComparatorFactory.ANY, "").getStatement());

        // For a custom property the clause replaces REPLACE_STATEMENT inside the template; with IS
        // the clause uses == and not matches.
        SearchProperty custom = new SearchProperty("Disk", "disk",
            "child \"vrts_disk\" (type \"vrts_disk\" REPLACE_STATEMENT)", SearchProperty.CUSTOM_STRING);
        SearchStatement s = new SearchStatement(type, custom, ComparatorFactory.IS, "d1");
        assertEquals(" and (child \"vrts_disk\" (type \"vrts_disk\"  and \"disk\" == \"d1\"))", s.getStatement());

        // a sub type that is none of the values
        SearchProperty kind = new SearchProperty("Kind", "Type", new Vector(), SearchProperty.SUBTYPE_ARRAY);
        // On a sub type array IS_NOT becomes type not, once for each value, joined with and.
        s = new SearchStatement(type, kind, ComparatorFactory.IS_NOT, "t1");
        s.append(new SearchStatement(type, kind, ComparatorFactory.IS_NOT, "t2"));
        assertEquals(" and (type not \"t1\" and type not \"t2\")", s.getStatement());
    }

    @Test
    public void criteriaMatchByTheirFieldsAndTrueFalseOnlyOnTheSameProperty() {
        // a comparator like the offered one is found among them
        Comparator is = new Comparator(ComparatorFactory.IS.getName(), Comparator.IS);
        // contains uses equals, so a new comparator with the same name and kind counts as the
        // offered one.
        assertTrue(name.getComparators().contains(is));

        SearchProperty online = new SearchProperty("Online", "online", SearchProperty.BOOLEAN);
        SearchProperty mirrored = new SearchProperty("Mirrored", "mirrored", SearchProperty.BOOLEAN);
        SearchStatement onlineTrue = new SearchStatement(type, online, ComparatorFactory.TRUE, "");
        // Equal prefixes need the same property: online true and mirrored true differ, while
        // online true and online false match.
        assertFalse(onlineTrue.equalsPrefix(new SearchStatement(type, mirrored, ComparatorFactory.TRUE, "")));
        assertTrue(onlineTrue.equalsPrefix(new SearchStatement(type, online, ComparatorFactory.FALSE, "")));
    }

    @Test
    public void everyValueCountHasADisplayPattern() {
        // Eight comparators, six from the factory and two built here.
        Comparator[] comps = { ComparatorFactory.CONTAINS, ComparatorFactory.IS, ComparatorFactory.IS_NOT,
                               ComparatorFactory.GREATER, ComparatorFactory.LESS, ComparatorFactory.EQUAL,
                               new Comparator("starts", Comparator.STARTS_WITH),
                               new Comparator("ends", Comparator.ENDS_WITH) };
        for (int c = 0; c < comps.length; c++) {
            SearchStatement s = statement(comps[c], "v1");
            // Values v2 to v16 are appended one by one; every display must start with the type and
            // property and quote each value so far.
            for (int n = 2; n <= 16; n++) {
                s.append(statement(comps[c], "v" + n));
                String display = s.getDisplay();
                assertTrue(display, display.startsWith("Volumes whose Name "));
                for (int i = 1; i <= n; i++)
                    assertTrue(display, display.indexOf("'v" + i + "'") > 0);
            }
            // A 17th value is expected to throw ArrayIndexOutOfBoundsException, so 16 values is
            // the most a display takes.
            try {
                s.append(statement(comps[c], "v17"));
                fail("a 17th value");
            } catch (ArrayIndexOutOfBoundsException expected) {
            }
        }
        // ANY and TRUE each have a fixed sentence that shows no value.
        assertEquals("Volumes with any Name", statement(ComparatorFactory.ANY, "").getDisplay());
        assertEquals("Volumes whose Name is true", statement(ComparatorFactory.TRUE, "").getDisplay());
    }
}
