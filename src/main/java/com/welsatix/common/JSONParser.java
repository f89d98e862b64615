package com.welsatix.common;

/**
 * The app's name for the utility library's JSON parser: the same three methods.
 */
public class JSONParser extends com.solnotor.android.utils.JSONParser {
}
