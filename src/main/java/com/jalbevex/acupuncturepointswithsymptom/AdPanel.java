/*
 * Builds and shows Android AlertDialogs with an optional icon, title and message, up to three
 * buttons, and extra content. The extra content is checkboxes, a radio group, or caller-supplied
 * views in a scrolling column. The showDialog overloads and showListDialog all funnel into
 * showChoiceDialog, and showViewDialog builds its dialog the same way. Callers assign the three
 * TouchBinding fields before calling a show method. Each button click runs its binding, cancels
 * the dialog and then calls dismiss, which clears the bindings, the builder and the context.
 * Creating and displaying the dialog is posted to the main looper, so the dialog field is set only
 * once that posted task runs.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class AdPanel {

    /**
     * Set by the constructor and nulled by dismiss. Every show method builds from it, so a
     * dismissed panel has no context left to build another dialog from.
     */
    private Context context;
    /**
     * Replaced on each show call, then read later by the posted task that creates the dialog.
     */
    private AlertDialog.Builder builder;
    /**
     * Null until the posted task runs builder.create(). dismiss cancels it only if that has
     * already happened.
     */
    AlertDialog dialog;

    /**
     * Run by the positive button. In choice dialogs its payload also receives the checkbox array
     * in slot 0 and the radio button array in slot 1. In view dialogs it receives the EditText
     * texts and the CheckBoxes.
     */
    public AdUtils.TouchBinding positiveCallback;
    public AdUtils.TouchBinding negativeCallback;
    public AdUtils.TouchBinding neutralCallback;

    public AdPanel(Context context)
    {
        this.context =context;
    }

    /**
     * Releases everything the panel holds: each non-null binding is cleared and nulled, and the
     * dialog is cancelled if it was already created. Every button handler calls this right after
     * cancelling, so the bindings are gone once a button has been pressed. Exceptions are printed,
     * not thrown.
     */
    public void dismiss() {
        try {
            context = null;
            builder = null;
            if (positiveCallback != null) {
                positiveCallback.clear();
                positiveCallback = null;
            }
            if (negativeCallback != null) {
                negativeCallback.clear();
                negativeCallback = null;
            }
            if (neutralCallback != null) {
                neutralCallback.clear();
                neutralCallback = null;
            }
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception xe) {
            xe.printStackTrace();
        }
    }

    /**
     * Message-only dialog with one button; no title is set because title stays null.
     */
    public void showDialog(boolean cancelable,String message, String onlyButton) {
        showChoiceDialog(cancelable, 0, null, message, onlyButton, null, null, null, null);
    }

    public void showDialog(boolean cancelable,String title, String message, String onlyButton) {
        showChoiceDialog(cancelable, 0, title, message, onlyButton, null, null, null, null);
    }

    public void showDialog(boolean cancelable, String title, String message, String positiveButton, String negativeButton) {
        showChoiceDialog(cancelable, 0, title, message, positiveButton, negativeButton, null, null, null);
    }

    public void showDialog(boolean cancelable, String title, String message, String positiveButton, String negativeButton, String neutralButton) {
        showChoiceDialog(cancelable, 0, title, message, positiveButton, negativeButton, neutralButton, null, null);
    }

    /**
     * The string array becomes checkboxes, not a plain list, because showListDialog passes it on
     * as the checkbox array.
     */
    public void showDialog(boolean cancelable, String message, String positiveButton, String negativeButton, String[] listStringArray ) {
        showListDialog(cancelable, 0, null, message, positiveButton, negativeButton, null, listStringArray);
    }

    public void showListDialog(boolean cancelable, int icon, String title, String message, String positiveButton, String negativeButton, String neutralButton, String[] listStringArray ) {
        showChoiceDialog(cancelable, icon, title, message, positiveButton, negativeButton, neutralButton, listStringArray, null);
    }

    /**
     * An icon of 0 means no icon, and either array may be null. When both arrays are given, the
     * checkboxes and the radio group share one LinearLayout. Any exception while building is
     * printed and the dialog is simply not shown.
     */
    public void showChoiceDialog(boolean cancelable, int icon, String title, String message,
                                 String positiveButton, String negativeButton,  String neutralButton,
            String[] checkboxArray, String[] radioArray) {
        try {
            builder = new AlertDialog.Builder(context);
            // With an icon, a null or empty title becomes a single space, so setTitle still runs.
            // Example: icon set and title null gives the title " ", while no icon and title null
            // sets no title at all.
            if (icon != 0) {
                builder.setIcon(icon);
                if( AdUtils.isNullOrEmpty(title) )
                    title = " ";
            }
            if (title != null) {
                if (AdUtils.isNullOrEmpty(title)) {
                    title = " ";
                }
                builder.setTitle(title);
            }

            // Null or empty messages become a single space, so a message is always set.
            if (AdUtils.isNullOrEmpty(message))
                message = " ";
            if (message != null) {
                builder.setMessage(message);
            }

            // Created only when at least one array is non-null; if it stays null, no custom view
            // is set.
            LinearLayout ll = null;

            if ( checkboxArray != null ) {
                // Kept alongside the views so the positive callback can read each box's checked
                // state through the payload.
                CheckBox[] chbArray = new CheckBox[checkboxArray.length];
                ll = new LinearLayout(context);
                for ( int i=0; i<checkboxArray.length; i++ ) {
                    CheckBox chb = new CheckBox(context);
                    chb.setText(checkboxArray[i]);
                    ll.addView(chb);
                    chbArray[i] = chb;
                }

                // The payload is attached here, at build time. positiveCallback must therefore be
                // assigned before this method is called, or the checkboxes are not handed over.
                if( positiveCallback != null ) {
                    if( positiveCallback.payload == null )
                        positiveCallback.payload = new AdUtils.Box<>();
                    positiveCallback.payload.setAt(0, chbArray);
                }
            }

            if( radioArray != null ) {
                // The radio buttons go inside a RadioGroup, so checking one unchecks the others.
                RadioGroup rBtnGroup = new RadioGroup(context);
                RadioButton[] rbtnArray = new RadioButton[radioArray.length];
                if( ll == null )
                    ll = new LinearLayout(context);

                for ( int i=0; i<radioArray.length; i++ ) {
                    RadioButton rbtn = new RadioButton(context);
                    rbtn.setText(radioArray[i]);
                    rBtnGroup.addView(rbtn);
                    rbtnArray[i] = rbtn;
                }
                // The group is added after any checkboxes, so it follows them in the shared
                // layout.
                ll.addView(rBtnGroup);

                if( positiveCallback != null ) {
                    if( positiveCallback.payload == null )
                        positiveCallback.payload = new AdUtils.Box<>();
                    positiveCallback.payload.setAt(1, rbtnArray);
                }
            }

            if( ll != null )
                builder.setView(ll);

            // The positive button is always present; an empty label falls back to a fixed close
            // label.
            if( AdUtils.isNullOrEmpty(positiveButton) )
                positiveButton = "닫기(close)";
            // The callback runs first, then the dialog is cancelled, then dismiss clears the
            // binding.
            builder.setPositiveButton(positiveButton,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (positiveCallback != null)
                                    positiveCallback.dispatchTouch();
                                dialog.cancel();
                                dismiss();
                            } catch (Exception xe) {
                                xe.printStackTrace();
                            }
                        }
                    });

            // Negative and neutral buttons appear only when their labels are non-empty.
            if (AdUtils.isNonEmpty(negativeButton))
                builder.setNegativeButton(negativeButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (negativeCallback != null)
                                        negativeCallback.dispatchTouch();
                                    dialog.cancel();
                                    dismiss();
                                } catch (Exception xe) {
                                    xe.printStackTrace();
                                }
                            }
                        });

            if (AdUtils.isNonEmpty(neutralButton))
                builder.setNeutralButton(neutralButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (neutralCallback != null)
                                        neutralCallback.dispatchTouch();
                                    dialog.cancel();
                                    dismiss();
                                } catch (Exception xe) {
                                    xe.printStackTrace();
                                }
                            }
                        });

            // Creating and showing are deferred by 10 ms onto the main looper, so they run on the
            // main thread whichever thread called this method. The cancelable flag is applied when
            // the dialog is created.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog = builder.create();
                        dialog.setCancelable(cancelable);
                        dialog.show();
                    } catch (Exception xe) {
                        xe.printStackTrace();
                    }
                }
            }, 10);
        } catch (Exception xe) {
            xe.printStackTrace();
        }
    }

    /**
     * Shows caller-built views stacked vertically in a scroll view. Here the flag is inverted
     * compared with showChoiceDialog: true makes the dialog non-cancelable. There is no message,
     * and the positive button appears only when its label is non-empty.
     */
    public void showViewDialog(boolean notCancelable, int icon, String title,
         String positiveButton, String negativeButton,  String neutralButton, View[] viewArray) {
        try {
            builder = new AlertDialog.Builder(context);
            if (icon != 0) {
                builder.setIcon(icon);
                if( AdUtils.isNullOrEmpty(title) )
                    title = " ";
            }
            if (title != null) {
                if (AdUtils.isNullOrEmpty(title)) {
                    title = " ";
                }
                builder.setTitle(title);
            }

            if( viewArray != null ) {
                AppState screen = AppState.getInstance();
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);

                ScrollView sv = new ScrollView(context);
                // Side and top padding come from percentOf with 2 of screen width and height;
                // bottom padding stays 0.
                int paddingSide = screen.percentOf(screen.screenWidth, 2);
                int paddingTop = screen.percentOf(screen.screenHeight, 2);
                int paddingBottom = 0 ;
                sv.setPadding(paddingSide, paddingTop, paddingSide, paddingBottom);
                for( int i=0; i < viewArray.length; i++)
                {
                    // Null entries are skipped. Any TextView, including EditText and CheckBox,
                    // gets its text size from percentOfFloat of screen height with 1.5.
                    if( viewArray[i] != null ) {
                        if (viewArray[i] instanceof TextView) {
                            float textSize = AdUtils.percentOfFloat(screen.screenHeight, 1.5f);
                            ((TextView) (viewArray[i])).setTextSize(textSize);
                        }
                        ll.addView(viewArray[i]);
                    }
                }
                sv.addView(ll);
                builder.setView(sv);
            }

            if( AdUtils.isNonEmpty(positiveButton) )
                builder.setPositiveButton(positiveButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (positiveCallback != null) {
                                        // On click the views are walked in array order. Each
                                        // EditText adds its text as a String, each CheckBox adds
                                        // itself, and other view types add nothing. Example: the
                                        // views TextView, EditText holding "abc", CheckBox put
                                        // "abc" and then the CheckBox into the payload.
                                        for( int i=0; i < viewArray.length; i++ ) {
                                            View view = viewArray[i];
                                            if (view != null) {
                                                if (view instanceof EditText) {
                                                    Editable edt = ((EditText) (view)).getText();
                                                    if (edt != null) {
                                                        if(positiveCallback.payload == null)
                                                            positiveCallback.payload = new AdUtils.Box<>();
                                                        positiveCallback.payload.add(edt.toString());
                                                    }
                                                } else if (view instanceof CheckBox) {
                                                    if( positiveCallback.payload == null )
                                                        positiveCallback.payload = new AdUtils.Box<>();
                                                    positiveCallback.payload.add(viewArray[i]);
                                                }
                                            }
                                        }
                                        positiveCallback.dispatchTouch();
                                    }
                                    dialog.cancel();
                                    dismiss();
                                } catch (Exception xe) {
                                    xe.printStackTrace();
                                }
                            }
                        });

            if (AdUtils.isNonEmpty(negativeButton))
                builder.setNegativeButton(negativeButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (negativeCallback != null)
                                        negativeCallback.dispatchTouch();
                                    dialog.cancel();
                                    dismiss();
                                } catch (Exception xe) {
                                    xe.printStackTrace();
                                }
                            }
                        });

            if (AdUtils.isNonEmpty(neutralButton))
                builder.setNeutralButton(neutralButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (neutralCallback != null)
                                        neutralCallback.dispatchTouch();
                                    dialog.cancel();
                                    dismiss();
                                } catch (Exception xe) {
                                    xe.printStackTrace();
                                }
                            }
                        });

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog = builder.create();
                        // true means not cancelable, the opposite of showChoiceDialog's flag.
                        if (notCancelable)
                            dialog.setCancelable(false);
                        else
                            dialog.setCancelable(true);
                        dialog.show();
                    } catch (Exception xe) {
                        xe.printStackTrace();
                    }
                }
            }, 10);
        } catch (Exception xe) {
            xe.printStackTrace();
        }
    }

}
