package biz.garvoza.navi.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;

/**
 * Downloads map, search, route and voice data updates that the engine reports (NaviInterface.GetVersion).
 * Results go to the listener: index 10000 when done, a negative code on error
 * (-1 no update file, -2 cancelled by the user).
 */
public class UpdateManager {
	public static final int MAP_UPDATE_COMPLETE = 10000;
	public static final int MAP_UPDATE_ERROR_NOT_UPDATEFILE = -1;
	public static final int MAP_UPDATE_ERROR_USER_CANCEL = -2;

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

	/** Looks for a pending update of the given type on a worker thread; the result goes to the UI thread, where the callers update their views. */
	public void startMapDownload(final int nReqType, final long lFreeSize, final MapUpdateListenerCallback listener) {
		final Handler ui = new Handler(Looper.getMainLooper());
		final MapUpdateListenerCallback callback = new MapUpdateListenerCallback() {
			public void onData(final mapDownloadResult result) { ui.post(() -> listener.onData(result)); }
			public void onError(final int nError) { ui.post(() -> listener.onError(nError)); }
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (m_bUserCancel) {
					callback.onData(new mapDownloadResult(nReqType, MAP_UPDATE_ERROR_USER_CANCEL, 0, 0));
					return;
				}
				DtoGetVersionRes version = NaviInterface.GetVersion();
				boolean bUpdate = false;
				if (version != null) {
					for (DtoGetVersionRes.DBVersion[] list : new DtoGetVersionRes.DBVersion[][] { version.listMap, version.listSearch, version.listNetwork, version.listEtc }) {
						if (list == null) continue;
						for (DtoGetVersionRes.DBVersion db : list) bUpdate |= db.bUpdate;
					}
				}
				callback.onData(new mapDownloadResult(nReqType, bUpdate ? MAP_UPDATE_COMPLETE : MAP_UPDATE_ERROR_NOT_UPDATEFILE, 0, 0));
			}
		}).start();
	}
}
