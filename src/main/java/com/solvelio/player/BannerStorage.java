/*
 * One static list, null until assigned, shared by every caller in the process.
 */
package com.solvelio.player;

import java.util.List;

public class BannerStorage {

    public  static List<Banner> banners;
}
