/*
 * Draws a strip of lane-guidance images plus a distance label from per-lane flag data.
 * setFatosLaneInfo, setLane and setLaneTest each turn their input into an array of (base drawable,
 * overlay drawable) id pairs, one pair per lane, looking up directional images in baseResourceMap
 * through the eight-digit keys built by getLaneFilter. The array is compared with currentLaneRes,
 * and the child views of laneArea are rebuilt only when it differs. Each drawn lane goes through
 * settingImg, which uses getBitmapResource's decode cache and applyOverlay when a pocket overlay
 * is present. onDestroy sets isDestroyed, which makes the drawing entry points return early, and
 * releases the bitmaps. removeDrawAll clears the cached state so the next call redraws from
 * scratch.
 */
package biz.garvoza.fatosmaphi;

import android.content.Context;
import android.content.res.Resources;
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

import biz.garvoza.R;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.exlib.fatoslayout.AMapSCRelativeLayout;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.velmeno.anavi.util.BitmapWrapper;
import biz.velmeno.anavi.util.MemoryUtility;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends RelativeLayout so the inflated view_lane layout attaches directly beneath this view.
 */
public class FMPLaneView extends RelativeLayout {

    /**
     * Container that receives one ImageView per drawn lane; it is emptied before every redraw.
     */
    private AMapSCLinearLayout laneArea = null;
    /**
     * Distance label that setFar fills and removeDrawAll hides.
     */
    private TextView farText = null;
    /**
     * Set once by onDestroy and never cleared, so a destroyed view stays inert for the rest of its
     * life.
     */
    private boolean isDestroyed = false;
    /**
     * Composite bitmap from the most recent applyOverlay call; each overlay lane replaces this
     * reference, so it only points at the last composite built.
     */
    private Bitmap bmpOverlay;
    /**
     * Decoded drawables keyed by resource id, so each image is decoded at most once while it
     * decodes successfully.
     */
    private SparseArray<Bitmap> mResourceBitmap;

    /**
     * -1 means no distance has been shown since creation or the last removeDrawAll, which forces
     * setFar to write the text.
     */
    private int currentLaneDist = -1;
    /**
     * Lane pairs drawn last, laid out as [base0, overlay0, base1, overlay1, ...]; null forces the
     * next set call to redraw.
     */
    private int[] currentLaneRes = null;

    /**
     * Maps an eight-digit key (four-digit padded lane set, then four-digit padded route subset) to
     * the guidance drawable for that lane.
     */
    private final static Map<String, Integer> baseResourceMap;

    static {
        // Keys list each lane digit at most once and in ascending order, matching the order
        // getLaneFilter's callers append digits.
        Map<String, Integer> map = new HashMap<String, Integer>();

        /*
         * key : 진입 차선 4자리 + 경로 차선 4자리 (빈 자리는 0)
         */

        /* 1차선만 존재 */
        map.put("00010000", R.drawable.laneguid_1_0);
        map.put("00010001", R.drawable.laneguid_1_1);

        /* 2차선만 존재 */
        map.put("00020000", R.drawable.laneguid_2_0);
        map.put("00020002", R.drawable.laneguid_2_1);
        
        /* 1/2차선 존재 */
        map.put("00120000", R.drawable.laneguid_12_00);
        map.put("00120001", R.drawable.laneguid_12_01);
        // Worked lookup: lane set "12" with route digit "2" pads to "0012"+"0002", which selects
        // laneguid_12_10, while route digit "1" gives "00120001" and laneguid_12_01.
        map.put("00120002", R.drawable.laneguid_12_10);
        map.put("00120012", R.drawable.laneguid_12_11);

        /* 3차선만 존재 */
        map.put("00030000", R.drawable.laneguid_3_0);
        map.put("00030003", R.drawable.laneguid_3_1);

        /* 1/3차선 존재 */
        map.put("00130000", R.drawable.laneguid_13_00);
        map.put("00130001", R.drawable.laneguid_13_01);
        map.put("00130003", R.drawable.laneguid_13_10);
        map.put("00130013", R.drawable.laneguid_13_11);

        /* 2/3차선 존재 */
        map.put("00230000", R.drawable.laneguid_23_00);
        map.put("00230002", R.drawable.laneguid_23_01);
        map.put("00230003", R.drawable.laneguid_23_10);
        map.put("00230023", R.drawable.laneguid_23_11);

        /* 1/2/3 차선 존재 */
        map.put("01230000", R.drawable.laneguid_123_000);
        map.put("01230001", R.drawable.laneguid_123_001);
        map.put("01230002", R.drawable.laneguid_123_010);
        map.put("01230003", R.drawable.laneguid_123_100);
        // When every digit of the lane set is also a route digit, both halves of the key are
        // equal, as in "0123"+"0123".
        map.put("01230123", R.drawable.laneguid_123_111);

        /* 4차선만 존재 */
        map.put("00040000", R.drawable.laneguid_4_0);
        map.put("00040004", R.drawable.laneguid_4_1);

        /* 1/4 차선 존재 */
        map.put("00140000", R.drawable.laneguid_14_00);
        map.put("00140001", R.drawable.laneguid_14_01);
        map.put("00140004", R.drawable.laneguid_14_10);
        map.put("00140014", R.drawable.laneguid_14_11);

        /* 2/4 차선 존재 */
        map.put("00240000", R.drawable.laneguid_24_00);
        map.put("00240002", R.drawable.laneguid_24_01);
        map.put("00240004", R.drawable.laneguid_24_10);
        map.put("00240024", R.drawable.laneguid_24_11);

        /* 1/2/4 차선 존재  */
        map.put("01240000", R.drawable.laneguid_124_000);
        map.put("01240001", R.drawable.laneguid_124_001);
        map.put("01240002", R.drawable.laneguid_124_010);
        map.put("01240004", R.drawable.laneguid_124_100);
        map.put("01240124", R.drawable.laneguid_124_111);

        /* 3/4 차선 존재 */
        map.put("00340000", R.drawable.laneguid_34_00);
        map.put("00340003", R.drawable.laneguid_34_01);
        map.put("00340004", R.drawable.laneguid_34_10);
        map.put("00340034", R.drawable.laneguid_34_11);

        /* 1/3/4 차선 존재 */
        map.put("01340000", R.drawable.laneguid_134_000);
        map.put("01340001", R.drawable.laneguid_134_001);
        map.put("01340003", R.drawable.laneguid_134_010);
        map.put("01340004", R.drawable.laneguid_134_100);
        map.put("01340134", R.drawable.laneguid_134_111);

        /* 2/3/4 차선 존재 */
        map.put("02340000", R.drawable.laneguid_234_000);
        map.put("02340002", R.drawable.laneguid_234_001);
        map.put("02340003", R.drawable.laneguid_234_010);
        map.put("02340004", R.drawable.laneguid_234_100);
        map.put("02340234", R.drawable.laneguid_234_111);

        /* 1/2/3/4 차선 존재 */
        map.put("12340000", R.drawable.laneguid_1234_0000);
        map.put("12340001", R.drawable.laneguid_1234_0001);
        map.put("12340002", R.drawable.laneguid_1234_0010);
        map.put("12340003", R.drawable.laneguid_1234_0100);
        map.put("12340004", R.drawable.laneguid_1234_1000);
        // Four-digit lane sets fill both halves completely, so no zero padding appears in these
        // keys.
        map.put("12341234", R.drawable.laneguid_1234_1111);

        /* 5차선 존재 */
        map.put("00050000", R.drawable.laneguid_5_0);
        map.put("00050005", R.drawable.laneguid_5_1);

        /* 1/5차선 존재 */
        map.put("00150000", R.drawable.laneguid_15_00);
        map.put("00150001", R.drawable.laneguid_15_01);
        map.put("00150005", R.drawable.laneguid_15_10);
        map.put("00150015", R.drawable.laneguid_15_11);

        /* 2/5차선 존재 */
        map.put("00250000", R.drawable.laneguid_25_00);
        map.put("00250002", R.drawable.laneguid_25_01);
        map.put("00250005", R.drawable.laneguid_25_10);
        map.put("00250025", R.drawable.laneguid_25_11);

        /* 3/5차선 존재 */
        map.put("00350000", R.drawable.laneguid_35_00);
        map.put("00350003", R.drawable.laneguid_35_01);
        map.put("00350005", R.drawable.laneguid_35_10);
        map.put("00350035", R.drawable.laneguid_35_11);

        /* 2/3/5차선 존재 */
        map.put("02350000", R.drawable.laneguid_235_000);
        map.put("02350002", R.drawable.laneguid_235_001);
        map.put("02350003", R.drawable.laneguid_235_010);
        map.put("02350005", R.drawable.laneguid_235_100);
        map.put("02350235", R.drawable.laneguid_235_111);

        /* 4/5차선 존재 */
        map.put("00450000", R.drawable.laneguid_45_00);
        map.put("00450004", R.drawable.laneguid_45_01);
        map.put("00450005", R.drawable.laneguid_45_10);
        map.put("00450045", R.drawable.laneguid_45_11);

        /* 1/4/5차선 존재 */
        map.put("01450000", R.drawable.laneguid_145_000);
        map.put("01450001", R.drawable.laneguid_145_001);
        map.put("01450004", R.drawable.laneguid_145_010);
        map.put("01450005", R.drawable.laneguid_145_100);
        map.put("01450145", R.drawable.laneguid_145_111);

        /* 2/4/5차선 존재 */
        map.put("02450000", R.drawable.laneguid_245_000);
        map.put("02450002", R.drawable.laneguid_245_001);
        map.put("02450004", R.drawable.laneguid_245_010);
        map.put("02450005", R.drawable.laneguid_245_100);
        map.put("02450245", R.drawable.laneguid_245_111);

        /* 6차선만 존재 */
        map.put("00060000", R.drawable.laneguid_6_0);
        map.put("00060006", R.drawable.laneguid_6_1);

        /* 1/6차선 존재 */
        map.put("00160000", R.drawable.laneguid_16_00);
        map.put("00160001", R.drawable.laneguid_16_01);
        map.put("00160006", R.drawable.laneguid_16_10);
        map.put("00160016", R.drawable.laneguid_16_11);

        /* 2/6차선 존재 */
        map.put("00260000", R.drawable.laneguid_26_00);
        map.put("00260002", R.drawable.laneguid_26_01);
        map.put("00260006", R.drawable.laneguid_26_10);
        map.put("00260026", R.drawable.laneguid_26_11);

        /* 3/6차선 존재 */
        map.put("00360000", R.drawable.laneguid_36_00);
        map.put("00360003", R.drawable.laneguid_36_01);
        map.put("00360006", R.drawable.laneguid_36_10);
        map.put("00360036", R.drawable.laneguid_36_11);

        /* 4/6차선 존재 */
        map.put("00460000", R.drawable.laneguid_46_00);
        map.put("00460004", R.drawable.laneguid_46_01);
        map.put("00460006", R.drawable.laneguid_46_10);
        map.put("00460046", R.drawable.laneguid_46_11);

        /* 1/2/3/6차선 존재 */
        map.put("12360000", R.drawable.laneguid_1236_0000);
        map.put("12360001", R.drawable.laneguid_1236_0001);
        map.put("12360002", R.drawable.laneguid_1236_0010);
        map.put("12360003", R.drawable.laneguid_1236_0100);
        map.put("12360006", R.drawable.laneguid_1236_1000);
        map.put("12361236", R.drawable.laneguid_1236_1111);

        /* 1/4/6차선 존재 */
        map.put("01460000", R.drawable.laneguid_146_000);
        map.put("01460001", R.drawable.laneguid_146_001);
        map.put("01460004", R.drawable.laneguid_146_010);
        map.put("01460006", R.drawable.laneguid_146_100);
        map.put("01460146", R.drawable.laneguid_146_111);

        /* 2/4/6차선 존재 */
        map.put("02460000", R.drawable.laneguid_246_000);
        map.put("02460002", R.drawable.laneguid_246_001);
        map.put("02460004", R.drawable.laneguid_246_010);
        map.put("02460006", R.drawable.laneguid_246_100);
        map.put("02460246", R.drawable.laneguid_246_111);

        /* 1/2/4/6차선 존재 */
        map.put("12460000", R.drawable.laneguid_1246_0000);
        map.put("12460001", R.drawable.laneguid_1246_0001);
        map.put("12460002", R.drawable.laneguid_1246_0010);
        map.put("12460004", R.drawable.laneguid_1246_0100);
        map.put("12460006", R.drawable.laneguid_1246_1000);
        map.put("12461246", R.drawable.laneguid_1246_1111);

        /* 3/4/6차선 존재 */
        map.put("03460000", R.drawable.laneguid_346_000);
        map.put("03460003", R.drawable.laneguid_346_001);
        map.put("03460004", R.drawable.laneguid_346_010);
        map.put("03460006", R.drawable.laneguid_346_100);
        map.put("03460346", R.drawable.laneguid_346_111);

        /* 5/6차선 존재 */
        map.put("00560000", R.drawable.laneguid_56_00);
        map.put("00560005", R.drawable.laneguid_56_01);
        map.put("00560006", R.drawable.laneguid_56_10);
        map.put("00560056", R.drawable.laneguid_56_11);

        /* 1/5/6차선 존재 */
        map.put("01560000", R.drawable.laneguid_156_000);
        map.put("01560001", R.drawable.laneguid_156_001);
        map.put("01560005", R.drawable.laneguid_156_010);
        map.put("01560006", R.drawable.laneguid_156_100);
        map.put("01560156", R.drawable.laneguid_156_111);

        /* 2/5/6차선 존재 */
        map.put("02560000", R.drawable.laneguid_256_000);
        map.put("02560002", R.drawable.laneguid_256_001);
        map.put("02560005", R.drawable.laneguid_256_010);
        map.put("02560006", R.drawable.laneguid_256_100);
        map.put("02560256", R.drawable.laneguid_256_111);

        /* 3/5/6차선 존재 */
        map.put("03560000", R.drawable.laneguid_356_000);
        map.put("03560003", R.drawable.laneguid_356_001);
        map.put("03560005", R.drawable.laneguid_356_010);
        map.put("03560006", R.drawable.laneguid_356_100);
        map.put("03560356", R.drawable.laneguid_356_111);

        /* 4/5/6차선 존재 */
        map.put("04560000", R.drawable.laneguid_456_000);
        map.put("04560004", R.drawable.laneguid_456_001);
        map.put("04560005", R.drawable.laneguid_456_010);
        map.put("04560006", R.drawable.laneguid_456_100);
        map.put("04560456", R.drawable.laneguid_456_111);

        /* 2/4/5/6차선 존재 */
        map.put("24560000", R.drawable.laneguid_2456_0000);
        map.put("24560002", R.drawable.laneguid_2456_0001);
        map.put("24560004", R.drawable.laneguid_2456_0010);
        map.put("24560005", R.drawable.laneguid_2456_0100);
        map.put("24560006", R.drawable.laneguid_2456_1000);
        map.put("24562456", R.drawable.laneguid_2456_1111);

        // Wrapping the table as unmodifiable keeps the shared static map fixed for every instance.
        baseResourceMap = Collections.unmodifiableMap(map);
    }

    public FMPLaneView(Context context) {
        super(context);
        // Every constructor ends in initView, so the child views and the bitmap cache exist
        // however the view is created.
        initView(context);
    }

    public FMPLaneView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public FMPLaneView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initView(context);
    }

    /**
     * Creates the bitmap cache and looks up the two child views that every other method uses, so
     * it has to run before any of them.
     */
    private void initView(Context context) {
        mResourceBitmap = new SparseArray<Bitmap>();
        // Passing true attaches the inflated children to this layout, which is why findViewById on
        // this view can find them.
        LayoutInflater.from(context).inflate(R.layout.view_lane, this, true);

        laneArea = (AMapSCLinearLayout)findViewById(R.id.laneImgArea);
        farText = (TextView)findViewById(R.id.fatText);

    }

    /**
     * Reports a change when nothing has been drawn yet (arr1 null) or when the new array is null
     * or empty; otherwise it compares the arrays element by element.
     */
    private static boolean IsLaneArrayChanged(int[] arr1, int[] arr2) {
        if (arr1 == null) {
            return true;
        } else if (arr2 == null || arr2.length <= 0) {
            return true;
        }
        // Equal contents mean the same images would be produced again, so the callers skip
        // removing and re-adding views.
        return !Arrays.equals(arr1, arr2);
    }

    /**
     * With a pocket overlay, the lane image is drawn first and the pocket image on top of it.
     * Without one, the resource is set directly.
     */
    private void settingImg(int resid, int subResId, AMapSCLinearLayout.LayoutParams laneImgParam) {
        // After onDestroy no views are created, so lanes requested late are ignored instead of
        // drawn with released bitmaps.
        if (isDestroyed) return;

        // A fresh ImageView is made for every drawn lane, and FIT_XY stretches the image to the
        // width and height given in laneImgParam.
        ImageView laneView = new ImageView(getContext());
        laneView.setScaleType(ImageView.ScaleType.FIT_XY);
        if(subResId != 0) {
            // Both images come from the decode cache, and the composite lands in bmpOverlay, which
            // the next line reads back.
            applyOverlay(getBitmapResource(resid), getBitmapResource(subResId));
            if(bmpOverlay != null && !bmpOverlay.isRecycled()) {
                laneView.setImageBitmap(bmpOverlay);
            }
        } else {
            // Without an overlay the ImageView loads the drawable itself, so the decode cache is
            // not used.
            laneView.setImageResource(resid);
        }
        laneView.setLayoutParams(laneImgParam);
        // Views are appended in lane order, so lane 0 appears first in the linear container.
        laneArea.addView(laneView);
    }

    /**
     * Releases every cached bitmap and the last composite; callers should not draw after this, and
     * the isDestroyed guards enforce that.
     */
    public void onDestroy() {
        // The flag is set before recycling so that getBitmapResource stops refilling the cache
        // while it is being emptied.
        isDestroyed = true;
        if (mResourceBitmap != null) {
            int nSize = mResourceBitmap.size();
            for (int idx = 0; idx < nSize; idx++) {
                Bitmap bm = mResourceBitmap.valueAt(idx);
                if (bm != null) {
                    bm.recycle();
                }
            }
            // Clearing after recycling drops the references, so later lookups return null rather
            // than recycled bitmaps.
            mResourceBitmap.clear();
        }
        if (bmpOverlay != null) {
            bmpOverlay.recycle();
            bmpOverlay = null;
        }

    }

    /**
     * Returns the cached bitmap for resid, decoding and caching it on a miss; after destroy a miss
     * returns null without decoding.
     */
    private Bitmap getBitmapResource(int resid) {
        Bitmap curBitmap = null;
        try {
            curBitmap = mResourceBitmap.get(resid);
        } catch (Exception e) {
        }
        if (curBitmap == null && !isDestroyed) {
            Resources res = getResources();
            curBitmap = BitmapFactory.decodeResource(res, resid);
            // A failed decode stores null, so the next request for the same id tries to decode
            // again.
            mResourceBitmap.put(resid, curBitmap);
        }
        return curBitmap;
    }

    /**
     * Builds a new bitmap the size and config of img1, then paints img1 and img2 onto it at the
     * origin, so img2 must be non-null and is clipped to img1's bounds.
     */
    private void applyOverlay(Bitmap img1, Bitmap img2) {
        if(isDestroyed) return;

        if(img1 != null && !img1.isRecycled()) {
            bmpOverlay = BitmapWrapper.createBitmap(img1.getWidth(), img1.getHeight(), img1.getConfig());
            if(bmpOverlay != null && !bmpOverlay.isRecycled()) {
                Canvas canvas = new Canvas(bmpOverlay);
                // Both branches draw each image unscaled at (0,0); only the Canvas overload used
                // changes with the API level.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    canvas.drawBitmap(img1, new Matrix(), null);
                    canvas.drawBitmap(img2, new Matrix(), null);
                } else {
                    canvas.drawBitmap(img1, 0.0f, 0.0f, null);
                    canvas.drawBitmap(img2, 0.0f, 0.0f, null);
                }
            }
        }
    }

    /**
     * Resets the cached lane and distance state so the next set call redraws and rewrites the
     * distance even if its input is unchanged.
     */
    public void removeDrawAll() {
        this.currentLaneDist = -1;
        this.currentLaneRes = null;

        // Hands the lane container to MemoryUtility.recursiveRecycle2; currentLaneRes is already
        // null, so the next draw starts with removeAllViews.
        MemoryUtility.recursiveRecycle2(laneArea);
        farText.setVisibility(View.GONE);
    }

    /* Pads each lane string to four digits and joins them into a resource map key */
    private static String getLaneFilter(String call, String cm) {
        // Left-pads each string with zeros to four characters and joins them as call then cm; an
        // empty string, a string longer than four, or a null input leaves that half as "0000".
        String r1 = "0000";

        String r2 = "0000";
        // A null call throws on length(), and the catch keeps r1 at "0000" instead of failing the
        // lookup.
        try {
            if (call.length() == 1) {
                r1 = "000" + call;
            } else if (call.length() == 2) {
                r1 = "00" + call;
            } else if (call.length() == 3) {
                r1 = "0" + call;
            } else if (call.length() == 4) {
                r1 = call;
            }
        } catch (Exception e) {
            r1 = "0000";
        }
        try {
            if (cm.length() == 1) {
                r2 = "000" + cm;
            } else if (cm.length() == 2) {
                r2 = "00" + cm;
            } else if (cm.length() == 3) {
                r2 = "0" + cm;
            } else if (cm.length() == 4) {
                r2 = cm;
            }
        } catch (Exception e) {
        }

        // Example: call "14" and cm "4" give "0014"+"0004" = "00140004", a key in baseResourceMap.
        return r1 + r2;
    }

    /**
     * Pads each number to at least two characters and joins them, so (3, 12) gives "0312"; values
     * of three or more digits, or negatives such as -5, are kept as String.valueOf returns them.
     */
    private static String getLaneFilter(int a, int b) {
        String r1 = "00";
        String r2 = "00";
        try {
            r1 = String.valueOf(a);
            if (r1.length() == 1) {
                r1 = "0" + r1;
            }
        } catch (Exception e) {
        }
        try {
            r2 = String.valueOf(b);
            if (r2.length() == 1) {
                r2 = "0" + r2;
            }
        } catch (Exception e) {
        }
        return r1 + r2;
    }

    /**
     * Shows the label if hidden and writes the text only when the distance changes, so a repeated
     * value does not reset the text.
     */
    public void setFar(int dist) {
        if (isDestroyed) return;

        if (farText.getVisibility() == View.GONE) {
            farText.setVisibility(View.VISIBLE);
        }
        if (this.currentLaneDist == -1 || this.currentLaneDist != dist) {
            this.currentLaneDist = dist;
            // The text is the raw value with an "m" suffix, so setFar(300) shows "300m".
            farText.setText(dist + "m");
        }
    }



    /**
     * Bit masks tested against a lane's value; the entry at the same index in LANE_TXT is the
     * digit appended when the mask matches.
     */
    private int[] LANE_INFO = { 0x0010, 0x0040, 0x0020, 0x0080, 0x0001, 0x0002, 0x0004, 0x0008};
    /**
     * Parallel to LANE_INFO and the same length; the digits ascend in index order, so appended
     * strings come out sorted for the map keys.
     */
    private String[] LANE_TXT = { "1", "2", "2", "3", "4", "5", "6", "6"};

    /**
     * Builds lane pairs from LANEINFO and redraws on change; bitEtclane, bitVallane and
     * bitInVallane need at least nLane entries after clamping, which means at least two.
     */
    public void setFatosLaneInfo(LANEINFO laneInfo) {
        if (isDestroyed) return;

        // The lane count is clamped to 2..9, so even a reported count of 0 or 1 reads and draws
        // two lanes.
        int nLane = laneInfo.nLane;
        if (nLane < 2) {
            nLane = 2;
        } else if (nLane > 9) {
            nLane = 9;
        }
        // Two slots per lane: base image at 2*i and overlay at 2*i+1, with 0 meaning none.
        int[] laneRes = new int[nLane * 2];
        for (int laneNum = 0; laneNum < nLane; laneNum++) {

            /* New Lane */
            int laneResource = 0;
            int upLaneResource = 0;

            // Any of the four bits 0x0010-0x0080 in bitEtclane selects the bus image and takes
            // priority over the under, high and pocket cases.
            if ((laneInfo.bitEtclane[laneNum] & 0x0010) == 0x0010 || (laneInfo.bitEtclane[laneNum] & 0x0020) == 0x0020
                    || (laneInfo.bitEtclane[laneNum] & 0x0040) == 0x0040 || (laneInfo.bitEtclane[laneNum] & 0x0080) == 0x0080 ) {
                /* Bus */
                laneResource = R.drawable.bus_b;
            } else if ((laneInfo.bitEtclane[laneNum] & 0x0002) == 0x0002) {
                /* under */
                if(laneInfo.bitVallane[laneNum] == 0) {
                    laneResource = R.drawable.under_b;
                } else {
                    laneResource = R.drawable.under_a;
                }
            } else if ((laneInfo.bitEtclane[laneNum] & 0x0001) == 0x0001) {
                /* high */
                if(laneInfo.bitVallane[laneNum] == 0) {
                    laneResource = R.drawable.high_b;
                } else {
                    laneResource = R.drawable.high_a;
                }
            } else {
                // Pocket overlays only apply in the directional branch; pocket_b needs the whole
                // value to equal 0x0008, not just that bit.
                if ((laneInfo.bitEtclane[laneNum] & 0x0004) == 0x0004) {
                    upLaneResource = R.drawable.pocket_a;
                } else if (laneInfo.bitEtclane[laneNum] == 0x0008) {
                    upLaneResource = R.drawable.pocket_b;
                }

                String anaLink = "";
                // Only values 1..0x00FF are decoded. Anything larger or non-positive yields an
                // empty string.
                if(laneInfo.bitVallane[laneNum] > 0 && laneInfo.bitVallane[laneNum] <= 0x00FF) {
                    // Example: bitVallane 0x0011 matches 0x0010 then 0x0001, giving "14".
                    for (int laneseq = 0; laneseq < LANE_INFO.length; ++laneseq) {
                        if ((laneInfo.bitVallane[laneNum] & LANE_INFO[laneseq]) == LANE_INFO[laneseq]) {
                            anaLink += LANE_TXT[laneseq];
                        }
                    }
                }

                // The value in laneInfo is changed in place, so the caller's object keeps the OR
                // of both masks after this call.
                laneInfo.bitInVallane[laneNum] = (short)(laneInfo.bitInVallane[laneNum] | laneInfo.bitVallane[laneNum]);
                String curLink = "";
                if(laneInfo.bitInVallane[laneNum] > 0 && laneInfo.bitInVallane[laneNum] <= 0x00FF) {
                    // curLink is built from the combined mask, so it contains every digit of
                    // anaLink plus any set only in bitInVallane.
                    for (int laneseq = 0; laneseq < LANE_INFO.length; ++laneseq) {
                        if ((laneInfo.bitInVallane[laneNum] & LANE_INFO[laneseq]) == LANE_INFO[laneseq]) {
                            curLink += LANE_TXT[laneseq];
                        }
                    }
                }
                // With both strings empty no lookup is made and the lane keeps base 0, unless a
                // pocket overlay was set.
                if(!anaLink.equals("") || !curLink.equals(""))
                {
                    // The lane set goes first and the route subset second, matching the key layout
                    // of baseResourceMap.
                    String laneFilter = getLaneFilter(curLink, anaLink);
                    if (laneFilter != null) {
                        // A key not in the table leaves laneResource at 0, and that lane is then
                        // skipped when drawing.
                        Integer tmp = baseResourceMap.get(laneFilter);
                        if (tmp != null) {
                            laneResource = tmp.intValue();
                        }
                    }
                }
            }

            // Writing both slots for every lane means the array always holds exactly nLane pairs.
            laneRes[(laneNum * 2)] = laneResource;
            laneRes[(laneNum * 2 + 1)] = upLaneResource;

        }
        // Only a changed pair array replaces the views; an identical one leaves the current images
        // on screen.
        if (IsLaneArrayChanged(this.currentLaneRes, laneRes)) {
            /* Draw LANE */
            this.currentLaneRes = laneRes;
            laneArea.removeAllViews();
            if(this.currentLaneRes == null) return;

            // The array length is nLane*2, so this ratio always equals 2 and the drawing block
            // always runs.
            int combinedLaneLength = this.currentLaneRes.length / nLane;
            if(combinedLaneLength == 2){
                AMapSCLinearLayout.LayoutParams laneImgParam = new AMapSCLinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.view_lane_img_param_width)
                        ,(int)getResources().getDimension(R.dimen.view_lane_img_param_height));

                int size = this.currentLaneRes.length/combinedLaneLength;
                // size equals nLane, and i*2 and i*2+1 address each lane's base and overlay slots.
                for(int i=0; i < size; i++) {
                    int resid = this.currentLaneRes[(i*2)];
                    int subResolutionId = this.currentLaneRes[(i*2+1)];
                    // Lanes whose base is 0 add no view, so five lanes with one unmatched key draw
                    // four images.
                    if(resid != 0) {
                        settingImg(resid, subResolutionId, laneImgParam);
                    }
                }
            }
        }
    }



    /**
     * Draws a fixed sample: mask 0 matches no entry and mask 64 (0x40) matches only "2", so both
     * strings become "2" and every lane uses key "00020002".
     */
    public void setLaneTest() {
        String anaLink = "";
        int laneNum = 0;
        for (laneNum=0; laneNum < LANE_INFO.length; ++laneNum) {
            if ((0 & LANE_INFO[laneNum]) == LANE_INFO[laneNum]) {
                anaLink += LANE_TXT[laneNum];
            }
        }

        String curLink = "";
        for (laneNum=0; laneNum < LANE_INFO.length; ++laneNum) {
            if ((64 & LANE_INFO[laneNum]) == LANE_INFO[laneNum]) {
                curLink += LANE_TXT[laneNum];
            }
        }
        // Copying the non-empty string into the empty one makes the route subset equal the lane
        // set.
        if(curLink.equals("") && !anaLink.equals("")){
            curLink = anaLink;
        } else if(anaLink.equals("") && !curLink.equals("")) {
            anaLink = curLink;
        }
        if (isDestroyed) return;

        // Five lanes are drawn, each with the same base image and no overlay.
        int nLane = 5;

        int[] laneRes = new int[nLane * 2];
        for (laneNum = 0; laneNum < nLane; laneNum++) {

            /* New Lane */
            int laneResource = 0;
            int upLaneResource = 0;

            // The key does not depend on laneNum, so it is the same on every pass of this loop.
            String laneFilter = getLaneFilter(curLink, anaLink);
            if (laneFilter != null) {
                Integer tmp = baseResourceMap.get(laneFilter);
                if (tmp != null) {
                    laneResource = tmp.intValue();
                }
            }

            laneRes[(laneNum * 2)] = laneResource;
            laneRes[(laneNum * 2 + 1)] = upLaneResource;

        }
        if (IsLaneArrayChanged(this.currentLaneRes, laneRes)) {
            /* Draw LANE */
            this.currentLaneRes = laneRes;
            laneArea.removeAllViews();
            if(this.currentLaneRes == null) return;

            int combinedLaneLength = this.currentLaneRes.length / nLane;
            if(combinedLaneLength == 2){
                AMapSCLinearLayout.LayoutParams laneImgParam = new AMapSCLinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.view_lane_img_param_width)
                        ,(int)getResources().getDimension(R.dimen.view_lane_img_param_height));

                int size = this.currentLaneRes.length/combinedLaneLength;
                for(int i=0; i < size; i++) {
                    int resid = this.currentLaneRes[(i*2)];
                    int subResolutionId = this.currentLaneRes[(i*2+1)];
                    if(resid != 0) {
                        settingImg(resid, subResolutionId, laneImgParam);
                    }
                }
            }
        }
    }

    /**
     * Builds lane pairs from parallel arrays, where laneNum holds decimal lane digits and laneON
     * holds route digits; etcLane, laneNum and laneON need at least LaneCount entries after
     * clamping.
     */
    public void setLane(int LaneCount, int turninfo_1, int[] laneNum, int[] laneON, int[] etcLane) {

        if (isDestroyed) return;
        // Clamped to 2..9 the same way as in setFatosLaneInfo.
        if (LaneCount < 2) {
            LaneCount = 2;
        } else if (LaneCount > 9) {
            LaneCount = 9;
        }

        /* laneON : 경로 lane 표시*/
        int[] laneRes = new int[LaneCount * 2];

        for (int laneIndex = 0; laneIndex < LaneCount; laneIndex++) {
            /* New Lane */
            int laneResource = 0;
            int upLaneResource = 0;
            // This input uses a different bit layout: 0x40 bus, 0x08 under, 0x04 high, checked in
            // that priority order.
            if ((etcLane[laneIndex] & 0x40) == 0x40) {
                //버스
                laneResource = R.drawable.bus_b;
            } else if ((etcLane[laneIndex] & 0x08) == 0x08) {
                //under
                if(laneON[laneIndex] == 0) {
                    laneResource = R.drawable.under_b;
                } else {
                    laneResource = R.drawable.under_a;
                }
            } else if ((etcLane[laneIndex] & 0x04) == 0x04) {
                //high
                if(laneON[laneIndex] == 0) {
                    laneResource = R.drawable.high_b;
                } else {
                    laneResource = R.drawable.high_a;
                }
            } else {
                // pocket_a needs bit 0x01; pocket_b needs etcLane to equal 0x02 exactly.
                if ((etcLane[laneIndex] & 0x01) == 0x01) {
                    upLaneResource = R.drawable.pocket_a;
                } else if (etcLane[laneIndex] == 0x02) {
                    upLaneResource = R.drawable.pocket_b;
                }

                // Only lane values 1..63 are looked up; 0 or values of 64 and above leave the base
                // image at 0.
                if(laneNum[laneIndex] > 0 && laneNum[laneIndex] < 0x40) {
                    // Example: laneNum 12 and laneON 2 give "0012"+"0002" = "00120002"; an laneON
                    // longer than four digits turns into "0000".
                    String laneFilter = getLaneFilter(String.valueOf(laneNum[laneIndex]), String.valueOf(laneON[laneIndex]));
                    if (laneFilter != null) {
                        Integer tmp = baseResourceMap.get(laneFilter);
                        if (tmp != null) {
                            laneResource = tmp.intValue();
                        }
                    }
                }
            }
            laneRes[(laneIndex * 2)] = laneResource;
            laneRes[(laneIndex * 2 + 1)] = upLaneResource;
        }

        // Same redraw path as setFatosLaneInfo, so both entry points share currentLaneRes and skip
        // identical input.
        if (IsLaneArrayChanged(this.currentLaneRes, laneRes)) {
            /* Draw LANE */
            this.currentLaneRes = laneRes;
            laneArea.removeAllViews();
            if(this.currentLaneRes == null) return;

            int combinedLaneLength = this.currentLaneRes.length / LaneCount;
            if(combinedLaneLength == 2){
                AMapSCLinearLayout.LayoutParams laneImgParam = new AMapSCLinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.view_lane_img_param_width)
                        ,(int)getResources().getDimension(R.dimen.view_lane_img_param_height));

                int size = this.currentLaneRes.length/combinedLaneLength;
                for(int i=0; i < size; i++) {
                    int resid = this.currentLaneRes[(i*2)];
                    int subResolutionId = this.currentLaneRes[(i*2+1)];
                    if(resid != 0) {
                        settingImg(resid, subResolutionId, laneImgParam);
                    }
                }
            }
        }
    }



    /**
     * Sets the bottom margin from the view_lane_framelayout_margin_bottom dimension; the parent's
     * layout params must already be AMapSCRelativeLayout.LayoutParams, or the cast fails.
     */
    public void setOrientation() {
        AMapSCRelativeLayout.LayoutParams laneFramellayoutParam = (AMapSCRelativeLayout.LayoutParams) getLayoutParams();
        laneFramellayoutParam.bottomMargin = (int) getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom);
        setLayoutParams(laneFramellayoutParam);
    }

    /**
     * Changes only the height field of laneArea's existing layout params, which applies on the
     * next layout pass.
     */
    public void setHeight(int height)
    {
        laneArea.getLayoutParams().height = height;
    }
    
    
    
    /**
     * Chooses the right margin by list mode and always resets the bottom margin; like
     * setOrientation, it needs AMapSCRelativeLayout.LayoutParams on this view.
     */
    public void setLaneTBTListMode(boolean isLaneInList) {
        AMapSCRelativeLayout.LayoutParams
                lanelayoutParams =
                (AMapSCRelativeLayout.LayoutParams) getLayoutParams();
        // In list mode the right margin comes from view_lane_framelayout_margin_right.
        if (isLaneInList) {
            lanelayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.view_lane_framelayout_margin_right);

        }
        else {
            // Outside list mode the right margin is cleared to 0.
            lanelayoutParams.rightMargin = 0;
        }
        // The bottom margin is applied in both modes, so this call also covers what setOrientation
        // sets.
        lanelayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom);
        setLayoutParams(lanelayoutParams);
    }
}
