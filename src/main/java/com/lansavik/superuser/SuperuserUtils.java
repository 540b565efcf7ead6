/*
 * Declares a final class with no fields or methods.
 */
package com.lansavik.superuser;

public final class SuperuserUtils {

}
