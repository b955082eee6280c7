/*
 * Represents one search condition: a search type, a property, a comparator and up to sixteen
 * values, each kept raw for the query and single-quoted for display. getStatement turns it into a
 * clause for the query string, choosing operator and joiner from the property type and comparator.
 * getDisplay turns it into readable text from resource patterns through createDisplayString.
 * append adds the first value of another statement, and the equals methods tell whether two
 * statements share type and property, share a value, or read the same. The group field is set
 * during getStatement and only decides how that call joins its clauses.
 */
package vrts.search;

import java.text.MessageFormat;
import java.util.Vector;

public class SearchStatement {


    private SearchType type;
    private SearchProperty property;
    private Comparator comparator;
    /**
     * Raw values for getStatement, parallel to strdisplay: the constructor and append always add
     * to both, so index i in one matches index i in the other.
     */
    private Vector strvalue;
    private Vector strdisplay;
    private static final int NONE = 0;
    private static final int AND = 1;
    private static final int OR = 2;
    /**
     * Rewritten by each clause in getStatement. AND joins clauses with and, OR joins them with or,
     * and NONE (set by TRUE and FALSE) adds no joiner.
     */
    private int group = NONE; /* Used when grouping the statement */
    private static final int MAX_ADDITIONAL = 16; /* Number of values allowed in the statement */
    
  public SearchStatement(SearchType t, SearchProperty prop, Comparator comp, String val)
  {
      // The value doubles as its display text.
      this(t, prop, comp, val, val);
  }
    
    public SearchStatement(SearchType t, SearchProperty prop, Comparator comp, String val, String display)
  {
    this.strvalue = new Vector();
    this.strdisplay = new Vector();
    this.type = t;
    this.property = prop;
    this.comparator = comp;
    this.strvalue.add(val);
    // Only the display copy is quoted, so the text shows 'abc' while getStatement inserts abc.
    this.strdisplay.add("'"+display+"'");
  }

  /**
   * Builds " and (...)" with one clause per value, so the result is appended to an existing
   * condition. Example: param "size", comparator GREATER, values 10 and 20 give ` and ("size" >= 10
   * or "size" >= 20)` when the property type is not BITMASK_ARRAY, CUSTOM_STRING,
   * CUSTOM_STRING_ARRAY, CUSTOM_SIZE or SUBTYPE_ARRAY.
   */
  public String getStatement()
  {
      String statement ="";
      String master_statement = " and (";
      
      // strdisplay and strvalue have the same size, so looping over either covers every value.
      for (int i = 0; i < strdisplay.size(); i++) {
          statement = "";

          // Bitmask exclusion: a value's bits must not all be set, and every value must hold,
          // hence the and. Example: param flags with values 4 and 8 gives "flags" & 4 != 4 and
          // "flags" & 8 != 8.
          if (property.getType()==SearchProperty.BITMASK_ARRAY && comparator.getType()==Comparator.IS_NOT)
              {
                  statement = "\""+property.getParam()+"\" & "+strvalue.elementAt(i)+" != "+strvalue.elementAt(i);
                  if (i > 0) master_statement += " and ";
                  master_statement += statement;                 
              } 
          else
              {
                  /* Search strings to compare */
                  if (comparator.getType()==Comparator.CONTAINS)
                      {
                          // CONTAINS and IS_NOT set group AND, so several values must all hold:
                          // contains a and contains b, or not a and not b.
                          statement = "\""+property.getParam()+"\" matches \".*"+ strvalue.elementAt(i)+".*\"";
                          group=AND;
                      }

                  if (comparator.getType()==Comparator.IS_NOT)
                      { 
                          statement = "\""+property.getParam()+"\" != \""+strvalue.elementAt(i)+"\"";
                          group=AND;
                      }

                  /* Multiflag exact comparison */
                  if (property.getType()==SearchProperty.BITMASK_ARRAY && comparator.getType()==Comparator.IS)
                      {
                          // Bitmask match: a value matches when all its bits are set, and values
                          // are joined with or directly, bypassing the group logic. Example:
                          // values 4 and 8 give "flags" & 4 == 4 or "flags" & 8 == 8.
                          statement = "\""+property.getParam()+"\" & "+strvalue.elementAt(i)+" == "+strvalue.elementAt(i);


                          if (i > 0) master_statement += " or ";
                          master_statement += statement;                 
                      } 
                  else
                      {
                          /* Search strings matching */
                  
                          if (comparator.getType()==Comparator.STARTS_WITH)
                              {
                                  // STARTS_WITH, ENDS_WITH, IS, GREATER, LESS and EQUAL set group
                                  // OR, so several values match when any one of them does.
                                  statement = "\""+property.getParam()+"\" matches \""+ 
                                      strvalue.elementAt(i)+".*\"";
                              group=OR; // used to decide the AND, OR condition                  
                              }
                          
                          if (comparator.getType()==Comparator.ENDS_WITH)
                              {
                                  statement = "\""+property.getParam()+"\" matches \".*"+ 
                                      strvalue.elementAt(i)+"\"";
                                  group=OR; // used to decide the AND, OR condition                  
                              }
                          
                          // STRING compares with a regex match for IS; other types use ==.
                          if (property.getType()==SearchProperty.STRING)
                              {
                                  if (comparator.getType()==Comparator.IS)
                                  {
                                      statement = "\""+property.getParam()+"\" matches \""+ 
                                          strvalue.elementAt(i)+"\"";
                                      group=OR; // used to decide the AND, OR condition                  
                                  }
                              }
                          else
                              if (comparator.getType()==Comparator.IS)
                                  {
                                      statement = "\""+property.getParam()+"\" == \""+ 
                                          strvalue.elementAt(i)+"\"";
                                      group=OR; // used to decide the AND, OR condition                  
                                  }

                          
                          /* Search numbers */
                          if (comparator.getType()==Comparator.GREATER)
                              {
                                  // GREATER and LESS compare inclusively with >= and <=. These
                                  // numbers are written without quotes, unlike IS on non-string
                                  // types, which quotes the value.
                                  statement =  "\""+property.getParam()+"\" >= "+ strvalue.elementAt(i);
                                  group=OR;
                              }
                          
                          if (comparator.getType()==Comparator.LESS)
                              {
                                  statement = "\""+property.getParam()+"\" <= "+strvalue.elementAt(i);
                                  group=OR;
                              }

                          if (comparator.getType()==Comparator.EQUAL)
                              {
                                  statement = "\""+property.getParam()+"\" == "+strvalue.elementAt(i);
                                  group=OR;
                              }

                          if (comparator.getType()==Comparator.TRUE)
                              {
                                  // TRUE and FALSE ignore the stored values and set group NONE.
                                  statement = "\""+property.getParam()+"\" == true";
                                  group=NONE;
                              }            

                          if (comparator.getType()==Comparator.FALSE)
                              {
                                  statement = "\""+property.getParam()+"\" == false";
                                  group=NONE;
                              } 

                          /* Search lists */
                          if (property.getType()==SearchProperty.CUSTOM_STRING || property.getType()==SearchProperty.CUSTOM_STRING_ARRAY || property.getType()==SearchProperty.CUSTOM_SIZE)
                              {
                                  // Custom properties supply a query template, and the clause
                                  // built above replaces its REPLACE_STATEMENT marker, prefixed
                                  // with and unless the comparator is ANY. The template must
                                  // contain the marker, since the delete uses the index that
                                  // indexOf returns. Example: template X REPLACE_STATEMENT Y with
                                  // clause C gives X and C Y.
                                  StringBuffer query = new StringBuffer(property.getQuery());
                                  int index = query.toString().indexOf("REPLACE_STATEMENT");
                                  query.delete(index, index + "REPLACE_STATEMENT".length());

                                  /* if ANY, then replace without putting AND statement */
                                  if (comparator.getType()!=Comparator.ANY)
                                      query.insert(index,(" and "+statement));
                                  else
                                      query.insert(index,statement);
                   
                                  statement = query.toString();
                              }
                          
                          // For SUBTYPE_ARRAY these replace any clause built above for IS and
                          // IS_NOT.
                          if (property.getType()==SearchProperty.SUBTYPE_ARRAY)
                              {
                                  if (comparator.getType()==Comparator.IS)
                                      {
                                          statement = "type \""+strvalue.elementAt(i)+"\"";
                                          group=OR;
                                      }
                                  if (comparator.getType()==Comparator.IS_NOT)
                                      {
                                          statement = "type not \""+strvalue.elementAt(i)+"\"";
                                          group=AND;
                                      }
                              }              
                          
                          // The joiner comes from this iteration's group, so the first value gets
                          // none and later values get and or or according to the comparator.
                          if (i > 0)
                              {
                                  if (group == AND) master_statement += " and ";
                                  else
                                      if (group == OR) master_statement += " or ";
                              }
                          master_statement += statement;
                      }
              }
      } 
    
    
    // ANY discards everything built above, including any custom template, so an ANY statement adds
    // nothing to the query.
    if (comparator.getType() == Comparator.ANY) return "";
    else
        return master_statement += ")";
    
  }

  /**
   * ANY, TRUE and FALSE ignore the values; the others list every display value.
   */
  public String getDisplay()
  {
      String display ="";
      Object[] args;

      // ANY, TRUE and FALSE patterns get only {0} for the type and {1} for the property, each
      // formatted through toString, which for SearchType is its name.
      if (comparator.getType() == Comparator.ANY)
          {
              args = new Object[]{type, property};
              display = MessageFormat.format(SearchCommon.resource.getText("SearchStatement_ANY"), args);
          }
      else if (comparator.getType() == Comparator.TRUE)
          {        
              args = new Object[]{type,property};
              display = MessageFormat.format(SearchCommon.resource.getText("SearchStatement_TRUE"), args);
          }      
      else if (comparator.getType() == Comparator.FALSE)
          {        
              args = new Object[]{type,property};
              display = MessageFormat.format(SearchCommon.resource.getText("SearchStatement_FALSE"), args);
          }      
      else if (comparator.getType() == Comparator.GREATER) 
          display = createDisplayString(type, property, strdisplay, "SearchStatement_GREATER");       
      else if (comparator.getType() == Comparator.LESS)
          display = createDisplayString(type, property, strdisplay, "SearchStatement_LESS");       
      else if (comparator.getType() == Comparator.EQUAL) 
          display =  createDisplayString(type, property, strdisplay, "SearchStatement_EQUAL");
      else if (comparator.getType() == Comparator.CONTAINS) 
          display = createDisplayString(type, property, strdisplay, "SearchStatement_CONTAINS");      
      else if (comparator.getType() == Comparator.STARTS_WITH) 
          display = createDisplayString(type, property, strdisplay, "SearchStatement_STARTS_WITH");
      else if (comparator.getType() == Comparator.ENDS_WITH) 
          display = createDisplayString(type, property, strdisplay, "SearchStatement_ENDS_WITH");
      else if (comparator.getType() == Comparator.IS) 
          display = createDisplayString(type, property, strdisplay, "SearchStatement_IS");
      else if (comparator.getType() == Comparator.IS_NOT) 
          display = createDisplayString(type, property, strdisplay, "SearchStatement_IS_NOT");

      // A comparator type that matches none of the branches gives an empty string.
      return display;
  }

  /** Create: 'type' 'property' 'x1' or 'x2' ... */
  private String createDisplayString(SearchType t, SearchProperty p, Vector dis, String key)
  {
      String display="";
      int size = dis.size();
      // Slot 0 holds the type, slot 1 the property, and slots 2 onward the display values, so
      // patterns refer to the values as {2}, {3} and so on.
      Object[] args = new Object[size+2];
      args[0]=t;
      args[1]=p;
      
      for (int i=0; i<size; i++)
          args[i+2]=dis.elementAt(i);

      // More than one value selects a count-specific pattern: three values with key
      // SearchStatement_IS read SearchStatement_IS_3 with five arguments. Because append allows
      // sixteen values, keys from _2 up to _16 can be looked up.
      if (size > 1)
          {
              display = MessageFormat.format(SearchCommon.resource.getText(key+"_"+size), args);
          }
      else
          display = MessageFormat.format(SearchCommon.resource.getText(key), args);
      
      return display;
  }
  
  /** Append additional element to the vector */
  public void append(SearchStatement s) throws ArrayIndexOutOfBoundsException
  {
      /* At most 16 values can be held */
      if (strvalue.size() < MAX_ADDITIONAL)
          {
              // Only the first value of s is taken. Its type, property and comparator are not
              // checked here; equalsPrefix is what compares those.
              strvalue.add(s.strvalue.elementAt(0));
              strdisplay.add(s.strdisplay.elementAt(0));
          }
      else 
          throw new ArrayIndexOutOfBoundsException("Only " + MAX_ADDITIONAL +" elements can be specified");
  }

    /** Check if the statements have the same type and the property */
    public boolean equalsPrefix(SearchStatement statement)
    {
        if (statement==null)
            return false;

        /* True/false comparators match each other on the same type and property */
        if ((this.comparator.getType()==Comparator.TRUE || 
             this.comparator.getType()==Comparator.FALSE) &&  
            (statement.comparator.getType()==Comparator.TRUE ||
             statement.comparator.getType()==Comparator.FALSE) &&
            this.type.equals(statement.type) &&
            this.property.equals(statement.property))
            return true;

        /* Any matches on the same type and property */
        if ((this.comparator.getType()==Comparator.ANY || 
            statement.comparator.getType()==Comparator.ANY) &&
            this.type.equals(statement.type) &&
            this.property.equals(statement.property)) 
            return true;

        // Otherwise type, property and comparator must all be equal, and values are not compared.
        // type.equals here resolves to SearchType.equals(SearchType), which also compares name and
        // properties.
        if (!this.type.equals(statement.type) ||
            !this.property.equals(statement.property) ||
            !this.comparator.equals(statement.comparator)) 
            return false;

        return true;
    }


    /** Check if the statements have the same type and the property for ANY */
    public boolean equalsAny(SearchStatement statement)
    {
        // Because && binds tighter than ||, the test below returns false when neither side is ANY
        // or when type or property differ, so one ANY side is enough for true.
        if (statement==null)
            return false;

        /* Any must match Any only */
        if (this.comparator.getType()!=Comparator.ANY && 
            statement.comparator.getType()!=Comparator.ANY ||
            !this.type.equals(statement.type) ||
            !this.property.equals(statement.property)) 
            return false;

        return true;
    }

    /** Check if any of above values are contained */
    public boolean equalsPostfix(SearchStatement statement)
    {
        if (statement==null)
            return false;
        
        for (int i=0; i<this.strvalue.size(); i++)
            {
                String str = (String) this.strvalue.elementAt(i);
                // Vector.contains uses String.equals, so one shared value in any position is
                // enough: values a, b against b, c give true.
                if (statement.strvalue.contains(str))
                    return true;
            }

        return false;
    }

    /** Check if the display string are same */
    public boolean equals(SearchStatement statement)
    {
        // This overloads rather than overrides Object.equals, so Vector and other collections,
        // which call equals(Object), compare by identity.
        if (statement==null)
            return false;

        // Comparing display text means that two statements with different raw values but the same
        // display text are equal.
        if (this.getDisplay().equals(statement.getDisplay()))
            return true;

        return false;
    }
    
    public String toString()
    {
        // String conversion yields the readable form.
        return getDisplay();
    }
    
}
