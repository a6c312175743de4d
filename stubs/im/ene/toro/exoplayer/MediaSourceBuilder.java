// Stand-in for toro's MediaSourceBuilder: builds an ExoPlayer progressive MediaSource for a uri,
// read through the given data source factory; LOOPING repeats it endlessly.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSourceBuilder {
  MediaSource buildMediaSource(Uri uri, String fileExt, DataSource.Factory dataSourceFactory);

  MediaSourceBuilder DEFAULT = (uri, fileExt, dataSourceFactory) ->
      new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));

  MediaSourceBuilder LOOPING = (uri, fileExt, dataSourceFactory) ->
      new LoopingMediaSource(DEFAULT.buildMediaSource(uri, fileExt, dataSourceFactory));
}
