/*
 * Gson target for the profile JSON, so field names must match the JSON keys. Its getters supply
 * the nick, the miliaoIcon_75 URL and the email that the login flow joins into one string for
 * Unity.
 */
package com.xiaomi;

public class XiaoMiLoginData {
	
	public String result;
	public String description;
	public int code;
	public Data data;
	
	/**
	 * Requires data to be set; Gson leaves it null when the JSON has no data key.
	 */
	public String getDisplayName(){
		return data.miliaoNick;
	}
	
	public String getPhotoUrl(){
		return data.miliaoIcon_75;
	}
	
	/**
	 * The email isn't read from the JSON; a constant is returned.
	 */
	public String getEmail(){
		return "";
	}
	
	@Override
	public String toString() {
		return "XiaoMiLoginData:[result = "+result+", description = "+description+", Data = "+data.toString()+", code = "+code+"]";
	}
	
	public static class Data{
		public String miliaoIcon_90;
		public String miliaoNick;
		public String miliaoIcon_75 ;
		public String miliaoIcon_320;
		public int userId;
		public String miliaoIcon_120;
		public String miliaoIcon_orig;
		public String miliaoIcon;
		
		@Override
		public String toString() {
			return "data:[miliaoIcon_90 = " + miliaoIcon_90 + ", miliaoNick = " + miliaoNick +
					", miliaoIcon_75 = " + miliaoIcon_75 + ", miliaoIcon_320 = "+miliaoIcon_320 +
					", userId = " + userId + ", miliaoIcon_120 = " + miliaoIcon_120 + ", miliaoIcon_orig = " + miliaoIcon_orig+
					", miliaoIcon = " + miliaoIcon + "]";
		}
		
		
	}
}
