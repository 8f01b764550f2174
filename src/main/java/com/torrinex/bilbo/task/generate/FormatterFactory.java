/*
 * Creates Formatter instances by style name for the generate task. A single shared instance is
 * built on first use, and its constructor decodes a map from style names to class names out of an
 * XML resource on the classpath. getFormatter looks up a style in that map, loads the named class
 * and returns a new instance on every call, so callers do not share formatter objects. An unknown
 * style throws NoSuchFormatterException, and load or instantiation failures throw
 * FormatterCreationException.
 */
package com.torrinex.bilbo.task.generate;

import java.beans.XMLDecoder;
import java.io.InputStream;
import java.util.Map;

public class FormatterFactory {

    protected static FormatterFactory self;
    /**
     * Lock object used only while the shared instance is first created.
     */
    protected static String SYNC = "SYNC";
    /**
     * Maps each style name (String) to a fully qualified Formatter class name (String).
     */
    protected Map formatterMap;

    protected FormatterFactory() {
        loadFormatterMap();
    }

    protected void setFormatterMap(final Map formatterMap) {
        this.formatterMap = formatterMap;
    }

    protected Map getFormatterMap() {
        return this.formatterMap;
    }

    /**
     * Loads the configuration map from the FormatterFactoryMap.xml file.
     *
     */
    protected void loadFormatterMap() {
        // The resource path is resolved from the root of the class loader that loaded this class.
        InputStream contentStream = this.getClass().getClassLoader().getResourceAsStream("com/torrinex/bilbo/task/generate/FormatterFactoryMap.xml");
        XMLDecoder xmlDecoder = new XMLDecoder(contentStream);
        // The first object encoded in the XML must be a Map, or this cast fails.
        Map formatMap = (Map) xmlDecoder.readObject();
        xmlDecoder.close();
        setFormatterMap(formatMap);
    }

    public static FormatterFactory getInstance() {
        if(self == null) {
            synchronized(SYNC) {
                // Checked again inside the lock so that two threads that both saw null do not each
                // build a factory.
                if(self == null) {
                    self = new FormatterFactory();
                }
            }
        }
        return self;
    }

    /**
     * Retrieves a formatter that's known by the styleName.
     *
     * @param styleName    The name of the style being requested.
     *
     * @return The formatter object.
     */
    public Formatter getFormatter(final String styleName)
            throws NoSuchFormatterException, FormatterCreationException {

        String className;

        Map formatterMap = getFormatterMap();

        if(formatterMap.containsKey(styleName)) {
            className = (String) formatterMap.get(styleName);
        } else {
            throw new NoSuchFormatterException("Failed to find a formatter by name: " + styleName);
        }

        Class fmtClass;
        try {
            // Class.forName loads the class through the loader of this class.
            fmtClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new FormatterCreationException("Failed to create formatter: " + className, e);
        }

        try {
            // The class needs a no-argument constructor that is accessible here. Exceptions thrown
            // by that constructor, and a ClassCastException if the class is not a Formatter, are
            // not wrapped by the catches below.
            return (Formatter) fmtClass.newInstance();
        } catch (InstantiationException e) {
            throw new FormatterCreationException("Failed to instantiate formatter: " + className, e);
        } catch (IllegalAccessException e) {
            throw new FormatterCreationException("Bad access writes to formatter: " + className, e);
        }

    }

}
