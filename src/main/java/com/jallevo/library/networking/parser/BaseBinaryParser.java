package com.jallevo.library.networking.parser;

import android.support.annotation.Nullable;

import com.jallevo.library.networking.api.PCloudAPI;

import java.util.Map;

public class BaseBinaryParser {
	
	protected Map<String, Object> response = null;
	private String DEBUG_TAG = "BaseParser";

	
	private ErrorHandler errorHandler;
	public static final String TAG = "BaseBinaryParser";
	
	
	/**
	 * errorHandler is stored as given; handleError calls it, so it must be non-null by then.
	 */
	public BaseBinaryParser(Map<String, Object> response, ErrorHandler errorHandler){
		this.response = response;
		this.errorHandler = errorHandler;
                
	}

    /**
     @deprecated Use {@link #BaseBinaryParser(Map, ErrorHandler)} instead
     */
    @Deprecated
    public BaseBinaryParser(Object response, ErrorHandler errorHandler){
        // A response that is not a Map throws ClassCastException here. The generic types are
        // unchecked.
        this((Map<String, Object>) response, errorHandler);
    }

	public boolean isQuerySuccesfull(){
		return this.isQuerySuccessful(response);
	}
	
	/**
	 * Any nonzero result code counts as failure, including the 9001 default for a missing result.
	 */
	public boolean isQuerySuccessful(Object response){
		if(response == null){
			return false;
		}
		
		 // if error occurred something went wrong
		int resultCode = this.getResultCode(response);
        if(resultCode != 0){
            return false;
        }
        
        return true;
	}
	
	public void handleError(){
		Long resultCode = this.getResultCode();
		String error = getErrorMessage(); 
    	if(resultCode != null){
    		errorHandler.onError(resultCode.intValue(), error);
    	}
	}
	
	public Long getResultCode(){
		// Widens the int result code, so the returned Long is never null.
		return (long)getResultCode(response);
	}
	
	/** Retrieves the result of the query
	 * @return 9001 if no result is present <br>
	 * 0 in case of success<br>
	 */
	public int getResultCode(Object response){

		// intValue() truncates result values outside int range.
		return PCloudAPI.resultOptLongOrDefault(response, "result", 9001L).intValue();
	}
	
	/**
	 * Error that occured during execution of the current task
	 * @return the error message of the response, or null
	 */
	@Nullable
	public String getErrorMessage(){
		return this.getErrorMessage(response);
	}
	
	@Nullable
	public String getErrorMessage(Object response){
		return PCloudAPI.resultOptString(response, "error");
	}
}
