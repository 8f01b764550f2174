package com.torrinex.bilbo.data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Tree node holding a name, a list of filename mappings and a list of child directories. The
 * getters return the live lists, not copies.
 */
public class Directory {
   protected String name;
   protected Collection filenameMappings = new ArrayList();
   protected Collection subdirectories = new ArrayList();
   
   /**
    * Convenience method that reads in a file from the 
    * specified filename to create a <i>Directory</i>.
    *  
    * @param pFile File
    * @return Directory
    * @exception NoMappingFileException 
    * @exception ReaderWriterException 
    */
   public static Directory getDirectory(File pFile) 
        throws NoMappingFileException, ReaderWriterException {
        
        // Only a file that cannot be opened becomes NoMappingFileException; parse and read
        // failures pass through as ReaderWriterException. The reader is always closed, and a
        // failure on close is ignored. Returns null if the file has no directory element.
        Directory directory = null;
        FileReader reader = null;
        try {
            reader = new FileReader(pFile);
            directory = new DataReaderWriter().read(reader);
        } catch (FileNotFoundException e) {
            throw new NoMappingFileException("Failed to find file: " 
                    + pFile);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        
        return directory;
   }

   /**
    * Set the name of this directory
    * 
    * @param pName the new name
    */
   public void setName(String pName) {
   	name = pName;
   }
   
   /**
    * @return the name of this directory
    */
   public String getName() {
   	return name;
   }
   
   /**
    * Set the mappings that this directory contains
    * 
    * @param pFilenameMappings Collection
    */
   public void setFilenameMappings(Collection pFilenameMappings) {
   	// The caller's collection is stored as is, so later addFilenameMapping calls modify it.
   	filenameMappings = pFilenameMappings;
   }
   
   public Collection getFilenameMappings() {
   	return filenameMappings;
   }
   
   /**
    * Set the subdirectories of this directory.
    * 
    * @param pSubdirectories Collection
    */
   public void setSubdirectories(Collection pSubdirectories) {
   	subdirectories = pSubdirectories;
   }
   
   /**
    * Return the subdirectores.
    * 
    * @return Collection
    */
   public Collection getSubdirectories() {
   	return subdirectories;
   }

   /**
    * @param pMapping FilenameMapping
    */
   public void addFilenameMapping(FilenameMapping pMapping) {
   	filenameMappings.add(pMapping);
   }

   /**
    * @param pMapping FilenameMapping
    * @exception FilenameMappingNotFoundException 
    */
   public void removeFilenameMapping(FilenameMapping pMapping) 
        throws FilenameMappingNotFoundException {
        
   	// Collection.remove matches with equals. FilenameMapping does not override it, so only the
   	// same instance is removed.
   	if (!filenameMappings.remove(pMapping)) {
   		throw new FilenameMappingNotFoundException(
   				"Failed to remove unknown mapping: " + pMapping);
   	}
   }

   /**
    * @param pDirectory Directory
    */
   public void addSubdirectory(Directory pDirectory) {
   	subdirectories.add(pDirectory);
   }
   
   /**
    * Find a filenameMapping that has a name with the specified value.
    * 
    * @param pValue String
    * @return FilenameMapping
    * @exception FilenameMappingNotFoundException 
    */
   public FilenameMapping findFilenameMappingByValue(
           String pValue) 
           throws FilenameMappingNotFoundException 
   {
        // Returns the first mapping, in list order, that has any name with this value. A hit
        // breaks out before mapping is reset, so a non-null mapping after the loop is always the
        // match.
        Iterator i = this.getFilenameMappings().iterator();
        FilenameMapping mapping = null;
        
        while (i.hasNext()) {
           mapping = (FilenameMapping)i.next();
           
           try {
               mapping.findNameByValue(pValue);
               break;
           } 
           catch (NameNotFoundException e) {
               mapping = null;
           }
        }
        
        if (mapping == null) {
            throw new FilenameMappingNotFoundException(
                    "Error locating filenameMapping.  "
                    + "Search criteria: value="
                    + pValue);
        }

        return mapping;
    }
   

   /**
    * Find a filenameMapping that contains a name with the specified style
    * and value.
    * 
    * @param pStyle String
    * @param pValue String
    * @return FilenameMapping
    * @exception FilenameMappingNotFoundException 
    */
   public FilenameMapping findFilenameMapping(
           String pStyle, 
           String pValue) 
           throws FilenameMappingNotFoundException 
   {
        // Matches the first mapping whose first name with pStyle has exactly pValue. A later name
        // with the same style is never checked.
        Iterator i = this.getFilenameMappings().iterator();
        FilenameMapping mapping = null;
        
        while (i.hasNext()) {
           mapping = (FilenameMapping)i.next();
           
           try {
               mapping.findName(pStyle, pValue);
               break;
           } 
           catch (NameNotFoundException e) {
               mapping = null;
           }
        }
        
        if (mapping == null) {
            throw new FilenameMappingNotFoundException(
                    "Error locating filenameMapping.  "
                    + "Search criteria: style="
                    + pStyle
                    + ", value="
                    + pValue);
        }

        return mapping;
    }

   /**
    * Convenience method that returns the number of sub-items 
    * in this directory.  The items that are counted are 
    * the number of filename mappings and the number of 
    * subdirectories.
    * 
    * @return int
    */
   public int size() {
   	// Counts direct children only. For example, 3 mappings and 2 subdirectories give 5, however
   	// much those subdirectories contain.
   	return getFilenameMappings().size() + getSubdirectories().size();
   }
   
   /**
    * Return the String representation of this object
    */
   public String toString() {
       // Subdirectories print through their own toString, so the output grows with the whole tree.
       StringBuffer buffer = new StringBuffer(1024);
       buffer.append(getClass().getName());
       buffer.append(" [");
       
       buffer.append("name=");
       buffer.append(getName());
       buffer.append(", filenameMappings=");
       buffer.append(getFilenameMappings());
       buffer.append(", subdirectories=");
       buffer.append(getSubdirectories());
       
       buffer.append("]");
       
       return buffer.toString();
   }
}
