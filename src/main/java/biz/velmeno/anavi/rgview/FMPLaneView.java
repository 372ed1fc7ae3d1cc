/*
 * Renders a row of per-lane guidance images and a distance label. setFatosLaneInfo and setLane
 * turn lane data into a flat array of (lane image, overlay image) resource pairs, mostly by
 * building an eight-digit key for baseResourceMap. When that array differs from currentLaneRes,
 * laneArea is emptied and refilled through settingImg with one ImageView per lane whose image is
 * non-zero. A lane with an overlay is shown as a composited bitmap built from a per-view decode
 * cache. onDestroy recycles the cached and composited bitmaps and sets a flag that makes the lane
 * and distance setters return early from then on, while removeDrawAll clears the remembered state
 * so the next call redraws.
 */
package biz.velmeno.anavi.rgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.BitmapWrapper;
import biz.velmeno.anavi.util.MemoryUtility;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.exlib.fatoslayout.AMapSCRelativeLayout;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FMPLaneView extends RelativeLayout
{
	/**
	 * Keys are two four-character parts joined by getLaneFilter. A key that is not in the map
	 * yields no resource, and that lane is then left out of the row.
	 */
	private static final Map<String, Integer> baseResourceMap;	// laneType 에 따른 리소스
	
	static {
		// Filled in a mutable map and wrapped read-only at the end of the block, so the table
		// cannot change after class load.
		Map<String, Integer> tempMap = new HashMap<>();
		
		// Each group pairs one zero-padded digit set with "0000", with each single digit of that
		// set, and with the whole set. For example, "0012" appears with "0000", "0001", "0002" and
		// "0012". Any other combination of the two parts has no entry.
		tempMap.put("00010000", R.mipmap.laneguid_1_0);
		tempMap.put("00010001", R.mipmap.laneguid_1_1);
		
		tempMap.put("00070000", R.mipmap.laneguid_7_0);
		tempMap.put("00070007", R.mipmap.laneguid_7_1);
		
		tempMap.put("00020000", R.mipmap.laneguid_2_0);
		tempMap.put("00020002", R.mipmap.laneguid_2_1);
		
		tempMap.put("00120000", R.mipmap.laneguid_12_00);
		tempMap.put("00120001", R.mipmap.laneguid_12_01);
		tempMap.put("00120002", R.mipmap.laneguid_12_10);
		tempMap.put("00120012", R.mipmap.laneguid_12_11);
		
		tempMap.put("00720000", R.mipmap.laneguid_72_00);
		tempMap.put("00720007", R.mipmap.laneguid_72_01);
		tempMap.put("00720002", R.mipmap.laneguid_72_10);
		tempMap.put("00720072", R.mipmap.laneguid_72_11);
		
		tempMap.put("00030000", R.mipmap.laneguid_3_0);
		tempMap.put("00030003", R.mipmap.laneguid_3_1);
		
		tempMap.put("00130000", R.mipmap.laneguid_13_00);
		tempMap.put("00130001", R.mipmap.laneguid_13_01);
		tempMap.put("00130003", R.mipmap.laneguid_13_10);
		tempMap.put("00130013", R.mipmap.laneguid_13_11);
		
		tempMap.put("00730000", R.mipmap.laneguid_73_00);
		tempMap.put("00730007", R.mipmap.laneguid_73_01);
		tempMap.put("00730003", R.mipmap.laneguid_73_10);
		tempMap.put("00730073", R.mipmap.laneguid_73_11);
		
		tempMap.put("00230000", R.mipmap.laneguid_23_00);
		tempMap.put("00230002", R.mipmap.laneguid_23_01);
		tempMap.put("00230003", R.mipmap.laneguid_23_10);
		tempMap.put("00230023", R.mipmap.laneguid_23_11);
		
		tempMap.put("01230000", R.mipmap.laneguid_123_000);
		tempMap.put("01230001", R.mipmap.laneguid_123_001);
		tempMap.put("01230002", R.mipmap.laneguid_123_010);
		tempMap.put("01230003", R.mipmap.laneguid_123_100);
		tempMap.put("01230123", R.mipmap.laneguid_123_111);
		
		tempMap.put("07230000", R.mipmap.laneguid_723_000);
		tempMap.put("07230007", R.mipmap.laneguid_723_001);
		tempMap.put("07230002", R.mipmap.laneguid_723_010);
		tempMap.put("07230003", R.mipmap.laneguid_723_100);
		tempMap.put("07230723", R.mipmap.laneguid_723_111);
		
		
		tempMap.put("00040000", R.mipmap.laneguid_4_0);
		tempMap.put("00040004", R.mipmap.laneguid_4_1);
		
		tempMap.put("00140000", R.mipmap.laneguid_14_00);
		tempMap.put("00140001", R.mipmap.laneguid_14_01);
		tempMap.put("00140004", R.mipmap.laneguid_14_10);
		tempMap.put("00140014", R.mipmap.laneguid_14_11);

		tempMap.put("00740000", R.mipmap.laneguid_74_00);
		tempMap.put("00740007", R.mipmap.laneguid_74_01);
		tempMap.put("00740004", R.mipmap.laneguid_74_10);
		tempMap.put("00740074", R.mipmap.laneguid_74_11);
		
		tempMap.put("00240000", R.mipmap.laneguid_24_00);
		tempMap.put("00240002", R.mipmap.laneguid_24_01);
		tempMap.put("00240004", R.mipmap.laneguid_24_10);
		tempMap.put("00240024", R.mipmap.laneguid_24_11);
		
		tempMap.put("01240000", R.mipmap.laneguid_124_000);
		tempMap.put("01240001", R.mipmap.laneguid_124_001);
		tempMap.put("01240002", R.mipmap.laneguid_124_010);
		tempMap.put("01240004", R.mipmap.laneguid_124_100);
		tempMap.put("01240124", R.mipmap.laneguid_124_111);
		
		tempMap.put("07240000", R.mipmap.laneguid_724_000);
		tempMap.put("07240007", R.mipmap.laneguid_724_001);
		tempMap.put("07240002", R.mipmap.laneguid_724_010);
		tempMap.put("07240004", R.mipmap.laneguid_724_100);
		tempMap.put("07240724", R.mipmap.laneguid_724_111);
		
		tempMap.put("00340000", R.mipmap.laneguid_34_00);
		tempMap.put("00340003", R.mipmap.laneguid_34_01);
		tempMap.put("00340004", R.mipmap.laneguid_34_10);
		tempMap.put("00340034", R.mipmap.laneguid_34_11);
		
		tempMap.put("01340000", R.mipmap.laneguid_134_000);
		tempMap.put("01340001", R.mipmap.laneguid_134_001);
		tempMap.put("01340003", R.mipmap.laneguid_134_010);
		tempMap.put("01340004", R.mipmap.laneguid_134_100);
		tempMap.put("01340134", R.mipmap.laneguid_134_111);
		
		tempMap.put("07340000", R.mipmap.laneguid_734_000);
		tempMap.put("07340007", R.mipmap.laneguid_734_001);
		tempMap.put("07340003", R.mipmap.laneguid_734_010);
		tempMap.put("07340004", R.mipmap.laneguid_734_100);
		tempMap.put("07340734", R.mipmap.laneguid_734_111);
		
		tempMap.put("02340000", R.mipmap.laneguid_234_000);
		tempMap.put("02340002", R.mipmap.laneguid_234_001);
		tempMap.put("02340003", R.mipmap.laneguid_234_010);
		tempMap.put("02340004", R.mipmap.laneguid_234_100);
		tempMap.put("02340234", R.mipmap.laneguid_234_111);
		
		tempMap.put("12340000", R.mipmap.laneguid_1234_0000);
		tempMap.put("12340001", R.mipmap.laneguid_1234_0001);
		tempMap.put("12340002", R.mipmap.laneguid_1234_0010);
		tempMap.put("12340003", R.mipmap.laneguid_1234_0100);
		tempMap.put("12340004", R.mipmap.laneguid_1234_1000);
		tempMap.put("12341234", R.mipmap.laneguid_1234_1111);
		
		
		tempMap.put("00050000", R.mipmap.laneguid_5_0);
		tempMap.put("00050005", R.mipmap.laneguid_5_1);
		
		tempMap.put("00150000", R.mipmap.laneguid_15_00); 
		tempMap.put("00150001", R.mipmap.laneguid_15_01); 
		tempMap.put("00150005", R.mipmap.laneguid_15_10);
		tempMap.put("00150015", R.mipmap.laneguid_15_11);
		
		tempMap.put("00750000", R.mipmap.laneguid_75_00); 
		tempMap.put("00750007", R.mipmap.laneguid_75_01); 
		tempMap.put("00750005", R.mipmap.laneguid_75_10);
		tempMap.put("00750075", R.mipmap.laneguid_75_11);
		
		tempMap.put("00250000", R.mipmap.laneguid_25_00);
		tempMap.put("00250002", R.mipmap.laneguid_25_01);
		tempMap.put("00250005", R.mipmap.laneguid_25_10);
		tempMap.put("00250025", R.mipmap.laneguid_25_11);
		
		tempMap.put("00350000", R.mipmap.laneguid_35_00);
		tempMap.put("00350003", R.mipmap.laneguid_35_01);
		tempMap.put("00350005", R.mipmap.laneguid_35_10);
		tempMap.put("00350035", R.mipmap.laneguid_35_11);
		
		tempMap.put("02350000", R.mipmap.laneguid_235_000);
		tempMap.put("02350002", R.mipmap.laneguid_235_001);
		tempMap.put("02350003", R.mipmap.laneguid_235_010);
		tempMap.put("02350005", R.mipmap.laneguid_235_100);
		tempMap.put("02350235", R.mipmap.laneguid_235_111);

		tempMap.put("00450000", R.mipmap.laneguid_45_00);
		tempMap.put("00450004", R.mipmap.laneguid_45_01);
		tempMap.put("00450005", R.mipmap.laneguid_45_10);
		tempMap.put("00450045", R.mipmap.laneguid_45_11);
		
		tempMap.put("01450000", R.mipmap.laneguid_145_000);
		tempMap.put("01450001", R.mipmap.laneguid_145_001);
		tempMap.put("01450004", R.mipmap.laneguid_145_010);
		tempMap.put("01450005", R.mipmap.laneguid_145_100);
		tempMap.put("01450145", R.mipmap.laneguid_145_111);
		
		tempMap.put("07450000", R.mipmap.laneguid_745_000);
		tempMap.put("07450007", R.mipmap.laneguid_745_001);
		tempMap.put("07450004", R.mipmap.laneguid_745_010);
		tempMap.put("07450005", R.mipmap.laneguid_745_100);
		tempMap.put("07450745", R.mipmap.laneguid_745_111);
		
		tempMap.put("02450000", R.mipmap.laneguid_245_000);
		tempMap.put("02450002", R.mipmap.laneguid_245_001);
		tempMap.put("02450004", R.mipmap.laneguid_245_010);
		tempMap.put("02450005", R.mipmap.laneguid_245_100);
		tempMap.put("02450245", R.mipmap.laneguid_245_111);
		
		
		tempMap.put("00060000", R.mipmap.laneguid_6_0);
		tempMap.put("00060006", R.mipmap.laneguid_6_1);
		
		tempMap.put("00160000", R.mipmap.laneguid_16_00);
		tempMap.put("00160001", R.mipmap.laneguid_16_01);
		tempMap.put("00160006", R.mipmap.laneguid_16_10);
		tempMap.put("00160016", R.mipmap.laneguid_16_11);
		
		tempMap.put("00760000", R.mipmap.laneguid_76_00);
		tempMap.put("00760007", R.mipmap.laneguid_76_01);
		tempMap.put("00760006", R.mipmap.laneguid_76_10);
		tempMap.put("00760076", R.mipmap.laneguid_76_11);
		
		
		tempMap.put("00260000", R.mipmap.laneguid_26_00);
		tempMap.put("00260002", R.mipmap.laneguid_26_01);
		tempMap.put("00260006", R.mipmap.laneguid_26_10);
		tempMap.put("00260026", R.mipmap.laneguid_26_11);
		
		tempMap.put("00360000", R.mipmap.laneguid_36_00);
		tempMap.put("00360003", R.mipmap.laneguid_36_01);
		tempMap.put("00360006", R.mipmap.laneguid_36_10);
		tempMap.put("00360036", R.mipmap.laneguid_36_11);
		
		tempMap.put("00460000", R.mipmap.laneguid_46_00);
		tempMap.put("00460004", R.mipmap.laneguid_46_01);
		tempMap.put("00460006", R.mipmap.laneguid_46_10);
		tempMap.put("00460046", R.mipmap.laneguid_46_11);
		
		tempMap.put("12360000", R.mipmap.laneguid_1236_0000);
		tempMap.put("12360001", R.mipmap.laneguid_1236_0001);
		tempMap.put("12360002", R.mipmap.laneguid_1236_0010);
		tempMap.put("12360003", R.mipmap.laneguid_1236_0100);
		tempMap.put("12360006", R.mipmap.laneguid_1236_1000);
		tempMap.put("12361236", R.mipmap.laneguid_1236_1111);
		
		tempMap.put("01460000", R.mipmap.laneguid_146_000);		tempMap.put("01460001", R.mipmap.laneguid_146_001);
		tempMap.put("01460004", R.mipmap.laneguid_146_010);
		tempMap.put("01460006", R.mipmap.laneguid_146_100);
		tempMap.put("01460146", R.mipmap.laneguid_146_111);
		
		tempMap.put("07460000", R.mipmap.laneguid_746_000);
		tempMap.put("07460007", R.mipmap.laneguid_746_001);
		tempMap.put("07460004", R.mipmap.laneguid_746_010);
		tempMap.put("07460006", R.mipmap.laneguid_746_100);
		tempMap.put("07460746", R.mipmap.laneguid_746_111);
		
		
		tempMap.put("02460000", R.mipmap.laneguid_246_000);
		tempMap.put("02460002", R.mipmap.laneguid_246_001);
		tempMap.put("02460004", R.mipmap.laneguid_246_010);
		tempMap.put("02460006", R.mipmap.laneguid_246_100);
		tempMap.put("02460246", R.mipmap.laneguid_246_111);
		
		tempMap.put("12460000", R.mipmap.laneguid_1246_0000);
		tempMap.put("12460001", R.mipmap.laneguid_1246_0001);
		tempMap.put("12460002", R.mipmap.laneguid_1246_0010);
		tempMap.put("12460004", R.mipmap.laneguid_1246_0100);
		tempMap.put("12460006", R.mipmap.laneguid_1246_1000);
		tempMap.put("12461246", R.mipmap.laneguid_1246_1111);
		
		tempMap.put("72460000", R.mipmap.laneguid_7246_0000);
		tempMap.put("72460007", R.mipmap.laneguid_7246_0001);
		tempMap.put("72460002", R.mipmap.laneguid_7246_0010);
		tempMap.put("72460004", R.mipmap.laneguid_7246_0100);
		tempMap.put("72460006", R.mipmap.laneguid_7246_1000);
		tempMap.put("72467246", R.mipmap.laneguid_7246_1111);
		
		tempMap.put("03460000", R.mipmap.laneguid_346_000);
		tempMap.put("03460003", R.mipmap.laneguid_346_001);
		tempMap.put("03460004", R.mipmap.laneguid_346_010);
		tempMap.put("03460006", R.mipmap.laneguid_346_100);
		tempMap.put("03460346", R.mipmap.laneguid_346_111);
		
		
		tempMap.put("00560000", R.mipmap.laneguid_56_00);
		tempMap.put("00560005", R.mipmap.laneguid_56_01);
		tempMap.put("00560006", R.mipmap.laneguid_56_10);
		tempMap.put("00560056", R.mipmap.laneguid_56_11);
		
		tempMap.put("01560000", R.mipmap.laneguid_156_000);
		tempMap.put("01560001", R.mipmap.laneguid_156_001);
		tempMap.put("01560005", R.mipmap.laneguid_156_010);
		tempMap.put("01560006", R.mipmap.laneguid_156_100);
		tempMap.put("01560156", R.mipmap.laneguid_156_111);
		
		tempMap.put("07560000", R.mipmap.laneguid_756_000);
		tempMap.put("07560007", R.mipmap.laneguid_756_001);
		tempMap.put("07560005", R.mipmap.laneguid_756_010);
		tempMap.put("07560006", R.mipmap.laneguid_756_100);
		tempMap.put("07560756", R.mipmap.laneguid_756_111);
		
		tempMap.put("02560000", R.mipmap.laneguid_256_000);
		tempMap.put("02560002", R.mipmap.laneguid_256_001);
		tempMap.put("02560005", R.mipmap.laneguid_256_010);
		tempMap.put("02560006", R.mipmap.laneguid_256_100);
		tempMap.put("02560256", R.mipmap.laneguid_256_111);
		
		tempMap.put("03560000", R.mipmap.laneguid_356_000);
		tempMap.put("03560003", R.mipmap.laneguid_356_001);
		tempMap.put("03560005", R.mipmap.laneguid_356_010);
		tempMap.put("03560006", R.mipmap.laneguid_356_100);
		tempMap.put("03560356", R.mipmap.laneguid_356_111);
		
		tempMap.put("04560000", R.mipmap.laneguid_456_000);
		tempMap.put("04560004", R.mipmap.laneguid_456_001);
		tempMap.put("04560005", R.mipmap.laneguid_456_010);
		tempMap.put("04560006", R.mipmap.laneguid_456_100);
		tempMap.put("04560456", R.mipmap.laneguid_456_111);

		tempMap.put("24560000", R.mipmap.laneguid_2456_0000);
		tempMap.put("24560002", R.mipmap.laneguid_2456_0001);
		tempMap.put("24560004", R.mipmap.laneguid_2456_0010);
		tempMap.put("24560005", R.mipmap.laneguid_2456_0100);
		tempMap.put("24560006", R.mipmap.laneguid_2456_1000);
		tempMap.put("24562456", R.mipmap.laneguid_2456_1111);
		
		// Later lookups only read this map, so every instance shares it without copying it.
		baseResourceMap = Collections.unmodifiableMap(tempMap);
	}

	/**
	 * Holds one ImageView per drawn lane, in lane order. It is emptied before every redraw.
	 */
	private AMapSCLinearLayout laneArea = null;
	/**
	 * Flattened pairs: index 2*i is lane i's image resource and 2*i+1 is its overlay resource,
	 * with 0 meaning none. Null means nothing is remembered, so the next set call always redraws.
	 */
	private int currentLaneRes[]; // Pair(LaneInfoRes, LaneOverlayRes)

	/**
	 * Hidden by removeDrawAll and made visible again by the next setFar.
	 */
	private TextView farText = null;
	
	/**
	 * Holds only the most recent composite built by applyOverlay. onDestroy recycles just this
	 * one.
	 */
	private Bitmap bmpOverlay;
	/**
	 * Cache of decoded bitmaps keyed by resource ID. It is filled only by getBitmapResource and
	 * emptied by onDestroy.
	 */
	private SparseArray<Bitmap> mResourceBitmap;
	/**
	 * Set once by onDestroy and never cleared. The drawing methods check it before doing any work.
	 */
	private boolean isDestroyed = false;
	/**
	 * -1 means no distance has been shown since creation or the last removeDrawAll, which forces
	 * setFar to write the label.
	 */
	private int currentLaneDist = -1;

	/**
	 * Bit masks tested in this array order, not in bit order. Index t picks the digit at the same
	 * index in LANE_TXT_KO or LANE_TXT_ETC. Masks 0x40 and 0x20 both give "2", and 0x04 and 0x08
	 * both give "6". A value with both 0x40 and 0x20 set therefore yields "22", which matches no
	 * map key.
	 */
	private final int[] LANE_INFO = {0x10, 0x40, 0x20, 0x80, 0x01, 0x02, 0x04, 0x08};
	private final String[] LANE_TXT_KO = {"1", "2", "2", "3", "4", "5", "6", "6"};
	/**
	 * Differs from LANE_TXT_KO only at index 0 (mask 0x10), giving "7" instead of "1". It is used
	 * while isRightUturn is true.
	 */
	private final String[] LANE_TXT_ETC = {"7", "2", "2", "3", "4", "5", "6", "6"};
	
	/**
	 * Every constructor runs initView, so laneArea, farText and the bitmap cache exist before any
	 * setter is called.
	 */
	public FMPLaneView(Context context) {
		super(context);
		initView(context);
	}
	
	public FMPLaneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public FMPLaneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
    /**
     * Inflates R.layout.view_lane directly into this view and looks up its children. The casts
     * require laneImgArea to be an AMapSCLinearLayout and farText to be a TextView.
     */
    private void initView(Context context)
    {
    	mResourceBitmap = new SparseArray<>();
    	LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.view_lane, this, true);
        
        laneArea = (AMapSCLinearLayout)findViewById(R.id.laneImgArea);
        farText = (TextView)findViewById(R.id.farText);

        // Leaving no remembered lanes makes the first lane call always draw.
        currentLaneRes = null;
 
    }

    /**
     * Returns true when nothing was shown before, or when the new array is null or empty.
     * Otherwise it compares the arrays element by element, so an identical pair array sent twice
     * gives false and skips the rebuild.
     */
    private static boolean IsLaneArrayChanged(final int[] array1, final int array2[]) {
    	if (array1 == null) {
    	    return true;
        }
    	
    	if (array2 == null || array2.length <= 0) {
    	    return true;
        }
    	
    	return !Arrays.equals(array1, array2);
    }

	/**
	 * Lane이미지리소스를 삽입한다.
	 * 
	 * @param resID	작은이미지
	 * @param overlayResID 작은이미지 위에 올려지는 이미지
	 */
	private void settingImg(int resID, int overlayResID, final AMapSCLinearLayout.LayoutParams param) {
		// After onDestroy no new ImageView is built or added.
		if(isDestroyed) return;

		ImageView imgView = new ImageView(getContext());
		// FIT_XY stretches each image to the shared width and height in param.
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		// With an overlay, both images are decoded through the cache and merged into bmpOverlay,
		// which the ImageView then shows. If bmpOverlay is null or recycled, the view is added
		// without an image. Without an overlay, the resource is set directly and is not cached.
		if(overlayResID != 0)
		{
			Bitmap overlayBitmap = getBitmapResource(overlayResID);
			Bitmap targetBitmap = getBitmapResource(resID);
			applyOverlay(overlayBitmap, targetBitmap);
			if(bmpOverlay != null && !bmpOverlay.isRecycled())
				imgView.setImageBitmap(bmpOverlay);
		}
		else
		{
			imgView.setImageResource(resID);
		}
		imgView.setLayoutParams(param);
		
		// Views are appended in call order, so lanes appear left to right in array order.
		laneArea.addView(imgView);
	}
	
	/**
	 * Recycles every cached bitmap and the current composite. It then clears the cache and sets
	 * isDestroyed, after which getBitmapResource no longer decodes new bitmaps.
	 */
	public void onDestroy()
	{
		isDestroyed = true;
		if(mResourceBitmap != null)
		{
			int size = mResourceBitmap.size();
			for (int i = 0; i < size; ++i) {
				Bitmap bitmap = mResourceBitmap.valueAt(i);
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			mResourceBitmap.clear();
		}
		if(bmpOverlay != null)
		{
			bmpOverlay.recycle();
			bmpOverlay = null;
		}
			
	}
	
	/**
	 * A miss in the SparseArray returns null, which triggers a decode.
	 */
	private Bitmap getBitmapResource(int resId)
	{
		Bitmap tmpBitmap;
		try
		{
			tmpBitmap = mResourceBitmap.get(resId);
		}
		catch(Exception e)
		{
			tmpBitmap = null;
		}
		// Each view decodes its own bitmaps and caches them by resource ID until onDestroy recycles
		// them; after destroy, an uncached ID returns null.
		if(tmpBitmap == null && !isDestroyed)
		{
			// If decoding yields null, that null is stored. The next call treats it as a miss and
			// decodes again.
			tmpBitmap = BitmapFactory.decodeResource(getResources(), resId);
			mResourceBitmap.put(resId, tmpBitmap);
		}
		return tmpBitmap;
	}
	
	/**
	 * Composites the overlay over the target into a new bitmap stored in bmpOverlay. targetBitmap
	 * must be non-null, because its size and config are read without a check.
	 */
	private void applyOverlay(Bitmap overlayBitmap, Bitmap targetBitmap)
	{
		if(isDestroyed)return;
		if(overlayBitmap == null || overlayBitmap.isRecycled()) return;
		// The result takes the target bitmap's size and config. The overlay is drawn second, so it
		// sits on top.
		bmpOverlay = BitmapWrapper.createBitmap(targetBitmap.getWidth(), targetBitmap.getHeight(), targetBitmap.getConfig());
		// If allocation fails, bmpOverlay is left null or recycled, and settingImg then adds an
		// empty ImageView.
		if(bmpOverlay == null || bmpOverlay.isRecycled()) return;
		
		Canvas resultCanvas = new Canvas(bmpOverlay);
		// Both branches draw each bitmap unscaled at the origin. Overlay pixels beyond the
		// target's size fall outside the canvas and are clipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Matrix matrix = new Matrix();
			resultCanvas.drawBitmap(targetBitmap, matrix, null);
			
			resultCanvas.drawBitmap(overlayBitmap, matrix, null);
		}
		else {
			resultCanvas.drawBitmap(targetBitmap, 0, 0, null);
			resultCanvas.drawBitmap(overlayBitmap, 0, 0, null);
		}
	}
	
	/**
	 * Resetting the distance and lane array makes the next setFar and lane call redraw even with
	 * the same values. laneArea is then passed to MemoryUtility.recursiveRecycle2, and the label
	 * is hidden. This method does not check isDestroyed.
	 */
	public void removeDrawAll()
	{
		currentLaneDist = -1;
		currentLaneRes = null;
		
		MemoryUtility.recursiveRecycle2(laneArea);
		farText.setVisibility(View.GONE);
	}
	
	/**
	 * resource 파일명 파라메터 값을 얻는다.
	 */
	private static String getLaneFilter(String onelane, String twolane)
	{
		String laneone = "0000";
		String langtwo = "0000";
		
		try
		{
			if(onelane.length() == 1)
			{
				laneone = "000" + onelane;
			}
			else if(onelane.length() == 2)
			{
				laneone = "00" + onelane;
			}
			else if(onelane.length() == 3)
			{
				laneone = "0" + onelane;
			}
		}catch(Exception e)
		{
			laneone = "0000";
		}
		
		try
		{
			if(twolane.length() == 1)
			{
				langtwo = "000" + twolane;
			}
			else if(twolane.length() == 2)
			{
				langtwo = "00" + twolane;
			}
			else if(twolane.length() == 3)
			{
				langtwo = "0" + twolane;
			}
		}catch(Exception e)
		{
			langtwo = "0000";
		}
		
		return laneone + langtwo;
	}
	
	/**
	 * Pads each number to at least two characters, with no truncation. For example, (3, 12) gives
	 * "0312" and (123, 4) gives "12304". A negative single digit such as -1 already has two
	 * characters and is kept as "-1".
	 */
	private static String getLaneFilter(int onelane, int twolane)
	{
		String laneone = "00";
		String langtwo = "00";
		
		try
		{
			laneone = String.valueOf(onelane);
			if(laneone.length() == 1)
			{
				laneone = "0" + laneone;
			}

		}catch(Exception e)
		{
			laneone = "00";
		}
		
		try
		{
			langtwo = String.valueOf(twolane);
			
			if(langtwo.length() == 1)
			{
				langtwo = "0" + langtwo;
			}

		}catch(Exception e)
		{
			langtwo = "00";
		}
		
		return laneone + langtwo;
	}

	
	/**
	 * 현재위치에서 방향전환 안내지점까지의 거리정보를 설정한다.
	 * @param far 거리값
	 */
	public void setFar(int far)
	{
		if(isDestroyed) return;
		if(farText.getVisibility() == View.GONE) farText.setVisibility(View.VISIBLE);
		if(currentLaneDist == -1 || currentLaneDist != far)
		{
			currentLaneDist = far;
			farText.setText(String.format("%dm", far));
		}
	}
	
	/**
	 * 현재 경로의 서비스 타입이 26, 27, 48, 49 중 하나인지 판단한다.
	 */
	public boolean isRightUturn() {
		ANaviApplication.getRoutePathInfo();

		return (PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 27 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49);
	}
	
	/* Fatos SDK 차선 정보 */
	public void setFatosLaneInfo(LANEINFO laneinfo)
	{
		if(isDestroyed) return;
		int laneCount = laneinfo.nLane;
		if(laneCount < 2) laneCount = 2;
		else if(laneCount > 9) laneCount = 9;

		int [] laneRes = new int[(laneCount * 2)];		// Pair(LaneInfoRes, LaneOverlayRes)
		int LaneOverlay = 0;	// LaneImage 위에 그려질 Overlay 아이콘
		int LaneInfoRes = 0;	// LaneInfo 이미지
		for (int i = 0; i < laneCount; ++i) {
			if( ((laneinfo.bitEtclane[i] & 0x10) == 0x10) || ((laneinfo.bitEtclane[i] & 0x20) == 0x20) || ((laneinfo.bitEtclane[i] & 0x40) == 0x40) || ((laneinfo.bitEtclane[i] & 0x80) == 0x80)) { // 버스전용
				LaneInfoRes = R.mipmap.bus_b;
			} else if(((laneinfo.bitEtclane[i] & 0x02) == 0x02)) {
				LaneInfoRes = (laneinfo.bitVallane[i] != 0) ? R.mipmap.under_a : R.mipmap.under_b;
			} else if((laneinfo.bitEtclane[i] & 0x01) == 0x01) {
				LaneInfoRes = (laneinfo.bitVallane[i] != 0) ? R.mipmap.high_a : R.mipmap.high_b;
			}
			else
			{
				// Bit 0x04 wins over 0x08. pocket_b is chosen only when bitEtclane is exactly
				// 0x08, so 0x0C gives pocket_a.
				if((laneinfo.bitEtclane[i] & 0x04) == 0x04) {
					LaneOverlay = R.mipmap.pocket_a;
				} else if(laneinfo.bitEtclane[i] == 0x08) {
					LaneOverlay = R.mipmap.pocket_b;
				}

                String m_OneLaneTxt = "";
                // Only values 1 to 0xFF are decoded; zero, negatives and anything above 0xFF leave
                // the text empty. Digits are appended in LANE_INFO order, not bit order, so 0x41
                // gives "24".
                if (laneinfo.bitVallane[i] > 0 && laneinfo.bitVallane[i] <= 0xFF) {
                    for(int t = 0; t < 8; t++) {
                        if((laneinfo.bitVallane[i] & LANE_INFO[t]) == LANE_INFO[t]) {
                            if(isRightUturn()) { // 유턴 레인 방향
                                m_OneLaneTxt += LANE_TXT_ETC[t];
                            } else {
                                m_OneLaneTxt += LANE_TXT_KO[t];
                            }
                        }
                    }
                }
                String m_TwoLaneTxt = "";

                /* VAL 비트값을 InVal 에 합친다 */
                laneinfo.bitInVallane[i] |= laneinfo.bitVallane[i];

                if (laneinfo.bitInVallane[i] > 0 && laneinfo.bitInVallane[i] <= 0xFF) {
                    for(int t = 0; t < 8; t++) {
                        if( (laneinfo.bitInVallane[i] & LANE_INFO[t]) == LANE_INFO[t]) {
                            if(isRightUturn()) { // 유턴 레인 방향
                                m_TwoLaneTxt += LANE_TXT_ETC[t];
                            } else {
                                m_TwoLaneTxt += LANE_TXT_KO[t];
                            }
                        }
                    }
                }

                if (!m_OneLaneTxt.equals("") || !m_TwoLaneTxt.equals("")) {
                    // The merged InVal digits form the first part and the Val digits form the
                    // second. For example, Val 0x40 and InVal 0x10 merge to 0x50, which gives "12"
                    // and "2", the key "00120002", and laneguid_12_10 outside U-turn mode.
                    String JpgName = getLaneFilter(m_TwoLaneTxt, m_OneLaneTxt);
                    Integer res = baseResourceMap.get(JpgName);
                    if (res != null) {
                        LaneInfoRes = res;
                    } else {
                        LaneInfoRes = 0;
                    }
                } else {
                    LaneInfoRes = 0;
                }
            }
			// Stores the pair for lane i. Both locals are then zeroed so an overlay or image
			// cannot carry over into the next lane.
			int idx = (i*2);
			laneRes[idx] = LaneInfoRes;
			laneRes[idx + 1] = LaneOverlay;
			LaneOverlay = 0;
			LaneInfoRes = 0;
		}
		// An unchanged pair array leaves the existing ImageViews in place. Any change rebuilds the
		// whole row.
		if (IsLaneArrayChanged(currentLaneRes, laneRes)) {
			currentLaneRes = laneRes;
			
			//기존 출력된 레인이미지 삭제
			laneArea.removeAllViews();
			if (currentLaneRes == null) {
				return;
			}

			//레인이미지 배치
			final int arraySize = currentLaneRes.length / laneCount;
			if (arraySize == 2) {
				final int count = currentLaneRes.length / 2;
				
				// One LayoutParams sized from dimension resources is shared by every lane
				// ImageView in this pass.
				final AMapSCLinearLayout.LayoutParams param = new AMapSCLinearLayout.LayoutParams(
						(int)getResources().getDimension(R.dimen.view_lane_img_param_width),
						(int)getResources().getDimension(R.dimen.view_lane_img_param_height));
					
				for (int idx = 0; idx < count; ++idx) {
					int i = idx * 2; 
					int currResID = currentLaneRes[i];
					int overlayResID = currentLaneRes[i+1];
					// Lanes whose image resource is 0 get no view, so the row contains only
					// resolved lanes, with no placeholders.
					if (currResID != 0) {
						settingImg(currResID, overlayResID, param);
					}
				}
			}
		}
	}	
	
	/**
	 * Draws five identical lanes from fixed masks. Mask 0 matches none of LANE_INFO, so the first
	 * text stays empty. Mask 0x40 matches only index 1 and gives "2". The copy below then makes
	 * the key "00020002", which maps to laneguid_2_1.
	 */
	public void setLaneTest() {
        String m_OneLaneTxt = "";
        for(int t = 0; t < 8; t++) {
            if( (0 & LANE_INFO[t]) == LANE_INFO[t]) {
                if(isRightUturn()) { // 유턴 레인 방향
                    m_OneLaneTxt += LANE_TXT_ETC[t];
                } else {
                    m_OneLaneTxt += LANE_TXT_KO[t];
                }
            }
        }

        String m_TwoLaneTxt = "";
        for(int t = 0; t < 8; t++) {
            if( (0x40 & LANE_INFO[t]) == LANE_INFO[t]) {
                if(isRightUturn()) { // 유턴 레인 방향
                    m_TwoLaneTxt += LANE_TXT_ETC[t];
                } else {
                    m_TwoLaneTxt += LANE_TXT_KO[t];
                }
            }
        }

        // When exactly one text is empty it takes the other's value, so both key parts hold the
        // same digits.
        if (m_OneLaneTxt.equals("") && !m_TwoLaneTxt.equals(""))
            m_OneLaneTxt = m_TwoLaneTxt;
        else if (m_TwoLaneTxt.equals("") && !m_OneLaneTxt.equals(""))
            m_TwoLaneTxt = m_OneLaneTxt;

        // Here the destroyed check comes after the texts are built, so isRightUturn is still read
        // even after onDestroy.
        if(isDestroyed) return;
		int laneRes[] = new int[10]; // Pair(LaneInfoRes, LaneOverlayRes)
		
		//레인이미지 배치
		int arraySize = laneRes.length / 5;
		if (arraySize == 2) {
			int count = laneRes.length / 2;
			
			AMapSCLinearLayout.LayoutParams param = new AMapSCLinearLayout.LayoutParams(
					(int) getResources().getDimension(R.dimen.view_lane_img_param_width),
					(int) getResources().getDimension(R.dimen.view_lane_img_param_height));

			for (int i=0; i<5; i++) {
				int overlayResID = 0;	// 현재는 Overlay 아이콘을 아직 처리하지 않음

				// The key does not depend on i, so all five pairs are the same.
				String JpgName = getLaneFilter(m_OneLaneTxt, m_TwoLaneTxt);
				Integer res = baseResourceMap.get(JpgName);
				
				int currResID = res != null ? res : 0;
				laneRes[(i*2)] = currResID;
				laneRes[(i*2) + 1] = overlayResID;
			}

			// A second call finds an identical array and draws nothing new.
			if (IsLaneArrayChanged(currentLaneRes, laneRes)) {
				currentLaneRes = laneRes;
				
				//기존 출력된 레인이미지 삭제
				laneArea.removeAllViews();

				if (currentLaneRes == null) {
					return;
				}

				for (int i = 0; i < count; i++) {
					int idx = i * 2;
					int currResID = currentLaneRes[idx];
					int overlayResID = currentLaneRes[idx+1];

					if (currResID != 0) {
						settingImg(currResID, overlayResID, param);
					}
				}
			}
		}
	}
	
	
	/**
	 * laneCount is clamped to the range 2 to 9, so each array must hold at least that many
	 * entries. The lane-message values are used as decimal numbers for the key, not as bit masks.
	 * oneLaneInfoMsg is checked in this order: 0x40 gives the bus image; 0x08 gives the under
	 * image; 0x04 gives the high image, with twoLaneMsg choosing the a or b variant. Only the
	 * remaining lanes get an overlay and a key lookup.
	 */
	public void setLane(int laneCount, int headonoffcount, int[] oneLaneMsg, int[] twoLaneMsg, int[] oneLaneInfoMsg)
	{
		if(isDestroyed) return;
		if(laneCount < 2) laneCount = 2;
		else if(laneCount > 9) laneCount = 9;

		int [] laneRes = new int[(laneCount * 2)];		// Pair(LaneInfoRes, LaneOverlayRes)
		int LaneOverlay = 0;	// LaneImage 위에 그려질 Overlay 아이콘
		int LaneInfoRes = 0;	// LaneInfo 이미지
		for (int i = 0; i < laneCount; ++i) {
			if((oneLaneInfoMsg[i] & 0x40) == 0x40) { //버스전용차선
				LaneInfoRes = R.mipmap.bus_b;
			}
			else if( (oneLaneInfoMsg[i] & 0x08) == 0x08 ){ //갓길
				LaneInfoRes = (twoLaneMsg[i] != 0) ? R.mipmap.under_a : R.mipmap.under_b;
				
			} 
			else if( (oneLaneInfoMsg[i] & 0x04) == 0x04 ){ //막힌차선
				LaneInfoRes = (twoLaneMsg[i] != 0) ? R.mipmap.high_a : R.mipmap.high_b;
			} 
			else
			{
				// Bit 0x01 wins. pocket_b is chosen only when the info value is exactly 0x02, so
				// 0x03 gives pocket_a.
				if( (oneLaneInfoMsg[i] & 0x01) == 0x01 ){ //복수차선
					LaneOverlay = R.mipmap.pocket_a;
				}
				else if(oneLaneInfoMsg[i] == 0x02){//우회차선
					LaneOverlay = R.mipmap.pocket_b;
				}

				String JpgName = null;
				// Only values 1 to 0x3F are looked up. The key is two decimal numbers padded to four
				// digits each, e.g. (12, 1) gives "00120001".
				if (oneLaneMsg[i] > 0 && oneLaneMsg[i] < 0x40) {
					JpgName = getLaneFilter(String.valueOf(oneLaneMsg[i]), String.valueOf(twoLaneMsg[i]));
				}
					
				if(JpgName != null){
					Integer res = baseResourceMap.get(JpgName);
					if (res != null) {
						LaneInfoRes = res;
					} else {
						LaneInfoRes = 0;
					}
				}
				else
				{
					LaneInfoRes = 0;
				}
			}
			// Packs lane i's pair and zeroes both locals so the next lane starts without a
			// leftover image or overlay.
			int idx = (i*2);
			laneRes[idx] = LaneInfoRes;
			laneRes[idx + 1] = LaneOverlay;
			LaneOverlay = 0;
			LaneInfoRes = 0;
		}
		// The same change test and rebuild as in setFatosLaneInfo.
		if (IsLaneArrayChanged(currentLaneRes, laneRes)) {
			currentLaneRes = laneRes;
			
			//기존 출력된 레인이미지 삭제
			laneArea.removeAllViews();
			if (currentLaneRes == null) {
				return;
			}

			//레인이미지 배치
			final int arraySize = currentLaneRes.length / laneCount;
			if (arraySize == 2) {
				final int count = currentLaneRes.length / 2;
				
				final AMapSCLinearLayout.LayoutParams param = new AMapSCLinearLayout.LayoutParams(
						(int)getResources().getDimension(R.dimen.view_lane_img_param_width),
						(int)getResources().getDimension(R.dimen.view_lane_img_param_height));
					
				for (int idx = 0; idx < count; ++idx) {
					int i = idx * 2; 
					int currResID = currentLaneRes[i];
					int overlayResID = currentLaneRes[i+1];
					// Lanes left at 0, whether by an out-of-range message or by a missing key, are
					// not drawn.
					if (currResID != 0) {
						settingImg(currResID, overlayResID, param);
					}
				}
			}
		}
	}
	
	/**
	 * getLayoutParams must be a non-null AMapSCRelativeLayout.LayoutParams, or the cast or field
	 * write throws. Service type 33 selects the second bottom-margin dimension; every other value
	 * selects the default one.
	 */
	public void setOrientation()
	{
		AMapSCRelativeLayout.LayoutParams params = (AMapSCRelativeLayout.LayoutParams) getLayoutParams();
		if(PathPointInfo.m_nServiceType == 33){	        
			params.bottomMargin = (int)getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom2);
		}
		else
		{
			params.bottomMargin = (int)getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom);	
		}
		// Setting the params back is what makes the margin change take effect.
		setLayoutParams(params);
	}

	/**
	 * List mode adds a right margin from resources, and otherwise the right margin is set to 0.
	 * The bottom margin follows the same service-type-33 rule as setOrientation, so calling either
	 * method leaves the same bottom margin.
	 */
	public void setLaneTBTListMode(boolean isListMode)
	{
		AMapSCRelativeLayout.LayoutParams params = (AMapSCRelativeLayout.LayoutParams) getLayoutParams();
		
		if(isListMode)
		{
			params.rightMargin = (int)getResources().getDimension(R.dimen.view_lane_framelayout_margin_right);
		}
		else
		{
			params.rightMargin = 0;
		}
		
		if(PathPointInfo.m_nServiceType == 33)
		{
	        params.bottomMargin = (int)getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom2);
		}
		else
		{
	        params.bottomMargin = (int)getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom);	
		}
		setLayoutParams(params);
	}
}
