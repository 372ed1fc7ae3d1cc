package biz.garvoza.openapi.common;

/** A POI from the search server (field names are the server's JSON and XML keys); coordinates are strings. */
public class POIItem {
	public String id, name, telNo, frontLat, frontLon, noorLat, noorLon;
	public String upperAddrName, middleAddrName, lowerAddrName, detailAddrName, firstNo, secondNo, roadName, firstBuildNo, secondBuildNo;
	public String radius, bizName, upperBizName, middleBizName, lowerBizName, detailBizName, rpFlag, parkFlag, detailInfoFlag, desc;
	public int m_nSectionGubun;
	public int m_nSearchGubun;
	public int m_nSearchItemCount;
	public int nFromCurPosDist;

	private static double toDouble(String s) {
		try { return (s == null || s.length() == 0) ? 0 : Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) if (p != null && p.length() > 0) sb.append(sb.length() > 0 ? " " : "").append(p);
		return sb.toString();
	}

	public String getPOIID() { return id; }
	public String getPOIName() { return name; }
	public String getTelNo() { return telNo; }
	public String getRPFlag() { return rpFlag; }
	public String getUpperBizName() { return upperBizName; }
	public String getLowerBizName() { return lowerBizName; }
	public String getStrLongitudeX() { return noorLon; }
	public String getStrLatitudeY() { return noorLat; }
	public double getLongitudeX() { return toDouble(noorLon); }
	public double getLatitudeY() { return toDouble(noorLat); }
	public double getFrontLongitudeX() { return toDouble(frontLon); }
	public double getFrontLatitudeY() { return toDouble(frontLat); }
	public int getnFromCurPosDist() { return nFromCurPosDist; }
	public void setnFromCurPosDist(int nDist) { nFromCurPosDist = nDist; }
	public boolean IsExistFrontXY() { return getFrontLongitudeX() != 0 && getFrontLatitudeY() != 0; }

	public String getPOIAddress() {
		String no = (firstNo != null && firstNo.length() > 0 && !"0".equals(firstNo)) ? firstNo + ((secondNo != null && secondNo.length() > 0 && !"0".equals(secondNo)) ? "-" + secondNo : "") : null;
		return join(upperAddrName, middleAddrName, lowerAddrName, detailAddrName, no);
	}
}
