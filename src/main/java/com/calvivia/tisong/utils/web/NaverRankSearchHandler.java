/*
 * Collects SAX events from a rank search response into ListImageObj entries that hold only a
 * title. An item element resets the count, and each element named R followed by digits opens a new
 * entry with empty image fields. The text of the K element that follows becomes that entry's
 * title.
 */
package com.calvivia.tisong.utils.web;

import com.calvivia.tisong.StaticValue;
import com.calvivia.tisong.utils.ui.ListImageObj;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NaverRankSearchHandler extends BaseXmlParsingHandler {

	static ListImageObj[] wlist = new ListImageObj[StaticValue.WEB_RANK_LIST_MAX];	// parsed result items
	Boolean currentElement = false;
	String currentValue = null;
	int currentCount = -1;
	int listCount = -1;

	@Override
	public ListImageObj[] getWList(){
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
			String qName, Attributes attributes) throws SAXException {
		if (localName.equals("item")){
			currentElement = false;
			currentCount = -1;
		}
		else if (localName.matches("R[0-9]*")) {
			currentCount++;
			if (currentCount < StaticValue.WEB_RANK_LIST_MAX) {
				wlist[currentCount] = new ListImageObj();
				wlist[currentCount].setId(currentCount);
				wlist[currentCount].setImgDraw(0);
				wlist[currentCount].setWidth(0);
				wlist[currentCount].setHeight(0);
				wlist[currentCount].setImgUrl("");
				wlist[currentCount].setThumbUrl("");				
				currentElement = false;
			}
			else {
				currentElement = false;
			}
		}
		else if (localName.matches("K")) {
			currentElement = true;
			currentValue = "";
		}
		else {
			currentElement  = false;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Needed because a K under an entry beyond WEB_RANK_LIST_MAX still sets currentElement,
		// and that entry has no slot in wlist.
		if(currentCount<StaticValue.WEB_RANK_LIST_MAX) {			
			if (currentElement){
				if(localName.equalsIgnoreCase("K")){
					wlist[currentCount].setTitle(currentValue);
					// Only entries whose K has closed count toward the length returned by
					// getWList.
					listCount = currentCount;
				}
			}
		}		
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(currentElement) {
			currentValue += new String(ch, start, length);
		}
		
	}
	
}
