/*
 * Declares Retrofit endpoints that fetch two JSON config files, metadata and notifications, by
 * paths relative to the base URL that the builder sets.
 */
package com.brisaza.cutegirls.services;

import com.brisaza.cutegirls.models.MetadataInfo;
import com.brisaza.cutegirls.models.NotificationInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigService {
  @GET("YOUR_METADATA_SHARE_ID/metadata.json")
  Call<MetadataInfo> getMetadata();

  @GET("YOUR_NOTIFICATIONS_SHARE_ID/notifications.json")
  Call<NotificationInfo> getNotifications();
}
