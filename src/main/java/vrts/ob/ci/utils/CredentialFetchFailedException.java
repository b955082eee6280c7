package vrts.ob.ci.utils;

/**
 * Thrown when a proxy credential cannot be obtained.
 */
public class CredentialFetchFailedException extends Exception
{
    public CredentialFetchFailedException(String message)
    {
        super(message);
    }
}
