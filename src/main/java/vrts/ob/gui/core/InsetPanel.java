package vrts.ob.gui.core;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 *This class is used to provide insets.
 *It is used in the download directory dialog.
 */
class InsetPanel extends JPanel {
	private int m_Left = 0;
	private int m_Top = 0;
	private int m_Bottom = 0;
	private int m_Right = 0;
	private Insets m_Insets = null;


	/**
	Create an inset panel.
	@param left - left inset.
	@param top - top inset.
	@param bottom - bottom inset.
	@param right - right inset.
	*/
	public InsetPanel(int left, int top, int bottom, int right) {
		m_Left = left;
		m_Top = top;
		m_Bottom = bottom;
		m_Right = right;

		// Insets takes top, left, bottom, right, which differs from this constructor's left, top,
		// bottom, right order.
		m_Insets = new Insets(m_Top, m_Left, m_Bottom, m_Right);
	}



	/**
	* Get the insets
	* @overrides getInsets in java.awt.Container
	*/
	public Insets getInsets() {
		// The same Insets object is returned on every call.
		return m_Insets;
	}
}
