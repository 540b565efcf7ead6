/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.lansavik.general.helper;

class HelperMarker {
}
