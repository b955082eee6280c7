/*
 * Holds a search type's display name, its type string and its list of searchable properties.
 * toString yields the name, so SearchStatement's MessageFormat patterns show it, and equals
 * compares all three fields.
 */
package vrts.search;

import java.util.Vector;

public class SearchType {


    private Vector properties;
    private String type;
    private String name;
    
  public SearchType(String n, String t, Vector props)
  {
    name = n;
    type = t;
    properties = props;
  }

  public void setName(String n)
  {
    name = n;
  }

  public String getName()
  {
    return name;
  }

  public void setType(String t)
  {
    type = t;
  }

  public String getType()
  {
    return type;
  }
  
  public Vector getProperties()
  {
      return properties;
  }

  public void setProperties(Vector props)
  {
      properties = props;
  }
     
    public String toString()
    {
        return name;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections compare by identity; a null t
     * throws NullPointerException.
     */
    public boolean equals(SearchType t)
    {
        if (!this.type.equals(t.type) ||
            !this.name.equals(t.name) ||
            !this.properties.equals(t.properties)) 
            return false;

        return true;
    }

   
}
