/*
 * Holds the app's shared constants: result codes, a -1 sentinel and priority levels, error and log
 * tag strings, key names, date-format patterns and two small enums.
 */
package com.lorvilor.ihackernews.constants;

public class Constants {

	/**
	 * The six result codes have distinct values from 1101 to 1106, so any two of them can be told
	 * apart when compared.
	 */
	public static final int 	// Result Related Constants
							RESULT_NONE = 1101,
							RESULT_LOGIN = 1102, 
							RESULT_UPDATE = 1103,
							RESULT_QUIT = 1104,
							RESULT_RESTART = 1105,
							RESULT_OK = 1106;

	/**
	 * kNone (-1) is the "not found / not set" value: HNContentProvider uses it for a missing
	 * detail index and for a last-updated time that has not been set yet.
	 */
	public static final int 	
							kNone = -1,
							kZero = 0,
							// Priority Related Constants
							kHighPr = 100,
							kMediumPr = 50,
							kNormalPr = 0;
	
	/**
	 * 
	 * @description Error Related Constants
	 */
	public static final String kNoneTypeError = "ErrorType Not Found!!!";
	public static final String kApiError = "Error in Api";
	// Log Constants
	public static final String kApiExpTag = "ash_api_exp";
	public static final String kApiTag = "ash_api";
	/**
	 * kAshTag is the prefix for other log tags; HNContentProvider builds "ash_content" from it.
	 */
	public static final String kAshTag = "ash";
	
	/**
	 * 
	 * @description String Related Constants
	 */
	public static final String kAuthToken = "auth_token";
	/**
	 * These strings are key names, not values.
	 */
	public static final String kDeviceID = "device_id";
	public static final String kUsrName = "user_name";
	public static final String kTimeStamp = "time_stamp";
	public static final String kApiUrl = "api_url";
	public static final String kResCode = "res_code";
	public static final String kResMsg = "res_msg";
	
	/*
	 * Intent Keywords
	 */
	public static final String kReturnResult = "return_result";
	
	public enum ResultKeys {
		LOGIN_ERROR_MSG,
		ACTIVITY_RESULT,
	}
	/**
	 * 
	 * @description Date Related Constants
	 */
	public static final String kDOBFormat = "yyyy-MM-dd";
	public static final String kCompletedDateFormat = "EEE, dd MMM, yyyy";
	/**
	 * kTimeStampFormat uses HH, a 24-hour clock, while kShowFormat below uses hh with the a
	 * marker, a 12-hour clock with AM/PM.
	 */
	public static final String kTimeStampFormat = "yyyy-MM-dd HH:mm:ss";
	public static final String kShowDateFormat = "MMMM dd, yyyy";
	public static final String kShowFormat = "MMM dd, yyyy hh:mm a";
	public static final String kDefaultLabel = "Home";
	
	
	public static final String TODAY_STRING = "today";
	
	
	public enum AgeState 
	{
		age,minAge,maxAge
	}
	
}
