package com.tencent.tmf.shark.api;

/** Answers the device's VID ticket: code 0 and the ticket, or an error code. */
public interface IVidTicketCallback {
    void onCallback(int errCode, String ticket);
}
