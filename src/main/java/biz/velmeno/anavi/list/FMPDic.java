/*
 * Loads the raw resource catedic once into a static, read-only lookup in which every line maps to
 * itself. After that, getSearchDic acts as a membership test: it returns the key back when that
 * exact line exists, and null otherwise. It also returns null before InithDic has completed.
 */
package biz.velmeno.anavi.list;

import android.content.Context;

import biz.velmeno.anavi.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FMPDic
{
    private static Map<String, String> baseDic;

    public FMPDic()
    {

    }


    public static void InithDic(Context context) throws IOException
    {

        Map<String, String> _dic= new HashMap<>();
        InputStream inputStream = context.getResources().openRawResource(R.raw.catedic);
        try {

        // The reader decodes with the platform default charset, and each line is stored without
        // its line terminator.
        BufferedReader readBuf = new BufferedReader(new InputStreamReader(inputStream));

        String strLine = readBuf.readLine();
        while (strLine != null) {
            // The line is both key and value, so duplicate lines collapse into one entry. An empty
            // line becomes the key "".
            _dic.put(strLine, strLine);
            strLine = readBuf.readLine();
        }
        } finally {
            // Closing the underlying stream here also covers the reader wrapped around it, even
            // when readLine throws.
            inputStream.close();
        }
        // The map is only published after the whole resource has been read. If reading fails, the
        // IOException skips this line and any earlier map stays in place.
        baseDic = Collections.unmodifiableMap(_dic);

    }

    public static String getSearchDic(String key)
    {
        if ( baseDic != null)
            return baseDic.get(key);

        return null;
    }
}
