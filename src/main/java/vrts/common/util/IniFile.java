package vrts.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads and writes a Map as the lines "key=value" of an ini file. Only the
 * first '=' of a line splits it, so keys such as "width:int" keep their colon.
 * Blank lines, comments ('#' or ';') and section headers are skipped.
 */
public class IniFile {

    private static final String ENCODING = "UTF-8";

    /**
     * Puts each key/value pair read from the stream into the map, both as
     * trimmed Strings. The stream is left open.
     */
    public static void load(InputStream in, Map map) throws IOException {
	BufferedReader reader = new BufferedReader(new InputStreamReader(in, ENCODING));
	String line;
	while ((line = reader.readLine()) != null) {
	    line = line.trim();
	    int index = line.indexOf('=');
	    if (index <= 0 || line.startsWith("#") || line.startsWith(";") || line.startsWith("[")) {
		continue;
	    }
	    map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
	}
    }

    /**
     * Writes every entry of the map as a line "key=value", sorted by key.
     * The stream is flushed and left open.
     */
    public static void save(OutputStream out, Map map) throws IOException {
	Writer writer = new OutputStreamWriter(out, ENCODING);
	Iterator iter = new TreeMap(map).entrySet().iterator();
	while (iter.hasNext()) {
	    Map.Entry entry = (Map.Entry)iter.next();
	    writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
	}
	writer.flush();
    }
}
