/*
 * Status codes: 0 for success and a distinct negative value for each failure kind.
 */
package Protocol.MProfileServer;

public interface EResultCode {
    int ERID_DataNoFound = -3;
    int ERID_DataVerifyFail = -2;
    int ERID_ReportDataError = -4;
    int ERID_ServerError = -1;
    int ERID_Success = 0;
}
