/*
 * Declares an empty FAQ activity class with no members.
 */
package com.pelvitix.util.activity.faq;

public class FAQActivity {
}
