package com.renvatro.comment;

/**
 * Pairs each error code string with a fixed numeric type from 0 to 6. fromError turns a received
 * string back into its constant.
 */
public enum IVViewError {
    PROJECT_NOT_EXIST(0, IVError.PROJECT_NOT_EXIST),
    GET_CONFIG_FAILED(1, IVError.GET_CONFIG_FAILED),
    API_NONSUPPORT(2, IVError.API_NONSUPPORT),
    IV_LOADING_FAILED(3, IVError.IV_LOADING_FAILED),
    PLAY_ERROR(4, IVError.PLAY_ERROR),
    PROJECT_IS_TAKEDOWN(5, IVError.PROJECT_IS_TAKEDOWN),
    /**
     * This is the only constant whose message is a literal here, not an IVError constant.
     * fromError still matches it.
     */
    SDK_VERSION_NONSUPPORT(6, "sdk_version_nonsupport");

    /**
     * Compares the input with each constant's message in declaration order. Any string that
     * matches none, or null, falls back to PLAY_ERROR. Because equals is called on the constant's
     * non-null message, null input does not throw. For example, "project_is_takedown" returns
     * PROJECT_IS_TAKEDOWN.
     */
    public static IVViewError fromError(String error) {
        IVViewError result = PLAY_ERROR;
        if (PROJECT_NOT_EXIST.errorMessage.equals(error)) {
            result = PROJECT_NOT_EXIST;
        } else if (GET_CONFIG_FAILED.errorMessage.equals(error)) {
            result = GET_CONFIG_FAILED;
        } else if (API_NONSUPPORT.errorMessage.equals(error)) {
            result = API_NONSUPPORT;
        } else if (IV_LOADING_FAILED.errorMessage.equals(error)) {
            result = IV_LOADING_FAILED;
        } else if (PLAY_ERROR.errorMessage.equals(error)) {
            result = PLAY_ERROR;
        } else if (PROJECT_IS_TAKEDOWN.errorMessage.equals(error)) {
            result = PROJECT_IS_TAKEDOWN;
        } else if (SDK_VERSION_NONSUPPORT.errorMessage.equals(error)) {
            result = SDK_VERSION_NONSUPPORT;
        }

        return result;
    }

    /**
     * The value matches the ordinal today, but because it is set explicitly, reordering the
     * constants would not change it.
     */
    private int errorType;
    private String errorMessage;

    IVViewError(int errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
