package fenrovo;

/** A request the transport cannot build, e.g. for want of the server's public key. */
public class SharkException extends Exception {
    public SharkException(String message) {
        super(message);
    }
}
