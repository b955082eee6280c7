/*
 * Fetches a database's VRTS_Extension objects on a separate thread so the caller isn't blocked,
 * and discards the returned objects.
 */
package vrts.ob.ci.dom;

import java.util.logging.Level;

import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

/**
 * Fetches the extension objects of a database in the background.
 */
class InitAgentDatabaseThread extends Thread  {
    
    Database m_db = null;

    InitAgentDatabaseThread(Database db) {
        m_db = db;
    }

	public void run() {
       try{
            m_db.getObjects("VRTS_Extension");
            
       } catch (XError err) {      
        	// A failed fetch only logs a warning, and the thread then ends without reporting the
        	// error.
        	Debug.write(Level.WARNING, "Error occured while fetching type objects.");      	
       }  
	}
}
