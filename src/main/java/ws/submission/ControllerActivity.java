package ws.submission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ws.submission.Adhan.AdhanService;
import ws.submission.Audios.AudiosViewPagerFragment;
import ws.submission.Calculator.ZakatFragment;
import ws.submission.EventsCalendar.EventsListFragment;
import ws.submission.Qiblah.QiblahFragmentCompass;
import ws.submission.Quran.QuranMainFragment;
import ws.submission.Salat.Daily.DailySalatViewPagerFragment;
import ws.submission.Salat.Monthly.MonthlySalatTimesListFragment;
import ws.submission.Settings.SettingsFragment;
import ws.submission.Videos.VideosListFragment;

/**
 * The launcher activity and the host of every screen: each screen replaces frame_container, and
 * the navigation drawer lists the top-level ones. The drawer and its list are static so the
 * screens' Menu buttons can reach them.
 */
public class ControllerActivity extends Activity {
    public static DrawerLayout mDrawerLayout;
    public static ListView mDrawerList;

    /**
     * The verse the next sura screen scrolls to; 0 once it has scrolled.
     */
    private static Integer goToVerse;

    private static final String[] navMenuTitles = { "Salat Times", "Monthly Salat Times", "Qiblah",
            "Quran", "Audio", "Video", "Events Calendar", "Zakat Calculator", "Settings" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, navMenuTitles));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToFragment(getFragmentForMenuItem(position));
                mDrawerList.setItemChecked(position, true);
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });
        if (savedInstanceState == null) {
            // The daily salat screen opens first, with nothing to go back to.
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new DailySalatViewPagerFragment()).commit();
        }
    }

    /**
     * The adhan alarm hands its intent to the running activity; the daily salat screen reads its
     * extra when it resumes, and is brought in front when another screen is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra(AdhanService.KEY_PREFS_SHOULD_RECITE_ADHAN, false)
                && !(getFragmentManager().findFragmentById(R.id.frame_container) instanceof DailySalatViewPagerFragment))
            goToFragment(getFragmentForMenuItem(0));
    }

    private Fragment getFragmentForMenuItem(int position) {
        switch (position) {
            case 0:
                return new DailySalatViewPagerFragment();
            case 1:
                return new MonthlySalatTimesListFragment();
            case 2:
                return new QiblahFragmentCompass();
            case 3:
                return new QuranMainFragment();
            case 4:
                return new AudiosViewPagerFragment();
            case 5:
                return new VideosListFragment();
            case 6:
                return new EventsListFragment();
            case 7:
                return new ZakatFragment();
            default:
                return new SettingsFragment();
        }
    }

    /**
     * Replaces the screen with fragment; back returns to the screen before, which names the
     * back stack entry as the screens do.
     */
    public void goToFragment(Fragment fragment) {
        Fragment lastFragment = getFragmentManager().findFragmentById(R.id.frame_container);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(lastFragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.controller, menu);
        return true;
    }

    public void hideSoftKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public static Integer getGoToVerse() {
        return goToVerse;
    }

    public static void setGoToVerse(Integer verse) {
        goToVerse = verse;
    }
}
