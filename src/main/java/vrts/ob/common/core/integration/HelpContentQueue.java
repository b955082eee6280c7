/*
 * Keeps a process-wide list of pending help-content work items, each bundling an entity cache,
 * file manager, class loader, extension object, store and id. enqueueContent builds an item and
 * appends it while holding m_queueLock, and isQueueEmpty checks the size under that same lock.
 */
package vrts.ob.common.core.integration;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;

public class HelpContentQueue {
	
	/**
	 * Static, so every caller shares one list; items are appended and never removed here.
	 */
	private static Vector m_helpContentQueue = new Vector();
	/**
	 * Public so that code walking the queue can hold the same lock that enqueueContent and
	 * isQueueEmpty use.
	 */
	public static final Object m_queueLock = new Object();
	
	public EntityCache m_entityCache;
	public EntityFileManager m_entityFileMgr;
	public LocalExtensionClassLoader m_loader;
	public IData m_extensionObject;
	public IContainer m_storeDb;
	public boolean m_systemAncestor;
	public String m_id;
	public Vector m_vecExtShutdown;
	
	/**
	 * Returns null rather than failing when the item carries no entity cache.
	 */
	public EntityUtils getEntityUtils() {
		return m_entityCache == null ? null : m_entityCache.m_entityutils;
	}
	
	public Hashtable getContainerEntities() {
		return m_entityCache == null ? null : m_entityCache.m_containerEntites;
	}
	
	private HelpContentQueue(EntityCache entityCache, 
			EntityFileManager entityFileMgr,
			LocalExtensionClassLoader loader,
			IData dependantObject,
			IContainer storeDb,
			boolean systemAncestor,
			String id) {
		m_entityCache = entityCache;
		m_entityFileMgr = entityFileMgr;
		m_loader = loader;
		m_extensionObject = dependantObject;
		m_storeDb = storeDb;
		m_systemAncestor = systemAncestor;
		m_id = id;
	}

	public static void enqueueContent(EntityCache entityCache, 
			EntityFileManager entityFileMgr,
			LocalExtensionClassLoader loader,
			IData dependantObject,
			IContainer storeDb,
			boolean systemAncestor,
			String id) {
		
		HelpContentQueue cqData = new HelpContentQueue(entityCache, entityFileMgr,
				loader, dependantObject, storeDb, systemAncestor, id);
		synchronized(m_queueLock) {
			m_helpContentQueue.add(cqData);
		}
	}
	
	/**
	 * The iterator walks the shared Vector itself, not a copy, and is handed out without taking
	 * m_queueLock.
	 */
	public static Iterator getContentQueueIterator() {
		return m_helpContentQueue.iterator();
	}
	
	public static boolean isQueueEmpty() {
		synchronized(m_queueLock) {
			return (m_helpContentQueue.size() == 0);
		}
	}
	
}
