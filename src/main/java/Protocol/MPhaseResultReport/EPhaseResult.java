/*
 * Integer result codes, each distinct. 0 is success. The rest group by number: small values for
 * validity and checks, 21 and 22 for jump and loading, 31 to 39 for download, crypto, compression,
 * file and patch steps, 51 to 55 for delayed publishing, and 71 for cancel.
 */
package Protocol.MPhaseResultReport;

public interface EPhaseResult {
    int EPR_Cancel = 71;
    int EPR_Check_Failed = 4;
    int EPR_Compress_Failed = 34;
    int EPR_Data_Repeated = 7;
    int EPR_Decompress_Failed = 35;
    int EPR_Dynamic_Load_Failed = 22;
    int EPR_Encrypt_Failed = 32;
    int EPR_Expired = 2;
    int EPR_Fail = 8;
    int EPR_Hash_Verify_Failed = 5;
    int EPR_Invalid = 1;
    int EPR_Jump_Failed = 21;
    int EPR_Params_Error = 3;
    int EPR_Patch_Loaded_Failed = 39;
    int EPR_Patch_Merged_Failed = 38;
    int EPR_Publish_Delayed = 51;
    int EPR_Publish_Delayed_Expired = 53;
    int EPR_Publish_Delayed_Failed = 52;
    int EPR_Publish_Delayed_Success = 54;
    int EPR_Publish_Failed = 55;
    int EPR_Revoke = 9;
    int EPR_Signature_Verify_Failed = 6;
    int EPR_Succ = 0;
    int EPR_Write_File_Failed = 36;
    int EPR_decrypt_Failed = 33;
    int EPR_download_Failed = 31;
    int EPR_read_File_Failed = 37;
}
