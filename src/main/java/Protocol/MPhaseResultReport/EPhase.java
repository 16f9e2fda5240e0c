/*
 * Integer phase codes, none repeated, running 0 to 15 and then 21 and 22, with no codes in
 * between.
 */
package Protocol.MPhaseResultReport;

public interface EPhase {
    int EP_Business_Receive = 15;
    int EP_Click = 6;
    int EP_Combine = 14;
    int EP_Confirm = 4;
    int EP_Confirm_Install = 9;
    int EP_Download = 7;
    int EP_Execute = 5;
    int EP_Install = 10;
    int EP_None = 0;
    int EP_Patch_Load = 22;
    int EP_Patch_Merge = 21;
    int EP_Recv = 2;
    int EP_Sent = 1;
    int EP_Show = 3;
    int EP_Show_Install = 8;
    int EPP_Cancel = 12;
    int EPP_Clear = 11;
    int EPP_Server_Recv = 13;
}
