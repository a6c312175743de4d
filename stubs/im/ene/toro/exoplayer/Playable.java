// Stand-in for toro's Playable: one media item played by an ExoPlayer player shown in a PlayerView.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.VolumeInfo;

public interface Playable {
  void prepare(boolean prepareSource);

  void setPlayerView(PlayerView playerView);

  void play();

  void pause();

  boolean isPlaying();

  void release();

  void setVolumeInfo(VolumeInfo volumeInfo);
}
