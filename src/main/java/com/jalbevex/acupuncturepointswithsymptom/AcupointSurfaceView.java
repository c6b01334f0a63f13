package com.jalbevex.acupuncturepointswithsymptom;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AcupointSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	AgreementActivity activity;
	AppState appState;
	ViewFactory viewFactory;
	void backupMemos()
	throws Exception
	{
		String[] names = AdUtils.listFilesByExtension(appState.dataPath, "dat");
		if (isEmpty(names)) throw new Exception("백업할 메모 데이터가 없습니다");
		int fileCount = 0;
		for (int i = 0; i < names.length; i++)
		{
			if (AdUtils.isNonEmpty(names[i]))
			{
				if ((AdUtils.equalsIgnoreCase(names[i], "agreed.dat"))
					|| (AdUtils.equalsIgnoreCase(names[i], "firstrun.dat"))) continue;
				fileCount++;
			}
		}
		if (fileCount < 1) throw new Exception("백업할 메모 데이터가 없습니다");
		String[] fileList = new String[fileCount];
		fileCount = 0;
		for (int i = 0; i < names.length; i++)
		{
			if (AdUtils.isNonEmpty(names[i]))
			{
				if ((AdUtils.equalsIgnoreCase(names[i], "agreed.dat"))
					|| (AdUtils.equalsIgnoreCase(names[i], "firstrun.dat"))) continue;
				fileList[fileCount] = appState.dataPath + names[i];
				fileCount++;
			}
		}
		ZipExtractor zx = new ZipExtractor();
		String datBackupPath = appState.dataPath + "bloodspot_memo_jalbevex.dat";
		if (AdUtils.fileExists(datBackupPath)) AdUtils.deleteFile(datBackupPath);
		zx.zipFiles(fileList, datBackupPath);
		String htmlPath = "몸에좋은혈자리 앱 다운로드 링크.html";
		AdUtils.writeBytesAt(AdUtils.stringToUtf8Bytes("<html><body>몸에 좋은 혈자리 앱 다운로드<br/><a href=\"https://play.google.com/store/apps/details?id=com.jalbevex.acupuncturepointswithsymptom\">구글Play스토어</a><br/><a href=\"https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0000751738\">원스토어</a></body></html>"), appState.dataPath, htmlPath, 0);
		zx.zipFiles(new String[]{ datBackupPath, appState.dataPath + htmlPath }, appState.dataPath + "bloodspot_memo_jalbevex.zip");
		AdUtils.deleteFile(datBackupPath);
		AdUtils.deleteFile(appState.dataPath + htmlPath);
		AdPanel pn = new AdPanel(activity);
		View[] views = new View[2];
		AdUtils.ButtonHolder copyButton = new AdUtils.ButtonHolder(null, "백업 파일 저장소로 복사", activity);
		copyButton.handler.touchListener = new AdUtils.TouchListener(){
						@Override
						public void onTouchEvent(AdUtils.Box<Object> data)
						{
							try
							{
								if (appState.documentPicker == null) appState.documentPicker = new DocumentPicker(activity);
								appState.documentPicker.createDocument(appState.dataPath, "bloodspot_memo_jalbevex.zip");
								}
								catch (Exception ex)
								{
									reportError(ex);
								}
							}
						};
		views[0] = copyButton.button;
		views[1] = viewFactory.createTextView("백업 파일 bloodspot_memo_jalbevex.zip 파일을 생성했습니다.\n이 백업 파일 안에는 지금까지 작성했던 메모 데이터가 저장되어 있습니다.\n이 백업 파일을 원하는 위치에 저장한 후 외부 저장 장치(USB)로 복사하거나 또는 본인 이메일 주소로 전송합니다.\n그리고 폰을 교체한 후 새 폰에 bloodspot_memo_jalbevex.zip 백업 파일을 전송하여 저장합니다.\n새 폰에서 \"몸에 좋은 혈자리\" 앱을 다운로드하여 설치합니다.\n앱을 어떤 경로로 다운로드할지 모르실 경우 bloodspot_memo_jalbevex.zip 백업 파일의 압축을 풉니다. 압축을 풀면 \"" + htmlPath + "\" 파일이 있는데 파일 탐색기에서 해당 파일을 실행합니다. 그러면 앱스토어 별로 다운로드할 수 있는 링크가 제공되는데 원하는 앱스토어를 선택해서 앱을 다운로드하시면 됩니다.\n새 폰에서 몸에 좋은 혈자리 앱을 다운로드하여 설치하였다면 앱을 실행하고 첫 화면에서 옵션 버튼을 누르고 복원 메뉴로 들어갑니다.\n복원 메뉴에서 bloodspot_memo_jalbevex.zip 파일을 선택하면 됩니다.\nbloodspot_memo_jalbevex.zip 파일의 압축을 푼 경우 안에 들어있는 bloodspot_memo_jalbevex.dat 파일을 선택해도 됩니다.\n복원이 완료되면 이전에 쓰던 폰에서 작성한 메모 데이터가 새 폰에 그대로 이식됩니다.");
		pn.showViewDialog(true, 0, "백업 완료", "[ 닫 기 ]", null, null, views);
	}
void restoreMemos()
throws Exception
{
	AdPanel pn = new AdPanel(activity);
	View[] views = new View[2];
	views[0] = viewFactory.createTextView("이전에 쓰시던 폰에서 생성한 bloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 백업 파일을 선택하면 이전 폰에서 작성한 메모 데이터를 그대로 현재 폰에 복원할 수 있습니다.");
	AdUtils.ButtonHolder selectButton = new AdUtils.ButtonHolder(null, "복원 파일 선택\n(bloodspot_memo_jalbevex.zip 또는 bloodspot_memo_jalbevex.dat 파일 선택)", activity);
	selectButton.handler.touchListener = new AdUtils.TouchListener(){
					@Override
					public void onTouchEvent(AdUtils.Box<Object> data)
					{
						try
						{
							String[] backupFile  = listDataFiles();
							if (isEmpty(backupFile))
							{
								activity.pickFiles(false);
							}
							else
							{
								AdPanel pn2 = new AdPanel(activity);
								View[] views2 = new View[3];
								views2[0] = viewFactory.createTextView("기존에 작성한 메모 데이터가 존재합니다.\n백업 파일을 적용하여 메모 데이터를 복원할 경우 기존에 작성한 메모 데이터는 모두 삭제되고 복구할 수 없으며 복원된 백업 파일의 메모 데이터가 새롭게 적용됩니다.\n복원을 계속 진행하려면 이 주의 사항을 이해한 상태에서 동의에 체크하고 백업 파일을 선택하면 됩니다.");
								LinearLayout layout = new LinearLayout(activity);
								CheckBox agreeBox = viewFactory.createCheckBox("복원 동의");
								layout.addView(agreeBox);
								AdUtils.ButtonHolder confirmButton = new AdUtils.ButtonHolder(agreeBox, "복원 파일 선택", activity);
								// index 1 of the callback data carries the dialog so it can be closed
								confirmButton.handler.callbackData.set(1, pn2);
								confirmButton.handler.touchListener = new AdUtils.TouchListener(){
															@Override
															public void onTouchEvent(AdUtils.Box<Object> data)
															{
																try
																{
																	CheckBox cb = (CheckBox)getCallbackResult(data, 0);
																	AdPanel pn3 = (AdPanel)getCallbackResult(data, 1);
																	if (cb != null)
																	{
																		if (cb.isChecked())
																		{
																			if (pn3 != null) pn3.dismiss();
																			activity.pickFiles(false);}
																		else appState.showMessage("복원 동의에 체크되지 않았습니다.\n복원 동의에 체크하지 않으면 복원 작업을 진행할 수 없습니다.");}
																	else appState.showMessage("복원 동의에 체크되지 않았습니다.\n복원 동의에 체크하지 않으면 복원 작업을 진행할 수 없습니다.");
																	}
																	catch (Exception ex)
																	{
																		reportError(ex);
																	}
																}
															};
								layout.addView(confirmButton.button);
								views2[1] = layout;
								pn2.showViewDialog(false, 0, "주의!", "[ 취 소 ]", null, null, views2);
							}
							}
							catch (Exception ex)
							{
								reportError(ex);
							}
						}
					};
	views[1] = selectButton.button;
	pn.showViewDialog(false, 0, "메모 복원 메뉴", "[ 닫 기 ]", null, null, views);
	}
	byte[] readStream(InputStream in)
	{
		if (in != null)
		{
			byte[] buff;
			try
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				buff = new byte[1024];
				int len;
				while ((len = in.read(buff)) > -1 ) 
				{
					bos.write(buff, 0, len);
				}

				bos.flush();
				return bos.toByteArray();
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return null;
	}
}
