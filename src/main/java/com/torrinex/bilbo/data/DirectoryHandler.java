/*
 * Builds a Directory tree from XML in the shape DataReaderWriter writes, driven by SAX callbacks
 * in document order. Each directory element opens a new Directory that is pushed on a stack and
 * attached to the enclosing one. File elements collect Name entries and are added to the innermost
 * open directory when they close. Name elements take their style from an attribute and their value
 * from text.
 */
package com.torrinex.bilbo.data;

import java.io.UnsupportedEncodingException;
import java.util.EmptyStackException;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DirectoryHandler extends DefaultHandler {
	/**
	 * Open directory elements, innermost on top; it is created in startDocument, which must run
	 * before any startElement.
	 */
	protected Stack directoryStack;
	/**
	 * The innermost open directory; after the root element closes it stays on the root, which
	 * getDirectory returns.
	 */
	protected Directory directory;
	protected FilenameMapping filenameMapping;
	protected Name name;
	protected String encoding;
	
	public DirectoryHandler() {
		this("UTF-8");
	}
	
	public DirectoryHandler(String pEncoding) {
		encoding = pEncoding;
	}
	
	public void startDocument() {
		directoryStack = new Stack();
	}
	
	public void endDocument() {
		directoryStack = null;
	}

	protected Directory getDirectory() {
		return directory;
	}

	public void startElement(String pURI, String pLocalName, String pQName, Attributes pAttributes) 
		throws SAXException 
	{
		super.startElement(pURI, pLocalName, pQName, pAttributes);
		
        if (DataReaderWriter.DIRECTORY_TAG.equals(pQName)) {
        	directoryStack.push(new Directory());
        
        	// For the first directory element this is still null, so the root is attached to no
        	// parent.
        	if (directory != null) {
        		directory.addSubdirectory((Directory)directoryStack.peek());
        	}
        
        	directory = (Directory)directoryStack.peek();
        	
            for (int i = 0; i < pAttributes.getLength(); i++ ) {
                if (DataReaderWriter.DIRECTORY_NAME_ATT.equals(pAttributes.getQName(i))) {
                	String s = pAttributes.getValue(i);
                	if (encoding != null) {
                		try {
                			// Encodes with the platform default charset and decodes with the
                			// configured encoding; if that encoding is unsupported, the parsed
                			// value is kept.
                			s = new String(s.getBytes(), encoding);
                		} catch (UnsupportedEncodingException e) {}
                	}
                	directory.setName(s);
                }
            }
        }
        else if (DataReaderWriter.FILE_TAG.equals(pQName)) {
        	filenameMapping = new FilenameMapping();
        }
        else if (DataReaderWriter.NAME_TAG.equals(pQName)) {
        	name = new Name();
        
        	for (int i = 0; i < pAttributes.getLength(); i++ ) {
        		if (DataReaderWriter.STYLE_ATT.equals(pAttributes.getQName(i))) {
				    String s = pAttributes.getValue(i);
                	if (encoding != null) {
                		try {
                			s = new String(s.getBytes(), encoding);
                		} catch (UnsupportedEncodingException e) {}
                	}
        			name.setStyle(s);
        		}
        	}
        }
    }
	
    public void characters(char[] pChars, int pStart, int pLength)
        throws SAXException 
    {
    	super.characters(pChars, pStart, pLength);
    
    	// Text counts only between a name's start and end, so whitespace between other elements is
    	// ignored.
    	if (name != null) {
    		String value = name.getValue();
    		String s = new String(pChars, pStart, pLength);
    		if (encoding != null) {
    			try {
    				s = new String(s.getBytes(), encoding);
    			} catch (UnsupportedEncodingException e) {}
    		}
    		// A parser may split one text run across calls; "ab" arriving as "a" then "b" yields
    		// "ab".
    		if (value != null) {
    			s = value + s;
    		}
    	
	   		name.setValue(s);
    	}
    }

    public void endElement(String pURI, String pLocalName, String pQName) 
    	throws SAXException 
   	{
		super.endElement(pURI, pLocalName, pQName);
    
        if (DataReaderWriter.DIRECTORY_TAG.equals(pQName)) {
        	directoryStack.pop();
        	// After the root closes the stack is empty, peek throws, and directory keeps the root.
        	try {
        		directory = (Directory)directoryStack.peek();
        	} catch (EmptyStackException e) {
        		// We don't do anything because the last directory is the top one.
        	}
        } else if (DataReaderWriter.FILE_TAG.equals(pQName)) {
        	directory.addFilenameMapping(filenameMapping);
        	filenameMapping = null;
        } else if (DataReaderWriter.NAME_TAG.equals(pQName)) {
        	filenameMapping.addName(name);
        	name = null;
        }
    }
}
