package com.jalbevex.acupuncturepointswithsymptom;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

public class AppState {

    private static AppState instance = new AppState();

    public int valueA;
    public int valueB;

    public boolean flagA;
    public boolean flagB=false;

    Resources resources;
    Context appContext;
    String storagePath;
    DocumentPicker settings;
    String cachedValue;

    public static AppState getInstance() {
        return instance;
    }

    private AppState() {}


    public void initStoragePath(){
        try {
            if(appContext!=null){
                File externalDir = appContext.getExternalFilesDir(null);
                if (externalDir!=null){
                    storagePath=externalDir.getAbsolutePath()+"/";
                }else{
                    File internalDir = appContext.getFilesDir();
                    if (internalDir!=null){
                        storagePath=internalDir.getAbsolutePath()+"/";
                    }else{
                        showErrorDialog("저장 장치를 사용할 수 없습니다. 앱이 정상적으로 작동하지 않을 수도 있습니다.\n(The storage device is not available. The app may not work normally.)");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int percentOf(int a, int percent){
        return a*percent/100;
    }

    public void showMessage(String msg){
        try {
            if (appContext!=null){
                AlertDialogHelper dialog = new AlertDialogHelper(appContext);
                dialog.showMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showErrorDialog(String msg){
        try {
            if (appContext!=null){
                AlertDialogHelper dialog = new AlertDialogHelper(appContext);
                dialog.showDialog(true, " ",msg,"[ 닫 기 ]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFailDialog(String msg){
        try {
            if (appContext!=null){
                AlertDialogHelper dialog = new AlertDialogHelper(appContext);
                dialog.showDialog(true,"실패",msg,"[ 확 인 ]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
