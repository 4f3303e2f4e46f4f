/*
 * Routes JSON-encoded native calls to a fixed set of feature objects, each constructed with a
 * reference back to this plugin. executeNative parses the request and reads "class", "method" and
 * "targetObject". Logger, Configuration and Analytics are dispatched by reflection through
 * invokeMethod. Every other known class gets the whole request through its own executeNative.
 * createResponse builds the reply JSON that echoes the request's routing fields, and failures
 * anywhere in dispatch end in an empty string.
 */
package com.galvivo.plugin;

import com.galvivo.ResultAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class HivePlugin implements ICallEngine {

	/**
	 * Field initializers run before any subclass constructor body, so every feature object already
	 * holds this plugin by the time a subclass finishes constructing.
	 */
	private Configuration configuration = new Configuration(this);
	private Analytics analytics = new Analytics(this);
	private SocialHive socialHive = new SocialHive(this);
	private SocialFacebook socialFacebook = new SocialFacebook(this);
	private SocialGoogle socialGoogle = new SocialGoogle(this);
	private Promotion promotion = new Promotion(this);
	private Push push = new Push(this);
	private Logger logger = new Logger(this);
	private PlatformHelper platformHelper = new PlatformHelper(this);
	private AuthV4 authV4 = new AuthV4(this);
	private ProviderFuntap providerFuntap = new ProviderFuntap(this);
	private ProviderGoogle providerGoogle = new ProviderGoogle(this);
	private IAPV4 iapV4 = new IAPV4(this);
	private SocialV4 socialV4 = new SocialV4(this);
	private DataStore dataStore = new DataStore(this);
	private MatchMaking matchMaking = new MatchMaking(this);
	private Chat chat = new Chat(this);
	
	/**
	 * Missing keys read as "" through optString, so a request without "class" matches no branch
	 * and returns "". Malformed JSON or any exception thrown while dispatching also returns "".
	 */
	public String executeNative(String jsonParamString) {
		try {
			JSONObject jsonParam = new JSONObject(jsonParamString);
			String className = jsonParam.optString("class");
			String methodName = jsonParam.optString("method");
			String targetObject = jsonParam.optString("targetObject");
			
			if("Logger".equals(className))
			{
				// The reflective path always passes targetObject and the parsed request as the two
				// arguments. A void target gives null, and a non-String result fails the cast and
				// is caught, giving "".
				return (String) invokeMethod(logger, methodName, new Object[]{targetObject, jsonParam });
			}
			else if("Configuration".equals(className))
			{
				return (String) invokeMethod(configuration, methodName, new Object[]{targetObject, jsonParam });
			}
			else if("Analytics".equals(className))
			{
				return (String) invokeMethod(analytics, methodName, new Object[]{targetObject, jsonParam });
			}
			else if("SocialHive".equals(className))
			{
				return socialHive.executeNative(methodName, targetObject, jsonParam);
			}
			else if("SocialFacebook".equals(className))
			{
				return socialFacebook.executeNative(methodName, targetObject, jsonParam);
			}
			else if("SocialGoogle".equals(className))
			{
				return socialGoogle.executeNative(methodName, targetObject, jsonParam);
			}
			else if("Promotion".equals(className))
			{
				return promotion.executeNative(methodName, targetObject, jsonParam);
			}
			else if("Push".equals(className))
			{
				return push.executeNative(methodName, targetObject, jsonParam);
			}
			else if("PlatformHelper".equals(className))
			{
				return platformHelper.executeNative(methodName, targetObject, jsonParam);
			}
			else if("AuthV4".equals(className))
			{
				return authV4.executeNative(methodName, targetObject, jsonParam);
			}
			else if("ProviderFuntap".equals(className))
			{
				return providerFuntap.executeNative(methodName, targetObject, jsonParam);
			}
			else if("ProviderGoogle".equals(className))
			{
				return providerGoogle.executeNative(methodName, targetObject, jsonParam);
			}
			else if("IAPV4".equals(className))
			{
				return iapV4.executeNative(methodName, targetObject, jsonParam);
			}
			else if("AuthV4Helper".equals(className))
			{
				// "AuthV4Helper" requests go to the helper held by authV4 rather than to a field
				// of this class.
				return authV4.helper.executeNative(methodName, targetObject, jsonParam);
			}
			else if("SocialV4".equals(className))
			{
				return socialV4.executeNative(methodName, targetObject, jsonParam);
			}
			else if("DataStore".equals(className))
			{
				return dataStore.executeNative(methodName, targetObject, jsonParam);
			}
			else if("MatchMaking".equals(className))
			{
				return matchMaking.executeNative(methodName, targetObject, jsonParam);
			}
			else if("Chat".equals(className))
			{
				return chat.executeNative(methodName, targetObject, jsonParam);
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * Example: a request with no "handlerId" gets -1 in the reply. With org.json, putting a null
	 * "handler" drops that key, and "resultAPI" is added only when a result exists.
	 */
	public static JSONObject createResponse(ResultAPI result, JSONObject jsonParam) {
		JSONObject resJsonParam = new JSONObject();
		try {
			resJsonParam.put("class", jsonParam.optString("class"));
			resJsonParam.put("method", jsonParam.optString("method"));
			resJsonParam.put("handler", jsonParam.opt("handler"));
			resJsonParam.put("handlerId", jsonParam.optInt("handlerId", -1));
			if(result != null)
			{
				resJsonParam.put("resultAPI", result.toJson());
			}
		}
		catch (Exception e) {
		}
		return resJsonParam;
	}	
	
	// Calls the first public static method with the given name; null for void methods, "" on failure.
	public static Object invokeMethod(String className, String methodName, Object[] objList) {
		try {
			// Class.forName needs a fully qualified name; an unknown name throws and falls through
			// to "".
			Class<?> cls = Class.forName(className);
			// getMethods includes inherited public methods in no guaranteed order, so among
			// overloads sharing the name, which one is called is not defined.
			Method[] methods = cls.getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName)) {
					// Returning null for void, rather than "", lets callers tell a completed void
					// call from a miss or a failure.
					if( methods[i].getReturnType().getName().equals("void") )
					{
						// A null receiver works only for static methods. A matching instance
						// method throws, and that exception is caught here.
						methods[i].invoke(null, objList);
						return null;
					}
					else
					{
						return methods[i].invoke(null, objList);
					}
				}
			}
		} 
	    catch (IllegalAccessException e) {
		} 
		catch (InvocationTargetException e) {
		}
		catch(Exception ex)
		{
		}
		// Reached when no method name matched or when any lookup or invocation threw.
		return "";
	}

	// Calls the first public method of obj with the given name; null for void methods, "" on failure.
	public static Object invokeMethod(Object obj, String methodName, Object[] objList){
		try {
			// A null obj throws NullPointerException here, which is caught, so the result is "".
			Method[] methods = obj.getClass().getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName)) {
					if( methods[i].getReturnType().getName().equals("void") )
					{
						methods[i].invoke(obj, objList);
						return null;
					}
					else
					{
						return methods[i].invoke(obj, objList);
					}
				}
			}
		} 
	    catch (IllegalAccessException e) {
		} 
		catch (InvocationTargetException e) {
		}
		catch(Exception ex)
		{
		}
		return "";
	}

}
