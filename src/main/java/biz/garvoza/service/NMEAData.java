/*
 * Builds NMEA 0183 text sentences from an Android Location and the current GPS satellite status.
 * getRawInfo is the entry point: it refreshes the shared satellite PRN list and count from the
 * LocationManager, then concatenates GSA, GGA, GLL and RMC sentences. Each of these reads that
 * shared state plus the Location, and ends with "*", a hex XOR checksum and CRLF. Setters feed
 * other state: isGPSOnline picks the RMC status letter, and timestamp and rate-of-climb values
 * feed small tagged-field helpers such as "X=" and "U=".
 */
package biz.garvoza.service;

import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public class NMEAData {
	
	
	/**
	 * Multiplying metres per second by this factor gives knots; for example, 10 m/s becomes about
	 * 19.44.
	 */
	private static final float M_TO_KNOTS_F = 1.9438444f;
	private static final float MPS_TO_KMPH = 3.6f;
	private static final String INVALID_GPRMC_DATA = "$GPRMC,043105.71,V,,,,,,,290711,,,N*74";
	
	/**
	 * One static buffer is shared by every instance; GetInvalidGPRMC clears it first, so earlier
	 * text never carries over.
	 */
	private static StringBuilder mTemp_InvalidGPRMC = new StringBuilder();
	
	private LocationManager mLocationMgr = null;
	private 	int 					mNumSatellites 	= 0;
	
	private  	long 					mTimeStampUp 	= 0;
	private 	int 					mTimeStampLow 	= 0;
	private 	float 					mRateOfClimb 	= 0;
	
	/**
	 * Holds the PRNs as strings, in the order the GPS status reports them; getAllSatellites
	 * rebuilds it and sets mNumSatellites to its size.
	 */
	private final ArrayList<String> mSatellites  = new ArrayList<String>();
	private boolean isGPSOnline = false;
	
	public NMEAData(LocationManager locationMgr)
	{
		mLocationMgr = locationMgr;
	}
	
	public void setGPSOnline(boolean isOnline)
	{
		isGPSOnline = isOnline;
	}
	
	public static String GetInvalidGPRMC()
	{
		mTemp_InvalidGPRMC.setLength(0);
		
		mTemp_InvalidGPRMC.append(INVALID_GPRMC_DATA);
		// A CRLF line ending is appended after the constant text.
		mTemp_InvalidGPRMC.append("\r\n");
		
		return mTemp_InvalidGPRMC.toString();
	}
	
	/**
	 * XORs every character from index 1 on, skipping only position 0, then left-pads the hex to
	 * two upper-case digits; for example, 0xA becomes "0A".
	 */
	private static String checkSum(String data) {
	    int checksum = 0;
	    // Skip the leading '$'
	    for (int i = 1; i < data.length(); i++) {
	        checksum ^= data.charAt(i);
	    }
	
	    String checksumStr = Integer.toHexString(checksum).toUpperCase();
	    while (checksumStr.length() < 2) checksumStr = "0" + checksumStr;
	
	    return checksumStr;
	}
	
	private String genGPGGA(Location lastLocation)
	{
		//$GPGGA,154312.672,0810.7279,N,03234.7853,E,1,10,2.10,                       23.41,M,9.126,M,,*5B
		
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss.SS");

		@SuppressWarnings("static-access")
		Calendar currentUTC = new GregorianCalendar().getInstance();
		
		currentUTC.setTimeInMillis(lastLocation.getTime());
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date utcTime = currentUTC.getTime();
		// "HHmmss.SS" prints milliseconds as three digits, so 15:43:12.672 becomes "154312.672",
		// and the substring keeps "154312.67".
		String timestampStr = "$GPGGA," + sdf.format(utcTime).substring(0, 9) + ",";

		timestampStr += GenGPGGA_GPGLL_long_lat_descr(lastLocation);
		timestampStr += "1,";
		timestampStr += mNumSatellites;
		
		if(lastLocation.getExtras()!=null)
		{
			// Bundle.getFloat returns 0 when the key is absent, and a zero HDOP is then replaced
			// by 2, which prints as "2.0".
			float hdop = lastLocation.getExtras().getFloat("hdop");
			hdop = Float.valueOf((hdop==0)?2:hdop);
			
			timestampStr += ","+ hdop+",";
		}
		else
		{
			timestampStr += ",,";
		}
		
		// discard geoid sep., age of dgps, id dgps
		double altValue = lastLocation.getAltitude();
		
		// Altitude goes out as Java's default double text, and the geoid, DGPS age and station
		// fields are left empty.
		timestampStr += String.valueOf(altValue) + ",M,,M,,,";

		// The checksum is taken over the text before "*" is appended, so the terminator never
		// enters the XOR.
		return timestampStr+"*"+NMEAChecksum(timestampStr) +"\r\n";
	}


	private String genGPGLL(Location lastLocation)
	{
		//$GPGLL,0810.7019,N,03234.7911,E,154324.167,A*37
		
		String localTimeStampStrGPGLL = "$GPGLL," + GenGPGGA_GPGLL_long_lat_descr(lastLocation);
		
		//format UTC time for current person
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss.SS");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		@SuppressWarnings("static-access")
		Calendar currentUTC = new GregorianCalendar().getInstance();
		
		currentUTC.setTimeInMillis(lastLocation.getTime());
		Date utcTime = currentUTC.getTime();
		
		// GLL puts the time after the position and always marks the status as "A", whatever
		// isGPSOnline holds.
		localTimeStampStrGPGLL += sdf.format(utcTime).substring(0, 9) + ",A";
		
		return  localTimeStampStrGPGLL+"*"+NMEAChecksum(localTimeStampStrGPGLL)+"\r\n";
	}

	private String genGPGSA(Location lastLocation )
	{
		String genGPGSAStr = "$GPGSA,";
		genGPGSAStr += "A,";
		
		// Fix mode: 3 satellites give "2", more than 3 give "3", and fewer than 3 give "1".
		if (mNumSatellites == 3)
			genGPGSAStr += "2";
		else if (mNumSatellites > 3 )
			genGPGSAStr += "3";
		else
			genGPGSAStr += "1";
		
		// up to 12 satellite PRNs, empty fields for the rest
		for(int lc=0; lc <12; lc++)
		{
			// mNumSatellites may exceed 12, but the loop stops at 12 PRN fields; indexes past the
			// count get empty fields.
			if(lc < mNumSatellites)
			{
				if(mSatellites.get(lc) != null)
					genGPGSAStr += ","+ mSatellites.get(lc);
			}
			else
			{
				genGPGSAStr += ",";
			}
		}			

		// The DOP fields are appended only when extras exist; missing keys come out as "0.0".
		if(lastLocation.getExtras()!=null)
		{
			float pdop		= lastLocation.getExtras().getFloat("pdop");
			float hdop		= lastLocation.getExtras().getFloat("hdop");
			float vdop		= lastLocation.getExtras().getFloat("vdop");
			
			genGPGSAStr += ","+pdop;
			genGPGSAStr += ","+hdop;
			genGPGSAStr += ","+vdop;
		}

		String checkSum = NMEAChecksum(genGPGSAStr);

		return genGPGSAStr + "*" + checkSum+"\r\n";
	}

	private String genGPRMC(Location lastLocation)
	{
		// Despite the name, this holds the latitude.
		double	altitude	= lastLocation.getLatitude();
		double 	longi 		= lastLocation.getLongitude();
		long 	utcTime 	= lastLocation.getTime();

		// Despite the name, this holds the speed in knots, not kilometres per hour.
		float	speedKmph	= lastLocation.getSpeed() * M_TO_KNOTS_F;	
		
		// format UTC time for current person
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss.SS");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		@SuppressWarnings("static-access")
		Calendar currentUTC = new GregorianCalendar().getInstance();
		
		currentUTC.setTimeInMillis(utcTime);
		Date demo = currentUTC.getTime();
		
		// Create RMC sentence
		String localTimeStampStrGPRMC = "$GPRMC,"+sdf.format(demo).substring(0, 9)+",";
		
		//A: data valid, V : data invalid 
		localTimeStampStrGPRMC += (isGPSOnline)?"A,":"V,";//activate 'V' mode is equal to GPS offline mode

		//Latitude
		localTimeStampStrGPRMC += String.format("%02d", ((int)Math.abs(altitude)))+
				new DecimalFormat("00.0000", new DecimalFormatSymbols(Locale.ENGLISH)).format(((Math.abs(altitude) -  (int)Math.abs(altitude)) * 60d));
	
		// Latitude is degrees, then minutes: 8.178798 gives "08" plus 0.178798*60 = 10.72788,
		// formatted as "10.7279", so "0810.7279".
		localTimeStampStrGPRMC +=",";
		// Only values strictly greater than zero are marked N; a latitude of exactly 0 is marked
		// S, and longitude follows the same rule with E and W.
		localTimeStampStrGPRMC += (altitude > 0)?"N,":"S,";
		//Longtitude

		localTimeStampStrGPRMC += String.format("%03d", ((int)Math.abs(longi)))+
				new DecimalFormat("00.0000", new DecimalFormatSymbols(Locale.ENGLISH)).format(((Math.abs(longi) -  (int)Math.abs(longi)) * 60d));
		
		localTimeStampStrGPRMC +=",";
		localTimeStampStrGPRMC += (longi > 0)?"E,":"W,";
		localTimeStampStrGPRMC +=String.valueOf(speedKmph)+",";
		// "%f" gives six decimals, so a bearing of 123.5 becomes "123.500000"; the English locale
		// keeps the dot as decimal separator.
		localTimeStampStrGPRMC +=String.format(Locale.ENGLISH, "%f", (lastLocation.getBearing())) +",";
		
		//date
		demo = currentUTC.getTime();
		// Reusing the same formatter keeps its UTC zone, so the date matches the time field; a fix
		// at 23:30 UTC still carries the UTC date.
		sdf.applyPattern("ddMMyy");
		localTimeStampStrGPRMC += sdf.format(demo)+",";

		//discard magenetic variation
		localTimeStampStrGPRMC += ","; 
		
		// derive checksum
		String checkSum = NMEAChecksum(localTimeStampStrGPRMC);
		return localTimeStampStrGPRMC + "*" + checkSum +"\r\n";
	}
	
	/*
	 * Look for ALL available satellites in sky, and save to local list
	 * */
	private void getAllSatellites()
	{
		// Takes a fresh GpsStatus snapshot on every call; getRawInfo calls this before any
		// generator so that GSA and GGA see the current count.
		final Iterable<GpsSatellite> sats =  mLocationMgr.getGpsStatus(null).getSatellites();
		final Iterator<GpsSatellite> it = sats.iterator();
		
		if(!mSatellites.isEmpty())
			mSatellites.clear();
		
		while(it.hasNext())
		{
			final GpsSatellite next = it.next();
			final String satPRN = Integer.toString(next.getPrn());
			
			mSatellites.add(satPRN);
		}
		mNumSatellites = mSatellites.size();
	}

	/** Custom method save the last Rate of Climp **/
	public void setmRateOfClimb(float mRateOfClimb) {
		this.mRateOfClimb = mRateOfClimb;
	}
	
	public void setTimeStamp(long up, int low)
	{
		mTimeStampUp 	= up;
		mTimeStampLow	= low;
	}
	
	/** custom X mode  **/
	private String SendXMode(boolean attachNMEA)
	{
		// Emits ",X=up.low", plus the generic NMEA tag when attachNMEA is true; for example, up 5
		// and low 7 give ",X=5.7".
		return  (attachNMEA)?(",X="+mTimeStampUp+"."+mTimeStampLow+",I=Generic NMEA"):(",X="+mTimeStampUp+"."+mTimeStampLow);
	}

	/**
	 * Shared by GGA and GLL, and it returns "ddmm.mmmm,N/S,dddmm.mmmm,E/W," with a trailing comma
	 * so callers append the next field directly.
	 */
	private static String GenGPGGA_GPGLL_long_lat_descr(Location lastLocation)
	{
		double	altitude	= lastLocation.getLatitude();
		double 	longi 		= lastLocation.getLongitude();
		
		String latlong = "";

		// Create Lat, Long
		latlong = String.format(Locale.ENGLISH,"%02d", ((int)Math.abs(altitude)))+
				new DecimalFormat("00.0000", new DecimalFormatSymbols(Locale.ENGLISH)).format(((Math.abs(altitude) -  (int)Math.abs(altitude)) * 60d));

		latlong +=",";

		latlong += (altitude > 0)?"N,":"S,";
		
		latlong += String.format("%03d", ((int)Math.abs(longi)))+
				new DecimalFormat("00.0000", new DecimalFormatSymbols(Locale.ENGLISH)).format(((Math.abs(longi) -  (int)Math.abs(longi)) * 60d));

		latlong +=",";

		latlong += (longi > 0)?"E,":"W,";
		
		return latlong;
	}
	
	private static String GetAltitude(Location lastLocation)
	{
		return  ",A="+lastLocation.getAltitude();
	}
	
	private static String GetBearing(Location lastLocation)
	{
		return  ",T="+lastLocation.getBearing();
	}
	
	private static String GetPosition(Location lastLocation)
	{
		return  ",P="+lastLocation.getLatitude()+" "+lastLocation.getLongitude();
	}
	
	
	public String getRateOfClimb()
	{
		return  "U="+mRateOfClimb;
	}
	
	public String getRawInfo(Location lastLocation)
	{
		String result = "";
		
		// Must run first, because genGPGSA reads mSatellites and genGPGGA reads mNumSatellites.
		getAllSatellites();
		
		result += genGPGSA(lastLocation);
		result += genGPGGA(lastLocation);
		result += genGPGLL(lastLocation);
		result += genGPRMC(lastLocation);
		
		return result;
	}
	
	private static String GetUTCTime(Location lastLocation)
	{
		String legactTimeStr = ",D=";
		
		long utcTime = lastLocation.getTime();
		
		//format UTC time for current person
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
		
		@SuppressWarnings("static-access")
		Calendar currentUTC = new GregorianCalendar().getInstance();
		
		// The zone and DST offsets come from the default calendar at call time, not at the
		// Location's own time.
		int timezone = currentUTC.get(currentUTC.ZONE_OFFSET);
		int dsttime = currentUTC.get(currentUTC.DST_OFFSET);
		
		// Both offsets are added to the fix time before formatting, so the printed instant is
		// moved by the local offset.
		currentUTC.setTimeInMillis(utcTime + timezone + dsttime);
		Date demo = currentUTC.getTime();
		
		legactTimeStr +=sdf.format(demo);
	
		return legactTimeStr+"\r\n";
	}

	private static String NMEAChecksum(String s)
	{
	    // This is a string of bytes, of course,
	    // but since NMEA uses 7-bit ASCII, this is OK.
	    // Any dollar sign is skipped.
	    char check = 0;
	    // Iterate over the string, XOR each byte to produce a checksum
	    for (int i = 0; i < s.length(); i++) {
	    	// Every '$' is skipped, wherever it appears.
	    	if(s.charAt(i) != '$')
	    	{
	    		check ^= s.charAt(i);
	    	}
	    }
	    // Return the checksum formatted as a two-character hexadecimal
	    int value = (int) check & 0x0FF;
	    // Adding 0x100 forces three hex digits, and dropping the first keeps two: 0x0B becomes
	    // "10b", which gives "0B".
	    value += 0x100;

	    String hexString = Integer.toString(value, 16);
	    return hexString.substring(1).toUpperCase(Locale.ENGLISH);
	}

}
