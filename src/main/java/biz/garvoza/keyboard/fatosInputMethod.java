/*
 * Drives an on-screen keyboard embedded in an activity layout, used instead of the system soft
 * keyboard for registered EditText fields. Key presses arrive through
 * mOnKeyboardActionListener.onKey, which reads the focused EditText and its caret. It then routes
 * separators, control codes and digit keys to handlers that edit the Editable directly: multi-tap
 * letters on the alphabet keyboard, strokes fed to NaviInterface's Hangul automata on the Korean
 * keyboard, or plain digits on the number keyboard. The automata, mPrevious, mPreviousKey and
 * lastInputIndex together hold the composition state, and charReset clears it whenever the caret
 * moves or the keyboard changes. Keyboards are built only after showCustomKeyboard registers a
 * layout listener that measures the view and calls initKeyboard.
 */
package biz.garvoza.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NaviDto.DtoInputAutomataReq;
import biz.garvoza.navi.NaviInterface;

/**
 * One instance serves one host activity; both constructors expect the keyboard container, keyboard
 * view and candidate text view ids to be present in the given layout.
 */
public class fatosInputMethod {
	
	// 파라미터 정보 - OutputId
	public static final int ACTION_NONE = 0;				// No action requested.
	/**
	 * The ACTION_ values are bit flags returned together by NaviInterface.InputAutomata and tested
	 * with &; -1 has every bit set, so handleBackspace compares it with == instead.
	 */
	public static final int ACTION_ERROR = -1;				// This OutputId means error !
	public static final int ACTION_UPDATE_COMPOSITIONSTR = 1;	// 글쇠를 누른후 자동기의 처리결과 조합중인 글자의 값이 정해졌다.
	// 현재 조합되는 글자를 조합중 글자의 부분을 제외하고 입력창(EditText)의 끝부분(커서위치)에 붙인다.
	public static final int ACTION_UPDATE_COMPLETESTR = 2;	// 현재까지의 ACTION_UPDATE_COMPOSITIONSTR에 의해서 조합중인 글자가 현재 글이 완성되였다.
	// 입력창(EditText)의 현재의 커서위치에서 조합중인 글자의 부분을 제외하고 완성된 글자를 끼워넣는다.
	public static final int ACTION_USE_INPUT_AS_RESULT = 4;	// 자동기에서 전입된 입력이 그대로 결과로 이용된다.
	/**
	 * Only meaningful together with ACTION_UPDATE_COMPOSITIONSTR: updateKoreanInput then inserts a
	 * new composing character at the caret instead of replacing the one before it.
	 */
	public static final int ACTION_APPEND = 8;				// UPDATE_COMPOSITIONSTR 의 부가정보이다.
	// 현재 조합중인 글자를 입력창(EditText)의 현재의 커서위치에 끼워넣는다.
	
	static final boolean DEBUG = false;
    private final String TAG = "fatosInputMethod";
    /**
     * Static, so the last measured keyboard size is shared by every instance; the layout listener
     * in initViewSizeListener sets it, and it is used when the alphabet keyboard must be created
     * lazily.
     */
    public static int keyboardview_width = 0;
    public static int keyboardview_height = 0;
    
    /**
     * Milliseconds within which pressing the same key again cycles the multi-tap letter instead of
     * starting a new one.
     */
    private static final int ALPHAKEY_DELAY = 900;
    /**
     * Longer repeat window for the Korean keyboard; once it passes, pressing the same key again
     * finishes the current composition.
     */
    private static final int HANGULKEY_DELAY = 1300;
    
    private RelativeLayout mInputMethodLayout;
    private GenericKeyboardView mKeyboardView;
    private TextView mCandidateView;
    private GenericKeyboard mKoreanKeyboard;
    private GenericKeyboard mAlphabetKeyboard;
    private GenericKeyboard mAlphabetShiftedKeyboard;
    private GenericKeyboard mNumberKeyboard;
    /**
     * Keyboard that was showing before the mode-change key brought up the number keyboard; it is
     * restored on the next press, and the field is null otherwise.
     */
    private GenericKeyboard mBackupKeyboard;
    
    private int mRegionWidth;
    private int mRegionHeight;
    
    /**
     * Lowercase character produced by the last multi-tap press, used to pick the next letter in
     * the cycle; -1 after charReset, so the next press starts a fresh cycle.
     */
    private int mPrevious;
    /**
     * Codes in this set bypass the digit handlers in onKey; the space character is included.
     */
    private String mWordSeparators = " .,;:!? ()[]*&@{}/<>+=|";
    
    /**
     * Full text of the field after the latest handleCharacter call; hideCustomKeyboard stores it
     * as the candidate for this activity class.
     */
    public String recentInputText = "";
    /**
     * Layout type read from preferences: 0 and 1 select a Korean keyboard in initKeyboard, and 2
     * makes showCustomKeyboard return without showing anything.
     */
    private int mKorenKeyType = 0;
    private Activity mHostActivity;
    
    private int lastInputIndex = 0;	// caret position on text field that last input occurred.
    
    
    /**
     * Key code of the last digit pressed on the alphabet or Korean keyboard; 0 after charReset.
     */
    private int mPreviousKey = 0;
    /**
     * Set by mKeyRelease once the repeat window passes, and cleared by the next digit key that is
     * handled.
     */
    private boolean mInputTimeout = false;
    /**
     * Set true by initKeyboard; nothing in this class clears it.
     */
    private boolean mKeyboardLoaded = false;
    
    /**
     * Created with the no-argument constructor, so mKeyRelease runs on the looper of the thread
     * that built this object. Each key handler removes the pending runnable before posting a new
     * one, which keeps at most one timeout pending.
     */
    final Handler keyReleaseHandler = new Handler();
    Runnable mKeyRelease = new Runnable() {
        @Override
        public void run() {
        	mInputTimeout = true;
        	updateShiftKeyState();
        }
    };
    
    // #. 현재 화면의 텍스트입력 창, activity 지정
    public fatosInputMethod(Activity curActivity) {
    	// Puts the automata into Korean mode before any keyboard exists, then looks up the views
    	// in the activity. hideCustomKeyboard runs after the views are found, so the keyboard
    	// starts hidden and mKeyboardView must already be set when it runs.
    	mHostActivity = curActivity;
        NaviInterface.CreateInstance(mHostActivity);
        // Reading the type also pushes it to NaviInterface.SetAutomataType.
        mKorenKeyType = getHangulAutomataType(mHostActivity);
        // Init Hangul Automata Type
        NaviInterface.FinishAutomataWithoutInput();
        if(!NaviInterface.IsAutomataKoreanMode())
        	NaviInterface.ToggleAutomataMode();
        mInputMethodLayout = (RelativeLayout)mHostActivity.findViewById(R.id.keyboard_fatos_onehand);
        mKeyboardView = (GenericKeyboardView)mInputMethodLayout.findViewById(R.id.keyboardview);
        mCandidateView = (TextView) mInputMethodLayout.findViewById(R.id.fmp_text_candidate);
        // Tapping the candidate replaces the whole text of the focused field with it and puts the
        // caret at the end; an empty candidate changes nothing.
        mCandidateView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		EditText cur = getCurrentEditText();
        		if (cur != null) {
        			String candi = mCandidateView.getText().toString();
        			if (!candi.equals("")) {
	             		cur.setText(candi);
	             		cur.setSelection(candi.length());
        			}
        		}
        	}
       	
        });
        hideCustomKeyboard ();
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        // Keeps the system soft keyboard hidden for this window.
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    public fatosInputMethod(Context mContext, View curView) {
    	// The context must be an FMBaseActivity or the cast throws; views are looked up in curView
    	// rather than in the activity, and the rest of the setup matches the other constructor.
    	mHostActivity = (FMBaseActivity) mContext;
    	NaviInterface.CreateInstance(mContext);
    	mKorenKeyType = getHangulAutomataType(mContext);
        // Init Hangul Automata Type
        NaviInterface.FinishAutomataWithoutInput();
        if(!NaviInterface.IsAutomataKoreanMode())
        	NaviInterface.ToggleAutomataMode();
        mInputMethodLayout = (RelativeLayout)curView.findViewById(R.id.keyboard_fatos_onehand);
        mKeyboardView = (GenericKeyboardView)curView.findViewById(R.id.keyboardview);
        mCandidateView = (TextView) curView.findViewById(R.id.fmp_text_candidate);
        mCandidateView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		EditText cur = getCurrentEditText();
        		if (cur != null) {
        			String candi = mCandidateView.getText().toString();
        			if (!candi.equals("")) {
	             		cur.setText(candi);
	             		cur.setSelection(candi.length());
        			}
        		}
        	}
       	
        });
        hideCustomKeyboard ();
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
}
    
    /**
     * Used where a composition or multi-tap letter is being committed; it only delegates to
     * charReset.
     */
    private void commitReset()
    {
    	charReset();
    }
    
   private void charReset()
    {
    	// Cancels the pending timeout and forgets the multi-tap and caret tracking, so the next
    	// key inserts a new character instead of replacing one. The automata is finished only
    	// while the Korean keyboard is showing.
    	keyReleaseHandler.removeCallbacks(mKeyRelease);
        mPrevious = -1; 
        mPreviousKey = 0;
        lastInputIndex = 0;
        
        if(mKeyboardView.getKeyboard()==mKoreanKeyboard)
        	NaviInterface.FinishAutomataWithoutInput();
    }
    
    /**
     * Multi-tap entry: each digit key cycles through its letters, and repeating the same key
     * within ALPHAKEY_DELAY overwrites the character before the caret. Example with '2' pressed
     * three times quickly at caret 4: the first press inserts 'a' at 4. The second, with the caret
     * after that 'a', finds mPrevious 'a' and writes 'b' over it. The third gives 'c', and a
     * fourth wraps back to 'a'.
     */
    private void handleAlphabetKey(Editable text, int cursor, int primaryCode)
    {
    	keyReleaseHandler.removeCallbacks(mKeyRelease);
    	// After a timeout, pressing the same key resets state so it starts a new letter instead of
    	// cycling; a different key needs no reset because mPreviousKey already differs.
    	if (mInputTimeout) {
    		if (primaryCode == mPreviousKey) {
    			commitReset();
    		}
    		mInputTimeout = false;
    	}
    	
    	// Multi-tap: map the key to the next character in its cycle
    	char prev = 0;
    	
    	// For each key, the letter that follows mPrevious is chosen. When mPrevious is not in this
    	// key's cycle, including -1 after a reset or a letter from another key, the first letter
    	// is used.
    	switch (primaryCode) {
    	
    	// '1' gives punctuation: , . ? ! and then , again, because '!' falls to the default.
    	case '1':
    		switch (mPrevious) {
    		case ',': prev = '.'; break;
    		case '.': prev = '?'; break;
    		case '?': prev = '!'; break;
    		default: prev = ','; break;
    		}
    		break;
    	case '2':
    		switch (mPrevious) {
    		case 'a': prev= 'b'; break;
    		case 'b': prev= 'c'; break;
    		default: prev = 'a'; break;
    		}
    		break;
    	case '3':
    		switch (mPrevious) {
    		case 'd': prev= 'e'; break;
    		case 'e': prev= 'f'; break;
    		default: prev = 'd'; break;
    		}
    		break;
    	case '4':
    		switch (mPrevious) {
    		case 'g': prev= 'h'; break;
    		case 'h': prev= 'i'; break;
    		default: prev = 'g'; break;
    		}
    		break;
    	case '5':
    		switch (mPrevious) {
    		case 'j': prev= 'k'; break;
    		case 'k': prev= 'l'; break;
    		default: prev = 'j'; break;
    		}
    		break;
    	case '6':
    		switch (mPrevious) {
    		case 'm': prev= 'n'; break;
    		case 'n': prev= 'o'; break;
    		default: prev = 'm'; break;
    		}
    		break;
    	case '7':
    		switch (mPrevious) {
    		case 'p': prev= 'q'; break;
    		case 'q': prev= 'r'; break;
    		case 'r': prev= 's'; break;
    		default: prev = 'p'; break;
    		}
    		break;
    	case '8':
    		switch (mPrevious) {
    		case 't': prev= 'u'; break;
    		case 'u': prev= 'v'; break;
    		default: prev = 't'; break;
    		}
    		break;
    	case '9':
    		switch (mPrevious) {
    		case 'w': prev= 'x'; break;
    		case 'x': prev= 'y'; break;
    		case 'y': prev= 'z'; break;
    		default: prev = 'w'; break;
    		}
    		break;
    	// Codes without a cycle produce char 0.
    	default:
    		prev = (char) 0;
    		break;
    	}
    	
    	// The lowercase letter is stored before shifting, so the cycle lookups above keep matching
    	// on the next press.
    	mPrevious = (int) prev;
    	// Shift makes the letter uppercase by subtracting 32, for example 'b' 98 becomes 'B' 66;
    	// '1' is excluded because its punctuation has no uppercase form.
    	if(mKeyboardView.getKeyboard() == mAlphabetShiftedKeyboard && primaryCode != '1'){
    		prev -= 32;
    	}
    	
    	// A different key inserts at the caret, appending when the caret is at the end.
    	if (mPreviousKey != primaryCode) {
    		String temp = "" + prev;
    		if(cursor == text.length() || (cursor <= 0 && text.length() == 0)) 
    			text.append(temp);
    		else 
    			text.insert(cursor, temp);
    	} else {
    		// The same key within the window overwrites the letter just typed, which sits right
    		// before the caret; at caret 0 there is nothing to overwrite, so the letter is
    		// appended.
    		String temp = "" + prev;
    		if (cursor <= 0){
    			text.append(temp);
    		} else{
    			text.replace(cursor - 1, cursor, temp);
    		}
    	}
    	mPreviousKey = (char) primaryCode;
    	// Recording the caret after the edit lets onKey detect a caret move before the next press.
    	lastInputIndex = Selection.getSelectionStart(text);
    	// Starts the repeat window; when it elapses, mKeyRelease sets mInputTimeout.
    	keyReleaseHandler.postDelayed(mKeyRelease, ALPHAKEY_DELAY);
    }

    
    /**
     * Dereferences the Korean, alphabet and number keyboards, so it may only run after
     * initKeyboard has built them.
     */
    public void outputKeySizeLog () {
    	
    	Log.v(TAG,"\nmKoreanKeyboard: ");
    	mKoreanKeyboard.logSize();
    	Log.v(TAG,"\nmAlphabetKeyboard: ");
    	mAlphabetKeyboard.logSize();
    	Log.v(TAG,"\nmNumberKeyboard: ");
    	mNumberKeyboard.logSize();
    	Log.v(TAG,"\nKeyboardView: Height-"+mKeyboardView.getHeight()+", Width:"+mKeyboardView.getWidth());
    }

    
    private String getWordSeparators() {
    	return mWordSeparators;
    }

    /**
     * Compares the character form of the code with mWordSeparators, so negative control codes do
     * not match.
     */
    private boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char)code));
    }

    /**
     * Picks the system key-click sound by code: 32 is space, done and newline use the return
     * sound, delete has its own sound, and any other code gets the standard click.
     */
    private void playClick(int keyCode){
        AudioManager am = (AudioManager)mHostActivity.getSystemService(Context.AUDIO_SERVICE);
        
        if( !FatosBuildConfig.m_strBuildKind.equals(47) )
        switch(keyCode){
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
            case '\n':
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }
    
    /**
     * Applies the automata result flags to the text and returns the new caret. The composing
     * character sits just before the caret, so a plain composition update replaces
     * cursor-1..cursor, while ACTION_APPEND inserts a new composing character and advances the
     * caret. Example: at caret 5 with APPEND, COMPOSITION and COMPLETE set, the new composing
     * character goes in at 5 and the caret becomes 6. Then 4..5 is replaced with the completed
     * text, and 6 is returned.
     */
    private int updateKoreanInput(Editable text, int mCursor, int ret)
    {
        // Set when an empty composition removed the character before the caret; this moves the
        // completed-string slot from cursor-2 to cursor-1.
        boolean deleted = false;
    	if((ret & ACTION_UPDATE_COMPOSITIONSTR)!=0) {
    		// 조합중인 글자를 처리한다.
    		Log.v(TAG, "--- UPDATE_COMPOSITIONSTR");
    		if((ret & ACTION_APPEND) != 0) {
    			// 현재 조합되는 글자를 입력창(EditText)의 끝부분(커서위치)에 붙인다.
    			if(mCursor == text.length()) {
    				text.append(NaviInterface.GetAutomataString(false));
                }
                else {
                	text.insert(mCursor, NaviInterface.GetAutomataString(false));
                }
    			mCursor ++;
    		}
    		else {
    			String temp = NaviInterface.GetAutomataString(false);
    			// An empty composition string deletes the character before the caret and moves the
    			// caret back one.
    			if (mCursor > 0){
    				text.replace(mCursor - 1, mCursor, temp);
                    if (temp.equals("")) {
    					mCursor--;
    					deleted = true;
    				}
    			}
    			else if(mCursor == 0) {
    				if(mCursor == text.length()) {
    					text.append(NaviInterface.GetAutomataString(false));
    				}
    				else if(mCursor < text.length()) {
    					text.insert(mCursor, NaviInterface.GetAutomataString(false));
    				}
    				mCursor++;
    			}
    		}
    	}
    	//----------------------------------------------------------------------------------
    	if((ret & ACTION_UPDATE_COMPLETESTR)!=0) {
    		// 입력창(EditText)의 현재의 커서위치에서 조합중인 글자의 부분을 제외하고 완성된 글자를 끼워넣는다.
			Log.v(TAG, "--- UPDATE_COMPLETESTR");
			String temp = NaviInterface.GetAutomataString(true);
			// Completed text replaces the character before the composing one, at
			// cursor-2..cursor-1. When the composition was just deleted, it replaces the character
			// now before the caret instead. At caret 1 with nothing deleted there is no slot, and
			// the text is not written.
			if (mCursor > 0) {
				if (deleted) {
					text.replace(mCursor - 1, mCursor, temp);
				} else {
					if (mCursor >= 2) {
						text.replace(mCursor - 2, mCursor - 1, temp);
					}
				}
				// An empty completed string pulls the returned caret back one.
				if (temp.equals("")) {
					mCursor--;
				}
			}
		}
    	return mCursor;
    }
    
    /**
     * Only a focused view whose class is exactly EditText qualifies; a subclass of EditText, or no
     * focused view, gives null.
     */
    public EditText getCurrentEditText() {
    	View view = mHostActivity.getWindow().getCurrentFocus();
    	
        if( view == null )
            return null;
        else if( view.getClass() != EditText.class )
            return null;
        else
            return (EditText)view;
    }
    
    /**
     * Receives every key from the keyboard view; each handler works on the Editable of the focused
     * field, starting at its selection start.
     */
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
        	// Keys are ignored unless the focused view is exactly an EditText, so nothing is
        	// played or edited otherwise.
        	View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
       	 	if( focusCurrent == null ) return;
        	if( focusCurrent.getClass() != EditText.class ) return;
      
			playClick(primaryCode);
        	EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            int mCursor = edittext.getSelectionStart();
            Log.d(TAG, "getSelectionStart: "+mCursor);
            // The caret moved since the last input, so the old composition or multi-tap letter
            // must not be extended.
            if (mCursor != lastInputIndex) {
            	NaviInterface.FinishAutomataWithoutInput();
            	charReset();
            }
            
            Log.v(TAG, "onKey - primaryCode = " + primaryCode);
            // Separators are inserted as text, except in Korean mode, where '.', ',' and '>' serve
            // as the stroke, double-consonant and space keys for the automata.
            if (isWordSeparator(primaryCode)) {
                // Handle -- 특수문자 처리
            	char letter = (char) primaryCode;
            	Log.v(TAG, " -- separator = [" + letter + "]");
            	
            	if(NaviInterface.IsAutomataKoreanMode()) {
            		
            		if (primaryCode =='.') {
                    	// Mapping PunctuationError ...
            			int ret = NaviInterface.InputAutomata(DtoInputAutomataReq.InputType.AddStroke.getValue(), 0, 0);
            			lastInputIndex = updateKoreanInput(editable, mCursor, ret);
                    } else if(primaryCode ==','){
                    	// Mapping double consonant
            			int ret = NaviInterface.InputAutomata(DtoInputAutomataReq.InputType.DoubleConsonant.getValue(), 0, 0);
            			lastInputIndex = updateKoreanInput(editable, mCursor, ret);
                    } else if (primaryCode == '>') {
                    	// Space in Korean ...
            			String automata = NaviInterface.GetAutomataString(false);
            			if (!automata.equals("")) {
            				// 글자를 조합중이면 Complete만 한다. 빈 칸 사용 보류
            				NaviInterface.FinishAutomataWithoutInput();
            			} else {
            				// 빈 칸으로 대체
            				NaviInterface.FinishAutomataWithoutInput();
            				String temp = Character.toString(' ');
            				editable.insert(mCursor, temp);
            				lastInputIndex = ++mCursor;
            			}	
                    } else {
                    	// Any other separator finishes the composition before the separator is
                    	// inserted at the caret.
                    	NaviInterface.FinishAutomataWithoutInput();
            			String temp = Character.toString(letter);
            			editable.insert(mCursor, temp);
            			lastInputIndex = ++mCursor;
                    }
            	} else {
                    // handle -- Alphabet Mode ..
        			charReset();
        			String temp = "" + letter;
        			editable.insert(mCursor, temp);
        			lastInputIndex = ++mCursor;
                }
                
                // Any separator ends a one-shot shift.
                if(mKeyboardView!=null)
                	updateShiftKeyState();
            }
            else if (primaryCode == -4 /*Keyboard.KEYCODE_DONE*/) {
            	EditText fieldEditor = getCurrentEditText();
                if( fieldEditor != null )
                {
                	fieldEditor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                }
                return;
            }
            else if (primaryCode == -5 /*Keyboard.KEYCODE_DELETE*/) {
            	handleBackspace(editable, mCursor);
            } else if(primaryCode == -1 /*Keyboard.KEYCODE_SHIFT*/) {
            	handleShift();
            } else if (primaryCode == -3 /*Keyboard.KEYCODE_CANCEL*/) {
               hideCustomKeyboard();
            } else if ((primaryCode == -6)) {
              // KEYCODE_ALT
            	Log.v(TAG, "onKey ---------- KEYCODE_ALT. let's use it as input mode change");
            	// a key pressed on the other keyboard starts a new character, as after shift
            	charReset();
                // Toggles between the Korean and alphabet keyboards and flips the automata mode to
                // match; the alphabet keyboard is built on demand from the stored view size.
                if (mKeyboardView != null) {
            	    Keyboard current;
            	    if(NaviInterface.IsAutomataKoreanMode()) {
        	    	    if(mAlphabetKeyboard == null)
        	    	    	mAlphabetKeyboard = new GenericKeyboard(mHostActivity, R.xml.alphakey, 0, fatosInputMethod.keyboardview_width, fatosInputMethod.keyboardview_height);
            	    	current = mAlphabetKeyboard;
            	    	// Hangul Automata 종료
        				NaviInterface.FinishAutomataWithoutInput();
            	    } else {
            	    	current = mKoreanKeyboard;
            	    }

        	    	mKeyboardView.setKeyboard(current);
        	    	NaviInterface.ToggleAutomataMode();
            	    if (current == mAlphabetKeyboard || current == mKoreanKeyboard) {
            	    	current.setShifted(false);
            	    }
        		}
            	outputKeySizeLog ();
            } else if (primaryCode == -2 /*Keyboard.KEYCODE_MODE_CHANGE*/ && mKeyboardView!=null) {
        		// Switches to the number keyboard while remembering the previous one, or switches
        		// back from it. Example: from the Korean keyboard, the first press saves Korean in
        		// mBackupKeyboard and only finishes the composition, so Korean mode stays on. A
        		// second press restores the Korean keyboard with no toggle.
        		charReset();
        		Keyboard current = mKeyboardView.getKeyboard();
        		if(current==mNumberKeyboard){
        			if(mBackupKeyboard!=null)
        				current = mBackupKeyboard;
        			else {
        				if(mAlphabetKeyboard==null)
    		        		mAlphabetKeyboard = new GenericKeyboard(mHostActivity, R.xml.alphakey, 0, fatosInputMethod.keyboardview_width, fatosInputMethod.keyboardview_height);
        					
        				current = mAlphabetKeyboard;
        			}
        			
        			// Returning to the alphabet keyboard while the automata is in Korean mode
        			// switches the automata out of it; with no backup saved, the alphabet keyboard
        			// is used.
        			if(current == mAlphabetKeyboard && NaviInterface.IsAutomataKoreanMode())
        				NaviInterface.ToggleAutomataMode ();
        			mBackupKeyboard = null;
        		}
        		else {
        			mBackupKeyboard = (GenericKeyboard) current;
        			current = mNumberKeyboard;
        			if (NaviInterface.IsAutomataKoreanMode())
        				NaviInterface.FinishAutomataWithoutInput();
        		}
        		
        		mKeyboardView.setKeyboard(current);
        		if (current == mNumberKeyboard) {
        			current.setShifted(false);
        		}
        		outputKeySizeLog ();
            } else {
            	// The remaining codes are digits or plain characters.
            	handleCharacter(editable, mCursor, primaryCode, keyCodes);
            }
        }

        public void onPress(int primaryCode) {
        }

        public void onRelease(int primaryCode) {
        }

        // In Korean mode the automata first gets a chance to shrink the composing character. If
        // its composition is still non-empty, it replaces the character before the caret and
        // composing continues. Otherwise, and outside Korean mode, the character before the caret
        // is deleted and composition state is reset.
        private void handleBackspace(Editable edit, int mCorner) {
        	if (NaviInterface.IsAutomataKoreanMode()) {
        	    int ret = NaviInterface.InputAutomata(DtoInputAutomataReq.InputType.Backspace.getValue(), 0, 0);
        	    // An ACTION_ERROR result leaves the text untouched.
        	    if(ret == -1) return;
        	    if(((ret&ACTION_UPDATE_COMPOSITIONSTR) != 0)) {
        		// Check input data
        			if(!NaviInterface.GetAutomataString(false).equals("")) {
        				// Apply input data ... ex: 쁨 --> 쁩
        				if (mCorner > 0)
        					edit.replace(mCorner - 1, mCorner, NaviInterface.GetAutomataString(false));
        				return;
        			}
        		}
        	}
       	
        	// At caret 0 nothing is deleted.
        	if (mCorner > 0) {
        		edit.delete(mCorner - 1, mCorner);
        		lastInputIndex = mCorner - 1;
        		commitReset();
        	}
        	
        	updateShiftKeyState();
        }
        
        // Shift only has an effect on the alphabet keyboards, where it swaps between the plain and
        // shifted layouts and marks both accordingly; on other keyboards it only resets
        // composition state.
        private void handleShift() {
            if (mKeyboardView == null) {
                return;
            }
            
            Keyboard currentKeyboard = mKeyboardView.getKeyboard();
            if (mAlphabetKeyboard == currentKeyboard) {
                // Alphabet keyboard
            	mAlphabetKeyboard.setShifted(true);
            	mKeyboardView.setKeyboard(mAlphabetShiftedKeyboard);
            	mAlphabetShiftedKeyboard.setShifted(true);
            } else if(mAlphabetShiftedKeyboard == currentKeyboard) {
            	mAlphabetShiftedKeyboard.setShifted(false);
            	mKeyboardView.setKeyboard(mAlphabetKeyboard);
            	mAlphabetKeyboard.setShifted(false);
            }
            charReset();
        }

        // Digit codes are the keys of every layout and go to the handler for the keyboard on
        // screen. Any other code except 0 and '_' is inserted literally and ends the composition.
        private void handleCharacter(Editable text, int mCursor, int primaryCode, int[] keyCodes) {
        	Log.v(TAG, "handleCharacter() - POS 1");
            if(isDigit(primaryCode)){
            	Keyboard currentKeyboard = mKeyboardView.getKeyboard();
            	if (currentKeyboard==mKoreanKeyboard) {
            		handleKoreanKey(text, mCursor, primaryCode);
            	}
            	else if (currentKeyboard==mNumberKeyboard) 
            		handleNumberKey(text, mCursor, primaryCode);
            	else {
                	handleAlphabetKey(text, mCursor, primaryCode);
                }
            }
            // 한글 자동기 사용 모드일때와 자판의 경우 commit 전에 입력이 들어오지 않는다.
            // 자판의 clear 버튼 키사용을 위한 부분임.
            else  {
                if(primaryCode != 0 && primaryCode != '_') {
                		String temp = "" + (char)primaryCode;
						text.insert(mCursor, temp);
		    			lastInputIndex = ++mCursor;
		                NaviInterface.FinishAutomataWithoutInput();
                }
            }
            // Only this path refreshes recentInputText; separator, backspace and other control
            // keys do not.
            recentInputText = text.toString();
        }

        // Feeds the digit key to the automata as a stroke, then mirrors the result flags into the
        // text. As with multi-tap, repeating the same key after HANGULKEY_DELAY resets state,
        // which finishes the automata so the key starts a new character.
        private void handleKoreanKey(Editable text, int mCursor, int primaryCode) 
        {	
        	keyReleaseHandler.removeCallbacks(mKeyRelease);
        	if (mInputTimeout) {
        		if (primaryCode == mPreviousKey) {
        			commitReset();
        		}
        		mInputTimeout = false;
        	}	
        	
        	mPreviousKey = primaryCode;
        	int ret = NaviInterface.InputAutomata(DtoInputAutomataReq.InputType.Automata.getValue(), primaryCode, 0);
        	// A negative result switches the automata out of Korean mode if it is in it.
        	if(ret < 0) {
                // 0 종료, 음수값 처리 4: use input (update), 1: update composition
                if(NaviInterface.IsAutomataKoreanMode())
                    NaviInterface.ToggleAutomataMode();
            }
            else {
	            Log.v(TAG, "handleCharacter - After calling DoAutomata()");
	            Log.v(TAG, "   KoreanMode = [" + (NaviInterface.IsAutomataKoreanMode() ? "true" : "false") + "]");
	            Log.v(TAG, "   CompleteString = ["+NaviInterface.GetAutomataString(true)+"]");
	            Log.v(TAG, "   CompositionString = ["+NaviInterface.GetAutomataString(false)+"]");
	            Log.v(TAG, "   ret = ["+ret+"]");
        	    lastInputIndex = updateKoreanInput(text, mCursor, ret);
            }
        	
        	if((ret&ACTION_USE_INPUT_AS_RESULT)!=0) {
        		// 일반문자처리와 같다.
        		Log.v(TAG, "--- USE_INPUT_AS_RESULT");
        		
        		// Inserts the raw key character at the caret, appending at the end of the text.
        		if (mCursor == text.length() || (mCursor <= 0 && text.length() == 0)) 
        			text.append((char) primaryCode);
        		else
        			text.insert(mCursor, Character.toString((char) primaryCode));
        		
        		lastInputIndex = ++mCursor;
    		}
        	
        	// Restarts the repeat window after every Korean key.
        	keyReleaseHandler.postDelayed(mKeyRelease, HANGULKEY_DELAY);
        	updateShiftKeyState();
        }

        // Number keyboard digits are inserted as they are, with no composition or multi-tap; other
        // codes are ignored.
        private void handleNumberKey(Editable text, int mCursor, int primaryCode)
        {
         	if(isDigit(primaryCode)){
         		String temp = "" + (char)primaryCode;
         		
         		if(mCursor == text.length() || (mCursor <= 0 && text.length() == 0))
         			text.append(temp);
         		else
         			text.insert(mCursor, temp);
         		
         		lastInputIndex = ++mCursor;
         	}
        }
        
        public void onText(CharSequence text) {
        }

        public void swipeLeft() {
		}

		public void swipeRight() {
		}

        public void swipeDown() {
        }

		public void swipeUp() {
		}
    };

    /**
     * Builds the keyboards at the measured size, then chooses the starting layout. Fields whose
     * input type has the TYPE_CLASS_NUMBER bit get the number keyboard, which includes phone
     * fields because class 3 shares that bit. Types other than 0 and 1 leave mKoreanKeyboard as it
     * was.
     */
    public void initKeyboard(int width, int height) {
		mKorenKeyType = getHangulAutomataType(mHostActivity);
		mAlphabetKeyboard = new GenericKeyboard(mHostActivity, R.xml.alphakey, 0, width, height);
		mAlphabetShiftedKeyboard = new GenericKeyboard(mHostActivity, R.xml.alphakey_shifted, 0, width, height);
		mNumberKeyboard = new GenericKeyboard(mHostActivity, R.xml.numberkey, 0, width, height);
		
		if (mKorenKeyType == 1) {
			mKoreanKeyboard = new GenericKeyboard(mHostActivity, R.xml.chunjiinkey, 0, width, height);
		}else if(mKorenKeyType == 0) {
			mKoreanKeyboard = new GenericKeyboard(mHostActivity, R.xml.naratgulkey, 0, width, height);
		}
		
		mBackupKeyboard = null;
		mKeyboardLoaded  = true;
		
		GenericKeyboard startKeyboard = mKoreanKeyboard;
        EditText cur = getCurrentEditText();
        // set default.
        if( cur != null ) {
        	if ((cur.getInputType() & InputType.TYPE_CLASS_NUMBER) != 0) {
        		startKeyboard = mNumberKeyboard;
        	}
	    }
        
	    mKeyboardView.setKeyboard(startKeyboard);
        // In Korean mode the Korean keyboard is set again with shift cleared; otherwise the
        // alphabet keyboard is shown and the automata is finished.
        if(mKeyboardView!=null && startKeyboard != mNumberKeyboard){
    		if(NaviInterface.IsAutomataKoreanMode()){
    			Keyboard current = mKoreanKeyboard;
    			mKeyboardView.setKeyboard(current);
            	if (current == mAlphabetKeyboard || current == mKoreanKeyboard) {
            		current.setShifted(false);
            	}
    		}else{
    			if(mAlphabetKeyboard==null) 
    				mAlphabetKeyboard = new GenericKeyboard(mHostActivity, R.xml.alphakey, 0, keyboardview_width, keyboardview_height);
    			mKeyboardView.setKeyboard(mAlphabetKeyboard);
    			NaviInterface.FinishAutomataWithoutInput();
    		}
        }
  
	} 

    
    /**
     * Reverts the shifted alphabet keyboard to the plain one, so shift applies to one input only.
     */
    private void updateShiftKeyState() {
        if (mKeyboardView != null && mAlphabetShiftedKeyboard == mKeyboardView.getKeyboard()) {
        	mAlphabetShiftedKeyboard.setShifted(false);
        	mKeyboardView.setKeyboard(mAlphabetKeyboard);
        	mAlphabetKeyboard.setShifted(false);
        }
    }

    /**
     * Defers keyboard creation until the view has been laid out and has a real size. The listener
     * removes itself after its first call, using the API 16 method name where it is available.
     */
    private void initViewSizeListener() {
    	mKeyboardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
            	int height = mKeyboardView.getHeight();
            	int width = mKeyboardView.getWidth();
            	fatosInputMethod.keyboardview_width = width;
            	fatosInputMethod.keyboardview_height = height;
            	Log.v(TAG,"\nMapbox getViewTreeObserver: Height-"+height+", Width-"+width);
                initKeyboard(width, height);
                
                ViewTreeObserver obs = mKeyboardView.getViewTreeObserver();
                
                if (Build.VERSION.SDK_INT >= 16)
                    obs.removeOnGlobalLayoutListener(this);
                else
                    obs.removeGlobalOnLayoutListener(this);
            }
        });
	} 
    
    private boolean isAlphabet(int code) {
        if (Character.isLetter(code)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDigit(int code) {
        if (Character.isDigit(code)) {
            return true;
        } else { 
            return false;
        }
    }
    
    /**
     * Relies on the enabled flag, which showCustomKeyboard sets and hideCustomKeyboard clears,
     * rather than on visibility.
     */
    public boolean isShow () {
    	if(mKeyboardView.isEnabled()) 
    		return true;
    	return false;
    }
    
    /**
     * Does nothing for the QWERTY type. On the first show, or when the keyboard view is hidden,
     * the size listener is registered and the keyboards are built after layout; otherwise only a
     * number field changes the layout. It then shows the saved candidate, enables the view and
     * hides the system soft keyboard for v's window.
     */
    public void showCustomKeyboard( View v ) {
		mKorenKeyType = fatosInputMethod.getHangulAutomataType(mHostActivity);
		if(mKorenKeyType == 2) return;
		
		if(!mKeyboardLoaded || mKeyboardView.getVisibility() != View.VISIBLE) {
			initViewSizeListener();
			mKeyboardView.setVisibility(View.VISIBLE);
		}else{
			EditText cur = getCurrentEditText();
    	    if( cur != null ) {
    	    	if ((cur.getInputType() & InputType.TYPE_CLASS_NUMBER) != 0) {
    	    		if(mNumberKeyboard != null)
    	    			mKeyboardView.setKeyboard(mNumberKeyboard);
    	    	}
    	    }
		}
		// Output recent text
		String candi = getRecentInputText(mHostActivity);
		if (candi != null)
			mCandidateView.setText(candi);
		
		mInputMethodLayout.setVisibility(View.VISIBLE);
		mKeyboardView.setEnabled(true);
		
		if (v != null) {
			InputMethodManager imm = (InputMethodManager)mHostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
    
    // Hangul keyboard layouts: Naratgul, ChunJiIn, QWERTY
    public static final int AUTOMATA_NARATGUL = 0;
    public static final int AUTOMATA_CHUNJIIN = 1;
    public static final int AUTOMATA_QWERTY = 2;
    	
    public static final String HANGUL_AUTOMATA_KEY = "hangul_automata_key"; 
    public static final String HANGUL_AUTOMATA_TYPE = "hangul_automata_type"; 
    public static final String RECENT_INPUTTEXT_DATA = "recent_inputtext_data";
    public static final String RECENT_INPUTTEXT_KEY = "recent_inputtext_key"; 
	
	/**
	 * Saved with commit, which writes the value before returning.
	 */
	public static void saveHangulAutomataType(Context context, int type) {
		SharedPreferences setting = context.getSharedPreferences(HANGUL_AUTOMATA_KEY, 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(HANGUL_AUTOMATA_TYPE, type);
		editor.commit();
	}
	
	/**
	 * Defaults to AUTOMATA_QWERTY when nothing is saved, and each call also hands the type to
	 * NaviInterface.SetAutomataType.
	 */
	public static int getHangulAutomataType(Context context) {
		SharedPreferences setting = context.getSharedPreferences(HANGUL_AUTOMATA_KEY, 0);
		int type = AUTOMATA_QWERTY; 
		if( setting.contains(HANGUL_AUTOMATA_TYPE) )
			type = setting.getInt(HANGUL_AUTOMATA_TYPE, AUTOMATA_QWERTY);		
		NaviInterface.SetAutomataType(type);
		return type;
	}
	
	/**
	 * Keyed by the host activity's simple class name, so each activity class keeps one candidate;
	 * the context argument only selects the preference file.
	 */
	public void saveRecentInputText(Context context, String type) {
		SharedPreferences setting = context.getSharedPreferences(RECENT_INPUTTEXT_KEY, 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(mHostActivity.getClass().getSimpleName(), type);
		editor.commit();
	}
	
	/**
	 * Returns null when nothing has been saved for this activity class.
	 */
	public String getRecentInputText(Context context) {
		SharedPreferences setting = context.getSharedPreferences(RECENT_INPUTTEXT_KEY, 0);
		String packageName = mHostActivity.getClass().getSimpleName();
		String type = null; 
		if( setting.contains(packageName) )
			type = setting.getString(packageName, null);		
		return type;
	}
	
	/**
	 * Saves non-empty recent text before clearing it, then resets composition state and hides the
	 * whole layout.
	 */
	public void hideCustomKeyboard() {
		String candi = recentInputText;
		if (!candi.equals("")) {
			saveRecentInputText(mHostActivity, candi);
		}
		recentInputText = "";
		// Hangul Automata 종료
		commitReset();
		mInputMethodLayout.setVisibility(View.GONE);
		mKeyboardView.setEnabled(false);
	}
	
    /**
     * The id must name an EditText in the host activity.
     */
    public void registerEditText(int resId)
    {
    	registerEditText((EditText) mHostActivity.findViewById(resId));
    }
	
    /**
     * Routes focus, click, long-click and touch on the field to the custom keyboard: gaining focus
     * shows it and losing focus hides it.
     */
    public void registerEditText(EditText edit)
    {
    	edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	if( hasFocus ) {
            		showCustomKeyboard(v);
            	}
            	else
            	{
            		hideCustomKeyboard();
            	}
            }
        });
     
        edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

         		showCustomKeyboard(v);
            }
        });
     
        edit.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {

               showCustomKeyboard(v);
      
               return true;
            }
        });
     
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // The field handles the touch with its input type set to TYPE_NULL, and its real
               // type is restored afterwards.
               EditText edittext = (EditText) v;
               int inputType = edittext.getInputType();
               edittext.setInputType(InputType.TYPE_NULL);
               edittext.onTouchEvent(event);
               edittext.setInputType(inputType);
               
               // On down and move events the caret follows the finger, and offsets beyond the text
               // length are ignored; returning true consumes the event.
               if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            	   int offset = getOffset(edittext,event);
            	   int textlength = edittext.getText().length();
            	   if(offset <= textlength)
            		   edittext.setSelection(offset);
               }
               
               return true;
            }
        });
        
        // Adds the flag that turns off suggestions for the field.
        edit.setInputType(edit.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }
    
    /**
     * Maps a touch point to a character offset by moving it into text coordinates, removing
     * padding and adding scroll. For example, x 130 with 30 px of left padding and no scroll lands
     * 100 px into the line. The layout then finds the line and the offset nearest that x, and it
     * must already exist.
     */
    public int getOffset(TextView textView, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        return layout.getOffsetForHorizontal(line, x);
    }
    
     
    /**
     * Switches to Korean (true) or alphabet (false) only when the automata is not already in that
     * mode, and toggles the mode to match; if no Korean keyboard has been built, the call returns
     * before toggling.
     */
    public void setCustomKeyboard(boolean kor){
    	if(mKeyboardView!=null){
    		Keyboard current = null;
    		if(kor){
	    		if(NaviInterface.IsAutomataKoreanMode()) return;
	    		current = mKoreanKeyboard;
    		}
    		else {
    			 if(!NaviInterface.IsAutomataKoreanMode()) return;
    			 if(mAlphabetKeyboard == null)
    		     	mAlphabetKeyboard = new GenericKeyboard(mHostActivity, R.xml.alphakey, 0, keyboardview_width, keyboardview_height);
    			 current = mAlphabetKeyboard;
    			 NaviInterface.FinishAutomataWithoutInput();
    		}
    		
    		if(current==null) return;
    		
    		mKeyboardView.setKeyboard(current);
    		NaviInterface.ToggleAutomataMode();
	    	if (current == mAlphabetKeyboard || current == mKoreanKeyboard) {
	    		current.setShifted(false);
	    	}
    	}
	}
}
