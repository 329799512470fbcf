/*
 * Lazily created, process-wide holder that builds an OAuth API object, a share API object, an HTTP
 * client wrapper and a Gson instance from one set of client credentials. initInstance must run
 * before the getters are useful: until then getShareApi, getOAuthApi and getGson return null, and
 * getHttpClient throws NullPointerException because mHttpClient is unset. Two nested deserializers
 * turn JSON numbers, bare or quoted, into Integer and Long values.
 */
package com.sohu.changyan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.sohu.changyan.http.CYHttpClient;
import com.sohu.changyan.oauthapi.CYOAuthApi;
import com.sohu.changyan.shareapi.CYShareApi;

import java.lang.reflect.Type;

import org.apache.http.client.HttpClient;

public class Changyan {
	private static Changyan mChangyanInstance = null;
    private CYOAuthApi mOAuthApi;
    private CYShareApi mShareApi;
    private CYHttpClient mHttpClient;
    private Gson mGson;

    /**
     * synchronized keeps concurrent first calls from creating two instances; later calls reuse the
     * same object, and only its fields are ever reset.
     */
    public static synchronized Changyan getInstance() {
        if (mChangyanInstance == null) {
        	mChangyanInstance = new Changyan();
        }
        return mChangyanInstance;
    }
    
    /**
     * A second call replaces all four fields, so objects fetched earlier through the getters still
     * refer to the previous ones.
     */
    public void initInstance(String client_id, String client_secret, String redirectUri){
    	mOAuthApi = new CYOAuthApi(client_id, client_secret, redirectUri);
    	mShareApi = new CYShareApi(client_id, client_secret);
    	mHttpClient = new CYHttpClient();
    	createGson();
    }
    
    /**
     * serializeNulls makes Gson write null fields as JSON null instead of leaving them out.
     */
    private void createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        mGson = gsonBuilder
        		.serializeNulls()
                .create();
    }
    
    /**
     * Accepts a bare number, a quoted number or a quoted empty value: "\"42\"" has its first and
     * last characters cut off to give 42, and "\"\"" gives 0. json.toString keeps the quotes of a
     * string element, which is why the branches test for them. Each failure has its stack trace
     * printed and is rethrown as JsonSyntaxException.
     */
    private static final class IntegerDeserializer implements
            JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonElement json, 
        		Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            try {
            	String str = json.toString().trim();
            	if("".equals(str) || "\"\"".equals(str) || "''".equals(str)){
            		return 0;
            	}else if(str.startsWith("\"") || str.startsWith("'")){
        			return Integer.parseInt(str.substring(1, str.length()-1));
            	}else{
            		// Reached for unquoted input; element kinds that hold no single number raise
            		// one of the exceptions caught below.
            		return json.getAsInt();
            	}
            } catch (NumberFormatException e) {
            	e.printStackTrace();
                throw new JsonSyntaxException(e);
            } catch (UnsupportedOperationException e) {
            	e.printStackTrace();
            	throw new JsonSyntaxException(e);
            } catch (IllegalStateException e) {
            	e.printStackTrace();
            	throw new JsonSyntaxException(e);
            }
        }
    }
    
    /**
     * Follows the same rules as IntegerDeserializer but uses Long.parseLong and getAsLong, so
     * "\"9000000000\"" gives 9000000000, beyond int range.
     */
    private static final class LongDeserializer implements JsonDeserializer<Long> {
		@Override
		public Long deserialize(JsonElement json, 
				Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			try {
            	String str = json.toString().trim();
            	if("".equals(str) || "\"\"".equals(str) || "''".equals(str)){
            		return (long) 0;
            	}else if(str.startsWith("\"") || str.startsWith("'")){
        			return Long.parseLong(str.substring(1, str.length()-1));
            	}else{
            		return json.getAsLong();
            	}
            } catch (NumberFormatException e) {
            	e.printStackTrace();
                throw new JsonSyntaxException(e);
            } catch (UnsupportedOperationException e) {
            	e.printStackTrace();
            	throw new JsonSyntaxException(e);
            } catch (IllegalStateException e) {
            	e.printStackTrace();
            	throw new JsonSyntaxException(e);
            }
		}
    }
    
    /**
     * Leaves mHttpClient and mGson set; initInstance must run again before getShareApi or
     * getOAuthApi return anything but null.
     */
    public void clearInstance(){
    	mOAuthApi = null;
    	mShareApi = null;
    }
    
    public CYShareApi getShareApi(){
    	return mShareApi;
    }
    
    public CYOAuthApi getOAuthApi(){
    	return mOAuthApi;
    }
    
    public HttpClient getHttpClient(){
    	return mHttpClient.getHttpClient();
    }
    
    public Gson getGson(){
    	return mGson;
    }
    
}
