/*
 * Wraps the system ClipboardManager to copy plain text to the clipboard and to read the first clip
 * item back as a string. The manager is fetched from the given Context and cached in a field that
 * both methods reuse. Neither method throws: failures are printed.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class MailSender {
    private Context context;
    private ClipboardManager clipboardManager;

    public MailSender(Context context){
        this.context=context;
    }

    public void copyToClipboard(String clipText) {
        // Null text leaves the clipboard unchanged.
        if (clipText!=null){
            try {
                clipboardManager = (ClipboardManager)context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // "LABEL" is the clip's description label, not part of the copied content.
                ClipData clip = ClipData.newPlainText("LABEL", clipText);
                clipboardManager.setPrimaryClip(clip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getClipboardText() {
        try {
            if (clipboardManager==null){
                clipboardManager = (ClipboardManager)context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
            }
            // Returns text only when a primary clip exists, has a description, and its first item
            // holds text; any other case, including an exception, ends at the final return of
            // null.
            if (clipboardManager.hasPrimaryClip()) {
                if (clipboardManager.getPrimaryClipDescription()!=null){
                    ClipData clip = clipboardManager.getPrimaryClip();
                    if (clip!=null){
                        ClipData.Item item = clip.getItemAt(0);
                        if (item!=null){
                            CharSequence text = item.getText();
                            if (text!=null){
                                return text.toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
