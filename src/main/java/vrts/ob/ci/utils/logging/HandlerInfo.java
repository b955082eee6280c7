package vrts.ob.ci.utils.logging;

import java.util.logging.Level;

/**
 * Settings of one log handler. Handler types: 1 = file, 2 = console, 3 = memory. The size is the
 * byte limit of a log file, or the number of records a memory handler keeps.
 */
public class HandlerInfo
{
    private int     m_handlerType;
    private boolean m_enabled;
    private Level   m_level = Level.INFO;
    private int     m_size;
    private String  m_fileName;
    private int     m_targetHandler;

    public HandlerInfo(int handlerType, boolean enabled)
    {
        m_handlerType = handlerType;
        m_enabled = enabled;
    }

    public int getHandlerType()
    {
        return m_handlerType;
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    public Level getLevel()
    {
        return m_level;
    }

    public void setLevel(Level level)
    {
        m_level = level;
    }

    public int getSize()
    {
        return m_size;
    }

    public void setSize(int size)
    {
        m_size = size;
    }

    public String getFileName()
    {
        return m_fileName;
    }

    public void setFileName(String fileName)
    {
        m_fileName = fileName;
    }

    /**
     * The type of the handler a memory handler pushes to.
     */
    public void setTargetHandler(int targetHandler)
    {
        m_targetHandler = targetHandler;
    }
}
