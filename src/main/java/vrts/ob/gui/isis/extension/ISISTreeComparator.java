/*
 * Orders tree nodes by the default comparison, then moves event log nodes to the end and places
 * configlet containers after ordinary nodes but before event logs. A node counts as a configlet
 * container when its contained types include VRTS_Configlet. It counts as an event log only when
 * it has no contained types and is an EventLogObject.
 */
package vrts.ob.gui.isis.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.views.tree.DefaultTreeNodeComparator;

public class ISISTreeComparator extends DefaultTreeNodeComparator
{
	public int compare(Object o1, Object o2)
	{
		int result = 0;
		result = super.compare(o1,o2);

		boolean isConfigContOne = false;
		boolean isConfigContTwo = false;
		boolean isEventLogOne = false;
		boolean isEventLogTwo = false;


		if( o1 instanceof ISISTreeNode)
		{
			ISISTreeNode itn = (ISISTreeNode)o1;
			IData idata = itn.getDataObject();
    
			// A node without a data object compares equal to anything, whatever the default order
			// says.
			if( idata == null)
				return 0;
			
			Vector contained = idata.getContainedTypes(); 

			if( contained != null && contained.size() > 0) 
			{
				int containCount = contained.size();
				for(int i=0;i<containCount;i++)
					if( contained.elementAt(i).equals( "VRTS_Configlet") )
					{
						isConfigContOne = true;
						break;
					}
			}
			else if( idata.isA( "EventLogObject" ) )
				isEventLogOne = true;
		}

		if( o2 instanceof ISISTreeNode)
		{
			ISISTreeNode itn = (ISISTreeNode)o2;
			IData idata = itn.getDataObject();
			if( idata == null)
				return 0;
			Vector contained = idata.getContainedTypes();
			if( contained != null && contained.size() > 0) 
			{
				int containCount = contained.size();
				for(int i=0;i<containCount;i++)
				if( contained.elementAt(i).equals( "VRTS_Configlet") )
				{
					isConfigContTwo = true;
					break;
				}
			}
			else if( idata.isA( "EventLogObject" ) )
				isEventLogTwo = true;
		}

		if( isEventLogOne )
		{
			if( isEventLogTwo )
				return result;
			// Squaring makes the result non-negative, so an event log never sorts ahead of the
			// other node: a default result of -2 becomes 4.
			return (result *= result);
		}
		else if( isEventLogTwo )
		{
			// A positive result is negated so the other node stays ahead of the event log; zero or
			// a negative result falls through to the configlet checks.
			if( result > 0)
				return (result *= -1);
		}
		if( isConfigContOne )
		{
			if( isConfigContTwo )
			return result;
		
		else if( !isEventLogTwo )
			return (result *= result);
		else if( result > 0 )
			return (result *= -1);
		}

		if( isConfigContTwo )
		{
			if( isEventLogOne )
				return (result *= result);
			else if( result > 0 )
				return (result *= -1);
		}

		return result;
	}
}
