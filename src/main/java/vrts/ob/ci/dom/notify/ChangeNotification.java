package vrts.ob.ci.dom.notify;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;

/**
 * A change of a data object. Its id is "event.vrts.dom.object.TYPE.CHANGE", unless the packet
 * names another (e.g. "event.vrts.dom.type.TYPE.interface.change." for a type). On the wire the
 * properties "NotificationType", "ObjectId", "ObjectType" and optional "NotificationId" of a
 * pushed packet.
 */
public class ChangeNotification
{
    public static final int OBJECT_CREATED  = 1;
    public static final int OBJECT_MODIFIED = 2;
    public static final int OBJECT_DELETED  = 3;

    private static final String[] CHANGE_NAMES = { "", "created", "modified", "deleted", "", "refreshed" };

    private int      m_type;
    private VxObjID  m_objectId;
    private String   m_objectType;
    private String   m_notificationId;

    public ChangeNotification(Database database, int type, VxObjID objectId, String objectType)
    {
        m_type = type;
        m_objectId = objectId;
        m_objectType = objectType;
    }

    public ChangeNotification(Database database, PropertySet data)
    {
        this(database, ((Uint32)data.getProperty("NotificationType").getValue()).intValue(),
             (VxObjID)data.getProperty("ObjectId").getValue(),
             data.getProperty("ObjectType").getValue().toString());
        if(data.getProperty("NotificationId") != null)
            m_notificationId = data.getProperty("NotificationId").getValue().toString();
    }

    /**
     * Hands a change of the object to the listeners of its container.
     */
    public static void fireChangeNotification(int type, IData object)
    {
        Database database = (Database)object.getParentContainer();
        database.changeNotify(new ChangeNotification(database, type, object.getId(), object.getType()));
    }

    public int getIntegerNotificationType()
    {
        return m_type;
    }

    public VxObjID getObjectId()
    {
        return m_objectId;
    }

    public String getObjectType()
    {
        return m_objectType;
    }

    public String getNotificationId()
    {
        if(m_notificationId != null)
            return m_notificationId;
        String change = (m_type > 0 && m_type < CHANGE_NAMES.length) ? CHANGE_NAMES[m_type] : "";
        return "event.vrts.dom.object." + m_objectType + "." + change;
    }
}
