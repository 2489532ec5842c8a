package unnamed;

/**
 * A code the server sent by SMS: its length, and when a new one or a call for help is offered.
 */
public class CodeRequest {
    /**
     * Digits in the SMS code; waitSeconds counts seconds, not milliseconds.
     */
    public int codeLength;
    public int waitSeconds;
    public String supportPhone;
    public String termsUrl;
}
