/*
 * Shows a list of videos read from a web directory page. On creation, a background task fetches
 * the page, getAllFiles pulls the mp4 names out of it, and onPostExecute attaches a VideosAdapter
 * over those names. Tapping a row opens FullScreenVideoPlayerActivity with the whole list, the
 * tapped index and the base URL. The main menu button opens or closes the navigation drawer
 * through ControllerActivity's static fields, choosing by whether the drawer list is currently
 * shown.
 */
package ws.submission.Videos;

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

public class VideosListFragment extends Fragment {
    private VideosAdapter adapter;
    private ListView listView;
    private String pageHTML;
    ArrayList<String> videoArrayList;
    private String baseURLString;
    private ImageView mediaBackground;
    private Button buttonMainMenu;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_video_list, container, false);

        mediaBackground = (ImageView) rootView.findViewById(R.id.mediaBackground);
        mediaBackground.setImageBitmap(BitmapUtility.getBitmap("media_background", getResources(), 250, getActivity()));

        buttonMainMenu = (Button)rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listView2);

        // The same base string is fetched here and passed to the player, which adds "/" and a file
        // name to it.
        baseURLString = "http://www.media-host.example/downloads/videos";
        // The list and the adapter are filled in later, so the list view stays empty until the
        // task completes.
        new DownloadFilesTask().execute(baseURLString);

        listView.setClickable(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent videoIntent = new Intent(getActivity(), FullScreenVideoPlayerActivity.class);
                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                videoIntent.putExtra("currenttime", 0);
                videoIntent.putExtra("baseURLString", baseURLString);
                // The row index matches the list index because the adapter shows this same list in
                // the same order.
                videoIntent.putExtra("list", videoArrayList);
                videoIntent.putExtra("position", position);
                getActivity().startActivity(videoIntent);
            }
        });
        return rootView;
    }

    // Extracts the decoded .mp4 file names from the directory listing's <li> entries, skipping the first two.
    public ArrayList<String> getAllFiles(String webString) throws UnsupportedEncodingException {
        ArrayList<String> fileList = new ArrayList<String>();
        // Index 0 is the text before the first <li>, so starting at 2 also skips the first entry.
        String[] webArray = webString.split("<li>");
        for (Integer i = 2; i < webArray.length; i++) {
            String fileName = webArray[i];
            Integer startingRange = fileName.indexOf("=");
            // Skips the "=" and the character after it. In a piece like
            // =&quot;My%20Talk.mp4&quot;&gt;, the text is cut just past "mp4" to give
            // "My%20Talk.mp4", which then decodes to "My Talk.mp4".
            fileName = fileName.substring(startingRange + 2);
            Integer endingRange = fileName.indexOf("mp4");
            // An entry that is not an mp4 file, such as a folder, is skipped.
            if (endingRange == -1) continue;
            fileName = fileName.substring(0, endingRange+3);
            fileName = URLDecoder.decode(fileName, "UTF-8");
            // A repeated name is kept only once, in the position where it first appeared.
            if (!fileList.contains(fileName)) {
                fileList.add(fileName);
            }
        }
        return fileList;
    }

    private class DownloadFilesTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpGet pageGet = new HttpGet(params[0]);
            ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
                public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                    HttpEntity entity = response.getEntity();
                    return entity != null ? EntityUtils.toString(entity) : null;
                }
            };
            HttpClient httpClient = new DefaultHttpClient();
            pageHTML = null;
            try {
                // The request is made once. A response without a body or an exception leaves
                // pageHTML null.
                pageHTML = httpClient.execute(pageGet, responseHandler);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The client is used for only this one request, so its connections are released here.
            httpClient.getConnectionManager().shutdown();

            try {
                // Without a page the list is left unset and no adapter is made.
                if (pageHTML != null) videoArrayList = getAllFiles(pageHTML);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return pageHTML;
        }
        protected void onProgressUpdate(Integer... progress) {
        }
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the adapter can be attached here. Nothing is shown without
            // a page, or once the fragment has left its activity.
            if (result == null || getActivity() == null) return;
            adapter = new VideosAdapter(getActivity(),R.layout.view_video_list, videoArrayList, baseURLString);
            listView.setAdapter(adapter);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
            listView.refreshDrawableState();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.clear();
        adapter.addAll(videoArrayList);
    }
}
