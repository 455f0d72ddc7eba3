/*
 * Drives the first screens of frame setup as a staged animation within one activity. onCreate
 * wires the buttons and registers WifiChangedReceiver for supplicant and Bluetooth broadcasts, and
 * onDestroy unregisters it. The setup button first calls startStage2, which slides the layout up,
 * swaps the button label and rebinds the button to open AddFrameSearch. Once setupStage3 has shown
 * the network prompt, setPromptText enables the button only while an SSID is known and Bluetooth
 * is on. When the supplicant starts associating, LoadTask shows a progress bar until an SSID
 * appears, then restores the prompt.
 */
package com.pelsara.pixo.activity.navigation;

import android.animation.Animator;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.bluetooth.Bluetooth;
import com.pelsara.pixo.listener.SimpleAnimatorListener;
import com.pelsara.pixo.util.Internet;
import com.pelsara.pixo.util.S;

/**
 * Add a new frame.
 *
 */
public class AddFrame extends BaseActivity {
	/**
	 * Stage transitions run for this many milliseconds; the setupScreen flash uses half of it, 350
	 * ms in and 350 ms out.
	 */
	private static final long ANIMATION_DURATION = 700;

	/**
	 * Last SSID and Bluetooth state rendered by setPromptText, used to skip redundant updates;
	 * both are null until the first render.
	 */
	private String prevSSID;
	private Boolean prevBluetooth;

	private BroadcastReceiver receiver;
	private IntentFilter filter;

	private Internet internet;
	private Bluetooth bluetooth;

	private Button setupBtn;
	private ImageView setupScreen;
	private TextView prompt2;
	private ProgressBar progress;
	private AsyncTask<Void, Void, Void> loadTask;
	private TextView promptText;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides out to the right, the reverse of the entry slide set up in onCreate.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle extras = getIntent().getExtras();
		setContentView(R.layout.activity_add_frame);
		final FrameLayout layout = (FrameLayout) findViewById(R.id.main_content);

		if (extras != null) {
			if (extras.getBoolean("animate")) {
				// Width is zero before the first layout pass, so the offset waits for it; the
				// listener removes itself so the slide runs once. Example: a width of 1080 places
				// the content 1080 px to the right, then it animates back to 0.
				layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						layout.setTranslationX(layout.getWidth());
						layout.animate().translationX(0);
					}
				});
			}
		}


		final TextView back = (TextView) findViewById(R.id.btn_back_secondary);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		final TextView skip = (TextView) findViewById(R.id.btn_skip);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddFrame.this, Home.class));
			} 
		}); 

		if (extras != null) {
			// The skip shortcut to Home is offered only when the caller passed from_signup as
			// true.
			if (extras.getBoolean("from_signup")) {
				skip.setVisibility(View.VISIBLE);
			}
		}

		setupBtn = (Button) findViewById(R.id.btn_setup);
		setupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startStage2();
			}
		});

		loadTask = new LoadTask();

      /* Receive notifications on wireless changes. */
		filter = new IntentFilter();
		receiver = new WifiChangedReceiver();
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver reacts from creation onward,
		// not only after a stage change.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void startStage2() {
		final TextView welcomeText = (TextView) findViewById(R.id.welcome);
		final ImageView frameBox = (ImageView) findViewById(R.id.frame_box);
		final FrameLayout prompt = (FrameLayout) findViewById(R.id.prompt_layout);
		promptText = (TextView) findViewById(R.id.prompt);
		setupScreen = (ImageView) findViewById(R.id.btn_setup_screen);

		internet = Internet.getInstance(this);
		bluetooth = Bluetooth.getInstance();
		// Both frameBox and prompt move up by three quarters of the welcome text height; for
		// example, 200 px gives 150 px.
		int dist = (welcomeText.getHeight() * 3) / 4;

		// With no SSID reported, the prompt switches to the unconnected text.
		if (internet.getSSID() == null) {
			promptText.setText(getString(R.string.addframe_prompt_unconnected));
		}

		welcomeText.animate().alpha(0).setDuration(ANIMATION_DURATION);
		frameBox.animate().translationY(-dist).setDuration(ANIMATION_DURATION);
		promptText.animate().alpha(1).setDuration(ANIMATION_DURATION);
		prompt.animate().translationY(-dist).setDuration(ANIMATION_DURATION);

		// The label changes in onAnimationEnd, when setupScreen is fully visible, and the fade-out
		// then uncovers the new text.
		setupScreen.animate().alpha(1).setDuration(ANIMATION_DURATION / 2).setListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setupBtn.setText(S.get("addframe_btn_setup_2"));
				setupScreen.animate().alpha(0).setDuration(ANIMATION_DURATION / 2);
			}
		});

		// Replaces the stage-one listener, so a second tap opens AddFrameSearch instead of
		// rerunning startStage2; CLEAR_TOP drops activities above an existing AddFrameSearch.
		setupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				/* Start the next activity */
				Intent intent = new Intent(AddFrame.this, AddFrameSearch.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	private void setupStage3() {
		prompt2 = (TextView) findViewById(R.id.prompt_2);
		final TextView buttonText = (TextView) findViewById(R.id.choose_network);
		progress = (ProgressBar) findViewById(R.id.wifi_connection_progress);

		// Must follow the prompt2 lookup, since setPromptText returns early while prompt2 is null.
		setPromptText();

		buttonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});

		promptText.animate().alpha(0).setDuration(ANIMATION_DURATION);
		prompt2.animate().alpha(1).setDuration(ANIMATION_DURATION);
		// Starts the choose-network link one own height lower, so it rises into place as it fades
		// in.
		buttonText.setTranslationY(buttonText.getHeight());
		buttonText.animate().alpha(1).translationY(0).setDuration(ANIMATION_DURATION);

		setupScreen.animate().alpha(1).setDuration(ANIMATION_DURATION / 2).setListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setupBtn.setText(S.get("addframe_btn_setup_3"));
				setupScreen.animate().alpha(0).setDuration(ANIMATION_DURATION / 2);
			}
		});

		setupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* Start the next activity */
				startActivity(new Intent(AddFrame.this, AddFrameSearch.class));
			}
		});
	}

	private void setPromptText() {
		// Does nothing until startStage2 has set internet and setupStage3 has set prompt2, so
		// broadcasts arriving earlier change nothing.
		if (internet == null || prompt2 == null)
			return;

		String ssid = internet.getSSID();
		boolean bluetoothEnabled = bluetooth.isEnabled();

      /* Have we changed the network? */
		if (prevSSID != null) {
			if (prevSSID.equals(ssid) && prevBluetooth != null && prevBluetooth == bluetoothEnabled)
				return;
		}

		prevSSID = ssid;
		prevBluetooth = bluetoothEnabled;

		// Setup is allowed only with both a network and Bluetooth; otherwise the button is greyed
		// out and disabled.
		if (ssid != null && bluetoothEnabled) {
			setupBtn.setTextColor(Color.BLACK);
			setupBtn.setEnabled(true);
			prompt2.setText(Html.fromHtml(S.get("addframe_prompt_2", ssid), Html.FROM_HTML_MODE_LEGACY));
		} else {
			setupBtn.setTextColor(Color.GRAY);
			setupBtn.setEnabled(false);
			prompt2.setText(S.get("addframe_prompt_2_unconnected"));
		}
	}

   /** This is in charge of handling wifi connectivity changes. */
	private class WifiChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
				// Only the ASSOCIATING transition starts the wait, and only once internet exists;
				// executing an AsyncTask that is already running throws, and the catch swallows
				// that, leaving the current wait in place.
				if (SupplicantState.isValidState(newState) && newState == SupplicantState.ASSOCIATING && internet != null) {
					/* Errors while starting the wait task are ignored. */
					try {
						if (loadTask != null)
							loadTask.execute();
						if (progress != null) 
							progress.setVisibility(View.VISIBLE);
						if (prompt2 != null) 
							prompt2.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
						//ignore
					}
				}
				// resets the text to match the current state
				setPromptText();
			}
			else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// Bluetooth toggles only refresh the prompt and never start the wait task.
				setPromptText();
			}
		}
	}

	/* This is in charge of handling wait time for wireless association. */
	private class LoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... params) {
			/* Wait for association sequence to complete. */
			while (internet.getSSID() == null) ;
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			if (progress != null) 
				progress.setVisibility(View.INVISIBLE);
			if (prompt2 != null) 
				prompt2.setVisibility(View.VISIBLE);
			// Runs after the progress bar is hidden and prompt2 shown, so the prompt reflects the
			// newly joined SSID.
			setPromptText();
			// An AsyncTask instance runs at most once, so a fresh one is stored for the next
			// association broadcast.
			loadTask = new LoadTask();
		}
	}
}
