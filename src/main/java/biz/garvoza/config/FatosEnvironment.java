/*
 * Keeps the user's navigation settings as one JSON object, shared through a lazily created
 * singleton. initWithEnvironment loads the object from the saved preference string, or from the
 * bundled environment_default.json asset when nothing is saved, adjusts the car type for truck
 * services, and then saves it. The typed setters and getters each read or write a single key of
 * that object in memory; only saveEnvironment writes it back to preferences and pushes the same
 * text to NativeNavi, so callers must run initWithEnvironment first and call saveEnvironment after
 * changing values.
 */
package biz.garvoza.config;

import android.content.Context;
import android.util.Log;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FatosEnvironment {
	
	private static FatosEnvironment instance = null;
	
	public Context mContext = null;
	/**
	 * strKey is the preference key the JSON text is stored under, and fileName the asset read when
	 * that preference is absent or empty.
	 */
	static final String strKey = "environment_default";
	static final String fileName = "environment_default.json";
	/**
	 * Null until initWithEnvironment parses something; every accessor below dereferences it.
	 */
	private JSONObject jsonObj = null;
	
	private FatosEnvironment() {
	}
	
	/**
	 * Creates the single instance on the first call and returns that same object afterwards;
	 * construction loads nothing, which waits for initWithEnvironment.
	 */
	public static FatosEnvironment sharedObject() {
		if(instance == null){
			instance = new FatosEnvironment();
		}
		
		return instance;
	}
	
	public void initWithEnvironment(Context context)
	{
		mContext = context;
		// A saved preference takes priority over the asset, so once saveEnvironment has stored
		// text, later starts do not reread environment_default.json.
		String readStr = PreferencesUtil.getPreferencesString(context,strKey);
		
		if(readStr == null || readStr.isEmpty())
		{
			// 저장된 값이 없으면 assets의 기본 설정을 읽는다
			BufferedInputStream bi = null;
			try {
				
				bi = new BufferedInputStream(context.getResources().getAssets().open(fileName));
				
				 ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

			      // Copies the asset one byte at a time until read returns -1 at end of stream,
			      // then decodes the collected bytes with the platform default charset.
			      int nextChar = bi.read();
			      while ( nextChar != -1 ) {
			         byteBuffer.write( (byte)nextChar );
			         nextChar = bi.read();
			      }
			      String text = byteBuffer.toString();
				
				JSONObject jObject = new JSONObject(text);
				jsonObj = jObject;
				
				// Car-type correction runs on both paths, so a stored non-truck type is replaced
				// whether it came from the asset or from preferences.
				checkNewCartype(jsonObj);
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (bi != null) {
					try {
						bi.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			
		}else{
			try {
				jsonObj = new JSONObject(readStr);
				
				checkNewCartype(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		// Runs even when reading or parsing failed; saveEnvironment then returns early if jsonObj
		// is still null.
		saveEnvironment();
	}
	
	
	public void saveEnvironment()
	{
		// Nothing is written while no settings have been loaded.
		if(jsonObj == null || jsonObj.equals(""))
			return;
		
		
		String str = jsonObj.toString();
		// Preferences and native code receive the same serialized text, so the two hold the same
		// settings after each save.
		PreferencesUtil.setPreferencesString(mContext,strKey, str);
		
		NativeNavi.SetEnvironment(str);
		
	}
	
	/**
	 * Works on the loaded jsonObj: when PathPointInfo.m_nServiceType is 49 a cartype below 100
	 * becomes 112, and when it is 20 it becomes 111. For example cartype 3 under service 49 is
	 * stored as 112, while 120 is kept; a missing cartype or any other service type leaves the
	 * object unchanged.
	 */
	public void checkNewCartype(JSONObject obj)
	{
		try
		{
			// 트럭 서비스에서 일반 차종(100 미만)이 저장되어 있으면 트럭 차종으로 바꾼다
			if(PathPointInfo.m_nServiceType == 49)
			{
				if(jsonObj.has("cartype"))
				{
					int cartype = jsonObj.getInt("cartype");
					if(cartype < 100)
					{
						jsonObj.remove("cartype");
						jsonObj.put("cartype",112);
					}
				}
			}
			else if(PathPointInfo.m_nServiceType == 20)
			{
				if(jsonObj.has("cartype"))
				{
					int cartype = jsonObj.getInt("cartype");
					if(cartype < 100)
					{
						jsonObj.remove("cartype");
						jsonObj.put("cartype",111);
					}
				}
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	public void setLanguage(int val)
	{
		// Setters only change the in-memory object; saveEnvironment must run afterwards to persist
		// the value and pass it to native code.
		setJsonObject("language", val);
	}
	
	public int getLanguage()
	{
		return getJsonObjectToInt("language");
	}
	
	public void setDistance(int val)
	{
		setJsonObject("distance", val);
	}
	
	public int getDistance()
	{
		return  getJsonObjectToInt("distance");
	}
	
	public void setSpeed(int val)
	{
		setJsonObject("speed", val);
	}
	
	public int getSpeed()
	{
		return getJsonObjectToInt("speed");
	}
	
	public void setKeyboardType(int val)
	{
		setJsonObject("keyboard_type", val);
	}
	
	public int getKeyboardType()
	{
		return getJsonObjectToInt("keyboard_type");
	}
	
	public void setMapColor(int val)
	{
		setJsonObject("mapcolor", val);
	}
	
	public int getMapColor()
	{
		return getJsonObjectToInt("mapcolor");
	}
	
	public void setPathLineColor(int val)
	{
		setJsonObject("pathlinecolor", val);
	}

	public int getPathLineColor()
	{
		return getJsonObjectToInt("pathlinecolor");
	}
	
	public void setSmartDrivingMode(boolean val)
	{
		setJsonObject("smart_driving_mode", val);
	}
	
	public boolean getSmartDrivingMode()
	{
		return getJsonObjectToBoolean("smart_driving_mode");
	}

	public void setCarvata(int val)
	{
		setJsonObject("carvata", val);
	}
	
	public int getCarvata()
	{
		return getJsonObjectToInt("carvata");
	}
	
	public void setCamera(ArrayList<Boolean> val)
	{
		setJsonObject("camera", val);
	}
	
	public ArrayList<Boolean> getCamera()
	{
		return getJsonObjectToBooleanList("camera");
	}
	
	public void setOperationState(ArrayList<Boolean> val)
	{
		setJsonObject("operation_state", val);
	}
	
	public ArrayList<Boolean> getOperationState()
	{
		return getJsonObjectToBooleanList("operation_state");
	}
	
	public void setFacility(ArrayList<Boolean> val)
	{
		setJsonObject("facility", val);
	}
	
	public ArrayList<Boolean> getFacility()
	{
		return getJsonObjectToBooleanList("facility");
	}
	
	public void setGuidevoice(int val)
	{
		setJsonObject("guidevoice", val);
	}
	
	public int getGuidevoice()
	{
		return getJsonObjectToInt("guidevoice");
	}
	
	public void setNavigationOptions(ArrayList<Boolean> val)
	{
		setJsonObject("navigation_options", val);
	}
	
	public ArrayList<Boolean> getNavigationOptions()
	{
		return getJsonObjectToBooleanList("navigation_options");
	}
	
	public void setRediscover(int val)
	{
		setJsonObject("rediscover", val);
	}
	
	public int getRediscover()
	{
		return getJsonObjectToInt("rediscover");
	}
	
	public void setWayPoint(int val)
	{
		setJsonObject("way_point", val);
	}
	
	public int getWayPoint()
	{
		return getJsonObjectToInt("way_point");
	}
	
	public void setCarType(int val)
	{
		setJsonObject("cartype", val);
	}
	
	public int getCarType()
	{
		return getJsonObjectToInt("cartype");
	}
	
	public void setHipass(boolean val)
	{
		setJsonObject("hipass", val);
	}
	
	public boolean getHipass()
	{
		return getJsonObjectToBoolean("hipass");
	}
	
	public void setFuel(int val)
	{
		setJsonObject("fuel", val);
	}
	
	public int getFuel()
	{
		return getJsonObjectToInt("fuel");
	}
	
	public void setSeatPosition(int val)
	{
		setJsonObject("seat_position", val);
	}
	
	public int getSeatPosition()
	{
		return getJsonObjectToInt("seat_position");
	}
	
	public void setDem(boolean val)
	{
		setJsonObject("dem", val);
	}
	
	public boolean getDem()
	{
		return getJsonObjectToBoolean("dem");
	}
	
	public void setSimulGps(boolean val)
	{
		setJsonObject("simul_gps", val);
	}
	public boolean getSimulGps(){
		
		return getJsonObjectToBoolean("simul_gps");
	}

	public void setDrawGpsPoint(boolean val)
	{
		setJsonObject("draw_gps_point", val);
	}

	public boolean getDrawGpsPoint()
	{
		return getJsonObjectToBoolean("draw_gps_point");
	}

	public void setAutoCurrentPos(boolean val)
	{
		setJsonObject("auto_current_pos", val);
	}
	
	public boolean getAutoCurrentPos()
	{
		// Unlike the plain boolean getters, which return false for a missing key, the opt-based
		// getters default to true when auto_current_pos, draw_sdi_line or useNaverSite has never
		// been set.
		return optJsonObjectToBoolean("auto_current_pos", true);
	}

	public void setDrawSDILine(boolean val)
	{
		setJsonObject("draw_sdi_line", val);
	}
	
	public boolean getDrawSDILine()
	{
		return optJsonObjectToBoolean("draw_sdi_line", true);
	}

	public void SetLabMenu(int val){
		Log.e("FatosEnvironment", "setLabMenu: "+val);
		setJsonObject("lab_menu_1", val);

	}

	public int GetLabMenu(){
		// Reads lab_menu_1 once for the log line and again for the return value.
		Log.e("FatosEnviroment", "getLabMenu : "+getJsonObjectToInt("lab_menu_1"));
		return getJsonObjectToInt("lab_menu_1");
	}
	public void SetUseNaverSite(boolean val){
		setJsonObject("useNaverSite", val);
	}
	public boolean GetUseNaverSite(){
		return optJsonObjectToBoolean("useNaverSite", true);
	}
	
	private boolean setJsonObject(String key, int value){
		try {
			jsonObj.put(key, value);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}		
	}
	
	private boolean setJsonObject(String key, boolean value){
		try {
			jsonObj.put(key, value);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Copies the list element by element into a new JSONArray in index order and stores it under
	 * key, replacing any earlier value there.
	 */
	private boolean setJsonObject(String key, ArrayList<Boolean> value){
		try {
			JSONArray jarray= new JSONArray();
			for(int i=0; i< value.size();i++){			
				jarray.put(i, value.get(i));
			}
			jsonObj.put(key, jarray);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns 0 when the key is absent or its value cannot be read as an int, so a caller cannot
	 * tell a failure from a stored 0.
	 */
	private int getJsonObjectToInt(String key){
		int ret = 0;
		try {
			ret = jsonObj.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}
	
	/**
	 * Returns false when the key is absent or its value cannot be read as a boolean.
	 */
	private boolean getJsonObjectToBoolean(String key){
		boolean ret = false;
		try {
			ret = jsonObj.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	private boolean optJsonObjectToBoolean(String key, boolean defaultValue){
		boolean ret = defaultValue;
		// optBoolean does not throw, so defaultValue comes back for a missing or non-boolean
		// value.
		ret = jsonObj.optBoolean(key, defaultValue);
		return ret;
	}
	
	/**
	 * Returns an empty list when the key is missing; if an element cannot be read as a boolean the
	 * loop stops there and the elements read before it are returned.
	 */
	private ArrayList<Boolean> getJsonObjectToBooleanList(String key){
		
		ArrayList<Boolean> ret = new ArrayList<Boolean>();
		
		try {
			JSONArray jsonArray = jsonObj.getJSONArray(key);
			for(int i = 0 ; i < jsonArray.length() ; i++){
				ret.add(jsonArray.getBoolean(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
}
