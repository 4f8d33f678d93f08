/*
 * Gson target for a JSON object whose "Banners" key holds an array of Banner entries.
 */
package com.solvelio.player;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannersList {
    @SerializedName("Banners")
    List<Banner> banners;
}
