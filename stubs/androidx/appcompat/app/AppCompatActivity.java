// Stand-in for androidx.appcompat's AppCompatActivity (Google's Maven is not reachable here):
// the plain Activity base that the two screens extend.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
