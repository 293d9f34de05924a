/*
 * Drives the app's audio screens under Robolectric: nasheed albums, the doaa, shaer and quranchild
 * categories, and Quran reciters with their suras. Before each test, tracks() gives every audio
 * URL in the stub server's content.json a 1500 ms length in both ShadowMediaPlayer and
 * ShadowMediaMetadataRetriever. Single tests lengthen a track with length() before its screen is
 * opened. The navigation helpers start from the splash, open the sound section and follow each
 * started activity, and grid() waits until a list holds exactly the expected rows before anything
 * reads its children. Playback is observed through the activity's private streams array of
 * MediaPlayers, each row's stop-icon tag and background colour, and the remaining time shown in
 * textView4.
 */
package com.tornevik.jaffaoc.jaffaoc;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class SoundTest {
    /**
     * Prefix of every track URL the tests expect the app to play. It must match the URLs in
     * content.json, or a length() override lands on a data source the app never opens.
     */
    private static final String AUDIO = "https://media-portal.example/audio/";
    /**
     * Expected solid colours of a row's bg background, compared as ARGB ints in assertRow: YELLOW
     * for the row that plays, GRAY for every other row.
     */
    private static final int YELLOW = 0xFFFFEB3B, GRAY = 0xFFE0E0E0;

    /**
     * Runs before each test. The pattern only takes values written as "audio": "…" with exactly
     * one space after the colon, so an entry written any other way is not registered here.
     */
    @Before
    public void tracks() throws Exception {
        Matcher m = Pattern.compile("\"audio\": \"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(Paths.get("stubs/server/content.json")), "UTF-8"));
        while (m.find()) length(m.group(1), 1500);
    }

    /**
     * Registers url as ms long for both ways the app may read it: as a MediaPlayer data source
     * with a 50 ms preparation delay, and as a metadata-retriever source whose duration key holds
     * ms as a decimal string. Both shadows keep one entry per source, so a later call for the same
     * URL replaces the 1500 ms set by tracks().
     */
    private static void length(String url, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 50));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    /**
     * Starts from the splash and clicks the first view whose text is صوتيات. It then waits for the
     * doaa button, which shows that the sound section has been built. When no such text is on
     * screen, byText gives null and the click throws a NullPointerException.
     */
    private static MainActivity soundPart() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        byText(main.getWindow().getDecorView(), "صوتيات").performClick();
        AppFlow.idleUntil(() -> main.findViewById(R.id.doaa) != null);
        return main;
    }

    /**
     * Clicks button and hands AppFlow.follow the activity it was clicked in, together with the
     * class expected next. The result is typed as next, so callers get, for example, an Anasheed
     * without a cast.
     */
    private static <T extends Activity> T press(Activity from, View button, Class<T> next) {
        button.performClick();
        return AppFlow.follow(from, next);
    }

    /**
     * Opens the list screen behind a main button, waits for its gridview to hold exactly two
     * entries and clicks entry i. The class that entry opens is chosen from list: Quran leads to
     * Quran_Listen, and any other list, as Anasheed here, leads to Anasheed_Album.
     */
    private static Activity pick(MainActivity main, int button, Class<? extends Activity> list, int i) throws Exception {
        Activity a = press(main, main.findViewById(button), list);
        Class<? extends Activity> next = list == Quran.class ? Quran_Listen.class : Anasheed_Album.class;
        return press(a, grid(a, R.id.gridview, 2).getChildAt(i), next);
    }

    /**
     * Searches depth-first from v for the first TextView whose text has the same characters as
     * text; Buttons count, being TextView subclasses. contentEquals compares content, so a styled
     * CharSequence still matches. Gives null when nothing matches.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The condition needs both the adapter count and the number of laid-out children to equal
     * rows, so afterwards getChildAt(i) is a real row for every i below rows. A grid that never
     * reaches exactly that count never satisfies the condition.
     */
    private static GridView grid(Activity a, int id, int rows) throws Exception {
        GridView g = a.findViewById(id);
        AppFlow.idleUntil(() -> g.getCount() == rows && g.getChildCount() == rows);
        return g;
    }

    /**
     * Reads only laid-out children, in screen order, so it relies on grid() having waited for
     * every row.
     */
    private static List<String> titles(GridView g, int textId) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) t.add(text(g.getChildAt(i), textId));
        return t;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Goes through the grid's item-click listener with the row view, its position and its adapter
     * id, the same path a touch on the row takes.
     */
    private static void tap(GridView g, int i) {
        g.performItemClick(g.getChildAt(i), i, g.getItemIdAtPosition(i));
    }

    /**
     * Reads a field declared on c itself. getDeclaredField does not search superclasses, so the
     * class passed must be the one that declares name.
     */
    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Returns the data source of the first player in the activity's streams array that
     * ShadowMediaPlayer reports as STARTED, skipping null slots. It gives null when none has
     * started, which tests use to prove that playback stopped.
     */
    private static DataSource playing(Activity a) throws Exception {
        for (MediaPlayer p : (MediaPlayer[]) field(a, a.getClass(), "streams"))
            if (p != null && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) return shadowOf(p).getDataSource();
        return null;
    }

    /**
     * A playing row must carry R.mipmap.stop as the tag of imageView12 and have a YELLOW
     * GradientDrawable background. An idle row must have any other tag and a GRAY background.
     */
    private static void assertRow(View row, boolean playing) {
        assertEquals(playing, Integer.valueOf(R.mipmap.stop).equals(row.findViewById(R.id.imageView12).getTag()));
        assertEquals(playing ? YELLOW : GRAY,
                ((GradientDrawable) row.findViewById(R.id.bg).getBackground()).getColor().getDefaultColor());
    }

    /**
     * The condition needs both the expected source started and row i showing title. After that,
     * exactly one row, i, may show the playing state, and its time text must equal left.
     */
    private static void assertPlaying(Activity a, GridView g, int i, String title, String left, String url) throws Exception {
        AppFlow.idleUntil(() -> DataSource.toDataSource(url).equals(playing(a)) && text(g.getChildAt(i), R.id.textView5).equals(title));
        for (int r = 0; r < g.getChildCount(); r++) assertRow(g.getChildAt(r), r == i);
        assertEquals(left, text(g.getChildAt(i), R.id.textView4));
    }

    /**
     * Waits on wall-clock time, not the looper clock, for ms real milliseconds while
     * AppFlow.idleUntil keeps being handed its condition. With 1300 it leaves the one-second
     * countdown room for at least one more tick.
     */
    private static void waitMs(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        AppFlow.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * The second top-list singer opens an album with its title, with its picture URL read from
     * NetworkImageView's private mUrl, and with a drawable once the picture arrives. The first
     * singer's album has three tracks, so grid() is told 3 there.
     */
    @Test
    public void nasheedsListSingersAndOpenTheirTracks() throws Exception {
        MainActivity main = soundPart();
        Anasheed a = press(main, main.findViewById(R.id.ansheed), Anasheed.class);
        GridView singers = grid(a, R.id.gridview, 2), top = grid(a, R.id.gridview2, 2);
        assertEquals(asList("فرقة البيارة", "المنشد عمر الساحلي"), titles(singers, R.id.textView));
        assertEquals(asList("المنشد يوسف العكاوي", "فرقة الزيتون"), titles(top, R.id.textView));

        Anasheed_Album al = press(a, top.getChildAt(1), Anasheed_Album.class);
        assertEquals("فرقة الزيتون", text(al, R.id.title));
        NetworkImageView picture = al.findViewById(R.id.DetailsImg);
        assertEquals("https://app.example/images/singer4.jpg", field(picture, NetworkImageView.class, "mUrl"));
        AppFlow.idleUntil(() -> picture.getDrawable() != null);
        assertEquals(asList("بيوت يافا القديمة", "شمس البلاد"), titles(grid(al, R.id.gridviewx, 2), R.id.textView5));

        al = press(a, singers.getChildAt(0), Anasheed_Album.class);
        assertEquals("فرقة البيارة", text(al, R.id.title));
        assertEquals(asList("سلام على يافا", "يا بحر", "صباح الخير يا وطني"), titles(grid(al, R.id.gridviewx, 3), R.id.textView5));
    }

    /**
     * Lengthens row 0's track to 3500 ms. The shown time is the remaining whole seconds rounded
     * down, so it reads 0:03 when play starts and 0:02 one tick later.
     */
    private static void playThenStop(Activity a, int rows, String url, String title) throws Exception {
        length(AUDIO + url, 3500);
        GridView g = grid(a, R.id.gridviewx, rows);
        tap(g, 0);
        assertPlaying(a, g, 0, title, "0:03", AUDIO + url);
        AppFlow.idleUntil(() -> text(g.getChildAt(0), R.id.textView4).equals("0:02"));
        // Taken after the countdown has ticked, this is slot 0, the player that row 0 started. The
        // second tap must leave it in END, the state a released MediaPlayer is in.
        MediaPlayer player = ((MediaPlayer[]) field(a, a.getClass(), "streams"))[0];

        tap(g, 0);
        assertRow(g.getChildAt(0), false);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Waiting longer than one tick proves the countdown stopped along with the player: the row
        // is back at its full 0:03 and stays there, and no player is started.
        waitMs(1300);
        assertEquals("0:03", text(g.getChildAt(0), R.id.textView4));
        assertNull(playing(a));
    }

    /**
     * One pass for each kind of playing screen: the first nasheed album, the doaa category, and
     * the first reciter's suras, which have four rows.
     */
    @Test
    public void tapPlaysTrackWithCountdownAndSecondTapStopsIt() throws Exception {
        MainActivity main = soundPart();
        playThenStop(pick(main, R.id.ansheed, Anasheed.class, 0), 3, "anasheed/1.mp3", "سلام على يافا");
        playThenStop(press(main, main.findViewById(R.id.doaa), AntherSound.class), 3, "sound/1.mp3", "دعاء الصباح");
        playThenStop(pick(main, R.id.quran, Quran.class, 0), 4, "quran/1/001.mp3", "الفاتحة");
    }

    /**
     * Both tracks are 9000 ms long, so neither ends during the test and each shows 0:09 when it
     * starts. The third tap checks that the first track, stopped by the second tap, starts again
     * from its full length.
     */
    @Test
    public void tappingAnotherTrackStopsTheFirstAndTheFirstPlaysAgain() throws Exception {
        length(AUDIO + "anasheed/1.mp3", 9000);
        length(AUDIO + "anasheed/2.mp3", 9000);
        Activity al = pick(soundPart(), R.id.ansheed, Anasheed.class, 0);
        GridView g = grid(al, R.id.gridviewx, 3);
        tap(g, 0);
        assertPlaying(al, g, 0, "سلام على يافا", "0:09", AUDIO + "anasheed/1.mp3");
        tap(g, 1);
        assertPlaying(al, g, 1, "يا بحر", "0:09", AUDIO + "anasheed/2.mp3");
        tap(g, 0);
        assertPlaying(al, g, 0, "سلام على يافا", "0:09", AUDIO + "anasheed/1.mp3");
    }

    /**
     * The time is read right after each tap, before any tick. 3723000 ms is 3723 s, or 1 h 2 min 3
     * s, shown as 1:02:03 with the hour unpadded; 245000 ms shows as 4:05, and 600000 ms as 10:00.
     * The first tick of that last track must then give 9:59.
     */
    @Test
    public void rowsShowTrackLengths() throws Exception {
        length(AUDIO + "anasheed/1.mp3", 3723000);
        length(AUDIO + "anasheed/2.mp3", 245000);
        length(AUDIO + "anasheed/3.mp3", 600000);
        GridView g = grid(pick(soundPart(), R.id.ansheed, Anasheed.class, 0), R.id.gridviewx, 3);
        String[] shown = {"1:02:03", "4:05", "10:00"};
        for (int i = 0; i < 3; i++) {
            tap(g, i);
            assertEquals(shown[i], text(g.getChildAt(i), R.id.textView4));
        }
        AppFlow.idleUntil(() -> text(g.getChildAt(2), R.id.textView4).equals("9:59"));
    }

    /**
     * Taps row from and then expects each track, when it ends, to start the next one. i runs from
     * from up to rows, and i % rows wraps the last step back to row 0. For rows 4 and from 2 that
     * is rows 2, 3 and 0; for rows 2 and from 0 it is rows 0, 1 and 0. The titles must keep their
     * order throughout, and back leaves the screen for the next call.
     */
    private static void playOn(Activity a, int rows, int from, String urls) throws Exception {
        GridView g = grid(a, R.id.gridviewx, rows);
        List<String> names = titles(g, R.id.textView5);
        tap(g, from);
        for (int i = from; i <= rows; i++) {
            // urls lists the expected sources in row order, separated by commas. None of them is
            // lengthened, so each keeps the 1500 ms from tracks().
            DataSource track = DataSource.toDataSource(AUDIO + urls.split(",")[i % rows]);
            AppFlow.idleUntil(() -> track.equals(playing(a)));
            for (int r = 0; r < rows; r++) assertRow(g.getChildAt(r), r == i % rows);
            assertEquals(names, titles(g, R.id.textView5));
        }
        a.onBackPressed();
    }

    /**
     * The second album and the shaer category have two tracks each. The Quran pass starts from row
     * 2, so the wrap from row 3 to row 0 is its last step.
     */
    @Test
    public void trackEndStartsTheNextAndTheLastWrapsToTheFirst() throws Exception {
        MainActivity main = soundPart();
        playOn(pick(main, R.id.ansheed, Anasheed.class, 1), 2, 0, "anasheed/4.mp3,anasheed/5.mp3");
        playOn(press(main, main.findViewById(R.id.shaer), AntherSound.class), 2, 0, "sound/4.mp3,sound/5.mp3");
        playOn(pick(main, R.id.quran, Quran.class, 0), 4, 2, "quran/1/001.mp3,quran/1/112.mp3,quran/1/113.mp3,quran/1/114.mp3");
    }

    /**
     * Each category button opens an AntherSound with its own title and picture, sound1.jpg to
     * sound3.jpg in button order. Tapping its second row plays the file whose number for that
     * category is in second, and shows 0:01 from the 1500 ms set by tracks(). Back returns to main
     * before the next button is pressed.
     */
    @Test
    public void soundButtonsOpenTheirCategoryAndPlayItsTracks() throws Exception {
        MainActivity main = soundPart();
        int[] buttons = {R.id.doaa, R.id.shaer, R.id.quranchild};
        String[] names = {"أدعية", "شعر", "قرآن للأطفال"};
        String[][] tracks = {{"دعاء الصباح", "دعاء المساء", "دعاء السفر"}, {"قصيدة البحر", "حنين إلى البيت"},
                {"سورة الفاتحة للأطفال", "سورة الإخلاص للأطفال", "سورة الناس للأطفال"}};
        int[] second = {2, 5, 7};
        for (int c = 0; c < 3; c++) {
            AntherSound s = press(main, main.findViewById(buttons[c]), AntherSound.class);
            assertEquals(names[c], text(s, R.id.title));
            assertEquals("https://app.example/images/sound" + (c + 1) + ".jpg",
                    field(s.findViewById(R.id.DetailsImg), NetworkImageView.class, "mUrl"));
            GridView g = grid(s, R.id.gridviewx, tracks[c].length);
            assertEquals(asList(tracks[c]), titles(g, R.id.textView5));
            tap(g, 1);
            assertPlaying(s, g, 1, tracks[c][1], "0:01", AUDIO + "sound/" + second[c] + ".mp3");
            s.onBackPressed();
        }
    }

    private static void assertReads(Quran_Listen l, GridView g, int i, String sura, String... verses) {
        g.getChildAt(i).findViewById(R.id.imageView14).performClick();
        readQuran r = AppFlow.follow(l, readQuran.class);
        assertEquals(sura, text(r, R.id.sura));
        StringBuilder b = new StringBuilder();
        for (int v = 0; v < verses.length; v++) b.append(verses[v]).append(" \ufd3f").append(v + 1).append("\ufd3e ");
        assertEquals(b.toString(), text(r, R.id.quran_txt));
    }

    /**
     * Uses the second reciter, whose row 1 plays quran/2/112.mp3 from that reciter's own folder.
     * The reading screen is then opened for rows 0 and 3 while that track is playing.
     */
    @Test
    public void quranRecitersSurasPlayAndReadShowsTheSura() throws Exception {
        MainActivity main = soundPart();
        Quran q = press(main, main.findViewById(R.id.quran), Quran.class);
        GridView reciters = grid(q, R.id.gridview, 2);
        assertEquals(asList("الشيخ محمود الياسين", "الشيخ خالد المقدسي"), titles(reciters, R.id.textView));
        Quran_Listen l = press(q, reciters.getChildAt(1), Quran_Listen.class);
        assertEquals("الشيخ خالد المقدسي", text(l, R.id.title));
        GridView g = grid(l, R.id.gridviewx, 4);
        assertEquals(asList("الفاتحة", "الإخلاص", "الفلق", "الناس"), titles(g, R.id.textView5));
        tap(g, 1);
        assertPlaying(l, g, 1, "الإخلاص", "0:01", AUDIO + "quran/2/112.mp3");

        assertReads(l, g, 0, "الفاتحة", "بسم الله الرحمن الرحيم", "الحمد لله رب العالمين", "الرحمن الرحيم",
                "مالك يوم الدين", "إياك نعبد وإياك نستعين", "اهدنا الصراط المستقيم",
                "صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين");
        assertReads(l, g, 3, "الناس", "قل أعوذ برب الناس", "ملك الناس", "إله الناس", "من شر الوسواس الخناس",
                "الذي يوسوس في صدور الناس", "من الجنة والناس");
    }

    /**
     * The 5000 ms length makes 0:04 the first tick, so the wait ends with playback one second in.
     * After leave runs, the activity must be finishing with no started player. 1300 ms later the
     * row must still show 0:04, which proves the countdown stopped too.
     */
    private static void leavePlaying(Activity a, int rows, String url, Runnable leave) throws Exception {
        length(AUDIO + url, 5000);
        GridView g = grid(a, R.id.gridviewx, rows);
        tap(g, 0);
        AppFlow.idleUntil(() -> playing(a) != null && text(g.getChildAt(0), R.id.textView4).equals("0:04"));
        leave.run();
        assertTrue(a.isFinishing());
        assertNull(playing(a));
        waitMs(1300);
        assertEquals("0:04", text(g.getChildAt(0), R.id.textView4));
    }

    /**
     * Leaves the album and the Quran list with onBackPressed, and the doaa category with its
     * on-screen button labelled رجوع.
     */
    @Test
    public void backFromAPlayingScreenStopsAudioAndCountdown() throws Exception {
        MainActivity main = soundPart();
        Activity al = pick(main, R.id.ansheed, Anasheed.class, 0);
        leavePlaying(al, 3, "anasheed/1.mp3", al::onBackPressed);
        AntherSound s = press(main, main.findViewById(R.id.doaa), AntherSound.class);
        leavePlaying(s, 3, "sound/1.mp3", () -> byText(s.getWindow().getDecorView(), "رجوع").performClick());
        Activity l = pick(main, R.id.quran, Quran.class, 0);
        leavePlaying(l, 4, "quran/1/001.mp3", l::onBackPressed);
    }

    /**
     * Starts a second instance of each screen from the shown one's class and intent, driven by its
     * own ActivityController. That lets each instance be paused, stopped and destroyed without a
     * back press. The Quran screen has four rows and the others three.
     */
    @Test
    public void closingAPlayingScreenWithoutBackStopsAudioAndCountdown() throws Exception {
        MainActivity main = soundPart();
        Activity[] shown = {pick(main, R.id.ansheed, Anasheed.class, 0),
                press(main, main.findViewById(R.id.doaa), AntherSound.class), pick(main, R.id.quran, Quran.class, 0)};
        String[] urls = {"anasheed/1.mp3", "sound/1.mp3", "quran/1/001.mp3"};
        for (int i = 0; i < shown.length; i++) {
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity(shown[i].getClass(), shown[i].getIntent()).setup().visible();
            leavePlaying(c.get(), i == 2 ? 4 : 3, urls[i], () -> c.pause().stop().destroy());
        }
    }
}
