/*
 * Collects SAX events from an image search response into ListImageObj entries, one per item
 * element, up to WEB_SEARCH_LIST_MAX. startElement opens a new entry, characters buffers text
 * while inside an accepted item, and endElement copies that text into the field named by the
 * closing tag. getWList and getW then read back what was filled.
 */
package com.calvivia.tisong.utils.web;

import com.calvivia.tisong.StaticValue;
import com.calvivia.tisong.utils.ui.ListImageObj;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NaverImageSearchHandler extends BaseXmlParsingHandler {

	/**
	 * Static, so every handler instance writes into this one array; a new parse replaces its slots
	 * with new objects.
	 */
	static ListImageObj[] wlist = new ListImageObj[StaticValue.WEB_SEARCH_LIST_MAX];	// parsed result items
	boolean currentElement = false;
	String currentValue = null;
	boolean isStart = false;
	int currentCount = -1;
	int listCount = -1;

	@Override
	public ListImageObj[] getWList(){
		// listCount is the index of the last item to reach an end tag, so the copy holds
		// listCount+1 entries: three items give indices 0 to 2 and a length of 3.
		if (listCount > -1) {
			ListImageObj[] retlist = new ListImageObj[listCount+1];
			for(int j = 0; j < listCount+1; j++){
				retlist[j] = wlist[j];
			}
			return retlist;
		}
		else {
			return null;
		}
	} 
	
	@Override
	public ListImageObj getW(){
		if (listCount > -1) {
			return wlist[0];
		}
		else {
			return null;
		}
	}
	
	
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes){
		isStart = true;
		// the whitespace between tags is not part of the next element's value
		currentValue = "";
		if (localName.equals("channel")){
			currentElement = false;
			currentCount = -1;
		}
		else if (localName.equals("item")) {
			currentCount++;
			// Items past the cap are skipped: currentElement goes false, so their text is neither
			// buffered nor stored.
			if (currentCount < StaticValue.WEB_SEARCH_LIST_MAX) {
				wlist[currentCount] = new ListImageObj();
				wlist[currentCount].setId(currentCount);
				wlist[currentCount].setImgDraw(0);
				currentElement = true;
			}
			else {
				currentElement = false;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName){
		if(currentCount<StaticValue.WEB_SEARCH_LIST_MAX) {
			if (currentElement){
				if(localName.equalsIgnoreCase("title")){
					wlist[currentCount].setTitle(currentValue);
				} else if(localName.equalsIgnoreCase("link")){
					wlist[currentCount].setImgUrl(currentValue);
				} else if(localName.equalsIgnoreCase("thumbnail")){
					wlist[currentCount].setThumbUrl(currentValue);
				} else if(localName.equalsIgnoreCase("sizewidth")){
					wlist[currentCount].setWidth(Integer.parseInt(currentValue));
				} else if(localName.equalsIgnoreCase("sizeheight")){
					wlist[currentCount].setHeight(Integer.parseInt(currentValue));
				} 
				// Set on every end tag inside an accepted item, so an item counts once any of its
				// child elements closes.
				listCount = currentCount;
			}
		}		
		isStart = false;
		currentValue = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(currentElement) {
			// Appends because a parser may deliver one element's text in several chunks.
			currentValue += new String(ch, start, length);
		}
	}
	
}
