/*
 * Provides a size entry panel: a decimal text field next to a unit combo box. The combo's first
 * entry is a unit named by the caller, followed by KB, MB, GB and TB. The combo index doubles as
 * the unit code UNIT through TB. getByteValue turns the text and index into bytes, using unitSize
 * for the custom unit and powers of 1024 for the rest, and the KB/MB/GB/TB readers divide that
 * byte count. getUnitValue instead converts the entry into a whole count of custom units.
 */
package vrts.search;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import vrts.common.ui.VComboBox;
import vrts.common.ui.VPanel;
import vrts.search.vrts.onegui.vm.widgets.VDecimalTextField;

public class VSizeFieldCombo extends VPanel
{
	
	private VDecimalTextField txtDecimal;
	private VComboBox combo;
	private int defaultUnit = MB;
	private int unit;
	private String unitName;
	/**
	 * Bytes in one custom unit; the constructor overwrites 512.0 with bytesPerUnit before buildUI
	 * runs.
	 */
	private double unitSize = 512.0;	

	public static final int UNIT = 0;
	public static final int KB = 1;
	public static final int MB = 2;
	public static final int GB = 3;
	public static final int TB = 4;

	public static long KILO = 1024;
	public static long MEGA = 1024*KILO;
	public static long GIGA = 1024*MEGA;
	public static long TERA = 1024*GIGA;

	



/**
 * unitIndex is both the initial combo selection and the one reset restores, so it must lie in
 * 0..4.
 */
public VSizeFieldCombo(int unitIndex, double bytesPerUnit, String name)
{
	super();
	unit = unitIndex;
	unitSize = bytesPerUnit;
	unitName = name;
	buildUI();

}


public void buildUI()
{
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(gbl);
	combo = new VComboBox();
	combo.addItem(unitName);
	combo.addItem(SearchCommon.resource.getText("KB"));
	combo.addItem(SearchCommon.resource.getText("MB"));
	combo.addItem(SearchCommon.resource.getText("GB"));
	combo.addItem(SearchCommon.resource.getText("TB"));
	combo.setSelectedIndex(unit);

	txtDecimal = new VDecimalTextField( 8 );

	// txtDecimal
	gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
       gbc.fill = gbc.NONE;
        add( txtDecimal, gbc);




	// combo box 
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.ipadx = 5;
        gbc.ipady = 2;
        add(combo, gbc);
}

public void setUnitSize(double bpu)
{
	unitSize = bpu;
}

public double getUnitSize()
{
	return unitSize;
}

/**
 * Null or empty text returns the marker -1.0. Otherwise the value is multiplied by 1024 once per
 * step above UNIT: "2" at MB (index 2) gives 2*1024*1024 = 2097152 bytes, and "2" at UNIT with
 * unitSize 512 gives 1024. Non-numeric text throws NumberFormatException from the Double
 * constructor.
 */
public double getByteValue(String text, int selection)
{
	if(text == null || text.length() == 0)
		return -1.0;
	double val = new Double(text).doubleValue();
	if( selection != UNIT )
	{
		for(int i=0; i<selection; i++)
		{
			val = val*1024.0;	
		}	
		return val;
	}
	val = val*unitSize;
	return val;
}

/**
 * Divides the byte value by 1024, so "1" with MB selected gives 1024.0. An empty field turns the
 * -1.0 marker into 0.0; the MB, GB and TB readers work the same way.
 */
public double getKBValue()
{
	double returnVal = 0.0;
	double val = getByteValue(txtDecimal.getText(), combo.getSelectedIndex());
	if(val != -1.0)
		returnVal = val/KILO;	
	return returnVal;
}

public double getMBValue()
{
	double returnVal = 0.0;	
	double val = getByteValue(txtDecimal.getText(), combo.getSelectedIndex());
	if(val != -1.0)
		returnVal = val/MEGA;	
	return returnVal;
}


public double getGBValue()
{
	double returnVal = 0.0;	
	double val = getByteValue(txtDecimal.getText(), combo.getSelectedIndex());
	if(val != -1.0)
		returnVal = val/GIGA;	
	return returnVal;
}

public double getTBValue()
{
	double returnVal = 0.0;	
	double val = getByteValue(txtDecimal.getText(), combo.getSelectedIndex());
	if(val != -1.0)
		returnVal = val/TERA;	
	return returnVal;
}

public void reset()
{
	txtDecimal.setText("");
	combo.setSelectedIndex(unit);
}

/**
 * Returns a truncated count of custom units, and 0 for an empty field. Non-custom selections are
 * scaled by KILO/unitSize, then by 1024 for each step past KB: "1" at MB with unitSize 512 gives
 * 1*1024/512*1024 = 2048.
 */
public long getUnitValue()
{
	String text = txtDecimal.getText().trim();

	if(text == null || text.length() == 0)		
	{
		return 0L;	
	}
	else
	{
		if(text == null || text.length() == 0)
		{
			return 0L;
		}
		double val = new Double(text).doubleValue();
		int selection = combo.getSelectedIndex();
		if(combo.getSelectedIndex() != UNIT)
		{
			val = val*KILO/unitSize;
			for(int i=1; i<selection; i++)
			{
				val = val*1024;	
			}	
		}
		return new Double(val).longValue();
	}

}

/**
 * Joins the text and the selected unit label with a space, using "0" for an empty field.
 */
public String toString()
{
	String text = txtDecimal.getText().trim();
	if(text == null || text.length() == 0)
	{
		text = "0";
	}
	return new StringBuffer(text).append(" ").append(combo.getSelectedItem().toString()).toString();	
}

/**
 * Drops both widget references; setEnabled, reset, toString and the value readers all dereference
 * them, so none may be called afterwards.
 */
public void cleanup()
{
	combo = null;
	txtDecimal = null;
}

public void setEnabled(boolean b)
{
	txtDecimal.setEnabled(b);
	combo.setEnabled(b);
}

}
