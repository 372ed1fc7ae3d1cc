package biz.garvoza.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/** The view of the in-app keyboard; fatosInputMethod sets its GenericKeyboard and key listener. */
public class GenericKeyboardView extends KeyboardView {
    public GenericKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
