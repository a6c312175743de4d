/*
 * Declares Retrofit endpoints for album and image listings, each relative to the base URL the
 * builder sets; the name path segment and every query value are passed as given. The nested class
 * gives static wrappers that fill in fixed default arguments and then call the interface method on
 * the given service.
 */
package com.brisaza.cutegirls.services;

import com.brisaza.cutegirls.models.yandex.AlbumResponse;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface YandexService {

  @GET("albums/{name}.json")
  Call<ResourcesResponse> getAlbumResources(@Path("name") String name,
      @Query("offset") int offset,
      @Query("limit") int limit,
      @Query("preview_size") String previewSize,
      @Query("sort") String sort);

  @GET("albums.json")
  Call<AlbumResponse> getAlbums(@Query("preview_size") String previewSize,
      @Query("sort") String sort);

  @GET("albums/get_list.json")
  Call<ResourcesResponse> getAlbumList(@Query("path") String path,
      @Query("preview_size") String previewSize,
      @Query("sort") String sort,
      @Query("limit") int limit);

  @GET("images/recent.json")
  Call<ResourcesResponse> getRecentImages(@Query("limit") int limit,
      @Query("type") String type,
      @Query("preview_size") String previewSize);

  @GET("images/random.json")
  Call<ResourcesResponse> getRandomImages(@Query("limit") int limit,
      @Query("type") String type,
      @Query("preview_size") String previewSize);

  // Each bit set in mask replaces the matching argument with its default value.
  final class YandexServiceDefaults {
    @GET("images/recent.json")
    public static Call<ResourcesResponse> getRecentImages(YandexService service, int limit,
        String type, String previewSize, int mask) {
      // Bit 0x1 is never checked, so limit always comes from the caller; for example, mask 0x6
      // gives type "image" and preview size "L".
      return service.getRecentImages(limit, (mask & 0x2) != 0 ? "image" : type,
          (mask & 0x4) != 0 ? "L" : previewSize);
    }

    @GET("images/random.json")
    public static Call<ResourcesResponse> getRandomImages(YandexService service, int limit) {
      // Always requests type "image" at size "L"; it takes no mask.
      return service.getRandomImages(limit, "image", "L");
    }

    @GET("albums.json")
    public static Call<AlbumResponse> getAlbums(YandexService service) {
      // Always sorts by "-size" at preview size "L".
      return service.getAlbums("L", "-size");
    }

    @GET("albums/{name}.json")
    public static Call<ResourcesResponse> getAlbumResources(YandexService service, String name,
        int offset,
        int limit,
        String previewSize,
        String sort,
        int mask) {
      // Bits 0x2, 0x4, 0x8 and 0x10 give offset 0, limit 100, size "L" and sort "-modified" in
      // turn; mask 0x6 gives offset 0 and limit 100 while keeping the caller's size and sort.
      return service.getAlbumResources(name, (mask & 0x2) != 0 ? 0 : offset,
          (mask & 0x4) != 0 ? 100 : limit,
          (mask & 0x8) != 0 ? "L" : previewSize,
          (mask & 0x10) != 0 ? "-modified" : sort);
    }

    @GET("albums/get_list.json")
    public static Call<ResourcesResponse> getAlbumList(YandexService service, String path,
        String previewSize,
        String sort,
        int limit,
        int mask) {
      // Bit 0x2 gives size "L", 0x4 gives sort "-modified" and 0x8 gives limit 1000, while path is
      // always the caller's.
      return service.getAlbumList(path, (mask & 0x2) != 0 ? "L" : previewSize,
          (mask & 0x4) != 0 ? "-modified" : sort,
          (mask & 0x8) != 0 ? 1000 : limit);
    }
  }
}
