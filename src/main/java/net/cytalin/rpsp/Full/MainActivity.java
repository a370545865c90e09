/*
 * Hosts a four-page pager (home, calendar, reading, book list) driven by a row of tab views, and
 * routes Bible navigation between its fragments. onCreate parses the books XML into a map of id to
 * {name, count}, shares it with three fragments, then selects the today tab. Tab taps go through
 * open, which records the tab being left in a bounded back stack before selectTab switches page;
 * onBackPressed pops that stack. Chapter picks and bookmark changes arrive through the listener
 * interfaces and are forwarded to the reading and calendar fragments.
 */
package net.cytalin.rpsp.Full;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.cytalin.rpsp.Full.calendar.CalendarFragment;
import net.cytalin.rpsp.Full.home.HomeFragment;
import net.cytalin.rpsp.Full.bible.BibleBooksFragment;
import net.cytalin.rpsp.Full.bible.BibleReadFragment;
import net.cytalin.rpsp.Full.settings.Settings;

public class MainActivity extends FragmentActivity implements BibleBooksFragment.BibleBooksListener, BibleReadFragment.ReadListener {

    private BibleReadFragment todayFragment;
    private CalendarFragment calendarFragment;
    private HomeFragment homeFragment;
    private BibleBooksFragment bibleFragment;
    private ViewPagerScroll viewPager;
    private MainPagerAdapter pagerAdapter;
    private View selectedTab;
    /**
     * Tab view IDs to return to, oldest first; pushBackStack skips a repeat of the last entry and
     * keeps at most five.
     */
    private ArrayList<Integer> backStack = new ArrayList<Integer>();
    /**
     * Book id to {name, count}; the same map object is handed to the calendar, reading and
     * book-list fragments.
     */
    private Map<String, String[]> bookNames;

    /**
     * Each tab is a ViewGroup whose first child is a ToggleButton, except the today tab, whose
     * child is never toggled. Reselecting the current tab does nothing, except for the bible tab:
     * after a chapter opens, the bible tab stays selected while the reading page shows, so
     * selecting it again must still move the pager back to the book list. If the view is not
     * found, the highlight is skipped but the page switch still runs.
     */
    private void selectTab(int id) {
        View view = findViewById(id);
        if (view == null || (view != selectedTab || id == R.id.ll_bible)) {
            if (view != null) {
                if (selectedTab != null) {
                    if (selectedTab != findViewById(R.id.ll_today))
                        ((ToggleButton) ((ViewGroup) selectedTab).getChildAt(0)).setChecked(false);
                    selectedTab.setSelected(false);
                }
                if (view != findViewById(R.id.ll_today))
                    ((ToggleButton) ((ViewGroup) view).getChildAt(0)).setChecked(true);
                view.setSelected(true);
                selectedTab = view;
            }

            // Page indices must match MainPagerAdapter.getItem: 0 home, 1 calendar, 2 reading, 3
            // book list.
            switch (id) {
                case R.id.ll_today:
                    viewPager.setCurrentItem(2, false);
                    todayFragment.openDailyChapter(true);
                    break;
                case R.id.ll_calendar:
                    viewPager.setCurrentItem(1, false);
                    break;
                case R.id.ll_home:
                    viewPager.setCurrentItem(0, false);
                    homeFragment.updateProgress();
                    break;
                case R.id.ll_bible:
                    viewPager.setCurrentItem(3, false);
                    break;
                // Settings opens as its own activity and this one finishes, discarding the back
                // stack and fragments.
                case R.id.ll_settings:
                    Intent intent = new Intent(this, Settings.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onChapterSelected(String slug, String chapter) {
        onChapterSelectedMarked(slug, chapter, false);
    }

    /**
     * Marks the bible tab selected without checking its toggle, and pushes it so Back returns to
     * the book list; if no tab is selected yet, the highlight is left alone.
     */
    @Override
    public void onChapterSelectedMarked(String slug, String chapter, boolean marked) {
        View view = findViewById(R.id.ll_bible);
        if (selectedTab != null && selectedTab != view) {
            ((ToggleButton) ((ViewGroup) selectedTab).getChildAt(0)).setChecked(false);
            selectedTab.setSelected(false);
            ((ToggleButton) ((ViewGroup) view).getChildAt(0)).setChecked(false);
            view.setSelected(true);
            selectedTab = view;
        }

        pushBackStack(R.id.ll_bible);
        todayFragment.loadChapter(slug, chapter, marked);
        viewPager.setCurrentItem(2, false);
    }

    /**
     * Example: with [home, calendar], pushing calendar changes nothing, pushing bible gives [home,
     * calendar, bible]; a sixth distinct entry drops the oldest.
     */
    public void pushBackStack(int id) {
        int count = backStack.size();
        if (count == 0) {
            backStack.add(id);
        } else if (count > 0 && backStack.get(count - 1) != id) {
            backStack.add(id);
        }

        if (backStack.size() > 5) {
            backStack.remove(0);
        }
    }

    @Override
    public void onBookmarkChanged(String slug, String chapter, boolean checked) {
        calendarFragment.setDayChecked(slug, chapter, checked);
    }

    /**
     * An active text selection in the reader is cleared first. Otherwise the last stacked tab is
     * reselected through selectTab rather than open, so going back does not push again; only an
     * empty stack falls through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (todayFragment.isSelectionActive()) {
            todayFragment.resetActionBar();
        } else {
            int count = backStack.size();
            if (count > 0) {
                selectTab(backStack.get(count - 1));
                backStack.remove(count -1);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        bookNames = new HashMap<String, String[]>();
        XmlResourceParser parser = getResources().getXml(R.xml.books);
        int type = -1;
        // Type starts at -1, so the first pass only advances the parser. Each book start tag adds
        // its id, name and count; a parser exception ends the loop and keeps the books read so
        // far.
        while (type != XmlResourceParser.END_DOCUMENT) {
            try {
                if (type == XmlResourceParser.START_TAG && parser.getName().equals("book")) {
                    bookNames.put(parser.getAttributeValue(null, "id"), new String[] {
                            parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "count")
                    });
                }
                type = parser.next();
            } catch (Exception e) {
                break;
            }
        }
        parser.close();

        homeFragment = new HomeFragment();
        calendarFragment = new CalendarFragment();
        calendarFragment.setChapterMap(bookNames);
        todayFragment = new BibleReadFragment();
        todayFragment.setBookMap(bookNames);
        bibleFragment = new BibleBooksFragment();
        bibleFragment.setBooks(bookNames);

        viewPager = (ViewPagerScroll) findViewById(R.id.rl_content);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setAllowScroll(false);
        // A limit above the four pages keeps every fragment instantiated, so selectTab and the
        // listener callbacks can call any fragment held in the fields.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setClipChildren(true);

        // Must follow pager setup, since selectTab moves the pager and opens today's chapter.
        selectTab(R.id.ll_today);
    }

    /**
     * Returns the instances built in onCreate; positions must match the indices used in selectTab
     * and onChapterSelectedMarked.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return homeFragment;
                case 1:
                    return calendarFragment;
                case 2:
                    return todayFragment;
                case 3:
                    return bibleFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    @Override
    protected void onResume() {
        // Looks up a drawable named calendar_ plus the day of month, for example calendar_7 on the
        // 7th, for the today tab icon.
        Drawable drawable = getResources().getDrawable(getResources().getIdentifier("calendar_"+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                "drawable", getPackageName()));
        ImageView tab_today = (ImageView) findViewById(R.id.iv_today);
        if (drawable != null) {
            tab_today.setImageDrawable(drawable);
        }

        // Today's chapter is reopened only when the today tab is current or none is selected yet.
        if (selectedTab == null || (selectedTab != null && selectedTab == findViewById(R.id.ll_today))) {
            todayFragment.openDailyChapter(false);
        }

        super.onResume();
    }

    /**
     * Click handler for the tab views: the tab being left is pushed first so Back returns to it.
     */
    public void open(View v) {
        if (selectedTab != null) {
            pushBackStack(selectedTab.getId());
        }
        selectTab(v.getId());
    }

}
