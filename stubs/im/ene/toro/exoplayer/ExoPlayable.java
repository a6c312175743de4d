// Stand-in for toro's ExoPlayable: plays a uri on a SimpleExoPlayer from the ExoCreator (with its
// cache and media source builder) and attaches it to the given PlayerView.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.VolumeInfo;

public class ExoPlayable implements Playable {
  private final ExoCreator creator;
  private final Uri uri;
  private final String fileExt;
  private SimpleExoPlayer player;
  private boolean sourcePrepared;
  private PlayerView playerView;
  private VolumeInfo volumeInfo = new VolumeInfo(false, 1f);

  public ExoPlayable(ExoCreator creator, Uri uri, String fileExt) {
    this.creator = creator;
    this.uri = uri;
    this.fileExt = fileExt;
  }

  @Override
  public void prepare(boolean prepareSource) {
    if (player == null) {
      player = creator.createPlayer();
      setVolumeInfo(volumeInfo);
      if (playerView != null) playerView.setPlayer(player);
    }
    if (prepareSource && !sourcePrepared) {
      player.setMediaSource(creator.createMediaSource(uri, fileExt));
      player.prepare();
      sourcePrepared = true;
    }
  }

  @Override
  public void setPlayerView(PlayerView view) {
    if (view == playerView) return;
    if (playerView != null) playerView.setPlayer(null);
    playerView = view;
    if (view != null) view.setPlayer(player);
  }

  @Override
  public void play() {
    prepare(true);
    player.setPlayWhenReady(true);
  }

  @Override
  public void pause() {
    if (player != null) player.setPlayWhenReady(false);
  }

  @Override
  public boolean isPlaying() {
    return player != null && player.getPlayWhenReady();
  }

  @Override
  public void release() {
    setPlayerView(null);
    if (player != null) player.release();
    player = null;
    sourcePrepared = false;
  }

  @Override
  public void setVolumeInfo(VolumeInfo info) {
    volumeInfo = info;
    if (player != null) player.setVolume(info.isMute() ? 0f : info.getVolume());
  }
}
