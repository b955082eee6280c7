package vrts.ob.ci.io;

/**
 * An object that writes itself to and reads itself from the DOM streams.
 */
public interface DOMSerializable
{
}
