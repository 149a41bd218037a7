// Stand-in for the Umeng push SDK's message: a notice as the push service hands it over; the app
// reads only its custom text.
package com.umeng.message.entity;

public class UMessage {

    public String custom;
}
