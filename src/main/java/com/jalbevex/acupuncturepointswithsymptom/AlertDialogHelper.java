/*
 * Shows Android alert dialogs and toasts for one Context. Each dialog method builds a new
 * AlertDialog.Builder into the shared builder field and wires each button it adds to the matching
 * public DialogCallbacks field. It then either shows the builder at once or posts the show to the
 * main looper 10 ms later. A click calls dispatch on whichever DialogCallbacks object that field
 * holds at click time. Toast methods show a long toast, and the duration variants re-show a short
 * toast every second with a CountDownTimer.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

public class AlertDialogHelper
{
    /**
     * The context handed to every builder and toast; it is null after reset().
     */
    Context context;
    /**
     * Holds the builder from the latest show call, and each call replaces it; the delayed shows
     * read this field when their runnable runs, not when the builder is built.
     */
    AlertDialog.Builder builder;

    //預設的無作用回電方法
    public DialogCallbacks positiveCallback = new DialogCallbacks();
    /**
     * The click handlers read these fields at click time, not at build time, so assigning a new
     * DialogCallbacks after a dialog is shown still changes what a click runs.
     */
    public DialogCallbacks negativeCallback = new DialogCallbacks();
    public DialogCallbacks neutralCallback = new DialogCallbacks();
    public AlertDialogHelper(Context context){
        this.context=context;
    }
    /**
     * After this, the instance showToast returns without showing anything, and the delayed
     * one-button dialog sees a null builder and skips its show.
     */
    public void reset(){
        context=null;
        builder=null;
    }
    /**
     * Unlike showToast, this makes no null checks; it reads whatever context the field holds at
     * the moment it is called.
     */
    private Toast makeToast(CharSequence text){
        return Toast.makeText(context,text,Toast.LENGTH_LONG);
    }
    /**
     * A null text shows nothing, but an empty string still shows an empty toast; exceptions from
     * makeText or show are logged, not thrown.
     */
    private void showToast(CharSequence text){
        if(text==null)return;
        try
        {
            if(context==null)return;
            Toast toast = Toast.makeText(context,text,Toast.LENGTH_LONG);
            if(toast==null)return;
            toast.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Static variant for callers without a helper instance; it has no try block, so exceptions
     * from makeText or show reach the caller.
     */
    private static void showToast(Context context,CharSequence text){
        if(context==null)return;
        if(text==null)return;
        Toast toast = Toast.makeText(context,text,Toast.LENGTH_LONG);
        if(toast==null)return;
        toast.show();
    }
    //一個最常用途
    public boolean showDialog(String Title,String Msg,String positiveButton,String negativeButton){
        // Not cancelable and no icon; the full overload leaves out any title, message or button
        // that is null.
        return showDialog(false,0,Title,Msg,positiveButton,negativeButton,null);
    }
    public boolean showDialog(boolean cancelable,int iconId,String Title,String Msg,String Button1){
        return showDialog(cancelable,iconId,Title,Msg,Button1,null,null);
    }
    public boolean showDialog(boolean cancelable,int iconId,String Title,String Msg,String Button1,String Button2){
        return showDialog(cancelable,iconId,Title,Msg,Button1,Button2,null);
    }
    /**
     * Each null argument skips its builder call and a zero iconId skips setIcon; returns false
     * only when setCancelable or show throws, e.g. WindowManager.BadTokenException when the
     * context can no longer host a window.
     */
    public boolean showDialog(boolean cancelable,int iconId,String Title,String Msg,String Button1,String Button2,String Button3){
        builder= new AlertDialog.Builder(context);
        if(Title!=null)
        builder.setTitle(Title);
        if(iconId!=0)
        builder.setIcon(iconId);
        if(Msg!=null)
        builder.setMessage(Msg);
        if(Button1!=null){
            builder.setPositiveButton(Button1, new AlertDialog.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // The null check lets a caller set the field to null, so the button only
                        // closes the dialog.
                        if(positiveCallback !=null){
                            positiveCallback.dispatch();
                        }
                    }
                });}
        if(Button2!=null){
            builder.setNegativeButton(Button2, new AlertDialog.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        if(negativeCallback !=null){
                            negativeCallback.dispatch();
                        }
                    }
                });}
        if(Button3!=null){
            builder.setNeutralButton(Button3, new AlertDialog.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        if(neutralCallback !=null){
                            neutralCallback.dispatch();
                        }
                    }
                });}
        try
        {
            builder.setCancelable(cancelable);
            builder.show();
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
            return false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    //一個最常用途
    public boolean showDelayedDialog(String Title,String Msg,String positiveButton,String negativeButton){
        // Passes notCancelable as false, so the dialog keeps the builder's default cancelable
        // behaviour.
        return showDelayedDialog(0,Title,Msg,positiveButton,negativeButton);
    }
    public boolean showDelayedDialog(int iconId,String Title,String Msg,String positiveButton,String negativeButton){
        return showDelayedDialog(false,iconId,Title,Msg,positiveButton,negativeButton);
    }
    public boolean showDelayedDialog(boolean notCancelable,int iconId,String Title,String Msg,String positiveButton,String negativeButton){
        // An empty message or button label returns false before any builder is made; an empty
        // Title only skips setTitle.
        if(Msg.isEmpty() || positiveButton.isEmpty() || negativeButton.isEmpty())return false;
        try
        {
            builder= new AlertDialog.Builder(context);
            // A null Title throws here, and the catch below turns that into a false return.
            if(!Title.isEmpty())
                builder.setTitle(Title);
            if(iconId!=0)
                builder.setIcon(iconId);
            builder.setMessage(Msg);
            builder.setPositiveButton(positiveButton, new AlertDialog.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        positiveCallback.dispatch();
                    }
                });
            builder.setNegativeButton(negativeButton, new AlertDialog.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        negativeCallback.dispatch();
                    }
                });

            if(notCancelable)
                builder.setCancelable(false);
            // Posting to the main looper lets callers on any thread queue the show; true is
            // returned once it is posted, so a failure inside show is not reported to the caller.
            Handler handler= new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                    public void run() {
                        builder.show();
                    }
                }, 10);
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    //一個最常用途
    public boolean showDelayedDialog(String Title,String Msg,String positiveButton,String negativeButton,String neutralButton){
        // Unlike the two-button shortcut, this passes true, so back presses or outside touches
        // cannot dismiss the three-button dialog.
        return showDelayedDialog(true,Title,Msg,positiveButton,negativeButton,neutralButton);
    }
    public boolean showDelayedDialog(boolean notCancelable,String Title,String Msg,String positiveButton,String negativeButton,String neutralButton){
        // All four labels must be non-null and non-empty, or the method returns false; Title is
        // not checked here, so a null Title fails at isEmpty and the catch returns false.
        if(Msg==null || positiveButton==null || negativeButton==null || neutralButton==null  || Msg.isEmpty() || positiveButton.isEmpty() || negativeButton.isEmpty() || neutralButton.isEmpty())return false;
        try
        {
            builder= new AlertDialog.Builder(context);
            if(!Title.isEmpty())
                builder.setTitle(Title);
                builder.setMessage(Msg);
                builder.setPositiveButton(positiveButton, new AlertDialog.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            if(positiveCallback!=null){
                                positiveCallback.dispatch();}
                        }
                    });
                builder.setNegativeButton(negativeButton, new AlertDialog.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            if(negativeCallback!=null){
                                negativeCallback.dispatch();}

                        }
                    });
                builder.setNeutralButton(neutralButton, new AlertDialog.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            if(neutralCallback!=null){
                                neutralCallback.dispatch();}
                        }
                    });
                if(notCancelable)
                    builder.setCancelable(false);
                Handler handler= new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                        public void run() {
                            builder.show();
                        }
                    }, 10);
                return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    //一個最常用途
    public boolean showDelayedDialog(String Title,String Msg,String positiveButton){
        return showDelayedDialog(false,Title,Msg,positiveButton);
    }
    public boolean showDelayedDialog(boolean notCancelable,String Title,String Msg,String positiveButton){
        // Null or empty title, message and label each become a single space, so every dialog from
        // this overload gets a title, a message and a positive button, even if they look blank.
        if(Title==null || Title.isEmpty()){
            Title=" ";}
        if(Msg==null || Msg.isEmpty()){
            Msg=" ";}
        if(positiveButton==null || positiveButton.isEmpty()){
            positiveButton=" ";}
        try
        {
            builder= new AlertDialog.Builder(context);
            // After the substitution above Title is never empty, so setTitle always runs.
            if(!Title.isEmpty())
                builder.setTitle(Title);
            builder.setMessage(Msg);
            builder.setPositiveButton(positiveButton, new AlertDialog.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // Exceptions from the callback are caught and logged here, so they do not
                        // leave the click handler.
                        try
                        {

                            if(positiveCallback!=null){
                                positiveCallback.dispatch();}

                        }
                        catch(Exception e){
                            e.printStackTrace();}
                    }
                });
            if(notCancelable)
                builder.setCancelable(false);
            Handler handler= new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                    public void run() {
                        try
                        {
                            // The null check covers reset() being called during the 10 ms delay; a
                            // BadTokenException, thrown when the window's owner is gone, is logged
                            // instead of reaching the main looper.
                            if(builder!=null){
                                builder.show();}
                        }
                        catch(WindowManager.BadTokenException e)
                        {
                            e.printStackTrace();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 10);
        }
        catch(Exception e){
            e.printStackTrace();}

        // Returns true even when a builder step threw, because the catch above only logs.
        return true;
    }

    /**
     * Shown at once and never cancelable; Msg is passed on unchanged, while a blank title or label
     * becomes a single space.
     */
    public boolean showDialog(String Title,String Msg,String positiveButton){
        if(Title==null || Title.isEmpty()){
            Title=" ";}
        if(positiveButton==null || positiveButton.isEmpty()){
            positiveButton=" ";}
        builder= new AlertDialog.Builder(context);
        builder.setTitle(Title);
        builder.setMessage(Msg);
        builder.setPositiveButton(positiveButton, new AlertDialog.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which){
                        positiveCallback.dispatch();
                }
            });
        builder.setCancelable(false);
        builder.show();
        return true;
    }
    //最最最簡化
    public boolean showDialog(String Msg){
        // Goes through the two-button overload, so Cancel runs negativeCallback and the dialog is
        // not cancelable.
        return showDialog("Undefined",Msg,"OK","Cancel");
    }

    /**
     * Both null and empty reach showToast as an empty string, so an empty toast still appears
     * while a context is set.
     */
    public void showText(String txt){
        if(txt==null){
            showToast("");
        }else if(txt.isEmpty()){
            showToast("");
        }else{
            showToast(txt.toString());
        }
    } 
    public void showText(String txt,int duration){
        // Unlike showText(String), a null txt shows nothing here, while an empty one still shows.
        if(txt==null)return;
        final Toast toast=Toast.makeText(context,txt.toString(),Toast.LENGTH_SHORT);
        toast.show();

        // duration is in milliseconds; the timer calls show again about every 1000 ms and once
        // more at finish, so e.g. 4000 keeps the short toast re-shown for about four seconds.
        new CountDownTimer(duration, 1000)
        {
            public void onTick(long millisUntilFinished) {
                toast.show();
            }
            public void onFinish() {
                toast.show();
            }
        }.start();
    }
    /**
     * Static form of showText(String) that uses the given context; null and empty text both show
     * an empty toast.
     */
    public static void showText(Context ctx,String txt){
        if(txt==null){
            AlertDialogHelper.showToast(ctx,"");
        }else if(txt.isEmpty()){
            AlertDialogHelper.showToast(ctx,"");
        }else{
            AlertDialogHelper.showToast(ctx,txt.toString());
        }
    }
    /**
     * The toast is made inside the runnable, so it uses the context held 10 ms later; if reset()
     * ran in between, showToast returns without showing.
     */
    public void showTextDelayed(final String txt ){
        try
        {
            Handler handler= new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                    public void run() {
                        if(txt==null){
                            showToast("");
                        }else if(txt.isEmpty()){
                            showToast("");
                        }else{
                            showToast(txt.toString());
                        }
                    }
                }, 10);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    public void showTextDelayed(final String txt,final int duration ){
        try
        {
        Handler handler= new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
                public void run() {
                    // Null and empty text both become an empty toast; the final local lets the
                    // timer's inner class re-show the same toast.
                    final Toast toast;
                    if(txt==null){
                        toast=makeToast("");
                    }else if(txt.isEmpty()){
                        toast=makeToast("");
                    }else{
                        toast=makeToast(txt.toString());
                    }
                    toast.show();

                    // Built inside the posted runnable, so the timer runs on the main thread and
                    // starts after the 10 ms delay, with the same timing as showText(String,int).
                    new CountDownTimer(duration, 1000)
                    {
                        public void onTick(long millisUntilFinished) {
                            toast.show();
                        }
                        public void onFinish() {
                            toast.show();
                        }
                    }.start();
                }
            }, 10);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    //最本源
    public interface PayloadListener {
        /**
         * Same shape as DialogCallbacks.PayloadListener but a separate type, so
         * DialogCallbacks.setListener does not accept an implementation of this one.
         */
        void onEvent(AdUtils.Box<Object>l);
    }
    //截面型事件聆聽器
    public interface VoidListener {
        /**
         * Likewise separate from DialogCallbacks.VoidListener, so it cannot be passed to
         * DialogCallbacks.setListener.
         */
        void onEvent();
    }

}
