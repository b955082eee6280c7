/*
 * Builds a command line from a command name, options, an object, an operation, one positional
 * parameter and further parameters, then runs it through CommandExec on the host given by the
 * container's HostGuid property. constructCommand checks the parts and joins them with single
 * spaces. execute calls it and returns CommandExec's response, so every setter must run before
 * execute.
 */
package vrts.ob.common.utils.command;

import java.util.ArrayList;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.common.core.XErrorCommon;

public class DCLICommand
{
	
	//Constants
	public static final int DCLI_COMMAND_NOT_PROVIDED = -805437383;
	public static final int DCLI_OB_NOT_PROVIDED = -805437382;
	public static final int DCLI_OP_NOT_PROVIDED = -805437381;
	//End Constants
	public static final String VXCOMMAND = "vxadm";
	public static final String VXQUERY = "vxquery";
	private String commandName = VXCOMMAND;
	private ArrayList options = new ArrayList();
	private String objectName = "";
	private String operationName = "";
	private String posParam = "";
	private ArrayList params = new ArrayList();
	private IContainer genesisContainer = null;

	public DCLICommand(IContainer genesisContainer)
	{
		this.genesisContainer = genesisContainer;
	}

	/**
	 * Only "vxadm" passes the first check, so setting VXQUERY throws DCLI_COMMAND_NOT_PROVIDED.
	 * Object and operation default to empty strings and fail only when set to null. Example:
	 * options ["-v"], object "disk", operation "list", an empty posParam and no params give "vxadm
	 * -v disk list " with a trailing space, which CommandExec trims.
	 */
	public String constructCommand() throws Exception
	{
		if((commandName == null) || !(commandName.equals(VXCOMMAND)))
		{
			throw new XErrorCommon(DCLI_COMMAND_NOT_PROVIDED);
		}
		if(objectName == null)
		{
			throw new XErrorCommon(DCLI_OB_NOT_PROVIDED);
		}
		if(operationName == null)
		{
			throw new XErrorCommon(DCLI_OP_NOT_PROVIDED);
		}

		StringBuffer command = new StringBuffer();
		command.append(commandName);
		for(int i = 0;i < options.size(); i++)
		{
			command.append(" ");
			command.append(options.get(i));
		}
		command.append(" ");
		command.append(objectName);
		command.append(" ");
		command.append(operationName);
		command.append(" ");
		command.append(posParam);
		for(int i = 0;i < params.size(); i++)
		{
			command.append(" ");
			command.append(params.get(i));
		}
		return command.toString();
	}

	public OperationResponse execute() throws Exception
	{
		// Validation errors are thrown here, before any request is built.
		String command = constructCommand();
		System.out.println(command);
		CommandExec cmdExec = new CommandExec(genesisContainer);
		return cmdExec.runCommand(command);
	}

	public String getCommandName()
	{
		return commandName;
	}

	public void setCommandName(String commandName)
	{
		this.commandName = commandName;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public void setObjectName(String objectName)
	{
		this.objectName = objectName;
	}

	public String getOperationName()
	{
		return operationName;
	}

	public void setOperationName(String operationName)
	{
		this.operationName = operationName;
	}

	/**
	 * Returns the live list, so changes the caller makes to it alter the next constructed command.
	 */
	public ArrayList getOptions()
	{
		return options;
	}

	public void setOptions(ArrayList options)
	{
		this.options = options;
	}

	/**
	 * A duplicate option is ignored, so each option appears at most once in the command line.
	 */
	public void addOption(String option)
	{
		if(!options.contains(option))
			options.add(option);
	}

	public void removeOption(String option)
	{
		options.remove(option);
	}

	public String getPosParam()
	{
		return posParam;
	}

	public void setPosParam(String posParam)
	{
		this.posParam = posParam;
	}

	public ArrayList getParams()
	{
		return params;
	}

	public void setParams(ArrayList params)
	{
		this.params = params;
	}

	/**
	 * Duplicates are dropped as in addOption, and params appear in the command in the order they
	 * were added.
	 */
	public void addParam(String param)
	{
		if(!params.contains(param))
			params.add(param);
	}

	public void removeParam(String param)
	{
		params.remove(param);
	}
}
