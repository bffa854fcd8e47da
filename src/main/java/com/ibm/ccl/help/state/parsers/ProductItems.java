/*
 * Groups the versions of one named item: FeedParser makes one per distinct title, and setProperty
 * adds each version as a ParseElement child in call order.
 */
package com.ibm.ccl.help.state.parsers;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Represents an update site.
 *
 */
public class ProductItems extends ParseElement {

    private ArrayList children = new ArrayList();

	/**
	 * @param name
	 * @param props
	 */
	public ProductItems(String name, Properties props) {
		super(name, props);
	}

    public void setProperty(String version, Properties props) {
        // Changes the caller's props in place, overwriting its title with the version.
        props.setProperty("type", "site");
        props.setProperty("title", version);
        ParseElement element = new ParseElement(version, props);
        children.add(element);
    }

    public ArrayList getChildren() {
    	return children;
    }
}
