/*
 * Empty class with no fields, no methods and no declared supertype.
 */
package com.pelvitix.util.activity.qaa;

public class QAAActivity {

}
