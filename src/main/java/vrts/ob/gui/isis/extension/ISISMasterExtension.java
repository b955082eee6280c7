/*
 * Plugs ISIS behaviour into the client extension framework. It reports one capability, reshapes
 * property pages for system groups and tasks, and prunes child id lists for system groups and host
 * agents. It also hands out menu, toolbar, common and view customizers. Handlers are created on
 * first request and cached in fields, and the menu and action menu requests share one handler
 * object. A container version below 33 selects the older behaviour in both the property pages and
 * the child filtering.
 */
package vrts.ob.gui.isis.extension;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.ManagerAgentDatabase;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.isis.DefaultPropertyPage;
import vrts.ob.gui.isis.ISISTableView;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.widgets.browsedomain.BrowseDomainCustomizeHandler;
import vrts.ob.gui.widgets.browsedomain.BrowseDomainWidget;
import vrts.ob.gui.widgets.property.IPropertyPage;

public class ISISMasterExtension extends ClientExtensionAdapter
{

	private ISISExtensionMenuHandler  m_menuHandler;
	private ISISExtensionToolbarHandler m_toolbarHandler;
	private ISISExtensionCommon m_commonHandler;
	private MasterTableViewCustomizer m_tableCust;
	private MasterTreeViewCustomizeHandler m_treeCust;
	private PropertySet m_capabilities;
	/**
	 * Gates the host agent filtering for central servers in updateChildVector; it starts out true.
	 */
	private boolean filterFlag = true;

	public ISISMasterExtension()
	{
		super();
	}


	/**
	 * Built on the first call and then cached. If the insert throws, the error is logged and the
	 * empty set is still cached and returned on every later call.
	 */
	public PropertySet getCapabilities()
	{
		if(m_capabilities == null)
		{
			m_capabilities = new PropertySet();
			try
			{
				m_capabilities.insert("ActionEnabled", new Bool( true ),0L);
			} catch( Exception ext )
			{
				Debug.write(ext);
			}
		}
		return m_capabilities;
	}


	public void updatePropertyPages(IData object , IPropertyPages pages)
	{
	
		// GUIObject instances return before any type check, so their pages are left as they are.
		if (object instanceof GUIObject)
			return; //nothing gets selected

		/*This method is for setting the required property pages for various Data objects.*/
		 
		if (object.getType().equals("VRTS_SystemGroup")){//For the property pages applicable on Data Object "System" 
			//Remove the default property pages
	
			for(java.util.Enumeration e = pages.getPropertyPages();
			e.hasMoreElements();) {		
				Object o = e.nextElement();
				// Only DefaultPropertyPage entries are removed; pages of any other class stay in
				// the sheet.
				if(o instanceof DefaultPropertyPage) //if it is DefaultPropertyPage then remove it
					pages.removePropertyPage( (IPropertyPage)o );
			}
			int serverVersion = object.getDomainContainer().getVersion();
			IPropertyPage systemPage=null;
			
			// The server version selects the page class: a server reporting 32 gets
			// SystemPropertyPage, and 33 or higher gets SystemAgentsPropertyPage.
			if( serverVersion < 33 )
				systemPage = new SystemPropertyPage(object);
			else
				systemPage = new SystemAgentsPropertyPage(object);
			// A page without a title is not inserted, but it is still passed to
			// setStartupPropertyPage below.
			if(systemPage.getTitle() != null) //only pages with a title are inserted
				pages.insertPropertyPage(systemPage,0);

			IContainer parentCont = object.getParentContainer();
			// This is a reference comparison, so the connected users page is added only when the
			// system group sits directly in its domain container; it is requested at index 1.
			if( parentCont == object.getDomainContainer() )	
			{
					ConnectedUsersPropertyPage cupp = new ConnectedUsersPropertyPage( object );
					pages.insertPropertyPage( cupp, 1 );
			}
	
		/* setting the startup property page of a property sheet to system page*/
		pages.setStartupPropertyPage(systemPage);
	

		} 
		else if (object.getType().equals("VRTS_Task"))
		{
			//Remove the default property pages

			for(java.util.Enumeration e = pages.getPropertyPages();e.hasMoreElements();)
			{
				// Tasks only lose their default pages; no replacement page is added.
				Object o = e.nextElement();
				if(o instanceof DefaultPropertyPage) //if it is DefaultPropertyPage then remove it
					pages.removePropertyPage( (IPropertyPage)o );
			}
		}
	}


	public String getId()
	{
		return "ISIS_Master_Extension_3.3.608.0";
	}


	/**
	 * childVector holds object ids and is edited in place. The system group and host agent checks
	 * are separate ifs, so an object matching both types gets both filters.
	 */
	public void updateChildVector(IData obj, Vector childVector)
	{
		if( obj.isA("VRTS_SystemGroup") )
		{
			try{
				IContainer container = obj.getParentContainer();
				// On servers below version 33, any generic group child whose contained types
				// include VRTS_Configlet has its id removed from childVector; one match is enough.
				if( container.getVersion() < 33 )
				{
					//Remove generic groups that contain configlets
					Vector children = container.getObjects(childVector);
					IData child=null;
					Iterator it = children.iterator();
					while( it.hasNext() )
					{
						child = (IData) it.next();
						if( !child.isA("VRTS_GenericGroup"))
							continue;
						Vector types = child.getContainedTypes();
						Iterator types_it = types.iterator();
						String type;
						while( types_it.hasNext() )
						{
							type = (String) types_it.next();
							if( type.equals("VRTS_Configlet") )
							{
								childVector.remove( child.getId() );
								break;
							}
						}
					}
				}
				else
				{
				if( filterFlag )
				{
					IContainer Db = obj.getDomainContainer();
					// Host agent filtering runs only for a central server domain.
					if( ISISUtility.isCentralServer(Db) )	
					{
						ManagerAgentDatabase mgrDb = (ManagerAgentDatabase )Db;
						String serverName = container.getHostName();
						String agentName = obj.getParentContainer().getServerName();
						String hostGUID = null;
						try
						{
							hostGUID = container.getProperty("HostGuid",null).toString(); 
						}catch(XError err) {}

						// This compares the parent container's host name with its server name,
						// since obj's parent is the same container; when they differ, nothing is
						// filtered.
						if(!serverName.equals(agentName)) return; 
						
						// The first query finds the host agent whose HostGuid matches this
						// container; the second lists every host agent.
						Vector serverObjectVector = mgrDb.getObjectsByQuery( new UnicodeString("SELECT FROM VRTS_HostAgent WHERE HostGuid EQ "+ hostGUID ));
						Vector hostAgentsVector = mgrDb.getObjectsByQuery( new UnicodeString("SELECT FROM VRTS_HostAgent"));
	
						if(serverObjectVector != null && !serverObjectVector.isEmpty()
							&& hostAgentsVector != null && !hostAgentsVector.isEmpty())
						{
							// The first GUID match counts as this server's own agent and is
							// dropped from the list, so only the other agents' ids leave
							// childVector. For example, agents A, B and C with B matching keeps B
							// and removes A and C.
							IData serverObj = (IData)serverObjectVector.firstElement();
							
							//keep only this server's own host agent among the children
							hostAgentsVector.remove(serverObj);
			
							Iterator iter = hostAgentsVector.iterator();
			
							while(iter.hasNext())
							{
								IData child = (IData) iter.next();
								childVector.remove(child.getId());
							}
						}
		
					}//end of if for central type
				}// end of if for filterFaLg
				}//end of else for version >= 33
			}catch(XError e){
				// An XError ends the system group filtering; removals already made stay in
				// childVector.
				Debug.write(e);
			}
		}
		if (obj.isA("VRTS_HostAgent"))
		{
		// Grid nodes and grid centrals are not shown directly under a host agent


			IContainer db = obj.getDomainContainer();
			IData data  = null;
			// Removal goes through the iterator so that childVector can shrink while it is walked;
			// ids that do not resolve to an object are kept.
			for (Iterator i = childVector.iterator(); i.hasNext(); ) {
				VxObjID childID = (VxObjID) i.next();
				data = ISISUtility.getObject(db,childID);
				if(data==null)
					continue;
				String name = data.getParentContainer().getServerName();
				// The match is case-insensitive, so GridNode and GRIDCENTRAL are dropped too.
				if (name.equalsIgnoreCase("gridnode") || name.equalsIgnoreCase("gridcentral"))
				{
					i.remove();
				}
			}
		}//end of HostAgnet

	}


	/**
	 * The object argument is ignored. This method and getActionMenuHandler create and return one
	 * shared ISISExtensionMenuHandler.
	 */
	public IMenuCustomizer getMenuHandler(IData object)
	{
		if (m_menuHandler == null)
			m_menuHandler = new ISISExtensionMenuHandler();
		return m_menuHandler;
	}


	public IActionMenuCustomizer getActionMenuHandler(IData object)
	{
		if (m_menuHandler == null)
			m_menuHandler = new ISISExtensionMenuHandler();
		return m_menuHandler;
	}


	public IToolBarCustomizer getToolBarHandler(IData object)
	{
		if (m_toolbarHandler == null)
			m_toolbarHandler = new ISISExtensionToolbarHandler();
		return m_toolbarHandler;
	}


	public ICommon getCommonHandler()
	{
		if( m_commonHandler == null )
			m_commonHandler = new ISISExtensionCommon();
		return m_commonHandler;
	}
			
	/**
	 * Table views share one cached MasterTableViewCustomizer. Each BrowseDomainWidget gets a new
	 * handler built from its own container and object type list, and any other view gets null.
	 */
	public ICustomize getViewCustomizerHandler(IView view)
	{
		if( view instanceof ISISTableView )
		{
			if (m_tableCust == null)
				m_tableCust = new MasterTableViewCustomizer();
			return m_tableCust;
		}
		if(view instanceof BrowseDomainWidget)
		{
			IContainer container = ((BrowseDomainWidget)view).getDomainContainer();
			ArrayList objectList = ((BrowseDomainWidget)view).getObjectTypeList();
			return new BrowseDomainCustomizeHandler(container, objectList);
		}
		return null;
	}

}
