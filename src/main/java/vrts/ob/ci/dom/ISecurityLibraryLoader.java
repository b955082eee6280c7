package vrts.ob.ci.dom;

/**
 * This interface is used to pass the DLL/Lib handle to the PA layer
 * 	when propagating Security context.
 * This interface is a hook for plugins to load dynamic library and
 * 	keep the handle open.
 * Upon a call to get the handle, this would pass the architecture specific handle
 * Upon shutdown, the same should be closed.
 */
public interface ISecurityLibraryLoader {
  /**
   * This function should close the library safely.
   * @exception Exception if faces any problem while unloading
   */
  public void unloadLibrary() throws Exception;

  /**
   * This function should load the library and return the hadle opened
   * @return long containing handle for the library
   * @exception Exception if fails any error while loading
   */
  public long initializeAuthLibrary() throws Exception;

  /**
   * This function should return the handle opened for the library.
   * @return long containing handle for the library
   * @exception Exception if fails any error while loading
   */
  public long getAuthLibHandle() throws Exception;

  /**
   * This function should tell if the library has been loaded or not
   * @return boolean value representing whether loaded or not
   */
  public boolean isAuthLibraryLoaded();
}
