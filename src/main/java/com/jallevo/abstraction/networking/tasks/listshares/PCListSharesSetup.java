/*
 * Builds and sends the two share-listing API commands and turns their responses into share lists.
 * Each query opens its own connection from the factory, passes the key as the auth parameter and
 * returns the raw response, or null when the connection or send throws. A caller then hands that
 * response to the matching parse method: parseIncoming or parseOutgoing for listshares results,
 * and parseBAIngoing or parseBAOutgoing for account_listshares results. Each parse method builds a
 * fresh PCListSharesParser. When the response is not marked successful, it lets the parser handle
 * the error and returns null.
 */
package com.jallevo.abstraction.networking.tasks.listshares;

import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class PCListSharesSetup {
	
	/**
	 * Sends listshares with timestamps requested. An UnknownHostException, another IOException or
	 * an IllegalArgumentException is logged under the same tag and leaves the result null, so
	 * callers must check for null before parsing.
	 */
	public Object doListShareQuery(String pickey) throws IllegalArgumentException {
		
		Object result = null;		
		
		try {			
			final PCloudAPI api = PCloudApiFactory.makeApiConnection();
			
			Hashtable <String, Object> params = new Hashtable<String, Object>();
			
			params.put("auth", pickey);
			params.put("timeformat", "timestamp");
						
			result = api.sendCommand("listshares", params);
			
		} catch (UnknownHostException e) {
			SLog.e("Account info setup", e.getMessage());			
		} catch (IOException e) {
			SLog.e("Account info setup", e.getMessage());
		} catch(IllegalArgumentException e) { 
			SLog.e("Account info setup", e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Follows the same flow as doListShareQuery, but sends account_listshares and adds no
	 * timeformat parameter.
	 */
	public Object doListBAShareQuery(String pickey) throws IllegalArgumentException {
		
		Object result = null;		
		
		try {			
			final PCloudAPI api = PCloudApiFactory.makeApiConnection();
			
			Hashtable <String, Object> params = new Hashtable<String, Object>();
			
			params.put("auth", pickey);						
						
			result = api.sendCommand("account_listshares", params);
			
		} catch (UnknownHostException e) {
			SLog.e("Account info setup", e.getMessage());			
		} catch (IOException e) {
			SLog.e("Account info setup", e.getMessage());
		} catch(IllegalArgumentException e) { 
			SLog.e("Account info setup", e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Null here marks an unsuccessful response; what a successful one yields comes from the
	 * parser.
	 */
	public ArrayList<PCShareRequest> parseIncoming(Object response) {
		
		ArrayList<PCShareRequest> result = null;
		
		PCListSharesParser parser = new PCListSharesParser(response);
		
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
		} else {
			result = parser.parseIncoming();			
		}
		
		return result;
	}
	
	public ArrayList<PCShareRequest> parseOutgoing(Object response) {
		
		ArrayList<PCShareRequest> result = null;
		
		PCListSharesParser parser = new PCListSharesParser(response);
		
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
		} else {
			result = parser.parseOutgoing();			
		}
		
		return result;
	}
	
	public ArrayList<PCBAShare> parseBAIngoing(Object response) {
		
		ArrayList<PCBAShare> result = null;
		
		PCListSharesParser parser = new PCListSharesParser(response);
		
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
		} else {
			result = parser.parseBAIngoing();			
		}
		
		return result;
	}
	
	public ArrayList<PCBAShare> parseBAOutgoing(Object response) {
		
		ArrayList<PCBAShare> result = null;
		
		PCListSharesParser parser = new PCListSharesParser(response);
		
		if (!parser.isQuerySuccesfull()) {
			parser.handleError();
		} else {
			result = parser.parseBAOutgoing();			
		}
		
		return result;
	}

}
