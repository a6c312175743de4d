// Stand-in for toro's ToroExo: one per application; gives the ExoCreator for a Config (players
// from SimpleExoPlayer.Builder, media read through CacheDataSource on the Config's cache).
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.HashMap;
import java.util.Map;

public final class ToroExo {
  private static ToroExo instance;
  private final Context context;
  private final Map<Config, ExoCreator> creators = new HashMap<>();

  private ToroExo(Context context) {
    this.context = context;
  }

  public static synchronized ToroExo with(Context context) {
    if (instance == null) {
      Context app = context.getApplicationContext();
      instance = new ToroExo(app != null ? app : context);
    }
    return instance;
  }

  public synchronized ExoCreator getCreator(Config config) {
    ExoCreator creator = creators.get(config);
    if (creator == null) {
      creator = new DefaultExoCreator(context, config);
      creators.put(config, creator);
    }
    return creator;
  }

  /** Forgets the creators handed out so far; players are released by their Playables. */
  public synchronized void cleanUp() {
    creators.clear();
  }

  private static final class DefaultExoCreator implements ExoCreator {
    private final Context context;
    private final Config config;
    private final DataSource.Factory dataSourceFactory;

    DefaultExoCreator(Context context, Config config) {
      this.context = context;
      this.config = config;
      DataSource.Factory upstream = new DefaultDataSourceFactory(context);
      dataSourceFactory = config.cache == null ? upstream
          : new CacheDataSource.Factory().setCache(config.cache).setUpstreamDataSourceFactory(upstream);
    }

    @Override
    public SimpleExoPlayer createPlayer() {
      // Each call builds a new player with the builder's defaults, and only the Config's cache and
      // mediaSourceBuilder are used in this stub, unlike toro, whose creator also builds players
      // from the Config's load control and renderer settings.
      return new SimpleExoPlayer.Builder(context).build();
    }

    @Override
    public MediaSource createMediaSource(Uri uri, String fileExt) {
      return config.mediaSourceBuilder.buildMediaSource(uri, fileExt, dataSourceFactory);
    }
  }
}
