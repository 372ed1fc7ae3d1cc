package biz.garvoza.fminterface;

import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseActivity;

/**
 * Base of the screens that show a sub-map (search, summary, route edit, truck). The map fragment
 * registers itself as OnFatosMapListener and reports the map's events to the hooks below.
 */
public class FMActivity extends AMapBaseActivity {

    public static OnFatosMapListener onFatosMapListener = null;

    public interface OnFatosMapListener {
        void onSetMapStatus(int status);
        void onMapLevelInOut(float fLevel);
        void onCustomZoomInOut();
        void onCustomZoomInOutEnd(boolean bTouchDown);
        void moveMapCurrentPos();
        void setMapMode();
        void mapCenterUpdate();
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        onFatosMapListener = listener;
    }

    public void onMapReady() {
    }

    public void onUpdateFirstMapTouch() {
    }

    public void onUpdateMapMode(int mode) {
    }

    public void onUpdateMapScaleInfo(int nTouchState) {
    }

    public void onUpdateMapAngle(float fAngle) {
    }

    public void onUpdatePickerInfo(String strInfo, int worldX, int worldY) {
    }

    public void onUpdateTwoTouchCenter(float x, float y) {
    }

    public void onUpdateTwoTouchUp(boolean bTwoTouch) {
    }
}
