// Stand-in for the InMobi SDK: only the members this project uses (the activity it shows ads in).
package com.inmobi.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {
}
