package com.ibm.ccl.help.state.parsers;

import java.util.Properties;

/**
 * A parsed element: its name and its properties.
 */
public class ParseElement {

	private String name;
	private Properties props;

	public ParseElement(String name, Properties props) {
		this.name = name;
		this.props = props;
	}

	public String getName() {
		return name;
	}

	public String getProperty(String key) {
		return props.getProperty(key);
	}
}
