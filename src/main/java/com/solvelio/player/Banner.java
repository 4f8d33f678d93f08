/*
 * Gson maps the JSON keys "ImageUri" and "Redirect" onto these two public fields.
 */
package com.solvelio.player;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("ImageUri")
    public String imageUri;

    @SerializedName("Redirect")
    public String redirect;

}
