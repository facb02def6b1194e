package com.wellero.taiwan.spritetext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import com.wellero.taiwan.Natives;

// The box for typed text (the nickname): echoes what is typed back to the game.
// The setters may be called from the GL thread: what changes the view is posted to the UI thread.
public class EchoEditText extends EditText {

	private volatile boolean mChangable = true;	// may setMode change the input mode

	public EchoEditText(Context context) {
		super(context);
		setSingleLine(true);
		setVisibility(View.GONE);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				Natives.getTextEdit(s.toString());
			}
		});
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// the IME's action (no event) or the enter key's release: the key down is only consumed
				if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
					Natives.nativeTextEnter(KeyEvent.KEYCODE_ENTER, KeyEvent.ACTION_UP);
					hide();
				}
				return true;
			}
		});
	}

	public void setEnable(final boolean enable) {
		post(new Runnable() {
			public void run() {
				if (enable) {
					setVisibility(View.VISIBLE);
					requestFocus();
					imm().showSoftInput(EchoEditText.this, InputMethodManager.SHOW_IMPLICIT);
				} else {
					hide();
				}
			}
		});
	}

	public void setChangable(boolean change) {
		mChangable = change;
	}

	// mode: an android.text.InputType value
	public void setMode(final int mode) {
		if (!mChangable) return;
		post(new Runnable() {
			public void run() {
				setInputType(mode);
			}
		});
	}

	// the engine's text, in the charset of Natives.getNickName
	public void setText(byte[] text) {
		final String s;
		try {
			s = new String(text, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			Log.e("EchoEditText", "KSC5601", e);
			return;
		}
		post(new Runnable() {
			public void run() {
				setText(s);
				setSelection(length());
			}
		});
	}

	public void setMaxTextSize(final int size) {
		post(new Runnable() {
			public void run() {
				setFilters(new InputFilter[] { new InputFilter.LengthFilter(size) });
			}
		});
	}

	private void hide() {
		setVisibility(View.GONE);
		imm().hideSoftInputFromWindow(getWindowToken(), 0);
	}

	private InputMethodManager imm() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
