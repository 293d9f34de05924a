/*
 * Follows the tour, video and news screens from a splash start under Robolectric, and checks what
 * each screen shows and which activity or intent a tap leads to. find() searches only Buttons.
 * row() asks the adapter for a fresh view of a position instead of reading laid-out children. So
 * titles() covers every adapter entry whether or not it is on screen, and clicks reach the
 * listeners the adapter set on that view. Video playback is checked through the URL the playvideo
 * WebView last loaded, which must be EMBED followed by the video id.
 */
package com.tornevik.jaffaoc.jaffaoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TourVideoTest {

    /**
     * Prefix of every URL playvideo should load; the video id is appended unchanged.
     */
    private static final String EMBED = "https://www.youtube.com/embed/";

    /**
     * Depth-first search that gives null when no Button has exactly that text, so tap() then fails
     * with a NullPointerException.
     */
    private static View find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void tap(Activity a, String button) {
        find(a.getWindow().getDecorView(), button).performClick();
    }

    /**
     * Passing null as convertView makes the adapter inflate a new row on each call. The view is
     * not attached to grid, so reading and clicking it needs no layout.
     */
    private static View row(AdapterView<?> grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> titles(AdapterView<?> grid) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) t.add(text(row(grid, i), R.id.textView));
        return t;
    }

    /**
     * The title is read from the playvideo window and the id from the WebView's last loaded URL as
     * ShadowWebView records it. Nothing is actually played.
     */
    private static void assertPlays(Activity from, String title, String youtubeid) {
        playvideo p = AppFlow.follow(from, playvideo.class);
        assertEquals(title, text(p.getWindow().getDecorView(), R.id.title));
        assertEquals(EMBED + youtubeid, shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Categories come from the main gridview shown after the جولات button. The category opens from
     * row 1's textView, and a place opens from a click on its whole row view. The place's map
     * button must start an ACTION_VIEW geo intent whose query repeats the coordinates:
     * geo:32.0522,34.7506?q=32.0522,34.7506.
     */
    @Test
    public void tourCategoryListsItsPlacesAndAPlaceOpensItsDetailsAndMap() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        tap(main, "جولات");
        AppFlow.idleUntil(() -> main.findViewById(R.id.gridview) != null);
        AdapterView<?> cats = main.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("معالم دينية", "مدن وأسواق قديمة"), titles(cats));

        row(cats, 1).findViewById(R.id.textView).performClick();
        tour_cat cat = AppFlow.follow(main, tour_cat.class);
        assertEquals("مدن وأسواق قديمة", text(cat.getWindow().getDecorView(), R.id.catname));
        AdapterView<?> places = cat.findViewById(R.id.gridview);
        AppFlow.idleUntil(() -> places.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("ميناء يافا", "البلدة القديمة في عكا", "سوق خان الزيت",
                "البلدة القديمة في نابلس"), titles(places));

        row(places, 0).performClick();
        about_details place = AppFlow.follow(cat, about_details.class);
        assertEquals("ميناء يافا", text(place.getWindow().getDecorView(), R.id.title));
        // trim() drops the whitespace around the rendered subject, so only the sentence is
        // compared.
        assertEquals("من أقدم موانئ البحر المتوسط، اشتهر قديما بتصدير البرتقال.",
                text(place.getWindow().getDecorView(), R.id.subject).trim());
        View map = place.findViewById(R.id.map);
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        Intent geo = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:32.0522,34.7506?q=32.0522,34.7506", geo.getDataString());
    }

    /**
     * Opens about_details straight from an intent that carries no typ1 extra. The subject's HTML
     * paragraph must show as its plain text, and the map button must be GONE.
     */
    @Test
    public void aboutEntryWithoutTyp1ShowsNoMapButton() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), about_details.class);
        i.putExtra("id", 1).putExtra("title", "عن التطبيق").putExtra("img", "")
                .putExtra("subject", "<p>نص الصفحة</p>").putExtra("html", "");
        about_details about = AppFlow.open(i, about_details.class);
        assertEquals("عن التطبيق", text(about.getWindow().getDecorView(), R.id.title));
        assertEquals("نص الصفحة", text(about.getWindow().getDecorView(), R.id.subject).trim());
        assertEquals(View.GONE, about.findViewById(R.id.map).getVisibility());
    }

    /**
     * The video button sits in the sound section, so the test taps صوتيات first. Category row 1
     * opens video_show titled وثائقيات, and its second video opens from that row's textView.
     */
    @Test
    public void videoCategoryListsItsVideosAndAVideoPlays() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        tap(main, "صوتيات");
        AppFlow.idleUntil(() -> main.findViewById(R.id.video) != null);
        main.findViewById(R.id.video).performClick();
        video v = AppFlow.follow(main, video.class);
        AdapterView<?> cats = v.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("تلاوات", "وثائقيات"), titles(cats));

        row(cats, 1).performClick();
        video_show show = AppFlow.follow(v, video_show.class);
        assertEquals("وثائقيات", text(show.getWindow().getDecorView(), R.id.catname));
        AdapterView<?> videos = show.findViewById(R.id.mNewsList);
        AppFlow.idleUntil(() -> videos.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("يافا عروس البحر", "حكاية البرتقال"), titles(videos));

        row(videos, 1).findViewById(R.id.textView).performClick();
        assertPlays(show, "حكاية البرتقال", "Qa4sD7gHj3K");
    }

    /**
     * Row 7 of the home feed is a video row. scrollToPosition only requests the scroll, so the
     * test waits until that row's view holder exists before it reads the row and clicks its rx
     * view.
     */
    @Test
    public void homeFeedVideoRowPlaysItsVideo() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        RecyclerView feed = main.findViewById(R.id.newsList);
        feed.scrollToPosition(7);
        AppFlow.idleUntil(() -> feed.findViewHolderForAdapterPosition(7) != null);
        View video = feed.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("جولة مصورة في أزقة البلدة القديمة", text(video, R.id.textView));
        video.findViewById(R.id.rx).performClick();
        assertPlays(main, "جولة مصورة في أزقة البلدة القديمة", "Lm9nB2vCx8Z");
    }

    /**
     * Opens the first menu entry's news list and waits for more than one entry. It then goes from
     * the first entry's rx view to its details, whose playvideo button must be visible and must
     * open the same video.
     */
    @Test
    public void newsDetailsPlayButtonPlaysTheNewsVideo() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        tap(main, "القائمة");
        ListView menu = main.findViewById(R.id.menuList);
        row(menu, 0).performClick();
        CatActivity cat = AppFlow.follow(main, CatActivity.class);
        ListView news = cat.findViewById(R.id.mNewsList);
        AppFlow.idleUntil(() -> news.getAdapter().getCount() > 1);
        View first = row(news, 0);
        assertEquals("مهرجان البرتقال يعود إلى ساحة الميناء", text(first, R.id.textView));
        first.findViewById(R.id.rx).performClick();
        news_details details = AppFlow.follow(cat, news_details.class);
        View play = details.findViewById(R.id.playvideo);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertPlays(details, "مهرجان البرتقال يعود إلى ساحة الميناء", "Rt5yU1iOp6W");
    }

    /**
     * The id a-B_9c, with its hyphen and underscore, must appear unchanged after EMBED, and
     * JavaScript must be on in the WebView. The رجوع button finishes the activity, and destroying
     * it through the controller must also call destroy() on the WebView.
     */
    @Test
    public void playvideoEmbedsTheGivenIdAndBackEndsThePlayback() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), playvideo.class);
        i.putExtra("id", 2).putExtra("title", "فيديو").putExtra("youtubeid", "a-B_9c");
        ActivityController<playvideo> c = Robolectric.buildActivity(playvideo.class, i).setup().visible();
        WebView web = c.get().findViewById(R.id.webView);
        assertEquals(EMBED + "a-B_9c", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        find(c.get().getWindow().getDecorView(), "رجوع").performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /**
     * ListView takes getViewTypeCount from the adapter when the adapter is set. So the adapter is
     * attached while the list is empty, and the 201 type-12 entries are added afterwards. Jumping
     * to 200, back to 0 and to 200 again lays the list out each time and recycles rows in between.
     * The last child must then be the last entry, فيديو 200.
     */
    @Test
    public void videoListGrownPastTheRowKindsItWasSetWithStillScrolls() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<NewsFeed> videos = new ArrayList<>();
        ListView list = new ListView(a);
        ArticleAdapter adapter = new ArticleAdapter(a, videos);
        list.setAdapter(adapter);
        for (int i = 0; i < 201; i++) {
            NewsFeed v = new NewsFeed();
            v.setType(12);
            v.setTitle("فيديو " + i);
            v.setProfilePic("");
            videos.add(v);
        }
        adapter.notifyDataSetChanged();
        for (int p : new int[]{200, 0, 200}) {
            list.setSelection(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        assertEquals("فيديو 200", text(list.getChildAt(list.getChildCount() - 1), R.id.textView));
    }
}
