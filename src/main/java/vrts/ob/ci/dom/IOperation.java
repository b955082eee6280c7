package vrts.ob.ci.dom;

/**
 * An operation on a data object: its major and minor numbers and named values ("ObjectId",
 * "InterfaceId", "InputPropertySet").
 */
public interface IOperation
{
    public int getMajor();

    public int getMinor();

    public Object getOperationValue(String key);
}
