/*
 * Drives the app under Robolectric from the splash screen against the stub server and checks each
 * screen against the same stub content file. The tests cover feed rows and their layouts, section
 * lists with paging and refresh, article details with font size, sharing and video, search, and
 * the menu. Expected values always come from stubs/server/content.json through json() and
 * articles(), so the tests follow whatever that file holds. Rows are found by adapter position
 * after big() forces a tall layout. Screens opened by taps are checked through the started intent
 * with next(), chosen() or AppFlow.follow().
 */
package com.tornevik.jaffaoc.jaffaoc;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.tornevik.jaffaoc.jaffaoc.app.AppController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric supplies the Android framework and its shadows, so the activities run inside the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Each feed row must show its entry's title and category name. Every row except video rows is
     * tapped and must open news_details with the entry's id and text extras. The first row is then
     * opened for real, and its article's play button is expected to be hidden.
     */
    @Test
    public void homeFeedShowsConfigRowsAndRowTapOpensDetails() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        List<JSONObject> news = json("news");
        RecyclerView list = feed(main);
        assertEquals(news.size(), list.getAdapter().getItemCount());
        for (int p = 0; p < news.size(); p++) {
            JSONObject n = news.get(p);
            View row = row(list, p);
            assertEquals(n.getString("title"), text(row, R.id.textView));
            assertEquals(n.getString("catname"), text(row, R.id.cat_name));
            // Video rows (inc 2000) open the player instead; the layout test covers them.
            if (n.getInt("inc") == 2000) continue;
            // Even positions are tapped on rx and odd ones on textView, so both click targets are
            // covered.
            row.findViewById(p % 2 == 0 ? R.id.rx : R.id.textView).performClick();
            Intent i = next(main, news_details.class);
            assertEquals(n.getInt("id"), i.getIntExtra("id", -1));
            for (String k : Arrays.asList("title", "dates", "subject", "html", "youtubeid")) {
                assertEquals(k, n.getString(k), i.getStringExtra(k));
            }
        }
        row(list, 0).findViewById(R.id.rx).performClick();
        news_details d = AppFlow.follow(main, news_details.class);
        assertEquals(news.get(0).getString("title"), text(root(d), R.id.title));
        assertEquals(View.GONE, d.findViewById(R.id.playvideo).getVisibility());
    }

    /**
     * Edits the saved config, not the stub file, so only MainActivity instances built afterwards
     * see the change.
     */
    @Test
    public void feedOfAnUnknownRowKindOrOfNoRowsStillOpens() throws Exception {
        AppFlow.startFromSplash();
        Context app = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject(new function().readFromFile(app));
        // inc 7 matches no row kind: row 0 must render without a textView while row 1 still shows
        // normally.
        config.getJSONArray("news").getJSONObject(0).put("inc", 7);
        new function().writeToFile(config.toString(), app);
        RecyclerView list = feed(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
        assertNull(row(list, 0).findViewById(R.id.textView));
        assertEquals(json("news").get(1).getString("title"), text(row(list, 1), R.id.textView));

        // An empty news array must give an adapter with zero items rather than a crash.
        new function().writeToFile("{\"news\":[],\"Categ\":[]}", app);
        assertEquals(0, feed(Robolectric.buildActivity(MainActivity.class).setup().visible().get()).getAdapter().getItemCount());
    }

    @Test
    public void feedRowLayoutFollowsIncAndCatid() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        List<JSONObject> news = json("news");
        RecyclerView list = feed(main);
        int video = -1;
        for (int p = 0; p < news.size(); p++) {
            int inc = news.get(p).getInt("inc"), cat = news.get(p).getInt("catid");
            // Expected layout per inc: 1, 2 and 3 give news_item, news_item2 and news_item3; 4 and
            // 10 share news_item4; 2000 is the video row. For 9 the section layout is picked by
            // catid, e.g. catid 36 gives news_item53 and any other catid but 40 gives news_item5.
            int layout = inc == 1 ? R.layout.news_item : inc == 2 ? R.layout.news_item2
                    : inc == 3 ? R.layout.news_item3 : inc == 4 || inc == 10 ? R.layout.news_item4
                    : inc == 2000 ? R.layout.news_item_video : inc != 9 ? 0
                    : cat == 40 ? R.layout.news_item52 : cat == 36 ? R.layout.news_item53 : R.layout.news_item5;
            View row = row(list, p);
            // Layouts are compared through the class-and-id tree from shape(), since a bound row
            // carries no layout id to compare.
            assertEquals("row " + p, shape(main.getLayoutInflater().inflate(layout, list, false)), shape(row));
            // Section rows and inc 10 rows must hide their category bar.
            if (inc == 9 || inc == 10) assertEquals(View.GONE, row.findViewById(R.id.catlayout).getVisibility());
            if (inc == 2000) video = p;
        }
        // Uses the last video row seen; its tap must start playvideo, whose WebView URL ends with
        // the row's youtubeid.
        row(list, video).findViewById(R.id.rx).performClick();
        playvideo player = AppFlow.follow(main, playvideo.class);
        String id = news.get(video).getString("youtubeid");
        assertEquals(id, player.getIntent().getStringExtra("youtubeid"));
        assertTrue(shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl().endsWith(id));
    }

    @Test
    public void newsDetailsShowsArticleFontsShareAndVideo() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        JSONObject a = null, h = null;
        for (JSONObject n : json("news")) {
            // Section rows search their catid; other rows ask for catid -2, so a match is expected
            // only from sections. The first article with a non-empty youtubeid is kept together
            // with its header row h.
            for (JSONObject x : articles(n.getInt("inc") == 9 ? n.getInt("catid") : -2, null)) {
                if (a == null && !x.getString("youtubeid").isEmpty()) { a = x; h = n; }
            }
        }
        CatActivity cat = section(main, h);
        ListView lv = cat.findViewById(R.id.mNewsList);
        int id = a.getInt("id");
        // Articles arrive from the stub server in the background, so the list is polled until the
        // chosen id appears.
        AppFlow.idleUntil(() -> ids(lv).contains(id));
        int p = ids(lv).indexOf(id);
        // getChildAt counts from the first visible row, so the child index is the adapter position
        // minus getFirstVisiblePosition.
        lv.performItemClick(lv.getChildAt(p - lv.getFirstVisiblePosition()), p, p);
        news_details d = AppFlow.follow(cat, news_details.class);
        View root = root(d);
        assertEquals(a.getString("title"), text(root, R.id.title));
        assertEquals(a.getString("dates"), text(root, R.id.dates));
        // The subject is HTML; only its plain text is compared, with surrounding whitespace
        // trimmed.
        assertEquals(Html.fromHtml(a.getString("subject")).toString().trim(), text(root, R.id.subject).trim());
        WebView web = d.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(a.getString("html")));
        TextView body = d.findViewById(R.id.subject);
        int webSize = web.getSettings().getDefaultFontSize();
        float size = body.getTextSize();
        // Shrink must lower the body text size and the WebView default font size by exactly 1;
        // enlarge must bring both back to where they were.
        byText(root, "تصغير").performClick();
        assertTrue("smaller text", body.getTextSize() < size);
        assertEquals(webSize - 1, web.getSettings().getDefaultFontSize());
        byText(root, "تكبير").performClick();
        assertEquals(size, body.getTextSize(), 0.01);
        assertEquals(webSize, web.getSettings().getDefaultFontSize());
        // With no photo app known, sharing opens a mail chooser whose text ends with the article's
        // page name built from its id.
        byText(root, "مشاركة").performClick();
        Intent send = chosen(d);
        assertEquals("message/rfc822", send.getType());
        assertEquals(a.getString("title"), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("News-" + id + ".html"));

        // Registers a handler for image sends, so the next share also offers the picture as the
        // chooser's first initial intent.
        ResolveInfo photos = new ResolveInfo();
        photos.nonLocalizedLabel = "Instagram";
        photos.activityInfo = new ActivityInfo();
        photos.activityInfo.packageName = "com.instagram.android";
        photos.activityInfo.name = "com.instagram.share.Handler";
        shadowOf(d.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), photos);
        byText(root, "مشاركة").performClick();
        Intent[] chooser = new Intent[1];
        AppFlow.idleUntil(() -> (chooser[0] = shadowOf(d).getNextStartedActivity()) != null);
        Intent toPhotos = (Intent) chooser[0].getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri picture = toPhotos.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture must go out as a content URI with read permission granted and must decode to
        // an image 64 px wide.
        assertEquals("content", picture.getScheme());
        assertTrue((toPhotos.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap shared = BitmapFactory.decodeStream(d.getContentResolver().openInputStream(picture));
        assertEquals(64, shared.getWidth());
        View play = d.findViewById(R.id.playvideo);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(a.getString("youtubeid"), AppFlow.follow(d, playvideo.class).getIntent().getStringExtra("youtubeid"));
    }

    /**
     * Opens the section with the most articles and pages it to the end through the footer. It then
     * checks the order and the details extras of position 1, and finally refreshes.
     */
    @Test
    public void sectionHeaderOpensCategoryPagedToEndRefreshRefills() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        JSONObject h = biggestSection();
        CatActivity cat = section(main, h);
        assertEquals(h.getString("catname"), text(root(cat), R.id.catname));
        ListView lv = cat.findViewById(R.id.mNewsList);
        List<JSONObject> all = articles(h.getInt("catid"), null);
        AppFlow.idleUntil(() -> ids(lv).size() > 0);
        cat.footer.performClick();
        // The footer is removed once the end is reached, which, together with the count, marks the
        // last page.
        AppFlow.idleUntil(() -> ids(lv).size() >= all.size() && lv.getFooterViewsCount() == 0);
        // Lets pending layout and binding finish before the children are read.
        settle();
        assertEquals(titles(all), titles(lv));
        int top = lv.getFirstVisiblePosition();
        assertEquals(all.get(top).getString("title"), text(lv.getChildAt(0), R.id.textView));
        // Child index 1 - top is the view for adapter position 1 when the list has scrolled down
        // by top rows.
        lv.performItemClick(lv.getChildAt(1 - top), 1, 1);
        Intent i = next(cat, news_details.class);
        assertEquals(all.get(1).getInt("id"), i.getIntExtra("id", -1));
        assertEquals(all.get(1).getString("youtubeid"), i.getStringExtra("youtubeid"));
        SwipeRefreshLayout swipe = cat.findViewById(R.id.refresh);
        swipe.setRefreshing(true);
        NewsFeed before = rows(lv).get(0);
        // Right after onRefresh the old rows must still be there. The new rows replace them later,
        // which shows as a new first NewsFeed object with the same titles, and the spinner must be
        // off by then.
        cat.onRefresh();
        assertEquals(all.size(), ids(lv).size());
        AppFlow.idleUntil(() -> rows(lv).size() > 0 && rows(lv).get(0) != before
                && titles(lv).equals(titles(all)) && lv.getFooterViewsCount() == 0);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void footerTapLoadsNextPageUntilEndMarker() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        JSONObject h = biggestSection();
        // Taps the section header as section() does, but builds CatActivity without visible().
        row(feed(main), h.getInt("p")).findViewById(R.id.cats_name).performClick();
        // Not attached to a window, so the list never scrolls and only the footer asks for pages.
        CatActivity cat = Robolectric.buildActivity(CatActivity.class, next(main, CatActivity.class))
                .create().start().resume().get();
        ListView lv = cat.findViewById(R.id.mNewsList);
        List<String> all = titles(articles(h.getInt("catid"), null));
        AppFlow.idleUntil(() -> ids(lv).size() > 0);
        List<String> first = titles(lv);
        // The first page must be a strict prefix of the section's articles, followed by one footer
        // showing the load-more text.
        assertTrue(first.size() < all.size());
        assertEquals(all.subList(0, first.size()), first);
        assertEquals(1, lv.getFooterViewsCount());
        assertEquals("انقر هنا لتشاهد المزيد", text(lv, R.id.more_tx_categ));
        ((View) lv.findViewById(R.id.more_tx_categ).getParent()).performClick();
        // The tap goes to the footer's root, the text's parent view; the test then waits until the
        // footer is removed.
        AppFlow.idleUntil(() -> lv.getFooterViewsCount() == 0);
        assertEquals(all, titles(lv));
    }

    @Test
    public void searchListsEncodedWordMatchesAndEmptyWordNothing() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        String word = "في يافا";
        EditText box = main.findViewById(R.id.search);
        box.setText(word);
        byText(root(main), "بحث").performClick();
        CatActivity cat = AppFlow.follow(main, CatActivity.class);
        ListView lv = cat.findViewById(R.id.mNewsList);
        // Expected hits are stub articles whose title or subject contains the word, newest first;
        // more than one is needed so the order is tested.
        List<String> hits = titles(articles(-1, word));
        assertTrue(hits.size() > 1);
        AppFlow.idleUntil(() -> ids(lv).size() >= hits.size());
        settle();
        assertEquals(hits, titles(lv));
        // Shows the query went out with the word percent-encoded in UTF-8 and c=0, by finding that
        // URL in the request queue's cache.
        String url = "http://site.example/mobile/Search.php?q=" + URLEncoder.encode(word, "UTF-8") + "&c=0";
        assertNotNull(url, AppController.getInstance().getRequestQueue().getCache().get(url));
        box.setText("");
        byText(root(main), "بحث").performClick();
        CatActivity none = AppFlow.follow(main, CatActivity.class);
        // An empty word must end loading with no rows at all.
        AppFlow.idleUntil(() -> none.findViewById(R.id.loadingform).getVisibility() == View.GONE);
        settle();
        assertEquals(0, ((ListView) none.findViewById(R.id.mNewsList)).getAdapter().getCount());
    }

    @Test
    public void menuEntriesDoWhatTheirKindCodes() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        byText(root(main), "القائمة").performClick();
        // big() lays the menu out tall enough that every entry has a child view, so getChildCount
        // equals the Categ size.
        ListView menu = big(main.findViewById(R.id.menuList));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.newsList).getVisibility());
        List<JSONObject> categ = json("Categ");
        assertEquals(categ.size(), menu.getChildCount());
        View[] rows = new View[categ.size()];
        for (int p = 0; p < rows.length; p++) rows[p] = menu.getChildAt(p);
        for (int p = 0; p < rows.length; p++) {
            JSONObject c = categ.get(p);
            assertEquals(c.getString("title"), text(rows[p], R.id.cat_name));
            (p % 2 == 0 ? rows[p] : rows[p].findViewById(R.id.cat_name)).performClick();
            // Even rows are tapped on the row and odd rows on their name view. The url field picks
            // the action, and html holds its argument: a link URI, a mail recipient or a share
            // subject.
            String kind = c.getString("url"), html = c.getString("html");
            if (kind.equals("News")) {
                Intent i = next(main, CatActivity.class);
                assertEquals(c.getInt("id"), i.getIntExtra("id", -1));
                assertEquals(c.getString("title"), i.getStringExtra("cattitle"));
            } else if (kind.equals("Page")) {
                View page = root(AppFlow.follow(main, pages.class));
                assertEquals(json("Pages").get(0).getString("title"), text(page, R.id.catname));
                assertEquals(json("Pages").get(0).getString("text"), text(page, R.id.textView));
            } else if (kind.equals("Link")) {
                Intent i = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, i.getAction());
                assertEquals(Uri.parse(html), i.getData());
            } else if (kind.equals("ContactUs")) {
                Intent send = chosen(main);
                assertEquals("message/rfc822", send.getType());
                assertArrayEquals(new String[] {html}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
            } else {
                assertEquals("Share", kind);
                Intent send = chosen(main);
                assertEquals(html, send.getStringExtra(Intent.EXTRA_SUBJECT));
                // Shared text starts with the plain text of html; more may follow it.
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(Html.fromHtml(html).toString()));
            }
        }
    }

    @Test
    public void shareStoryRowOpensMailChooser() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        // Finds the first section row with catid 40, the layout that carries the ShareStory
        // button; if there is none, json().get throws IndexOutOfBoundsException.
        int p = 0;
        while (json("news").get(p).getInt("inc") != 9 || json("news").get(p).getInt("catid") != 40) p++;
        row(feed(main), p).findViewById(R.id.ShareStory).performClick();
        Intent send = chosen(main);
        assertEquals("message/rfc822", send.getType());
        assertArrayEquals(new String[] {"stories@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("عنوان قصتك؟", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * The p field added by json() serves as the feed position, so this assumes one feed row per
     * news entry, in the same order.
     */
    private static CatActivity section(MainActivity main, JSONObject n) throws Exception {
        row(feed(main), n.getInt("p")).findViewById(R.id.cats_name).performClick();
        return AppFlow.follow(main, CatActivity.class);
    }

    /**
     * Reads the stub file relative to the working directory on every call and tags each entry with
     * its index as "p".
     */
    private static List<JSONObject> json(String key) throws Exception {
        JSONArray arr = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/server/content.json")), "UTF-8")).getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) out.add(arr.getJSONObject(i).put("p", i));
        return out;
    }

    /** Articles of catid, or with a word those whose title or subject holds it; newest first. */
    private static List<JSONObject> articles(int catid, String word) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : json("articles")) {
            if (word == null ? a.getInt("catid") == catid
                    : a.getString("title").contains(word) || a.getString("subject").contains(word)) out.add(a);
        }
        // Dates compare as strings in descending order, which is date order only when all share
        // one zero-padded format; a missing date is "" and sorts last.
        out.sort((x, y) -> y.optString("dates").compareTo(x.optString("dates")));
        return out;
    }

    /** The inc 9 section row whose category has the most articles. */
    private static JSONObject biggestSection() throws Exception {
        // The strict > keeps the earliest header on a tie; the result is null when there is no inc
        // 9 row.
        JSONObject best = null;
        for (JSONObject n : json("news")) {
            if (n.getInt("inc") == 9 && (best == null || articles(n.getInt("catid"), null).size()
                    > articles(best.getInt("catid"), null).size())) best = n;
        }
        return best;
    }

    private static List<String> titles(List<JSONObject> items) {
        return items.stream().map(a -> a.optString("title")).collect(toList());
    }

    private static List<String> titles(ListView lv) {
        return rows(lv).stream().map(NewsFeed::getTitle).collect(toList());
    }

    private static List<Integer> ids(ListView lv) {
        return rows(lv).stream().map(NewsFeed::getId).collect(toList());
    }

    /**
     * Items that are not NewsFeed, such as the footer's, are left out, so counts cover articles
     * only.
     */
    private static List<NewsFeed> rows(ListView lv) {
        List<NewsFeed> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof NewsFeed) out.add((NewsFeed) lv.getAdapter().getItem(i));
        }
        return out;
    }

    private static RecyclerView feed(MainActivity main) {
        return big(main.findViewById(R.id.newsList));
    }

    /**
     * Measuring 480×20000 px lets the list bind every row at once; otherwise off-screen positions
     * have no view holder and row() would get null.
     */
    private static <T extends View> T big(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    private static View row(RecyclerView list, int p) {
        // findViewHolderForAdapterPosition is null for positions that are not laid out, hence
        // feed() goes through big().
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View byText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive containment and the first hit in tree order is taken; no
        // hit throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Class and id tree of a row, which tells its layout apart. */
    private static String shape(View v) {
        // Views without an id show only their class, and children of an AdapterView are skipped so
        // list contents do not change the shape. A TextView#title inside a LinearLayout with no id
        // gives "LinearLayout(TextView#title)".
        String s = v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "");
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            s += "(" + shape(((ViewGroup) v).getChildAt(i)) + ")";
        }
        return s;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Consumes the next started intent and checks its target class without building the
        // activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent chosen(Activity from) {
        // Unwraps a chooser to the ACTION_SEND intent it carries, failing if either action
        // differs.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static void settle() throws Exception {
        // The counter makes the condition true on the 26th check, so this always runs 26 looper
        // steps of 20 ms, about half a second of posted work, plus the real sleeps.
        int[] n = {0};
        AppFlow.idleUntil(() -> ++n[0] > 25);
    }
}
