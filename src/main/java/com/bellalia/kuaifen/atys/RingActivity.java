/*
 * Activity that adds nothing to what it inherits from BaseActivity.
 */
package com.bellalia.kuaifen.atys;

public class RingActivity extends BaseActivity {
}
