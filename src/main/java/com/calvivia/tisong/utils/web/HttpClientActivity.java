/*
 * Fetches XML search results over HTTP and turns them into ListImageObj arrays. Each public search
 * method builds a request URL from StaticValue constants plus a UTF-8 encoded query, then passes
 * it with a fresh handler to openSAX. openSAX POSTs the URL, streams the response body through a
 * SAX parser into that handler, and returns the same handler so the caller can cast it back and
 * read the parsed items. Every request uses a new client that is shut down afterwards, so calls
 * share no connection state.
 */
package com.calvivia.tisong.utils.web;

import android.util.Log;

import com.calvivia.tisong.StaticValue;
import com.calvivia.tisong.utils.ui.ListImageObj;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HttpClientActivity {

	/**
	 * Returns the very handler it was given, after that handler has received every parse event of
	 * the response body; callers rely on this when casting the result back. Failures are logged
	 * and rethrown unchanged.
	 */
	public static BaseXmlParsingHandler openSAX (String search_url,BaseXmlParsingHandler nHandler) 
	throws ClientProtocolException, IllegalStateException, IOException, ParserConfigurationException, SAXException
	{
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(params, StaticValue.WEB_CONNECTION_TIME_OUT);
		// Set the socket timeout in milliseconds.
		HttpConnectionParams.setSoTimeout(params, StaticValue.WEB_CONNECTION_TIME_OUT);
		// The whole query travels in the URL; the POST carries no body.
		HttpPost httppost = new HttpPost(search_url);
		HttpResponse response;
		try {
			response = httpclient.execute(httppost);
			HttpEntity entityResponse = response.getEntity();
			return MySAXParser (entityResponse.getContent(), nHandler);			
		} catch (IllegalStateException e) {
			Log.e(StaticValue.GF_LOG_TAG, "HttpEntity.getContent occur IllegalStateException : " + e.toString());
			throw e;
		} catch (ClientProtocolException e) {
			Log.e(StaticValue.GF_LOG_TAG, "HttpEntity.getContent occur ClientProtocolException : " + e.toString());
			throw e;
		} catch (IOException e) {
			Log.e(StaticValue.GF_LOG_TAG, "HttpClient.execute occur IOException : " + e.toString());
			throw e;
		} finally {
			Log.e(StaticValue.GF_LOG_TAG, "HttpClient connection finally shutdown ");
			// Runs on success and on every failure path, and only after MySAXParser has finished,
			// so parsing never reads from a closed connection.
			httpclient.getConnectionManager().shutdown();
		}				
	}	
	
	private static BaseXmlParsingHandler MySAXParser (InputStream is,BaseXmlParsingHandler xhandler) throws ParserConfigurationException, SAXException, IOException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// the handlers match elements by localName, which only a namespace-aware parser fills in
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		xr.setContentHandler(xhandler);
		
		try {
			// Blocks until the whole document is read, calling the handler's startElement,
			// characters and endElement for each node.
			xr.parse(new InputSource(is));
		} catch (IOException e) {
			throw e;
		} catch (SAXException e) {
			throw e;
		}
		// Only reached when parsing succeeds; on an exception the stream is left to the connection
		// shutdown in openSAX.
		is.close();
		return xhandler;
	}
	
	public static ListImageObj[] getTopSearch(boolean withDesc,boolean withImage, String search_type) throws IOException, IllegalStateException, ParserConfigurationException, SAXException{
	
		NaverRankSearchHandler h_RankSearch = new NaverRankSearchHandler();
		// Encoding keeps the keyword intact inside the query string, e.g. "a b" becomes "a+b".
		String query = "&query=" + URLEncoder.encode(search_type, "UTF-8");
		String search_url = StaticValue.WEB_NAVER_URL + StaticValue.WEB_NAVER_KEY + StaticValue.WEB_NAVER_TARGET_RANK+query;		
		// The cast cannot fail because openSAX returns the handler passed in.
		NaverRankSearchHandler retHandler = (NaverRankSearchHandler)openSAX (search_url ,h_RankSearch);
		// Null when the response produced no entry with a closed K element.
		return retHandler.getWList();		
	}	
	
	/**
	 * 
	 * @param search_world 검색할 키워드
	 */
	public static ListImageObj[] getImageSearch(String search_world) throws ClientProtocolException, IllegalStateException, IOException, ParserConfigurationException, SAXException{
		
		NaverImageSearchHandler h_ImageSearch = new NaverImageSearchHandler();
		String query = "&query=" + URLEncoder.encode(search_world, "UTF-8");
		// Same URL shape as getTopSearch, but with the image target and a trailing parameter
		// constant.
		String search_url = StaticValue.WEB_NAVER_URL + StaticValue.WEB_NAVER_KEY + StaticValue.WEB_NAVER_TARGET_IMAGE+query+StaticValue.WEB_NAVER_PARAM;		
		NaverImageSearchHandler retHandler = (NaverImageSearchHandler)openSAX (search_url ,h_ImageSearch);
		return retHandler.getWList();		
	}
	

	public static ListImageObj getFirstImageSearch(String search_world) throws IOException, IllegalStateException, ParserConfigurationException, SAXException {
		NaverImageSearchHandler h_ImageSearch = new NaverImageSearchHandler();
		String query = "&query=" + URLEncoder.encode(search_world, "UTF-8");
		// Differs from getImageSearch only in the trailing parameter constant and in returning
		// just the first parsed item, or null when none was parsed.
		String search_url = StaticValue.WEB_NAVER_URL + StaticValue.WEB_NAVER_KEY + StaticValue.WEB_NAVER_TARGET_IMAGE+query+StaticValue.WEB_NAVER_PARAM_ONE;		
		NaverImageSearchHandler tempHandler = (NaverImageSearchHandler)openSAX (search_url ,h_ImageSearch);
		return tempHandler.getW();
	}	
	
}
