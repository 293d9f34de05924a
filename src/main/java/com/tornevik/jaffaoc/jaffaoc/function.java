/*
 * Helpers with no state, made with new function() wherever they are needed. The file written by
 * writeToFile is the one readFromFile returns, and both text sources are read through readAll as
 * UTF-8. getDuration blocks on I/O, and formateMilliSeccond formats millisecond values as text.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

/**
 * Shared helpers: the network check, the saved config file, the Quran text asset and audio
 * lengths.
 */
public class function {

    /**
     * The config JSON downloaded by splash, kept in the app's private files.
     */
    private static final String CONFIG_FILE = "config.json";

    public boolean checknet(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that is connecting but
        // not yet connected also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void writeToFile(String data, Context context) throws IOException {
        // MODE_PRIVATE replaces any earlier file rather than appending to it.
        OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(CONFIG_FILE, Context.MODE_PRIVATE), "UTF-8");
        writer.write(data);
        // Closing flushes the writer; until then some data may still be buffered.
        writer.close();
    }

    public String readFromFile(Context context) throws IOException {
        // Throws FileNotFoundException, an IOException, when no config has been saved yet.
        return readAll(context.openFileInput(CONFIG_FILE));
    }

    public String readQuran(Context context) throws IOException {
        // Read from the app's assets, which are packaged with it and read-only.
        return readAll(context.getAssets().open("quran.json"));
    }

    private String readAll(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        int n;
        // Reads in chunks of 8192 characters until read returns -1 at the end of the stream.
        while ((n = reader.read(buffer)) != -1) {
            text.append(buffer, 0, n);
        }
        reader.close();
        return text.toString();
    }

    /**
     * Length of the audio at url in milliseconds, or 0 when it cannot be read. Reading a remote
     * file blocks until its header has been fetched.
     */
    public long getDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0;
        try {
            if (url.startsWith("http")) {
                // Remote addresses use the overload that takes request headers; no headers are
                // passed here.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // A missing duration comes back null, so parseLong throws and the catch turns it into
            // 0, like any other failure.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = 0;
        }
        try {
            // Released in its own try, so a failure here cannot change the returned duration.
            retriever.release();
        } catch (Exception e) {
        }
        return duration;
    }

    /**
     * 245000 gives "4:05"; 3723000 gives "1:02:03". Digits are built by hand so they stay Latin
     * whatever the locale.
     */
    public String formateMilliSeccond(long milliseconds) {
        if (milliseconds < 0) {
            // Negative input is shown as 0:00.
            milliseconds = 0;
        }
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        // 59999 gives 0 minutes and 59 seconds, shown as "0:59"; any part below a whole second is
        // dropped.
        long seconds = (milliseconds % 60000) / 1000;

        String secondsText = (seconds < 10 ? "0" : "") + seconds;
        if (hours > 0) {
            return hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + secondsText;
        }
        return minutes + ":" + secondsText;
    }
}
