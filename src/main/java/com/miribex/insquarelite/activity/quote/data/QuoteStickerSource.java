package com.miribex.insquarelite.activity.quote.data;

/**
 * The address of the sticker last chosen in QuatesStickerActivity, for the screen that opened it.
 */
public class QuoteStickerSource {
    public static String url;
}
