/*
 * Empty public class with no fields, methods or behavior.
 */
package com.draratro.canalsony;

public class Placeholder {
}
