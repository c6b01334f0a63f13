package com.jalbevex.acupuncturepointswithsymptom;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	AgreementActivity activity;
	AppState appState;

	ViewFactory viewFactory;

	public PointLayout.TreeSprite  activePoint; 

	public PointLayout.TreeSprite leftSprite;

	public PointLayout.TreeSprite   meridianButton;
	
	AcupointUtils.Box<PointLayout.TreeSprite> allPoints;
	AcupointUtils.Box<PointLayout.TreeSprite> bubbleSprites;

	AcupointUtils.CountdownTimer countdownTimer;
	int baseOffsetY;
	int buttonOffsetY;

	class DialogCloser 
	{
		AcupointUtils.ButtonHolder dialog;
		public DialogCloser(AcupointUtils.ButtonHolder dlg) 
		{
			dialog = dlg;
		}

		public void notifyFinished() 
		{
			try 
			{
				if (dialog != null) 
				{
					activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							try 
							{
								if (dialog != null) dialog.setEnabled(true);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					});
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	int remainingSeconds;

	// Data file layout: int entry count, then for each entry an int-prefixed encoded name
	// followed by an int-prefixed encoded value. Returns the offset of the matching entry.
	int findEntryOffset(String dat, String name) throws Exception
	{
		if (dat == null) return -1;
		if (AcupointUtils.isEmpty(name)) return -1;
		if (AcupointUtils.fileMissing(appState.dataPath + dat)) return -1;
		String path = appState.dataPath + dat;
		int count = AcupointUtils.readInt(path, 0);
		if (count < 1) return -1;
		int offset = 4;
		for (int i = 0; i < count; i++)
		{
			int nameLength = AcupointUtils.readInt(path, offset);
			int nameStart = offset + 4;
			byte[] nameBytes = AcupointUtils.readBytes(path, nameStart, nameLength);
			int valueLengthPos = nameStart + nameLength;
			AcupointUtils.decodeBytes(nameBytes);
			if (AcupointUtils.equalsNonNull(AcupointUtils.bytesToString(nameBytes), name)) return offset;
			offset = valueLengthPos + 4 + AcupointUtils.readInt(path, valueLengthPos);
		}
		return -1;
	}

	String categoryCode(String a1) throws Exception 
	{
		if (a1 == null) return null;
		if (AcupointUtils.equalsNonNull(a1, "독맥")) return "dokmac";
		if (AcupointUtils.equalsNonNull(a1, "임맥")) return "immac";
		if (AcupointUtils.equalsNonNull(a1, "수궐음심포경")) return "skuspk";
		if (AcupointUtils.equalsNonNull(a1, "수소양삼초경")) return "ssysck";
		if (AcupointUtils.equalsNonNull(a1, "족궐음간경")) return "jkukk";
		if (AcupointUtils.equalsNonNull(a1, "족소양담경")) return "jsydk";
		if (AcupointUtils.equalsNonNull(a1, "수소음심경")) return "ssusk";
		if (AcupointUtils.equalsNonNull(a1, "수태양소장경")) return "stysjk";
		if (AcupointUtils.equalsNonNull(a1, "족태음비경")) return "jtubk";
		if (AcupointUtils.equalsNonNull(a1, "족양명위경")) return "jymwk";
		if (AcupointUtils.equalsNonNull(a1, "수태음폐경")) return "stupk";
		if (AcupointUtils.equalsNonNull(a1, "수양명대장경")) return "symdjk";
		if (AcupointUtils.equalsNonNull(a1, "족태양방광경")) return "jtybkk";
		if (AcupointUtils.equalsNonNull(a1, "족소음신경")) return "jsusk";
		return null;
	}

	// Removes the named entry and lowers the entry count; returns a message string.
	String removeEntry(String dat, String name)
	{
		try
		{
			if (dat == null || name == null) return "input parameter null";
			String path = appState.dataPath + dat;
			int count = AcupointUtils.readInt(path, 0);
			if (count < 1) return "not exist data";
			int offset = 4;
			int index = 0;
			while (index < count)
			{
				int nameLength = AcupointUtils.readInt(path, offset);
				int nameStart = offset + 4;
				byte[] nameBytes = AcupointUtils.readBytes(path, nameStart, nameLength);
				int valueLengthPos = nameStart + nameLength;
				AcupointUtils.decodeBytes(nameBytes);
				String entryName = AcupointUtils.bytesToString(nameBytes);
				int next = valueLengthPos + 4 + AcupointUtils.readInt(path, valueLengthPos);
				if (AcupointUtils.equalsNonNull(entryName, name))
				{
					String error = AcupointUtils.removeRange(path, offset, next - offset);
					if (AcupointUtils.isNotEmpty(error)) return error;
					return AcupointUtils.writeInt(count - 1, appState.dataPath, dat, 0);
				}
				index++;
				offset = next;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "not found data";
	}

	String readEntryValue(String dat, String name)
	{
		if (dat == null) return null;
		if (name == null) return null;
		try
		{
			String path = appState.dataPath + dat;
			int count = AcupointUtils.readInt(path, 0);
			if (count < 1) return null;
			int offset = 4;
			for (int i = 0; i < count; i++)
			{
				int nameLength = AcupointUtils.readInt(path, offset);
				offset += 4;
				byte[] nameBytes = AcupointUtils.readBytes(path, offset, nameLength);
				int valueLengthPos = offset + nameLength;
				AcupointUtils.decodeBytes(nameBytes);
				String entryName = AcupointUtils.bytesToString(nameBytes);
				int valueLength = AcupointUtils.readInt(path, valueLengthPos);
				int valueStart = valueLengthPos + 4;
				if (AcupointUtils.equalsNonNull(entryName, name))
				{
					byte[] valueBytes = AcupointUtils.readBytes(path, valueStart, valueLength);
					AcupointUtils.decodeBytes(valueBytes);
					return AcupointUtils.bytesToString(valueBytes);
				}
				offset = valueStart + valueLength;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	String readMeridianEntry(String meridian, String name)
	{
		try
		{
			if (AcupointUtils.isEmpty(meridian)) return null;
			if (AcupointUtils.isEmpty(name)) return null;
			String dat = "meri_" + categoryCode(meridian) + ".dat";
			if (AcupointUtils.fileExists(appState.dataPath + dat))
			{
				return readEntryValue(dat, name);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	void showPointButton() 
	{
		try 
		{
			leftSprite = new PointLayout.TreeSprite(R.drawable.btn_green, baseOffsetY * 4, baseOffsetY * 2);
			leftSprite.moveTo(meridianButton.getX(), meridianButton.layout.getHeight()+buttonOffsetY);
			leftSprite.initTextPaint(7f, -1);
			leftSprite.textLines = new AcupointUtils.StringList("증상검색");
			leftSprite.centerText();
			activePoint.addNestedChild(leftSprite);
			allPoints.add(leftSprite);
			leftSprite.info = new AcupointUtils.TouchBinding();
			leftSprite.info.listener = new AcupointUtils.TouchListener() 
			{
				@Override
				public void onTouchEvent(AcupointUtils.Box<Object> cache) 
				{
					try 
					{
						if (!activity.isMenuOpen()) 
						{
							showAdOrRetry(2);
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			};
			bubbleSprites.add(leftSprite);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void handleDialogResult(int res) 
	{
		try 
		{
			if (res == 1) 
			{
				setupSearchInput();
			} 
			else if (res == 2) 
			{
				runSecondAction();
			}
		} 
		catch (Exception e) 
		{
			showError(e);
		}
	}

	DialogManager releaseDialog(DialogManager dlg) 
	{
		if (dlg != null) {
			try
			{
				dlg.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	void showCountdownDialog(int hitCount, int resultCode) 
	{
		try 
		{
			int seconds = hitCount;
			remainingSeconds = (seconds < 5) ? 5 : (seconds + 5);
			if (remainingSeconds > 20) remainingSeconds = 20;
			final DialogManager dlg = new DialogManager(activity);
			final TextView timerText = viewFactory.createTextView(remainingSeconds + "초 후");
			TextView desc = viewFactory.createTextView("버튼이 활성화 됩니다.\n인터넷이 연결되어 있으면 지연 시간 없이 진행됩니다.");
			final AcupointUtils.ButtonHolder btn = new AcupointUtils.ButtonHolder(dlg, "계속 진행", activity);
			btn.setEnabled(false);
			btn.touchTarget.cache.setAt(1, resultCode);
			btn.touchTarget.listener = new AcupointUtils.TouchListener() 
			{
				@Override
				public void onTouchEvent(AcupointUtils.Box<Object> cache) 
				{
					try 
					{
						DialogManager d = (DialogManager) getCallbackResult(cache, 0);
						int res = (Integer) getCallbackResult(cache, 1);
						releaseDialog(d);
						if (res == 0) 
						{
							setupBoard();
						} 
						else 
						{
							handleDialogResult(res);
						}
					} 
					catch (Exception e) 
					{
						showError(e);
					}
				}
			};
			try 
			{
				if (countdownTimer != null) 
				{
					countdownTimer.release();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			countdownTimer = new AcupointUtils.CountdownTimer();
			
			AcupointUtils.TouchBinding timerCallback = new AcupointUtils.TouchBinding();
			timerCallback.cache = new AcupointUtils.Box<Object>();
			timerCallback.cache.setAt(0, timerText);
			timerCallback.cache.setAt(1, btn);
			timerCallback.listener = new AcupointUtils.TouchListener() 
			{
				@Override
				public void onTouchEvent(AcupointUtils.Box<Object> cache) 
				{
					try {
						TextView t = (TextView) getCallbackResult(cache, 0);
						AcupointUtils.ButtonHolder b = (AcupointUtils.ButtonHolder) getCallbackResult(cache, 1);
						t.setText(remainingSeconds + "초 후");
						if (remainingSeconds <= 0) 
						{
							countdownTimer.release();
							DialogCloser closer = new DialogCloser(b);
							closer.notifyFinished();
						} 
						else 
						{
							remainingSeconds--;
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			};
			countdownTimer.start(1000L, timerCallback);
			dlg.positiveCallback = new AcupointUtils.TouchBinding();
			dlg.positiveCallback.listener = new AcupointUtils.TouchListener() 
			{
				@Override
				public void onTouchEvent(AcupointUtils.Box<Object> cache) 
				{
					try 
					{
						if (countdownTimer != null) 
						{
							countdownTimer.release();
							countdownTimer = null;
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			};
			dlg.showViewDialog(true, 0, "광고 송출 실패", "( 취 소 )", null, null, new View[] { timerText, desc, btn.button });
		} 
		catch (Exception e) 
		{
			showError(e);
		}
	}
}
