/*
 * Robolectric tests drive the app's movie library and its news screen through their real views, on
 * a fixed 360x640dp screen. Each test opens a screen, taps views, then waits on conditions over
 * the app's static state, such as AsyncMothodsClass.al_Movies, LibraryFragment.grid and
 * StreamingConstants.WV_VideoPlayer, before it checks counts, texts and visibilities. The static
 * helpers at the end build on one another: openGroup goes through openLibrary, and playFirstMovie
 * and clickImage find their targets through row and RecyclerView holders. This way every test
 * reaches a screen by the same taps a user makes.
 */
package com.dalroren.app;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroren.app.streaming.bean.MovieCategory;
import com.dalroren.app.streaming.bean.MovieLinksBean;
import com.dalroren.app.streaming.bean.NonRelNews;
import com.dalroren.app.streaming.constant.AsyncMothodsClass;
import com.dalroren.app.streaming.constant.StreamingConstants;
import com.dalroren.app.streaming.fragments.LibraryChaptersFragment;
import com.dalroren.app.streaming.fragments.LibraryFragment;
import com.dalroren.app.streaming.fragments.StreamingVideoFragment;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Movie library, playing and searching movies, and the video news screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MoviesNewsTest {

    /** The app's statics outlive a test as they outlive a screen; each test starts as a fresh process. */
    @Before
    public void freshProcess() {
        // The order of these resets does not matter. Nulling grid is what counts: without it,
        // openLibrary's wait could pass on a GridView left from an earlier test before the new one
        // exists.
        StreamingConstants.playingMovies = false;
        StreamingConstants.group = false;
        LibraryChaptersFragment.searchapi = false;
        LibraryFragment.grid = null;
    }

    /** Film icon → groups → a group's categories; a row pages in more, and an empty page stops it. */
    @Test
    public void browseLibraryAndPage() throws Exception {
        HomeActivity home = openGroup(0);
        // Two categories are expected in group 0's list once openGroup has returned. openGroup
        // only returns after the first category's row adapter and more-image are bound.
        assertEquals(2, chapters(home).LV_Chapters.getExpandableListAdapter().getGroupCount());
        MovieCategory first = AsyncMothodsClass.al_Movies.get(0);
        // A category's first page holds 4 movies, and one more page adds 2.
        assertEquals(4, first.getHolder().getBean().size());
        RecyclerView row = row(first);
        // Scrolling to the last item asks for the next page, so the holder grows from 4 to 6.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        AppRun.waitFor(() -> first.getHolder().getBean().size() == 6, 10000);
        // A second scroll to the end asks for another page, and this one is expected to be empty.
        // The flags waited on below are the state after that page. The count then stays 6 in both
        // the holder and the adapter.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        AppRun.waitFor(() -> first.image && !first.adapter.movieclass, 10000);
        AppRun.settle(500);
        assertEquals(6, first.getHolder().getBean().size());
        assertEquals(6, row.getAdapter().getItemCount());
    }

    /** A row scrolled to its end again while its next page is on its way gets that page once. */
    @Test
    public void rowPageArrivesOnce() throws Exception {
        openGroup(0);
        MovieCategory first = AsyncMothodsClass.al_Movies.get(0);
        RecyclerView row = row(first);
        // 10000 px is far past the end of a 4-item row, so this lands on the last item and starts
        // the next page.
        row.scrollBy(10000, 0);
        // Three back-and-forth nudges reach the row's end three more times while that page is
        // still pending.
        for (int i = 0; i < 3; i++) {
            row.scrollBy(-10, 0);
            row.scrollBy(10, 0);
        }
        // The wait accepts 6 or more, then settles. The exact check after it catches a page
        // appended twice, which would give 8 or more instead of 6.
        AppRun.waitFor(() -> first.getHolder().getBean().size() >= 6, 10000);
        AppRun.settle(500);
        assertEquals(6, first.getHolder().getBean().size());
    }

    /** A movie plays in the WebView with its category below; another movie switches; each view is counted. */
    @Test
    public void playMovieCountsViewsAndSwitches() throws Exception {
        HomeActivity home = openGroup(0);
        // The count is the server's string for the first movie. parseInt throws if the string is
        // not a plain integer.
        int before = Integer.parseInt(AsyncMothodsClass.al_Movies.get(0).getHolder().getBean().get(0).getCount());
        RecyclerView below = playFirstMovie(home);
        assertTrue(loaded().contains("youtube.com/embed/aaaaaaaa001"));
        assertEquals("Playing", text(below, 0, R.id.plyingNextBTN));
        // One tap adds one view, so a count of 41 before shows "Views/Count:42".
        assertEquals("Views/Count:" + (before + 1), text(below, 0, R.id.viewTxt));

        clickImage(below, 1);
        AppRun.waitFor(() -> loaded().contains("youtube.com/embed/aaaaaaaa002"), 5000);
        // Switching needs both parts: the new movie's button reads "Playing", and the old movie's
        // button is GONE.
        AppRun.waitFor(() -> "Playing".equals(text(below, 1, R.id.plyingNextBTN)) && below.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.plyingNextBTN).getVisibility() == View.GONE, 5000);

        // Back to the group (it reloads), and the same movie again: one view more.
        ArrayList<MovieCategory> shown = AsyncMothodsClass.al_Movies;
        // Going back reloads the group.
        home.onBackPressed();
        // The wait needs a new list object, not the old one refilled. It also needs moreIMG set
        // again, so that row() and playFirstMovie can find the rows.
        AppRun.waitFor(() -> AsyncMothodsClass.al_Movies != shown && AsyncMothodsClass.al_Movies.get(0).moreIMG != null, 10000);
        // The reloaded data already carries before+1, so the tap's count came back from the
        // server.
        assertEquals(String.valueOf(before + 1), AsyncMothodsClass.al_Movies.get(0).getHolder().getBean().get(0).getCount());
        RecyclerView again = playFirstMovie(home);
        assertEquals("Views/Count:" + (before + 2), text(again, 0, R.id.viewTxt));
    }

    /** Each tapped movie keeps the count the server returned when another movie is tapped. */
    @Test
    public void tappedMoviesKeepTheirCounts() throws Exception {
        HomeActivity home = openGroup(0);
        List<MovieLinksBean> movies = AsyncMothodsClass.al_Movies.get(0).getHolder().getBean();
        int second = Integer.parseInt(movies.get(1).getCount());
        // The first movie is tapped twice, once in playFirstMovie and once at the
        // clickImage(below, 0) call, so it ends at its count plus 2.
        String firstAgain = "Views/Count:" + (Integer.parseInt(movies.get(0).getCount()) + 2);
        RecyclerView below = playFirstMovie(home);
        // Trace with counts c0 and c1. Tap row 1 and it shows c1+1. Tap row 0 and it shows c0+2,
        // while row 1 must still read c1+1. Tap row 1 again and it shows c1+2, while row 0 must
        // still read c0+2.
        clickImage(below, 1);
        AppRun.waitFor(() -> ("Views/Count:" + (second + 1)).equals(text(below, 1, R.id.viewTxt)), 5000);
        clickImage(below, 0);
        AppRun.waitFor(() -> firstAgain.equals(text(below, 0, R.id.viewTxt)), 5000);
        assertEquals("Views/Count:" + (second + 1), text(below, 1, R.id.viewTxt));
        clickImage(below, 1);
        AppRun.waitFor(() -> ("Views/Count:" + (second + 2)).equals(text(below, 1, R.id.viewTxt)), 5000);
        assertEquals(firstAgain, text(below, 0, R.id.viewTxt));
    }

    /** Search results stay the matching movies after the looper has run: result rows do not page. */
    @Test
    public void searchResultsDoNotPage() throws Exception {
        HomeActivity home = openGroup(0);
        LibraryChaptersFragment chapters = chapters(home);
        ((EditText) home.findViewById(R.id.etSearch)).setText("phật");
        home.findViewById(R.id.searchImg).performClick();
        AppRun.waitFor(() -> chapters.LV_Chapters.getExpandableListAdapter().getGroupCount() == 1, 10000);
        MovieCategory found = (MovieCategory) chapters.LV_Chapters.getExpandableListAdapter().getGroup(0);
        // 1500 ms gives the looper time for any page request a result row might start. The 2
        // matches must then still be exactly 2, in the holder and in the adapter.
        AppRun.settle(1500);
        assertEquals(2, found.getHolder().getBean().size());
        assertEquals(2, row(found).getAdapter().getItemCount());
    }

    /** A search replaces the list with its matches; no match shows "no movies"; an empty search reloads. */
    @Test
    public void searchMoviesInGroup() throws Exception {
        HomeActivity home = openGroup(0);
        LibraryChaptersFragment chapters = chapters(home);
        EditText search = (EditText) home.findViewById(R.id.etSearch);
        search.setText("Huyền");
        home.findViewById(R.id.searchImg).performClick();
        // A match replaces the two categories with a single group.
        AppRun.waitFor(() -> chapters.LV_Chapters.getExpandableListAdapter().getGroupCount() == 1, 10000);
        MovieCategory found = (MovieCategory) chapters.LV_Chapters.getExpandableListAdapter().getGroup(0);
        assertEquals("Phim Truyện", found.getCategory_name());
        assertEquals("Huyền Trang Thỉnh Kinh", found.getHolder().getBean().get(0).getMovie());

        search.setText("không có phim này");
        home.findViewById(R.id.searchImg).performClick();
        // With no match, the list is hidden and the MovieTV view is shown instead.
        View noMovies = home.findViewById(R.id.MovieTV);
        AppRun.waitFor(() -> noMovies.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, chapters.LV_Chapters.getVisibility());

        // An empty query restores both categories and hides MovieTV again.
        search.setText("");
        home.findViewById(R.id.searchImg).performClick();
        AppRun.waitFor(() -> chapters.LV_Chapters.getVisibility() == View.VISIBLE
                && chapters.LV_Chapters.getExpandableListAdapter().getGroupCount() == 2, 10000);
        assertEquals(View.GONE, noMovies.getVisibility());
    }

    /** Home's news button opens the news; a tapped video plays; a day's row pages until an empty page. */
    @Test
    public void watchNews() throws Exception {
        HomeActivity home = AppRun.startHome();
        home.findViewById(R.id.NewsTab).performClick();
        // Robolectric records the started intent and does not launch it. The news screen is then
        // built from that same intent.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(NonRelegiousNewsActivity.class.getName(), next.getComponent().getClassName());
        NonRelegiousNewsActivity news = Robolectric.buildActivity(NonRelegiousNewsActivity.class, next).setup().get();
        AppRun.waitFor(() -> news.News_List1.getExpandableListAdapter() != null
                && news.News_List1.getExpandableListAdapter().getGroupCount() == 2, 10000);
        // The player inside the YouTube view records the video id, the start time and the playing
        // state, and the asserts below read them.
        YouTubePlayerView.RecordingPlayer player = ((YouTubePlayerView) news.findViewById(R.id.youtube_view)).getPlayer();
        RecyclerView hottest = (RecyclerView) news.findViewById(R.id.HottestList);
        // The hottest row is expected to hold 10 items as soon as the two day groups are shown.
        assertEquals(10, hottest.getAdapter().getItemCount());
        AppRun.waitFor(() -> ((RecyclerView) news.findViewById(R.id.BannerList)).getAdapter() != null, 10000);

        NonRelNews today = (NonRelNews) news.News_List1.getExpandableListAdapter().getGroup(0);
        AppRun.waitFor(() -> today.adapter != null, 5000);
        // A day's row is found through the parent of its more-image, the same way row() finds a
        // movie category's row.
        RecyclerView row = (RecyclerView) ((View) today.moreIMG.getParent()).findViewById(R.id.listnew);
        clickImage(row, 2);
        assertEquals("nnnnnnnn503", player.getVideoId());
        assertEquals(0, player.getStartTimeMillis());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, news.findViewById(R.id.youtube_view).getVisibility());
        // After a video is tapped, the static flag on the news activity is expected to be true.
        assertTrue(NonRelegiousNewsActivity.flag);

        clickImage(hottest, 1, R.id.hottestNews_IMG);
        assertEquals("nnnnnnnn502", player.getVideoId());
        assertEquals(0, player.getStartTimeMillis());

        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        // A day's page adds news until the holder holds 12. The next scroll is expected to bring
        // an empty page, after which paging stops.
        AppRun.waitFor(() -> today.getHolder().getBean().size() == 12, 10000);
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        AppRun.waitFor(() -> today.image && !today.adapter.movieclass, 10000);
        AppRun.settle(500);
        assertEquals(12, today.getHolder().getBean().size());
    }

    /** A category shows its news list; search replaces the days, no match says so, empty brings all back. */
    @Test
    public void newsCategoriesAndSearch() throws Exception {
        // This time the news screen is built directly, with no intent from home.
        NonRelegiousNewsActivity news = Robolectric.buildActivity(NonRelegiousNewsActivity.class).setup().get();
        AppRun.waitFor(() -> news.News_List1.getExpandableListAdapter() != null, 10000);
        ListView categories = (ListView) news.findViewById(R.id.CategoryList);
        news.findViewById(R.id.CategoryIMG).performClick();
        AppRun.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3, 10000);
        assertEquals(View.VISIBLE, categories.getVisibility());
        // A null view is enough here, because performItemClick selects the item at position 1 by
        // its position.
        categories.performItemClick(null, 1, 0);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.NewsList);
        AppRun.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null, 10000);
        assertEquals("Văn Hóa", ((TextView) news.findViewById(R.id.CategoryTV)).getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
        clickImage(list, 1);
        YouTubePlayerView.RecordingPlayer player = ((YouTubePlayerView) news.findViewById(R.id.youtube_view)).getPlayer();
        assertEquals("nnnnnnnn506", player.getVideoId());
        assertEquals(0, player.getStartTimeMillis());
        // Back from a category's list is expected to show the dated list again.
        news.onBackPressed();
        assertEquals(View.VISIBLE, news.News_List1.getVisibility());

        EditText search = (EditText) news.findViewById(R.id.etSearch);
        search.setText("Bản tin");
        news.findViewById(R.id.searchImg).performClick();
        // Three titles contain the query, so the flattened titles() count drops to 3.
        AppRun.waitFor(() -> titles(news).size() == 3, 10000);
        assertTrue(titles(news).contains("Bản tin tối 19/5"));

        search.setText("không có tin này");
        news.findViewById(R.id.searchImg).performClick();
        AppRun.waitFor(() -> news.findViewById(R.id.NoNewsTV).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, news.News_List1.getVisibility());

        search.setText("");
        // No search tap follows this. The test expects the emptied text by itself to bring back
        // all 13 titles across the days.
        AppRun.waitFor(() -> titles(news).size() == 13 && news.News_List1.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, news.findViewById(R.id.NoNewsTV).getVisibility());
    }

    // ---- helpers: taps and lookups through the app's own screens ----

    static HomeActivity openLibrary() throws Exception {
        // openLibrary taps the film icon, a static view on HomeActivity. It then waits for the
        // grid to show 3 groups.
        HomeActivity home = AppRun.startHome();
        HomeActivity.img_phim.performClick();
        AppRun.waitFor(() -> LibraryFragment.grid != null && LibraryFragment.grid.getAdapter() != null
                && LibraryFragment.grid.getAdapter().getCount() == 3, 10000);
        return home;
    }

    /**
     * openGroup opens the library, taps a group, and waits for its categories. It throws if
     * al_Movies is empty.
     */
    static HomeActivity openGroup(int position) throws Exception {
        HomeActivity home = openLibrary();
        GridView grid = LibraryFragment.grid;
        // getChildAt counts visible children, so it matches the adapter position only while the
        // grid is unscrolled.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        // chapters() returns null while another fragment still holds the container, so it is
        // checked before LV_Chapters is read.
        AppRun.waitFor(() -> chapters(home) != null && chapters(home).LV_Chapters.getExpandableListAdapter() != null, 10000);
        MovieCategory first = AsyncMothodsClass.al_Movies.get(0);
        AppRun.waitFor(() -> first.adapter != null && first.moreIMG != null, 10000);
        return home;
    }

    /** Taps the first movie of the group's first category; returns the category's list under the player. */
    static RecyclerView playFirstMovie(HomeActivity home) throws Exception {
        clickImage(row(AsyncMothodsClass.al_Movies.get(0)), 0);
        // The wait needs both the fragment swap and the static groupadap. Without groupadap, the
        // next wait's identity check could compare the list's adapter against null.
        AppRun.waitFor(() -> home.getFragmentManager().findFragmentById(R.id.container) instanceof StreamingVideoFragment
                && StreamingVideoFragment.groupadap != null, 10000);
        RecyclerView below = (RecyclerView) home.findViewById(R.id.youtubeMovieLIst);
        // Holder 0 must be laid out, so that text(below, 0, ...) right after this returns a real
        // value.
        AppRun.waitFor(() -> below.getAdapter() == StreamingVideoFragment.groupadap
                && below.findViewHolderForAdapterPosition(0) != null, 5000);
        return below;
    }

    /**
     * text returns null while the item at that position has no bound holder. Waits call
     * "...".equals(text(...)), so null counts as not ready rather than throwing.
     */
    static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * chapters returns the library list fragment in the container, or null when a different
     * fragment is there.
     */
    static LibraryChaptersFragment chapters(HomeActivity home) {
        Fragment f = home.getFragmentManager().findFragmentById(R.id.container);
        return f instanceof LibraryChaptersFragment ? (LibraryChaptersFragment) f : null;
    }

    /**
     * row needs the category's moreIMG to be bound first; openGroup waits for this on the first
     * category.
     */
    static RecyclerView row(MovieCategory category) {
        return (RecyclerView) ((View) category.moreIMG.getParent()).findViewById(R.id.listnew);
    }

    static void clickImage(RecyclerView list, int position) throws Exception {
        clickImage(list, position, R.id.img_movies);
    }

    /**
     * The row scrolls first, because findViewHolderForAdapterPosition returns null for items that
     * are not laid out. After the tap, the wait of 300 ms lets posted work from the click run
     * before callers assert.
     */
    static void clickImage(RecyclerView list, int position, int imageId) throws Exception {
        list.scrollToPosition(position);
        AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(imageId).performClick();
        AppRun.settle(300);
    }

    /**
     * loaded returns the data string of the last loadData call on the shared WebView, which the
     * player's URL checks search.
     */
    static String loaded() {
        return Shadows.shadowOf(StreamingConstants.WV_VideoPlayer).getLastLoadData().data;
    }

    /** The titles of the news in the dated list. */
    static List<String> titles(NonRelegiousNewsActivity news) {
        // titles gives an empty list while the dated list is hidden or has no adapter. That way
        // the no-match state counts as zero titles.
        List<String> out = new ArrayList<>();
        if (news.News_List1.getVisibility() != View.VISIBLE || news.News_List1.getExpandableListAdapter() == null) return out;
        for (int i = 0; i < news.News_List1.getExpandableListAdapter().getGroupCount(); i++) {
            NonRelNews day = (NonRelNews) news.News_List1.getExpandableListAdapter().getGroup(i);
            // Titles from every day are flattened in group order, then item order.
            for (int j = 0; j < day.getHolder().getBean().size(); j++) out.add(day.getHolder().getBean().get(j).getNewsTitle());
        }
        return out;
    }
}
