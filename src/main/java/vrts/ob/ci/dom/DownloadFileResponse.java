package vrts.ob.ci.dom;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The content of a file the server sent.
 */
public class DownloadFileResponse
{
    private byte[] m_content;

    public DownloadFileResponse(byte[] content)
    {
        m_content = content;
    }

    public InputStream getInputStream()
    {
        return new ByteArrayInputStream(m_content);
    }
}
