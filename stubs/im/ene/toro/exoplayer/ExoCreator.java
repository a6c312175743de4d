// Stand-in for toro's ExoCreator: makes ExoPlayer players and the media sources they play
// (ToroExo.getCreator builds one per Config).
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

public interface ExoCreator {
  SimpleExoPlayer createPlayer();

  MediaSource createMediaSource(Uri uri, String fileExt);
}
