/*
 * Turns typed or spoken text into a run of per-letter sound clips. At creation, a SoundPool is
 * filled with one clip per letter a–z, one for space and one shared clip for every other
 * character, and each clip's length is measured once. Text reaches the edit field by typing or
 * through the speech recognizer's result. Playback starts on the keyboard's Done action or when
 * the window regains focus holding new text. A background thread then plays each character's clip
 * and sleeps for that clip's length, so the clips play one after another instead of overlapping.
 */
package com.dralevan.android.r2d2translator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TranslateActivity extends Activity {

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult to pick
	 * out the speech recognizer's reply.
	 */
	protected static final int RESULT_SPEECH = 1;
	protected static final String DEF_LOCALE = "en_US";
	private ImageButton btnSpeak;
	private TextView editText;
	private SoundPool soundpool;
	/**
	 * Upper limit on how many streams the SoundPool plays at once; playback here only starts a new
	 * clip after the previous one's measured length has passed.
	 */
	private Integer MAX_STREAMS = 30;
	private AdView adView;
	private String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * Keys are exactly the characters checkChar can return (a–z, space and '*'), so every lookup
	 * during playback finds an entry.
	 */
	private Map<Character, Sound> listaCharSound = new HashMap<Character, Sound>();
	/**
	 * Text most recently sent to playback; comparing against it stops a focus change from
	 * replaying the same message.
	 */
	private String lastMessage = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // Sounds are loaded before the UI is built, so the map is full before any listener can
        // trigger playback.
        inicializarSoundpool(getApplicationContext());
		loadTranslateUI();
	}

	private void loadTranslateUI() {
		setContentView(R.layout.activity_translate);
		// Create the adView
	    adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

	    // Lookup the root RelativeLayout that hosts the ad
	    RelativeLayout layout = findViewById(R.id.RelativeLayout1);
	    // Add the adView to it
	    adView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	    layout.addView(adView);
	    // Initiate a generic request to load it with an ad
	    adView.loadAd(new AdRequest());
		
		editText = findViewById(R.id.editText1);
		// Alpha runs from 0 to 255, so 80 leaves the field's background about one third opaque.
		editText.getBackground().setAlpha(80);
		
		
        editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false for other actions lets the framework apply its default handling.
				boolean handled = false;
				if(actionId == EditorInfo.IME_ACTION_DONE){
		            translateMessage(null);
		            handled = true;
				}
				return handled;
			}
		        
        });

		btnSpeak = findViewById(R.id.btnSpeak);
		btnSpeak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

				
				 // getLanguage yields only the language part of the locale, e.g. "en" for en_US,
				 // and that is what gets passed as the recognizer's language.
				 String locale = Locale.getDefault().getLanguage().toString();
				 
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                if (locale != null) {
                  intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);
                } else {
                  intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, DEF_LOCALE);
                }
	 
				try {
					// Both are cleared before launching so that any recognized text counts as new
					// for notLastNorEmpty, even if it matches the previous message.
					lastMessage = "";
					editText.setText("");
					startActivityForResult(intent, RESULT_SPEECH);
				} catch (ActivityNotFoundException a) {
					Toast t = Toast.makeText(getApplicationContext(),
							"Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT);
					t.show();
				}
			}

		});
	}
	
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	    if (hasFocus && notLastNorEmpty()) {
	    	editText.invalidate();
	    	translateMessage(null);
	    }
	}

	private boolean notLastNorEmpty() {
		return editText.getText().toString()!=null && editText.getText().toString().length() > 0 && !lastMessage.equals(editText.getText().toString());
	}

	/**
	 * Puts the recognizer's first candidate, its best match, into the edit field without playing
	 * it; playback follows from onWindowFocusChanged once this activity regains focus.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    case RESULT_SPEECH: {
	        if (resultCode == RESULT_OK && null != data) {
	 
	            ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	            editText.setText(text.get(0));
	 
	        }
	        break;
	    }
	 
	    }
	}

	/**
	 * Takes a View so it can act as a click handler; internal callers pass null. Playback runs on
	 * a separate thread so the sleeps do not block the UI thread, and each call starts its own
	 * thread.
	 */
	public void translateMessage(View view) {
		String message = editText.getText().toString();
		lastMessage = message;
		// Copies the characters into a final array so the anonymous thread works on a snapshot of
		// the text.
		final char[] stringArray = message.toCharArray();
		// Plays each character's sound in turn, waiting for it to finish
		Thread thread = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < stringArray.length; i++) {
					// Example: "Hi!" becomes 'h', 'i', '*', so the '!' plays the shared clip.
					char letter = checkChar(Character.toLowerCase(stringArray[i]));
					// Arguments are left and right volume 1, priority 1, no loop (0) and normal
					// speed (1.0).
					soundpool.play(listaCharSound.get(letter).getPoolSound(), 1, 1, 1, 0, 1);
					long duracion = listaCharSound.get(letter).getDuration();
					SystemClock.sleep(duracion);
				}
			}
		};

		// start thread
		thread.start();

	}
	
	/**
	 * Shows the about string as a long toast; the View parameter lets it serve as a click handler.
	 */
	public void showAbout(View view) {
		Context context = getApplicationContext();
		CharSequence text = getString(R.string.about);
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	@Override
	protected void onDestroy() {
		soundpool.release();
		super.onDestroy();
	}

	/**
	 * For each entry, soundpool.load returns the pool's sample id used by play, and the raw
	 * resource id is kept so Sound can measure the clip's length.
	 */
	private void inicializarSoundpool(Context context) {
		soundpool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		listaCharSound.put(' ', new Sound(' ',R.raw.silence,soundpool.load(context, R.raw.silence, 0),context));
		listaCharSound.put('a', new Sound('a',R.raw.a,soundpool.load(context, R.raw.a, 0),context));
		listaCharSound.put('b', new Sound('b',R.raw.b,soundpool.load(context, R.raw.b, 0),context));
		listaCharSound.put('c', new Sound('c',R.raw.c,soundpool.load(context, R.raw.c, 0),context));
		listaCharSound.put('d', new Sound('d',R.raw.d,soundpool.load(context, R.raw.d, 0),context));
		listaCharSound.put('e', new Sound('e',R.raw.e,soundpool.load(context, R.raw.e, 0),context));
		listaCharSound.put('f', new Sound('f',R.raw.f,soundpool.load(context, R.raw.f, 0),context));
		listaCharSound.put('g', new Sound('g',R.raw.g,soundpool.load(context, R.raw.g, 0),context));
		listaCharSound.put('h', new Sound('h',R.raw.h,soundpool.load(context, R.raw.h, 0),context));
		listaCharSound.put('i', new Sound('i',R.raw.i,soundpool.load(context, R.raw.i, 0),context));
		listaCharSound.put('j', new Sound('j',R.raw.j,soundpool.load(context, R.raw.j, 0),context));
		listaCharSound.put('k', new Sound('k',R.raw.k,soundpool.load(context, R.raw.k, 0),context));
		listaCharSound.put('l', new Sound('l',R.raw.l,soundpool.load(context, R.raw.l, 0),context));
		listaCharSound.put('m', new Sound('m',R.raw.m,soundpool.load(context, R.raw.m, 0),context));
		listaCharSound.put('n', new Sound('n',R.raw.n,soundpool.load(context, R.raw.n, 0),context));
		listaCharSound.put('o', new Sound('o',R.raw.o,soundpool.load(context, R.raw.o, 0),context));
		listaCharSound.put('p', new Sound('p',R.raw.p,soundpool.load(context, R.raw.p, 0),context));
		listaCharSound.put('q', new Sound('q',R.raw.q,soundpool.load(context, R.raw.q, 0),context));
		listaCharSound.put('r', new Sound('r',R.raw.r,soundpool.load(context, R.raw.r, 0),context));
		listaCharSound.put('s', new Sound('s',R.raw.s,soundpool.load(context, R.raw.s, 0),context));
		listaCharSound.put('t', new Sound('t',R.raw.t,soundpool.load(context, R.raw.t, 0),context));
		listaCharSound.put('u', new Sound('u',R.raw.u,soundpool.load(context, R.raw.u, 0),context));
		listaCharSound.put('v', new Sound('v',R.raw.v,soundpool.load(context, R.raw.v, 0),context));
		listaCharSound.put('w', new Sound('w',R.raw.w,soundpool.load(context, R.raw.w, 0),context));
		listaCharSound.put('x', new Sound('x',R.raw.x,soundpool.load(context, R.raw.x, 0),context));
		listaCharSound.put('y', new Sound('y',R.raw.y,soundpool.load(context, R.raw.y, 0),context));
		listaCharSound.put('z', new Sound('z',R.raw.z,soundpool.load(context, R.raw.z, 0),context));
		listaCharSound.put('*', new Sound('*',R.raw.alt,soundpool.load(context, R.raw.alt, 0),context));
	}

	/**
	 * Links one character to its raw resource, its SoundPool sample id and its length in
	 * milliseconds, which sets how long the playback loop waits before the next character.
	 */
	class Sound {
		private char letter;
		private int rawSound;
		private int poolSound;
		private long duration;

		Sound(char letter, int rawSound, int poolSound, Context context) {
			this.letter = letter;
			this.rawSound = rawSound;
			this.poolSound = poolSound;
			this.duration = getSoundDuration(rawSound, context);
		}

		/**
		 * Opens the clip in a MediaPlayer only to read its length, then releases it; getDuration
		 * returns a negative value when the length is unknown, and 250 ms is used instead.
		 */
		private long getSoundDuration(int rawSound, Context context) {
			MediaPlayer mp = MediaPlayer.create(context, rawSound);
			long duration = mp.getDuration();
			mp.release();
			if (duration<0)
				return 250;
			else
				return duration;
		}

		public char getLetter() {
			return letter;
		}

		public void setLetter(char letter) {
			this.letter = letter;
		}

		public int getRawSound() {
			return rawSound;
		}

		public void setRawSound(int rawSound) {
			this.rawSound = rawSound;
		}

		public int getPoolSound() {
			return poolSound;
		}

		public void setPoolSound(int poolSound) {
			this.poolSound = poolSound;
		}

		public long getDuration() {
			return duration;
		}

		public void setDuration(long duration) {
			this.duration = duration;
		}
	}

	/**
	 * Keeps lower-case a–z and space and turns anything else into '*'. Callers lower-case first,
	 * so upper-case ASCII letters map to their own clips. Digits, punctuation and accented letters
	 * all get the '*' clip, since their lower-case forms fall outside a–z.
	 */
	private char checkChar(char c) {
		switch (c) {
		case 'a':
			return c;
		case 'b':
			return c;
		case 'c':
			return c;
		case 'd':
			return c;
		case 'e':
			return c;
		case 'f':
			return c;
		case 'g':
			return c;
		case 'h':
			return c;
		case 'i':
			return c;
		case 'j':
			return c;
		case 'k':
			return c;
		case 'l':
			return c;
		case 'm':
			return c;
		case 'n':
			return c;
		case 'o':
			return c;
		case 'p':
			return c;
		case 'q':
			return c;
		case 'r':
			return c;
		case 's':
			return c;
		case 't':
			return c;
		case 'u':
			return c;
		case 'v':
			return c;
		case 'w':
			return c;
		case 'x':
			return c;
		case 'y':
			return c;
		case 'z':
			return c;
		case ' ':
			return c;
		default:
			return '*';
		}
	}

}
