/*
 * Routes this package's WeChat entry screen through XSWXEntryActivity unchanged.
 */
package com.obnenex.android.balbo.wxapi;

import com.valrera.android.sdk.XSWXEntryActivity;

public class WXEntryActivity extends XSWXEntryActivity {
}
