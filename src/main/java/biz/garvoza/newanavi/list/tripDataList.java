package biz.garvoza.newanavi.list;

import biz.garvoza.newanavi.tripreport.tripUserData;

/**
 * A saved trip as the trip history reads it back: the same data that the trip session stores.
 */
public class tripDataList extends tripUserData {
}
