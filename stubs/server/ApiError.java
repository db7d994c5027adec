/* Replacement shop server (stubs/server): a refusal, sent as the envelope's errorcode and errormsg. */
package server;

public class ApiError extends Exception {
    /** The code the app reads as "log in first" (APIResponse.ResultCode.Login). */
    public static final int LOGIN = 1002;
    /** The code the app reads as an unknown or expired token (APIResponse.ResultCode.TokenIsExpired). */
    public static final int TOKEN = 1001;
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiError(String message) {
        this(400, message);
    }
}
