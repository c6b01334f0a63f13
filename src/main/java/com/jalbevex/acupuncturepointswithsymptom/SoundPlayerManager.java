/*
 * Creates MediaPlayer instances for resource sounds and tracks the started ones in a list. Each
 * new start prunes and releases players that have stopped. Playback is skipped while
 * AppState.soundEnabled is false. A separate background player is stored, returned and stopped on
 * request.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class SoundPlayerManager {
	private static SoundPlayerManager instance = new SoundPlayerManager();
	private MediaPlayer backgroundPlayer;
	/**
	 * Created lazily in play and set to null by clearPlayers, which drops the references without
	 * releasing the players.
	 */
	private ArrayList<MediaPlayer> activePlayers;

	private SoundPlayerManager() {
	}

	public static SoundPlayerManager getInstance() {
		return instance;
	}

	public void clearPlayers() {
		if (activePlayers != null) {
			activePlayers.clear();
			activePlayers = null;
		}
	}

	public void removePlayer(MediaPlayer player) {
		activePlayers.remove(player);
	}

	/**
	 * Returns null if MediaPlayer.create throws or returns null; otherwise volume is 0.8 on both
	 * channels, and the error listener returns false, reporting errors as unhandled.
	 */
	public MediaPlayer createPlayer(int resId, Context context, boolean loop) {
		MediaPlayer player = null;
		try {
			player = MediaPlayer.create(context, resId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (player == null) return null;
		player.setVolume(0.8f, 0.8f);
		player.setLooping(loop);
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				return false;
			}
		});
		return player;
	}

	public void playResource(int resId, Context context, boolean loop) {
    	// Checked before createPlayer so no player is built while sound is off.
    	if (!AppState.getInstance().soundEnabled) return;
    	play(createPlayer(resId, context, loop));
    }

    public void play(MediaPlayer player) {
    	if (player == null) return;
    	if (!AppState.getInstance().soundEnabled) return;
    	if (activePlayers == null) activePlayers = new ArrayList<MediaPlayer>();

    	player.start();
		activePlayers.add(player);
		// After a removal, i-- keeps the index on the element that shifted into slot i, so none is
		// skipped.
		for (int i = 0; i < activePlayers.size(); ++i) {
			MediaPlayer mp = activePlayers.get(i);
			try {
				if (!mp.isPlaying()) {
					activePlayers.remove(i--);
					mp.release();
				}
			}
			catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
    }

    // Release stopped players
    public void releaseStoppedPlayers() {
    	if (activePlayers != null) {
    		for (int i = 0; i < activePlayers.size(); ++i) {
    			MediaPlayer mp = activePlayers.get(i);
    			try {
    				if (!mp.isPlaying()) {
    					activePlayers.remove(i--);
    					// Unlike play, each stopped player is also stopped before release.
    					mp.stop();
    					mp.release();
    				}
    			}
    			catch (IllegalStateException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }

	public void stopBackground() {
		if (backgroundPlayer != null) {
			// Only stops; the reference is kept and not released.
			backgroundPlayer.stop();
		}
	}

	public void setBackgroundPlayer(MediaPlayer player) {
		backgroundPlayer = player;
	}

	/**
	 * @return the backgroundPlayer
	 */
	public MediaPlayer getBackgroundPlayer() {
		return backgroundPlayer;
	}

}
