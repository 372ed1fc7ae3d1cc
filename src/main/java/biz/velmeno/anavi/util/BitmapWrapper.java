/*
 * Wraps several Bitmap and BitmapFactory creation and decoding calls so that an OutOfMemoryError
 * is caught instead of thrown. Each public method forwards its arguments to a private overload
 * together with DEFAULT_RETRY_COUNT, and each private overload runs the same loop: make the call,
 * and on OutOfMemoryError request garbage collection and try again until the attempts run out,
 * then return null. Only OutOfMemoryError is caught, so other errors and exceptions from the
 * underlying call reach the caller unchanged. Callers must therefore check for a null result.
 */
package biz.velmeno.anavi.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * A wrapper class for creating {@link Bitmap} objects and handling any {@link OutOfMemoryError}
 * which is thrown when creating bitmaps.
 */
public final class BitmapWrapper {

    /**
     * Number of attempts each public method allows; with 3, the call is made at most three times
     * before null is returned.
     */
    private static final int DEFAULT_RETRY_COUNT = 3;

    public static Bitmap createBitmap(final int width, final int height,
                                      final Bitmap.Config config) {

        return createBitmap(width, height, config,
                DEFAULT_RETRY_COUNT);
    }

    private static Bitmap createBitmap(final int width, final int height,
                                       final Bitmap.Config config, final int retryCount) {

        // Counts failed attempts; with retryCount 3 the call is tried at i = 0, 1 and 2, and after
        // the third OutOfMemoryError i becomes 3 and the next pass returns null. A retryCount of 0
        // or less returns null without any attempt.
        int i = 0;
        while (true) {
            try {
                if (i < retryCount) {
                    return Bitmap.createBitmap(width, height, config);
                } else {
                    return null;
                }
            } catch (OutOfMemoryError e) {
                // Asks the runtime to reclaim memory before the next attempt; System.gc is only a
                // request, so a retry may fail again.
                System.gc();
                i++;
            }
        }
    }

    public static Bitmap createBitmap(final Bitmap src) {

        return createBitmap(src, DEFAULT_RETRY_COUNT);
    }

    private static Bitmap createBitmap(final Bitmap src,
                                       final int retryCount) {

        int i = 0;
        while (true) {
            try {
                if (i < retryCount) {
                    return Bitmap.createBitmap(src);
                } else {
                    return null;
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                i++;
            }
        }
    }

    public static Bitmap createBitmap(final Bitmap source,
        final int x, final int y, final int width, final int height,
        final Matrix m, final boolean filter) {

        return createBitmap(source, x, y, width, height, m, filter,
                DEFAULT_RETRY_COUNT);
    }

    private static Bitmap createBitmap(final Bitmap source,
        final int x, final int y, final int width, final int height,
        final Matrix m, final boolean filter, final int retryCount) {

        int i = 0;
        while (true) {
            try {
                if (i < retryCount) {
                    // Applies the matrix m to the region starting at x, y of size width by height;
                    // an out-of-range region throws IllegalArgumentException, which is not caught
                    // here.
                    return Bitmap.createBitmap(source, x, y, width, height, m,
                            filter);
                } else {
                    return null;
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                i++;
            }
        }
    }

    public static Bitmap createScaledBitmap(final Bitmap src, final int dstWidth,
                                            final int dstHeight, final boolean filter) {

        return createScaledBitmap(src, dstWidth, dstHeight, filter,
                DEFAULT_RETRY_COUNT);
    }

    private static Bitmap createScaledBitmap(final Bitmap src,
                                             final int dstWidth, final int dstHeight, final boolean filter,
                                             final int retryCount) {

        int i = 0;
        while (true) {
            try {
                if (i < retryCount) {
                    return Bitmap.createScaledBitmap(src, dstWidth, dstHeight,
                            filter);
                } else {
                    return null;
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                i++;
            }
        }
    }

    public static Bitmap decodeResource(final Resources res, final int id) {

        return decodeResource(res, id,
                DEFAULT_RETRY_COUNT);
    }

    private static Bitmap decodeResource(final Resources res, final int id,
                                         final int retryCount) {

        int i = 0;
        while (true) {
            try {
                if (i < retryCount) {
                    // BitmapFactory itself returns null when the resource cannot be decoded, so a
                    // null result here can mean either a decode failure or three
                    // OutOfMemoryErrors.
                    return BitmapFactory.decodeResource(res, id);
                } else {
                    return null;

                }
            } catch (OutOfMemoryError e) {
                System.gc();
                i++;
            }
        }
    }

    public static Bitmap decodeByteArray(final byte[] data, final int offset, final int length) {

        return decodeByteArray(data, offset, length, DEFAULT_RETRY_COUNT);
    }

    private static Bitmap decodeByteArray(final byte[] data, final int offset, final int length, final int retryCount) {

        int i = 0;
        while (true) {
            try {
                if (i < retryCount) {
                    // Decodes length bytes starting at offset within data; as with the other
                    // decoders, null may come from BitmapFactory as well as from running out of
                    // attempts.
                    return BitmapFactory.decodeByteArray(data, offset, length);
                } else {
                    return null;
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                i++;
            }
        }
    }

    public static Bitmap decodeFile(final String pathName, final BitmapFactory.Options opts) {

        return decodeFile(pathName, opts, DEFAULT_RETRY_COUNT);
    }

    private static Bitmap decodeFile(final String pathName, final BitmapFactory.Options opts,
                                     final int retryCount) {

        int i = 0;
        while (true) {
            try {
                if (i < retryCount) {
                    // opts is passed through unchanged, so settings such as inSampleSize or
                    // inJustDecodeBounds still control what is decoded on every retry.
                    return BitmapFactory.decodeFile(pathName, opts);
                } else {
                    return null;
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                i++;
            }
        }
    }
}
