package vrts.ob.ci.dom.notify;

import java.util.StringTokenizer;

/**
 * Splits an event id into its tokens.
 */
public class EventStringTokenizer extends StringTokenizer
{
    public EventStringTokenizer(String event, String delimiter)
    {
        super(event, delimiter);
    }
}
