/*
 * An empty class that declares no fields or methods.
 */
package com.pelvitix.util.warn;

public class ExceptionSeed {

}
