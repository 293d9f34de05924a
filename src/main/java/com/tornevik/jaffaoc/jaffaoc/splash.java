package com.tornevik.jaffaoc.jaffaoc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gcm.GCMRegistrar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Launch screen: sets up GCM push, checks connectivity, downloads the config, then hands off to
 * MainActivity and closes itself.
 */
public class splash extends AppCompatActivity {

    FacebookSdk facebookSdk;
    String json;
    AsyncTask<Void, Void, Void> mRegisterTask;
    JSONParser jsonParser = new JSONParser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // Only intents with exactly this action reach the receiver. It stays registered until
        // onDestroy unregisters it.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                CommonUtilities.DISPLAY_MESSAGE_ACTION));

        // Get GCM registration id
        final String regId = GCMRegistrar.getRegistrationId(this);
        Log.i("RegID:", regId);
        // Check if regid already presents
        if (regId.equals("")) {
            // Registration is not present, register now with GCM
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            // Device is already registered on GCM; register it with the server,
            // but not in the UI thread.
            // It's also necessary to cancel the thread onDestroy(),
            // hence the use of AsyncTask instead of a raw thread.
            final Context context = this;
            // Server registration runs off the UI thread. The task is kept in a field so onDestroy
            // can cancel it.
            mRegisterTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    ServerUtilities.register(context, regId);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Clearing the field after completion lets onDestroy skip cancelling a task
                    // that has already finished.
                    mRegisterTask = null;
                }

            };
            // An AsyncTask instance can be executed only once, so a new task is built on each
            // onCreate.
            mRegisterTask.execute(null, null, null);
        }


        function checker = new function();
        boolean net =  checker.checknet(getApplicationContext());
        // Without a connection a toast is shown and the activity closes, so no config request is
        // sent.
        if (net == false) {
            Toast.makeText(getApplicationContext(), "تعذر الاتصال بالخادم", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            try {

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();

                String user = "YOUR_API_USER";
                String auth = "YOUR_API_AUTH_KEY";

                params.put("usr", user);
                params.put("aut", auth);
                // The response arrives asynchronously after onCreate returns. Until then the
                // splash layout stays on screen.
                client.post("https://app.example/mobile/config.php?v=2",
                        params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        json = null;
                        try {
                            // The config is written to a file before MainActivity starts. If
                            // decoding or writing fails, MainActivity is never started, but the
                            // splash still finishes; a failed write is told in a toast.
                            json = new String(responseBody, "UTF-8");
                            function f = new function();
                            f.writeToFile(json, getApplicationContext());
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                        } catch (UnsupportedEncodingException e) {

                            Log.i("Error2:", e.toString());
                        } catch (IOException e1) {

                            Log.i("Error:", e1.toString());
                            Toast.makeText(getApplicationContext(), "تعذر حفظ البيانات", Toast.LENGTH_SHORT).show();
                        }
                        // json is still null here if UTF-8 decoding threw.
                        Log.i("SuccMSG", json);
                        finish();
                    }

                    // On an HTTP failure, as without a connection, a toast is shown and the
                    // activity closes.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(getApplicationContext(), "تعذر الاتصال بالخادم", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Receiving push messages
     * */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts must carry extras. An intent without a bundle makes getExtras() return
            // null.
            String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());
            // The lock is released right after it is acquired, so the device is woken only
            // briefly.
            WakeLocker.release();
        }
        };

    @Override
    protected void onDestroy() {
        // The task is null when no regId existed yet or when the task has already completed.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        // Errors from unregistering are swallowed so that super.onDestroy() always runs.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
