/*
 * An ImageView that keeps the Context it was built with in a public field; initialize does
 * nothing.
 */
package biz.garvoza.newanavi.splash.splashview;

import android.content.Context;
import android.widget.ImageView;

public class AMapContentView extends ImageView {
    public Context m_Context = null;

    public AMapContentView(Context context) {
        super(context);
        m_Context = context;
        initialize();
    }

    private void initialize() {
    }
}
