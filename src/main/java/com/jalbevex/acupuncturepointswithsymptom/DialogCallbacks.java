/*
 * Holds at most one listener of each kind and an optional payload, and dispatch() runs the chosen
 * listener.
 */
package com.jalbevex.acupuncturepointswithsymptom;

public class DialogCallbacks
{
    VoidListener voidListener;
    PayloadListener payloadListener;
    AdUtils.Box<Object> payload;
    public void reset(){
        voidListener=null;
        payloadListener= null;
        payload=null;
    }
    public void setListener(VoidListener l){
        voidListener=l;
    }
    public void setListener(PayloadListener l){
        payloadListener=l;
    }
    public void setPayload(AdUtils.Box<Object> o){
        payload=o;
    }
    /**
     * A set VoidListener wins and the PayloadListener is skipped; if neither is set nothing runs,
     * and payload may be null.
     */
    public void dispatch(){
        if(voidListener !=null)
            voidListener.onEvent();
        else if(payloadListener !=null)
            payloadListener.onEvent(payload);
    }
    //截面型事件聆聽器
    public interface VoidListener {
        void onEvent();
    }
    //Cursor 型事件聆聽器
    public interface PayloadListener {
        void onEvent(AdUtils.Box<Object>l);
    }

}
