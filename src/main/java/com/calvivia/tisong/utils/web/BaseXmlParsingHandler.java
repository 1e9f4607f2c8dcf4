package com.calvivia.tisong.utils.web;

import com.calvivia.tisong.utils.ui.ListImageObj;

import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that collects the parsed search results.
 */
public abstract class BaseXmlParsingHandler extends DefaultHandler {

	public abstract ListImageObj[] getWList();

	public abstract ListImageObj getW();
}
