/*
 * Declares an empty public class with no fields or methods.
 */
package com.draratro.canalsony.framework.app;

public class BuildHelper {
}
