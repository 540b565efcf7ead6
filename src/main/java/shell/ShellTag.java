package shell;

/**
 * Marker interface.
 */
public interface ShellTag { }
