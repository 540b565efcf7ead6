/*
 * A HashMap that starts with a single key, "command", mapped to 2048.
 */
package com.lansavik.superuser.ui;

import java.util.HashMap;

@SuppressWarnings("serial")
final class CommandFlagMap extends HashMap<String, Integer> {
    CommandFlagMap() {
        put("command", 2048);
    }
}
