/*
 * Reads an update-site XML document with SAX and collects its category-def and feature elements as
 * ParseElement lists. A feature's url, id and version attributes go into the properties field
 * between its start and end tags, and a category element inside it adds category_name, which
 * getFeaturesByCategory filters on. The same pass appends id_version entries to a running string.
 * None of these is cleared, so a second parse on one instance adds to the first.
 */
package com.ibm.ccl.help.state.parsers;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SiteXMLParser extends DefaultHandler {
	private Properties properties;
	private ArrayList categories = new ArrayList();
	private ArrayList features = new ArrayList();
	private String sitexml;
	private String featureIDsAndVersions = "";
	
	/**
	 * Opens the URL, hands the stream to parse(InputStream) and closes it on every path; the
	 * string is kept for toString even when opening fails.
	 */
	public IStatus parse(String sitexml) {
	    this.sitexml = sitexml;
	    try (InputStream in = new URL(sitexml).openStream()) {
	        // A parse error is returned as the ERROR status that parse(InputStream) gives.
	        IStatus status = parse(in);
	        if (!status.isOK()) {
	            return status;
	        }
	    }  catch (Exception ex) {
	        // Errors such as a malformed URL are reported as an error status.
	        return new Status(IStatus.ERROR, "com.ibm.ccl.help.state", "Unable to parse site.", ex);
	    } 
	    return new Status(IStatus.OK, "com.ibm.ccl.help.state", "");
	}
	/**
	 * 
	 * @param s
	 * @param charset
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	static public String getUnicodeString(String s, String charset) throws UnsupportedEncodingException{

		// Takes each char as one ISO-8859-1 byte and decodes those bytes in charset, so "Ã©"
		// becomes bytes C3 A9, which UTF-8 reads as "é". An unknown charset throws
		// UnsupportedEncodingException.
		return new String(s.getBytes("8859_1"), charset);
	}
  public IStatus parse(InputStream in)  {

    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // external entities are not resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      parser.parse(in, this) ;
    }
    catch (Exception ex)
    {
      // Parse errors are reported as an error status.
      return new Status(IStatus.ERROR, "com.ibm.ccl.help.state", "Unable to parse site.", ex);
    }   
    
    return new Status(IStatus.OK, "com.ibm.ccl.help.state", "");

  }

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String lname, String name, Attributes attrs) {
        if (name.equalsIgnoreCase("feature")) {
            properties = new Properties();
            // A missing url, id or version attribute gives null, which Properties rejects with a
            // NullPointerException; parse then returns an ERROR status.
            properties.setProperty("url", attrs.getValue("url"));
            properties.setProperty("id", attrs.getValue("id"));
            // Must run before addVersion: id f1 and version 1.0.0 append "f1_" and then "1.0.0,",
            // giving "f1_1.0.0,".
            addFeatureID(attrs.getValue("id")+"_");
            properties.setProperty("version", attrs.getValue("version"));
            addVersion(attrs.getValue("version"));
        }
        else if (name.equalsIgnoreCase("category")) {
            // Writes into the enclosing feature's properties; a category element outside any
            // feature finds the field null and ends the parse with an ERROR status.
            properties.setProperty("category_name", attrs.getValue("name"));
        }
        else if (name.equalsIgnoreCase("category-def")) {
            Properties props = new Properties();
            props.setProperty("name", attrs.getValue("name"));
            props.setProperty("label", attrs.getValue("label"));
            props.setProperty("title", attrs.getValue("label"));
            props.setProperty("type", "category");
            // Every category takes the tag name as its element name, so categories differ only by
            // their properties.
            ParseElement elem = new ParseElement(name, props);
            categories.add(elem);
        }
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String lname, String name) {
		if (name.equalsIgnoreCase("feature")) {
		    ParseElement elem = new ParseElement(name, properties);
		    features.add(elem);
		    // Cleared so that a later category element cannot attach to a feature that has already
		    // closed.
		    properties = null;
		}
	}
	
	public ArrayList getCategories() {
		return categories;
	}

	public ArrayList getFeatures() {
		return features;
	}

	/**
	 * Returns a new list of the features whose category_name equals the argument exactly, in
	 * document order; a feature with several category elements keeps only the last name.
	 */
	public ArrayList getFeaturesByCategory(String categoryName) {
		ArrayList list = new ArrayList();
		for (int i=0; i<features.size(); i++) {
			ParseElement elem = (ParseElement) features.get(i);
			if (elem.getProperty("category_name")!=null && elem.getProperty("category_name").equals(categoryName))
				list.add(elem);
		}

		return list;
	}
	
	public void addFeatureID(String featureID){
		featureIDsAndVersions += featureID;		
	}
	
	public void addVersion(String version){
		featureIDsAndVersions += version + ",";
	}
	
	/**
	 * Returns The Feature IDs and version delimited by ",".
	 * Example : f1_1.0.0,f2_2.0.0,f3_3.0.0,
	 */
	public String getFeatureIDsAndVersions(){
		return featureIDsAndVersions;
	}

	public String toString() {
		return sitexml + ' ' + getCategories();
	}
}
