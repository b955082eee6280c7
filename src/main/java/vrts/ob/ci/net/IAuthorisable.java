package vrts.ob.ci.net;

/**
 * Logon information handed to a connection: user name, password and named values such as
 * "PORT", "DOMAIN" or "DOMAINTYPE".
 */
public interface IAuthorisable
{
    public String getUserName();

    public String getPasswd();

    public Object getValue(String key);

    public void setValue(String key, Object value);
}
