package com.eltator.gamesdk.net.model;

/**
 * The server's reply: ret 1 is success, any other ret an error with msg.
 */
public class BaseData {

    /**
     * Both stay 0 and null until Gson fills them from the reply.
     */
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ret=" + ret + " msg=" + msg;
    }
}
