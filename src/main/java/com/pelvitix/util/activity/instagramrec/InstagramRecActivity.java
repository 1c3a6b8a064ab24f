/*
 * Empty abstract base extending AdActivitySeed; subclasses supply all behavior.
 */
package com.pelvitix.util.activity.instagramrec;

import com.pelvitix.util.activity.AdActivitySeed;

public abstract class InstagramRecActivity extends AdActivitySeed {

}
