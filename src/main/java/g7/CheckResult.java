package g7;

/**
 * Installed and available version numbers and their comparison (0 both unknown, -1 up to date,
 * 1 a newer version exists).
 */
public class CheckResult {
    public int localValue;
    public int remoteValue;
    public int comparison;
}
