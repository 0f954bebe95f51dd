/*
 * Shows one filtered list of audio files read from a web directory page. onCreateView sets up the
 * background, the drawer button and the list, then starts a background task that fetches the page.
 * getAllFiles cuts mp3 file names out of the page's list items and keeps those that match the mode
 * given to newInstance, and onPostExecute attaches an AudiosAdapter on the UI thread. Tapping a
 * row opens the full-screen player with the whole list, the tapped position and the base URL. The
 * mode is read in onCreate, before the task starts, because the filter depends on it.
 */
package ws.submission.Audios;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import ws.submission.ControllerActivity;
import ws.submission.R;
import ws.submission.Support.BitmapUtility;

public class AudiosListFragment extends Fragment {

    private String pageHTML;
    ArrayList<String> audioArrayList;
    private String[] webArray;
    private String baseURLString;
    private TextView title;
    private ListView listView;
    private ImageView mediaBackground;
    private Button buttonMainMenu;
    private AudiosAdapter adapter;
    private String mode;


    public static AudiosListFragment newInstance(String mode) {

        AudiosListFragment fragment = new AudiosListFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only when the first two characters are both digits, as in "12 Title.mp3". It
     * returns false at the first non-digit, and the input needs at least two characters.
     */
    public static boolean isStudy(String someString) {

        boolean isStudy = false;
        String studyIndicator = someString.substring(0, 2);
        char[] numbers = studyIndicator.toCharArray();

        //  if first two characters are numbers then we know its a study
        for (char number : numbers) {

            if (!Character.isDigit(number)) {

                return isStudy;
            }

            isStudy = true;
        }

        return isStudy;
    }

    /**
     * Only the first four characters are matched, so any name starting with "Sura" matches, "Surah
     * 2.mp3" included, because the rest is cut off before the word-boundary test. "sura" in lower
     * case does not match, and the input needs at least four characters.
     */
    public static boolean isSura(String someString) {

        String suraIndicator = someString.substring(0, 4);
        boolean isSura = suraIndicator.matches("(.*)(\\b)Sura(\\b)(.*)");


        return isSura;
    }

    /**
     * A name cannot start with both "Sura" and two digits. So for names of at least four
     * characters, the Recitation, Studies and Other filters place each name in exactly one group.
     */
    public static boolean isOther(String someString) {

        if (!isSura(someString) && !isStudy(someString)) {

            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing mode stays null. getAllFiles then falls through to its last branch, which
            // is the Other filter.
            mode = args.getString("mode", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        mediaBackground = (ImageView) rootView.findViewById(R.id.mediaBackground);
        mediaBackground.setImageBitmap(BitmapUtility.getBitmap("media_background", getResources(), 250, getActivity()));

        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The drawer belongs to ControllerActivity, reached through its static fields, and
                // is toggled open or closed.
                if (ControllerActivity.mDrawerList.isShown()) {

                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);

                } else {

                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listView2);
        baseURLString = "http://www.media-library.example/audios";
        // The list stays empty until the task finishes. The click listener below only fires once
        // rows exist, and that is after the adapter has been set.
        new DownloadFilesTask().execute(baseURLString);

        listView.setClickable(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent audioIntent = new Intent(getActivity(), FullScreenAudioPlayerActivity.class);
                audioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                audioIntent.putExtra("currentTime", 0);
                audioIntent.putExtra("baseURLString", baseURLString);
                // The player receives the same list the adapter shows, so position indexes the
                // same entry there.
                audioIntent.putExtra("list", audioArrayList);
                audioIntent.putExtra("position", position);
                getActivity().startActivity(audioIntent);
            }
        });

        return rootView;
    }


    /**
     * Both the fetch and the parsing run in doInBackground. onPostExecute only builds the adapter.
     */
    private class DownloadFilesTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... urlStringArray) {

            // Only the first URL passed to execute is fetched.
            HttpGet get = new HttpGet(urlStringArray[0]);
            ResponseHandler<String> handler = new ResponseHandler<String>() {

                public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {

                    HttpEntity entity = response.getEntity();

                    if (entity != null) {

                        return EntityUtils.toString(entity);
                    }

                    return null;

                }// end of 'handleResponse' method

            };

            HttpClient client = new DefaultHttpClient();
            pageHTML = null;

            try {

                // The request is made once. A response without a body or an exception leaves
                // pageHTML null.
                pageHTML = client.execute(get, handler);

            } catch (ClientProtocolException cpe) {

                cpe.printStackTrace();

            } catch (IOException ioe) {

                ioe.printStackTrace();
            }
            // The client is shut down after the single request, whether it succeeded or failed.
            client.getConnectionManager().shutdown();

            try {

                // Without a page the list is left unset and no adapter is made.
                if (pageHTML != null) audioArrayList = getAllFiles(pageHTML);

            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }

            // The returned page serves onPostExecute only as a success signal; the parsed list is
            // already in audioArrayList.
            return pageHTML;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(String result) {

            // Runs on the UI thread, the only place where the list view may be touched. Nothing is
            // shown without a page, or once the fragment has left its activity.
            if (result == null || getActivity() == null) return;
            // The adapter is built on audioArrayList itself, not a copy, so changes made through
            // the adapter change that list.
            adapter = new AudiosAdapter(getActivity(), R.layout.view_video_list, audioArrayList, baseURLString);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The page is split on "<li>" and the first two pieces are skipped: the text before the first
     * item and the first item itself. Each later piece is cut from two characters past its first
     * "=", which skips the '=' and an opening quote, up to and including the first "mp3". For
     * example, `<a href="Sura%201.mp3">…` yields "Sura%201.mp3", which decodes to "Sura 1.mp3".
     */
    public ArrayList<String> getAllFiles(String pageHTMLString) throws UnsupportedEncodingException {

        Integer startingRange;
        String singleAudioTitleHTML;
        ArrayList<String> audioTitleArrayList = new ArrayList<String>();
        webArray = pageHTMLString.split("<li>");

        for (Integer f = 2; f < webArray.length; f++) {

            singleAudioTitleHTML = webArray[f];
            startingRange = singleAudioTitleHTML.indexOf("=");
            singleAudioTitleHTML = singleAudioTitleHTML.substring(startingRange + 2);

            Integer endingRange = singleAudioTitleHTML.indexOf("mp3");
            // An entry that is not an mp3 file, such as a folder, is skipped.
            if (endingRange == -1) continue;
            singleAudioTitleHTML = singleAudioTitleHTML.substring(0, endingRange + 3);

            // decode URL escapes such as %20 in the file name
            singleAudioTitleHTML = URLDecoder.decode(singleAudioTitleHTML, "UTF-8");

            // A name that appears more than once on the page is added only once, and the check is
            // made after decoding.
            if (!audioTitleArrayList.contains(singleAudioTitleHTML)){

                // Each mode is compared with the constant on the left, so a null mode reaches the
                // final Other branch without a null check.
                if("All".equals(mode)) {

                    audioTitleArrayList.add(singleAudioTitleHTML);

                }else if ("Recitation".equals(mode)) {


                    if(isSura(singleAudioTitleHTML)){

                        audioTitleArrayList.add(singleAudioTitleHTML);
                    }
                }else if ("Studies".equals(mode)) {


                    if(isStudy(singleAudioTitleHTML)){

                        audioTitleArrayList.add(singleAudioTitleHTML);
                    }
                }else {

                    if(isOther(singleAudioTitleHTML)) {

                        audioTitleArrayList.add(singleAudioTitleHTML);
                    }
                }
            }
        }

        return audioTitleArrayList;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Redrawing the rows makes getView read each file's stored progress again, so the bars
        // show what was saved while another screen was in front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
            listView.refreshDrawableState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        adapter.clear();
        adapter.addAll(audioArrayList);
    }
}
