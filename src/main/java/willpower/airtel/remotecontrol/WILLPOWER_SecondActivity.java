/*
 * Shows a full-screen TV remote that reads one IR code table from a JSON asset, sizes its buttons
 * from the screen width, and sends the code for a tapped button through an IR route chosen by
 * manufacturer and API level. onCreate runs loadInterstitial, init and design, then gets system
 * services, loads the remote table and calls setIR. setIR must run before any sendIRCode, because
 * it fills manufacturer, consumerIr, hasIrEmitter, genericIrPath and the HTC or LG objects that
 * sendIRCode branches on and uses. onClick uses a view's tag as the key into currentRemote.
 * Leaving the screen shows an interstitial ad if one has loaded and finishes once it closes.
 */
package willpower.airtel.remotecontrol;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lge.hardware.IRBlaster.IRBlaster;
import com.lge.hardware.IRBlaster.IRBlasterCallback;

import java.lang.reflect.Method;

import org.json.JSONObject;

import willpower.airtel.remotecontrol.htc.WILLPOWER_ConsumerIrManagerCompat;

public class WILLPOWER_SecondActivity extends AppCompatActivity {
    ImageView up, down, left, right, ok, menu, yellow, red, green, blue, music, stop, pause, fwd, rew, play, rec, list, exit, scrolldown;
    LinearLayout lay1;
    /**
     * Stays null if loadCurrentRemote fails; onClick then throws inside its try and the tap sends
     * nothing.
     */
    JSONObject currentRemote = null;
    Vibrator vibrator;

    Object irdaService;

    ConsumerIrManager irManager;
    Method writeIrsendMethod;
    boolean mIR_ready = false;

    boolean hasIrEmitter = false;
    /**
     * Set true only at the end of setIR's fallback branch (neither HTC nor LG); in sendIRCode it
     * turns on the pulse-count-to-microsecond conversion for ConsumerIrManager.
     */
    boolean genericIrPath = false;

    WILLPOWER_ConsumerIrManagerCompat htcIrCompat;
    IRBlaster lgIrBlaster;

    // Obtain a reference to the system-wide ConsumerIrManager.
    ConsumerIrManager consumerIr;
    int currentapiVersion;
    String releaseVersion;
    String manufacturer;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before init, because findViewById needs it, and init must run
        // before design, which uses the looked-up views.
        setContentView(R.layout.willpower_activity_second);

        // Runs first so interstitialAd is never null when onBackPressed reads it, even if no ad
        // request was made.
        loadInterstitial();
        init();
        design();
        irManager = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        loadCurrentRemote("AIRTEL TV1");
        setIR();

        scrolldown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            // The listener is attached only here, so finish waits until the ad is dismissed rather
            // than running as it appears.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() { finish(); }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void design() {
        // Every size below is a pixel value for a 1080-pixel-wide screen, scaled as value * w /
        // 1080; multiplying before dividing keeps integer precision, e.g. w = 720 gives a 210
        // button 140 px and a 25 padding 16 px (16.67 truncated).
        int w = getResources().getDisplayMetrics().widthPixels;

        int paddingVertical = 25 * w / 1080;
        int paddingHorizontal = 80 * w / 1080;
        lay1.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        RelativeLayout.LayoutParams par_scroll_down = new RelativeLayout.LayoutParams(90 * w / 1080, 90 * w / 1080);
        par_scroll_down.setMargins(0, 40 * w / 1080, 0, 0);
        scrolldown.setLayoutParams(par_scroll_down);

        RelativeLayout.LayoutParams par_singleleft = new RelativeLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        par_singleleft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        par_singleleft.setMargins(54 * w / 1080, 0, 0, 0);
        menu.setLayoutParams(par_singleleft);

        RelativeLayout.LayoutParams par_up = new RelativeLayout.LayoutParams(210 * w / 1080, 210 * w / 1080);
        par_up.addRule(RelativeLayout.CENTER_HORIZONTAL);
        up.setLayoutParams(par_up);

        RelativeLayout.LayoutParams par_singleright = new RelativeLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        par_singleright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        par_singleright.setMargins(0, 0, 54 * w / 1080, 0);
        music.setLayoutParams(par_singleright);

        RelativeLayout.LayoutParams par_left = new RelativeLayout.LayoutParams(210 * w / 1080, 210 * w / 1080);
        par_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        par_left.setMargins(54 * w / 1080, 0, 0, 0);
        left.setLayoutParams(par_left);

        RelativeLayout.LayoutParams par_ok = new RelativeLayout.LayoutParams(210 * w / 1080, 210 * w / 1080);
        par_ok.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ok.setLayoutParams(par_ok);

        RelativeLayout.LayoutParams par_right = new RelativeLayout.LayoutParams(210 * w / 1080, 210 * w / 1080);
        par_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        par_right.setMargins(0, 0, 54 * w / 1080, 0);
        right.setLayoutParams(par_right);

        RelativeLayout.LayoutParams par_singleleft2 = new RelativeLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        par_singleleft2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        par_singleleft2.setMargins(54 * w / 1080, 54 * w / 1080, 0, 0);
        list.setLayoutParams(par_singleleft2);

        RelativeLayout.LayoutParams par_down = new RelativeLayout.LayoutParams(210 * w / 1080, 210 * w / 1080);
        par_down.addRule(RelativeLayout.CENTER_HORIZONTAL);
        down.setLayoutParams(par_down);

        RelativeLayout.LayoutParams par_exit = new RelativeLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        par_exit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        par_exit.setMargins(0, 54 * w / 1080, 54 * w / 1080, 0);
        exit.setLayoutParams(par_exit);

        RelativeLayout.LayoutParams par_play_rec = new RelativeLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        par_play_rec.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        par_play_rec.setMargins(54 * w / 1080, 0, 0, 0);
        // One LayoutParams object is shared by play and rec (and below by pause/fwd, stop/rew,
        // green/blue, red/yellow), so changing it later changes both views.
        play.setLayoutParams(par_play_rec);
        rec.setLayoutParams(par_play_rec);

        RelativeLayout.LayoutParams par_pause_fwd = new RelativeLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        par_pause_fwd.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pause.setLayoutParams(par_pause_fwd);
        fwd.setLayoutParams(par_pause_fwd);

        RelativeLayout.LayoutParams par_stop_rew = new RelativeLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        par_stop_rew.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        par_stop_rew.setMargins(0, 0, 54 * w / 1080, 0);
        stop.setLayoutParams(par_stop_rew);
        rew.setLayoutParams(par_stop_rew);

        LinearLayout.LayoutParams par_green_blue = new LinearLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        // Weight 1 makes each colour button take an equal share of the row's spare width, on top
        // of its scaled base width.
        par_green_blue.weight = 1;
        green.setLayoutParams(par_green_blue);
        blue.setLayoutParams(par_green_blue);
        LinearLayout.LayoutParams par_red_yellow = new LinearLayout.LayoutParams(254 * w / 1080, 154 * w / 1080);
        par_red_yellow.weight = 1;
        red.setLayoutParams(par_red_yellow);
        yellow.setLayoutParams(par_red_yellow);
    }

    private void init() {
        scrolldown = findViewById(R.id.scrolldown);
        menu = findViewById(R.id.menu);
        up = findViewById(R.id.up);
        music = findViewById(R.id.music);
        left = findViewById(R.id.left);
        ok = findViewById(R.id.ok);
        right = findViewById(R.id.right);
        list = findViewById(R.id.list);
        down = findViewById(R.id.down);
        exit = findViewById(R.id.exit);
        play = findViewById(R.id.play);
        pause = findViewById(R.id.pause);
        stop = findViewById(R.id.stop);
        rec = findViewById(R.id.rec);
        fwd = findViewById(R.id.fwd);
        rew = findViewById(R.id.rew);
        green = findViewById(R.id.green);
        blue = findViewById(R.id.blue);
        yellow = findViewById(R.id.yellow);
        red = findViewById(R.id.red);
        lay1 = findViewById(R.id.lay1);
    }

    /**
     * Reads the named file from the "tvcodes/" folder and keeps the inner object stored under the
     * same name as the file; on any error the trace is printed and currentRemote keeps its
     * previous value.
     */
    void loadCurrentRemote(String file) {
        try {
            currentRemote = WILLPOWER_Utils.getJSONObjectFromFile(this, file, "tvcodes/").getJSONObject(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIR() {
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        manufacturer = Build.MANUFACTURER;
        try {

            // The HTC test is exact and case-sensitive, while the LG test below ignores case; any
            // other manufacturer takes the generic branch.
            if ("HTC".equals(manufacturer)) {
                // This is for the HTC devices.
                try {
                    htcIrCompat = WILLPOWER_ConsumerIrManagerCompat.createInstance(getApplicationContext());
                    // start is called right after createInstance so the HTC helper is ready before
                    // sendIRCode calls transmit.
                    htcIrCompat.start();
                } catch (Exception ex) {
                    Log.e("IR", "Error HTC IR API 19.");
                    Toast.makeText(getApplicationContext(), "Error HTC IR...Your HTC has IR blaster? Visit the support website.", Toast.LENGTH_LONG).show();
                }
            } else if (manufacturer.equalsIgnoreCase("lge")) {
                lgIrBlaster = null;
                // The LG blaster is only requested when its SDK reports support; readiness arrives
                // later through mIrBlasterReadyCallback, not from this call.
                if (IRBlaster.isSdkSupported(this)) {
                    lgIrBlaster = IRBlaster.getIRBlaster(this, mIrBlasterReadyCallback);
                }
                if (lgIrBlaster == null) {
                    Log.e("IR", "No IR Blaster in this device");
                    Toast.makeText(getApplicationContext(), "Error LG IR...Your LG has IR blaster? Visit the support website.", Toast.LENGTH_LONG).show();
                }
            } else {
                // Below KitKat consumerIr stays null and hasIrEmitter stays false, so sendIRCode
                // sends through the reflective "irda" branch instead.
                if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                    // Obtain a reference to the system-wide ConsumerIrManager.
                    consumerIr = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);

                    hasIrEmitter = consumerIr.hasIrEmitter();

                    if (!hasIrEmitter) {
                        Toast.makeText(getApplicationContext(), "API: " + String.valueOf(currentapiVersion) + ", O.S: Android 4.4.2 or higher.\n" + "Maybe your phone or tablet has not IR emitter." + "Visit the support website.", Toast.LENGTH_SHORT).show();
                    }
                }
                releaseVersion = Build.VERSION.RELEASE;
                // Set after the emitter check so it is true for every non-HTC, non-LG device that
                // reaches this line, with or without an emitter.
                genericIrPath = true;
            }
        } catch (Exception e) {
        }
    }

    IRBlasterCallback mIrBlasterReadyCallback = new IrBlasterCallbackImpl();

    /**
     * Only IRBlasterReady does anything, recording readiness in mIR_ready; the failure, learning
     * and device-id callbacks are ignored.
     */
    class IrBlasterCallbackImpl implements IRBlasterCallback {

        @Override
        public void IRBlasterReady() {
            Log.d("IR", "IRBlaster is really ready");
            mIR_ready = true;
        }

        @Override
        public void failure(int status) {
        }

        @Override
        public void learnIRCompleted(int status) {
        }

        @Override
        public void newDeviceId(int status) {
        }

    }


    /**
     * code is expected as "frequency,value,value,..." in decimal; a string beginning "0000 " is
     * first converted from Pronto hex to that form, and each press also vibrates for 100 ms when
     * the device can.
     */
    public void sendIRCode(String code, String tag) {

        if (vibrator.hasVibrator())
            vibrator.vibrate(100);

        // if the IR code is a Pronto Hex String, then we need to convert the string to integers.
        if (code.startsWith("0000 ")) {
            code = WILLPOWER_Utils.convertProntoHexStringToIntString(code);
        }

        Log.e(tag, code);

        // this path is for the HTC
        if ("HTC".equals(manufacturer)) {
            try {
                // E.g. "38000,342,171" gives frequency 38000 and IRresult [342, 171]; a
                // non-numeric part throws NumberFormatException, which the catch turns into a
                // toast.
                String[] IR_parts = code.split(",");
                int frequency = Integer.parseInt(IR_parts[0]);
                int[] IRresult = new int[IR_parts.length - 1];
                for (int z = 0; z < IR_parts.length - 1; z++) {
                    IRresult[z] = Integer.parseInt(IR_parts[z + 1]);
                }
                // The HTC path passes the values without the microsecond conversion applied in the
                // LG and ConsumerIrManager paths.
                htcIrCompat.transmit(frequency, IRresult);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(" IR ", "Error HTC IR transmitting.");
                Toast.makeText(getApplicationContext(), "Error HTC IR transmitting.Your HTC has IR blaster ?", Toast.LENGTH_SHORT).show();
            }
            // This is for the LG IR API
        } else if (manufacturer.equalsIgnoreCase("lge")) {
            try {
                String[] IR_parts = code.split(",");
                int frequency = Integer.parseInt(IR_parts[0]);
                int[] IRresult = new int[IR_parts.length - 1];
                for (int z = 0; z < IR_parts.length - 1; z++) {
                    IRresult[z] = Integer.parseInt(IR_parts[z + 1]);
                }
                // convert pulse counts to microseconds
                int j = 0;
                // Reassigning i alone would not change the array; the converted value is written
                // back through j, which walks the same indexes in order.
                for (int i : IRresult) {
                    // Carrier cycles become microseconds as count * 1,000,000 / frequency, e.g.
                    // 342 at 38000 Hz gives 9000 and 171 gives 4500; float math avoids int
                    // overflow in count * 1,000,000.
                    i = (int) (i * 1000000.0f / frequency);
                    IRresult[j++] = i;
                }

                lgIrBlaster.sendIRPattern(frequency, IRresult);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(" IR ", "Error LGE IR transmitting.");
                Toast.makeText(getApplicationContext(), "Error LG IR transmitting.Only LG G3 allowed from LG.", Toast.LENGTH_SHORT).show();
            }

            // Path for the ConsumerIrManager API (API 19 onwards)
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            try {
                String[] IR_parts = code.split(",");
                int frequency = Integer.parseInt(IR_parts[0]);
                int[] IRresult = new int[IR_parts.length - 1];
                for (int z = 0; z < IR_parts.length - 1; z++) {
                    IRresult[z] = Integer.parseInt(IR_parts[z + 1]);
                }

                if (genericIrPath) {
                    // convert pulse counts to microseconds
                    int j = 0;
                    for (int i : IRresult) {
                        i = (int) (i * 1000000.0f / frequency);
                        IRresult[j++] = i;
                    }
                }

                consumerIr.transmit(frequency, IRresult);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(" IR ", "Error transmitting.");
                Toast.makeText(getApplicationContext(), "Error IR transmitting.", Toast.LENGTH_LONG).show();
            }
        } else {  // this is the Samsung IR API
            try {
                // Looks up a service registered as "irda" and calls its write_irsend(String) by
                // reflection, passing the whole comma string (already converted if it was Pronto);
                // a missing service or method throws into the catch and shows a toast.
                irdaService = getSystemService("irda");
                writeIrsendMethod = irdaService.getClass().getMethod("write_irsend", String.class);
                writeIrsendMethod.invoke(irdaService, code);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Samsung IR ", "Error IR transmitting...");
                Toast.makeText(getApplicationContext(), "Error transmitting IR signal... Your phone has IR ?", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The tag names the JSON key; a view with no tag or a key missing from currentRemote throws
     * inside the try, so the tap is silently dropped with only a stack trace.
     */
    public void onClick(View view) {
        try {
            sendIRCode(currentRemote.getString(view.getTag().toString()), view.getTag().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so that returning to the screen hides the navigation and
        // status bars again; sticky immersive lets a swipe show them briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        // An ad is only requested when WILLPOWER_MainActivity.isfromplay is true; otherwise
        // isLoaded stays false and the back press leaves the screen directly.
        if (WILLPOWER_MainActivity.isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }
}
