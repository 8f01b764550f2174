package com.torrinex.bilbo.data;

/**
 * One name of a file in one style, such as the 
 * <i>original</i> or the <i>joliet</i> name.
 */
public class Name {
	protected String style;
	protected String value;
	
	public Name() {
	}
	
	/**
	 * @param pStyle the style of the name
	 * @param pValue the name in that style
	 */
	public Name(String pStyle, String pValue) {
		style = pStyle;
		value = pValue;
	}
	
	public void setStyle(String pStyle) {
		style = pStyle;
	}
	
	public String getStyle() {
		return style;
	}
	
	public void setValue(String pValue) {
		value = pValue;
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Return the String representation of this object
	 */
	public String toString() {
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(getClass().getName());
	    buffer.append(" [");
	    
	    buffer.append("style=");
	    buffer.append(getStyle());
	    buffer.append(", value=");
	    buffer.append(getValue());
	    
	    buffer.append("]");
	    
	    return buffer.toString();
	}
}
