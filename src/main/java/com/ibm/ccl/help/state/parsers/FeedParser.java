package com.ibm.ccl.help.state.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
* Parses RSS feeds.
*/
public class FeedParser extends DefaultHandler {

	/**
	 * One ProductItems per distinct item title, compared case-insensitively.
	 */
	private ArrayList items = new ArrayList();
	private String feedurl;
	private Properties properties;
	private String currentTag;

	/**
	 * @param feedURL
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void parse(URL feedURL) throws ParserConfigurationException, SAXException, IOException {
		this.feedurl = feedURL.toString();
		try (InputStream in = feedURL.openStream()) {
			parse(in);
		}
	}

	/**
	 * Parses input stream.
	 * @param in As input stream.
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void parse(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		parser.parse(in, this);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String lname, String name, Attributes attrs) {
		// currentTag is cleared at end tags, so indentation after a closed child inside an item
		// is dropped.
		currentTag = name;
		if (name.equalsIgnoreCase("item")) {
			// Text outside an item is dropped, because properties is null there.
			properties = new Properties();
		}
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	public void characters(char ch[], int start, int length) {
		String content = new String(ch, start, length);
		if (properties != null && currentTag != null) {
			// Chunks of the same element are concatenated, so text split across calls is joined.
			String existing = (String) properties.get(currentTag);
			if (existing == null) {
				existing = "";
			}
			content = content.replaceAll("[\\n\\t]", "");
			properties.put(currentTag, existing + content);
		}
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String lname, String name) {
		currentTag = null;
		// Items are grouped by title, and each item becomes a version child of its group. A
		// missing title or version makes Properties.setProperty throw NullPointerException.
		if (name.equalsIgnoreCase("item")) {
			String title = properties.getProperty("title");
			String version = properties.getProperty("version");
			// The group itself is typed "publicsite" below, while the version entries are "site".
			properties.setProperty("type", "site");

			ProductItems element = null;
			for (int i = 0; i < items.size(); i++) {
				ProductItems item = (ProductItems) items.get(i);
				if (item.getName().equalsIgnoreCase(title)) {
					element = item;
					break;
				}
			}

			if (element == null) {
				// We did not find it ... so create it and add it.
				Properties props = new Properties();
				props.setProperty("title", title);
				props.setProperty("type", "publicsite");
				element = new ProductItems(title, props);
				items.add(element);
			}
			element.setProperty(version, properties);
			// Stops collecting until the next item starts.
			properties = null;
		}
	}

	/**
	 * Returns a <code>ArrayList</code> containing all parsed RSS items, as 
	 * <code>ProductItems</code>.
	 */
	public ArrayList getItems() {
		// Returns the live list, which later parse calls keep extending.
		return items;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return feedurl + ' ' + getItems();
	}
}
