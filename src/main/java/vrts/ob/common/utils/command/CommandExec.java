package vrts.ob.common.utils.command;

import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.XErrorCommon;
import vrts.ob.common.utils.ISISUtility;

/** 
* Given a command this class constructs the required OperationRequest to execute the command.
*/
public class CommandExec
{
    /*Constants*/
    public static final int GRID_NODE_NOT_FOUND             = -805437385; 
    public static final int GRID_CENTRAL_NOT_FOUND             = -805437361;
    public static final int SYSTEM_OBJECT_NOT_FOUND         = -805437384;
    public static final String AGENT_NAME_GRIDCENTRAL="gridcentral";
    public static final String AGENT_NAME_GRIDNODE="gridnode";
    public static final String GRID_OBJ_TYPE="VRTS_SystemGroup";
    public static final String RUNCMD_INTERFACE_ID="{258206ba-1dd2-11b2-a8b4-080020a6b427}";
    public static final int MAJOR_CODE = 0;
    public static final int CENTRAL_RUNCMD = 2040;
    public static final int NODE_RUNCMD_DIRECT = 1041;
    public static final int NODE_GETRESULTS = 1100;
 
    private IContainer genesisContainer = null;

    /** 
     * Constructor.
     * @param genesisContainer container of the genesis connection.
     */
    public CommandExec (IContainer genesisContainer)
    {
    	this.genesisContainer = genesisContainer;
    }

    /** 
     * This function constructs the Operation request object which 
     * can be used to execute the command.
     * @param strCommand - command to be executed.
     * @return OperationResponse.
     * @exception Exception errors while getting the central agent container/propertyset for the central agent is null.
     */
    public OperationResponse runCommand(String strCommand)
        throws Exception
	{
        String centralHost = null;
        if(genesisContainer != null) {
            // With no container, host stays null and the inner runCommand returns null.
            centralHost = (String)genesisContainer.getProperty("HostGuid",null);   
        }
        // The user name is only sent on the node path; the central path ignores it.
        return runCommand(strCommand,centralHost,"unknown","en_US");
	}
	
	
	/** 
     * This function constructs the Operation request object which 
     * can be used to execute the command.
     * @param strCommand - command to be executed.
     * @param host - on which the command is to be executed.
     * @return OperationResponse.
     * @exception Exception errors while getting the central agent container/propertyset for the central agent is null.
     */
    public OperationResponse runCommand(String strCommand, String host)
        throws Exception
    {
        return runCommand(strCommand,host,"unknown","en_US");
    }
    
    /** 
     * This function constructs the Operation request object which 
     * can be used to execute the command.
     * @param strCommand - command to be executed.
     * @param host - on which the command is to be executed.
     * @param userName - name of the user.
     * @return OperationResponse.
     * @exception Exception errors while getting the central agent container/propertyset for the central agent is null.
     */
    public OperationResponse runCommand(String strCommand, String host, String userName)
        throws Exception
    {
        return runCommand(strCommand,host,userName,"en_US");
    }

    /** 
     * This function constructs the Operation request object which 
     * can be used to execute the command.
     * @param strCommand - command to be executed.
     * @param host - on which the command is to be executed.
     * @param userName - name of the user.
     * @param locale   - locale.
     * @return OperationResponse.
     * @exception Exception errors while getting the central agent container/propertyset for the central agent is null.
     */
    public OperationResponse runCommand(String strCommand, String host, String userName,String locale)
    	throws Exception
    {
        return runCommand(false,strCommand,host,userName,locale,false);
    }


	/** 
     * This function constructs the Operation request object which 
     * can be used to execute the command.
     * @param strCommand - command to be executed.
     * @param host - on which the command is to be executed.
     * @param once - command to be executed once
     * @return OperationResponse.
     * @exception Exception errors while getting the central agent container/propertyset for the central agent is null.
     */
    public OperationResponse runCentralCommand(String strCommand,String host,boolean once)
		throws Exception
	{
        return runCentralCommand(strCommand,host,once,"unknown","en_US");
	}
	
	/** 
     * This function constructs the Operation request object which 
     * can be used to execute the command.
     * @param strCommand - command to be executed.
     * @param host - on which the command is to be executed.
     * @param once - command to be executed once
     * @param userName - Name of the user
     * @return OperationResponse.
     * @exception Exception errors while getting the central agent container/propertyset for the central agent is null.
     */
    public OperationResponse runCentralCommand(String strCommand,String host,boolean once,String userName)
        throws Exception
    {
        return runCentralCommand(strCommand,host,once,userName,"en_US");
    }

	/** 
     * This function constructs the Operation request object which 
     * can be used to execute the command.
     * @param strCommand - command to be executed.
     * @param host - on which the command is to be executed.
     * @param once - command to be executed once
     * @param userName - Name of the user
     * @param locale   - Locale
     * @return OperationResponse.
     * @exception Exception errors while getting the central agent container/propertyset for the central agent is null.
     */
	public OperationResponse runCentralCommand(String strCommand,String host,boolean once,String userName,String locale)
		throws Exception
	{
		return runCommand(true,strCommand,host,userName,locale,once);
	}
	
	
	
    /** 
     * This function constructs the Operation request object which 
     * can be used to execute the command.
     * @param isCentral - is the command has to be run from central agent.
     * @param strCommand - command to be executed.
     * @param host - on which the command is to be executed.
     * @param userName - Name of the user
     * @param locale   - locale
     * @param once 	   - command has to be executed one time
     * @return OperationResponse.
     * @exception Exception errors while getting the central agent container/propertyset for the central agent is null.
     */
    private OperationResponse runCommand(boolean isCentral,String strCommand, String host,String userName,String locale,boolean once)
        throws Exception
	{
		Debug.write(this,strCommand);
        
        OperationResponse opResponse = null;
        OperationResponse opResponseInternal = null;
        
        // A missing container, a blank command or a blank host makes every overload return null
        // rather than throw, so callers must expect a null response.
        if(genesisContainer ==null)
        {
            return opResponse;
        }
        if(strCommand == null || strCommand.trim().length() <1)
        {
            return opResponse;
        }
        
        if(host == null || host.trim().length() <1)
        {
            return opResponse;
        }
        
        //check the host is hostname or hostid
        boolean isHostID = false;
        // A GUID decides whether the central query matches on HostGuid or on Host; the node path
        // does not use this flag.
        try
        {
        	//will throw exception if not hostid
        	new GUID(host);
        	isHostID = true;
        }
        catch(Exception e)
        {}
        
        IData mGridObject = null;
        if(isCentral){
        	//run the command on the central. Need central grid system object here.
    		//Get the default central
            Vector containers = null;
            try {
                 // The central agent is looked up on the genesis container's own HostGuid, not on
                 // host; on this path host only ends up in the query property below.
                 containers = ISISUtility.getAgentContainers(genesisContainer,(String)genesisContainer.getProperty("HostGuid",null), AGENT_NAME_GRIDCENTRAL, true);
            }
            catch(XError xerr){
            }
            // A lookup error and an empty result both end as GRID_CENTRAL_NOT_FOUND, because the
            // XError above is dropped.
            if(containers == null || containers.size() == 0){
                throw new XErrorCommon(GRID_CENTRAL_NOT_FOUND);
            }
            //Get the grid object - for now it is just the system object.
            //Take only the first one.
            try {
	            // Only the first central container and its first grid object are used, even when
	            // there are more.
	            IContainer centralContainer = (IContainer)containers.get(0);
	            Vector v = centralContainer.getObjects(GRID_OBJ_TYPE);
	            if(v != null && v.size() > 0) {
	                mGridObject = (IData)v.get(0);
	            }
            }
            catch(XError xerr){
            }
            if(mGridObject == null){
                throw new XErrorCommon(SYSTEM_OBJECT_NOT_FOUND);
            }
        }
        else 
        {//command has to be run on the node.
	            Vector containers = null;
	             // Get the node container for the host.
	            try {
	                // On the node path the agent is looked up on the target host itself.
	                containers = ISISUtility.getAgentContainers(genesisContainer,host, AGENT_NAME_GRIDNODE, true);
	            }
	            catch(XError xerr){
	            }
	            if(containers == null  ||containers.size() == 0){
	                throw new XErrorCommon(GRID_NODE_NOT_FOUND);
	            }
	            IContainer gridNode = null;
	            try {
	                gridNode = (IContainer)containers.get(0);
		            //Get grid object- for now only the system object.
		            Vector v = gridNode.getObjects(GRID_OBJ_TYPE);
		            if(v != null && v.size()> 0) {
		                mGridObject = (IData)v.get(0);
		            }
	            }
	            catch(XError xerr){
	            }
	            // Both a missing node container and a missing grid object are reported as
	            // SYSTEM_OBJECT_NOT_FOUND.
	            if ((gridNode == null) || (mGridObject==null)) {
	                throw new XErrorCommon(SYSTEM_OBJECT_NOT_FOUND);
	            }
        }
        try
		{
            //Need to construct the PropertySet to run the command.
            PropertySet ps=new PropertySet();
            //Prepare the arguments vector.
            strCommand = strCommand.trim();
            // Arguments are split on single spaces with no quoting, so an argument cannot contain
            // a space, and two spaces in a row give an empty argument.
            String[] cmdInput = strCommand.split(" ");
            Vector cmdArgument=new Vector();
            for(int i=0;i<cmdInput.length;i++){
                cmdArgument.add(new UnicodeString(cmdInput[i]));
            }
           
            Property argv = new Property();
            argv.setKey("argv");
            // Type 7 is paired with UnicodeString, 1 with Bool and 6 with SimpleString in every
            // property here; keep each type matched with its value class.
            argv.setPropertyType(7);
            argv.setValue(cmdArgument);
            ps.insert(argv);
            
            //Add timespec string
            String timeSpec = "";
            Property timeSpecProp = new Property();
            timeSpecProp.setKey("timespec");
            timeSpecProp.setPropertyType(7);
            timeSpecProp.setValue(new UnicodeString(timeSpec));
            ps.insert(timeSpecProp);

            //Locale
            Property localeProp = new Property();
            localeProp.setKey("locale");
            localeProp.setPropertyType(7);
            // The locale is sent on both paths; the public overloads default it to en_US.
            localeProp.setValue(new UnicodeString(locale));
            ps.insert(localeProp);            
            if(isCentral){
            	String query = "";
                if(isHostID){
                	query = " HostGuid EQ "+host+" ";
                }
                else {
                	//strip off the domain if any.
                	String hostShortName = host.substring(0,(host.indexOf('.') != -1 ? host.indexOf('.'): host.length()));
                	query = " Host matches "+host+" OR" +
                    		 " Host matches "+hostShortName+"..* ";
                }
                //query string.
                Property queryProp = new Property();
                queryProp.setKey("query");
                queryProp.setPropertyType(7);
                queryProp.setValue(new UnicodeString(query));
                ps.insert(queryProp);
                
                Property onceProp = new Property();
                onceProp.setKey("once");
                onceProp.setPropertyType(1);
                onceProp.setValue(new Bool(once));
                ps.insert(onceProp);
                
            }
            else
            {
	            Property usernameProp = new Property();
	            usernameProp.setKey("username");
	            usernameProp.setPropertyType(7);
	            usernameProp.setValue(new UnicodeString(userName));
	            ps.insert(usernameProp);
	
	            //create a thread id.
	            String threadID = null;
	            // A new GUID is made on every call, so no two node runs share a thread value.
	            threadID = GUIDGenerator.getInstance().generateGUID().toString();
	            
	            Property threadProp = new Property();
	            threadProp.setKey("thread");
	            threadProp.setPropertyType(7);
	            threadProp.setValue(new UnicodeString(threadID));
	            ps.insert(threadProp);
            }
            
            
            //Now need to construct the Operation
            int CMDCODE=NODE_RUNCMD_DIRECT;
            if(isCentral){
                CMDCODE=CENTRAL_RUNCMD;
            }

            ISISOperation opRun = new ISISOperation(MAJOR_CODE,CMDCODE);
            opRun.setOperationValue("ObjectId",mGridObject.getId());
            opRun.setOperationValue("InterfaceId",new GUID(RUNCMD_INTERFACE_ID));
            opRun.setOperationValue("InputPropertySet",ps);

            //run the command
            opResponse = mGridObject.callDispatch(opRun);
            //If the command is not run once, fetch the results of the request
            //and fail when it reports a non-zero return code.
            if(once == false){
            	//get the request id
            	PropertySet retPS = opResponse.getPropertySet();
            	Property reqIDProp = retPS.getProperty("requestid");
                // Without a requestid the run response is returned as is and no return code is
                // checked.
                if(reqIDProp != null){
                	String requestID = reqIDProp.getValue().toString();
                	//now call the command to get the results.
                    //Prepare the PS for the command
                    PropertySet internalPS = new PropertySet();
                    Property requestProp = new Property();
                    // The request id from the run response links this results call to the command
                    // just dispatched.
                    requestProp.setKey("nameid");
                    requestProp.setPropertyType(7);
                    requestProp.setValue(new UnicodeString(requestID));
                    internalPS.insert(requestProp);

                    Property clearProp = new Property();
                    clearProp.setKey("clear");
                    clearProp.setPropertyType(1);
                    clearProp.setValue(new Bool(true));
                    internalPS.insert(clearProp);
                    
                    Property waitProp = new Property();
                    waitProp.setKey("wait");
                    waitProp.setPropertyType(1);
                    waitProp.setValue(new Bool(true));
                    internalPS.insert(waitProp);
                    
                    Property timeOutProp = new Property();
                    timeOutProp.setKey("timeout");
                    timeOutProp.setPropertyType(6);
                    timeOutProp.setValue(new SimpleString(""));
                    internalPS.insert(timeOutProp);
                    
                    ISISOperation opGetResults = new ISISOperation(MAJOR_CODE,NODE_GETRESULTS);
                    opGetResults.setOperationValue("ObjectId",mGridObject.getId());
                    opGetResults.setOperationValue("InterfaceId",new GUID(RUNCMD_INTERFACE_ID));
                    opGetResults.setOperationValue("InputPropertySet",internalPS);
                    opResponseInternal = mGridObject.callDispatch(opGetResults);
                    
                    //check for error
                    PropertySet exePS = opResponseInternal.getPropertySet();
                    Property retCodeProp = exePS.getProperty("returncode");
                    // A result without a returncode counts as success.
                    int returnCode = 0;
                    if(retCodeProp != null)
                    {
                    	returnCode = ((vrts.ob.ci.lang.dom.Int32)retCodeProp.getValue()).intValue();
                    }
                    // A non-zero code is raised as a plain Exception carrying the err text, so the
                    // results response never reaches the caller.
                    if(returnCode != 0)
                    {
                    	//throw error.
                    	Property errProp = null;
                    	errProp = exePS.getProperty("err");
                    	String err = errProp.getValue().toString(); 
                		throw new Exception(err);
                    }
                }
            }
		} catch(XError error)
		{
			// Both branches print and then rethrow the same exception, so callers see it
			// unchanged.
			System.out.println(error);
			error.printStackTrace();
			throw error;
		} catch(Exception error)
		{
			System.out.println(error);
			error.printStackTrace();
			throw error;			
		}

		// This is always the response of the run operation, never the results response.
		return opResponse;
	}
	
}
