/*
 * Drives the one-hand keyboard with touch events and checks the text it types into an EditText. It
 * covers Hangul keys composing a syllable through the Naratgul automata, letter keys cycling on
 * repeated presses, and delete. It also covers a number field starting on digits, and a caret move
 * or a space ending a letter cycle.
 */
package biz.garvoza.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import biz.garvoza.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class fatosInputMethodTest {

    /**
     * Finds the first key whose primary code equals code and taps its centre. The view padding is
     * added because key positions are relative to the key area, and a missing key fails the test.
     */
    private static void press(GenericKeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] != code) continue;
            float x = view.getPaddingLeft() + key.x + key.width / 2f, y = view.getPaddingTop() + key.y + key.height / 2f;
            long t = SystemClock.uptimeMillis();
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event comes 10 ms after the down, so the pair reads as one short tap.
            view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        throw new AssertionError("no key " + code);
    }

    /** Shows the one-hand keyboard under the field, registered on it, with the field focused. */
    private static GenericKeyboardView keyboardOn(EditText edit) {
        Activity activity = (Activity) edit.getContext();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(edit);
        LayoutInflater.from(activity).inflate(R.layout.keyboard_fatos_onehand, root);
        activity.setContentView(root);
        // Stores the Naratgul automata type before the input method is created, so every test
        // types with the same automata whatever an earlier test saved.
        fatosInputMethod.saveHangulAutomataType(activity, fatosInputMethod.AUTOMATA_NARATGUL);
        new fatosInputMethod(activity).registerEditText(edit);
        edit.requestFocus();
        // Lets the work posted by the focus change run, so the keyboard is attached to the field
        // before the first press.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.keyboardview);
    }

    @Test
    public void typedKeysGoIntoTheFocusedEditTextAndDeleteRemovesThem() {
        EditText edit = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        GenericKeyboardView view = keyboardOn(edit);

        // Korean through the automata: ㄱ + ㅏ, then ㄴ as the final consonant
        press(view, '1');
        press(view, '3');
        press(view, '2');
        // Three presses build one syllable rather than three separate letters.
        assertEquals("간", edit.getText().toString());
        // letters: the 2 key twice is b; space; delete takes the last character away
        press(view, -6);
        press(view, '2');
        press(view, '2');
        assertEquals("간b", edit.getText().toString());
        // In the worked case, "간b" loses b on the first delete and the whole syllable 간 on the
        // second, leaving empty text.
        press(view, -5);
        press(view, -5);
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void aNumberFieldStartsOnTheNumberKeys() {
        EditText edit = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        GenericKeyboardView view = keyboardOn(edit);

        // No mode key is pressed, yet the 2 key gives a digit because the field is numeric.
        press(view, '2');
        assertEquals("2", edit.getText().toString());
    }

    @Test
    public void aLetterKeyAfterTheCaretMovedInsertsANewLetter() {
        EditText edit = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        GenericKeyboardView view = keyboardOn(edit);

        // letters: a, d; the caret moves back between them, then the 3 key again
        press(view, -6);
        press(view, '2');
        press(view, '3');
        edit.setSelection(1);
        // With the caret between a and d, the 3 key inserts a new d at position 1 instead of
        // cycling the d before it, giving "add".
        press(view, '3');
        assertEquals("add", edit.getText().toString());
    }

    @Test
    public void aLetterKeyAfterASpaceInsertsANewLetter() {
        EditText edit = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        GenericKeyboardView view = keyboardOn(edit);

        // letters: the 2 key, space, the 2 key again
        press(view, -6);
        press(view, '2');
        press(view, ' ');
        press(view, '2');
        assertEquals("a a", edit.getText().toString());
    }
}
