package biz.garvoza.navi.list;

/** One search result row kept by the application (ANaviApplication.mSearchPOIresults). */
public class searchDataItemDetailList {
}
