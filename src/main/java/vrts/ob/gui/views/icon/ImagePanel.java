package vrts.ob.gui.views.icon;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel whose background is an image drawn at its top left corner.
 */
public class ImagePanel extends JPanel {

    private ImageIcon m_image;

    public ImagePanel() {
        super();
    }

    public ImagePanel(ImageIcon image) {
        super();
        m_image = image;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (m_image != null) {
            g.drawImage(m_image.getImage(), 0, 0, this);
        }
    }
}
