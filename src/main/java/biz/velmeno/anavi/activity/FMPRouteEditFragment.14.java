package biz.velmeno.anavi.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class FMPRouteEditFragment extends AMapBaseFragment {

	Context m_Context = null;

	private ListView m_RecentListView;
	private ListView m_FavoritesListView;
	private ListView m_ResultListView;

	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();

    private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<DtoPoiInfo>();
    private searchNameResultAdapter listAdapter = null;

	public FMBaseActivity.OnFatosMapListener onFatosMapListener;

	private MapAnimation m_MapAnimation;

	private TextView m_txtUILevel;
	private ArrayList<DtoPoiInfo> volvo_pois;

	private void GetVolvoPoiList() {

		poiSearchResultList.clear();
		volvo_pois.clear();

		double[] curPos = new double[2];
		double[] destPos = new double[2];

		// The position is read once, so every distance in this load is measured from the same
		// point.
		curPos[0] = AMapPositionManager.getCurrentLonX();;
		curPos[1] = AMapPositionManager.getCurrentLatY();;

		StringBuffer stringBuilder = new StringBuffer();
		String inputLine = "";
		JSONArray jarray;
		JSONObject jsonObject;

		BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.volvo_pois)));

		try {
			// Lines are joined without line breaks. JSON treats those only as whitespace, so
			// parsing is unaffected.
			while ((inputLine = in.readLine()) != null) {
				stringBuilder.append(inputLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
			jarray = jsonObject.getJSONArray("items");
			for (int i = 0; i < jarray.length(); i++) {
				DtoPoiInfo poiInfo = new DtoPoiInfo();
				poiInfo.nParentIdx = i;
				poiInfo.bSubItem = false;

				poiInfo.dCenterX = jarray.getJSONObject(i).getDouble("posx");
				poiInfo.dCenterY = jarray.getJSONObject(i).getDouble("posy");

				if (onFatosMapListener != null) {
					this.onFatosMapListener.onMapDrawPinImg(poiInfo.dCenterX, poiInfo.dCenterY, 5);
				}

				destPos[0] = poiInfo.dCenterX;
				destPos[1] = poiInfo.dCenterY;
				poiInfo.nDist = NativeNavi.nativeMapGetDist(curPos, destPos);
				// The entry point (entx/enty) becomes the guide point when present; otherwise the
				// guide point falls back to the POI centre.
				if (jarray.getJSONObject(i).has("entx")) {
					poiInfo.dGuideX = jarray.getJSONObject(i).getDouble("entx");
					poiInfo.dGuideY = jarray.getJSONObject(i).getDouble("enty");
				}
				else {
					poiInfo.dGuideX = jarray.getJSONObject(i).getDouble("posx");
					poiInfo.dGuideY = jarray.getJSONObject(i).getDouble("posy");
				}
				poiInfo.strName = jarray.getJSONObject(i).getString("name");
				if (jarray.getJSONObject(i).has("id")) {
					poiInfo.strPoiID = jarray.getJSONObject(i).getString("id");
				}
				poiInfo.strLowerBizName = "";
				poiInfo.strUpperBizName = "";
				poiInfo.strTelNo = "";
				if (!TextUtils.isEmpty(jarray.getJSONObject(i).getString("addr1"))) {
					poiInfo.strAddress = jarray.getJSONObject(i).getString("addr1");
				}
				else {
					poiInfo.strAddress = jarray.getJSONObject(i).getString("addr2");
				}
				poiSearchList.add(poiInfo);
			}
		} catch (Exception e) {
			Log.e("AMAP", "JSON ERROR!" + e.toString());
		}

		// The result list and zoom change only when an adapter exists and at least one POI was
		// parsed. Markers are still added below in every case.
		if (listAdapter != null && poiSearchList.size() > 0) {
			/* show the sorted result list and zoom the map */
			m_RecentListView.setVisibility(View.GONE);
			m_FavoritesListView.setVisibility(View.GONE);
			m_ResultListView.setVisibility(View.VISIBLE);
			// Sorting happens before the adapter and the markers get the list, so list position i
			// and marker key i + 1000 refer to the same POI. For example, the third row is marker
			// 1002.
			Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
			listAdapter.setArrayList(poiSearchList);

			ANaviApplication.m_fScreenX = 0.2F;
			// The same level goes to both the animation and the on-screen label, so they show the
			// same value.
			final int level = 6;
			m_MapAnimation.setCenter((float) 0.3, (float) 0.3, 3);
			m_MapAnimation.setLevel(level, level, 3);
			// Posting to the main looper sets the label on the UI thread, whichever thread runs
			// this method.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					m_txtUILevel.setText(String.format("%d", level));
				}
			});
			if (onFatosMapListener != null) {
				onFatosMapListener.onMapAnimation(m_MapAnimation);
			}
		}

		setMarkerImage();
	}


	private void setMarkerImage() {

        AssetFileDescriptor afd = m_Context.getApplicationContext().getResources().openRawResourceFd(R.raw.pio_img);
        if (afd != null) {

            FileDescriptor fd = afd.getFileDescriptor();
            // Offset and length are narrowed from long to int. They hold only for resources under
            // 2 GiB.
            int fdoff = (int) afd.getStartOffset();
            int fdSize = (int) afd.getLength();
            // The marker image data goes to native code before the loop below adds any marker
            // naming "pio.png".
            NativeNavi.nativeInitMarkerImage(loadJSONFromAsset(), fd, fdoff, fdSize);
            try {
                JSONObject obj = new JSONObject();

                // marker keys start at 1000, one per POI
                for (int i = 0; i < poiSearchList.size(); i++) {
                    JSONArray jarrItem = getPoiPoints(i);
                    obj.put("key", i + 1000);
                    obj.put("pos", jarrItem);
                    obj.put("imgname", "pio.png");
                    obj.put("visible", "true");
                    NativeNavi.nativeAddMarker(ANaviApplication.m_MapHandle, obj.toString());
                    // A new object is built for each marker before the next nativeAddMarker call.
                    obj = new JSONObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = m_Context.getApplicationContext().getResources().openRawResource(R.raw.pio);

            // The buffer is sized from available() and filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            // On failure this returns null, and nativeInitMarkerImage receives that null
            // unchanged.
            return null;
        }
        return json;
    }

    // returns [x, y] of the POI center, or an empty array if the index is invalid
    private JSONArray getPoiPoints(int index) {
        final JSONArray array = new JSONArray();

        try {
            double dGx = poiSearchList.get(index).dCenterX;
            double dGy = poiSearchList.get(index).dCenterY;

            array.put(dGx);
            array.put(dGy);
        } catch (Exception e) {
        }

        return array;
    }

	private void updateVolvoSortInfo() {

	}

    /**
     * The handler holds only a weak reference, so pending messages do not keep the fragment alive.
     * Messages that arrive after it is collected are dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMPRouteEditFragment> mActivity;

        HttpResultHandler(FMPRouteEditFragment fragment) {
            mActivity = new WeakReference<FMPRouteEditFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPRouteEditFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    static class DongResultHandler extends Handler {
        private final WeakReference<FMPRouteEditFragment> mActivity;

        DongResultHandler(FMPRouteEditFragment fragment) {
            mActivity = new WeakReference<FMPRouteEditFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPRouteEditFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }


    static class DragShadow extends View.DragShadowBuilder {
		private View view;
		public DragShadow(View v) {
			super(v);
			this.view = v;
		}
		@Override
		public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
			View v = getView();
			outShadowSize.set(v.getWidth(), v.getHeight());
			// The touch point sits at a quarter of the view size. A 200x80 view gives (50, 20).
			outShadowTouchPoint.set(v.getWidth() / 4, v.getHeight() / 4);
		}
		@Override
		public void onDrawShadow(Canvas canvas) {
			view.draw(canvas);
		}
	}



    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;
            // Scrolling counts as finished only when the list is idle with at least one item
            // visible. onScrolling still runs on every state change, including right after
            // onScrollFinished.
            if (isScrollCompleted()) {
                onScrollFinished();
            }

            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The visible count is kept so the next state change can test it.
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            }

            return false;
        }

        public abstract void onScrollFinished();

        public abstract void onScrolling();
    }
}
