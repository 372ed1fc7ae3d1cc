/*
 * Static helpers that the navi screens call directly, sharing no state except the public modem
 * status field and one preference flag. Device queries (network, phone number, DRM or Android id,
 * MAC, free storage, foreground check) return a fallback value instead of throwing wherever the
 * code catches errors. The formatting helpers turn metres and seconds into short texts, and the
 * file helpers create and copy trip files. Nested comparators give the sort orders of the recent,
 * favourite and search lists.
 */
package biz.garvoza.newanavi.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemDetailList;

/**
 * Helpers of the newanavi screens: network state, device ids, units and time texts, trip files,
 * and the sort orders of the POI lists.
 */
public class AMapUtil {
	public static final int NETWORK_NONE	= 0;
	public static final int NETWORK_WIFI	= 1;
	public static final int NETWORK_MOBILE	= 2;

	/** Modem state that the fleet app (TMSDG) last broadcast. */
	public static int MODEM_STATUS_TMSDG = 1;

	/**
	 * The DRM scheme handed to MediaDrm in getwidevineID.
	 */
	private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
	/**
	 * Serves both as the preference file name and as the key inside it.
	 */
	private static final String PREF_FIRST_LAUNCH = "AMapUtil_first_launch";

	/**
	 * 0 when no network is connected, else NETWORK_WIFI or NETWORK_MOBILE.
	 */
	public static int checkNetworkStatus(Context context, boolean bShowMsg) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, counts as NETWORK_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	/**
	 * Whether the route server answers a connection within a second. It waits on another thread,
	 * so the UI thread may call it.
	 */
	public static boolean IsReachableVol2() throws InterruptedException {
		final boolean[] bReachable = {false};
		Thread thread = new Thread() {
			public void run() {
				try {
					URL url = new URL(FatosBuildConfig.getFatos_Uri());
					Socket socket = new Socket();
					// A URL without a port (getPort() gives -1) uses the scheme's default, 443 for
					// https; the connect gives up after 1000 ms.
					socket.connect(new InetSocketAddress(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort()), 1000);
					socket.close();
					bReachable[0] = true;
				} catch (Exception e) {
				}
			}
		};
		thread.start();
		// Waits up to 1500 ms, longer than the connect timeout, so the thread has normally set the
		// flag by then; on a join timeout or any exception the result stays false.
		thread.join(1500);
		return bReachable[0];
	}

	/** Big-endian int of the first four bytes. */
	public static int byteArrayToInt(byte[] b) {
		// Masking each byte with 0xFF stops sign extension: bytes 01 02 03 04 give 16909060. The
		// array needs at least four bytes.
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static String getDevicePhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone permission, getLine1Number throws SecurityException; that case and
			// a null number both give "".
			String strNumber = tm == null ? null : tm.getLine1Number();
			return strNumber == null ? "" : strNumber;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The device's Widevine id in Base64, or the Android id where the device has no Widevine DRM.
	 */
	public static String getwidevineID(Context context) {
		try {
			MediaDrm drm = new MediaDrm(WIDEVINE_UUID);
			byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
			drm.close();
			return Base64.encodeToString(id, Base64.NO_WRAP);
		} catch (Throwable e) {
			String strId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return strId == null ? "" : strId;
		}
	}

	public static String getMacAddr() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				// Only the interface named wlan0 (in any case) that has a hardware address is
				// used.
				if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two hex digits and a colon, and the last colon is then
					// cut, so six bytes give a 17-character text.
					sb.append(String.format("%02X:", b));
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		// Returned when no such interface is found or the enumeration throws.
		return "02:00:00:00:00:00";
	}

	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Free bytes on the data partition: for example, 1000 blocks of 4096 bytes give 4096000.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/** True on the first call after installation only. */
	public static boolean isFirstLaunch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_FIRST_LAUNCH, Context.MODE_PRIVATE);
		boolean bFirst = prefs.getBoolean(PREF_FIRST_LAUNCH, true);
		if (bFirst) {
			// apply() writes asynchronously but updates the in-memory value at once, so a second
			// call in the same process already gets false.
			prefs.edit().putBoolean(PREF_FIRST_LAUNCH, false).apply();
		}
		return bFirst;
	}

	public static boolean isAppIsInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
		// With no process list, the app counts as being in the background.
		if (list == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				for (String pkg : info.pkgList) {
					if (pkg.equals(context.getPackageName())) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public static void AppDeleteCache(Context context) {
		deleteDir(context.getCacheDir());
	}

	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			// Children go first because File.delete does not remove a non-empty directory; the
			// result reports only whether the top folder itself was removed.
			for (String child : children) {
				deleteDir(new File(dir, child));
			}
		}
		return dir != null && dir.delete();
	}

	/** For example 1234 m gives "1.2km". */
	public static String MeterToKmString(int nMeter) {
		return String.format("%.1fkm", nMeter / 1000.0);
	}

	/** For example 3720 s gives "1h 2m", 125 s gives "2m". */
	public static String getTotalTimeStr(int nSec) {
		int nMin = nSec / 60;
		// Seconds are dropped, not rounded: 59 s gives "0m" and 119 s gives "1m".
		if (nMin < 60) {
			return String.format("%dm", nMin);
		}
		return String.format("%dh %dm", nMin / 60, nMin % 60);
	}

	/** Makes an empty trip file, creating its folder. */
	public static void createTripInfoFile(String strPath, String strName) {
		File dir = new File(strPath);
		// Failures of mkdirs and of file creation are ignored; an existing file of that name is
		// truncated to empty.
		dir.mkdirs();
		try {
			new FileOutputStream(new File(dir, strName)).close();
		} catch (IOException e) {
		}
	}

	/** Copies the temporary trip file into the trip folder under its final name. */
	public static void copyTripFile(String strTempPath, String strPath, String strTempName, String strFileName) {
		new File(strPath).mkdirs();
		boolean bWriting = false;
		try (InputStream in = new FileInputStream(new File(strTempPath, strTempName));
			 OutputStream out = new FileOutputStream(new File(strPath, strFileName))) {
			// Set only after both streams are open, so the target is deleted when the copy itself
			// fails, but not when a file could not be opened.
			bWriting = true;
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			if (bWriting) {
				new File(strPath, strFileName).delete();
			}
		}
	}

	/** Most selected first. */
	public static class PoiCountDescCompare implements Comparator<poiDataItemDetailList> {
		@Override
		public int compare(poiDataItemDetailList a, poiDataItemDetailList b) {
			// The arguments are swapped so higher counts come first: counts 2 and 5 compare as 5
			// against 2, a positive result that puts 5 ahead.
			return Integer.compare(b.getSelectCount(), a.getSelectCount());
		}
	}

	/** Most selected first. */
	public static class EvSearchCountDescCompare implements Comparator<evSearchDataItemDetailList> {
		@Override
		public int compare(evSearchDataItemDetailList a, evSearchDataItemDetailList b) {
			return Integer.compare(b.getSelectCount(), a.getSelectCount());
		}
	}

	/** Most selected first. */
	public static class PoiCountDescCompareforAuto implements Comparator<DtoPoiInfo> {
		@Override
		public int compare(DtoPoiInfo a, DtoPoiInfo b) {
			return Integer.compare(b.nSelectCount, a.nSelectCount);
		}
	}

	/** Most recently saved first. */
	public static class PoiDateDescCompareforAuto implements Comparator<DtoPoiInfo> {
		@Override
		public int compare(DtoPoiInfo a, DtoPoiInfo b) {
			return Long.compare(b.lSaveTime, a.lSaveTime);
		}
	}

	/** Nearest to the current position first. */
	public static class PoiCurPosDistDescCompareforAuto implements Comparator<DtoPoiInfo> {
		@Override
		public int compare(DtoPoiInfo a, DtoPoiInfo b) {
			return Float.compare(distFromCurPos(a), distFromCurPos(b));
		}

		private static float distFromCurPos(DtoPoiInfo poi) {
			float[] dist = new float[1];
			// distanceBetween takes latitude before longitude, hence Y before X; the metres are
			// recomputed on every comparison.
			Location.distanceBetween(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX(), poi.dGuideY, poi.dGuideX, dist);
			return dist[0];
		}
	}

	/** Smallest search distance first, for search results and category results alike. */
	public static class PoiDistAscCompareforAuto implements Comparator<Object> {
		@Override
		public int compare(Object a, Object b) {
			return Integer.compare(dist(a), dist(b));
		}

		private static int dist(Object poi) {
			// Anything that is not a DtoPoiInfo is cast to DtoPoiDistInfo, so any other type
			// throws ClassCastException.
			return poi instanceof DtoPoiInfo ? ((DtoPoiInfo) poi).nDist : ((DtoPoiDistInfo) poi).nDist;
		}
	}

	/** By name. */
	public static class PoiNameAscCompareforAuto implements Comparator<DtoPoiDistInfo> {
		@Override
		public int compare(DtoPoiDistInfo a, DtoPoiDistInfo b) {
			// String.valueOf turns a null name into "null", so such entries sort as that text
			// instead of throwing.
			return String.valueOf(a.strName).compareTo(String.valueOf(b.strName));
		}
	}

	/** Favourites by name. */
	public static class PoiNameAscCompareforAutoFav implements Comparator<DtoPoiInfo> {
		@Override
		public int compare(DtoPoiInfo a, DtoPoiInfo b) {
			return String.valueOf(a.strName).compareTo(String.valueOf(b.strName));
		}
	}
}
