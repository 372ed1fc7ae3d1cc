/*
 * Collects a serial as four five-character text fields and, once every field is long enough,
 * records the automatic certification as done. In onCreate, each field is set up so that a fifth
 * character, or an IME search/send/done action, moves focus to the next field. The last field's
 * action and the OK button both run checkSerial. checkSerial compares lengths only and shows a
 * result dialog. Confirming success saves the certification flag through the application object,
 * broadcasts CERTIFICATION within the package and closes the screen. Back is ignored, so the
 * screen closes only through that success path or the navigation receiver.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.autoCertification;

// ▽FM+
@SuppressWarnings("unused")
public class FMPSerialInputActivity extends FMActivity
{
	@SuppressWarnings("unused")
	public static final String TAG = "AMAP";

	private ANaviApplication m_gApp;
	private Activity m_MainActivity;
	private Context m_Context = null;
	
	private TextView   m_txtSerialOK;
    private LinearLayout m_layoutSerialOK;
    
	private EditText m_editSerial1  = null;
    private EditText m_editSerial2  = null;
    private EditText m_editSerial3  = null;
    private EditText m_editSerial4  = null;

	// ▽FM+ Broadcast
	BroadcastReceiver menuManagerReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Any of the three navigation actions closes this screen; every other action is
			// ignored.
			String strAction = intent.getAction();
    		if (strAction.equals("GO_MENU_SETTING") || strAction.equals("GO_MAIN_MENU") || strAction.equals("GO_MAIN_MAP"))
    		{
    			finish();
    		}
		}
	};
	// △FM+		
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmp_serial_input);

        m_MainActivity = this;
        m_Context = this;
        // The cast requires the application class to be ANaviApplication; checkSerial uses m_gApp
        // to load and save the certification info.
        m_gApp = (ANaviApplication) getApplicationContext();

        m_txtSerialOK = (TextView) findViewById(R.id.fmp_txt_serial_ok);
        m_layoutSerialOK = (LinearLayout) findViewById(R.id.fmp_layout_serial_ok);
        m_layoutSerialOK.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// ▽シリアルチェック
				checkSerial();
				// △シリアルチェック
			}
		});
        
        // Press dims the label and swaps in the selected background; release restores both.
        // Returning false leaves the event unconsumed, so the click listener above still fires and
        // runs checkSerial.
        m_layoutSerialOK.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_txtSerialOK.setAlpha(0.4f);
					m_layoutSerialOK.setBackgroundResource(R.mipmap.s_button_sel);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					m_txtSerialOK.setAlpha(1f);
					m_layoutSerialOK.setBackgroundResource(R.mipmap.s_button_nor);
				}
				
				return false;
			}
		});
        
        m_editSerial1 = (EditText) findViewById(R.id.fmp_edit_serialtext1);
        // The text is set before the watcher is attached on the next statement, so this does not
        // fire afterTextChanged. The watcher dereferences m_editSerial2, which is only assigned
        // further down, so attaching it first would reach a null field.
        m_editSerial1.setText("ASDFG");
        m_editSerial1.addTextChangedListener(new TextWatcher()
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Focus advances only when the length is exactly 5. Typing the fifth character
				// moves to field 2; deleting back to 4 leaves focus here.
				if (m_editSerial1.getText().toString().length() == 5)
				{
					m_editSerial2.requestFocus();
				}
			}
		});
        
        m_editSerial1.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Search, send and done all act as "next". Returning true consumes the action so
				// the keyboard skips its default handling; any other action id returns false and
				// keeps it.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE)
                {
					m_editSerial2.requestFocus();
                    return true;
                }
				
				return false;
			}
		});
        
        m_editSerial2 = (EditText) findViewById(R.id.fmp_edit_serialtext2);
        // Set before its watcher for the same reason as field 1, since m_editSerial3 is still null
        // at this point.
        m_editSerial2.setText("HJKLL");
        m_editSerial2.addTextChangedListener(new TextWatcher()
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Same rule as field 1: exactly five characters hands focus to field 3.
				if (m_editSerial2.getText().toString().length() == 5)
				{
					m_editSerial3.requestFocus();
				}
			}
		});
        
        m_editSerial2.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE)
                {
					m_editSerial3.requestFocus();
                    return true;
                }
				
				return false;
			}
		});
        
        m_editSerial3 = (EditText) findViewById(R.id.fmp_edit_serialtext3);
        // Set before its watcher so the prefill does not move focus to the not-yet-assigned
        // m_editSerial4.
        m_editSerial3.setText("QWERT");
        m_editSerial3.addTextChangedListener(new TextWatcher()
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if (m_editSerial3.getText().toString().length() == 5)
				{
					m_editSerial4.requestFocus();
				}
			}
		});
        
        m_editSerial3.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE)
                {
					m_editSerial4.requestFocus();
                    return true;
                }
				
				return false;
			}
		});
        
        m_editSerial4 = (EditText) findViewById(R.id.fmp_edit_serialtext4);
        m_editSerial4.setText("YUIOP");
        // The last field has no field to advance to, so its watcher does nothing; checking waits
        // for an editor action or the OK button.
        m_editSerial4.addTextChangedListener(new TextWatcher()
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
        
        m_editSerial4.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Unlike the first three fields, the last field submits instead of moving focus.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE)
                {
					// ▽シリアルチェック
					checkSerial();
					// △シリアルチェック
					
                    return true;
                }
				
				return false;
			}
		});
    }
	
	private boolean checkSerial()
    {
    	// A field fails only when it is shorter than five characters; content is not inspected.
    	// Example: lengths 5, 5, 4, 5 take this branch, show the error dialog and return false.
    	if (m_editSerial1.getText().toString().length() < 5 || 
    		m_editSerial2.getText().toString().length() < 5 || 
    		m_editSerial3.getText().toString().length() < 5 || 
    		m_editSerial4.getText().toString().length() < 5)
    	{
	        // The error dialog only dismisses itself, leaving the typed text in place for
	        // correction.
	        new SweetNoAniAlertDialog(m_Context, 3)
	        .setTitleText((String) getResources().getString(R.string.fmp_txt_serial_input_title3))
	        .setContentText((String) getResources().getString(R.string.fmp_txt_serial_input_error)) 
	        .setConfirmText((String) getResources().getString(R.string.string_comfirm)) 
	        .showCancelButton(false) 
	        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() 
	            {														
					@Override
					public void onClick(SweetNoAniAlertDialog sDialog) 
					{					
						sDialog.dismiss();						
					}
	            }) 
	            .show(); 
	        // Returned as soon as the dialog is shown; nothing is saved on this path.
	        return false;
    	}
    	else
    	{
	        new SweetNoAniAlertDialog(m_Context, 3)
	        .setTitleText((String) getResources().getString(R.string.fmp_txt_serial_input_title3))
	        .setContentText((String) getResources().getString(R.string.fmp_txt_serial_input_ok)) 
	        .setConfirmText((String) getResources().getString(R.string.string_comfirm)) 
	        .showCancelButton(false) 
	        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() 
	            {														
					@Override
					public void onClick(SweetNoAniAlertDialog sDialog) 
					{					
						sDialog.dismiss();
						
						// Certification is stored only when the user presses confirm on the
						// success dialog, not when the dialog appears. The info is read, flagged
						// and written back as one object.
						autoCertification info = m_gApp.getCertificationInfoforAuto(m_Context);
						info.setM_bIsCertification(true);
	
						m_gApp.saveCertificationInfoforAuto(m_Context, info);
						
						// Sent after the save so that receivers reading the stored info see the
						// flag. setPackage limits delivery to this app's receivers.
						Intent broadCastIntent = new Intent();
                    	broadCastIntent.setAction("CERTIFICATION");
                    	broadCastIntent.setPackage(getPackageName());
                    	sendBroadcast(broadCastIntent); 
                    	
                    	finish();
					}
	            }) 
	            .show(); 
	        // Returns true as soon as the success dialog is shown, before the user confirms and
	        // before anything is saved.
	        return true;
    	}
    }

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
    protected void onStart() 
    {
        super.onStart();
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }

	/**
	 * Not calling super keeps the back key from finishing the activity.
	 */
	@Override
	public void onBackPressed() {
		// 戻るキーは無視する
	}
}
// △FM+
