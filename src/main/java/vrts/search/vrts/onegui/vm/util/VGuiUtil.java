/*
 * Resets or copies the layout fields of a GridBagConstraints, so one constraints object can be
 * reused for many components.
 */
package vrts.search.vrts.onegui.vm.util;

import java.awt.GridBagConstraints;

public final class VGuiUtil {

   /**
   *Reset GridBagConstraints to their default values.
   */
   public static void clearGridBagConstraints(GridBagConstraints gbc) {
     gbc.gridx = GridBagConstraints.RELATIVE;
     gbc.gridy = GridBagConstraints.RELATIVE;
     gbc.gridheight = 1;
     gbc.gridwidth = 1;
     gbc.weightx = 0;
     gbc.weighty = 0;
     gbc.anchor = GridBagConstraints.CENTER;
     gbc.fill = GridBagConstraints.NONE;
     // This assigns the shared emptyInsets object, not a new one, so setting gbc.insets.top
     // afterwards would change that constant for every user; assign a new Insets instead.
     gbc.insets = VGuiGlobals.emptyInsets;
     gbc.ipadx = 0;
     gbc.ipady = 0;
   }

   /**
   *Copy the constraints from one object to another.
   */
   public static GridBagConstraints copyGridBagConstraints(
               GridBagConstraints source, GridBagConstraints gbc) {
     gbc.gridx = source.gridx;
     gbc.gridy = source.gridy;
     gbc.gridheight = source.gridheight;
     gbc.gridwidth = source.gridwidth;
     gbc.weightx = source.weightx;
     gbc.weighty = source.weighty;
     gbc.anchor = source.anchor;
     gbc.fill = source.fill;
     // Only the Insets reference is copied, so source and target share one Insets object
     // afterwards.
     gbc.insets = source.insets;
     gbc.ipadx = source.ipadx;
     gbc.ipady = source.ipady;
     return gbc;
   }
}
