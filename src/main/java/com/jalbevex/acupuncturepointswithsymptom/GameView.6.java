package com.jalbevex.acupuncturepointswithsymptom;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

/** 게임 뷰 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	/** 앱 데이터 */
	AppState appState;

	/** 액티비티 */
	AdHostActivity activity;

	/** 광고 레이어 */
	AdPanel adLayer;

	/** 첫 시작 플래그 */
	public boolean firstRun;

	/** 광고 보였는지 플래그 */
	public boolean adShownFlag;

	/** 뷰 생성 담당 객체 */
	ViewFactory viewFactory;

    /** 혈위데이터 */
    class AcupointEntry {
        /** 혈위이름 */
        public String name;
        /** 혈위별명 */
        public String alias;
        /** 설명 */
        public String remark;
        /** 경혈종류 */
        public String category;
        /** 기타 정보 */
        public String note;
        /** 경혈번호 */
        int pointNo;
        /** 혈위 그룹 */
        SpotGroup group;
        /** 비우기 */
		public void clear() {
			this.name = null;
			this.alias = null;
			this.remark = null;
			this.category = null;
			this.group = null;
		}
		/** 생성자 */
		public AcupointEntry(String remark) {
			super();
			this.remark = remark;
		}
    };

    /** 화면 너비 */
    int screenWidth;
	
	/** 인터넷 연결 실패 대화창 띄우기
	 * @param type 다음 처리에 쓰일 코드 */
	void showNetworkRetryDialog(final int type) {
		String title0 = null;
		AdUtils.ButtonHolder btn0;
		try {
			final AdPanel dialog = new AdPanel(activity);
			View[] buttons = new View[3];

			// 인터넷 연결을 할수없다는 메시지 표시
			TextView tcText = viewFactory.createTextView("인터넷이 연결되어 있지 않습니다");
			buttons[0] = tcText;

			// 버튼0 - 다시 시도
			title0 = "인터넷 연결 후 다시 시도";
			btn0 = new AdUtils.ButtonHolder(dialog, title0, this.activity);
			btn0.touchTarget.state.setAt(1, type);
			btn0.touchTarget.listener = new AdUtils.TouchListener() {
				@Override
				public void onTouchEvent(AdUtils.Box<Object> cookie) {
					try {
						AdPanel dialog = (AdPanel) getCallbackResult(cookie, 0);
						int type = (Integer) getCallbackResult(cookie, 1);
						// 와이파이나 데이터망 연결상태를 처리한다
						if (AdUtils.isWifiOrDataConnected(appState.context)) {
							releaseDialog(dialog);
							if (type == 0) {
								onMeridianButtonClick();
							} else {
								showAdOrRetry(type);
							}
						} else {
							// 네트워크 미연결 알리기
							appState.showMessage("X: 인터넷이 연결되어 있지 않습니다");
						}
					} catch (Exception ex) {
						showError(ex);
					}
				}
			};
			buttons[1] = btn0.button;

			// 버튼1 - 연결할 수 없음
			String title2 = "인터넷을 연결할 수 없는 환경입니다";
			AdUtils.ButtonHolder btn2 = new AdUtils.ButtonHolder(dialog, title2, activity);
			btn2.touchTarget.state.setAt(1, type);
			btn2.touchTarget.listener = new AdUtils.TouchListener() {
				@Override
				public void onTouchEvent(AdUtils.Box<Object> cookie) {
					try {
						AdPanel dialog = (AdPanel) getCallbackResult(cookie, 0);
						int type = (Integer) getCallbackResult(cookie, 1);
						releaseDialog(dialog);
						// 이 버튼을 누른 회수를 dsa.dat 에 기록한다
						try {
							// 이 회수를 넘으면 카운트다운 대화창을 띄운다
							final int maxConsequitiveAdCondition = 2;
							if (AdUtils.fileExists(appState.dataDir + "dsa.dat")) {
								int cntTimeLen = AdUtils.readFileInt(appState.dataDir + "dsa.dat", 0);
								cntTimeLen++;
								AdUtils.writeIntAtPosition(cntTimeLen, appState.dataDir, "dsa.dat", 0);
								if (cntTimeLen > maxConsequitiveAdCondition) {
									showCountdownDialog(cntTimeLen, type);
									return;
								}
							} else {
								AdUtils.writeIntAtPosition(1, appState.dataDir, "dsa.dat", 0);
							}
						} catch (Exception error) {
							error.printStackTrace();
						}

						// 경혈지도를 처음 그리는 경우
						if (type == 0) {
							setupBoard();
						} else {
							handleDialogResult(type);
						}
					} catch (Exception ex) {
						showError(ex);
					}
				}
			};
			buttons[2] = btn2.button;

			dialog.showViewDialog(true, 0, "광고 송출 실패", "( 닫 기 )", null, null, buttons);
		} catch (Exception ex) {
			showError(ex);
		}
	}

	/** 광고 보이거나 "인터넷 연결후 다시 시도" 창 띄우기
	 * @param type 다음 처리에 쓰일 코드
	 * @return 인터넷이 연결되어 있지 않으면 false, 아니면 true */
	boolean showAdOrRetry(final int type) {
		try {
			// 첫 시작인 경우에는 광고를 보여주지 않는다
			if (firstRun) {
				firstRun = false;
				handleDialogResult(type);
			} else if (adShownFlag) {
				// 방금 광고를 보인 경우에는 광고 없이 넘어간다
				adShownFlag = false;
                handleDialogResult(type);
			} else {
				if (!AdUtils.isWifiOrDataConnected(appState.context)) {
					showNetworkRetryDialog(type);
					return false;
				}
				if (adLayer != null)
					adLayer.dismiss();
				adLayer = new AdPanel(this.activity);

                View[] buttons = new View[1];
                TextView tcText = new TextView(this.activity);
                tcText.setText("잠시 후 전면 광고가 표시됩니다\n");
                buttons[0] = tcText;

				adLayer.showViewDialog(false, 0, null, null, null, null, buttons);
				if (activity.adBanner == null) {
					activity.showAd();
				}

				AdUtils.DelayedCallback grcb1 = new AdUtils.DelayedCallback();
				grcb1.callback = new AdUtils.ResultCallback() {
					@Override
					public void onResult(AdUtils.Box<Object> cookie) {
						try {
							// 와이파이나 데이터망 연결상태를 처리한다
							if (AdUtils.isWifiOrDataConnected(appState.context)) {
								if (activity.adBanner == null) {
									activity.showAd();
								}
								if (activity.adBanner != null) {
                                    adShownFlag = true;
									activity.adBanner.showAdNow();
								}

								// 광고를 띄우고 다음 처리로 넘어가기
								AdUtils.DelayedCallback grcb = new AdUtils.DelayedCallback();
								grcb.callback = new AdUtils.ResultCallback() {
									@Override
									public void onResult(AdUtils.Box<Object> cookie) {
										try {
											handleDialogResult(type);
										} catch(Exception e) {
											showError(e);
										}
									}
								};
								grcb.run(1000L);
							} else {
								showNetworkRetryDialog(type);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (adLayer != null) {
							adLayer.dismiss();
							adLayer = null;
						}
					}
				};
				grcb1.run(2000L);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}

	/** 혈위 버튼에 대해 혈위아이콘의 위치를 계산한다.
     * @param acupoint  혈위데이터
     * @param pointButton 혈위 버튼
     * @param spotheight 혈위아이콘 높이
	 * @return 위치값 */
	int calcSpotPosition(AcupointEntry acupoint, PointButton pointButton, int spotheight) throws Exception {
		if (acupoint == null)
			return 0;
		if (pointButton == null)
			return 0;

		// 위치번호 1
		boolean skin_Left = false;
		// 위치번호 2
		boolean skin_Right = false;
		// 위치번호 3
		boolean skin_ContainingCenter = false;
		// 위치번호 4
		boolean skin_BottomTryCenter = false;

		if (AdUtils.equalsNonNull(acupoint.category, "족태양방광경")) {
			if (acupoint.pointNo >= 1 && acupoint.pointNo <= 4) {
				return percentOf(pointButton.getWidth(), 1);
			} else if (acupoint.pointNo == 5 || acupoint.pointNo == 6) {
				skin_Right = true;
			} else if (acupoint.pointNo >= 35 && acupoint.pointNo <= 38) {
				return percentOf(pointButton.getWidth(), 55);
			} else if (acupoint.pointNo == 39 || acupoint.pointNo == 40 || (acupoint.pointNo >= 41 && acupoint.pointNo <= 60)) {
				skin_ContainingCenter = true;
			} else if (acupoint.pointNo >= 61 && acupoint.pointNo <= 67) {
				skin_Left = true;
			} else {
				return pointButton.layout.getHeight() - spotheight - percentOf(this.screenWidth, 1);
			}
		} else if (AdUtils.equalsNonNull(acupoint.category, "수태음폐경")) {
			skin_Right = true;
		} else if (AdUtils.equalsNonNull(acupoint.category, "수양명대장경")) {
			if (AdUtils.equalsNonNull(acupoint.remark, "거골")) {
				return pointButton.layout.getHeight() - spotheight - percentOf(this.screenWidth, 1);
			} else if (AdUtils.equalsNonNull(acupoint.remark, "견우")) {
				return pointButton.layout.getHeight() - spotheight - percentOf(this.screenWidth, 1);
			} else{
				return pointButton.getX() + percentOf(this.screenWidth, 1);
			}
		} else if (AdUtils.equalsNonNull(acupoint.category, "수태양소장경")) {
			skin_ContainingCenter = true;
		} else if (AdUtils.equalsNonNull(acupoint.category, "독맥")) {
			if (acupoint.pointNo <= 20) {
				return pointButton.layout.getHeight() - spotheight - percentOf(this.screenWidth, 1);
			} else {
				return pointButton.getX() + percentOf(this.screenWidth, 1);
			}
        } else if (AdUtils.equalsNonNull(acupoint.category, "족소양담경")) {
			if (acupoint.pointNo >= 21) {
				return pointButton.getX() + percentOf(this.screenWidth, 1);
			} else {
				return pointButton.layout.getHeight() - spotheight - percentOf(this.screenWidth, 1);
			}
		} else if (AdUtils.equalsNonNull(acupoint.category, "족양명위경")) {
			if (acupoint.pointNo >= 5 && acupoint.pointNo <= 7) {
				skin_ContainingCenter = true;
			} else if (acupoint.pointNo >= 31) {
                skin_Right = true;
			} else {
				skin_Left = true;
			}
		} else if (AdUtils.equalsNonNull(acupoint.category, "수소양삼초경")) {
			if (acupoint.pointNo >= 18 && acupoint.pointNo <= 23) {
				skin_ContainingCenter = true;
			} else if ((acupoint.pointNo >= 16 && acupoint.pointNo <= 17) || (acupoint.pointNo >= 1 && acupoint.pointNo <= 4)) {
				skin_Right = true;
			} else {
                skin_BottomTryCenter = true;
            }
		}

		if (skin_Left) {
			return pointButton.getX() + percentOf(this.screenWidth, 1);
		} else if (skin_Right) {
			return percentOf(pointButton.getWidth(), 35);
		} else if (skin_ContainingCenter) {
			return percentOf(pointButton.getWidth(), 55);
		} else if (skin_BottomTryCenter) {
			return pointButton.layout.getHeight() - spotheight - percentOf(this.screenWidth, 1);
		}

		return 0;
	}

    /**
     * 혈위 위치번호에 조응하는 Y값 얻기(그림 Y값)
     * @param pointButton 혈위 버튼
     * @param region    위치번호
     * @param spotbounds 혈위아이콘 영역
     * @return Y값
     */
    float getPointY(PointButton pointButton, int region, AdUtils.FloatBounds spotbounds) throws Exception {
        if (region == 1) {
            return pointButton.getX() + percentOf(this.screenWidth, 1);
        } else if (region == 2) {
            return percentOf(pointButton.getWidth(), 35);
        } else if (region == 3) {
            return percentOf(pointButton.getWidth(), 55);
        } else if (region == 4) {
            return pointButton.layout.getHeight() - spotbounds.height - percentOf(this.screenWidth, 1);
        }
        return 0;
    }

    /**
     * 혈위의 위치번호 구하기
     * @param pointButton 혈위 버튼
     * @param spotbounds 혈위아이콘 영역
     * @return 위치번호(1~4), 영역이 없으면 0
     */
    int findPointRegion(PointButton pointButton, AdUtils.FloatBounds spotbounds) throws Exception {
        if (spotbounds == null)
            return 0;
        if (spotbounds.bottom == 0f)
            return 1;

        float itemHeight = spotbounds.height;
        float top = pointButton.getX() + percentOf(this.screenWidth, 1);
        if (spotbounds.bottom >= top && spotbounds.bottom <= top + itemHeight) {
            return 1;
        }
        top = percentOf(pointButton.getWidth(), 35);
        if (spotbounds.bottom >= top && spotbounds.bottom <= top + itemHeight) {
            return 2;
        }
        top = percentOf(pointButton.getWidth(), 55);
        if (spotbounds.bottom >= top && spotbounds.bottom <= top + itemHeight) {
            return 3;
        }
        return 4;
    }

    /** 경혈 문자열을 경혈종류별 파일에 기록한다
     * @param acupoint 경혈데이터
     * @return 성공하면 null, 아니면 오류 메시지 */
	String loadSpotImage(AcupointEntry acupoint) {
		int pos;
		try {
			if (acupoint == null) return "error: not found spot";

			String fileName = "wvad_" + categoryCode(acupoint.category) + ".dat";

			// 파일이 이미 생성되여있는지 검사한다
			if (AdUtils.fileExists(appState.dataDir + fileName)) {
				// 파일크기 얻기
				pos = (int) AdUtils.getFileSize(appState.dataDir + fileName);
				if (pos < 0) return "error: fail to get file size";

				// 파일 끝에 문자열 길이 쓰기
				byte[] remarkBytes = AdUtils.stringToUtf8Bytes(acupoint.remark);
				int remarkLen = remarkBytes.length;
				String result = AdUtils.writeIntAtPosition(remarkLen, appState.dataDir, fileName, pos);
				if (AdUtils.doesNotStartWithUnderscore(result)) {
					return result;
				}
				pos += 4;

				// 문자열 바이트 쓰기
				result = AdUtils.writeBytesAt(remarkBytes, appState.dataDir, fileName, pos);
				if (AdUtils.doesNotStartWithUnderscore(result)) {
					// 앞서 쓴 길이를 되돌리기
					AdUtils.deleteBytesFromFile(appState.dataDir + fileName, pos - 4, 4);
					return result;
				}

				// 항목 개수 갱신
				int cnt = AdUtils.readFileInt(appState.dataDir + fileName, 0);
				if (cnt < 0) cnt = 0;
				cnt++;
				result = AdUtils.writeIntAtPosition(cnt, appState.dataDir, fileName, 0);
				if (AdUtils.doesNotStartWithUnderscore(result)) {
					AdUtils.deleteBytesFromFile(appState.dataDir + fileName, pos - 4, 0);
					return result;
				}
				return null;

			}

			// 새 파일: 항목 개수 1 쓰기
			String result = AdUtils.writeIntAtPosition(1, appState.dataDir, fileName, 0);
			if (AdUtils.doesNotStartWithUnderscore(result)) {
				return result;
			}

			byte[] remarkBytes = AdUtils.stringToUtf8Bytes(acupoint.remark);
			// 문자열 길이 쓰기
			result = AdUtils.writeIntAtPosition(remarkBytes.length, appState.dataDir, fileName, 4);
			if (AdUtils.doesNotStartWithUnderscore(result)) {
				AdUtils.deleteFile(appState.dataDir + fileName);
				return result;
			}

			// 문자열 바이트 쓰기
			result = AdUtils.writeBytesAt(remarkBytes, appState.dataDir, fileName, 8);
			if (AdUtils.doesNotStartWithUnderscore(result)) {
				AdUtils.deleteFile(appState.dataDir + fileName);
				return result;
			}

			return null;

		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /** 매번 다른 색체 얻기
     * @param index 번호 */
    int colorForIndex(int index)
    {
        int color = Color.argb(255, 134, 1, 175);
        try {
            int r = index % 6;
            switch (r) {
                case 0:
                    color = Color.RED;
                    break;
                case 1:
                    color = Color.argb(255, 61, 1, 164);
                    break;
                case 2:
                    color = Color.argb(255, 251, 153, 2);
                    break;
                case 3:
                    color = Color.BLUE;
                    break;
                case 4:
                    color = Color.argb(255, 253, 83, 8);
                    break;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return color;
    }

	/** 두 영역이 겹치면 같은 경혈로 본다 */
	private boolean isSameSpot(AdUtils.FloatBounds source, AdUtils.FloatBounds cand) throws Exception {
		if (source == null || cand == null)
			return false;

		SpotComparator r1 = new SpotComparator(source);
		SpotComparator r2 = new SpotComparator(cand);
		return r1.intersects(r2);
	}

	/** 경혈그림 목록 검색
	 * @param spots      경혈그림 목록
	 * @param searchItem 검색할 경혈  */
	boolean containsSpot(AdUtils.Box<AdUtils.FloatBounds> spots, AdUtils.FloatBounds searchItem) {
		if (spots == null) return false;
		if (searchItem == null) return false;
		try {
			AdUtils.Counter counter = new AdUtils.Counter();
			while (true) {
				AdUtils.FloatBounds itemInList = spots.next(counter);
				if (itemInList == null)
					break;
				if (isSameSpot(itemInList, searchItem))
					return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

}
