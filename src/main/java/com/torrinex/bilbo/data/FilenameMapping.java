package com.torrinex.bilbo.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The group of Names for one file, kept in insertion order. getNames returns the live list.
 */
public class FilenameMapping {
	protected Collection names = new ArrayList();
	
	public void setNames(Collection pNames) {
		names = pNames;
	}
	
	public Collection getNames() {
		return names;
	}
	
	public void addName(Name pName) {
		names.add(pName);
	}
	
	/**
	 * Find the Name object with the specified style.
	 * 
	 * @param pStyle String
	 * @return Name
	 * @exception NameNotFoundException 
	 */
	public Name findName(String pStyle) 
			throws NameNotFoundException 
	{
		Name found = null;
		Iterator i = this.getNames().iterator();
		while (i.hasNext()) {
		    Name name = (Name)i.next();
	        // First match wins; a later name with the same style is never returned.
	        if (name.getStyle().equals(pStyle)) {
	            found = name;
	            break;
	        }
		}
		
		if (found == null) {
		    throw new NameNotFoundException(
		    		"Cound not find a mapping for style: style=" 
		    		+ pStyle);
		}
		
		return found;
	}
	
	/**
	 * Find the Name object with the specified value.
	 * 
	 * @param pValue String
	 * @return Name
	 * @exception NameNotFoundException 
	 */
	public Name findNameByValue(String pValue) 
			throws NameNotFoundException 
	{
		Name found = null;
		Iterator i = this.getNames().iterator();
		while (i.hasNext()) {
		    Name name = (Name)i.next();
	        if (name.getValue().equals(pValue)) {
	            found = name;
	            break;
	        }
		}
		
		if (found == null) {
		    throw new NameNotFoundException(
		    		"Cound not find a mapping for value: value=" 
		    		+ pValue);
		}
		
		return found;
	}

	/**
	 * Find the Name object with the specified value and style.
	 * 
	 * 
	 * @param pStyle String
	 * @param pValue String
	 * @return Name
	 * @exception NameNotFoundException 
	 */
	public Name findName(String pStyle, String pValue) 
			throws NameNotFoundException 
	{
	    Name name = findName(pStyle);
	    // Only the first name with pStyle is compared, so a later name with the same style and the
	    // wanted value is not found.
	    if (!name.getValue().equals(pValue)) {
            throw new NameNotFoundException(
                    "Cound not find mapping.  "
                    + "Search criteria: style="
                    + pStyle
                    + ", value="
                    + pValue);
	    }
	    
	    return name;
	}

   /**
    * Examines each {@link Name} in this object's 
    * names collection.  If any of the names have 
    * different values, then the filename needs 
    * to be renamed.
    * 
    * @return boolean
    */
   public boolean requiresRename() {
       // Compares every value with the first non-null value seen. Zero or one names give false.
       // For example, values a, a, b give true.
       boolean result = false;
       String value = null;
       
       Iterator i = getNames().iterator();
       while (i.hasNext()) {
           Name name = (Name)i.next();
           if (value == null) {
               value = name.getValue();
           }
           else {
               if (!value.equals(name.getValue())) {
                   result = true;
                   break;
               }
           }
       }
       
	   return result; 
	}

	/**
	 * Return the String representation of this object
	 */
	public String toString() {
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(getClass().getName());
	    buffer.append(" [");
	    
	    buffer.append("names=");
	    buffer.append(getNames());
	    
	    buffer.append("]");
	    
	    return buffer.toString();
	}
}
