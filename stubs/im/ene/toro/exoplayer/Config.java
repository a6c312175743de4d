// Stand-in for toro's exoplayer Config: which MediaSourceBuilder and which ExoPlayer cache (may be
// null) the players of an ExoCreator use.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.upstream.cache.Cache;

public final class Config {
  final MediaSourceBuilder mediaSourceBuilder;
  final Cache cache;

  private Config(MediaSourceBuilder mediaSourceBuilder, Cache cache) {
    this.mediaSourceBuilder = mediaSourceBuilder;
    this.cache = cache;
  }

  public static final class Builder {
    private MediaSourceBuilder mediaSourceBuilder = MediaSourceBuilder.DEFAULT;
    private Cache cache;

    public Builder setMediaSourceBuilder(MediaSourceBuilder mediaSourceBuilder) {
      this.mediaSourceBuilder = mediaSourceBuilder;
      return this;
    }

    public Builder setCache(Cache cache) {
      this.cache = cache;
      return this;
    }

    public Config build() {
      return new Config(mediaSourceBuilder, cache);
    }
  }
}
