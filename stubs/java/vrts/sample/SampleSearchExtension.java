/*
 * Stand-in for a product's client extension that makes its object types searchable: the agent
 * stand-in lists it as a VRTS_Extension, and when the console loads it, it registers with Search
 * (SearchCommon.addType, SearchCommon.addHelpID) the sample objects of the agent stand-in's store:
 * the harness objects (vrts:isis:harness:type1 and its sub type type2) and the disk paths.
 */
package vrts.sample;

import java.util.Vector;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.search.SearchCommon;
import vrts.search.SearchProperty;
import vrts.search.SearchType;
import vrts.search.VectorItem;

public class SampleSearchExtension extends ClientExtensionAdapter
{
    // Search's types are held for the whole console, so they are registered once.
    private static boolean m_registered = false;

    public void init(Environment environment)
    {
        synchronized(SampleSearchExtension.class)
        {
            if(m_registered)
                return;
            m_registered = true;
        }
        Vector kinds = new Vector();
        kinds.addElement(new VectorItem("Type 1", "vrts:isis:harness:type1"));
        kinds.addElement(new VectorItem("Type 2", "vrts:isis:harness:type2"));
        Vector harness = new Vector();
        harness.addElement(new SearchProperty("Name", "Name", SearchProperty.STRING));
        harness.addElement(new SearchProperty("Size", "Size", SearchProperty.INTEGER));
        harness.addElement(new SearchProperty("Kind", "Type", kinds, SearchProperty.SUBTYPE_ARRAY));
        SearchCommon.addType(new SearchType("Harness objects", "vrts:isis:harness:type1", harness));

        Vector disks = new Vector();
        disks.addElement(new SearchProperty("Path", "ObjectName", SearchProperty.STRING));
        SearchCommon.addType(new SearchType("Disk paths", "vrts:isis:sample:disk_path", disks));

        SearchCommon.addHelpID("sample_search_harness", "Searching harness objects");
        SearchCommon.addHelpID("sample_search_disks", "Searching disk paths");
    }
}
