package biz.garvoza.navi.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the map, search, route, voice and app updates that the engine reports (NaviInterface.GetVersion)
 * from the update server (FatosBuildConfig.getFatos_Uri() + "/fatosUpdate.php") into the app's files folder,
 * the engine's data path, where the engine finds them. Results go to the listener on the UI thread: while
 * downloading, the index of the section's file and the saved and total bytes of the section; then 10000 when
 * done, or a negative code on error.
 */
public class UpdateManager {
	public static final int MAP_UPDATE_COMPLETE = 10000;
	public static final int MAP_UPDATE_ERROR_NOT_UPDATEFILE = -1;
	public static final int MAP_UPDATE_ERROR_USER_CANCEL = -2;
	public static final int MAP_UPDATE_ERROR_SERVER = -3;
	public static final int MAP_UPDATE_ERROR_STORAGE = -4;
	public static final int MAP_UPDATE_ERROR_FILE_WRITE = -5;

	public interface MapUpdateListenerCallback {
		void onData(mapDownloadResult result);
		void onError(int nError);
	}

	public static class mapDownloadResult {
		private final int reqType;
		private final int index;
		private final long nSavedSize;
		private final long nSectionTotalSize;

		public mapDownloadResult(int reqType, int index, long nSavedSize, long nSectionTotalSize) {
			this.reqType = reqType; this.index = index; this.nSavedSize = nSavedSize; this.nSectionTotalSize = nSectionTotalSize;
		}

		public int getReqType() { return reqType; }
		public int getIndex() { return index; }
		public long getnSavedSize() { return nSavedSize; }
		public long getnSectionTotalSize() { return nSectionTotalSize; }
	}

	private final Context m_Context;
	private volatile boolean m_bUserCancel = false;

	public UpdateManager(Context context) {
		m_Context = context;
	}

	public void setUserCancel(boolean bCancel) {
		m_bUserCancel = bCancel;
	}

	/**
	 * Downloads the section nReqType (1 map, 2 search, 3 route, 4 SDI, 5 voice, 6 app, 7 complex crossings) on a
	 * worker thread, if it fits in lFreeSize MB; results go to the UI thread, where the callers update their views.
	 */
	public void startMapDownload(final int nReqType, final long lFreeSize, final MapUpdateListenerCallback listener) {
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final mapDownloadResult result = download(nReqType, lFreeSize, ui, listener);
				ui.post(() -> listener.onData(result));
			}
		}).start();
	}

	private mapDownloadResult download(int nReqType, long lFreeSize, Handler ui, MapUpdateListenerCallback listener) {
		if (m_bUserCancel) return new mapDownloadResult(nReqType, MAP_UPDATE_ERROR_USER_CANCEL, 0, 0);
		List<HttpURLConnection> files = new ArrayList<HttpURLConnection>();
		long total = 0, saved = 0;
		try {
			for (String[] file : pendingFiles(nReqType, NaviInterface.GetVersion())) {
				HttpURLConnection c = (HttpURLConnection) new URL(FatosBuildConfig.getFatos_Uri() + "/fatosUpdate.php?name=" + file[0] + "&date=" + file[1]).openConnection();
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK) { c.disconnect(); return new mapDownloadResult(nReqType, MAP_UPDATE_ERROR_SERVER, saved, total); }
				files.add(c);
				total += c.getContentLengthLong();
			}
			if (files.isEmpty()) return new mapDownloadResult(nReqType, MAP_UPDATE_ERROR_NOT_UPDATEFILE, 0, 0);
			if (total > lFreeSize * 1024 * 1024) return new mapDownloadResult(nReqType, MAP_UPDATE_ERROR_STORAGE, 0, total);
			byte[] buf = new byte[64 * 1024];
			for (int i = 0; i < files.size(); i++) {
				// the server names the file with the version it holds, e.g. Map_20250601.db
				String name = files.get(i).getHeaderField("Content-Disposition").replaceAll(".*filename=\"([^\"]+)\".*", "$1");
				File part = new File(m_Context.getFilesDir(), name + ".part");
				try (InputStream in = files.get(i).getInputStream(); OutputStream out = new FileOutputStream(part)) {
					for (int n; (n = in.read(buf)) > 0; ) {
						if (m_bUserCancel) return new mapDownloadResult(nReqType, MAP_UPDATE_ERROR_USER_CANCEL, saved, total);
						out.write(buf, 0, n);
						saved += n;
						final mapDownloadResult progress = new mapDownloadResult(nReqType, i, saved, total);
						ui.post(() -> listener.onData(progress));
					}
				}
				if (!part.renameTo(new File(m_Context.getFilesDir(), name))) return new mapDownloadResult(nReqType, MAP_UPDATE_ERROR_FILE_WRITE, saved, total);
			}
			return new mapDownloadResult(nReqType, MAP_UPDATE_COMPLETE, saved, total);
		} catch (IOException e) {
			return new mapDownloadResult(nReqType, MAP_UPDATE_ERROR_SERVER, saved, total);
		} finally {
			for (HttpURLConnection c : files) c.disconnect();
		}
	}

	/** Name and installed version of each file of the section that the engine reports as having an update. */
	private static List<String[]> pendingFiles(int nReqType, DtoGetVersionRes version) {
		List<String[]> files = new ArrayList<String[]>();
		if (version == null) return files;
		if (nReqType == 6) {
			if (version.appVersion != null && version.appVersion.bUpdate && version.appVersion.nUpdateStatus != 2)
				files.add(new String[] { "app", String.valueOf(version.appVersion.nBuildNumber) });
			return files;
		}
		DtoGetVersionRes.DBVersion[] list = nReqType == 1 ? version.listMap : nReqType == 2 ? version.listSearch : nReqType == 3 ? version.listNetwork : version.listEtc;
		String key = nReqType == 4 ? "sdi" : nReqType == 5 ? "voice" : nReqType == 7 ? "complex" : "";
		if (list != null)
			for (DtoGetVersionRes.DBVersion db : list)
				if (db.bUpdate && db.nUpdateStatus != 2 && db.strName.toLowerCase().contains(key))
					files.add(new String[] { db.strName, String.valueOf(db.nCurDate) });
		return files;
	}
}
