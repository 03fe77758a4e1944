/*
 * Runs a full-screen TV remote screen that sends infrared codes for one built-in remote through
 * whichever IR interface the device offers. onCreate first handles the ad consent check, then
 * binds and sizes the buttons, loads the "AIRTEL TV1" code table into currentRemote, and picks the
 * IR back end in setIR. Each button press goes through onClick, which looks up a code by the
 * view's tag, and then sendIRCode, which converts and transmits it. setIR must run before any
 * press, because the manufacturer string, API level and emitter flags it stores decide which
 * transmit path sendIRCode takes.
 */
package willpower.airtel.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.lge.hardware.IRBlaster.IRBlaster;
import com.lge.hardware.IRBlaster.IRBlasterCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import willpower.airtel.remotecontrol.htc.WILLPOWER_ConsumerIrManagerCompat;

public class WILLPOWER_MainActivity extends AppCompatActivity {
    LinearLayout lay1;
    ImageView text,poweron,poweroff,volup,voldown,chup,chdown,mute,epg,ok,one,
    two,three,four,five,six,seven,eight,nine,zero,scroll;
    TextView channelLabel,volumeLabel;
    /**
     * Code table for the selected remote, keyed by button tag with a code string as each value; it
     * stays null if loading fails, and then every press fails quietly in onClick.
     */
    JSONObject currentRemote=null;
    int currentapiVersion;
    String manufacturer;
    WILLPOWER_ConsumerIrManagerCompat htcIrCompat;
    IRBlaster lgIrBlaster;
    boolean mIR_ready=false;
    public static boolean isfromplay;
    String osRelease;
    Vibrator vibrator;
    /**
     * consumerIr is the instance sendIRCode transmits through, and it is filled only in setIR's
     * generic branch.
     */
    ConsumerIrManager irManager,consumerIr;
    Object irService;
    Method writeIrMethod;
    boolean hasIrEmitter = false;
    /**
     * When true, the generic path converts each pulse value to microseconds before transmitting;
     * setIR sets it in the same branch that sets hasIrEmitter.
     */
    boolean needsFrequencyScale = false;
    private ConsentSDK consentSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.willpower_activity_main);


        initConsentSDK(this);

        // The consent dialog is requested only when consent is not yet recorded, a network is up,
        // and the user is located in the EEA. Because of the short-circuit order, the location
        // lookup is skipped when consent is already stored or the device is offline.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(WILLPOWER_MainActivity.this) ){
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Consent is recorded whatever the result value, so the next launch skips the
                    // dialog.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        }else {
            goToMain();
        }
        // init must come before design, because design sets layout params on views that init looks
        // up; reversing them would throw NullPointerException.
        init();
        design();

        irManager = (ConsumerIrManager)getSystemService(Context.CONSUMER_IR_SERVICE);
        // The vibrator must be set here because sendIRCode calls it on every press.
        vibrator  = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //load current remote
        loadCurrentRemote("AIRTEL TV1");
        //ir
        setIR();

        //scrolling
        scroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WILLPOWER_SecondActivity on top of this screen, which stays on the back
                // stack.
                Intent intent=new Intent(getApplicationContext(),WILLPOWER_SecondActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sizes every control as a fraction of screen width against a 1080-pixel reference, so each
     * value is W*n/1080 with integer division. For W=720, padding p is 720*15/1080 = 10, and the
     * 232-unit power button becomes 720*232/1080 = 154 after truncation.
     */
    private void design() {

        int W = getResources().getDisplayMetrics().widthPixels;
        int p=(W*15)/1080;
        lay1.setPadding(p,p,p,p);


        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                (W*520)/1080,(W*30)/1080
        );

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.setMargins(0,(W*130)/1080,0,0);
        text.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams4=new RelativeLayout.LayoutParams(
                (W*232)/1080,(W*232)/1080
        );

        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams4.setMargins(0,(W*200)/1080,0,0);
        // poweroff and poweron share one params object, so they get the same size and overlap at
        // the same centred spot.
        poweroff.setLayoutParams(layoutParams4);
        poweron.setLayoutParams(layoutParams4);

        RelativeLayout.LayoutParams layoutParams6=new RelativeLayout.LayoutParams(
                (W*173)/1080,(W*245)/1080
        );

        layoutParams6.setMargins((W*50)/1080,0,0,0);
        volup.setLayoutParams(layoutParams6);

        RelativeLayout.LayoutParams layoutParams7=new RelativeLayout.LayoutParams(
                (W*173)/1080,(W*245)/1080
        );

        // A top margin of 240 stacks voldown under volup, overlapping it by 5 of volup's 245
        // reference units.
        layoutParams7.setMargins((W*50)/1080,(W*240)/1080,0,0);
        voldown.setLayoutParams(layoutParams7);

        RelativeLayout.LayoutParams layoutParams8=new RelativeLayout.LayoutParams(
                (W*173)/1080,(W*245)/1080
        );
        // ALIGN_PARENT_RIGHT with a right margin of 50 mirrors the volume buttons' left margin of
        // 50, so the channel pair sits the same distance from the opposite edge.
        layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams8.setMargins(0,0,(W*50)/1080,0);
        chup.setLayoutParams(layoutParams8);

        RelativeLayout.LayoutParams layoutParams9=new RelativeLayout.LayoutParams(
                (W*173)/1080,(W*245)/1080
        );
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams9.setMargins(0,(W*240)/1080,(W*50)/1080,0);
        chdown.setLayoutParams(layoutParams9);


        RelativeLayout.LayoutParams layoutParams5=new RelativeLayout.LayoutParams(
                (W*210)/1080,(W*210)/1080
        );
        layoutParams5.setMargins((W*230)/1080,(W*30)/1080,0,0);
        mute.setLayoutParams(layoutParams5);


        RelativeLayout.LayoutParams layoutParams10=new RelativeLayout.LayoutParams(
                (W*210)/1080,(W*210)/1080
        );
        layoutParams10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams10.setMargins(0,(W*30)/1080,(W*230)/1080,0);
        epg.setLayoutParams(layoutParams10);

        RelativeLayout.LayoutParams layoutParams11=new RelativeLayout.LayoutParams(
                (W*210)/1080,(W*210)/1080
        );
        layoutParams11.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams11.setMargins(0,(W*200)/1080,0,0);
        ok.setLayoutParams(layoutParams11);


        LinearLayout.LayoutParams layoutParams13=new LinearLayout.LayoutParams(
                (W*210)/1080,(W*210)/1080
        );
        // Weight 1 on one shared params object makes the digit buttons split any spare row width
        // evenly, with the 210-unit size as each button's starting width.
        layoutParams13.weight=1.0f;
        one.setLayoutParams(layoutParams13);
        two.setLayoutParams(layoutParams13);
        three.setLayoutParams(layoutParams13);
        four.setLayoutParams(layoutParams13);
        five.setLayoutParams(layoutParams13);
        six.setLayoutParams(layoutParams13);
        seven.setLayoutParams(layoutParams13);
        eight.setLayoutParams(layoutParams13);
        nine.setLayoutParams(layoutParams13);
        zero.setLayoutParams(layoutParams13);


        LinearLayout.LayoutParams layoutParams12=new LinearLayout.LayoutParams(
                (W*90)/1080,(W*90)/1080
        );
        layoutParams12.setMargins(0,0,0,(W*30)/1080);
        scroll.setLayoutParams(layoutParams12);

        RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins((W*100)/1080,(W*200)/1080,0,0);
        volumeLabel.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams21=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams21.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams21.setMargins(0,(W*200)/1080,(W*110)/1080,0);
        channelLabel.setLayoutParams(layoutParams21);



    }

    private void init() {
        // Static so other code can read the install-source result without a reference to this
        // instance.
        isfromplay=isStoreVersion(this);
        text=findViewById(R.id.text);
        poweroff=findViewById(R.id.poweroff);
        poweron=findViewById(R.id.poweron);
        volup=findViewById(R.id.volup);
        voldown=findViewById(R.id.voldown);
        chup=findViewById(R.id.chup);
        chdown=findViewById(R.id.chdown);
        mute=findViewById(R.id.mute);
        epg=findViewById(R.id.epg);
        ok=findViewById(R.id.ok);
        one=findViewById(R.id.one);
        two=findViewById(R.id.two);
        three=findViewById(R.id.three);
        four=findViewById(R.id.four);
        five=findViewById(R.id.five);
        six=findViewById(R.id.six);
        seven=findViewById(R.id.seven);
        eight=findViewById(R.id.eight);
        nine=findViewById(R.id.nine);
        zero=findViewById(R.id.zero);
        scroll=findViewById(R.id.scroll);
        lay1=findViewById(R.id.lay1);
        channelLabel=findViewById(R.id.ch);
        volumeLabel=findViewById(R.id.vol);
    }

    /**
     * Reads the code file named by id from the "tvcodes/" folder and keeps only the object stored
     * under that same id key. Any failure, such as a missing file or key, is printed and leaves
     * currentRemote unchanged, which means null on the first load.
     */
    void loadCurrentRemote(String id) {
        try {
            currentRemote =  WILLPOWER_Utils.getJSONObjectFromFile(this,id,"tvcodes/").getJSONObject(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Chooses the IR back end by manufacturer: an exact "HTC" match first, then "lge" ignoring
     * case, then the platform ConsumerIrManager on API 19 and up. Any exception thrown in the LG
     * or generic branch is swallowed by the outer catch, which leaves hasIrEmitter false so
     * presses fall through to the reflective path.
     */
    public void setIR() {
        //APILEVEL
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        //CHECK HTC API AND INITIALIZE IT
        manufacturer=Build.MANUFACTURER;
        try {
            if ("HTC".equals(manufacturer)) {
                try {
                    htcIrCompat = WILLPOWER_ConsumerIrManagerCompat.createInstance(getApplicationContext());
                    // Errors here are only reported; sendIRCode still takes its HTC branch on
                    // every press because it tests only the manufacturer.
                    htcIrCompat.start();
                } catch (Exception e) {
                    Log.e("IR", "Error HTC IR API 19.");
                    Toast.makeText(getApplicationContext(), "Error HTC IR...Your HTC has IR blaster? Visit the support website.", Toast.LENGTH_LONG).show();
                }
            }else if(manufacturer.equalsIgnoreCase("lge")){
                lgIrBlaster = null;
                if (IRBlaster.isSdkSupported(this)) {
                    // The LG SDK reports readiness through this callback, and mIR_ready turns true
                    // only once IRBlasterReady is called.
                    lgIrBlaster = IRBlaster.getIRBlaster(this, mIrBlasterReadyCallback);
                }

                // Null means the SDK is unsupported or returned no blaster; later LG presses then
                // throw NullPointerException inside sendIRCode's catch and show its toast.
                if (lgIrBlaster == null) {
                    Log.e("IR", "No IR Blaster in this device");
                    Toast.makeText(getApplicationContext(), "Error LG IR...Your LG has IR blaster? Visit the support website.", Toast.LENGTH_LONG).show();
                }
            }else {
                if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                    //For some devices with KitKat Rom and without IR emitter
                    consumerIr = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
                    // hasIrEmitter gates the generic transmit branch; when it is false, presses go
                    // to the reflective "irda" path instead.
                    hasIrEmitter = consumerIr.hasIrEmitter();
                    if(!hasIrEmitter) Toast.makeText(getApplicationContext(), "API: " + String.valueOf(currentapiVersion) + ", O.S: Android 4.4.2 or higher.\nMaybe your phone or tablet has not IR emitter.Visit the support website.", Toast.LENGTH_SHORT).show();
                }
                //For some devices with 4.4.2 rom needs this factor
                osRelease = android.os.Build.VERSION.RELEASE;
                // Set whenever this branch runs, even below API 19, so the generic transmit path
                // always scales when it is reached.
                needsFrequencyScale = true;
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Expects code as "frequency,value,value,..." in decimal; a string starting with "0000 " is
     * treated as Pronto hex and converted to that form first. The branch is chosen from the values
     * setIR stored, tested in the same order setIR uses.
     */
    public  void sendIRCode(String code,String tag){
        if(vibrator.hasVibrator()){
            vibrator.vibrate(100);
        }
        if(code.startsWith("0000 ")) code =WILLPOWER_Utils.convertProntoHexStringToIntString(code);
        Log.e(tag,code);
        //HTC
        if ("HTC".equals(manufacturer)) {
            try {
                String[] IR_parts = code.split(",");
                // The first element is the carrier in Hz, and the rest form the pattern. A
                // non-numeric or empty code throws NumberFormatException, which the catch below
                // reports.
                int Frequency = Integer.parseInt(IR_parts[0]);
                int IRresult[] = new int[IR_parts.length - 1];
                for (int x = 0; x < IR_parts.length - 1; x++) {
                    IRresult[x] = Integer.parseInt(IR_parts[x + 1]);
                }
                htcIrCompat.transmit(Frequency, IRresult);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(" IR ", "Error HTC IR transmitting.");
                Toast.makeText(getApplicationContext(), "Error HTC IR transmitting.Your HTC has IR blaster ?", Toast.LENGTH_SHORT).show();
            }

        } else if(manufacturer.equalsIgnoreCase("lge")){
            try {
                String[] IR_parts = code.split(",");
                int Frequency = Integer.parseInt(IR_parts[0]);

                int[] irData = new int[IR_parts.length - 1];
                for(int i1 = 0; i1 < IR_parts.length - 1; i1++)
                    irData[i1] = Integer.parseInt(IR_parts[i1+1]);

                for (int i1 = 0, length = irData.length; i1 < length; i1++) {
                    // Converts a count of carrier cycles to microseconds: at 38000 Hz a value of
                    // 38 becomes 1000000*38/38000 = 1000. Float math avoids the int overflow that
                    // 1000000*value would hit for values above 2147, and the cast truncates any
                    // fraction.
                    irData[i1] = (int) (1000000f * irData[i1] / Frequency);
                }

                lgIrBlaster.sendIRPattern(Frequency, irData);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(" IR ", "Error LGE IR transmitting.");
                Toast.makeText(getApplicationContext(), "Error LG IR transmitting.Only LG G3 allowed from LG.", Toast.LENGTH_SHORT).show();
            }

        }else if (currentapiVersion >= Build.VERSION_CODES.KITKAT && hasIrEmitter) { //For KITKAT devices
            try {
                String[] IR_parts = code.split(",");
                int Frequency = Integer.parseInt(IR_parts[0]);

                int[] irData = new int[IR_parts.length - 1];
                for(int i1 = 0; i1 < IR_parts.length - 1; i1++)
                    irData[i1] = Integer.parseInt(IR_parts[i1+1]);

                // Workaround for those devices that use IR blaster incorrectly.
                if(needsFrequencyScale) {
                    // Same cycles-to-microseconds conversion as the LG path;
                    // ConsumerIrManager.transmit takes its pattern in microseconds.
                    for (int i1 = 0, length = irData.length; i1 < length; i1++) {
                        irData[i1] = (int) (1000000f * irData[i1] / Frequency);
                    }
                }

                consumerIr.transmit(Frequency, irData);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(" IR ", "Error transmitting.");
                Toast.makeText(getApplicationContext(), "Error IR transmitting.", Toast.LENGTH_LONG).show();
            }
        } else { //for Samsung IR devices
            try {
                // Reached when the device is neither HTC nor LG and either runs below API 19 or
                // reports no emitter. The "irda" service's method is found by reflection and
                // receives the code string as it stands after any Pronto conversion; a missing
                // service or method ends in the catch and its toast.
                irService = getSystemService("irda");
                writeIrMethod = irService.getClass().getMethod("write_irsend", String.class);
                writeIrMethod.invoke(irService,code);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Samsung IR ", "Error IR transmitting...");
                Toast.makeText(getApplicationContext(), "Error transmitting IR signal... Your phone has IR ?", Toast.LENGTH_LONG).show(); }

        }
    }



    /**
     * Receives LG SDK events but acts only on readiness, by setting mIR_ready; learn, device-id
     * and failure events are ignored.
     */
    class IrReadyCallback implements IRBlasterCallback{
        @Override
        public void IRBlasterReady() {
            Log.d("IR","IRBlaster is really ready");
            mIR_ready=true;
        }

        @Override
        public void learnIRCompleted(int status) {

        }

        @Override
        public void newDeviceId(int status) {

        }

        @Override
        public void failure(int status) {
        }
    }
    /**
     * Created as an instance field, so it exists before onCreate calls setIR and hands it to the
     * LG SDK.
     */
    IRBlasterCallback mIrBlasterReadyCallback=new IrReadyCallback();

    /**
     * The view's tag is both the key into currentRemote and the log tag. A view without a tag, a
     * null currentRemote, a key missing from the table, or an exception escaping sendIRCode all
     * end in this catch, and the press sends nothing.
     */
    public void onClick(View v) {

        try {
            sendIRCode(    currentRemote.getString(v.getTag().toString()),v.getTag().toString());
        } catch (Exception x) {
            x.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the navigation and status bars again in sticky immersive mode each time the screen
        // returns to the foreground; these flags exist only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }
    private void initConsentSDK(Context context) {
        // Builds the consent helper with the privacy policy link and ad publisher id taken from
        // string resources; it must exist before onCreate calls checkConsent.
        consentSDK = new ConsentSDK.Builder(WILLPOWER_MainActivity.this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }

    private void goToMain() {
    }

    void setPref() {
        // Uses the same "consentpreff" file and "isDone" key that isConsentDone reads; apply
        // writes to disk asynchronously.
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        // Defaults to false, so a fresh install counts as not yet consented.
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone", false);
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }




    /**
     * True only when the installer package is one of the two listed names; a null or empty
     * installer, any other name, or an exception all give false.
     */
    public static boolean isStoreVersion(Context context) {
        final List<String> validInstallers = new ArrayList<>(Arrays.asList(
                "com.android.vending", "com.google.android.feedback"));
        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return !TextUtils.isEmpty(installer)
                    && validInstallers.contains(installer);
        }  catch (Exception ignored) {
        }

        return false;
    }

}
