package com.jalbevex.acupuncturepointswithsymptom;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

public class GameView extends SurfaceView

        implements SurfaceHolder.Callback {
    public RenderThread renderThread;
    private SurfaceHolder surfaceHolder;

    AdHostActivity activity;
    AppState appState;

    public boolean firstRun;

    ViewBuilder viewFactory;

    void confirmRestore(final String fileTitle) throws Exception {
        if(AdUtils.fileExists(this.appState.dataDir+"bloodspot_memo_jalbevex.dat")){
            final AdPanel k=new AdPanel(this.activity);
            View[] contentViews=new View[]{this.viewFactory.createTextView(fileTitle+" 파일을 선택하였습니다.\n\n복원 준비가 끝났습니다.\n현재 선택된 백업 파일의 메모 데이터를 복원하시겠습니까?")};
            k.negativeCallback=new AdUtils.TouchBinding();
            k.negativeCallback.listener=new AdUtils.TouchListener(){
                @Override
                public void onTouchEvent(AdUtils.Box<Object> args){
                    try{
                        String[] files=new ZipExtractor().extract(GameView.this.appState.dataDir+"bloodspot_memo_jalbevex.dat",GameView.this.appState.dataDir);
                        if(isEmpty(files)){
                            GameView.this.appState.showInfo("성공: 복원을 성공적으로 완료하였습니다");
                        }
                        else{
                            GameView.this.appState.showInfo("복원을 완료했습니다");
                        }
                    }
                    catch(Exception exx){
                        reportError(exx);
                    }
                }
            };
            k.show(true, 0, "복원 준비 완료", "[복원 취소]", "[복원 시작]",null,contentViews);
        }
        else{
            this.appState.showAlert("백업 파일이 존재하지 않습니다");
        }
    }

    void restoreBackupFile(final AdUtils.NamedStream s){
        try{
            String ext=s.name;
            String path=s.path;
            if(AdUtils.equalsIgnoreCase(ext, "zip")){
                byte[] source=this.readStream(s.stream);
                String errorMsg=AdUtils.writeBytesAt(source, this.appState.dataDir,  "restorememo.zip", 0);
                if(AdUtils.doesNotStartWithUnderscore(errorMsg)){
                    this.appState.showAlert(errorMsg);
                }
                else{
                    String zipFilePath=this.appState.dataDir+"restorememo.zip";
                    if(AdUtils.fileExists(zipFilePath)){
                        if(AdUtils.fileExists(this.appState.dataDir+"bloodspot_memo_jalbevex.dat")){
                            AdUtils.deleteFile(this.appState.dataDir+"bloodspot_memo_jalbevex.dat");
                        }
                        new ZipExtractor().extract(zipFilePath,this.appState.dataDir);
                        if(AdUtils.fileExists(this.appState.dataDir+"bloodspot_memo_jalbevex.dat")){
                            AdUtils.deleteFile(zipFilePath);
                            confirmRestore(path);
                        }
                        else{
                            this.appState.showAlert("정의되지 않은 오류");
                        }
                    }
                }
            }
            else if(AdUtils.equalsIgnoreCase(ext, "dat")){
                byte[] source=this.readStream(s.stream);
                if(source!=null){
                    String errorMsg;
                    if(AdUtils.fileExists(this.appState.dataDir+"bloodspot_memo_jalbevex.dat")){
                        AdUtils.deleteFile(this.appState.dataDir+"bloodspot_memo_jalbevex.dat");
                    }
                    errorMsg=AdUtils.writeBytesAt(source, this.appState.dataDir,  "bloodspot_memo_jalbevex.dat", 0);
                    if(AdUtils.doesNotStartWithUnderscore(errorMsg)){
                        this.appState.showAlert(errorMsg);
                    }
                    else{
                        confirmRestore(path);
                    }
                }
            }
        }
        catch(Exception ex){
            this.reportError(ex);
        }
    }

    void checkAndRestore(final String title,final AdUtils.NamedStream s)throws Exception{
        String realName=AdUtils.getFileBaseName(title);
        if(AdUtils.equalsIgnoreCase(realName, "bloodspot_memo_jalbevex")){
            this.restoreBackupFile(s);
        }
        else{
            this.appState.showAlert("백업 파일이 선택되지 않았습니다.\nbloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 파일을 선택해 주십시오.");
        }
    }

    public void onFilesSelected(final AdUtils.NamedStream[] args){
        try{
            if(args!=null&&args.length>0&&args[0]!=null){
                String ext=args[0].name;
                String path=args[0].path;
                if(AdUtils.equalsIgnoreCase(ext, "zip")){
                    this.checkAndRestore(path,args[0]);
                    return;
                }
                else if(AdUtils.equalsIgnoreCase(ext, "dat")){
                    this.checkAndRestore(path,args[0]);
                    return;
                }
                else{
                    this.appState.showAlert("백업 파일이 선택되지 않았습니다.\nbloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 파일을 선택해 주십시오.");
                    return;
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            this.appState.showAlert(ex.getMessage());
        }
        this.appState.showInfo("취소됨: 백업 파일이 선택되지 않았습니다");
    }
    void showError(final Exception ex){
        if(ex!=null){
            try{
                ex.printStackTrace();
                this.appState.showAlert(ex.getMessage());
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }
    }

    void showBackupMenu() throws Exception {
        final AdPanel k=new AdPanel(this.activity);
        View[] contentViews=new View[3];
        AdUtils.ButtonHolder mailInfo=new AdUtils.ButtonHolder(null,"문 의", this.activity);
        mailInfo.touchTarget.listener=new AdUtils.TouchListener(){
            @Override
            public void onTouchEvent(AdUtils.Box<Object> args){
                try{
                    final AdPanel k2=new AdPanel(GameView.this.activity);
                    TextView tv2=new TextView(GameView.this.activity);
                    tv2.setTextIsSelectable(true);
                    tv2.setText(getContactText());
                    View[] contentViews2=new View[2];
                    contentViews2[0]=tv2;
                    AdUtils.ButtonHolder bh2=new AdUtils.ButtonHolder(k2,"↑ 이메일 주소 복사",GameView.this.activity);
                    bh2.touchTarget.listener=new AdUtils.TouchListener(){
                        @Override
                        public void onTouchEvent(AdUtils.Box<Object> args){
                            try{
                                AdPanel k3=(AdPanel)getCallbackResult(args, 0);
                                MailSender mailSender = new MailSender(activity);
                                mailSender.copyToClipboard("support@mail.example");
                                appState.showToast("성공: 복사했습니다");
                                if(k3!=null){
                                    k3.dismiss();
                                }
                            }
                            catch(Exception ex){
                                showError(ex);
                            }
                        }
                    };
                    contentViews2[1]=bh2.button;
                    k2.show(false, 0, null, "[ 닫 기 ]",null,null,contentViews2);
                }
                catch(Exception ex){
                    reportError(ex);
                }
            }
        };
        contentViews[0]=mailInfo.button;
        AdUtils.ButtonHolder bh=new AdUtils.ButtonHolder(null,"메모 데이터 백업", this.activity);
        bh.touchTarget.listener=new AdUtils.TouchListener(){
            @Override
            public void onTouchEvent(AdUtils.Box<Object> args){
                try{
                    final AdPanel k2=new AdPanel(GameView.this.activity);
                    View[] contentViews2=new View[2];
                    contentViews2[0]=viewFactory.createTextView(getNoticeText());
                    AdUtils.ButtonHolder bh2=new AdUtils.ButtonHolder(null,"메모 데이터 백업하기", GameView.this.activity);
                    bh2.touchTarget.listener=new AdUtils.TouchListener(){
                        @Override
                        public void onTouchEvent(AdUtils.Box<Object> args){
                            try{
                                backupMemos();
                            }
                            catch(Exception ex){
                                reportError(ex);
                            }
                        }
                    };
                    contentViews2[1]=bh2.button;
                    k2.show(false, 0, "메모 백업", "[ 닫 기 ]",null,null,contentViews2);
                }
                catch(Exception ex){
                    reportError(ex);
                }
            }
        };
        contentViews[1]=bh.button;
        bh=new AdUtils.ButtonHolder(null,"메모 데이터 복원", this.activity);
        bh.touchTarget.listener=new AdUtils.TouchListener(){
            @Override
            public void onTouchEvent(AdUtils.Box<Object> args){
                try{
                    restoreMemos();
                }
                catch(Exception ex){
                    reportError(ex);
                }
            }
        };
        contentViews[2]=bh.button;
        k.show(false, 0, "옵션", "[ 닫 기 ]",null,null,contentViews);
    }
    Object getCallbackResult(final AdUtils.Box<Object> args,int i) {
        if(args!=null){
            try{
                return args.getRaw(i);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return null;
    }
    boolean isEmpty(String[] array){
        if(array==null){
            return true;
        }
        try{
            return array.length<1;
        }
        catch(Exception ex){
            ex.printStackTrace();
            return true;
        }
    }
    boolean isEmpty(int[] array){
        if(array==null){
            return true;
        }
        try{
            return array.length<1;
        }
        catch(Exception ex){
            ex.printStackTrace();
            return true;
        }
    }

    boolean isNotEmpty(int[] array){
        return !isEmpty(array);
    }
    boolean isNotEmpty(String[] array){
        return !isEmpty(array);
    }

    public void initData(){
        try{
            if(!AdUtils.fileExists(this.appState.dataDir+"firstrun.dat")){
                firstRun=true;
                AdUtils.writeByteAt((byte)1, this.appState.dataDir, "firstrun.dat",0);
            }
            this.sortFirstRegionsByLayer();
            this.sortSecondRegionsByLayer();
            renderThread=new RenderThread(surfaceHolder);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
