/*
 * A BaseActivity subclass that adds nothing of its own.
 */
package com.jh.common.collect;

import com.jh.app.util.BaseActivity;

public class BaseCollectActivity extends BaseActivity {
}
