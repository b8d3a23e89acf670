/*
 * Plain holder for an integer code plus data and message strings.
 */
package com.ixnerix.tv.model.bean;

public class SendBroadBean {

    public int code;
    public String data;
    public String msg;
}
