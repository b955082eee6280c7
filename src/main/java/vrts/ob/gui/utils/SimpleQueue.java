package vrts.ob.gui.utils;

//this flipped order was done so that it mimics a vector, all additions will
//go to the tail, all removal will be from the head
//this is a thread safe queue meant for insertion and removal only
//not built for indexed access
public class SimpleQueue
{
	public static class Entry
	{
		public Object data;
		public Entry before;
		public Entry after;

		protected Entry(){}
	}
	
	/**
	 * m_head is the oldest entry and m_tail the newest. The before links point toward the tail and
	 * the after links toward the head. Both ends are null exactly when m_size is 0.
	 */
	protected Entry m_head=null;
	protected Entry m_tail=null;

	protected Entry m_tempNode=null;

	protected int m_size=0;

	public SimpleQueue(){}

	/*
		does NOT modify the list, just retrieves the data value
	*/
	public Object head()
	{
		if (m_size==0)
			return null;

		return m_head.data;
	}

	/*
		does NOT modify the list, just retrieves the data value
	*/
	public Object tail()
	{
		if (m_size==0)
			return null;

		return m_tail.data;
	}

	/*
		Removes the first node in the list
	*/
	public Object removeHead()
	{
		synchronized(this)
		{
			if (m_size==0)
				return null;
			else if (m_size==1)
			{
				m_tempNode=m_head;
				m_head=null;
				m_tail=null;
				Object o=m_tempNode.data;
				m_tempNode=null;
				m_size--;
				return o;
			}

			//more than one node

			m_tempNode=m_head;
			// The next-oldest entry becomes head and drops its link back to the removed one.
			m_head=m_head.before;
			m_head.after=null;
			m_size--;
			Object o=m_tempNode.data;
			m_tempNode=null;
			return o;
		}
	}

	/*
		Adds a node with the specified data to the tail of the list
	*/
	public void addTail(Object data)
	{
		synchronized(this)
		{
			// Nulls are never stored, so a null from head(), tail() or removeHead() always means
			// the queue was empty.
			if (data==null)
				return;

			if (m_size==0)
			{
				m_head=new Entry();
				m_head.data=data;
				m_tail=m_head;
				m_size++;
				return;
			}
			
			//if we get here, we have 1 or more entries

			m_tempNode=new Entry();
			m_tempNode.data=data;

			m_tail.before=m_tempNode;
			m_tempNode.after=m_tail;
			m_tail=m_tempNode;

			m_size++;
			m_tempNode=null;
			return;
		}
	}

	public int size()
	{
		return m_size;
	}

	public boolean isEmpty()
	{
		return m_size==0;
	}

}
