package com.pelvitix.util.activity.about;

/*
 * 关于页
 */
public class AboutActivity {
}
