package biz.velmeno.anavi.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 * Limits a text field by the byte length of its text in a charset (a Hangul syllable counts 2 in
 * KSC5601), dropping the end of an insertion that would pass the limit.
 */
public class ByteLengthFilter implements InputFilter {
    private final int mMaxByte;
    private final String mCharset;

    public ByteLengthFilter(int maxByte, String charset) {
        mMaxByte = maxByte;
        mCharset = charset;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String rest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int nKeep = end;
        while (nKeep > start && getByteLength(rest + source.subSequence(start, nKeep)) > mMaxByte) {
            nKeep--;
        }
        if (nKeep == end) return null;
        return source.subSequence(start, nKeep);
    }

    private int getByteLength(String text) {
        try {
            return text.getBytes(mCharset).length;
        } catch (UnsupportedEncodingException e) {
            return text.length();
        }
    }
}
