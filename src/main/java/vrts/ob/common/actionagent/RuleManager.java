/*
 * Manages the rules of one action agent object by sending it ISISOperation requests. Each rule
 * method builds an operation that carries the object's id, one shared interface GUID, a default
 * flag value and an input PropertySet, sends it with callDispatch and reads the OperationResponse.
 * getRules fills a client-side cache of Rule objects; createNewRule appends to that cache and
 * copyRule searches it, so copyRule only finds rules that were loaded or created earlier through
 * the same instance. fetchAllAlerts and fetchAllHosts read the domain container directly instead,
 * turning stored alert objects into AlertInfo entries and host agent objects into host names.
 * XError passes through unchanged. Depending on the method, other failures are logged and then
 * become XErrorCommon codes or a null or partial result.
 */
package vrts.ob.common.actionagent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.XErrorCommon;
import vrts.ob.common.i18n.I18NUtility;

/**
 * This class acts as a manager for all activities related to ActionAgents
 * and their rules.
 */
public class RuleManager
{
    /**
     * The action agent object that every operation targets. Its getId() is sent as ObjectId, and
     * its getDomainContainer() is the source for alerts and hosts. setActionAgentObject can
     * replace it.
     */
    private IData m_object;
    /**
     * Client-side cache of Rule objects. getRules clears and refills it, a successful
     * createNewRule appends to it, and copyRule searches it. Deletes, copies and updates sent to
     * the agent do not change it.
     */
    private ArrayList m_ruleList; 
	/**
	 * Result of the last fetchAllAlerts call. Each call makes a fresh list, so a list returned
	 * earlier is not changed by a later call.
	 */
	private ArrayList m_alertsList;
	/**
	 * Action flags that createNewRule and updateRule read from the caller's map. They decide,
	 * within that same call, which action-specific properties get real values instead of empty
	 * ones, and they keep their last value afterwards.
	 */
	private Boolean emailActionFlag;
    private Boolean trapActionFlag;
    private Boolean otherActionFlag;
    	
    /**
     * Constructor
     */
   public RuleManager(IData object)
   {
      m_ruleList = null;
      m_object = object;
      // The rule cache starts empty, so copyRule finds no source rule until getRules or
      // createNewRule has filled it.
      m_ruleList = new ArrayList();
   }
      
   /**
    * To get the list the alerts from the current domain
    */
    public ArrayList fetchAllAlerts(Locale locale, String skin) throws XError
    {
       try
       {
       	   // Each call starts a new list, then walks every VRTS_SystemAlerts object in the domain
       	   // container and keeps only those that yield a usable AlertInfo.
       	   m_alertsList = new ArrayList();
           IContainer domainDB = m_object.getDomainContainer();
		   Vector alerts = domainDB.getObjects("VRTS_SystemAlerts");
           Iterator alertsIter = alerts.iterator();
           while (alertsIter.hasNext())
           {
           	  // ps stays null unless the object has a Data property whose value set holds
           	  // GenericAlertPropset. Alerts without it are skipped at the continue below.
           	  PropertySet ps = null;
           	  IData alertObj = (IData)alertsIter.next();
           	  PropertySet propertySet = alertObj.getProperties();
           	  if ( propertySet != null )
			  {
				 Property dataPropObject = propertySet.getProperty("Data");
				 if ( dataPropObject != null )
				 {
				   PropertySet dataPropSet = (PropertySet)dataPropObject.getValue();
				   if ( dataPropSet != null )
					 ps = (PropertySet)dataPropSet.getProperty("GenericAlertPropset").getValue();
			     }
			  }
              
              if ( ps == null )
              {
   				continue;
              }
              
              // The topic is read first so that filtered alerts skip all the localisation lookups
              // further down.
              SimpleString topic = (SimpleString)ps.getProperty("AlertTopic").getValue();
              String topicString = topic.toString();
              // Alerts whose topic starts with this prefix are left out of the result, whatever
              // their other fields hold.
              if(topicString.startsWith("event.alert.vrts.vxaa"))
              {
                continue;
              }
              AlertInfo newAlert = new AlertInfo();
              newAlert.setAlertTopic(topic.toString());
              
              I18N name = (I18N)ps.getProperty("FriendlyAlertName").getValue();
              String nameStr = null;
              // Each of the five localised texts follows the same pattern. I18NUtility.lookup
              // resolves the I18N against the alert's parent container for the caller's locale and
              // skin. An exception there is only logged, and a null result or a failed lookup
              // falls back to the I18N's own getMessageString.
              try
              {
                IContainer container = alertObj.getParentContainer();
            	nameStr = I18NUtility.lookup(name, container, locale, skin);
              }
              catch( Exception e )
              {
                Debug.write( this, "Fetch All Alerts: " + e.toString());
              }
              
              if ( nameStr == null )
              {
                nameStr = name.getMessageString();  
              }
              
              // An alert whose name resolves to an empty string is dropped, so every returned
              // alert has a name. Its message, description, action and classification may still be
              // empty.
              if(nameStr.length() == 0)
              {
                continue;
              }
              newAlert.setAlertName(nameStr);
              
              I18N alertMsg = (I18N)ps.getProperty("AlertMsg").getValue();
              String msgStr = null;
              try
              {
                IContainer container = alertObj.getParentContainer();
            	msgStr = I18NUtility.lookup(alertMsg, container, locale, skin);
              }
              catch( Exception e )
              {
                Debug.write( this, "Fetch All Alerts: " + e.toString());
              }
              
              if ( msgStr == null )
              {
                msgStr = alertMsg.getMessageString();  
              }
              newAlert.setBriefDescription(msgStr);
              
              I18N desc = (I18N)ps.getProperty("Description").getValue();
              String descStr = null;
              try
              {
                IContainer container = alertObj.getParentContainer();
            	descStr = I18NUtility.lookup(desc, container, locale, skin);
              }
              catch( Exception e )
              {
                Debug.write( this, "Fetch All Alerts: " + e.toString());
              }
              
              if ( descStr == null )
              {
                descStr = desc.getMessageString();
              }
              newAlert.setDetails(descStr);
              
              I18N action = (I18N)ps.getProperty("RecommendedAction").getValue();
              String actionStr = null;
              try
              {
                IContainer container = alertObj.getParentContainer();
            	actionStr = I18NUtility.lookup(action, container, locale, skin);
              }
              catch( Exception e )
              {
                Debug.write( this, "Fetch All Alerts: " + e.toString());
              }
              
              if ( actionStr == null )
              {
                actionStr = action.getMessageString();
              }
              newAlert.setRecommendedAction(actionStr);
              
              Uint32 severity = (Uint32)ps.getProperty("AlertSeverity").getValue();
              // Severity is copied as a number; unlike the text fields, it does not go through
              // localisation.
              newAlert.setSeverity(new Integer(severity.intValue()));
              
              I18N classification = (I18N)ps.getProperty("ClassificationName").getValue();
              String classStr = null;
              try
              {
                IContainer container = alertObj.getParentContainer();
            	classStr = I18NUtility.lookup(classification, container, locale, skin);
              }
              catch( Exception e )
              {
                Debug.write( this, "Fetch All Alerts: " + e.toString());
              }
              
              if ( classStr == null )
              {
                classStr = classification.getMessageString();
              }
              newAlert.setClassification(classStr);
			  // Every alert gets the domain container's server name, not a name taken from the
			  // alert object itself.
			  newAlert.setAgentName(domainDB.getServerName());
              
              m_alertsList.add(newAlert);			  
           }
       }
       catch (XError err)
       {
         // Only XError is caught here, and it is rethrown unchanged. Any other exception from the
         // loop leaves the method without returning a list.
         throw err;
       }
       return m_alertsList;
    }
    
	/**
	 * This method will suplly the hostnames of each host agent.
	 */
	public Vector fetchAllHosts() throws XError
	{
       // Host names come from the Name property of every VRTS_HostAgent object, in the order
       // getObjects returns them. Duplicates are kept.
       Vector hostnameList = new Vector();
       try
       {
         IContainer domainDB = m_object.getDomainContainer();
         Vector hostAGentObjects = domainDB.getObjects("VRTS_HostAgent");
         Iterator iter = hostAGentObjects.iterator();
         while (iter.hasNext())
         {
           IData obj = (IData)iter.next();
           // The Name value is turned into text with toString, whatever wrapper type holds it.
           String hostname = obj.getProperty("Name").getValue().toString();
           hostnameList.add(hostname);
         }
       }
       catch (XError e)
       {
         throw e;
       }
       return hostnameList;
    } //End of Method
	
	
	 /**
    * This method returns a list of the existing
    * rules of the action agent object
    * @return ArrayList of the rules, or null if no response was received
    */
   public ArrayList getRules()  throws XError
   {
	  // The cache is emptied before the request is sent. If the call below fails or returns null,
	  // the cache stays empty rather than still holding the previous rules.
	  m_ruleList.clear();
	  OperationResponse opr = null;
      try
      {
		 // Every rule operation in this class is built the same way: an operation code in the
		 // second argument, the agent's object id, the shared interface GUID, a default flag and
		 // an input PropertySet. The set is empty for this listing request.
		 ISISOperation isisOperation = new ISISOperation(0, 8);
		 isisOperation.setOperationValue("ObjectId", m_object.getId()); // object id on which op is to be executed
         GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
         isisOperation.setOperationValue("InterfaceId", InterfaceId);
         Uint32 flags = new Uint32(); // to be set as required
         isisOperation.setOperationValue("OperationFlag", flags);
		 PropertySet pSet = new PropertySet();
		 isisOperation.setOperationValue("InputPropertySet", pSet);

		 opr = m_object.callDispatch(isisOperation);
		 
		 // A null response gives the caller null, not an empty list, so callers have to tell the
		 // two apart.
		 if( opr == null )
	        return null;
	        
		
         // The opr would have the results of the GETRULES call
         Vector ruleData = (Vector) opr.getPropertySet().getProperty("Rule_Data").getValue();
         Iterator itr = ruleData.iterator();
         
         while(itr.hasNext())
         {
			 PropertySet element = (PropertySet) itr.next();
			 Rule rule = new Rule(element);
			 m_ruleList.add(rule);
         }
         
      }
      
      catch (XError err)
      {
         throw err;
      }
      
      catch (Exception e)
      {
         Debug.write(this, "GetRules(): " +e.toString());
         // A non-XError failure becomes XErrorCommon only when there is no successful response. If
         // the agent answered successfully and a later step failed, for example building the third
         // Rule, the failure is only logged and the method returns the list built so far, here two
         // rules.
         if(opr == null || !opr.isOperationSuccess())
         {
            XErrorCommon error = new XErrorCommon(-805437379, e);
            throw error;
         }
      }
      
      return m_ruleList;
   }// end getRules()
    
    
   
	/**
	 * This method creates a new rule on the action agent with the
	 * given rule properties and adds it to the cached rule list
	 * 
	 * @param ruleProperties -- Properties belonging to the rule
	 * 
	 * @return - A Rule object, or null if the operation did not succeed
	 */
	public Rule createNewRule(HashMap ruleProperties) throws XError
    {
	   OperationResponse opr = null;
   	   Rule newRule = null;
	   try
	   {
		 // The full rule definition is built from the caller's map under the keys the agent reads.
		 // Every key is sent, with empty or default values for the parts that the chosen flags
		 // switch off.
		 ISISOperation isisOperation = new ISISOperation(0, 1);
		 isisOperation.setOperationValue("ObjectId", m_object.getId()); // object id on which op is to be executed 
         GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
         isisOperation.setOperationValue("InterfaceId", InterfaceId);
         Uint32 flags = new Uint32(); // to be set as required
         isisOperation.setOperationValue("OperationFlag", flags);
		 PropertySet pSet = new PropertySet();
		
		 Property ruleNameProp = new Property(7, 0L);
		 ruleNameProp.setKey("Rule_Name");
		 String ruleName = (String)ruleProperties.get("Rule_Name");
		 ruleNameProp.setValue(new UnicodeString(ruleName));
		 
		 Property ruleDescProp = new Property(7, 0L);
		 ruleDescProp.setKey("Rule_Description");
		 
		// A missing description is sent as an empty string rather than left out of the set.
		if (ruleProperties.get("Rule_Description") != null) {
			String ruledesc = (String) ruleProperties.get("Rule_Description");
			ruleDescProp.setValue(new UnicodeString(ruledesc));
		} else {
			ruleDescProp.setValue(new UnicodeString(""));
		}
		 
		
		 Property enabledProp = new Property(1, 0L);
		 enabledProp.setKey("is_active");
		 // is_active, the two rule-type flags and the three action flags must be Boolean values in
		 // the map. The branches below unbox them, so a missing one throws before dispatch, and
		 // the catch turns that into XErrorCommon.
		 Boolean ruleEnabled = (Boolean)ruleProperties.get("is_active");
		 enabledProp.setValue(new Bool(ruleEnabled));
		 
		 Property ruleTypeAlertsProp = new Property(1, 0L);
		 ruleTypeAlertsProp.setKey("is_rule_based_on_topic");
		 Boolean topicBased = (Boolean)ruleProperties.get("is_rule_based_on_topic");
		 ruleTypeAlertsProp.setValue(new Bool(topicBased));
		 
		 
		 Property ruleTypeSeverityProp = new Property(1, 0L);
		 ruleTypeSeverityProp.setKey("is_rule_based_on_severity");
		 Boolean severityBased = (Boolean)ruleProperties.get("is_rule_based_on_severity");
		 ruleTypeSeverityProp.setValue(new Bool(severityBased));
		 
		 
		 Property alertTopicsProp = new Property(6, 0L);
		 alertTopicsProp.setKey("Alert_Topic_List");
		 // Only a topic-based rule sends its topics. The list must hold Strings, which are
		 // converted in order to SimpleString. Otherwise an empty Vector is sent.
		 if(topicBased)
		 {
			 Vector strings = (Vector)ruleProperties.get("Alert_Topic_List");
			 Vector converted = convertStrToSimpleString(strings);
			 strings = null;
			 alertTopicsProp.setValue(converted);
		 }
		 else
		 {
			 alertTopicsProp.setValue(new Vector());
		 }
		 
		 
		 Property severityProp = new Property(6, 0L);
		 severityProp.setKey("alert_severity_value");
		 // The severity filter is passed on as the single string the caller chose. A rule not
		 // based on severity sends an empty string.
		 if(severityBased)
		 {
			 String severityFilter = (String)ruleProperties.get("alert_severity_value");
			 severityProp.setValue(new SimpleString(severityFilter));
		 }
		 else
		 {
			 severityProp.setValue(new SimpleString(""));
		 }
		 
		 
		 Property emailActionProp = new Property(1, 0L);
		 emailActionProp.setKey("Email_Action");
		 emailActionFlag = (Boolean)ruleProperties.get("Email_Action");
		 emailActionProp.setValue(new Bool(emailActionFlag));	
		 
		 
		 Property trapActionProp = new Property(1, 0L);
		 trapActionProp.setKey("Trap_Action");
		 trapActionFlag = (Boolean)ruleProperties.get("Trap_Action");
		 trapActionProp.setValue(new Bool(trapActionFlag));
		 
		 
		 Property otherActionProp = new Property(1, 0L);
		 otherActionProp.setKey("Other_Action");
		 otherActionFlag = (Boolean)ruleProperties.get("Other_Action");
		 otherActionProp.setValue(new Bool(otherActionFlag)); 
		
		 
		 Property trapDestProp = new Property(6, 0L);
		 trapDestProp.setKey("Destination_Host");	 
		 
		 Property portProp = new Property(2, 0L);
		 portProp.setKey("SNMP_Port");
		
		 // With the trap action on, Destination_Host and an Integer SNMP_Port come from the map.
		 // With it off, an empty host and the fixed port 162 are sent, so both properties carry a
		 // value in either case.
		 if(trapActionFlag)
		 {
			 String dest_host = (String)ruleProperties.get("Destination_Host");
			 trapDestProp.setValue(new SimpleString(dest_host));
			 Integer port = (Integer)ruleProperties.get("SNMP_Port");
			 portProp.setValue(new Int32(port));
			 
		 }
		 else
		 {
			 trapDestProp.setValue(new SimpleString(""));
			 portProp.setValue(new Int32(162));
		 }		 
		 
		 
		 Property emailRecipientsProp = new Property(6, 0L);
		 emailRecipientsProp.setKey("Receipient_Address");
		 // With email off, the recipient property holds an empty SimpleString rather than an empty
		 // Vector, unlike the topic list above.
		 if(emailActionFlag)
		 {
			 Vector strings = (Vector)ruleProperties.get("Receipient_Address");
			 Vector converted = convertStrToSimpleString(strings);
			 emailRecipientsProp.setValue(converted);			 
		 }
		 else
		 {
			 emailRecipientsProp.setValue(new SimpleString(""));
		 }				 
		
		 Property remoteHostsProp = new Property(7, 0L);
		 remoteHostsProp.setKey("Remote_host_list");		
		
		 Property sourceHostProp = new Property(7, 0L);
		 sourceHostProp.setKey("Source_Host_Name");
		
		 Property sourceFileProp = new Property(7, 0L);
		 sourceFileProp.setKey("Source_file_Name");
		 
		 Property parametersProp = new Property(7, 0L);
		 parametersProp.setKey("Argument_List");
		 
		 // The command action sends the remote hosts as a Vector of UnicodeString, plus the source
		 // host and file. Argument_List must already be a UnicodeString in the map and falls back
		 // to empty. With the action off, all four get empty UnicodeStrings.
		 if(otherActionFlag)
		 {
			 Vector strings = (Vector)ruleProperties.get("Remote_host_list");
			 Vector converted = convertStrToUnicodeString(strings);
			 remoteHostsProp.setValue(converted);
			 
			 String srcHost = (String)ruleProperties.get("Source_Host_Name");
			 sourceHostProp.setValue(new UnicodeString(srcHost));
			 
			 String filename = (String)ruleProperties.get("Source_file_Name");
			 sourceFileProp.setValue(new UnicodeString(filename));
			 
			 UnicodeString Parameters = (UnicodeString)ruleProperties.get("Argument_List");
			 if(Parameters != null)
			 {
			    parametersProp.setValue(Parameters);
			 }
			 else
			 {
			    parametersProp.setValue(new UnicodeString(""));
			 }
			 
		 }
		 else
		 {
			 remoteHostsProp.setValue(new UnicodeString(""));
			 sourceHostProp.setValue(new UnicodeString(""));
			 sourceFileProp.setValue(new UnicodeString(""));
			 parametersProp.setValue(new UnicodeString(""));
		 }	
		 
		 
		 // host_list is optional. Only when it is present is it converted and added, and then it
		 // goes into the set ahead of the other properties.
		 Object hostList = ruleProperties.get("host_list");	

		 if(hostList != null)
		 {
			 Vector hostlistvector = (Vector)hostList;
	    	 Vector v = convertStrToUnicodeString(hostlistvector);
	         Property hostListProp = new Property(7,0L);
			 hostListProp.setKey("host_list");
			 hostListProp.setValue(v);
	         pSet.insert(hostListProp);				
		}
		 
		//properties inserted into the property set
		 pSet.insert(ruleNameProp);
		 pSet.insert(ruleDescProp);
		 pSet.insert(enabledProp);
		 pSet.insert(ruleTypeAlertsProp);
		 pSet.insert(ruleTypeSeverityProp);
		 pSet.insert(alertTopicsProp);
		 pSet.insert(severityProp);
		 pSet.insert(emailActionProp);
		 pSet.insert(emailRecipientsProp);
		 pSet.insert(trapActionProp);
		 pSet.insert(trapDestProp);
		 pSet.insert(portProp);
		 pSet.insert(otherActionProp);
		 pSet.insert(remoteHostsProp);
		 pSet.insert(sourceHostProp);
		 pSet.insert(sourceFileProp);
		 pSet.insert(parametersProp);
		 
		 isisOperation.setOperationValue("InputPropertySet", pSet);		
		
		 opr = m_object.callDispatch(isisOperation);
		
		 // If callDispatch returned null, this check throws and the catch below raises
		 // XErrorCommon. An unsuccessful response returns null without an error and leaves the
		 // cache unchanged.
		 if(opr.isOperationSuccess())
		 {
	       //Now add this rule to the rule list that is cached on the client
		   PropertySet resultSet = opr.getPropertySet();
		   
		   // The new rule's id exists only in the agent's response. It is added to the request
		   // set, which already holds every property sent, and that set becomes the source of the
		   // cached Rule.
		   Property ruleIDProp = resultSet.getProperty("rule_id");
		   
		   pSet.insert(ruleIDProp);
		   newRule = new Rule(pSet);
		   m_ruleList.add(newRule);		
		 }					
	   }//end try
		
      catch (XError err) 
      {
         throw err;  
      }
      
      catch (Exception e)
      {
         Debug.write(this, "CreateNewRule(): " +e.toString());
         // Once a successful response exists, a later exception is only logged and the method
         // returns newRule. That value is null if the failure came before newRule was assigned.
         if(opr == null || !opr.isOperationSuccess())
         {
            XErrorCommon error = new XErrorCommon(-805437378, e);
            throw error;
         }
      }
      
	  return newRule;
	}

	
	/**
	 * Sends a delete request for the given rules to the action agent.
	 * 
	 * @param ruleList -- list of rule ids of the rules to be deleted
	 * 
	 * @return - response of the delete operation, or null if none was received
	 */
	public OperationResponse deleteRules(Vector ruleList) throws XError
    {
	  	OperationResponse result = null;
	    
		try
	    {
		  //use isis operation  
		  ISISOperation isisOperation = new ISISOperation(0, 2);
		  isisOperation.setOperationValue("ObjectId", m_object.getId()); // object id on which op is to be executed
		  GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
		  isisOperation.setOperationValue("InterfaceId", InterfaceId);
		  Uint32 flags = new Uint32();
		  isisOperation.setOperationValue("OperationFlag", flags);
		  PropertySet pSet = new PropertySet();
		  isisOperation.setOperationValue("InputPropertySet", pSet);
			
		  //make property
		  Vector ruleIDList = convertStrToSimpleString(ruleList);
		  // Rule ids are sent as a Vector of SimpleString under rule_id_list. A non-String element
		  // in ruleList makes the conversion throw, and the catch reports that as XErrorCommon.
		  Property rulesProp = new Property(6,0L);
		  rulesProp.setKey("rule_id_list");
		  rulesProp.setValue(ruleIDList);
		  pSet.insert(rulesProp);		 
		 
		
		  result = m_object.callDispatch(isisOperation);
		  
		
		// Success is not checked here: any non-null response goes back to the caller. The cached
		// rule list keeps the deleted rules until getRules runs again.
		if ( result != null )  
		   return result;
		}//end try
		
		 
		
      catch (XError err) 
      {
        throw err;  
      }
      
      catch (Exception e)
      {
         Debug.write(this, "DeleteRules(): " +e.toString());
         // Unlike createNewRule, every non-XError failure here becomes XErrorCommon, whether or
         // not a response arrived.
         XErrorCommon error = new XErrorCommon(-805437377, e);
         throw error;
      }
      
      return null;
    }
	
	
	/**
	 * method to copy the rule with given rule id
	 * 
	 * @param existingRuleID rule id of the original rule to be copied
	 * @param newRuleName name of the copied rule
	 * @return newly created rule
	 */
	public Rule copyRule(String existingRuleID, String newRuleName) throws XError
	{
		OperationResponse result = null;
	    Rule copiedRule = null;

		try
	    {
		  //use isis operation  
		  ISISOperation isisOperation = new ISISOperation(0, 3);
		  isisOperation.setOperationValue("ObjectId", m_object.getId()); // object id on which op is to be executed
         GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
         isisOperation.setOperationValue("InterfaceId", InterfaceId);
		  Uint32 flags = new Uint32();
		  isisOperation.setOperationValue("OperationFlag", flags);
		  PropertySet pSet = new PropertySet();
		  isisOperation.setOperationValue("InputPropertySet", pSet);
			
		  //make property
		  Property existingRuleIDProp = new Property(6,0L);
		  // The agent receives only the source rule id and the new name, and its response carries
		  // the new rule's id.
		  existingRuleIDProp.setKey("rule_id");
		  existingRuleIDProp.setValue(new SimpleString(existingRuleID));
		  Property newRuleNameProp = new Property(7,0L);
		  newRuleNameProp.setKey("Copy_Rule_Name");

		  
		  newRuleNameProp.setValue(new UnicodeString(newRuleName));
		  
		  pSet.insert(existingRuleIDProp);
		  pSet.insert(newRuleNameProp);
		
		  result = m_object.callDispatch(isisOperation);
		
		  // The returned Rule is assembled on the client from the cached source rule, not read
		  // back from the agent. The source must therefore have been loaded by getRules or made by
		  // createNewRule; otherwise a successful copy still returns null.
		  if ( result != null && result.isOperationSuccess() )
		  {
		     PropertySet resultSet = result.getPropertySet();
	
		 	 Property copiedRuleIDProp = resultSet.getProperty("rule_id");
			
			 Rule object = null;
			 Iterator iter = m_ruleList.iterator();
			 while (iter.hasNext()) 
			 {
				 object = (Rule) iter.next();
				 // Ids are compared ignoring case, and the first cached match is used.
				 if(object.getRuleID().equalsIgnoreCase(existingRuleID))
				 {
				 	copiedRule = new Rule();
			 
				 	copiedRule.setRuleName(newRuleName);
				 	copiedRule.setRuleID(copiedRuleIDProp.getValue().toString());
				 	copiedRule.setEnabled(object.isEnabled());
				 	copiedRule.setRuleDescription(object.getRuleDescription());
				 	copiedRule.setRuleTypeAlertSeverity(object.isRuleTypeAlertSeverity());
				 	copiedRule.setRuleTypeAlertTopics(object.isRuleTypeAlertTopics());
				 	copiedRule.setActionEmailNotification(object.isActionEmailNotification());
				 	copiedRule.setActionSNMPTrap(object.isActionSNMPTrap());
				 	copiedRule.setActionCommand(object.isActionCommand());
				 	// The copy takes the source's flags, description and properties; only the name
				 	// and the id from the response differ. It is returned but not added to
				 	// m_ruleList.
				 	copiedRule.setProperties(object.getProperties());
			 
					/* If there is data in "Alert Severity" copy it.
					 * 
					 */
					String sev = object.getAlertSeverity();
				 	// Severity is copied only when the source has one; otherwise the new Rule
				 	// keeps whatever it holds by default.
				 	if (sev != null)
						copiedRule.setAlertSeverity(sev);
					return copiedRule;
				 }
			 } 
		  }
    	}
		
      catch (XError err) 
      {
        throw err;  
      }
      
      catch (Exception e)
      {
         	Debug.write(this, "CopyRule(): " +e.toString());
         	// A failure after a successful response is logged and answered with copiedRule as it
         	// stands, possibly null. Only failures without a successful response raise
         	// XErrorCommon.
         	if ( result != null && result.isOperationSuccess() )  
		   	 	return copiedRule;
         	
			XErrorCommon error = new XErrorCommon(-805437376, e);
         	throw error;
      }
      
	  return copiedRule;
    }
	
	
	/**
	 * This method updates an existing rule on the action agent with the
	 * given rule properties
	 * 
	 * @param ruleProperties -- Properties belonging to the rule
	 * 
	 * @return - response of the update operation
	 */
	public OperationResponse updateRule(HashMap ruleProperties) throws XError
    {
		OperationResponse result = null;
		
	   	try
	   	{
		  //use isis operation  
		  ISISOperation isisOperation = new ISISOperation(0, 11);
		  // Sends the same property set as createNewRule, with the same defaults for switched-off
		  // parts, plus the rule_id of the rule to change, taken from the map as a String.
		  isisOperation.setOperationValue("ObjectId", m_object.getId()); // object id on which op is to be executed
         GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
         isisOperation.setOperationValue("InterfaceId", InterfaceId);
         Uint32 flags = new Uint32(); // to be set as required
         isisOperation.setOperationValue("OperationFlag", flags);
		 PropertySet pSet = new PropertySet();
		
		 Property ruleNameProp = new Property(7, 0L);
		 ruleNameProp.setKey("Rule_Name");
		 String ruleName = (String)ruleProperties.get("Rule_Name");
		 ruleNameProp.setValue(new UnicodeString(ruleName));
		 
		 Property ruleIDProp = new Property(6, 0L);
		 ruleIDProp.setKey("rule_id");
		 String ruleID = (String)ruleProperties.get("rule_id");
		 ruleIDProp.setValue(new SimpleString(ruleID));

		 Property ruleDescProp = new Property(7, 0L);
		 ruleDescProp.setKey("Rule_Description");
		 
		if (ruleProperties.get("Rule_Description") != null) {
			String ruledesc = (String) ruleProperties.get("Rule_Description");
			ruleDescProp.setValue(new UnicodeString(ruledesc));
		} else {
			ruleDescProp.setValue(new UnicodeString(""));
		}

		 Property enabledProp = new Property(1, 0L);
		 enabledProp.setKey("is_active");
		 Boolean ruleEnabled = (Boolean)ruleProperties.get("is_active");
		 enabledProp.setValue(new Bool(ruleEnabled));
		 
		 Property ruleTypeAlertsProp = new Property(1, 0L);
		 ruleTypeAlertsProp.setKey("is_rule_based_on_topic");
		 Boolean topicBased = (Boolean)ruleProperties.get("is_rule_based_on_topic");
		 ruleTypeAlertsProp.setValue(new Bool(topicBased));
		 
		 
		 Property ruleTypeSeverityProp = new Property(1, 0L);
		 ruleTypeSeverityProp.setKey("is_rule_based_on_severity");
		 Boolean severityBased = (Boolean)ruleProperties.get("is_rule_based_on_severity");
		 ruleTypeSeverityProp.setValue(new Bool(severityBased));
		 
		 
		 Property alertTopicsProp = new Property(6, 0L);
		 alertTopicsProp.setKey("Alert_Topic_List");
		 if(topicBased)
		 {
			 Vector strings = (Vector)ruleProperties.get("Alert_Topic_List");
			 Vector converted = convertStrToSimpleString(strings);
			 strings = null;
			 alertTopicsProp.setValue(converted);
		 }
		 else
		 {
			 alertTopicsProp.setValue(new Vector());
		 }
		 
		 
		 Property severityProp = new Property(6, 0L);
		 severityProp.setKey("alert_severity_value");
		 if(severityBased)
		 {
			 String severityFilter = (String)ruleProperties.get("alert_severity_value");
			 severityProp.setValue(new SimpleString(severityFilter));
		 }
		 else
		 {
			 severityProp.setValue(new SimpleString(""));
		 }
		 
		 
		 Property emailActionProp = new Property(1, 0L);
		 emailActionProp.setKey("Email_Action");
		 emailActionFlag = (Boolean)ruleProperties.get("Email_Action");
		 emailActionProp.setValue(new Bool(emailActionFlag));	
		 
		 
		 Property trapActionProp = new Property(1, 0L);
		 trapActionProp.setKey("Trap_Action");
		 trapActionFlag = (Boolean)ruleProperties.get("Trap_Action");
		 trapActionProp.setValue(new Bool(trapActionFlag));
		 
		 
		 Property otherActionProp = new Property(1, 0L);
		 otherActionProp.setKey("Other_Action");
		 otherActionFlag = (Boolean)ruleProperties.get("Other_Action");
		 otherActionProp.setValue(new Bool(otherActionFlag)); 
		
		 
		 Property trapDestProp = new Property(6, 0L);
		 trapDestProp.setKey("Destination_Host");	 
		 
		 Property portProp = new Property(2, 0L);
		 portProp.setKey("SNMP_Port");
		
		 if(trapActionFlag)
		 {
			 String dest_host = (String)ruleProperties.get("Destination_Host");
			 trapDestProp.setValue(new SimpleString(dest_host));
			 Integer port = (Integer)ruleProperties.get("SNMP_Port");
			 portProp.setValue(new Int32(port));
		 }
		 else
		 {
			 trapDestProp.setValue(new SimpleString(""));
			 portProp.setValue(new Int32(162));
		 }		 
		 
		 
		 Property emailRecipientsProp = new Property(6, 0L);
		 emailRecipientsProp.setKey("Receipient_Address");
		 if(emailActionFlag)
		 {
			 Vector strings = (Vector)ruleProperties.get("Receipient_Address");
			 Vector converted = convertStrToSimpleString(strings);
			 emailRecipientsProp.setValue(converted);			 
		 }
		 else
		 {
		 	emailRecipientsProp.setValue(new SimpleString(""));
		 }				 
		
		 Property remoteHostsProp = new Property(7, 0L);
		 remoteHostsProp.setKey("Remote_host_list");		
		
		 Property sourceHostProp = new Property(7,0L);
		 sourceHostProp.setKey("Source_Host_Name");
		
		 Property sourceFileProp = new Property(7,0L);
		 sourceFileProp.setKey("Source_file_Name");
		 
		 Property parametersProp = new Property(7,0L);
		 parametersProp.setKey("Argument_List");
		 
		 if(otherActionFlag)
		 {
			 Vector strings = (Vector)ruleProperties.get("Remote_host_list");
			 Vector converted = convertStrToUnicodeString(strings);
			 remoteHostsProp.setValue(converted);
			 
			 String srcHost = (String)ruleProperties.get("Source_Host_Name");
			 sourceHostProp.setValue(new UnicodeString(srcHost));
			 
			 String filename = (String)ruleProperties.get("Source_file_Name");
			 sourceFileProp.setValue(new UnicodeString(filename));
			 
			 UnicodeString Parameters = (UnicodeString)ruleProperties.get("Argument_List");
			 if(Parameters != null)
			 {
			    parametersProp.setValue(Parameters);
			 }
			 else
			 {
			    parametersProp.setValue(new UnicodeString(""));
			 }
			 
		 }
		 else
		 {
			 remoteHostsProp.setValue(new UnicodeString(""));
			 sourceHostProp.setValue(new UnicodeString(""));
			 sourceFileProp.setValue(new UnicodeString(""));
			 parametersProp.setValue(new UnicodeString(""));
		 }			 
		 
		 Object hostList = ruleProperties.get("host_list");	
		 if(hostList != null)
		 {
			 Vector hostlistvector = (Vector)hostList;
	    	 Vector v = convertStrToUnicodeString(hostlistvector);
	         Property hostListProp = new Property(7,0L);
			 hostListProp.setKey("host_list");
			 hostListProp.setValue(v);
	         pSet.insert(hostListProp);					
		 }		 
		 
		//properties inserted into the property set
		 pSet.insert(ruleNameProp);
		 // rule_id tells the agent which existing rule the other properties replace.
		 pSet.insert(ruleIDProp);
		 pSet.insert(ruleDescProp);
		 pSet.insert(enabledProp);
		 pSet.insert(ruleTypeAlertsProp);
		 pSet.insert(ruleTypeSeverityProp);
		 pSet.insert(alertTopicsProp);
		 pSet.insert(severityProp);
		 pSet.insert(emailActionProp);
		 pSet.insert(emailRecipientsProp);
		 pSet.insert(trapActionProp);
		 pSet.insert(trapDestProp);
		 pSet.insert(portProp);
		 pSet.insert(otherActionProp);
		 pSet.insert(remoteHostsProp);
		 pSet.insert(sourceHostProp);
		 pSet.insert(sourceFileProp);
		 pSet.insert(parametersProp);		 
		 
		 isisOperation.setOperationValue("InputPropertySet", pSet);
		 // The response is returned without a success check, and the cache is not touched, so the
		 // cached Rule shows the old values until getRules is called again.
		 result = m_object.callDispatch(isisOperation);
	   }
       catch (XError err)
       {
		 throw err;
       }
		
      catch (Exception e)
      {
         Debug.write(this, "UpdateRule(): " +e.toString());
         // Any non-XError failure, such as a missing flag or a non-String list element in the map,
         // becomes XErrorCommon.
         XErrorCommon error = new XErrorCommon(-805437375, e);
         throw error;
      }
	
      return result;
	}

	
	/**
	 * Method to initiate the import of the rules 
	 * @param filename -> Name of the file to read from
	 * @param hostname -> Name of the host on which the selected action agent exists
	 * @return response of the import operation, or null if none was received
	 */
	public OperationResponse importRules(String filename, String hostname) throws XError
	{
		OperationResponse result = null;
	    
		try
	    {
		  //use isis operation  		 
		  ISISOperation isisOperation = new ISISOperation(0, 5);
		  isisOperation.setOperationValue("ObjectId", m_object.getId()); // object id on which op is to be executed
         GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
         isisOperation.setOperationValue("InterfaceId", InterfaceId);
		  Uint32 flags = new Uint32();
		  isisOperation.setOperationValue("OperationFlag", flags);
		  PropertySet pSet = new PropertySet();
		  isisOperation.setOperationValue("InputPropertySet", pSet);
		  
		  //make properties
		  Property filenameProp = new Property(6,0L);
		  // The file path and the source host are sent as SimpleStrings; this method does not open
		  // the file itself.
		  filenameProp.setKey("Import_file_path");
		  filenameProp.setValue(new SimpleString(filename));
		  Property hostNameProp = new Property(6,0L);
		  hostNameProp.setKey("Import_source_host");
		  hostNameProp.setValue(new SimpleString(hostname));
		  pSet.insert(filenameProp);
		  pSet.insert(hostNameProp);		  
		 
		  result = m_object.callDispatch(isisOperation);					
		 
  		  // A null response returns null. Any other response is returned as is, whether it reports
  		  // success or not.
  		  if ( result != null )  
		    		return result;
	   	}//end try       
        catch (XError err) 
        {
          throw err;  
        }
        catch (Exception e)
        {
           // Unlike most rule methods, a non-XError failure here is only logged. The caller gets
           // result, which is null unless dispatch had already returned.
           Debug.write(this, "ImportRule: " +e.toString());
           return result;
        }
        return null;
	}
	
	
	/**
	 * Method to initiate the export of the rules with the given rule id
	 * @param ruleList -> list containing rule id's of the rules to be exported
    * @param filename -> Name of the file to write to
	 * @param hostname -> Name of the host on which the active action agent is running
	 * @return response of the export operation, or null if it failed
	 */
	public OperationResponse exportRules(Vector ruleList, String filename, String hostname) throws XError
    {		
		OperationResponse result = null;
		
		try
		{
			//use ISISOperation
			ISISOperation isisOperation = new ISISOperation(0, 6);
			isisOperation.setOperationValue("ObjectId", m_object.getId()); // object id on which op is to be executed
	        GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
	        isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag", flags);
			PropertySet pSet = new PropertySet();
			isisOperation.setOperationValue("InputPropertySet", pSet);							
			
			//make properties
			
			//make a property of filename
			Property filenameProp = new Property(6,0L);
			filenameProp.setKey("Export_file_path");
			filenameProp.setValue(new SimpleString(filename));
			
			//make a property of vector of simplestring containing the rule ids
			Property rulesProp = new Property(6,0L);
			rulesProp.setKey("export_rule_id_list");
			// Rule ids are converted to SimpleStrings, so each entry of ruleList must be a String.
			Vector ruleIDs = convertStrToSimpleString(ruleList);
			rulesProp.setValue(ruleIDs);
			
			//make a property of simple string containing the active action agent name
			Property hostNameProp = new Property(6,0L);
			hostNameProp.setKey("Export_host_name");
			hostNameProp.setValue(new SimpleString(hostname));

			//insert properties into pSet
			pSet.insert(filenameProp);
			pSet.insert(rulesProp);
			pSet.insert(hostNameProp);			
			result = m_object.callDispatch(isisOperation);	//dispatch the operation
		}
		catch (XError err)
	    {
		  throw err;
	    }			
	   	catch (Exception e)
	    {
		  // Failures other than XError are only logged, and result is returned, which is null
		  // unless dispatch had already returned.
		  Debug.write(this, "exportRules(): " + e.toString());
	    }
		return result;
	}
	
	
	/**
	 * Sets the acion agent IData object which is needed to get the property set
	 * and call object on the action agent.
	 * @param aaObj of IData type
	 */
	public void setActionAgentObject(IData aaObj)
	{
		// Later operations target the new object, but m_ruleList is kept. Rules cached from the
		// previous agent stay, and copyRule can still match them, until getRules runs.
		m_object = aaObj;
	}


	// ************************************************************************************
	
	
	/**
	 * This is a utility method which converts the values of the 
	 * vector containing strings to SimpleString values and returns
	 * the converted vector
	 */
	private Vector convertStrToSimpleString(Vector data)
	{
	  	// Elements are converted in their original order. Each must be a String or the cast throws
	  	// ClassCastException, and a null vector throws NullPointerException when iterated.
	  	Vector result = new Vector();
	    Iterator iter = data.iterator();
	    while(iter.hasNext())
	    {
	    	String s = (String)iter.next();
	    	result.add(new SimpleString(s));
	    }
	    return result;
	}

	
	/**
	 * This is a utility method which converts the values of the 
	 * vector containing strings to UnicodeString values and returns
	 * the converted vector
	 */
	private Vector convertStrToUnicodeString(Vector data)
	{
    	// Works like convertStrToSimpleString but wraps each String in a UnicodeString; this class
    	// uses it for the remote host and host_list values.
    	Vector result = new Vector();
	    Iterator iter = data.iterator();
	    while(iter.hasNext())
	    {
	    	String s = (String)iter.next();
	    	result.add(new UnicodeString(s));
	    }
	    return result;
	}
} //End of Class
