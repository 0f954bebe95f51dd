/*
 * Plays a list of audio files streamed from a base URL in full screen, using a VideoView with a
 * MediaController whose next and previous buttons step through the list. onCreate reads the URL,
 * list, index and start time from the launching intent, then prepareToPlay builds the URI, shows a
 * loading dialog and starts playback once the player is prepared. Progress is kept per track title
 * as a fraction of the track's duration in AppPreferences. savePosition writes it on pause and
 * before each track change, and the prepared callback reads it back only for the first track
 * opened. finish hands the current position back to the caller.
 */
package ws.submission.Audios;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import ws.submission.AppPreferences;
import ws.submission.R;

public class FullScreenAudioPlayerActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	MediaController mediaController;
	VideoView videoView = null;
	String title;
	Uri audio;
	String fileUrl = "";
	ArrayList<String> mData = null;
	String baseURLString;
	int position = 0;
	int currentTime = 0;
	private ProgressDialog progressDialog;
	ImageView artwork;
	private TextView titleTextView;
	private AppPreferences appPreferences;
	Boolean firstStart = true;
	private Drawable drawable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_audio_player);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			currentTime = extras.getInt("currentTime", 0);
			baseURLString = extras.getString("baseURLString");
			mData = extras.getStringArrayList("list");
			position = extras.getInt("position");
		}
		videoView = (VideoView) findViewById(R.id.videoView);
		artwork = (ImageView) findViewById(R.id.imageView);
		titleTextView = (TextView) findViewById(R.id.title);

		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The first listener given to setPrevNextListeners serves the next button and the second
		// serves the previous button, so they map to playNext and playPrevious in that order.
		mediaController.setPrevNextListeners(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				playNext();
			}}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playPrevious();
			}
		});
		appPreferences = new AppPreferences(this);
		
		prepareToPlay();
	}

	public void playNext(){
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		savePosition();
		videoView.stopPlayback();
		// Saved progress is restored only for the first track opened, never after next or
		// previous; the next track starts at its beginning.
		firstStart = false;
		currentTime = 0;
		
			// Past the last entry the index wraps to 0, so with three entries position 2 goes to
			// 0.
			if (position < (mData.size() - 1)) {
				position++;
			}else {
				position = 0;
			}
		
		prepareToPlay();
	}
	

	public void playPrevious(){
		savePosition();
		videoView.stopPlayback();
		firstStart = false;
		currentTime = 0;
		// At index 0 the index stays put, so the first track restarts instead of wrapping to the
		// end of the list.
		if (position != 0) {
			position--;
		}
		prepareToPlay();
	}
	
	public void prepareToPlay() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		fileUrl = baseURLString + "/" + mData.get(position);
		// Turns HTML-escaped "&amp;" in list entries back into "&" before parsing the URI.
		fileUrl = fileUrl.replaceAll("&amp;", "&");
		audio = Uri.parse(fileUrl);
		title = mData.get(position);
		// Drops the last four characters for the displayed title, so "intro.mp3" becomes "intro";
		// this title is also the key under which progress is saved and read.
		title = title.substring(0, title.length() - 4);
		title = title.replaceAll("&amp;", "&");
		progressDialog = ProgressDialog.show(this, "Loading", "Loading "
				+ title, true);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// A stored fraction is turned into milliseconds, so 0.25 of a 200000 ms track
				// seeks to 50000; a nonzero start time passed in the intent skips this lookup.
				if (currentTime == 0 && firstStart) {
					Float progress = appPreferences
							.getProgressForFileName(title);
					int duration = videoView.getDuration();
					currentTime = (int) (progress * duration);
				}
				videoView.start();
				videoView.seekTo(currentTime);
				getImageBackground();
				titleTextView.setText(title);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
		videoView.setOnCompletionListener(this);

		videoView.setMediaController(mediaController);
		videoView.setVideoURI(audio);
	}

	/**
	 * Picks the background by testing the title with AudiosListFragment's checks in order: sura
	 * first, then study, then everything else.
	 */
	private void getImageBackground() {
		if (AudiosListFragment.isSura(title)) {
			drawable = this.getResources().getDrawable(R.drawable.audio_is_sura);
		} else if (AudiosListFragment.isStudy(title)) {
			drawable = this.getResources().getDrawable(R.drawable.audio_is_study);
		} else {
			drawable = this.getResources().getDrawable(R.drawable.audio_is_other);
		}
		videoView.setBackground(drawable);
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// Returns the playback position in milliseconds so the caller can carry on from the same
		// point.
		data.putExtra("currentTime", videoView.getCurrentPosition());
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Finishing a track moves on to the next one, so the list loops. The finished track
		// starts from its beginning the next time it is opened.
		String finished = title;
		// The title is captured first because playNext replaces it. The reset to 0 comes
		// afterwards because playNext's savePosition would otherwise overwrite it with the
		// finished track's near-complete fraction.
		playNext();
		appPreferences.setProgressForFileName(finished, 0f);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Keep the window fullscreen
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onPause() {
		savePosition();
		super.onPause();

	}

	/**
	 * Stores position divided by duration under the current title, so 30000 of 120000 ms saves
	 * 0.25; onPrepared reads this key back on a later first start.
	 */
	public void savePosition() {
		int currentPosition = videoView.getCurrentPosition();
		float duration = videoView.getDuration();
		Float percent = currentPosition / duration;
		Log.v("Saveing position", videoView.getCurrentPosition() + "/ "
				+ videoView.getDuration() + "=" + percent);
		appPreferences.setProgressForFileName(title, percent);
	}
}
