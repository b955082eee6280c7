package vrts.search.vrts.util.exceptions;

/**
 * Thrown when an object is not of the type a wrapper expects.
 */
public class InvalidTypeException extends Exception
{
}
