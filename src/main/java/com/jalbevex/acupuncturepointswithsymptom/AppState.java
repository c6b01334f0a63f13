/*
 * Holds one shared, eagerly created instance of app-wide state: screen size, flags, and a Context
 * that other code must assign before the storage and dialog methods do anything. initStoragePath
 * sets dataDir to the app's external files directory with a trailing slash. If that is unavailable
 * it falls back to the internal files directory, and if both are unavailable it shows an error
 * dialog. The three dialog methods each build a new AlertDialogHelper on the stored context, and
 * they do nothing while context is null. Any exception is printed, not rethrown.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

public class AppState {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static AppState instance = new AppState();

    public int screenWidth;
    public int screenHeight;

    public boolean ready;
    public boolean soundEnabled=false;

    Resources resources;
    Context context;
    String dataDir;
    DocumentPicker documentPicker;
    String cachedValue;

    public static AppState getInstance() {
        return instance;
    }

    private AppState() {}


    public void initStoragePath(){
        try {
            if(context!=null){
                File externalDir = context.getExternalFilesDir(null);
                if (externalDir!=null){
                    dataDir=externalDir.getAbsolutePath()+"/";
                }else{
                    File internalDir = context.getFilesDir();
                    if (internalDir!=null){
                        dataDir=internalDir.getAbsolutePath()+"/";
                    }else{
                        // Reached only when both directories are unavailable; dataDir then keeps
                        // whatever value it had before.
                        showErrorDialog("저장 장치를 사용할 수 없습니다. 앱이 정상적으로 작동하지 않을 수도 있습니다.\n(The storage device is not available. The app may not work normally.)");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int percentOf(int value, int percent){
        // Multiplies before dividing, so truncation happens once at the end: percentOf(1080, 15)
        // is 16200 / 100 = 162. A product beyond the int range overflows.
        return value*percent/100;
    }

    public void showMessage(String msg){
        try {
            if (context!=null){
                AlertDialogHelper dialog = new AlertDialogHelper(context);
                dialog.showTextDelayed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showErrorDialog(String msg){
        try {
            if (context!=null){
                AlertDialogHelper dialog = new AlertDialogHelper(context);
                dialog.showDelayedDialog(true, " ",msg,"[ 닫 기 ]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFailDialog(String msg){
        try {
            if (context!=null){
                AlertDialogHelper dialog = new AlertDialogHelper(context);
                dialog.showDelayedDialog(true,"실패",msg,"[ 확 인 ]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
