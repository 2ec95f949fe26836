package com.lf.mm.activity.content;

import android.app.Activity;
import android.view.View;

/**
 * A target screen whose content nothing names.
 */
public final class BindPhoneActivity extends Activity {
}
