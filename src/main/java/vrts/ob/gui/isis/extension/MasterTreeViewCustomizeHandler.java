package vrts.ob.gui.isis.extension;

/**
 * The master extension's customizer of the tree view.
 */
public class MasterTreeViewCustomizeHandler
{
}
