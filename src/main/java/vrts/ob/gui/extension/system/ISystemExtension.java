package vrts.ob.gui.extension.system;

/**
 * Marks a system extension (see SystemExtensionAdapter).
 */
public interface ISystemExtension
{
}
