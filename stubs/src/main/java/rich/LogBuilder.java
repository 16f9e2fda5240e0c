// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package rich;

public class LogBuilder {
    private final StringBuilder text;

    private LogBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static LogBuilder start(String start) {
        return new LogBuilder(start);
    }

    public LogBuilder append(Object part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
