/*
 * Copies the map engine's bundled resources (textures, JSON sidecars, fonts, a voice database)
 * from the APK's "map" assets into folders under STORAGE_PATH, and offers helpers for finding
 * usable storage mounts. MapResourceCopy is the entry point: it stores the storage and NAND paths
 * in shared static fields, runs checkMapResource to delete on-disk files whose entry in the
 * bundled res.json manifest differs from the saved copy, then copies each asset, skipping files
 * that already exist. MapResourceInit then passes those same static paths to native code, so it
 * must run after MapResourceCopy has set them.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FatosMapUtil {
	public static final String TAG = "FatosMapUtil";
	
	/**
	 * Shared base directory for every copy, read and delete below; it stays empty until
	 * MapResourceCopy assigns it.
	 */
	public static String STORAGE_PATH = "";
	public static String NAND_PATH = "";

	public static String TARGET_MAP_PATH = "/data";
	public static String INFO_PATH = "/info";
	public static String TARGET_PATH = "/res";
	public static String UPDATE_PATH = "/data/update";

	public static final String ASSET_MAP_PATH = "map";
	
	public static final String SD_CARD = "sdCard";
	public static final String EXTERNAL_SD_CARD = "externalSdCard";

	/**
	 * Streams in 1 MiB chunks until end of input; neither stream is closed here, so callers own
	 * them and close them in their finally blocks.
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1 * 1024 * 1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}

	public static void createFolder(String pathname){
		File path = new File(pathname);
		if (!path.exists()){
			path.mkdirs();
		}
	}

	/**
	 * Reads map/res.json from the APK assets byte by byte and decodes it with the platform default
	 * charset; returns null if the asset cannot be opened or read.
	 */
	public static String readAssetResVersion(Context c){
		BufferedInputStream is = null;
		try{
			is = new BufferedInputStream(c.getResources().getAssets().open(ASSET_MAP_PATH + "/res.json"));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int current = 0;
			while ((current = is.read()) != -1) {
				baos.write((byte) current);
			}
			return baos.toString();
		}catch (IOException e){
			e.printStackTrace();
		}finally{
			if (is != null) {
				try { is.close(); } catch (IOException e) { }
			}
		}
		
		return null;
	}
		
	/**
	 * Reads the saved manifest, which MapResourceCopy stores as res.png (a copy of res.json); a
	 * missing file returns null, which checkMapResource treats as "everything is stale".
	 */
	public static String readDiskResVersion(Context c){
		FileInputStream fis = null;
		try{
			File file = new File(STORAGE_PATH + TARGET_PATH + "/res.png");
	        if(!file.exists()) {
	        	return null;
	        }

			fis = new FileInputStream(file);
			BufferedInputStream is = new BufferedInputStream(fis);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int current = 0;
			while ((current = is.read()) != -1) {
				baos.write((byte) current);
			}
			return baos.toString();
		}catch (IOException e){
			e.printStackTrace();
		}finally{
			if (fis != null) {
				try { fis.close(); } catch (IOException e) { }
			}
		}
		
		return null;
	}

	/**
	 * Copies one asset into the /data folder only when the target is absent, so an existing file
	 * is never refreshed by this method.
	 */
	public static void copyAssetVoiceResource(Context c, String asset, String outputFile){
		InputStream in = null;
	    OutputStream out = null;
	    
	    try {
	        File destFolder = new File(STORAGE_PATH + TARGET_MAP_PATH);
	        if (!destFolder.exists()) {
	        	destFolder.mkdirs();
	        }

	        in = c.getResources().getAssets().open(ASSET_MAP_PATH + '/' + asset);
	        File destFile = new File(STORAGE_PATH + TARGET_MAP_PATH + '/', outputFile);
	        if(!destFile.exists()) {
	    	    out = new FileOutputStream(destFile);
	    	    copyFile(in, out);
	        }
	    } catch (IOException e) {
	        // out is non-null only once the target was opened, so a partial file is deleted and
	        // the next run copies it again instead of keeping a truncated file.
	        if (out != null) {
	            new File(STORAGE_PATH + TARGET_MAP_PATH + '/', outputFile).delete();
	        }
		} finally {
	        try {
	            if (in != null) {
	                in.close();
	            }
	        } catch (IOException e) {
	            // NOOP
	        }
	        try {
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException e) {
	            // NOOP
	        }
	    }
	}

	/**
	 * Unlike the other copy methods this one always replaces the target in the /info folder; IO
	 * errors are swallowed with no cleanup.
	 */
	public static void copyAssetInfoFiles(Context c, String asset, String outputFile){
		InputStream in = null;
	    OutputStream out = null;
	    
	    try {
	        File destFolder = new File(STORAGE_PATH + INFO_PATH);
	        if (!destFolder.exists()) {
	        	destFolder.mkdirs();
	        }

	        in = c.getResources().getAssets().open(ASSET_MAP_PATH + '/' + asset);
	        File destFile = new File(STORAGE_PATH + INFO_PATH + '/', outputFile);
	        if(destFile.exists()) {
	        	destFile.delete();
	        }

	    	out = new FileOutputStream(destFile);
	    	copyFile(in, out);
	    } catch (IOException e) {
		} finally {
	        try {
	            if (in != null) {
	                in.close();
	            }
	        } catch (IOException e) {
	            // NOOP
	        }
	        try {
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException e) {
	            // NOOP
	        }
	    }
	}

	/**
	 * Copies one asset into the /res folder only if it is missing; updates therefore depend on
	 * checkMapResource deleting stale targets first.
	 */
	public static void copyAssetMapResource(Context c, String asset, String outputFile){
		InputStream in = null;
	    OutputStream out = null;
	    
	    try {
	        File destFolder = new File(STORAGE_PATH + TARGET_PATH);
	        if (!destFolder.exists()) {
	        	destFolder.mkdirs();
	        }

	        in = c.getResources().getAssets().open(ASSET_MAP_PATH + '/' + asset);
	        File destFile = new File(STORAGE_PATH + TARGET_PATH + '/', outputFile);
	        if(!destFile.exists()) {
	    	    out = new FileOutputStream(destFile);
	    	    copyFile(in, out);
	        }
	    } catch (IOException e) {
	        if (out != null) {
	            new File(STORAGE_PATH + TARGET_PATH + '/', outputFile).delete();
	        }
		} finally {
	        try {
	            if (in != null) {
	                in.close();
	            }
	        } catch (IOException e) {
	            // NOOP
	        }
	        try {
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException e) {
	            // NOOP
	        }
	    }
	}

	public static void clearMapResourceFile(Context c, String res){
		File file = new File(STORAGE_PATH + TARGET_PATH + "/" + res);
		if(file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes the direct entries of the /res folder; listFiles returns null when the folder does
	 * not exist, which is skipped.
	 */
	public static void clearMapResource(Context c){
        File dir = new File(STORAGE_PATH + TARGET_PATH);
        File[] list = dir.listFiles();
        
        if(list != null) {
        	for(int i = 0; i < list.length; i++) {
        		list[i].delete();
        	}
        }
	}
	
	/**
	 * Returns true when the named resource needs refreshing: the name is absent from the disk
	 * manifest, its Major or Minor differs, or the JSON is malformed. Only the first entry with a
	 * matching Name is compared. Example: asset {Name:"MapFont", Major:1, Minor:2} against disk
	 * Major 1, Minor 1 gives false at the Major check, then true at the Minor check.
	 */
	public static boolean checkResItem(JSONArray disk, String name, int major, int minor){
    	try {
    		for (int j = 0; j < disk.length(); j++){
    			JSONObject item = disk.getJSONObject(j);
    			String resName = item.getString("Name");
    			if(name.equals(resName)) {
	    			int resMajor = item.getInt("Major");
	    			if(resMajor != major) return true;
	    			
	    			int resMinor = item.getInt("Minor");
	    			if(resMinor != minor) return true;
	    			else return false;
    			}
    		}
    	} catch (JSONException e) {
			e.printStackTrace();
			return true;
		}
    	
    	return true;
	}

	/**
	 * Compares each bundled manifest entry with the saved one and deletes the files of changed
	 * entries so the following copies in MapResourceCopy recreate them; manifest names with no
	 * case here are ignored.
	 */
	public static void checkMapResource(Context c){
		boolean changed = false;
		
		String diskVersion = readDiskResVersion(c);
		// With no saved manifest the whole /res folder is wiped, so every asset is copied fresh.
		if(diskVersion == null) {
			clearMapResource(c);
			return;
		}
		
		String assetVersion = readAssetResVersion(c);
    	
    	try {
    		JSONArray asset = new JSONArray(assetVersion);
    		JSONArray disk = new JSONArray(diskVersion);
    		for (int i = 0; i < asset.length(); i++){
    			JSONObject item = asset.getJSONObject(i);
    			
    			String name = item.getString("Name");
    			int major = item.getInt("Major");
    			int minor = item.getInt("Minor");
    			
    			if(checkResItem(disk, name, major, minor)) {
        			switch(name) {
        			case "RoadSymbol":
    	    			clearMapResourceFile(c, "roadsymbol.tex");
    	    			clearMapResourceFile(c, "roadsymbol.dat");
    					changed = true;
        				break;
        			case "MapCenter":
    	    			clearMapResourceFile(c, "mapcenter.tex");
    					changed = true;
        				break;
        			case "MapFont":
    	    			clearMapResourceFile(c, "FatosMapR18.ffr");
    					changed = true;
        				break;
        			case "SymbolDay":
    	    			clearMapResourceFile(c, "symbolday.tex");
    	    			clearMapResourceFile(c, "symbolday.dat");
    					changed = true;
        			case "SymbolNight":
    	    			clearMapResourceFile(c, "symbolnight.tex");
    	    			clearMapResourceFile(c, "symbolnight.dat");
    					changed = true;
    					break;
        			case "FireFighting":
    	    			clearMapResourceFile(c, "firefighting.tex");
    	    			clearMapResourceFile(c, "firefighting.dat");
    					changed = true;
        				break;
        			case "Carvara":
        				clearMapResourceFile(c, "carvata.dat");
        				clearMapResourceFile(c, "carvata.tex");
        				clearMapResourceFile(c, "Carvata_Mini_Sphere.tex");
    					changed = true;
        				break;
        			// Pin and Pin_Hynix both map to pin.tex/pin.dat; each entry applies only for
        			// its own value of PathPointInfo.m_nServiceType (Pin when it is not 12,
        			// Pin_Hynix when it is), read right after getRoutePathInfo(), so the version
        			// that matches the installed pin files decides.
        			case "Pin":
    		            ANaviApplication mapApp = (ANaviApplication)c.getApplicationContext();
    		            mapApp.getRoutePathInfo();
    					if(PathPointInfo.m_nServiceType == 12) break;
        				clearMapResourceFile(c, "pin.tex");
        				clearMapResourceFile(c, "pin.dat");
    					changed = true;
        				break;
        			case "Pin_Hynix":
    		            ANaviApplication mapApp2 = (ANaviApplication)c.getApplicationContext();
    		            mapApp2.getRoutePathInfo();
    					if(PathPointInfo.m_nServiceType != 12) break;
        				clearMapResourceFile(c, "pin.tex");
        				clearMapResourceFile(c, "pin.dat");
    					changed = true;
        				break;
        			// Only checked when the service type is 18, matching the condition under which
        			// MapResourceCopy installs the logisall files.
        			case "Logisall":
    		            ANaviApplication mapApp3 = (ANaviApplication)c.getApplicationContext();
    		            mapApp3.getRoutePathInfo();
    					if(PathPointInfo.m_nServiceType != 18) break;
        				clearMapResourceFile(c, "logisall_map.tex");
        				clearMapResourceFile(c, "logisall_map.dat");
    					changed = true;
            			break;
        			case "EV":
        				clearMapResourceFile(c, "pin_ev.dat");
        				clearMapResourceFile(c, "pin_ev.tex");
    					changed = true;
        				break;
        			case "SDI":
        				clearMapResourceFile(c, "sdi_res.tex");
        				clearMapResourceFile(c, "sdi_res.dat");
    					changed = true;
        			case "SAN":
        				clearMapResourceFile(c, "san_review.tex");
        				clearMapResourceFile(c, "san_review.dat");
    					changed = true;
    					break;
        			case "TBTFont":
        				clearMapResourceFile(c, "fatos_tbt.ttf");
    					changed = true;
        				break;
        			case "MiniTBT":
        				clearMapResourceFile(c, "mini_tbt.tex");
        				clearMapResourceFile(c, "mini_tbt.dat");
    					changed = true;
        				break;
        			case "ScaleBar":
        				clearMapResourceFile(c, "scale_bg.tex");
    					changed = true;
        				break;
        			case "IcoPOI":
        				clearMapResourceFile(c, "icopoi.ttf");
    					changed = true;
        				break;
        			case "MapTooltip":
        				clearMapResourceFile(c, "map_tooltip.tex");
        				clearMapResourceFile(c, "map_tooltip.dat");
    					changed = true;
        				break;
        			case "MapRes":
        				clearMapResourceFile(c, "map_res.tex");
        				clearMapResourceFile(c, "map_res.dat");
    					changed = true;
        				break;
        			}
    			}
    		}
        } catch (JSONException e) {
            e.printStackTrace();
        }
    	
		// Deleting the saved manifest lets the copy at the end of MapResourceCopy write the new
		// res.json as res.png; otherwise the old version would remain and the same files would be
		// deleted again on every start.
		if(changed){
			clearMapResourceFile(c, "res.png");
		}
	}
	
	/**
	 * Joins the raw resource's lines with no separators, which is enough for JSON; returns "" if
	 * reading fails and whatever was read before an IOException.
	 */
	public static String GetRawResourceJson(Context c, int resID){
        String result = "";
        
        try {
        	InputStream ins = c.getApplicationContext().getResources().openRawResource(resID); 
        	if(ins != null) {
        		BufferedReader buffreader = new BufferedReader(new InputStreamReader(ins, "utf-8")); 
        		String line; 
        		while ((line = buffreader.readLine()) != null) {
        			result += line; 
        		}
        		buffreader.close(); 
        	}
        } catch (IOException e) {
			e.printStackTrace();
		}
        
        return result; 
	}

	public static AssetFileDescriptor GetRawResourceFile(Context c, int resID){
        return c.getResources().openRawResourceFd(resID);
	}

	/**
	 * Uses STORAGE_PATH and NAND_PATH as set by MapResourceCopy; calling it earlier passes empty
	 * strings.
	 */
	public static void MapResourceInit() {
    	String fileName = "FatosMapR18.ffr";
		NativeNavi.nativeMapInitResource(STORAGE_PATH, NAND_PATH, fileName);
	}

	/**
	 * Order matters: paths first, then stale-file deletion, then the copies, each skipped when its
	 * target already exists.
	 */
	public static void MapResourceCopy(Context c, String storagePath, String nandPath) {
		STORAGE_PATH = storagePath;
		NAND_PATH = nandPath;
		
		checkMapResource(c);

		copyAssetMapResource(c, "carvata.png", "carvata.tex");
		copyAssetMapResource(c, "carvata.json", "carvata.dat");
		copyAssetMapResource(c, "Carvata_Mini_Sphere.png", "Carvata_Mini_Sphere.tex");

        ANaviApplication mapApp = (ANaviApplication)c.getApplicationContext();
        mapApp.getRoutePathInfo();
		// Service type 12 selects the alternate pin art and also installs the voice database;
		// other types get the default pins.
		if(PathPointInfo.m_nServiceType == 12){
			copyAssetMapResource(c, "pin_hynix.png", "pin.tex");
			copyAssetMapResource(c, "pin_hynix.json", "pin.dat");
			copyAssetVoiceResource(c, "voice-4_0_20180813.db", "voice-4_0_20180813.db");
		}
		else{
			copyAssetMapResource(c, "pin.png", "pin.tex");
			copyAssetMapResource(c, "pin.json", "pin.dat");
		}

        ANaviApplication mapApp2 = (ANaviApplication)c.getApplicationContext();
        mapApp2.getRoutePathInfo();
		if(PathPointInfo.m_nServiceType == 18){
			copyAssetMapResource(c, "logisall_map_icon.png", "logisall_map.tex");
			copyAssetMapResource(c, "logisall_map_icon.json", "logisall_map.dat");
		}
		copyAssetMapResource(c, "scale_bg.png", "scale_bg.tex");
		copyAssetMapResource(c, "FatosMapR18.ffr", "FatosMapR18.ffr");
		copyAssetMapResource(c, "mapcenter.png", "mapcenter.tex");
		copyAssetMapResource(c, "icopoi.r01.ttf", "icopoi.ttf");
		copyAssetMapResource(c, "fatos_tbt_v0.6.ttf", "fatos_tbt.ttf");

		copyAssetMapResource(c, "pin_ev.png", "pin_ev.tex");
		copyAssetMapResource(c, "pin_ev.json", "pin_ev.dat");

		copyAssetMapResource(c, "sdi_res.png", "sdi_res.tex");
		copyAssetMapResource(c, "sdi_res.json", "sdi_res.dat");
		copyAssetMapResource(c, "san_review.png", "san_review.tex");
		copyAssetMapResource(c, "san_review.json", "san_review.dat");
		
		copyAssetMapResource(c, "symbolday.png", "symbolday.tex");
		copyAssetMapResource(c, "symbolday.json", "symbolday.dat");
		copyAssetMapResource(c, "symbolnight.png", "symbolnight.tex");
		copyAssetMapResource(c, "symbolnight.json", "symbolnight.dat");
		
		copyAssetMapResource(c, "firefighting.png", "firefighting.tex");
		copyAssetMapResource(c, "firefighting.json", "firefighting.dat");
		
		copyAssetMapResource(c, "roadsymbol.png", "roadsymbol.tex");
		copyAssetMapResource(c, "roadsymbol.json", "roadsymbol.dat");

		copyAssetMapResource(c, "mini_tbt.png", "mini_tbt.tex");
		copyAssetMapResource(c, "mini_tbt.json", "mini_tbt.dat");

		copyAssetMapResource(c, "map_tooltip.png", "map_tooltip.tex");
		copyAssetMapResource(c, "map_tooltip.json", "map_tooltip.dat");

		copyAssetMapResource(c, "map_res.png", "map_res.tex");
		copyAssetMapResource(c, "map_res.json", "map_res.dat");

		// The manifest is copied last, so if the process stops partway there is no res.png and the
		// next run clears and recopies the whole folder.
		copyAssetMapResource(c, "res.json", "res.png");
	}

	/**
	 * Recursively deletes a directory tree, defaulting to the update folder when given null. A
	 * directory is removed only when it had at least one entry, so an empty directory is left in
	 * place.
	 */
	public static void removeDataUpdateDir(String removeDir) {
		if (removeDir == null) {
			removeDir = STORAGE_PATH + UPDATE_PATH;
		}

		File rfile = new File(removeDir);
		File[] contents = rfile.listFiles();
		if (contents != null && contents.length >= 1) {
			for (File f : contents) {
				if (f.isDirectory()) {
					removeDataUpdateDir(f.getAbsolutePath());
				} else {
					f.delete();
				}
			}
			rfile.delete();
		}
	}

	/**
	 * True for read-only mounts too; use isWritable when writing.
	 */
	public static boolean isAvailable() {
		String externalStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(externalStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
	}

	/**
	 * Adds a trailing slash so callers can append file names directly.
	 */
	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	public static boolean isWritable() {
		String state = Environment.getExternalStorageState();

		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Finds writable storage roots by intersecting vold-managed mounts from /proc/mounts with
	 * mount points declared in vold.fstab, then dropping roots whose top-level listing matches one
	 * already found.
	 */
	public static Map<String, File> getAllStorageLocations() {
		Map<String, File> map = new HashMap<String, File>(10);
		List<String> mMounts = new ArrayList<String>(10);
		List<String> mVold = new ArrayList<String>(10);
		// /mnt/sdcard is seeded in both lists so it always passes the intersection filter below.
		mMounts.add("/mnt/sdcard");
		mVold.add("/mnt/sdcard");
		try {
			File mountFile = new File("/proc/mounts");
			if(mountFile.exists()){
				Scanner scanner = new Scanner(mountFile);
				try {
				while(scanner.hasNext()){
					String line = scanner.nextLine();
					if(line.startsWith("/dev/block/vold/")){
						String[] lineElements = line.split(" "); 
						// In a /proc/mounts line the second space-separated field is the mount
						// point.
						String element = lineElements[1];

						if(!element.equals("/mnt/sdcard"))
							mMounts.add(element);
					}
				} 
				} finally {
					scanner.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// also collect the mount points declared in vold.fstab
		try {
			File voldFile = new File("/system/etc/vold.fstab");
			if(voldFile.exists()){
				Scanner scanner = new Scanner(voldFile);
				try {
				while(scanner.hasNext()){
					String line = scanner.nextLine();
					if(line.startsWith("dev_mount")){
						String[] lineElements = line.split(" ");
						// In a dev_mount line the third field is the mount point; any ":" suffix
						// is cut off below so it compares equal to /proc/mounts paths.
						String element = lineElements[2];

						if(element.contains(":"))
							element = element.substring(0, element.indexOf(":"));

						if(!element.equals("/mnt/sdcard"))
							mVold.add(element);
					}
				}
				} finally {
					scanner.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// keep only the mounts that are also listed in vold.fstab
		for (int i = 0; i <mMounts.size(); i++) {
			String mount = mMounts.get(i);
			if (!mVold.contains(mount))
			{ 
				// Decrementing i after removal keeps the loop from skipping the element that
				// shifts into this index.
				mMounts.remove(i--); 
			}
		}
		mVold.clear();

		List<String> cardInfos = new ArrayList<String>(10);

		Iterator<String> iterator = mMounts.iterator();
		while (iterator.hasNext()) {
			String mountPath = iterator.next();
			File root = new File(mountPath);
			if (root.exists() && root.isDirectory() && root.canWrite()) {
				File[] list = root.listFiles();
				String fileFlags = "[";
				if (list != null) {
					for (File f : list) {
						// Builds a fingerprint from each top-level entry's name hash and length;
						// the same storage mounted at two paths gives the same string and is added
						// once.
						fileFlags += f.getName().hashCode() + ":" + f.length() + ", ";
					}
				}
				fileFlags += "]";
				if (!cardInfos.contains(fileFlags)) {
					// Naming by current map size: the first root is sdCard, the second
					// externalSdCard, and later ones sdCard_2, sdCard_3 and so on.
					String storageName = SD_CARD + "_" + map.size();
					if (map.size() == 0) {
						storageName = SD_CARD;
					} else if (map.size() == 1) {
						storageName = EXTERNAL_SD_CARD;
					}
					cardInfos.add(fileFlags);
					map.put(storageName, root);
				}
			}
		}
		mMounts.clear();

		// If no root passed the checks, the platform's external storage directory is returned as
		// sdCard so callers always get at least one entry.
		if(map.isEmpty())
		{
			map.put(SD_CARD, Environment.getExternalStorageDirectory());
		}
		return map;
	}
}
