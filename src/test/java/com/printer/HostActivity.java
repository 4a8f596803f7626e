package com.printer;

import com.core.base.CoreActivity;

/**
 * A plain screen of the app's kind for the print helpers, which work on the screen they are given.
 */
public class HostActivity extends CoreActivity {
}
