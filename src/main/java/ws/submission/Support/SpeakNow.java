/*
 * Reads a string aloud through Android's TextToSpeech engine. The constructor cleans the text with
 * filterString and passes it to speak, which creates the engine. Only once the engine reports
 * itself initialised are the speech rate, the end-of-utterance listener and the queued text set,
 * so speech starts some time after the constructor returns. stopSpeaking and destroy both act on
 * the engine that speak created.
 */
package ws.submission.Support;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Speaking starts from the constructor. The callback fires once per utterance, when it ends.
 */
@SuppressWarnings("deprecation")
public class SpeakNow {
    public interface Speaking {
        public void doneSpeaking();
    }

    public final Context context;
    public final Locale language;
    public final String words;
    public final Speaking speakingCallback;
    private boolean ready = false;
    private boolean allowed = false;

    private TextToSpeech tts;

    /**
     * Set to true by the constructor and cleared only by stopSpeaking; the end of an utterance
     * leaves it true.
     */
    private Boolean isSpeaking;

    File mediaFile;

    public SpeakNow(Context context, Locale language, String words, Speaking speakingCallback) {
        this.context = context;
        this.language = language;
        this.words = words;
        this.speakingCallback = speakingCallback;
        speak(filterString(words));
        // The flag is set after speak returns, but speech itself has not begun yet, because the
        // engine is still initialising.
        isSpeaking = true;
    }

    public Boolean isSpeaking() {
        return isSpeaking;
    }

    /**
     * Stops the engine only while the flag is set, so a second call does nothing.
     */
    public void stopSpeaking() {
        if (isSpeaking) {
            tts.stop();
            isSpeaking = false;
        }
    }

    /**
     * Replacements run in the order written. Asterisks are removed, and colons, underscores,
     * hyphens and the three space-padded marker strings become two spaces, so "a:b" becomes "a
     * b". Two single quotes become one double quote, and a backtick becomes a space.
     */
    public String filterString (String originalString) {
        String filteredString;
        String halfTab = " ۚ ";
        String word1 = " ۗ ";
        String word2 = " ۖ ";
        filteredString = originalString;
        // Appending "" turns a null argument into the text "null" rather than throwing.
        filteredString = filteredString + "";

            filteredString = filteredString
                    .replace("*", "")
                    .replace(":", "  ")
                    .replace(halfTab, "  ")
                    .replace(word1, "  ")
                    .replace(word2, "  ")
                    .replace(word2, "  ")
                    .replace(halfTab, "  ")
                    .replace(word1, "  ")
                    .replace("*", " ")
                    .replace(":", "  ")
                    .replace("_", "  ")
                    .replace("-", "  ")
                    .replace(",,", " ")
                    .replace(" Hereafter", " Here after")
                    .replace("''", "\"")
                    .replace("`", " ")
                    .replace("Jesus", "Geezus")
                    .replace("GOD", "God")
                    .replace("*", "Footnote");

        return filteredString;
    }

    @TargetApi(15)
    void speak(String text) {
        // The tts field is assigned before onInit can run, so the listener below can use it.
        tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The utterance ID must be present for the progress listener's onDone to be
                // reported; it is the same fixed ID for every utterance.
                HashMap<String, String> myHashAlarm = new HashMap();
                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_NOTIFICATION));
                // A rate of 0.8 speaks slower than the engine's normal rate of 1.0.
                tts.setSpeechRate(0.8f);
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        speakingCallback.doneSpeaking();
                    }

                    @Override
                    public void onError(String utteranceId) {
                    }
                });
                // QUEUE_ADD puts this text behind anything already queued on this engine instead
                // of interrupting it.
                tts.speak(filterString(text),
                        TextToSpeech.QUEUE_ADD,
                        myHashAlarm);
            }
            });
    }

    /**
     * Releases the engine. After this, stopSpeaking must not be called while the flag is still
     * set.
     */
    public void destroy() {
        tts.shutdown();
    }
}
