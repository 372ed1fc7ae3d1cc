package biz.garvoza.navi;

import android.view.View;

/** One route point (start, via or goal) handed to the engine in RouteParam.posList; route-edit screens keep its row view. */
public class RoutePosition {
	public double x;
	public double y;
	public String name;
	public String addr;
	public boolean bDir;
	public int nFloor;
	public int nPoiID;
	public int nPosKind;
	public boolean bPassingPoint;
	public int nTmsdgType;
	public String poiFlag;
	private transient View m_RootView;

	public View getRootView() { return m_RootView; }

	public void setRootView(View view) { m_RootView = view; }
}
