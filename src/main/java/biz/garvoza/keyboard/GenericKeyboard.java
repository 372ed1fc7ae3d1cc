/*
 * Extends the platform Keyboard so each key parsed from the layout XML becomes a GenericKey, and
 * remembers the newline (code 10) key and the space key while parsing. Later calls restyle those
 * two keys: setImeOptions switches the enter key between text labels and icons by editor action,
 * and setSpaceIcon swaps the space icon. Each of these returns quietly when the layout held no
 * such key.
 */
package biz.garvoza.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import biz.garvoza.R;

public class GenericKeyboard extends Keyboard {
	private final String TAG = "GenericKeyboard";

	/**
	 * These fields have no initializer, so the values createKeyFromXml stores while the superclass
	 * constructor parses the layout are kept; an initializer would run after super and reset them
	 * to null.
	 */
	private Key mEnterKey;
	private Key mSpaceKey;

	public GenericKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	public GenericKeyboard(Context context, int xmlLayoutResId, int modeId,
			int width, int height) {
		super(context, xmlLayoutResId, modeId, width, height);
	}

	public GenericKeyboard(Context context, int xmlLayoutResId,
			CharSequence toggleState, int width, int height) {
		super(context, xmlLayoutResId, toggleState, width, height);
		
	}
	
	public void resizeKeySize(int newWidth, int newHeight){
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {
		Key key = new GenericKey(res, parent, x, y, parser);
		// Only the first code is checked, and if several keys match, the last one parsed is kept.
		if (key.codes[0] == 10) {
			mEnterKey = key;
		} else if (key.codes[0] == ' ') {
			mSpaceKey = key;
		}
		return key;
	}
	void logSize(){
		Log.v(TAG, "Height-"+getKeyHeight()+", Width-"+getKeyWidth());
	}

	static class GenericKey extends Key {
		private final String TAG = "GenericKey";

		public GenericKey(Resources res, Row parent, int x, int y,
				XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}

		// The key with code -3 gets its touch area shifted up by 10 pixels
		@Override
		public boolean isInside(int x, int y) {
			// For example, for a key spanning y 100 to 150, touches from y 110 to 160 count as
			// inside.
			return super.isInside(x, codes[0] == -3 ? y - 10
					: y);
		}
	}

	// Sets the enter key's label or icon according to the editor's IME action
	void setImeOptions(Resources res, int options) {
		if (mEnterKey == null) {
			return;
		}
		// The mask keeps the no-enter-action flag, so an action with that flag set matches no case
		// and falls to the default return icon.
		switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
		case EditorInfo.IME_ACTION_GO:
			// Clearing the icon and its preview leaves only the text label to draw.
			mEnterKey.iconPreview = null;
			mEnterKey.icon = null;
			mEnterKey.label = res.getText(R.string.keyboard_go_key);
			break;
		case EditorInfo.IME_ACTION_NEXT:
			mEnterKey.iconPreview = null;
			mEnterKey.icon = null;
			mEnterKey.label = res.getText(R.string.keyboard_next_key);
			break;
		case EditorInfo.IME_ACTION_SEARCH:
			mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
			mEnterKey.label = null;
			break;
		case EditorInfo.IME_ACTION_SEND:
			mEnterKey.iconPreview = null;
			mEnterKey.icon = null;
			mEnterKey.label = res.getText(R.string.keyboard_send_key);
			break;
		default:
			mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
			mEnterKey.label = null;
			break;
		}
	}

	void setSpaceIcon(Drawable icon) {
		if (mSpaceKey != null) {
			mSpaceKey.icon = icon;
		}
	}
}
