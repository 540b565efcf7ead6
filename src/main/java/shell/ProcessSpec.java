/*
 * Holds fields split from a colon-separated spec and treats init or kernel kinds as system
 * processes.
 */
package shell;

/**
 * Process description parsed from a colon-separated string
 * (user:group:kind:argument).
 */
public class ProcessSpec {

  public static final String TYPE_INIT = "init".intern();
  public static final String TYPE_KERNEL = "kernel".intern();

  String user;
  String group;
  String kind;
  String argument;

  ProcessSpec(String spec) {
    parse(spec);
  }

  void reset() {
    user = null;
    group = null;
    kind = null;
    argument = null;
  }

  void parse(String spec) {
    reset();
    // Fields past the fourth are ignored, and split drops trailing empty strings, so "a:b::" sets
    // only user and group.
    final String[] split = spec.split(":");
    if (split == null) {
      return;
    }
    final int len = split.length;
    if (len > 0) {
      user = split[0];
    }
    if (len > 1) {
      group = split[1];
    }
    if (len > 2) {
      // Interned to match the interned type constants, though isSystemProcess compares with
      // equals.
      kind = split[2].intern();
    }
    if (len > 3) {
      argument = split[3];
    }
  }

  public boolean isSystemProcess() {
    return TYPE_INIT.equals(kind) || TYPE_KERNEL.equals(kind);
  }

}
