/*
 * Plays a list of video files in a full-screen VideoView, starting at the index passed in the
 * intent. Each file's URL is the base URL, a slash and the file name. Next and previous buttons
 * step through the list, and completing a video moves on to the next one. How far each title has
 * been watched is stored in AppPreferences as a fraction of its length, on pause and before every
 * skip. Only the first video resumes from that fraction. When the activity finishes, the current
 * playback position is returned as its result.
 */
package ws.submission.Videos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import ws.submission.AppPreferences;
import ws.submission.R;

public class FullScreenVideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {
    private AppPreferences appPreferences;
    VideoView videoView = null;
    String fileUrl = "";
    String title;
    String baseURLString;
    ArrayList<String> mData = null;
    int position = 0;
    int duration = 0;
    int currenttime = 0;
    MediaController mediaController;
    Button btn;
    private ProgressDialog progressDialog;
    /**
     * True until the first skip or completion. While it is true, onPrepared may resume from saved
     * progress.
     */
    Boolean firstStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_player);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both currenttime and position default to 0 when the extra is absent.
            currenttime = extras.getInt("currenttime", 0);
            baseURLString = extras.getString("baseURLString");
            mData = extras.getStringArrayList("list");
            position = extras.getInt("position");
        }
        videoView = (VideoView) findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The first listener handles the next button and the second the previous button, so the
        // order matters.
        mediaController
                .setPrevNextListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playNext();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playPrevious();
                            }
                        }
                );
        appPreferences = new AppPreferences(this);
        prepareToPlay();
    }

    public void playNext() {
        savePosition();
        videoView.stopPlayback();
        // Clearing firstStart stops onPrepared from restoring saved progress for later items,
        // which start at their beginning.
        firstStart = false;
        currenttime = 0;

        // Wraps around to the start: with three videos, position 2 moves to 0.
        if (position < mData.size() - 1)
            position++;
        else
            position = 0;
        prepareToPlay();
    }

    public void playPrevious() {
        savePosition();
        videoView.stopPlayback();
        firstStart = false;
        currenttime = 0;

        // At the first video, the position stays at 0, so that video is reloaded from its start.
        if (position != 0)
            position--;
        prepareToPlay();
    }

    public void prepareToPlay() {
        // For example, the name "A &amp; B.mp4" gives the base URL followed by "/A & B.mp4".
        fileUrl = baseURLString + "/" + mData.get(position);
        fileUrl = fileUrl.replaceAll("&amp;", "&");
        Uri video = Uri.parse(fileUrl);
        title = mData.get(position);
        // Drops the last four characters, so "Intro.mp4" becomes "Intro". This is the key under
        // which progress is saved and read.
        title = title.substring(0, title.length() - 4);
        title = title.replaceAll("&amp;", "&");
        // The dialog cannot be cancelled and stays up until onPrepared dismisses it.
        progressDialog = ProgressDialog.show(this, "Loading", "Loading " + title, true);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // With a saved fraction of 0.25 and a duration of 200000 ms, playback resumes at
                // 50000 ms.
                if (currenttime == 0 && firstStart) {
                    Float progress = appPreferences.getProgressForFileName(title);
                    int duration = videoView.getDuration();
                    currenttime = (int)(progress * duration);
                }
                progressDialog.dismiss();
                videoView.start();
                // The seek follows start, so playback begins at the chosen point.
                videoView.seekTo(currenttime);
            }
        });
        videoView.setOnCompletionListener(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // The position is in milliseconds.
        data.putExtra("currenttime", videoView.getCurrentPosition());
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The finished video starts from its beginning the next time it is opened.
        String finished = title;
        playNext();
        appPreferences.setProgressForFileName(finished, 0f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full-screen mode is applied again after every configuration change.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        // The position is saved before pausing, while the view still reports it.
        savePosition();
        videoView.pause();
        super.onPause();
    }

    public void savePosition () {
        int currentPosition = videoView.getCurrentPosition();
        // Duration is held as a float so the division keeps the fraction: 30000 / 120000 gives
        // 0.25 rather than an integer result of 0.
        float duration = videoView.getDuration();
        Float percent = currentPosition/duration;
        Log.v("Saving position", videoView.getCurrentPosition() + "/ " + videoView.getDuration() + "=" + percent);
        appPreferences.setProgressForFileName(title, percent);
    }
}
