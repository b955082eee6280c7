package vrts.ob.common.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.i18n.I18NUtility;
import vrts.ob.common.i18n.LocaleUtility;

/**
 *  AgentInfo class is responsible for holding computer related info properties.
 *
 */
public class AgentInfo
{

	private List m_agentPropertyList = new ArrayList();
	private String m_agentName;
	private ArrayList m_providerList = new ArrayList();
	/**
	 * Both fields are resolved once per class load, so a later change of the user locale
	 * preference does not affect NOT_AVAILABLE.
	 */
	private static Locale locale = LocaleUtility.getUserLocalePreference();
	private static String NOT_AVAILABLE = I18NUtility.getLocalizedString(
				"AGENTINFO.NOTAVAILABLE",locale);
    private boolean m_debug = false;


	/**
	 * Constructor
	 * @param agentName string representation of the computer name
	 * @param agent data object of the computer 
	 * @param debug boolean to display transient and persistent IDs
	 */
 	public AgentInfo(String agentName, IData agent, boolean debug)
	{
		IContainer container = agent.getParentContainer();
		m_agentName = agentName;
        m_debug = debug;
		Provider systemProvider = null;
		
		try
		{
			Vector objects = container.getObjects("VRTS_SystemGroup");
			// The container must hold at least one VRTS_SystemGroup object. An empty vector throws
			// an index exception that the XError handler does not catch.
			IData systemGroupObject = (IData) objects.get(0);
			systemProvider = systemGroupObject.getCreatorProvider();
		}
		catch (XError e)
		{
			e.printStackTrace();
		}
		
		//return if systemProvider is null
		if (systemProvider == null)
		{
			// With no system provider the constructor returns early, and both lists stay empty.
			return;
		}
		
		// Root keeps the agent's parent container. Any other agent is matched by TRANSIENT_ID
		// against the agents in its domain.
		if(!agentName.equals("Root")) 
		{
			IContainer domainContainer = agent.getDomainContainer();
			Object[] agentTransientIds = domainContainer.getAgentIdsInDomain();

			if (agentTransientIds != null)
			{
				for(int i = 0;i<agentTransientIds.length;i++)
				{
					try
					{
						IContainer agentContainer = domainContainer.getAgentContainerFromDomain((GUID)agentTransientIds[i]);
	                   
						// An XError for one domain agent is printed and the search goes on with
						// the next one. If nothing matches, the parent container is kept.
						if(agentTransientIds[i].equals(agent.getProperty("TRANSIENT_ID").getValue()))
						{
							//we want the container associated with the agent taken from the
							//domain. The container from the agent data is different
							//so reset it
							container = agentContainer;
			
							Vector objects = container.getObjects("VRTS_SystemGroup");
							IData systemGroupObject = (IData) objects.get(0);
							systemProvider = systemGroupObject.getCreatorProvider();
							if (systemProvider == null)
							{
								return;
							}
							else
								break;
						}
					}
					catch(XError e1)
					{
						e1.printStackTrace();
					}				
				}
			}
		}
		
		// Providers are read from whichever container was chosen above.
		loadProviderInfo(container, systemProvider);
		loadSystemInfo(agent, systemProvider);
	}

	/**
	 * Method to load root agent information 
	 * @param prov Provider object to load properties from
	 * @param container IContainer object to load properties from in case getting
	 * from provider object fails
	 */ 
	private void loadRootAgentInfo(Provider prov, IContainer container)
	{
		Property versionProp = prov.getProperty("VERSION");
		String versionProperty = "";

		if(versionProp != null)
		{
			versionProperty = versionProp.getValue().toString();
		}

		// VERSION is '#'-separated. "windowsnt" names carry name#osVersion#osType#veaVersion,
		// other "windows" names carry name#osType#veaVersion, and all others follow the first
		// form. For example, "WindowsNT#5.0#Server#3.3" gives a VEA version of "3.3". Too few
		// tokens throws NoSuchElementException.
		StringTokenizer versionSeparator = new StringTokenizer(versionProperty,"#");
		String version = "";
		String veaVersion = "";

		// Sometimes the incoming values does not have the separator.
		// In that instance, we simply write the value out
		if(versionSeparator.countTokens() <= 1)
		{
			if(versionProperty.length() > 1)
				version = versionProp.getValue().toString();
		}
		else
		{
			String osName = "";
			String osVersion = "";
			String osType = "";

			osName = versionSeparator.nextToken();
			if (osName.toLowerCase().indexOf("windowsnt")!=-1)
			{
				osVersion = versionSeparator.nextToken();
				osType = versionSeparator.nextToken();
				veaVersion = versionSeparator.nextToken();
			}
			else if(osName.toLowerCase().indexOf("windows")!=-1)
			{
				osType = versionSeparator.nextToken();
				veaVersion = versionSeparator.nextToken();
			}
			else
			{
				osVersion = versionSeparator.nextToken();
				osType = versionSeparator.nextToken();
				veaVersion = versionSeparator.nextToken();
			}
		}
	
		// The VEA version property is always added, even when it is empty, and it is not passed
		// through checkEmptyPropertyValue.
		m_agentPropertyList.add(new Property(6,0, I18NUtility.getLocalizedString(
					"PROPERTY.NAME.VEA_VERSION",locale), veaVersion));	
	}
	
	/**
	 * Method to load information from passed agent data object
	 * @param agent Agent data object to load properties from
	 * @param systemProvider Provider object to load properties from
	 */ 
	private void loadSystemInfo(IData agent, Provider systemProvider)
	{
		boolean rootAgent = false;
		String[] notUsedProperties = {"Port","AgentURLStr","State",
		"CapabilityInfo","PSTAMP","Copyright","TYPE_NAME",
		"PERSISTENT_ID","TRANSIENT_ID","__persistentId","Version",
		"AGENT_TYPES","StartingOid","OS_FRIENDLY_NAME","OS_NAME",
		"OS_PROCESSOR","OS_VERSION","Type","IpAddresses","AGENT_TYPE"};

		String[] propertyOrder = {"Name","Description","OS_FRIENDLY_NAME",
		"Version","Company","Host","IpAddress","TRANSIENT_ID","PERSISTENT_ID",
		"InstallDate","Classification","UmiID"};

		//if Root agent is being viewed
		if(m_agentName.equals("Root"))
		{
			rootAgent = true;
		}

		String key = null;
		Object property = null;
		// The clone lets the removals below leave the agent's own property set untouched.
		PropertySet propSet = (PropertySet)agent.getProperties().clone();
		
		//first add the properties in the order specified above
		for(int propIndex = 0; propIndex < propertyOrder.length; propIndex++)
		{
			String propName = propertyOrder[propIndex];
			Property element = null;
			boolean isOSAdded = false;
			
			// Version never sets element, so nothing is removed here. "Version" is in
			// notUsedProperties, which keeps it out of the second pass.
			if(propName.equals("Version"))
			{
				if(rootAgent)
				{
					loadRootAgentInfo(systemProvider, agent.getParentContainer());
				}
				else
				{
					//if the root agent uses the common code base, then get version
					//from the provider object
					Property versionProp = systemProvider.getProperty("VERSION");
					if(versionProp!=null)
					{
						loadRootAgentInfo(systemProvider, agent.getParentContainer());
					}
					else
					{
						String versionProperty = "";
						String OSkey = "OS_FRIENDLY_NAME";
						String OSVersion = "OS_VERSION";
				
						property = propSet.getProperty(OSkey);
				
						if(property != null)
						{
							long flags = ((Property)property).getFlags();
							int type = ((Property)property).getPropertyType();
							Object value = ((Property)property).getValue();
							
							//get OS_VERSION string as well 
							property = propSet.getProperty(OSVersion);
							if (property!=null)
								value = value + " " +((Property)property).getValue().toString();
							
							Property prop = new Property(type, flags, 
							I18NUtility.getLocalizedString(
							"PROPERTY.NAME.OS",locale), value);						
						   	prop = checkEmptyPropertyValue(prop);
							m_agentPropertyList.add(prop);
					
							//added set to true so property does not get added below
							isOSAdded = true;
						}
					}
				}	
			}
			else
			{
				element = (Property)propSet.getProperty(propName);
			}

			if(element != null)
			{
				if(propName.equals("OS_FRIENDLY_NAME") && !isOSAdded)
				{
					long flags = element.getFlags();
	       			int type = element.getPropertyType();
					String key2 = element.getKey();
					Object pvalue = element.getValue();

					Property prop = new Property(type, flags, 
					I18NUtility.getLocalizedString(
					"PROPERTY.NAME.OS",locale), pvalue);
					
					prop = checkEmptyPropertyValue(prop);
					m_agentPropertyList.add(prop);
				}
				else if(propName.equals("IpAddress"))
				{
					long flags = element.getFlags();
    				int type = element.getPropertyType();
					String key2 = element.getKey();
					Object pvalue = element.getValue();

					Property prop = new Property(type, flags, 
					I18NUtility.getLocalizedString(
					"PROPERTY.NAME.IPADDRESS",locale), pvalue);
					
					prop = checkEmptyPropertyValue(prop);
					m_agentPropertyList.add(prop);
                }	
                else if(propName.equals("TRANSIENT_ID"))
                {
				    // The IDs are shown only in debug mode. The continue skips the removal, but
				    // both names are in notUsedProperties, so they are still left out later.
				    if (!isDebug())
						continue;
						
					String key2 = element.getKey();
					// IDs are shown upper-cased under a localized label, with fixed type 6 and
					// flags 0.
					String pvalue = element.getValue().toString().toUpperCase();

					Property prop = new Property(6, 0, 
					I18NUtility.getLocalizedString(
					"PROPERTY.NAME.TRANSIENTID",locale), pvalue);
					
					prop = checkEmptyPropertyValue(prop);
					m_agentPropertyList.add(prop);
                }	
                else if(propName.equals("PERSISTENT_ID"))
                {
				    if (!isDebug())
						continue;
						
					String key2 = element.getKey();
					String pvalue = element.getValue().toString().toUpperCase();

					Property prop = new Property(6, 0, 
					I18NUtility.getLocalizedString(
					"PROPERTY.NAME.PERSISTENTID",locale), pvalue);
					
					prop = checkEmptyPropertyValue(prop);
					m_agentPropertyList.add(prop);
                }	
                else if(propName.equals("InstallDate"))
                {
				    long flags = element.getFlags();
					int type = element.getPropertyType();
					String key2 = element.getKey();
					Object pvalue = element.getValue();

					Property prop = new Property(type, flags, 
					I18NUtility.getLocalizedString(
					"PROPERTY.NAME.INSTALLDATE",locale), pvalue);
					
					prop = checkEmptyPropertyValue(prop);
					m_agentPropertyList.add(prop);
                }	
                else if(propName.equals("UmiID"))
                {
					long flags = element.getFlags();
					int type = element.getPropertyType();
					String key2 = element.getKey();
					Object pvalue = element.getValue();

					Property prop = new Property(type, flags, 
					I18NUtility.getLocalizedString(
					"PROPERTY.NAME.UMIID",locale), pvalue);
					
					prop = checkEmptyPropertyValue(prop);
					m_agentPropertyList.add(prop);
                }
				else
				{
					// Names without a special case keep their original key and value.
					Property prop = checkEmptyPropertyValue(element);
					m_agentPropertyList.add(prop);
				}

				//removed from set so it won't be added below
				propSet.remove(propName);
			}
		}

		//now add the rest in with the remaining properties
		Iterator propertyIterator = propSet.getProperties().iterator();
		
		while(propertyIterator.hasNext())
		{
			boolean propertyToAdd = true;
			Property element = (Property)propertyIterator.next();
			String propName = element.getKey();

			//check to see if in list of props we don't display
			for(int i=0; i< notUsedProperties.length; i++)
			{
				if(propName.equals(notUsedProperties[i]))
				{
					propertyToAdd = false;
					break;
				}
			}
			
			if(propertyToAdd)
			{
				Property prop = checkEmptyPropertyValue(element);
				m_agentPropertyList.add(prop);
			}
		}
	}
	
	/**
	 * Method to check whether value is empty and return appropriately
	 * @param element Property object to retrieve value from
	 */
    private Property checkEmptyPropertyValue(Property element)
    {
        Object obj = element.getValue();
        String strVal,propertyKey;
        Property prop = null;
        
        // A null or blank value is replaced by a new property with the same key and NOT_AVAILABLE.
        // Otherwise the same instance is returned.
        if(obj == null)
        {   
            propertyKey = element.getKey();
            prop = new Property(6, 0, propertyKey, NOT_AVAILABLE);
        }
        else
        {
            strVal = obj.toString();
            
            if(strVal.trim().length() == 0)
            {
                propertyKey = element.getKey();
                prop = new Property(6, 0, propertyKey, NOT_AVAILABLE);
            }
            else
            	prop = element;
        }
        
        return prop;
    }

	/**
	 * Method to load Provider information for selected agent
	 * @param container ICotainer object used to acquire other provider objects
	 * @param systemProvider Provider object used to acquire name of providers
	 */ 
	private void loadProviderInfo(IContainer container, Provider systemProvider)
	{
		// LOADED_PROVIDERS and FAILED_PROVIDERS must both be present. Each holds comma-separated
		// provider names.
		String loadedString = 
		systemProvider.getProperty("LOADED_PROVIDERS").getValue().toString();

  		StringTokenizer st1 = new StringTokenizer(loadedString,",");
		
		while (st1.hasMoreElements())
		{
   			String name = st1.nextElement().toString();
			Provider next = container.getProviderByName(name);
			
			// A loaded name with no provider in this container is left out of the list.
			if(next == null)
				continue;
			Property version = next.getProperty("VERSION");
				String ver = "";
			if(version!= null)
				ver = version.getValue().toString();
				
			ProviderInfo providerInfo = new ProviderInfo(name,
			I18NUtility.getLocalizedString("AGENTINFO.LOADED",locale), ver);
  
			m_providerList.add(providerInfo);
  		}

		String failedString = 
		systemProvider.getProperty("FAILED_PROVIDERS").getValue().toString();

  		StringTokenizer st2 = new StringTokenizer(failedString,",");
		
		while (st2.hasMoreElements())
		{
   			String name = st2.nextElement().toString();
			// A failed provider always gets an empty version.
			ProviderInfo providerInfo = new ProviderInfo(name,
			I18NUtility.getLocalizedString("AGENTINFO.FAILED",locale),"");
  			m_providerList.add(providerInfo);
  		}
	}

	/**
	 * Method to retrieve loaded agent properties
	 */ 
	public List getAgentProperties()
	{
		// This returns the live list, not a copy. It is null after cleanUp.
		return m_agentPropertyList;
	}
	
	/**
	 * Method to retrieve provider property information
	 */ 
	public List getProviderList()
	{
		return m_providerList;
	}
	
	/** 
	* Method to release object variable references for clean up process
	*/ 
	public void cleanUp() 
	{
		m_agentPropertyList = null;
		m_providerList = null;
	}

    public boolean isDebug() {
        return m_debug;
    }

    /**
     * The debug flag is read only while loading, so changing it afterwards does not alter
     * properties already loaded.
     */
    public void setDebug(boolean m_debug) {
        this.m_debug = m_debug;
    }
}
