// Stand-in for the chat UI kit's map screen for sending a location (its map SDK is not here).
package com.hyphenate.easeui.ui;

import android.app.Activity;

public class EaseBaiduMapActivity extends Activity {
}
