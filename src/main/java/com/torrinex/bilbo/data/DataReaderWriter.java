package com.torrinex.bilbo.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlWriteContext;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Converts a Directory tree to XML and back. The document field holds state shared by write and
 * the add methods, so one instance must not run two writes at once.
 */
public class DataReaderWriter {
	public static final String DIRECTORY_TAG = "directory";
	public static final String DIRECTORY_NAME_ATT = "directory-name";
	public static final String FILE_TAG = "file";
   public static final String NAME_TAG = "name";
   public static final String STYLE_ATT = "style";
   
   protected String encoding;
   protected Document document;
   
   /**
    * Create a DataReaderWriter with a UTF-8 
    * encoding.
    */
   public DataReaderWriter() {
   	this("UTF-8");
   }

   /**
    * Create a DataReaderWriter with the specified 
    * encoding.
    */
   public DataReaderWriter(String pEncoding) {
   	encoding = pEncoding;
   }

	/**
	 * Write the directory to the Writer
	 * 
	 * @param pWriter Writer
	 * @param pDirectory Directory
	 * @exception ReaderWriterException 
	 */
	public void write(
			Writer pWriter,
			Directory pDirectory) 
			throws ReaderWriterException
	{
		try {
	      Document doc = null;
	         
	      // Sets a JVM-wide property so newInstance returns the Crimson factory. The cast to
	      // ElementNode below only holds for a Crimson document.
	      System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.crimson.jaxp.DocumentBuilderFactoryImpl");
	      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	      DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
	      doc = docBuilder.newDocument();
	      
	      // Keep a reference so we can access it through all the other methods.
	      // ??? Should this be passed in, along with the parent node.  Then the
	      // add methods wouldn't be coupled to the XML API. 
	      document = doc;
	      
	      // The document field must be assigned before this call, because addDirectory and
	      // everything it calls create their nodes through it.
	      addDirectory(doc, pDirectory);
	
	      // The declaration only names the encoding; the bytes produced depend on how pWriter was
	      // built.
	      pWriter.write("<?xml version=\"1.0\" encoding=\"");
	      pWriter.write(encoding);
	      pWriter.write("\"?>\n");
	      
	      XmlWriteContext xwc = new XmlWriteContext(pWriter, 0);
	      ElementNode root = (ElementNode)doc.getDocumentElement();
	      root.writeXml(xwc);
	      
	      // Free the reference we kept.
	      document = null;
	      
	      // The writer is flushed but never closed here; the caller keeps ownership of it.
	      pWriter.flush();
		} catch (ParserConfigurationException e) {
			// Free the reference we kept.
			document = null;
			
			throw new ReaderWriterException("Failed to build parser", e);
		} catch (IOException e) {
			// Free the reference we kept.
			document = null;
			
			throw new ReaderWriterException("Failed to write", e);
		}
	}

   /**
    * Get the encoding that a default InputStreamReader uses.
    *
    * @return the name of the default reader encoding
    */
   protected String getEncoding() {
   	byte[] bytes="encoding".getBytes();
   	ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
   	InputStreamReader isr = new InputStreamReader(bais);
   	return isr.getEncoding();
   }

	/**
	 * @param pNode org.w3c.dom.Node
	 * @param pDirectory Directory
	 * @exception ReaderWriterException 
	 */
	protected void addDirectory(
			org.w3c.dom.Node pNode,
			Directory pDirectory) 
			throws ReaderWriterException
	{
		// Children are built onto element before it is attached to pNode, so a subtree joins the
		// document only once it is complete. Recursion depth follows directory nesting depth.
		Element element = 
				document.createElement(DIRECTORY_TAG);
      
      // A null name writes no directory-name attribute, and read then leaves the name null.
      if (pDirectory.getName() != null) {
			Attr attribute = 
					document.createAttribute(DIRECTORY_NAME_ATT);
			
			String s = pDirectory.getName();
			if (encoding != null) {
				try {
					s = new String(pDirectory.getName().getBytes(encoding));
				} catch (UnsupportedEncodingException e) {
					throw new ReaderWriterException("Failed to encode", e);
				}
			}
			
			attribute.setValue(s);
				
			NamedNodeMap attributes = element.getAttributes();
			attributes.setNamedItem(attribute);
      }

		// Files are always written before subdirectories, whatever order they were added in.
		for (
				Iterator i = pDirectory.getFilenameMappings().iterator(); 
				i.hasNext(); ) 
		{
			FilenameMapping mapping = (FilenameMapping) i.next();
			addFilenameMapping(element, mapping);
		}

		for (
				Iterator i = pDirectory.getSubdirectories().iterator(); 
				i.hasNext(); ) 
		{
			Directory subdirectory = (Directory) i.next();
			addDirectory(element, subdirectory);
		}
		
		pNode.appendChild(element);
	}

	/**
	 * @param pNode A parent node for the filename mapping
	 * @param pFilenameMapping FilenameMapping
	 * @exception ReaderWriterException 
	 */
	protected void addFilenameMapping(
			org.w3c.dom.Node pNode,
			FilenameMapping pFilenameMapping)
			throws ReaderWriterException
	{
		Element element = 
				document.createElement(FILE_TAG);

		for (
				Iterator i = pFilenameMapping.getNames().iterator(); 
				i.hasNext(); ) 
		{
			Name name = (Name) i.next();
			addName(element, name);
		}

		pNode.appendChild(element);
	}

	/**
	 * @param pNode parent node
	 * @param pName Name
	 * @exception ReaderWriterException 
	 */
	protected void addName(
			org.w3c.dom.Node pNode,
			Name pName)
			throws ReaderWriterException 
	{
		Element element = 
				document.createElement(NAME_TAG);
		
		Attr attribute = 
				document.createAttribute(STYLE_ATT);
		attribute.setValue(pName.getStyle());
	
		NamedNodeMap attributes = element.getAttributes();
		attributes.setNamedItem(attribute);
		
		String s = pName.getValue();
		if (encoding != null) {
			try {
				s = new String(s.getBytes(encoding));
			} catch (UnsupportedEncodingException e) {
				throw new ReaderWriterException("Failed to encode", e);
			}
		}
		Text txtNode = document.createTextNode(s);
		element.appendChild(txtNode);
		
		pNode.appendChild(element);
	}

   /**
    * Read in a directory from the Reader
    * 
    * @param pReader Reader
    * @return Directory
    * @exception ReaderWriterException 
    */
   public Directory read(Reader pReader) 
        throws ReaderWriterException 
   {
       Directory directory = null;
       
       try {
           // A fresh handler per call, since it keeps the parse state. It uses its own UTF-8
           // default, not this instance's encoding.
           DirectoryHandler handler = new DirectoryHandler();
           InputSource xmlInput = new InputSource(pReader);
           
           // ??? Could pass in parser implementation class name.
           SAXParserFactory spf = SAXParserFactory.newDefaultInstance();
           // Do not resolve external entities from the mapping file.
           spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
           // The parameter-entity feature is set too, because turning off general entities alone
           // leaves external parameter entities enabled.
           spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           SAXParser parser = spf.newSAXParser();
           parser.parse(xmlInput, handler);
           directory = handler.getDirectory();
       } catch (ParserConfigurationException e) {
			throw new ReaderWriterException("Failed to configure parser", e);
       } catch (SAXException e) {
           throw new ReaderWriterException("Failed to parse", e);
       } catch (IOException e) {
			throw new ReaderWriterException("Failed to read", e);
       }
       
       // Returns the outermost directory element, or null if the input has none.
       return directory;
   }
}
